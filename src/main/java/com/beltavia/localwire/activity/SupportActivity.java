/*
 * Full-screen support page with no title bar, whose only wired control is the back layout.
 * ButterKnife injects that view and its click handler, and the click closes the activity.
 */
package com.beltavia.localwire.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class SupportActivity extends FragmentActivity {

    @Bind(com.beltavia.localwire.R.id.backlayout)
    RelativeLayout backlayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window is stretched to match the parent in both directions, and the title feature is
        // requested before the content is set, as required.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(com.beltavia.localwire.R.layout.activity_support);
        // Binding must follow setContentView so that backlayout can be found in the inflated
        // layout.
        ButterKnife.bind(this);
    }

    @OnClick(com.beltavia.localwire.R.id.backlayout)
    public void onClick() {
        finish();
    }

}
