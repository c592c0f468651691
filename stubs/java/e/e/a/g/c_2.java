// Stand-in for Mp4Composer's GlWatermarkFilter (com.daasuu.mp4compose.filter): the watermark
// bitmap and its corner. The pass-through composer draws no filter.
package e.e.a.g;

import android.graphics.Bitmap;

public class c_2 {

    final Bitmap bitmap;
    final b_2 position;

    public c_2(Bitmap bitmap, b_2 position) {
        this.bitmap = bitmap;
        this.position = position;
    }

    public enum b_2 {
        RIGHT_BOTTOM
    }
}
