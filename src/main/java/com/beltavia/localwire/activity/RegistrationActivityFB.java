/*
 * Runs a two-step sign-up form for a user whose details arrive as a StringTriple extra. Step one
 * picks an account type in promoteBusinessGroup, step two asks for a name, and then a newUser
 * request is posted. Next and Previous go through onClick, which may change step before calling
 * advanceStep or goBackStep; step is the state they share. Typing in the user id field starts a
 * delayed background thread that hands off to uniqueIdHandler, whose availability reply decides
 * whether Next is enabled. The newUser reply returns to onUserSelected, which stores the session
 * in PrefUtils and opens DashBoardActivity.
 */
package com.beltavia.localwire.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.beltavia.localwire.R;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.listeners.UserEventListener;
import com.beltavia.localwire.model.StringTriple;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.services.ApiRequestHelper;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.NetworkUtils;
import com.beltavia.localwire.utils.SampleProgress;
import com.beltavia.localwire.widget.crouton.CacheCleaner;
import com.beltavia.localwire.widget.crouton.CroutonStyle;

import org.apmem.tools.layouts.FlowLayout;
import org.json.JSONObject;

/**
 * The activity itself listens to both buttons, to the newUser reply and to text changes in
 * userIdField. fullNameField and promoteBusinessGroup get their own anonymous listeners in
 * initViews.
 */
public class RegistrationActivityFB extends FragmentActivity implements View.OnClickListener, UserEventListener, TextWatcher {
    /**
     * Static, so every instance of this activity shares the two-second double-press window in
     * onBackPressed. It starts at 0, so the first press only shows the toast.
     */
    private static long lastBackPressTime;
    SampleProgress uniqueIdProgress;
    /**
     * Read from the fbDetails intent extra in onCreate. createUser sends its third value as
     * full_name, cut to 50 chars, its second value as gender and its first value as social_id.
     */
    StringTriple fbDetails;
    @Bind(R.id.radioGrp)
    RadioGroup radioGrp;
    @Bind(R.id.radioM)
    RadioButton radioM;
    @Bind(R.id.radioF)
    RadioButton radioF;
    private Button previousButton;
    private Button nextButton;
    private View stepOneLayout;
    private View stepTwoLayout;
    private MyTextview topBarText;
    private FlowLayout suggestionsLayout;
    private RadioGroup promoteBusinessGroup;
    private EditText userIdField;
    private EditText fullNameField;
    private View stepFourLayout;
    /**
     * Holds 1 while step one is shown, and 2 once the name form is shown or the request has been
     * sent. onClick and advanceStep raise it; onClick and goBackStep lower it.
     */
    int step = 1;
    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there and
     * may touch views; the background thread in onTextChanged only sends it an empty message. Each
     * message posts a uniqueIdCheck request with the stored user id (default "-1"), the session
     * token and the trimmed user id text.
     */
    Handler uniqueIdHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ApiRequestHelper apiRequestHelper = new ApiRequestHelper();
            apiRequestHelper.postWithProgress(RegistrationActivityFB.this, "https://api.example/app/api/uniqueIdCheck?", new String[]{
                    "user_id",
                    "session_id",
                    "uid"
            }, new String[]{
                    PrefUtils.getString(RegistrationActivityFB.this.getResources().getString(R.string.PREF_USER_ID), "-1"),
                    PrefUtils.getString(RegistrationActivityFB.this.getResources().getString(R.string.PREF_SESSION_TOKEN), ""),
                    RegistrationActivityFB.this.userIdField.getText().toString().trim()
            }, false, false, new UserEventListener() {
                @Override
                public void onUserSelected(String response) {
                    // A blank reply is ignored. A reply that fails to parse, or has no
                    // availability key, is printed and leaves the progress view and Next as they
                    // were.
                    if (response.trim().length() > 0) {
                        try {
                            JSONObject jobj = new JSONObject(response);
                            int availability= jobj.getInt("availability");
                            // availability 0 means the id is free. Even then, a leading or
                            // trailing period keeps Next disabled: "anna." gets the warning, while
                            // "anna.b" enables Next.
                            if(availability==0) {
                                if(RegistrationActivityFB.this.userIdField.getText().toString().trim().startsWith(".") || RegistrationActivityFB.this.userIdField.getText().toString().trim().endsWith(".")) {
                                    YoYo.AnimationComposer animator_1 = YoYo.with(Techniques.Shake);
                                    animator_1.duration(250);
                                    animator_1.playOn(RegistrationActivityFB.this.userIdField);
                                    RegistrationActivityFB.this.nextButton.setEnabled(false);
                                    RegistrationActivityFB.this.uniqueIdProgress.setVisibility(View.GONE);
                                    AppUtils.showWarningMessage(RegistrationActivityFB.this, "username should not start or end with period(.) ");
                                }else {
                                    RegistrationActivityFB.this.nextButton.setEnabled(true);
                                    RegistrationActivityFB.this.uniqueIdProgress.setVisibility(View.GONE);
                                }
                            }else{
                                // Any non-zero availability shakes the field and disables Next.
                                // The message shown depends on whether the period rule is also
                                // broken.
                                YoYo.AnimationComposer animator_1 = YoYo.with(Techniques.Shake);
                                animator_1.duration(250);
                                animator_1.playOn(RegistrationActivityFB.this.userIdField);
                                RegistrationActivityFB.this.nextButton.setEnabled(false);
                                RegistrationActivityFB.this.uniqueIdProgress.setVisibility(View.GONE);
                                if(RegistrationActivityFB.this.userIdField.getText().toString().trim().startsWith(".") || RegistrationActivityFB.this.userIdField.getText().toString().trim().endsWith(".")) {
                                    AppUtils.showWarningMessage(RegistrationActivityFB.this, "username should not start or end with period(.) ");

                                }else {
                                    AppUtils.showErrorMessage(RegistrationActivityFB.this, "This username is not available, please try again.");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onUserUpdated(String message, int status) {

                }
            }, "Checking..");
        }
    };

    /**
     * Posts the newUser request with keys and values matched by position, so vals must keep 13
     * entries in key order. For example, vals[2] is full_name, vals[4] is gender, vals[5] is
     * is_business, vals[7] is the FCM token under the PARAM_OSID key and vals[12] is social_id.
     * When offline, only the network alert is shown. The reply reaches onUserSelected because this
     * activity is passed as the listener.
     */
    private void createUser(String uniqueId) {

        if (NetworkUtils.isConnected(this)) {
            // This is the position of the checked radio button among the group's children, for
            // example 1 for the second button. It is sent as is_business.
            int userId = promoteBusinessGroup.indexOfChild((findViewById(promoteBusinessGroup.getCheckedRadioButtonId())));
            // The cut is written back into fbDetails, so later reads see the shorter value; a
            // 60-char value keeps its first 50 chars.
            if(fbDetails.getThirdValue().length()>50){
                fbDetails.setThirdValue(fbDetails.getThirdValue().substring(0,50));
            }
            String[] vals = new String[]{"",
                    "", fbDetails.getThirdValue(), "",
                    fbDetails.getSecondValue(),
                    "" + userId, "",
                    AppUtils.getFcmToken(this), "1", "", fullNameField.getText().toString().trim(), uniqueId, fbDetails.getFirstValue()};
            ApiRequestHelper apiRequestHelper = new ApiRequestHelper();
            apiRequestHelper.postWithProgress(this, "https://api.example/app/api/newUser?", new String[]{
                    "uname", "password", "full_name", "dob", "gender", "is_business", "otp_number",
                    getResources().getString(R.string.PARAM_OSID), getResources().getString(R.string.PARAM_OSTYPE), getResources().getString(R.string.PARAM_COUNTRY_CODE),
                     "display_name", "uid", "social_id"
            }, vals, true, false, this, getResources().getString(R.string.creating_user));

        } else {
            AppUtils.showCrotonMessage(this, getResources().getString(R.string.network_alert), CroutonStyle.ALERT, true);
        }
    }

    /**
     * Finds the form views and hides the fields this flow does not use. It also wires the
     * listeners that drive Next: checking a radio button enables it, the name watcher enables it
     * only while the name is non-empty, and the user id watcher disables it until the availability
     * check passes. It must run after setContentView.
     */
    @SuppressLint("SetTextI18n")
    private void initViews() {

        nextButton = (Button) findViewById(R.id.next);
        nextButton.setOnClickListener(this);
        previousButton = (Button) findViewById(R.id.previous);
        previousButton.setOnClickListener(this);

        previousButton.setEnabled(true);
        // Next stays disabled until a button in promoteBusinessGroup is checked, because that
        // listener is what enables it.
        nextButton.setEnabled(false);

        stepOneLayout = findViewById(R.id.regstep1);
        stepTwoLayout = findViewById(R.id.regstep2);
        View stepThreeLayout = findViewById(R.id.regstep3);
        stepFourLayout = findViewById(R.id.regstep4);
        stepThreeLayout.setVisibility(View.GONE);

        suggestionsLayout = (FlowLayout) findViewById(R.id.suggestions);

        topBarText = (MyTextview) findViewById(R.id.topbartext);
        topBarText.setText("Registration - Step 1");
        findViewById(R.id.mobile_countrycode).setVisibility(View.GONE);
        findViewById(R.id.mobile_number).setVisibility(View.GONE);
        findViewById(R.id.password).setVisibility(View.GONE);
        userIdField = (EditText) findViewById(R.id.userid);

        uniqueIdProgress = (SampleProgress) findViewById(R.id.unique_id_progress);
        uniqueIdProgress.setVisibility(View.GONE);
        findViewById(R.id.accept_toc).setVisibility(View.GONE);
        findViewById(R.id.terms_text).setVisibility(View.GONE);
        findViewById(R.id.gender).setVisibility(View.GONE);
        fullNameField = (EditText) findViewById(R.id.fullname);
        findViewById(R.id.dateofbirth).setVisibility(View.GONE);
        fullNameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (hasFullName()) {
                    nextButton.setEnabled(true);

                } else {
                    nextButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        promoteBusinessGroup = (RadioGroup) findViewById(R.id.promote_business_group);

        promoteBusinessGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {


                nextButton.setEnabled(true);

                previousButton.setEnabled(true);


            }
        });
        // Registers the activity's own onTextChanged, which runs the delayed availability check.
        userIdField.addTextChangedListener(this);
    }


    /**
     * Accepts only letters, in any script as Character.isLetter judges them, and spaces. Null
     * gives false and an empty string gives true; "Ann Lee" passes and "Ann-Lee" fails.
     */
    public static boolean isNameValid(String name) {
        if (name == null) {
            return false;
        }
        int length = name.length();
        for (int i = 0; i < length; i++) {
            if (name.charAt(i) != ' ' && !Character.isLetter(name.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Hides the soft keyboard and then acts on step: from 1 it shows the name form, and from 2 it
     * sends the newUser request. The flag 1 is InputMethodManager.HIDE_IMPLICIT_ONLY.
     */
    private void advanceStep() {
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 1);
        }
        if (step == 1) {
            findViewById(R.id.dateofbirth_layout).setVisibility(View.GONE);
            YoYo.AnimationComposer animator = YoYo.with(Techniques.FadeIn);
            animator.duration(500);
            animator.playOn(stepTwoLayout);
            // The name hint follows the chosen account type: rb_yes asks for a business name,
            // rb_other for a display name, and any other choice for a full name.
            if (promoteBusinessGroup.getCheckedRadioButtonId() == R.id.rb_yes) {
                fullNameField.setHint("Business Name");
            } else if (promoteBusinessGroup.getCheckedRadioButtonId() == R.id.rb_other) {
                fullNameField.setHint("Display Name ");
            } else fullNameField.setHint("Full Name");

            stepTwoLayout.setVisibility(View.VISIBLE);
            stepOneLayout.setVisibility(View.GONE);
            radioGrp.setVisibility(View.GONE);
            previousButton.setEnabled(true);
            // Next is disabled here, but the setText call below fires the name watcher, so a
            // non-empty name that is already in the field enables it again.
            nextButton.setEnabled(false);
            topBarText.setText("Registration - Step 2");
            String ufName = fullNameField.getText().toString().trim();
            fullNameField.setText(ufName);
            step++;
            // The button now reads Submit, and the next press of Next reaches the step 2 branch,
            // which sends the request.
            nextButton.setText("Submit");
            fullNameField.requestFocus();
        } else if (step == 2) {
            // a user id is derived from the name here, but the entered user id is the one sent
            String userId = fullNameField.getText().toString().trim().replaceAll("\\s", "");

            if (userId.length() >= 5) {
                userId = userId.substring(0, 5);

                if (isAlphabetic(userId)) {
                    userId = userId + (AppUtils.randomInRange(10000, 99999) + "");
                } else {
                    userId = AppUtils.randomInRange(100000000, 999999999) + "";
                }

            } else {
                userId = AppUtils.randomInRange(100000000, 999999999) + "";
            }

            // createUser sends the untrimmed text of userIdField as uid. step is not raised here,
            // so the form stays on step 2 while the request runs.
            createUser(userIdField.getText().toString());

        }
    }

    /**
     * From step 1 it closes the activity. From step 2 it shows step one again with both buttons
     * enabled and lowers step to 1.
     */
    private void goBackStep() {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 1);
        }
        if (step == 1) {
            finish();
        } else if (step == 2) {
            stepOneLayout.setVisibility(View.VISIBLE);
            stepTwoLayout.setVisibility(View.GONE);
            YoYo.AnimationComposer animator = YoYo.with(Techniques.FadeIn);
            animator.duration(500);
            animator.playOn(stepTwoLayout);
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
            topBarText.setText("Registration - Step 1");
            step--;
        } else if (step == 3) {
            String userId = fullNameField.getText().toString().trim().replaceAll("\\s", "");
            if (userId.length() >= 5) {
                userId = userId.substring(0, 5);
            }
            if (isNameValid(fullNameField.getText().toString())) {
                createUser(userId + AppUtils.randomInRange(10000, 99999) + "");
            } else {
                userId = AppUtils.randomInRange(100000000, 999999999) + "";
                createUser(userId);
            }
        }
    }


    /**
     * Handles the newUser reply. It stores the returned session token and user id, stores the
     * typed name as both profile name and business name, stores the account type index and stores
     * the returned unique id under two keys, then opens DashBoardActivity.
     */
    @Override
    public void onUserSelected(String data) {
        // On a reply that fails to parse or lacks a key, the error is printed, a message is shown
        // and the activity stays open. Preferences written before the failing key remain stored.
        PrefUtils.init(this);
        try {
            JSONObject jsonObject = new JSONObject(data);
            PrefUtils.putString(getResources().getString(R.string.PREF_SESSION_TOKEN), jsonObject.getString(getResources().getString(R.string.PARAM_SESSIONTOKEN)));
            PrefUtils.putString(getResources().getString(R.string.PREF_USER_ID), jsonObject.getString(getResources().getString(R.string.PARAM_USER_ID)));
            PrefUtils.putString(getResources().getString(R.string.PREF_USER_PASSWORD), "");
            PrefUtils.putString(getResources().getString(R.string.PREF_PROFILE_USER_NAME), (fullNameField.getText().toString()));
            // Computed from the radio group the same way as in createUser, so it matches the
            // is_business value that was just sent.
            int userType = promoteBusinessGroup.indexOfChild((findViewById(promoteBusinessGroup.getCheckedRadioButtonId())));
            PrefUtils.putInt(getResources().getString(R.string.PREF_USER_TYPE), userType);
            PrefUtils.putString(getResources().getString(R.string.PREF_PROFILE_UNIQUE_NAME), (jsonObject.getString(getResources().getString(R.string.PARAM_UNIQUE_ID_LOGIN))));
            PrefUtils.putString(getResources().getString(R.string.PREF_USER_NAME), "");
            PrefUtils.putString(getResources().getString(R.string.PREF_BUSINESS_USER_NAME), (fullNameField.getText().toString()));
            PrefUtils.putString(getResources().getString(R.string.PREF_UNIQUE_ID), (jsonObject.getString(getString(R.string.PARAM_UNIQUE_ID_LOGIN))));
            // The notification flag arrives as an int and is stored as its string form, so 1
            // becomes "1".
            PrefUtils.putString(getResources().getString(R.string.PREF_NOTIFICATION_ON_OFF), jsonObject.getInt(getResources().getString(R.string.PARAM_NOTIFICATION_ON_OFF)) + "");
            PrefUtils.putString(getResources().getString(R.string.PREF_PROFILE_ON_OFF), "1");
            finish();
            if (userType == 0) {
                finish();
                startActivity(new Intent(this, DashBoardActivity.class));
            } else {
                finish();
                startActivity(new Intent(this, DashBoardActivity.class));
            }


        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showErrorMessage(this, "Registration failed, please try again.");
        }
    }

    /**
     * Unlike isNameValid, this accepts only the ASCII letters a-z and A-Z, with no spaces or other
     * scripts. An empty string gives true.
     */
    boolean isAlphabetic(String s) {
        char[] chars = s.toCharArray();
        for (char c : chars) {
            if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z') {
                continue;
            } else {
                return false;
            }
        }
        return true;
    }


    /**
     * Checks the untrimmed length, so a single space counts as a name and enables Next.
     */
    public boolean hasFullName() {
        String name = fullNameField.getText().toString();
        if (name.length() > 0) {
            return true;
        }

        return false;
    }

    /**
     * Exits only on a second press within 2000 ms of the previous press, because lastBackPressTime
     * is updated on every press. Presses at 0 s and 1.5 s exit; presses at 0 s and 3 s only show
     * the toast twice.
     */
    @Override
    public void onBackPressed() {
        overridePendingTransition(R.anim.open_main, R.anim.close_next);
        if (lastBackPressTime + 2 * 1000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Toast.makeText(getBaseContext(), "Press once again to exit!", 100).show();
        }

        lastBackPressTime = System.currentTimeMillis();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.previous) {
            // With rb_no checked the name form was never shown, so step is lowered first and
            // goBackStep then takes its step 1 branch and closes the activity.
            if (step == 2) {
                if (promoteBusinessGroup.getCheckedRadioButtonId() == R.id.rb_no) {
                    step--;
                }
            }
            goBackStep();
        } else if (id == R.id.next) {
            if (step == 1) {
                // With rb_no checked, the stored third value becomes the name, cut to 50 chars.
                // step is raised here, so advanceStep below skips the name form and sends the
                // newUser request at once.
                if (promoteBusinessGroup.getCheckedRadioButtonId() == R.id.rb_no) {
                    String name = fbDetails.getThirdValue();
                    if(name.length()>50){
                        name = name.substring(0,50);

                    }
                    fbDetails.setThirdValue(name);
                    fullNameField.setText(name);
                    step++;

                }

            }
            advanceStep();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView. ButterKnife.bind must come after
        // it so that radioGrp and its buttons can be found.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        overridePendingTransition(R.anim.open_next, R.anim.close_main);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_form);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // fbDetails must be set before the user presses Next, because onClick and createUser read
        // its values.
        fbDetails = (StringTriple) intent.getSerializableExtra("fbDetails");
        initViews();
        // radioGrp is hidden from the start, and advanceStep hides it again.
        radioGrp.setVisibility(View.GONE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        CacheCleaner.clearAll();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onUserUpdated(String message, int status) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Trimmed text of 2 chars or fewer only hides the progress view and leaves Next as it was.
     * Longer text shows the progress view, disables Next and starts one waiting thread per change.
     * When offline, a crouton is shown instead and nothing is checked.
     */
    @Override
    public void onTextChanged(final CharSequence s, int start, int before, int count) {

        if (s == null || s.toString().trim().length() <= 2) {
            uniqueIdProgress.setVisibility(View.GONE);
        } else {

            if (NetworkUtils.isConnected(RegistrationActivityFB.this)) {
                uniqueIdProgress.setVisibility(View.VISIBLE);
                nextButton.setEnabled(false);
                // check availability only once the text has stayed unchanged for a while
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(3000);
                            // The thread compares the trimmed field against the trimmed snapshot,
                            // so leading or trailing spaces are ignored.
                            if (userIdField.getText().toString().trim().equals(s.toString().trim())) {
                                // A message is sent only if the field is still non-empty after the
                                // wait.
                                if (userIdField.getText().toString().trim().length() > 0) {
                                    uniqueIdHandler.sendMessage(new Message());
                                }
                            }

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } else {
                AppUtils.showCrotonMessage(RegistrationActivityFB.this, "No network found", CroutonStyle.ALERT, true);
            }
        }
    }


    @Override
    public void afterTextChanged(Editable s) {

    }
}
