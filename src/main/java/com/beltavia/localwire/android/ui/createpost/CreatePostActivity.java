/*
 * Compose-a-post screen: the user writes text with mention suggestions and hashtags, may attach up
 * to five images or one mp4 video, can get a link preview for a pasted URL, can pick a location on
 * a map, and must choose at least one topic before the post is handed to PostUploadHelper.
 * onCreate binds the views, creates the permission and video helpers, and calls setupViews, which
 * wires the text, keyboard and image-list listeners; share intents are then processed, after
 * permissions on API 23 and up. Pickers are started for a result, and onActivityResult feeds the
 * returned paths and URIs into addImages or handleVideoUri, which call updateMediaState to switch
 * between the image and video layouts. imagePaths and mediaType are the shared state: hasNoMedia
 * reads both, and every text edit posts a message whose handler uses that check to decide whether
 * to load a link preview.
 */
package com.beltavia.localwire.android.ui.createpost;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltavia.localwire.R;
import com.beltavia.localwire.activity.MapMarker;
import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.commonoperations.LinkPreviewOperations;
import com.beltavia.localwire.commonoperations.PostUploadHelper;
import com.beltavia.localwire.custom.MyButton;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.customviews.CustomFontTextView;
import com.beltavia.localwire.database.PeopleDbHelper;
import com.beltavia.localwire.libs.circleimageview.CircularImageView;
import com.beltavia.localwire.locationservices.TrackingService;
import com.beltavia.localwire.ppltagging.MentionTokenizer;
import com.beltavia.localwire.ppltagging.MyAutoCompleteTextView;
import com.beltavia.localwire.ppltagging.PeopleSuggestionAdapter;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.profile.URLMetaData;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.CustomImageView;
import com.beltavia.localwire.utils.Logger;
import com.beltavia.localwire.utils.NetworkUtils;
import com.beltavia.localwire.utils.NumberFormatter;
import com.beltavia.localwire.videos.ComposeVideoWrapper;
import com.beltavia.localwire.widget.crouton.CroutonStyle;
import com.beltavia.localwire.hashtag.helper.HashTagHelper;
import com.solbeto.telegramgallery.GalleryActivity;
import com.theartofdev.edmodo.cropper.CropImage;
import external.common.android.permissions.PermissionCallback;
import external.common.android.permissions.PermissionHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CreatePostActivity extends AppCompatActivity {
    /**
     * Set to the current screen in onCreate and cleared only when the user confirms the discard
     * dialog.
     */
    public static CreatePostActivity instance;
    /**
     * "0" means no location is chosen and "2" means the map picker returned OK; the string is
     * passed unchanged to submitPost.
     */
    String locationType = "0";
    @Bind(R.id.topbar)
    RelativeLayout topbar;
    @Bind(R.id.backlayout2)
    RelativeLayout backlayout2;
    @Bind(R.id.backlayout)
    RelativeLayout backlayout;
    @Bind(R.id.post_submit)
    MyButton postSubmit;
    @Bind(R.id.progress)
    ProgressBar progress;
    @Bind(R.id.space_top)
    View spaceTop;
    @Bind(R.id.imv_video_play)
    CustomImageView imvVideoPlay;
    @Bind(R.id.compose_header_layout)
    RelativeLayout composeHeaderLayout;
    @Bind(R.id.selectedlocation)
    MyTextview selectedlocation;
    @Bind(R.id.postcontent)
    MyAutoCompleteTextView postcontent;
    @Bind(R.id.profilepic)
    CircularImageView profilepic;
    @Bind(R.id.infotext)
    MyTextview infotext;
    @Bind(R.id.croton_space)
    LinearLayout crotonSpace;
    @Bind(R.id.viewsLayout)
    LinearLayout viewsLayout;
    @Bind(R.id.rcvImages)
    RecyclerView rcvImages;
    @Bind(R.id.frame_video)
    LinearLayout frameVideo;
    @Bind(R.id.imv_video)
    CustomImageView imvVideo;
    @Bind(R.id.frame_link_preview)
    FrameLayout frameLinkPreview;
    @Bind(R.id.frame_card)
    FrameLayout frameCard;
    @Bind(R.id.image_post)
    CustomImageView imagePost;
    @Bind(R.id.info_wrap)
    LinearLayout infoWrap;
    @Bind(R.id.link_title)
    CustomFontTextView linkTitle;
    @Bind(R.id.url)
    CustomFontTextView url;
    @Bind(R.id.description)
    CustomFontTextView description;
    @Bind(R.id.imv_cross)
    CustomImageView imvCross;
    @Bind(R.id.id_progress)
    ProgressBar idProgress;
    @Bind(R.id.rl_photos)
    RelativeLayout rlPhotos;
    @Bind(R.id.rl_videos)
    RelativeLayout rlVideos;
    @Bind(R.id.rl_topics)
    RelativeLayout rlTopics;
    @Bind(R.id.rl_add_location)
    RelativeLayout rlAddLocation;
    @Bind(R.id.tv_remove_location)
    TextView tvRemoveLocation;
    @Bind(R.id.space)
    View space;
    @Bind(R.id.txt_topics)
    TextView txtTopics;
    /**
     * Paths of the chosen images. The same list object is handed to MediaPreviewAdapter in
     * setupViews, and the pickers and share handlers keep it at five entries or fewer.
     */
    private List<String> imagePaths = new ArrayList<>();
    /**
     * Not reassigned anywhere in this class; it is forwarded as-is to submitPost.
     */
    String postExtra = "";
    /**
     * Set to "video" while a picked or shared video is being processed, and reset to null when
     * that video is rejected or images are chosen.
     */
    private String mediaType = null;
    /**
     * chooserType and mediaPath are only written to and read from the saved instance state below.
     */
    private int chooserType;
    private String mediaPath;
    Intent intent;
    private LinkPreviewOperations linkPreview;
    /**
     * Filled by the LinkPreviewOperations callback created in setupViews and sent with the post on
     * submit.
     */
    private URLMetaData linkPreviewResult;
    private PermissionHelper permissionHelper;
    private ComposeVideoWrapper videoHelper;
    private HashTagHelper hashTagHelper;
    /**
     * Used as the source image for the cropper when request 101 returns OK.
     */
    private Uri cropUri;
    private MediaPreviewAdapter imageAdapter;
    /**
     * Topic list the dialog hands back as a non-String response; it is cached and passed into the
     * next dialog so the list does not need to be built again.
     */
    ArrayList<Topic> topics;
    /**
     * Comma-separated topic names from the topic dialog. Submitting is refused while this is null
     * or empty.
     */
    private String selectedTopics;

    /**
     * Created on the thread that builds the activity, the main thread, so handleMessage may touch
     * views. Each text change posts one message through triggerLinkPreview.
     */
    @SuppressLint("HandlerLeak")
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // do UI update here
            if (linkPreview != null) {
                // Link previews and media cannot coexist: with images or a video attached, any
                // preview is reset instead.
                if (hasNoMedia()) {
                    // Needs more than 10 characters after trimming, a preview that has not been
                    // cancelled, and no preview already on screen. For example, "see a.io" has 8
                    // characters and only hides the progress indicator.
                    if (postcontent.getText().toString().trim().length() > 10 && !linkPreview.isCanceld() && !linkPreview.isPreviewShowing()) {
                        ArrayList links = NumberFormatter.extractUrls(postcontent.getText().toString());
                        // b is true when the extraction returned a list containing at least one
                        // URL.
                        boolean b = (links != null) &
                                (links.size() > 0);
                        if (b) {
                            // The preview area is made visible before the load starts, so the
                            // result has somewhere to appear.
                            viewsLayout.setVisibility(View.VISIBLE);

                            linkPreview.loadPreview(postcontent.getText().toString());
                        }
                    } else {
                        // Text that is too short, or a preview that is cancelled or already
                        // showing, ends only in hiding the spinner; the current preview state is
                        // left as it is.
                        linkPreview.hideProgress();
                    }

                } else {
                    linkPreview.reset();
                }
            }
        }
    };

    @OnClick({R.id.backlayout, R.id.post_submit, R.id.rl_photos, R.id.rl_videos, R.id.rl_topics, R.id.rl_add_location, R.id.tv_remove_location})
    public void viewsClick(View view) {
        // All seven bound clickable views come here, and the case is chosen by view id.
        switch (view.getId()) {
            case R.id.backlayout:
                showDiscardDialog();
                break;
            case R.id.rl_photos:
                openGalleryWithPermission();
                break;
            case R.id.rl_videos:
                pickVideoWithPermission();
                break;
            case R.id.post_submit:
                // With no topic chosen the post is not sent. A toast appears and the topic dialog
                // opens so the user can choose one.
                if (TextUtils.isEmpty(selectedTopics)) {
                    AppUtils.showToastBottom(this, "Please select at least one topic");
                    showTopicDialog();
                } else {
                    // The add-location view's selected state is passed as the flag saying whether
                    // a location is attached.
                    PostUploadHelper.getInstance().submitPost(this, mediaType, videoHelper, rlAddLocation.isSelected(), postcontent.getText().toString(),
                            locationType, postExtra, imagePaths, linkPreviewResult, selectedTopics);
                }
                break;
            case R.id.rl_topics:
                showTopicDialog();
                break;
            case R.id.rl_add_location:
                // The add-location view acts as a toggle. When it is not selected, it opens the
                // map picker (request 1010) if a network is available. When it is selected, it
                // clears the location by resetting the type to "0" and storing "0,0" as the
                // new-post coordinates.
                if (!rlAddLocation.isSelected()) {
                    if (NetworkUtils.isConnected(this)) {
                        Intent mapIntent = new Intent(this, MapMarker.class);
                        startActivityForResult(mapIntent, 1010);
                    } else {
                        AppUtils.showCrotonMessage(this, getResources().getString(R.string.crouton_no_network), CroutonStyle.ALERT, true);
                    }
                }else {
                    locationType = "0";
                    PrefUtils.putString(getResources().getString(R.string.PREF_NEW_POST_LAT_LNG), "0,0");
                    selectedlocation.setText("Location not choosen");
                    rlAddLocation.setSelected(false);
                }
                break;
            case R.id.tv_remove_location:
                // Only deselects the add-location view and hides this remove link.
                rlAddLocation.setSelected(false);
                tvRemoveLocation.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 1 switches to image mode, 2 to video mode, and 3 empties the images and hides the media
     * area. Modes 1 and 2 enable submit and reset the link preview. Mode 1 also clears mediaType
     * and mode 2 clears imagePaths, so a post never holds both images and a video.
     */
    private void updateMediaState(int value) {
        switch (value) {
            case 1:
                postSubmit.setEnabled(true);
                // Clearing mediaType stops hasNoMedia from still counting an earlier video once
                // images are added.
                mediaType = null;
                viewsLayout.setVisibility(View.VISIBLE);
                rcvImages.setVisibility(View.VISIBLE);

                frameVideo.setVisibility(View.GONE);
                if (linkPreview != null) {
                    linkPreview.reset();
                }
                break;
            case 2:
                postSubmit.setEnabled(true);
                viewsLayout.setVisibility(View.VISIBLE);

                rcvImages.setVisibility(View.GONE);
                frameVideo.setVisibility(View.VISIBLE);
                // Choosing a video drops any selected images.
                imagePaths.clear();
                if (linkPreview != null) {
                    linkPreview.reset();
                }
                break;
            case 3:
                imagePaths.clear();
                viewsLayout.setVisibility(View.GONE);
                break;
        }
    }

    private void pickVideoWithPermission() {

        // On API 23 and up, storage permission is requested first and the picker opens only from
        // onGranted; a denial does nothing.
        if (Build.VERSION.SDK_INT >= 23) {
            String rationaleMsg = getString(R.string.permission_external_storage);
            String[] perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            permissionHelper.requestPermissions(new String[]{rationaleMsg}, perms, new PermissionCallback() {
                @Override
                public void onDenied() {

                }

                @Override
                public void onGranted() {
                    // 10002 is the request code that onActivityResult checks for a picked video.
                    startVideoPicker(10002);
                }
            });
        } else {
            startVideoPicker(10002);
        }
    }

    private void openGalleryWithPermission() {
        // Same permission gate as the video picker; the gallery opens only once access is granted.
        if (Build.VERSION.SDK_INT >= 23) {
            String rationaleMsg = getString(R.string.permission_external_storage);
            String[] perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            permissionHelper.requestPermissions(new String[]{rationaleMsg}, perms, new PermissionCallback() {
                @Override
                public void onDenied() {

                }

                @Override
                public void onGranted() {
                    openGallery();
                }
            });
        } else {
            openGallery();
        }
    }


    private void setupViews() {
        // Submit stays disabled until the text watcher or a media state change enables it.
        postSubmit.setEnabled(false);
        final PeopleDbHelper dbHelper = new PeopleDbHelper(CreatePostActivity.this);
        // With a threshold of 1, suggestions can appear after one character of a token found by
        // MentionTokenizer.
        postcontent.setTreshHold(1);
        postcontent.setTokenizer(new MentionTokenizer());
        // The suggestion list is seeded from the local people database with a null search, and the
        // adapter's query is updated on each edit and each pick.
        final PeopleSuggestionAdapter adapter = new PeopleSuggestionAdapter(CreatePostActivity.this, R.layout.profile_search_list_item, dbHelper.searchPeople(null));
        postcontent.setAdapter(adapter);
        postcontent.setOnItemClickListener((parent, view, position, id) -> adapter.setQuery(postcontent.getText().toString()));

        // The root content view is measured on every global layout to work out roughly how tall
        // the soft keyboard is.
        final View view = this.findViewById(android.R.id.content);
        // show the spacer views while the soft keyboard takes up the screen
        view.getViewTreeObserver()
                .addOnGlobalLayoutListener(() -> {
                    Rect r = new Rect();
                    view.getWindowVisibleDisplayFrame(r);
                    int screenHeight = view.getRootView().getHeight();
                    // Keyboard height is the root height minus the visible frame height, and then
                    // the status bar height is subtracted. Example: root 2000, visible frame
                    // 80..1200, status bar 80 gives 2000 - 1120 - 80 = 800, so the spacers show.
                    // With the frame at 80..2000 the result is 0, so they are hidden.
                    int keypadHeight = screenHeight - (r.bottom - r.top);
                    int statusBarHeight = 0;
                    int resourceId = getResources().getIdentifier("status_bar_height",
                            "dimen", "android");
                    if (resourceId > 0) {
                        statusBarHeight = getResources().getDimensionPixelSize(resourceId);
                        keypadHeight = keypadHeight - statusBarHeight;
                    }
                    Logger.debug("Screen Size " + screenHeight, "Root size: " + view.getHeight());
                    Logger.debug("Bottom " + r.bottom + " top " + r.top, "Status bar: " + getResources().getDimensionPixelSize(resourceId));

                    // While any DialogFragment, such as the topic dialog, is attached, the spacers
                    // are left alone so that dialog layout changes do not toggle them.
                    if (!isDialogShowing(this)) {


                        // Anything over 150 px is treated as an open keyboard.
                        if (keypadHeight > 150) {
                            space.setVisibility(View.VISIBLE);
                            spaceTop.setVisibility(View.VISIBLE);
                        } else {
                            space.setVisibility(View.GONE);
                            spaceTop.setVisibility(View.GONE);
                        }
                        Logger.debug("Keyboard Size", "Size: " + keypadHeight);
                    }
                });
        AppUtils.loadProfileImage(this, PrefUtils.getString(getResources().getString(R.string.PREF_PROFILE_PIC_URL), ""), profilepic);
        AppUtils.showLocationTip(this, "Now you can tag people just by mentioning unique usernames.");
        // User type 1 gets the business-oriented hint; every other type, including the default 0,
        // gets the general one.
        if (PrefUtils.getInt(getString(R.string.PREF_USER_TYPE), 0) != 1) {
            postcontent.setHint("Share news, opinions, happenings, issues...");
        } else {
            postcontent.setHint("Share your products, services, promotions...");
        }
        // The callback stores the fetched metadata in linkPreviewResult, which submit reads.
        linkPreview = new LinkPreviewOperations(this, frameLinkPreview, urlMetaData -> linkPreviewResult = urlMetaData);
        hashTagHelper = HashTagHelper.Creator.create(getResources().
                getColor(R.color.hash_tag_color), null);
        hashTagHelper.handle(postcontent);
        // The callback registered under "create_post" has an empty body, so hashtag results are
        // ignored on this screen.
        hashTagHelper.setCallback("create_post", new ResultCallback() {
            @Override
            public void onResult(Object object, boolean success) {

            }
        });
        postcontent.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Every edit posts a message to messageHandler, which decides whether a preview
                // should load.
                triggerLinkPreview();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Submit is enabled when the text has non-blank content or at least one image is
                // attached; blank text with no images disables it.
                if (s.toString().trim().length() > 0 || (imagePaths != null && imagePaths.size() > 0)) {
                    // Closes the suggestion dropdown when the text is exactly one character long.
                    if (s.toString().length() == 1) {
                        postcontent.dismissDropDown();
                    }
                    postSubmit.setEnabled(true);
                } else {
                    postSubmit.setEnabled(false);
                }

                // Shows 360 minus the raw text length. For example, 12 characters shows "348
                // Left".
                infotext.setText((360 - s.toString().length()) + " Left");
                adapter.setQuery(postcontent.getText().toString());

            }
        });

        // The adapter calls back with "add_more" to reopen the gallery under the same permission
        // gate. Any other action only shows or hides the list according to how many images remain.
        imageAdapter = new MediaPreviewAdapter(this, imagePaths, action -> {
            if (action.equalsIgnoreCase("add_more")) {
                openGalleryWithPermission();
            } else {
                if (imagePaths.size() >= 1)
                    rcvImages.setVisibility(View.VISIBLE);
                else
                    rcvImages.setVisibility(View.GONE);
            }
        });
        rcvImages.setAdapter(imageAdapter);
    }

    /**
     * Saved and restored under "lw_capture_file" by the PersistableBundle overloads of the state
     * methods.
     */
    String captureFilePath;

    private void triggerLinkPreview() {
        // The message is empty because handleMessage reads everything it needs from the current
        // fields.
        messageHandler.sendMessage(new Message());
    }

    private void startVideoPicker(int reqType) {
        // Only request code 10002 starts anything. It runs a local-only pick limited to video MIME
        // types, and the result returns to onActivityResult.
        if (reqType == 10002) {
            Intent videoPickerIntent = new Intent(
                    Intent.ACTION_PICK);
            videoPickerIntent.putExtra(
                    Intent.EXTRA_LOCAL_ONLY, true);
            videoPickerIntent.setType("video/*");
            startActivityForResult(videoPickerIntent, reqType);
        }
    }

    private void showTopicDialog() {
        // The dialog reports either a String, the chosen topics, or the topic list. The list is
        // cached in the field and passed to the next newInstance call.
        DialogFragment dialog = TopicSelectDialogFragment.newInstance(topics, (response, success) -> {
            if (success) {
                if (response instanceof String) {
                    selectedTopics = (String) response;
                    if (!TextUtils.isEmpty(selectedTopics)) {
                        txtTopics.setVisibility(View.VISIBLE);
                        // Each comma-separated name becomes a hashtag. For example, "news,sports"
                        // is shown as "#news #sports ".
                        String topics[] = selectedTopics.split(",");
                        String t = "";
                        for (String topic : topics) {
                            t = t + "#" + topic + " ";
                        }
                        txtTopics.setText(t);
                    } else {
                        // An empty selection clears and hides the topic label, which keeps submit
                        // blocked.
                        txtTopics.setText("");
                        txtTopics.setVisibility(View.GONE);
                    }
                } else
                    topics = (ArrayList<Topic>) response;
            }
        });
        dialog.show(getSupportFragmentManager(), "TopicSelectDialogFragment");
    }

    /**
     * Called only from onCreate, after permissions are granted on API 23 and up, with the
     * launching intent already stored in the intent field.
     */
    private void handleShareIntent(String action) {
        if (TextUtils.isEmpty(action))
            return;
        if (action.equals(Intent.ACTION_SEND)) {
            // A single share starts TrackingService, and onDestroy stops it again when the intent
            // had extras.
            AppUtils.ensureLocation(this);
            startService(new Intent(this, TrackingService.class));

            String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
            if (sharedText != null) {
                postcontent.setText(sharedText);
            }
            String type = intent.getType();
            if (!TextUtils.isEmpty(type) && type.startsWith("video/")) {
                Uri mVideoUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (mVideoUri != null) {
                    try {
                        long size = videoHelper.getFileSize(CreatePostActivity.this, mVideoUri);
                        // Videos larger than 260,000,000 bytes are rejected with an alert; smaller
                        // ones go through handleVideoUri for format and resolution checks.
                        if (size > 260000000L) {
                            AppUtils.showCrotonMessage(this, "Video size should be less than 250 MB, try again.", CroutonStyle.ALERT, true);
                        } else {
                            handleVideoUri(mVideoUri);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Uri imUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (imUri != null) {
                    try {
                        // A failure in path resolution or in adding the image is caught and only
                        // logged, leaving the post without that image.
                        String mPath = resolveUriPath(imUri);
                        addSharedImage(mPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (action.equals(Intent.ACTION_SEND_MULTIPLE)) {
            AppUtils.ensureLocation(this);
            String type = intent.getType();
            if (!TextUtils.isEmpty(type) && !type.startsWith("video/")) {
                handleMultipleSharedImages();
            }
        }
    }

    /**
     * The local list shadows the field, and addImages copies its entry into the field. The field
     * is appended only while it holds fewer than five paths; at five a toast is shown instead.
     */
    private void addSharedImage(String path) {
        if (path != null) {
            if (imagePaths == null) {
                List<String> imagePaths = new ArrayList<>();
                imagePaths.add(path);
                updateMediaState(1);
                addImages(imagePaths);
            } else if (imagePaths.size() < 5) {
                List<String> imagePaths = new ArrayList<>();
                imagePaths.add(path);
                addImages(imagePaths);
            } else {
                Toast.makeText(this, "Only five images allowed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Appends every given path to the field, refreshes the adapter's count, and switches to image
     * mode. This method does not check the five-image limit itself, and an empty or null input
     * changes nothing.
     */
    private void addImages(List<String> imagePaths) {
        if (imagePaths != null && imagePaths.size() > 0) {
            int size = imagePaths.size();
            for (int i = 0; i < size; i++) {
                this.imagePaths.add(imagePaths.get(i));
            }
            // filesCount is updated before notifyDataSetChanged so the adapter redraws with the
            // new size.
            imageAdapter.filesCount = this.imagePaths.size();
            imageAdapter.notifyDataSetChanged();
            if (this.imagePaths.size() >= 1) {
                updateMediaState(1);

                rlPhotos.setSelected(true);
                rcvImages.setVisibility(View.VISIBLE);
            } else {
                rlPhotos.setSelected(false);
                rcvImages.setVisibility(View.GONE);
            }
        }
    }

    private void setVideoThumbnail(Bitmap imageFileThumb) {
        // The height comes back as a string and is parsed. Heights up to 1920 are accepted, and
        // taller videos are rejected with an alert that also clears mediaType.
        String height = videoHelper.getVideoHeight(CreatePostActivity.this);

        if (Integer.parseInt(height) <= 1920) {
            frameVideo.setVisibility(View.VISIBLE);
            // updateMediaState(2), called below, hides rcvImages again, so only the video frame is
            // left visible.
            rcvImages.setVisibility(View.VISIBLE);

            // The bitmap is set in a runnable posted to the view, and any Throwable from setting
            // it is caught and logged.
            imvVideo.post(new Runnable() {
                @Override
                public void run() {
                    if (imvVideo.getContext() != null)
                        try {
                            imvVideo.setImageBitmap(imageFileThumb);
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }

                }
            });
            updateMediaState(2);
        } else {
            mediaType = null;
            AppUtils.showCrotonMessage(this, "Video resolution too high, try another or compressed video", CroutonStyle.ALERT, true);
        }
    }

    private void handleMultipleSharedImages() {
        // Reads from getIntent(), which is the same object onCreate stored in the intent field.
        ArrayList<Parcelable> imageUris = getIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        if (imageUris != null && imageUris.size() > 0) {
            Logger.debug("listttt->", imageUris + "");
            String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);

            if (sharedText != null) {
                postcontent.setText(sharedText);
            }
            List<String> imagePaths = new ArrayList<>();
            if (imageUris != null && imageUris.size() > 0) {
                for (Parcelable item : imageUris) {
                    String mPath = resolveUriPath((Uri) item);

                    imagePaths.add(mPath);
                }
            }
            // Only the first five paths are kept. For example, 7 shared images means index 5 is
            // removed twice, which leaves indexes 0 to 4.
            if (imagePaths.size() > 5) {
                Toast.makeText(this, "Only first five images allowed", Toast.LENGTH_SHORT).show();
                while (5 < imagePaths.size()) {
                    imagePaths.remove(5);
                }
            }
            addImages(imagePaths);
        }
    }


    /**
     * Marks the post as a video before validation. Only the mp4 extension leads to a thumbnail. An
     * empty MIME type aborts with a toast and clears mediaType, as does any rejected video.
     */
    private void handleVideoUri(Uri videoUri) {
        if (videoUri != null) {
            // mediaType is set before any validation, so every rejection path below must reset it
            // to null.
            mediaType = "video";
            videoHelper.setMediaUri(videoUri.toString());
            final String mimeType = videoHelper.resolveMimeTypeSafely(this);
            if (TextUtils.isEmpty(mimeType)) {
                mediaType = null;
                Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
                return;
            }
            videoHelper.setMimeType(mimeType);
            // The helper's type is set only when the MIME string contains "video"; the MIME type
            // itself is stored regardless.
            if (mimeType.contains("video")) {
                videoHelper.setType("video");
            }
            Logger.debug("MINIMEMEMEMEM->", mimeType);
            // The extension is derived from the MIME type, so "video/mp4" yields "mp4" and is
            // accepted, while other video types are rejected with an alert.
            String mime = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            if (!TextUtils.isEmpty(mime) && mime.equalsIgnoreCase("mp4")) {
                setVideoThumbnail(videoHelper.getFrameBitmap(CreatePostActivity.this));
            } else {
                mediaType = null;
                AppUtils.showCrotonMessage(this, "This file format is not supported, only mp4 allowed.", CroutonStyle.ALERT, true);
            }

        }
    }

    /**
     * With no cursor, the URI's own path is returned. Otherwise the DATA column is used when it
     * exists, and when it does not, the content is copied to a new file whose path is returned.
     */
    private String resolveUriPath(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String result;
            if (idx >= 0)
                result = cursor.getString(idx);
            else
                result = copyUriToFile(uri);
            cursor.close();
            return result;
        }
    }

    /**
     * The dialog cannot be dismissed without its button, and the button finishes the activity, so
     * a business user without an identity cannot stay on this screen.
     */
    private void showBusinessGalleryAlert() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Alert");
        builder
                .setMessage(getResources().getString(R.string.business_gallery_alert))
                .setCancelable(false).setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Copies the stream in 1024-byte chunks to a path from AppUtils.createImageFilePath. Any
     * exception is logged and null is returned.
     */
    private String copyUriToFile(Uri uri) {
        try {
            InputStream inputStream = getContentResolver().openInputStream(uri);
            String imageFilePath = AppUtils.createImageFilePath();
            File file = new File(imageFilePath);
            BufferedOutputStream bos =
                    new BufferedOutputStream(new FileOutputStream(file));
            byte[] buf = new byte[1024];
            int read;
            while ((read = inputStream.read(buf)) != -1) {
                bos.write(buf, 0, read);
            }
            bos.close();
            return imageFilePath;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns true as soon as any fragment in the activity's support fragment manager is a
     * DialogFragment, and false when there are none or the list is null.
     */
    public static boolean isDialogShowing(final AppCompatActivity activity) {

        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof DialogFragment) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Used for both the back button and the back layout. Discard clears the static instance and
     * cancels any link crawl before finishing; Cancel only closes the dialog.
     */
    private void showDiscardDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("New Post");
        builder.setMessage(getResources().getString(R.string.post_discard_alert))
                .setCancelable(false)
                .setPositiveButton("Discard",
                        (dialog, id) -> {
                            instance = null;
                            if (linkPreview != null)
                                linkPreview.cancelCrawl();
                            finish();
                            setResult(RESULT_CANCELED);
                        })
                .setNegativeButton("Cancel",
                        (dialog, id) -> dialog.cancel());
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * True only when mediaType is not "video" (compared without case) and imagePaths is null or
     * empty.
     */
    boolean hasNoMedia() {
        return !(!TextUtils.isEmpty(mediaType)
                && mediaType.equalsIgnoreCase("video")) && !(imagePaths != null
                && imagePaths.size() > 0);
    }

    public void openGallery() {
        // At five or more images, the gallery is not opened. Otherwise it is asked for just the
        // remaining slots; for example, with 2 images attached it allows 3 more under request 123.
        if (imagePaths != null && imagePaths.size() >= 5) {
            Toast.makeText(this, "Maximum five images allowed", Toast.LENGTH_SHORT).show();
        } else {
            int photoLimit = 5;
            GalleryActivity.openActivity(this, false, photoLimit - ((imagePaths != null) ? imagePaths.size() : 0), 123);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 1010 is the map picker. OK marks the location as chosen with type "2" and shows
        // the remove link, while cancel resets both.
        if (requestCode == 1010 && resultCode == Activity.RESULT_OK) {
            locationType = "2";
            rlAddLocation.setSelected(true);
            tvRemoveLocation.setVisibility(View.VISIBLE);
        } else if (requestCode == 1010 && resultCode == Activity.RESULT_CANCELED) {
            locationType = "0";
            rlAddLocation.setSelected(false);
            tvRemoveLocation.setVisibility(View.GONE);
        }
        if (requestCode == 123 && resultCode == RESULT_OK) {

            // The gallery returns the chosen paths as a serializable list under "PHOTOS".
            List<String> imagePaths = (List<String>) data.getSerializableExtra("PHOTOS");
            addImages(imagePaths);
            updateMediaState(1);
        }
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            Uri imageUri = cropUri;
            CropImage
                    .activity(imageUri)
                    .start(this);
        }
        // Request 10002 is the video picker. A result without a data URI shows an alert and
        // returns early, which skips the permissionHelper and super calls at the end.
        if (requestCode == 10002 && resultCode == RESULT_OK) {

            if (data != null && data.getData() == null) {
                AppUtils.showCrotonMessage(this, "File not found", CroutonStyle.ALERT, true);
                return;
            }
            long size = videoHelper.getFileSize(CreatePostActivity.this, data.getData());
            // The same 260,000,000-byte limit as for shared videos applies before the format and
            // resolution checks.
            if (size > 260000000L) {
                AppUtils.showCrotonMessage(this, "Video size should be less than 250 MB, try again.", CroutonStyle.ALERT, true);
            } else {
                handleVideoUri(data.getData());
            }
        }

        // Every result that reaches this point, whatever its code, is passed to the permission
        // helper and then to super.
        permissionHelper.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        showDiscardDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.create_post_screen_activity);
        // Binding has to come before setupViews and everything after it, because they use the
        // bound fields.
        ButterKnife.bind(this);

        instance = this;
        AppUtils.enabled = false;

        // Both helpers are created before setupViews and before share handling, which use them.
        permissionHelper = new PermissionHelper(CreatePostActivity.this);
        videoHelper = new ComposeVideoWrapper();
        setupViews();
        intent = getIntent();
        // Share handling runs only when the launching intent has extras. On API 23 and up it waits
        // for both location and storage permission, and a denial skips it entirely.
        if (intent.getExtras() != null) {
            final String action = intent.getAction();
            if (Build.VERSION.SDK_INT >= 23) {
                String[] rationaleMsg = new String[]{"Please enable Location access service", "Access External storage"};
                String[] perms = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                permissionHelper.requestPermissions(rationaleMsg, perms, new PermissionCallback() {
                    @Override
                    public void onDenied() {

                    }

                    @Override
                    public void onGranted() {
                        handleShareIntent(action);
                    }
                });
            } else
                handleShareIntent(action);
        }


        // A blank stored user id leads to the login-required flow. Otherwise a user of type 1
        // without an identity gets the alert that finishes the screen.
        if (PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), "").trim().length() == 0) {
            PostUploadHelper.getInstance().showLoginRequired(CreatePostActivity.this);
        } else if (PrefUtils.getInt(getResources().getString(R.string.PREF_USER_TYPE), -1) == 1 && !AppUtils.hasUserIdentity(this)) {
            showBusinessGalleryAlert();
        }

        // Swaps in the ripple background while pressed and removes it on release. Returning false
        // lets the normal click, and so viewsClick, still happen.
        postSubmit.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                postSubmit.setBackground(ContextCompat.getDrawable(this, R.drawable.ripple_background));
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                postSubmit.setBackground(null);
            }
            return false;
        });
    }


    @Override
    protected void onDestroy() {
        // Uses the same extras check as onCreate, the only case in which share handling, and with
        // it TrackingService, may have started.
        if (intent.getExtras() != null) {
            stopService(new Intent(this, TrackingService.class));
        }
        permissionHelper.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are delegated so the helper can call the onGranted or onDenied
        // callbacks registered above.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Each key is read only when present, so a bundle without them leaves the fields at their
     * current values.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("chooser_type"))
                chooserType = savedInstanceState.getInt("chooser_type");
            if (savedInstanceState.containsKey("media_path"))
                mediaPath = savedInstanceState.getString("media_path");
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * mediaPath may be null; putString stores the null as it is.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("chooser_type", chooserType);

        outState.putString("media_path", mediaPath);
        super.onSaveInstanceState(outState);
    }


    /**
     * Stores captureFilePath only when it is set, so its restore counterpart reads null when
     * nothing was saved.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, @SuppressLint({"NewApi", "LocalSuppress"}) PersistableBundle outPersistentState) {
        if (captureFilePath != null) {
            outState.putString("lw_capture_file", captureFilePath);
        }
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * Reads the key without a presence check; a missing key sets captureFilePath to null.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, @SuppressLint({"NewApi", "LocalSuppress"}) PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        captureFilePath = savedInstanceState.getString("lw_capture_file");
    }
}
