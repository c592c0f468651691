/*
 * Holds the two first-run buttons and routes each tap. Either button records the first launch as
 * seen. Sign-in then picks the dashboard or the sign-in screen from the stored user id and closes
 * this screen. Sign-up opens the sign-in screen in social mode and leaves this screen on the back
 * stack.
 */
package com.beltavia.localwire.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.beltavia.localwire.MainActivity;
import com.beltavia.localwire.R;
import com.beltavia.localwire.preferences.BooleanPreferences;
import com.beltavia.localwire.preferences.PrefUtils;

/**
 * First-run screen. SplashScreen sends a new user here; it marks the first launch as seen and
 * leads on to sign-in (MainActivity) or to sign-up (MainActivity's social sign-in, then
 * RegistrationActivityFB). A user who is already signed in goes on to the dashboard.
 */
public class WelcomeActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        findViewById(R.id.signin).setOnClickListener(this);
        findViewById(R.id.signup).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // From here on SplashScreen skips this screen.
        BooleanPreferences.putBoolean("IsFirstTimeLaunch", true);
        if (view.getId() == R.id.signin) {
            // A stored id that is empty or only spaces counts as signed out.
            if (PrefUtils.getString(getString(R.string.PREF_USER_ID), "").trim().length() > 0) {
                startActivity(new Intent(this, DashBoardActivity.class));
            } else {
                startActivity(new Intent(this, MainActivity.class));
            }
            // Closed so that Back from the next screen does not return here.
            finish();
        } else if (view.getId() == R.id.signup) {
            openSignUp(this);
        }
    }

    /**
     * A sign-up starts with the social sign-in on the sign-in screen; RegistrationActivityFB then
     * finishes it from the social details of an id the server doesn't know.
     */
    public static void openSignUp(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        // This true socialSignIn extra is all that sets this route apart from a plain start of
        // MainActivity. Because the method is static, other screens can start sign-up the same
        // way.
        intent.putExtra("socialSignIn", true);
        activity.startActivity(intent);
    }
}
