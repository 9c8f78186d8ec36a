package com.garrolin.mjunoon.TV.subscription;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.subscription.models.PackageModel;

/**
 * Pays for a package through Easypaisa: takes the account number, then OTPEasyPayFragment sends
 * it with the code the user receives (otp-transaction). Started with the package to pay for as the
 * Serializable extra "package".
 */
public class EasyPaisaActivity extends AppCompatActivity {

    public static final String EXTRA_PACKAGE = "package";

    /** The package being paid for. */
    public PackageModel.Package model;
    /** The account number as entered, without its leading 0 (e.g. "3001234567"). */
    public String mobileNumber;

    private EditText etAccountNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_easy_paisa);
        model = (PackageModel.Package) getIntent().getSerializableExtra(EXTRA_PACKAGE);

        etAccountNumber = findViewById(R.id.etAccountNumber);
        TextView tvPackage = findViewById(R.id.tvPackage);
        if (model != null) {
            tvPackage.setText(model.getTitle() + " - Rs. " + model.getPrice());
        }

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = etAccountNumber.getText().toString().trim();
                if (number.length() != 10 || !TextUtils.isDigitsOnly(number)) {
                    Toast.makeText(EasyPaisaActivity.this, "Please insert a valid account number", Toast.LENGTH_SHORT).show();
                    return;
                }
                mobileNumber = number;
                FrontEngine.getInstance().hideKeyboard(EasyPaisaActivity.this);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.easypaisa_container, OTPEasyPayFragment.newInstance())
                        .addToBackStack(null)
                        .commit();
            }
        });
    }
}
