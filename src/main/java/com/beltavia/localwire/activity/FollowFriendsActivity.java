/*
 * Shows a three-tab screen (People Around, Your Friends and Invite) in a ViewPager linked to a
 * TabLayout, opening on the tab given by the intent's position extra. The pager adapter keeps a
 * reference to the Invite fragment so the activity can pass runtime permission results to it.
 */
package com.beltavia.localwire.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.beltavia.localwire.R;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.fragments.follow_friends.FollowYourFriendsFragment;
import com.beltavia.localwire.fragments.follow_friends.InviteContactsFragment;
import com.beltavia.localwire.fragments.follow_friends.PeoplesAroudFragment;
import com.beltavia.localwire.utils.AppUtils;

public class FollowFriendsActivity extends AppCompatActivity {

    @Bind(R.id.title)
    MyTextview title;
    @Bind(R.id.tabLayout)
    TabLayout tabLayout;
    @Bind(R.id.container)
    ViewPager viewPager;

    @Bind(R.id.backlayout)
    View backlayout;

    private InviteContactsFragment inviteFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_friends);
        ButterKnife.bind(this);
        AppUtils.enabled=false;
        FriendsPagerAdapter adapter=new FriendsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Called after setAdapter so the tabs take their labels from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // A missing extra means tab 0; the value is used as a pager index, valid from 0 to 2.
        int position=getIntent().getIntExtra("position",0);
        viewPager.setCurrentItem(position);
    }


    /**
     * Forwards results only after the adapter has created or restored the Invite fragment; before
     * that, they are not passed on.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (inviteFragment != null)
            inviteFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * Pages are built on demand by FragmentPagerAdapter; getItem, getCount and getPageTitle must
     * agree on the three positions.
     */
    public class FriendsPagerAdapter extends FragmentPagerAdapter {

        FriendsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Checks the type rather than the position to decide which fragment to keep.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (item instanceof InviteContactsFragment)
                inviteFragment = (InviteContactsFragment) item;
            return item;
        }

        @Override
        public Fragment getItem(int position) {

            // Positions 0 and 1 get fragments built with this activity. Any other position, which
            // with a count of 3 means 2, gets a new InviteContactsFragment.
            if(position==0)
                return PeoplesAroudFragment.newInstance(FollowFriendsActivity.this);
            else if(position==1)
            return FollowYourFriendsFragment.newInstance(FollowFriendsActivity.this);
            else {
                // Kept in a field so permission results can reach it. FragmentPagerAdapter calls
                // getItem only when no fragment exists yet, so instantiateItem also sets this
                // field when a restored fragment is reused.
                inviteFragment= new InviteContactsFragment();
                return inviteFragment;
            }
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Returns null for any position outside 0 to 2.
            switch (position) {
                case 0:
                    return "People Around";
                case 1:
                    return "Your Friends";
                case 2:
                    return "Invite";
            }
            return null;
        }
    }


}
