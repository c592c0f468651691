/*
 * Displays one feed post in a RecyclerView row and wires up the row's actions: like, comment,
 * share, menu, location, profile, follow and opening the post in detail. bindPost runs each time
 * the row is reused. It hands the author, counts, media and tags to PostAdapterOperations, then
 * sets every listener again so each one holds the current post and position. Likes and favorites
 * are passed on to the other feed tabs through static instance fields, and detail screens receive
 * the owning FeedAdapter through static listener fields just before they start. A tag click and a
 * text click share the tagsSelected flag, so a tap on a hashtag does not also open the details.
 */
package com.beltavia.localwire.adapters.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.beltavia.localwire.R;
import com.beltavia.localwire.activity.CommentsActivity;
import com.beltavia.localwire.activity.DashBoardActivity;
import com.beltavia.localwire.activity.DetailedPostActivity;
import com.beltavia.localwire.activity.PostDetailview;
import com.beltavia.localwire.activity.ProfileActivity;
import com.beltavia.localwire.activity.ShowPostOnMap;
import com.beltavia.localwire.adapters.FeedAdapter;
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
import com.beltavia.localwire.listeners.FeedClickListener;
import com.beltavia.localwire.libs.circleimageview.CircularImageView;
import com.beltavia.localwire.model.FeedPost;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.services.ApiRequestHelper;
import com.beltavia.localwire.services.ServiceConstants;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.Logger;
import com.beltavia.localwire.utils.NetworkUtils;
import com.beltavia.localwire.utils.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance lives for each visible row and is bound to a new post each time RecyclerView
 * recycles it, so every bind must set or clear every listener and visible state.
 */
public class PostHolder extends RecyclerView.ViewHolder {

    /**
     * The parameter names for the like request; the values array built in setupLike must keep this
     * order: user, session, post, option.
     */
    private String[] likeParams = new String[]{"user_id", "session_id", "post_id", "option"};
    String tabName;
    private Context context;
    private Activity activity;
    private final PeopleDbHelper helper;
    OnPostSelectedListener postListener;
    FeedAdapter postAdapter;
    /**
     * Fixed for the holder's lifetime by the constructor; hideConnect and isFollowing hide the
     * follow button, isOwnProfile affects tag-click handling and showOtherCount goes to
     * bindRecentWires.
     */
    private boolean hideConnect,isOwnProfile,isFollowing,showOtherCount;
    /**
     * Set to true by the hashtag callback and read once by the content text click, which clears
     * it, so only the single click that landed on a tag is swallowed.
     */
    private boolean tagsSelected;
    private Fragment fragment;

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
    @Bind(R.id.content_image)
    ImageView contentImage;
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
    @Bind(R.id.tvLikesCount)
    TextView tvLikesCount;
    @Bind(R.id.tvCommentsCount)
    TextView tvCommentsCount;
    @Bind(R.id.tvShareCount)
    TextView tvShareCount;
    @Bind(R.id.tv_other_count)
    MyTextview tvOtherCount;
    @Bind(R.id.frame_video)
    AspectRatioFrameLayout aspectRatioFrameLayout;

    /**
     * ButterKnife.bind runs last, after all the plain fields are set. The annotated widget fields
     * are null until it has run. Each holder opens its own PeopleDbHelper, which bindPost uses to
     * check for blocked users.
     */
    public PostHolder(Context context, Activity activity, String tabName, FeedAdapter postAdapter,
                      OnPostSelectedListener postListener, boolean hideConnect, boolean isProfile,
                      boolean isFollowing,boolean showOtherCount, Fragment fragment, View itemView) {
        super(itemView);
        this.context = context;
        this.activity = activity;
        this.tabName = tabName;
        this.postAdapter = postAdapter;
        this.postListener = postListener;
        this.hideConnect = hideConnect;
        this.isOwnProfile = isProfile;
        this.isFollowing =isFollowing;
        this.showOtherCount=showOtherCount;
        this.helper = new PeopleDbHelper(context);
        this.fragment=fragment;
        ButterKnife.bind(this, itemView);
    }

    /**
     * Tells the other feed screens that a post's like state changed, so their copies of the same
     * post agree; the screen named by this holder's tabName is skipped because it already shows
     * the change.
     */
    final void broadcastLike(String postId, boolean islike) {

        Intent in = new Intent();
        in.putExtra("PostId", postId);
        in.putExtra("isLiked", islike);


        // Each tab is reached through a static instance field. One that is null is skipped, and
        // every tab after it in this list still gets the update.
        try {
            if (!tabName.equals("CurrentLocationTab") && CurrentLocationTab.activeInstance != null)
                CurrentLocationTab.activeInstance.onShareIntent(in);
            if (!tabName.equals("BusinessLocationTab") && BusinessLocationTab.instance != null)
                BusinessLocationTab.instance.onShareIntent(in);
            if (!tabName.equals("FollwingPosts") && FollwingPosts.activeInstance != null)
                FollwingPosts.activeInstance.onShareIntent(in);
            if (!tabName.equals("DesiredLocationTab") && DesiredLocationTab.instance != null)
                DesiredLocationTab.instance.onShareIntent(in);
            if (!tabName.equals("ProfilePostsFragment") && ProfilePostsFragment.currentInstance != null)
                ProfilePostsFragment.currentInstance.onShareIntent(in);
            if (!tabName.equals("FavPostsFragment") && FavPostsFragment.current != null)
                FavPostsFragment.current.onShareIntent(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The clicked view's tag must be the FeedPost set in bindPost, or the casts fail. The adapter
     * is put into both static fields of DetailedPostActivity before it starts so the detail screen
     * can report back.
     */
    private void openDetails(View view,int position) {
        Intent in = new Intent(activity, DetailedPostActivity.class);
        Bundle b = new Bundle();
        Logger.debug("Post time",((FeedPost) view.getTag()).getPostTime());
        b.putParcelable("feed", (FeedPost) view.getTag());
        in.putExtras(b);
        in.putExtra("time", ((FeedPost) view.getTag()).getPostTime());
        in.putExtra("position", position);
        DetailedPostActivity.postEventListener = postAdapter;
        DetailedPostActivity.actionHandler = this.postAdapter;
        // Starting through the fragment sends the result for request code 124 to the fragment's
        // onActivityResult instead of the activity's.
        if(fragment!=null){
            Logger.info("callDetails-->","--fragment"+activity+"--");
            fragment.startActivityForResult(in,124);
        }
        else {
            Logger.info("callDetails-->","--context"+activity+"--");
            activity.startActivityForResult(in,124);
        }
    }

    /**
     * Only a DashBoardActivity or a ProfileActivity host opens a profile; any other activity
     * ignores the tap.
     */
    private void openProfile(FeedPost post) {
        String currentuserid = PrefUtils.getString(activity.getResources().getString(R.string.PREF_USER_ID),"");
        String postuserid = post.getUserId();
        if (activity instanceof DashBoardActivity) {
            Intent in = new Intent(activity, ProfileActivity.class);
            in.putExtra("ProfileName", post.getUserName());
            in.putExtra("UserId", post.getUserId());
            in.putExtra("ProfilePicUrl", post.getUserImagePath());
            in.putExtra("isBusinessUser", post.getBusinessPost());
            in.putExtra("isFromDashboard", true);
            // The shared cachedValue holds the user id of the profile last opened; the
            // ProfileActivity branch reads it to avoid opening the same profile again.
            ServiceConstants.cachedValue = post.getUserId();
            activity.startActivity(in);


        } else if (activity instanceof ProfileActivity) {
            // Inside a profile, a tap on your own post or on a post by the user already shown does
            // nothing, so identical profile screens do not pile up.
            if (currentuserid.equalsIgnoreCase(postuserid) || ServiceConstants.cachedValue.equalsIgnoreCase(postuserid)) {
                //don't do anything

            } else {

                Intent in = new Intent(activity, ProfileActivity.class);
                in.putExtra("ProfileName", post.getUserName());
                in.putExtra("UserId", post.getUserId());
                in.putExtra("ProfilePicUrl", post.getUserImagePath());
                in.putExtra("isBusinessUser", post.getBusinessPost());
                in.putExtra("isFromDashboard", true);
                ServiceConstants.cachedValue = post.getUserId();
                activity.startActivity(in);
            }
        }
    }

    // ----------------------------------------------------------------
    // CLICK LISTENERS
    // ----------------------------------------------------------------

    private void setClickListeners(FeedPost post,int position) {

        // The lambdas capture this bind's post and position; setting them on every bind replaces
        // the ones from the post this row showed before.
        profilepic.setOnClickListener(v -> openProfile(post));
        profileName.setOnClickListener(v -> openProfile(post));
        thirdLayout.setOnClickListener((View.OnClickListener) view -> {

            Logger.info("callDetails-->", "thirdLayout");
            openDetails(view,position);
        });

        contentText.setOnClickListener((View.OnClickListener) v -> {
            Logger.info("callDetails-->", "content_text--" + tagsSelected);

            // If the hashtag callback flagged this click, the details are skipped and the flag is
            // reset, so the next plain tap opens them as usual.
            if (!tagsSelected) {
                openDetails(v,position);

            }else {
                tagsSelected=false;
            }
        });

        // The row itself is tagged with the post in bindPost, so openDetails can read it from v
        // just as it does for the inner views.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Logger.info("callDetails-->", "content_text");
                openDetails(v,position);
            }
        });
    }

    /**
     * The menu dialog gets a PostActionCallback holding the list and position, so actions picked
     * in the dialog can act on this row's entry.
     */
    private void setupMenu(List<FeedPost> posts, FeedPost post, int position) {
        menu.setOnClickListener(v -> {
            DialogFragment dialog =  FeedsMenuDialogFragment.newInstance(post, position, new PostActionCallback(this, posts, position, post));
            // Both branches call getSupportFragmentManager; the context must be a FragmentActivity
            // (AppCompatActivity is one) or the cast fails when the menu is tapped.
            if(context instanceof AppCompatActivity)dialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "FeedsMenuDialogFragment"); else dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "FeedsMenuDialogFragment");
        });
    }

    /**
     * The int parameter named postAdapter is the adapter position and hides the FeedAdapter field
     * of the same name. In the image click below it is the position, and
     * PostHolder.this.postAdapter is the adapter.
     */
    private void setupActions(List<FeedPost> posts,FeedPost post,int postAdapter,FeedClickListener feedClickListener)
    {
        setupLike(post,postAdapter);
        setupComments(post,postAdapter);
        setupShare(post);
        setupMenu(posts,post,postAdapter);
        setClickListeners(post,postAdapter);

        contentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, PostDetailview.class);
                // This local list of the single tapped post hides the posts parameter;
                // PostDetailview receives only this one post.
                ArrayList<FeedPost> posts = new ArrayList<>();
                posts.add(post);
                intent.putParcelableArrayListExtra("Post", posts);
                intent.putExtra("position", postAdapter);
                PostDetailview.updateListener = PostHolder.this.postAdapter;
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Only the values 0 and 1 change the icon and color; any other value leaves whatever a
     * previous bind of this recycled row set.
     */
    private void setupComments(FeedPost post, int adapterPosition) {
        if (post.getCommented() == 0) {
            comment.setBackgroundResource(R.drawable.ic_comments_icon);
            commentcount.setTextColor(ContextCompat.getColor(activity,R.color.black));
        } else if (post.getCommented() == 1) {
            comment.setBackgroundResource(R.drawable.ic_comments_active_icon);
            commentcount.setTextColor(ContextCompat.getColor(activity,R.color.app_bg_color));
        }

        commentClick.setOnClickListener(view -> {
            YoYo.AnimationComposer animationBuilder = YoYo.with(Techniques.StandUp);
            animationBuilder.duration(700).playOn(comment);
            Intent in = new Intent(activity, CommentsActivity.class);
            in.putExtra("post_id", post.getPostId());
            in.putExtra("user_id", post.getUserId());
            in.putExtra("position", adapterPosition);
            in.putExtra("LikeCount", post.getLikeCount());
            in.putExtra("CommentCount", post.getCommentCount());
            in.putExtra("uid", post.getAddress());
            in.putExtra("image", post.getUserImagePath());
            in.putExtra("name", post.getUserName());
            activity.startActivity(in);
            // The adapter is stored in a static field of CommentsFragment just after the comments
            // screen is asked to start, so that screen can report back through it.
            CommentsFragment.connectionListener = postAdapter;
        });
    }

    /**
     * The listener is removed before setChecked so that showing the stored state does not count as
     * a user tap and send a like request.
     */
    private void setupLike(FeedPost post, int adapterPosition) {
        like.setOnCheckedChangeListener(null);

        if (post.getLiked() == 0) {
            like.setChecked(false);
            likecount.setTextColor(ContextCompat.getColor(activity,R.color.black));
        } else if (post.getLiked() == 1) {
            like.setChecked(true);
            likecount.setTextColor(ContextCompat.getColor(activity,R.color.app_bg_color));
        }

        like.setOnCheckedChangeListener((buttonView, isChecked) -> {

            YoYo.AnimationComposer animationBuilder = YoYo.with(Techniques.StandUp);
            animationBuilder.duration(700).playOn(like);
            String[] likeValues = null;
            if (isChecked) {
                // Example: a count of 0 becomes 1 and shows "1 Like"; a count of 1000 becomes
                // 1001, which is over 999, and is shown through NumberFormatter. The text goes to
                // tvLikesCount, not to likecount.
                int temp = post.getLikeCount() + 1;

                if (temp <= 0)
                    tvLikesCount.setText("");
                else if (temp > 999)
                    tvLikesCount.setText(NumberFormatter.getInstance().formatNumber(temp, 0) + " Likes");
                else if (temp == 1)
                    tvLikesCount.setText(String.format("%d", temp) + " Like");
                else
                    tvLikesCount.setText(String.format("%d", temp) + " Likes");


                post.setLikeCount(temp);
                post.setLiked(1);
                likeValues = new String[]{PrefUtils.getString(activity.getResources().getString(R.string.PREF_USER_ID),""), PrefUtils.getString(activity.getResources().getString(R.string.PREF_SESSION_TOKEN),""), post.getPostId(), "1"};

            } else {
                // Example: unliking at a count of 3 gives 2 and shows "2 Likes". At a count of 0,
                // temp is -1, so the text, count and liked flag stay as they are, though an option
                // "0" request is still built.
                int temp = post.getLikeCount() - 1;
                if (temp >= 0) {
                    if (temp <= 0)
                        tvLikesCount.setText("");
                    else if (temp > 999)
                        tvLikesCount.setText(NumberFormatter.getInstance().formatNumber(temp, 0) + " Likes");
                    else if ((temp) == 1)
                        tvLikesCount.setText(String.format("%d", temp) + " Like");
                    else
                        tvLikesCount.setText(String.format("%d", temp) + " Likes");
                    post.setLikeCount(temp);
                    post.setLiked(0);
                }
                likeValues = new String[]{PrefUtils.getString(activity.getResources().getString(R.string.PREF_USER_ID),""), PrefUtils.getString(activity.getResources().getString(R.string.PREF_SESSION_TOKEN),""), post.getPostId(), "0"};
            }
            // The count and liked flag on the post are already changed at this point; when offline
            // no request is sent and the local change stays in place.
            if(NetworkUtils.isConnected(activity)) {
                ApiRequestHelper helper = new ApiRequestHelper();
                // PostLikeCallback gets this holder and the post, and the adapter position is
                // passed with the request for it to use.
                helper.postRequest(activity, "https://feed.example/app/api/addDeleteLikes?", likeParams, likeValues,new PostLikeCallback(this,post),adapterPosition);
            }
        });
    }

    /**
     * Any non-zero user location shows the pin and distance and makes the location area open the
     * map; zero hides both and removes the listener, so a recycled row cannot open the previous
     * post's map.
     */
    private void setupLocation(FeedPost post) {
        if (post.getUserLocation()!=0 ) {
            location.setVisibility(View.VISIBLE);
            kms.setVisibility(View.VISIBLE);
            location.setBackgroundResource(R.drawable.ic_location_big);
            kms.setTextColor(ContextCompat.getColor(activity, R.color.app_bg_color));

            locationLayout.setOnClickListener(view -> {

                YoYo.AnimationComposer animationBuilder = YoYo.with(Techniques.StandUp);
                // The pin is looked up again through itemView here, while the rest of the method
                // uses the location field.
                animationBuilder.duration(700).playOn(itemView.findViewById(R.id.location));

                Intent in = new Intent(activity, ShowPostOnMap.class);
                in.putExtra("lat_long", String.valueOf(post.getLatitude()) + "," + String.valueOf(post.getLongitude()));
                in.putExtra("title", "Post Location");
                activity.startActivity(in);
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

    private void setupShare(FeedPost post) {
        llShare.setOnClickListener(view -> {
            YoYo.with(Techniques.StandUp).duration(700).playOn(favorite);
            // An imageOrVideo value of 2 marks a video; the raw value is also passed on to
            // sharePost, along with the two layouts and the progress bar.
            boolean isVideo = (post.getImageOrVideo()==2);
            AppUtils.sharePost(activity, post.getPostContent(), post.getPostUrlId(), isVideo, post.getImageOrVideo(), ll1, ll2, shareProgress);
        });
    }

    /**
     * Works like broadcastLike, but sends the favorite state under "isFav" to each tab's
     * onIntentStarted handler, with the same skipping and the same catch.
     */
    final void broadcastFavorite(String postId, boolean fav) {

        Intent in = new Intent();
        in.putExtra("PostId", postId);
        in.putExtra("isFav", fav);

        try {
            if (!tabName.equals("CurrentLocationTab") && CurrentLocationTab.activeInstance != null)
                CurrentLocationTab.activeInstance.onIntentStarted(in);
            if (!tabName.equals("BusinessLocationTab") && BusinessLocationTab.instance != null)
                BusinessLocationTab.instance.onIntentStarted(in);
            if (!tabName.equals("FollwingPosts") && FollwingPosts.activeInstance != null)
                FollwingPosts.activeInstance.onIntentStarted(in);
            if (!tabName.equals("DesiredLocationTab") && DesiredLocationTab.instance != null)
                DesiredLocationTab.instance.onIntentStarted(in);
            if (!tabName.equals("ProfilePostsFragment") && ProfilePostsFragment.currentInstance != null)
                ProfilePostsFragment.currentInstance.onIntentStarted(in);
            if (!tabName.equals("FavPostsFragment") && FavPostsFragment.current != null)
                FavPostsFragment.current.onIntentStarted(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: the video frame is hidden first so only bindMedia can show it, and the three
     * tags are set before any click reaches openDetails. The tabName parameter hides the field:
     * the hashtag and topic bindings use the parameter, while the broadcasts use the field from
     * the constructor.
     */
    public void bindPost(List<FeedPost> posts,int position, FeedClickListener listener,String tabName) {

        aspectRatioFrameLayout.setVisibility(View.GONE);

        FeedPost post = posts.get(position);
        thirdLayout.setTag(post);
        contentText.setTag(post);
        itemView.setTag(post);
        // A new operations object is made for every bind and is kept alive only by the listeners
        // that capture it, such as the follow button's.
        PostAdapterOperations operations = new PostAdapterOperations(activity, thirdLayout, post, posts, (value, isUpdate) -> {
            PostDetailview.updateListener = postAdapter;
        }, (sampleBean) -> {

        }, false);

        operations.bindAuthor(post);
        operations.bindCounts(post);
        operations.bindTranslation(post);

        operations.loadComments(activity,post);
        setupLocation(post);
        operations.bindMedia(post, position);
        setupActions(posts,post,position,listener);

        // A value equal to "unique_tags" (ignoring case), or any value that is not a String on the
        // user's own profile, marks the next content text click as a tag click.
        operations.bindHashTagClicks(activity, tabName, (value, isUpdate) -> {
            Log.d("jpmm;sjjsj->", String.valueOf(value));
            if (value instanceof String) {
                if (value.toString().equalsIgnoreCase("unique_tags")) {
                    tagsSelected = true;
                }
            } else if(isOwnProfile){
                tagsSelected = true;
            }
        });
        operations.bindTopics(activity, tabName, post.getPostTags());

        if(!hideConnect){
            // The follow button shows only when the post is not flagged enabled, its author is not
            // blocked in the local database, this list is not a following list, and the author is
            // not the logged-in user.
            if (!post.getEnabled() && !operations.isUserBlocked(helper, post.getUserId())  && !isFollowing && !PrefUtils.getString(activity.getResources().getString(R.string.PREF_USER_ID),"").equalsIgnoreCase(post.getUserId())) {
                connect.setVisibility(View.VISIBLE);
                connect.setOnClickListener(view -> {
                    // On success the post is marked enabled, so later binds of this post hide the
                    // button too.
                    operations.followUser(activity, post.getUserId(), "1", (value, isUpdate) -> {
                        if(isUpdate){
                            post.setEnabled(true);
                            connect.setVisibility(View.GONE);
                        }
                    });
                });
            } else {
                connect.setVisibility(View.GONE);
            }
        }else{
            connect.setVisibility(View.GONE);
        }

        operations.bindRecentWires(context,post,tvOtherCount,showOtherCount,null);
        operations.bindPostViews(post);
    }

}
