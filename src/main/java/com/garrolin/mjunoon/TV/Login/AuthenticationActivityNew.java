package com.garrolin.mjunoon.TV.Login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garrolin.mjunoon.TV.BaseClasses.BaseActivity;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Personlize.SelectGenderActivity;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.SplashIntro.IntroActivity;
import com.garrolin.mjunoon.TV.SplashIntro.Models.LoginConfig;
import com.garrolin.mjunoon.TV.SplashIntro.Models.User;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in: a mobile number is checked with the server (an existing user goes on to the main
 * screen, a new one to the profile wizard); an email starts the profile wizard, whose sign-up
 * finds or creates the account; a guest goes on through the intro's temp user. The server's
 * login config names the options offered and the message shown.
 */
public class AuthenticationActivityNew extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication_new);
        final EditText etMobile = findViewById(R.id.et_mobile);
        final EditText etEmail = findViewById(R.id.et_email);
        TextView tvLoginMsg = findViewById(R.id.tv_login_msg);
        LoginConfig.Data config = FrontEngine.getInstance().loginConfig;
        if (config != null && !TextUtils.isEmpty(config.getLoginMsg())) {
            tvLoginMsg.setText(config.getLoginMsg());
        }
        // Without a config (login_config failed or has not arrived) the mobile sign-in is offered.
        if (config != null && Boolean.FALSE.equals(config.getIsMobile())) {
            findViewById(R.id.ly_mobile).setVisibility(View.GONE);
        }
        if (config == null || !Boolean.TRUE.equals(config.getIsEmail())) {
            findViewById(R.id.ly_email).setVisibility(View.GONE);
        }
        findViewById(R.id.btn_continue).setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                String number = etMobile.getText().toString().trim().replace("+", "");
                if (TextUtils.isEmpty(number)) {
                    etMobile.setError("Enter your mobile number");
                    return;
                }
                // The account screen turns a leading 0 into +92 and accepts 13 characters, so an
                // international number is kept in its local form.
                if (number.startsWith("92") && number.length() == 12) {
                    number = "0" + number.substring(2);
                }
                NUMBER = FrontEngine.getInstance().PHONE_NUMBER = number;
                JSONObject data = new JSONObject();
                try {
                    data.put("mobile", NUMBER);
                } catch (JSONException ignore) {
                }
                ApiCall(data.toString(), "check_user_by_number");
            }
        });
        findViewById(R.id.btn_email).setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                String email = etEmail.getText().toString().trim();
                if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    etEmail.setError("Enter a valid email address");
                    return;
                }
                // The account screen locks the email of an email user and sends sign_up2 with
                // type "email".
                JSONObject user = new JSONObject();
                try {
                    user.put("source", "email");
                    user.put("email", email);
                    user.put("mobile", "");
                    user.put("type", "");
                } catch (JSONException ignore) {
                }
                FrontEngine.getInstance().user = new Gson().fromJson(user.toString(), User.class);
                Intent intent = new Intent(AuthenticationActivityNew.this, SelectGenderActivity.class);
                intent.putExtra("from", getResources().getString(R.string.key_from_intro));
                intent.putExtra("number", "");
                startActivity(intent);
                finish();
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
