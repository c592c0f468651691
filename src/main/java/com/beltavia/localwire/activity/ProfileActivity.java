/*
 * Shows a user's profile as a tab bar kept in step with a view pager. The user's own profile gets
 * three pages (profile, timeline, saved); anyone else's gets two (profile, timeline). The
 * own-profile check compares the intent's user id with the signed-in id stored in preferences, so
 * onCreate must run initViews before setupTabs and setupViewPager. A tab change moves the pager
 * and a page change moves the tabs. Either one updates the title and asks the timeline or saved
 * fragment to reload through its static instance field. While resumed, the screen listens for
 * finished uploads, then empties a media cache folder and broadcasts the new post id.
 */
package com.beltavia.localwire.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltavia.localwire.R;
import com.beltavia.localwire.adapters.TabPagerAdapter;
import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.fragments.ProfilePostsFragment;
import com.beltavia.localwire.fragments.home.FavPostsFragment;
import com.beltavia.localwire.fragments.profile.AllUserProfileFragment;
import com.beltavia.localwire.widget.crouton.CacheCleaner;
import com.beltavia.localwire.locationservices.TrackingService;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.services.ServiceConstants;
import com.beltavia.localwire.uploadservice.UploadCallback;
import com.beltavia.localwire.utils.AppConfig;
import com.beltavia.localwire.utils.AppUtils;

import java.io.File;
import java.util.List;
import java.util.Vector;

/**
 * <h1>ProfileActivity</h1> Handles the profile activity. The tabhost in this
 * screen contains the basic info of a user profile and the posts timeline of
 * the user; for the signed-in user it also contains the saved posts.
 */
public class ProfileActivity extends BaseActivity implements
        View.OnClickListener, TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {
    private TabHost tabHost;
    public TabWidget tabWidget;
    public Bundle extras;
    public MyTextview profileName;
    String userName;
    /**
     * Holds "-1" until initViews reads the extras, which matches the "-1" default passed to
     * PrefUtils in setupTabs. If extras exist but lack UserId, it becomes null, and
     * equalsIgnoreCase(null) is false, so the other-user layout is chosen.
     */
    String userId = "-1";
    private String profilePicUrl;
    private int businessUser;
    public ViewPager mViewPager;
    public ProgressBar pb;
    public RelativeLayout topBar, backLayout, quickScroll;
    public boolean isFromDashboard = false;
    /**
     * Holds the "from" extra. With 100, back simply finishes. Any other value relaunches the
     * dashboard in a fresh task, and 101 also cancels all of the app's notifications in initViews.
     */
    private int fromScreen = 100;
    public String shareUrl;

    /**
     * Read from the showProfile extra. When true, the title starts with tab 2's text and onCreate
     * moves the pager to page 2, the saved page.
     */
    private boolean showProfile;


    /**
     * Dynamically generate a tabspec and add it to the tabhost
     * <p>
     * param tag the unique tag to give the tab
     * param icon an icon to display in the tab
     * param factory the factory class to return the dynamic content
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @SuppressWarnings("ConstantConditions")
    private void addTab(String tag, Drawable icon,
                        TabHost.TabContentFactory factory) {
        // The indicator is an inflated icon view and the content is an empty view, because the
        // ViewPager holds the real pages. Tabs get indexes in the order they are added, and this
        // order must match the fragment order in setupViewPager.
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag)
                .setIndicator(createTabIndicator(tabHost.getContext(), icon));
        tabSpec.setContent(factory);
        tabHost.addTab(tabSpec);
    }

    /**
     * Helper method to create the tab indicator
     *
     * @return an inflated view showing the icon, set as the tab indicator
     */
    private static View createTabIndicator(Context context, Drawable icon) {
        // Inflated with a null parent so the TabHost can attach it. The icon is set as the
        // ImageView background, not as its image.
        @SuppressLint("InflateParams") View v = LayoutInflater.from(context)
                .inflate(R.layout.tabs_bg_profile, null);
        ImageView iv = (ImageView) v.findViewById(R.id.tabsimage);
        iv.setBackgroundDrawable(icon);
        return v;
    }

    /**
     * Method to setup the tabhost. Tabs are added to the tabhost with dynamic
     * content rather than static layouts.
     */
    private void setupTabs(Bundle savedInstanceState) {
        // The local variable is stored in the field right away so addTab, onTabChanged and
        // onPageSelected can use it. setup() must be called before any addTab on a TabHost found
        // by id.
        @SuppressWarnings("deprecation") TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
        this.tabHost = tabHost;
        tabHost.setup();

        // Dynamic tab content
        if (PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), "-1").equalsIgnoreCase(userId)) {
            addTab("EditableProfileFrag", getResources().getDrawable(
                    R.drawable.ic_profile), new EmptyTabContentFactory(this));
            addTab("ProfilePostsFragment", getResources().getDrawable(
                    R.drawable.ic_timeline), new EmptyTabContentFactory(this));
            addTab("FavPostsFragment", getResources().getDrawable(
                    R.drawable.ic_saved), new EmptyTabContentFactory(this));
        } else {
            addTab("ProfileTab", getResources().getDrawable(
                    R.drawable.ic_profile), new EmptyTabContentFactory(this));
            addTab("ProfilePostsFragment", getResources().getDrawable(
                    R.drawable.ic_timeline), new EmptyTabContentFactory(this));
        }
        // Registered after the tabs exist, so the first tab being selected inside addTab does not
        // reach onTabChanged before the pager is built.
        this.tabHost.setOnTabChangedListener(this);
    }

    @OnClick(R.id.shar_url)
    public void onViewClicked() {
        // Needs at least two characters after trimming; for example " x " trims to "x" and nothing
        // is shared.
        if (shareUrl.trim().length() > 1)
            AppUtils.shareLink(this, shareUrl.trim());
    }

    /**
     * Method to initialize the views and to read the profile details passed
     * in the intent extras
     */
    private void initViews() {
        profileName = findViewById(R.id.profilename);
        // Every extra is optional. A missing string becomes null, a missing int 0 and a missing
        // boolean false, except "from" and showProfile, which have explicit defaults.
        extras = getIntent().getExtras();
        if (extras != null) {
            userName = extras.getString("ProfileName");
            userId = extras.getString("UserId");
            profilePicUrl = extras.getString("ProfilePicUrl");
            businessUser = extras.getInt("isBusinessUser");
            isFromDashboard = extras.getBoolean("isFromDashboard");
            fromScreen = extras.getInt("from", 100);
            showProfile = extras.getBoolean("showProfile", false);

            // profileName is already found above, so the title can be set here: the saved-posts
            // text when showProfile is set, otherwise the tab 0 text.
            if (showProfile)
                updateTitleForTab(2);
            else
                updateTitleForTab(0);
        }
        // 101 cancels every notification this app has posted, not only the one that opened the
        // screen.
        if (fromScreen == 101) {
            NotificationManager notifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notifyMgr.cancelAll();
        }
        tabWidget = findViewById(android.R.id.tabs);
        backLayout = findViewById(R.id.backlayout);
        backLayout.setOnClickListener(this);
        pb = findViewById(R.id.progress);
        topBar = findViewById(R.id.topbar);
        quickScroll = findViewById(R.id.quickscrool);
        // The quick-scroll bar starts hidden, and onPageSelected keeps it hidden on every page.
        quickScroll.setVisibility(View.GONE);
    }

    /**
     * Creates an adapter to be used when adding dynamic content to the
     * viewpager if viewpager is used.
     */
    private void setupViewPager() {
        // The order must match setupTabs: profile at 0, timeline at 1, and saved at 2 on the
        // user's own profile.
        List<Fragment> fragments = new Vector<>();

        if (PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), "-1").equalsIgnoreCase(userId)) {
            // On the user's own profile, the callback moves to the timeline only when changed is
            // true. It checks the pager for null because the callback can run at any later time.
            fragments.add(AllUserProfileFragment.newInstance(userId, profilePicUrl, businessUser,
                (Object result, boolean changed) -> {
                    if (changed) {
                        ViewPager pager = mViewPager;
                        if (pager != null)
                            pager.setCurrentItem(1);
                    }
                }));
            fragments.add(Fragment.instantiate(this,
                    ProfilePostsFragment.class.getName()));
            fragments.add(Fragment.instantiate(this,
                    FavPostsFragment.class.getName()));
        } else {
            // On another user's profile, the callback always moves to the timeline, whatever
            // changed says.
            fragments.add(AllUserProfileFragment.newInstance(userId, profilePicUrl, businessUser, new ResultCallback() {
                @Override
                public void onResult(Object result, boolean changed) {
                    ProfileActivity.this.mViewPager.setCurrentItem(1);
                }
            }));
            fragments.add(Fragment.instantiate(this,
                    ProfilePostsFragment.class.getName()));
        }
        TabPagerAdapter vpAdapter = new TabPagerAdapter(
                super.getSupportFragmentManager(), fragments, AppConfig.pagerSettings);
        mViewPager = ((ViewPager) super.findViewById(R.id.viewpager));
        // The limit equals the page count (3 or 2), so every page's fragment stays in memory
        // instead of being recreated when swiped away.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setAdapter(vpAdapter);
        // Page changes come back to onPageSelected, which moves the tab bar.
        mViewPager.setOnPageChangeListener(this);
    }

    /**
     * Puts the timeline (1) or saved (2) fragment into its loading state through their static
     * instance fields, skipping one whose field is null. Tab 0 has nothing to refresh.
     */
    private void refreshTabFragment(int tabId) {
        try {
            switch (tabId) {
                case 1:
                    if (ProfilePostsFragment.currentInstance != null) {
                        ProfilePostsFragment.currentInstance.setLoading(true);
                    }
                    break;

                case 2:
                    if (FavPostsFragment.current != null)
                        FavPostsFragment.current.setLoading(true);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Tab 0 shows the "you" text when userId equals the signed-in id, and here the default is ""
     * rather than "-1". For example, with no stored id and userId "-1", the passed name is shown.
     * Tabs 1 and 2 show fixed texts, and any other value leaves the title unchanged.
     */
    private void updateTitleForTab(int tab) {
        if (tab == 0) {
            if (PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), "").equalsIgnoreCase(userId)) {
                profileName.setText(R.string.txt_you);
            } else {
                profileName.setText(userName);
            }
        }
        if (tab == 1) {
            profileName.setText(R.string.txt_time_line);
        }


        if (tab == 2) {
            profileName.setText(R.string.txt_saved_wires);
        }

    }

    /**
     * Replaces the stored name and the title together, even if another tab's text was showing.
     */
    public void setUserName(String userName) {
        this.userName = userName;
        profileName.setText(userName);
    }

    /**
     * Pause handler
     */
    @Override
    public void onPause() {
        // The upload listener is registered only between onResume and onPause, so uploads that
        // finish while the screen is hidden are not handled here.
        uploadCallback.unregister(this);
        super.onPause();
    }

    /**
     * Resume handler
     */
    @Override
    protected void onResume() {
        uploadCallback.register(this);
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Request code 2014 asks both the timeline and saved fragments to finish. Any
            // exception inside, such as a null static instance, is caught below, and the super
            // call still runs.
            if (requestCode == 2014) {
                ProfilePostsFragment.currentInstance.onFinishRequested();
                FavPostsFragment.current.onFinishRequested();
            }
            // Request code 2002 with RESULT_OK closes this profile as well.
            if (requestCode == 2002) {
                if (resultCode == RESULT_OK) {
                    finish();
                }
            }
        } catch (Exception e) {

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Adding custom animation while the back presss
        overridePendingTransition(R.anim.open_main, R.anim.close_next);
        // With 100 this is a normal back. Any other origin finishes this screen and starts the
        // dashboard in a cleared new task with no animation.
        if (fromScreen == 100) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent(ProfileActivity.this, DashBoardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            ProfileActivity.this.finish();
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Handle click of the views
        switch (v.getId()) {
            case R.id.backlayout:
                // Unlike onBackPressed, this also clears ServiceConstants.cachedValue when opened
                // from the dashboard. For other origins it starts the dashboard without calling
                // finish and relies on CLEAR_TASK to remove this screen.
                if (fromScreen == 100) {
                    if (isFromDashboard)
                        ServiceConstants.cachedValue = "";
                    finish();
                } else {
                    Intent intent = new Intent(ProfileActivity.this, DashBoardActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                }
                break;

        }
    }

    /**
     * Oncreate handler
     *
     * @see android.app.Activity#onCreate(android.os.Bundle).
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Adding custom transition animation
        overridePendingTransition(R.anim.open_next, R.anim.close_main);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_layout);
        // Binding after setContentView attaches the share view's click to onViewClicked.
        ButterKnife.bind(this);

        // Starts the tracking service only when it is not already running.
        if (!AppUtils.isServiceRunning(TrackingService.class, this))
            startService(new Intent(this, TrackingService.class));

        // Must run before setupTabs and setupViewPager, because both choose the page set from the
        // userId read here.
        initViews();

        // Both flags are reset here and again in onDestroy, so each profile visit starts with the
        // timeline and saved tabs marked as not loaded.
        PrefUtils.putBoolean(getResources()
                .getString(R.string.PREF_IS_TIMELINE_TAB_LOADED), false);
        PrefUtils.putBoolean(getResources()
                .getString(R.string.PREF_IS_FAV_TAB_LOADED), false);
        setupTabs(savedInstanceState);
        // Restores the tab selected before recreation, looked up by the tag saved under "tab".
        if (savedInstanceState != null)
            tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
        setupViewPager();
        AppUtils.ensureLocation(this);
        // FLAG_SECURE blocks screenshots and hides the window content from non-secure displays and
        // the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        // Opens the saved page. setCurrentItem fires onPageSelected, which moves the tab bar to
        // match.
        if (showProfile) {
            mViewPager.setCurrentItem(2);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PrefUtils.putBoolean(getResources()
                .getString(R.string.PREF_IS_TIMELINE_TAB_LOADED), false);
        PrefUtils.putBoolean(getResources()
                .getString(R.string.PREF_IS_FAV_TAB_LOADED), false);
        // Runs on every destroy, including recreation after a configuration change.
        CacheCleaner.clear();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onTabChanged(String tabId) {
        try {
            // Position, not the tag, drives the pager, the title and the refresh, so tab order
            // must equal page order.
            int pos = tabHost.getCurrentTab();
            // The tab and pager listeners call each other. Selecting the page or tab that is
            // already current does not fire its listener again, which stops the loop.
            mViewPager.setCurrentItem(pos);

            updateTitleForTab(pos);
            refreshTabFragment(pos);

            // The tab bar is always made visible and slid back to its resting position over 300
            // ms, undoing any earlier hiding or translation.
            tabWidget.setVisibility(View.VISIBLE);
            com.nineoldandroids.view.ViewPropertyAnimator.animate(tabWidget).setDuration(300L).translationY(0f);
            AppUtils.hideKeyboard(this);

            // On top of the loading state, tabs 1 and 2 ask their fragments to reload. A null
            // instance throws inside the try and is ignored.
            switch (pos) {

                case 1:
                    ProfilePostsFragment.currentInstance.onRefreshRequested();
                    break;
                case 2:
                    FavPostsFragment.current.onRefreshRequested();
                    break;
                default:

                    break;
            }
        } catch (Exception e) {

        }
    }



    /**
     * Only completion is handled; error and progress events have empty bodies.
     */
    private final UploadCallback uploadCallback = new UploadCallback() {
        @Override
        public void onUploadComplete(final String uploadId, final int serverResponseCode,
                                     final String serverResponseMessage) {
            // Read the post id from the response and notify listeners if the
            // post creation was a success.
            String postId = AppUtils.extractPostId(ProfileActivity.this, serverResponseMessage);
            // On every completion, success or not, the stored new-post location is reset to "0,0"
            // and the .MediaCache folder on external storage is emptied.
            PrefUtils.putString(ProfileActivity.this.getResources()
                    .getString(R.string.PREF_NEW_POST_LAT_LNG), "0,0");
            File f = new File(Environment.getExternalStorageDirectory(), ".MediaCache");
            ProfileActivity.this.clearDirectory(f);
            if (!postId.equalsIgnoreCase("-1")) {
                String message = "Upload with ID " + uploadId
                        + " is completed: " + serverResponseCode
                        + ", " + postId;

                // Broadcast extras
                Intent intent = new Intent();
                // Other screens learn about the new post through a broadcast with the
                // reciver_newpost action, carrying the id under the "RESPONCE" extra.
                intent.setAction(ProfileActivity.this.getResources()
                        .getString(R.string.reciver_newpost));
                intent.putExtra("RESPONCE", postId);
                ProfileActivity.this.sendBroadcast(intent);
            }
        }

        @Override
        public void onUploadError(final String uploadId, final Exception exception) {
        }

        @Override
        public void onUploadProgress(final String uploadId, final int progress) {
        }
    };

    // Deletes the files directly inside the given directory
    private void clearDirectory(File f) {
        // Deletes only direct children, so a non-empty subfolder fails to delete and its contents
        // stay. A missing path or a plain file does nothing, and a null listing from an I/O error
        // is skipped.
        if (f.isDirectory()) {
            String[] children = f.list();
            if (children != null) {
                for (String aChildren : children) {
                    new File(f, aChildren).delete();
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Keeps the tab bar in step with swipes. A real tab change also triggers onTabChanged,
        // which updates the title and refreshes that page's fragment.
        tabHost.setCurrentTab(position);
        tabWidget.setVisibility(View.VISIBLE);
        switch (position) {
            case 0:
                quickScroll.setVisibility(View.GONE);
                break;

            default:
                quickScroll.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Factory class to return a dynamic empty content view. This is needed when
     * we manage the tabs on our own.
     */
    private class EmptyTabContentFactory implements TabHost.TabContentFactory {
        private final Context context;

        /**
         * Create a new instance of the factory to return a dynamic empty content
         * view for the tabhost
         *
         * @param context This is the context of the activity using the tabhost
         */
        EmptyTabContentFactory(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            // A zero-sized placeholder, because the visible page content lives in the ViewPager
            // and the TabHost only needs some view per tab.
            View v = new View(context);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }
}
