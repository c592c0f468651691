/*
 * Binds one video post in the more-videos list and drives that row's inline player. bindVideoItem
 * is the entry point: it tags the row views with the post, fills in the author, counts, location,
 * like, comment, share, menu and follow controls, builds the stream URI and finally calls
 * bindVideo, which stores the post that the player callbacks later read. The d_2 methods are
 * called from outside. f creates the player on first use and forwards the container to it, f0 and
 * pause fade the overlay and forward to the player, and a detaches the listeners and drops the
 * player so that the next call to f builds a new one. The like, favourite and view-count state
 * travels through the shared FeedPost object, which is also handed to the details, comments and
 * menu screens.
 */
package com.beltavia.localwire.fragments.videos_more_playlist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.beltavia.localwire.MyApplication;
import com.beltavia.localwire.R;
import com.beltavia.localwire.activity.CommentsActivity;
import com.beltavia.localwire.activity.DashBoardActivity;
import com.beltavia.localwire.activity.DetailedPostActivity;
import com.beltavia.localwire.activity.ProfileActivity;
import com.beltavia.localwire.activity.ShowPostOnMap;
import com.beltavia.localwire.api.ApiCallback;
import com.beltavia.localwire.commonoperations.PostAdapterOperations;
import com.beltavia.localwire.custom.MyButton;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.database.PeopleDbHelper;
import com.beltavia.localwire.dialog.FeedsMenuDialogFragment;
import com.beltavia.localwire.fragments.OnPostSelectedListener;
import com.beltavia.localwire.fragments.ProfilePostsFragment;
import com.beltavia.localwire.fragments.home.BusinessLocationTab;
import com.beltavia.localwire.fragments.home.CurrentLocationTab;
import com.beltavia.localwire.fragments.home.DesiredLocationTab;
import com.beltavia.localwire.fragments.home.FavPostsFragment;
import com.beltavia.localwire.fragments.home.FollwingPosts;
import com.beltavia.localwire.libs.circleimageview.CircularImageView;
import com.beltavia.localwire.listeners.FeedClickListener;
import com.beltavia.localwire.model.FeedPost;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.services.ApiRequestHelper;
import com.beltavia.localwire.services.ServiceConstants;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.Logger;
import com.beltavia.localwire.utils.NetworkUtils;
import com.beltavia.localwire.utils.NumberFormatter;

import h.a.a.d_2;
import h.a.a.f.h_2;
import h.a.a.f.i_2;

import im.ene.toro.widget.Container;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class MoreVideosViewHolder extends RecyclerView.ViewHolder implements d_2 {
    @Bind(R.id.thirdlayout)
    LinearLayout thirdLayout;
    @Bind(R.id.ll1)
    LinearLayout ll1;
    @Bind(R.id.profilepic)
    CircularImageView profilepic;
    @Bind(R.id.profile_name)
    MyTextview profileName;
    @Bind(R.id.location_layout)
    LinearLayout locationLayout;
    @Bind(R.id.connect)
    MyButton connect;
    @Bind(R.id.kms)
    MyTextview kms;
    @Bind(R.id.location)
    ImageView location;
    @Bind(R.id.image_frame)
    CardView imageFrame;
    @Bind(R.id.ll2)
    LinearLayout ll2;
    @Bind(R.id.content_text)
    MyTextview contentText;
    @Bind(R.id.like)
    CheckBox like;
    @Bind(R.id.likecount)
    MyTextview likecount;
    @Bind(R.id.comment)
    ImageView comment;
    @Bind(R.id.commentcount)
    MyTextview commentcount;
    @Bind(R.id.comment_click)
    RelativeLayout commentClick;
    @Bind(R.id.llShare)
    LinearLayout llShare;
    @Bind(R.id.favorite)
    ImageView favorite;
    @Bind(R.id.share_progress)
    ProgressBar shareProgress;
    @Bind(R.id.menu)
    RelativeLayout menu;
    @Bind(R.id.menu_icon)
    Button menuIcon;
    @Bind(R.id.tvViews)
    MyTextview tv_views;
    @Bind(R.id.tv_other_count)
    MyTextview tvOtherCount;
    @Bind(R.id.frame_video)
    AspectRatioFrameLayout aspectRatioFrameLayout;
    @Bind(R.id.contentImage)
    ImageView contentImage;
    @Bind(R.id.fb_video_player)
    PlayerView playerView;
    @Bind(R.id.player_state)
    TextView playerState;
    @Bind(R.id.imgthumbnail)
    ImageView imgThumbnail;
    @Bind(R.id.progress_video)
    ProgressBar progressBarVideo;
    @Bind(R.id.imv_mute)
    ImageView imvMute;
    @Bind(R.id.ll_images)
    LinearLayout llImages;
    @Bind(R.id.frameLinkPreview)
    FrameLayout frameLinkPreview;
    @Bind(R.id.over_lay)
    View overLay;
    @Bind(R.id.tvLikesCount)
    TextView tvLikesCount;
    @Bind(R.id.tv_transaltor_title)
    TextView tv_transaltor_title;
    /**
     * These hold the overlay fades started by f0 and pause. A new fade can then cancel the
     * previous one first, and a can cancel both and set them back to null.
     */
    ViewPropertyAnimator showAnimator;
    ViewPropertyAnimator hideAnimator;
    private Context context;
    private Activity activity;
    MoreVideosAdapter listener;
    OnPostSelectedListener connectListener;
    /**
     * These are flags from the adapter. hideConnect and connectDisabled each keep the follow
     * button hidden. autoExpand makes a hashtag callback with non-string data suppress the next
     * text click. showOtherCount is passed on to bindRecentWires.
     */
    private boolean hideConnect;
    private boolean autoExpand;
    private boolean connectDisabled;
    private boolean showOtherCount;
    /**
     * Request parameter names for the like call. Their order must match the four values built in
     * setupLike: user id, session token, post id, then option "1" to like or "0" to unlike.
     */
    private String[] likeParamNames = new String[]{"user_id", "session_id", "post_id", "option"};
    /**
     * Created once per holder in the constructor. It is used only to check whether the poster is
     * blocked before the follow button is shown.
     */
    private final PeopleDbHelper dbHelper;
    private Fragment fragment;
    /**
     * Names the tab that created this holder. Both broadcast methods compare it with fixed tab
     * names so that this tab is not notified about its own change.
     */
    String sourceTab;
    /**
     * Built from the post's video path in bindVideoItem. It is passed to the player constructor
     * when f first creates the player.
     */
    private Uri videoUri;
    /**
     * Null until f creates the player, and null again after a releases it. Every method here that
     * uses it checks for null first.
     */
    private h.a.a.f.f_2 player;
    /**
     * Writes the raw playback state and play-when-ready flag into playerState, for example "STATE:
     * 3・PWR: true". It is registered in f and removed in a.
     */
    private final i_2 stateListener = new h_2() {
        @Override
        public void y(boolean playWhenReady, int playbackState) {
            super.y(playWhenReady, playbackState);
            playerState.setText(String.format(Locale.getDefault(), "STATE: %d・PWR: %s", playbackState, playWhenReady));
        }
    };
    /**
     * Switches which of the poster image, thumbnail, player view and spinner are visible as the
     * player reports progress. It is registered through attachStateListener and removed in a.
     */
    private d_2.b_2 renderListener = new d_2.b_2() {
        @Override
        public void r() {
            contentImage.setVisibility(View.GONE);
            imgThumbnail.setVisibility(View.VISIBLE);
            playerView.setVisibility(View.VISIBLE);
            progressBarVideo.setVisibility(View.GONE);
        }

        @Override
        public void c() {
            contentImage.setVisibility(View.GONE);
            imgThumbnail.setVisibility(View.GONE);
            playerView.setVisibility(View.VISIBLE);
            progressBarVideo.setVisibility(View.GONE);
            countView();
            Log.e("VideoHolder->1", "playerview");
        }

        @Override
        public void b() {
            feedListener.onItemAction("completed", MoreVideosViewHolder.this, true);
            contentImage.setVisibility(View.VISIBLE);
            imgThumbnail.setVisibility(View.VISIBLE);
            playerView.setVisibility(View.VISIBLE);
            progressBarVideo.setVisibility(View.GONE);
            playerView.getPlayer().seekTo(0L);
            post.setShareable(false);
        }

        @Override
        public void a() {
            contentImage.setVisibility(View.VISIBLE);
            imgThumbnail.setVisibility(View.GONE);
            playerView.setVisibility(View.VISIBLE);
            progressBarVideo.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBuffering() {
            contentImage.setVisibility(View.GONE);
            imgThumbnail.setVisibility(View.GONE);
            playerView.setVisibility(View.VISIBLE);
            progressBarVideo.setVisibility(View.VISIBLE);
        }

    };
    /**
     * Length of the overlay fade in milliseconds, used by both f0 and pause.
     */
    int fadeDuration = 300;
    private FeedPost post;
    private FeedClickListener feedListener;

    /**
     * Stores the adapter's settings and binds the views. ButterKnife.bind must come before the
     * setUseController call, because playerView stays null until the generated binder fills it.
     */
    public MoreVideosViewHolder(Context context, Activity activity, String sourceTab, MoreVideosAdapter listener, OnPostSelectedListener connectListener, boolean hideConnect, boolean autoExpand, boolean connectDisabled, boolean showOtherCount, Fragment fragment, View convertView) {
        super(convertView);
        this.context = context;
        this.activity = activity;
        this.sourceTab = sourceTab;
        this.listener = listener;
        this.connectListener = connectListener;
        this.hideConnect = hideConnect;
        this.autoExpand = autoExpand;
        this.connectDisabled = connectDisabled;
        this.showOtherCount = showOtherCount;
        this.fragment = fragment;
        dbHelper = new PeopleDbHelper(context);
        ButterKnife.bind(this, convertView);
        playerView.setUseController(true);
    }

    /**
     * Shows the stored like state, then installs the toggle handler. The handler updates the count
     * and flags locally first and then posts the change to the server.
     */
    private void setupLike(FeedPost post2, int position) {

        // The listener is cleared first so that the setChecked calls below, which restore the
        // state on a recycled row, do not fire the previous post's handler and send a request.
        like.setOnCheckedChangeListener(null);

        // Only the values 0 and 1 are handled. Any other liked value leaves the checkbox as the
        // previously bound post set it.
        if (post2.getLiked() == 0) {
            like.setChecked(false);
            likecount.setTextColor(ContextCompat.getColor(activity, R.color.white));
        } else if (post2.getLiked() == 1) {
            like.setChecked(true);
            likecount.setTextColor(ContextCompat.getColor(activity, R.color.white));
        }

        like.setOnCheckedChangeListener((likeButton, isChecked) -> {


            com.daimajia.androidanimations.library.YoYo.AnimationComposer animationBuilder = com.daimajia.androidanimations.library.YoYo.with(com.daimajia.androidanimations.library.Techniques.StandUp);
            animationBuilder.duration(700);
            animationBuilder.playOn(like);

            String[] LIKE_PARAMS = null;
            if (isChecked) {
                // The count label is updated before the server replies. For example, a count of 4
                // becomes "5 Likes", and a count of 0 becomes "1 Like". Any value above 999 is
                // shown in thousands, for example "1.2K Likes".
                int addnewcount = post2.getLikeCount() + 1;
                if (addnewcount <= 0) {
                    tvLikesCount.setText("");
                } else if (addnewcount > 999) {
                    tvLikesCount.setText(NumberFormatter.getInstance().formatNumber(addnewcount, 0) + " Likes");
                } else if (addnewcount == 1) {
                    tvLikesCount.setText(String.format("%d", addnewcount) + " Like");
                } else {
                    tvLikesCount.setText(String.format("%d", addnewcount) + " Likes");
                }
                likecount.setTextColor(ContextCompat.getColor(activity, R.color.white));
                post2.setLikeCount(addnewcount);
                post2.setLiked(1);
                LIKE_PARAMS = new String[]{
                        PrefUtils.getString(activity.getResources().getString(R.string.PREF_USER_ID), ""),
                        PrefUtils.getString(activity.getResources().getString(R.string.PREF_SESSION_TOKEN), ""),
                        post2.getPostId(),
                        "1"
                };
            } else {
                // Unliking lowers the count by one: 5 becomes "4 Likes" and 2 becomes "1 Like". If
                // the count is already 0, the result is -1, so neither the label nor the post
                // changes, but the request below still sends option "0".
                int subtractcount = post2.getLikeCount() - 1;
                if (subtractcount >= 0) {
                    if (subtractcount <= 0) {
                        tvLikesCount.setText("");
                    } else if (subtractcount > 999) {
                        tvLikesCount.setText(NumberFormatter.getInstance().formatNumber(subtractcount, 0) + " Likes");
                    } else if (subtractcount == 1) {
                        tvLikesCount.setText(String.format("%d", subtractcount) + " Like");
                    } else {
                        tvLikesCount.setText(String.format("%d", subtractcount) + " Likes");
                    }

                    likecount.setTextColor(ContextCompat.getColor(activity, R.color.white));
                    post2.setLikeCount(subtractcount);
                    post2.setLiked(0);
                }
                LIKE_PARAMS = new String[]{
                        PrefUtils.getString(activity.getResources().getString(R.string.PREF_USER_ID), ""),
                        PrefUtils.getString(activity.getResources().getString(R.string.PREF_SESSION_TOKEN), ""),
                        post2.getPostId(),
                        "0"
                };
            }

            // With no connection no request is sent, and the locally changed count and liked flag
            // stay as they are.
            if (NetworkUtils.isNetworkAvailable(activity)) {
                new ApiRequestHelper().postRequest(activity, "https://feeds.example/app/api/addDeleteLikes?", likeParamNames, LIKE_PARAMS, new LikeCallback(this, post2), position);
            }
        });
    }

    /**
     * A non-zero user location shows the pin and distance and makes the layout open the map. Zero
     * hides both and clears the click listener so that a recycled row does not keep the previous
     * post's map target.
     */
    private void bindLocation(FeedPost post) {
        if (post.getUserLocation() != 0) {
            location.setVisibility(View.VISIBLE);
            kms.setVisibility(View.VISIBLE);
            location.setBackgroundResource(R.drawable.ic_pin_small);
            kms.setTextColor(ContextCompat.getColor(activity, R.color.app_bg_color));

            locationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    com.daimajia.androidanimations.library.YoYo.AnimationComposer animationBuilder = com.daimajia.androidanimations.library.YoYo.with(com.daimajia.androidanimations.library.Techniques.StandUp);
                    animationBuilder.duration(700);
                    animationBuilder.playOn(itemView.findViewById(R.id.location));

                    Intent mapIntent = new Intent(activity, ShowPostOnMap.class);
                    // The coordinates travel as one string. For example, latitude 12.5 and
                    // longitude 77.1 become "12.5,77.1".
                    mapIntent.putExtra("lat_long", post.getLatitude() + "," + post.getLongitude());
                    mapIntent.putExtra("title", "Post Location");
                    activity.startActivity(mapIntent);
                }
            });
        } else {
            location.setVisibility(View.GONE);
            kms.setVisibility(View.GONE);
            location.setBackgroundResource(R.drawable.ic_no_location);
            location.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.lightGray));
            kms.setTextColor(ContextCompat.getColor(activity, R.color.lightGray));
            kms.setText(R.string.txt_no_map);


            locationLayout.setOnClickListener(null);
        }
    }

    /**
     * Records the post for the render callbacks and countView, resets the visibilities, loads the
     * poster image and wires up the mute and controller toggles.
     */
    private void bindVideo(FeedPost post) {
        this.post = post;
        resetVisibility();

        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(post.getPostImage(), contentImage, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The video frame takes the poster's shape. For example, a 1280 by 720 image gives
                // 1280 / 720 ≈ 1.78. If loading fails or is cancelled, the frame keeps its
                // previous ratio.
                int imageWidth = loadedImage.getWidth();
                int imageHeight = loadedImage.getHeight();
                aspectRatioFrameLayout.setAspectRatio(((float) imageWidth) / ((float) imageHeight));
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });

        imvMute.setOnClickListener(view -> {
            // The "feeds_mute" preference defaults to true, so playback starts muted until the
            // user taps. Each tap flips the preference and, if a player exists, passes 1f after
            // unmuting or 0f after muting. f reads the same preference to choose the icon and the
            // value.
            if (PrefUtils.getBoolean("feeds_mute", true)) {
                PrefUtils.setBoolean("feeds_mute", false);
                imvMute.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_volume_unmute));
                if (player != null) {
                    player.t(1f);
                }
            } else {
                PrefUtils.setBoolean("feeds_mute", true);
                imvMute.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_volume_mute));
                if (player != null) {
                    player.t(0f);
                }
            }
        });

        // Each tap on the frame flips whether the player controls are in use, and shows or hides
        // them to match.
        aspectRatioFrameLayout.setOnClickListener(view -> {
            Log.d("Pleteasfd->", "" + playerView.getUseController());
            if (playerView.getUseController()) {
                playerView.setUseController(false);
                playerView.hideController();
            } else {
                playerView.setUseController(true);
                playerView.showController();
            }

        });

    }

    /**
     * Makes every media view and the mute button visible again, so a recycled row does not keep
     * the previous post's hidden state. The render callbacks then narrow this down.
     */
    private void resetVisibility() {
        playerView.setVisibility(View.VISIBLE);
        imgThumbnail.setVisibility(View.VISIBLE);
        contentImage.setVisibility(View.VISIBLE);
        progressBarVideo.setVisibility(View.VISIBLE);
        imvMute.setVisibility(View.VISIBLE);
    }

    /**
     * A count of 1 gives "1 view", 7 gives "7 views", and 0 or less gives "No views". A null post
     * leaves the label unchanged.
     */
    private void bindViewCount(FeedPost post) {
        if (post != null) {
            tv_views.setVisibility(View.VISIBLE);
            if (post.getViewsCount() == 1) {
                tv_views.setText(post.getViewsCount() + " view");
            } else if (post.getViewsCount() > 1) {
                tv_views.setText(post.getViewsCount() + " views");
            } else {
                tv_views.setText("No views");
            }

        }
    }

    /**
     * Treats the post as a video only when imageOrVideo is 2. It hands the content, url id, both
     * layouts and the share progress bar to AppUtils.sharePost.
     */
    private void bindShare(FeedPost post) {
        llShare.setOnClickListener(view -> {
            com.daimajia.androidanimations.library.YoYo.AnimationComposer animationBuilder = com.daimajia.androidanimations.library.YoYo.with(com.daimajia.androidanimations.library.Techniques.StandUp);
            animationBuilder = animationBuilder.duration(700);
            animationBuilder.playOn(favorite);

            boolean isVideo = false;
            if (post.getImageOrVideo() == 2) {
                isVideo = true;
            }
            AppUtils.sharePost(activity, post.getPostContent(), post.getPostUrlId(), isVideo, post.getImageOrVideo(), ll1, ll2, shareProgress);
        });
    }

    // Passes the favourite state on to the other open feed tabs
    final void broadcastFavorite(String postId, boolean isFav) {
        Intent broadcast = new Intent();
        broadcast.putExtra("PostId", postId);
        broadcast.putExtra("isFav", isFav);
        // One try block covers all six tabs, so an exception from any call, including one from a
        // null sourceTab, skips every tab after it. A tab is notified only when it is not the
        // source tab and its static instance is set.
        try {
            if (!sourceTab.equals("CurrentLocationTab") && CurrentLocationTab.activeInstance != null) {
                CurrentLocationTab.activeInstance.onIntentStarted(broadcast);
            }
            if (!sourceTab.equals("BusinessLocationTab") && BusinessLocationTab.instance != null) {
                BusinessLocationTab.instance.onIntentStarted(broadcast);
            }
            if (!sourceTab.equals("FollwingPosts") && FollwingPosts.activeInstance != null) {
                FollwingPosts.activeInstance.onIntentStarted(broadcast);
            }
            if (!sourceTab.equals("DesiredLocationTab") && DesiredLocationTab.instance != null) {
                DesiredLocationTab.instance.onIntentStarted(broadcast);
            }
            if (!sourceTab.equals("ProfilePostsFragment") && ProfilePostsFragment.currentInstance != null) {
                ProfilePostsFragment.currentInstance.onIntentStarted(broadcast);
            }
            if (!sourceTab.equals("FavPostsFragment") && FavPostsFragment.current != null) {
                FavPostsFragment.current.onIntentStarted(broadcast);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Passes the like state on to the other open feed tabs
    final void broadcastLike(String postId, boolean isLiked) {

        Intent broadcast = new Intent();
        broadcast.putExtra("PostId", postId);
        broadcast.putExtra("isLiked", isLiked);

        // Same rule as broadcastFavorite, but the intent carries "isLiked" and goes to
        // onShareIntent.
        try {
            if (!sourceTab.equals("CurrentLocationTab") && CurrentLocationTab.activeInstance != null) {
                CurrentLocationTab.activeInstance.onShareIntent(broadcast);
            }
            if (!sourceTab.equals("BusinessLocationTab") && BusinessLocationTab.instance != null) {
                BusinessLocationTab.instance.onShareIntent(broadcast);
            }
            if (!sourceTab.equals("FollwingPosts") && FollwingPosts.activeInstance != null) {
                FollwingPosts.activeInstance.onShareIntent(broadcast);
            }
            if (!sourceTab.equals("DesiredLocationTab") && DesiredLocationTab.instance != null) {
                DesiredLocationTab.instance.onShareIntent(broadcast);
            }
            if (!sourceTab.equals("ProfilePostsFragment") && ProfilePostsFragment.currentInstance != null) {
                ProfilePostsFragment.currentInstance.onShareIntent(broadcast);
            }
            if (!sourceTab.equals("FavPostsFragment") && FavPostsFragment.current != null) {
                FavPostsFragment.current.onShareIntent(broadcast);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Reports a view of this video to the server unless it was already counted
    private void countView() {
        // The current position is read only to require a value that is not negative. With no
        // player it stays 0, and the check passes.
        long seconds = 0;
        if (playerView != null && playerView.getPlayer() != null && playerView.getPlayer() != null) {
            seconds = playerView.getPlayer().getCurrentPosition();
        }
        Log.d("updateVideoCount-->", post.getShareable() + "--" + post.getPostId());
        if (seconds >= 0) {
            // The shareable flag serves as the counted marker: a request is sent only while the
            // flag is false, and a successful reply sets it true. Callbacks that arrive before the
            // reply each send another request.
            if (post != null && !post.getShareable()) {
                MyApplication.getApiService().updateVideoViews(AppUtils.toStringMap(new String[]{"view_flag", "postid"}, new String[]{"1", post.getPostId()})).enqueue(new ApiCallback((result, status, error) -> {
                    switch (status) {
                        case 0:
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // Only a reply that carries updatedvideoviews updates the count
                                // and sets the flag. A reply without it, or a parse failure,
                                // leaves the flag false, so the next render callback tries again.
                                if (jsonObject.has("updatedvideoviews")) {
                                    post.setViewsCount(Long.parseLong(jsonObject.getString("updatedvideoviews")));
                                    post.setShareable(true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        // Other statuses are ignored, and the flag stays unchanged.
                        case 1:
                            break;
                        case -1:
                        default:
                            break;
                    }
                }, null, false, activity, ""));
            }
        }
    }

    /**
     * v is always one of the three views that bindClicks attaches this to, and bindVideoItem tags
     * each of them with the post, so the FeedPost casts hold. Request code 124 sends the result to
     * the fragment when one was given, and otherwise to the activity.
     */
    private void openDetails(View v, int position) {
        Intent intent = new Intent(activity, DetailedPostActivity.class);
        Bundle bundle = new Bundle();
        Logger.debug("Post time", ((FeedPost) v.getTag()).getPostTime());
        bundle.putParcelable("feed", post);
        intent.putExtras(bundle);
        if (post != null) {
            // Passes along the same shareable flag that countView uses to decide whether to report
            // a view.
            intent.putExtra("videos_count_uploaded", post.getShareable());
        }
        intent.putExtra("time", ((FeedPost) v.getTag()).getPostTime());
        intent.putExtra("position", position);
        if (fragment != null) {
            Logger.info("callDetails-->", "--fragment" + activity + "--");
            fragment.startActivityForResult(intent, 124);
        } else {
            Logger.info("callDetails-->", "--context" + activity + "--");
            activity.startActivityForResult(intent, 124);

        }


    }

    /**
     * From the dashboard the profile always opens. From a profile screen it opens only when the
     * poster is neither the logged-in user nor the user stored in ServiceConstants.cachedValue,
     * and both branches store the poster there. A second tap on the same poster from that screen
     * therefore opens nothing. From any other activity nothing happens.
     */
    private void openProfile(FeedPost post) {
        final String loggedInUserId = PrefUtils.getString(activity.getResources().getString(R.string.PREF_USER_ID), "");
        final String postUserId = post.getUserId();
        if (activity instanceof DashBoardActivity) {
            Intent myIntent = new Intent(activity, ProfileActivity.class);
            myIntent.putExtra("ProfileName", post.getUserName());
            myIntent.putExtra("UserId", postUserId);
            myIntent.putExtra("ProfilePicUrl", post.getUserImagePath());
            myIntent.putExtra("isBusinessUser", post.getBusinessPost());
            myIntent.putExtra("isFromDashboard", true);
            ServiceConstants.cachedValue = post.getUserId();
            activity.startActivity(myIntent);
        } else if (activity instanceof ProfileActivity && (!loggedInUserId.equalsIgnoreCase(postUserId)) && (!ServiceConstants.cachedValue.equalsIgnoreCase(postUserId))) {
            Intent myIntent = new Intent(activity, ProfileActivity.class);
            myIntent.putExtra("ProfileName", post.getUserName());
            myIntent.putExtra("UserId", postUserId);
            myIntent.putExtra("ProfilePicUrl", post.getUserImagePath());
            myIntent.putExtra("isBusinessUser", post.getBusinessPost());
            myIntent.putExtra("isFromDashboard", true);
            ServiceConstants.cachedValue = post.getUserId();
            activity.startActivity(myIntent);
        }
    }

    /**
     * When set, the next contentText click is swallowed and clears the flag instead of opening the
     * details screen.
     */
    private boolean suppressClick;

    /**
     * The avatar and name open the profile. The third layout, the content text and the whole row
     * open the details screen at this position.
     */
    private void bindClicks(FeedPost post, int position) {
        profilepic.setOnClickListener(v -> openProfile(post));
        profileName.setOnClickListener(v -> openProfile(post));
        thirdLayout.setOnClickListener(v -> openDetails(v, position));
        contentText.setOnClickListener(v -> {
            if (!suppressClick) {
                openDetails(v, position);
            } else {
                suppressClick = false;
            }
        });
        itemView.setOnClickListener(v -> openDetails(v, position));
    }

    /**
     * The menu dialog gets an ActionCallback holding the list and position. The else-branch cast
     * throws ClassCastException if the context is not a FragmentActivity.
     */
    private void bindMenu(List<FeedPost> postList, FeedPost post, int position) {
        menu.setOnClickListener(view -> {
            DialogFragment newFragment = FeedsMenuDialogFragment.newInstance(post, position, new ActionCallback(this, postList, position, post));
            if (context instanceof AppCompatActivity)
                newFragment.show(((AppCompatActivity) context).getSupportFragmentManager(), "FeedsMenuDialogFragment");
            else
                newFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "FeedsMenuDialogFragment");
        });
    }


    /**
     * Does nothing before f creates the player, and f calls it right after creating one.
     */
    private void attachStateListener() {
        h.a.a.g.a player2 = player;
        if (player2 == null) {
            return;
        }
        player2.a(renderListener);
    }

    /**
     * Each bind step replaces the listeners left by the previous post on a recycled row, so all of
     * them must run on every bind.
     */
    private void setupItem(final List<FeedPost> postList, final FeedPost post, final int position, final FeedClickListener feedListener) {

        setupLike(post, position);

        bindComments(post, position);

        bindShare(post);

        bindMenu(postList, post, position);

        bindClicks(post, position);

    }

    /**
     * A commented value of 1 selects the active icon tinted white, and 0 selects the plain icon.
     * Other values keep the previous icon. A click opens the comments screen with the post's ids,
     * counts, author details and row position.
     */
    private void bindComments(FeedPost post, int position) {

        if (post.getCommented() == 0) {
            comment.setBackgroundResource(R.drawable.ic_comments_icon);
            commentcount.setTextColor(ContextCompat.getColor(activity, R.color.white));
        } else if (post.getCommented() == 1) {
            comment.setBackgroundResource(R.drawable.ic_comments_active_icon);
            comment.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.white));
            commentcount.setTextColor(ContextCompat.getColor(activity, R.color.white));
        }

        commentClick.setOnClickListener(view -> {
            com.daimajia.androidanimations.library.YoYo.AnimationComposer animationBuilder = com.daimajia.androidanimations.library.YoYo.with(com.daimajia.androidanimations.library.Techniques.StandUp);
            animationBuilder.duration(700);
            animationBuilder.playOn(comment);

            Intent commentIntent = new Intent(activity, CommentsActivity.class);
            commentIntent.putExtra("post_id", post.getPostId());
            commentIntent.putExtra("user_id", post.getUserId());
            commentIntent.putExtra("position", position);
            commentIntent.putExtra("LikeCount", post.getLikeCount());
            commentIntent.putExtra("CommentCount", post.getCommentCount());
            commentIntent.putExtra("uid", post.getAddress());
            commentIntent.putExtra("image", post.getUserImagePath());
            commentIntent.putExtra("name", post.getUserName());

            activity.startActivity(commentIntent);

        });
    }

    /**
     * Runs on every bind of a row. It must run before the player callbacks fire, because they read
     * the feedListener, post and videoUri set here.
     */
    public void bindVideoItem(List<FeedPost> postList, int position, FeedClickListener feedListener) {
        this.feedListener = feedListener;
        aspectRatioFrameLayout.setVisibility(View.VISIBLE);
        llImages.setVisibility(View.GONE);
        frameLinkPreview.setVisibility(View.GONE);
        FeedPost post = postList.get(position);

        // openDetails reads the post back from these three tags.
        thirdLayout.setTag(post);
        contentText.setTag(post);
        itemView.setTag(post);

        // Both callbacks passed here have empty bodies.
        PostAdapterOperations xOperations = new PostAdapterOperations(activity, thirdLayout, post, postList,
                (o, isToReload) ->
                {
                },
                isExpanded -> {
                },
                false);
        xOperations.bindAuthor(post);
        xOperations.bindCounts(post);
        xOperations.bindTranslation(post);
        bindLocation(post);

        setupItem(postList, post, position, feedListener);
        // A "unique_tags" string, or any non-string data while autoExpand is on, sets
        // suppressClick.
        xOperations.bindHashTagClicks(activity, "", (data, openMapFlag) ->
        {
            if (data instanceof String) {
                if (data.toString().equalsIgnoreCase("unique_tags")) {
                    suppressClick = true;
                }
            } else {
                if (autoExpand) {
                    suppressClick = true;
                }
            }
        });
        xOperations.bindTopics(activity, "", post.getPostTags());

        // The follow button appears only when hideConnect is off, the post's enabled flag is
        // false, the poster is not blocked in the local database, connectDisabled is off and the
        // poster is not the logged-in user. Every other case hides it, so a recycled row does not
        // keep it.
        if (!hideConnect) {
            if (!post.getEnabled() && !xOperations.isUserBlocked(dbHelper, post.getUserId()) && !connectDisabled && !PrefUtils.getString(activity.getResources().getString(R.string.PREF_USER_ID), "").equalsIgnoreCase(post.getUserId())) {
                connect.setVisibility(View.VISIBLE);
                connect.setOnClickListener(view -> xOperations.followUser(activity, post.getUserId(), "1", new ConnectCallback(this, post)));
            } else {
                connect.setVisibility(View.GONE);
            }
        } else {
            connect.setVisibility(View.GONE);
        }

        xOperations.bindRecentWires(context, post, tvOtherCount, showOtherCount, null);
        xOperations.bindPostViews(post);
        bindViewCount(post);
        String endPoint = "app_post_videos";
        String hostName = "https://feeds.example/";
        // The stream URL is the fixed host and endpoint followed by the video path from its "hls"
        // segment onward. For example, "media/7/hls/index.m3u8" contributes "hls/index.m3u8". A
        // path without "hls" makes indexOf return -1, and substring then throws
        // StringIndexOutOfBoundsException.
        String url = hostName+endPoint+"/"+post.getPostVideoPath().substring(post.getPostVideoPath().indexOf("hls"));
        Log.d("feed_data->1", url+"\n"+post.getImageOrVideo());
        videoUri = Uri.parse(url);

        bindVideo(post);
        Log.e("VideoHolder->1","final");
        tv_transaltor_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_translate_white, 0, 0, 0);
    }

    /**
     * Releases playback. It cancels both fades, removes the two listeners added in f, calls h and
     * drops the player, so the next call to f builds a new one.
     */
    @Override
    public void a() {
        Log.e("VideoHolder->1","Relesed");
        playerView.setUseController(false);
        if (showAnimator != null) {
            showAnimator.cancel(); // End showing animation if exists
        }
        if (hideAnimator != null) {
            hideAnimator.cancel(); // End hiding animation if exists
        }
        showAnimator = null;
        hideAnimator = null;
        if (player != null) {
            player.s(stateListener);
            player.i(renderListener);
            player.h();
            player = null;
        }
    }

    @Override
    public View b() {
        return playerView;
    }

    @Override
    public boolean c() {
        return h.a.a.e_2.c(this, itemView.getParent()) >= 0.85;
    }

    @Override
    public boolean d() {
        return player != null && player.p();
    }

    @Override
    public h.a.a.h.a e() {
        return player == null ? new h.a.a.h.a() : player.n();
    }

    @Override
    public void f(Container container, h.a.a.h.a playerView2) {
        if (videoUri != null){
            if (PrefUtils.getBoolean("feeds_mute", true)) {
                imvMute.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_volume_mute));
                playerView2.g(new h.a.a.h.b_2(false, 0f));
            } else {
                imvMute.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_volume_unmute));
                playerView2.g(new h.a.a.h.b_2(false, 1f));
            }
        }

        if (player == null) {
            Log.e("VideoHolder->1","initialize_start" + PrefUtils.getBoolean("auto_play_video", true));
            player = new h.a.a.f.f_2(this, videoUri, null, MyApplication.proxyCache);
            playerView.setKeepContentOnPlayerReset(true);
            player.m(stateListener);
            attachStateListener();
        }
        Log.d("plabackInfo->1", playerView2.a()+"");
        player.f(container, playerView2);
    }

    @Override
    public void f0() {
        playerView.setUseController(false);
        if (showAnimator != null) {
            showAnimator.cancel();
        }

        showAnimator = overLay.animate().alpha(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        animation.end();
                    }
                })
                .setDuration(fadeDuration);
        showAnimator.start();
        if (player != null) {
            player.r();
        }
    }

    @Override
    public int g() {
        return this.getAdapterPosition();
    }

    @Override
    public void pause() {
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }

        hideAnimator = overLay.animate()
                .alpha(1)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        animation.end();
                    }
                })
                .setDuration(fadeDuration);
        hideAnimator.start();

        if (player != null) {
            player.q();
        }
    }
}
