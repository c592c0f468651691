/*
 * Fills one inflated feed-post layout from a FeedPost: author, date, counts, text with clickable
 * hashtags and topics, media, translation prompt and a preview of up to three comments. It also
 * wires the taps that open comments, post detail, video player, hashtag and topic searches and
 * downloads. The constructor binds the views and at once sets the date, share count,
 * copy-on-long-press and the download button; the caller then runs the public bind methods. The
 * post given to the constructor is kept in a field that the listeners, fetch callbacks and some
 * bind methods read, while other methods use the post passed to them. Several callbacks write
 * results back into that post so later binds reuse them. Separate helpers follow users and filter
 * blocked users out of the people database.
 */
package com.beltavia.localwire.commonoperations;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.firebase.ml.naturallanguage.FirebaseNaturalLanguage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beltavia.localwire.MyApplication;
import com.beltavia.localwire.R;
import com.beltavia.localwire.activity.CommentsActivity;
import com.beltavia.localwire.activity.HashTagSearchActivity;
import com.beltavia.localwire.activity.PostDetailview;
import com.beltavia.localwire.activity.VideoPlayerActivity;
import com.beltavia.localwire.adapters.home.HomeCommentsAdapter;
import com.beltavia.localwire.android.ui.topics.TopicsSearchActivity;
import com.beltavia.localwire.api.ApiCallback;
import com.beltavia.localwire.api.ResultListener;
import com.beltavia.localwire.callbacks.PlaylistListener;
import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.database.PeopleDbHelper;
import com.beltavia.localwire.dialog.ViewMoreFeedsDialogFragment;
import com.beltavia.localwire.downloadfiles.DownloadService;
import com.beltavia.localwire.hashtag.helper.HashTagHelper;
import com.beltavia.localwire.hashtag.helper.TopicLinker;
import com.beltavia.localwire.libs.circleimageview.CircularImageView;
import com.beltavia.localwire.listeners.StringListener;
import com.beltavia.localwire.model.Comment;
import com.beltavia.localwire.model.FeedPost;
import com.beltavia.localwire.model.PeoplePojo;
import com.beltavia.localwire.model.PeopleUser;
import com.beltavia.localwire.model.PostImage;
import com.beltavia.localwire.network.ServerRequests;
import com.beltavia.localwire.ppltagging.TagCallback;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.Logger;
import com.beltavia.localwire.utils.NumberFormatter;
import com.beltavia.localwire.videos.VideoFileHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostAdapterOperations {

    /**
     * Used by listeners and most bind methods. Methods that take their own Context argument use
     * that one instead for their intents and requests.
     */
    private Context context;


    /**
     * Receives the post's view count as a string after recordView's request succeeds.
     */
    private StringListener actionListener;

    @Bind(R.id.location_name)
    MyTextview locationName;
    @Bind(R.id.profile_name)
    TextView profileName;
    @Bind(R.id.profilepic)
    CircularImageView profilepic;
    @Bind(R.id.edited)
    MyTextview edited;
    @Bind(R.id.content_text)
    MyTextview contentText;

    @Bind(R.id.tick)
    ImageView ivVerified;

    @Bind(R.id.likecount)
    MyTextview likecount;
    @Bind(R.id.commentcount)
    MyTextview commentcount;
    @Bind(R.id.kms)
    MyTextview kms;

    @Bind(R.id.image_frame)
    CardView image_frame;
    @Bind(R.id.ivPlayBtn)
    FrameLayout ivPlayBtn;
    @Bind(R.id.tvViews)
    MyTextview tv_views;


    @Bind(R.id.content_image)
    ImageView content_image;
    @Bind(R.id.llContentImages)
    LinearLayout layoutContentImages;
    @Bind(R.id.content_image2)
    ImageView content_image2;
    @Bind(R.id.content_image3)
    ImageView content_image3;
    @Bind(R.id.tvImgCount)
    TextView tvImgCount;

    @Bind(R.id.frameLinkPreview)
    FrameLayout frameLinkPreview;

    @Bind(R.id.tvPostDate)
    TextView tvPostDate;
    @Bind(R.id.tvLikesCount)
    TextView tvLikesCount;
    @Bind(R.id.tvCommentsCount)
    TextView tvCommentsCount;
    @Bind(R.id.tvShareCount)
    TextView tvShareCount;
    @Bind(R.id.sharecount)
    TextView sharecount;
    @Bind(R.id.tv_posts)
    MyTextview tvPosts;

    @Bind(R.id.txt_topics)
    TextView txtTopics;
    @Bind(R.id.ll_translator_title)
    LinearLayout llTranslatorTitle;
    @Bind(R.id.tv_transaltor_title)
    TextView tvTransaltorTitle;
    @Bind(R.id.tv_transaltor_text)
    TextView tvTransaltorText;
    @Bind(R.id.ll_translator_tex)
    RelativeLayout llTranslatorTex;
    @Bind(R.id.imv_download)
    LinearLayout imvDownLoad;
    @Bind(R.id.ll1)
    LinearLayout ll1;
    @Bind(R.id.ll2)
    LinearLayout ll2;

    @Bind(R.id.fr_comment_home)
    LinearLayout frCommentFragment;

    @Bind(R.id.rcv_comments)
    RecyclerView rcvComments;

    @Bind(R.id.progress_comment)
    ProgressBar progressComment;

    @Bind(R.id.imv_profile)
    CircularImageView imvProfile;
    @Bind(R.id.ll_enter_comment)
    LinearLayout llEnterComment;
    /**
     * Frame height in pixels chosen by bindVideo's thumbnail callback. The same value is copied
     * into the post with setPopularity, which openVideoPlayer then sends as video_height.
     */
    private int imageFrameHeight = 0;
    /**
     * Told the adapter position of a tapped grid image after the detail screen has been started.
     */
    private ResultCallback postListener;
    /**
     * Post given to the constructor. The click listeners, the download button, bindViewCount,
     * bindTopics, recordView and the comment-preview taps all read this one, not a method
     * argument.
     */
    private FeedPost post;

    /**
     * Always sends position 0. The pager value picks where CommentsActivity opens: bindCounts
     * passes 1 from the likes count and 0 from the comments count.
     */
    private void openComments(Context context, FeedPost post, String uniqueId, int pager) {
        Intent intent = new Intent(context, CommentsActivity.class);
        intent.putExtra("post_id", post.getPostId());
        intent.putExtra("user_id", post.getUserId());
        intent.putExtra("position", 0);
        intent.putExtra("pager", pager);
        intent.putExtra("LikeCount", post.getLikeCount());
        intent.putExtra("CommentCount", post.getCommentCount());
        intent.putExtra("uid", post.getAddress());
        intent.putExtra("image", post.getUserImagePath());
        intent.putExtra("name", post.getUserName());
        // The uniqueId extra is added only when it is non-empty. The count taps and the
        // enter-comment row pass "", so they omit it, while tapping a previewed comment passes
        // that comment's unique id.
        if (!TextUtils.isEmpty(uniqueId)) {
            intent.putExtra("uniqueId", uniqueId);
        }
        context.startActivity(intent);
    }

    /**
     * Only context, post and the two listeners are kept. After binding, the date, share count,
     * long-press copy and download click are set here; everything else waits for the public bind
     * methods.
     */
    public PostAdapterOperations(Context context, LinearLayout view, FeedPost post, List<FeedPost> feedPostList, ResultCallback postListener, StringListener actionListener, boolean isSelection) {
        this.context = context;
        this.post = post;
        this.postListener = postListener;
        this.actionListener = actionListener;

        // Must run before any view field is touched. It throws if the layout lacks any bound id.
        ButterKnife.bind(this, view);

        bindPostDate();
        // Copies whatever text contentText currently shows, not the raw post content. Returning
        // true consumes the long press, so no click follows it.
        contentText.setOnLongClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied Text", contentText.getText().toString());
            clipboard.setPrimaryClip(clip);
            AppUtils.showToastTopLong(this.context, "Copied");
            return true;
        });
        bindShareCount();

        // The download listener is installed once, for the constructor's post. Its media type and
        // paths are read when the button is tapped.
        setupDownloadClick(context, post);
    }

    /**
     * Lays out up to three visible images: imageView1 on the left, and a side column
     * (layoutContentImages) holding image2 and image3. tvImgCount counts the images that are not
     * shown. For example, 5 images give a 0.65/0.35 split, all three slots filled and "+2" shown.
     * Every sizing choice depends on imagesList.size().
     */
    private void bindImageGrid(final int position, List<PostImage> imagesList, final ImageView imageView1, LinearLayout layoutContentImages, final CardView image_frames) {

        // Looks these views up inside the container passed in, so they must be its children. Both
        // callers pass the bound layoutContentImages.
        ImageView imageView2 = layoutContentImages.findViewById(R.id.content_image2);
        ImageView imageView3 = layoutContentImages.findViewById(R.id.content_image3);
        TextView tvImgCount = layoutContentImages.findViewById(R.id.tvImgCount);

        if (imagesList != null && imagesList.size() > 0) {


            // Each view gets two tags: the keyed R.id.position tag holds the slot index 0, 1 or 2,
            // and the plain tag holds the adapter position. imageClickListener parses both with
            // Integer.parseInt.
            imageView1.setTag(R.id.position, 0);
            imageView2.setTag(R.id.position, 1);
            imageView3.setTag(R.id.position, 2);

            imageView1.setTag(position);
            imageView2.setTag(position);
            imageView3.setTag(position);

            imageView1.setOnClickListener(imageClickListener);
            imageView2.setOnClickListener(imageClickListener);
            imageView3.setOnClickListener(imageClickListener);


            // Only three images are drawn, so the overflow is size minus 3. For example, 7 images
            // show "+4", while exactly 3 hide the counter.
            if (imagesList.size() > 3) {
                tvImgCount.setVisibility(View.VISIBLE);
                tvImgCount.setText(String.format("+%d", imagesList.size() - 3));
            } else {
                tvImgCount.setVisibility(View.GONE);
            }

            // With fewer than two images there is nothing for the side column to show.
            if (imagesList.size() < 2) {
                layoutContentImages.setVisibility(View.GONE);
            } else {
                layoutContentImages.setVisibility(View.VISIBLE);
            }

            // The first image is loaded with displayResizedImage, and its callback sets the card
            // height. A callback value of 250 selects frame_height_1; any other value selects
            // frame_height. The object is cast to int, so it must be a non-null Integer.
            if (imagesList.get(0) != null) {
                ImageLoaderHelper.getInstance().displayResizedImage(context, imagesList.get(0).getImagePath(), imageView1, new ResultCallback() {
                    @Override
                    public void onResult(Object object, boolean isSuccess) {
                        if ((int) object == 250) {
                            image_frames.getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.frame_height_1);
                        } else {
                            image_frames.getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.frame_height);
                        }
                    }
                });

            }
            if (imagesList.size() > 1 && imagesList.get(1) != null) {
                ImageLoaderHelper.getInstance().displayImage(context, imagesList.get(1).getImagePath(), imageView2);
            }

            // One image: the first image takes all the weight, and the column gets weight 0 and
            // zero width.
            if (imagesList.size() == 1) {
                LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                imageView1.setLayoutParams(param2);
                LinearLayout.LayoutParams param22 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0);
                layoutContentImages.setLayoutParams(param22);

            } else if (imagesList.size() == 2) {

                // Two images: equal 0.5 weights. The 1/5 px margins leave a 5 px gap on each side
                // of the seam, and image2 fills the whole column.
                LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.5f);
                param1.setMargins(1, 1, 5, 1);
                imageView1.setLayoutParams(param1);

                LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.5f);
                param2.setMargins(5, 1, 1, 1);
                layoutContentImages.setLayoutParams(param2);
                imageView2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            } else if (imagesList.size() > 2) {


                // Three or more images: a 0.65/0.35 split. image2 gets height 0 with weight 1
                // inside the column, while image3 keeps its layout params from the XML.
                LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.35f);
                param2.setMargins(5, 1, 1, 1);
                layoutContentImages.setLayoutParams(param2);

                imageView2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));

                LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.65f);
                param1.setMargins(1, 1, 5, 1);
                imageView1.setLayoutParams(param1);


            }

            // The third slot is shown only when at least three images exist; otherwise it is
            // collapsed.
            if (imagesList.size() > 2) {
                imageView3.setVisibility(View.VISIBLE);
                if (imagesList.size() > 2 && imagesList.get(0) != null) {
                    ImageLoaderHelper.getInstance().displayImage(context, imagesList.get(2).getImagePath(), imageView3);
                }
            } else {
                imageView3.setVisibility(View.GONE);
            }

        } else {
            // For a null or empty list only the column is hidden. image_frame and imageView1 keep
            // whatever state they had.
            layoutContentImages.setVisibility(View.GONE);
        }

    }

    /**
     * Opens PostDetailview with a one-item list holding the field post. "position" comes from the
     * plain tag and "current" from the keyed slot tag. It then reports the position to
     * postListener. A view without both tags fails at parseInt or toString.
     */
    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent postDetaiView = new Intent(context, PostDetailview.class);
            ArrayList<FeedPost> postsList = new ArrayList<>();
            postsList.add(post);
            postDetaiView.putParcelableArrayListExtra("Post", postsList);
            postDetaiView.putExtra("position", Integer.parseInt(v.getTag().toString()));
            postDetaiView.putExtra("current", Integer.parseInt(v.getTag(R.id.position).toString()));
            context.startActivity(postDetaiView);

            postListener.onResult(Integer.parseInt(v.getTag().toString()), true);
        }
    };

    /**
     * Turns the comments JSON into the preview list. An empty response changes nothing, so the
     * progress bar set by loadComments stays visible. A null response throws and is swallowed by
     * the outer catch.
     */
    private void handleCommentsResponse(Context context, String response) {
        try {


            if (response.length() > 0) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    // The array key and all field names come from string resources. A missing
                    // array key throws JSONException and hides the whole section.
                    JSONArray jarray = jsonResponse.getJSONArray(context.getString(R.string.PARAM_FEEDS_RESULTSET));

                    if (jarray != null && jarray.length() > 0) {
                        List<Comment> itemsList = new ArrayList<>();

                        for (int i = 0; i < jarray.length(); i++) {

                            JSONObject feedsObject = jarray.getJSONObject(i);

                            Comment item = new Comment();
                            // Each of these reads throws if its key is missing or of the wrong
                            // type. One malformed comment therefore hides the entire preview, not
                            // just that comment.
                            item.setUserId(feedsObject.getString(context.getResources().getString(R.string.PARAM_FEEDS_USERID)));
                            item.setUserName(feedsObject.getString(context.getResources().getString(R.string.PARAM_FEEDS_USERNAME)));
                            item.setComments(feedsObject.getString(context.getResources().getString(R.string.PARAM_FEEDS_COMMENTS)));
                            item.setUserImage(feedsObject.getString(context.getResources().getString(R.string.PARAM_USER_IMAGE)));
                            item.setDateTime(feedsObject.getString(context.getResources().getString(R.string.PARAM_DATE_TIME)));
                            item.setCommentId(feedsObject.getString(context.getResources().getString(R.string.PARAM_COMMENT_ID)));
                            item.setSelfComment(feedsObject.getString(context.getResources().getString(R.string.PARAM_IS_SELF_COMMENT)));
                            item.setUserType(feedsObject.getInt(context.getResources().getString(R.string.PARAM_USERTYPE)));
                            item.setEdited(feedsObject.getInt("commedited"));
                            // Unique id and verifiedUser are optional. A null unique id or an
                            // absent verifiedUser key leaves the Comment's default.
                            if (!feedsObject.isNull(context.getString(R.string.PARAM_UNIQUE_ID)))
                                item.setUniqueId(feedsObject.getString(context.getString(R.string.PARAM_UNIQUE_ID)));

                            if (feedsObject.has("verifiedUser"))
                                item.setVerifiedUser(feedsObject.getInt("verifiedUser"));

                            itemsList.add(item);
                        }
                        // Reverses the server's order before display.
                        Collections.reverse(itemsList);
                        Logger.log("comememe->", itemsList.size() + "");
                        if (itemsList.size() > 0) {
                            rcvComments.setVisibility(View.VISIBLE);
                            progressComment.setVisibility(View.GONE);

                            // The tag callbacks do nothing. A successful result from the adapter
                            // carries a comment's unique id and opens CommentsActivity on it for
                            // the field post.
                            HomeCommentsAdapter commentsAdapter = new HomeCommentsAdapter(context, itemsList, new TagCallback() {
                                @Override
                                public void onTextUpdated(CharSequence newText) {

                                }

                                @Override
                                public void onNameSelected(String userName) {

                                }
                            }, new ResultCallback() {
                                @Override
                                public void onResult(Object object, boolean isSuccess) {
                                    if (isSuccess) {
                                        openComments(context, post, (String) object, 0);
                                    }
                                }
                            });
                            rcvComments.setAdapter(commentsAdapter);
                        } else {
                            // Hides the section, list and spinner together, so no empty frame
                            // stays on screen.
                            frCommentFragment.setVisibility(View.GONE);
                            rcvComments.setVisibility(View.GONE);
                            progressComment.setVisibility(View.GONE);
                        }

                    } else {
                        frCommentFragment.setVisibility(View.GONE);
                        rcvComments.setVisibility(View.GONE);
                        progressComment.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    frCommentFragment.setVisibility(View.GONE);
                    rcvComments.setVisibility(View.GONE);
                    progressComment.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The single-image path runs when a post image path exists and the count is at most 1. The
     * grid path runs when the count is above 1. For example, a path plus count 3 with no cached
     * media list: the first check fails and hides the frame, then the second shows it again,
     * clears the image and starts fetchPostImages.
     */
    private void bindImageContent(final FeedPost feedPost, int position) {
        if (feedPost.getPostImage().length() > 0 && feedPost.getImageCount() <= 1) {

            image_frame.setVisibility(View.VISIBLE);
            layoutContentImages.setVisibility(View.GONE);
            content_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // When both dimensions are known, a landscape image (for example 1200 wide by 800
            // high) gets frame_height_1 and a portrait or square one gets frame_height. Otherwise
            // the height is decided in the resize callback, as in the grid.
            if (feedPost.getPostHeight() > 0 && feedPost.getPostWidth() > 0) {
                if (feedPost.getPostWidth() > feedPost.getPostHeight()) {
                    image_frame.getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.frame_height_1);
                } else {
                    image_frame.getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.frame_height);
                }
                ImageLoaderHelper.getInstance().displayImage(context, feedPost.getPostImage(), content_image);
            } else {
                ImageLoaderHelper.getInstance().displayResizedImage(context, feedPost.getPostImage(), content_image, (Object object, boolean isSuccess) -> {

                    if ((int) object == 250) {
                        image_frame.getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.frame_height_1);
                    } else {
                        image_frame.getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.frame_height);
                    }


                });
            }
            // A single image takes all the row weight and the side column is given zero width.
            LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            content_image.setLayoutParams(param2);
            LinearLayout.LayoutParams param22 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0);
            layoutContentImages.setLayoutParams(param22);
        } else {
            layoutContentImages.setVisibility(View.GONE);
            image_frame.setVisibility(View.GONE);
        }
        if (feedPost.getImageCount() > 1) {
            image_frame.setVisibility(View.VISIBLE);
            // Clears the bitmap in the first slot before the grid loads its first image.
            content_image.setImageResource(0);
            // A cached media list is bound at once. Otherwise the list is fetched, stored in the
            // post, and then bound.
            if (feedPost.getMediaList() != null && feedPost.getMediaList().size() != 0) {
                bindImageGrid(position, feedPost.getMediaList(), content_image, layoutContentImages, image_frame);
            } else {
                fetchPostImages(position, feedPost.getPostId(), content_image, layoutContentImages, image_frame);
            }
        } else {
            if (feedPost.getPostImage().length() < 1) {
                image_frame.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The preview is shown only when the post has a meta link. Any exception while building it
     * hides the frame instead of leaving a half-filled one.
     */
    private void bindLinkPreview() {
        try {
            if (!TextUtils.isEmpty(post.getMetaLink())) {
                frameLinkPreview.setVisibility(View.VISIBLE);
                new LinkPreviewItemOperations(context, frameLinkPreview).setLinkPreview(post);
            } else
                frameLinkPreview.setVisibility(View.GONE);
        } catch (Exception e) {
            frameLinkPreview.setVisibility(android.view.View.GONE);
        }

    }

    /**
     * Parses getPostTime as UTC "yyyy-MM-dd HH:mm:ss". It formats the day as "dd MMM yy" and the
     * time as "h:mm a" in the device's default zone and locale, giving text such as "<day> . 3:07
     * pm".
     */
    private void bindPostDate() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat sdft;
        sdft = new SimpleDateFormat("h:mm a");

        SimpleDateFormat sdfd;
        sdfd = new SimpleDateFormat("dd MMM yy");


        Date d = null;
        try {
            // A null or unparsable time lands in the catch, and tvPostDate keeps its previous
            // text.
            d = df.parse(post.getPostTime());
            String date = sdfd.format(d);
            String time = sdft.format(d);
            // Lowercases the markers only where the locale writes them as AM/PM; other locales'
            // markers stay unchanged.
            time = time.replace("AM", "am");
            time = time.replace("PM", "pm");

            String postDate = date + " . " + time;
            tvPostDate.setText(postDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A count of 0 or less hides the label. Exactly 1 shows "1 Share", 2 to 9998 show "N Shares",
     * and 9999 or more use NumberFormatter with 0 as its second argument. This threshold is higher
     * than the 999 used for likes and comments.
     */
    private void bindShareCount() {
        if (tvShareCount != null) {
            long shareCount = post.getShareCount();
            if (shareCount > 0) {
                tvShareCount.setVisibility(View.VISIBLE);
                if (shareCount >= 9999) {
                    tvShareCount.setText(NumberFormatter.getInstance().formatNumber(shareCount, 0) + " Shares");
                } else {
                    if (shareCount == 1) {
                        tvShareCount.setText(shareCount + " Share");
                    } else {
                        tvShareCount.setText(shareCount + " Shares");
                    }
                }
            } else {
                tvShareCount.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the video thumbnail with the play button and views label, and makes both the button
     * and the thumbnail open the player. The frame height is known only when the resize callback
     * fires. A tap before that sends the post's earlier popularity value as the height.
     */
    private void bindVideo(final FeedPost post, int position) {
        Logger.log("feedFata00>", post.getPostContent());
        image_frame.setVisibility(View.VISIBLE);
        layoutContentImages.setVisibility(View.GONE);
        content_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderHelper.getInstance().displayResizedImage(context, post.getPostImage(), content_image, new ResultCallback() {
            @Override
            public void onResult(Object object, boolean isSuccess) {
                if ((int) object == 250) {
                    imageFrameHeight = context.getResources().getDimensionPixelSize(R.dimen.frame_height_1);

                } else {
                    imageFrameHeight = context.getResources().getDimensionPixelSize(R.dimen.frame_height);
                }
                // Saving the height on the post lets openVideoPlayer pass it on, since that method
                // reads getPopularity.
                post.setPopularity(imageFrameHeight);
                image_frame.getLayoutParams().height = imageFrameHeight;
            }
        });
        // Same full-width single-image layout as bindImageContent, because a video shows just one
        // thumbnail.
        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        content_image.setLayoutParams(param2);
        LinearLayout.LayoutParams param22 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0);
        layoutContentImages.setLayoutParams(param22);
        ivPlayBtn.setVisibility(View.VISIBLE);
        tv_views.setVisibility(View.VISIBLE);
        bindViewCount();
        ivPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVideoPlayer(post, position);
            }
        });
        content_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVideoPlayer(post, position);
            }
        });
    }

    /**
     * Reads the field post. A count of 1 gives "1 view", more than 1 gives "N views", and 0 or
     * less gives "No views". A null post leaves the text unchanged.
     */
    private void bindViewCount() {
        if (post != null) {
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
     * Sends user id, session token, the field post's url id and source "1" without waiting for a
     * reply. A null context skips the call, and exceptions are only printed.
     */
    private void reportDownload(Context context) {
        if (context != null) {
            try {
                HashMap<String, Object> params = new HashMap<>();
                params.put("user_id", PrefUtils.getString(context.getResources().getString(R.string.PREF_USER_ID), ""));
                params.put("session_id", PrefUtils.getString(context.getResources().getString(R.string.PREF_SESSION_TOKEN), ""));
                params.put("post_url_id", post.getPostUrlId());
                params.put("source", "1");

                ServerRequests.getInstance().sendFireAndForget(context, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called only from the constructor, with the same post object that is kept in the field, so
     * post and this.post are the same object here. Type 1 downloads images, type 2 downloads the
     * video, and any other type saves a rendered image of ll1 and ll2.
     */
    private void setupDownloadClick(Context context1, final FeedPost post) {
        imvDownLoad.setOnClickListener(view -> {

            AppUtils.showToastTopLong(context, "Downloading...");


            YoYo.with(Techniques.StandUp)
                    .duration(700)
                    .playOn(imvDownLoad);

            // With more than one media item, every image path is downloaded. With one item or no
            // cached list, only getPostImage is downloaded.
            if (post.getImageOrVideo() == 1) {

                if (this.post.getMediaList() != null && this.post.getMediaList().size() > 1) {
                    List<String> photos = new ArrayList<>();
                    for (PostImage item : this.post.getMediaList()) {
                        photos.add(item.getImagePath());
                    }
                    // The first call casts to AppCompatActivity. Any exception, including one
                    // thrown by the download call itself, causes a second call with a
                    // FragmentActivity cast, which also throws if the context is neither.
                    try {
                        AppUtils.downloadImages((AppCompatActivity) context1, photos);
                    } catch (Exception e) {
                        AppUtils.downloadImages((FragmentActivity) context1, photos);
                    }
                } else {
                    try {
                        AppUtils.downloadImage((AppCompatActivity) context1, post.getPostImage());
                    } catch (Exception e) {
                        AppUtils.downloadImage((FragmentActivity) context1, post.getPostImage());
                    }

                }

                // Image downloads are always reported. Video downloads are reported only when a
                // new download service is started.
                reportDownload(context1);
            } else if (post.getImageOrVideo() == 2) {
                // The local file name is "VID_LW_" + post id + ".mp4". If that file exists, no
                // download starts and the user is told it is already in the gallery.
                java.io.File videoDownloadFile = new java.io.File(VideoFileHelper.getLocalwireVideoPath("VID_LW_" + this.post.getPostId() + ".mp4"));
                if (!videoDownloadFile.exists()) {
                    Intent downloadIntent = new Intent(context1, DownloadService.class);
                    downloadIntent.putExtra("file_name", this.post.getPostId());
                    // Sends the video path from its first "hls" onward. A path without "hls" makes
                    // indexOf return -1, and substring(-1) throws.
                    downloadIntent.putExtra("download_url", this.post.getPostVideoPath().substring(this.post.getPostVideoPath().indexOf("hls")));
                    context1.startService(downloadIntent);
                    reportDownload(context1);
                } else {
                    AppUtils.showToastTopLong(context, "File already available in your gallery");
                }

            } else {
                // Text posts are rendered from ll1 and ll2 into a bitmap and saved. No download
                // report is sent for this path.
                ShareImageHelper shareImageHelper = ShareImageHelper.getInstance();
                Bitmap bitmap = shareImageHelper.buildShareImage(context, ll1, ll2, false);
                try {
                    AppUtils.saveBitmapToGallery((AppCompatActivity) context1, bitmap);
                } catch (Exception e) {
                    AppUtils.saveBitmapToGallery((FragmentActivity) context1, bitmap);
                }
            }


        });
    }

    /**
     * Asynchronous: nothing changes until the reply arrives. On errorStatus 0 with a non-empty
     * resultSet, Gson maps it to PostImage objects, caches them on the field post and binds the
     * grid. An empty set or any error leaves the frame visible with its first slot cleared.
     */
    private void fetchPostImages(final int position, final String postId, final ImageView imageView1, final LinearLayout layoutContentImages, final CardView image_frames) {
        MyApplication.getApiService().getPostImagesPath(postId).enqueue(
                new ApiCallback(new ResultListener() {
                    @Override
                    public void onResult(String output, int errorStatus, Throwable error) {
                        Logger.log("getPostImages", output);
                        if (errorStatus == 0)
                            try {
                                JSONObject result = new JSONObject(output);
                                if (result.getJSONArray("resultSet").length() > 0) {
                                    Gson gson = new Gson();
                                    List<PostImage> mImageLinks = (gson.fromJson(result.getJSONArray("resultSet").toString(), new TypeToken<ArrayList<PostImage>>() {
                                    }.getType()));
                                    post.setMediaList(mImageLinks);
                                    bindImageGrid(position, mImageLinks, imageView1, layoutContentImages, image_frames);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                    }
                }, null, false, context, ""));
    }

    /**
     * recordView is queued first, but it is asynchronous, so the player starts without waiting for
     * it. The height extra is whatever bindVideo last stored with setPopularity.
     */
    private void openVideoPlayer(FeedPost feedPost, int position) {
        recordView();
        Intent playViewIntent = new Intent(context, VideoPlayerActivity.class);
        playViewIntent.putExtra("play", true);
        playViewIntent.putExtra("feed", feedPost);
        playViewIntent.putExtra("position", position);
        Logger.log("ddddddddddddddddddd-->", "" + feedPost.getPopularity());
        playViewIntent.putExtra("video_height", feedPost.getPopularity());
        context.startActivity(playViewIntent);
    }


    /**
     * Does nothing visible for a null context. With at least one comment it shows the spinner and
     * section, loads the user's own avatar and asks getComments for 3 comments of this post, using
     * comment_id "-1" and direction "1". With a count of 0 or less it hides all three views.
     */
    public void loadComments(Context context, FeedPost feedPost) {
        if (feedPost.getCommentCount() > 0) {

            if (context != null) {
                try {


                    progressComment.setVisibility(View.VISIBLE);
                    frCommentFragment.setVisibility(View.VISIBLE);

                    // Uses the field context and a null default URL, unlike the request below,
                    // which uses the context argument.
                    AppUtils.loadProfileImage(this.context, PrefUtils.getString(this.context.getString(R.string.PREF_PROFILE_PIC_URL), null), imvProfile);


                    // The enter-comment row opens the comments screen on tab 0 with no unique id,
                    // so no comment is preselected.
                    llEnterComment.setOnClickListener(v -> {
                        openComments(context, feedPost, "", 0);
                    });
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("user_id", PrefUtils.getString(context.getResources().getString(R.string.PREF_USER_ID), ""));
                    params.put("session_id", PrefUtils.getString(context.getResources().getString(R.string.PREF_SESSION_TOKEN), ""));
                    params.put("post_id", feedPost.getPostId());
                    params.put("comment_id", "-1");
                    params.put("count", 3);
                    params.put("direction", "1");
                    ServerRequests.getInstance().fetchByEndpointName(context, params, (o, b) -> {
                        String respone = (String) o;
                        handleCommentsResponse(context, respone);
                    }, false, "getComments");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } else {
            frCommentFragment.setVisibility(View.GONE);
            rcvComments.setVisibility(View.GONE);
            progressComment.setVisibility(View.GONE);
        }
    }

    /**
     * The comment map is keyed by user id; the author's list counts everything after its first
     * entry. For example, 3 entries show "View 2 recent wires from <name>", 2 entries show "View 1
     * recent wire", and a selection mode or 1 or fewer entries hides the label.
     */
    public void bindRecentWires(Context context, FeedPost post, TextView tvRecentWires, boolean isSelection, PlaylistListener postListener) {

        if (!isSelection) {
            if (post.getCommentMap() != null && post.getCommentMap().size() > 0 && post.getCommentMap().get(post.getUserId()) != null && post.getCommentMap().get(post.getUserId()).size() > 1) {
                tvRecentWires.setVisibility(View.VISIBLE);
                List<FeedPost> feedPostList = post.getCommentMap().get(post.getUserId());
                if (feedPostList != null && feedPostList.size() > 1) {
                    if (feedPostList.size() - 1 == 1) {
                        tvRecentWires.setText("View " + (feedPostList.size() - 1) + " recent wire from " + post.getUserName());
                    } else {
                        tvRecentWires.setText("View " + (feedPostList.size() - 1) + " recent wires from " + post.getUserName());
                    }
                } else {
                    tvRecentWires.setText("View " + feedPostList.size() + " recent wire from " + post.getUserName());
                }
                // The list is read again at tap time, copied, and its first entry is dropped
                // before the dialog opens. The context must be an AppCompatActivity for
                // getSupportFragmentManager.
                tvRecentWires.setOnClickListener(v -> {
                    List<FeedPost> feedPostList1 = post.getCommentMap().get(post.getUserId());
                    if (feedPostList1 != null && feedPostList1.size() > 0) {
                        ArrayList<FeedPost> postList = new ArrayList<>();
                        postList.addAll(feedPostList1);
                        postList.remove(0);
                        ViewMoreFeedsDialogFragment.newInstance(postList, post.getUserName())
                                .show(((AppCompatActivity) context).getSupportFragmentManager(), "ViewMoreFeedsDialogFragment");
                    }
                });

            } else {
                tvRecentWires.setVisibility(View.GONE);
            }
        } else {
            tvRecentWires.setVisibility(View.GONE);
        }
    }

    /**
     * Colors hashtags in contentText. A hashtag tap first finishes a HashTagSearchActivity host,
     * so searches replace rather than stack. It then opens a new search and reports (true, true).
     * The helper callback reports "unique_tags" and opens a tag search with the trimmed tapped
     * text. Any setup exception is only printed.
     */
    public void bindHashTagClicks(Context context, String str, ResultCallback resultCallback) {
        try {

            HashTagHelper mTextHashTagHelper = HashTagHelper.Builder.create(ContextCompat.getColor(context, R.color.hash_tag_color), new HashTagHelper.OnHashTagClickListener() {
                @Override
                public void onHashTagClicked(String hashTag) {

                    if (context instanceof HashTagSearchActivity) {
                        ((AppCompatActivity) context).finish();
                    }

                    Logger.log("HashTag--->", hashTag + "---" + context);
                    Intent intent = new Intent(context, HashTagSearchActivity.class);
                    intent.putExtra("hash_tag_value", hashTag);
                    context.startActivity(intent);
                    resultCallback.onResult(true, true);
                }
            });
            mTextHashTagHelper.setText(str);
            mTextHashTagHelper.setCallback("", new ResultCallback() {
                @Override
                public void onResult(Object object, boolean isSuccess) {
                    if (isSuccess) {
                        resultCallback.onResult("unique_tags", true);
                        try {
                            // Tries the AppCompatActivity cast first; any exception retries with
                            // the FragmentActivity cast.
                            AppUtils.openTagSearch(object.toString().trim(), (AppCompatActivity) context, null, false);
                        } catch (Exception e) {
                            AppUtils.openTagSearch(object.toString().trim(), (FragmentActivity) context, null, false);
                        }
                    }
                }
            });
            mTextHashTagHelper.applyTo(contentText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Differs from bindHashTagClicks in two ways: a hashtag tap notifies nobody, and the caller's
     * userName and callback go straight to the helper.
     */
    public void bindHashTagText(Context context, String content, String userName, ResultCallback resultCallback) {
        try {

            HashTagHelper hashTagHelper = HashTagHelper.Builder.create(ContextCompat.getColor(context, R.color.hash_tag_color), new HashTagHelper.OnHashTagClickListener() {
                @Override
                public void onHashTagClicked(String hashTag) {

                    if (context instanceof HashTagSearchActivity) {
                        ((AppCompatActivity) context).finish();
                    }

                    Intent intent = new Intent(context, HashTagSearchActivity.class);
                    intent.putExtra("hash_tag_value", hashTag);
                    context.startActivity(intent);
                }
            });
            hashTagHelper.setText(content);
            hashTagHelper.setCallback(userName, resultCallback);
            hashTagHelper.applyTo(contentText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 1 binds images and hides video and link views. Type 2 binds the video and hides the
     * link preview. Any other value hides the media frame and shows a link preview only if the
     * post has a meta link.
     */
    public void bindMedia(FeedPost post, int position) {
        if (post.getImageOrVideo() == 1) {
            bindImageContent(post, position);
            ivPlayBtn.setVisibility(View.GONE);
            tv_views.setVisibility(View.GONE);
            frameLinkPreview.setVisibility(View.GONE);
        } else if (post.getImageOrVideo() == 2) {
            bindVideo(post, position);
            frameLinkPreview.setVisibility(View.GONE);
        } else {
            image_frame.setVisibility(View.GONE);
            ivPlayBtn.setVisibility(View.GONE);
            tv_views.setVisibility(View.GONE);
            bindLinkPreview();
        }
    }

    /**
     * The edited label is shown only when getPostEdited is 1. Like and comment counts above 999 show
     * a shortened number. Tapping likes opens the comments screen on pager 1, and
     * tapping comments opens it on pager 0.
     */
    public void bindCounts(FeedPost post) {
        // Icon choice for ivVerified is left to BadgeCacheManager based on getVerifiedUser.
        BadgeCacheManager.getInstance().setBadgeIcon(context, post.getVerifiedUser(), ivVerified);

        if (post.getPostEdited() == 1) {
            edited.setVisibility(View.VISIBLE);
        } else {
            edited.setVisibility(View.GONE);
        }

        // Blank or whitespace-only content hides the text and the translator row. The text is
        // still set, so a later long-press copy gets the raw content.
        if (post.getPostContent().trim().length() > 0) {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(post.getPostContent());
        } else {
            contentText.setVisibility(View.GONE);
            contentText.setText(post.getPostContent());
            llTranslatorTitle.setVisibility(View.GONE);
        }

        // Traced: 0 gives "", 1 gives "1 Like", 999 gives "999 Likes", and 1000 goes to
        // NumberFormatter. Comments below use the same thresholds.
        if (post.getLikeCount() <= 0) {
            tvLikesCount.setText("");
        } else if (post.getLikeCount() > 999) {
            tvLikesCount.setText(NumberFormatter.getInstance().formatNumber(post.getLikeCount(), 0) + " Likes");
        } else if (post.getLikeCount() == 1) {
            tvLikesCount.setText(String.format("%d", post.getLikeCount()) + " Like");
        } else
            tvLikesCount.setText(String.format("%d", post.getLikeCount()) + " Likes");

        if (post.getCommentCount() <= 0) {
            tvCommentsCount.setText("");
        } else if (post.getCommentCount() > 999) {
            tvCommentsCount.setText(NumberFormatter.getInstance().formatNumber(post.getCommentCount(), 0) + " Comments");
        } else if (post.getCommentCount() == 1) {
            tvCommentsCount.setText(String.format("%d", post.getCommentCount()) + " Comment");
        } else
            tvCommentsCount.setText(String.format("%d", post.getCommentCount()) + " Comments");

        kms.setText(AppUtils.formatDistance(post.getDistance(), context));

        tvLikesCount.setOnClickListener(v -> {
            openComments(context, post, "", 1);
        });
        tvCommentsCount.setOnClickListener(v -> openComments(context, post, "", 0));
    }

    /**
     * Shown only on the signed-in user's own posts. The reach string is parsed: 9 or less hides
     * the label, 10 to 9998 show "N People saw this post", and 9999 or more are formatted. A null
     * or non-numeric reach throws and hides the label.
     */
    public void bindPostViews(FeedPost post) {
        if (post.getUserId().equalsIgnoreCase(PrefUtils.getString(context.getResources().getString(R.string.PREF_USER_ID), ""))) {
            try {


                tvPosts.setVisibility(View.VISIBLE);
                int postCount = Integer.parseInt(post.getPostReach());
                if (postCount >= 9999) {
                    tvPosts.setText(NumberFormatter.getInstance().formatNumber(postCount, 0) + " People saw this post");
                } else {
                    if (postCount > 9) {
                        tvPosts.setText(postCount + " People saw this post");
                    } else {
                        tvPosts.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                tvPosts.setVisibility(View.GONE);
            }
        } else {
            tvPosts.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the field post's comma-separated tags. For example, "a,b,c" becomes "#a | #b | #c". A
     * tap finishes a TopicsSearchActivity host and then opens a new one with the tapped text.
     * Empty tags hide the view.
     */
    public void bindTopics(Context context1, String text, String userName) {

        if (!TextUtils.isEmpty(post.getPostTags())) {
            txtTopics.setVisibility(View.VISIBLE);
            char[] delimiters = {' ', '$', '|'};
            String tags = post.getPostTags();
            String[] finalTags = tags.split(",");
            StringBuilder stringBuilder = new StringBuilder();
            if (finalTags.length > 0) {
                for (int i = 0; i < finalTags.length; i++) {
                    if (i == finalTags.length - 1) {
                        stringBuilder.append("#").append(finalTags[i]);
                    } else {
                        stringBuilder.append("#").append(finalTags[i]).append(" | ");
                    }
                }
            }
            // Space, '$' and '|' are handed to TopicLinker as the delimiters for the joined text.
            TopicLinker.Builder.create(ContextCompat.getColor(context1, R.color.gray), text1 -> {
                if (context1 instanceof TopicsSearchActivity) {
                    ((AppCompatActivity) context1).finish();
                }

                Logger.log("HashTag--->", text1 + "---" + context1);
                Intent intent = new Intent(context1, TopicsSearchActivity.class);
                intent.putExtra("hash_tag_value", text1.replaceAll("|", "").trim());
                context1.startActivity(intent);
            }, delimiters).applyTo(txtTopics);
            txtTopics.setText(stringBuilder.toString());
        } else {
            txtTopics.setVisibility(View.GONE);
        }
    }

    /**
     * Language detection is asynchronous. Its result is stored with setLocation, which
     * translatePost reads to pick the target language. "en" shows a Telugu-script prompt, "und"
     * hides the prompt, and any other code shows "See Translation".
     */
    public void bindTranslation(FeedPost post) {
        if (post.getPostContent().trim().length() > 0) {
            llTranslatorTitle.setVisibility(View.VISIBLE);
            FirebaseNaturalLanguage.getInstance().getLanguageIdentification()
                    .identifyLanguage(post.getPostContent())
                    .addOnSuccessListener(
                            languageCode -> {
                                Logger.debug("DetailedPostActivity", "language (" + languageCode + ")");
                                post.setLocation(languageCode);
                                if (languageCode.equalsIgnoreCase("en")) {
                                    tvTransaltorTitle.setVisibility(View.VISIBLE);
                                    tvTransaltorTitle.setText("తెలుగులో చదవండి");
                                } else if (languageCode.equalsIgnoreCase("und")) {
                                    tvTransaltorTitle.setVisibility(View.GONE);
                                } else {
                                    tvTransaltorTitle.setVisibility(View.VISIBLE);
                                    tvTransaltorTitle.setText("See Translation");
                                }
                            });

            // A post translated earlier is marked by getHidden. It shows its cached text from
            // getCategory with no new request.
            if (post.getHidden()) {
                tvTransaltorTitle.setVisibility(View.GONE);
                llTranslatorTex.setVisibility(View.VISIBLE);
                tvTransaltorText.setText(post.getCategory());
            } else {
                llTranslatorTex.setVisibility(View.GONE);
                // The hidden flag is checked again at tap time, so once a translation succeeds,
                // later taps do nothing.
                tvTransaltorTitle.setOnClickListener(v -> {
                    if (!post.getHidden()) {
                        translatePost(post);
                        MyApplication.getInstance().logScreenView("SCREEN_TRENDING");
                    }
                });
            }
        } else {
            llTranslatorTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Both branches show the name, the tagline (or the address when the tagline is empty) and the
     * avatar. For the user's own post it also stores the post's image URL as the saved profile
     * picture when none is saved or the saved one differs after trimming and a case-insensitive
     * compare.
     */
    public void bindAuthor(FeedPost feedPost) {
        if (PrefUtils.getString(context.getResources().getString(R.string.PREF_USER_ID), "").equalsIgnoreCase(feedPost.getUserId())) {
            profileName.setText(feedPost.getUserName());
            locationName.setText(TextUtils.isEmpty(feedPost.getUserTagline()) ? feedPost.getAddress() : feedPost.getUserTagline());
            AppUtils.loadProfileImage(context, feedPost.getUserImagePath(), profilepic);

            if (!PrefUtils.getString(context.getResources().getString(R.string.PREF_PROFILE_PIC_URL), "").trim().equalsIgnoreCase("")) {
                if (!PrefUtils.getString(context.getResources().getString(R.string.PREF_PROFILE_PIC_URL), "").trim().equalsIgnoreCase(feedPost.getUserImagePath())) {
                    PrefUtils.putString(context.getString(R.string.PREF_PROFILE_PIC_URL), feedPost.getUserImagePath());
                }
            } else {
                PrefUtils.putString(context.getString(R.string.PREF_PROFILE_PIC_URL), feedPost.getUserImagePath());
            }
        } else {
            profileName.setText(feedPost.getUserName());
            locationName.setText(TextUtils.isEmpty(feedPost.getUserTagline()) ? feedPost.getAddress() : feedPost.getUserTagline());
            AppUtils.loadProfileImage(context, feedPost.getUserImagePath(), profilepic);
        }

    }

    public void translatePost(FeedPost post) {
        // English posts are translated to Telugu, everything else to English
        String translateTo = !TextUtils.isEmpty(post.getLocation()) && post.getLocation().equalsIgnoreCase("en") ? "te" : "en";

        // The "auto" source is passed with the chosen target. In the success override the
        // translated text is shown and cached on the post through setHidden(true) and setCategory.
        // In the failure override the text box is hidden and the message is logged.
        new e.i.a.a("auto", translateTo, post.getPostContent()).b(new e.i.a.a.b_2() {
            @Override
            public void a(String translatedText) {
                tvTransaltorTitle.setText("Translated text");
                llTranslatorTex.setVisibility(View.VISIBLE);
                tvTransaltorText.setText(translatedText);
                post.setHidden(true);
                post.setCategory(translatedText);
            }

            @Override
            public void w(String failure) {
                llTranslatorTex.setVisibility(View.GONE);
                Logger.log("asdasdasdasdfasdasdasd", "onFailure: " + failure);
            }
        });
    }

    /**
     * Posts view_flag "1" and the field post's id. On errorStatus 0 it sends post.getViewsCount()
     * as a string to actionListener and rebinds the views label. Exceptions in that step are only
     * printed.
     */
    public void recordView() {
        MyApplication.getApiService().updateVideoViews(AppUtils.buildParams(new String[]{"view_flag", "postid"}, new String[]{"1", post.getPostId()})).enqueue(
                new ApiCallback((output, errorStatus, error) -> {
                    try {
                        if (errorStatus == 0) {
                            post.setViewsCount(post.getViewsCount());
                            actionListener.onStringReceived(post.getViewsCount() + "");
                            bindViewCount();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, null, false, context, ""));
    }

    /**
     * Reads user id and session from the literal preference keys "localwire.usersid" and
     * "localwire.usersessionToken", not from the resource-named keys used elsewhere. The callback
     * gets (true, true) only on success with a messageString of "Connected" or "Disconnected" in
     * any case. Otherwise it is never called.
     */
    public void followUser(Context context1, String userId, String option, ResultCallback feedsCallBackListener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", PrefUtils.getString("localwire.usersid", ""));
        params.put("session_id", PrefUtils.getString("localwire.usersessionToken", ""));
        params.put("follow_user_id", userId);
        params.put("option", option);
        ServerRequests.getInstance().requestWithLog(context1, params, new ResultCallback() {
            @Override
            public void onResult(Object object, boolean isSuccess) {
                if (isSuccess)
                    try {
                        JSONObject jsonResponse = new JSONObject((String) object);
                        if (jsonResponse.has("messageString")) {
                            String messsage = jsonResponse.getString("messageString");
                            if (messsage.equalsIgnoreCase("Connected") || messsage.equalsIgnoreCase("Disconnected"))
                                feedsCallBackListener.onResult(true, true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
            }
        });
    }

    /**
     * A null db gives false. The user counts as blocked when a connection row's id matches userId,
     * compared case-insensitively as a string, and its getCat() is 2. Any exception also gives
     * false.
     */
    public boolean isUserBlocked(PeopleDbHelper db, String userId) {
        if (db == null) return false;
        try {
            List<PeoplePojo> peoples = db.getConnections(userId);
            if (peoples != null && peoples.size() > 0) {
                for (int i = 0; i < peoples.size(); i++) {
                    PeoplePojo pojo = peoples.get(i);
                    if (pojo != null && String.valueOf(pojo.getUserId()).equalsIgnoreCase(userId) && pojo.getCat() == 2) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * db must be non-null, because getPeopleAround is called on it before isUserBlocked's null
     * check can help. Users are added only while the list holds ten or fewer, so at most eleven
     * unblocked users return, though the loop walks the whole list.
     */
    public List<PeopleUser> getUnblockedFeeds(Context context1, PeopleDbHelper db) {
        List<PeopleUser> peopleAround = db.getPeopleAround();
        List<PeopleUser> peopleUsers = new ArrayList<>();
        for (int index = 0; index < peopleAround.size(); index++) {

            if (peopleUsers.size() <= 10) {
                PeopleUser peopleUser = peopleAround.get(index);
                if (!isUserBlocked(db, peopleUser.getUserId())) {
                    peopleUsers.add(peopleUser);
                }
            }

        }
        return peopleUsers;

    }

    /**
     * Leaves every field null. Only followUser, isUserBlocked and getUnblockedFeeds avoid the
     * fields, so only they work on an instance built this way.
     */
    public PostAdapterOperations() {
    }
}
