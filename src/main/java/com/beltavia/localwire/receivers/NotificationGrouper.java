/*
 * Groups like, comment and follow notifications per post or user by counting arrivals and
 * rewriting the notification text before posting it. Each method bumps a per-id counter in a
 * static map. It then shows either the plain message (first arrival, with the post image if given)
 * or the message plus a "+N" summary. Finally it posts under an id derived from the post or user
 * id, so later arrivals replace the earlier notification. The counters are static and shared by
 * every instance, so grouping works even when the caller creates a new grouper for each message.
 * Callers pass in a builder that already has its title, icon and content intent.
 */
package com.beltavia.localwire.receivers;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.HashMap;

public class NotificationGrouper {

    /**
     * Arrival counts keyed by post id (likes, comments) or user id (follows), shared by all
     * instances. No method here removes or resets entries, so counts grow for the life of the
     * process. They are plain HashMaps with no locking.
     */
    public static HashMap<String,Integer> likeCounts = new HashMap<>() ;
    public static HashMap<String,Integer> commentCounts = new HashMap<>() ;
    public static HashMap<String,Integer> followCounts = new HashMap<>() ;
    /**
     * Id passed to the latest call of each method on this instance; compared before posting and
     * updated afterwards.
     */
    private String lastLikedId,lastCommentedId,lastFollowedId;

    /**
     * Posts a comment notification for POST_ID. postImage may be empty or null, and
     * TextUtils.isEmpty treats both as no image. Picasso's get() loads the image synchronously, so
     * this must run off the main thread.
     */
    public void  notifyCommented(Context context, String POST_ID, NotificationCompat.Builder notificationBuilder, final String message, NotificationManager mNotifyMgr, String postImage)
    {

        Integer commentCount =  commentCounts.get(POST_ID);
        // A missing entry means the first comment, so the count starts at 1; otherwise it
        // increments. Example: three comments on post "40" give counts 1, 2 and 3.
        commentCount = commentCount !=null? commentCount+1 :1;
        commentCounts.put(POST_ID,commentCount);

        // From the second arrival on, N = count - 1 other commenters are summarised. Count 2 uses
        // the singular "+1 other" wording, and count 3 gives "+2 others".
        if(commentCount>1) {
            if(commentCount-1 == 1)
            {
                notificationBuilder.setSubText("+1 commented");
                String notificationMsg = message +  " +1  other also commented on your wire";
                NotificationCompat.BigTextStyle bigTextStyle2 = new NotificationCompat.BigTextStyle();
                bigTextStyle2.bigText(notificationMsg);
                notificationBuilder.setStyle(bigTextStyle2);
                notificationBuilder.setContentText(notificationMsg);
            }
            else
            {
                notificationBuilder.setSubText("+" + (commentCount-1) + " commented");
                String notificationMsg = message +  " +" + (commentCount-1) + "" +
                        " others also commented on your wire";

                NotificationCompat.BigTextStyle bigTextStyle2 = new NotificationCompat.BigTextStyle();
                bigTextStyle2.bigText(notificationMsg);
                notificationBuilder.setStyle(bigTextStyle2);
                notificationBuilder.setContentText(notificationMsg);
            }
        }

        else
        {
            // Only the first comment shows the post image. If the load fails, the stack trace is
            // logged and the style stays whatever the builder already had.
            if(!TextUtils.isEmpty(postImage)) {
                try {
                    NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                    Bitmap bitMap = Picasso.with(context)
                            .load(postImage).get();
                    bigPictureStyle.bigPicture(bitMap);
                    notificationBuilder.setStyle(bigPictureStyle);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }else{
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.bigText(message);
                notificationBuilder.setStyle(bigTextStyle);
            }
            // Set on both first-arrival paths, so the collapsed notification shows the message
            // even when the picture style replaced big text.
            notificationBuilder.setContentText(message);
        }
        if(POST_ID.equalsIgnoreCase(lastCommentedId)) {
            // Both branches post with id postId + 2, so each new comment replaces that post's
            // earlier comment notification. A non-numeric post id throws here. The "comment" tag
            // keeps these apart from like and follow notifications with the same id.
            mNotifyMgr.notify("comment", Integer.parseInt(POST_ID)+2, notificationBuilder.build());
        }
        else {
            mNotifyMgr.notify("comment", Integer.parseInt(POST_ID)+2, notificationBuilder.build());
        }
        lastCommentedId = POST_ID;

    }

    /**
     * Posts a follow notification counted under USER_ID; there is no image branch, so the first
     * arrival always uses big text. Example: three calls with "57" give no subtext, then "+1
     * following", then "+2 following", each posted under id 57 so the latest replaces the previous
     * one.
     */
    public void  notifyFollowed(final String USER_ID, NotificationCompat.Builder notificationBuilder, final String message, NotificationManager mNotifyMgr)
    {

        Integer FollowCount =  followCounts.get(USER_ID);
        FollowCount = FollowCount !=null? FollowCount+1 :1;
        followCounts.put(USER_ID,FollowCount);

        if(FollowCount>1) {
            if(FollowCount-1 == 1)
            {
                notificationBuilder.setSubText("+1 following");
                String notificationMsg = message +  " +1 other also following";
                NotificationCompat.BigTextStyle bigTextStyle2 = new NotificationCompat.BigTextStyle();
                bigTextStyle2.bigText(notificationMsg);
                notificationBuilder.setStyle(bigTextStyle2);
                notificationBuilder.setContentText(notificationMsg);
            }
            else
            {
                notificationBuilder.setSubText("+" + (FollowCount-1) + " following");
                String notificationMsg = message +  " +" + (FollowCount-1) + "" +
                        " others also following";

                NotificationCompat.BigTextStyle bigTextStyle2 = new NotificationCompat.BigTextStyle();
                bigTextStyle2.bigText(notificationMsg);
                notificationBuilder.setStyle(bigTextStyle2);
                notificationBuilder.setContentText(notificationMsg);
            }
        }

        else
        {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(message);
            notificationBuilder.setStyle(bigTextStyle);
            notificationBuilder.setContentText(message);
        }

        if(USER_ID.equalsIgnoreCase(lastFollowedId)) {
            // The notification id is the user id itself, untagged so that the followers screen
            // can cancel it; like and comment notifications carry tags. A non-numeric id throws.
            mNotifyMgr.notify(Integer.parseInt(USER_ID), notificationBuilder.build());
        }
        else {
            mNotifyMgr.notify(Integer.parseInt(USER_ID), notificationBuilder.build());
        }
        lastFollowedId = USER_ID;

    }

    /**
     * Posts a like notification with the same counting and image rules as comments, keyed in
     * likeCounts and posted under post id + 1 with the "like" tag. Post "40" uses id 41, and its
     * comment notifications use 42.
     */
    public void  notifyLiked(Context context, String POST_ID, NotificationCompat.Builder notificationBuilder, final String message, NotificationManager mNotifyMgr, String postImage)
        {

            // The count is updated before the text is built, so the current arrival is included
            // when N is derived.
            Integer likeCount =  likeCounts.get(POST_ID);
            likeCount = likeCount !=null? likeCount+1 :1;
            likeCounts.put(POST_ID,likeCount);

            if(likeCount>1) {
                if(likeCount-1 == 1)
                {
                    notificationBuilder.setSubText("+1 Liked");
                    String notificationMsg = message +  " +1 other also liked your wire ";
                    NotificationCompat.BigTextStyle bigTextStyle2 = new NotificationCompat.BigTextStyle();
                    bigTextStyle2.bigText(notificationMsg);
                    notificationBuilder.setStyle(bigTextStyle2);
                    notificationBuilder.setContentText(notificationMsg);
                }
                else
                {
                    // Counts above 2 show the number of others: the fourth like gives subtext "+3
                    // Liked".
                    notificationBuilder.setSubText("+" + (likeCount-1) + " Liked");
                    String notificationMsg = message +  " +" + (likeCount-1) + "" +
                            "  others also liked your wire";

                    NotificationCompat.BigTextStyle bigTextStyle2 = new NotificationCompat.BigTextStyle();
                    bigTextStyle2.bigText(notificationMsg);
                    notificationBuilder.setStyle(bigTextStyle2);
                    notificationBuilder.setContentText(notificationMsg);
                }
            }

            else
                {
                    if(!TextUtils.isEmpty(postImage)) {
                        try {
                            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                            Bitmap bitMap = Picasso.with(context)
                                    .load(postImage).get();
                            bigPictureStyle.bigPicture(bitMap);
                            notificationBuilder.setStyle(bigPictureStyle);
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }else{
                        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                        bigTextStyle.bigText(message);
                        notificationBuilder.setStyle(bigTextStyle);
                    }
                    notificationBuilder.setContentText(message);
                }
            if(POST_ID.equalsIgnoreCase(lastLikedId)) {
                // Both branches post the same id, so repeat likes on a post replace its earlier
                // notification. The "like" tag keeps these apart from follow notifications with
                // the same id.
                mNotifyMgr.notify("like", Integer.parseInt(POST_ID)+1, notificationBuilder.build());
            }
            else {
                mNotifyMgr.notify("like", Integer.parseInt(POST_ID)+1, notificationBuilder.build());
            }
        lastLikedId = POST_ID;

    }
}
