/*
 * Full-screen dialog that lets the user edit either a personal or a business profile, chosen by
 * the mode passed to newInstance. onViewCreated binds the views and fills the form from the given
 * UserData, and only then attaches the username watcher, so filling the form starts no check.
 * Typing a username runs validateUsername and, through usernameHandler, an availability request
 * whose JSON reply sets usernameAvailable. Tapping done runs validateForm, which reads that flag.
 * On success saveProfile sends mode-specific parameters through ProfileActions and, once the
 * request succeeds, calls the caller's callback and dismisses.
 */
package com.beltavia.localwire.fragments.profile;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.beltavia.localwire.R;
import com.beltavia.localwire.widget.crouton.CroutonStyle;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.customviews.CustomEditText;
import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.profile.UserData;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.Logger;
import okhttp3.ResponseBody;
import retrofit2.Call;

import java.util.HashMap;

import org.json.JSONObject;

public class EditProfileDialog extends DialogFragment {

    @Bind(R.id.topbar)
    RelativeLayout topbar;

    @Bind(R.id.backlayout)
    View backlayout;

    @Bind(R.id.frame_edit_done)
    FrameLayout frameEditDone;

    @Bind(R.id.profilename)
    MyTextview profilename;

    @Bind(R.id.input_full_name)
    TextInputLayout inputFullName;

    @Bind(R.id.et_fullname)
    CustomEditText etFullname;

    @Bind(R.id.input_tagline)
    TextInputLayout inputTagline;

    @Bind(R.id.et_tagline)
    CustomEditText etTagline;

    @Bind(R.id.input_username)
    TextInputLayout inputUsername;

    @Bind(R.id.et_username)
    CustomEditText etUsername;

    @Bind(R.id.unique_id_progress)
    ProgressBar uniqueIdProgress;

    @Bind(R.id.input_from)
    TextInputLayout inputFrom;

    @Bind(R.id.et_from)
    CustomEditText etFrom;

    @Bind(R.id.input_contact)
    TextInputLayout inputContact;

    @Bind(R.id.et_contact)
    CustomEditText etContact;

    @Bind(R.id.input_website)
    TextInputLayout inputWebsite;

    @Bind(R.id.et_website)
    CustomEditText etWebsite;

    @Bind(R.id.input_email)
    TextInputLayout inputEmail;

    @Bind(R.id.et_email)
    CustomEditText etEmail;

    @Bind(R.id.ll_edit_about)
    LinearLayout llEditAbout;

    @Bind(R.id.ed_about)
    CustomEditText edAbout;

    @Bind(R.id.ll_edit_intrest)
    LinearLayout llEditIntrest;

    @Bind(R.id.ed_intrest)
    CustomEditText edIntrest;


    /**
     * Set only by newInstance; populateForm dereferences it, so it must be non-null before the
     * view is created.
     */
    private UserData profile;
    /**
     * A mode equal to personalMode (0) selects the personal form and parameters; every other value
     * selects the business ones.
     */
    private int mode;
    private int personalMode = 0;
    private ProfileActions profileRepository;
    /**
     * Latest availability request, kept so that a newer check or a dismissal can cancel it.
     */
    private Call<ResponseBody> usernameCall;
    /**
     * Starts true, so a username that was never edited passes validateForm. Only a server reply
     * changes it: to false when the name is taken or has a leading or trailing period, and back to
     * true when it is available.
     */
    private boolean usernameAvailable = true;
    private ResultCallback saveCallback;

    // Starts the availability check for the username currently entered.
    @SuppressLint("HandlerLeak")
    Handler usernameHandler = new Handler() {
        // Rechecks the text when the message arrives: it must be non-null, longer than one
        // character after trimming, and not just '@'. For '@abc' this shows the spinner and passes
        // '@abc' on to checkUsername.
        @Override
        public void handleMessage(Message msg) {

            if (etUsername.getText() != null && etUsername.getText().toString().trim().length() > 1 && !etUsername.getText().toString().equalsIgnoreCase("@")) {
                uniqueIdProgress.setVisibility(View.VISIBLE);
                checkUsername(etUsername.getText().toString());
            }
        }
    };

    /**
     * Shared fields go first through fillProfileFields; then the mode picks which UserData getters
     * fill the name, contact and location fields. Personal mode hides email and website, while
     * business mode fills them. A field whose source value is null or empty keeps its layout text.
     */
    private void populateForm() {
        fillProfileFields(profile);
        if (mode == personalMode) {

            setTextIfNotEmpty(etFullname, profile.getUsername());
            setTextIfNotEmpty(etContact, profile.getContactNo());
            setTextIfNotEmpty(etFrom, profile.getFrom());

            inputEmail.setVisibility(View.GONE);
            inputWebsite.setVisibility(View.GONE);
        } else {
            setTextIfNotEmpty(etFullname, profile.getBusName());
            setTextIfNotEmpty(etContact, profile.getBusContact());
            setTextIfNotEmpty(etEmail, profile.getBusEmail());
            setTextIfNotEmpty(etFrom, profile.getBusCity());
            setTextIfNotEmpty(etWebsite, profile.getBusWebsite());
        }
    }

    /**
     * Null or empty text leaves the field untouched. Otherwise the text is set and the cursor
     * moved to its end; an exception from setSelection is caught and printed, so the remaining
     * fields are still filled.
     */
    private void setTextIfNotEmpty(CustomEditText textView, String text) {
        if (!TextUtils.isEmpty(text) && text.length() > 0) {
            textView.setText("" + text);
            try {
                textView.setSelection(text.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Must run after populateForm, because the watcher added here would otherwise fire on the
     * initial setText of the username and start an availability request for the stored name.
     */
    private void setupListeners() {

        etUsername.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field puts back a lone '@', which fires this watcher again with
                // length 1. validateUsername then strips the '@', finds nothing and sets the
                // error, so no message is sent and the re-entry ends there.
                if (s.toString().length() >= 1) {
                    // Only a username that passes the local checks reaches the handler, and
                    // through it the server.
                    if (validateUsername()) {
                        usernameHandler.sendMessage(new Message());
                    }
                } else {
                    uniqueIdProgress.setVisibility(View.GONE);
                    etUsername.setText("@");
                    etUsername.setSelection(etUsername.getText().length());
                }
            }
        });

        // Tapping the field puts the cursor at the end, after the '@' prefix.
        etUsername.setOnClickListener(v -> etUsername.setSelection(etUsername.getText().length()));
    }

    private boolean validateUsername() {
        if (TextUtils.isEmpty(etUsername.getText().toString().trim())) {
            inputUsername.setError(getString(R.string.please_enter_your_user_name));
            scrollToView(inputUsername);
            return false;
        } else if (etUsername.getText().toString().trim().startsWith(".")
                || etUsername.getText().toString().trim().endsWith(".")
        ) {
            inputUsername.setError("username should not start or end with period(.) ");
            return false;
        } else {
            String username = etUsername.getText().toString().replaceAll("@", "");
            if (TextUtils.isEmpty(username) || username.length() <= 0) {
                inputUsername.setError(getString(R.string.please_enter_your_user_name));
                scrollToView(inputUsername);
                return false;
            } else if (username.length() < 3) {
                if (etUsername.getText().toString().trim().startsWith(".")
                        || etUsername.getText().toString().trim().endsWith(".")
                ) {
                    inputUsername.setError("username should not start or end with period(.) ");
                } else {
                    inputUsername.setError(getString(R.string.username_lenght));
                    scrollToView(inputUsername);
                }
                return false;
            } else {
                inputUsername.setErrorEnabled(false);
                return true;
            }
        }
    }

    private void cancelUsernameCheck() {
        // Only a call that isExecuted() reports on is cancelled. A null call, meaning no check has run
        // yet, is skipped.
        if (usernameCall != null && usernameCall.isExecuted())
            usernameCall.cancel();
    }

    private void checkUsername(String userText) {
        String username = userText.replaceAll("@", "");

        cancelUsernameCheck();
        usernameCall = profileRepository.fetchUserDetails(getActivity(), username, new ResultCallback() {
            @Override
            public void onResult(Object data, boolean success) {
                handleUsernameResponse((String) data);
            }
        });
    }

    /**
     * The done button stops taking clicks while the request runs and takes them again when a
     * result arrives. The log line leaves out session_id by logging a copy, while the map that is
     * sent keeps it. isPersonalProfile is passed to sendRequest along with the parameters.
     */
    private void saveProfile() {
        HashMap<String, Object> params;
        boolean isPersonalProfile;
        if (mode == personalMode) {
            params = buildPersonalParams();
            isPersonalProfile = true;
            Logger.log("TGAGAGA->", "" + withoutSession(params));
        } else {
            params = buildBusinessParams();
            Logger.log("TGAGAGA->Other", "" + withoutSession(params));
            isPersonalProfile = false;
        }

        frameEditDone.setClickable(false);

        profileRepository.sendRequest(getActivity(), params, new ResultCallback() {
            @Override
            public void onResult(Object data, boolean success) {
                frameEditDone.setClickable(true);
                // On failure the dialog stays open with the user's input, so tapping done again
                // retries.
                if (!success) {
                    AppUtils.showToastTopShort(getActivity(), "Could not update profile details, please try again.");
                    return;
                }
                AppUtils.showCrotonMessage(getActivity(), "Profile details updated successfully", CroutonStyle.SUCCESS, true);
                // saveCallback is invoked without a null check, so newInstance must be given a
                // non-null callback. This path is reached only when the request succeeded.
                saveCallback.onResult(true, true);

                dismiss();
            }
        }, isPersonalProfile);
    }

    // Copy of the request parameters without the session token, for logging.
    private HashMap<String, Object> withoutSession(HashMap<String, Object> params) {
        // Copying first keeps the removal away from the map that sendRequest receives.
        HashMap<String, Object> copy = new HashMap<>(params);
        copy.remove("session_id");
        return copy;
    }

    /**
     * The user id and session token come from preferences and default to empty strings when
     * absent. Each field's current text is sent even when empty, and unique_id has every '@'
     * removed.
     */
    private HashMap<String, Object> buildPersonalParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", PrefUtils.getString("localwire.usersid", ""));
        params.put("session_id", PrefUtils.getString("localwire.usersessionToken", ""));
        params.put("full_name", etFullname.getText().toString());
        params.put("tagline", etTagline.getText().toString());
        params.put("unique_id", etUsername.getText().toString().replaceAll("@", ""));
        params.put("user_from", etFrom.getText().toString());
        params.put("ucontact", etContact.getText().toString());
        params.put("interests", edIntrest.getText().toString());
        params.put("about", edAbout.getText().toString());
        return params;
    }

    /**
     * Uses the same user and session keys as the personal map but business field names. etFrom
     * feeds bus_city and edAbout feeds bus_about. interests is still sent, although the business
     * form hides its field.
     */
    private HashMap<String, Object> buildBusinessParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", PrefUtils.getString("localwire.usersid", ""));
        params.put("session_id", PrefUtils.getString("localwire.usersessionToken", ""));
        params.put("bus_name", etFullname.getText().toString());
        params.put("bus_tagline", etTagline.getText().toString());
        params.put("unique_id", etUsername.getText().toString().replaceAll("@", ""));
        params.put("bus_contact", etContact.getText().toString());
        params.put("bus_email", etEmail.getText().toString());
        params.put("bus_website", etWebsite.getText().toString());
        params.put("bus_city", etFrom.getText().toString());
        params.put("interests", edIntrest.getText().toString());
        params.put("bus_about", edAbout.getText().toString());
        return params;
    }

    /**
     * The arguments are stored directly on fields. populateForm reads profile and mode, and the
     * success path of saveProfile calls saveCallback.
     */
    public static EditProfileDialog newInstance(UserData userData, int mode, ResultCallback saveCallback) {

        EditProfileDialog dialog = new EditProfileDialog();
        dialog.profile = userData;
        dialog.mode = mode;
        dialog.saveCallback = saveCallback;
        return dialog;
    }

    /**
     * A blank reply is ignored. availability 0 marks the name free unless the entry has a leading
     * or trailing period. Any other value, or that period case, shakes the field for 250 ms, hides
     * the spinner, sets usernameAvailable to false and shows a toast. A reply that is not JSON or
     * lacks availability is caught and printed, leaving the flag as it was.
     */
    private void handleUsernameResponse(String data) {
        if (data.trim().length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.getInt("availability") == 0) {
                    if (etUsername.getText().toString().trim().startsWith(".")
                            || etUsername.getText().toString().trim().endsWith(".")
                    ) {

                        com.daimajia.androidanimations.library.YoYo.AnimationComposer anim = com.daimajia.androidanimations.library.YoYo.with(com.daimajia.androidanimations.library.Techniques.Shake);
                        anim.duration(250L);
                        anim.playOn(etUsername);
                        uniqueIdProgress.setVisibility(View.GONE);
                        usernameAvailable = false;
                        AppUtils.showToastTopShort(getActivity(), "username should not start or end with period(.) ");
                    } else {
                        usernameAvailable = true;
                        frameEditDone.setEnabled(true);
                        uniqueIdProgress.setVisibility(View.GONE);
                    }

                } else {
                    com.daimajia.androidanimations.library.YoYo.AnimationComposer anim = com.daimajia.androidanimations.library.YoYo.with(com.daimajia.androidanimations.library.Techniques.Shake);
                    anim.duration(250L);
                    anim.playOn(etUsername);
                    uniqueIdProgress.setVisibility(View.GONE);
                    if (etUsername.getText().toString().trim().startsWith(".")
                            || etUsername.getText().toString().trim().endsWith(".")
                    ) {
                        usernameAvailable = false;
                        AppUtils.showToastTopShort(getActivity(), "username should not start or end with period(.) ");
                    } else {
                        usernameAvailable = false;
                        AppUtils.showToastTopShort(getActivity(), "This username is not available, please try again.");
                    }

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The username is always written with an '@' prefix, which the rest of the dialog strips again
     * before validating or sending. The interests row is hidden for every non-personal mode.
     */
    private void fillProfileFields(UserData data) {
        etUsername.setText("@" + data.getUniqueId());
        setTextIfNotEmpty(etTagline, data.getTagline());

        if (mode != personalMode) {
            llEditIntrest.setVisibility(View.GONE);
        }

        setTextIfNotEmpty(edAbout, data.getAbout());
        setTextIfNotEmpty(edIntrest, data.getInterests());
    }

    /**
     * The full name must be non-blank first. A username that the last server reply marked
     * unavailable blocks saving with a toast, even if it would pass the local checks; otherwise
     * validateUsername decides.
     */
    boolean validateForm() {

        if (TextUtils.isEmpty(etFullname.getText().toString().trim())) {
            inputFullName.setError(getString(R.string.please_enter_your_full_name));
            scrollToView(inputFullName);
            return false;
        }
        else {
            inputFullName.setErrorEnabled(false);
            Logger.log("isUserNameValid", usernameAvailable + "-->");
            if (usernameAvailable) {
                return validateUsername();
            } else {
                AppUtils.showToastTopShort(getActivity(), "This user name is already taken.");
                return false;
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the dialog's title area, leaving the layout's own top bar.
        setStyle(STYLE_NO_TITLE, R.style.AppCompatAlertDialogStyle);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.dialog_edit_profile, container, false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cancels any in-flight availability request when the dialog closes.
        cancelUsernameCheck();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Both dimensions match the parent, making the dialog's window full-screen.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            if (dialog.getWindow() != null)
                dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding must come before populateForm and the listener setup, since both dereference the
        // bound fields.
        ButterKnife.bind(this, view);

        profileRepository = new ProfileActions();

        populateForm();
        setupListeners();

        frameEditDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // saveProfile runs only after validateForm passes, which includes the username
                // availability flag.
                if (validateForm()) {
                    saveProfile();
                }
            }
        });

        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void scrollToView(View view) {
        // Asking the parent to focus this child lets an enclosing scrolling container bring the
        // field into view.
        view.getParent().requestChildFocus(view, view);
    }
}
