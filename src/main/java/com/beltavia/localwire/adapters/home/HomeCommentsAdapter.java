/*
 * Renders a list of comments in a RecyclerView, choosing a self or an others holder for each row.
 * The choice compares the comment's user id with the current user id, which is read from
 * preferences at construction. Binding fills the name, relative time, avatar, edited label,
 * @handle and badge, and runs the comment text through MentionLinker so mentions become
 * highlighted, clickable spans. Taps on the avatar or name open ProfileActivity through
 * openProfile, using the Comment stored as each view's tag. A tap anywhere else on the row sends
 * the commenter's username to the caller's ResultCallback.
 */
package com.beltavia.localwire.adapters.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltavia.localwire.R;
import com.beltavia.localwire.activity.ProfileActivity;
import com.beltavia.localwire.commonoperations.BadgeCacheManager;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.libs.circleimageview.CircularImageView;
import com.beltavia.localwire.model.Comment;
import com.beltavia.localwire.ppltagging.MentionLinker;
import com.beltavia.localwire.ppltagging.TagCallback;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.services.ServiceConstants;
import com.beltavia.localwire.utils.AppUtils;

import java.util.List;

public class HomeCommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holder for rows whose author is the current user; its fields match those of
     * OthersCommentHolder one for one.
     */
    class SelfCommentHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.commenteeimage)
        CircularImageView commenteeimage;
        @Bind(R.id.commentee_name)
        TextView commentee_name;
        @Bind(R.id.userid)
        MyTextview userid;
        @Bind(R.id.edited)
        MyTextview edite;
        @Bind(R.id.tick)
        ImageView ivVerified;
        @Bind(R.id.content_comment)
        MyTextview content_comment;
        @Bind(R.id.loc_time)
        MyTextview loc_time;
        @Bind(R.id.relativelayout)
        RelativeLayout relativelayout;

        SelfCommentHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }


    }

    /**
     * Holder for every other row, including null comments and comments with no user id.
     */
    class OthersCommentHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.commenteeimage)
        CircularImageView commenteeimage;
        @Bind(R.id.commentee_name)
        TextView commentee_name;
        @Bind(R.id.userid)
        MyTextview userid;
        @Bind(R.id.edited)
        MyTextview edite;
        @Bind(R.id.tick)
        ImageView ivVerified;
        @Bind(R.id.content_comment)
        MyTextview content_comment;
        @Bind(R.id.loc_time)
        MyTextview loc_time;
        @Bind(R.id.relativelayout)
        RelativeLayout relativelayout;

        OthersCommentHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }


    }

    /**
     * Besides passing the name, id, picture URL and business flag as extras, this stores the user
     * id in the static ServiceConstants.cachedValue before starting the activity. That shared
     * value therefore holds the id of the profile most recently opened from this adapter.
     */
    public void openProfile(Comment comment) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("ProfileName", comment.getName());
        intent.putExtra("UserId", comment.getUserId());
        intent.putExtra("ProfilePicUrl", comment.getProfilePicUrl());
        intent.putExtra("isBusinessUser", comment.isBusinessUser());
        intent.putExtra("isFromDashboard", true);
        ServiceConstants.cachedValue = comment.getUserId();
        context.startActivity(intent);
    }

    /**
     * The two view type codes only need to differ: onCreateViewHolder maps 1 to the self holder
     * and treats any other value as others.
     */
    private int selfViewType = 1;
    private int othersViewType = 2;
    Context context;
    private List<Comment> comments;
    /**
     * Read once in the constructor, so a change of user after the adapter is built is not seen
     * until a new adapter is made.
     */
    private final String currentUserId;
    private final MentionLinker textFormatter;
    /**
     * Color string handed to MentionLinker for the mention spans on every row.
     */
    String highlightColor = "#3d91d1";
    TagCallback taggedPeople;
    ResultCallback clickListener;

    public HomeCommentsAdapter(Context context, List<Comment> comments, TagCallback taggedPeople, ResultCallback clickListener) {
        this.context = context;
        this.comments = comments;
        // Defaults to an empty string when no user id is stored.
        currentUserId = PrefUtils.getString(context.getResources().getString(R.string.PREF_USER_ID), "");
        this.textFormatter = new MentionLinker();
        this.taggedPeople = taggedPeople;
        this.clickListener = clickListener;
    }


    /**
     * The text size passed to the formatter is the userIdTextsize dimension in pixels, cut to an
     * int by the cast. The result is set with the SPANNABLE buffer type, so the TextView keeps it
     * as a Spannable.
     */
    public void setFormattedText(TextView textView, String highlightColor, int maxLines,
                                 String text, String username) {
        textView.setText(
                textFormatter.highlightMentions(
                        text,
                        taggedPeople,
                        maxLines,
                        highlightColor,
                        (int) context.getResources().getDimension(
                                R.dimen.userIdTextsize), username),
                TextView.BufferType.SPANNABLE);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public int getItemViewType(int pos) {
        // A null comment or a null user id uses the others view type, matching
        // onBindViewHolder, which checks for a null comment.
        Comment c = comments.get(pos);
        // For example, a comment with user id "ABC12" and a current id of "abc12" match ignoring
        // case and get type 1, while a comment with a null user id gets type 2.
        return (c != null && c.getUserId() != null && c.getUserId().equalsIgnoreCase(currentUserId)) ? selfViewType : othersViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The comment is read once and captured by the row click listener set at the end of this
        // method.
        final Comment c = comments.get(position);

        // The branch follows the holder class rather than checking the user id again. It relies on
        // onCreateViewHolder having built the holder for this position's view type.
        if (holder instanceof SelfCommentHolder) {
            SelfCommentHolder selfcommentholder = (SelfCommentHolder) holder;
            if (c != null) {
                selfcommentholder.commentee_name.setText(c.getName());
                selfcommentholder.commentee_name.setTypeface(AppUtils.getRobotoTypeface(context), Typeface.BOLD);
                selfcommentholder.loc_time.setText(AppUtils.formatTimeAgo(c.getTimeAgo()));
                AppUtils.loadProfileImage(context, c.getProfilePicUrl(), selfcommentholder.commenteeimage);
                // LinkMovementMethod must be set for the clickable mention spans to respond to
                // taps.
                selfcommentholder.content_comment.setMovementMethod(LinkMovementMethod.getInstance());
                // The formatted text is the comment followed by two spaces and the word Reply.
                setFormattedText(selfcommentholder.content_comment, highlightColor, 0, c.getCommentText() + "  Reply", c.getUsername());
                // Storing the Comment as a tag lets the click listeners read it when the view is
                // tapped.
                selfcommentholder.commentee_name.setTag(c);
                selfcommentholder.commenteeimage.setTag(c);
                // Only an edited flag of exactly 1 shows the label; any other value hides it.
                if (c.getEditedFlag() == 1) {
                    selfcommentholder.edite.setVisibility(View.VISIBLE);
                } else {
                    selfcommentholder.edite.setVisibility(View.GONE);
                }

                // A null or empty username leaves the handle view's text as it was.
                if (c.getUsername() != null && c.getUsername().length() > 0) {
                    selfcommentholder.userid.setText("@" + c.getUsername());
                }
                BadgeCacheManager.getInstance().setBadgeIcon(context, c.getBadgeId(), selfcommentholder.ivVerified);
                // Both listeners open the profile of the Comment tagged on the tapped view.
                selfcommentholder.commenteeimage.setOnClickListener(v -> {
                    Comment comment = (Comment) v.getTag();
                    openProfile(comment);
                });
                selfcommentholder.commentee_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Comment comment = (Comment) v.getTag();
                        openProfile(comment);
                    }
                });
            }
        } else {
            // The cast is not checked. Any holder that is not a SelfCommentHolder is taken as an
            // OthersCommentHolder, and onCreateViewHolder only builds those two types.
            OthersCommentHolder othersCommentHolder = (OthersCommentHolder) holder;
            if (c != null) {
                othersCommentHolder.commentee_name.setText(c.getName());
                othersCommentHolder.commentee_name.setTypeface(AppUtils.getRobotoTypeface(context), Typeface.BOLD);
                othersCommentHolder.loc_time.setText(AppUtils.formatTimeAgo(c.getTimeAgo()));
                AppUtils.loadProfileImage(context, c.getProfilePicUrl(), othersCommentHolder.commenteeimage);
                othersCommentHolder.content_comment.setMovementMethod(LinkMovementMethod.getInstance());
                setFormattedText(othersCommentHolder.content_comment, highlightColor, 0, c.getCommentText() + "  Reply", c.getUsername());
                othersCommentHolder.commentee_name.setTag(c);
                othersCommentHolder.commenteeimage.setTag(c);
                if (c.getEditedFlag() == 1) {
                    othersCommentHolder.edite.setVisibility(View.VISIBLE);
                } else {
                    othersCommentHolder.edite.setVisibility(View.GONE);
                }

                if (c.getUsername() != null && c.getUsername().length() > 0) {
                    othersCommentHolder.userid.setText("@" + c.getUsername());
                }

                // The badge icon is chosen by the comment's badge id through the shared
                // BadgeCacheManager instance.
                BadgeCacheManager.getInstance().setBadgeIcon(context, c.getBadgeId(), othersCommentHolder.ivVerified);
                othersCommentHolder.commenteeimage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Comment comment = (Comment) v.getTag();
                        openProfile(comment);
                    }
                });
                othersCommentHolder.commentee_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Comment comment = (Comment) v.getTag();
                        openProfile(comment);
                    }
                });
            }
        }

        // Set for every row, including null comments, but the listener does nothing when c is
        // null. The callback receives the username, which may be null or empty.
        holder.itemView.setOnClickListener(v -> {
            if (c != null) {
                clickListener.onResult(c.getUsername(), true);
            }
        });

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Both branches inflate the same item_home_other_commets layout, so self and others rows
        // look alike and differ only in their holder class.
        if (viewType == selfViewType) {
            return new SelfCommentHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_home_other_commets, parent, false));
        } else {
            return new OthersCommentHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_home_other_commets, parent, false));
        }
    }
}
