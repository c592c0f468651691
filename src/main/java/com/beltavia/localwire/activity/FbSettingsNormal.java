/*
 * Builds a settings screen as a UITableView of toggle rows, a distance-unit row and a
 * deactivate-account row, and keeps each setting in PrefUtils. The notification, contact and
 * profile toggles set the shared requestType field and then post through ApiRequestHelper with
 * this activity as the listener. onUserSelected later reads requestType to decide which preference
 * to write. The trending and auto-play toggles and the unit choice are written to preferences
 * directly, with no request. Deactivation runs from a row click through a confirmation dialog, a
 * post and a success dialog, and ends in logout and finish.
 */
package com.beltavia.localwire.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavia.localwire.R;
import com.beltavia.localwire.dialog.NotificationSelectionDialog;
import com.beltavia.localwire.listeners.UserEventListener;
import com.beltavia.localwire.widget.crouton.CacheCleaner;
import com.beltavia.localwire.widget.crouton.CroutonStyle;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.services.ApiRequestHelper;
import com.beltavia.localwire.togglebutton.ToggleButton;
import com.beltavia.localwire.uitableview.TableCell;
import com.beltavia.localwire.uitableview.TableItem;
import com.beltavia.localwire.uitableview.UITableView;
import com.beltavia.localwire.utils.ApiKeys;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.Logger;
import com.beltavia.localwire.utils.NetworkUtils;

import org.json.JSONObject;

/**
 * Implements UserEventListener so the activity can pass itself as the callback to every
 * ApiRequestHelper post it makes.
 */
public class FbSettingsNormal extends BaseActivity implements UserEventListener {

    UITableView tableView;
    RelativeLayout backLayout;
    /**
     * Parameter names for the deactivate post. They pair by position with the values array built
     * in confirmDeactivate, whose third entry, the password slot, is sent as an empty string.
     */
    String[] deactivateParams = new String[]{"user_id", "session_id", "password"};
    /**
     * Parameter names for the notification post; the third value sent is notificationValue, "1" or
     * "0".
     */
    String[] notificationParams = new String[]{"user_id", "session_id", "not_on_off"};
    /**
     * Parameter names for the contact post; the third value sent is contactValue, "1" or "0".
     */
    String[] contactParams = new String[]{"user_id", "session_id", "con_on_off"};

    ToggleButton notificationToggle, contactToggle;
    /**
     * Hold the value sent for each toggle so onUserSelected can store that same value when the
     * response arrives.
     */
    String notificationValue, contactValue, birthdayValue;
    /**
     * Kind of the last request: 4 notification, 5 contact, 7 profile, 2 deactivate, -1 none. It is
     * a single field, so each new toggle or row click replaces the kind recorded before it.
     */
    int requestType = -1;
    /**
     * Shows the current unit; set in buildTable and updated by showDistanceUnitDialog.
     */
    TextView unitsText;
    /**
     * Kept as a field because onUserSelected reads its current state for requestType 7.
     */
    ToggleButton profileToggle;
    /**
     * Adds a row whose toggle writes trending_selected straight to preferences, with no server
     * call. It reuses the phone_number_on_off layout and its notification_toggle_con toggle, as
     * the other toggle rows do.
     */
    private void addTrendingRow()
    {
        RelativeLayout relativeLayout= (RelativeLayout) getLayoutInflater().inflate(R.layout.phone_number_on_off, null);
        ToggleButton trendingToggle= (ToggleButton) relativeLayout.findViewById(R.id.notification_toggle_con);
        TextView title= (TextView) relativeLayout.findViewById(R.id.title);

        title.setText("Make trending as default screen");
        trendingToggle.setOnToggleChanged(new ToggleButton.ToggleListener() {
            @Override
            public void onToggle(boolean on) {
                PrefUtils.putBoolean("trending_selected",on);
            }
        });
        TableCell cell =  new TableCell(relativeLayout);
        cell.setClickable(false);
        tableView.addCustomItem(cell);

        // An unset preference defaults to false, so the toggle starts off.
        if(PrefUtils.getBoolean("trending_selected",false))
            trendingToggle.setToggleOn();
        else
            trendingToggle.setToggleOff();
    }
    
    
    /**
     * Last step of deactivation: shows a toast, logs out through AppUtils, returns RESULT_OK to
     * the caller and closes the screen.
     */
    private void onAccountDeactivated()
    {
        Toast.makeText(this, getResources().getString(R.string.deactivate_user_sucess),
                Toast.LENGTH_LONG).show();

        AppUtils.logout(this);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Not cancelable, so the only way on is OK, which clears the Facebook flag and runs the logout
     * path.
     */
    private void showDeactivatedDialog() {
        AlertDialog.Builder builder2 = new AlertDialog.Builder(FbSettingsNormal.this);
        builder2.setTitle("Confirmation");
        builder2.setMessage("Your account has been deactivated successfully.")
                .setCancelable(false)
                .setPositiveButton("OK",  new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        //Clear the from-Facebook flag
                        PrefUtils.putBoolean(getResources().getString(R.string.PREF_ISFROMFB),false);

                        onAccountDeactivated();
                    }
                });

        AlertDialog alert11 = builder2.create();
        alert11.show();
    }


    /**
     * Adds rows in a fixed order that SettingsRowClickListener depends on: notification (0),
     * contact (1), profile (2), trending (3), auto-play (4), distance units (5) and deactivate
     * (6). It then renders the table and wires the back button. Must run after tableView is
     * assigned.
     */
    private void buildTable() {
        SettingsRowClickListener clickListener = new SettingsRowClickListener();
        tableView.setClickListener(clickListener);
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //Notification
        RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.notification_on_off, null);
        // Tapping the body of the notification row opens NotificationSelectionDialog; the cell
        // itself is marked non-clickable for the table's row listener.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationSelectionDialog.newInstance().show(getSupportFragmentManager(),"NotificationSelectionDialog");
            }
        });
        notificationToggle = (ToggleButton) relativeLayout.findViewById(R.id.notification_toggle);
        notificationToggle.setOnToggleChanged(new ToggleButton.ToggleListener() {
            @Override
            public void onToggle(boolean on) {
                // Set before posting so onUserSelected stores notificationValue under
                // PREF_NOTIFICATION_ON_OFF.
                requestType = 4;
                if (on) {
                    // Enabled
                    notificationValue = "1";
                } else {
                    // Disabled
                    notificationValue = "0";
                }

                ApiRequestHelper helper = new ApiRequestHelper();
                // Values pair by position with notificationParams: the stored user id, the session
                // token (empty string if unset) and the new flag.
                helper.postWithProgress(FbSettingsNormal.this, "https://api.example/app/api/notificationOnOff?", notificationParams,
                        new String[]{
                                PrefUtils.getString(getResources()
                                        .getString(R.string.PREF_USER_ID), ""), PrefUtils.getString(
                                getResources().getString(R.string.PREF_SESSION_TOKEN), ""), notificationValue},
                        true,
                        false, FbSettingsNormal.this,"Please wait...");

            }
        });


        TableCell cell = new TableCell(relativeLayout);
        cell.setClickable(false);
        tableView.addCustomItem(cell);
        //distance units
        RelativeLayout unitsLayout = (RelativeLayout) inflater.inflate(R.layout.distance_units, null);
        unitsText = (TextView) unitsLayout.findViewById(R.id.units);
        // The preference holds " km" or " mi" with a leading space. Anything other than exactly "
        // km", including the empty default, shows Miles.
        if(PrefUtils.getString(getResources().getString(R.string.PREF_DISTANCE_APPEND_STRING), "").equals(" km"))
            unitsText.setText("Kms");
        else
            unitsText.setText("Miles");


        // Filled only after the toggle rows are added, so the units row lands at index 5.
        TableCell unitcell;

        RelativeLayout contactLayout = (RelativeLayout) inflater.inflate(R.layout.phone_number_on_off, null);
        contactToggle = (ToggleButton) contactLayout.findViewById(R.id.notification_toggle_con);

        contactToggle.setOnToggleChanged(new ToggleButton.ToggleListener() {
            @Override
            public void onToggle(boolean on) {
                // Set before posting so onUserSelected stores contactValue under
                // PREF_CONTACT_ON_OFF.
                requestType = 5;
                if (on) {
                    // Enabled
                    contactValue = "1";
                } else {
                    // Disabled
                    contactValue = "0";
                }

                ApiRequestHelper helper = new ApiRequestHelper();
                helper.postWithProgress(FbSettingsNormal.this, "https://api.example/app/api/contactOnOff?", contactParams,
                        new String[]{
                                PrefUtils.getString(getResources()
                                        .getString(R.string.PREF_USER_ID), ""), PrefUtils.getString(
                                getResources().getString(R.string.PREF_SESSION_TOKEN), ""), contactValue},
                        true,
                        false, FbSettingsNormal.this,"Please wait...");

            }
        });


        TableCell contactCell = new TableCell(contactLayout);
        contactCell.setClickable(false);
        tableView.addCustomItem(contactCell);

        //Init values
        if (PrefUtils.getString(getResources().getString(R.string.PREF_NOTIFICATION_ON_OFF), "0").
                equalsIgnoreCase("1")) {
            // Only a stored "1" (case ignored) turns a toggle on; a missing preference defaults to
            // "0", which means off.
            notificationToggle.setToggleOn();
        } else {
            notificationToggle.setToggleOff();
        }
        if (PrefUtils.getString(getResources().getString(R.string.PREF_CONTACT_ON_OFF), "0").
                equalsIgnoreCase("1")) {
            contactToggle.setToggleOn();
        } else {
            contactToggle.setToggleOff();

        }


        // Order matters: these three rows take indices 2, 3 and 4.
        addProfileRow();
        addTrendingRow();
        addAutoPlayRow();

        unitcell = new TableCell(unitsLayout);
        tableView.addCustomItem(unitcell);

        // Plain text row at index 6; clicking it starts deactivation.
        TableItem item=new TableItem("Deactivate account");
        tableView.addTextItem(item);
        // Called once, after every row has been added.
        tableView.render();

        backLayout = (RelativeLayout)findViewById(R.id.backlayout);
        // Back closes the screen without setting a result.
        backLayout.setOnClickListener(view -> finish());
    }

    /**
     * Asks for confirmation. On OK it posts deactivateUser only when NetworkUtils reports a
     * connection; otherwise it shows a network alert crouton. requestType was already set to 2 by
     * the row click, so a non-empty response leads to showDeactivatedDialog.
     */
    private void confirmDeactivate() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirmation");
        builder.setMessage(getResources().getString(R.string.deactivate_fb_alert))
                .setCancelable(false)
                .setPositiveButton("OK",  new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if(NetworkUtils.isConnected(FbSettingsNormal.this)) {
                            ApiRequestHelper helper = new ApiRequestHelper();
                            // The third value fills the password slot of deactivateParams and is
                            // sent empty.
                            String[] values = new String[]{
                                    PrefUtils.getString(getResources()
                                            .getString(R.string.PREF_USER_ID), ""), PrefUtils.getString(
                                    getResources().getString(R.string.PREF_SESSION_TOKEN), ""), ""};
                            helper.postWithProgress(FbSettingsNormal.this, "https://api.example/app/api/deactivateUser?", deactivateParams,
                                    values,
                                    true,
                                    false, FbSettingsNormal.this, "Deactivating,Please wait...");
                            dialog.dismiss();
                        }
                        else{
                            AppUtils.showCrotonMessage(FbSettingsNormal.this,getResources().getString(R.string.network_alert), CroutonStyle.ALERT,true);
                        }

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * Preselects index 0 (Kms) only when the stored unit is exactly " km"; otherwise it preselects
     * index 1 (Miles). Picking an item stores " km" or " mi" and updates unitsText at once, with
     * no server call.
     */
    private void showDistanceUnitDialog() {
        final CharSequence[] items = {"Kms", "Miles"};
        String preferredUnit = PrefUtils.getString(getResources().getString(R.string.PREF_DISTANCE_APPEND_STRING), "");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setSingleChoiceItems(items, !preferredUnit.equals(" km") ? 1 : 0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if ("Miles".equals(items[which])) {
                    String append = " mi";
                    PrefUtils.putString(getResources().getString(R.string.PREF_DISTANCE_APPEND_STRING), append);
                    unitsText.setText("Miles");
                } else if ("Kms".equals(items[which])) {
                    String append = " km";
                    PrefUtils.putString(getResources().getString(R.string.PREF_DISTANCE_APPEND_STRING), append);
                    unitsText.setText("Kms");
                }
                dialog.dismiss();
            }
        });
        builder.show();

    }

    @Override
    public void onUserUpdated(String newInfo, int requestType) {


    }

    @Override
    public void onUserSelected(String jsonBody) {
        if (requestType == 1 && jsonBody.trim().length() > 0) {
            try {
                JSONObject jsonObj = new JSONObject(jsonBody);
                PrefUtils.putString(getResources().getString(R.string.PREF_SESSION_TOKEN),
                        jsonObj.getString(getResources().getString(R.string.PARAM_SESSIONTOKEN)));
                AppUtils.showCrotonMessage(FbSettingsNormal.this,getResources().getString(R.string.password_update_sucess), CroutonStyle.SUCCESS,true);
            } catch (Exception e) {
            }
        }

        // Deactivation shows the success dialog only when the response body is non-blank.
        if (requestType == 2 && jsonBody.trim().length() > 0) {
            showDeactivatedDialog();
        }

        if (requestType == 3 && jsonBody.trim().length() > 0) {
            try {
                JSONObject jsonObj = new JSONObject(jsonBody);
                jsonObj.getInt(getResources().getString(R.string.PARAM_MESSAGE_ID));
            } catch (Exception e) {
            }
        }

        // Toggle results are stored without checking the body, using the value chosen when the
        // request was sent.
        if (requestType == 4) {
            PrefUtils.putString(getResources().getString(R.string.PREF_NOTIFICATION_ON_OFF), notificationValue);
        }

        if (requestType == 5) {
            PrefUtils.putString(getResources().getString(R.string.PREF_CONTACT_ON_OFF), contactValue);
        }
        if (requestType == 6) {
            PrefUtils.putString(getResources().getString(R.string.PREF_BDAY_ON_OFF), birthdayValue);
        }
        // Reads the profile toggle at response time rather than a saved value, so the stored "1"
        // or "0" follows the toggle's current state.
        if(requestType==7)
        {
            PrefUtils.putString(getResources().getString(R.string.PREF_PROFILE_ON_OFF),
                    profileToggle.isToggleOn()?"1":"0");
        }
    }

    /**
     * Auto-play is kept only in preferences under auto_play_video and defaults to on when unset.
     * The local profileToggle shadows the field, so the field keeps pointing at the profile row's
     * toggle.
     */
    public void addAutoPlayRow()
    {
        RelativeLayout relativeLayout= (RelativeLayout) getLayoutInflater().inflate(R.layout.phone_number_on_off, null);
        ToggleButton profileToggle = (ToggleButton) relativeLayout.findViewById(R.id.notification_toggle_con);
        TextView title= (TextView) relativeLayout.findViewById(R.id.title);

        title.setText("Auto Play Video");
        profileToggle.setOnToggleChanged(on -> PrefUtils.putBoolean("auto_play_video",on));
        TableCell cell =  new TableCell(relativeLayout);
        cell.setClickable(false);
        tableView.addCustomItem(cell);

        if(PrefUtils.getBoolean("auto_play_video",true))
            profileToggle.setToggleOn();
        else
            profileToggle.setToggleOff();
    }

    /**
     * Each toggle posts showProfileOnOff with "1" or "0", using ApiKeys.CONTACT_ON as the
     * parameter names. It also sets requestType 7 so the response stores PREF_PROFILE_ON_OFF. An
     * unset preference defaults to "1", so the toggle starts on.
     */
    public void addProfileRow()
    {

        RelativeLayout relativeLayout= (RelativeLayout) getLayoutInflater().inflate(R.layout.phone_number_on_off, null);
        profileToggle= (ToggleButton) relativeLayout.findViewById(R.id.notification_toggle_con);
        TextView title= (TextView) relativeLayout.findViewById(R.id.title);

        title.setText("Show my profile in people around");
        profileToggle.setOnToggleChanged(new ToggleButton.ToggleListener() {
            @Override
            public void onToggle(boolean on) {
                requestType = 7;
                ApiRequestHelper helper = new ApiRequestHelper();
                helper.postWithProgress(FbSettingsNormal.this, "https://api.example/app/api/showProfileOnOff?", ApiKeys.CONTACT_ON,
                        new String[]{
                                PrefUtils.getString(getResources()
                                        .getString(R.string.PREF_USER_ID), ""), PrefUtils.getString(
                                getResources().getString(R.string.PREF_SESSION_TOKEN), ""), on?"1":"0"},
                        true,
                        false, FbSettingsNormal.this,"Please wait...");


            }
        });
        TableCell cell =  new TableCell(relativeLayout);
        cell.setClickable(false);
        tableView.addCustomItem(cell);

        if(PrefUtils.getString(getResources().getString(R.string.PREF_PROFILE_ON_OFF), "1").equalsIgnoreCase("1"))
        {
            profileToggle.setToggleOn();
        }
        else profileToggle.setToggleOff();

    }

    /**
     * Maps table positions to actions, using the row order set in buildTable; the toggle rows are
     * non-clickable cells.
     */
    private class SettingsRowClickListener implements UITableView.RowClickListener {

        @Override
        public void onItemClick(int position) {

            switch (position) {
                case 0:
                    break;
                // Distance units row.
                case 5:
                    showDistanceUnitDialog();
                    break;
                // Deactivate row. requestType is set before the dialog so the later response is
                // handled as a deactivation.
                case 6:
                    requestType = 2;
                    confirmDeactivate();
                    break;
                default:
                    // Any other position resets requestType to -1.
                    requestType = -1;
                    break;
            }


        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_page);
        // Assigned before buildTable, which adds every row to it.
        tableView = (UITableView) findViewById(R.id.tableView);
        buildTable();
        Logger.log("LocationCheckActivity" ,"total items: " + tableView.getCount());


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        CacheCleaner.clearAll();
    }
}
