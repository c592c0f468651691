/*
 * Shows a date picker dialog that starts at the year, month and day arguments and does not allow
 * any day after today. The chosen date goes to the listener stored by setDateSetListener. On API
 * 16 and later, the OK button reads the picker and calls that listener, and Cancel only closes the
 * dialog.
 */
package com.beltavia.localwire.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Date;

public class DatePickerFragment extends DialogFragment {
    /**
     * On API 16 and later this field is read when OK is clicked, not when the dialog is built, so
     * a listener set or cleared afterwards still counts. If it is null, OK does nothing.
     */
    DatePickerDialog.OnDateSetListener onDateSet;

    private int year;

    private int month;

    private int day;

    public DatePickerFragment() {
    }

    // On API 16 and later the listener is called from the positive button instead
    private DatePickerDialog.OnDateSetListener getCallbackListener() {
        return (isJellyBeanOrLater() ? null : onDateSet);
    }

    private static boolean isJellyBeanOrLater() {
        return (Build.VERSION.SDK_INT >= 16);
    }

    public void setDateSetListener(DatePickerDialog.OnDateSetListener dateSet) {
        onDateSet = dateSet;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The month uses DatePicker's zero-based count, 0 to 11. Fields that setArguments never
        // filled stay 0.
        final DatePickerDialog dialog = new DatePickerDialog(getActivity(), getCallbackListener(), year, month, day);

        // Today's time in milliseconds becomes the upper bound, so later days cannot be picked.
        dialog.getDatePicker().setMaxDate(new Date().getTime());

        if(isJellyBeanOrLater()){
            dialog.setButton(DatePickerDialog.BUTTON_POSITIVE, getActivity().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    DatePicker datePicker  = dialog.getDatePicker();
                    if (onDateSet != null) {
                        onDateSet.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                    }
                }
            });

            dialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, getActivity().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                }
            });
        }

        return dialog;
    }

    /*
     * Clears the date listener when the fragment is detached
     * */
    @Override
    public void onDetach() {
        onDateSet = null;
        super.onDetach();
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);

        // Bundle.getInt returns 0 for a missing key, so all three keys need to be present.
        year = args.getInt("year");
        month = args.getInt("month");
        day = args.getInt("day");
    }
}
