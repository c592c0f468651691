/*
 * Shows a post's comments in reverse order, so the element at the highest list index appears in
 * the first row, and handles each row's profile taps and long-press menu. A long press builds a
 * menu from whether the current user wrote the comment or owns the open post. Copy puts the text
 * on the clipboard, Edit hands a FeedPost to the edit listener, and Delete posts a hide request
 * with this adapter as the response listener. onUserSelected then removes the comment and reports
 * it through a static listener on CommentsFragment. The itemCount counter drives the reversed
 * indexing, so add, insert and that callback each adjust it.
 */
package com.beltavia.localwire.adapters;

import android.annotation.SuppressLint;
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
import android.view.inputmethod.InputMethodManager;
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
import com.beltavia.localwire.fragments.CommentsFragment;
import com.beltavia.localwire.fragments.OnPostSelectedListener;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

/**
 * comments list adapter class
 */
public class CommentsAdapter extends ArrayAdapter<Comment> implements UserEventListener {
    /**
     * List handed to the constructor; getCount and getItem read it directly, and the element at
     * the highest index is shown in the first row.
     */
    private ArrayList<Comment> comments;

    private LayoutInflater inflater = null;
    private Activity activity = null;
    /**
     * Row position of the comment whose deletion is pending, -1 until Delete is chosen;
     * onUserSelected converts it back to a list index.
     */
    private int deletePosition = -1;
    /**
     * Current user's id, read once at construction with an empty default; it picks the self layout
     * for that user's comments.
     */
    private String userId;
    /**
     * Position given by the caller and passed back unchanged when a deletion is reported.
     */
    private int sourcePosition = -1;
    /**
     * Reversal counter: row p shows list index itemCount - (p + 1). It starts at the list size and
     * must move with every add, insert and removal, or rows point at the wrong comment or past the
     * end of the list.
     */
    private int itemCount = 0;
    /**
     * Parameter names of the hide request, paired by index with the values built in
     * showCommentMenu.
     */
    private String[] hideCommentKeys = new String[]{"user_id", "session_id", "post_id", "option", "comment", "pc_sno"};
    private final String highlightColor = "#3d91d1";
    private String postId;
    /**
     * Passed through to the mention highlighter with each comment text.
     */
    private TagCallback tagData;
    private MentionLinker tagFormatter;
    /**
     * Receives the FeedPost built for Edit; when null, choosing Edit only closes the dialog.
     */
    private OnPostSelectedListener editListener;
    /**
     * Parses server timestamps as UTC; getView uses it only to check a comment's created time
     * before formatting it.
     */
    private SimpleDateFormat serverDateFormat;

    /**
     * comments adapter constructor
     */
    public CommentsAdapter(Activity _activity, ArrayList<Comment> _comments, String postId, int sourcePosition,
                           TagCallback _data,OnPostSelectedListener editListener) {
        // Rows do not use the layout given here, because getView inflates its own layout for each
        // comment.
        super(_activity, R.layout.comments_list_item, _comments);
        DecimalFormat.getInstance();
        inflater = LayoutInflater.from(_activity);
        activity = _activity;
        comments = _comments;
        this.postId = postId;
        this.sourcePosition = sourcePosition;
        TimeZone gmtTime = TimeZone.getTimeZone("UTC");

        serverDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd,yyyy");

        serverDateFormat.setTimeZone(gmtTime);
        timeFormat.setTimeZone(TimeZone.getDefault());
        dateFormat.setTimeZone(TimeZone.getDefault());
        // Seeds the reversal counter from the initial list size.
        itemCount = comments.size();
        userId = PrefUtils.getString(_activity.getResources().getString(R.string.PREF_USER_ID), "");

        tagFormatter = new MentionLinker();
        tagData = _data;
        setEditListener(editListener);
    }

    /**
     * Opens the commenter's profile with name, id, picture URL and business flag as extras, and
     * stores the id in the static ServiceConstants.cachedValue before the activity starts.
     */
    private void openProfile(Comment comment) {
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
     * Lists the entries in a dialog and acts on the chosen one by its text, so Cancel, which
     * matches no branch, only closes the dialog; pos is the comment's row position, kept for the
     * deletion callback.
     */
    @SuppressLint("WrongConstant")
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
                        // Hides the soft keyboard before the comment is handed over for editing.
                        InputMethodManager imm = (InputMethodManager) arg1.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        if (imm != null)
                            imm.hideSoftInputFromWindow(arg1.getWindowToken(), 0);
                        editListener.onPostSelected(data);
                    }

                } else if ("Delete".equals(selectedTxt)) {
                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        // Saved before sending, because the response callback receives only text
                        // and needs this to find the row to remove.
                        deletePosition = pos;
                        ApiRequestHelper helper = new ApiRequestHelper();
                        // This adapter is passed as the UserEventListener for the response, and
                        // the request shows a Deleting progress message.
                        helper.postWithProgress(activity, "https://api.example/app/api/addHideComments?", hideCommentKeys, keyValues, true, true,
                                CommentsAdapter.this, "Deleting...");
                    } else
                        AppUtils.showCrouton(activity, "No Network connection", CroutonStyle.ERROR, true);
                }
                // The dialog closes after every choice, including when no network is available.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Chooses the menu for a long-pressed comment. The comment's author gets Copy, Edit, Delete
     * and Cancel; otherwise the open post's owner gets Copy, Delete and Cancel; anyone else gets
     * Copy and Cancel. Ids are compared ignoring case.
     */
    private void showCommentOptions(final Comment commentData, final int pos) {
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
     * Handles the hide response, and any non-empty text counts as success. The saved row position
     * maps back to a list index: with 5 comments and row 0 deleted, index 5 - 1 = 4 is removed and
     * itemCount drops to 4. The base class remove leaves itemCount alone, so it is decremented
     * here.
     */
    @Override
    public void onUserSelected(String data) {
        if (data.length() > 0) {
            Comment comment = getItem(itemCount - (deletePosition + 1));
            remove(getItem(itemCount - (deletePosition + 1)));
            itemCount = (itemCount - 1);


            // Reported only when CommentsFragment has set its static listener; the flag says
            // whether the removed comment was the current user's.
            if (CommentsFragment.connectionListener != null) {
                boolean isByUser = PrefUtils.getString(activity.getResources().getString(
                        R.string.PREF_USER_ID), "-1").equalsIgnoreCase(comment.getUserId());

                CommentsFragment.connectionListener.onStatusUpdated(false, sourcePosition,
                        isByUser);

            }

        }
    }


    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Comment getItem(int position) {
        return comments.get(position);
    }

    /**
     * Row ids are positions, so they shift when a comment is removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Views of one row; getView creates a holder for each row it inflates and stores it as the
     * row's tag.
     */
    class CommentViewHolder {

        MyTextview locTime;
        MyTextview contentComment, userIdView;
        MyTextview edited;
        TextView commenteeName;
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
     * Inflates a new row on every call rather than reusing convertView, taking the self layout
     * when the comment's user id matches the current user ignoring case. Row p shows list index
     * itemCount - (p + 1), so with 4 comments row 0 shows index 3 and row 3 shows index 0.
     */
    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        CommentViewHolder holder;

        final Comment comment = getItem(itemCount - (position + 1));

        holder = new CommentViewHolder();
        convertView = (comment != null && comment.getUserId().equalsIgnoreCase(userId)) ? inflater.inflate(R.layout.self_comments_list_item, null)
                : inflater.inflate(R.layout.comments_list_item, null);

        holder.commenteeName = (TextView) convertView
                .findViewById(R.id.commentee_name);
        holder.locTime = (MyTextview) convertView
                .findViewById(R.id.loc_time);
        holder.edited = (MyTextview) convertView
                .findViewById(R.id.edited);
        holder.contentComment = (MyTextview) convertView
                .findViewById(R.id.content_comment);
        holder.commenteeImage = (CircularImageView) convertView
                .findViewById(R.id.commenteeimage);
        holder.relativeLayout = (RelativeLayout) convertView
                .findViewById(R.id.relativelayout);
        holder.userIdView = (MyTextview) convertView
                .findViewById(R.id.userid);
        convertView.setTag(holder);
        holder.tick = (ImageView) convertView.findViewById(R.id.tick);
        Logger.debug("Ddddddddddd-->",comment.getBadgeId()+"");
        BadgeCacheManager.getInstance().setBadgeIcon(activity, comment.getBadgeId(), holder.tick);

        // The edited label shows only when the flag is exactly 1.
        if (comment.getEditedFlag() == 1) {
            holder.edited.setVisibility(View.VISIBLE);
        } else {
            holder.edited.setVisibility(View.GONE);
        }
        holder.commenteeName.setText(comment.getCommenteeName());
        holder.commenteeName.setTypeface(AppUtils.getRobotoTypeface(activity),
                Typeface.BOLD);

        // The parse only checks the created time against the server pattern; if it throws, the
        // time text stays unset and the rest of the row still binds.
        try {
            serverDateFormat.parse(comment.getCreatedTime());
            holder.locTime.setText(AppUtils.formatTimeAgo(comment.getCreatedTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        AppUtils.loadProfileImage(activity, comment.getProfilePicUrl(),
                holder.commenteeImage);
        holder.contentComment.setMovementMethod(android.text.method.LinkMovementMethod
                .getInstance());
        // Reply is appended before mentions are highlighted, so it becomes part of the spannable
        // text; the link movement method set above lets its clickable spans respond to taps.
        setTaggedText(holder.contentComment, highlightColor, 0, comment
                .getCommentText() + "  Reply", comment.getUsername());
        // Tags let the shared click handlers read the comment from the tapped view.
        holder.commenteeName.setTag(comment);
        holder.commenteeImage.setTag(comment);
        // The @username line is set only when a username is present.
        if (comment.getUsername() != null && comment.getUsername().length() > 0) {
            holder.userIdView.setText("@" + comment.getUsername());
        }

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
     * This second UserEventListener callback only logs its data.
     */
    @Override
    public void onUserUpdated(String data, int id) {
        Logger.info("Response2", data);
    }

    /**
     * Sets a text (possibly with links to other friends) on a text view.
     *
     * @param txtView   The text view to set
     * @param textToSet The text to set on the view
     */
    private void setTaggedText(TextView txtView, String highlightColor,
                               int postPosition, String textToSet, String taggedPersonNames) {
        // Mentions are drawn in the given colour at the userIdTextsize dimension, which the int
        // cast truncates to whole pixels; getView passes 0 for postPosition.
        txtView
                .setText(tagFormatter.highlightMentions(textToSet, tagData,
                        postPosition, highlightColor, (int) activity.getResources()
                                .getDimension(R.dimen.userIdTextsize),
                        taggedPersonNames), TextView.BufferType.SPANNABLE);
    }

    private void setEditListener(OnPostSelectedListener listener) {
        this.editListener = listener ;
    }
}
