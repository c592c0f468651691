/*
 * Lets a signed-in user write a help request, verify a phone number with a one-time code, and
 * publish the request with a location. Typing enables the submit button, and submit checks the
 * number and location and then asks the server for a code. When the server accepts, the code field
 * appears and the SMS Retriever starts, and SmsReceiver fills in the code and verifies it. A
 * successful check posts straight away and closes the screen with RESULT_OK. Whether a location
 * was picked is held only in rlAddLocation's selected state, and the coordinates themselves are
 * read from preferences.
 */
package com.beltavia.localwire.android.ui.needhelp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.beltavia.localwire.R;
import com.beltavia.localwire.activity.MapMarker;
import com.beltavia.localwire.custom.MyButton;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.database.PeopleDbHelper;
import com.beltavia.localwire.network.ServerRequests;
import com.beltavia.localwire.ppltagging.MentionTokenizer;
import com.beltavia.localwire.ppltagging.MyAutoCompleteTextView;
import com.beltavia.localwire.ppltagging.PeopleSuggestionAdapter;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.profile.OtpResponse;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.Logger;
import com.beltavia.localwire.utils.NetworkUtils;
import com.beltavia.localwire.widget.crouton.CroutonStyle;

import java.util.HashMap;

public class AskHelpActivity extends AppCompatActivity {
  @Bind(R.id.topbar)
  RelativeLayout topbar;
  @Bind(R.id.backlayout2)
  RelativeLayout backlayout2;
  @Bind(R.id.backlayout)
  View backlayout;
  @Bind(R.id.post_submit)
  MyButton postSubmit;
  @Bind(R.id.space_top)
  View spaceTop;
  @Bind(R.id.compose_header_layout)
  LinearLayout composeHeaderLayout;
  @Bind(R.id.postcontent)
  MyAutoCompleteTextView postcontent;
  @Bind(R.id.infotext)
  MyTextview infotext;
  @Bind(R.id.et_num)
  EditText etNum;
  @Bind(R.id.et_otp)
  EditText etOtp;
  @Bind(R.id.btn_verify_otp)
  Button btnVerifyOtp;
  @Bind(R.id.notification_show_mobile)
  SwitchCompat notificationShowMobile;
  @Bind(R.id.rl_add_location)
  RelativeLayout rlAddLocation;
  @Bind(R.id.tv_remove_location)
  TextView tvRemoveLocation;
  @Bind(R.id.space)
  View space;
  @Bind(R.id.croton_space)
  LinearLayout crotonSpace;
  /**
   * Created in onCreate, but only registered once the server accepts an OTP request.
   */
  SmsReceiver smsReceiver;
  external.common.android.permissions.PermissionHelper permissionHelper;
  /**
   * otpSent is set when the server accepts a code request, and otpVerified when it confirms the
   * code. smsReceiverRegistered guards unregisterReceiver, because unregistering a receiver that
   * is not registered throws IllegalArgumentException.
   */
  private boolean otpSent, otpVerified, smsReceiverRegistered;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must run before setContentView; Android throws if a window feature is requested after
    // content is set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_ask_help);
    // The bound fields are null until this call, so the setup steps below depend on it.
    ButterKnife.bind(this);
    permissionHelper = new external.common.android.permissions.PermissionHelper(this);
    setupPostContent();
    smsReceiver = new SmsReceiver();
    notificationShowMobile.setChecked(true);
    String strSession = PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), "");
    // A blank stored user id shows the login dialog. Otherwise a user of type 1 without an
    // identity gets an alert. In either case the screen is still built.
    if (strSession.trim().length() == 0) {
      AskHelpDialogs.getInstance().showLoginRequired(this);
    } else if (PrefUtils.getInt(getResources().getString(R.string.PREF_USER_TYPE), -1) == 1 && !AppUtils.hasUserIdentity(this)) {
      AskHelpDialogs.getInstance().showAlert(this);
    }
    // Returning false lets the click still reach viewsClick. The ripple background is shown while
    // pressed and removed on release.
    postSubmit.setOnTouchListener((v1, event) -> {
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        postSubmit.setBackground(ContextCompat.getDrawable(this, R.drawable.ripple_background));
      } else if (event.getAction() == MotionEvent.ACTION_UP) {
        postSubmit.setBackground(null);
      }
      return false;
    });
  }

  private void submitHelpPost() {
    HashMap<String, Object> params = new HashMap<>();
    params.put("user_id", PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""));
    params.put("session_id", PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""));
    params.put("post_content", postcontent.getText().toString());
    params.put("contact", etNum.getText().toString());
    // The switch starts checked, so the contact is shown (1) unless the user turns it off.
    if (notificationShowMobile.isChecked()) {
      params.put("show_contact", 1);
    } else {
      params.put("show_contact", 0);
    }
    String userLatLng = PrefUtils.getString(getResources().getString(R.string.PREF_LAT_LNG), "0,0");
    String latlng = PrefUtils.getString(getResources().getString(R.string.PREF_NEW_POST_LAT_LNG), "0,0");
    // The stored post location is used only when it is set and a location is selected. Example:
    // the post location is "12.9,77.6" and selected, so post_lat is 12.9 while lat comes from the
    // user's own location. If it is not selected, both pairs come from the user's location.
    if (latlng.equalsIgnoreCase("0,0") || !rlAddLocation.isSelected()) {
      latlng = userLatLng;
    }
    // Both values are "lat,lon" strings. A value without a comma throws
    // ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
    Double postlat = Double.parseDouble(latlng.split(",")[0]);
    Double postlon = Double.parseDouble(latlng.split(",")[1]);
    LatLng pointTemp = new LatLng(postlat, postlon);

    // With both preferences still at their "0,0" default, no coordinate keys are sent at all. The
    // values go out as strings, not doubles.
    if (!pointTemp.equals(new LatLng(0, 0))) {
      params.put("lat", userLatLng.split(",")[0]);
      params.put("lon", userLatLng.split(",")[1]);
      params.put("post_lat", latlng.split(",")[0]);
      params.put("post_lon", latlng.split(",")[1]);
    }
    // A messageId of 1 means accepted and closes the screen. Any other id shows the server's text.
    // A null body or a failed request shows the generic error.
    ServerRequests.getInstance().createPost(AskHelpActivity.this, params, (result, isSuccess) -> {
      if (isSuccess) {
        Logger.log("insertHelpAroundPost", result + "");

        OtpResponse userResponse = (OtpResponse) result;
        if (userResponse != null) {
          if (userResponse.getMessageId() == 1) {
            AppUtils.showSuccessMessage(AskHelpActivity.this, userResponse.getMessageString());
            setResult(RESULT_OK, new Intent());
            finish();
          } else {
            AppUtils.showMessage(AskHelpActivity.this, userResponse.getMessageString());
          }
        } else {
          AppUtils.showCrouton(AskHelpActivity.this, getResources().getString(R.string.somethingwentwrong), CroutonStyle.ALERT, true);
        }
      } else {
        AppUtils.showCrouton(AskHelpActivity.this, getResources().getString(R.string.somethingwentwrong), CroutonStyle.ALERT, true);
      }
    });
  }

  private void requestOtp() {
    HashMap<String, Object> params = new HashMap<>();
    params.put("phone_number", etNum.getText().toString());
    // The country code is fixed, so etNum is expected to hold the number without it.
    params.put("country_code", "91");
    Logger.log("verification", "" + params);
    ServerRequests.getInstance().generateOtp(AskHelpActivity.this, params, (result, isSuccess) -> {
      if (isSuccess) {
        OtpResponse userResponse = (OtpResponse) result;
        if (userResponse != null) {
          if (userResponse.getMessageId() == 1) {
            AppUtils.showMessage(AskHelpActivity.this, userResponse.getMessageString());
            etOtp.setVisibility(View.VISIBLE);
            btnVerifyOtp.setVisibility(View.VISIBLE);
            otpSent = true;
            // The retriever is started before the receiver is registered; its result arrives later
            // as an SMS_RETRIEVED_ACTION broadcast.
            startSmsRetriever();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
            registerReceiver(smsReceiver, intentFilter);
            smsReceiverRegistered = true;
          } else {
            AppUtils.showCrouton(AskHelpActivity.this, userResponse.getMessageString(), CroutonStyle.ALERT, true);
          }
        } else {
          AppUtils.showCrouton(AskHelpActivity.this, getResources().getString(R.string.somethingwentwrong), CroutonStyle.ALERT, true);
        }
      } else {
        AppUtils.showCrouton(AskHelpActivity.this, getResources().getString(R.string.somethingwentwrong), CroutonStyle.ALERT, true);
      }
    });
  }

  private void setupPostContent() {
    // Submit stays disabled until the text watcher sees non-blank text.
    postSubmit.setEnabled(false);
    PeopleDbHelper mDbHelper = new PeopleDbHelper(this);

    // Suggestions open after a single character.
    postcontent.setTreshHold(1);
    postcontent.setTokenizer(new MentionTokenizer());
    final PeopleSuggestionAdapter adapter = new PeopleSuggestionAdapter(AskHelpActivity.this, R.layout.profile_search_list_item, mDbHelper.searchPeople(null));

    postcontent.setOnItemClickListener((adapterView, view, i, l) -> {
      // Picking a suggestion passes the whole text, not just the picked token, to the adapter.
      adapter.setQuery((postcontent.getText().toString()));
    });

    findViewById(android.R.id.content);
    postcontent.setHint("Share what you are looking for and connect with people around...");
    postcontent.addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Whitespace-only text keeps submit disabled. When the untrimmed text is exactly one
        // character long, the dropdown is closed.
        if (s.toString().trim().length() > 0) {
          if (s.toString().length() == 1) {
            postcontent.dismissDropDown();
          }
          postSubmit.setEnabled(true);
        } else {
          postSubmit.setEnabled(false);
        }
        // Example: 40 characters shows "960 Left". Nothing here limits the length, so past 1000
        // characters the number goes below zero.
        infotext.setText((1000 - s.toString().length()) + " Left");
        adapter.setQuery((postcontent.getText().toString()));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
  }

  /**
   * Both listeners only log. The message itself is delivered to SmsReceiver, which the SMS
   * Retriever API times out after five minutes.
   */
  private void startSmsRetriever() {
    Logger.log("addOnSuccessListener", "-->otpReveciceReg");
    Task<Void> task = SmsRetriever.getClient(AskHelpActivity.this).startSmsRetriever();
    task.addOnSuccessListener(new OnSuccessListener<Void>() {
      @Override
      public void onSuccess(Void aVoid) {
        Logger.log("addOnSuccessListener", "-->" + aVoid);
      }
    });
    task.addOnFailureListener(new OnFailureListener() {
      @Override
      public void onFailure(@NonNull Exception e) {
        Logger.log("addOnSuccessListener", "-->" + e.getMessage());
      }
    });
  }

  /**
   * The OTP check and the post are chained: a confirmed code calls submitHelpPost directly, with
   * no second tap.
   */
  private void verifyOtp() {
    HashMap<String, Object> params = new HashMap<>();
    params.put("phone_number", etNum.getText().toString().trim());
    params.put("country_code", "91");
    params.put("source", 1);
    params.put("otp", etOtp.getText().toString().trim());
    // The one-time password is left out of the log
    HashMap<String, Object> logParams = new HashMap<>(params);
    logParams.remove("otp");
    Logger.log("verification", "" + logParams);
    ServerRequests.getInstance().verifyOtp(AskHelpActivity.this, params, (result, isSuccess) -> {
      if (isSuccess) {
        OtpResponse userResponse = (OtpResponse) result;
        if (userResponse != null) {
          if (userResponse.getMessageId() == 1) {
            AppUtils.showCrouton(AskHelpActivity.this, userResponse.getMessageString(), CroutonStyle.CONFIRM, true);
            otpVerified = true;
            submitHelpPost();
          } else {
            AppUtils.showCrouton(AskHelpActivity.this, userResponse.getMessageString(), CroutonStyle.ALERT, true);
          }
        } else {
          AppUtils.showCrouton(AskHelpActivity.this, getResources().getString(R.string.somethingwentwrong), CroutonStyle.ALERT, true);
        }
      } else {
        AppUtils.showCrouton(AskHelpActivity.this, getResources().getString(R.string.somethingwentwrong), CroutonStyle.ALERT, true);
      }
    });
  }

  @OnClick({R.id.backlayout, R.id.post_submit, R.id.btn_verify_otp, R.id.rl_add_location, R.id.tv_remove_location})
  public void viewsClick(View view) {
    // Each case matches one of the five ids bound with a click listener.
    switch (view.getId()) {
      case R.id.backlayout:
        AskHelpDialogs.getInstance().showDiscardConfirm((this));
        break;
      case R.id.post_submit:
        // The first press requests a code. Once a code has been sent but not verified,
        // validateInput blocks further presses with "Please verify otp".
        if (validateInput(true)) {
          etNum.getText().toString();
          requestOtp();
        }
        break;
      case R.id.btn_verify_otp:
        // Verifying also requires the phone number and a selected location, plus a non-empty code.
        if (validateInput(false)) {
          verifyOtp();
        }
        break;
      case R.id.rl_add_location:
        // Tapping toggles the location. Unselected opens the map picker under request code 1010,
        // and only with a network connection. Selected resets the stored post location to "0,0"
        // and deselects, but leaves tvRemoveLocation's visibility as it is.
        if (!rlAddLocation.isSelected()) {
          if (NetworkUtils.isNetworkAvailable(this)) {
            startActivityForResult(new Intent(AskHelpActivity.this, MapMarker.class), 1010);
          } else {
            AppUtils.showCrouton(this, getResources().getString(R.string.crouton_no_network), CroutonStyle.ALERT, true);
          }
        } else {
          PrefUtils.putString(getResources().getString(R.string.PREF_NEW_POST_LAT_LNG), "0,0");
          rlAddLocation.setSelected(false);
        }
        break;
      case R.id.tv_remove_location:
        // The stored post location is kept, but submitHelpPost ignores it once the view is
        // deselected.
        rlAddLocation.setSelected(false);
        tvRemoveLocation.setVisibility(View.GONE);
        break;
    }
  }

  /**
   * The checks run in order: phone, then location, then one branch chosen by the argument.
   * Example: with true and no code sent yet, the result is true. With false, the code field must
   * be non-empty.
   */
  boolean validateInput(boolean isForPostSubmission) {
    if (TextUtils.isEmpty(etNum.getText().toString().trim())) {
      AppUtils.showErrorMessage(this, getString(R.string.please_enter_mobile_number));
      return false;
    } else if (!rlAddLocation.isSelected()) {
      AppUtils.showMessage(this, "Please select Location");
      return false;
    } else if (isForPostSubmission) {
      if (otpSent && !otpVerified) {
        AppUtils.showMessage(this, "Please verify otp");
        return false;
      }
    } else if (TextUtils.isEmpty(etOtp.getText().toString().trim())) {
      AppUtils.showMessage(this, getString(R.string.please_enter_otp));
      return false;
    }
    return true;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only request 1010 is handled here. OK marks the location selected, cancel clears it, and any
    // other result code leaves both views unchanged.
    if (requestCode == 1010 && resultCode == RESULT_OK) {
      rlAddLocation.setSelected(true);
      tvRemoveLocation.setVisibility(View.VISIBLE);
    } else if (requestCode == 1010 && resultCode == RESULT_CANCELED) {
      rlAddLocation.setSelected(false);
      tvRemoveLocation.setVisibility(View.GONE);
    }
    // Every result, whatever its request code, is also handed to permissionHelper.
    permissionHelper.onActivityResult(requestCode, resultCode, data);
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  protected void onDestroy() {
    permissionHelper.onDestroy();
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // The flag is reset after unregistering so that a later pause does not unregister the receiver
    // twice.
    if (smsReceiverRegistered) {
      unregisterReceiver(smsReceiver);
    }
    smsReceiverRegistered = false;
  }

  @Override
  public void onBackPressed() {
    // Back does not finish the activity directly; it asks for discard confirmation first.
    AskHelpDialogs.getInstance().showDiscardConfirm((this));
  }

  /**
   * An inner class, so it can reach etOtp and verifyOtp on the enclosing activity.
   */
  public class SmsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      intent.getExtras();
      String action = intent.getAction();
      if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(action)) {
        Bundle extras2 = intent.getExtras();
        Status status = (Status) extras2.get(SmsRetriever.EXTRA_STATUS);
        Logger.log("MySMSBroadcastReceiver--->2", "" + status);
        switch (status.getStatusCode()) {
          case CommonStatusCodes.SUCCESS:
            // Example: "Your code is 482913 for login" becomes "482913". When no run of 6 to 8
            // digits is found, the whole message is left as it is.
            String otpString = (String) extras2.get(SmsRetriever.EXTRA_SMS_MESSAGE);
            // Pull the 6 to 8 digit code out of the SMS text
            otpString = otpString.replaceFirst(".*?(\\d{6,8}).*", "$1");
            Logger.log("MySMSBroadcastReceiver--->3", "OTP received");
            // verifyOtp reads etOtp, so the field must be filled first.
            etOtp.setText(otpString);
            verifyOtp();
            break;
          // A timeout is only logged; the user can still type the code and tap verify.
          case CommonStatusCodes.TIMEOUT:
            Logger.log("MySMSBroadcastReceiver--->4", "TIME_OUT");
            break;
        }
      }
    }
  }
}
