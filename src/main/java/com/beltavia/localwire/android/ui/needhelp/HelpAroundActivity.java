/*
 * Hosts a two-tab screen whose pages are help fragments, the first built with false and the second
 * with true, labeled Help Around and My Requests. onCreate sets the layout, binds the views,
 * attaches the pager adapter and links the tabs to the pager. The back area finishes the activity.
 */
package com.beltavia.localwire.android.ui.needhelp;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.beltavia.localwire.R;
import com.beltavia.localwire.custom.MyTextview;

public class HelpAroundActivity extends AppCompatActivity {
    @Bind(R.id.title)
    MyTextview title;
    @Bind(R.id.tabLayout)
    TabLayout tabLayout;
    @Bind(R.id.container)
    ViewPager viewPager;
    private HelpPagerAdapter pagerAdapter;
    @Bind(R.id.backlayout)
    View backlayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_friends);
        // Binding must follow setContentView, since the required views are looked up in the
        // content that was just set.
        ButterKnife.bind(this);
        pagerAdapter = new HelpPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The tab labels come from getPageTitle of the adapter set just above.
        tabLayout.setupWithViewPager(viewPager);
        backlayout.setOnClickListener(view -> finish());
        title.setText("");
    }

    private class HelpPagerAdapter extends FragmentStatePagerAdapter {
        HelpPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentStatePagerAdapter may call this again for a position whose fragment it dropped,
         * so each call builds a fresh fragment.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return HelpAroundFragment.newInstance(false);
                case 1:
                    return HelpAroundFragment.newInstance(true);
            }
            return HelpAroundFragment.newInstance(true);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Help Around";
                case 1:
                    return "My Requests";
            }
            return null;
        }
    }
}
