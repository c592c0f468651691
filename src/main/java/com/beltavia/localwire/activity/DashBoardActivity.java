/*
 * Builds the eight home tabs in a fixed order: index 0 is Trending, 4 is Events and 5 is Deals.
 * The tabIndex extra and the numeric targets from tabSwitcher both depend on that order. Every
 * change of tab, whether from a swipe, showTab or selectTab, ends in onTabShown, which sets the
 * title and asks the tab to refresh. The header buttons open the other screens, and the settings
 * page is started for a result that can send the user back to sign-in. While resumed, the screen
 * also relays finished uploads as a broadcast.
 */
package com.beltavia.localwire.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.beltavia.localwire.MainActivity;
import com.beltavia.localwire.R;
import com.beltavia.localwire.adapters.TabPagerAdapter;
import com.beltavia.localwire.android.ui.createpost.CreatePostActivity;
import com.beltavia.localwire.android.ui.needhelp.HelpAroundActivity;
import com.beltavia.localwire.android.ui.needhelp.HelpAroundFragment;
import com.beltavia.localwire.android.ui.trending.TrendingFragment;
import com.beltavia.localwire.dialog.FeedbackDialog;
import com.beltavia.localwire.fragments.home.BusinessLocationTab;
import com.beltavia.localwire.fragments.home.CurrentLocationTab;
import com.beltavia.localwire.fragments.home.DealsAroundTab;
import com.beltavia.localwire.fragments.home.DesiredLocationTab;
import com.beltavia.localwire.fragments.home.EventsAroundTab;
import com.beltavia.localwire.fragments.home.FollwingPosts;
import com.beltavia.localwire.listeners.ActivityCallbacks;
import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.locationservices.TrackingService;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.uploadservice.UploadCallback;
import com.beltavia.localwire.utils.AppUtils;

import java.util.List;
import java.util.Vector;

/**
 * The app's hub: the home tabs of TabPagerAdapter (Trending, Feed Around, Vendors, Help Around,
 * Events, Deals, Following, Other Places). The "tabIndex" extra picks the tab to open; the tabs
 * point the shared quickScroll view at their own list.
 */
public class DashBoardActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The request code of the settings pages, matched in onActivityResult.
     */
    private static final int REQUEST_SETTINGS = 301;

    public View quickScroll;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TextView title;
    private TabPagerAdapter pagerAdapter;

    /**
     * Trending ("view more" sends a section id: 4 events, 5 deals) and the home categories (a
     * target screen name) ask for another tab through this.
     */
    private final ResultCallback tabSwitcher = (result, success) -> selectTab(String.valueOf(result));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // Each tab loads its list the first time it is shown in this dashboard (onRefreshRequested).
        for (int flag : new int[]{R.string.PREF_IS_BUS_TAB_LOADED, R.string.PREF_IS_EVENTS_TAB_LOADED,
                R.string.PREF_IS_DEALS_TAB_LOADED, R.string.PREF_IS_FOLLWING_TAB_LOADED, R.string.PREF_IS_DESIRED_TAB_LOADED}) {
            PrefUtils.putBoolean(getString(flag), false);
        }
        title = (TextView) findViewById(R.id.title);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.container);
        quickScroll = findViewById(R.id.quickscrool);
        findViewById(R.id.search).setOnClickListener(this);
        findViewById(R.id.notifications).setOnClickListener(this);
        findViewById(R.id.profile).setOnClickListener(this);
        findViewById(R.id.settings).setOnClickListener(this);
        findViewById(R.id.about).setOnClickListener(this);
        findViewById(R.id.support).setOnClickListener(this);
        findViewById(R.id.compose).setOnClickListener(this);
        findViewById(R.id.my_deals).setOnClickListener(this);
        findViewById(R.id.my_events).setOnClickListener(this);
        findViewById(R.id.my_help).setOnClickListener(this);
        // As ProfileActivity does: the tracking stores the next fix over the splash's "0,0" and wakes the waiting tabs.
        if (!AppUtils.isServiceRunning(TrackingService.class, this))
            startService(new Intent(this, TrackingService.class));
        // setupViewPager must run first, because showTab reads pagerAdapter, which is null until
        // then.
        setupViewPager();
        showTab(getIntent().getIntExtra("tabIndex", 0));
        // The rating prompt counts the dashboard's starts and asks on every fourth.
        FeedbackDialog.show2(this);
    }

    @Override
    protected void onResume() {
        // Registration is paired with onPause, so finished uploads are relayed only while the
        // dashboard is in front. uploadCallback is declared below, but field initializers run at
        // construction, so it is set before onResume.
        uploadCallback.register(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        uploadCallback.unregister(this);
        super.onPause();
    }

    /** A finished upload's post goes to the feed tabs (reciver_newpost), as ProfileActivity relays it. */
    private final UploadCallback uploadCallback = new UploadCallback() {
        @Override
        public void onUploadComplete(String uploadId, int serverResponseCode, String serverResponseMessage) {
            String postId = AppUtils.extractPostId(DashBoardActivity.this, serverResponseMessage);
            // A result of "-1" is skipped, so only an extracted post id is broadcast, under the
            // RESPONCE key.
            if (!postId.equalsIgnoreCase("-1")) {
                sendBroadcast(new Intent(getString(R.string.reciver_newpost)).putExtra("RESPONCE", postId));
            }
        }

        // Upload errors and progress are ignored here.
        @Override
        public void onUploadError(String uploadId, Exception exception) {
        }

        @Override
        public void onUploadProgress(String uploadId, int progress) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings pages answer RESULT_OK once the account is deactivated and the session cleared.
        if (requestCode == REQUEST_SETTINGS && resultCode == RESULT_OK) {
            // NEW_TASK with CLEAR_TASK removes the dashboard and everything under it, so the
            // signed-out user can't go Back into it.
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showTab(intent.getIntExtra("tabIndex", viewPager.getCurrentItem()));
    }

    /**
     * The order of this list is the tab order. tabIndex, showTab and the numeric targets of
     * selectTab all index into it, so inserting a tab shifts every caller's numbers. Only Trending
     * and CurrentLocationTab receive tabSwitcher. The page listener calls onTabShown on swipes and
     * whenever setCurrentItem moves to another page.
     */
    private void setupViewPager() {
        List<Fragment> fragments = new Vector<>();
        fragments.add(TrendingFragment.newInstance(tabSwitcher));
        fragments.add(CurrentLocationTab.newInstance(tabSwitcher));
        fragments.add(new BusinessLocationTab());
        fragments.add(HelpAroundFragment.newInstance(false));
        fragments.add(new EventsAroundTab());
        fragments.add(new DealsAroundTab());
        fragments.add(new FollwingPosts());
        fragments.add(new DesiredLocationTab());
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, "Home");
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onTabShown(position);
            }
        });
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Out-of-range indices fall back to Trending: with eight tabs, tabIndex 8 or -1 opens tab 0.
     * setCurrentItem reports no page change when the index is already current, as for tab 0 on
     * first start, so the posted call is what shows and refreshes that tab.
     */
    private void showTab(int index) {
        if (index < 0 || index >= pagerAdapter.getCount()) {
            index = 0;
        }
        viewPager.setCurrentItem(index);
        // once the pager has added the tab's fragment
        viewPager.post(() -> onTabShown(viewPager.getCurrentItem()));
    }

    private void onTabShown(int position) {
        title.setText(pagerAdapter.getPageTitle(position));
        Fragment fragment = pagerAdapter.getItem(position);
        // A shown tab takes over the quick-scroll button (tabs not yet created do it themselves).
        if (fragment instanceof ActivityCallbacks && fragment.isAdded()) {
            ((ActivityCallbacks) fragment).setLoading(true);
            ((ActivityCallbacks) fragment).onRefreshRequested();
        }
    }

    /**
     * The target is first matched against the page titles, ignoring case and surrounding spaces;
     * only if none matches is it read as a tab index. Example: "events" matches the Events title,
     * while Trending's "4" matches no title and parses to index 4, which is also Events. A target
     * that is neither, including "null" from a null result, is only printed, and the tab stays as
     * it is.
     */
    private void selectTab(String target) {
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            if (pagerAdapter.getPageTitle(i).toString().equalsIgnoreCase(target.trim())) {
                viewPager.setCurrentItem(i);
                return;
            }
        }
        try {
            viewPager.setCurrentItem(Integer.parseInt(target.trim()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.search) {
            startActivity(new Intent(this, SearchActivity.class));
        } else if (id == R.id.notifications) {
            startActivity(new Intent(this, NotificationListActvity.class));
        } else if (id == R.id.profile) {
            Intent intent = new Intent(this, ProfileActivity.class);
            // The profile screen gets the signed-in user's own id, names, picture and type from
            // the preferences stored at sign-in.
            intent.putExtra("UserId", PrefUtils.getString(getString(R.string.PREF_USER_ID), ""));
            intent.putExtra("ProfileName", PrefUtils.getString(getString(R.string.PREF_PROFILE_USER_NAME), ""));
            intent.putExtra("ProfilePicUrl", PrefUtils.getString(getString(R.string.PREF_PROFILE_PIC_URL), ""));
            intent.putExtra("isBusinessUser", PrefUtils.getInt(getString(R.string.PREF_USER_TYPE), 0));
            intent.putExtra("isFromDashboard", true);
            startActivity(intent);
        } else if (id == R.id.settings) {
            // Social sign-ins (PREF_ISFROMFB) have their own settings pages, without the password rows.
            boolean social = PrefUtils.getBoolean(getString(R.string.PREF_ISFROMFB), false);
            // Example: a social sign-in with user type 1 gets FbBusSettings, one with any other
            // type gets FbSettingsNormal, and a password sign-in gets SettingsPage.
            Class<?> page = !social ? SettingsPage.class
                    : PrefUtils.getInt(getString(R.string.PREF_USER_TYPE), 0) == 1 ? FbBusSettings.class : FbSettingsNormal.class;
            startActivityForResult(new Intent(this, page), REQUEST_SETTINGS);
        } else if (id == R.id.about) {
            startActivity(new Intent(this, AboutUs.class));
        } else if (id == R.id.support) {
            startActivity(new Intent(this, SupportActivity.class));
        } else if (id == R.id.compose) {
            startActivity(new Intent(this, CreatePostActivity.class));
        } else if (id == R.id.my_deals) {
            startActivity(new Intent(this, MyDealsActivity.class));
        } else if (id == R.id.my_events) {
            startActivity(new Intent(this, MyEventsActivity.class));
        } else if (id == R.id.my_help) {
            startActivity(new Intent(this, HelpAroundActivity.class));
        }
    }
}
