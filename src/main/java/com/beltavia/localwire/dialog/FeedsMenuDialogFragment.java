/*
 * Shows a bottom-sheet menu of actions for one feed post and carries out the chosen action.
 * newInstance stores the post and the result listener in fields. onViewCreated binds the views
 * and, when a post is present, setupMenuItems chooses which rows are visible from the post's media
 * type, owner and favorite flag, and attaches their click handlers. Save, unsave and delete go to
 * the server through ServerRequests and report back to the listener with a string tag, as edit
 * does. Downloads hand off to AppUtils or DownloadService and then log a view of the post.
 */
package com.beltavia.localwire.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.beltavia.localwire.R;
import com.beltavia.localwire.activity.ReportOnPost;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.downloadfiles.DownloadService;
import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.model.FeedPost;
import com.beltavia.localwire.model.PostImage;
import com.beltavia.localwire.network.ServerRequests;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.videos.VideoFileHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Bottom sheet dialog fragment for feed post context menu
 */
public class FeedsMenuDialogFragment extends BottomSheetDialogFragment {

    @Bind(R.id.sharePostData)
    RelativeLayout sharePostData;
    @Bind(R.id.shar_url)
    RelativeLayout sharUrl;
    @Bind(R.id.unsave)
    RelativeLayout unsave;
    @Bind(R.id.edit)
    RelativeLayout edit;
    @Bind(R.id.report_on_post)
    RelativeLayout reportOnPost;
    @Bind(R.id.delete_post)
    RelativeLayout deletePost;
    @Bind(R.id.download_pic)
    RelativeLayout downloadPic;
    @Bind(R.id.tv_download_image)
    MyTextview tvDownloadImage;
    @Bind(R.id.download_video)
    RelativeLayout downloadVideo;
    @Bind(R.id.rl_copy_url)
    RelativeLayout rlCopyUrl;

    FeedPost post;
    private ResultCallback listener;

    /**
     * post and listener go straight into fields, so a non-null post is needed for the menu to fill
     * in, and a non-null listener for the edit, favorite and delete results.
     */
    public static FeedsMenuDialogFragment newInstance(FeedPost post, int position, ResultCallback listener) {
        FeedsMenuDialogFragment fragment = new FeedsMenuDialogFragment();
        fragment.post = post;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_feeds_menu, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before setupMenuItems, which uses every bound field. With a null post
        // nothing is set up, so the layout's default visibility stands and no row has a click
        // handler.
        ButterKnife.bind(this, view);
        if (post != null) {
            setupMenuItems();
        }
    }

    /**
     * Changes post's favorite flag locally first, then sends the same fields in both directions,
     * with option "1" to save and "0" to unsave. On success the menu is dismissed and listener
     * gets ("add_delete_fav", true). On failure it gets false, and the flag keeps the value just
     * set.
     */
    private void toggleFavorite(boolean isSave) {
        HashMap<String, Object> params = new HashMap<>();

        if (isSave) {
            post.setFavorite(1);
            params.put("user_id", PrefUtils.getString(getActivity().getResources().getString(R.string.PREF_USER_ID), ""));
            params.put("session_id", PrefUtils.getString(getActivity().getResources().getString(R.string.PREF_SESSION_TOKEN), ""));
            params.put("post_id", post.getPostId());
            params.put("option", "1");
        } else {
            post.setFavorite(0);
            params.put("user_id", PrefUtils.getString(getActivity().getResources().getString(R.string.PREF_USER_ID), ""));
            params.put("session_id", PrefUtils.getString(getActivity().getResources().getString(R.string.PREF_SESSION_TOKEN), ""));
            params.put("post_id", post.getPostId());
            params.put("option", "0");
        }

        ServerRequests.getInstance().requestWithMessageCheck(getActivity(), params, new ResultCallback() {
            @Override
            public void onResult(Object o, boolean b) {
                if (b) {
                    dismiss();
                    listener.onResult("add_delete_fav", true);
                } else {
                    listener.onResult("add_delete_fav", false);
                }
            }
        });
    }

    /**
     * Media type 1 is an image post and 2 is a video post; any other type hides both download
     * rows. Ownership compares the post's user id, ignoring case, with the stored user id, which
     * is empty when none is stored.
     */
    private void setupMenuItems() {
        // Setup download options
        if (post.getImageOrVideo() == 1) {
            // Image
            downloadVideo.setVisibility(View.GONE);
            // An image post with an empty image path gets no download row.
            if (post.getPostImage().length() > 0) {
                if (post.getImageOrVideo() == 1) {
                    // Shows downloadPic with a label matching the number of media entries.
                    downloadPic.setVisibility(View.VISIBLE);
                    // The label follows the size of the media list: three entries give "Download
                    // Images", while one entry or a null list give "Download Image".
                    if (post.getMediaList() != null && post.getMediaList().size() > 1) {
                        tvDownloadImage.setText("Download Images");
                    } else {
                        tvDownloadImage.setText("Download Image");
                    }
                } else {
                    downloadPic.setVisibility(View.GONE);
                }
            } else {
                downloadPic.setVisibility(View.GONE);
            }
        } else if (post.getImageOrVideo() == 2) {
            // Video
            downloadPic.setVisibility(View.GONE);
            // A video already on disk under the name VID_LW_<postUrlId>.mp4 needs no download row.
            // For example, post url id 42 is looked for as VID_LW_42.mp4 at the path
            // VideoFileHelper builds.
            File file = new File(VideoFileHelper.getLocalwireVideoPath(
                    "VID_LW_" + post.getPostUrlId() + ".mp4"));
            if (file.exists()) {
                downloadVideo.setVisibility(View.GONE);
            } else {
                downloadVideo.setVisibility(View.VISIBLE);
            }
        } else {
            downloadPic.setVisibility(View.GONE);
            downloadVideo.setVisibility(View.GONE);
        }

        // The owner may edit or delete the post; others may only report it
        if (post.getUserId().equalsIgnoreCase(PrefUtils.getString(getActivity().getResources().getString(R.string.PREF_USER_ID), ""))) {
            reportOnPost.setVisibility(View.GONE);
            // The owner branch wires only delete and the other branch wires only report, so each
            // handler is attached exactly when its row stays visible.
            deletePost.setOnClickListener(view -> confirmDeletePost());
        } else {
            edit.setVisibility(View.GONE);
            deletePost.setVisibility(View.GONE);
            // The report screen receives the post as a one-element list under the "Post" extra.
            // The menu is dismissed before the activity starts.
            reportOnPost.setOnClickListener(view -> {
                dismiss();
                Intent intent = new Intent(getActivity(), ReportOnPost.class);
                ArrayList<FeedPost> postt = new ArrayList<>();
                postt.add(post);
                intent.putParcelableArrayListExtra("Post", postt);
                getActivity().startActivity(intent);
            });
        }

        // Hide save/unsave based on favorite status
        if (post.getFavorite() == 0) {
            // sharUrl serves as the save row: a post with favorite flag 0 offers save, and any
            // other flag offers unsave.
            sharUrl.setVisibility(View.VISIBLE);
            unsave.setVisibility(View.GONE);
        } else {
            sharUrl.setVisibility(View.GONE);
            unsave.setVisibility(View.VISIBLE);
        }

        // Download image action
        downloadPic.setOnClickListener(v -> {
            dismiss();
            // A post with more than one media entry downloads every entry's image path in list
            // order. Otherwise only getPostImage is downloaded, so a one-entry list never uses the
            // list.
            if (post.getMediaList() != null && post.getMediaList().size() > 1) {
                List<String> images = new ArrayList<>();
                for (PostImage image : post.getMediaList()) {
                    images.add(image.getImagePath());
                }
                AppUtils.downloadImages(getActivity(), images);
            } else {
                AppUtils.downloadImage(getActivity(), post.getPostImage());
            }
            // The view is logged after dismiss; logPostView checks getActivity itself and drops
            // any failure.
            logPostView();
        });

        // Share post data only closes the menu
        sharePostData.setOnClickListener(v -> dismiss());

        // Unsave action
        unsave.setOnClickListener(v -> {
            dismiss();
            toggleFavorite(false);
        });

        // Save action
        sharUrl.setOnClickListener(v -> {
            dismiss();
            toggleFavorite(true);
        });

        // Edit action
        edit.setOnClickListener(v -> {
            dismiss();
            // Editing is left to the listener, which receives ("edit", true).
            listener.onResult("edit", true);
        });

        // Download video action
        downloadVideo.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), DownloadService.class);
            intent.putExtra("file_name", post.getPostUrlId());
            // DownloadService gets the post url id as the file name, and the video path from its
            // first "hls" onward as the URL. For example, "media/x/hls/v.m3u8" becomes
            // "hls/v.m3u8".
            intent.putExtra("download_url", post.getPostVideoPath().substring(post.getPostVideoPath().indexOf("hls")));
            getActivity().startService(intent);
            logPostView();
            dismiss();
        });

        // Copy URL action
        rlCopyUrl.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // The copied link is a fixed share-link prefix followed by the post url id. The toast
            // appears after the clip is set.
            ClipData clip = ClipData.newPlainText("Copied Text", "https://postshare.example/post/" + post.getPostUrlId());
            clipboard.setPrimaryClip(clip);
            AppUtils.showToastTopLong(getActivity(), "Copied Successfully");
            dismiss();
        });
    }

    /**
     * Reports a view of the post with source "1" and does not wait for an answer. Without an
     * activity nothing is sent. Any exception while building or sending is printed and dropped, so
     * it cannot disturb the click handler that called it.
     */
    private void logPostView() {
        try {
            if (getActivity() != null) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("user_id", PrefUtils.getString(getActivity().getResources().getString(R.string.PREF_USER_ID), ""));
                params.put("session_id", PrefUtils.getString(getActivity().getResources().getString(R.string.PREF_SESSION_TOKEN), ""));
                params.put("post_url_id", post.getPostUrlId());
                params.put("source", "1");
                ServerRequests.getInstance().sendFireAndForget(getActivity(), params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation before deleting. Yes sends the user, session and post ids. Only a
     * successful answer dismisses the menu and passes ("deleted", true) to listener; a failed
     * answer makes no listener call here. No closes only the alert and leaves the menu open.
     */
    private void confirmDeletePost() {
        new android.app.AlertDialog.Builder(getActivity())
                .setMessage("Are you sure you want to delete?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("user_id", PrefUtils.getString(getActivity().getResources().getString(R.string.PREF_USER_ID), ""));
                        params.put("session_id", PrefUtils.getString(getActivity().getResources().getString(R.string.PREF_SESSION_TOKEN), ""));
                        params.put("post_id", post.getPostId());
                        ServerRequests.getInstance().requestWithMessageToast(getActivity(), params, new ResultCallback() {
                            @Override
                            public void onResult(Object o, boolean b) {
                                if (b) {
                                    dismiss();
                                    listener.onResult("deleted", true);
                                }
                            }
                        });
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
