/*
 * Shows a single toggle button that locks itself once it is switched on.
 */
package com.garrolin.mjunoon.TV;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

public class TestRecording extends AppCompatActivity {

    ToggleButton toggleButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_recording);

        toggleButton = findViewById(R.id.toggle_record);
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Only the on state is handled. The toggle is disabled right after being checked,
                // so the user can't switch it off again, and unchecking it from code does nothing
                // here.
                if (isChecked) {
                    toggleButton.setEnabled(false);
                }
            }
        });
    }

}
