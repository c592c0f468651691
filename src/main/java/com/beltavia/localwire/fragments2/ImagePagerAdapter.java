/*
 * Feeds a view pager one ImageFragment per URL and keeps the caller's list by reference, so the
 * page count and order follow that list.
 */
package com.beltavia.localwire.fragments2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class ImagePagerAdapter extends FragmentPagerAdapter {
    List<String> pageUrls;

    public ImagePagerAdapter(FragmentManager fm, List<String> pageUrls) {
        super(fm);
        this.pageUrls = pageUrls;
    }

    @Override
    public Fragment getItem(int i) {
        // Position i maps to the i-th URL.
        return ImageFragment.newInstance(this.pageUrls.get(i));
    }

    @Override
    public int getCount() {
        return this.pageUrls.size();
    }
}
