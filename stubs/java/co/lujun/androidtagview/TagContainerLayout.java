// Stand-in for AndroidTagView's TagContainerLayout (co.lujun.androidtagview, not served by any
// registry): lays tag chips out in wrapping rows with apmem's FlowLayout (served). Per-tag colours
// are [background, border, text, selected background]; theme -1 means "no preset theme".
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import org.apmem.tools.layouts.FlowLayout;

import java.util.Arrays;
import java.util.List;

public class TagContainerLayout extends FlowLayout {

    private static final int THEME_NONE = -1;
    private static final int[] PRESET_COLORS = {Color.rgb(0x22, 0xFF, 0xFF), Color.rgb(0x22, 0xFF, 0xFF), Color.WHITE, Color.rgb(0x22, 0xDD, 0xDD)};

    private int theme = THEME_NONE;
    private int tagBackgroundColor = Color.LTGRAY;
    private boolean tagViewSelectable;
    private TagView.OnTagClickListener onTagClickListener;

    public TagContainerLayout(Context context) {
        super(context);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagContainerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public void setTagBackgroundColor(int color) {
        this.tagBackgroundColor = color;
    }

    /** When selectable, a long click also marks a tag selected (or clears it). */
    public void setIsTagViewSelectable(boolean selectable) {
        this.tagViewSelectable = selectable;
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setTags(String... tags) {
        setTags(Arrays.asList(tags), null);
    }

    public void setTags(List<String> tags, List<int[]> colors) {
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            // Any theme other than -1 gets this single fixed colour set, whereas the library picks
            // colours per theme, including random ones for its random theme.
            int[] tagColors = theme != THEME_NONE ? PRESET_COLORS
                    : colors != null && i < colors.size() ? colors.get(i)
                    : new int[]{tagBackgroundColor, tagBackgroundColor, Color.DKGRAY, Color.GRAY};
            TagView tag = new TagView(getContext(), tags.get(i), tagColors);
            final int position = i;
            final String text = tags.get(i);
            tag.setOnClickListener(v -> {
                if (onTagClickListener != null) {
                    onTagClickListener.c(position, text);
                }
            });
            tag.setOnLongClickListener(v -> {
                if (tagViewSelectable) {
                    tag.toggleSelected();
                }
                if (onTagClickListener != null) {
                    onTagClickListener.a(position, text);
                }
                return true;
            });
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            int margin = Math.round(3 * getResources().getDisplayMetrics().density);
            params.setMargins(margin, margin, margin, margin);
            addView(tag, params);
        }
    }
}
