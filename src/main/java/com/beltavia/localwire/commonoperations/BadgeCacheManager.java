/*
 * Sets verification badge icons on image and text views from an integer badge code, and empties
 * two temporary folders on external storage. One shared instance is created eagerly and returned
 * by getInstance. It holds no state, so its methods can be called from any screen in any order.
 */
package com.beltavia.localwire.commonoperations;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beltavia.localwire.R;

import java.io.File;

public class BadgeCacheManager {

    private static final BadgeCacheManager INSTANCE = new BadgeCacheManager();

    private BadgeCacheManager() {
    }

    public static BadgeCacheManager getInstance() {
        return INSTANCE;
    }


    // badge 1 shows the tick, badge 2 the verified icon
    public void setBadgeIcon(Context context, int badge, ImageView ivBadge) {

        if (badge == 1) {
            ivBadge.setVisibility(View.VISIBLE);
            ivBadge.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_tick));
        } else if (badge == 2) {
            ivBadge.setVisibility(View.VISIBLE);
            ivBadge.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_verified_general));
        } else {
            // Any badge code other than 1 or 2, including 0 or negative values, hides the image
            // view so it takes no layout space.
            ivBadge.setVisibility(View.GONE);
        }
    }


    /**
     * Puts the badge drawable to the right of the text with 10 px padding. Codes other than 1 and
     * 2 leave the view's existing compound drawables and padding as they are.
     */
    public void setBadgeText(Context context, int badge, TextView textView) {

        if (badge == 1) {

            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tick, 0);
            textView.setCompoundDrawablePadding(10);

        } else if (badge == 2) {

            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_verified_general, 0);
            textView.setCompoundDrawablePadding(10);

        }
    }

    /**
     * Removes only the direct entries of the directory and keeps the directory itself. The result
     * of each delete is not checked.
     */
    private void deleteContents(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            // File.list returns null on an I/O error, so this guard skips deletion instead of
            // throwing.
            if (children != null)
                for (String child : children)
                    new File(fileOrDirectory, child).delete();
        }
    }

    /**
     * Clears the hidden .LocalWire folder and the VideoCompressor/Temp folder under external
     * storage. Each is checked with isDirectory first, so a missing folder is skipped without
     * error.
     */
    public void clearTempFiles(Context context) {

        File file = new File(Environment.getExternalStorageDirectory(), ".LocalWire");
        if (file.isDirectory()) {
            deleteContents(file);
        }

        // delete compressed videos
        file = new File(Environment.getExternalStorageDirectory().getPath() +
                File.separator +
                "VideoCompressor/Temp/");
        if (file.isDirectory()) {
            deleteContents(file);
        }
    }
}
