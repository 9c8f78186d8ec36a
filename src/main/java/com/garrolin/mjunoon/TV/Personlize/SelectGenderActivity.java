/*
 * Gender step of the profile flow. The user taps one of two avatars, and Next carries the choice
 * on to DOBActivity. The "from" and "number" extras are read on creation, and that same origin key
 * is passed on with the gender and number under request code 1002. Male is the initial choice.
 * When the screen is opened from home, the stored user's gender replaces it if that gender is male
 * or female. When DOBActivity returns RESULT_OK, this screen finishes too.
 */
package com.garrolin.mjunoon.TV.Personlize;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.R;

import customfont.views.CustomFontTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class SelectGenderActivity extends AppCompatActivity {

    Button btnNext;
    CircleImageView ivFemale, ivMale;
    CustomFontTextView tvMale, tvFemale;
    /**
     * Defaults to Male to match the initial highlight set in onCreate. Each avatar tap overwrites
     * it with the exact strings Male or Female.
     */
    String gender = "Male";
    /**
     * Both stay empty when the extras are missing. With an empty FROM, Next does nothing, and an
     * empty number is forwarded as is.
     */
    private String FROM = "", mobile = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.select_gender_activity);
        if (getIntent().getStringExtra("from") != null) {
            FROM = getIntent().getStringExtra("from");
        }
        if (getIntent().getStringExtra("number") != null) {
            mobile = getIntent().getStringExtra("number");
        }
        ivMale = findViewById(R.id.iv_male);
        // The initial styling marks male as selected: a 6 px highlighted border and a highlighted
        // label, while female gets a 2 px bcg border and a white label.
        ivMale.setBorderColor(getResources().getColor(R.color.border_color));
        ivMale.setBorderWidth(6);

        ivFemale = findViewById(R.id.iv_female);
        ivFemale.setBorderColor(getResources().getColor(R.color.bcg));
        ivFemale.setBorderWidth(2);

        tvMale = findViewById(R.id.tv_male);
        tvMale.setTextColor(getResources().getColor(R.color.border_color));
        tvFemale = findViewById(R.id.tv_female);
        tvFemale.setTextColor(getResources().getColor(R.color.white));

        btnNext = findViewById(R.id.btn_next);
        btnNext.setOnClickListener(new DebouncedOnClickListener(100) {
            @Override
            public void onDebouncedClick(View v) {
                // Only the three known origins (intro, home and edit profile) start DOBActivity.
                // Each branch sends the same gender and number and differs only in the origin
                // string it passes on. Any other non-empty value makes Next do nothing.
                if(!FROM.equalsIgnoreCase("")){
                    Intent intent = new Intent(SelectGenderActivity.this, DOBActivity.class);
                    if(FROM.equalsIgnoreCase(getResources().getString(R.string.key_from_intro))){
                        intent.putExtra("from", getResources().getString(R.string.key_from_intro));
                        intent.putExtra("gender", gender);
                        intent.putExtra("number", mobile);
                        startActivityForResult(intent, 1002);
                    }else if(FROM.equalsIgnoreCase(getResources().getString(R.string.key_from_home))){
                        intent.putExtra("from", getResources().getString(R.string.key_from_home));
                        intent.putExtra("gender", gender);
                        intent.putExtra("number", mobile);
                        startActivityForResult(intent, 1002);
                    }else if(FROM.equalsIgnoreCase(getResources().getString(R.string.key_from_edit_profile))){
                        intent.putExtra("from", getResources().getString(R.string.key_from_edit_profile));
                        intent.putExtra("gender", gender);
                        intent.putExtra("number", mobile);
                        startActivityForResult(intent, 1002);
                    }
                }

            }
        });

        ImageView ivBack = findViewById(R.id.back);
        ivBack.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                onBackPressed();
            }
        });

        ivMale.setOnClickListener(new DebouncedOnClickListener(100) {
            @Override
            public void onDebouncedClick(View v) {
                // Selecting one avatar sets both borders to width 6 and only swaps the colours.
                // The chosen avatar gets border_color, and the other gets a transparent border.
                gender = "Male";
                ivMale.setBorderColor(getResources().getColor(R.color.border_color));
                ivMale.setBorderWidth(6);
                ivFemale.setBorderColor(getResources().getColor(R.color.transparent));
                ivFemale.setBorderWidth(6);
                tvMale.setTextColor(getResources().getColor(R.color.border_color));
                tvFemale.setTextColor(getResources().getColor(R.color.white));
            }
        });
        ivFemale.setOnClickListener(new DebouncedOnClickListener(100) {
            @Override
            public void onDebouncedClick(View v) {
                gender = "Female";
                ivFemale.setBorderColor(getResources().getColor(R.color.border_color));
                ivFemale.setBorderWidth(6);
                ivMale.setBorderColor(getResources().getColor(R.color.transparent));
                ivMale.setBorderWidth(6);
                tvFemale.setTextColor(getResources().getColor(R.color.border_color));
                tvMale.setTextColor(getResources().getColor(R.color.white));
            }
        });

        // Prefilling applies only to the home origin and only when the global user has a gender. A
        // value other than male or female (case ignored) keeps the default Male and its highlight.
        if(FROM.equalsIgnoreCase(getResources().getString(R.string.key_from_home)) && FrontEngine.getInstance().user.getGender() != null){
            if(FrontEngine.getInstance().user.getGender().equalsIgnoreCase("male")){
                gender = "Male";
                ivMale.setBorderColor(getResources().getColor(R.color.border_color));
                ivMale.setBorderWidth(6);
                ivFemale.setBorderColor(getResources().getColor(R.color.transparent));
                ivFemale.setBorderWidth(6);
                tvMale.setTextColor(getResources().getColor(R.color.border_color));
                tvFemale.setTextColor(getResources().getColor(R.color.white));
            }else if(FrontEngine.getInstance().user.getGender().equalsIgnoreCase("female")){
                gender = "Female";
                ivFemale.setBorderColor(getResources().getColor(R.color.border_color));
                ivFemale.setBorderWidth(6);
                ivMale.setBorderColor(getResources().getColor(R.color.transparent));
                ivMale.setBorderWidth(6);
                tvFemale.setTextColor(getResources().getColor(R.color.border_color));
                tvMale.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a finished next step closes this screen. Other results keep it open so the user can
        // change the choice.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
