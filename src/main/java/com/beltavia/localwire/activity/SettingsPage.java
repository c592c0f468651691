/*
 * An Android settings screen built as a UITableView of toggle rows and text rows. Server-backed
 * switches (notifications, contact number, birthday, profile visibility) post the new value with
 * ApiRequestHelper and pass the activity itself as the UserEventListener. Local-only switches
 * (trending default, auto-play) write straight to PrefUtils. Before each post, the field
 * pendingRequest records which action started it, and onUserSelected reads it to decide which
 * preference to store or which follow-up to run. The password-update and deactivation dialogs
 * validate input in place and stay open until it passes.
 */
package com.beltavia.localwire.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.beltavia.localwire.R;
import com.beltavia.localwire.dialog.NotificationSelectionDialog;
import com.beltavia.localwire.widget.crouton.CacheCleaner;
import com.beltavia.localwire.widget.crouton.CroutonStyle;
import com.beltavia.localwire.listeners.UserEventListener;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.services.ApiRequestHelper;
import com.beltavia.localwire.togglebutton.ToggleButton;
import com.beltavia.localwire.togglebutton.ToggleButton.ToggleListener;
import com.beltavia.localwire.uitableview.TableCell;
import com.beltavia.localwire.uitableview.TableItem;
import com.beltavia.localwire.uitableview.UITableView;
import com.beltavia.localwire.utils.ApiKeys;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.Logger;
import com.beltavia.localwire.utils.NetworkUtils;

import org.json.JSONObject;

public class SettingsPage extends BaseActivity implements UserEventListener {

	/**
	 * Each array lists the request field names in the same order as the value arrays built in the
	 * matching post: user id, then session token, then the action's own value or values.
	 */
	String[] updatePasswordParams = { "user_id", "session_id", "curr_password", "new_password" };
	String[] deactivateParams = { "user_id", "session_id", "password" };
	String[] notificationParams = { "user_id", "session_id", "not_on_off" };
	String[] contactParams = { "user_id", "session_id", "con_on_off" };
	String[] birthdayParams = { "user_id", "session_id", "bday_on_off" };

	/**
	 * Identifies the post whose result onUserSelected will receive next. Values: 1 password
	 * update, 2 deactivate, 4 notifications, 5 contact, 6 birthday, 7 profile, and -1 for none. A
	 * newer action overwrites it, so only the latest action's result is interpreted.
	 */
	int pendingRequest = -1;
	ToggleButton notificationToggle, contactToggle, birthdayToggle, profileToggle;
	/**
	 * Hold the "1"/"0" last sent for each switch, so onUserSelected can save the same value once
	 * the response arrives.
	 */
	String notificationValue, contactValue, birthdayValue;
	TextView distanceUnitsText;
	RelativeLayout backLayout;
	UITableView tableView;

	/**
	 * Adds a switch that is stored only on the device, under "trending_selected", and sends no
	 * request. It reuses the phone-number row layout and retitles it. Because each call inflates a
	 * fresh layout, findViewById on the shared toggle id finds only this row's button.
	 */
	private void addTrendingToggle() {
		LayoutInflater li = SettingsPage.this.getLayoutInflater();
		RelativeLayout layout = (RelativeLayout) li.inflate(R.layout.phone_number_on_off, null);
		ToggleButton trendingToggle = (ToggleButton) layout.findViewById(R.id.notification_toggle_con);
		TextView title = (TextView) layout.findViewById(R.id.title);
		title.setText("Make trending as default screen");
		trendingToggle.setOnToggleChanged(new ToggleListener() {
			@Override
			public void onToggle(boolean selected) {
				PrefUtils.putBoolean("trending_selected", selected);
			}
		});
		TableCell cell = new TableCell(layout);
		cell.setClickable(false);
		tableView.addCustomItem(cell);

		// A missing key defaults to false, so the switch starts off until the user turns it on
		// once.
		boolean isTrendingSelected = PrefUtils.getBoolean("trending_selected", false);
		if (isTrendingSelected) {
			trendingToggle.setToggleOn();
		} else {
			trendingToggle.setToggleOff();
		}
	}

	/**
	 * Shown after a successful deactivation response. It is not cancelable, so OK is the only way
	 * out, and OK clears the Facebook-login flag and the session before closing the screen with
	 * RESULT_OK.
	 */
	private void showDeactivatedDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(SettingsPage.this);
		builder.setTitle("Confirmation");
		builder.setMessage("Your account has been deactivated successfully.").setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Toast.makeText(SettingsPage.this, getResources().getString(R.string.deactivate_user_sucess), Toast.LENGTH_LONG).show();

						PrefUtils.putBoolean(getResources().getString(R.string.PREF_ISFROMFB), false);
						AppUtils.clearSession(SettingsPage.this);
						setResult(RESULT_OK);

						finish();

					}
				});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Builds every row in a fixed order: notifications, contact, profile, trending, auto-play,
	 * distance units, update password, deactivate. TableClickListener's case numbers depend on
	 * this order, so inserting or moving a row here shifts which click opens which dialog. It
	 * finishes by calling render and wiring the back button.
	 */
	private void setupItems() {
		TableClickListener clickListener = new TableClickListener();
		tableView.setClickListener(clickListener);

		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		RelativeLayout ll = (RelativeLayout) li.inflate(R.layout.notification_on_off, null);
		// Tapping the notification row (outside its switch) opens a selection dialog. The switch
		// itself only turns notifications on or off on the server.
		ll.setOnClickListener(v -> NotificationSelectionDialog.newInstance().show(getSupportFragmentManager(), "NotificationSelectionDialog"));
		notificationToggle = (ToggleButton) ll.findViewById(R.id.notification_toggle);

		notificationToggle.setOnToggleChanged(toggleOn -> {
			// Set before posting so the response handler stores notificationValue under the
			// notification preference.
			pendingRequest = 4;
			if (toggleOn) {

				notificationValue = "1";
			} else {
				notificationValue = "0";
			}

			final ApiRequestHelper request = new ApiRequestHelper();
			request.postWithProgress(SettingsPage.this, "https://feedapp.example/app/api/notificationOnOff?", notificationParams, new String[] {
					PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""),
					PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""), notificationValue }, true, false,
					SettingsPage.this, "Please wait...");

		});

		TableCell cell = new TableCell(ll);
		cell.setClickable(false);
		tableView.addCustomItem(cell);

		RelativeLayout distance = (RelativeLayout) li.inflate(R.layout.distance_units, null);
		distanceUnitsText = distance.findViewById(R.id.units);

		// Only a stored suffix of exactly " km" shows "Kms". Any other value, including the empty
		// default, shows "Miles". This matches the preselection in showDistanceDialog.
		if (PrefUtils.getString(getResources().getString(R.string.PREF_DISTANCE_APPEND_STRING), "").equals(" km")) {

			distanceUnitsText.setText("Kms");
		} else {
			distanceUnitsText.setText("Miles");
		}

		RelativeLayout contactNumberLayout = (RelativeLayout) li.inflate(R.layout.phone_number_on_off, null);
		contactToggle = (ToggleButton) contactNumberLayout.findViewById(R.id.notification_toggle_con);
		// Same pattern as the notification switch: record 5 in pendingRequest, remember "1"/"0" in
		// contactValue, then post. The preference is written only when the response comes back.
		contactToggle.setOnToggleChanged(toggleOn -> {
			pendingRequest = 5;
			if (toggleOn) {
				contactValue = "1";
			} else {
				contactValue = "0";
			}

			final ApiRequestHelper request = new ApiRequestHelper();
			request.postWithProgress(SettingsPage.this, "https://feedapp.example/app/api/contactOnOff?", contactParams, new String[] {
					PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""),
					PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""), contactValue }, true, false,
					SettingsPage.this, "Please wait...");
		});
		TableCell contactNumberCell = new TableCell(contactNumberLayout);
		contactNumberCell.setClickable(false);
		tableView.addCustomItem(contactNumberCell);

		// These three helpers each add their own row directly, so calling them here places them
		// after the contact row and before the distance row.
		addProfileToggle();

		addTrendingToggle();

		addAutoPlayToggle();

		final RelativeLayout showBirthdayLayout = (RelativeLayout) li.inflate(R.layout.show_birthday, null);
		// The birthday layout is hidden and its cell is not added to the table. The toggle is
		// still wired and initialised from its preference below.
		showBirthdayLayout.setVisibility(View.GONE);
		birthdayToggle = (ToggleButton) showBirthdayLayout.findViewById(R.id.notification_toggle_bday);
		birthdayToggle.setOnToggleChanged(new ToggleListener() {
			@Override
			public void onToggle(boolean toggleOn) {
				pendingRequest = 6;
				if (toggleOn) {
					birthdayValue = "1";
				} else {
					birthdayValue = "0";
				}
				final ApiRequestHelper request = new ApiRequestHelper();
				request.postWithProgress(SettingsPage.this, "https://feedapp.example/app/api/bdayOnOff", birthdayParams, new String[] {
						PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""),
						PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""), birthdayValue }, true, false,
						SettingsPage.this, "Please wait...");
			}

		});

		// Saved values are compared without case against "1". A missing preference defaults to
		// "0", so notifications, contact and birthday start off.
		if (PrefUtils.getString(getResources().getString(R.string.PREF_NOTIFICATION_ON_OFF), "0").equalsIgnoreCase("1")) {
			notificationToggle.setToggleOn();
		} else {
			notificationToggle.setToggleOff();
		}

		if (PrefUtils.getString(getResources().getString(R.string.PREF_CONTACT_ON_OFF), "0").equalsIgnoreCase("1")) {
			contactToggle.setToggleOn();
		} else {
			contactToggle.setToggleOff();
		}

		if (PrefUtils.getString(getResources().getString(R.string.PREF_BDAY_ON_OFF), "0").equalsIgnoreCase("1")) {
			birthdayToggle.setToggleOn();
		} else {
			birthdayToggle.setToggleOff();
		}
		TableCell bdayCell = new TableCell(showBirthdayLayout);
		bdayCell.setClickable(false);

		TableCell distanceUnitCell = new TableCell(distance);

		tableView.addCustomItem(distanceUnitCell);

		// The two text rows come last, at positions 6 and 7 counting from 0. Those are the indexes
		// TableClickListener maps to the password and deactivate dialogs.
		TableItem updatePassword = new TableItem("Update password");
		updatePassword.setClickable(true);
		tableView.addTextItem(updatePassword);
		TableItem deactivate = new TableItem("Deactivate account");
		tableView.addTextItem(deactivate);
		// Called once, after every row has been added.
		tableView.render();

		backLayout = (RelativeLayout) findViewById(R.id.backlayout);

		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

	}

	/**
	 * A local-only switch saved under "auto_play_video", with no server call.
	 */
	public void addAutoPlayToggle() {
		LayoutInflater li = SettingsPage.this.getLayoutInflater();
		RelativeLayout layout = (RelativeLayout) li.inflate(R.layout.phone_number_on_off, null);
		ToggleButton autoPlayToggleButton = (ToggleButton) layout.findViewById(R.id.notification_toggle_con);
		TextView title = (TextView) layout.findViewById(R.id.title);
		title.setText("Auto Play Video");
		autoPlayToggleButton.setOnToggleChanged(selected -> PrefUtils.putBoolean("auto_play_video", selected));
		TableCell cell = new TableCell(layout);
		cell.setClickable(false);
		tableView.addCustomItem(cell);

		// Unlike the trending switch, a missing key defaults to true, so auto-play starts on.
		boolean isAutoPlaySelected = PrefUtils.getBoolean("auto_play_video", true);
		if (isAutoPlaySelected) {
			autoPlayToggleButton.setToggleOn();
		} else {
			autoPlayToggleButton.setToggleOff();
		}
	}

	/**
	 * Server-backed profile-visibility switch. Unlike the others, it keeps no separate value
	 * field: the response handler reads profileToggle's current state when the result arrives.
	 */
	public void addProfileToggle() {
		LayoutInflater li = SettingsPage.this.getLayoutInflater();
		RelativeLayout layout = (RelativeLayout) li.inflate(R.layout.phone_number_on_off, null);
		profileToggle = layout.findViewById(R.id.notification_toggle_con);
		TextView title = layout.findViewById(R.id.title);
		title.setText("Show my profile in people around");
		profileToggle.setOnToggleChanged(new ToggleListener() {
			@Override
			public void onToggle(boolean toggleOn) {
				// Case 7 in onUserSelected saves "1" or "0" from profileToggle.isToggleOn() when
				// the response arrives.
				pendingRequest = 7;
				final ApiRequestHelper request = new ApiRequestHelper();
				request.postWithProgress(SettingsPage.this, "https://feedapp.example/app/api/showProfileOnOff?", ApiKeys.SHOW_PROFILE_PARAMS, new String[] {
						PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""),
						PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""), toggleOn ? "1" : "0" }, true, false,
						SettingsPage.this, "Please wait...");
			}

		});
		TableCell profileCell = new TableCell(layout);
		profileCell.setClickable(false);
		tableView.addCustomItem(profileCell);

		// This preference defaults to "1", so the profile is shown until the user switches it off.
		if (PrefUtils.getString(getResources().getString(R.string.PREF_PROFILE_ON_OFF), "1").equalsIgnoreCase("1")) {
			profileToggle.setToggleOn();
		} else {
			profileToggle.setToggleOff();
		}
	}

	/**
	 * Maps row indexes to actions. With the row order from setupItems counted from 0, 5 is
	 * distance units, 6 is update password and 7 is deactivate. Rows 0–4 are non-clickable toggle
	 * cells.
	 */
	private class TableClickListener implements UITableView.RowClickListener {

		@Override
		public void onItemClick(final int selectItem) {
			switch (selectItem) {
			case 0:
				break;
			case 5:
				showDistanceDialog();

				break;
			case 6:
				// pendingRequest is set before the dialog opens, so the eventual response is read
				// as a password-update result.
				pendingRequest = 1;
				showUpdatePasswordDialog();

				break;
			case 7:
				pendingRequest = 2;
				showDeactivateDialog();

				break;

			// Any other index clears pendingRequest, so a later response will not trigger the
			// password or deactivate handling.
			default:
				pendingRequest = -1;
				break;
			}

		}

	}

	/**
	 * Asks for the password before deactivating. The positive button gets no listener at build
	 * time. A listener is attached in onShow instead, so a failed check leaves the dialog open
	 * rather than letting AlertDialog dismiss it automatically.
	 */
	private void showDeactivateDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(SettingsPage.this);
		builder.setTitle("Sure, you want to deactivate your account?");
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View v = li.inflate(R.layout.deactivate_user, null);

		final EditText passwordEditText = (EditText) v.findViewById(R.id.password);
		builder.setCancelable(false).setPositiveButton("Yes", null).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();

			}
		});

		final AlertDialog dialog = builder.create();
		dialog.setView(v);
		// Dialog buttons exist only once the dialog is shown, which is why getButton is called
		// inside onShow rather than right after create.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialogInterface) {

				Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
				b.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						if (NetworkUtils.isNetworkAvailable(SettingsPage.this)) {

							// Only an empty field is rejected, by shaking the field. Any non-empty
							// text is sent, and the server judges the password.
							if (passwordEditText.getText().toString().length() > 0) {

								final ApiRequestHelper request = new ApiRequestHelper();
								request.postWithProgress(SettingsPage.this, "https://feedapp.example/app/api/deactivateUser?", deactivateParams, new String[] {
										PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""),
										PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""),
										passwordEditText.getText().toString() }, true, false, SettingsPage.this, "Please wait...");

								// The dialog closes as soon as the request is sent. The outcome
								// arrives later in onUserSelected under pendingRequest 2.
								dialog.dismiss();

							} else {
								YoYo.AnimationComposer shaker = YoYo.with(Techniques.Shake);
								shaker.duration(500);
								shaker.playOn(passwordEditText);

							}
						} else {

							AppUtils.showMessage(SettingsPage.this, getResources().getString(R.string.network_alert), CroutonStyle.ALERT, true);

						}

					}
				});

			}
		});
		dialog.show();
	}

	private void showDistanceDialog() {
		// kmSelected is true when the stored suffix is not " km", and it preselects index 1
		// ("Miles"). For example, a stored " mi" or the empty default checks Miles, while " km"
		// checks Kms.
		boolean kmSelected = !PrefUtils.getString(getResources().getString(R.string.PREF_DISTANCE_APPEND_STRING), "").equals(" km");
		final CharSequence[] units = { "Kms", "Miles" };
		AlertDialog.Builder builder = new AlertDialog.Builder(SettingsPage.this);
		builder.setSingleChoiceItems(units, kmSelected ? 1 : 0, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// The choice is saved immediately with no server call. " mi" or " km" is stored
				// with its leading space, and the row label is updated to match before the dialog
				// closes.
				if ("Miles".equals(units[which])) {
					PrefUtils.putString(getResources().getString(R.string.PREF_DISTANCE_APPEND_STRING), " mi");
					distanceUnitsText.setText("Miles");
				} else if ("Kms".equals(units[which])) {
					PrefUtils.putString(getResources().getString(R.string.PREF_DISTANCE_APPEND_STRING), " km");
					distanceUnitsText.setText("Kms");
				}

				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * Same keep-open-on-error pattern as the deactivate dialog. Checks run in order: the new
	 * password must differ from the current one, then all three fields must be non-empty, then new
	 * must equal confirm. Each failure shakes the fields involved.
	 */
	private void showUpdatePasswordDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(SettingsPage.this);
		builder.setTitle("Update password");
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View v = li.inflate(R.layout.update_password, null);

		final EditText currentPassword = (EditText) v.findViewById(R.id.old_password);
		final EditText newPassword = (EditText) v.findViewById(R.id.new_password);
		final EditText confirmPassword = (EditText) v.findViewById(R.id.confirm_password);

		builder.setCancelable(false).setPositiveButton("Update", null).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();

			}
		});
		final AlertDialog dialog = builder.create();

		dialog.setView(v);
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialogInterface) {

				Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
				b.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						if (NetworkUtils.isNetworkAvailable(SettingsPage.this)) {

							String currentPasswordString = currentPassword.getText().toString();
							String newPasswordString = newPassword.getText().toString();
							String confirmPasswordString = confirmPassword.getText().toString();

							// Three blank fields land in the "equals the old one" branch, because
							// "" equals "". The blank-field branch is reached only when current
							// and new differ.
							if (!currentPasswordString.equals(newPasswordString)) {

								if (currentPasswordString.length() != 0 && newPasswordString.length() != 0
										&& confirmPasswordString.length() != 0) {

									if (newPasswordString.equals(confirmPasswordString)) {

										final ApiRequestHelper request = new ApiRequestHelper();
										// The values are the current and new passwords, after the
										// user id and session token, matching the order of
										// updatePasswordParams.
										request.postWithProgress(SettingsPage.this, "https://feedapp.example/app/api/updatePassword?", updatePasswordParams,
												new String[] { PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""),
														PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""),
														currentPassword.getText().toString(), newPassword.getText().toString() }, true,
												false, SettingsPage.this, "Please wait...");

										dialog.dismiss();

									} else {

										// New and confirm password differ
										YoYo.AnimationComposer shakerSecond = YoYo.with(Techniques.Shake);
										shakerSecond.duration(500);
										shakerSecond.playOn(newPassword);

										YoYo.AnimationComposer confirmShaker = YoYo.with(Techniques.Shake);
										confirmShaker.duration(500);
										confirmShaker.playOn(confirmPassword);

									}
								} else {
									// A field is blank
									YoYo.AnimationComposer shaker = YoYo.with(Techniques.Shake);
									shaker.duration(500);
									shaker.playOn(currentPassword);

									YoYo.AnimationComposer shakerSecond = YoYo.with(Techniques.Shake);
									shakerSecond.duration(500);
									shakerSecond.playOn(newPassword);

									YoYo.AnimationComposer confirmShaker = YoYo.with(Techniques.Shake);
									confirmShaker.duration(500);
									confirmShaker.playOn(confirmPassword);

								}
							} else {
								// New password equals the old one
								YoYo.AnimationComposer shaker = YoYo.with(Techniques.Shake);
								shaker.duration(500);
								shaker.playOn(currentPassword);

								YoYo.AnimationComposer shakerSscond = YoYo.with(Techniques.Shake);
								shakerSscond.duration(500);
								shakerSscond.playOn(newPassword);

								YoYo.AnimationComposer confirmShaker = YoYo.with(Techniques.Shake);
								confirmShaker.duration(500);
								confirmShaker.playOn(confirmPassword);

							}
						} else {

							AppUtils.showMessage(SettingsPage.this, getResources().getString(R.string.network_alert), CroutonStyle.ALERT, true);
						}

					}
				});

			}
		});
		dialog.show();

	}

	/**
	 * setContentView must come before the lookup, and tableView must be assigned before
	 * setupItems, because every row helper adds to it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_page);
		tableView = (UITableView) findViewById(R.id.tableView);
		setupItems();
		Logger.log("LocationCheckActivity", "total items: " + tableView.getCount());
	}

	/**
	 * Handles all results from the posts made on this screen. pendingRequest selects the handling,
	 * and each check is independent. Password and deactivate results are acted on only when the
	 * trimmed result is non-empty, while the toggle cases save their preference for any result.
	 */
	@Override
	public void onUserSelected(String result) {

		if (pendingRequest == 1 && result.trim().length() > 0) {
			try {

				JSONObject jObject = new JSONObject(result);
				// A successful password change returns a new session token, which replaces the
				// stored one so later requests use it. If the JSON is invalid or the key is
				// missing, the exception is caught and printed, and no confirmation message is
				// shown.
				PrefUtils.putString(getResources().getString(R.string.PREF_SESSION_TOKEN),
						jObject.getString(getResources().getString(R.string.PARAM_SESSIONTOKEN)));

				AppUtils.showMessage(SettingsPage.this, getResources().getString(R.string.password_update_sucess), CroutonStyle.CONFIRM, true);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		if (pendingRequest == 2 && result.trim().length() > 0) {
			showDeactivatedDialog();
		}

		// The switch values are saved only after a response arrives, so the stored preference
		// follows the last value that was actually sent.
		if (pendingRequest == 4) {
			PrefUtils.putString(getResources().getString(R.string.PREF_NOTIFICATION_ON_OFF), notificationValue);
		}

		if (pendingRequest == 5) {
			PrefUtils.putString(getResources().getString(R.string.PREF_CONTACT_ON_OFF), contactValue);
		}

		if (pendingRequest == 6) {
			PrefUtils.putString(getResources().getString(R.string.PREF_BDAY_ON_OFF), birthdayValue);
		}

		if (pendingRequest == 7) {
			PrefUtils.putString(getResources().getString(R.string.PREF_PROFILE_ON_OFF), profileToggle.isToggleOn() ? "1" : "0");
		}

	}

	/**
	 * Intentionally empty; this screen reacts only to onUserSelected.
	 */
	@Override
	public void onUserUpdated(String result, int messageId) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Runs after the superclass teardown each time the settings screen is destroyed.
		CacheCleaner.clearAll();
	}

}
