/*
 * Shows one user's or business's profile fetched from the server and lets the viewer follow,
 * unfollow, toggle post notifications, share, and open connections. When the viewer owns the
 * profile, it also lets them edit details and change or delete the profile and cover pictures.
 * newInstance stores the target id, a placeholder image URL, the profile type and a callback.
 * onViewCreated binds views and calls setupProfile, which checks the network and calls
 * fetchProfile; populateProfile then parses the reply into UserData and fills the views,
 * followState, storeLatLng and the counters that viewsClicks later reads. Picture changes run
 * through pickImage, showImageOptions, openCropper and onActivityResult, with isProfilePicMode
 * carrying which picture is being changed across those steps.
 */
package com.beltavia.localwire.fragments.profile;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.beltavia.localwire.R;
import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.commonoperations.BadgeCacheManager;
import com.beltavia.localwire.custom.MyButton;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.customviews.CustomFontTextView;
import com.beltavia.localwire.libs.circleimageview.CircularImageView;
import com.beltavia.localwire.network.ServerRequests;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.profile.UserData;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.Logger;
import com.beltavia.localwire.utils.NetworkUtils;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import external.common.android.permissions.PermissionCallback;
import external.common.android.permissions.PermissionHelper;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AllUserProfileFragment extends Fragment {
    /**
     * Compared with the stored current-user id in pickImage, bindProfileData, updateFollowButton
     * and setupMenu to decide whether the viewer owns this profile.
     */
    String targetUserId;
    /**
     * Shown in setupProfile before the fetched profile arrives.
     */
    String profileImageUrl;
    @Bind(R.id.mywmptyView)
    LinearLayout mywmptyView;
    /**
     * Created in onActivityCreated; pickImage and onActivityResult dereference it, so both must
     * run after that callback.
     */
    private PermissionHelper permissionHelper;
    @Bind(R.id.empty_icon)
    ImageView emptyIcon;
    @Bind(R.id.empty_text)
    MyTextview emptyText;
    @Bind(R.id.coverpic)
    ImageView coverpic;
    @Bind(R.id.profilepic)
    CircularImageView profilepic;
    @Bind(R.id.tv_first_username)
    CustomFontTextView tvFirstUsername;
    @Bind(R.id.tick)
    ImageView tick;
    @Bind(R.id.tv_uniq_id)
    CustomFontTextView tvUniqId;
    @Bind(R.id.tv_tagline)
    CustomFontTextView tvTagline;
    @Bind(R.id.followers)
    CustomFontTextView followers;
    @Bind(R.id.following)
    CustomFontTextView following;
    @Bind(R.id.follow_edit_btn)
    MyButton followEditBtn;

    @Bind(R.id.tv_user_map)
    CustomFontTextView tvUserMap;
    @Bind(R.id.tv_user_contact)
    CustomFontTextView tvUserContact;
    @Bind(R.id.tv_store_contact)
    CustomFontTextView tvStoreContact;
    @Bind(R.id.tv_store_email)
    CustomFontTextView tvStoreEmail;
    @Bind(R.id.tv_store_website)
    CustomFontTextView tvStoreWebsite;
    @Bind(R.id.tv_store_location)
    CustomFontTextView tvStoreLocation;
    @Bind(R.id.tv_store_view_on_map)
    CustomFontTextView tvStoreViewOnMap;

    @Bind(R.id.tv_postcount)
    CustomFontTextView tvPostCout;
    @Bind(R.id.tv_post_count_name)
    CustomFontTextView tvPostCountName;
    @Bind(R.id.ll_intrest)
    LinearLayout llIntrest;
    @Bind(R.id.tv_intrest_desc)
    CustomFontTextView tvIntrestDesc;
    @Bind(R.id.ll_about)
    LinearLayout llAbout;
    @Bind(R.id.tv_about_desc)
    CustomFontTextView tvAboutDesc;

    @Bind(R.id.btn_share_prfile)
    MyButton btnSharePrfile;
    @Bind(R.id.imv_notification)
    ImageView imvNotification;
    @Bind(R.id.rl_block)
    RelativeLayout rl_block;
    @Bind(R.id.report_text)
    CustomFontTextView report_text;
    /**
     * Created in setupProfile and used for every server action after it, so clicks are only
     * handled once the view has been set up.
     */
    private ProfileActions profileRepository;
    /**
     * Kept so that a visitor tapping the cover can open a preview of it.
     */
    private String coverImageUrl;
    /**
     * 0 selects the personal fields and the non-business request; any other value selects the
     * business fields.
     */
    int profileType;
    /**
     * Set by the profilepic or coverpic click and read again after the cropper returns, so it must
     * not change while a pick is in progress.
     */
    boolean isProfilePicMode = true;
    /**
     * Only set true for the owner's own profile or after an upload; it decides whether
     * showImageOptions offers Delete.
     */
    boolean hasCoverPic;
    boolean hasProfilePic;
    /**
     * Null until the first successful fetch; the notification toggle and the edit dialog read it.
     */
    private UserData userProfile;
    /**
     * Holds "edit", "follow" or "unfollow" once updateFollowButton runs, and is null before that.
     */
    private String followState;
    private ResultCallback resultCallback;
    /**
     * Raw counts kept beside the displayed text, because the view may show a shortened form;
     * follow and unfollow adjust followersCount by one.
     */
    int followersCount;
    int followingCount;
    /**
     * Built as "lat,long" only for business profiles and passed to the map action.
     */
    private String storeLatLng;

    /**
     * Values are assigned straight to the new instance's fields before it is attached, and are
     * read when the view is created.
     */
    public static AllUserProfileFragment newInstance(String targetUserId, String url, int profileType, ResultCallback resultCallback) {

        AllUserProfileFragment userProfileFragment = new AllUserProfileFragment();
        userProfileFragment.targetUserId = targetUserId;
        userProfileFragment.profileImageUrl = url;
        userProfileFragment.profileType = profileType;
        Logger.log("AllUserProfileFragment",targetUserId+"----"+url+"---"+profileType);
        userProfileFragment.resultCallback = resultCallback;
        return userProfileFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Created before super so it exists by the time any click can reach pickImage.
        permissionHelper = new PermissionHelper(getActivity());
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the cropper's request code is handled here, and the crop result is used only when
        // resultCode is RESULT_OK.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                // The cropped image's URI path is turned into an absolute file path for both the
                // preview and the upload.
                File file = new File(resultUri.getPath());
                final String filename = file.getAbsolutePath();
                if (filename == null)
                    return;
                // isProfilePicMode, set before the cropper started, picks which view shows the new
                // image.
                if (isProfilePicMode) {
                    uploadImage(filename, profilepic);
                } else {
                    uploadImage(filename, coverpic);
                }
            }
        }
        // Every result, including the cropper's, is also forwarded to the permission helper.
        permissionHelper.onActivityResult(requestCode, resultCode, data);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same layout serves both the owner's and other users' profiles; what is visible is
        // decided later from the fetched data.
        return inflater.inflate(R.layout.fragment_current_user_profile, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must precede setupProfile, because setupProfile and everything it triggers use
        // the bound fields.
        ButterKnife.bind(this, view);
        setupProfile();
    }

    /**
     * Lists the same nine ids the binder wires, so each click arrives here and is dispatched by
     * id.
     */
    @OnClick({R.id.coverpic, R.id.profilepic, R.id.follow_edit_btn, R.id.btn_share_prfile,
            R.id.followers_layout, R.id.following_layout, R.id.postcount_layout, R.id.imv_notification, R.id.tv_store_view_on_map})
    public void viewsClicks(View view) {
        final HashMap<String, Object> hashparametrs;
        switch (view.getId()) {

            case R.id.profilepic:
                isProfilePicMode = true;
                pickImage();
                break;

            case R.id.imv_notification:
                hashparametrs = new HashMap<>();
                // User and session come from preferences, with "" when absent.
                hashparametrs.put("user_id", PrefUtils.getString(getActivity().getString(R.string.PREF_USER_ID), ""));
                hashparametrs.put("session_id", PrefUtils.getString(getActivity().getString(R.string.PREF_SESSION_TOKEN), ""));
                hashparametrs.put("target_user_id", userProfile.getUserId());



                // option asks for the opposite of the current setting: a notFoNoff of 1 sends 0,
                // and any other value, such as 0, sends 1.
                if (userProfile.getNotFoNoff() == 1) {
                    hashparametrs.put("option", 0);
                } else {
                    hashparametrs.put("option", 1);
                }
                ServerRequests.getInstance().requestQuietly(getActivity(), hashparametrs, new ResultCallback() {
                    @Override
                    public void onResult(Object object, boolean isSuccess) {
                        if (isSuccess) {
                            // State and tint flip only on success, grey for off and the app colour
                            // for on; a failed request leaves both unchanged.
                            if (userProfile.getNotFoNoff() == 1) {

                                imvNotification.setColorFilter(ContextCompat.getColor(getActivity(), R.color.grey_nav), PorterDuff.Mode.SRC_IN);
                                userProfile.setNotFoNoff(0);

                                AppUtils.showToastBottom(getActivity(), "You will not receive notification when user shares a wire");
                            } else {
                                AppUtils.showToastBottom(getActivity(), "You will receive notification when user shares a wire");
                                imvNotification.setColorFilter(ContextCompat.getColor(getActivity(), R.color.app_bg_color), PorterDuff.Mode.SRC_IN);

                                userProfile.setNotFoNoff(1);
                            }
                        }
                    }
                });
                break;

            case R.id.coverpic:
                isProfilePicMode = false;

                pickImage();
                break;
            case R.id.btn_share_prfile:
                // The shown id is "@" plus the unique id, so a length over 1 means at least one
                // real character; for example "@ab" shares "ab" with the upper-cased name.
                if (tvUniqId.getText().toString().length() > 1) {
                    String uniqueId = tvUniqId.getText().toString().replaceAll("@", "");
                    AppUtils.shareProfile(getActivity(),tvFirstUsername.getText().toString().toUpperCase(), uniqueId);
                }
                break;

            case R.id.tv_store_view_on_map:
                profileRepository.openLocationOnMap(getActivity(), storeLatLng);
                break;
            case R.id.follow_edit_btn:
                // followState, set by updateFollowButton, or by follow and unfollow afterwards,
                // decides which action the same button performs.
                if (followState.equalsIgnoreCase("edit")) {
                    showEditProfileDialog();
                } else if (followState.equalsIgnoreCase("follow")) {
                    followUser();
                } else if (followState.equalsIgnoreCase("unfollow")) {
                    unfollowUser();
                }
                break;
            case R.id.followers_layout:
                // The raw count, not the shortened text, is passed on with the list title.
                profileRepository.openConnections(getActivity(), "Followers", targetUserId, followersCount);
                break;
            case R.id.following_layout:
                profileRepository.openConnections(getActivity(), "Following", targetUserId, followingCount);
                break;
            case R.id.postcount_layout:
                // Post-count taps are reported to the callback given to newInstance as (true,
                // true).
                resultCallback.onResult(true, true);
                break;


        }
    }


    private void pickImage() {
        // "-1" is the default when no user id is stored, so targetUserId is compared against it as
        // an ordinary string.
        String currentUserId = PrefUtils.getString(getString(R.string.PREF_USER_ID), "-1");
        if (currentUserId.equalsIgnoreCase(targetUserId)) {
            // From API 23 camera and storage permissions are asked at runtime and the options
            // appear only on grant; below that the options open directly.
            if (Build.VERSION.SDK_INT >= 23) {
                permissionHelper.requestPermissions(new String[]{getString(R.string.permission_camera), getString(R.string.permission_external_storage)},
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                showImageOptions();
                            }

                            @Override
                            public void onDenied() {

                            }
                        });
            } else {
                showImageOptions();
            }
        } else {
            if (isProfilePicMode) {
                if (hasProfilePic) {
                }
            } else {
                // A visitor tapping the cover sees a preview, but only when a cover URL was
                // fetched.
                if (!TextUtils.isEmpty(coverImageUrl)) {
                    AppUtils.showImagePreview(getActivity(), coverImageUrl);
                }
            }
        }
    }

    /**
     * resultSet is a JSON array of users and only its first element is used; an empty or null list
     * hides the loading view and leaves the rest unchanged.
     */
    private void populateProfile(String response) {
        mywmptyView.setVisibility(View.GONE);
        List<UserData> userDatas = new GsonBuilder().create().fromJson(response, new TypeToken<List<UserData>>() {
        }.getType());
        if (userDatas != null && userDatas.size() > 0) {
            UserData userData = userDatas.get(0);
            userProfile = userData;
            bindProfileData(userData);
            // profileType 0 fills personal name, mobile and origin; otherwise business name,
            // contact, email, city and website, each hidden when empty.
            if (profileType == 0) {
                setTextOrHide(tvFirstUsername, userData.getUsername());
                setTextOrHide(tvUserContact, userData.getMobile());
                setTextOrHide(tvUserMap, userData.getFrom());
            } else {
                setTextOrHide(tvFirstUsername, userData.getBusName());
                setTextOrHide(tvStoreContact, userData.getContact());
                setTextOrHide(tvStoreEmail, userData.getBusEmail());
                setTextOrHide(tvStoreLocation, userData.getCity());
                setTextOrHide(tvStoreWebsite, userData.getWebsite());
                storeLatLng = userData.getBusLat() + "," + userData.getBusLong();
                // Only this exact string hides the map link; any other coordinate text shows it.
                if (storeLatLng.equalsIgnoreCase("0.0000000,0.0000000")) {
                    tvStoreViewOnMap.setVisibility(View.GONE);
                } else {
                    tvStoreViewOnMap.setVisibility(View.VISIBLE);
                }
            }
            // The badge is applied after the name, since both write to tvFirstUsername.
            BadgeCacheManager.getInstance().setBadgeText(getActivity(), userData.getVerifiedUser(), tvFirstUsername);
            // Follow state and the menu are set up last, from the same UserData.
            updateFollowButton(userData);
            setupMenu(userData);


        }

    }

    /**
     * The whole body sits in one try, so an exception stops the remaining steps and is only
     * printed.
     */
    private void bindProfileData(UserData userData) {
        try {
            coverImageUrl = userData.getCoverPic();
            userData.getProfilePic();
            String currentUserId = PrefUtils.getString(getString(R.string.PREF_USER_ID), "-1");
            // The picture flags are only raised here, for the owner's own profile, and never reset
            // to false by a refetch.
            if (currentUserId.equalsIgnoreCase(targetUserId)) {
                if (!TextUtils.isEmpty(userData.getCoverPic())) {
                    hasCoverPic = true;
                }
                if (!TextUtils.isEmpty(userData.getProfilePic())) {
                    hasProfilePic = true;
                }
            }
            AppUtils.loadImage(getActivity(), userData.getCoverPic(), coverpic);
            AppUtils.loadProfileImage(getActivity(), userData.getProfilePic(), profilepic);
            if (!TextUtils.isEmpty(userData.getUniqueId())) {
                tvUniqId.setVisibility(View.VISIBLE);
                tvUniqId.setText("@" + userData.getUniqueId());
                // The unique id is saved to preferences for whichever profile is shown, not only
                // the owner's.
                PrefUtils.putString(getString(R.string.PREF_PROFILE_UNIQUE_NAME), userData.getUniqueId());
            } else {
                tvUniqId.setVisibility(View.GONE);
            }
            setTextOrHide(tvTagline, userData.getTagline());
            // A count of 0 or 1 gives "Wire" and 2 or more gives "Wires".
            if (userData.getPostsCount() <= 1) {
                tvPostCountName.setText("Wire");
            } else {
                tvPostCountName.setText("Wires");
            }
            // The count becomes text first, so setTextOrHide always shows it, even for "0".
            setTextOrHide(tvPostCout, "" + userData.getPostsCount());
            // large counts are shown in a shortened form
            followersCount = userData.getFollowers();
            // Counts of 9999 or more are shortened by NumberFormatter; smaller counts are shown in
            // full. Follow and unfollow update followersCount and show it in the same form.
            if (followersCount >= 9999) {
                followers.setText("" + com.beltavia.localwire.utils.NumberFormatter.getInstance().format(followersCount, 0));

            } else {
                followers.setText("" + followersCount);
            }
            followingCount = userData.getFollowing();
            // Same rule as followers: 9998 is shown in full, while 9999 or more goes through
            // NumberFormatter.
            if (followingCount >= 9999) {
                following.setText("" + com.beltavia.localwire.utils.NumberFormatter.getInstance().format(followingCount, 0));

            } else {
                following.setText("" + followingCount);
            }


            // The tick is always hidden here; the verification badge is applied to the name
            // instead.
            tick.setVisibility(View.GONE);
            // The about and interests sections are hidden entirely when their text is empty.
            if (!TextUtils.isEmpty(userData.getAbout())) {
                llAbout.setVisibility(View.VISIBLE);
                tvAboutDesc.setText(userData.getAbout());
            } else {
                llAbout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(userData.getInterests())) {
                llIntrest.setVisibility(View.VISIBLE);
                tvIntrestDesc.setText(userData.getInterests());
            } else {
                llIntrest.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setupProfile() {
        // The URL from newInstance is shown at once as a placeholder until the fetched profile
        // replaces it.
        AppUtils.loadProfileImage(getActivity(), profileImageUrl, profilepic);
        profileRepository = new ProfileActions();
        // The empty view stays visible as a loading panel until populateProfile hides it.
        mywmptyView.setVisibility(View.VISIBLE);
        checkNetworkAndLoad();
    }

    private void updateFollowButton(UserData userData) {
        // Returns when detached, because getString and ContextCompat below need the activity.
        if (getActivity() == null) return;
        String currentUserId = PrefUtils.getString(getString(R.string.PREF_USER_ID), "-1");
        // The owner sees an edit button and no notification icon; the button background is left as
        // the layout defines it.
        if (currentUserId.equalsIgnoreCase(targetUserId)) {
            followEditBtn.setText(getString(R.string.edit));
            followState = "edit";
            imvNotification.setVisibility(View.GONE);
        } else {

            // A value of 0 means not followed and shows a blue follow button; any other value
            // shows a red unfollow button and the notification icon tinted by notFoNoff.
            if (userData.getIsFollowing() == 0) {
                followEditBtn.setText(getString(R.string.follow));
                followEditBtn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.follow_edit_btn_blue));
                followState = "follow";

                imvNotification.setVisibility(View.GONE);
            } else {
                followEditBtn.setText(getString(R.string.un_follow));
                followEditBtn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.follow_edit_btn_red));
                followState = "unfollow";
                imvNotification.setVisibility(View.VISIBLE);

                if (userData.getNotFoNoff() == 1) {
                    imvNotification.setColorFilter(ContextCompat.getColor(getActivity(), R.color.app_bg_color), PorterDuff.Mode.SRC_IN);
                } else {
                    imvNotification.setColorFilter(ContextCompat.getColor(getActivity(), R.color.grey_nav), PorterDuff.Mode.SRC_IN);
                }


            }
        }

    }

    private void uploadImage(final String filename, final Object image) {
        if (isProfilePicMode) {
            AppUtils.loadProfileImage(getActivity(), "file://" + filename, ((CircularImageView) image));
            profileRepository.uploadImage(getActivity(), true, filename, "profile_image");
            hasProfilePic = true;
        } else {
            AppUtils.loadImage(getActivity(), "file://" + filename, ((ImageView) image));
            profileRepository.uploadImage(getActivity(), false, filename, "cover_image");
            hasCoverPic = true;
        }

    }

    /**
     * Shows the view with the text when the string is non-empty and hides it for null or "".
     */
    private void setTextOrHide(TextView textView, String string) {
        if (!TextUtils.isEmpty(string) && string.length() > 0) {
            textView.setVisibility(View.VISIBLE);
            textView.setText("" + string);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    private void showImageOptions() {
        final CharSequence[] items;
        // Delete is offered only when the matching flag says a picture exists.
        if (isProfilePicMode) {
            if (hasProfilePic) {
                items = new CharSequence[]{"Choose Image", "Delete", "Cancel"};
            } else {
                items = new CharSequence[]{"Choose Image", "Cancel"};
            }
        } else {
            if (hasCoverPic) {
                items = new CharSequence[]{"Choose Image", "Delete", "Cancel"};
            } else {
                items = new CharSequence[]{"Choose Image", "Cancel"};
            }
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(null);
        builder.setMessage(null).setCancelable(true);

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Choices are matched by their label text, so renaming an item means changing both
                // the array and these comparisons.
                if (items[item].equals("Choose Image")) {
                    dialog.cancel();
                    openCropper();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                } else if (items[item].equals("Delete")) {
                    if (getActivity() == null) return;
                    // On confirmed deletion the profile picture falls back to the default and the
                    // cover to default_cover, and the flag is cleared so Delete is no longer
                    // offered.
                    profileRepository.showDeleteConfirmation(getActivity(), isProfilePicMode, ((object, isSuccess) -> {
                        if (isSuccess) {
                            if (isProfilePicMode) {
                                AppUtils.loadProfileImage(getActivity(), null, profilepic);
                                hasProfilePic = false;
                            } else {
                                coverpic.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.default_cover));
                                hasCoverPic = false;
                            }
                        }
                    }));
                }
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    private void showEditProfileDialog() {
        // The profile is fetched again on any dialog result, whatever isSuccess is.
        EditProfileDialog.newInstance(userProfile, profileType, (object, isSuccess) -> {
            fetchProfile();
        }).show(getFragmentManager(), "EditProfileDialog");

    }

    private void setupMenu(UserData userData) {
        // The menu lives in the host activity's layout, so the activity must contain R.id.menu for
        // this lookup to find it.
        RelativeLayout menu = getActivity().findViewById(R.id.menu);
        String currentUserId = PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), "-1");
        if (currentUserId.equalsIgnoreCase(targetUserId)) {
            menu.setVisibility(View.GONE);
        } else {
            menu.setVisibility(View.VISIBLE);
        }
        // Hidden first, then shown for three flag pairs: blocked by the viewer only, restricted by
        // the owner only, or both; when both flags are 0 it stays hidden.
        rl_block.setVisibility(View.GONE);
        if (userData.getBlockedByOwner() == 1 && userData.getAccessToVisitor() == 0) {
            rl_block.setVisibility(View.VISIBLE);
            report_text.setText("Please unblock @" + userData.getUniqueId() + " to see user profile and timeline.");
        } else if (userData.getBlockedByOwner() == 0 && userData.getAccessToVisitor() == 1) {
            rl_block.setVisibility(View.VISIBLE);
            report_text.setText("User @" + userData.getUniqueId() + " has set some restrictions to access profile and timeline.");
        } else if (userData.getBlockedByOwner() == 1 && userData.getAccessToVisitor() == 1) {
            rl_block.setVisibility(View.VISIBLE);
            report_text.setText("Please unblock @" + userData.getUniqueId() + ", however there are some restrictions to access user profile and timeline.");
        }
        // The listener is replaced on each populate, so it always holds the latest UserData.
        menu.setOnClickListener(view -> {
            ProfileMenuDialogFragment.newInstance(userData, ((object, isSuccess) -> {
                if (isSuccess) {
                    // The "reportUser" result restarts the host activity with its own intent; any
                    // other successful result opens the report dialog.
                    if (object.equals("reportUser")) {
                        Intent intent = getActivity().getIntent();
                        getActivity().finish();
                        startActivity(intent);
                    } else {
                        ReportDialogFragment.newInstance(userData, ((object1, isSuccess1) -> {
                        })).show(getFragmentManager(), "ReportDialogFragment");

                    }

                }
            })).show(getFragmentManager(), "ProfileMenuDialogFragment");
        });


    }

    /**
     * The reply's isSuccess is not checked, so the button and counts change even when the request
     * fails. The catch here does not cover code run inside the callback.
     */
    private void unfollowUser() {
        try {
            // "0" asks to unfollow and "1" to follow, through the same call.
            profileRepository.toggleFollow(getActivity(), targetUserId, "0", new ResultCallback() {
                @Override
                public void onResult(Object object, boolean isSuccess) {
                    followEditBtn.setText(getString(R.string.follow));
                    followEditBtn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.follow_edit_btn_blue));
                    followState = "follow";
                    // The shown value is computed from count−1 before the decrement; for example
                    // 10000 gives 9999, which is then shortened.
                    followers.setText("" + (followersCount - 1 >= 9999 ? com.beltavia.localwire.utils.NumberFormatter.getInstance().format(followersCount - 1, 0) : followersCount - 1));
                    followersCount--;
                    imvNotification.setVisibility(View.GONE);
                    userProfile.setNotFoNoff(0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openCropper() {
        // Profile pictures are cropped as an oval and covers as a rectangle.
        CropImage.ActivityBuilder imageCropper = CropImage.activity();
        if (isProfilePicMode) {
            imageCropper.setCropShape(CropImageView.CropShape.OVAL);
            imageCropper.d(3, 3);
        } else {
            imageCropper.setCropShape(CropImageView.CropShape.RECTANGLE);
            imageCropper.d(5, 3);
        }
        imageCropper.e(true);
        imageCropper.c("Image");
        // Starting with the fragment sends the crop result to this fragment's onActivityResult.
        imageCropper.start(getContext(), AllUserProfileFragment.this);
    }

    private void followUser() {
        // On reply the button turns into unfollow, notifications are switched on locally with
        // notFoNoff set to 1, and a toast says so.
        profileRepository.toggleFollow(getActivity(), targetUserId, "1", (object, isSuccess) -> {
            followEditBtn.setText(getString(R.string.un_follow));
            followEditBtn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.follow_edit_btn_red));
            followState = "unfollow";
            // For example 9998 followers plus one gives 9999, which is shown shortened.
            followers.setText("" + (followersCount + 1 >= 9999 ? com.beltavia.localwire.utils.NumberFormatter.getInstance().format(followersCount + 1, 0) : followersCount + 1));
            followersCount++;
            imvNotification.setVisibility(View.VISIBLE);
            imvNotification.setColorFilter(ContextCompat.getColor(getActivity(), R.color.app_bg_color), PorterDuff.Mode.SRC_IN);
            userProfile.setNotFoNoff(1);
            AppUtils.showToastBottom(getActivity(), "You will receive notification when user shares a wire");
        });
    }

    private void checkNetworkAndLoad() {
        // When offline, the empty view shows the no-network text and icon, and nothing is fetched
        // or retried.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            emptyText.setText("Loading...");
            fetchProfile();
        } else {
            mywmptyView.setVisibility(View.VISIBLE);
            emptyText.setText(getResources().getString(R.string.no_network));
            emptyIcon.setBackgroundResource(R.drawable.ic_launcher);
        }
    }

    private void fetchProfile() {
        HashMap<String, Object> params = new HashMap<>();
        // User and session come from preferences with "" as default, alongside the target id.
        params.put("user_id", PrefUtils.getString("localwire.usersid", ""));
        params.put("session_id", PrefUtils.getString("localwire.usersessionToken", ""));
        params.put("target_user_id", targetUserId);
        // True only for profileType 0, telling postRequest which kind of profile to ask for.
        boolean isNonBusinessProfile = profileType == 0 ? true : false;
        profileRepository.postRequest(getActivity(), params, new ResultCallback() {
            @Override
            public void onResult(Object object, boolean isSuccess) {
                if (isSuccess) {
                    try {
                        JSONObject root = new JSONObject((String) object);
                        // The profile is filled only when messageId is 1 and resultSet is present;
                        // otherwise the loading panel stays as it was.
                        if (root.getInt("messageId") == 1) {
                            if (root.has("resultSet")) {
                                String response = root.getString("resultSet");
                                populateProfile(response);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed reply reuses the empty view to show an error message.
                        mywmptyView.setVisibility(View.VISIBLE);
                        emptyText.setText("Error while fetching profile data");
                        e.printStackTrace();
                    }
                }
                // Logs the raw reply for every outcome, including failures.
                Logger.log("getNormalUserAndSetDetails", object + "");
            }
        }, isNonBusinessProfile);

    }
}
