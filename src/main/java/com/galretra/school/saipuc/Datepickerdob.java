/*
 * Opens a date dialog on today's date. onDateSet formats the chosen date and hands it to deliver,
 * which subclasses such as DatePickerFragment override to reach their own host interface.
 */
package com.galretra.school.saipuc;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Locale;

/**
 * A date picker opened on today. The picked date goes to the host activity, which must implement
 * OnDateChangeListenerInterface, as "yyyy-MM-dd".
 */
public class Datepickerdob extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public interface OnDateChangeListenerInterface {
        void onDateChangeListenerr(String date);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar today = Calendar.getInstance();
        return new DatePickerDialog(requireActivity(), this, today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // DatePicker months count from 0, hence month + 1: month 0, day 7 becomes "-01-07" after
        // the year. Locale.US keeps ASCII digits whatever the device language.
        deliver(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
    }

    /**
     * The cast throws ClassCastException if the host activity does not implement the interface.
     */
    void deliver(String date) {
        ((OnDateChangeListenerInterface) requireActivity()).onDateChangeListenerr(date);
    }
}
