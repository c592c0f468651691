/*
 * Pages through a fixed list of fragments, titling each tab from a name set chosen by the type
 * passed in. It records the fragment the pager makes primary. A pending visibility value, when one
 * is set, is applied once to that fragment.
 */
package com.beltavia.localwire.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.beltavia.localwire.utils.ApiKeys;

import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    String[] titles;

    private Fragment currentFragment;
    private Boolean pendingVisibility = null;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, String type) {
        super(fm);
        this.fragments = fragments;

        // The search type gets 4 titles and every other type gets 8. getPageTitle indexes this
        // array, so a position past its end throws ArrayIndexOutOfBoundsException.
        if (type.equalsIgnoreCase(ApiKeys.SEARCH_TYPE)) {
            titles = new String[]{"People", "Posts", "Events", "Deals"};
        } else {
            titles = new String[]{"Trending", "Feed Around", "Vendors", "Help Around", "Events", "Deals", "Following", "Other Places"};

        }
    }

    @Override
    public int getCount() {
        // The count comes from the fragments list, not the titles, so the two lengths must agree.
        return fragments.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (object instanceof Fragment) {
            currentFragment = (Fragment) object;
        }
        // The pending flag is cleared after use, so later primary changes leave the hint alone
        // until a new value is set.
        if (currentFragment != null && pendingVisibility != null) {
            currentFragment.setUserVisibleHint(pendingVisibility);
            pendingVisibility = null;
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

}
