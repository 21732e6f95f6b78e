package com.galretra.school.saipuc;

/**
 * Datepickerdob with its own callback: the picked date goes to the host activity, which must
 * implement OnDateChange, as "yyyy-MM-dd".
 */
public class DatePickerFragment extends Datepickerdob {

    public interface OnDateChange {
        void onDateChangeListener(String date);
    }

    @Override
    void deliver(String date) {
        ((OnDateChange) requireActivity()).onDateChangeListener(date);
    }
}
