/*
 * Handles the Yes button of the confirm dialog by sending the post's action to the server.
 * ActionResultCallback then reads this listener's fragment and option to react to the reply.
 */
package com.beltavia.localwire.android.ui.needhelp;

import android.content.DialogInterface;

import com.beltavia.localwire.R;
import com.beltavia.localwire.network.ServerRequests;
import com.beltavia.localwire.preferences.PrefUtils;

import java.util.HashMap;

class DeleteOrCompleteClickListener implements DialogInterface.OnClickListener {
    final NeedHelpMenuDialogFragment fragment;
    final int option;

    DeleteOrCompleteClickListener(NeedHelpMenuDialogFragment fragment, int option) {

        this.fragment = fragment;
        this.option = option;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // User id and session token come from preferences and fall back to empty strings when
        // unset.
        map.put("user_id", PrefUtils.getString(fragment.getActivity().getResources().getString(R.string.PREF_USER_ID), ""));
        map.put("session_id", PrefUtils.getString(fragment.getActivity().getResources().getString(R.string.PREF_SESSION_TOKEN), ""));
        map.put("feedid", fragment.post.getFeedId());
        // 0 asks for deletion and 2 for completion, as chosen in NeedHelpMenuDialogFragment.
        map.put("option", option);
        ServerRequests.getInstance().requestWithMessageToastTwoCodes(fragment.getActivity(), map, new ActionResultCallback(this));
    }
}
