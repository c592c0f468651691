/*
 * Shows a one-message dialog with an OK button. The message travels in the fragment arguments from
 * newInstance, is read in onCreate, and is set on the inflated layout in onCreateView. The window
 * background is made transparent so only the layout's own drawing shows.
 */
package com.beltavia.localwire.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.beltavia.localwire.R;

/**
 * Tells the user that the locality is not active yet (the server's message), so the feed shows
 * posts from a wider area. Closed with its OK button.
 */
public class ActiveLocalityDialog extends DialogFragment {

    private String message;

    public static ActiveLocalityDialog newInstance(String message) {
        ActiveLocalityDialog dialog = new ActiveLocalityDialog();
        Bundle args = new Bundle();
        // The message is kept in the arguments rather than only in a field, so it survives the
        // fragment being recreated.
        args.putString("message", message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only has effect before the dialog is created, which is why it is called here in
        // onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppCompatAlertDialogStyle);
        // Without arguments the text is empty. With arguments that lack the key, getString gives
        // null.
        message = getArguments() != null ? getArguments().getString("message") : "";
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_active_locality, container, false);
        ((TextView) view.findViewById(R.id.message)).setText(message);
        view.findViewById(R.id.ok).setOnClickListener(v -> dismiss());
        return view;
    }
}
