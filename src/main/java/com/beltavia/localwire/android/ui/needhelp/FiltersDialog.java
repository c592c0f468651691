/*
 * Shows a two-option radio filter as a dialog. The caller supplies the current filter type and a
 * callback, and the matching radio button starts checked. Picking an option reports 1 or 2 to the
 * callback and closes the dialog. newInstance is the way to build it, because it fills the fields
 * that onCreateView and the change listener read. The back area closes the dialog without
 * reporting anything.
 */
package com.beltavia.localwire.android.ui.needhelp;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltavia.localwire.R;
import com.beltavia.localwire.custom.MyTextview;

public class FiltersDialog extends DialogFragment{
    PositionCallback listener;
    int filterType;
    @Bind(R.id.layout_linear)
    LinearLayout layoutLinear;
@Bind(R.id.radio_group)
RadioGroup radioGroup;
    @Bind(R.id.topbar)
    RelativeLayout topbar;
    @Bind(R.id.backlayout)
    RelativeLayout backlayout;
    @Bind(R.id.arrow)
    ImageView arrow;
    @Bind(R.id.title)
    MyTextview title;
@Bind(R.id.rd_one)
RadioButton rdOne;
    @Bind(R.id.rd_two)
    RadioButton rdTwo;
    /**
     * The listener may be null here, and the change handler checks for that before reporting.
     */
    public static FiltersDialog newInstance(int filterType,PositionCallback listener) {
        FiltersDialog f = new FiltersDialog();
        f.listener=listener;
        f.filterType=filterType;
        return f;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppCompatAlertDialogStyle);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog=super.onCreateDialog(savedInstanceState);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.dialog_filters, container, false);
        ButterKnife.bind(this,view);
        // filterType 1 checks rdOne and 2 checks rdTwo, while any other value, such as 0, leaves
        // both unchecked. This runs before onViewCreated attaches the change listener, so the
        // preset selection neither calls back nor dismisses the dialog.
        switch (filterType) {
            case 1:
             rdOne.setChecked(true);;
                break;
            case 2:
               rdTwo.setChecked(true);;
                break;

        }
        return  view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (listener != null) {
                    switch (checkedId) {
                        case R.id.rd_one:
                            listener.onIndexSelected(1);
                            break;
                        case R.id.rd_two:
                            listener.onIndexSelected(2);
                            break;
                    }
                }
                // Dismissal happens on every change, even when listener is null or checkedId
                // matches neither button.
                dismiss();
            }
        });
        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
