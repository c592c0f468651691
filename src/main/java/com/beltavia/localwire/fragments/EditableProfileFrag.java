/*
 * Shows a user's profile and lets the owner edit and save it, as a normal user (type 0) or a
 * business user (types 1 and 2). onCreateView calls initViews, which finds the views, picks a
 * layout from the host ProfileActivity's extras, locks the fields and fetches the profile. Replies
 * arrive in onUserSelected (normal fetch, save, username check) or onUserUpdated (business fetch),
 * and the shared requestType field tells onUserSelected which request a reply belongs to. The
 * edit/done button's label is the editing state. Tapping a picture leads through gallery or
 * camera, a copy-and-crop step, and a background upload.
 */
package com.beltavia.localwire.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltavia.localwire.R;
import com.beltavia.localwire.activity.DashBoardActivity;
import com.beltavia.localwire.activity.MapMarker;
import com.beltavia.localwire.activity.ProfileActivity;
import com.beltavia.localwire.activity.ProfileConnectionsActivity;
import com.beltavia.localwire.activity.ShowPostOnMap;
import com.beltavia.localwire.adapters.FontArrayAdapter;
import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.commonoperations.BadgeCacheManager;
import com.beltavia.localwire.custom.MyButton;
import com.beltavia.localwire.custom.MyEdittext;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.widget.crouton.CroutonStyle;
import com.beltavia.localwire.helpers.image.BitmapSaver;
import com.beltavia.localwire.libs.circleimageview.CircularImageView;
import com.beltavia.localwire.libs.cropimage.CropImageActivity;
import com.beltavia.localwire.listeners.UserEventListener;
import com.beltavia.localwire.network.ServerRequests;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.services.ApiRequestHelper;
import com.beltavia.localwire.uploadservice.UploadCallback;
import com.beltavia.localwire.uploadservice.UploadRequest;
import com.beltavia.localwire.uploadservice.UploadService;
import com.beltavia.localwire.utils.ApiKeys;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.DateUtils;
import com.beltavia.localwire.utils.Logger;
import com.beltavia.localwire.utils.NetworkUtils;
import com.beltavia.localwire.utils.SampleProgress;
import com.solbeto.telegramgallery.GalleryActivity;

import external.common.android.permissions.PermissionHelper;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * EditableProfileFrag to show profile details.
 */
public class EditableProfileFrag extends Fragment implements View.OnClickListener, UserEventListener, TextWatcher {
    /**
     * Id of the profile being shown, taken from the "UserId" extra and sent as target_user_id in
     * both fetch requests.
     */
    String userId;
    /**
     * Path of the image in progress: set by a gallery pick or camera capture, then replaced by the
     * copy made in cropPhoto. uploadPicture reads it, and first resolves it to a file path if it
     * holds a content URI.
     */
    String photoPath = "";
    String croppedPath;
    Activity activity;
    String profilePicUrl;
    /**
     * 0 is a normal user; 1 and 2 are business users. It chooses the layout, the fetch and save
     * requests, and which placeholder empty fields get.
     */
    int businessUserType;
    /**
     * Tags the request in flight so onUserSelected can route its reply: -1 is a profile fetch, 1 a
     * username availability check, 2 a save.
     */
    int requestType = -1;
    /**
     * Keys are paired with values by index, so this order must match the value array built in
     * saveProfile for type 0 (11 entries).
     */
    String[] normalUserParamKeys = new String[]{"user_id", "session_id", "full_name", "tagline",
            "unique_id", "user_from", "dob", "gender", "ucontact", "interests", "about"};
    /**
     * Paired by index with the 13 values built in saveBusinessProfile; reordering one array
     * without the other sends fields under the wrong keys.
     */
    String[] businessParamKeys = new String[]{"user_id", "session_id", "bus_name", "bus_tagline",
            "unique_id", "bus_contact", "bus_email", "bus_website", "bus_lat", "bus_long", "bus_city",
            "bus_address", "bus_about"};
    /**
     * Values sent with these keys are the current user id, the session token and userId.
     */
    String[] profileParamKeys = new String[]{"user_id", "session_id", "target_user_id"};
    String[] businessProfileParamKeys = new String[]{"user_id", "session_id", "target_user_id"};
    LinearLayout businessLayout;
    LinearLayout normalLayout;
    CircularImageView profilePic;
    /*Profile of business user variables*/
    MyEdittext contactEdit, websiteEdit, cityEdit, addressEdit, emailEdit;
    ImageView calendarIcon;
    /*Xml Views*/
    MyEdittext nameEdit, fromEdit, uniqueIdEdit, phoneEdit, aboutEdit, taglineEdit, interestsEdit;
    TextView emptyText;
    Spinner genderSpinner;
    MyEdittext genderEdit;
    NetworkChangeReceiver networkReceiver;
    MyButton followEditButton;
    MyButton dobButton;
    LinearLayout followersLayout;
    MyTextview followersText;
    LinearLayout followingLayout;
    MyTextview followingText;
    SampleProgress uniqueIdProgress;
    RelativeLayout coverPhotoLayout;
    ImageView coverPic;
    LinearLayout emptyLayout;
    ScrollView profileScroll;
    String latitude;
    String longitude;
    /**
     * True when the profile picture was tapped and false for the cover photo. It is set before the
     * option dialog opens and decides the crop aspect, upload URL, form field, notification texts
     * and what Delete removes.
     */
    boolean isProfilePicMode = true;
    ImageView emptyIcon;
    @Bind(R.id.btn_share_prfile)
    MyButton btnSharePrfile;
    private int chooserType;
    private String mediaPath;
    /**
     * Set true when a fetch starts and false when none could start. NetworkChangeReceiver
     * refetches only while it is false.
     */
    private boolean isLoading = false;
    MyTextview addressText;
    LinearLayout addressLayout;
    ImageView addressIcon;
    /**
     * Raw counts kept for the connection screens' titles; the on-screen text is capped at "999+".
     */
    int followersCount;
    int followingCount;
    PermissionHelper permissionHelper;
    /**
     * Date of birth in year-month-day form, with month and day unpadded when it comes from the
     * picker. It is sent as "dob" in the normal-user save and mirrored to the "Date" preference.
     */
    String dateOfBirth = "";
    /**
     * Listener for the picked date of birth
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            DatePickerFragment newDate = new DatePickerFragment();

            dateOfBirth = String.valueOf(year) + "-" + String.valueOf(monthOfYear + 1) + "-" + String.valueOf(dayOfMonth);
            String dateToPrintOnButton = year + "-" + activity.getResources().getStringArray(R.array.months)[monthOfYear] + "-" + dayOfMonth;
            dobButton.setText(dateToPrintOnButton);

            Bundle args = new Bundle();
            args.putInt("year", year);
            args.putInt("month", (monthOfYear + 1));
            args.putInt("day", dayOfMonth);
            newDate.setArguments(args);

            // showDatePicker and onCreateView read this preference back, so the picker reopens on
            // the chosen date.
            PrefUtils.putString("Date", dateOfBirth);
        }
    };
    View rootView;
    /**
     * Upload listener
     */
    private final UploadCallback uploadListener = new UploadCallback() {
        @Override
        public void onUploadComplete(final String uploadId, int code,
                                    final String response) {
            if (response.length() > 0) {
                try {
                    if (isProfilePicMode) {
                        // The local cropped file, not a server URL, becomes the stored profile
                        // picture URL. getResources throws if the fragment is detached, and the
                        // catch absorbs that.
                        PrefUtils.putString(getResources().getString(R.string.PREF_PROFILE_PIC_URL), "file://" + croppedPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onUploadProgress(final String uploadId, final int progress) {
        }

        @Override
        public void onUploadError(final String uploadId, final Exception exception) {
        }
    };
    /**
     * A Handler built without a Looper uses the looper of the thread that constructs the fragment.
     * The delay threads started in onTextChanged post here, so the check below runs where the
     * views may be touched.
     */
    Handler uniqueIdHandler = new Handler() {
        public void handleMessage(Message msg) {
            // A save in flight keeps its tag; the check is skipped so the save reply is routed
            // correctly.
            if (requestType == 2) {
                return;
            }
            // The done button stays disabled until the availability reply in onUserSelected
            // enables it again, so a save cannot start while the check is pending.
            uniqueIdProgress.setVisibility(View.VISIBLE);
            followEditButton.setEnabled(false);
            // Tagging the request as 1 makes onUserSelected parse the reply as {"availability": n}
            // rather than as a profile.
            requestType = 1;
            new ApiRequestHelper().postWithProgress(activity,
                    "https://app.example/app/api/uniqueIdCheck?", new String[]{"user_id", "session_id", "uid"},
                    new String[]{PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), "-1"),
                            PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), "")
                            , uniqueIdEdit.getText().toString().trim()}, false, false, EditableProfileFrag.this, "Checking..");
        }
    };

    /**
     * Enables or disables the profile fields for editing
     *
     * @param enabled true to allow editing
     */
    private void setFieldsEnabled(boolean enabled) {

        // All fields toggle together. addressText is always disabled, because the address is
        // edited through the map screen opened from address_layout.
        nameEdit.setEnabled(enabled);
        taglineEdit.setEnabled(enabled);
        fromEdit.setEnabled(enabled);
        interestsEdit.setEnabled(enabled);
        uniqueIdEdit.setEnabled(enabled);
        aboutEdit.setEnabled(enabled);
        dobButton.setEnabled(enabled);
        dobButton.setClickable(enabled);
        genderEdit.setEnabled(enabled);
        contactEdit.setEnabled(enabled);
        websiteEdit.setEnabled(enabled);
        cityEdit.setEnabled(enabled);
        addressText.setEnabled(false);
        emailEdit.setEnabled(enabled);
        phoneEdit.setEnabled(enabled);

        // Entering edit mode swaps the read-only gender text for the spinner. Normal users get
        // their saved gender position back (default 0), and "Not available" placeholders are
        // cleared so they are neither edited nor saved as text.
        if (enabled) {
            genderSpinner.setVisibility(View.VISIBLE);
            genderEdit.setVisibility(View.GONE);
            if (businessUserType == 0)
                genderSpinner.setSelection(PrefUtils.getInt(getResources().getString(R.string.PREF_GENDER_POS), 0));
            calendarIcon.setVisibility(View.VISIBLE);

            EditText editextFieldsArray1[] = {nameEdit, fromEdit, phoneEdit, interestsEdit,
                    uniqueIdEdit, aboutEdit, contactEdit, emailEdit, websiteEdit, cityEdit};
            for (EditText editTextItem : editextFieldsArray1) {
                if (editTextItem.getText().toString().equalsIgnoreCase("Not available")) {
                    editTextItem.setText("");
                }
            }
        } else {

            genderSpinner.setVisibility(View.GONE);
            genderEdit.setVisibility(View.VISIBLE);
            calendarIcon.setVisibility(View.GONE);

            EditText editextFieldsArray1[] = {nameEdit, fromEdit, phoneEdit, interestsEdit,
                    uniqueIdEdit, aboutEdit, contactEdit, emailEdit, websiteEdit, cityEdit};
            for (EditText editTextItem : editextFieldsArray1) {
                if (editTextItem.getText().toString().length() <= 0) {
                    if (businessUserType == 0)
                        editTextItem.setText("Not available");
                    else if (businessUserType == 1)
                        editTextItem.setText("");
                }
            }

            // The tagline is outside the loop and gets its own "Tagline" placeholder; onClick
            // clears it again when editing starts.
            if (taglineEdit.getText().length() < 1) {
                taglineEdit.setText("Tagline");
            }

        }
    }

    /**
     * Function to upload image
     *
     * @param drawablePath Path of image to upload
     * @param obj          Imageview
     */
    private void uploadImage(String drawablePath, Object obj) {

        if (isProfilePicMode) {
            //Upload profile pic

            AppUtils.loadProfileImage(getActivity(), "file://" + drawablePath, (CircularImageView) obj);
            uploadPicture(getResources().getString(R.string.URL_UPLOAD_PROFILE_PIC), "profile_image");
        } else {
            //Upload cover pic

            AppUtils.loadImage(getActivity(), "file://" + drawablePath, (ImageView) obj);
            uploadPicture(getResources().getString(R.string.URL_UPLOAD_COVER_PIC), "cover_image");
        }
    }

    /**
     * Text equal to "Not available" in any case turns light grey and everything else black. This
     * covers genderEdit and addressEdit, which the placeholder loops in setFieldsEnabled do not.
     */
    private void refreshTextColors() {
        EditText editextFieldsArray1[] = {nameEdit, uniqueIdEdit, fromEdit
                , genderEdit, interestsEdit, aboutEdit, contactEdit, websiteEdit, cityEdit, addressEdit, emailEdit, phoneEdit};
        for (EditText editTextItem : editextFieldsArray1) {
            if (editTextItem.getText().toString().equalsIgnoreCase("Not available")) {
                editTextItem.setTextColor(getResources().getColor(R.color.lightGray));

            } else {
                editTextItem.setTextColor(getResources().getColor(R.color.BlackText));
            }
        }

        if (dobButton.getText().toString().equalsIgnoreCase("Not available")) {
            dobButton.setTextColor(getResources().getColor(R.color.lightGray));

        } else {
            dobButton.setTextColor(getResources().getColor(R.color.BlackText));
        }
    }

    /**
     * Function to show image options for selecting profile or cover image
     */
    private void showImageOptions() {

        // Branches match on these labels, so renaming an option means changing its branch too.
        final CharSequence[] options = {"Gallery", "Camera", "Delete", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(null);
        builder.setMessage(null).setCancelable(true);
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Camera")) {
                    dialog.cancel();
                    captureFromCamera();

                } else if (options[item].equals("Gallery")) {
                    dialog.cancel();
                    openGallery();
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                } else if (options[item].equals("Delete")) {
                    // The dialog can outlive the fragment's attachment, and confirmDeletePhoto
                    // builds its dialog from getActivity.
                    if (getActivity() == null) {
                        return;
                    }
                    confirmDeletePhoto();
                }
            }
        });
        builder.create().show();
    }

    /**
     * Function to show date picker dialog
     */
    private void showDatePicker() {

        DatePickerFragment date = new DatePickerFragment();
        // "0000-00-00" is the default meaning no date is stored, and the picker then opens on
        // today. Otherwise a stored "1990-07-04" splits into year 1990, month 7 - 1 = 6 and day 4,
        // because the picker's months are 0-based.
        String dateOfBirthPrev = PrefUtils.getString("Date", "0000-00-00");
        Bundle args = new Bundle();
        if (dateOfBirthPrev.equalsIgnoreCase("0000-00-00")) {
            Calendar calender = Calendar.getInstance();
            args.putInt("year", calender.get(Calendar.YEAR));
            args.putInt("month", calender.get(Calendar.MONTH));
            args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
            date.setArguments(args);
        } else {
            String[] dobSplitArray = dateOfBirthPrev.split("-");
            args.putInt("year", Integer.valueOf(dobSplitArray[0]));
            args.putInt("month", Integer.valueOf(dobSplitArray[1]) - 1);
            args.putInt("day", Integer.valueOf(dobSplitArray[2]));
            date.setArguments(args);
        }
        // Show the picker
        date.show(getFragmentManager(), "Date Picker");
        // Set call back to capture selected date
        date.setDateSetListener(dateSetListener);
    }

    /**
     * In edit mode the map opens for a result (code 1010), which needs a network connection.
     * Otherwise the stored business coordinates are shown as a read-only "lat,long" pair, and no
     * result comes back.
     */
    private void openLocationMap(boolean editable) {
        if (editable) {
            if (NetworkUtils.isNetworkAvailable(activity)) {
                startActivityForResult(new Intent(activity, MapMarker.class)
                        .putExtra("isEdit", true), 1010);
            } else {
                AppUtils.showCrotonMessage(activity,
                        getResources().getString(R.string.crouton_no_network), CroutonStyle.ERROR, true);
            }
        } else {
            Intent addressIntent = new Intent(activity, ShowPostOnMap.class);
            addressIntent.putExtra("lat_long", latitude + "," + longitude);
            addressIntent.putExtra("title", "Business Location");
            activity.startActivity(addressIntent);
        }
    }

    /**
     * Saves the picked image to a new file and opens the cropper on it.
     */
    private void cropPhoto() {
        // Decodes photoPath and saves the bitmap to a new file, so the cropper always works on a
        // file this code created. Any failure is only printed, and the cropper is not opened.
        try {
            // Create a drawablePath for the image to be saved
            final File drawablePath = new File(AppUtils.createImageFilePath());

            // Save the bitmap to a file
            BitmapSaver.save(BitmapFactory.decodeFile(photoPath), drawablePath);

            photoPath = drawablePath.getAbsolutePath();

            // Start crop image activity
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra("image-path", photoPath);
            intent.putExtra("scale", true);
            // The profile picture is cropped square (3:3) and the cover at 5:3; the result comes
            // back with code 3.
            if (isProfilePicMode) {
                intent.putExtra("aspectX", 3);
                intent.putExtra("aspectY", 3);
            } else {
                intent.putExtra("aspectX", 5);
                intent.putExtra("aspectY", 3);
            }
            startActivityForResult(intent, 3);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    private void captureFromCamera() {
        // Makes a "lwFolder" directory under the public Pictures directory and creates an empty
        // file named with the current time in milliseconds, e.g. "1700000000000.jpg", for the
        // camera app to write to.
        String path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES) + "/lwFolder/";
        File folder = new File(path);
        folder.mkdirs();
        photoPath = path + System.currentTimeMillis() + ".jpg";
        File mediaFile = new File(photoPath);
        try {
            mediaFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Uri fileUri;
        // From API 24 a FileProvider URI is passed instead of a file URI. Its authority, the
        // package name plus ".com.localwire.provider", must match a provider declared in the
        // manifest.
        if (Build.VERSION.SDK_INT < 24) {
            fileUri = Uri.fromFile(mediaFile);
        } else {
            fileUri = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".com.localwire.provider", mediaFile);
        }
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        i.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        // The result arrives as code 101, and photoPath already names the file the camera fills.
        startActivityForResult(i, 101);

    }

    /**
     * For type 0, values are built in the same order as normalUserParamKeys. Gender is sent as
     * genderEdit's text, which the spinner listener in initViews keeps in step with the spinner.
     * Types 1 and 2 share the business save.
     */
    private void saveProfile(int businessUserType) {
        switch (businessUserType) {
            case 0:
                String[] edittextArry = new String[]{PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""),
                        PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""), nameEdit.getText().toString(),
                        taglineEdit.getText().toString(), uniqueIdEdit.getText().toString(), fromEdit.getText().toString(), dateOfBirth
                        , genderEdit.getText().toString(), phoneEdit.getText().toString().trim(), interestsEdit.getText().toString(),
                        aboutEdit.getText().toString()};
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    ((ProfileActivity) activity).pb.setVisibility(View.VISIBLE);
                    // Set before posting so that onUserSelected handles the reply as a save.
                    requestType = 2;
                    new ApiRequestHelper().postWithProgress(activity, "https://app.example/app/api/editNormalUser?", normalUserParamKeys,
                            edittextArry, true, false, EditableProfileFrag.this, activity.getResources().getString(R.string.update_details));
                } else {
                    ((ProfileActivity) activity).pb.setVisibility(View.GONE);
                    AppUtils.showCrotonMessage(activity, "No network found", CroutonStyle.ERROR, true);
                }
                break;
            case 1:
                saveBusinessProfile();
                break;
            case 2:
                saveBusinessProfile();
                break;

            default:
                break;
        }
    }

    private void uploadPicture(String serverURL, String fileParameterName) {

        // Each upload gets a random UUID as its id.
        UploadRequest request = new UploadRequest(activity, UUID.randomUUID().toString(), serverURL);

        request.addParameter("user_id", PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""));
        request.addParameter("session_id", PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""));

        // A gallery pick can yield a content URI, which is resolved to a file path through the
        // media store before being attached.
        if (photoPath.contains("content://")) {
            photoPath = getRealPathFromUri();
        }

        // The file always goes up as a random-id ".png" with type image/png, whatever format it
        // was. An empty path attaches null as the file.
        if (photoPath.length() > 0) {
            request.addFileToUpload(photoPath, fileParameterName, DateUtils.getRandomId() + ".png", "image/png");
        } else {
            request.addFileToUpload(null, fileParameterName, DateUtils.getRandomId() + ".png", "image/png");
        }

        if (isProfilePicMode) {
            request.setNotificationConfig(R.drawable.ic_launcher,
                    getString(R.string.app_name),
                    "Updating profile pic",
                    "Updated profile pic successfully",
                    "Error uploading profile pic",
                    true);
        } else {
            request.setNotificationConfig(R.drawable.ic_launcher,
                    getString(R.string.app_name),
                    "Updating cover pic",
                    "Updated cover pic successfully",
                    "Error uploading cover pic",
                    true);
        }
        // A failed start is only printed; the user then sees no upload notification.
        try {
            UploadService.startUpload(request);

        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Opens the gallery to pick an image
     */
    private void openGallery() {

        GalleryActivity.openActivity(this, getActivity(), true, 100);
    }

    private void confirmDeletePhoto() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        // From Lollipop the dialog uses a stacked-button style.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.StackedAlertDialogStyle);
        }
        alertDialogBuilder.setTitle("Confirmation");
        alertDialogBuilder.setMessage(isProfilePicMode ? "Are you sure you want to delete the profile image" : "Are you sure you want to delete the cover photo").setCancelable(true).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int id) {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    dialog.cancel();
                    HashMap<String, Object> params = new HashMap<>();
                    params.put(ApiKeys.USER_ID, PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""));
                    params.put(ApiKeys.SESSION_TOKEN, PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""));
                    // The same request removes the profile picture or the cover photo, depending
                    // on the isProfilePicMode flag passed last. Only a successful result changes
                    // the screen, and a failure shows nothing.
                    ServerRequests.getInstance().requestConditional(getActivity(), params, new ResultCallback() {
                        @Override
                        public void onResult(Object result, boolean success) {
                            if (success) {
                                if (isProfilePicMode) {
                                    // A null URL makes loadProfileImage show its fallback image.
                                    AppUtils.loadProfileImage(getActivity(), null, profilePic);
                                } else {
                                    // The cover is hidden rather than cleared, and the "cover
                                    // photo" prompt text takes its place.
                                    coverPic.setVisibility(View.INVISIBLE);
                                    rootView.findViewById(R.id.coverpicText).setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }, isProfilePicMode);
                } else {
                    dialog.cancel();
                    AppUtils.showCrotonMessage(getActivity(),
                            getResources().getString(R.string.crouton_no_network),
                            CroutonStyle.ERROR, true);
                }
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alert = alertDialogBuilder.create();
        // show it
        alert.show();
    }

    private void fetchProfile(int businessUserType) {
        // Resetting the tag routes the normal-user reply to the profile branch of onUserSelected.
        // Business fetches reply through onUserUpdated instead, which ignores the tag.
        requestType = -1;

        switch (businessUserType) {
            case 0:
                String[] edittextArry = new String[]{PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""),
                        PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""), userId};
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    isLoading = true;
                    emptyText.setText("Loading...");
                    new ApiRequestHelper().postWithProgress(activity, "https://app.example/app/api/getNormalProfileDetails?", profileParamKeys,
                            edittextArry, false, false, this, "");
                } else {
                    isLoading = false;
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyText.setText(getResources().getString(R.string.no_network));
                    emptyIcon.setBackgroundResource(R.drawable.ic_launcher);
                }
                break;
            case 1:
                fetchBusinessProfile();
                break;
            case 2:
                fetchBusinessProfile();
                break;
            default:
                break;
        }

    }

    /**
     * Every view must be found before setFieldsEnabled and fetchProfile run, since both touch the
     * fields. If the host has no extras, userId and profilePicUrl stay null and the type stays 0.
     */
    private void initViews() {

        if (((ProfileActivity) activity).extras != null) {
            userId = ((ProfileActivity) activity).extras.getString("UserId");
            profilePicUrl = ((ProfileActivity) activity).extras.getString("ProfilePicUrl");
            businessUserType = ((ProfileActivity) activity).extras.getInt("isBusinessUser");
            Logger.debug("ssssssss000", "user_id-->" + userId + "-->ProfilePicUrl-->" + profilePicUrl + "-->isBusinessUser===>" + businessUserType);

        }
        businessLayout = (LinearLayout) rootView.findViewById(R.id.bus_user_details_layout);
        normalLayout = (LinearLayout) rootView.findViewById(R.id.normal_user_details_layout);
        coverPic = (ImageView) rootView.findViewById(R.id.coverpic);
        emptyText = (TextView) rootView.findViewById(R.id.empty_text);

        calendarIcon = (ImageView) rootView.findViewById(R.id.cal);
        addressText = (MyTextview) rootView.findViewById(R.id.address_text);
        addressIcon = (ImageView) rootView.findViewById(R.id.address_icon);
        addressLayout = (LinearLayout) rootView.findViewById(R.id.address_layout);
        addressLayout.setOnClickListener(this);

        emptyIcon = (ImageView) rootView.findViewById(R.id.empty_icon);
        profileScroll = (ScrollView) rootView.findViewById(R.id.profile_scroll);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.mywmptyView);
        // The empty layout shows "Loading..." or an error until a non-empty reply hides it.
        emptyLayout.setVisibility(View.VISIBLE);
        followEditButton = (MyButton) rootView.findViewById(R.id.follow_edit_btn);
        followEditButton.setOnClickListener(this);
        profilePic = (CircularImageView) rootView.findViewById(R.id.profilepic);
        profilePic.setOnClickListener(this);
        AppUtils.loadProfileImage(getActivity(), profilePicUrl, profilePic);
        followEditButton.setText(R.string.edit);
        nameEdit = (MyEdittext) rootView.findViewById(R.id.firstname);
        taglineEdit = (MyEdittext) rootView.findViewById(R.id.tagline);
        fromEdit = (MyEdittext) rootView.findViewById(R.id.from);
        interestsEdit = (MyEdittext) rootView.findViewById(R.id.intrests);

        uniqueIdEdit = (MyEdittext) rootView.findViewById(R.id.uniqueid);
        aboutEdit = (MyEdittext) rootView.findViewById(R.id.about);
        dobButton = (MyButton) rootView.findViewById(R.id.dob);
        dobButton.setOnClickListener(this);
        genderEdit = (MyEdittext) rootView.findViewById(R.id.gender);
        contactEdit = (MyEdittext) rootView.findViewById(R.id.contact);
        websiteEdit = (MyEdittext) rootView.findViewById(R.id.website);
        cityEdit = (MyEdittext) rootView.findViewById(R.id.city);
        addressEdit = (MyEdittext) rootView.findViewById(R.id.address);
        emailEdit = (MyEdittext) rootView.findViewById(R.id.busemail);
        phoneEdit = (MyEdittext) rootView.findViewById(R.id.nrmlusr_contact);
        genderSpinner = (Spinner) rootView.findViewById(R.id.gender_spinner);
        // The spinner's items come from the gender_arr resource, the same array the fetch uses to
        // find the stored gender position.
        ArrayAdapter<String> spinnerAdapter = new FontArrayAdapter(activity, R.layout.textviewresourceid,
                Arrays.asList(getResources().getStringArray(R.array.gender_arr)));

        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        genderSpinner.setAdapter(spinnerAdapter);

        followersText = (MyTextview) rootView.findViewById(R.id.followers);

        followersText.setOnClickListener(this);
        followingText = (MyTextview) rootView.findViewById(R.id.following);
        followingText.setOnClickListener(this);

        followersLayout = (LinearLayout) rootView.findViewById(R.id.followers_layout);
        followersLayout.setOnClickListener(this);
        followingLayout = (LinearLayout) rootView.findViewById(R.id.following_layout);
        followingLayout.setOnClickListener(this);

        switch (businessUserType) {
            case 0:
                normalLayout.setVisibility(View.VISIBLE);
                businessLayout.setVisibility(View.GONE);
                break;
            case 1:
                normalLayout.setVisibility(View.GONE);
                businessLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                normalLayout.setVisibility(View.GONE);
                businessLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // Fields start locked, with their placeholders, before the fetch fills them.
        setFieldsEnabled(false);
        fetchProfile(businessUserType);

        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                // The chosen item is copied into genderEdit, the field that saveProfile sends.
                if (pos >= 0) {
                    genderEdit.setText(genderSpinner.getSelectedItem().toString());
                } else {
                    genderEdit.setText(R.string.not_available);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

                genderEdit.setText(R.string.not_available);
            }
        });

        uniqueIdProgress = (SampleProgress) rootView.findViewById(R.id.unique_id_progress);
        uniqueIdProgress.setVisibility(View.GONE);

        TextView atText = (TextView) rootView.findViewById(R.id.at_rate_text);
        atText.setText("@");

        coverPhotoLayout = (RelativeLayout) rootView.findViewById(R.id.rl_coverphoto);
        coverPhotoLayout.setOnClickListener(this);

    }

    /**
     * Non-empty values are returned as they are. An empty value becomes "Not available" for type 0
     * and "" for type 1, and type 2 gets the empty value back. For example, "" with type 0 gives
     * "Not available".
     */
    private String valueOrDefault(String value) {
        if (value.length() > 0) {
            return value;
        } else if (businessUserType == 0)
            return "Not available";
        else if (businessUserType == 1)
            return "";
        return value;
    }

    /**
     * Expects a message id and a result-set array, and reads only the first object. The empty
     * layout is hidden before parsing and shown again with an error if the JSON lacks a required
     * key. A message id other than 1 leaves the fields as they were.
     */
    private void parseBusinessProfile(String profileJsonResponse) {

        if (profileJsonResponse.length() > 0) {
            emptyLayout.setVisibility(View.GONE);
            try {

                JSONObject jObj = new JSONObject(profileJsonResponse);
                int messageId;
                messageId = jObj.getInt(getResources().getString(R.string.PARAM_MESSAGE_ID));

                if (messageId == 1) {
                    JSONArray resultsetJsonArray = null;
                    resultsetJsonArray = jObj.getJSONArray(getResources().getString(R.string.PARAM_FEEDS_RESULTSET));
                    if (resultsetJsonArray != null && resultsetJsonArray.length() > 0) {

                        JSONObject resultObj = resultsetJsonArray.getJSONObject(0);
                        nameEdit.setText(valueOrDefault(resultObj.getString(getResources().getString(R.string.PARAM_BUS_NAME))));
                        // The raw name is stored even when empty, before the placeholder is
                        // applied to the field.
                        PrefUtils.putString(getResources().getString(R.string.PREF_BUSINESS_USER_NAME), resultObj.getString(getResources().getString(R.string.PARAM_BUS_NAME)));
                        if (resultObj.getString(getResources().getString(R.string.PARAM_PROFILE_TAG_LINE)).length() > 0) {
                            taglineEdit.setText(resultObj.getString(getResources().getString(R.string.PARAM_PROFILE_TAG_LINE)));
                        } else {
                            taglineEdit.setText("Tagline");
                        }
                        contactEdit.setText(valueOrDefault(resultObj.getString(getResources().getString(R.string.PARAM_CONTACT))));

                        if (resultObj.has("verifiedUser") && resultObj.getInt("verifiedUser") == 1) {
                            rootView.findViewById(R.id.tick).setVisibility(View.VISIBLE);
                            PrefUtils.putInt(getString(R.string.PREF_VERIFIED), resultObj.getInt("verifiedUser"));
                        } else {
                            rootView.findViewById(R.id.tick).setVisibility(View.GONE);
                        }
                        websiteEdit.setText(valueOrDefault(resultObj.getString(getResources().getString(R.string.PARAM_WEBSITE))));
                        uniqueIdEdit.setText(valueOrDefault(resultObj.getString(getResources().getString(R.string.PARAM_UNIQUE_ID))));
                        aboutEdit.setText(valueOrDefault(resultObj.getString(getResources().getString(R.string.PARAM_ABOUT))));
                        cityEdit.setText(valueOrDefault(resultObj.getString(getResources().getString(R.string.PARAM_CITY))));
                        emailEdit.setText(valueOrDefault(resultObj.getString(getResources().getString(R.string.PARAM_EMAIL))));

                        followersCount = resultObj.getInt(getResources().getString(R.string.PARAM_FOLLOWERS));
                        // Counts below 999 are shown as they are, and 999 or more as "999+": 998
                        // shows "998", 1200 shows "999+".
                        if (followersCount < 999) {
                            followersText.setText("" + followersCount);
                        } else {
                            followersText.setText("999+");
                        }
                        followingCount = resultObj.getInt(getResources().getString(R.string.PARAM_FOLLOWING));
                        if (followingCount < 999) {
                            followingText.setText("" + followingCount);
                        } else {
                            followingText.setText("999+");
                        }
                        // A JSON null cover is skipped. A blank but non-null one is passed to
                        // loadImage, yet the placeholder text stays visible.
                        if (!resultObj.isNull(getString(R.string.PARAM_COVER_PIC))) {
                            AppUtils.loadImage(getActivity(), resultObj.getString(getResources().getString(R.string.PARAM_COVER_PIC)), coverPic);
                            if (resultObj.getString(getResources().getString(R.string.PARAM_COVER_PIC)).trim().length() > 0) {
                                rootView.findViewById(R.id.coverpicText).setVisibility(View.GONE);
                            }
                        }
                        latitude = resultObj.getString(getResources().getString(R.string.PARAM_BUS_LAT));
                        longitude = resultObj.getString(getResources().getString(R.string.PARAM_BUS_LONG));
                        // Both coordinates equal to "0.0000000" mean no location was marked;
                        // either one non-zero counts as marked. onClick uses the same rule to
                        // decide whether the map can be viewed.
                        if (latitude.equalsIgnoreCase("0.0000000") && longitude.equalsIgnoreCase("0.0000000")) {
                            addressText.setText("Not marked on Map");
                            addressIcon.setBackground(activity.getResources().getDrawable(2131230926));
                        } else {
                            addressText.setText("Click here to view on map");
                            addressIcon.setBackground(activity.getResources().getDrawable(2131230927));
                        }

                        AppUtils.loadProfileImage(getActivity(), resultObj.getString(getResources().getString(R.string.PARAM_PROFILEPIC)), profilePic);
                        // When the screen was not opened from the dashboard, the name and unique
                        // id are stored only if both are non-empty.
                        if (!((ProfileActivity) activity).isFromDashboard) {
                            if (nameEdit.getText().toString().trim().length() > 0 && uniqueIdEdit.getText().toString().trim().length() > 0) {
                                PrefUtils.putString(getResources().getString(R.string.PREF_BUSINESS_USER_NAME), nameEdit.getText().toString());
                                PrefUtils.putString(getResources().getString(R.string.PREF_UNIQUE_ID), uniqueIdEdit.getText().toString());
                            }
                        }
                    }

                }

                refreshTextColors();
            } catch (JSONException e) {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyText.setText("Error while fetching profile data");
                e.printStackTrace();
            }
        } else {
            if (activity != null) {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyText.setText(getResources().getString(R.string.problem_with_server_profile));
            }
        }
    }

    /**
     * Called by ApiRequestHelper.postWithProgress for all three request kinds; requestType picks
     * the branch. After any branch, the verified tick is shown again if the saved verified flag is
     * 1.
     */
    @Override
    public void onUserSelected(String response) {

        if (requestType == 2) {
            // The tag is cleared first, so a later reply is not mistaken for a save.
            requestType = -1;
            ((ProfileActivity) activity).pb.setVisibility(View.GONE);
            // Only a reply with message id 1 or an empty one (a failed request) reaches here.
            if (response.trim().length() == 0) {
                AppUtils.showCrotonMessage(activity, "Unable to update profile details, please try again.", CroutonStyle.ERROR, true);
                return;
            }
            AppUtils.showCrotonMessage(activity, "Profile details updated successfully", CroutonStyle.SUCCESS, true);
            // onClick compares this label without regard to case, so "Edit" means not editing.
            followEditButton.setText("Edit");

            // These preferences are written before setFieldsEnabled(false), so they store what the
            // user typed and not the "Not available" placeholders it puts back.
            PrefUtils.putString(getResources().getString(R.string.PREF_PROFILE_USER_NAME), nameEdit.getText().toString());
            PrefUtils.putString(getResources().getString(R.string.PREF_PROFILE_UNIQUE_NAME), "@" + uniqueIdEdit.getText().toString());

            setFieldsEnabled(false);
            if (businessUserType == 1) {
                PrefUtils.putString(getResources().getString(R.string.PREF_BUSINESS_USER_NAME), nameEdit.getText().toString());
                PrefUtils.putString(getResources().getString(R.string.PREF_UNIQUE_ID), uniqueIdEdit.getText().toString());
                // For type 1, the shown coordinates are refreshed from the last position picked on
                // the map, defaulting to the zero pair, so the address row matches what was saved.
                String address = PrefUtils.getString(getResources().getString(R.string.PREF_NEW_POST_LAT_LNG), "0.0000000,0.0000000");
                latitude = address.split(",")[0];
                longitude = address.split(",")[1];
            } else if (businessUserType == 0) {
                PrefUtils.putInt(getResources().getString(R.string.PREF_GENDER_POS), genderSpinner.getSelectedItemPosition());
            }
            // A type 1 business user who did not come from the dashboard is sent to the dashboard
            // after saving, and this screen closes.
            if (!((ProfileActivity) activity).isFromDashboard) {
                if (businessUserType == 1) {
                    activity.finish();
                    startActivity(new Intent(activity, DashBoardActivity.class));
                }
            }
            refreshTextColors();

        } else if (requestType == -1) {
            if (response.length() > 0) {
                emptyLayout.setVisibility(View.GONE);
                try {

                    JSONObject jObj = new JSONObject(response);
                    int messageId;
                    messageId = jObj.getInt(getResources().getString(R.string.PARAM_MESSAGE_ID));

                    if (messageId == 1) {
                        JSONArray resultsetJsonArray = null;
                        resultsetJsonArray = jObj.getJSONArray(getResources().getString(R.string.PARAM_FEEDS_RESULTSET));
                        if (resultsetJsonArray != null && resultsetJsonArray.length() > 0) {

                            JSONObject resultObj = resultsetJsonArray.getJSONObject(0);
                            nameEdit.setText(valueOrDefault(resultObj.getString(getResources().getString(R.string.PARAM_PROFILE_USERNAME))));
                            if (resultObj.getString(getResources().getString(R.string.PARAM_PROFILE_TAG_LINE)).length() > 0) {
                                taglineEdit.setText(resultObj.getString(getResources().getString(R.string.PARAM_PROFILE_TAG_LINE)));
                            } else {
                                taglineEdit.setText("Tagline");
                            }
                            fromEdit.setText(valueOrDefault(resultObj.getString(getResources().getString(R.string.PARAM_FROM))));
                            interestsEdit.setText(valueOrDefault(resultObj.getString(getResources().getString(R.string.PARAM_INTRESTS))));
                            uniqueIdEdit.setText(valueOrDefault(resultObj.getString(getResources().getString(R.string.PARAM_UNIQUE_ID))));
                            ((ProfileActivity) getActivity()).shareUrl = uniqueIdEdit.getText().toString();
                            // The "@"-prefixed unique name is stored only if the preference does
                            // not already start with "@".
                            if (!PrefUtils.getString(getResources().getString(R.string.PREF_PROFILE_UNIQUE_NAME), "").startsWith("@") &&
                                    uniqueIdEdit.getText().toString().trim().length() > 0) {

                                PrefUtils.putString(getResources().getString(R.string.PREF_PROFILE_UNIQUE_NAME), "@" + uniqueIdEdit.getText().toString());
                            }
                            aboutEdit.setText(valueOrDefault(resultObj.getString(getResources().getString(R.string.PARAM_ABOUT))));
                            phoneEdit.setText(valueOrDefault(resultObj.getString(getResources().getString(R.string.PARAM_CONTACTNO))));

                            String gender = resultObj.getString(getResources().getString(R.string.PARAM_GENDER));

                            genderEdit.setText(valueOrDefault(resultObj.getString(getResources().getString(R.string.PARAM_GENDER))));
                            // The raw server gender, not the placeholder, is matched without
                            // regard to case against gender_arr. Its index becomes the position
                            // setFieldsEnabled restores on the spinner, and if nothing matches the
                            // old position stays.
                            if (genderEdit.length() > 0) {

                                String[] genderStringArray = activity.getResources().getStringArray(R.array.gender_arr);
                                for (int i = 0; i < genderStringArray.length; i++) {
                                    if (genderStringArray[i].equalsIgnoreCase(gender)) {
                                        PrefUtils.putInt(getResources().getString(R.string.PREF_GENDER_POS), i);
                                    }
                                }
                            }
                            // "0000-00-00" means no date of birth. Otherwise "1990-07-04" is
                            // stored as it is for the picker and shown as "04-" plus months[6]
                            // plus "-1990", since the month is 1-based here.
                            if (!resultObj.getString(getResources().getString(R.string.PARAM_DOB)).equalsIgnoreCase("0000-00-00")) {

                                PrefUtils.putString("Date", resultObj.getString(getResources().getString(R.string.PARAM_DOB)));
                                dateOfBirth = resultObj.getString(getResources().getString(R.string.PARAM_DOB));

                                String monthStringArray[] = resultObj.getString(getResources().getString(R.string.PARAM_DOB)).split("-");
                                String months[] = activity.getResources().getStringArray(R.array.months);
                                String userDateOfBirth = monthStringArray[2] + "-" + months[Integer.parseInt(monthStringArray[1]) - 1] + "-" + monthStringArray[0];

                                dobButton.setText(userDateOfBirth);
                            } else {
                                dobButton.setText("Not available");
                            }

                            if (resultObj.getInt(getResources().getString(R.string.PARAM_FOLLOWERS)) < 999) {
                                followersText.setText("" + resultObj.getInt(getResources().getString(R.string.PARAM_FOLLOWERS)));
                            } else {
                                followersText.setText("999+");
                            }
                            if (resultObj.getInt(getResources().getString(R.string.PARAM_FOLLOWING)) < 999) {
                                followingText.setText("" + resultObj.getInt(getResources().getString(R.string.PARAM_FOLLOWING)));
                            } else {
                                followingText.setText("999+");
                            }
                            if (!resultObj.isNull(getString(R.string.PARAM_COVER_PIC))) {
                                AppUtils.loadImage(getActivity(), resultObj.getString(getResources().getString(R.string.PARAM_COVER_PIC)), coverPic);
                                if (resultObj.getString(getResources().getString(R.string.PARAM_COVER_PIC)).trim().length() > 0) {
                                    rootView.findViewById(R.id.coverpicText).setVisibility(View.GONE);
                                }
                            }

                            AppUtils.loadProfileImage(getActivity(), resultObj.getString(getResources().getString(R.string.PARAM_PROFILEPIC)), profilePic);

                            followersCount = resultObj.getInt(getResources().getString(R.string.PARAM_FOLLOWERS));
                            ImageView tick = (ImageView) rootView.findViewById(R.id.tick);
                            // The badge is chosen from the verifiedUser value by
                            // BadgeCacheManager; without the key, the tick is hidden.
                            if (resultObj.has("verifiedUser")) {
                                BadgeCacheManager.getInstance().setBadgeIcon(getActivity(), resultObj.getInt("verifiedUser"), tick);
                                PrefUtils.putInt(getString(R.string.PREF_VERIFIED), resultObj.getInt("verifiedUser"));
                            } else {
                                tick.setVisibility(View.GONE);
                            }
                            if (followersCount < 999) {
                                followersText.setText("" + followersCount);
                            } else {
                                followersText.setText("999+");
                            }
                            followingCount = resultObj.getInt(getResources().getString(R.string.PARAM_FOLLOWING));
                            if (followingCount < 999) {
                                followingText.setText("" + followingCount);
                            } else {
                                followingText.setText("999+");
                            }
                        }

                    }
                    refreshTextColors();
                } catch (JSONException e) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyText.setText("Error while fetching profile data");
                    e.printStackTrace();
                }
            } else {
                // An empty reply is treated as a network failure, shown only while the fragment
                // still has its activity.
                if (activity != null) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyIcon.setBackgroundResource(2131231271);
                    emptyText.setText("Unstable network, please try again later.");
                }
            }
        } else if (requestType == 1) {

            if (response.trim().length() > 0) {
                try {

                    JSONObject object = new JSONObject(response);
                    int availabilityStatus = object.getInt("availability");
                    // Availability 0 means the name is free. Even then, a name that starts or ends
                    // with "." is refused: the field shakes and the done button stays disabled.
                    // Any other value refuses the name and disables saving.
                    if (availabilityStatus == 0) {
                        if (!uniqueIdEdit.getText().toString().trim().startsWith(".") && !uniqueIdEdit.getText().toString().trim().endsWith("."))
                            // allow to submit
                        {
                            followEditButton.setEnabled(true);
                            uniqueIdProgress.setVisibility(View.GONE);
                        } else {
                            // shake the field to flag it
                            com.daimajia.androidanimations.library.YoYo.AnimationComposer shake = com.daimajia.androidanimations.library.YoYo.with(com.daimajia.androidanimations.library.Techniques.Shake);
                            shake.duration(250L);
                            shake.playOn(uniqueIdEdit);
                            followEditButton.setEnabled(false);
                            uniqueIdProgress.setVisibility(View.GONE);
                            AppUtils.showToastTopMedium(activity, "username should not start or end with period(.) ");
                        }

                    } else {
                        // shake the field to flag it
                        com.daimajia.androidanimations.library.YoYo.AnimationComposer shake = com.daimajia.androidanimations.library.YoYo.with(com.daimajia.androidanimations.library.Techniques.Shake);
                        shake.duration(250L);
                        shake.playOn(uniqueIdEdit);
                        followEditButton.setEnabled(false);
                        uniqueIdProgress.setVisibility(View.GONE);
                        if (!uniqueIdEdit.getText().toString().trim().startsWith(".") && !uniqueIdEdit.getText().toString().trim().endsWith(".")) {
                            AppUtils.showToastTopMedium(activity, "This username is not available, please try again.");

                        } else {
                            AppUtils.showToastTopMedium(activity, "username should not start or end with period(.) ");
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Editing hides the tick, so this puts it back for verified users once a reply has been
        // handled.
        if (PrefUtils.getInt(getString(R.string.PREF_VERIFIED), 0) == 1) {
            rootView.findViewById(R.id.tick).setVisibility(View.VISIBLE);
        }
    }

    public void saveBusinessProfile() {
        // Coordinates come from the preference written when the map returns with code 1010,
        // defaulting to "0,0". For example, "12.5,77.3" splits into bus_lat 12.5 and bus_long
        // 77.3.
        String[] latLongArray = PrefUtils.getString(getResources().getString(R.string.PREF_BUS_ADDRESS_LAT_LNG), "0,0").split(",");
        String[] edittextArry = new String[]{PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""),
                PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""), nameEdit.getText().toString(),
                taglineEdit.getText().toString(),
                uniqueIdEdit.getText().toString(), contactEdit.getText().toString(),
                emailEdit.getText().toString(),
                websiteEdit.getText().toString(),
                latLongArray[0],
                latLongArray[1],
                cityEdit.getText().toString(),
                addressEdit.getText().toString(),
                aboutEdit.getText().toString()};
        if (NetworkUtils.isNetworkAvailable(activity)) {
            ((ProfileActivity) activity).pb.setVisibility(View.VISIBLE);

            // Same save tag as the normal-user path, so onUserSelected treats the reply as a save.
            requestType = 2;
            new ApiRequestHelper().postWithProgress(activity, "https://app.example/app/api/editBusUser?", businessParamKeys, edittextArry, true, false,
                    EditableProfileFrag.this, activity.getResources().getString(R.string.update_details));
        } else {
            ((ProfileActivity) activity).pb.setVisibility(View.GONE);
            AppUtils.showCrotonMessage(activity, "No network found", CroutonStyle.ERROR, true);
        }
    }

    @Override
    public void onUserUpdated(String response, int source) {
        // Source 1 is the tag fetchBusinessProfile passes with its request; other sources are
        // ignored.
        if (source == 1) {
            parseBusinessProfile(response);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // permissionHelper is created here. onActivityResult and onRequestPermissionsResult use it
        // unchecked, so they rely on this having run.
        permissionHelper = new PermissionHelper(getActivity());
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("chooser_type"))
                chooserType = savedInstanceState.getInt("chooser_type");
            if (savedInstanceState.containsKey("media_path"))
                mediaPath = savedInstanceState.getString("media_path");
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1010 && resultCode == Activity.RESULT_OK) {

            // The map screen's chosen "lat,long" becomes the business address used by
            // saveBusinessProfile. The all-zero pair means nothing was marked.
            String address = PrefUtils.getString(getResources().getString(R.string.PREF_NEW_POST_LAT_LNG),
                    "0.0000000,0.0000000");

            PrefUtils.putString(getResources().getString(R.string.PREF_BUS_ADDRESS_LAT_LNG), address);
            if (address.equalsIgnoreCase("0.0000000,0.0000000")) {
                addressIcon.setBackground(activity.getResources().getDrawable(2131230926));
                addressText.setText("Not marked on Map");
            } else {
                addressIcon.setBackground(activity.getResources().getDrawable(2131230927));
                addressText.setText("Click here to view on map");
            }
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            croppedPath = data.getStringExtra("image-path");
            // A crop result without a path is ignored.
            if (croppedPath == null) return;

            if (isProfilePicMode) {
                uploadImage(croppedPath, profilePic);
            } else {
                rootView.findViewById(R.id.coverpicText).setVisibility(View.GONE);
                uploadImage(croppedPath, coverPic);
            }

        } else if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // The gallery returns a list of paths under "PHOTOS", and only the first is used; an
            // empty list throws here.
            List<String> pathList = (List<String>) data.getSerializableExtra("PHOTOS");
            photoPath = pathList.get(0);

            cropPhoto();

        } else if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // The calling thread sleeps four seconds before cropping. cropPhoto sits in
                    // finally, so it runs even if the sleep is interrupted.
                    Thread.sleep(4000);

                } catch (Exception e) {
                    e.printStackTrace();

                } finally {
                    cropPhoto();
                }
            }
        }
        // Every result, including those handled above, is also passed to the permission helper.
        permissionHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.profilepic:

                // The mode is set before the permissions are requested, so every later step reads
                // the right target. From Marshmallow, the option dialog opens only once both
                // camera and storage permissions are granted; a denial does nothing.
                isProfilePicMode = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] permissionInstructions = {getString(R.string.permission_camera), getString(R.string.permission_external_storage)};
                    String[] permissions = { android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE };
                    permissionHelper.requestPermissions(permissionInstructions, permissions, new external.common.android.permissions.PermissionCallback() {
                        // permissions granted
                        @Override
                        public void onGranted() {

                            showImageOptions();
                        }
                        // permissions denied
                        @Override
                        public void onDenied() {
                        }
                    });
                } else {
                    showImageOptions();
                }

                break;
            case R.id.rl_coverphoto:

                isProfilePicMode = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] permissionInstructions = {getString(R.string.permission_camera), getString(R.string.permission_external_storage)};
                    String[] permissions = { android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE };
                    permissionHelper.requestPermissions(permissionInstructions, permissions, new external.common.android.permissions.PermissionCallback() {
                        // permissions granted
                        @Override
                        public void onGranted() {

                            showImageOptions();
                        }
                        // permissions denied
                        @Override
                        public void onDenied() {
                        }
                    });
                } else {
                    showImageOptions();
                }

                break;

            case R.id.follow_edit_btn:

                // The button's label is the editing state. "edit" unlocks the fields, adds this
                // fragment as the username text watcher and hides the tick. Any other label means
                // done and tries a save.
                if (followEditButton.getText().toString().equalsIgnoreCase("edit")) {
                    setFieldsEnabled(true);
                    uniqueIdEdit.addTextChangedListener(EditableProfileFrag.this);
                    followEditButton.setText(R.string.done);
                    rootView.findViewById(R.id.tick).setVisibility(View.GONE);
                    nameEdit.setHint(R.string.hint_name);
                    if (taglineEdit.getText().toString().equalsIgnoreCase("Tagline")) {
                        taglineEdit.setText("");
                    }
                } else {
                    // Name and username must be non-empty after trimming before a save is sent.
                    // Otherwise each field whose untrimmed text is empty shakes.
                    if (nameEdit.getText().toString().trim().length() > 0 && uniqueIdEdit.getText().toString().trim().length() > 0) {
                        saveProfile(businessUserType);
                    } else {
                        AppUtils.showToastTopShort(activity, "Please update  name and username also");
                        EditText editextFieldsArray1[] = {nameEdit, uniqueIdEdit};
                        for (EditText editText : editextFieldsArray1) {
                            if (editText.getText().toString().length() <= 0) {
                                // shake the empty field
                                com.daimajia.androidanimations.library.YoYo.AnimationComposer shake = com.daimajia.androidanimations.library.YoYo.with(com.daimajia.androidanimations.library.Techniques.Shake);
                                shake.duration(500L);
                                shake.playOn(editText);
                            }
                        }
                    }
                }
                break;

            case R.id.followers_layout:
                /* fetch followers and start new activity populate with followers data */
                Intent followersIntent = new Intent(activity, ProfileConnectionsActivity.class);
                // The connections screen is told which endpoint to load and whose connections to
                // show. Its title includes the count only when the count is positive, e.g. 12
                // gives "Followers (12)".
                followersIntent.putExtra("URL", "https://app.example/app/api/getConnected?");
                followersIntent.putExtra("target_user_id", ((ProfileActivity) activity).extras.getString("UserId"));
                if (followersCount > 0) {
                    followersIntent.putExtra("topbarname", "Followers (" + followersCount + ")");
                } else {
                    followersIntent.putExtra("topbarname", "Followers");
                }
                startActivity(followersIntent);

                break;


            case R.id.following_layout:

                Intent followingIntent = new Intent(activity, ProfileConnectionsActivity.class);
                followingIntent.putExtra("URL", "https://app.example/app/api/getConnections?");
                followingIntent.putExtra("target_user_id", ((ProfileActivity) activity).extras.getString("UserId"));
                if (followingCount > 0) {
                    followingIntent.putExtra("topbarname", "Following (" + followingCount + ")");
                } else {
                    followingIntent.putExtra("topbarname", "Following");
                }
                startActivity(followingIntent);
                break;
            case R.id.address_layout:

                // for editable text click
                if (followEditButton.getText().toString().equalsIgnoreCase("done")) {
                    openLocationMap(true);
                } else if (followEditButton.getText().toString().equalsIgnoreCase("edit")) {
                    if (!latitude.equalsIgnoreCase("0.0000000") || !longitude.equalsIgnoreCase("0.0000000")) {

                        openLocationMap(false);
                    }
                }
                break;
            case R.id.dob:
                showDatePicker();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // activity must be set before initViews, which reads the host's extras and uses it as the
        // context throughout.
        rootView = inflater.inflate(R.layout.profile_details_layout, container, false);
        ButterKnife.bind(this, rootView);
        activity = getActivity();
        // Restore the last saved date of birth
        dateOfBirth = PrefUtils.getString("Date", dateOfBirth);
        initViews();
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // The receiver is registered in onStart and kept until this point, so stop and start do
        // not register it twice.
        if (networkReceiver != null) {
            activity.unregisterReceiver(networkReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onPause() {
        // Paired with the register call in onResume.
        uploadListener.unregister(activity);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        uploadListener.register(activity);
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("chooser_type", chooserType);
        outState.putString("media_path", mediaPath);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        // Registered only once per fragment instance; later onStart calls find the receiver
        // already set.
        if (networkReceiver == null) {
            networkReceiver = new NetworkChangeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(activity.getResources().getString(
                    R.string.reciver_networkchange));
            activity.registerReceiver(networkReceiver, intentFilter);
        }
        super.onStart();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(final CharSequence text, int start, int before, int count) {
        // Only names longer than 2 trimmed characters are checked. Each change starts a thread
        // that waits 3 seconds and posts the check only if the field still equals the text from
        // that change, so a burst of typing gives one check. Typing "abc" then "abcd" quickly
        // leaves only the "abcd" thread matching.
        if (text != null && text.toString().trim().length() > 2) {
            if (NetworkUtils.isNetworkAvailable(activity)) {
                new Thread(new Runnable() {

                    public void run() {
                        try {
                            Thread.sleep(3000);
                            if (uniqueIdEdit.getText().toString().equals(text.toString().trim()) &&
                                    uniqueIdEdit.getText().toString().trim().length() > 0) {

                                uniqueIdHandler.sendMessage(new Message());
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

            } else {
                ((ProfileActivity) activity).pb.setVisibility(View.GONE);
                AppUtils.showCrotonMessage(activity, "No network found", CroutonStyle.ERROR, true);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Bound through the generated ViewBinder, which sends all five views here.
     */
    @OnClick({R.id.share, R.id.shareTwitter,R.id.shareWA, R.id.shareFb, R.id.btn_share_prfile})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_share_prfile:
                // Sharing needs a username longer than one character; shorter ones are ignored.
                if (uniqueIdEdit.getText().toString().length() > 1)
                    AppUtils.shareProfile(getActivity(), nameEdit.getText().toString().toUpperCase(),uniqueIdEdit.getText().toString());
                break;
            case R.id.share:

                if (uniqueIdEdit.getText().toString().length() > 1)
                    AppUtils.shareLink(getActivity(), uniqueIdEdit.getText().toString());

                break;
            case R.id.shareFb:
            case R.id.shareTwitter:
            case R.id.shareWA:
                // These three views pass their tag as the share target, so each needs a tag set in
                // the layout or toString throws.
                AppUtils.shareToPackage(getActivity(), null, "http://www.app.example/" + uniqueIdEdit.getText().toString(),view.getTag().toString());
                break;
        }


    }

    /**
     * Looks up photoPath as a content URI and returns its DATA column from the first row. It
     * returns "" when the query gives no cursor, and the cursor is always closed.
     */
    public String getRealPathFromUri() {
        Uri contentUri = Uri.parse(photoPath);
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = activity.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = 0;
            if (cursor != null) {
                column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            }
            if (cursor != null) {
                cursor.moveToFirst();
                return cursor.getString(column_index);
            }
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Posts with source 1 and without a progress dialog; the reply comes back through
     * onUserUpdated.
     */
    public void fetchBusinessProfile() {
        String[] edittextArry = new String[]{PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""),
                PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""), userId};
        if (NetworkUtils.isNetworkAvailable(activity)) {
            emptyText.setText("Loading...");
            isLoading = true;
            new ApiRequestHelper().postRequest(activity, "https://app.example/app/api/getBusProfileDetails?",
                    businessProfileParamKeys, edittextArry, this, 1);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            isLoading = false;
            emptyText.setText(getResources().getString(R.string.no_network));
        }
    }

    /**
     * Listens for the app's own network-change action and compares its NetworkState extra with the
     * last state kept by the app-wide NetworkChangeReceiver. When they differ and no fetch is in
     * progress, the profile is fetched again.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (action.equalsIgnoreCase(activity
                    .getResources().getString(
                            R.string.reciver_networkchange))) {
                int networkStateValue = intent.getExtras()
                        .getInt("NetworkState");

                if (com.beltavia.localwire.networkchangereceiver.NetworkChangeReceiver.lastNetworkState != networkStateValue) {

                    if (!isLoading)
                        fetchProfile(businessUserType);
                }
            }

        }
    }

}
