/*
 * Lets the user switch notification kinds on or off: a master switch plus likes, following and
 * followers. The toggles start from stored preference strings, and each flip sends all four states
 * to the server through ServerRequests. Only a successful answer writes the preferences and moves
 * linked toggles; a failed answer reloads the toggles from the preferences. The master and the
 * children are kept consistent. Flipping the master flips all three children, turning a child on
 * turns the master on, and turning the last child off turns the master off.
 */
package com.beltavia.localwire.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltavia.localwire.R;
import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.network.ServerRequests;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.togglebutton.ToggleButton;

import java.util.HashMap;

public class NotificationSelectionDialog extends DialogFragment {
    @Bind(R.id.toggle_all_noti)
    ToggleButton toggleAllNoti;
    @Bind(R.id.toggle_like)
    ToggleButton toggleLike;
    @Bind(R.id.toggle_following)
    ToggleButton toggleFollowing;
    @Bind(R.id.toggle_followers)
    ToggleButton toggleFollowers;

    public static NotificationSelectionDialog newInstance() {
        return new NotificationSelectionDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            // A transparent window background means only the layout's own drawing shows around the
            // content.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_notification_selection, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the toggle fields. The server callback in saveNotificationSetting reads
        // toggleAllNoti == null as a sign the view is gone.
        ButterKnife.unbind(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // States are loaded before the listeners are attached, so setting them here never reaches
        // saveNotificationSetting or the server.
        loadToggleStates();
        setupToggleListeners();
    }

    private void loadToggleStates() {
        // Each preference counts as on only when it equals "1", ignoring case. A missing value
        // defaults to "0", which is off.
        if (PrefUtils.getString(getResources().getString(R.string.PREF_NOTIFICATION_ON_OFF), "0").equalsIgnoreCase("1")) {
            toggleAllNoti.toggleOn();
        } else {
            toggleAllNoti.toggleOff();
        }

        if (PrefUtils.getString("notif_like", "0").equalsIgnoreCase("1")) {
            toggleLike.toggleOn();
        } else {
            toggleLike.toggleOff();
        }

        if (PrefUtils.getString("notif_following", "0").equalsIgnoreCase("1")) {
            toggleFollowing.toggleOn();
        } else {
            toggleFollowing.toggleOff();
        }

        if (PrefUtils.getString("notif_followers", "0").equalsIgnoreCase("1")) {
            toggleFollowers.toggleOn();
        } else {
            toggleFollowers.toggleOff();
        }
    }

    private void setupToggleListeners() {
        // The key strings only choose a branch in saveNotificationSetting. "noti_all" and
        // "noti_like" are branch tags there, while the following and followers keys match their
        // preference names.
        toggleAllNoti.setOnToggleChanged(new ToggleButton.ToggleListener() {
            @Override
            public void onToggle(boolean isChecked) {
                saveNotificationSetting("noti_all", isChecked);
            }
        });

        toggleLike.setOnToggleChanged(new ToggleButton.ToggleListener() {
            @Override
            public void onToggle(boolean isChecked) {
                saveNotificationSetting("noti_like", isChecked);
            }
        });

        toggleFollowing.setOnToggleChanged(new ToggleButton.ToggleListener() {
            @Override
            public void onToggle(boolean isChecked) {
                saveNotificationSetting("notif_following", isChecked);
            }
        });

        toggleFollowers.setOnToggleChanged(new ToggleButton.ToggleListener() {
            @Override
            public void onToggle(boolean isChecked) {
                saveNotificationSetting("notif_followers", isChecked);
            }
        });
    }

    /**
     * Reads all four values from the current toggles and adjusts them for the flipped key, because
     * every request carries all four switches. Master flipped: all four take isOn. Child turned
     * on: that child and the master become "1". Child turned off: the master becomes "0" only when
     * anyNotificationEnabled finds no child on. For example, turning likes off while following is
     * on leaves the master value as read from its toggle.
     */
    private void saveNotificationSetting(final String key, final boolean isOn) {
        String notif_on_off = toggleAllNoti.isToggleOn() ? "1" : "0";
        String noti_like_on_off = toggleLike.isToggleOn() ? "1" : "0";
        String followingOnOff = toggleFollowing.isToggleOn() ? "1" : "0";
        String followersOnOff = toggleFollowers.isToggleOn() ? "1" : "0";

        if (key.equalsIgnoreCase("noti_all")) {
            notif_on_off = isOn ? "1" : "0";
            noti_like_on_off = isOn ? "1" : "0";
            followingOnOff = isOn ? "1" : "0";
            followersOnOff = isOn ? "1" : "0";
        } else if (key.equalsIgnoreCase("noti_like")) {
            if (isOn) {
                noti_like_on_off = "1";
                notif_on_off = "1";
            } else {
                // Check if any other toggle is on
                if (!anyNotificationEnabled()) {
                    notif_on_off = "0";
                }
            }
        } else if (key.equalsIgnoreCase("notif_following")) {
            if (isOn) {
                followingOnOff = "1";
                notif_on_off = "1";
            } else {
                if (!anyNotificationEnabled()) {
                    notif_on_off = "0";
                }
            }
        } else if (key.equalsIgnoreCase("notif_followers")) {
            if (isOn) {
                followersOnOff = "1";
                notif_on_off = "1";
            } else {
                if (!anyNotificationEnabled()) {
                    notif_on_off = "0";
                }
            }
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""));
        params.put("session_id", PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""));
        // The four states go out under these server field names, which differ from the preference
        // keys.
        params.put("not_on_off", notif_on_off);
        params.put("likes_on_off", noti_like_on_off);
        params.put("following_on_off", followingOnOff);
        params.put("followers_off", followersOnOff);

        // The preferences, and the toggles the change moves, follow in the callback once the
        // server has taken it.
        final String masterKey = getResources().getString(R.string.PREF_NOTIFICATION_ON_OFF);
        final String[] sent = {notif_on_off, noti_like_on_off, followingOnOff, followersOnOff};
        ServerRequests.getInstance().requestWithCallback(getActivity(), params, new ResultCallback() {
            @Override
            public void onResult(Object o, boolean b) {
                if (toggleAllNoti == null) {
                    // Closed before the answer: the preferences, which the next opening loads,
                    // take what the server took.
                    if (b) {
                        PrefUtils.putString(masterKey, sent[0]);
                        PrefUtils.putString("notif_like", sent[1]);
                        PrefUtils.putString("notif_following", sent[2]);
                        PrefUtils.putString("notif_followers", sent[3]);
                    }
                    return;
                }
                if (!b) {
                    // Not taken: the toggles go back to the stored state.
                    loadToggleStates();
                    return;
                }
                // On success the callback chooses by key again. A master change writes all four
                // preferences and moves the three child toggles. A child turned on forces the
                // master toggle and preference on. A child turned off lets updateMasterToggle
                // decide the master, then stores the child as "0".
                if (key.equalsIgnoreCase("noti_all")) {
                    if (isOn) {
                        PrefUtils.putString(getResources().getString(R.string.PREF_NOTIFICATION_ON_OFF), "1");
                        toggleLike.toggleOn();
                        toggleFollowing.toggleOn();
                        toggleFollowers.toggleOn();
                        PrefUtils.putString("notif_like", "1");
                        PrefUtils.putString("notif_following", "1");
                        PrefUtils.putString("notif_followers", "1");
                    } else {
                        PrefUtils.putString(getResources().getString(R.string.PREF_NOTIFICATION_ON_OFF), "0");
                        toggleLike.toggleOff();
                        toggleFollowing.toggleOff();
                        toggleFollowers.toggleOff();
                        PrefUtils.putString("notif_like", "0");
                        PrefUtils.putString("notif_following", "0");
                        PrefUtils.putString("notif_followers", "0");
                    }
                } else if (key.equalsIgnoreCase("noti_like")) {
                    if (isOn) {
                        toggleAllNoti.toggleOn();
                        PrefUtils.putString(getResources().getString(R.string.PREF_NOTIFICATION_ON_OFF), "1");
                        toggleLike.toggleOn();
                        PrefUtils.putString("notif_like", "1");
                    } else {
                        updateMasterToggle();
                        PrefUtils.putString("notif_like", "0");
                    }
                } else if (key.equalsIgnoreCase("notif_following")) {
                    if (isOn) {
                        toggleAllNoti.toggleOn();
                        PrefUtils.putString(getResources().getString(R.string.PREF_NOTIFICATION_ON_OFF), "1");
                        toggleFollowing.toggleOn();
                        PrefUtils.putString("notif_following", "1");
                    } else {
                        updateMasterToggle();
                        PrefUtils.putString("notif_following", "0");
                    }
                } else if (key.equalsIgnoreCase("notif_followers")) {
                    if (isOn) {
                        toggleAllNoti.toggleOn();
                        PrefUtils.putString(getResources().getString(R.string.PREF_NOTIFICATION_ON_OFF), "1");
                        toggleFollowers.toggleOn();
                        PrefUtils.putString("notif_followers", "1");
                    } else {
                        updateMasterToggle();
                        PrefUtils.putString("notif_followers", "0");
                    }
                }
            }
        });
    }

    /**
     * Only ever turns the master off, and only when no child toggle is on. Turning it on is left
     * to the on branches of the callers.
     */
    private void updateMasterToggle() {
        if (!anyNotificationEnabled()) {
            toggleAllNoti.toggleOff();
            PrefUtils.putString(getResources().getString(R.string.PREF_NOTIFICATION_ON_OFF), "0");
        }
    }

    /**
     * Looks only at the three child toggles; the master's own state does not count.
     */
    boolean anyNotificationEnabled() {
        return toggleLike.isToggleOn() || toggleFollowing.isToggleOn() || toggleFollowers.isToggleOn();
    }
}
