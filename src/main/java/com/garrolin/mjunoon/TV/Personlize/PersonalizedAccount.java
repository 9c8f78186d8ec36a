/*
 * Collects a user's profile (name, email, mobile, gender, date of birth, picture) on one screen
 * and sends it to the "sign_up2" endpoint through ApisClass, whose result callbacks this activity
 * implements. onCreate reads the launch extras and the cached FrontEngine user, decides which
 * contact field is editable from the user's source, and draws the avatar from a picked image URI,
 * a stored picture URL or a gender icon. The Next/Done button checks the name and number, then
 * sends either an image call with a file or a plain JSON call. onSuccess stores the returned user
 * and, depending on the launch origin, finishes, opens the main screen, or leaves finishing to the
 * channel picker's result. The image string is shared state: launch extras and onActivityResult
 * set it, and the submit handler reads it.
 */
package com.garrolin.mjunoon.TV.Personlize;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.Dialog.LoaderDialog;
import com.garrolin.mjunoon.TV.Helpers.FilesUtils;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.Helpers.Strings;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.Personlize.Adapter.SevenDayChallengeAdapter;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.SplashIntro.Models.UserModel;
import com.garrolin.mjunoon.TV.utils.CustomEventsHelper;
import com.google.android.exoplayer2.util.Log;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import customfont.views.CustomFontEditText;
import customfont.views.CustomFontTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ApisClass.onResult and passes itself as the listener, so responses to calls made
 * through apisClass come back to onSuccess, onFailure and the progress callbacks of this instance.
 */
public class PersonalizedAccount extends PersonalizeBaseActivity implements ApisClass.onResult {

    CustomFontEditText etName;
    CustomFontEditText etEmail;
    CustomFontEditText et_Number;
    CircleImageView ivGender;
    CustomFontTextView tvGender;
    Button btnNext;
    RecyclerView rv;
    LoaderDialog loaderDialog;
    /**
     * Content URI string of the chosen picture, or the MediaStore insert result from request 100;
     * an empty string means no picture, and the code tests both null and empty before using it.
     */
    String image = "";
    String name,email,mobile;
    Bitmap bitmap;
    private DatabaseReference mDatabase;
    SevenDayChallengeAdapter adapter;
    GridLayoutManager layoutManager;
    ArrayList<String> arrayList;
    /**
     * Login source, "email" or "mobile", copied from the cached user in onCreate; it is sent as
     * the "type" field and picks the toast branch on a failed sign-up, staying empty if the user
     * has no recognised source.
     */
    private String type = "";
    private static Calendar myCalendar;
    private ApisClass apisClass;
    private UserModel userModel;
    String gender, dob;
    /**
     * Launch origin from the "from" extra, compared case-insensitively with the intro,
     * edit-profile and home string resources; when the extra is absent it stays empty, the button
     * keeps its layout label and a click past the name check does nothing.
     */
    private String FROM = "";
    /**
     * Request code for the gallery chooser; onActivityResult tells it apart from 1004 (channel
     * picker) and 100.
     */
    private final int PICK_IMAGE_REQUEST = 1290;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.personalized_account_activity);
        loaderDialog = new LoaderDialog(this);
        btnNext = findViewById(R.id.btn_next);

        // Extras are copied only when present, so otherwise the fields keep their defaults: empty
        // FROM and image, null gender, dob and mobile.
        if (getIntent().getStringExtra("from") != null) {
            FROM = getIntent().getStringExtra("from");
        }

        // Intro and edit-profile launches submit and close from this screen, so the button reads
        // "Done"; home launches continue to the channel picker, so it reads "Next".
        if (FROM.equalsIgnoreCase(getResources().getString(R.string.key_from_intro)) || FROM.equalsIgnoreCase(getResources().getString(R.string.key_from_edit_profile))) {
            btnNext.setText("Done");
        } else if (FROM.equalsIgnoreCase(getResources().getString(R.string.key_from_home))) {
            btnNext.setText("Next");
        }
        apisClass = new ApisClass(this, this);
        etName = findViewById(R.id.et_name);
        etEmail = findViewById(R.id.et_email);
        et_Number = findViewById(R.id.et_phone_number);
        // added before the number is filled in below, so a passed local number gets the prefix too
        et_Number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Turn a leading local "0" into the country prefix
                if (et_Number.getText().toString().startsWith("0")) {
                    // For example, typing 03001234567 (11 characters) becomes +923001234567 (13
                    // characters), the length the submit check requires. setText fires this
                    // watcher again, but the new text starts with "+" so the rewrite stops; moving
                    // the selection to the end keeps further typing at the end.
                    et_Number.setText(et_Number.getText().toString().replaceFirst("0","+92"));
                    et_Number.setSelection(et_Number.getText().length());
                }
            }
        });
        ivGender = findViewById(R.id.iv_gender);
        tvGender = findViewById(R.id.tv_gender);
        if (getIntent().getStringExtra("gender") != null) {
            gender = getIntent().getStringExtra("gender");
        }
        if (getIntent().getStringExtra("dob") != null) {
            dob = getIntent().getStringExtra("dob");
        }
        if (getIntent().getStringExtra("number") != null) {
            mobile = getIntent().getStringExtra("number");
        }
        // An empty image extra is ignored, so image stays empty and the gender icon is drawn
        // instead.
        if (getIntent().getStringExtra("image") != null && !getIntent().getStringExtra("image").equalsIgnoreCase("")) {
            image = getIntent().getStringExtra("image");
        }

        // The source decides which contact field is locked: email sign-ups may edit the number but
        // not the email, mobile sign-ups the reverse. With no cached user or no source, both
        // fields keep their layout state and type stays empty.
        if (FrontEngine.getInstance().user != null) {
            if (FrontEngine.getInstance().user.getSource() != null) {
                if (FrontEngine.getInstance().user.getSource().equalsIgnoreCase("email")) {
                    et_Number.setEnabled(true);
                    etEmail.setEnabled(false);
                    et_Number.setText(FrontEngine.getInstance().user.getMobile());
                    etEmail.setText(FrontEngine.getInstance().user.getEmail());
                    type = "email";
                    Log.e("Source", type + "");
                } else if (FrontEngine.getInstance().user.getSource().equalsIgnoreCase("mobile")) {
                    et_Number.setEnabled(false);
                    etEmail.setEnabled(true);
                    type = "mobile";
                    et_Number.setText(FrontEngine.getInstance().user.getEmail());
                    Log.e("Source", type + "");

                    // For mobile users, the number field ends up holding the "number" extra, which
                    // is null when the extra was not passed.
                    et_Number.setText(mobile);
                }
            }


        }
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                onBackPressed();
            }
        });
        // Home and edit-profile launches prefill name and email from the cached user, read here
        // without a null check, so these flows expect FrontEngine.getInstance().user to be set.
        if (FROM.equalsIgnoreCase(getResources().getString(R.string.key_from_home)) || FROM.equalsIgnoreCase(getResources().getString(R.string.key_from_edit_profile))) {
            etName.setText(FrontEngine.getInstance().user.getFirstName());
            etEmail.setText(FrontEngine.getInstance().user.getEmail());

            // When the user has a stored picture, a passed image URI still wins; the stored URL is
            // loaded only if it points at the image host tested below, and otherwise the gender
            // icon is shown.
            if (FrontEngine.getInstance().user.getPictureUrl() != null && !FrontEngine.getInstance().user.getPictureUrl().equalsIgnoreCase("")) {
                if (image != null && !image.equalsIgnoreCase("")) {
                    try {
                        // The URI is decoded to a Bitmap and re-encoded as lossless PNG bytes,
                        // which Glide loads from memory; on an IOException the avatar keeps its
                        // layout image.
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(image));
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        Glide.with(this).load(stream.toByteArray())
                                .into(ivGender);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (FrontEngine.getInstance().user.getPictureUrl().contains("https://images.mjunoon.tv:8181/")) {
                    ImageUtils.loadImageWithGlide(this, FrontEngine.getInstance().user.getPictureUrl(), ivGender, R.mipmap.ic_avatar_profile);
                } else if (image != null && !image.equalsIgnoreCase("")) {
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(image));
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        Glide.with(this).load(stream.toByteArray())
                                .into(ivGender);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any gender other than "male", ignoring case, for example "female", gets the
                    // female icon.
                    if (gender.equalsIgnoreCase("male")) {
                        ivGender.setImageResource(R.mipmap.ic_male);
                    } else {
                        ivGender.setImageResource(R.mipmap.ic_female);
                    }
                }
            } else if (image != null && !image.equalsIgnoreCase("")) {
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(image));
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    Glide.with(this).load(stream.toByteArray())
                            .into(ivGender);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                if (gender.equalsIgnoreCase("male")) {
                    ivGender.setImageResource(R.mipmap.ic_male);
                } else {
                    ivGender.setImageResource(R.mipmap.ic_female);
                }
            }
            // The gender string is shown exactly as passed in the extra.
            tvGender.setText(gender);

        } else {
            // Intro launches skip the cached-user prefill and choose only between a passed image
            // and the gender icon.
            if (image != null && !image.equalsIgnoreCase("")) {
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(image));
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    Glide.with(this).load(stream.toByteArray())
                            .into(ivGender);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // Calling equalsIgnoreCase on the literal lets a null gender fall through to the
                // female icon instead of throwing.
                if ("male".equalsIgnoreCase(gender)) {
                    ivGender.setImageResource(R.mipmap.ic_male);
                } else {
                    ivGender.setImageResource(R.mipmap.ic_female);
                }
            }
            tvGender.setText(gender);
        }

        // Tapping the avatar calls showFileChooser from the base activity; the picked image comes
        // back through onActivityResult.
        ivGender.setOnClickListener(new DebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                showFileChooser();
            }
        });
        btnNext.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                // Only the name is required before the origin check; the number is checked
                // afterwards and the email is not checked in this handler.
                if (etName.getText().toString().length() == 0) {
                    etName.setError("Name is required!");
                } else {
                    if (!FROM.equalsIgnoreCase("")) {
                        if (FROM.equalsIgnoreCase(getResources().getString(R.string.key_from_intro)) || FROM.equalsIgnoreCase(getResources().getString(R.string.key_from_edit_profile))) {
                            // Intro and edit-profile submissions go straight to the API, and
                            // onSuccess finishes the screen when the status is true.
                            File file = null;
                            if (image != null && !image.equalsIgnoreCase("")) {
                                FilesUtils utils = new FilesUtils();
                                String tempImagePath = "";
                                try {
                                    // The picked image is decoded and saved again through
                                    // MediaStore.insertImage so FilesUtils.getPath receives a
                                    // MediaStore URI; if any step throws, the original URI string
                                    // is used instead.
                                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(image));
                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                    tempImagePath = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "profile-pic", null);
                                } catch (Exception ec) {
                                    tempImagePath = image;
                                }
                                file = new File(utils.getPath(PersonalizedAccount.this, Uri.parse(tempImagePath)));
                            }
                            // Thirteen characters is the length of a number after the watcher's
                            // rewrite, for example +923001234567; any other length, including an
                            // empty field, sets an error and focuses the field instead of calling
                            // the API.
                            if (et_Number.getText().length() == 13) {
                                if (file != null) {
                                    // With a file, the image variant of the call is used. Last
                                    // name, password and device token are sent as empty strings,
                                    // and the device id is the Settings.Secure ANDROID_ID.
                                    apisClass.ApiCallWIthImage(file, apiParams(etEmail.getText().toString(), et_Number.getText().toString(), etName.getText().toString(), "", "", Settings.Secure.getString(getContentResolver(),
                                            Settings.Secure.ANDROID_ID), "", dob, gender), "sign_up2");
                                } else {
                                    apisClass.ApiCall(apiParams(etEmail.getText().toString(), et_Number.getText().toString(), etName.getText().toString(), "", "", Settings.Secure.getString(getContentResolver(),
                                            Settings.Secure.ANDROID_ID), "", dob, gender), "sign_up2");
                                }
                            } else {
                                et_Number.setError("Enter Valid Mobile Number");
                                et_Number.requestFocus();
                            }
                        } else if (FROM.equalsIgnoreCase(getResources().getString(R.string.key_from_home))) {
                            // Home launches pass the entered profile to the channel picker as
                            // extras and also call the API with it.
                            Intent intent = new Intent(PersonalizedAccount.this, PickFavouriteChannelActivity.class);
                            intent.putExtra("from", getResources().getString(R.string.key_from_home));
                            intent.putExtra("dob", dob);
                            intent.putExtra("gender", gender);
                            intent.putExtra("name", etName.getText().toString());
                            intent.putExtra("email", etEmail.getText().toString());
                            File file = null;
                            if (image != null && !image.equalsIgnoreCase("")) {
                                FilesUtils utils = new FilesUtils();
                                // Unlike the intro path, the URI goes to FilesUtils.getPath as it
                                // is, without first being saved again through MediaStore.
                                file = new File(utils.getPath(PersonalizedAccount.this, Uri.parse(image)));
                            }
                            if (et_Number.getText().length() == 13) {
                                if (file != null) {
                                    apisClass.ApiCallWIthImage(file, apiParams(etEmail.getText().toString(), et_Number.getText().toString(), etName.getText().toString(), "", "", Settings.Secure.getString(getContentResolver(),
                                            Settings.Secure.ANDROID_ID), "", dob, gender), "sign_up2");
                                } else {
                                    apisClass.ApiCall(apiParams(etEmail.getText().toString(), et_Number.getText().toString(), etName.getText().toString(), "", "", Settings.Secure.getString(getContentResolver(),
                                            Settings.Secure.ANDROID_ID), "", dob, gender), "sign_up2");
                                }
                                // This opens the channel picker with request 1004 only when the
                                // number check passes. onActivityResult passes a
                                // RESULT_OK from it back to this activity's caller.
                                startActivityForResult(intent, 1004);

                            } else {
                                et_Number.setError("Enter Valid Mobile Number");
                                et_Number.requestFocus();
                            }
                        }
                    }


                }
            }
        });

    }



    /**
     * Handles the storage permission result: a grant opens the gallery picker, and a denial shows
     * the refused permission names in a toast.
     */
    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            selectPicker();
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            Toast.makeText(PersonalizedAccount.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Asks for read and write external storage through TedPermission; the outcome arrives in
     * permissionlistener, and TedPermission shows the denied message when the user refuses.
     */
    void permission() {
        TedPermission.with(this)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage("If you reject permission, you can not update profile pic\n\nPlease turn on permissions at [Setting] > [Permission]")

                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();

    }

    private void selectPicker() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
    }

    /**
     * Resolves a document URI to a file path in two queries. The first column of the first row is
     * taken as the document id and cut after its last ":", so "image:42" gives "42". That id is
     * then looked up in external images to read the DATA column. Any exception, for example no
     * row, is swallowed and the empty string is returned.
     */
    public String getPath(Uri uri) {
        String path = "";
        try {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            cursor.moveToFirst();
            String document_id = cursor.getString(0);
            document_id = document_id.substring(document_id.lastIndexOf(":") + 1);
            cursor.close();

            cursor = getContentResolver().query(
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null, android.provider.MediaStore.Images.Media._ID + " = ? ", new String[]{document_id}, null);
            cursor.moveToFirst();
            path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            cursor.close();
        } catch (Exception e) {
        }
        return path;
    }

    /**
     * Builds the sign_up2 body as a JSON string under fixed keys; type is taken from the field,
     * not from a parameter. JSONObject.put removes a key whose value is null, so a null dob or
     * gender is left out of the body rather than sent as null.
     */
    private String apiParams(String email, String mobile, String fname, String lname, String password, String device_id, String device_token, String dob, String gender) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email", email);
            jsonObject.put("mobile", mobile);
            jsonObject.put("gender", gender);
            jsonObject.put("dob", dob);
            jsonObject.put("fname", fname);
            jsonObject.put("lname", lname);
            jsonObject.put("password", password);
            jsonObject.put("device_id", device_id);
            jsonObject.put("device_token", device_token);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Shows a dialog listing "Day 1" to "Day 7" in a four-column grid. The close icon dismisses
     * it, and the "what is" text starts SevenDayChallenge using the passed activity as context.
     */
    public void everyDayPopup(final Activity context) {
        arrayList = new ArrayList<>();
        arrayList.add("Day 1");
        arrayList.add("Day 2");
        arrayList.add("Day 3");
        arrayList.add("Day 4");
        arrayList.add("Day 5");
        arrayList.add("Day 6");
        arrayList.add("Day 7");
        final Dialog dialog = new Dialog(context, R.style.personlized);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Clearing the blur flag and using a transparent window background lets the popup layout's
        // own background show over the screen.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.every_day_popup);

        rv = dialog.findViewById(R.id.rv);


        layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position <= 4) {
                    return 4;
                } else if (position > 4) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });
        rv.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new SevenDayChallengeAdapter(this, arrayList);
        rv.setAdapter(adapter);


        ImageView iv_close = dialog.findViewById(R.id.iv_close);

        iv_close.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                dialog.dismiss();
            }
        });

        Button btn_claimed = dialog.findViewById(R.id.btn_claimed);

        btn_claimed.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
            }
        });

        CustomFontTextView what_is = dialog.findViewById(R.id.tv_what_is);

        what_is.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                startActivity(new Intent(context, SevenDayChallenge.class));
            }
        });


        dialog.show();

    }


    /**
     * Parses the response into UserModel with Gson. When the status is true, the returned user is
     * saved under Strings.user, set as the in-memory user, and then
     * CustomEventsHelper.settingUserProperties runs.
     */
    @Override
    public void onSuccess(JSONObject jsonObject, String jsonKey) {
        try {
            if (jsonKey.equalsIgnoreCase("sign_up2")) {
                userModel = new Gson().fromJson(jsonObject.toString(), UserModel.class);
                if (userModel.getStatus()) {
                    FrontEngine.getInstance().saveData(this, userModel.getData(), Strings.user);
                    FrontEngine.getInstance().user = userModel.getData();
                    new CustomEventsHelper(this).settingUserProperties();
                    if (FROM.equalsIgnoreCase(getResources().getString(R.string.key_from_edit_profile))){
                            // Edit-profile launches only report RESULT_OK to their caller before
                            // the finish below.
                            setResult(RESULT_OK);
                    } else if (FROM.equalsIgnoreCase(getResources().getString(R.string.key_from_intro))) {
                        // Intro launches open MainActivity with a fade transition, set RESULT_OK,
                        // and then finish below.
                        Intent ii = new Intent(this, MainActivity.class);
                        setResult(RESULT_OK);
                        startActivity(ii);
                        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                    }
                    // finish runs after a successful sign-up except from home, where the channel
                    // picker's result finishes this activity instead.
                    if (!FROM.equalsIgnoreCase(getResources().getString(R.string.key_from_home))) {
                        finish();
                    }
                } else {
                    try {
                        // Shows the server's "message" field when the status is false; if type is
                        // empty or unrecognised, no toast appears.
                        if (type.equalsIgnoreCase("email")) {
                            Toast.makeText(this, jsonObject.getString("message") + "", Toast.LENGTH_SHORT).show();
                        } else if (type.equalsIgnoreCase("mobile")) {
                            Toast.makeText(this, jsonObject.getString("message") + "", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Responses for any other key are only logged.
                Log.e("Test", "test");
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onProgressLoading() {
        // The loader is shown and hidden through the ApisClass progress callbacks.
        loaderDialog.show();
    }

    @Override
    public void onProgressFinish() {
        loaderDialog.hide();
    }

    @Override
    public void onFailure(String error, String jsonKey) {
        // Failure and no-internet responses hide the loader but show the user no message.
        loaderDialog.hide();
    }

    @Override
    public void onInternetNotConnected(String jsonKey) {
        loaderDialog.hide();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // 1004 is the channel picker started from the home flow; a result other than RESULT_OK
        // keeps this screen open so the user can try again.
        if (requestCode == 1004) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }

        } else if (requestCode == PICK_IMAGE_REQUEST) {

            // A cancelled chooser returns no data, so the previous image and avatar are kept.
            if (data == null || data.getData() == null) {
                return;
            }
            // The new URI string replaces any image extra and is what the submit handler reads.
            image = data.getData().toString();
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(image));
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                // Glide draws the decoded Bitmap straight into the avatar view.
                Glide.with(PersonalizedAccount.this).load(bitmap).into(ivGender);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (requestCode == 100 && resultCode == RESULT_OK) {
            Uri picUri = data.getParcelableExtra("path");
            try {
                Bitmap selectedImageBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), picUri);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                selectedImageBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                String path = MediaStore.Images.Media.insertImage(this.getContentResolver(), selectedImageBitmap, "profile-pic", null);
                image = path;
                Glide.with(this).load(selectedImageBitmap).into(ivGender);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the whole UserModel to users/<code>, where the code comes from
     * FrontEngine.getUserCodeIfExist; setValue replaces whatever was at that node.
     */
    void createUserFireBase(UserModel userModel) {

        mDatabase = FirebaseDatabase.getInstance().getReference("users");
        mDatabase.push().getKey();
        mDatabase.child(FrontEngine.getInstance().getUserCodeIfExist(this)).setValue(userModel);
    }

    /**
     * Reads users/<code> once, then creates or updates the node depending on whether a snapshot
     * exists; both paths make the same setValue write, and a cancelled read writes nothing.
     */
    void checkUser(final UserModel userModel) {
        FirebaseDatabase.getInstance().getReference().child("users").child(FrontEngine.getInstance().getUserCodeIfExist(this)).addListenerForSingleValueEvent(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        if (!snapshot.exists()) {
                            createUserFireBase(userModel);
                        } else {
                            updateUserFireBase(userModel);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });


    }

    /**
     * Does the same write as createUserFireBase, but any exception thrown while getting the
     * reference or starting the write is caught and ignored.
     */
    void updateUserFireBase(UserModel userModel) {
        try {
            mDatabase = FirebaseDatabase.getInstance().getReference("users");
            mDatabase.child(FrontEngine.getInstance().getUserCodeIfExist(this)).setValue(userModel);
        } catch (Exception e) {
        }
    }
}
