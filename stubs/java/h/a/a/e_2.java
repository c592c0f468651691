// Stand-in for Toro's ToroUtil (im.ene.toro): c = the visible fraction (0..1) of a player's view.
package h.a.a;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

public final class e_2 {

    private e_2() {
    }

    public static float c(d_2 player, ViewParent container) {
        View view = player.b();
        if (view == null || container == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return 0f;
        }
        Rect visible = new Rect();
        if (!view.getLocalVisibleRect(visible)) {
            return 0f;
        }
        return (float) (visible.width() * visible.height()) / (view.getWidth() * view.getHeight());
    }
}
