// Stand-in for AndroidTagView's TagView (co.lujun.androidtagview, not served by any registry): one
// tag chip of a TagContainerLayout, with the colours [background, border, text, selected
// background].
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Extends TextView, unlike the library's TagView, which is a plain View that draws its own text
 * and background.
 */
public class TagView extends TextView {

    private final int[] colors;
    private boolean tagSelected;

    TagView(Context context, String text, int[] colors) {
        super(context);
        this.colors = colors;
        int padH = dp(10);
        int padV = dp(4);
        setPadding(padH, padV, padH, padV);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setText(text);
        setTextColor(colors[2]);
        paint();
    }

    void toggleSelected() {
        tagSelected = !tagSelected;
        paint();
    }

    private void paint() {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(15));
        background.setColor(tagSelected ? colors[3] : colors[0]);
        background.setStroke(dp(1), colors[1]);
        setBackground(background);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /**
     * c = click, a = long click, b = cross (remove) click, d = drag of a selected tag
     * (this layout shows no cross and has no drag).
     */
    public interface OnTagClickListener {

        void c(int position, String text);

        void a(int position, String text);

        void b(int position);

        void d(int position, String text);
    }
}
