/*
 * Takes a four-digit one-time code typed into four single-character fields, sends it with package,
 * user and phone details to the "otp-transaction" endpoint through ApisClass, and reacts to the
 * answer through the ApisClass.onResult callbacks it implements. The host activity must be an
 * EasyPaisaActivity, because the selected package and the entered mobile number are read from it
 * by cast. Text watchers move focus forward as each field fills and back when one is cleared. On a
 * confirmed payment it shows a success message for two seconds, then logs purchase analytics,
 * marks the user premium in local storage and in FrontEngine's user, saves that user, and restarts
 * MainActivity. While a request runs, onProgressLoading and onProgressFinish show and hide the
 * approvalSc overlay.
 */
package com.garrolin.mjunoon.TV.subscription;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.Strings;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.subscription.models.PackageModel;
import com.garrolin.mjunoon.TV.utils.CustomEventsHelper;
import com.facebook.appevents.AppEventsLogger;

import customfont.views.CustomFontEditText;
import customfont.views.CustomFontTextView;

import java.math.BigDecimal;
import java.util.Currency;

import org.json.JSONException;
import org.json.JSONObject;

public class OTPEasyPayFragment extends Fragment implements ApisClass.onResult {

    View approvalSc;

    private CustomFontEditText etFirstNum, etSecondNum, etThirdNum, etFourthNum;
    private RelativeLayout lyContent;
    private ImageView ivBack;
    ApisClass apisClass;



    AppEventsLogger logger;

    PackageModel.Package model;

    /**
     * Static reference to the latest instance, set both by newInstance and again in onViewCreated.
     */
    private static OTPEasyPayFragment fragment;

    public OTPEasyPayFragment() {}

    public static OTPEasyPayFragment newInstance() {

        fragment = new OTPEasyPayFragment();
        return fragment;
    }

    LinearLayout btnVerify;
    View successMsg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_easypay_otp, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        fragment = this;
        apisClass = new ApisClass(getActivity(), this);
        logger = AppEventsLogger.newLogger(getActivity());
        // Casting the host gives the package whose id goes into the request and whose price goes
        // into the purchase events; any other host activity throws ClassCastException here.
        model = ((EasyPaisaActivity)getActivity()).model;
        initViews(view);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });

        // Each watcher checks its own field after an edit: typing "5" into the first field moves
        // focus to the second, and clearing the second field sends focus back to the first.
        etFirstNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(etFirstNum.getText().toString())) {
                    etFirstNum.requestFocus();
                } else {
                    etSecondNum.requestFocus();
                }
            }
        });

        etSecondNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(etSecondNum.getText().toString())) {
                    etFirstNum.requestFocus();
                } else {
                    etThirdNum.requestFocus();
                }
            }
        });

        etThirdNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(etThirdNum.getText().toString())) {
                    etSecondNum.requestFocus();
                } else {
                    etFourthNum.requestFocus();
                }
            }
        });

        // The last field has nowhere to move forward to, so only the clear case is handled,
        // returning focus to the third field.
        etFourthNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(etFourthNum.getText().toString())) {
                    etThirdNum.requestFocus();
                }
            }
        });
    }

    /*Sets up the OTP input views and the verify button.*/
    private void initViews(View view) {
        approvalSc = view.findViewById(R.id.approvalSc);
        etFirstNum = view.findViewById(R.id.et_input_number_1);
        etSecondNum = view.findViewById(R.id.et_input_number_2);
        etThirdNum = view.findViewById(R.id.et_input_number_3);
        etFourthNum = view.findViewById(R.id.et_input_number_4);
        successMsg = view.findViewById(R.id.successMsg);

        CustomFontTextView tvText = view.findViewById(R.id.tv_text);
        CustomFontTextView tvSend = view.findViewById(R.id.tv_send);
        tvText.setText("Enter pin code received from 3737 in SMS on "+((EasyPaisaActivity)getActivity()).mobileNumber);
        tvSend.setText("Enter the code sent to "+((EasyPaisaActivity)getActivity()).mobileNumber);

        ivBack = view.findViewById(R.id.back);
        btnVerify = view.findViewById(R.id.btnVerify);

        btnVerify .setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {

                // The chain checks the fields in order, and each empty branch does nothing, so a
                // tap only sends a request when all four fields hold text.
                if (TextUtils.isEmpty(etFirstNum.getText().toString())) {
                } else if (TextUtils.isEmpty(etSecondNum.getText().toString())) {
                } else if (TextUtils.isEmpty(etThirdNum.getText().toString())) {
                } else if (TextUtils.isEmpty(etFourthNum.getText().toString())) {
                } else {
                    requestData(getCode().trim());
                }
            }
        });

    }

    /**
     * Joins the fields in display order, so 1, 2, 3, 4 gives "1234"; the caller trims only
     * surrounding whitespace.
     */
    String getCode()
    {
        return etFirstNum.getText().toString()+etSecondNum.getText().toString() +etThirdNum.getText().toString()+ etFourthNum.getText().toString();
    }


    private void requestData(String otp) {
        // The endpoint string passed here is also the key that onSuccess compares against to pick
        // its handling.
        apisClass.ApiCall(EasyPaymentParms(otp), "otp-transaction");
    }

    @Override
    public void onSuccess(JSONObject object, String end_point) {
        // Success is checked at two levels: the top-level boolean "status", then the string
        // "status" inside "data", which must equal "SUCCESS" exactly, since equals is
        // case-sensitive.
        if (end_point.equalsIgnoreCase("otp-transaction")) {
            try {
                Log.e("---", object.toString());
                if (object.getBoolean("status")) {

                    JSONObject data=object.getJSONObject("data");

                    if(data.get("status").equals("SUCCESS")) {

                        successMsg.setVisibility(View.VISIBLE);

                        // The no-argument Handler posts to the current thread's looper, and the
                        // 2000 ms delay keeps successMsg on screen before the activity is
                        // replaced.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                successMsg.setVisibility(View.GONE);

                                CustomEventsHelper customEventsHelper = new CustomEventsHelper(getActivity());
                                customEventsHelper.addEventUserProperty("user_type", "Plus");
                                Bundle purchaseParams = new Bundle();
                                purchaseParams.putString("currency", "PKR");
                                // model.getPrice() must be a numeric string here and for the
                                // BigDecimal below; this code runs later inside the Runnable,
                                // outside the surrounding try.
                                purchaseParams.putDouble("price", Double.parseDouble(model.getPrice()));
                                purchaseParams.putDouble("value", Double.parseDouble(model.getPrice()));

                                CustomEventsHelper customEventsHelper1 = new CustomEventsHelper(getActivity());
                                customEventsHelper1.addEventCustom("Purchase", purchaseParams);

                                // The same parameters go to CustomEventsHelper once and to
                                // AppEventsLogger twice, as a named event and as a purchase in
                                // PKR.
                                logger.logEvent("Purchase", purchaseParams);
                                logger.logPurchase(new BigDecimal(model.getPrice()), Currency.getInstance("PKR"), purchaseParams);


                                // Premium is recorded in two places: the boolean in the "PREMIUM"
                                // preferences, and is_subscribed set to 1 on the shared user,
                                // which is then saved under Strings.user.
                                UserSubscription userSubscription = new UserSubscription(getActivity());
                                userSubscription.setPremium(true);
                                FrontEngine.getInstance().user.setIs_subscribed(1);
                                FrontEngine.getInstance().saveData(getActivity(), FrontEngine.getInstance().user, Strings.user);
                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // finishAffinity closes this task's activities before MainActivity
                                // starts with NEW_TASK and CLEAR_TOP, so back does not return to
                                // the payment screens.
                                getActivity().finishAffinity();
                                getActivity().finish();
                                getActivity().startActivity(intent);
                            }
                        },2000);
                    }
                    else
                    {
                        // The server's message is shown with a leading space prepended.
                        Toast.makeText(getActivity()," "+data.get("message"),Toast.LENGTH_SHORT).show();
                    }
                } else {

                    Toast.makeText(getActivity()," "+object.get("message"),Toast.LENGTH_SHORT).show();

                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    @Override
    public void onProgressLoading() {
        approvalSc.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgressFinish() {

        approvalSc.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(String err, String end_point) {
        // err is parsed as JSON: when status is false and code is 400, the message inside data is
        // shown; any other shape, or text that is not JSON, shows the generic account-number
        // message.
        try {
            JSONObject object = new JSONObject(err);

            if (!object.getBoolean("status") && object.getInt("code")==400) {


                JSONObject data=object.getJSONObject("data");

                Toast.makeText(getActivity()," "+data.get("message"),Toast.LENGTH_SHORT).show();


            } else {

                Toast.makeText(getActivity(), "Please insert a valid account number", Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Please insert a valid account number", Toast.LENGTH_SHORT).show();
        }

        // The overlay is hidden on every failure path, after whichever toast was shown.
        approvalSc.setVisibility(View.GONE);

    }

    /**
     * With no connection nothing is shown or reset.
     */
    @Override
    public void onInternetNotConnected(String end_point) {

    }

    /**
     * Builds the request body as a JSON string; a put that throws leaves only the keys added
     * before it.
     */
    private String EasyPaymentParms(String otp) {
        JSONObject param = new JSONObject();

        try {
            String phone = FrontEngine.getInstance().user.getMobile();

            // A stored number such as "+12345678901" loses its plus sign and becomes
            // "12345678901".
            if (phone != null && phone.contains("+")) {
                phone = phone.replace("+", "");
            }

            // A missing number, or one under ten characters, falls back to "0" followed by the
            // number typed on the host screen, so "345" becomes "0345".
            if (phone == null || phone.length() < 10) {
                phone = "0"+ ((EasyPaisaActivity)getActivity()).mobileNumber;
            }

            param.put("package_id", model.getId());
            param.put("user_id", FrontEngine.getInstance().getUserCodeIfExist(getActivity()));
            param.put("mobile", phone);
            param.put("telco", "other");
            // The account number always comes from the typed number with "0" prepended,
            // independent of the stored mobile used above.
            param.put("mobileAccountNo", "0"+((EasyPaisaActivity)getActivity()).mobileNumber);
            param.put("emailAddress", FrontEngine.getInstance().user.getEmail());
            param.put("from", "mobile");
            param.put("otp", otp);

        } catch (JSONException e) {
        }
        return param.toString();
    }

}
