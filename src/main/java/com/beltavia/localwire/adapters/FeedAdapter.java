/*
 * Backs a RecyclerView feed of FeedPost rows in which each row's title string picks its view type.
 * The row types are plain and video posts, ad banners at every fifth index, and single event,
 * deal, people-nearby and home-category rows placed at indexes the constructor chooses at random.
 * replaceFeed and addPosts tag incoming posts, can fold together the posts of users who post
 * often, and then insert the special and ad rows into the items list that getItemViewType,
 * onCreateViewHolder and onBindViewHolder read. Like, favourite and comment callbacks from the
 * holders update the post at a position in place and redraw that row. Likes and favourites also
 * send an Intent to the static instances of the other feed screens.
 */
package com.beltavia.localwire.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beltavia.localwire.R;
import com.beltavia.localwire.adapters.home.DealsHolder;
import com.beltavia.localwire.adapters.home.EventsHolder;
import com.beltavia.localwire.adapters.home.HomeCategoriesHolder;
import com.beltavia.localwire.adapters.home.PeoplesHolder;
import com.beltavia.localwire.adapters.home.PostHolder;
import com.beltavia.localwire.adapters.home.VideoHolder;
import com.beltavia.localwire.adapters.home.BannerViewHolder;
import com.beltavia.localwire.adapters.home.ComposeViewHolder;
import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.database.PeopleDbHelper;
import com.beltavia.localwire.fragments.ProfilePostsFragment;
import com.beltavia.localwire.fragments.home.BusinessLocationTab;
import com.beltavia.localwire.fragments.home.CurrentLocationTab;
import com.beltavia.localwire.fragments.home.DesiredLocationTab;
import com.beltavia.localwire.fragments.home.FollwingPosts;
import com.beltavia.localwire.fragments.home.FavPostsFragment;
import com.beltavia.localwire.fragments.OnPostSelectedListener;
import com.beltavia.localwire.listeners.ConnectionListener;
import com.beltavia.localwire.listeners.StringListener;
import com.beltavia.localwire.model.FeedPost;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ConnectionListener, StringListener, h.a.a.a {

    /**
     * When true, addPosts, and replaceFeed unless skipSorting is set, pass posts through
     * groupPostsByUser before adding them.
     */
    private boolean groupByUser;
    private OnPostSelectedListener listener;
    private Context context;
    /**
     * These flags, like listener and fragment, reach PostHolder and VideoHolder only when
     * onCreateViewHolder builds a holder, so set them before the list is first laid out; a holder
     * built earlier keeps the values it was given. skipSorting also makes replaceFeed skip
     * grouping, tagging and the special rows.
     */
    private boolean sharingEnabled, commentsEnabled, skipSorting, showCounts, showHomeCategories;
    private ResultCallback categoryListener;
    private com.beltavia.localwire.callbacks.PlaylistListener viewCallback;
    private String sourceTag;
    private boolean autoPlay;
    private Fragment fragment;
    /**
     * Target of onStringReceived; nothing is written while it is null.
     */
    private MyTextview viewCountText;
    private String screenName;
    private List<FeedPost> items = new ArrayList<>();
    private int headerOffset = 0;
    private Activity activity;
    /**
     * Indexes at which addSpecialItems places the event, deal and people-nearby rows; drawn once
     * per adapter in the constructor.
     */
    private int eventPosition = 0, dealPosition = 0;
    private int peoplesPosition = 0;

    /**
     * caller may be both an OnPostSelectedListener and a Fragment, and each role is taken up on
     * its own; a caller that is neither leaves listener and fragment null, and those nulls are
     * then passed to every post holder.
     */
    public FeedAdapter(Context context, Activity activity, String screenName, Object caller, boolean autoPlay) {
        this.activity = activity;
        PeopleDbHelper peopleDbHelper = new PeopleDbHelper(context);
        this.screenName = screenName;
        TimeZone.getTimeZone("UTC");
        if (caller instanceof OnPostSelectedListener) {
            setListener((OnPostSelectedListener) caller);
        }
        if (caller instanceof Fragment) {
            this.fragment = (Fragment) caller;
        }
        this.context = context;
        this.autoPlay = autoPlay;

        // nextInt(4) returns 0 to 3, so the people row targets index 2 to 5, the event row 7 to 9
        // and the deal row 15 to 18; the ranges never overlap.
        peoplesPosition = new Random().nextInt(4) + 2;
        Logger.log("PEPOPLES_ARROUND_POSTION-->", peoplesPosition + "--->");
        eventPosition = new Random().nextInt(3) + 7;
        dealPosition = new Random().nextInt(4) + 15;
        setHasStableIds(true);
    }

    /**
     * Inserts an "ads" placeholder at every index divisible by 5, starting at 5, directly into the
     * list passed in. The bound is re-read after each insertion and the index then moves past the
     * new row, so each ad takes its slot and pushes the post there one down: 12 posts become 14
     * rows with ads at 5 and 10. An ad is never appended at the very end, and lists of five items
     * or fewer get none.
     */
    private void insertAds(List<FeedPost> items) {
        for (int i = 1; i < items.size(); ) {
            if (i % 5 == 0) {
                FeedPost feedPost = new FeedPost();
                feedPost.title = "ads";
                items.add(i, feedPost);
            }
            i++;
        }
    }

    /**
     * Counts the posts whose user id matches, ignoring case, across the whole list; returns true
     * from four posts up. Every post's user id must be non-null. groupPostsByUser calls this once
     * per post, so grouping takes time quadratic in the list length.
     */
    private boolean hasManyPostsFromUser(List<FeedPost> feedItems, String userId) {
        int itemCount = 0;
        for (FeedPost item : feedItems) {
            if (item.getUserId().equalsIgnoreCase(userId)) {
                itemCount++;
            }
        }
        return itemCount > 3;
    }

    /**
     * Returns a new list, in input order, where a user with four or more posts is represented only
     * by their first post; the signed-in user's posts are always all kept. All of such a user's
     * posts, the first included, go into one list in mapItems, and each of them gets the same
     * whole map through setCommentMap. Example: user A with posts a1..a5 and user B with two posts
     * yield a1, b1, b2, while mapItems maps A to a1..a5.
     */
    private List<FeedPost> groupPostsByUser(List<FeedPost> feedItems) {

        List<FeedPost> tempItems = new ArrayList<>();
        HashMap<String, List<FeedPost>> mapItems = new HashMap<>();

        for (int i = 0; i < feedItems.size(); i++) {
            FeedPost feedPost = feedItems.get(i);
            feedPost.title = "feed";
            if (!PrefUtils.getString(
                    activity.getResources().getString(R.string.PREF_USER_ID), "").equalsIgnoreCase(feedPost.getUserId())) {

                if (!hasManyPostsFromUser(feedItems, feedPost.getUserId())) {
                    tempItems.add(feedPost);
                } else {
                    if (mapItems.containsKey(feedPost.getUserId())) {
                        List<FeedPost> linkedList = mapItems.get(feedPost.getUserId());
                        linkedList.add(feedPost);
                        mapItems.put(feedPost.getUserId(), linkedList);
                    } else {

                        List<FeedPost> linkedList = new ArrayList<>();
                        linkedList.add(feedPost);
                        tempItems.add(feedPost);
                        mapItems.put(feedPost.getUserId(), linkedList);
                    }
                    feedPost.setCommentMap(mapItems);
                }
            } else {
                tempItems.add(feedPost);
            }
        }

        return tempItems;
    }

    /**
     * Adds at most one of each special row. The category row goes first at index 0, then the
     * event, deal and people rows, each only if the list is at least as long as its index (equal
     * is allowed and appends at the end) and holds no equal FeedPost. The people row is inserted
     * last at a lower index and pushes the others down: with positions 3, 8, 16 and 20 posts plus
     * the category row, people ends at 3, event at 9 and deal at 17.
     */
    private void addSpecialItems(List<FeedPost> items) {
        FeedPost categoryPost = new FeedPost();
        if (showHomeCategories) {
            categoryPost.title = "home_category";
            if (!items.contains(categoryPost)) {
                items.add(0, categoryPost);
            }
        }

        if (items.size() >= eventPosition) {
            FeedPost eventPost = new FeedPost();
            eventPost.title = "event";
            if (!items.contains(eventPost)) {
                items.add(eventPosition, eventPost);
            }
        }
        if (items.size() >= dealPosition) {
            FeedPost eventPost = new FeedPost();
            eventPost.title = "deal";
            if (!items.contains(eventPost)) {
                items.add(dealPosition, eventPost);
            }
        }
        if (items.size() >= peoplesPosition) {
            FeedPost eventPost = new FeedPost();
            eventPost.title = "peoples_arround";
            if (!items.contains(eventPost)) {
                items.add(peoplesPosition, eventPost);
            }
        }
    }

    private void setListener(OnPostSelectedListener listener) {
        this.listener = listener;
    }


    /**
     * Tells each other feed screen's live instance, through onIntentStarted, that a post's
     * favourite state changed, using the PostId and isFav extras. The screen whose simple class
     * name equals screenName is left out, and screenName must be non-null because equals is called
     * on it.
     */
    private void notifyFavouriteChanged(String postId, boolean isFav) {
        Intent intent = new Intent();
        intent.putExtra("PostId", postId);
        intent.putExtra("isFav", isFav);

        // A screen whose static instance is null is skipped; the screens listed after it are still
        // updated.
        try {

            if (!screenName.equals(CurrentLocationTab.class.getSimpleName()) && CurrentLocationTab.activeInstance != null) {
                CurrentLocationTab.activeInstance.onIntentStarted(intent);
            }

            if (!screenName.equals(BusinessLocationTab.class.getSimpleName()) && BusinessLocationTab.instance != null) {
                BusinessLocationTab.instance.onIntentStarted(intent);
            }

            if (!screenName.equals(FollwingPosts.class.getSimpleName()) && FollwingPosts.activeInstance != null) {
                FollwingPosts.activeInstance.onIntentStarted(intent);
            }

            if (!screenName.equals(DesiredLocationTab.class.getSimpleName()) && DesiredLocationTab.instance != null) {
                DesiredLocationTab.instance.onIntentStarted(intent);
            }

            if (!screenName.equals(ProfilePostsFragment.class.getSimpleName()) && ProfilePostsFragment.currentInstance != null) {
                ProfilePostsFragment.currentInstance.onIntentStarted(intent);
            }

            if (!screenName.equals(FavPostsFragment.class.getSimpleName()) && FavPostsFragment.current != null) {
                FavPostsFragment.current.onIntentStarted(intent);
            }
        } catch (Exception e) {

            // Reached on the first exception from any handler; the screens after that one in the
            // sequence are not told.
            e.printStackTrace();
        }


    }

    /**
     * Same fan-out as notifyFavouriteChanged, but for likes, with the same skipping of null
     * instances.
     */
    private void notifyLikeChanged(String postId, boolean isLiked) {
        // Likes go through onShareIntent with an isLiked extra, while favourites use
        // onIntentStarted; as there, one exception stops delivery to the screens that follow.
        Intent intent = new Intent();
        intent.putExtra("PostId", postId);
        intent.putExtra("isLiked", isLiked);

        try {

            if (!screenName.equals(CurrentLocationTab.class.getSimpleName()) && CurrentLocationTab.activeInstance != null) {
                CurrentLocationTab.activeInstance.onShareIntent(intent);
            }

            if (!screenName.equals(BusinessLocationTab.class.getSimpleName()) && BusinessLocationTab.instance != null) {
                BusinessLocationTab.instance.onShareIntent(intent);
            }

            if (!screenName.equals(FollwingPosts.class.getSimpleName()) && FollwingPosts.activeInstance != null) {
                FollwingPosts.activeInstance.onShareIntent(intent);
            }

            if (!screenName.equals(DesiredLocationTab.class.getSimpleName()) && DesiredLocationTab.instance != null) {
                DesiredLocationTab.instance.onShareIntent(intent);
            }

            if (!screenName.equals(ProfilePostsFragment.class.getSimpleName()) && ProfilePostsFragment.currentInstance != null) {
                ProfilePostsFragment.currentInstance.onShareIntent(intent);
            }

            if (!screenName.equals(FavPostsFragment.class.getSimpleName()) && FavPostsFragment.current != null) {
                FavPostsFragment.current.onShareIntent(intent);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }


    }

    /**
     * Applies a new like state to the post at position. True adds one to the like count and sets
     * liked to 1; false subtracts one and sets it to 0, so a count of 4 becomes 5 or 3. Both
     * branches pin the post, redraw the row and then inform the other screens. Only an empty list
     * is guarded, so position must be a valid index.
     */
    @Override
    public void onPeerStateChanged(boolean status, int position) {
        if (items != null && items.size() > 0) {
            if (status) {
                int likeCount = items.get(position).getLikeCount() + 1;
                items.get(position).setLikeCount(likeCount);
                items.get(position).setLiked(1);
                Logger.log("notifyDataSetChanged", "notifyDataSetChanged6");
                items.get(position).setPinned(true);
                notifyItemChanged(position);
                notifyLikeChanged(items.get(position).getPostId(), true);
            } else {
                int likeCount = items.get(position).getLikeCount() - 1;
                items.get(position).setLikeCount(likeCount);
                items.get(position).setLiked(0);
                items.get(position).setPinned(true);
                Logger.log("notifyDataSetChanged", "notifyDataSetChanged7");
                notifyItemChanged(position);
                notifyLikeChanged(items.get(position).getPostId(), false);
            }
        }
    }

    /**
     * Appends a page of posts, and grouping only sees this batch. The ad pass also runs on the
     * batch alone, so its ad indexes count from the batch start, not from the start of the feed.
     * When groupByUser is false the batch is the caller's own list, which then holds the inserted
     * ad rows too.
     */
    public void addPosts(List<FeedPost> feedPosts) {

        List<FeedPost> revisedPosts;
        if (groupByUser)
            revisedPosts = groupPostsByUser(feedPosts);
        else
            revisedPosts = feedPosts;

        for (int i = 0; i < revisedPosts.size(); i++) {
            FeedPost feedPost = revisedPosts.get(i);
            feedPost.title = "feed";
        }

        // Index at which the new rows start, used for the range notification.
        int currentSize = items.size();
        List<FeedPost> insertAdd = revisedPosts;
        insertAds(insertAdd);
        items.addAll(insertAdd);
        // The special rows may land inside rows that were already shown. When any is added, the
        // whole list is refreshed so that earlier rows that shifted are redrawn.
        int sizeBeforeSpecial = items.size();
        addSpecialItems(items);
        if (items.size() != sizeBeforeSpecial) {
            notifyDataSetChanged();
        } else {
            // Only when no special row was added; the new rows then occupy the end of the list
            // from currentSize on.
            notifyItemRangeInserted(currentSize, items.size() - currentSize);
        }
        Logger.log("ADDFeedSize2-->", feedPosts.size() + "");
    }

    public void setGroupByUser(boolean b) {
        groupByUser = b;
    }

    /**
     * Special rows are cleared too, so the next replaceFeed or addPosts can add them again.
     */
    public void clearFeed() {
        items.clear();
        Logger.log("notifyDataSetChanged", "notifyDataSetChanged2");
        notifyDataSetChanged();
    }

    public void setShowHomeCategories(boolean showHomeCategories) {
        this.showHomeCategories = showHomeCategories;
    }

    public int getPostCount() {
        return items.size();
    }

    public FeedPost getPost(int position) {
        return items.get(position);
    }

    /**
     * Returns null only for an empty list; on a non-empty list an index out of range still throws.
     */
    public FeedPost getItemOrNull(int position) {
        if (items.size() > 0)
            return items.get(position);
        else return null;
    }

    /**
     * headerOffset is never changed from 0 in this class, so both branches read
     * items.get(position).
     */
    public FeedPost getFeedItem(int position) {
        if (items == null) {
            return null;
        }
        if (position < headerOffset) {
            return items.get(position);
        }
        return items.get(position - headerOffset);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setShowCounts(boolean showCounts) {
        this.showCounts = showCounts;
    }

    /**
     * Tags the post "feed" so it draws as a plain or video post, and refreshes the whole list
     * because every later index moves.
     */
    public void insertPost(FeedPost post, int index) {
        post.title = "feed";
        items.add(index, post);
        Logger.log("notifyDataSetChanged", "notifyDataSetChanged3");
        notifyDataSetChanged();
    }

    public void setCommentsEnabled(boolean b) {
        commentsEnabled = b;
    }

    public void setSkipSorting(boolean b) {
        skipSorting = b;
    }

    public void setSharingEnabled(boolean b) {
        sharingEnabled = b;
    }

    public void setCategoryListener(ResultCallback iCallback) {
        this.categoryListener = iCallback;
    }

    /**
     * Favourite counterpart of onPeerStateChanged. It sets the favourite flag to 1 or 0 and pins
     * the post without touching any count, then redraws the row and informs the other screens. The
     * two branches run the redraw and the broadcast in opposite order, but both run both.
     */
    @Override
    public void onSyncChanged(boolean status, int position) {

        if (items != null && items.size() > 0) {

            if (status) {
                items.get(position).setFavorite(1);
                Logger.log("notifyDataSetChanged", "notifyDataSetChanged8");
                items.get(position).setPinned(true);
                notifyItemChanged(position);
                notifyFavouriteChanged(items.get(position).getPostId(), true);
            } else {

                items.get(position).setFavorite(0);
                Logger.log("notifyDataSetChanged", "notifyDataSetChanged9");
                items.get(position).setPinned(true);
                notifyFavouriteChanged(items.get(position).getPostId(), false);
                notifyItemChanged(position);
            }
        }
    }


    public void onEmptyStateChanged(boolean status) {


    }

    /**
     * The index is not checked; the whole list is refreshed because later rows shift.
     */
    public void removeItem(int position) {
        items.remove(position);
        Logger.log("value--------? Removed", "--dfdj");
        notifyDataSetChanged();
    }


    /**
     * Rebuilds the whole list. Unless skipSorting is set, posts are grouped or tagged "feed" and
     * the special rows are added. Ad rows are always added last, so their indexes count the
     * special rows already in place. The passed-in list itself receives these rows when grouping
     * is off or skipSorting is on. With skipSorting the incoming titles are kept as given, and
     * each must be non-null for getItemViewType.
     */
    public void replaceFeed(List<FeedPost> feedItems) {

        if (!skipSorting) {
            if (groupByUser) {
                feedItems = groupPostsByUser(feedItems);
            } else {

                for (int i = 0; i < feedItems.size(); i++) {
                    feedItems.get(i).title = "feed";
                }
            }
            Logger.log("feed_size-->", peoplesPosition + "---" + eventPosition + "----" + dealPosition + "----" + feedItems.size() + "--" + screenName);
            addSpecialItems(feedItems);
            for (int i = 0; i < feedItems.size(); i++) {
                Logger.log("feed_type-->", feedItems.get(i).title + "---" + feedItems.size());
            }
        }

        // This method sends no change notification, so the RecyclerView sees the new rows only at
        // its next refresh.
        items.clear();
        List<FeedPost> insrtAdd = feedItems;
        insertAds(insrtAdd);
        items.addAll(insrtAdd);
        Logger.log("notifyDataSetChanged", "notifyDataSetChanged1");
    }


    /**
     * Writes a view count into viewCountText: "1" gives "1 view", and any other non-empty value
     * gives the plural, so "0" reads "0 views". A null or empty value, or a null viewCountText,
     * leaves the text unchanged.
     */
    @Override
    public void onStringReceived(String value) {

        if (!TextUtils.isEmpty(value)) {
            if (viewCountText != null) {
                if (value.equalsIgnoreCase("1")) {
                    viewCountText.setText(value + " view");
                } else {

                    viewCountText.setText(value + " views");
                }
            }
        }
    }

    @Override
    public Object b(int position) {
        return getItemOrNull(position);
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public void setViewCallback(com.beltavia.localwire.callbacks.PlaylistListener viewCallback) {
        this.viewCallback = viewCallback;
    }

    /**
     * Maps the row's title, ignoring case, to a view type: first 3, event 2, deal 5,
     * peoples_arround 4, ads 6, home_category 8. Any other title gives 7 when getImageOrVideo is 2
     * and 1 otherwise. onCreateViewHolder relies on the same numbers, and the title must be
     * non-null.
     */
    @Override
    public int getItemViewType(int position) {

        if (items.get(position).title.equalsIgnoreCase("first")) {
            return 3;

        } else if (items.get(position).title.equalsIgnoreCase("event")) {
            return 2;
        } else if (items.get(position).title.equalsIgnoreCase("deal")) {
            return 5;
        } else if (items.get(position).title.equalsIgnoreCase("peoples_arround")) {
            return 4;
        } else if (items.get(position).title.equalsIgnoreCase("ads")) {
            return 6;
        } else if (items.get(position).title.equalsIgnoreCase("home_category")) {
            return 8;
        } else if (items.get(position).getImageOrVideo() == 2)
            return 7;
        else

            return 1;

    }


    /**
     * Post and video holders receive the whole list and the position and do their own binding,
     * along with sourceTag, plus viewCallback for video. The special-row holders load their own
     * content on every bind, and ComposeViewHolder rows get nothing here.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        if (holder instanceof PostHolder) {
            ((PostHolder) holder).bindPost(items, position, (action, result, isSuccess) -> {
                if (isSuccess) {
                    action.equalsIgnoreCase("likes");
                }
            }, sourceTag);
        } else if (holder instanceof VideoHolder) {
            ((VideoHolder) holder).bindPost(items, position, (action, result, isSuccess) -> {
                if (isSuccess) {
                    action.equalsIgnoreCase("likes");
                }
            }, viewCallback, sourceTag);
        } else if (holder instanceof DealsHolder) {
            ((DealsHolder) holder).loadDeals(activity);
        } else if (holder instanceof PeoplesHolder) {
            // Filled wherever the row sits: replaceFeed inserts the ad rows after the special
            // rows, so a row drawn for slot 5 lands at 6 and was never filled.
            ((PeoplesHolder) holder).populate(context);
        } else if (holder instanceof EventsHolder) {
            ((EventsHolder) holder).loadEvents(activity);
        } else if (holder instanceof HomeCategoriesHolder) {
            ((HomeCategoriesHolder) holder).loadCategories(activity);
        } else if (holder instanceof BannerViewHolder) {
            ((BannerViewHolder) holder).loadBanner(context);
        }

    }

    /**
     * Builds one holder per view type from getItemViewType. Event and deal rows share
     * deal_list_layout, and plain and video posts share post_layout_new. Type 3 and any unmatched
     * number fall through to ComposeViewHolder. The current flags, listener, fragment and
     * categoryListener are passed into the holder at this point.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 1) {
            holder = new PostHolder(context, activity, this.screenName, this,
                    this.listener, showCounts, sharingEnabled, commentsEnabled, skipSorting,
                    fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.post_layout_new, parent, false));
        } else if (viewType == 2) {

            holder = new EventsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.deal_list_layout, parent, false));
        } else if (viewType == 5) {

            holder = new DealsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.deal_list_layout, parent, false));
        } else if (viewType == 4) {

            holder = new PeoplesHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.peoples_arround_list_layout, parent, false));
        } else if (viewType == 6) {


            holder = new BannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add, parent, false));
        } else if (viewType == 7) {


            holder = new VideoHolder(context, activity, this.screenName, this,
                    this.listener, showCounts, sharingEnabled, commentsEnabled, skipSorting, fragment,
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.post_layout_new, parent, false), autoPlay);
        } else if (viewType == 8) {

            holder = new HomeCategoriesHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_category_layout, parent, false), categoryListener);
        } else {

            holder = new ComposeViewHolder(context, LayoutInflater.from(parent.getContext()).inflate(R.layout.adap_current_location_tab_first_item, parent, false));
        }

        return holder;
    }

    /**
     * Comment-count counterpart of onPeerStateChanged. True adds one and sets commented to 1;
     * false subtracts one and clears commented only when resetFavorite is set. Both pin the post
     * and redraw the row, and no other screen is told.
     */
    @Override
    public void onStatusUpdated(boolean status, int position, boolean resetFavorite) {

        if (items != null && items.size() > 0) {

            if (status) {
                int commentCount = items.get(position).getCommentCount() + 1;
                items.get(position).setCommentCount(commentCount);
                items.get(position).setCommented(1);
                items.get(position).setPinned(true);
                Logger.log("notifyDataSetChanged", "notifyDataSetChanged4---" + position + "--" + items.get(position).getPostContent());
                notifyItemChanged(position);
            } else {
                int commentCount = items.get(position).getCommentCount() - 1;
                items.get(position).setCommentCount(commentCount);
                if (resetFavorite)
                    items.get(position).setCommented(0);
                items.get(position).setPinned(true);
                Logger.log("notifyDataSetChanged", "notifyDataSetChanged5---");

                notifyItemChanged(position);
            }
        }
    }

    /**
     * The id is the row index, which the constructor's setHasStableIds declares stable; after an
     * insert or removal an id stays with its index, not with the post.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

}
