/*
 * Binds one video post of a feed list into its row and drives that row's player. After
 * construction, bindPost is called for each post. It fills text, counts and click handlers, builds
 * the video address and releases any earlier player. The player itself is only created later in f,
 * which receives the list Container, and it is torn down by a. currentPost, player and frameHeight
 * are shared by the binding code, the click lambdas and the player callbacks, so bindPost must run
 * before f. notifyFavoriteChanged and notifyLikeChanged push changes to other feed screens through
 * their static instances, and sourceTag keeps the originating screen out.
 */
package com.beltavia.localwire.adapters.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.beltavia.localwire.activity.PostDetailview;
import com.beltavia.localwire.activity.ProfileActivity;
import com.beltavia.localwire.activity.ShowPostOnMap;
import com.beltavia.localwire.adapters.FeedAdapter;
import com.beltavia.localwire.api.ApiCallback;
import com.beltavia.localwire.commonoperations.ImageLoaderHelper;
import com.beltavia.localwire.commonoperations.PostAdapterOperations;
import com.beltavia.localwire.custom.MyButton;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.database.PeopleDbHelper;
import com.beltavia.localwire.dialog.FeedsMenuDialogFragment;
import com.beltavia.localwire.fragments.CommentsFragment;
import com.beltavia.localwire.fragments.OnPostSelectedListener;
import com.beltavia.localwire.fragments.ProfilePostsFragment;
import com.beltavia.localwire.fragments.home.BusinessLocationTab;
import com.beltavia.localwire.fragments.home.CurrentLocationTab;
import com.beltavia.localwire.fragments.home.DesiredLocationTab;
import com.beltavia.localwire.fragments.home.FavPostsFragment;
import com.beltavia.localwire.fragments.home.FollwingPosts;
import com.beltavia.localwire.fragments.videos_more_playlist.MoreVideosActivity;
import com.beltavia.localwire.fragments.videos_more_playlist.VideoDetails;
import com.beltavia.localwire.listeners.FeedClickListener;
import com.beltavia.localwire.callbacks.PlaylistListener;
import com.beltavia.localwire.libs.circleimageview.CircularImageView;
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

/**
 * Implements d_2; its methods a through g, f0 and pause are overridden at the end of the class.
 */
public class VideoHolder extends RecyclerView.ViewHolder implements d_2 {
    @Bind(R.id.thirdlayout)
    LinearLayout thirdLayout;
    @Bind(R.id.ll1)
    LinearLayout ll1;
    @Bind(R.id.profilepic)
    CircularImageView profilepic;
    @Bind(R.id.profile_name)
    TextView profileName;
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
    @Bind(R.id.tv_other_count)
    MyTextview tvOtherCount;
    @Bind(R.id.frame_video)
    AspectRatioFrameLayout aspectRatioFrameLayout;
    @Bind(R.id.contentImage)
    ImageView contentImage;
    @Bind(R.id.fb_video_player)
    PlayerView fbVideoPlayer;
    @Bind(R.id.player_state)
    TextView playerState;
    @Bind(R.id.imgthumbnail)
    ImageView imgThumbnail;
    @Bind(R.id.progress_video)
    ProgressBar progressBarVideo;
    /**
     * Name of the screen that owns this list, fixed at construction. The notify methods compare it
     * with fixed screen names to skip that screen, and the video tap hands it to VideoDetails.
     * bindPost's own sourceTag argument is used only for the hashtag and topic bindings.
     */
    String sourceTag;
    FeedAdapter adapter;
    OnPostSelectedListener feedCallback;
    /**
     * Decides four things: the container's player selector, whether the render callback is
     * registered, whether the progress and mute views show, and whether a tap on the video opens
     * the video screen or the detailed post.
     */
    boolean autoPlay;
    @Bind(R.id.imv_mute)
    ImageView imvMute;
    private Activity activity;
    private Fragment fragment;
    private Context context;
    /**
     * Set by bindPost before any player exists. f applies the mute setting only while this is
     * non-null, and passes it unchanged to the new f_2.
     */
    private Uri videoUri = null;
    private final PeopleDbHelper database;
    /**
     * Attached to each new player in f and removed again in a, so this one instance serves every
     * player the holder creates.
     */
    private final i_2 playerListener = new h_2() {
        @Override
        public void y(boolean playWhenReady, int playbackState) {
            super.y(playWhenReady, playbackState);

            Log.d("sksksk->", playbackState + "---" + playWhenReady);

            // Shows the raw state and flag in playerState. For example, state 3 with flag true
            // gives STATE: 3, then the separator, then PWR: true.
            playerState.setText(String.format(Locale.getDefault(), "STATE: %d\u30fbPWR: %s",
                    playbackState, playWhenReady));
        }

    };
    @Bind(R.id.ll_images)
    LinearLayout llImages;
    @Bind(R.id.frameLinkPreview)
    FrameLayout frameLinkPreview;
    @Bind(R.id.tvViews)
    MyTextview tv_views;
    @Bind(R.id.tvLikesCount)
    TextView tvLikesCount;
    @Bind(R.id.tvCommentsCount)
    TextView tvCommentsCount;
    @Bind(R.id.tvShareCount)
    TextView tvShareCount;
    /**
     * Registered only when autoPlay is on, and always removed in a. Each of its five methods sets
     * the same four views to a fixed visibility pattern; c also reports a view through
     * updateVideoViews.
     */
    d_2.b_2 videoCallback = new d_2.b_2() {
        @Override
        public void a() {
            Log.e("VideoHolder->", "onFirstFrameRendered");
            contentImage.setVisibility(View.VISIBLE);
            imgThumbnail.setVisibility(View.GONE);
            fbVideoPlayer.setVisibility(View.VISIBLE);
            progressBarVideo.setVisibility(View.VISIBLE);
        }

        @Override
        public void b() {
            Log.e("VideoHolder->", "onCompleted");
            contentImage.setVisibility(View.VISIBLE);
            imgThumbnail.setVisibility(View.VISIBLE);
            fbVideoPlayer.setVisibility(View.VISIBLE);
            progressBarVideo.setVisibility(View.GONE);
            // shareable is the already-counted marker that updateVideoViews checks. Clearing it
            // here lets a replay send one more view.
            currentPost.setShareable(false);
            // Seeks to position zero, so the next play starts from the beginning.
            if (fbVideoPlayer != null && fbVideoPlayer.getPlayer() != null) {
                fbVideoPlayer.getPlayer().seekTo(0L);
            }

        }

        @Override
        public void c() {
            Log.e("VideoHolder->", "onPlaying");
            contentImage.setVisibility(View.GONE);
            imgThumbnail.setVisibility(View.GONE);
            fbVideoPlayer.setVisibility(View.VISIBLE);
            progressBarVideo.setVisibility(View.GONE);
            // Runs on every switch to playing, but updateVideoViews sends nothing while the post's
            // shareable flag is true.
            updateVideoViews();
        }

        @Override
        public void onBuffering() {
            Log.e("VideoHolder->", "onBuffering");
            contentImage.setVisibility(View.VISIBLE);
            imgThumbnail.setVisibility(View.GONE);
            fbVideoPlayer.setVisibility(View.VISIBLE);
            progressBarVideo.setVisibility(View.VISIBLE);
        }

        @Override
        public void r() {
            Log.e("VideoHolder->", "onPaused");
            contentImage.setVisibility(View.GONE);
            imgThumbnail.setVisibility(View.VISIBLE);
            fbVideoPlayer.setVisibility(View.VISIBLE);
            progressBarVideo.setVisibility(View.GONE);
        }
    };
    /**
     * Display options fixed at construction. hideConnect and isConnected gate the connect button,
     * hasUniqueTags feeds skipContentClick, and showOtherCount goes to bindRecentWires.
     */
    private boolean hideConnect, hasUniqueTags, isConnected, showOtherCount;
    /**
     * Set by the hashtag callback in bindPost. The next click on contentText is then swallowed
     * once and resets it to false.
     */
    private boolean skipContentClick;
    /**
     * Request parameter names, paired by index with the four likeValues built in setupLikeToggle.
     */
    private String[] likeParams = {"user_id", "session_id",
            "post_id", "option"};
    /**
     * Pixel height applied to both imageFrame and the player view; bindMedia picks it from one of
     * two dimens.
     */
    private int frameHeight;
    /**
     * Null between bindPost and f. It is created in f and released in a.
     */
    private h.a.a.f.f_2 player;
    private FeedPost currentPost;

    public VideoHolder(Context context, Activity activity, String sourceTag, FeedAdapter adapter,
                       OnPostSelectedListener feedCallback, boolean hideConnect, boolean hasUniqueTags,
                       boolean isConnected, boolean showOtherCount, Fragment fragment, View view, boolean autoPlay) {
        super(view);
        this.context = context;
        this.activity = activity;
        this.sourceTag = sourceTag;
        this.adapter = adapter;
        this.feedCallback = feedCallback;
        this.hideConnect = hideConnect;
        this.hasUniqueTags = hasUniqueTags;
        this.isConnected = isConnected;
        this.showOtherCount = showOtherCount;
        this.fragment = fragment;
        this.autoPlay = autoPlay;
        database = new PeopleDbHelper(context);
        ButterKnife.bind(this, view);
    }

    /**
     * Colours the comment icon from post.getCommented(): 0 plain, 1 active, and any other value
     * keeps the look of the previous post on this row. A click animates the icon and opens
     * CommentsActivity with the post's ids, counts and author.
     */
    private void setupCommentClick(FeedPost post, int position) {

        if (post.getCommented() == 0) {
            comment.setBackgroundResource(R.drawable.ic_comments_icon);
            commentcount.setTextColor(ContextCompat.getColor(activity, R.color.black));
        } else if (post.getCommented() == 1) {
            comment.setBackgroundResource(R.drawable.ic_comments_active_icon);
            commentcount.setTextColor(ContextCompat.getColor(activity, R.color.app_bg_color));
        }

        commentClick.setOnClickListener(view -> {
            com.daimajia.androidanimations.library.YoYo.AnimationComposer builder = com.daimajia.androidanimations.library.YoYo.with(com.daimajia.androidanimations.library.Techniques.StandUp);
            builder.duration(700L);
            builder.playOn(comment);
            Intent intent = new Intent(activity, CommentsActivity.class);
            intent.putExtra("post_id", post.getPostId());
            intent.putExtra("user_id", post.getUserId());
            intent.putExtra("position", position);
            intent.putExtra("LikeCount", post.getLikeCount());
            intent.putExtra("CommentCount", post.getCommentCount());
            intent.putExtra("uid", post.getAddress());
            intent.putExtra("image", post.getUserImagePath());
            intent.putExtra("name", post.getUserName());
            activity.startActivity(intent);
            // Assigned after startActivity, handing the adapter to CommentsFragment through a
            // static field. The holder clicked last sets it.
            CommentsFragment.connectionListener = adapter;
        });

    }

    /**
     * Shows the post's liked state and installs a listener that updates the count locally, then
     * tells the server. A liked value other than 0 or 1 leaves the check state and colour from the
     * previous post.
     */
    private void setupLikeToggle(FeedPost post, int position) {

        // Detach first: setChecked below would otherwise fire the listener left by the previous
        // post and send a like request during binding.
        like.setOnCheckedChangeListener(null);
        if (post.getLiked() == 0) {
            like.setChecked(false);
            likecount.setTextColor(ContextCompat.getColor(activity, R.color.black));
        } else if (post.getLiked() == 1) {
            like.setChecked(true);
            likecount.setTextColor(ContextCompat.getColor(activity, R.color.app_bg_color));
        }

        like.setOnCheckedChangeListener((buttonView, isChecked) -> {
            com.daimajia.androidanimations.library.YoYo.AnimationComposer builder = com.daimajia.androidanimations.library.YoYo.with(com.daimajia.androidanimations.library.Techniques.StandUp);
            builder.duration(700L);
            builder.playOn(like);

            String[] likeValues = null;

            // Checking adds one and relabels: 0 becomes 1 Like, 4 becomes 5 Likes, and 999 becomes
            // 1000, which goes through NumberFormatter with Likes. The post object is changed in
            // place, so a later rebind shows the new count.
            if (isChecked) {
                int count = post.getLikeCount();
                count += 1;
                if (count <= 0) {
                    tvLikesCount.setText("");
                } else if (count > 999) {
                    tvLikesCount.setText(NumberFormatter.getInstance().formatNumber(count, 0) + " Likes");
                } else if (count == 1) {
                    tvLikesCount.setText(String.format("%d", count) + " Like");
                } else {
                    tvLikesCount.setText(String.format("%d", count) + " Likes");
                }
                likecount.setTextColor(ContextCompat.getColor(activity, R.color.app_bg_color));
                post.setLikeCount(count);
                post.setLiked(1);

                likeValues = new String[]{PrefUtils.getString(activity.getResources().getString(R.string.PREF_USER_ID), ""),
                        PrefUtils.getString(activity.getResources().getString(R.string.PREF_SESSION_TOKEN), ""),
                        post.getPostId(), "1"};
            } else {
                // Unchecking subtracts one. If the count would drop below zero (stored count 0),
                // the label, colour and post stay as they were, but the request with option 0 is
                // still built and sent.
                int count = post.getLikeCount();
                count -= 1;
                if (count >= 0) {
                    if (count <= 0) {
                        tvLikesCount.setText("");
                    } else if (count > 999) {
                        tvLikesCount.setText(NumberFormatter.getInstance().formatNumber(count, 0) + " Likes");
                    } else if (count == 1) {
                        tvLikesCount.setText(String.format("%d", count) + " Like");
                    } else {
                        tvLikesCount.setText(String.format("%d", count) + " Likes");
                    }
                    likecount.setTextColor(ContextCompat.getColor(activity, R.color.black));
                    post.setLikeCount(count);
                    post.setLiked(0);
                }
                likeValues = new String[]{PrefUtils.getString(activity.getResources().getString(R.string.PREF_USER_ID), ""),
                        PrefUtils.getString(activity.getResources().getString(R.string.PREF_SESSION_TOKEN), ""),
                        post.getPostId(), "0"};
            }

            // Without a network the local change stays and no request is made here.
            // VideoLikeCallback receives this holder, the post and the position.
            if (NetworkUtils.isNetworkAvailable(activity)) {
                ApiRequestHelper apiRequestHelper = new ApiRequestHelper();
                String url = "https://social.example/api/addDeleteLikes?";
                apiRequestHelper.postRequest(activity, url, likeParams, likeValues, new VideoLikeCallback(this, post), position);
            }
        });
    }

    /**
     * A non-zero getUserLocation() shows the pin and distance and makes the layout open
     * ShowPostOnMap with lat,long. Zero hides both, sets the no-map text and removes the click
     * listener, so a recycled row stops opening the old post's map.
     */
    private void setupLocation(FeedPost post) {
        if (post.getUserLocation() != 0) {
            location.setVisibility(View.VISIBLE);
            kms.setVisibility(View.VISIBLE);
            location.setBackgroundResource(R.drawable.ic_location_big);
            kms.setTextColor(ContextCompat.getColor(activity, R.color.app_bg_color));
            locationLayout.setOnClickListener(view -> {
                com.daimajia.androidanimations.library.YoYo.AnimationComposer builder = com.daimajia.androidanimations.library.YoYo.with(com.daimajia.androidanimations.library.Techniques.StandUp);
                builder.duration(700L);
                builder.playOn(itemView.findViewById(R.id.location));
                Intent intent = new Intent(activity, ShowPostOnMap.class);
                intent.putExtra("lat_long", post.getLatitude() + "," + post.getLongitude());
                intent.putExtra("title", "Post Location");
                activity.startActivity(intent);
            });
        } else {
            location.setVisibility(View.GONE);
            kms.setVisibility(View.GONE);
            location.setBackgroundResource(R.drawable.ic_location_big_unselected);
            kms.setTextColor(ContextCompat.getColor(activity, R.color.lightGray));
            kms.setText(R.string.txt_no_map);
            locationLayout.setOnClickListener(null);
        }
    }

    /**
     * Resets the per-post media state and sizes the frame. With known dimensions the height is
     * picked at once: 1280x720 is wider than tall and takes frame_height_1, while 720x1280 or a
     * square takes frame_height. Without dimensions the height is set later in the image loader's
     * callback, where a value of 250 selects frame_height_1.
     */
    private void bindMedia(FeedPost post) {
        // The field is cleared without a release; bindPost calls a() just before this, and a()
        // does the release.
        player = null;
        currentPost = post;
        resetVideoViews();
        Log.d("asdnnd->", post.getPostHeight() + "--" + post.getPostWidth());
        if (post.getPostHeight() > 0 && post.getPostWidth() > 0) {
            ImageLoaderHelper.getInstance().displayImage(activity,
                    post.getPostImage(), contentImage);

            if (post.getPostWidth() > post.getPostHeight()) {
                frameHeight = activity.getResources().getDimensionPixelSize(R.dimen.frame_height_1);
            } else {
                frameHeight = activity.getResources().getDimensionPixelSize(R.dimen.frame_height);
            }
            // The chosen height is also stored on the post, through setPopularity.
            post.setPopularity(frameHeight);
            // Both frames get the same height, so the player view matches the image frame.
            imageFrame.getLayoutParams().height = frameHeight;
            fbVideoPlayer.getLayoutParams().height = frameHeight;
        } else {
            ImageLoaderHelper.getInstance().displayResizedImage(activity,
                    post.getPostImage(), contentImage, (value, flag) -> {
                        if (((Integer) value) == 250) {
                            frameHeight = activity.getResources().getDimensionPixelSize(R.dimen.frame_height_1);
                        } else {
                            frameHeight = activity.getResources().getDimensionPixelSize(R.dimen.frame_height);
                        }
                        post.setPopularity(frameHeight);
                        imageFrame.getLayoutParams().height = frameHeight;
                        fbVideoPlayer.getLayoutParams().height = frameHeight;
                    });
        }
        // Flips the shared feeds_mute preference and swaps the icon. The default is true, so the
        // first tap unmutes. On unmute the current player, if any, is passed 1f. On mute it is
        // passed 0f, but only when its p() is true. f reads the same preference for every later
        // player.
        imvMute.setOnClickListener(v -> {
            if (PrefUtils.getBoolean("feeds_mute", true)) {
                PrefUtils.putBoolean("feeds_mute",
                        false);
                imvMute.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_volume_unmute));
                if (player != null)
                    player.t(1f);

            } else {
                PrefUtils.putBoolean("feeds_mute",
                        true);
                imvMute.setImageDrawable(ContextCompat.getDrawable(context,
                        R.drawable.ic_volume_mute));
                if (player != null && player.p())
                    player.t(0f);
            }
        });
        // With autoPlay, the tap sends the playback info from e(), the row position and sourceTag
        // as VideoDetails JSON to MoreVideosActivity. The comment map is nulled on the post itself
        // first, which also changes the object held in the list. Any exception is only printed and
        // nothing opens. Without autoPlay the tap opens the detailed post, like the rest of the
        // row.
        aspectRatioFrameLayout.setOnClickListener(v -> {
            if (autoPlay) {
                h.a.a.h.a playbackInfo = e();

                try {

                    Intent intent = new Intent(activity, MoreVideosActivity.class);

                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    VideoDetails moreDetailsModel =
                            new VideoDetails();


                    post.setCommentMap(null);
                    moreDetailsModel.setItem(post);

                    moreDetailsModel.setListener(playbackInfo);
                    // getAdapterPosition is read at tap time, so it gives the row's current place,
                    // not the position passed to bindPost.
                    moreDetailsModel.setPosition(getAdapterPosition());
                    moreDetailsModel.setSource(sourceTag);
                    moreDetailsModel.getItem().
                            setCommentMap(null);


                    intent.putExtra("video_details", gson.toJson(moreDetailsModel));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else {

                openDetailedPost(v, getAdapterPosition());
            }

        });


    }

    /**
     * Returns the row to its look before playback: player, thumbnail and cover image visible, with
     * progress and mute shown only when autoPlay is on.
     */
    private void resetVideoViews() {
        fbVideoPlayer.setVisibility(View.VISIBLE);
        imgThumbnail.setVisibility(View.VISIBLE);
        contentImage.setVisibility(View.VISIBLE);
        if (autoPlay) {
            progressBarVideo.setVisibility(View.VISIBLE);
            imvMute.setVisibility(View.VISIBLE);
        } else {
            progressBarVideo.setVisibility(View.GONE);
            imvMute.setVisibility(View.GONE);
        }

    }

    /**
     * 1 gives 1 view, 5 gives 5 views, and 0 or a negative count gives No views. A null post
     * leaves the label untouched.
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
     * getImageOrVideo() == 2 counts as a video. AppUtils.sharePost also receives ll1, ll2 and
     * shareProgress. The animation plays on the favorite icon, not on llShare.
     */
    private void setupShare(FeedPost post) {
        llShare.setOnClickListener(v -> {
            com.daimajia.androidanimations.library.YoYo.with(com.daimajia.androidanimations.library.Techniques.StandUp).duration(700L).playOn(favorite);
            boolean isVideo;
            isVideo = post.getImageOrVideo() == 2;

            AppUtils.sharePost(activity,
                    post.getPostContent(),
                    post.getPostUrlId(), isVideo,
                    post.getImageOrVideo(), ll1, ll2, shareProgress);
        });
    }

    /**
     * Sends an Intent with PostId and isFav to each feed screen's onIntentStarted, except the
     * screen whose name equals sourceTag.
     */
    final void notifyFavoriteChanged(String postId, boolean isFav) {

        Intent intent = new Intent();
        intent.putExtra("PostId", postId);
        intent.putExtra("isFav", isFav);

        // This is one try block for all six calls. A screen whose static instance is null is
        // skipped. If any call throws, the screens after it are not told and the exception is only
        // printed.
        try {
            if (!this.sourceTag.equals("CurrentLocationTab") && CurrentLocationTab.activeInstance != null) {
                CurrentLocationTab.activeInstance
                        .onIntentStarted(intent);
            }
            if (!this.sourceTag.equals("BusinessLocationTab") && BusinessLocationTab.instance != null) {
                BusinessLocationTab.instance
                        .onIntentStarted(intent);
            }
            if (!this.sourceTag.equals("FollwingPosts") && FollwingPosts.activeInstance != null) {
                FollwingPosts.activeInstance
                        .onIntentStarted(intent);
            }
            if (!this.sourceTag.equals("DesiredLocationTab") && DesiredLocationTab.instance != null) {
                DesiredLocationTab.instance
                        .onIntentStarted(intent);
            }
            if (!this.sourceTag.equals("ProfilePostsFragment") && ProfilePostsFragment.currentInstance != null) {
                ProfilePostsFragment.currentInstance
                        .onIntentStarted(intent);
            }
            if (!this.sourceTag.equals("FavPostsFragment") && FavPostsFragment.current != null) {
                FavPostsFragment.current
                        .onIntentStarted(intent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same pattern for likes, with PostId and isLiked. Each screen receives it through
     * onShareIntent, and the screen named by sourceTag is again skipped.
     */
    final void notifyLikeChanged(String postId, boolean isLike) {
        Intent intent = new Intent();
        intent.putExtra("PostId", postId);
        intent.putExtra("isLiked", isLike);
        try {
            if (!this.sourceTag.equals("CurrentLocationTab") && CurrentLocationTab.activeInstance != null) {
                CurrentLocationTab.activeInstance
                        .onShareIntent(intent);
            }
            if (!this.sourceTag.equals("BusinessLocationTab") && BusinessLocationTab.instance != null) {
                BusinessLocationTab.instance
                        .onShareIntent(intent);
            }
            if (!this.sourceTag.equals("FollwingPosts") && FollwingPosts.activeInstance != null) {
                FollwingPosts.activeInstance
                        .onShareIntent(intent);
            }
            if (!this.sourceTag.equals("DesiredLocationTab") && DesiredLocationTab.instance != null) {
                DesiredLocationTab.instance
                        .onShareIntent(intent);
            }
            if (!this.sourceTag.equals("ProfilePostsFragment") && ProfilePostsFragment.currentInstance != null) {
                ProfilePostsFragment.currentInstance
                        .onShareIntent(intent);
            }
            if (!this.sourceTag.equals("FavPostsFragment") && FavPostsFragment.current != null) {
                FavPostsFragment.current
                        .onShareIntent(intent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Reports at most one view per playback. A request is sent only while currentPost's shareable
     * flag is false. A reply with status 0 that holds updatedvideoviews stores the returned count
     * and sets shareable to true, so later play events skip the call until the completion callback
     * clears the flag. Any other reply leaves the flag false, and the next play tries again.
     */
    private void updateVideoViews() {
        long currentPlayPos = 0;
        if (fbVideoPlayer == null || fbVideoPlayer.getPlayer() == null) {
            currentPlayPos = 0;
        } else {
            currentPlayPos = fbVideoPlayer.getPlayer().getCurrentPosition();
        }
        Log.d("updateVideoCount-->", currentPost.getShareable() + "--" + currentPost.getPostId());
        if (currentPlayPos >= 0) {
            if (currentPost != null && !currentPost.getShareable()) {
                // Captured so the reply updates the post that was playing, even if the holder is
                // rebound to another post before the reply arrives.
                final FeedPost viewedPost = currentPost;
                MyApplication.getApiService().updateVideoViews(AppUtils.toStringMap(new String[]{"view_flag",
                                "postid"},
                        new String[]{"1",
                                currentPost.getPostId()})).enqueue(new ApiCallback(
                        (value, status, flag) -> {
                            if (status == 0) {

                                try {
                                    JSONObject object = new JSONObject(value);
                                    if (object.has("updatedvideoviews")) {
                                        viewedPost.setViewsCount(
                                                Long.parseLong(object.getString("updatedvideoviews")));
                                        viewedPost.setShareable(true);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        null,
                        false,
                        activity,
                        ""));
            }
        }
    }

    /**
     * Reads the post from the clicked view's tag. bindPost sets that tag on thirdLayout,
     * contentText, aspectRatioFrameLayout and itemView, and a view without it would throw at the
     * cast or the dereference.
     */
    private void openDetailedPost(View view, int pos) {

        Intent intent = new Intent(activity, DetailedPostActivity.class);
        Bundle bundle = new Bundle();
        Logger.d("Post time",
                ((FeedPost) view.getTag())
                        .getPostTime());
        bundle.putParcelable("feed", (FeedPost) view.getTag());
        intent.putExtras(bundle);
        intent.putExtra("time",
                ((FeedPost) view.getTag()).getPostTime());

        intent.putExtra("position", pos);
        // Passes the shareable flag as videos_count_uploaded, that is, whether updateVideoViews
        // has already counted this playback.
        if (currentPost != null)
            intent.putExtra("videos_count_uploaded",
                    currentPost.getShareable());

        // Both static hooks on DetailedPostActivity are pointed at this adapter before the launch.
        DetailedPostActivity.postEventListener = adapter;
        DetailedPostActivity.actionHandler = adapter;
        // Starting through the fragment delivers the result for request 124 to the fragment's
        // onActivityResult instead of the activity's.
        if (fragment != null) {
            Logger.log("callDetails-->",
                    "--fragment" + activity + "--");
            fragment.startActivityForResult(intent,
                    124);
        } else {
            Logger.log("callDetails-->",
                    "--context" + activity + "--");
            activity.startActivityForResult(intent, 124);
        }


    }

    /**
     * From DashBoardActivity the author's profile always opens, and cachedValue records the
     * author. From ProfileActivity it opens only when the author is neither the signed-in user nor
     * the id already in cachedValue. In any other activity nothing happens.
     */
    private void openProfile(FeedPost post) {
        String userId = PrefUtils.getString(activity.getResources()
                .getString(R.string.PREF_USER_ID), "");
        String postUserId = post.getUserId();
        if (activity instanceof DashBoardActivity) {
            Intent intent = new Intent(activity, ProfileActivity.class);
            intent.putExtra("ProfileName",
                    post.getUserName());
            intent.putExtra("UserId", postUserId);
            intent.putExtra("ProfilePicUrl",
                    post.getUserImagePath());
            intent.putExtra("isBusinessUser",
                    post.getBusinessPost());
            intent.putExtra("isFromDashboard", true);

            ServiceConstants.cachedValue
                    = post.getUserId();
            activity.startActivity(intent);
        } else if (activity instanceof ProfileActivity) {
            if (!userId.equalsIgnoreCase(postUserId)) {
                if (!ServiceConstants.cachedValue
                        .equalsIgnoreCase(postUserId)) {
                    Intent intent = new Intent(activity, ProfileActivity.class);
                    intent.putExtra("ProfileName",
                            post.getUserName());
                    intent.putExtra("UserId", postUserId);
                    intent.putExtra("ProfilePicUrl",
                            post.getUserImagePath());
                    intent.putExtra("isBusinessUser",
                            post.getBusinessPost());
                    intent.putExtra("isFromDashboard", true);

                    ServiceConstants.cachedValue
                            = post.getUserId();
                    activity.startActivity(intent);
                }
            }
        }
    }

    private void setupProfileClicks(FeedPost post, int position) {
        profilepic.setOnClickListener(v -> {
            openProfile(post);
        });

        profileName.setOnClickListener(v -> {
            openProfile(post);
        });

        // thirdLayout, contentText and the whole row all open the detailed post, with the position
        // given to bindPost.
        thirdLayout.setOnClickListener(v -> {
            openDetailedPost(v, position);
        });
        contentText.setOnClickListener(v -> {

            if (!skipContentClick) {
                openDetailedPost(v, position);
            } else {
                skipContentClick = false;
            }


        });

        itemView.setOnClickListener(v -> {
            openDetailedPost(v, position);
        });
    }

    /**
     * context must be a FragmentActivity. AppCompatActivity is a subclass of it, so both branches
     * make the same call, and any other context fails the cast. The dialog's VideoActionCallback
     * receives the list, position and post.
     */
    private void setupMenu(List<FeedPost> posts, FeedPost post, int position) {
        menu.setOnClickListener(v -> {
            DialogFragment menuFragment =
                    FeedsMenuDialogFragment.newInstance(post, position, new VideoActionCallback(this, posts, position, post));

            if (context instanceof AppCompatActivity) {
                menuFragment.show(((AppCompatActivity) context).getSupportFragmentManager(), "FeedsMenuDialogFragment");
            } else
                menuFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "FeedsMenuDialogFragment");

        });
    }


    /**
     * Does nothing until f has built the player; only f calls it, and only when autoPlay is on.
     */
    private void registerRenderListener() {
        if (player == null)
            return;

        player.a(videoCallback);


    }

    /**
     * Replaces every click and check listener left on this recycled row by its previous post.
     */
    private void setupActions(List<FeedPost> posts, FeedPost post, int position, FeedClickListener feedClickListener) {
        setupLikeToggle(post, position);
        setupCommentClick(post, position);
        setupShare(post);
        setupMenu(posts, post, position);
        setupProfileClicks(post, position);
    }


    /**
     * Resets the layout for a video (frame on, image row and link preview off), since the row may
     * have shown another kind of post. position must be a valid index into posts.
     */
    public void bindPost(List<FeedPost> posts, int position, FeedClickListener feedClickListener, PlaylistListener
            playlistListener, String sourceTag) {
        aspectRatioFrameLayout.setVisibility(View.VISIBLE);
        llImages.setVisibility(View.GONE);
        frameLinkPreview.setVisibility(View.GONE);
        final FeedPost post = posts.get(position);

        // These tags let openDetailedPost recover the post from whichever view was tapped.
        thirdLayout.setTag(post);
        contentText.setTag(post);
        aspectRatioFrameLayout.setTag(post);
        itemView.setTag(post);

        // PostAdapterOperations works on thirdLayout. Its first callback sets
        // PostDetailview.updateListener to the adapter.
        final PostAdapterOperations operations
                = new PostAdapterOperations(activity,
                thirdLayout,
                post,
                posts,
                (value, flag) -> PostDetailview.updateListener = adapter,
                item -> {
                }, false);

        operations.bindAuthor(post);

        operations.bindCounts(post);

        operations.bindTranslation(post);

        operations.loadComments(activity, post);

        setupLocation(post);

        setupActions(posts, post, position, feedClickListener);

        // A String value equal to unique_tags (ignoring case) sets skipContentClick. So does any
        // non-String value while hasUniqueTags is on. Other strings leave it unchanged.
        operations.bindHashTagClicks(activity, sourceTag, (value, flag) -> {
            Log.d("jpmm;sjjsj->", String.valueOf(value) + "");
            if (value instanceof String) {
                if (((String) value).equalsIgnoreCase("unique_tags")) {
                    skipContentClick = true;
                }
            } else {
                if (hasUniqueTags) {
                    skipContentClick = true;
                }
            }
        });
        operations.bindTopics(activity, sourceTag, post.getPostTags());

        // Connect shows only when all of these hold: hideConnect is off, the post is not enabled,
        // the author is not blocked in the local database, isConnected is off, and the author is
        // not the signed-in user. Every other case hides it, so a recycled row keeps no stale
        // button.
        if (!hideConnect) {
            if (!post.getEnabled()
                    && !operations.isUserBlocked(database, post.getUserId())
                    && !isConnected && !PrefUtils.getString(activity.getResources()
                    .getString(R.string.PREF_USER_ID), "").equalsIgnoreCase(post.getUserId())) {
                connect.setVisibility(View.VISIBLE);
                connect.setOnClickListener(view -> {


                    // Follows with 1. Only a true flag marks the post enabled and hides the
                    // button, so after a failure it can still be tapped.
                    operations.followUser(activity, post.getUserId(), "1", (value, flag) -> {
                        if (flag) {
                            post.setEnabled(true);
                            connect.setVisibility(View.GONE);
                        }
                    });
                });
            } else
                connect.setVisibility(View.GONE);
        } else
            connect.setVisibility(View.GONE);

        operations.bindRecentWires(context, post, tvOtherCount, showOtherCount, playlistListener);

        operations.bindPostViews(post);

        bindViewCount(post);

        // Keeps the video path from its first hls onward: media/hls/clip.m3u8 yields
        // hls/clip.m3u8, appended to the base address. A path without hls makes indexOf return -1,
        // and substring then throws.
        String videoUrl = "https://social.example/post_videos/"
                + post.getPostVideoPath().substring(post.getPostVideoPath().indexOf("hls"));

        Log.d("feed_data->", videoUrl + "\n"
                + post.getImageOrVideo());


        videoUri = Uri.parse(videoUrl);
        // The old player is released before bindMedia nulls the field and replaces currentPost. In
        // the reverse order, the old player would lose its reference without a release, and its
        // callbacks would act on the new post.
        a();//reset player
        bindMedia(post);
        Log.e("VideoHolder->", "final" + post.getPostContent());
    }


    /**
     * Detaches both listeners, calls h() and drops the reference, so the next f builds a new
     * player for the current videoUri.
     */
    @Override
    public void a() {
        Log.e("VideoHolder->", "Relesed" + player + "--" + currentPost);

        if (player != null) {
            player.s(playerListener);
            player.i(videoCallback);
            player.h();
            player = null;
        }
    }

    /**
     * Returns the PlayerView bound from fb_video_player.
     */
    @Override
    public View b() {
        return fbVideoPlayer;
    }

    /**
     * True when h.a.a.e_2.c, given this holder and its parent view, returns 0.6 or more.
     */
    @Override
    public boolean c() {
        return h.a.a.e_2.c(this, itemView.getParent()) >= 0.6;
    }

    /**
     * False whenever no player exists; otherwise the player's p() decides.
     */
    @Override
    public boolean d() {
        return player != null && player.p();
    }


    @Override
    public h.a.a.h.a e() {
        Log.e("VideoHolder->", "getCurrentPlaybackInfo" + player);
        return player != null ? player.n() : new h.a.a.h.a();
    }

    /**
     * currentPost must already be set by bindPost, since it is read first. A pinned post skips
     * creation once: player is nulled, the pin is cleared and the method returns. Otherwise the
     * mute preference chooses the icon and the 0f or 1f value put into playerInfo. The container
     * then gets the selector that matches autoPlay, a player is built only if none exists, and the
     * pin is cleared after the hand-over.
     */
    @Override
    public void f(Container container, h.a.a.h.a playerInfo) {

        if (currentPost.getPinned() ||
                (AppUtils.getTopActivity(context).getClassName().equalsIgnoreCase
                        ("com.beltavia.localwire.activity.CommentsActivity") && AppUtils.getTopActivity
                        (context).getClassName().equalsIgnoreCase
                        ("com.beltavia.localwire.activity.ProfileActivity"))) {
            Log.d("VideoHolder->", "isItemUpdated->" +
                    "1" + " ");
            player = null;
            currentPost.setPinned(false);
            return;
        }

        if (videoUri != null) {

            if (PrefUtils.getBoolean("feeds_mute", true)) {
                imvMute.setImageDrawable(ContextCompat.getDrawable(context,
                        R.drawable.ic_volume_mute));
                playerInfo.g(new h.a.a.h.b_2(false, 0f));
            } else {
                imvMute.setImageDrawable(ContextCompat.getDrawable(context,
                        R.drawable.ic_volume_unmute));
                playerInfo.g(new h.a.a.h.b_2(false, 1f));
            }

        }


        container.setPlayerSelector(autoPlay ? h.a.a.c_2.a : h.a.a.c_2.b);
        Log.d("VideoHolder->", playerInfo.a() + "--" + player);
        if (player == null) {
            Log.e("VideoHolder->", "initialize_start" + autoPlay);
            // Built with this holder, videoUri and MyApplication.proxyCache.
            // setKeepContentOnPlayerReset keeps the last shown frame in the view when the player
            // is reset.
            player = new h.a.a.f.f_2(this, videoUri, null, MyApplication.proxyCache);
            fbVideoPlayer.setKeepContentOnPlayerReset(true);
            player.m(playerListener);
            if (autoPlay) {
                registerRenderListener();
            }
        }

        player.f(container, playerInfo);
        currentPost.setPinned(false);
        Log.e("VideoHolder->", "initialize_end" + player);
    }

    /**
     * Forwards to the player's r() when a player exists; otherwise nothing happens.
     */
    @Override
    public void f0() {
        if (player != null)
            player.r();
    }

    /**
     * Current adapter position, which is RecyclerView.NO_POSITION (-1) when the holder has no
     * valid position.
     */
    @Override
    public int g() {

        return getAdapterPosition();
    }

    /**
     * Forwards to q() only when a player exists.
     */
    @Override
    public void pause() {
        if (player != null)
            player.q();
    }


}
