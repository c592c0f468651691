package com.beltavia.localwire.fragments2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.i_2;
import androidx.fragment.app.m_2;

import java.util.List;

/**
 * One ImageFragment per URL; the page count follows the list size.
 */
public class ImagePagerAdapter extends m_2 {
    List<String> pageUrls;

    /**
     * Keeps a reference to the list, not a copy, so changes to it change the pages.
     */
    public ImagePagerAdapter(i_2 fm, List<String> pageUrls) {
        super(fm);
        this.pageUrls = pageUrls;
    }

    @Override
    public Fragment s(int i) {
        return ImageFragment.newInstance(this.pageUrls.get(i));
    }

    @Override
    public int d() {
        return this.pageUrls.size();
    }
}
