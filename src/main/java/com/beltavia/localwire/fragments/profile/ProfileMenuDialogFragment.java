/*
 * Bottom sheet on another user's profile that offers block or unblock and report. newInstance
 * stores the user and callback in fields; onViewCreated binds the views and, when a user is
 * present, sets the block label and the click handlers. Report is passed straight back through the
 * callback as "Report". Block and unblock first ask for confirmation, then send the request to the
 * "reportUser" endpoint and report "reportUser" on success.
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
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.profile.UserData;
import com.beltavia.localwire.network.ServerRequests;
import com.beltavia.localwire.preferences.PrefUtils;

import java.util.HashMap;

public class ProfileMenuDialogFragment extends BottomSheetDialogFragment {

  @Bind(R.id.rl_block) RelativeLayout rlBlock;
  @Bind(R.id.tv_block) MyTextview tvBlock;
  @Bind(R.id.rl_report) RelativeLayout rlReport;
  /**
   * Set only by newInstance and not saved in the arguments Bundle, so it is null on a fragment
   * built any other way; onViewCreated checks for that.
   */
  private UserData user;
  private ResultCallback callback;

  /**
   * Builds an unblock dialog when getBlockedByOwner() is 1 and a block dialog for any other value.
   */
  private void showBlockDialog() {
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

    if (user.getBlockedByOwner() == 1) {
      alertDialog.setTitle("UnBlock");
      alertDialog.setMessage("Do you want to unblock @" + user.getUniqueId());
    } else {
      alertDialog.setTitle("Block @" + user.getUniqueId());
      alertDialog.setMessage(
          "You no longer see their wires, notifications and they won't be able to find your "
              + "profile or wires. Nearcast won't let them know that you've blocked. ");
    }

    alertDialog.setPositiveButton("Yes", (dialog, which) -> {

      // The sheet closes before the request starts; the outcome arrives through callback rather
      // than through this sheet.
      dismiss();

      HashMap<String, Object> map = new HashMap<>();
      map.put("user_id", PrefUtils.getString(
          getActivity().getResources().getString(R.string.PREF_USER_ID), ""));
      map.put("session_id", PrefUtils.getString(
          getActivity().getResources().getString(R.string.PREF_SESSION_TOKEN), ""));
      map.put("target_user_id", user.getUserId());
      // Unblocking sends issue_reported -1 and blocking sends 1, on the same endpoint that
      // ReportDialogFragment uses with codes 2 to 4.
      if (user.getBlockedByOwner() == 1) {
        map.put("issue_reported", -1);
      } else {
        map.put("issue_reported", 1);
      }

      ServerRequests.getInstance()
          .fetchByEndpointName(getActivity(), map, (result, success) -> {
            if (success) {
              callback.onResult("reportUser", true);
            }
          }, true, "reportUser");
    });

    alertDialog.setNegativeButton("No", (dialog, which) -> {
      dialog.dismiss();
    });

    alertDialog.show();
  }

  public static ProfileMenuDialogFragment newInstance(UserData user, ResultCallback callback) {

    ProfileMenuDialogFragment profileMenuDialog = new ProfileMenuDialogFragment();
    profileMenuDialog.user = user;
    profileMenuDialog.callback = callback;

    return profileMenuDialog;
  }

  /**
   * The label depends only on getBlockedByOwner(): 0 shows block and 1 shows unblock, whatever
   * getAccessToVisitor() holds. A value other than 0 or 1 on either field leaves the layout's own
   * text.
   */
  private void setupViews() {
    if (user.getBlockedByOwner() == 0 && user.getAccessToVisitor() == 0) {
      tvBlock.setText(R.string.block_user);
    } else if (user.getBlockedByOwner() == 1 && user.getAccessToVisitor() == 0) {
      tvBlock.setText(R.string.unblock_user);
    } else if (user.getBlockedByOwner() == 0 && user.getAccessToVisitor() == 1) {
      tvBlock.setText(R.string.block_user);
    } else if (user.getBlockedByOwner() == 1 && user.getAccessToVisitor() == 1) {
      tvBlock.setText(R.string.unblock_user);
    }

    rlBlock.setOnClickListener(v -> {
      showBlockDialog();
    });
    rlReport.setOnClickListener(v -> {
      // Reporting opens no dialog here; the caller receives "Report" and decides what follows.
      callback.onResult("Report", true);
      dismiss();
    });
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.dialog_profile_menu, null);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);
    // Without a user, the sheet shows its layout with no label set and no click handling.
    if (user != null) {
      setupViews();
    }
  }
}
