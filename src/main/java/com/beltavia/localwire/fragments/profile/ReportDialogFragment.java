/*
 * Bottom sheet for reporting another user under one of three reasons. Each row opens a
 * confirmation, and Yes posts the stored user and session IDs, the target's id and a reason code
 * to the "reportUser" endpoint. The sheet closes after the reply, showing a thank-you toast only
 * on success, and it closes at once if no user was given.
 */
package com.beltavia.localwire.fragments.profile;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.beltavia.localwire.R;
import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.profile.UserData;
import com.beltavia.localwire.network.ServerRequests;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.utils.AppUtils;

import java.util.HashMap;

public class ReportDialogFragment extends BottomSheetDialogFragment {

  @Bind(R.id.rl_spam) RelativeLayout rlSpam;
  @Bind(R.id.rl_in_appropriate) RelativeLayout rl_in_appropriate;
  @Bind(R.id.rl_abuse) RelativeLayout rl_abuse;
  /**
   * Set only by newInstance; onViewCreated dismisses the sheet when it is null.
   */
  private UserData user;

  // The callback is accepted but not kept by this dialog.
  public static ReportDialogFragment newInstance(UserData user, ResultCallback callback) {
    ReportDialogFragment reportProfileDialog = new ReportDialogFragment();
    reportProfileDialog.user = user;

    return reportProfileDialog;
  }

  /**
   * issueType is sent unchanged as issue_reported, after the user confirms.
   */
  private void submitReport(final int issueType) {
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

    alertDialog.setMessage("Are you sure you want to sumbit");
    alertDialog.setPositiveButton("Yes", (dialog, which) -> {

      HashMap<String, Object> map = new HashMap<>();
      map.put("user_id",
          PrefUtils.getString(getActivity().getResources().getString(R.string.PREF_USER_ID), ""));
      map.put("session_id", PrefUtils.getString(
          getActivity().getResources().getString(R.string.PREF_SESSION_TOKEN), ""));
      // user is non-null here, since the sheet is dismissed in setup when it is missing.
      map.put("target_user_id", user.getUserId());
      map.put("issue_reported", issueType);

      // Unlike the block flow, the sheet stays open until the reply arrives and is dismissed from
      // the result.
      ServerRequests.getInstance()
          .fetchByEndpointName(getActivity(), map, (result, success) -> {
            if (success) {
              AppUtils.showToastTopShort(getActivity(),
                  " Thank you for reporting, we will review and take necessary action. ");
              dismiss();
            } else {
              dismiss();
            }
          }, true, "reportUser");
    });

    alertDialog.setNegativeButton("No", (dialog, which) -> {
      dialog.dismiss();
    });

    alertDialog.show();
  }

  /**
   * Reason codes are spam 2, inappropriate 3 and abuse 4; 1 and -1 are used by block and unblock
   * on the same endpoint.
   */
  private void setupClickListeners() {
    rlSpam.setOnClickListener(v -> {
      submitReport(2);
    });
    rl_in_appropriate.setOnClickListener(v -> {
      submitReport(3);
    });
    rl_abuse.setOnClickListener(v -> {
      submitReport(4);
    });
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.dialog_report_profile, null);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The check comes before binding, so a sheet without a user never gets click handlers.
    if (user == null) {
      dismiss();
      return;
    }
    ButterKnife.bind(this, view);
    setupClickListeners();
  }
}
