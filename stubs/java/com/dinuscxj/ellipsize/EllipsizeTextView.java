// Stand-in for dinuscxj's EllipsizeTextView (com.dinuscxj.ellipsize, not served by any registry):
// a TextView that cuts its text off with an ellipsis at the end once it runs past its max lines.
package com.dinuscxj.ellipsize;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class EllipsizeTextView extends TextView {

    public EllipsizeTextView(Context context) {
        this(context, null);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
