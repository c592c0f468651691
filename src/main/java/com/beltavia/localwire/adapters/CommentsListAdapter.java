/*
 * Shows a post's comments in reverse order and recycles rows. Two view types, one for the current
 * user's comments and one for others', ensure a row is only reused for a comment of the same kind,
 * and each row's holder is kept as its tag. A long press offers Copy, Edit or Delete, depending on
 * who wrote the comment and who owns the open post. Delete sends a hide request with this adapter
 * as the listener, and onUserSelected removes the row and reports it through
 * PostCommentsFragment's static activityRef. getView and getItemViewType both map row p to list
 * index itemCount - (p + 1), so itemCount must track the list size.
 */
package com.beltavia.localwire.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavia.localwire.R;
import com.beltavia.localwire.activity.ProfileActivity;
import com.beltavia.localwire.commonoperations.BadgeCacheManager;
import com.beltavia.localwire.widget.crouton.CroutonStyle;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.fragments.OnPostSelectedListener;
import com.beltavia.localwire.fragments.PostCommentsFragment;
import com.beltavia.localwire.listeners.UserEventListener;
import com.beltavia.localwire.libs.circleimageview.CircularImageView;
import com.beltavia.localwire.model.Comment;
import com.beltavia.localwire.model.FeedPost;
import com.beltavia.localwire.ppltagging.MentionLinker;
import com.beltavia.localwire.ppltagging.TagCallback;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.services.ApiRequestHelper;
import com.beltavia.localwire.services.ServiceConstants;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.Logger;
import com.beltavia.localwire.utils.NetworkUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

public class CommentsListAdapter extends ArrayAdapter<Comment> implements UserEventListener {
    /**
     * Backing list read by getCount and getItem; the element at the highest index appears in the
     * first row.
     */
    ArrayList<Comment> comments;
    SimpleDateFormat serverDateFormat;
    SimpleDateFormat timeFormat;
    SimpleDateFormat dateFormat;
    private LayoutInflater inflater = null;
    private Activity activity = null;
    /**
     * Row position of the comment whose deletion is pending, -1 before any Delete; onUserSelected
     * reads it back.
     */
    int deletePosition = -1;
    private String userId;
    /**
     * Passed back unchanged when a deletion is reported.
     */
    int sourcePosition = -1;
    /**
     * Reversal counter that starts at the list size. add, insert and onUserSelected adjust it, and
     * any other change to the list must adjust it too.
     */
    int itemCount = 0;
    /**
     * Parameter names of the hide request, paired by index with the values built in
     * showCommentMenu.
     */
    String[] hideCommentKeys = new String[]{"user_id", "session_id", "post_id", "option", "comment", "pc_sno"};
    String highlightColor = "#3d91d1";
    String postId;
    TagCallback tagData;
    MentionLinker tagFormatter;
    /**
     * Receives the FeedPost for Edit; when null, choosing Edit only closes the dialog.
     */
    OnPostSelectedListener editListener;

    public CommentsListAdapter(Activity _activity, ArrayList<Comment> _comments, String postId, int sourcePosition,
                               TagCallback _data, OnPostSelectedListener editListener) {
        super(_activity, R.layout.comments_list_item, _comments);
        DecimalFormat.getInstance();
        inflater = LayoutInflater.from(_activity);
        activity = _activity;
        comments = _comments;
        this.postId = postId;
        this.sourcePosition = sourcePosition;
        TimeZone gmtTime = TimeZone.getTimeZone("UTC");

        serverDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        timeFormat = new SimpleDateFormat("h:mm a");
        dateFormat = new SimpleDateFormat("MMM dd,yyyy");

        serverDateFormat.setTimeZone(gmtTime);
        timeFormat.setTimeZone(TimeZone.getDefault());
        dateFormat.setTimeZone(TimeZone.getDefault());
        // Seeds the reversal counter from the initial list size.
        itemCount = comments.size();
        // Current user's id, read once with an empty default; it decides each row's view type and
        // layout.
        userId = PrefUtils.getString(_activity.getResources().getString(R.string.PREF_USER_ID), "");

        this.tagData = _data;
        tagFormatter = new MentionLinker();
        this.editListener = editListener;
    }

    /**
     * Lists the entries in a dialog and acts on the chosen one by its text; Cancel, and any entry
     * that matches no branch, only closes the dialog.
     */
    private void showCommentMenu(final String[] items, final String commentId, final String commentText, final int pos) {
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        View dView = activity.getLayoutInflater().inflate(R.layout.dialog_list, null);
        dialog.setView(dView);
        ListView lv = (ListView) dView.findViewById(R.id.lv);
        ArrayAdapter<String> arr = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items);
        lv.setAdapter(arr);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
                String selectedTxt = items[index];

                // Paired by index with hideCommentKeys: user id, session token, post id, option
                // -1, an empty comment and the comment id. They are built on every click, but only
                // Delete sends them.
                String[] keyValues = new String[]{PrefUtils.getString(activity.getResources().getString(
                        R.string.PREF_USER_ID), ""), PrefUtils.getString(activity.getResources().getString(
                        R.string.PREF_SESSION_TOKEN), ""), postId, "-1", "", commentId};
                if("Copy".equals(selectedTxt)){
                    //set the text in clipboard
                    ClipboardManager cm = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    String name = "cpoy";
                    cm.setPrimaryClip(ClipData.newPlainText(name,commentText));
                    Toast.makeText(activity,"Text Copied",Toast.LENGTH_SHORT).show();
                } else if ("Edit".equals(selectedTxt)) {
                    if(editListener!=null){
                        FeedPost data = new FeedPost();
                        data.setPostId(postId);
                        data.setPostContent(commentText);
                        data.setCommentId(commentId);
                        editListener.onPostSelected(data);
                    }
                } else if ("Delete".equals(selectedTxt)) {
                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        // Saved before sending, because the response callback receives only text
                        // and needs this to find the row.
                        deletePosition = pos;
                        ApiRequestHelper helper = new ApiRequestHelper();
                        // This adapter is passed as the UserEventListener for the response, and
                        // the request shows a Deleting progress message.
                        helper.postWithProgress(activity, "https://api.example/app/api/addHideComments?", hideCommentKeys, keyValues, true, true, CommentsListAdapter.this, "Deleting...");
                    } else
                        AppUtils.showCrouton(activity, "No Network connection", CroutonStyle.ERROR, true);
                }
                // The dialog closes after every choice, including the no-network case.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Any non-empty response counts as a completed deletion. With 6 comments and row 2 deleted,
     * index 6 - 3 = 3 is removed and itemCount becomes 5. The base class remove leaves itemCount
     * alone, hence the manual decrement.
     */
    @Override
    public void onUserSelected(String data) {
        if (data.length() > 0) {
            Comment comment = getItem(itemCount - (deletePosition + 1));
            remove(getItem(itemCount - (deletePosition + 1)));
            itemCount = (itemCount - 1);
            // Reported only when PostCommentsFragment.activityRef is set; the flag says whether
            // the removed comment was the current user's.
            if (PostCommentsFragment.activityRef != null) {
                boolean isByUser = PrefUtils.getString(activity.getResources().getString(
                        R.string.PREF_USER_ID), "-1").equalsIgnoreCase(comment.getUserId());

                PostCommentsFragment.activityRef.onStatusUpdated(false, sourcePosition,
                        isByUser);
            }
        }
    }

    /**
     * This second UserEventListener callback only logs its data.
     */
    @Override
    public void onUserUpdated(String data, int id) {
        Logger.info("Response2", data);
    }


    @Override
    public Comment getItem(int position) {
        return comments.get(position);
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    /**
     * Views of one row, created when the row is inflated and kept as its tag for reuse.
     */
    class CommentViewHolder {
        TextView commenteeName;
        MyTextview locTime, userIdView;
        MyTextview contentComment;
        MyTextview edited;
        CircularImageView commenteeImage;
        RelativeLayout relativeLayout;
        ImageView tick;
    }

    /**
     * Without this increment the counter lags the list: with 3 comments plus one added, getCount
     * is 4 but row 3 would map to index 3 - 4 = -1.
     */
    @Override
    public void add(Comment object) {
        super.add(object);
        itemCount = itemCount + 1;
    }

    /**
     * Same counter rule as add; because rows are reversed, inserting at list index 0 puts the
     * comment in the last row.
     */
    @Override
    public void insert(Comment object, int index) {
        super.insert(object, index);
        itemCount = itemCount + 1;
    }

    /**
     * Starts the profile screen with the commenter's name, id, picture URL and business flag, and
     * first stores the id in the static ServiceConstants.cachedValue.
     */
    public void openProfile(Comment comment) {
        Intent profileActivity = new Intent(activity,
                ProfileActivity.class);
        profileActivity.putExtra("ProfileName",
                comment.getCommenteeName());
        profileActivity.putExtra("UserId",
                comment.getUserId());
        profileActivity.putExtra("ProfilePicUrl",
                comment.getProfilePicUrl());
        profileActivity.putExtra("isBusinessUser",
                comment.isBusinessUser());
        profileActivity.putExtra("isFromDashboard", true);
        ServiceConstants.cachedValue = comment.getUserId();
        activity.startActivity(profileActivity);
    }

    /**
     * Ids are positions, so they shift when a comment is removed.
     */
    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * Two row kinds, 0 for the current user's comments and 1 for others', let the list hand back a
     * recycled row with the matching layout.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Uses the same reversed index as getView, so the type describes the comment that row will
     * show; the ids are compared ignoring case.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(itemCount - (position + 1)).getUserId().equalsIgnoreCase(userId) ? 0 : 1;
    }

    /**
     * Row p binds list index itemCount - (p + 1), so with 4 comments row 0 shows index 3. The
     * holder's views are looked up again on every call, whether the row is new or recycled.
     */
    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        CommentViewHolder holder;

        final Comment comment = getItem(itemCount - (position + 1));

        // A recycled view keeps whichever layout it was inflated with; getItemViewType makes sure
        // it is only reused for a comment of the same kind.
        if (convertView == null) {
            holder = new CommentViewHolder();
            convertView = comment.getUserId().equalsIgnoreCase(userId) ? inflater.inflate(R.layout.self_comments_list_item, null)
                    : inflater.inflate(R.layout.comments_list_item, null);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        holder.commenteeName = (TextView) convertView
                .findViewById(R.id.commentee_name);
        holder.locTime = (MyTextview) convertView
                .findViewById(R.id.loc_time);
        holder.contentComment = (MyTextview) convertView
                .findViewById(R.id.content_comment);
        holder.commenteeImage = (CircularImageView) convertView
                .findViewById(R.id.commenteeimage);
        holder.relativeLayout = (RelativeLayout) convertView
                .findViewById(R.id.relativelayout);
        holder.userIdView = (MyTextview) convertView
                .findViewById(R.id.userid);
        convertView.setTag(holder);

        holder.commenteeName.setText(comment.getCommenteeName());
        holder.commenteeName.setTypeface(AppUtils.getRobotoTypeface(activity),
                Typeface.BOLD);


        holder.locTime.setText(AppUtils.formatTimeAgo(comment.getCreatedTime()));
        AppUtils.loadProfileImage(activity, comment.getProfilePicUrl(),
                holder.commenteeImage);
        holder.contentComment.setMovementMethod(android.text.method.LinkMovementMethod
                .getInstance());
        Logger.info(highlightColor, comment.getCommentText());

        // Reply is appended before mentions are highlighted, so it becomes part of the spannable
        // text; the link movement method set above lets its clickable spans respond to taps.
        setTaggedText(holder.contentComment, highlightColor, 0, comment
                .getCommentText() + "  Reply", comment.getUsername());
        // Tags let the shared click handlers read the comment from the tapped view.
        holder.commenteeName.setTag(comment);
        holder.commenteeImage.setTag(comment);
        holder.edited = (MyTextview) convertView
                .findViewById(R.id.edited);
        // The edited label shows only when the flag is exactly 1.
        if (comment.getEditedFlag() == 1) {
            holder.edited.setVisibility(View.VISIBLE);
        } else {
            holder.edited.setVisibility(View.GONE);
        }
        if (comment.getUsername() != null && comment.getUsername().length() > 0) {
            holder.userIdView.setText("@" + comment.getUsername());
        }
        holder.tick = (ImageView) convertView.findViewById(R.id.tick);
        BadgeCacheManager.getInstance().setBadgeIcon(activity, comment.getBadgeId(), holder.tick);

        holder.commenteeImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Comment comment = (Comment) v.getTag();
                openProfile(comment);
            }
        });

        holder.commenteeName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Comment comment = (Comment) v.getTag();
                openProfile(comment);
            }
        });
        // A long press on either the text or the whole row opens the options; returning false
        // leaves the event unconsumed.
        holder.contentComment.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showCommentOptions(comment, position);
                return false;
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showCommentOptions(comment, position);
                return false;
            }
        });
        return convertView;
    }

    /**
     * The comment's author gets Copy, Edit, Delete and Cancel; otherwise the open post's owner
     * gets Copy, Delete and Cancel; anyone else gets Copy and Cancel. Ids are compared ignoring
     * case.
     */
    public void showCommentOptions(final Comment commentData, final int pos) {
        String userId = PrefUtils.getString(activity.getResources().getString(
                R.string.PREF_USER_ID), "-1");
        String postUserId = PrefUtils.getString(activity.getResources().getString(
                R.string.PREF_OPEN_POST_USER_ID), "-00");
        // When both preferences are missing, the different defaults -1 and -00 keep the user from
        // counting as the post owner.
        boolean isPostOwner = userId.equalsIgnoreCase(postUserId);
        final String[] items = (PrefUtils.getString(activity.getResources().getString(
                R.string.PREF_USER_ID), "-1").equalsIgnoreCase(commentData
                .getUserId())) ? new String[]{"Copy", "Edit", "Delete", "Cancel"} : isPostOwner ? new String[]{"Copy", "Delete", "Cancel"
        } : new String[]{"Copy", "Cancel"};

        showCommentMenu(items, commentData.getCommentId(), commentData
                .getCommentText(), pos);

    }

    /**
     * Sets a text (possibly with links to other friends) on a text view.
     *
     * @param txtView   The text view to set
     * @param textToSet The text to set on the view
     */
    public void setTaggedText(TextView txtView, String highlightColor,
                              int postPosition, String textToSet, String taggedPersonNames) {
        // Mentions are drawn in the given colour at the userIdTextsize dimension truncated to an
        // int; getView passes 0 for postPosition.
        txtView
                .setText(tagFormatter.highlightMentions(textToSet, tagData,
                        postPosition, highlightColor, (int) activity.getResources()
                                .getDimension(R.dimen.userIdTextsize),
                        taggedPersonNames), TextView.BufferType.SPANNABLE);
    }
}
