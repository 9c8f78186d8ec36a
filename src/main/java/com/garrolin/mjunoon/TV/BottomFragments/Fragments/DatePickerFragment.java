/*
 * Date picker dialog fragment whose range ends at the present and starts one, two or six days
 * back. Callers set the listener with setCallBack and the start date and filter flag with
 * setArguments, and onCreateDialog then builds the DatePickerDialog and clamps its max and min
 * dates. The lower bound depends on the filter flag and, without it, on whether UserSubscription
 * reports a premium user.
 */
package com.garrolin.mjunoon.TV.BottomFragments.Fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.Log;
import android.widget.DatePicker;

import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.subscription.UserSubscription;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment{
    DatePickerDialog.OnDateSetListener ondateSet;
    private int year, month, day;
    private boolean isFilter=false;


    public void setCallBack(DatePickerDialog.OnDateSetListener ondate) {
        ondateSet = ondate;
    }


    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Absent keys read as 0 or false, so the bundle should carry all four.
        year = args.getInt("year");
        month = args.getInt("month");
        day = args.getInt("day");
        isFilter=args.getBoolean("IsFilter");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        DatePickerDialog picker=null;
        try {
            Calendar cal = Calendar.getInstance();
            // In the hour after midnight the preselected day moves back one and the latest date
            // becomes 24 hours ago (86,400,000 ms), so today can't be picked; at other hours the
            // cap is one second before now.
            if (cal.get(Calendar.HOUR_OF_DAY)==0){
                picker = new DatePickerDialog(getActivity(),R.style.datepicker, ondateSet, year, month, day-1);
                DatePicker datePicker = picker.getDatePicker();
                long currentMillis = System.currentTimeMillis();
                datePicker.setMaxDate(currentMillis-(60*60*24*1000));
            }else{
                picker = new DatePickerDialog(getActivity(), R.style.datepicker,ondateSet, year, month, day);
                DatePicker datePicker = picker.getDatePicker();
                long currentMillis = System.currentTimeMillis();
                datePicker.setMaxDate(currentMillis-(1000));

            }
            if (isFilter){
                // Lower bounds keep the current time of day: filtering allows two days back,
                // premium users six, and everyone else, or a failed subscription check, one. At
                // 10:00 on the 20th a premium user may pick from 10:00 on the 14th.
                cal.add(Calendar.DAY_OF_MONTH,-2);
            }else{
                try{
                    boolean isPremiumSubscriber = new UserSubscription(getActivity()).isPremium();
                        if (isPremiumSubscriber){
                            cal.add(Calendar.DAY_OF_MONTH, -6);
                        }else{
                            cal.add(Calendar.DAY_OF_MONTH, -1);
                        }
                }catch(Exception e){
                    cal.add(Calendar.DAY_OF_MONTH, -1);
                }
            }

            picker.getDatePicker().setMinDate(cal.getTime().getTime());
        }catch (Exception e){
            // Errors are only logged; the dialog is returned in whatever state it had reached.
            Log.e("Cal Dailog",""+e);
        }
        return picker;
    }

}
