/*
 * Time picker dialog whose minute spinner moves in 15-minute slots instead of single minutes. The
 * spinner holds a slot index from 0 to 3, not a minute, so each entry point converts: the
 * constructor and updateTime divide minutes by the interval, onAttachedToWindow relabels the
 * spinner, and onClick multiplies the index back before calling the stored listener.
 * onAttachedToWindow has to run before updateTime or a positive click, since it is what fills
 * mTimePicker.
 */
package com.garrolin.mjunoon.TV.BottomFragments.Fragments;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.List;

public class CustomTimePickerDialog extends TimePickerDialog {

    // interval of minutes between consecutive values for the minute picker
    // must be a value between 0 and 60
    private static final int TIME_PICKER_INTERVAL=15;
    /**
     * Kept here because super is given null as its listener; onClick calls this one itself with
     * the minute already scaled back.
     */
    private final OnTimeSetListener mTimeSetListener;
    private TimePicker    mTimePicker;

    public CustomTimePickerDialog(Context context, OnTimeSetListener timeSetListener, int hourOfDay, int minute, boolean is24HourView){

        // Passes a slot index in place of the minute: 37 becomes 37/15 = 2, which the spinner
        // shows as "30".
        super(context, AlertDialog.THEME_HOLO_LIGHT, null, hourOfDay, minute / TIME_PICKER_INTERVAL, is24HourView);

        mTimeSetListener = timeSetListener;
    }

    @Override
    public void updateTime(int hourOfDay, int minuteOfHour){
        mTimePicker.setCurrentHour(hourOfDay) ;
        mTimePicker.setCurrentMinute(minuteOfHour/TIME_PICKER_INTERVAL);
    }

    @Override
    public void onClick(DialogInterface dialog, int which){
        switch (which){
            case BUTTON_NEGATIVE:
                this.cancel();
                break;
            case BUTTON_POSITIVE:
                if(mTimeSetListener != null){
                    // Scales the index back to minutes: slot 3 reports 45. Since the constructor
                    // truncates, an initial 37 comes back as 30.
                    mTimeSetListener.onTimeSet(mTimePicker, mTimePicker.getHour(), mTimePicker.getMinute()*TIME_PICKER_INTERVAL);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttachedToWindow(){
        super.onAttachedToWindow();
        try{
            // Looks up the framework's view ids by name, as resources, not through its hidden
            // classes. Any failure is printed, and the minute spinner keeps its stock range.
            this.mTimePicker = (TimePicker) findViewById(Resources.getSystem().getIdentifier("timePicker", "id", "android"));
            NumberPicker mMinuteSpinner = (NumberPicker) mTimePicker.findViewById(Resources.getSystem().getIdentifier("minute", "id", "android"));
            mMinuteSpinner.setMinValue(0);
            mMinuteSpinner.setMaxValue((60/TIME_PICKER_INTERVAL)-1);
            List<String> displayedValues = new ArrayList<String>();
            for(int i=0;i<60;i+=TIME_PICKER_INTERVAL) {
                displayedValues.add(String.format("%02d", i));
            }
            mMinuteSpinner.setDisplayedValues(displayedValues.toArray(new String[displayedValues.size()]));
        } catch (Exception e){
            e.printStackTrace();
        }
    }



}
