/*
 * Lets the user paste a link into a text field and reacts once the text looks like a web address.
 * onCreate builds a progress dialog first, then binds the views, hides the preview layout and
 * wires three listeners. The clear button empties the field and hides the layout. The text watcher
 * hides the keyboard and shows the dialog when the text starts with "http:" or "https:". The
 * editor action listener consumes the Done key. The dialog field is shared between showProgress
 * and the watcher, so showProgress has to run before any text change.
 */
package com.garrolin.mjunoon.TV.AddLink;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garrolin.mjunoon.TV.R;

import customfont.views.CustomFontEditText;
import customfont.views.CustomFontTextView;

public class AddLinkActivity extends AppCompatActivity {

    CustomFontEditText et;
    CustomFontTextView tvPost;

    CustomFontTextView tvTitle, tvDesc, tvLink;
    ImageView iv;
    RelativeLayout ly;
    CustomFontTextView tvClear;
    ProgressDialog progresRing;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_link_activit);

        // This must come before the listeners are attached, because afterTextChanged calls show()
        // on the dialog created here.
        showProgress();


        ly = findViewById(R.id.ly);
        // The preview layout starts hidden, and nothing in this class makes it visible again.
        ly.setVisibility(View.GONE);
        et = findViewById(R.id.et);
        tvPost = findViewById(R.id.tv_post);

        iv = findViewById(R.id.iv);
        tvTitle = findViewById(R.id.tv_title);
        tvDesc = findViewById(R.id.tv_desc);
        tvLink = findViewById(R.id.tv_link);
        tvClear = findViewById(R.id.tv_clear);
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // setText("") also fires afterTextChanged, but an empty string fails the check
                // there, so clearing never shows the dialog.
                ly.setVisibility(View.GONE);
                et.setText("");
            }
        });


        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!et.getText().toString().isEmpty() && (et.getText().toString().startsWith("http:") || et.getText().toString().startsWith("https:"))) {
                    // it is a link
                    InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et.getWindowToken(), 0);

                    progresRing.show();
                }

            }
        });

        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true for Done consumes the action, so the system's default handling
                // for it is skipped; any other action returns false and is left to the system.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    handled = true;
                }
                return handled;
            }
        });


    }

    /**
     * Creates the dialog with an indeterminate spinner and dismisses it straight away. This leaves
     * a built, non-cancelable dialog in progresRing that later code can show again.
     */
    void showProgress() {
        progresRing = ProgressDialog.show(AddLinkActivity.this, "Creating Preview,", "Please wait..", true);
        progresRing.setCancelable(false); // set cancelable to false
        progresRing.dismiss();

    }


}
