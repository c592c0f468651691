/*
 * Handles the Yes button of the delete-image confirmation. When the network is up, it sends the
 * stored user and session IDs through ServerRequests.requestConditional, with isProfilePic
 * choosing which image is meant. The reply goes to a DeleteCallback, which reads this listener's
 * callback field. When offline, it shows an alert and reports (false, false) to the callback at
 * once, and the dialog is cancelled in both branches.
 */
package com.beltavia.localwire.fragments.profile;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.beltavia.localwire.R;
import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.network.ServerRequests;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.utils.ApiKeys;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.NetworkUtils;
import com.beltavia.localwire.widget.crouton.CroutonStyle;

import java.util.HashMap;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
  final Context context;
  /**
   * Package-private so DeleteCallback can reach it and forward a successful delete to the caller.
   */
  final ResultCallback callback;
  final boolean isProfilePic;

  ConfirmDeleteListener(ProfileActions profileActions, Context context,
      ResultCallback callback, boolean isProfilePic) {
    this.context = context;
    this.callback = callback;
    this.isProfilePic = isProfilePic;
  }

  @Override public void onClick(DialogInterface dialog, int id) {
    if (NetworkUtils.isNetworkAvailable(context)) {
      dialog.cancel();
      HashMap<String, Object> postMap = new HashMap<String, Object>();
      postMap.put(ApiKeys.USER_ID,
          PrefUtils.getString(context.getResources().getString(R.string.PREF_USER_ID), ""));
      postMap.put(ApiKeys.SESSION_ID,
          PrefUtils.getString(context.getResources().getString(R.string.PREF_SESSION_TOKEN), ""));
      ServerRequests serverRequests = ServerRequests.getInstance();
      serverRequests.requestConditional(context, postMap, new DeleteCallback(this), isProfilePic);
    } else {
      dialog.cancel();
      String messageString = context.getResources().getString(R.string.crouton_no_network);
      // The cast requires the context to be an Activity; any other Context throws
      // ClassCastException here.
      AppUtils.showCrotonMessage((Activity) context, messageString, CroutonStyle.ALERT, true);
      callback.onResult(false, false);
    }
  }
}
