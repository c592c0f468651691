/*
 * Binds a list of FeedPost objects to feed rows and keeps like, favorite and comment state in step
 * between that list, the server and other feed screens. getView inflates or recycles a row, clamps
 * its like count, fills text, images and counters, and wires click handlers that open detail,
 * profile, map, comments and menu screens. A like toggle changes the post in place before its
 * request is sent, and pendingAction tells onUserUpdated what kind of reply to expect. Other
 * screens receive this adapter through static listener fields. They report back through the
 * listener methods, which edit the shared posts list, redraw and fan the change out through static
 * screen instances.
 */
package com.beltavia.localwire.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beltavia.localwire.R;
import com.beltavia.localwire.activity.CommentsActivity;
import com.beltavia.localwire.activity.DetailedPostActivity;
import com.beltavia.localwire.activity.PostDetailview;
import com.beltavia.localwire.activity.ProfileActivity;
import com.beltavia.localwire.activity.ShowPostOnMap;
import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.commonoperations.BadgeCacheManager;
import com.beltavia.localwire.commonoperations.PostAdapterOperations;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.database.PeopleDbHelper;
import com.beltavia.localwire.fragments.CommentsFragment;
import com.beltavia.localwire.fragments.OnPostSelectedListener;
import com.beltavia.localwire.fragments.ProfilePostsFragment;
import com.beltavia.localwire.fragments.home.BusinessLocationTab;
import com.beltavia.localwire.fragments.home.CurrentLocationTab;
import com.beltavia.localwire.fragments.home.DesiredLocationTab;
import com.beltavia.localwire.fragments.home.FavPostsFragment;
import com.beltavia.localwire.fragments.home.FollwingPosts;
import com.beltavia.localwire.libs.circleimageview.CircularImageView;
import com.beltavia.localwire.listeners.ConnectionListener;
import com.beltavia.localwire.listeners.UserEventListener;
import com.beltavia.localwire.model.FeedPost;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.ppltagging.MentionHighlighter;
import com.beltavia.localwire.services.ApiRequestHelper;
import com.beltavia.localwire.services.ServiceConstants;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.Logger;
import com.beltavia.localwire.utils.NetworkUtils;
import com.beltavia.localwire.utils.NumberFormatter;

import com.daimajia.androidanimations.library.YoYo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * getCount and getItem are overridden to read the posts field, so that list is the one source of
 * rows.
 */
public class PostListAdapter extends ArrayAdapter<FeedPost>
        implements UserEventListener, ConnectionListener {
    private LayoutInflater inflater = null;
    Activity activity = null;
    /**
     * Set to -1 when a like request starts. onUserUpdated treats -1 as a like reply and 1 as a
     * favorite reply, and resets any other value to 0.
     */
    int pendingAction = 0;
    /**
     * Parameter names for the like request, in the same order as the values built in the checkbox
     * listener: user id, session token, post id, then "1" to like or "0" to unlike.
     */
    String likeRequestKeys[] = { "user_id", "session_id", "post_id", "option" };
    private final String feedTag;
    /**
     * Shared with the caller and with FeedMenuCallback; every position passed to the listener
     * methods indexes into this list.
     */
    ArrayList<FeedPost> posts;
    private final PeopleDbHelper localStore;
    private MentionHighlighter taggingHelper;
    /**
     * FeedMenuCallback trims this and compares it with "FavPostsFragment" to decide whether an
     * unfavorited post forces a redraw.
     */
    String sourceScreen;
    /**
     * Reused on every bind; each row parses and formats through these same instances.
     */
    SimpleDateFormat serverDateFormat, timeFormat, dateFormat;

    public PostListAdapter(Activity activity, ArrayList<FeedPost> posts, String sourceScreen, String feedTag, OnPostSelectedListener listener) {
        super(activity, R.layout.post_layout, posts);
        localStore = new PeopleDbHelper(activity);
        this.sourceScreen = sourceScreen;
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.posts = posts;
        TimeZone utc = TimeZone.getTimeZone("UTC");
        serverDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        timeFormat = new SimpleDateFormat("h:mm a");
        dateFormat = new SimpleDateFormat("MMM dd,yyyy");
        // Server times are read as UTC and shown in the device zone; for example 18:30 UTC shows
        // as "12:00 AM" in a UTC+5:30 zone.
        serverDateFormat.setTimeZone(utc);
        timeFormat.setTimeZone(TimeZone.getDefault());
        dateFormat.setTimeZone(TimeZone.getDefault());
        // Mention highlighting is tied to this feed tag and is used by setUserIdText for post
        // text.
        taggingHelper = new MentionHighlighter(feedTag);
        this.feedTag = feedTag;

    }

    /**
     * The clicked view must carry its FeedPost as its tag; getView sets that tag on the three
     * views that call this. The post travels as a parcelable, with its time and position as
     * extras.
     */
    private void openPostDetail(View v, int position) {
        Intent intent = new Intent(activity, DetailedPostActivity.class);
        Bundle mBundle = new Bundle();
        Logger.d("Post time", ((FeedPost) v.getTag()).getPostTime());
        mBundle.putParcelable("feed", (FeedPost) v.getTag());
        intent.putExtras(mBundle);
        intent.putExtra("time", ((FeedPost) v.getTag()).getPostTime());
        intent.putExtra("position", position);
        // Set before the launch so the detail screen can reach this adapter as soon as it starts.
        DetailedPostActivity.postEventListener = this;
        activity.startActivityForResult(intent, 124);

    }

    /**
     * Before starting the profile screen, this also writes the user id into
     * ServiceConstants.cachedValue, a static field read outside this adapter.
     */
    private void openProfile(FeedPost feedPost) {
        String userId = feedPost.getUserId();
        Intent intent = new Intent(activity, ProfileActivity.class);
        intent.putExtra("ProfileName", feedPost.getUserName());
        intent.putExtra("UserId", userId);
        intent.putExtra("ProfilePicUrl", feedPost.getUserImagePath());
        intent.putExtra("isBusinessUser", feedPost.getBusinessPost());
        intent.putExtra("isFromDashboard", true);
        ServiceConstants.cachedValue = feedPost.getUserId();
        activity.startActivity(intent);
    }

    // Tells every open feed screen that the post was deleted.
    final void broadcastPostDeleted(String postId) {
        // A screen whose static instance is null is skipped; the screens after it are still told.
        Intent intent = new Intent();
        intent.putExtra("DeletedPostId", postId);
        // All six calls share one try. An exception thrown by one screen's handler skips the
        // screens listed after it and is only printed.
        try {
            if (CurrentLocationTab.activeInstance != null) CurrentLocationTab.activeInstance.onIntentResult(intent);
            if (BusinessLocationTab.instance != null) BusinessLocationTab.instance.onIntentResult(intent);
            if (FollwingPosts.activeInstance != null) FollwingPosts.activeInstance.onIntentResult(intent);
            if (DesiredLocationTab.instance != null) DesiredLocationTab.instance.onIntentResult(intent);
            if (ProfilePostsFragment.currentInstance != null) ProfilePostsFragment.currentInstance.onIntentResult(intent);
            if (FavPostsFragment.current != null) FavPostsFragment.current.onIntentResult(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fans a favorite change out through onIntentStarted, with extras PostId and isFav. It uses
     * the same screen order, null-skipping and single try as the delete broadcast.
     */
    final void broadcastFavChanged(String postId, boolean isFav) {
        Intent intent = new Intent();
        intent.putExtra("PostId", postId);
        intent.putExtra("isFav", isFav);
        try {
            if (CurrentLocationTab.activeInstance != null) CurrentLocationTab.activeInstance.onIntentStarted(intent);
            if (BusinessLocationTab.instance != null) BusinessLocationTab.instance.onIntentStarted(intent);
            if (FollwingPosts.activeInstance != null) FollwingPosts.activeInstance.onIntentStarted(intent);
            if (DesiredLocationTab.instance != null) DesiredLocationTab.instance.onIntentStarted(intent);
            if (ProfilePostsFragment.currentInstance != null) ProfilePostsFragment.currentInstance.onIntentStarted(intent);
            if (FavPostsFragment.current != null) FavPostsFragment.current.onIntentStarted(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same fan-out through onShareIntent; a screen with a null instance is skipped and the
     * screens that follow it are still told.
     */
    private void broadcastLikeChanged(String postId, boolean isLiked) {
        Intent intent = new Intent();
        intent.putExtra("PostId", postId);
        intent.putExtra("isLiked", isLiked);
        try {
            if (CurrentLocationTab.activeInstance != null) CurrentLocationTab.activeInstance.onShareIntent(intent);
            if (BusinessLocationTab.instance != null) BusinessLocationTab.instance.onShareIntent(intent);
            if (FollwingPosts.activeInstance != null) FollwingPosts.activeInstance.onShareIntent(intent);
            if (DesiredLocationTab.instance != null) DesiredLocationTab.instance.onShareIntent(intent);
            if (ProfilePostsFragment.currentInstance != null) ProfilePostsFragment.currentInstance.onShareIntent(intent);
            if (FavPostsFragment.current != null) FavPostsFragment.current.onShareIntent(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a like change reported from the detail screen; position must still index the same
     * post, and the log line runs only inside the size check.
     */
    @Override
    public void onPeerStateChanged(boolean liked, int position) {
        int count;
        if (posts != null && posts.size() > 0) {
            if (liked) {
                // The count moves by one from its current value without looking at the existing
                // liked flag; for example 4 becomes 5 and liked becomes 1.
                count = posts.get(position).getLikeCount() + 1;
                posts.get(position).setLikeCount(count);
                posts.get(position).setLiked(1);
                notifyDataSetChanged();

                broadcastLikeChanged(posts.get(position).getPostId(), liked);

            } else {
                // Unliking at count 0 stores -1; the next getView clamps it back to 0 because
                // liked is then 0.
                count = posts.get(position).getLikeCount() - 1;
                posts.get(position).setLikeCount(count);
                posts.get(position).setLiked(0);
                notifyDataSetChanged();
                broadcastLikeChanged(posts.get(position).getPostId(), liked);
            }
            Logger.d(liked + "", posts.get(position).getLikeCount() + "");
        }
    }

    @Override
    public void onUserUpdated(String status, int position) {
        int count = 0;
        if (position > -1) {
            if (pendingAction == -1) {
                if (status.length() > 0) {
                    // liked already holds the toggled value from the checkbox listener, so it is
                    // broadcast as is: 0 as unliked, anything else as liked.
                    if (posts.get(position).getLiked() == 0) {
                        broadcastLikeChanged(posts.get(position).getPostId(), false);
                    } else
                        broadcastLikeChanged(posts.get(position).getPostId(), true);
                } else {
                    // Reverses the checkbox listener's change. A post left at liked 0 with count 3
                    // goes back to liked 1 with count 4, and liked 1 with count 5 goes back to
                    // liked 0 with count 4.
                    if (posts.get(position).getLiked() == 0) {
                        count = posts.get(position).getLikeCount() + 1;
                        posts.get(position).setLikeCount(count);
                        posts.get(position).setLiked(1);
                    } else {
                        count = posts.get(position).getLikeCount() - 1;
                        posts.get(position).setLikeCount(count);
                        posts.get(position).setLiked(0);
                    }
                    notifyDataSetChanged();
                }
            } else if (pendingAction == 1) {
                // Favorite replies follow the like handling, but a revert only flips the flag,
                // since there is no count to fix.
                if (status.length() > 0) {
                    if (posts.get(position).getFavorite() == 0) {
                        broadcastFavChanged(posts.get(position).getPostId(), false);
                    } else
                        broadcastFavChanged(posts.get(position).getPostId(), true);

                } else {
                    if (posts.get(position).getFavorite() == 0) {
                        posts.get(position).setFavorite(1);
                    } else {
                        posts.get(position).setFavorite(0);
                    }
                    notifyDataSetChanged();
                }
            } else {
                pendingAction = 0;
            }
        }
    }

    @Override
    public int getCount() {
        // The row count is the current size of the shared list, so edits made by the listener
        // methods show on the next notifyDataSetChanged.
        return posts.size();
    }

    @Override
    public FeedPost getItem(int position) {
        return posts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a post's id changes when posts before it are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        final View currentView;
        // A new row caches its child views in a ViewHolder stored as the row's tag, and a recycled
        // row reads them back instead of searching again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.post_layout_new, null);
            holder.contentImage = (ImageView) convertView.findViewById(R.id.content_image);
            holder.locationIcon = (ImageView) convertView.findViewById(R.id.location);
            holder.locationLayout = (LinearLayout) convertView.findViewById(R.id.location_layout);
            holder.profilePic = (CircularImageView) convertView.findViewById(R.id.profilepic);
            holder.dateText = (MyTextview) convertView.findViewById(R.id.date);
            holder.timeText = (MyTextview) convertView.findViewById(R.id.time);
            holder.profileName = (TextView) convertView.findViewById(R.id.profile_name);
            holder.distanceText = (MyTextview) convertView.findViewById(R.id.kms);
            holder.locationName = (MyTextview) convertView.findViewById(R.id.location_name);
            holder.contentText = (MyTextview) convertView.findViewById(R.id.content_text);
            holder.peopleSawText = (MyTextview) convertView.findViewById(R.id.tv_posts);
            holder.likeBox = (CheckBox) convertView.findViewById(R.id.like);
            holder.likeCountText = convertView.findViewById(R.id.likecount);
            holder.commentIcon = (ImageView) convertView.findViewById(R.id.comment);
            holder.tickIcon = (ImageView) convertView.findViewById(R.id.tick);
            holder.commentCountText = (MyTextview) convertView.findViewById(R.id.commentcount);
            holder.favoriteIcon = (ImageView) convertView.findViewById(R.id.favorite);
            holder.shareLayout = (LinearLayout) convertView.findViewById(R.id.llShare);
            holder.secondLayout = (LinearLayout) convertView.findViewById(R.id.secondlayout);
            holder.thirdLayout = (LinearLayout) convertView.findViewById(R.id.thirdlayout);
            holder.imageFrame = (FrameLayout) convertView.findViewById(R.id.image_frame);
            holder.menuLayout = (RelativeLayout) convertView.findViewById(R.id.menu);
            holder.menuButton = (Button) convertView.findViewById(R.id.menu_icon);
            holder.commentClickLayout = (RelativeLayout) convertView.findViewById(R.id.comment_click);
            holder.contentImagesLayout = (LinearLayout) convertView.findViewById(R.id.llContentImages);
            holder.connectButton = (Button) convertView.findViewById(R.id.connect);
            holder.firstRow = (LinearLayout) convertView.findViewById(R.id.ll1);
            holder.secondRow = (LinearLayout) convertView.findViewById(R.id.ll2);
            holder.likesCountView = convertView.findViewById(R.id.tvLikesCount);
            holder.commentsCountView = convertView.findViewById(R.id.tvCommentsCount);
            holder.sharesCountView = convertView.findViewById(R.id.tvShareCount);
            currentView = convertView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            currentView = convertView;
        }
        // A final copy of the holder so the listeners created below can capture it.
        final ViewHolder bound = holder;

        // A negative count from the server is clamped to match the liked flag.
        if (posts.get(position).getLikeCount() < 0
                && posts.get(position).getLiked() == 1)
            posts.get(position).setLikeCount(1);
        else if (posts.get(position).getLikeCount() < 0
                && posts.get(position).getLiked() == 0)
            posts.get(position).setLikeCount(0);

        final FeedPost post = posts.get(position);
        // Each part that opens the detail screen carries the post as its tag, and openPostDetail
        // reads it back from the clicked view.
        bound.secondLayout.setTag(post);
        bound.thirdLayout.setTag(post);
        bound.contentText.setTag(post);

        // Non-blank text goes through the mention highlighter. Blank text hides the view but still
        // overwrites the text left by a recycled row.
        if (post.getPostContent().trim().length() > 0) {
            bound.contentText.setVisibility(View.VISIBLE);
            setUserIdText(bound.contentText, 0, post.getPostContent());
        } else {
            bound.contentText.setVisibility(View.GONE);
            bound.contentText.setText(post.getPostContent());
        }
        // The edited marker is looked up by id on every bind, because the holder has no field for
        // it.
        if (post.getPostEdited() == 1) {
            currentView.findViewById(R.id.edited).setVisibility(View.VISIBLE);
        } else {
            currentView.findViewById(R.id.edited).setVisibility(View.GONE);
        }
        BadgeCacheManager.getInstance().setBadgeIcon(activity, post.getVerifiedUser(), bound.tickIcon);
        // For the signed-in user's own posts, the profile picture saved in preferences wins; the
        // post's image path is used only when that preference is blank. Other authors always use
        // the post's image path.
        if (PrefUtils.getString(activity.getResources().
                getString(R.string.PREF_USER_ID), "").equalsIgnoreCase(post.getUserId()))

        {
            bound.profileName.setText(post.getUserName());
            // The subtitle is the tagline, or the address when the tagline is null or empty.
            bound.locationName.setText(TextUtils.isEmpty(post.getUserTagline()) ? post.getAddress() : post.getUserTagline());

            if (!PrefUtils.getString(activity.getResources().getString(R.string.PREF_PROFILE_PIC_URL), "").trim().equalsIgnoreCase("")) {
                AppUtils.loadProfileImage(activity, PrefUtils.getString(activity.getResources().
                        getString(R.string.PREF_PROFILE_PIC_URL), ""), bound.profilePic);
            } else
                AppUtils.loadProfileImage(activity, post.getUserImagePath(), bound.profilePic);

        } else
        {
            bound.profileName.setText(post.getUserName());
            bound.locationName.setText(TextUtils.isEmpty(post.getUserTagline()) ? post.getAddress() : post.getUserTagline());
            AppUtils.loadProfileImage(activity, post.getUserImagePath(), bound.profilePic);
        }
        // An unparseable time is only printed, which leaves the date and time of the row's
        // previous post on screen.
        try {
            Date date = serverDateFormat.parse(post.getPostTime());
            bound.dateText.setText(dateFormat.format(date));
            bound.timeText.setText(timeFormat.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A count of 0 or less shows nothing, 1 shows "1 Like", 2 to 999 show the number with
        // "Likes", and 1000 or more show "999+ Likes".
        if (post.getLikeCount() <= 0)
            bound.likesCountView.setText("");
        else if (post.getLikeCount() > 999)
            bound.likesCountView.setText("999+ Likes");
        else if (post.getLikeCount() == 1)
            bound.likesCountView.setText(String.format("%d", post.getLikeCount()) + " Like");
        else
            bound.likesCountView.setText(String.format("%d", post.getLikeCount()) + " Likes");

        // Comment counts follow the same ranges: nothing, singular, plural, or "999+ Comments"
        // above 999.
        if (post.getCommentCount() <= 0)
            bound.commentsCountView.setText("");
        else if (post.getCommentCount() > 999)
            bound.commentsCountView.setText("999+ Comments");
        else if (post.getCommentCount() == 1)
            bound.commentsCountView.setText(String.format("%d", post.getCommentCount()) + " Comment");
        else
            bound.commentsCountView.setText(String.format("%d", post.getCommentCount()) + " Comments");
        // Only the first row gets a 10-pixel top margin. Both cases set the margin because
        // recycled rows keep the last value.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bound.secondLayout.getLayoutParams();
        if (position == 0)
            params.setMargins(0, 10, 0, 0);
        else
            params.setMargins(0, 0, 0, 0);

        bound.distanceText.setText(AppUtils.formatDistance(post.getDistance(), activity));
        // A new PostAdapterOperations is built on each bind, tied to this row's thirdLayout and
        // post. Whenever its first callback fires, it makes this adapter PostDetailview's update
        // listener.
        PostAdapterOperations operations = new PostAdapterOperations(activity, bound.thirdLayout, post, posts,
                (result, success) -> PostDetailview.updateListener = this, text -> {
                }, true);
        operations.bindHashTagClicks(activity, feedTag, (result, success) -> {
        });
        // Connect shows only when all three hold: the post is not enabled, its author is not
        // blocked in the local store, and the post is not the signed-in user's own.
        if (!post.getEnabled() && !operations.isUserBlocked(localStore, post.getUserId()) && !PrefUtils.getString(activity.getResources().
                getString(R.string.PREF_USER_ID), "").equalsIgnoreCase(post.getUserId())) {
            bound.connectButton.setVisibility(View.VISIBLE);
            bound.connectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends "1" to followUser. On success the post is marked enabled and the
                    // button hidden; on failure nothing changes.
                    operations.followUser(activity, post.getUserId(), "1", new ResultCallback() {
                        @Override
                        public void onResult(Object result, boolean success) {
                            if (success) {
                                post.setEnabled(true);
                                bound.connectButton.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            });
        } else
            bound.connectButton.setVisibility(View.GONE);


        operations.bindMedia(post, position);

        // A non-zero user location turns on the map control and tints the distance. Zero shows "No
        // Map" and clears any click handler left by a recycled row.
        if (post.getUserLocation() != 0) {
            bound.locationIcon.setBackgroundResource(R.drawable.ic_location_big);
            bound.distanceText.setTextColor(ContextCompat.getColor(activity, R.color.app_bg_color));
            bound.locationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YoYo.AnimationComposer animation = YoYo.with(com.daimajia.androidanimations.library.Techniques.StandUp);
                    animation.duration(700L);
                    animation.playOn(currentView.findViewById(R.id.location));
                    Intent intent = new Intent(activity, ShowPostOnMap.class);
                    // Reads the post by position when clicked, so it uses the list as it is at
                    // that moment.
                    intent.putExtra("lat_long", posts.get(position).getLatitude() +
                            "," +
                            posts.get(position).getLongitude());
                    intent.putExtra("title", "Post Location");
                    activity.startActivity(intent);
                }
            });
        } else {
            bound.locationIcon.setBackgroundResource(R.drawable.ic_location_big_unselected);
            bound.distanceText.setTextColor(ContextCompat.getColor(activity, R.color.lightGray));
            bound.distanceText.setText("No Map");
            bound.locationLayout.setOnClickListener(null);

        }
        // The old listener is removed before setChecked, so restoring the saved state does not
        // send a like request or trigger a recycled row's handler.
        bound.likeBox.setOnCheckedChangeListener(null);
        // A liked value other than 0 or 1 leaves the checkbox state and color from the recycled
        // row.
        if (post.getLiked() == 0) {
            bound.likeBox.setChecked(false);

            bound.likeCountText.setTextColor(ContextCompat.getColor(activity, R.color.black));

        } else if (post.getLiked() == 1) {
            bound.likeBox.setChecked(true);
            bound.likeCountText.setTextColor(ContextCompat.getColor(activity, R.color.app_bg_color));

        }
        // A toggle updates the count text, color and post before the request is sent.
        // pendingAction is set to -1 first so that onUserUpdated knows the reply belongs to a
        // like.
        bound.likeBox.setOnCheckedChangeListener((buttonView, isChecked) -> {

            int count = 0;
            pendingAction = -1;
            YoYo.AnimationComposer animation = YoYo.with(com.daimajia.androidanimations.library.Techniques.StandUp);
            animation.duration(700L);
            animation.playOn(currentView.findViewById(R.id.like));
            String[] requestContent;
            if (isChecked) {
                // For example 9 becomes 10 and shows "10 Likes", and 999 becomes 1000 and shows
                // "999+ Likes".
                count = posts.get(position).getLikeCount() + 1;
                if (count == 0)
                    ((MyTextview) currentView.findViewById(R.id.tvLikesCount)).setText("");
                else if (count > 999)
                    ((MyTextview) currentView.findViewById(R.id.tvLikesCount)).setText("999+ Likes");
                else if (count == 1)
                    ((MyTextview) currentView.findViewById(R.id.tvLikesCount)).setText(count + " Like");
                else
                    ((MyTextview) currentView.findViewById(R.id.tvLikesCount)).setText(count + " Likes");
                ((MyTextview) currentView.findViewById(R.id.likecount)).setTextColor(ContextCompat.getColor(activity, R.color.app_bg_color));
                posts.get(position).setLikeCount(count);
                posts.get(position).setLiked(1);
                requestContent = new String[]{
                        PrefUtils.getString(activity.getResources().getString(R.string.PREF_USER_ID), ""),
                        PrefUtils.getString(activity.getResources().getString(R.string.PREF_SESSION_TOKEN), ""),
                        posts.get(position).getPostId(), "1",
                };

            } else {
                count = posts.get(position).getLikeCount() - 1;
                // At count 0 an unlike leaves the post and text unchanged, but option "0" is still
                // sent.
                if (count >= 0) {
                    if (count == 0)
                        ((MyTextview) currentView.findViewById(R.id.tvLikesCount)).setText("");
                    else if (count > 999)
                        ((MyTextview) currentView.findViewById(R.id.tvLikesCount)).setText("999+ Likes");
                    else if (count == 1)
                        ((MyTextview) currentView.findViewById(R.id.tvLikesCount)).setText(count + " Like");
                    else
                        ((MyTextview) currentView.findViewById(R.id.tvLikesCount)).setText(count + " Likes");
                    ((MyTextview) currentView.findViewById(R.id.likecount)).setTextColor(ContextCompat.getColor(activity, R.color.black));
                    posts.get(position).setLikeCount(count);
                    posts.get(position).setLiked(0);
                }
                requestContent = new String[]{
                        PrefUtils.getString(activity.getResources().getString(R.string.PREF_USER_ID), ""),
                        PrefUtils.getString(activity.getResources().getString(R.string.PREF_SESSION_TOKEN), ""),
                        posts.get(position).getPostId(), "0"
                };
            }
            // With no network, no request is sent and the local change stays as it is.
            if (NetworkUtils.isNetworkAvailable(activity)) {
                // This adapter and the row's position are passed as the reply target.
                new ApiRequestHelper().postRequest(activity, "https://feedapp.example/app/api/addDeleteLikes?"
                        , likeRequestKeys, requestContent, PostListAdapter.this, position);
            }
        });
        // A commented value other than 0 or 1 keeps the recycled row's icon and color.
        if (post.getCommented() == 0) {
            bound.commentIcon.setBackgroundResource(R.drawable.ic_comments_icon);
            bound.commentCountText.setTextColor(ContextCompat.getColor(activity, R.color.black));
        } else if (post.getCommented() == 1) {
            bound.commentIcon.setBackgroundResource(R.drawable.ic_comments_active_icon);
            bound.commentCountText.setTextColor(ContextCompat.getColor(activity, R.color.app_bg_color));
        }

        // Starts the comments screen with the post's ids and counts, then sets this adapter as
        // CommentsFragment's static listener.
        bound.commentClickLayout
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YoYo.AnimationComposer animation = YoYo.with(com.daimajia.androidanimations.library.Techniques.StandUp);
                        animation.duration(700L);
                        animation.playOn(currentView.findViewById(R.id.comment));
                        Intent intent = new Intent(activity, CommentsActivity.class);
                        intent.putExtra("post_id", posts.get(position).getPostId());
                        intent.putExtra("user_id", posts.get(position).getUserId());
                        intent.putExtra("position", position);
                        intent.putExtra("LikeCount", posts.get(position).getLikeCount());
                        intent.putExtra("CommentCount", posts.get(position).getCommentCount());
                        intent.putExtra("uid", posts.get(position).getAddress());
                        intent.putExtra("image", posts.get(position).getUserImagePath());
                        intent.putExtra("name", posts.get(position).getUserName());
                        activity.startActivity(intent);
                        CommentsFragment.connectionListener = PostListAdapter.this;

                    }
                });

        bound.shareLayout
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YoYo.AnimationComposer animation = YoYo.with(com.daimajia.androidanimations.library.Techniques.StandUp);
                        animation.duration(700L);
                        animation.playOn(bound.favoriteIcon);

                        // An image-or-video value of 2 is treated as a video; the raw value is
                        // passed along as well.
                        boolean isVideo = post.getImageOrVideo() == 2;
                        AppUtils.sharePost(activity, post.getPostContent(),
                                post.getPostUrlId(), isVideo, post.getImageOrVideo(), bound.firstRow, bound.secondRow, null);


                    }
                });
        // The profile picture and the name both open the author's profile.
        bound.profilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("Clicked", "ProfilePic");
                openProfile(post);

            }
        });
        bound.profileName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProfile(post);

            }
        });
        bound.contentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the media viewer with a one-post list and the position, after setting this
                // adapter as PostDetailview's static update listener.
                Intent intent = new Intent(activity, PostDetailview.class);
                ArrayList<FeedPost> posts1 = new ArrayList<>();
                posts1.add(post);
                intent.putParcelableArrayListExtra("Post", posts1);
                intent.putExtra("position", position);
                PostDetailview.updateListener = PostListAdapter.this;
                activity.startActivity(intent);
            }
        });
        // A new menu listener on each bind captures this row's post and position for the dialog
        // and its callback.
        bound.menuLayout.setOnClickListener(new FeedMenuClickListener(PostListAdapter.this,post,position));

        // The second layout, third layout and text all open the detail screen, and each reads the
        // post from its own tag.
        bound.secondLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPostDetail(v, position);
            }
        });
        bound.thirdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPostDetail(v, position);
            }
        });
        bound.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPostDetail(v, position);
            }
        });

        // Reach is shown only to the post's owner.
        if (post.getUserId().equalsIgnoreCase(PrefUtils.getString(activity.getResources()
                .getString(R.string.PREF_USER_ID), ""))) {
            try {
                bound.peopleSawText.setVisibility(View.VISIBLE);
                // Reach is a string. A non-number falls into the catch and hides the line. 9 or
                // less is hidden, 10 to 9998 show the plain number, and 9999 or more go through
                // NumberFormatter.
                int reachCount = Integer.parseInt(post.getPostReach());
                if (reachCount >= 9999)
                    bound.peopleSawText.setText(NumberFormatter.getInstance().format(reachCount, 0) + " People saw this post");
                else if (reachCount > 9)
                    bound.peopleSawText.setText(reachCount + " People saw this post");
                else
                    bound.peopleSawText.setVisibility(View.GONE);
            } catch (Exception ex) {
                bound.peopleSawText.setVisibility(View.GONE);
            }
        } else
            bound.peopleSawText.setVisibility(View.GONE);

        return convertView;
    }

    @Override
    public void onSyncChanged(boolean status,int position) {
        if (posts != null && posts.size() > 0) {
            if (status) {
                posts.get(position).setFavorite(1);
                notifyDataSetChanged();
                broadcastFavChanged(posts.get(position).getPostId(), status);
            } else {
                posts.get(position).setFavorite(0);
                broadcastFavChanged(posts.get(position).getPostId(), status);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Highlights mentions at a size from the userIdTextsize dimension, cut to whole pixels by the
     * int cast, and sets the text as spannable.
     */
    public void setUserIdText(TextView view, int position, String status) {

        view.setText(taggingHelper.highlightNames(status, position,
                (int) activity.getResources().getDimension(R.dimen.userIdTextsize)),
                TextView.BufferType.SPANNABLE);

    }

    @Override
    public void onUserSelected(String userId) {

    }

    @Override
    public void onStatusUpdated(boolean status, int position, boolean isDeleted) {
        int count = 0;

        if (posts != null && posts.size() > 0) {
            if (status) {
                count = posts.get(position).getCommentCount() + 1;
                posts.get(position).setCommentCount(count);
                posts.get(position).setCommented(1);
                notifyDataSetChanged();
            } else {
                count = posts.get(position).getCommentCount() - 1;
                posts.get(position).setCommentCount(count);
                if (isDeleted) {
                    posts.get(position).setCommented(0);
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Child views of one row, found once when the row is inflated and reused each time the row is
     * recycled.
     */
    static class ViewHolder {

        ImageView contentImage, locationIcon, commentIcon, tickIcon, favoriteIcon;
        CircularImageView profilePic;
        MyTextview dateText, timeText, distanceText, locationName, contentText, likeCountText, commentCountText, peopleSawText;
        TextView profileName, likesCountView, commentsCountView, sharesCountView;
        CheckBox likeBox;
        LinearLayout secondLayout, thirdLayout, locationLayout;
        FrameLayout imageFrame;
        RelativeLayout menuLayout;
        LinearLayout contentImagesLayout, shareLayout, firstRow, secondRow;
        RelativeLayout commentClickLayout;
        Button menuButton, connectButton;

    }
}
