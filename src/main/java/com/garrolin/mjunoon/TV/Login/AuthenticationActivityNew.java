package com.garrolin.mjunoon.TV.Login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garrolin.mjunoon.TV.BaseClasses.BaseActivity;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.SplashIntro.IntroActivity;

/**
 * Sign-in: a mobile number is checked with the server (an existing user goes on to the main
 * screen, a new one to the profile wizard); a guest goes on through the intro's temp user.
 */
public class AuthenticationActivityNew extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication_new);
        final EditText etMobile = findViewById(R.id.et_mobile);
        TextView tvLoginMsg = findViewById(R.id.tv_login_msg);
        if (FrontEngine.getInstance().loginConfig != null && !TextUtils.isEmpty(FrontEngine.getInstance().loginConfig.getLoginMsg())) {
            tvLoginMsg.setText(FrontEngine.getInstance().loginConfig.getLoginMsg());
        }
        findViewById(R.id.btn_continue).setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                String number = etMobile.getText().toString().trim().replace("+", "");
                if (TextUtils.isEmpty(number)) {
                    etMobile.setError("Enter your mobile number");
                    return;
                }
                NUMBER = FrontEngine.getInstance().PHONE_NUMBER = number;
                checkUserExistance(NUMBER);
            }
        });
        findViewById(R.id.btn_guest).setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                startActivity(new Intent(AuthenticationActivityNew.this, IntroActivity.class));
                finish();
            }
        });
    }
}
