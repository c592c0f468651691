/*
 * Shows one post, filled either from the FeedPost in the intent or, when only a post id arrives,
 * from a server fetch whose reply comes back in onUserSelected. Both paths end in showPost, which
 * fills the header and counts and adds the likes and comments fragments once. A like is applied to
 * the screen before its request is sent and is undone in onUserUpdated when the reply is empty.
 * Comment changes arrive through onStatusUpdated. Reports to the opening list go out only when the
 * post came in the intent and a position of zero or more was given, so a fetched post never
 * updates the list.
 */
package com.beltavia.localwire.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.beltavia.localwire.R;
import com.beltavia.localwire.adapters.FeedAdapter;
import com.beltavia.localwire.fragments.LikesFragment;
import com.beltavia.localwire.fragments.PostCommentsFragment;
import com.beltavia.localwire.listeners.ConnectionListener;
import com.beltavia.localwire.listeners.UserEventListener;
import com.beltavia.localwire.model.FeedPost;
import com.beltavia.localwire.ppltagging.TagCallback;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.services.ApiRequestHelper;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One post with its likes and comments. Opened from a feed with the post itself ("feed", "time",
 * "position"; request 124) or by "post_id" from notifications and links ("from" 101). An edit of
 * the post is handed back to the caller as "post_id" and "content" with RESULT_OK; like and
 * comment changes go to the list that opened it through postEventListener.
 */
public class DetailedPostActivity extends FragmentActivity implements UserEventListener, TagCallback,
        ConnectionListener, View.OnClickListener {

    /**
     * The list (adapter) that opened this screen; set by the caller just before starting it.
     */
    public static ConnectionListener postEventListener;
    public static FeedAdapter actionHandler;

    /**
     * Keys for the fetch by id; the value array built in onCreate must list user id, session token
     * and post id in this same order.
     */
    String[] paramKeys = {"user_id", "session_id", "post_id"};
    /**
     * Keys for the like request: the same three values as paramKeys, then "1" under option to like
     * or "0" to unlike.
     */
    String[] likeKeys = {"user_id", "session_id", "post_id", "option"};

    private FeedPost feed;
    /**
     * Index of the post in the opening list; -1 when the intent gave none, which blocks every
     * report to postEventListener.
     */
    private int position = -1;
    /**
     * The "from" extra, 100 when absent; 101 clears notifications when the screen opens and
     * returns to the dashboard when it is left.
     */
    private int fromSource;
    /**
     * True only when the post itself came in the intent, not when it was fetched by id.
     */
    private boolean fromList;

    private ImageView profilePic, contentImage, likeButton;
    private TextView profileName, dateText, contentText, likesCount, commentsCount;
    private View editButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before the content view is set, because the window rejects feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed_post);
        initViews();

        Intent intent = getIntent();
        fromSource = intent.getIntExtra("from", 100);
        position = intent.getIntExtra("position", -1);
        // Every notification of the app is cancelled, not only the one that was tapped.
        if (fromSource == 101) {
            NotificationManager notif = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notif.cancelAll();
        }
        if (intent.getExtras() != null) {
            feed = intent.getExtras().getParcelable("feed");
        }
        if (feed != null) {
            fromList = true;
            // A "time" extra overrides the time stored in the post before the post is shown.
            if (intent.getStringExtra("time") != null) {
                feed.setPostTime(intent.getStringExtra("time"));
            }
            showPost();
        } else if (intent.getStringExtra("post_id") != null) {
            String[] paramValues = {PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""),
                    PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""),
                    intent.getStringExtra("post_id")};
            new ApiRequestHelper().postWithProgress(this, getResources().getString(R.string.URL_GETNOTPOSTS),
                    paramKeys, paramValues, false, true, this, "getting details");
        }
    }

    private void initViews() {
        profilePic = (ImageView) findViewById(R.id.profilepic);
        profileName = (TextView) findViewById(R.id.profile_name);
        dateText = (TextView) findViewById(R.id.date);
        contentText = (TextView) findViewById(R.id.content_text);
        contentImage = (ImageView) findViewById(R.id.content_image);
        likeButton = (ImageView) findViewById(R.id.like);
        likesCount = (TextView) findViewById(R.id.tvLikesCount);
        commentsCount = (TextView) findViewById(R.id.tvCommentsCount);
        editButton = findViewById(R.id.edit_post);
        findViewById(R.id.backlayout).setOnClickListener(this);
        likeButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        contentImage.setOnClickListener(this);
    }

    private void showPost() {
        profileName.setText(feed.getUserName());
        AppUtils.loadProfileImage(this, feed.getUserImagePath(), profilePic);
        dateText.setText(feed.getPostTime());
        contentText.setText(feed.getPostContent());
        // A null or empty image path hides the image view, which also removes its click target.
        if (feed.getPostImage() != null && feed.getPostImage().length() > 0) {
            contentImage.setVisibility(View.VISIBLE);
            AppUtils.loadImage(this, feed.getPostImage(), contentImage);
        } else {
            contentImage.setVisibility(View.GONE);
        }
        // Only the author may edit the post.
        String myUserId = PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), "");
        // The ids are compared ignoring case.
        editButton.setVisibility(myUserId.equalsIgnoreCase(feed.getUserId()) ? View.VISIBLE : View.GONE);
        showCounts();
        // Fragments are added only while the comments container is empty, so a second showPost
        // call or a recreated activity whose fragments were restored does not stack duplicates.
        if (getSupportFragmentManager().findFragmentById(R.id.comments_container) == null) {
            PostCommentsFragment comments = new PostCommentsFragment();
            comments.setArguments(commentArguments());
            // Who liked the post, above its comments.
            LikesFragment likes = new LikesFragment();
            // Each fragment gets its own Bundle from a separate commentArguments call.
            likes.setArguments(commentArguments());
            getSupportFragmentManager().beginTransaction().add(R.id.likes_container, likes)
                    .add(R.id.comments_container, comments).commit();
        }
    }

    /**
     * Builds the arguments both fragments read: post and author ids, list position, current counts
     * and the author's uid, image and name. PostDetailview passes the same keys to
     * CommentsActivity.
     */
    private Bundle commentArguments() {
        Bundle args = new Bundle();
        args.putString("post_id", feed.getPostId());
        args.putString("user_id", feed.getUserId());
        args.putInt("position", position);
        args.putInt("LikeCount", feed.getLikeCount());
        args.putInt("CommentCount", feed.getCommentCount());
        args.putString("uid", feed.getAddress());
        args.putString("image", feed.getUserImagePath());
        args.putString("name", feed.getUserName());
        return args;
    }

    private void showCounts() {
        // The singular form is used only at exactly one: 1 gives "1 Like", 0 gives "0 Likes", 3
        // gives "3 Likes".
        likesCount.setText(feed.getLikeCount() == 1 ? "1 Like" : feed.getLikeCount() + " Likes");
        commentsCount.setText(feed.getCommentCount() == 1 ? "1 Comment" : feed.getCommentCount() + " Comments");
        // The like button's selected state mirrors liked == 1.
        likeButton.setSelected(feed.getLiked() == 1);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backlayout) {
            onBackPressed();
        } else if (id == R.id.like && feed != null) {
            toggleLike();
        } else if (id == R.id.edit_post && feed != null) {
            Intent intent = new Intent(this, EditCommentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("post_id", feed.getPostId());
            bundle.putString("post_content", feed.getPostContent());
            bundle.putString("user_id", PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""));
            bundle.putBoolean("isFromComment", false);
            intent.putExtras(bundle);
            // Request code 123 is the one onActivityResult accepts. isFromComment false makes the
            // editor save a post rather than a comment.
            startActivityForResult(intent, 123);
        } else if (id == R.id.content_image && feed != null && feed.getImageOrVideo() == 2) {
            // A video post: its picture is the video's thumbnail.
            Intent intent = new Intent(this, VideoPlayerActivity.class);
            intent.putExtra("play", true);
            intent.putExtra("feed", feed);
            intent.putExtra("position", position);
            intent.putExtra("video_height", feed.getPopularity());
            startActivity(intent);
        } else if (id == R.id.content_image && feed != null) {
            // Any other post image opens the pager on this single post at index 0, with isComment
            // false so the pager hides its text, likes and comments bar.
            Intent intent = new Intent(this, PostDetailview.class);
            ArrayList<FeedPost> posts = new ArrayList<>();
            posts.add(feed);
            intent.putParcelableArrayListExtra("Post", posts);
            intent.putExtra("position", 0);
            intent.putExtra("isComment", false);
            startActivity(intent);
        }
    }

    /**
     * The like shows at once; an empty reply (the request failed) turns it back.
     */
    private void toggleLike() {
        // The local state flips first: liked 0 with a count of 4 becomes liked 1 with 5, and an
        // unlike at a count of 0 stays at 0 through Math.max.
        boolean like = feed.getLiked() == 0;
        feed.setLiked(like ? 1 : 0);
        feed.setLikeCount(Math.max(0, feed.getLikeCount() + (like ? 1 : -1)));
        showCounts();
        if (NetworkUtils.isConnected(this)) {
            String[] likeValues = {PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""),
                    PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""),
                    feed.getPostId(), like ? "1" : "0"};
            new ApiRequestHelper().postRequest(this, "https://feed.example/app/api/addDeleteLikes?", likeKeys, likeValues, this, position);
        }
    }

    /**
     * The post fetched by id.
     */
    @Override
    public void onUserSelected(String response) {
        // An empty reply, a message id other than 1 or an empty result set all leave the screen
        // unfilled.
        if (response.length() > 0) {
            try {
                JSONObject result = new JSONObject(response);
                if (result.getInt(getResources().getString(R.string.PARAM_MESSAGE_ID)) == 1) {
                    JSONArray array = result.getJSONArray(getResources().getString(R.string.PARAM_FEEDS_RESULTSET));
                    if (array.length() > 0) {
                        // Only the first post of the result set is used.
                        feed = FeedPost.fromJson(array.getJSONObject(0), this);
                        showPost();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A reply that cannot be parsed closes the screen.
                finish();
            }
        }
    }

    /**
     * The like reply.
     */
    @Override
    public void onUserUpdated(String response, int id) {
        // liked is the state toggleLike already applied, which is the state that was sent.
        boolean liked = feed.getLiked() == 1;
        if (response.length() > 0) {
            if (fromList && postEventListener != null && position >= 0) {
                // The list is told the new like state at this screen's list position.
                postEventListener.onPeerStateChanged(liked, position);
            }
        } else {
            // Undoes the toggle: after a like that took the count from 4 to 5, liked true is set
            // back to 0 and the count returns to 4.
            feed.setLiked(liked ? 0 : 1);
            feed.setLikeCount(Math.max(0, feed.getLikeCount() + (liked ? -1 : 1)));
            showCounts();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an edit with RESULT_OK whose returned post_id matches this post's id, ignoring
        // case, is applied.
        if (requestCode == 123 && resultCode == Activity.RESULT_OK && data != null && feed != null
                && feed.getPostId().equalsIgnoreCase(data.getStringExtra("post_id"))) {
            feed.setPostContent(data.getStringExtra("content"));
            feed.setPostEdited(1);
            contentText.setText(feed.getPostContent());
            // The editor's data becomes this screen's result unchanged, so the caller receives the
            // same post_id and content.
            setResult(Activity.RESULT_OK, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Opened from a notification, the dashboard is started as the only activity of a fresh
        // task, so leaving the post lands on the dashboard.
        if (fromSource == 101) {
            Intent intent = new Intent(this, DashBoardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }
        // Runs in every case, so both the back bar and system back end this screen.
        finish();
    }

    /**
     * A comment added (true) or removed (false) in the comments screen.
     */
    @Override
    public void onStatusUpdated(boolean added, int position, boolean isDeleted) {
        // A comment change that arrives before the post is shown is dropped.
        if (feed == null) {
            return;
        }
        // Adds or removes one without going below zero: a removal at 0 comments stays at 0.
        feed.setCommentCount(Math.max(0, feed.getCommentCount() + (added ? 1 : -1)));
        showCounts();
        // Uses this screen's own list position, not the position argument from the comments
        // screen.
        if (fromList && postEventListener != null && this.position >= 0) {
            postEventListener.onStatusUpdated(added, this.position, isDeleted);
        }
        PostCommentsFragment comments = (PostCommentsFragment) getSupportFragmentManager().findFragmentById(R.id.comments_container);
        if (comments != null) {
            // The comments list is reloaded so it matches the new count.
            comments.reloadComments();
        }
    }

    /**
     * Like replies are handled in onUserUpdated; this ConnectionListener callback and the ones
     * below do nothing here.
     */
    @Override
    public void onPeerStateChanged(boolean liked, int position) {
    }

    @Override
    public void onSyncChanged(boolean saved, int position) {
    }

    @Override
    public void onNameSelected(String name) {
    }

    @Override
    public void onTextUpdated(CharSequence text) {
    }
}
