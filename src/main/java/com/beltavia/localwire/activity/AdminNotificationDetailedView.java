/*
 * Shows one post, taken from a FeedPost passed in the intent, restored from saved state, or
 * fetched from the server by post id. onCreate builds the date formats and views and reads the
 * "feed" extra. onResume then either renders that feed or requests the post, and onUserSelected
 * turns the reply into the feed and renders it. populateViews fills in the text, author, date,
 * location and images; multi-image posts go through loadPostImages, which fetches and caches the
 * image list, and showPostImages, which arranges up to three of them. The post sits in a static
 * field, so every instance shares it and it outlives any one instance, while the "from" extra
 * decides whether leaving returns to the previous screen or restarts the dashboard.
 */
package com.beltavia.localwire.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beltavia.localwire.MyApplication;
import com.beltavia.localwire.R;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.listeners.UserEventListener;
import com.beltavia.localwire.libs.circleimageview.CircularImageView;
import com.beltavia.localwire.model.FeedPost;
import com.beltavia.localwire.model.PostImage;
import com.beltavia.localwire.ppltagging.MentionLinker;
import com.beltavia.localwire.ppltagging.TagCallback;
import com.beltavia.localwire.api.ApiCallback;
import com.beltavia.localwire.api.ResultListener;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.Logger;
import com.beltavia.localwire.widget.crouton.CroutonStyle;
import com.beltavia.localwire.services.ApiRequestHelper;
import com.beltavia.localwire.services.ServiceConstants;

import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both listener interfaces so that request progress and replies can be delivered to
 * this screen; the name-selected and user-updated callbacks are left empty.
 */
public class AdminNotificationDetailedView extends Activity implements UserEventListener, TagCallback {

    // ---------------------------VARIABLE DECELARATION----------------------------------- //
    Activity activity = this;
    ImageView contentImage, locationIcon;
    LinearLayout locationLayout;
    CircularImageView profilePic;
    TextView profileName;
    MyTextview kmsText, locationName, contentText, dateText, timeText;
    SimpleDateFormat apiDateFormat, dateFormat, timeFormat;
    /**
     * Request parameter names; onResume builds its values array in the same order, so user id,
     * session token and post id line up by index.
     */
    String[] paramKeys = {"user_id", "session_id", "post_id"};
    View loadLayout;
    RelativeLayout backLayout;
    LinearLayout secondLayout;
    FrameLayout imageFrame;
    /**
     * Static, so the post is seen by any new instance of this screen and survives recreation;
     * onResume sets it to null when the screen is opened from a notification (from = 101), so a
     * post kept from an earlier visit is not shown.
     */
    private static FeedPost currentFeed;
    String postId;
    MentionLinker linkBuilder;
    /**
     * Set from the "from" extra in onResume, 100 when the extra is absent; 100 makes leaving
     * simply close the screen, and any other value opens a fresh dashboard task instead.
     */
    int fromSource;
    LinearLayout contentImages;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Title suppression has to be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_notification_detailed_view);

        // A flag raised elsewhere after reporting from a post view closes this screen once and is
        // cleared; finish() does not return, so the rest of onCreate still runs and the views are
        // still built.
        if (ReportOnPost.fromPostView) {
            ReportOnPost.fromPostView = false;
            finish();
        }

        // Initialize the all the items
        TimeZone tz = TimeZone.getTimeZone("UTC");
        // Server timestamps are parsed as UTC but shown in the device's zone, so the displayed
        // date and time are converted, and an evening UTC time can fall on the next calendar day
        // for a zone ahead of UTC.
        apiDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        timeFormat = new SimpleDateFormat("h:mm a");
        dateFormat = new SimpleDateFormat("MMM dd,yyyy");
        apiDateFormat.setTimeZone(tz);
        timeFormat.setTimeZone(TimeZone.getDefault());
        dateFormat.setTimeZone(TimeZone.getDefault());

        initViews();


        // The passed feed is only stored here; rendering waits for onResume, which may still
        // discard it.
        if (getIntent().getExtras() != null) {
            currentFeed = getIntent().getExtras().getParcelable("feed");
        }

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the current one, so this and onResume read its extras.
        setIntent(intent);
        // Only the post id is read from the new intent. onResume fetches by this id only when
        // currentFeed is null and otherwise renders the feed already held.
        postId = getIntent().getStringExtra("post_id");
        Logger.debug(postId, "New intent");

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the post saved in onSaveInstanceState, so a recreated screen can render it
        // without a request.
        currentFeed = savedInstanceState.getParcelable("feed");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the onCreate check, because this screen can be resumed without being created
        // again.
        if (ReportOnPost.fromPostView) {
            ReportOnPost.fromPostView = false;
            finish();
        }

        fromSource = getIntent().getIntExtra("from", 100);

        // 101 means the screen was opened from a notification
        if (fromSource == 101) {
            NotificationManager notif = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancels every notification of the app, not only the tapped one, and drops any held
            // feed so the post is fetched fresh by id.
            notif.cancelAll();
            currentFeed = null;
        }

        if (currentFeed!=null){
            // The "time" extra overwrites the feed's post time before rendering, so the caller
            // decides which timestamp is displayed.
            currentFeed.setPostTime(getIntent().getStringExtra("time"));
            populateViews();
        }
        else{
            // The location row is hidden while the post is being fetched.
            locationLayout.setVisibility(View.INVISIBLE);
            postId = getIntent().getStringExtra("post_id");
            // Without a post id no request is made and the screen stays empty.
            if(postId!=null){
                String[] paramValues = {PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""),
                        PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""),postId};
                ApiRequestHelper requestHelper = new ApiRequestHelper();
                // This activity is passed as the request's listener; onUserSelected is its
                // callback that parses a post from a reply string.
                requestHelper.postWithProgress(this, getResources().getString(R.string.URL_GETNOTPOSTS), paramKeys, paramValues, false, true, this, "getting details");
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the current post across recreation; it is read back in onRestoreInstanceState.
        outState.putParcelable("feed", currentFeed);
        super.onSaveInstanceState(outState);

    }


    /**
     * Shared by the three image views set up in showPostImages. Each view carries a list position
     * as its tag, and that position is sent with a one-post list to the detail view.
     */
    private View.OnClickListener postClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent it = new Intent(activity, PostDetailview.class);
            ArrayList<FeedPost> tempFeed = new ArrayList<>();
            tempFeed.add(currentFeed);
            it.putParcelableArrayListExtra("Post", tempFeed);
            // The tag is the Integer set in showPostImages, so parsing its text gives the same
            // number back, e.g. tag 0 gives position 0.
            int position = Integer.parseInt(v.getTag().toString());
            it.putExtra("position", position);
            it.putExtra("isComment", false);
            activity.startActivity(it);
        }
    };

    private void initViews() {
        loadLayout = findViewById(R.id.load_layout);
        TextView emptyText = (TextView) loadLayout.findViewById(R.id.empty_text);
        emptyText.setText("Loading...");
        // The loading layout starts hidden; its text is later driven by onTextUpdated.
        loadLayout.setVisibility(View.GONE);
        contentImage = (ImageView) findViewById(R.id.content_image);
        locationIcon = (ImageView) findViewById(R.id.location);
        locationLayout = (LinearLayout) findViewById(R.id.location_layout);
        profilePic = (CircularImageView) findViewById(R.id.profilepic);
        dateText = (MyTextview) findViewById(R.id.date);
        timeText = (MyTextview) findViewById(R.id.time);
        profileName = (TextView) findViewById(R.id.profile_name);
        kmsText = (MyTextview) findViewById(R.id.kms);
        locationName = (MyTextview) findViewById(R.id.location_name);
        contentText = (MyTextview) findViewById(R.id.content_text);
        backLayout = (RelativeLayout) findViewById(R.id.backlayout);
        secondLayout = (LinearLayout) findViewById(R.id.secondlayout);
        imageFrame = (FrameLayout) findViewById(R.id.image_frame);
        contentImages = (LinearLayout) findViewById(R.id.llContentImages);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Opened from inside the app (100): just close. Otherwise a fresh dashboard task
                // replaces this one, so there is a screen to land on.
                if (fromSource == 100) {
                    finish();
                }else {
                    Intent notificationIntent = new Intent(AdminNotificationDetailedView.this, DashBoardActivity.class);
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(notificationIntent);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Same rule as the back row, with CLEAR_TOP added. NEW_TASK together with CLEAR_TASK
        // clears the whole task before the dashboard starts, so a notification-launched screen is
        // not left behind it.
        if (fromSource == 100) {
            super.onBackPressed();
        }else {
            Intent notificationIntent = new Intent(AdminNotificationDetailedView.this, DashBoardActivity.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(notificationIntent);
        }
    }

    /**
     * Color given to highlighted mentions in the post text.
     */
    String linkColor = "#3d91d1";

    private void populateViews() {

        // A negative count is rebuilt from the liked flag: liked 1 gives 1 and liked 0 gives 0,
        // while any other flag leaves the count negative.
        if (currentFeed.getLikeCount() < 0) {
            if (currentFeed.getLiked() == 1)
                currentFeed.setLikeCount(1);
            else if (currentFeed.getLiked() == 0)
                currentFeed.setLikeCount(0);
        }
        // Kept in a final local so the click listeners below keep this post even if currentFeed is
        // replaced later.
        final FeedPost feed = currentFeed;
        secondLayout.setTag(feed);
        // Blank or whitespace-only content hides the text view entirely.
        if (feed.getPostContent().trim().length() > 0) {
            contentText.setVisibility(View.VISIBLE);
            // Mentions are highlighted first, then web URLs are linked on the same view;
            // LinkMovementMethod lets taps on those spans reach them.
            linkBuilder = new MentionLinker();
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
            setLinkedText(linkColor, 0, feed.getPostContent());
            Linkify.addLinks(contentText, Linkify.WEB_URLS);
        } else {
            contentText.setVisibility(View.GONE);
            contentText.setText(feed.getPostContent());
        }
        // For the user's own post, the name, handle and picture come from saved preferences. The
        // name falls back to "You", and the feed's picture is used only when the saved picture URL
        // is blank.
        if (PrefUtils.getString(activity.getResources().getString(R.string.PREF_USER_ID), "").equalsIgnoreCase(feed.getUserId())) {
            profileName.setText(PrefUtils.getString(activity.getResources().getString(R.string.PREF_PROFILE_USER_NAME), "You"));
            locationName.setText("@" + PrefUtils.getString(activity.getResources().getString(R.string.PREF_PROFILE_UNIQUE_NAME), ""));

            if (!(PrefUtils.getString(activity.getResources().getString(R.string.PREF_PROFILE_PIC_URL), "")).trim().equalsIgnoreCase("")) {
                AppUtils.loadProfileImage(this, PrefUtils.getString(activity.getResources().getString(R.string.PREF_PROFILE_PIC_URL), ""), profilePic);
            } else {
                AppUtils.loadProfileImage(this, feed.getUserImagePath(), profilePic);
            }
        } else {
            profileName.setText(feed.getUserName());
            locationName.setText(feed.getAddress());
            AppUtils.loadProfileImage(this, feed.getUserImagePath(), profilePic);
        }
        Date date = null;
        // A time that doesn't match the API pattern is only printed; the date and time views keep
        // whatever text they had.
        try {
            date = apiDateFormat.parse(currentFeed.getPostTime());
            dateText.setText(dateFormat.format(date));
            timeText.setText(timeFormat.format(date));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The distance shown here is replaced by "No Map" further down when the post has no
        // location.
        kmsText.setText(AppUtils.formatDistance(feed.getDistance(), activity));
        // A single image without a counted image list: the main image gets weight 1 and the
        // thumbnail column weight 0, so the picture fills the whole row.
        if (feed.getPostImage().length() > 0 && feed.getImageCount() < 1) {
            imageFrame.setVisibility(View.VISIBLE);
            contentImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            AppUtils.loadImage(this, feed.getPostImage(), contentImage);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            contentImage.setLayoutParams(param);
            LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0);
            contentImages.setLayoutParams(param2);
        } else {
            imageFrame.setVisibility(View.GONE);
        }
        // Counted images use the feed's cached media list when it has one and fetch it otherwise.
        // The main image is cleared first so an earlier picture doesn't show while loading.
        if (feed.getImageCount() > 0) {
            imageFrame.setVisibility(View.VISIBLE);
            contentImage.setImageResource(0);
            if (feed.getMediaList() == null || feed.getMediaList().size() == 0) {
                loadPostImages(0, feed.getPostId(), contentImage, contentImages);
            } else {
                showPostImages(0, feed.getMediaList(), contentImage, contentImages);
            }
        } else if (feed.getPostImage().length() < 1)
            imageFrame.setVisibility(View.GONE);

        // A nonzero location flag turns the row into a link to the map screen, with the active
        // icon and color.
        if (feed.getUserLocation() != 0) {
            locationIcon.setBackgroundResource(R.drawable.ic_location_big);
            kmsText.setTextColor(ContextCompat.getColor(activity, R.color.app_bg_color));
            locationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YoYo.AnimationComposer animation = YoYo.with(com.daimajia.androidanimations.library.Techniques.StandUp);
                    animation.duration(700L);
                    animation.playOn(findViewById(R.id.location));
                    Intent intent = new Intent(activity, ShowPostOnMap.class);
                    // Coordinates are sent as one "latitude,longitude" string.
                    intent.putExtra("lat_long", currentFeed.getLatitude() + "," + currentFeed.getLongitude());
                    intent.putExtra("title", "Post Location");
                    activity.startActivity(intent);
                }
            });
        } else {
            locationIcon.setBackgroundResource(R.drawable.ic_location_big_unselected);
            kmsText.setTextColor(ContextCompat.getColor(activity, R.color.lightGray));
            kmsText.setText("No Map");
            // Without a location the listener is removed, so the row does nothing when tapped.
            locationLayout.setOnClickListener(null);
        }
        profilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProfile(feed);
            }
        });
        profileName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProfile(feed);
            }
        });

        // Opens the detail view at position 0; for multi-image posts showPostImages replaces this
        // listener with postClickListener, which reads the position from the tag.
        contentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(AdminNotificationDetailedView.this, PostDetailview.class);
                ArrayList<FeedPost> tempFeed = new ArrayList<>();
                tempFeed.add(feed);
                it.putParcelableArrayListExtra("Post", tempFeed);
                it.putExtra("position", 0);
                it.putExtra("isComment", false);
                activity.startActivity(it);
            }
        });


        findViewById(R.id.mywmptyView).setVisibility(View.GONE);
        if (feed.getVerifiedUser() == 1)
            findViewById(R.id.tick).setVisibility(View.VISIBLE);
        else  findViewById(R.id.tick).setVisibility(View.GONE);
        // Shows the edited marker only when the flag is exactly 1; onActivityResult sets it after
        // an edit.
        if (currentFeed.getPostEdited() ==1){
            findViewById(R.id.edited).setVisibility(View.VISIBLE);
        }
        else {
            findViewById(R.id.edited).setVisibility(View.GONE);
        }
        profileName.requestFocus();
    }

    /**
     * Opens the author's profile and records the author's id in ServiceConstants.cachedValue. The
     * branch depends on the runtime type of activity. In the ProfileActivity branch, nothing opens
     * when the author is the user or has the id already in cachedValue, so the same profile is not
     * opened again.
     */
    private void openProfile(FeedPost feed) {
        String userId;
        String myUserId = PrefUtils.getString(activity.getResources().getString(R.string.PREF_USER_ID), "");
        userId = feed.getUserId();
        // The dashboard branch differs from the last branch only in also sending an empty
        // "UniqueId".
        if (activity instanceof DashBoardActivity) {
            Intent intent = new Intent(activity, ProfileActivity.class);
            intent.putExtra("ProfileName", feed.getUserName());
            intent.putExtra("UserId", userId);
            intent.putExtra("UniqueId", "");
            intent.putExtra("ProfilePicUrl", feed.getUserImagePath());
            intent.putExtra("isBusinessUser", feed.getBusinessPost());
            intent.putExtra("isFromDashboard",true);
            ServiceConstants.cachedValue = feed.getUserId();
            activity.startActivity(intent);
        } else if (activity instanceof ProfileActivity) {
            if (!myUserId.equalsIgnoreCase(userId) && !ServiceConstants.cachedValue.equalsIgnoreCase(userId)) {
                Intent intent = new Intent(activity, ProfileActivity.class);
                intent.putExtra("ProfileName", feed.getUserName());
                intent.putExtra("UserId", userId);
                intent.putExtra("ProfilePicUrl", feed.getUserImagePath());
                intent.putExtra("isBusinessUser", feed.getBusinessPost());
                intent.putExtra("isFromDashboard",true);
                ServiceConstants.cachedValue = feed.getUserId();
                activity.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(activity, ProfileActivity.class);
            intent.putExtra("ProfileName", feed.getUserName());
            intent.putExtra("UserId", userId);
            intent.putExtra("ProfilePicUrl", feed.getUserImagePath());
            intent.putExtra("isBusinessUser", feed.getBusinessPost());
            intent.putExtra("isFromDashboard",true);
            ServiceConstants.cachedValue = feed.getUserId();
            activity.startActivity(intent);
        }
    }


    @Override
    public void onNameSelected(String name) {

    }

    @Override
    public void onUserSelected(String object) {
        Logger.debug("Response1", object);
        // An empty reply is treated as a network failure, and only the loading text changes.
        if (object.length() > 0) {
            try {
                JSONObject result = new JSONObject(object);
                // Only message id 1 counts as success. The first item of the result set becomes
                // the feed and later items are ignored, while an empty set leaves the screen as it
                // was.
                int message = result.getInt(getResources().getString(R.string.PARAM_MESSAGE_ID));
                if (message == 1) {
                    JSONArray array = result.getJSONArray(getResources().getString(R.string.PARAM_FEEDS_RESULTSET));
                    if (array != null && array.length() > 0) {
                        currentFeed = FeedPost.fromJson(array.getJSONObject(0), this);
                        populateViews();
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON shows an alert and closes the screen.
                AppUtils.showCrotonMessage(this, getResources().getString(R.string.crouton_error_while_getting_poats), CroutonStyle.ALERT, true);
                finish();
                e.printStackTrace();
            }
        } else {
            TextView emptyText = (TextView) findViewById(R.id.empty_text);
            emptyText.setText("Unstable network, please try again later.");
        }
    }

    @Override
    public void onUserUpdated(String userID, int variable) {

    }

    @Override
    public void onTextUpdated(CharSequence variable) {
        // Shows the request's progress text inside the loading layout.
        AppUtils.showLoadingMessage(variable, this, loadLayout, false);
    }

    /**
     * Builds the mention-highlighted text with the given color, the id passed through, and the
     * user id text size as whole pixels. SPANNABLE stores the text as a Spannable, so spans added
     * afterwards attach to the same text.
     */
    public void setLinkedText(String color, int id, String text) {

        contentText.setText(linkBuilder.highlightMentions(text, this, id, color,
                        (int) getResources().getDimension(R.dimen.userIdTextsize), null),
                TextView.BufferType.SPANNABLE);
    }



    private void loadPostImages(int position, String postId, ImageView contentImage, LinearLayout contentImages) {
        // Fetches the post's image paths; status 0 is the only case handled. The parsed list is
        // saved on currentFeed, so the next populateViews call shows it without a new request.
        // Parse errors are only printed, and an empty result set changes nothing, leaving the main
        // image cleared.
        MyApplication.getApiService().getPostImagesPath(postId).enqueue(new ApiCallback(new ResultListener() {
            @Override
            public void onResult(String object, int status, Throwable error) {
                if (status == 0) {
                    try {
                        JSONObject object1 = new JSONObject(object);
                        if (object1.getJSONArray("resultSet").length() > 0) {
                            List<PostImage> postImagesList = new Gson().fromJson(object1.getJSONArray("resultSet").toString(),
                                    new com.google.gson.reflect.TypeToken<ArrayList<PostImage>>() { }.getType());
                            // The list is cached on whatever post currentFeed holds when the reply
                            // arrives.
                            currentFeed.setMediaList(postImagesList);

                            showPostImages(position, postImagesList, contentImage, contentImages);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }, null, false, activity, ""));
    }

    /**
     * Lays out up to three images: the first in contentImage and the next two in the side column,
     * plus a "+n" counter for any beyond three. The position is set as the tag on all three views
     * for postClickListener.
     */
    private void showPostImages(int position, List<PostImage> postImageList, ImageView contentImage, LinearLayout contentImages) {

        ImageView content_image2 = (ImageView) contentImages.findViewById(R.id.content_image2);
        ImageView content_image3 = (ImageView) contentImages.findViewById(R.id.content_image3);
        TextView tvImgCount = (TextView) contentImages.findViewById(R.id.tvImgCount);

        if (postImageList != null && postImageList.size() > 0) {
            contentImage.setTag(position);
            content_image2.setTag(position);
            content_image3.setTag(position);
            contentImage.setOnClickListener(postClickListener);
            content_image2.setOnClickListener(postClickListener);
            content_image3.setOnClickListener(postClickListener);
            // The counter counts images past the three on screen, e.g. 5 images give "+2"; with 3
            // or fewer it is hidden.
            if (postImageList.size() > 3) {
                tvImgCount.setText("+" + (postImageList.size() - 3));
            } else {
                tvImgCount.setVisibility(View.GONE);
            }
            // One image needs no side column.
            if (postImageList.size() == 1)
                contentImages.setVisibility(View.GONE);

            if (postImageList.get(0) != null) {
                AppUtils.loadImage(activity, postImageList.get(0).getImagePath(), contentImage);
            }
            if (postImageList.size() > 1) {
                if (postImageList.get(1) != null) {
                    AppUtils.loadImage(activity, postImageList.get(1).getImagePath(), content_image2);
                }
            }

            // A third image goes into the lower slot of the side column.
            if (postImageList.size() > 2) {
                if (postImageList.get(0) != null) {
                    AppUtils.loadImage(activity, postImageList.get(2).getImagePath(), content_image3);
                }
            }
            // One image: the main image takes all the width and the column gets weight 0.
            if (postImageList.size() == 1) {
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                contentImage.setLayoutParams(param);
                LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0);
                contentImages.setLayoutParams(param2);
            } else if (postImageList.size() == 2) {
                LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.5f);
                param1.setMargins(1, 1, 5, 1);
                contentImage.setLayoutParams(param1);
                LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.5f);
                param2.setMargins(5, 1, 1, 1);
                contentImages.setLayoutParams(param2);
                LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                content_image2.setLayoutParams(param3);
            } else if (postImageList.size() > 2) {
                LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.35f);
                param1.setMargins(5, 1, 1, 1);
                contentImages.setLayoutParams(param1);
                LinearLayout.LayoutParams param4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
                content_image2.setLayoutParams(param4);
                LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.65f);
                param3.setMargins(1, 1, 5, 1);
                contentImage.setLayoutParams(param3);
            }
        } else {
            // A null or empty list hides the side column.
            contentImages.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result for the post on screen (post_id matched ignoring case) updates its text and
        // marks it edited. The screen then re-renders and passes the same data on as its own
        // result, so the screen that opened it can update too.
        if (resultCode == Activity.RESULT_OK) {
            if (currentFeed!= null && currentFeed.getPostId().equalsIgnoreCase(data.getStringExtra("post_id"))){

                    currentFeed.setPostContent(data.getStringExtra("content"));
                    currentFeed.setPostEdited(1);
                    populateViews();
                    setResult(Activity.RESULT_OK, data);
            }
        }
    }
}
