/*
 * Builds a settings screen as a single UITableView and keeps each row's state in PrefUtils.
 * Trending and auto-play switches save to preferences as soon as they are toggled. The
 * notification and show-profile switches instead post to the server with this activity as the
 * UserEventListener, and the value is saved only when onUserSelected runs. The shared
 * pendingRequest code is set before each request or row action, and onUserSelected uses it to
 * decide what the reply means. Deactivating the account goes through a confirmation dialog, a
 * server post and a success dialog, then clears the session and finishes with RESULT_OK.
 */
package com.beltavia.localwire.activity;

import android.app.AlertDialog;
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
import com.beltavia.localwire.widget.crouton.CroutonStyle;
import com.beltavia.localwire.widget.crouton.CacheCleaner;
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

public class FbBusSettings extends BaseActivity implements UserEventListener {
	/**
	 * Only the notification row's switch, kept so setupSettingsList can set its starting state
	 * after the listener is attached.
	 */
	ToggleButton notificationToggle;
	/**
	 * Shared by the show-profile, trending and auto-play setup methods, each of which overwrites
	 * it; after setupSettingsList it points at the auto-play switch. The listeners use their own
	 * argument, not this field.
	 */
	ToggleButton settingToggle;
	UITableView uiTableView;
	/**
	 * Kept so the distance dialog can update the row's label when a new unit is chosen.
	 */
	TextView distanceUnitsLabel;

	RelativeLayout backLayout;

	/**
	 * Parameter names paired by position with the value arrays built at each postWithProgress
	 * call; the order must match.
	 */
	String[] deactivateParams = { "user_id", "session_id",
			"password" };
	String[] notificationParams = { "user_id", "session_id",
			"not_on_off" };
	/**
	 * Holds the value just sent for the notification switch until onUserSelected saves it under
	 * code 4.
	 */
	String notificationValue;
	String contactValue;
	String birthdayValue;
	String profileValue;
	// Identifies which request the next server response belongs to
	int pendingRequest = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_page);
		uiTableView = (UITableView) findViewById(R.id.tableView);
		// Must run after uiTableView is set, because every row is added to it.
		setupSettingsList();
		Logger.log("LocationCheckActivity",
				"total items: " + uiTableView.getCount());
	}

	private void setupTrendingToggle() {
		RelativeLayout trendingLayout = (RelativeLayout) this
				.getLayoutInflater()
				.inflate(R.layout.phone_number_on_off, null);
		settingToggle = (ToggleButton) trendingLayout
				.findViewById(R.id.notification_toggle_con);
		TextView trendingTitle = (TextView) trendingLayout
				.findViewById(R.id.title);
		// All three simple switch rows reuse the same layout and only change this title.
		trendingTitle.setText("Make trending as default screen");

		settingToggle.setOnToggleChanged(new ToggleButton.ToggleListener() {

			@Override
			public void onToggle(boolean arg0) {
				PrefUtils.putBoolean("trending_selected",
						arg0);

			}

		});
		TableCell c = new TableCell(trendingLayout);
		c.setClickable(false);
		uiTableView.addCustomItem(c);
		// Defaults to off when the preference has never been written.
		if (PrefUtils.getBoolean("trending_selected", false))
			settingToggle.setToggleOn();
		else
			settingToggle.setToggleOff();
	}

	public void setupAutoPlayToggle() {
		RelativeLayout autoPlayVideoLayout = (RelativeLayout) this
				.getLayoutInflater()
				.inflate(R.layout.phone_number_on_off, null);
		settingToggle = (ToggleButton) autoPlayVideoLayout
				.findViewById(R.id.notification_toggle_con);
		TextView autoPlayTitle = (TextView) autoPlayVideoLayout
				.findViewById(R.id.title);
		autoPlayTitle.setText("Auto Play Video");

		settingToggle.setOnToggleChanged(new ToggleButton.ToggleListener() {

			@Override
			public void onToggle(boolean arg0) {
				PrefUtils.putBoolean("auto_play_video",
						arg0);

			}

		});
		TableCell c = new TableCell(autoPlayVideoLayout);
		c.setClickable(false);
		uiTableView.addCustomItem(c);
		// Unlike trending, auto-play defaults to on when the preference is missing.
		if (PrefUtils.getBoolean("auto_play_video", true))
			settingToggle.setToggleOn();
		else
			settingToggle.setToggleOff();
	}

	public void setupShowProfileToggle() {
		RelativeLayout contactOnOffLayout = (RelativeLayout) this
				.getLayoutInflater()
				.inflate(R.layout.phone_number_on_off, null);
		settingToggle = (ToggleButton) contactOnOffLayout
				.findViewById(R.id.notification_toggle_con);
		TextView contactOnOffTitle = (TextView) contactOnOffLayout
				.findViewById(R.id.title);
		contactOnOffTitle.setText("Show my profile in people around");

		settingToggle.setOnToggleChanged(new ToggleButton.ToggleListener() {

			@Override
			public void onToggle(boolean arg0) {
				// The switch posts the new value but does not save it locally; the preference
				// changes only when onUserSelected sees code 7. Until then the switch and the
				// stored value can differ.
				pendingRequest = 7;
				profileValue = arg0 ? "1" : "0";
				new ApiRequestHelper()
						.postWithProgress(
								FbBusSettings.this,
								"https://app.example/service/api/showProfileOnOff?",
								ApiKeys.SHOW_PROFILE_PARAMS,
								new String[] {
										PrefUtils
												.getString(getResources()
														.getString(
																R.string.PREF_USER_ID),
														""),
										PrefUtils.getString(getResources()
												.getString(
														R.string.PREF_SESSION_TOKEN),
												""), arg0 ? "1" : "0" }, true,
								false, FbBusSettings.this, "Please wait...");
			}

		});
		TableCell c = new TableCell(contactOnOffLayout);
		c.setClickable(false);
		uiTableView.addCustomItem(c);
		// Anything other than "1", compared without case, shows the switch off; a missing
		// preference counts as "1".
		if (PrefUtils.getString(getResources()
				.getString(R.string.PREF_PROFILE_ON_OFF), "1")
				.equalsIgnoreCase("1"))
			settingToggle.setToggleOn();
		else
			settingToggle.setToggleOff();
	}

	private void setupSettingsList() {
		// Rows are added below in this order: notification, distance, show-profile, trending,
		// auto-play, then the Deactivate account text item. RowSelectionHandler matches indices 1
		// and 5 to that order, so inserting a row means updating it.
		uiTableView.setClickListener(new RowSelectionHandler());

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);

		RelativeLayout notificationOnOffLayout = (RelativeLayout) inflater
				.inflate(R.layout.notification_on_off, null);
		// Tapping the row, rather than its switch, opens NotificationSelectionDialog; the table
		// cell itself is set not clickable below.
		notificationOnOffLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NotificationSelectionDialog
						.newInstance()
						.show(FbBusSettings.this.getSupportFragmentManager(),
								"NotificationSelectionDialog");
			}
		});
		notificationToggle = (ToggleButton) notificationOnOffLayout
				.findViewById(R.id.notification_toggle);
		notificationToggle.setOnToggleChanged(new ToggleButton.ToggleListener() {

			@Override
			public void onToggle(boolean arg0) {
				// Same deferred save as show-profile: PREF_NOTIFICATION_ON_OFF is written from
				// notificationValue when the reply arrives with code 4.
				pendingRequest = 4;
				if (arg0)
					notificationValue = "1";
				else
					notificationValue = "0";
				new ApiRequestHelper()
						.postWithProgress(
								FbBusSettings.this,
								"https://app.example/service/api/notificationOnOff?",
								notificationParams,
								new String[] {
										PrefUtils
												.getString(getResources()
														.getString(
																R.string.PREF_USER_ID),
														""),
										PrefUtils.getString(getResources()
												.getString(
														R.string.PREF_SESSION_TOKEN),
												""), notificationValue }, true,
								false, FbBusSettings.this, "Please wait...");
			}

		});
		TableCell c = new TableCell(notificationOnOffLayout);
		c.setClickable(false);
		uiTableView.addCustomItem(c);

		RelativeLayout distanceLayout = (RelativeLayout) inflater.inflate(
				R.layout.distance_units, null);
		distanceUnitsLabel = (TextView) distanceLayout.findViewById(R.id.units);
		// The stored suffix has a leading space, " km" or " mi"; any other value, including the
		// empty default, shows Miles.
		if (PrefUtils
				.getString(getResources().getString(R.string.PREF_DISTANCE_APPEND_STRING), "")
				.equals(" km"))
			distanceUnitsLabel.setText("Kms");
		else
			distanceUnitsLabel.setText("Miles");
		// Defaults to off ("0") when no value is stored, unlike show-profile, which defaults to
		// on.
		if (PrefUtils.getString(getResources()
				.getString(R.string.PREF_NOTIFICATION_ON_OFF), "0")
				.equalsIgnoreCase("1"))
			notificationToggle.setToggleOn();
		else
			notificationToggle.setToggleOff();

		TableCell distanceCell = new TableCell(distanceLayout);
		uiTableView.addCustomItem(distanceCell);
		setupShowProfileToggle();
		setupTrendingToggle();
		setupAutoPlayToggle();
		TableItem item = new TableItem("Deactivate account");
		uiTableView.addTextItem(item);
		// Called once, after all rows are added.
		uiTableView.render();

		// backlayout is looked up in the activity layout, not in an inflated row.
		backLayout = (RelativeLayout) findViewById(R.id.backlayout);
		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CacheCleaner.clearAll();
	}

	private class RowSelectionHandler implements UITableView.RowClickListener {

		@Override
		public void onItemClick(int index) {
			// Index 0 leaves pendingRequest as it is. Index 1 only opens a dialog. Other indices
			// reset the code to -1, so a later reply is not taken as a toggle or deactivation
			// result.
			switch (index) {
			case 0:
				break;
			case 1:
				showDistanceDialog();
				break;
			case 5:
				// Set before the confirmation dialog opens, so the code stays 2 even if the user
				// cancels.
				pendingRequest = 2;
				showDeactivateConfirm();
				break;
			default:
				pendingRequest = -1;
				break;
			}
		}
	}

	private void showDeactivatedDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("Confirmation");
		dialog.setMessage("Your account has been deactivated successfully.")
				.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								// PREF_ISFROMFB is cleared before onAccountDeactivated clears the
								// session and closes the screen.
								PrefUtils
										.putBoolean(getResources()
												.getString(
														R.string.PREF_ISFROMFB),
												false);
								onAccountDeactivated();
							}
						});
		AlertDialog alert = dialog.create();
		alert.show();
	}

	private void onAccountDeactivated() {
		Toast.makeText(this,
				getResources().getString(R.string.deactivate_user_sucess),
				Toast.LENGTH_LONG).show();
		AppUtils.clearSession(this);
		// Tells the caller that deactivation succeeded.
		this.setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onUserUpdated(String arg0, int arg1) {
	}

	private void showDeactivateConfirm() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("Confirmation");
		dialog.setMessage(getResources().getString(R.string.deactivate_fb_alert))
				.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								// The request is sent only when a network is available; otherwise
								// an alert message is shown and the confirmation dialog stays
								// open.
								if (NetworkUtils.isNetworkAvailable(FbBusSettings.this)) {
									new ApiRequestHelper()
											.postWithProgress(
													FbBusSettings.this,
													"https://app.example/service/api/deactivateUser?",
													deactivateParams,
													new String[] {
															PrefUtils
																	.getString(getResources()
																			.getString(
																					R.string.PREF_USER_ID),
																			""),
															PrefUtils
																	.getString(getResources()
																			.getString(
																					R.string.PREF_SESSION_TOKEN),
																			""),
															"" }, true, false,
													FbBusSettings.this,
													"Deactivating,Please wait...");
									dialog.dismiss();
								} else {
									AppUtils.showMessage(FbBusSettings.this,
											getResources().getString(
													R.string.network_alert),
											CroutonStyle.ALERT, true);
								}
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert = dialog.create();
		alert.show();
	}

	private void showDistanceDialog() {
		// The checked item is Kms (index 0) only when the stored suffix is exactly " km";
		// otherwise Miles (index 1) is checked.
		boolean chosenPos = PrefUtils
		.getString(getResources().getString(R.string.PREF_DISTANCE_APPEND_STRING), "")
		.equals(" km");
		final CharSequence[] items = { "Kms", "Miles" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setSingleChoiceItems(items, chosenPos ? 0 : 1,

		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The choice is matched by label, not by index, so reordering items keeps the
				// stored suffix correct.
				if ("Miles".equals(items[which])) {
					PrefUtils
							.putString(getResources()
							.getString(
									R.string.PREF_DISTANCE_APPEND_STRING),
							" mi");
					distanceUnitsLabel.setText("Miles");
				} else if ("Kms".equals(items[which])) {
					PrefUtils
							.putString(getResources()
							.getString(
									R.string.PREF_DISTANCE_APPEND_STRING),
							" km");
					distanceUnitsLabel.setText("Kms");
				}
				dialog.dismiss();
			}
		});
		builder.show();
	}

	@Override
	public void onUserSelected(String arg0) {
		// Deactivation succeeds only on a reply with non-blank text. A reply with code 2 but only
		// whitespace does nothing, and the user stays on the screen.
		if (pendingRequest == 2 && arg0.trim().length() > 0)
			showDeactivatedDialog();
		if (pendingRequest == 4)
			PrefUtils.putString(getResources()
					.getString(R.string.PREF_NOTIFICATION_ON_OFF),
					notificationValue);
		// Codes are checked one after another rather than in a switch, and pendingRequest is not
		// reset here, so a later reply with the same code saves the same field again.
		if (pendingRequest == 5)
			PrefUtils.putString(getResources()
					.getString(R.string.PREF_CONTACT_ON_OFF),
					contactValue);
		if (pendingRequest == 6)
			PrefUtils.putString(getResources()
					.getString(R.string.PREF_BDAY_ON_OFF),
					birthdayValue);
		if (pendingRequest == 7)
			PrefUtils.putString(getResources()
					.getString(R.string.PREF_PROFILE_ON_OFF),
					profileValue);
	}
}
