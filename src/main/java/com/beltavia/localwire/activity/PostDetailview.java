/*
 * Builds the list of image URLs from the post's media list. It falls back to the single post
 * image, and when both are empty but the post has an image count, to a server fetch that fills the
 * same list later. The starting page is set only once images exist. Likes work as on the detail
 * screen: shown at once, sent, and undone on an empty reply. Tapping the comments count opens
 * CommentsActivity with the post's details.
 */
package com.beltavia.localwire.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.beltavia.localwire.MyApplication;
import com.beltavia.localwire.R;
import com.beltavia.localwire.api.ApiCallback;
import com.beltavia.localwire.fragments2.ImagePagerAdapter;
import com.beltavia.localwire.listeners.ConnectionListener;
import com.beltavia.localwire.listeners.UserEventListener;
import com.beltavia.localwire.model.FeedPost;
import com.beltavia.localwire.model.PostImage;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.services.ApiRequestHelper;
import com.beltavia.localwire.utils.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over a post's images ("Post" list, "position" of the post in the caller's
 * list, "current" image to start on). A bar with the post text, likes and comments lies over the
 * images ("isComment" false leaves it out); tapping an image toggles it. Like changes go to the
 * list through updateListener.
 */
public class PostDetailview extends FragmentActivity implements View.OnClickListener, UserEventListener {

    /**
     * The list (adapter) that opened this screen; set by the caller just before starting it.
     */
    public static ConnectionListener updateListener;

    /**
     * Keys for the like request; option is "1" to like and "0" to unlike.
     */
    String[] likeKeys = {"user_id", "session_id", "post_id", "option"};

    private FeedPost post;
    /**
     * The post's index in the caller's list, 0 when absent. It is sent with like reports and
     * passed to the comments screen.
     */
    private int position;
    private boolean isComment;
    /**
     * Filled in onCreate or later by loadPostImages; the pager adapter is built over this list.
     */
    private final List<String> imageUrls = new ArrayList<>();
    private ImagePagerAdapter pagerAdapter;
    private ViewPager pager;
    private View commentLayout;
    private ImageView likeButton;
    private TextView likesCount, commentsCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detailview);
        ArrayList<FeedPost> posts = getIntent().getParcelableArrayListExtra("Post");
        position = getIntent().getIntExtra("position", 0);
        // Defaults to true, so callers that leave out the extra get the bar.
        isComment = getIntent().getBooleanExtra("isComment", true);
        pager = (ViewPager) findViewById(R.id.pager);
        commentLayout = findViewById(R.id.comment_layout);
        likeButton = (ImageView) findViewById(R.id.like);
        likesCount = (TextView) findViewById(R.id.tvLikesCount);
        commentsCount = (TextView) findViewById(R.id.tvCommentsCount);
        findViewById(R.id.backlayout).setOnClickListener(this);
        likeButton.setOnClickListener(this);
        commentsCount.setOnClickListener(this);
        // Without a post there is nothing to show, so the screen closes before any post field is
        // read.
        if (posts == null || posts.isEmpty()) {
            finish();
            return;
        }
        post = posts.get(0);

        // The media list comes first, one URL per image, in order.
        if (post.getMediaList() != null) {
            for (PostImage image : post.getMediaList()) {
                imageUrls.add(image.getImagePath());
            }
        }
        // The single post image is used only when the media list gave nothing.
        if (imageUrls.isEmpty() && post.getPostImage() != null && post.getPostImage().length() > 0) {
            imageUrls.add(post.getPostImage());
        }
        pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), imageUrls);
        pager.setAdapter(pagerAdapter);
        // A post with an image count but no paths yet is fetched. The requested page is set only
        // after loading, because a pager with no pages ignores setCurrentItem.
        if (imageUrls.isEmpty() && post.getImageCount() > 0) {
            loadPostImages();
        } else {
            pager.setCurrentItem(getIntent().getIntExtra("current", 0));
        }

        ((TextView) findViewById(R.id.content_text)).setText(post.getPostContent());
        showCounts();
        commentLayout.setVisibility(isComment ? View.VISIBLE : View.GONE);
    }

    private void loadPostImages() {
        MyApplication.getApiService().getPostImagesPath(post.getPostId()).enqueue(new ApiCallback((result, status, error) -> {
            // Only a status of 0 is parsed; any other outcome leaves the pager empty.
            if (status == 0) {
                try {
                    JSONArray images = new JSONObject(result).getJSONArray("resultSet");
                    for (int i = 0; i < images.length(); i++) {
                        // Paths are added in result order to the list the adapter was built over,
                        // and then the adapter is told the data changed.
                        imageUrls.add(images.getJSONObject(i).getString("imagePath"));
                    }
                    pagerAdapter.notifyDataSetChanged();
                    pager.setCurrentItem(getIntent().getIntExtra("current", 0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null, false, this, ""));
    }

    /**
     * Called by the image pages when an image is tapped.
     */
    public void toggleCommentLayout() {
        // With the bar left out, taps never bring it back.
        if (!isComment) {
            return;
        }
        commentLayout.setVisibility(commentLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    private void showCounts() {
        likesCount.setText(post.getLikeCount() == 1 ? "1 Like" : post.getLikeCount() + " Likes");
        commentsCount.setText(post.getCommentCount() == 1 ? "1 Comment" : post.getCommentCount() + " Comments");
        likeButton.setSelected(post.getLiked() == 1);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backlayout) {
            finish();
        } else if (id == R.id.like) {
            // Liked 0 with 4 likes becomes liked 1 with 5; an unlike never takes the count below
            // 0.
            boolean like = post.getLiked() == 0;
            post.setLiked(like ? 1 : 0);
            post.setLikeCount(Math.max(0, post.getLikeCount() + (like ? 1 : -1)));
            showCounts();
            if (NetworkUtils.isConnected(this)) {
                String[] likeValues = {PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""),
                        PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""),
                        post.getPostId(), like ? "1" : "0"};
                new ApiRequestHelper().postRequest(this, "https://feed.example/app/api/addDeleteLikes?", likeKeys, likeValues, this, position);
            }
        } else if (id == R.id.tvCommentsCount) {
            Intent intent = new Intent(this, CommentsActivity.class);
            intent.putExtra("post_id", post.getPostId());
            intent.putExtra("user_id", post.getUserId());
            intent.putExtra("position", position);
            intent.putExtra("LikeCount", post.getLikeCount());
            intent.putExtra("CommentCount", post.getCommentCount());
            intent.putExtra("uid", post.getAddress());
            intent.putExtra("image", post.getUserImagePath());
            intent.putExtra("name", post.getUserName());
            startActivity(intent);
        }
    }

    /**
     * The like reply: an empty one (the request failed) turns the like back.
     */
    @Override
    public void onUserUpdated(String response, int id) {
        // liked is the state already shown, which is the state that was sent.
        boolean liked = post.getLiked() == 1;
        if (response.length() > 0) {
            // Reports go out for any position whenever a listener is set.
            if (updateListener != null) {
                updateListener.onPeerStateChanged(liked, position);
            }
        } else {
            // Undoing a like that took the count from 4 to 5 sets liked back to 0 and the count
            // back to 4.
            post.setLiked(liked ? 0 : 1);
            post.setLikeCount(Math.max(0, post.getLikeCount() + (liked ? -1 : 1)));
            showCounts();
        }
    }

    @Override
    public void onUserSelected(String response) {
    }
}
