/*
 * Shows a four-tab search screen whose pages are people, posts, events and deals fragments, held
 * by a pager that is linked to a tab strip. onCreate inflates the layout, binds the view fields
 * and then builds the pager. Each later page selection calls updateTabState, which slides the tab
 * strip back into place and sets the header text to the selected page's name. A back view finishes
 * the activity, and the window is marked secure.
 */
package com.beltavia.localwire.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.beltavia.localwire.R;
import com.beltavia.localwire.adapters.TabPagerAdapter;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.fragments.global_search.SearchDealsFragment;
import com.beltavia.localwire.fragments.global_search.SearchEventsFragment;
import com.beltavia.localwire.fragments.global_search.SearchPeoplesFragment;
import com.beltavia.localwire.fragments.global_search.SearchPostsFragment;
import com.beltavia.localwire.utils.ApiKeys;

import java.util.List;
import java.util.Vector;

public class SearchActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    @Bind(R.id.tabLayout) TabLayout tabLayout;
    @Bind(R.id.container) ViewPager viewPager;
    @Bind(R.id.title) MyTextview title;
    @Bind(R.id.backlayout) View backlayout;

    private TabPagerAdapter pagerAdapter;

    private void setupViewPager()
    {
        // The order of these adds fixes the page indices 0 to 3 that updateTabState maps to header
        // text, so reordering them means changing both.
        List<Fragment> fragments = new Vector<>();
        fragments.add(Fragment.instantiate(this, SearchPeoplesFragment.class.getName()));
        fragments.add(Fragment.instantiate(this, SearchPostsFragment.class.getName()));
        fragments.add(Fragment.instantiate(this, SearchEventsFragment.class.getName()));
        fragments.add(Fragment.instantiate(this, SearchDealsFragment.class.getName()));
        pagerAdapter = new TabPagerAdapter(super.getSupportFragmentManager(), fragments, ApiKeys.SEARCH_TAB_TITLES);
        // With four pages, a limit of four keeps every page's fragment alive instead of releasing
        // it when it goes off screen.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        tabLayout.setupWithViewPager(viewPager);

        // The first page starts selected without a selection event, so its header is set here.
        title.setText("People");

        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.this.finish();
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The page is read from the pager, which runs this listener before the TabLayout's own.
        updateTabState();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void updateTabState() {


        try {
            int currentselected = viewPager.getCurrentItem();

            if (viewPager != null) {
                viewPager.setCurrentItem(currentselected);
            }

            // A translation of 0 over 300 ms brings a tab strip that was moved off its place back
            // to its laid-out position.
            com.nineoldandroids.view.ViewPropertyAnimator.animate(tabLayout).setDuration(300).translationY(0);


            // Indices outside 0 to 3 leave the header unchanged.
            if (currentselected == 0)
            {
                title.setText("People");
            }
            else if (currentselected == 1)
            {
                title.setText("Posts");
            }
            else if (currentselected == 2)
            {
                title.setText("Events");
            }
            else if (currentselected == 3)
            {
                title.setText("Deals");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_friends);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout, and setupViewPager then needs the bound fields.
        ButterKnife.bind(this);


        setupViewPager();
        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }
}
