/*
 * Shows a screen whose one button sends an API request and receives the results through the
 * ApisClass.onResult callbacks. The button is debounced to 500 ms, and every callback here has an
 * empty body, so nothing is done with the outcome of the request.
 */
package com.garrolin.mjunoon.TV;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;

import org.json.JSONObject;

public class AlarmActivity extends AppCompatActivity implements ApisClass.onResult {
    Button start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);

        // The activity passes itself twice: once as the context and once as the listener that
        // receives the onResult callbacks.
        ApisClass apisClass = new ApisClass(AlarmActivity.this, this);
        Button bn;
        bn = findViewById(R.id.bn);
        bn.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {

                // Requests the "profile" end point with an empty first argument; whatever comes
                // back is handed to this activity's callbacks.
                apisClass.ApiCall("", "profile");
            }
        });
    }


    @Override
    public void onInternetNotConnected(String end_point) {

    }

    @Override
    public void onProgressLoading() {

    }

    @Override
    public void onProgressFinish() {

    }

    @Override
    public void onSuccess(JSONObject data, String end_point) {

    }

    @Override
    public void onFailure(String data, String end_point) {

    }
}
