/*
 * Bottom sheet that offers delete and mark-completed for one post. Each choice asks for
 * confirmation, and Yes hands the sheet and an option code to DeleteOrCompleteClickListener: 0 for
 * delete, 2 for completed. ActionResultCallback later dismisses the sheet and reports through
 * listener.
 */
package com.beltavia.localwire.android.ui.needhelp;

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
import com.beltavia.localwire.model.NeedHelp;

public class NeedHelpMenuDialogFragment extends BottomSheetDialogFragment {
    /**
     * post and listener are set only by newInstance, not saved as arguments. If the system
     * recreates the fragment they come back null, and the buttons are then left unwired.
     */
    NeedHelp post;
    @Bind(R.id.completed)
    RelativeLayout completed;
    @Bind(R.id.delete_post)
    RelativeLayout deletePost;
    ResultCallback listener;

    private void showConfirmDialog(int option) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The same code picks the wording here and is sent to the server, so the two must agree.
        builder.setMessage(option == 0 ? "Are you sure you want to delete?" : "Are you sure, you want to mark as completed?")
                .setPositiveButton("Yes", new DeleteOrCompleteClickListener(this, option))
                .setNegativeButton("No", (dialog, id) -> dialog.dismiss());
        builder.show();
    }

    public static NeedHelpMenuDialogFragment newInstance(NeedHelp groupDetails, int position, ResultCallback listener) {
        final NeedHelpMenuDialogFragment dialog = new NeedHelpMenuDialogFragment();
        dialog.post = groupDetails;
        dialog.listener = listener;
        return dialog;
    }

    private void setClickListeners() {
        // Completion uses code 2, and deletion below uses 0.
        completed.setOnClickListener(view -> {
            showConfirmDialog(2);
        });
        deletePost.setOnClickListener(view -> {
            showConfirmDialog(0);
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        final View containerView = inflater.inflate(R.layout.dialog_need_help_menu, null);

        return containerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before setClickListeners, which reads both bound rows.
        ButterKnife.bind(this, view);
        if (post != null) {//check for post not being null.
            setClickListeners();
        }
    }
}
