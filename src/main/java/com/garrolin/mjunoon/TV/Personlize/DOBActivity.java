/*
 * Collects a date of birth and an optional profile picture during personalization, then forwards
 * them with the gender and phone number to PersonalizedAccount. onCreate reads the "from",
 * "number" and "gender" extras. When arriving from home or edit profile, it prefills the day,
 * month and year labels from the current user's stored date, and it wires those labels to a
 * DatePickerDialog whose listener writes the chosen date into dob as yyyy-MM-dd. The static
 * myCalendar is shared by that listener and by getMonth, getDay and getYear, so each dialog opens
 * on the last date set or parsed. onActivityResult shows picked images in the avatar and finishes
 * this screen with RESULT_OK once the next screen returns OK.
 */
package com.garrolin.mjunoon.TV.Personlize;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.Personlize.Adapter.SevenDayChallengeAdapter;
import com.garrolin.mjunoon.TV.R;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import customfont.views.CustomFontTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DOBActivity extends PersonalizeBaseActivity {
    /**
     * Static, so one instance is shared across the activity; every date helper overwrites it
     * through setTime, and every picker dialog reads its starting year, month and day from it.
     */
    private static Calendar myCalendar;
    CustomFontTextView tvMonth, tvYear, tvDay, tvGender;
    /**
     * An empty string means no date is chosen yet; the Next button checks its length before going
     * on. It is filled either by the picker listener or by the user's stored date of birth.
     */
    String dob = "";
    Button btnNext;

    CircleImageView ivGender;
    String gender;
    /**
     * Compared case-insensitively with the intro, home and edit-profile key strings. It stays ""
     * when the extra is absent, and then Next does nothing once a date is present.
     */
    private String FROM = "";
    private String mobile = "";

    /**
     * Kept apart from 1003 and 100, the other request codes handled in onActivityResult, so each
     * result reaches its own branch.
     */
    private final int PICK_IMAGE_REQUEST = 1290;
    private Bitmap bitmap;
    RecyclerView rv;
    SevenDayChallengeAdapter adapter;
    ArrayList<String> arrayList;
    GridLayoutManager layoutManager;
    ImageView ivPickImage;

    /**
     * Callback for the check started in permission(): a grant opens the image chooser, and a
     * denial shows the denied permission names in a toast.
     */
    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            selectPicker();
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            Toast.makeText(DOBActivity.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Written only by the request-100 branch of onActivityResult, from the string insertImage
     * returns, and sent to the next screen as the "image" extra.
     */
    private String filePath = "";

    CircleImageView picker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.dob_activity);

        // Assigning only non-null extras keeps the "" defaults, so the later equalsIgnoreCase
        // calls on FROM and mobile have a value to work on.
        if (getIntent().getStringExtra("from") != null)
            FROM = getIntent().getStringExtra("from");

        if (getIntent().getStringExtra("number") != null)
            mobile = getIntent().getStringExtra("number");

        tvMonth = findViewById(R.id.tv_month);
        tvYear = findViewById(R.id.tv_year);
        tvDay = findViewById(R.id.tv_day);
        btnNext = findViewById(R.id.btn_next);
        ivGender = findViewById(R.id.iv_gender);
        picker = findViewById(R.id.picker);
        tvGender = findViewById(R.id.tv_gender);

        ImageView ivBack = findViewById(R.id.back);
        ivBack.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                onBackPressed();
            }
        });


        // Drives which default avatar is shown and is forwarded unchanged; only "male" (any case)
        // picks the male icon, and every other value picks the female one.
        gender = getIntent().getStringExtra("gender");

        // Pinned to Locale.US so the digits in dob stay ASCII and the helpers, which parse
        // yyyy-MM-dd with Locale.ENGLISH, can read the string back.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        myCalendar = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // The month arrives zero-based, as Calendar expects; for example (1995, 2, 5)
                // formats to "1995-03-05".
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                try {
                    // Each helper parses the same string back into myCalendar, so the calendar
                    // ends on the chosen date. If parsing throws, dob keeps its previous value.
                    tvMonth.setText(getMonth(sdf.format(myCalendar.getTime())));
                    tvYear.setText(getYear(sdf.format(myCalendar.getTime())));
                    tvDay.setText(getDay(sdf.format(myCalendar.getTime())));
                    dob = sdf.format(myCalendar.getTime());

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        };

        // Only the home and edit-profile paths prefill. The intro path starts the picker at
        // today's date and leaves dob empty until the user picks one.
        if (FROM.equalsIgnoreCase(getResources().getString(R.string.key_from_home)) || FROM.equalsIgnoreCase(getResources().getString(R.string.key_from_edit_profile))) {
            try {
                // The labels are set before dob is assigned, so a parse failure on the stored date
                // jumps to the catch with dob still "", and Next then asks for a date.
                tvMonth.setText(getMonth(FrontEngine.getInstance().user.getDob()));
                tvYear.setText(getYear(FrontEngine.getInstance().user.getDob()));
                tvDay.setText(getDay(FrontEngine.getInstance().user.getDob()));
                dob = FrontEngine.getInstance().user.getDob();

                if (FrontEngine.getInstance().user.getPictureUrl() != null && !FrontEngine.getInstance().user.getPictureUrl().equalsIgnoreCase("")) {
                    // Only picture URLs containing the app's image host prefix are loaded
                    // remotely, with the generic avatar as placeholder. Any other non-empty URL
                    // falls back to the gender icon.
                    if (FrontEngine.getInstance().user.getPictureUrl().contains("https://images.tvapp.example:8181/")) {
                        ImageUtils.loadImageWithGlide(DOBActivity.this,FrontEngine.getInstance().user.getPictureUrl(),ivGender,R.mipmap.ic_avatar_profile);

                    } else {
                        if (gender.equalsIgnoreCase("male"))
                            ivGender.setImageResource(R.mipmap.ic_male);
                        else
                            ivGender.setImageResource(R.mipmap.ic_female);
                    }

                } else {
                    if (gender.equalsIgnoreCase("male"))
                        ivGender.setImageResource(R.mipmap.ic_male);
                    else
                        ivGender.setImageResource(R.mipmap.ic_female);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (gender.equalsIgnoreCase("male")) {
                ivGender.setImageResource(R.mipmap.ic_male);
            } else {
                ivGender.setImageResource(R.mipmap.ic_female);
            }
        }

        tvGender.setText(gender);
        tvYear = findViewById(R.id.tv_year);
        // Each tap builds a fresh dialog seeded from myCalendar, so it opens on the date chosen or
        // parsed most recently. The year label waits 500 ms between taps; the day and month labels
        // wait 100 ms.
        tvYear.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                DatePickerDialog dialog = new DatePickerDialog(DOBActivity.this, R.style.datepicker, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));

                // Touchable 0 of the picker is the year field, 1 the month, 2 the day
                dialog.getDatePicker().getTouchables().get(0).performClick();
                dialog.show();
            }
        });

        tvDay.setOnClickListener(new DebouncedOnClickListener(100) {
            @Override
            public void onDebouncedClick(View v) {
                DatePickerDialog dialog = new DatePickerDialog(DOBActivity.this, R.style.datepicker, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));

                // Opens the dialog with its day column active, the same way the month and year
                // labels activate their own columns.
                dialog.getDatePicker().getTouchables().get(2).performClick();
                dialog.show();
            }
        });

        tvMonth.setOnClickListener(new DebouncedOnClickListener(100) {
            @Override
            public void onDebouncedClick(View v) {
                DatePickerDialog dialog = new DatePickerDialog(DOBActivity.this, R.style.datepicker, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));

                dialog.getDatePicker().getTouchables().get(1).performClick();
                dialog.show();
            }
        });

        btnNext.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                // A missing date blocks with a toast. When a date is set, an unrecognised or empty
                // FROM leaves the tap without effect.
                if (dob.length() == 0) {
                    Toast.makeText(DOBActivity.this, "DOB is required", Toast.LENGTH_SHORT).show();
                } else if (!FROM.equalsIgnoreCase("")) {
                    Intent intent = new Intent(DOBActivity.this, PersonalizedAccount.class);
                    // The intro and home branches send the same extras apart from "from", and they
                    // replace a null filePath with "" so the next screen always gets an image
                    // string.
                    if (FROM.equalsIgnoreCase(getResources().getString(R.string.key_from_intro))) {
                        intent.putExtra("from", getResources().getString(R.string.key_from_intro));
                        intent.putExtra("gender", gender);
                        if (filePath != null)
                            intent.putExtra("image", filePath);
                        else
                            intent.putExtra("image", "");

                        intent.putExtra("dob", dob);
                        intent.putExtra("number", mobile);
                        // Request code 1003 lets onActivityResult close this screen with RESULT_OK
                        // once the account screen reports success, passing completion back through
                        // the chain of screens.
                        startActivityForResult(intent, 1003);
                    } else if (FROM.equalsIgnoreCase(getResources().getString(R.string.key_from_home))) {
                        intent.putExtra("from", getResources().getString(R.string.key_from_home));
                        intent.putExtra("gender", gender);
                        if (filePath != null)
                            intent.putExtra("image", filePath);
                        else
                            intent.putExtra("image", "");

                        intent.putExtra("dob", dob);
                        intent.putExtra("number", mobile);
                        startActivityForResult(intent, 1003);
                    } else if (FROM.equalsIgnoreCase(getResources().getString(R.string.key_from_edit_profile))) {
                        intent.putExtra("from", getResources().getString(R.string.key_from_edit_profile));
                        intent.putExtra("gender", gender);
                        intent.putExtra("dob", dob);
                        // Unlike the other two branches, a null filePath leaves the "image" extra
                        // out here instead of sending "".
                        if (filePath != null)
                            intent.putExtra("image", filePath);
                        intent.putExtra("number", mobile);
                        startActivityForResult(intent, 1003);
                    }
                }
            }
        });


        // The 1000 ms debounce stops quick repeated taps from opening the chooser more than once.
        picker.setOnClickListener(new DebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                showFileChooser();
            }
        });
    }

    /**
     * Asks for external-storage read and write through TedPermission. The listener field then
     * either opens the picker or reports the denial, and the denied message points the user to the
     * settings screen.
     */
    void permission() {
        TedPermission.with(this).setPermissionListener(permissionlistener)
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
     * Parses a yyyy-MM-dd string, moves the shared myCalendar to it, and formats the full month
     * name in the device's default locale; "1995-03-05" gives "March" on an English device.
     * Malformed input throws ParseException for the caller to catch.
     */
    private static String getMonth(String date) throws ParseException {
        Date date1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date);
        myCalendar.setTime(date1);

        SimpleDateFormat monthParse = new SimpleDateFormat("MMMM");

        return (monthParse.format(myCalendar.getTime()));
    }

    /**
     * Formats with "dd", so the day is zero-padded to two digits; "1995-03-05" gives "05". It has
     * the same side effect on myCalendar as getMonth.
     */
    private static String getDay(String date) throws ParseException {
        Date date1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date);
        myCalendar.setTime(date1);

        SimpleDateFormat monthParse = new SimpleDateFormat("dd");

        return (monthParse.format(myCalendar.getTime()));
    }

    /**
     * Formats with "yyyy", so "1995-03-05" gives "1995". It also moves myCalendar to the parsed
     * date.
     */
    private static String getYear(String date) throws ParseException {
        Date date1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date);
        myCalendar.setTime(date1);

        SimpleDateFormat monthParse = new SimpleDateFormat("yyyy");

        return (monthParse.format(myCalendar.getTime()));
    }

    /**
     * Builds a new untitled, cancelable dialog with a transparent window background on each call,
     * so only the layout's own shape shows. The close icon dismisses it.
     */
    public void dialogPersonlized(final Activity context) {
        Dialog dialogPersonlized = new Dialog(context, R.style.personlized);
        dialogPersonlized.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPersonlized.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialogPersonlized.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogPersonlized.setCancelable(true);
        dialogPersonlized.setContentView(R.layout.personalized_popup);

        ImageView ivClose = dialogPersonlized.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                dialogPersonlized.dismiss();
            }
        });

        dialogPersonlized.show();
    }


    /**
     * Fills seven "Day n" labels and shows them through SevenDayChallengeAdapter in a four-column
     * grid inside a new cancelable dialog.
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

        Dialog dialogPersonlized = new Dialog(context, R.style.personlized);
        dialogPersonlized.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPersonlized.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialogPersonlized.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogPersonlized.setCancelable(true);
        dialogPersonlized.setContentView(R.layout.every_day_popup);

        rv = dialogPersonlized.findViewById(R.id.rv);

        layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions 0 through 4 take all four spans, and positions 5 and 6 take three.
                if (position <= 4)
                    return 4;
                else if (position > 4)
                    return 3;
                else
                    return 1;
            }

        });
        rv.setLayoutManager(new GridLayoutManager(this, 4));

        adapter = new SevenDayChallengeAdapter(this, arrayList);
        rv.setAdapter(adapter);

        ImageView ivClose = dialogPersonlized.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                dialogPersonlized.dismiss();
            }
        });

        Button btnClaimed = dialogPersonlized.findViewById(R.id.btn_claimed);
        btnClaimed.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                // Opens the personalized popup on top, while this seven-day dialog stays open
                // underneath.
                dialogPersonlized(context);
            }
        });

        CustomFontTextView tvWhatIs = dialogPersonlized.findViewById(R.id.tv_what_is);
        tvWhatIs.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                // Starts SevenDayChallenge from this activity; the passed context only supplies
                // the intent's source.
                Intent intent = new Intent(context, SevenDayChallenge.class);
                startActivity(intent);
            }
        });

        dialogPersonlized.show();
    }

    /**
     * Resolves an image Uri to a file path in two queries. The first reads column 0 of the Uri's
     * row and keeps the text after the last colon, so "image:42" gives "42". The second looks that
     * _ID up in the external images table and returns its DATA column. Both queries must return a
     * row.
     */
    public String getPath(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        String document_id = cursor.getString(0);
        document_id = document_id.substring(document_id.lastIndexOf(":") + 1);
        cursor.close();

        cursor = getContentResolver().query(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Images.Media._ID + " = ? ", new String[]{document_id}, null);
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        cursor.close();

        return path;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the account screen closes this one and passes OK upward; any
        // other result leaves the user here to change the entries.
        if (requestCode == 1003) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        } else if (requestCode == PICK_IMAGE_REQUEST) {
            // A cancelled chooser returns no data or no Uri, so nothing is loaded.
            if (data == null || data.getData() == null) {
                return;
            }
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                // Shows the picked image in the avatar. filePath is left as it was, so the extras
                // sent by Next do not change here.
                Glide.with(this).load(bitmap).into(ivGender);

            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // The result carries the image Uri as a Parcelable "path" extra rather than in
            // getData.
            Uri uri = data.getParcelableExtra("path");
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);

                // insertImage saves the bitmap into the shared images collection under the title
                // "profile-pic" and returns its content URI as a string, or null when the insert
                // fails; the null checks in the Next handler cover that case.
                filePath = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "profile-pic", null);

                Glide.with(this).load(bitmap).into(ivGender);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
