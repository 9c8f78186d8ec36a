/*
 * Shows the signed-in user's profile inside MainActivity and offers logout, account deletion,
 * profile editing and a delayed personalization popup. onCreate sets up PrefManager and analytics,
 * onViewCreated binds the views and click handlers, and onResume, which runs after the views
 * exist, fills them from the FrontEngine singleton's user. The popup and the delete call both read
 * and write shared state: the FrontEngine user, its current date, and the challenge date kept in
 * PrefManager. Logout and a successful delete run the same cleanup and restart at SplashActivity.
 */
package com.garrolin.mjunoon.TV.Menu;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.garrolin.mjunoon.TV.BaseClasses.BaseActivity;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.Helpers.PrefManager;
import com.garrolin.mjunoon.TV.Helpers.Strings;
import com.garrolin.mjunoon.TV.Home_mvvm.EncryptModel;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.Personlize.SelectGenderActivity;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.Retrofit.ApiService;
import com.garrolin.mjunoon.TV.SplashIntro.Models.User;
import com.garrolin.mjunoon.TV.SplashIntro.SplashActivity;
import com.garrolin.mjunoon.TV.subscription.UserSubscription;
import com.garrolin.mjunoon.TV.utils.CustomEventsHelper;
import com.facebook.accountkit.AccountKit;
import com.onesignal.OneSignal;

import customfont.views.CustomFontTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileNewFragment extends Fragment {

    /**
     * Set by newInstance, so it holds the most recently created instance.
     */
    public static ProfileNewFragment fragment = null;
    private CustomFontTextView tvName, tvDob, tvEmail, tvNumber, tvGender, tvEdit;
    private PrefManager prefManager;
    private LinearLayout lyLogout,ly_delete;
    CircleImageView ivProfile;
    ImageView ivBack;

    @Override
    public void onResume() {
        // Runs on every return to this screen, including after SelectGenderActivity finishes, so
        // the fields always show the current FrontEngine user; the casts require the host to be
        // MainActivity.
        super.onResume();
        ((MainActivity) getActivity()).currentFragment(this);
        ((MainActivity) getActivity()).activeMenu();
        setData(FrontEngine.getInstance().user);
    }

    public static ProfileNewFragment newInstance() {
        fragment = new ProfileNewFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before any view exists, because the delayed popup check and the logout
        // handler both use it later.
        prefManager = new PrefManager(getActivity());
        OneSignal.sendTag("active_screen", "My Profile");
        new CustomEventsHelper(getActivity()).addAnalytics("Profile", "Profile", "Profile Screen", "");

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_new, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);

        // A one-second debounce on both destructive actions keeps a double tap from opening two
        // confirmation dialogs.
        lyLogout.setOnClickListener(new DebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                showLogoutAlert(getActivity(), "Are you sure, you want to logout?", "Confirm");
            }
        });
        ly_delete.setOnClickListener(new DebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                showDeleteUserAlert(getActivity(), "Are you sure, you want to delete account?", "Confirm");
            }
        });
        ivBack.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();

            }
        });
        tvEdit.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                // Opens the editor in edit mode with the user's mobile number; request code 1001
                // is also used by the popup's button.
                Intent intent = new Intent(getActivity(), SelectGenderActivity.class);
                intent.putExtra("from", getResources().getString(R.string.key_from_edit_profile));
                intent.putExtra("number", FrontEngine.getInstance().user.getMobile());
                startActivityForResult(intent, 1001);
            }
        });

        // The popup is scheduled only for users whose profile is not complete and whose type is
        // not "temp", compared case-insensitively.
        if (FrontEngine.getInstance().user.getCompleteProfile() != 1 &&
                !FrontEngine.getInstance().user.getType().equalsIgnoreCase("temp")) {

            // Waits five seconds; any exception raised inside, such as from date parsing, is
            // caught and the popup is simply skipped.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        FrontEngine.getInstance().isPersonlizedPopup = true;
                        // The popup appears only when the saved challenge date is an earlier day
                        // than the server's current date.
                        if (getDateDifference(FrontEngine.getInstance().current_date, prefManager.getChallengeDate()) == 1) {
                            dialogPersonlized(getActivity(), FrontEngine.getInstance().current_date);
                        }
                    } catch (Exception e) {
                    }
                }
            }, 5 * 1000);
        }
    }


    private void initViews(View view) {
        lyLogout = (LinearLayout) view.findViewById(R.id.ly_logout);
        ly_delete = (LinearLayout) view.findViewById(R.id.ly_delete);
        tvName = (CustomFontTextView) view.findViewById(R.id.tv_name_value);
        tvDob = (CustomFontTextView) view.findViewById(R.id.tv_brithday_value);
        tvEmail = (CustomFontTextView) view.findViewById(R.id.tv_email_value);
        tvNumber = (CustomFontTextView) view.findViewById(R.id.tv_phone_value);
        tvGender = (CustomFontTextView) view.findViewById(R.id.tv_gender_value);
        tvEdit = (CustomFontTextView) view.findViewById(R.id.tv_edit);
        ivProfile = (CircleImageView) view.findViewById(R.id.profile_image);
        // Users of type "temp" get no logout row.
        if (FrontEngine.getInstance().user.getType().equalsIgnoreCase("temp")) {
            lyLogout.setVisibility(View.GONE);
        } else {
            lyLogout.setVisibility(View.VISIBLE);
        }

        ivBack = (ImageView) view.findViewById(R.id.back);


    }

    /**
     * Needs the views from initViews. An empty picture URL picks a placeholder by gender, compared
     * case-insensitively, so "Male" gives the male icon and any other value gives the generic
     * avatar; a non-empty URL loads through Glide with the generic avatar as placeholder.
     */
    private void setData(User user) {
        tvName.setText(user.getFirstName());
        // Date-of-birth formatting comes from BaseActivity, so the host must also extend it.
        tvDob.setText(((BaseActivity) getActivity()).formateDOB(user.getDob()));
        tvEmail.setText(user.getEmail());
        tvNumber.setText(user.getMobile());
        tvGender.setText(user.getGender());
        if (user.getPictureUrl().equalsIgnoreCase("")) {
            if (user.getGender().equalsIgnoreCase("male")) {
                ivProfile.setImageResource(R.mipmap.ic_male);
            } else if (user.getGender().equalsIgnoreCase("female")) {
                ivProfile.setImageResource(R.mipmap.ic_female);
            } else {
                ivProfile.setImageResource(R.mipmap.ic_avatar_profile);
            }
        } else {
            ImageUtils.loadImageWithGlide(getActivity(), user.getPictureUrl(), ivProfile, R.mipmap.ic_avatar_profile);
        }
    }

    public void showLogoutAlert(final Activity context, String bodytext, String heading) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
        // The body goes through Html.fromHtml, so it may carry simple markup; the heading
        // parameter becomes the positive button's label.
        builder.setMessage(Html.fromHtml(bodytext))
                .setCancelable(false)
                .setPositiveButton(heading, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cleanup order: sign out of AccountKit, drop premium status, delete the
                        // cached user and personalization files, clear two preference keys, then
                        // launch SplashActivity, finish this activity and clear application data.
                        AccountKit.logOut();
                        new UserSubscription(getActivity()).setPremium(false);
                        FrontEngine.getInstance().deleteFile(getActivity(), Strings.user);
                        FrontEngine.getInstance().deleteFile(getActivity(), Strings.personlizedDataFile);

                        prefManager.clearSpecificKEYPrefernce("challenge_date");
                        prefManager.clearSpecificKEYPrefernce("psl_popup");
                        startActivity(new Intent(getActivity(), SplashActivity.class));
                        getActivity().finish();
                        FrontEngine.getInstance().clearApplicationData(getActivity());
                        dialog.cancel();
                    }
                })
                .setNegativeButton("no", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();

        // Blank title and no cancel on outside touch or back, so only the two buttons close it.
        alert.setTitle("");
        alert.setCancelable(false);
        alert.show();
    }
    public void showDeleteUserAlert(final Activity context, String bodytext, String heading) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
        builder.setMessage(Html.fromHtml(bodytext))
                .setCancelable(false)
                .setPositiveButton(heading, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Only starts the server request; local cleanup waits for its response,
                        // and the dialog closes at once either way.
                        deleteAccount();
                        dialog.cancel();
                    }
                })
                .setNegativeButton("no", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();

        alert.setTitle("");
        alert.setCancelable(false);
        alert.show();
    }

    // Returns 1 when the saved date lies before the server date, otherwise 0.
    int getDateDifference(String serverDate, String savedDate) {
        // An empty saved date falls back to a fixed early default, so on the first check any later
        // server date returns 1.
        if (TextUtils.isEmpty(savedDate))
            savedDate = "2019-01-01";

        // Both strings are parsed to midnight in the default time zone, so only the day counts: a
        // saved date one day earlier returns 1, while the same day returns 0.
        SimpleDateFormat dates = new SimpleDateFormat("yyyy-MM-dd");
        Date d = null;
        Date d2 = null;
        try {
            d = dates.parse(serverDate);
            d2 = dates.parse(savedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (d2.getTime() < d.getTime()) {
            return 1;
        } else {
            return 0;
        }

    }

    /**
     * Cancelable, untitled popup on a transparent background. Both of its buttons save the given
     * date, so a later check against the same server date returns 0 and the popup stays hidden
     * until the server date moves on.
     */
    public void dialogPersonlized(final Activity context, String date) {
        final Dialog dialogPersonlized = new Dialog(context, R.style.personlized);
        dialogPersonlized.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPersonlized.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        dialogPersonlized.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogPersonlized.setCancelable(true);
        dialogPersonlized.setContentView(R.layout.personalized_popup);
        Button btnLetsGo = dialogPersonlized.findViewById(R.id.btn_letsdo);
        btnLetsGo.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {

                Intent intent = new Intent(getActivity(), SelectGenderActivity.class);
                // Unlike the edit link, this opens the editor with the home key.
                intent.putExtra("from", getResources().getString(R.string.key_from_home));
                intent.putExtra("number", FrontEngine.getInstance().user.getMobile());
                startActivityForResult(intent, 1001);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                setPersonlizesPrefs(date);
                dialogPersonlized.dismiss();
            }
        });
        ImageView ivClose = dialogPersonlized.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                setPersonlizesPrefs(date);
                dialogPersonlized.dismiss();
            }
        });
        dialogPersonlized.show();
    }

    /**
     * Stores the date that getDateDifference later reads as the saved challenge date.
     */
    private void setPersonlizesPrefs(String date) {
        prefManager.setChallengeDate(date);
    }
    public void deleteAccount() {

        // Sends the saved token as a bearer header with the JSON body from deleteParms.
        Call<EncryptModel> call = new ApiService().getApis().deleteUser("bearer " + new PrefManager(getActivity()).getTOKEN(), deleteParms());
        call.enqueue(new Callback<EncryptModel>() {
            @Override
            public void onResponse(Call<EncryptModel> call, Response<EncryptModel> response) {
                // Only a successful HTTP response triggers the same cleanup as logout; an error
                // status does nothing, and the user stays on this screen.
                if (response.isSuccessful()) {
                    AccountKit.logOut();
                    new UserSubscription(getActivity()).setPremium(false);
                    FrontEngine.getInstance().deleteFile(getActivity(), Strings.user);
                    FrontEngine.getInstance().deleteFile(getActivity(), Strings.personlizedDataFile);

                    prefManager.clearSpecificKEYPrefernce("challenge_date");
                    prefManager.clearSpecificKEYPrefernce("psl_popup");
                    startActivity(new Intent(getActivity(), SplashActivity.class));
                    getActivity().finish();
                    FrontEngine.getInstance().clearApplicationData(getActivity());
                }
            }

            @Override
            public void onFailure(Call<EncryptModel> call, Throwable t) {

            }
        });

    }
    /**
     * Builds a JSON object with one key, user_id, set from FrontEngine; if put throws
     * JSONException it is swallowed and the object is returned as built so far.
     */
    private String deleteParms() {
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", FrontEngine.getInstance().getUserCodeIfExist(getActivity()));
        } catch (JSONException e) {
        }
        return object.toString();
    }
}
