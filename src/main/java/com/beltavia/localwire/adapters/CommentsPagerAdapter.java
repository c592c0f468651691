/*
 * Supplies a two-page pager in which page 1 shows a PostLikesFragment, while page 0 and any other
 * position show a CommentsFragment. Both fragments are built once in the constructor, and getItem
 * returns those same instances on every call.
 */
package com.beltavia.localwire.adapters;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.beltavia.localwire.fragments.CommentsFragment;
import com.beltavia.localwire.fragments.PostLikesFragment;

public class CommentsPagerAdapter extends FragmentPagerAdapter {
    Fragment commentsFragment, secondaryFragment;
    Bundle arguments;

    public CommentsPagerAdapter(Context context, FragmentManager fm, Bundle arguments) {
        super(fm);
        this.arguments=arguments;
        createFragments();
    }

    /**
     * Both fragments get the same Bundle object, so each reads the arguments given to the
     * constructor.
     */
    private void createFragments(){
        commentsFragment = new CommentsFragment();
        commentsFragment.setArguments(arguments);
        secondaryFragment = new PostLikesFragment();
        secondaryFragment.setArguments(arguments);
    }

    // Fragment shown on the given page
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return secondaryFragment;
            case 0:
                return commentsFragment;
            default:
                return commentsFragment;
        }
    }

    // Number of pages
    @Override
    public int getCount() {
        return 2;
    }
}
