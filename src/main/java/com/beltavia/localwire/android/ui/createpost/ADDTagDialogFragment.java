/*
 * Shows a dialog in which the user types one tag under a given topic and hands it back through a
 * ResultCallback. newInstance stores the topic and callback. onViewCreated binds the views, shows
 * the topic name, limits the input, and wires the clear, add and back actions. Add reports the
 * text with true and closes the dialog.
 */
package com.beltavia.localwire.android.ui.createpost;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltavia.localwire.R;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.utils.AppUtils;

public class ADDTagDialogFragment extends DialogFragment {
    private ResultCallback listener;
    private Topic category;
    @Bind(R.id.backlayout)
    View backlayout;
    @Bind(R.id.title)
    MyTextview title;
    @Bind(R.id.tv_main_categery)
    TextView tvMainCategery;
    @Bind(R.id.et_write_tag)
    EditText etWriteTag;
    @Bind(R.id.clear)
    ImageView clear;
    @Bind(R.id.btnAddTag)
    Button btnAddTag;

    private String separator = ",";
    // Blocks typing the tag separator
    private InputFilter tagFilter = (source, start, end, dest, dstart, dend) -> {

        // Drops an insertion only when its whole text occurs within separator, so a typed comma is
        // removed; returning null keeps the input unchanged.
        if (source != null && separator.contains(source + "")) {
            return "";
        }
        return null;
    };


    /**
     * The arguments are held in fields, not in a Bundle, so after the fragment is recreated
     * category and listener are null (onViewCreated then closes it).
     */
    public static ADDTagDialogFragment newInstance(Topic category, ResultCallback listener) {
        ADDTagDialogFragment fragment = new ADDTagDialogFragment();
        fragment.category = category;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is built; it hides the title and uses a
        // light, minimum-width Holo dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_add_tag, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fields must be bound before any of them is used below.
        ButterKnife.bind(this, view);
        // Recreated (after a rotation, say) without its category and listener, it cannot add a
        // tag, so it closes.
        if (category == null) {
            dismiss();
            return;
        }
        tvMainCategery.setText(category.getCategoryName());
        clear.setOnClickListener(v -> {
            etWriteTag.setText("");
        });
        // Input passes the comma filter and then a 25-character cap.
        etWriteTag.setFilters(new InputFilter[]{tagFilter, new InputFilter.LengthFilter(25)});

        btnAddTag.setOnClickListener(view1 -> {
            // Only zero-length text is refused with a toast; text made only of spaces counts as a
            // tag and is passed on untrimmed.
            if (!TextUtils.isEmpty(etWriteTag.getText().toString())) {
                listener.onResult(etWriteTag.getText().toString(), true);
                dismiss();
            } else {
                AppUtils.showToastBottom(getActivity(), "Please write tag");
            }
        });

        // Tapping the back area closes the dialog without calling the listener.
        backlayout.setOnClickListener(v1 -> dismiss());
    }

}
