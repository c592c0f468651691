/*
 * Feeds a RecyclerView with FeedPost rows, binding each into a PostHolder with profile, dates,
 * counts, media, translation and action buttons, and keeps like, favorite and comment state in
 * step with other feed tabs. A like tap edits the row locally, sets syncMode to -1 and, when
 * online, posts a request with this adapter as callback. onUserUpdated then either broadcasts the
 * post's state to the other tabs or inverts the local change. Screens opened from a row reach the
 * adapter through static listener fields assigned here, and onPeerStateChanged, onSyncChanged and
 * onStatusUpdated edit posts by position and refresh the whole list.
 */
package com.beltavia.localwire.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

import com.google.firebase.ml.naturallanguage.FirebaseNaturalLanguage;
import com.google.firebase.ml.naturallanguage.languageid.FirebaseLanguageIdentification;
import com.beltavia.localwire.MyApplication;
import com.beltavia.localwire.R;
import com.beltavia.localwire.activity.CommentsActivity;
import com.beltavia.localwire.activity.DetailedPostActivity;
import com.beltavia.localwire.activity.PostDetailview;
import com.beltavia.localwire.activity.ProfileActivity;
import com.beltavia.localwire.activity.ShowPostOnMap;
import com.beltavia.localwire.commonoperations.BadgeCacheManager;
import com.beltavia.localwire.commonoperations.PostAdapterOperations;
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
import com.beltavia.localwire.listeners.ConnectionListener;
import com.beltavia.localwire.listeners.StringListener;
import com.beltavia.localwire.listeners.UserEventListener;
import com.beltavia.localwire.libs.circleimageview.CircularImageView;
import com.beltavia.localwire.model.FeedPost;
import com.beltavia.localwire.preferences.PrefUtils;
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
import java.util.List;
import java.util.TimeZone;

public class SearchAroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements UserEventListener, ConnectionListener, h.a.a.a {
    /**
     * Backing list for every position-based method; getItemCount, b and the callbacks index it
     * directly, so any position passed in must lie between 0 and size minus 1.
     */
    List<FeedPost> posts = new ArrayList();
    OnPostSelectedListener listener;
    /**
     * Set to -1 by the like listener before it sends its request; onUserUpdated treats -1 as a
     * like result, 1 as a favorite result, and resets any other value to 0 without changing
     * anything.
     */
    private int syncMode = 0;
    /**
     * Keys sent with each like request, in the same order as the four values the like listener
     * builds: user id, session token, post id, then 1 for like or 0 for unlike.
     */
    private String[] likeParamKeys = {"user_id", "session_id", "post_id", "option"};
    /**
     * Offset used by getPost; with its initial value of 0, getPost reads posts at exactly the
     * index it is given.
     */
    private int headerCount = 0;
    private SimpleDateFormat serverDateFormat;
    private SimpleDateFormat timeFormat;
    private SimpleDateFormat dateFormat;
    private MyTextview viewsView;
    private Activity activity;
    private android.content.Context appContext;
    private Fragment fragment;
    private final PeopleDbHelper dbHelper;
    /**
     * Handed unchanged to bindHashTagClicks and bindTopics.
     */
    private final String sourceTab;
    private boolean showTags;
    private boolean hideConnect;
    /**
     * Set by the hashtag click callback; the content text's click listener clears it instead of
     * opening the details, so a single tag tap does not also open the post.
     */
    private boolean tagClicked;
    /**
     * notifyFavorite and notifyLike skip the tab with this name, and onUserUpdated drops
     * unfavorited rows only when it is FavPostsFragment.
     */
    String tabName;

    /**
     * argument may be an OnPostSelectedListener, a Fragment, both or neither, since the two checks
     * are independent; when it is a Fragment, openDetails starts the detail screen through it.
     */
    public SearchAroundAdapter(Context context, Activity act, String tabName, String sourceTab, java.lang.Object argument) {
        this.activity = act;
        dbHelper = new PeopleDbHelper(context);
        this.tabName = tabName;
        // Server times are read as UTC and shown in the device zone: 18:30:00 on a device at
        // UTC+5:30 becomes 12:00 AM of the next day, so the date shown can differ from the
        // server's date.
        TimeZone gmtZone = TimeZone.getTimeZone("UTC");
        serverDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        timeFormat = new SimpleDateFormat("h:mm a");
        dateFormat = new SimpleDateFormat("MMM dd,yyyy");
        serverDateFormat.setTimeZone(gmtZone);
        timeFormat.setTimeZone(TimeZone.getDefault());
        dateFormat.setTimeZone(TimeZone.getDefault());


        if (argument instanceof OnPostSelectedListener) {
            setListener((OnPostSelectedListener) (argument));

        }

        if (argument instanceof Fragment) {
            this.fragment = (Fragment) argument;

        }
        this.appContext = context;
        this.sourceTab = sourceTab;
    }


    /**
     * v must carry the FeedPost as its tag, which onBindViewHolder sets on all four views that
     * call this method. The post is sent as a parcelable together with its time and row position.
     */
    private void openDetails(final PostHolder holder, View v, final int position) {
        Intent intent = new Intent(activity, DetailedPostActivity.class);
        Bundle extras = new Bundle();
        Logger.debug("Post time", ((FeedPost) v.getTag()).getPostTime());
        extras.putParcelable("feed", (FeedPost) v.getTag());
        intent.putExtras(extras);
        intent.putExtra("time", ((FeedPost) v.getTag()).getPostTime());
        intent.putExtra("position", position);
        // Static hook through which DetailedPostActivity reaches back to an adapter; whichever
        // adapter opened details most recently replaces any earlier one.
        DetailedPostActivity.postEventListener = SearchAroundAdapter.this;
        viewsView = holder.tv_views;
        if (fragment != null) {
            Logger.info("callDetails-->", "--fragment" + activity + "--");
            // Starting through the fragment makes the result for request code 124 arrive in that
            // fragment rather than only in the activity.
            fragment.startActivityForResult(intent, 124);
        } else {
            Logger.info("callDetails-->", "--context" + activity + "--");
            activity.startActivityForResult(intent, 124);
        }
    }

    /**
     * Opens the poster's profile with name, id, picture URL and business flag; isFromDashboard is
     * set to true for every call from this adapter.
     */
    private void openProfile(FeedPost post) {
        final String mUserId = post.getUserId();
        Intent profileIntent = new Intent(activity, ProfileActivity.class);
        profileIntent.putExtra("ProfileName", post.getUserName());
        profileIntent.putExtra("UserId", mUserId);
        profileIntent.putExtra("ProfilePicUrl", post.getUserImagePath());
        profileIntent.putExtra("isBusinessUser", post.getBusinessPost());
        profileIntent.putExtra("isFromDashboard", true);
        // Also stores the user id in the static ServiceConstants.cachedValue before the profile
        // screen is started.
        ServiceConstants.cachedValue = post.getUserId();
        activity.startActivity(profileIntent);
    }

    private void setListener(OnPostSelectedListener list) {
        listener = list;
    }


    /**
     * Runs after onBindViewHolder has set the distance text, so a post without a location
     * overwrites it with the no-map text. Both branches set visibility, icon, color and click
     * listener, so a recycled row keeps nothing from its previous post.
     */
    private void bindLocationButton(final FeedPost post, final PostHolder holder, final int position) {

        if ((post.getUserLocation() != 0)) {

            holder.locationIcon.setVisibility(View.VISIBLE);
            holder.distanceView.setVisibility(View.VISIBLE);
            holder.locationIcon.setBackgroundResource(R.drawable.ic_location_big);
            final int color = ContextCompat.getColor(activity, R.color.app_bg_color);
            holder.distanceView.setTextColor(color);
            holder.locationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YoYo.AnimationComposer animator = YoYo.with(com.daimajia.androidanimations.library.Techniques.StandUp);
                    animator.duration(700L);
                    animator.playOn(holder.itemView.findViewById(R.id.location));
                    Intent intent = new Intent(activity, ShowPostOnMap.class);
                    // Latitude and longitude are joined by a comma with no space, read from posts
                    // at the bound position at tap time.
                    intent.putExtra("lat_long", posts.get(position).getLatitude() + "," + posts.get(position).getLongitude());
                    intent.putExtra("title", "Post Location");
                    activity.startActivity(intent);

                }
            });

        } else {

            holder.locationIcon.setVisibility(View.GONE);
            holder.distanceView.setVisibility(View.GONE);
            holder.locationIcon.setBackgroundResource(R.drawable.ic_location_big_unselected);
            final int lightGray = ContextCompat.getColor(activity, R.color.lightGray);
            holder.distanceView.setTextColor(lightGray);
            holder.distanceView.setText(R.string.txt_no_map);

            // Removing the listener stops a recycled row from still opening the map for the post
            // it showed earlier.
            holder.locationLayout.setOnClickListener(null);
        }


    }

    /**
     * Sends the favorite change to every feed tab except this one, selected by tabName. A tab whose
     * instance is null is skipped. One try block covers all the calls, so the first failing call
     * skips every tab after it.
     */
    final void notifyFavorite(String postId, boolean isFavorite) {

        Intent favoriteNotification = new Intent();
        favoriteNotification.putExtra("PostId", postId);
        favoriteNotification.putExtra("isFav", isFavorite);
        try {
            if (!tabName.equals("CurrentLocationTab") && CurrentLocationTab.activeInstance != null) {
                CurrentLocationTab.activeInstance.onIntentStarted(favoriteNotification);
            }
            if (!tabName.equals("BusinessLocationTab") && BusinessLocationTab.instance != null) {
                BusinessLocationTab.instance.onIntentStarted(favoriteNotification);
            }
            if (!tabName.equals("FollwingPosts") && FollwingPosts.activeInstance != null) {
                FollwingPosts.activeInstance.onIntentStarted(favoriteNotification);
            }
            if (!tabName.equals("DesiredLocationTab") && DesiredLocationTab.instance != null) {
                DesiredLocationTab.instance.onIntentStarted(favoriteNotification);
            }
            if (!tabName.equals("ProfilePostsFragment") && ProfilePostsFragment.currentInstance != null) {
                ProfilePostsFragment.currentInstance.onIntentStarted(favoriteNotification);
            }
            if (!tabName.equals("FavPostsFragment") && FavPostsFragment.current != null) {
                FavPostsFragment.current.onIntentStarted(favoriteNotification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same fan-out to the other tabs as notifyFavorite, but each tab receives PostId and isLiked
     * through onShareIntent; the single try block means an exception stops the remaining tabs.
     */
    private void notifyLike(String postId, boolean isLiked) {
        Intent likeNotification = new Intent();
        likeNotification.putExtra("PostId", postId);
        likeNotification.putExtra("isLiked", isLiked);
        try {
            if (!tabName.equals("CurrentLocationTab") && CurrentLocationTab.activeInstance != null) {
                CurrentLocationTab.activeInstance.onShareIntent(likeNotification);
            }
            if (!tabName.equals("BusinessLocationTab") && BusinessLocationTab.instance != null) {
                BusinessLocationTab.instance.onShareIntent(likeNotification);
            }
            if (!tabName.equals("FollwingPosts") && FollwingPosts.activeInstance != null) {
                FollwingPosts.activeInstance.onShareIntent(likeNotification);
            }
            if (!tabName.equals("DesiredLocationTab") && DesiredLocationTab.instance != null) {
                DesiredLocationTab.instance.onShareIntent(likeNotification);
            }
            if (!tabName.equals("ProfilePostsFragment") && ProfilePostsFragment.currentInstance != null) {
                ProfilePostsFragment.currentInstance.onShareIntent(likeNotification);
            }
            if (!tabName.equals("FavPostsFragment") && FavPostsFragment.current != null) {
                FavPostsFragment.current.onShareIntent(likeNotification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag drives likes, not favorites: true adds one like and marks the post liked, false
     * subtracts one and clears the mark; then the list redraws and notifyLike informs the other
     * tabs. Example: 7 likes with true becomes 8 and liked 1. Only an empty list is guarded
     * against.
     */
    @Override
    public void onPeerStateChanged(boolean isFavorite, int position) {
        if (posts != null && posts.size() > 0) {
            if (isFavorite) {
                int likeCount = posts.get(position).getLikeCount();
                likeCount = likeCount + 1;
                posts.get(position).setLikeCount(likeCount);
                posts.get(position).setLiked(1);
                notifyDataSetChanged();
                notifyLike(posts.get(position).getPostId(), true);
            } else {
                int likeCount = posts.get(position).getLikeCount();
                likeCount = likeCount - 1;
                posts.get(position).setLikeCount(likeCount);
                posts.get(position).setLiked(0);
                notifyDataSetChanged();
                notifyLike(posts.get(position).getPostId(), false);
            }
        }
    }

    /**
     * Tags each incoming post with title "feed" in place, appends them and announces only the new
     * range: 10 existing rows plus 5 new gives notifyItemRangeInserted(10, 5). An empty input
     * announces a range of length 0.
     */
    public void addPosts(ArrayList<FeedPost> newPosts) {
        for (int i = 0; i < newPosts.size(); i++) {
            newPosts.get(i).title = "feed";
        }
        int previousSize = posts.size();
        posts.addAll(newPosts);
        notifyItemRangeInserted(previousSize, posts.size() - previousSize);
        Logger.info("ADDFeedSize2-->", newPosts.size() + "");
    }

    public void clearPosts() {
        posts.clear();
        notifyDataSetChanged();
    }

    public int getPostCount() {
        return posts.size();
    }

    /**
     * Indexes below headerCount read posts directly and the rest shift down by headerCount; for
     * example, with headerCount 2, index 5 reads posts.get(3).
     */
    public FeedPost getPost(int index) {
        return index < headerCount ? posts.get(index) : posts.get(index - headerCount);
    }

    /**
     * Returns the post at the position as stored, without the header offset that getPost applies.
     */
    @Override
    public Object b(int groupingPos) {
        return posts.get(groupingPos);
    }


    /**
     * type is used as a row position, and negative values do nothing. A non-empty userId sends the
     * post's current state to the other tabs; an empty one inverts the state held locally instead.
     */
    @Override
    public void onUserUpdated(String userId, int type) {

        if (type > -1) {
            // Like mode, entered by the checkbox listener before it sends its request.
            if (syncMode == -1) {

                if (userId.length() > 0) {
                    if (posts.get(type).getLiked() == 0) {
                        notifyLike(posts.get(type).getPostId(), false);
                    } else {
                        notifyLike(posts.get(type).getPostId(), true);
                    }
                } else {
                    // Inverts the like: liked 0 becomes 1 with the count raised by one, liked 1
                    // becomes 0 with the count lowered by one. This undoes the checkbox listener's
                    // local change, so a like that raised 4 to 5 returns to 4.
                    if (posts.get(type).getLiked() == 0) {


                        posts.get(type).setLikeCount(posts.get(type).getLikeCount() + 1);
                        posts.get(type).setLiked(1);
                    } else {

                        posts.get(type).setLikeCount(posts.get(type).getLikeCount() - 1);
                        posts.get(type).setLiked(0);
                    }

                    notifyDataSetChanged();
                }
            } else if (syncMode == 1) {
                if (userId.length() > 0) {
                    if (posts.get(type).getFavorite() == 0) {
                        notifyFavorite(posts.get(type).getPostId(), false);
                    } else {
                        notifyFavorite(posts.get(type).getPostId(), true);
                    }
                    // notifyFavorite above has already read the post id, so removing the row
                    // afterwards is safe for that lookup; in the favorites tab an unfavorited post
                    // leaves the list.
                    if (tabName.trim().equals("FavPostsFragment") && posts.get(type).getFavorite() == 0) {
                        posts.remove(type);
                        notifyDataSetChanged();
                    }
                } else {
                    if (posts.get(type).getFavorite() == 0) {
                        posts.get(type).setFavorite(1);
                    } else {
                        posts.get(type).setFavorite(0);
                    }
                    notifyDataSetChanged();
                }
            } else {
                // Any other mode only resets syncMode and changes no post.
                syncMode = 0;
            }
        }
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    /**
     * Copies the references into the adapter's own list, so later adding to or removing from the
     * passed list does not change the rows; each post is still tagged with title "feed" in place.
     * Unlike addPosts, this redraws every row.
     */
    public void setPosts(List<FeedPost> list) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).title = "feed";
        }
        posts.clear();
        posts.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Sets the favorite flag of the row to 1 or 0, redraws and sends the new state to the other
     * tabs; both branches do the same steps, only in a different order.
     */
    @Override
    public void onSyncChanged(boolean synced, int adapterPos) {

        if (posts != null && posts.size() > 0) {
            if (synced) {
                posts.get(adapterPos).setFavorite(1);
                notifyDataSetChanged();
                notifyFavorite(posts.get(adapterPos).getPostId(), true);
            } else {
                posts.get(adapterPos).setFavorite(0);
                notifyFavorite(posts.get(adapterPos).getPostId(), false);

                notifyDataSetChanged();
            }
        }
    }

    /**
     * Only posts with non-blank content get the translator row. Language identification finishes
     * asynchronously, so the hidden check below runs first and the success callback may change the
     * title afterwards. The detected code is stored with setLocation, where translatePost reads it
     * to pick the target language.
     */
    public void bindTranslation(final FeedPost post, final PostHolder holder) {
        if (post.getPostContent().trim().length() > 0) {
            holder.llTranslatorTitle.setVisibility(View.VISIBLE);

            FirebaseLanguageIdentification languageIdentifier =
                    FirebaseNaturalLanguage.getInstance().getLanguageIdentification();
            languageIdentifier.identifyLanguage(post.getPostContent()).addOnSuccessListener(languageCode -> {
                Logger.debug("DetailedPostActivity", "language (" + languageCode + ")");
                post.setLocation(languageCode);
                // English text gets the fixed caption set below; "und" means the language could
                // not be determined.
                if (languageCode.equalsIgnoreCase("en")) {
                    holder.tvTransaltorTitle.setVisibility(View.VISIBLE);
                    holder.tvTransaltorTitle.setText("\u0c24\u0c46\u0c32\u0c41\u0c17\u0c41\u0c32\u0c4b \u0c1a\u0c26\u0c35\u0c02\u0c21\u0c3f");
                } else if (languageCode.equalsIgnoreCase("und")) {
                    holder.tvTransaltorTitle.setVisibility(View.GONE);
                    // Language undetermined, no translate button
                } else {
                    holder.tvTransaltorTitle.setVisibility(View.VISIBLE);

                    holder.tvTransaltorTitle.setText("See Translation");
                    // Text is not in English, we can translate
                }
            });


            // translatePost marks the post hidden and stores the translation in its category, so a
            // row bound again shows the stored text with no new request.
            if (post.getHidden()) {
                holder.tvTransaltorTitle.setVisibility(View.GONE);

                holder.llTranslatorTex.setVisibility(View.VISIBLE);
                holder.tvTransaltorText.setText(post.getCategory());
            } else {

                holder.llTranslatorTex.setVisibility(View.GONE);
                // Taps do nothing once the post already holds a stored translation.
                holder.tvTransaltorTitle.setOnClickListener(v -> {
                    if (!post.getHidden()) {
                        translatePost(post, holder);
                        MyApplication.getInstance().logScreenView("SCREEN_TRENDING");

                    }
                });
            }
        } else {
            holder.llTranslatorTitle.setVisibility(View.GONE);

        }

    }

    /**
     * Builds a request from "auto", the target code and the post content, then registers a
     * callback whose a method receives the translated text and whose w method receives a failure
     * message. If no language code has been stored yet, the target stays "en" unless location
     * already holds "en".
     */
    public void translatePost(FeedPost post, PostHolder holder) {
        String languageToTranslate = "en";

        // English posts are translated to Telugu, everything else to English
        if (!(TextUtils.isEmpty(post.getLocation())) && post.getLocation().equalsIgnoreCase("en")) {
            languageToTranslate = "te";
        }
        e.i.a.a text = new e.i.a.a("auto", languageToTranslate, post.getPostContent());
        text.b(new e.i.a.a.b_2() {
            @SuppressLint("SetTextI18n")
            @Override
            public void a(String translatedText) {
                // The holder may have been bound to another post while the request was pending;
                // the tag check keeps the result out of that row, while the post below still
                // stores the text.
                if (holder.itemView.getTag() == post) {
                    holder.tvTransaltorTitle.setText("Translated text");
                    holder.llTranslatorTex.setVisibility(View.VISIBLE);
                    holder.tvTransaltorText.setText(translatedText);
                }
                // Storing the translation on the post lets bindTranslation show it directly the
                // next time the row is bound.
                post.setHidden(true);
                post.setCategory(translatedText);
            }

            @Override
            public void w(String message) {
                // On failure only the text box is hidden and the post is not marked, so a later
                // tap sends a new request.
                holder.llTranslatorTex.setVisibility(View.GONE);
                Logger.info("asdasdasdasdfasdasdasd", "onFailure: " + message);

            }
        });
    }


    /**
     * Holders are recycled, so every view and listener is set again on each call; anything left
     * unset would still show the previous post. Listeners capture this position and post, and
     * several of them read posts at that position when tapped.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (holder instanceof PostHolder) {
            final FeedPost post = posts.get(position);
            PostHolder postHolder = (PostHolder) holder;
            // The post is set as the tag on the four tappable views; openDetails reads it from the
            // clicked view, and translatePost compares the itemView tag to detect a recycled row.
            postHolder.secondLayout.setTag(post);
            postHolder.thirdLayout.setTag(post);
            postHolder.contentText.setTag(post);
            postHolder.itemView.setTag(post);
            BadgeCacheManager.getInstance().setBadgeIcon(activity, post.getVerifiedUser(), postHolder.tickIcon);
            if (post.getPostEdited() == 1) {
                postHolder.itemView.findViewById(R.id.edited).setVisibility(View.VISIBLE);
            } else {
                postHolder.itemView.findViewById(R.id.edited).setVisibility(View.GONE);
            }

            // Blank content hides the view but its text is still set, so it never keeps the
            // previous row's text.
            if (post.getPostContent().trim().length() > 0) {
                postHolder.contentText.setVisibility(View.VISIBLE);
                postHolder.contentText.setText(post.getPostContent());
            } else {
                postHolder.contentText.setVisibility(View.GONE);
                postHolder.contentText.setText(post.getPostContent());
            }

            // For the user's own posts, the saved profile picture URL is also rewritten whenever
            // it is empty or differs from this post's image path.
            if (PrefUtils.getString(activity.getResources().getString(R.string.PREF_USER_ID), "").equalsIgnoreCase(post.getUserId())) {
                postHolder.profileNameView.setText(post.getUserName());
                // The tagline is shown when it is present; otherwise the address is shown.
                postHolder.locationNameView.setText(TextUtils.isEmpty(post.getUserTagline())?post.getAddress(): post.getUserTagline());

                AppUtils.loadProfileImage(activity, post.getUserImagePath(), postHolder.profilePic);
                if (PrefUtils.getString(activity.getResources().getString(R.string.PREF_PROFILE_PIC_URL), "").trim().equalsIgnoreCase("") || !PrefUtils.getString(activity.getResources().getString(R.string.PREF_PROFILE_PIC_URL), "").trim().equalsIgnoreCase(post.getUserImagePath())) {
                    PrefUtils.setString(activity.getString(R.string.PREF_PROFILE_PIC_URL), post.getUserImagePath());
                }
            } else {

                postHolder.profileNameView.setText(post.getUserName());
                postHolder.locationNameView.setText((TextUtils.isEmpty(post.getUserTagline()))?post.getAddress():post.getUserTagline());

                AppUtils.loadProfileImage(activity, post.getUserImagePath(), postHolder.profilePic);
            }


            // On a ParseException neither view is updated and binding continues.
            try {
                Date date = serverDateFormat.parse(post.getPostTime());
                postHolder.dateView.setText(dateFormat.format(date));
                postHolder.timeView.setText(timeFormat.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Counts of 0 or less show nothing, counts above 999 show an abbreviated text, and 1 uses the
            // singular form.
            if (post.getLikeCount() <= 0) {
                postHolder.tvLikesCount.setText("");
            } else if (post.getLikeCount() > 999) {
                postHolder.tvLikesCount.setText(NumberFormatter.getInstance().format(post.getLikeCount(), 0) + " Likes");
            } else if (post.getLikeCount() == 1) {
                postHolder.tvLikesCount.setText(String.format("%d", post.getLikeCount()) + " Like");
            } else postHolder.tvLikesCount.setText(String.format("%d", post.getLikeCount()) + " Likes");

            // Comment counts use the same thresholds as likes: 0 shows nothing, 1 shows "1
            // Comment", and 12 shows "12 Comments".
            if (post.getCommentCount() <= 0) {
                postHolder.tvCommentsCount.setText("");
            } else if (post.getCommentCount() > 999) {
                postHolder.tvCommentsCount.setText(NumberFormatter.getInstance().format(post.getCommentCount(), 0) + " Comments");
            } else if (post.getCommentCount() == 1) {
                postHolder.tvCommentsCount.setText(String.format("%d", post.getCommentCount()) + " Comment");
            } else
                postHolder.tvCommentsCount.setText(String.format("%d", post.getCommentCount()) + " Comments");
            // The first row gets a 10 px top margin; other rows are reset to 0 because a recycled
            // holder may still carry the first row's margin.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) postHolder.secondLayout.getLayoutParams();
            if (position == 0) {
                params.setMargins(0, 10, 0, 0);
            } else {
                params.setMargins(0, 0, 0, 0);
            }
            // bindLocationButton replaces this text with the no-map text when the post has no
            // location.
            postHolder.distanceView.setText(AppUtils.formatDistance(post.getDistance(), activity));
            // A new PostAdapterOperations is built on every bind around this post, the shared
            // posts list and thirdLayout. Its first callback ignores its arguments and only points
            // PostDetailview.updateListener at this adapter, and the string listener does nothing.
            final PostAdapterOperations postOperations = new PostAdapterOperations(activity, postHolder.thirdLayout, post, posts,
                    (deletedItem, deleted) -> PostDetailview.updateListener = SearchAroundAdapter.this, new StringListener() {
                @Override
                public void onStringReceived(String string) {
                }
            }, false);
            postOperations.bindMedia(post, position);
            // A String equal to unique_tags, in any case, always sets tagClicked; any other value
            // sets it only while showTags is true.
            postOperations.bindHashTagClicks(activity, sourceTab, (clicked, countable) -> {
                if (clicked instanceof String) {
                    if (clicked.toString().equalsIgnoreCase("unique_tags"))
                        tagClicked = true;

                } else {
                    if (showTags)
                        tagClicked = true;
                }
            });

            postOperations.bindTopics(activity, sourceTab, post.getPostTags());
            // The connect button is only offered for other users who are not connected yet
            if (post.getEnabled() || postOperations.isUserBlocked(dbHelper, post.getUserId()) || hideConnect || PrefUtils.getString(activity.getResources().getString(R.string.PREF_USER_ID), "").equalsIgnoreCase(post.getUserId())) {
                // Any one of the four conditions is enough to hide the button, so the user's own
                // posts and blocked users never show it.
                postHolder.connect.setVisibility(View.GONE);
            } else {
                postHolder.connect.setVisibility(View.VISIBLE);
                // Sends the follow with option "1"; PostConnectCallback receives this adapter, the
                // post and the holder.
                postHolder.connect.setOnClickListener(v -> postOperations.followUser(activity, post.getUserId(), "1", new PostConnectCallback(SearchAroundAdapter.this, post, postHolder)));
            }
            bindLocationButton(post, postHolder, position);

            // The old listener is detached first, because otherwise the setChecked calls below
            // would fire the listener from the holder's previous binding and send a like request
            // for that row.
            postHolder.likeCheckBox.setOnCheckedChangeListener(null);

            // liked 0 shows an unchecked box with black count text, and liked 1 a checked box with
            // the app color.
            if (post.getLiked() == 0) {
                postHolder.likeCheckBox.setChecked(false);
                final int color = ContextCompat.getColor(activity, R.color.black);
                postHolder.likesCountView.setTextColor(color);

            } else if (post.getLiked() == 1) {
                postHolder.likeCheckBox.setChecked(true);
                final int color = ContextCompat.getColor(activity, R.color.app_bg_color);
                postHolder.likesCountView.setTextColor(color);
            }

            postHolder.likeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton v, boolean checked) {
                    // Marks a like request as in flight, so onUserUpdated handles the result as a
                    // like.
                    syncMode = -1;
                    String[] paramValues;
                    YoYo.AnimationComposer animator = YoYo.with(com.daimajia.androidanimations.library.Techniques.StandUp);
                    animator.duration(700L);
                    animator.playOn(holder.itemView.findViewById(R.id.like));
                    if (checked) {

                        // The count text and the post change before the request is sent. Example:
                        // 999 becomes 1000 and is shown through NumberFormatter; 0 becomes "1
                        // Like".
                        int likeCount = posts.get(position).getLikeCount();
                        likeCount = likeCount + 1;
                        if (likeCount <= 0) {
                            postHolder.tvLikesCount.setText("");
                        } else if (likeCount > 999) {
                            postHolder.tvLikesCount.setText(NumberFormatter.getInstance().format(likeCount, 0) + " Likes");
                        } else if (likeCount == 1) {
                            postHolder.tvLikesCount.setText(String.format("%d", likeCount) + " Like");
                        } else
                            postHolder.tvLikesCount.setText(String.format("%d", likeCount) + " Likes");
                        final int color = ContextCompat.getColor(activity, R.color.app_bg_color);
                        ((MyTextview) holder.itemView.findViewById(R.id.likecount)).setTextColor(color);
                        posts.get(position).setLikeCount(likeCount);

                        posts.get(position).setLiked(1);
                        paramValues = new String[]{PrefUtils.getString(activity.getResources().getString(R.string.PREF_USER_ID), ""), PrefUtils.getString(activity.getResources().getString(R.string.PREF_SESSION_TOKEN), ""), posts.get(position).getPostId(), "1"};

                    } else {
                        int likeCount = posts.get(position).getLikeCount();
                        likeCount = likeCount - 1;
                        // Unliking only changes state while the count stays at 0 or above: 3
                        // becomes "2 Likes" with liked 0, but 0 would become -1, so the count and
                        // liked flag stay as they were. The request values with option "0" are
                        // built either way.
                        if (likeCount >= 0) {
                            if (likeCount <= 0) {
                                postHolder.tvLikesCount.setText("");
                            } else if (likeCount > 999) {
                                postHolder.tvLikesCount.setText(NumberFormatter.getInstance().format(likeCount, 0) + " Likes");
                            } else if (likeCount == 1) {
                                postHolder.tvLikesCount.setText(String.format("%d", likeCount) + " Like");
                            } else
                                postHolder.tvLikesCount.setText(String.format("%d", likeCount) + " Likes");
                            final int color = ContextCompat.getColor(activity, R.color.black);
                            ((MyTextview) holder.itemView.findViewById(R.id.likecount)).setTextColor(color);
                            posts.get(position).setLikeCount(likeCount);

                            posts.get(position).setLiked(0);
                        }
                        paramValues = new String[]{PrefUtils.getString(activity.getResources().getString(R.string.PREF_USER_ID), ""), PrefUtils.getString(activity.getResources().getString(R.string.PREF_SESSION_TOKEN), ""), posts.get(position).getPostId(), "0"};

                    }
                    // When offline, the local change is kept and no request is made; when online,
                    // this adapter and the position go with the request as its callback context.
                    if (NetworkUtils.isOnline(activity)) {
                        new ApiRequestHelper().postRequest(activity, "https://feedhost.example/app/api/addDeleteLikes?", likeParamKeys, paramValues, SearchAroundAdapter.this, position);
                    }
                }
            });

            // The comment icon and count color follow the commented flag, where 1 marks the active
            // icon.
            if (post.getCommented() == 0) {
                postHolder.commentIcon.setBackgroundResource(R.drawable.ic_comments_icon);
                int color = ContextCompat.getColor(activity, R.color.black);
                ( postHolder.commentCountView).setTextColor(color);

            } else if (post.getCommented() == 1) {
                postHolder.commentIcon.setBackgroundResource(R.drawable.ic_comments_active_icon);

                int color = ContextCompat.getColor(activity, R.color.app_bg_color);
                ( postHolder.commentCountView).setTextColor(color);
            }
            postHolder.commentClick.setOnClickListener(v -> {
                YoYo.AnimationComposer animator = YoYo.with(com.daimajia.androidanimations.library.Techniques.StandUp);
                animator.duration(700L);
                animator.playOn(holder.itemView.findViewById(R.id.comment));
                Intent commentsIntent = new Intent(activity, CommentsActivity.class);
                commentsIntent.putExtra("post_id", posts.get(position).getPostId());
                commentsIntent.putExtra("user_id", posts.get(position).getUserId());
                commentsIntent.putExtra("position", position);
                commentsIntent.putExtra("LikeCount", posts.get(position).getLikeCount());
                commentsIntent.putExtra("CommentCount", posts.get(position).getCommentCount());
                commentsIntent.putExtra("uid", posts.get(position).getAddress());
                commentsIntent.putExtra("image", posts.get(position).getUserImagePath());
                commentsIntent.putExtra("name", posts.get(position).getUserName());
                activity.startActivity(commentsIntent);
                // Static field, so the adapter whose comment button was tapped most recently
                // replaces any earlier listener.
                CommentsFragment.connectionListener = SearchAroundAdapter.this;
            });
            postHolder.llShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    YoYo.AnimationComposer animator = YoYo.with(com.daimajia.androidanimations.library.Techniques.StandUp);
                    animator.duration(700L);
                    animator.playOn(holder.itemView.findViewById(R.id.favorite));

                    // Media type 2 is treated as video; the raw type is passed as well, together
                    // with the two layouts and the progress bar.
                    boolean isVideo = post.getImageOrVideo() == 2;
                    AppUtils.sharePost(appContext, post.getPostContent(), post.getPostUrlId(), isVideo, post.getImageOrVideo(), postHolder.ll1, postHolder.ll2, postHolder.shareProgress);
                }
            });
            postHolder.profilePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openProfile(post);
                }
            });
            postHolder.profileNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openProfile(post);
                }
            });
            // Opens PostDetailview with a one-element list holding this post plus the row
            // position, after pointing its static updateListener at this adapter.
            postHolder.contentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent postDetailIntent = new Intent(activity, PostDetailview.class);
                    ArrayList<FeedPost> tmpList = new ArrayList<FeedPost>();
                    tmpList.add(post);
                    postDetailIntent.putParcelableArrayListExtra("Post", tmpList);
                    postDetailIntent.putExtra("position", position);
                    PostDetailview.updateListener = SearchAroundAdapter.this;
                    activity.startActivity(postDetailIntent);
                }
            });
            postHolder.menuLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // appContext must be a FragmentActivity (AppCompatActivity is one), since the
                    // dialog needs its support fragment manager; any other context fails the cast.
                    DialogFragment dialog = FeedsMenuDialogFragment.newInstance(post, position, new PostActionCallback(SearchAroundAdapter.this, position, post));
                    if (appContext instanceof AppCompatActivity)
                        dialog.show(((AppCompatActivity) appContext).getSupportFragmentManager(), "FeedsMenuDialogFragment");
                    else
                        dialog.show(((FragmentActivity) appContext).getSupportFragmentManager(), "FeedsMenuDialogFragment");
                }
            });

            postHolder.secondLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.info("callDetails-->", "linearlayout");

                    openDetails(postHolder, v, position);
                }
            });
            postHolder.thirdLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.info("callDetails-->", "thirdLayout");

                    openDetails(postHolder, v, position);
                }
            });
            postHolder.contentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.info("callDetails-->", "content_text--" + tagClicked);

                    // A tag tap sets tagClicked, and the content click that follows is consumed to
                    // clear it instead of opening the details.
                    if (!tagClicked)
                        openDetails(postHolder, v, position);
                    else
                        tagClicked = false;

                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.info("callDetails-->", "content_text");

                    openDetails(postHolder, v, position);

                }
            });
            // The row view's id follows the holder's adapter position at bind time.
            holder.itemView.setId(holder.getAdapterPosition());
            // Shows the post id and the poster's user id on two lines.
            postHolder.postIdView.setText(post.getPostId() + "\n" + post.getUserId());
            if (post.getUserId().equalsIgnoreCase(PrefUtils.getString(activity.getResources().getString(R.string.PREF_USER_ID), ""))) {


                try {
                    postHolder.postsCountView.setVisibility(View.VISIBLE);

                    // Reach is only shown on the user's own posts: "42" gives "42 People saw this
                    // post", 9999 and above go through NumberFormatter, 9 or less hides the line,
                    // and non-numeric text hides it through the catch.
                    int views = Integer.parseInt(post.getPostReach());
                    if (views >= 9999) {
                        postHolder.postsCountView.setText(NumberFormatter.getInstance().format(views, 0) + " People saw this post");

                    } else if (views > 9) {
                        postHolder.postsCountView.setText(views + " People saw this post");

                    } else {
                        postHolder.postsCountView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    postHolder.postsCountView.setVisibility(View.GONE);
                }
            } else {
                postHolder.postsCountView.setVisibility(View.GONE);
            }

            // Translation, comments and counts are bound last, after every listener above has been
            // set.
            bindTranslation(posts.get(position), postHolder);
            postOperations.loadComments(appContext, post);
            postOperations.bindCounts(post);
        }
    }

    /**
     * Every view type gets a PostHolder inflated from post_layout_new without attaching it to the
     * parent, since RecyclerView adds the row itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PostHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.post_layout_new, parent, false));
    }

    /**
     * The flag means a comment was added or removed: true adds one and marks the post commented;
     * false subtracts one and clears the mark only when isDeleted is set. Example: 4 comments,
     * false with isDeleted gives 3 and commented 0.
     */
    @Override
    public void onStatusUpdated(boolean favorite, int position, boolean isDeleted) {
        if (posts != null && posts.size() > 0) {
            if (favorite) {
                int commentCount = posts.get(position).getCommentCount();
                commentCount = commentCount + 1;
                posts.get(position).setCommentCount(commentCount);

                posts.get(position).setCommented(1);
                notifyDataSetChanged();
            } else {
                int commentCount = posts.get(position).getCommentCount();
                commentCount = commentCount - 1;
                posts.get(position).setCommentCount(commentCount);
                if (isDeleted)
                    posts.get(position).setCommented(0);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onUserSelected(String peerId) {

    }

    /**
     * Ids equal positions, so an item's id changes whenever rows are inserted or removed before
     * it.
     */
    @Override
    public long getItemId(int position) {
        return (long) position;
    }


    class PostHolder extends RecyclerView.ViewHolder {
        ImageView contentImage;
        ImageView locationIcon;
        LinearLayout locationLayout;
        CircularImageView profilePic;
        MyTextview dateView;
        MyTextview postIdView;
        MyTextview timeView;
        TextView profileNameView;
        MyTextview distanceView;
        MyTextview locationNameView;
        MyTextview contentText;
        MyTextview postsCountView;
        CheckBox likeCheckBox;
        MyTextview likesCountView;
        ImageView commentIcon;
        ImageView tickIcon;
        MyTextview commentCountView;
        ImageView favoriteIcon;
        LinearLayout secondLayout;
        LinearLayout thirdLayout;
        CardView imageFrame;
        RelativeLayout menuLayout;
        @Bind(R.id.tvViews)
        MyTextview tv_views;
        @Bind(R.id.llShare)
        LinearLayout llShare;
        Button menuButton;
        RelativeLayout commentClick;
        LinearLayout contentImages;
        @Bind(R.id.connect)
        Button connect;
        @Bind(R.id.ll1)
        LinearLayout ll1;
        @Bind(R.id.ll2)
        LinearLayout ll2;
        @Bind(R.id.tv_other_count)
        TextView tv_other_count;
        @Bind(R.id.share_progress)
        ProgressBar shareProgress;
        @Bind(R.id.ll_translator_title)
        LinearLayout llTranslatorTitle;
        @Bind(R.id.tv_transaltor_title)
        TextView tvTransaltorTitle;
        @Bind(R.id.tv_transaltor_text)
        TextView tvTransaltorText;
        @Bind(R.id.ll_translator_tex)
        RelativeLayout llTranslatorTex;
        @Bind(R.id.tvLikesCount)
        TextView tvLikesCount;
        @Bind(R.id.tvCommentsCount)
        TextView tvCommentsCount;
        @Bind(R.id.tvShareCount)
        TextView tvShareCount;

        PostHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);

            contentImage = (ImageView) v.findViewById(R.id.content_image);
            locationIcon = (ImageView) v.findViewById(R.id.location);
            locationLayout = (LinearLayout) v.findViewById(R.id.location_layout);
            profilePic = (CircularImageView) v.findViewById(R.id.profilepic);
            dateView = (MyTextview) v.findViewById(R.id.date);
            postIdView = (MyTextview) v.findViewById(R.id.postid);
            timeView = (MyTextview) v.findViewById(R.id.time);
            profileNameView = (TextView) v.findViewById(R.id.profile_name);
            distanceView = (MyTextview) v.findViewById(R.id.kms);
            locationNameView = (MyTextview) v.findViewById(R.id.location_name);
            contentText = (MyTextview) v.findViewById(R.id.content_text);
            postsCountView = (MyTextview) v.findViewById(R.id.tv_posts);
            likeCheckBox = (CheckBox) v.findViewById(R.id.like);
            likesCountView = (MyTextview) v.findViewById(R.id.likecount);
            commentIcon = (ImageView) v.findViewById(R.id.comment);
            tickIcon = (ImageView) v.findViewById(R.id.tick);
            commentCountView = (MyTextview) v.findViewById(R.id.commentcount);
            favoriteIcon = (ImageView) v.findViewById(R.id.favorite);
            secondLayout = (LinearLayout) v.findViewById(R.id.secondlayout);
            thirdLayout = (LinearLayout) v.findViewById(R.id.thirdlayout);
            imageFrame = (CardView) v.findViewById(R.id.image_frame);
            menuLayout = (RelativeLayout) v.findViewById(R.id.menu);
            menuButton = (Button) v.findViewById(R.id.menu_icon);
            commentClick = (RelativeLayout) v.findViewById(R.id.comment_click);
            contentImages=(LinearLayout)v.findViewById(R.id.llContentImages);

        }
    }

    /**
     * Holds a RecyclerView, its container, a spacer and a title, all four filled by the
     * DealsHolder ViewBinder.
     */
    class DealsHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.deals)
        RecyclerView list;
        @Bind(R.id.llDeal)
        LinearLayout llDeal;
        @Bind(R.id.space)
        View space;
        @Bind(R.id.title)
        TextView title;

        /**
         * Takes the row's item view and binds its views. This holder is never created in this
         * adapter.
         */
        protected DealsHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
