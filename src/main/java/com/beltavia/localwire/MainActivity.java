/*
 * Signs a user in by user name and password or through the Facebook SDK, and both paths end in
 * requestLogin, which adds the token from AppUtils.getFcmToken and an OS type before posting
 * through ServerRequests. The SDK result travels from onActivityResult through the CallbackManager
 * to onSuccess, which reads the profile with a Graph request and logs in by social id. fbDetails
 * is the state the two paths share: login clears it, onSuccess fills it, and onLoginResult reads
 * it to choose between registration and an error message. A successful reply is copied into
 * PrefUtils, and the dashboard replaces the whole task.
 */
package com.beltavia.localwire;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.beltavia.localwire.activity.DashBoardActivity;
import com.beltavia.localwire.activity.RegistrationActivityFB;
import com.beltavia.localwire.model.StringTriple;
import com.beltavia.localwire.network.ServerRequests;
import com.beltavia.localwire.preferences.BooleanPreferences;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.utils.AppUtils;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Sign-in screen: a new user reaches it from WelcomeActivity, a signed-out user from SplashScreen,
 * and an expired session from ApiRequestHelper (which shows the "Session expired" message). A
 * successful login stores the session in the preferences the rest of the app reads and opens the
 * dashboard. Beside the user name sign-in it offers the social (Facebook) sign-in, which
 * WelcomeActivity's "Sign up" starts at once: its social id logs in a known user, and an unknown
 * one goes on to RegistrationActivityFB with the social details.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener, FacebookCallback<LoginResult> {

    private EditText userNameField;
    private EditText passwordField;
    private CallbackManager callbackManager;
    /** The social sign-in's details (social id, gender, name); null for a user name sign-in. */
    private StringTriple fbDetails;

    /**
     * The title feature is requested before super.onCreate and setContentView, because window
     * features can't be requested once content is set. The callback is registered on the shared
     * LoginManager before any login starts, so each SDK result reaches onSuccess, onCancel or
     * onError.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        userNameField = (EditText) findViewById(R.id.username);
        passwordField = (EditText) findViewById(R.id.password);
        Button loginButton = (Button) findViewById(R.id.login);
        loginButton.setOnClickListener(this);
        findViewById(R.id.signup).setOnClickListener(this);
        findViewById(R.id.fb_login).setOnClickListener(this);
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, this);
        // Only a fresh start honours the socialSignIn extra, so a recreated screen doesn't launch
        // the SDK login a second time.
        if (savedInstanceState == null && getIntent().getBooleanExtra("socialSignIn", false)) {
            socialSignIn();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.login) {
            login();
        } else if (view.getId() == R.id.signup || view.getId() == R.id.fb_login) {
            socialSignIn();
        }
    }

    private void socialSignIn() {
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the SDK's result never reaches the CallbackManager and none of
        // the login callbacks run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // The server logs in by social id, so the profile is fetched first and the login happens
        // in this asynchronous callback. A null object, as when the request fails, ends with the
        // network alert. optString turns a missing field into an empty string, never null.
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), (me, response) -> {
            if (me == null) {
                AppUtils.showErrorMessage(this, getString(R.string.network_alert));
                return;
            }
            fbDetails = new StringTriple();
            fbDetails.setFirstValue(me.optString("id"));
            fbDetails.setSecondValue(me.optString("gender"));
            fbDetails.setThirdValue(me.optString("name"));
            HashMap<String, Object> params = new HashMap<>();
            params.put("social_id", fbDetails.getFirstValue());
            requestLogin(params);
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,gender");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException error) {
        AppUtils.showErrorMessage(this, error.getMessage());
    }

    /**
     * The user name is trimmed but the password is sent as typed. A name of only spaces trims to
     * empty and, like an empty password, stops here before any request.
     */
    private void login() {
        String userName = userNameField.getText().toString().trim();
        String password = passwordField.getText().toString();
        if (userName.length() == 0 || password.length() == 0) {
            AppUtils.showErrorMessage(this, getString(R.string.login_fields_required));
            return;
        }
        AppUtils.hideKeyboard(this);
        // Clearing fbDetails means a refused reply shows the server's message instead of opening
        // social registration, and a successful one stores PREF_ISFROMFB as false.
        fbDetails = null;
        HashMap<String, Object> params = new HashMap<>();
        params.put("uname", userName);
        params.put("password", password);
        requestLogin(params);
    }

    private void requestLogin(HashMap<String, Object> params) {
        // The caller's map is filled in place, so both paths send the same token and OS type
        // beside their own credentials.
        params.put(getString(R.string.PARAM_OSID), AppUtils.getFcmToken(this));
        params.put(getString(R.string.PARAM_OSTYPE), "1");
        // ServerRequests keys the login call by its full URL.
        ServerRequests.getInstance().fetchByEndpointName(this, params,
                (result, success) -> onLoginResult((String) result, success), true,
                "https://newsapp.example/app/api/login?");
    }

    /**
     * Only message id 1 signs in. Any other id is a refusal: after a social login it opens
     * registration, and otherwise it shows the server's message. A missing message id, session
     * token or user id makes getInt or getString throw; the catch only prints the trace, and the
     * user stays here without a message.
     */
    private void onLoginResult(String response, boolean success) {
        if (!success || response == null || response.trim().length() == 0) {
            AppUtils.showErrorMessage(this, getString(R.string.network_alert));
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getInt(getString(R.string.PARAM_MESSAGE_ID)) != 1) {
                if (fbDetails != null) {
                    // A social id the server doesn't know: the sign-up is finished from its details.
                    PrefUtils.putBoolean(getString(R.string.PREF_ISFROMFB), true);
                    Intent intent = new Intent(this, RegistrationActivityFB.class);
                    intent.putExtra("fbDetails", fbDetails);
                    startActivity(intent);
                    return;
                }
                AppUtils.showErrorMessage(this, jsonObject.optString(getString(R.string.PARAM_MESSAGE_STRING)));
                return;
            }
            PrefUtils.putString(getString(R.string.PREF_SESSION_TOKEN), jsonObject.getString(getString(R.string.PARAM_SESSIONTOKEN)));
            PrefUtils.putString(getString(R.string.PREF_USER_ID), jsonObject.getString(getString(R.string.PARAM_USER_ID)));
            PrefUtils.putString(getString(R.string.PREF_USER_NAME), userNameField.getText().toString().trim());
            // The password is not kept; its preference is overwritten with an empty string.
            PrefUtils.putString(getString(R.string.PREF_USER_PASSWORD), "");
            PrefUtils.putString(getString(R.string.PREF_PROFILE_USER_NAME), jsonObject.optString(getString(R.string.PARAM_PROFILE_USERNAME)));
            PrefUtils.putString(getString(R.string.PREF_BUSINESS_USER_NAME), jsonObject.optString(getString(R.string.PARAM_BUS_NAME)));
            PrefUtils.putInt(getString(R.string.PREF_USER_TYPE), jsonObject.optInt(getString(R.string.PARAM_USER_TYPE)));
            PrefUtils.putString(getString(R.string.PREF_PROFILE_UNIQUE_NAME), jsonObject.optString(getString(R.string.PARAM_UNIQUE_ID_LOGIN)));
            PrefUtils.putString(getString(R.string.PREF_UNIQUE_ID), jsonObject.optString(getString(R.string.PARAM_UNIQUE_ID_LOGIN)));
            PrefUtils.putString(getString(R.string.PREF_PROFILE_PIC_URL), jsonObject.optString(getString(R.string.PARAM_PROFILEPIC)));
            // A reply without this field stores "1", and the int is kept as a string.
            PrefUtils.putString(getString(R.string.PREF_NOTIFICATION_ON_OFF), jsonObject.optInt(getString(R.string.PARAM_NOTIFICATION_ON_OFF), 1) + "");
            PrefUtils.putString(getString(R.string.PREF_PROFILE_ON_OFF), "1");
            PrefUtils.putBoolean(getString(R.string.PREF_ISFROMFB), fbDetails != null);
            // SplashScreen sends a signed-in user to the dashboard once this is set.
            BooleanPreferences.putBoolean("IsFirstTimeLaunch", true);
            Intent intent = new Intent(this, DashBoardActivity.class);
            // NEW_TASK with CLEAR_TASK drops this screen and everything beneath it, so Back from
            // the dashboard can't return to sign-in.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
