/*
 * Shows the next prayer time for the user's location in a tappable panel and keeps the day's five
 * prayer times and their alarm flags in preferences. The location comes from the fragment
 * arguments, or a fixed default when none is given. Tapping the city name runs the permission,
 * provider and fused-location checks and takes one fresh fix. getAddress reverse-geocodes that
 * fix, saves it, posts it to the server and reruns azan(). azan() computes the times with the azan
 * library, picks the next prayer by comparing each time of day with now, and calls setUpData() to
 * save them. isFromSettingGPS links a trip to the system location settings with onResume, which
 * retries once when the user returns.
 */
package com.garrolin.mjunoon.TV.PrayerTime;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.azan.Azan;
import com.azan.AzanTimes;
import com.azan.Method;
import com.azan.Time;
import com.azan.astrologicalCalc.SimpleDate;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.FragmentTAGS;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.PrefManager;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.PrayerTime.Models.Data;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.utils.CustomEventsHelper;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import customfont.views.CustomFontEditText;
import customfont.views.CustomFontTextView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import static java.util.Calendar.DATE;
import static java.util.Calendar.HOUR_OF_DAY;
import static java.util.Calendar.MILLISECOND;
import static java.util.Calendar.MINUTE;
import static java.util.Calendar.SECOND;

public class NamazWidget extends Fragment {


    private static final String TAG = "NamazWidget";

    CustomFontTextView tvNamazName,tvCity;
    AzanTimes prayerTimes;
    Calendar calendar;
    Date currentLocalTime;
    String currentDate;

    private CustomFontEditText etCity;
    /**
     * Decimal-degree strings of the last geocoded fix, set in getAddress and read by its API
     * callback for the analytics properties.
     */
    String lat = "";
    String longitude = "";
    /**
     * Location used by azan(), kept as strings and parsed with Double.valueOf, so a non-numeric
     * value makes azan() abandon the update; all three fields empty selects the built-in default.
     */
    private String userLat = "";
    private String userLong = "";
    private String userCity = "";

    ArrayList<String> permissions = new ArrayList<>();
    ArrayList<String> permissionsToRequest;
    ArrayList<String> permissionsRejected = new ArrayList<>();
    private final static int ALL_PERMISSIONS_RESULT = 101;
    boolean isGPS = false;
    boolean isNetwork = false;
    boolean canGetLocation = true;

    FusedLocationProviderClient mFusedLocationClient;
    int PERMISSION_ID = 44;


    /**
     * Request code for every alarm PendingIntent; with the same intent, each new alarm replaces
     * the one already pending instead of adding another.
     */
    static final int RQS_1 = 1;
    boolean isFromLyParent = false;
    LocationManager locationManager;
    PrefManager prefManager;
    boolean fromParentPremission = false;
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;
    private static final long MIN_TIME_BW_UPDATES = 1000 * 15;
    /**
     * Full address line passed to the timings screen, filled from the arguments or by getAddress.
     */
    String address = "";
    Location loc;

    public static NamazWidget newInstance() {
        return new NamazWidget();
    }

    /**
     * Each argument is copied only when present, so missing keys leave the empty defaults that
     * azan() reads as no location.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().getString("user_lat") != null)
                userLat = getArguments().getString("user_lat");
            if (getArguments().getString("user_long") != null)
                userLong = getArguments().getString("user_long");
            if (getArguments().getString("user_city") != null)
                userCity = getArguments().getString("user_city");
            if (getArguments().getString("user_address") != null)
                address = getArguments().getString("user_address");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {


        return inflater.inflate(R.layout.fragment_namaz_widget, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());                //fetching location api client
        // initViews must run before azan(), which writes to tvCity and tvNamazName and reads
        // prefManager.
        initViews(view);
        azan();
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        isGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        isNetwork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        // On API levels below 23 hasPermission reports every permission as granted, so this list
        // is empty there.
        permissionsToRequest = findUnAskedPermissions(permissions);


        // Tapping the city reruns the whole location flow; the debounce interval of 800 keeps a
        // double tap from starting two lookups.
        tvCity.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                getLastLocation();
            }
        });

        RelativeLayout lyParent = view.findViewById(R.id.ly_parent);
        // Opens the full timings screen. currentDate is only set inside azan(), so it is null here
        // if azan() failed before formatting the date.
        lyParent.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                try {
                    isFromLyParent = true;
                    if (isFromLyParent) {
                        isFromLyParent = false;
                        Bundle bundle = new Bundle();
                        bundle.putString("city", userCity);
                        bundle.putString("date", currentDate);
                        bundle.putString("address", address);
                        ((MainActivity) getActivity()).resetToro(2);
                        ((MainActivity) getActivity()).addFragment(new AzanTimesFragment(), FragmentTAGS.TAG_AZAN_TIMING, bundle);
                    }
                } catch (Exception e) {
                }
            }
        });

        // The startup fetch runs only when permission is already granted and a provider is on, and
        // it never prompts. When the last-known lookup completes, successful or not, it starts one
        // fresh fix whose callback geocodes it and recomputes the times.
        if (checkPermissions()) {
            if (isLocationEnabled()) {
                mFusedLocationClient.getLastLocation().addOnCompleteListener(
                        new OnCompleteListener<Location>() {
                            @Override
                            public void onComplete(@NonNull Task<Location> task) {
                                Location location = task.isSuccessful() ? task.getResult() : null;
                                requestNewLocationData();
                            }
                        }
                );
            }
        }


    }

    void initViews(View view) {
        tvNamazName = view.findViewById(R.id.tv_namaz_name);
        tvCity = view.findViewById(R.id.tv_city);
        prefManager = new PrefManager(getActivity());
    }

    /**
     * Recomputes today's prayer times from userLat, userLong and the device offset, shows the next
     * one, then saves the list. Any exception, such as a non-numeric coordinate, is swallowed and
     * leaves the views and stored data as they were.
     */
    void azan() {

        try {

            // The default location applies only when all three values are empty; a city with empty
            // coordinates still reaches Double.valueOf and fails there.
            if (userCity.equalsIgnoreCase("") && userLat.equalsIgnoreCase("") && userLong.equalsIgnoreCase("")) {
                userLat = "24.8607";
                userLong = "67.0011";
                userCity = "Karachi";
            }
            // timeZone() reads this calendar back but formats it in the device zone, so the GMT
            // zone set here does not change the offset used.
            calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
            currentLocalTime = calendar.getTime();
            Log.e("GMT", timeZone().substring(1) + "");
            // SimpleDate wraps today's date in the device zone, so the times computed are for that
            // day.
            SimpleDate date = new SimpleDate(new GregorianCalendar());
            Log.e("lat-lon-city", "-" + userLong + "-" + userCity + "-" + userLat);
            // keep the sign of the offset so zones west of GMT stay negative
            com.azan.astrologicalCalc.Location location = new com.azan.astrologicalCalc.Location(Double.valueOf(userLat), Double.valueOf(userLong), Double.valueOf(timeZone()), 0);
            // The method constant selects the calculation convention; the elevation passed above
            // is 0.
            Azan azan = new Azan(location, Method.Companion.getKARACHI_HANAF());
            prayerTimes = azan.getPrayerTimes(date);
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
            currentDate = sdf.format(Calendar.getInstance().getTime());

            tvCity.setText(userCity);

            ArrayList<Data> dataArrayList = new ArrayList<>();
            if (!prefManager.getAzanData().equalsIgnoreCase("")) {
                Type type = new TypeToken<ArrayList<Data>>() {
                }.getType();
                dataArrayList = new Gson().fromJson(new PrefManager(getActivity()).getAzanData(), type);
            }
            // checktimings is true for a time of day that has already passed, so the cascade
            // counts passed prayers from Fajr onward and shows the first one not yet passed.
            // Example: at 16:00, with Fajr 05:10, Dhuhr 12:30 and Asr 16:45, only the first two
            // have passed, so the Asr branch shows "Asr 04:45 PM". After Isha all five have
            // passed, and Fajr is shown using today's computed time.
            if (checktimings(prayerTimes.fajr().toString()) && checktimings(prayerTimes.thuhr().toString()) && checktimings(prayerTimes.assr().toString()) && checktimings(prayerTimes.maghrib().toString()) && checktimings(prayerTimes.ishaa().toString())) {
                Log.e("namaz-time", timeFormatter(prayerTimes.fajr().toString()) + "");
                tvNamazName.setText("Fajr " + timeFormatter(prayerTimes.fajr().toString()));
            } else if (checktimings(prayerTimes.fajr().toString()) && checktimings(prayerTimes.thuhr().toString()) && checktimings(prayerTimes.assr().toString()) && checktimings(prayerTimes.maghrib().toString())) {
                Log.e("namaz-time", timeFormatter(prayerTimes.ishaa().toString()) + "");
                tvNamazName.setText("Isha " + timeFormatter(prayerTimes.ishaa().toString()));
            } else if (checktimings(prayerTimes.fajr().toString()) && checktimings(prayerTimes.thuhr().toString()) && checktimings(prayerTimes.assr().toString())) {
                Log.e("namaz-time", timeFormatter(prayerTimes.maghrib().toString()) + "");
                tvNamazName.setText("Maghrib " + timeFormatter(prayerTimes.maghrib().toString()));
            } else if (checktimings(prayerTimes.fajr().toString()) && checktimings(prayerTimes.thuhr().toString())) {
                Log.e("namaz-time", timeFormatter(prayerTimes.assr().toString()) + "");
                tvNamazName.setText("Asr " + timeFormatter(prayerTimes.assr().toString()));
            } else if (checktimings(prayerTimes.fajr().toString())) {
                Log.e("namaz-time", timeFormatter(prayerTimes.thuhr().toString()) + "");
                tvNamazName.setText("Dhuhr " + timeFormatter(prayerTimes.thuhr().toString()));
            } else {
                // No prayer has passed yet today, so it is before Fajr.
                tvNamazName.setText("Fajr " + timeFormatter(prayerTimes.fajr().toString()));
            }
            // Reached only if everything above succeeded, so stored times are refreshed only after
            // a successful display.
            setUpData();
        } catch (Exception e) {
        }
    }

    /**
     * Writes the five prayers in fixed order, Fajr to Isha, with ids 1 to 5. Alarm flags are
     * carried over by position from the saved list, which must hold at least five entries;
     * otherwise get() throws, azan()'s catch absorbs it and nothing is saved. With no saved data
     * every flag starts false.
     */
    void setUpData() {
        ArrayList<Data> dataArrayList = new ArrayList<>();
        if (prefManager.getAzanData().equalsIgnoreCase("")) {
            dataArrayList.add(new Data(prayerTimes.fajr(), "Fajr", "Sehri Time", false, userCity, 1));
            dataArrayList.add(new Data(prayerTimes.thuhr(), "Dhuhr", "", false, userCity, 2));
            dataArrayList.add(new Data(prayerTimes.assr(), "Asr", "", false, userCity, 3));
            dataArrayList.add(new Data(prayerTimes.maghrib(), "Maghrib", "Iftar Time", false, userCity, 4));
            dataArrayList.add(new Data(prayerTimes.ishaa(), "Isha", "", false, userCity, 5));
        } else {
            Type type = new TypeToken<ArrayList<Data>>() {
            }.getType();
            // keep the saved alarm flags, refresh the times
            ArrayList<Data> savedList = new Gson().fromJson(prefManager.getAzanData(), type);
            dataArrayList.add(new Data(prayerTimes.fajr(), "Fajr", "Sehri Time", savedList.get(0).isAlarm(), userCity, 1));
            dataArrayList.add(new Data(prayerTimes.thuhr(), "Dhuhr", "", savedList.get(1).isAlarm(), userCity, 2));
            dataArrayList.add(new Data(prayerTimes.assr(), "Asr", "", savedList.get(2).isAlarm(), userCity, 3));
            dataArrayList.add(new Data(prayerTimes.maghrib(), "Maghrib", "Iftar Time", savedList.get(3).isAlarm(), userCity, 4));
            dataArrayList.add(new Data(prayerTimes.ishaa(), "Isha", "", savedList.get(4).isAlarm(), userCity, 5));
        }
        prefManager.setAzanData(dataArrayList);
    }

    String timeZone() {
        // Formats the device's default-zone offset, not the calendar's GMT zone, as signed decimal
        // hours. "+0500" becomes "+5.0" and "+0530" "+5.5", which Double.valueOf reads as 5.0 and
        // 5.5; "-0800" gives -8.0.
        String tz = new SimpleDateFormat("Z").format(calendar.getTime());
        // Minutes become a fraction by dividing by 60.0; for example "+0545" gives 5 + 45/60.0,
        // which is "+5.75".
        String a = tz.substring(0, 1) + (Integer.parseInt(tz.substring(1, 3)) + Integer.parseInt(tz.substring(3, 5)) / 60.0);
        return a;
    }


    /**
     * Returns true only when the given time of day is strictly earlier than now. Both strings go
     * through the same HH:mm:ss pattern, so they land on the same epoch day and only clock time is
     * compared; an equal time or an unparsable string gives false.
     */
    private boolean checktimings(String scan_time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        String currentTime = sdf.format(Calendar.getInstance().getTime());

        String system_time = currentTime;

        boolean islater = false;

        try {
            Date date1 = sdf.parse(scan_time);
            Date date2 = sdf.parse(system_time);
            if (date1.before(date2)) {
                islater = true;
            } else {
                islater = false;
            }

        } catch (ParseException e) {
            Log.e("here", "here");
            e.printStackTrace();
        }
        return islater;
    }

    /**
     * Converts 24-hour text to 12-hour text with the default locale's AM/PM marker, for example
     * "13:05" becomes "01:05 PM". parse reads from the start and ignores trailing text, so any
     * seconds part is dropped; unparsable input yields an empty string.
     */
    String timeFormatter(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        try {
            Date dt = sdf.parse(time);
            SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm aa");
            return sdfs.format(dt);
        } catch (ParseException e) {
            return "";
        }
    }

    // collect the wanted permissions that are not granted yet
    private ArrayList findUnAskedPermissions(ArrayList<String> wanted) {
        ArrayList result = new ArrayList();

        for (String perm : wanted) {
            if (!hasPermission(perm)) {
                result.add(perm);
            }
        }

        return result;
    }

    // check whether the wanted permission is granted
    private boolean hasPermission(String permission) {
        // canAskPermission is true from API 23; on earlier levels this returns true because
        // permissions are granted at install.
        if (canAskPermission()) {
            if (Build.VERSION.SDK_INT >= 23) {
                return (getActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
            }
        }
        return true;
    }

    private boolean canAskPermission() {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    /**
     * Reverse-geocodes the fix to its first match, stores the coordinates, city and address in
     * fields and preferences, reports them to the server, then reruns azan() with the new
     * location. An empty geocoder result makes get(0) throw, which the outer catch absorbs, so
     * nothing is stored or recomputed; an IOException from the geocoder stops the same steps
     * through the inner catch.
     */
    void getAddress(Location loc) {
        try {
            Geocoder geocoder;
            List<Address> addresses = null;
            geocoder = new Geocoder(getActivity(), Locale.getDefault());
            try {
                lat = String.valueOf(loc.getLatitude());
                longitude = String.valueOf(loc.getLongitude());

                addresses = geocoder.getFromLocation(loc.getLatitude(), (loc.getLongitude()), 1);
                String address = addresses.get(0).getAddressLine(0);
                String city = addresses.get(0).getLocality();
                String adminArea = addresses.get(0).getAdminArea();
                String country = addresses.get(0).getCountryName();
                String postalCode = addresses.get(0).getPostalCode();
                String featureName = addresses.get(0).getFeatureName();
                Log.e("Location", " " + loc.getLatitude() + " " + loc.getLongitude());
                Log.e("Location", " " + address + " " + city + " " + adminArea + " " + country + " " + postalCode + " " + featureName);

                if (etCity != null) {
                    if (city != null) {
                        etCity.setText(city);
                    }
                }
                userLat = lat;
                // A null locality becomes an empty string, so the stored city is never null.
                userCity = city != null ? city : "";
                userLong = longitude;
                // The local address variable shadows the field, hence this.address.
                this.address = address;
                prefManager.setUserLat(userLat);
                prefManager.setUserLong(longitude);
                prefManager.setUserCity(userCity);
                prefManager.setUserAddress(address);
                // The request runs alongside the recompute below, and azan() does not wait for its
                // result. The analytics properties are recorded only when the response has status
                // true; a missing status is swallowed.
                new ApisClass(getActivity(), new ApisClass.onResult() {
                    @Override
                    public void onSuccess(JSONObject data, String end_point) {
                        try {
                            if (data.getBoolean("status")) {
                                new CustomEventsHelper(getActivity()).addEventUserProperty("user_location", lat + "," + longitude);
                                new CustomEventsHelper(getActivity()).addEventUserProperty("user_city", city);
                            }
                        } catch (JSONException e) {

                        }
                    }

                    @Override
                    public void onFailure(String error, String end_point) {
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
                }).ApiCall(addAddressCallParams(city, lat, longitude, address), "add_address_data");
                azan();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {

        }
    }

    /**
     * Builds the JSON body for add_address_data. skipped is always "1", and user_id comes from
     * FrontEngine.getUserCodeIfExist.
     */
    private String addAddressCallParams(String city, String lat, String longi, String address) {
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", FrontEngine.getInstance().getUserCodeIfExist(getActivity()));
            object.put("lat", lat);
            object.put("long", longi);
            object.put("city", city);
            object.put("address", address);
            object.put("skipped", "1");
        } catch (JSONException e) {

        }
        return object.toString();
    }

    /**
     * Cancel only dismisses the dialog; the caller's listener runs on OK.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Grant results are not handled here, so after granting, the lookup starts again only when the
     * user taps the city.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Unlike getLastLocation, this does not set isFromSettingGPS, so returning from settings does
     * not retry the lookup.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
        alertDialog.setTitle("GPS is not Enabled!");
        alertDialog.setMessage("Do you want to turn on GPS?");
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Schedules the next occurrence of the given clock time: today if it is still ahead, otherwise
     * tomorrow. Example: at 18:00 a time of 05:10 becomes 05:10 tomorrow; a time equal to now also
     * moves to tomorrow.
     */
    void startAlarm(Time myTime) {
        try {
            Calendar calendar = Calendar.getInstance();
            Calendar calendar2 = (Calendar) calendar.clone();
            calendar2.set(HOUR_OF_DAY, myTime.getHour());
            calendar2.set(MINUTE, myTime.getMinute());
            calendar2.set(SECOND, myTime.getSecond());
            calendar2.set(MILLISECOND, 0);
            if (calendar2.compareTo(calendar) <= 0) {
                //Today Set time passed, count to tomorrow
                calendar2.add(DATE, 1);
            }
            setAlarm(calendar2.getTimeInMillis());
        } catch (Exception e) {
            Log.e("here", "here");
        }
    }

    /**
     * RTC_WAKEUP takes wall-clock milliseconds and wakes the device to deliver the broadcast to
     * NamazAlaramReceiver.
     */
    private void setAlarm(long targetCal) {
        Intent intent = new Intent(getActivity(), NamazAlaramReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), RQS_1, intent, 0);
        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, targetCal, pendingIntent);
    }


    /**
     * Set when the user is sent to the location settings; onResume clears it and retries once when
     * the user returns.
     */
    boolean isFromSettingGPS = false;


    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "Resume");
        // Permission is still required; without it nothing is retried.
        if (isFromSettingGPS) {
            isFromSettingGPS = false;
            if (checkPermissions()) {


                getLastLocation();
            }
        }

    }


    /**
     * Runs the location flow. With permission and a provider on, it fetches a fresh fix; with
     * permission but both providers off, it opens settings and flags the return; without
     * permission, it requests it. The lint suppression relies on the checkPermissions gate.
     */
    @SuppressLint("MissingPermission")
    private void getLastLocation() {
        try {
            if (checkPermissions()) {
                if (isLocationEnabled()) {

                    mFusedLocationClient.getLastLocation().addOnCompleteListener(
                            new OnCompleteListener<Location>() {
                                @Override
                                public void onComplete(@NonNull Task<Location> task) {
                                    Location location = task.isSuccessful() ? task.getResult() : null;
                                    requestNewLocationData();
                                }
                            }
                    );
                } else {
                    isFromSettingGPS = true;
                    Toast.makeText(getActivity(), "Turn on location", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            } else {
                requestPermissions();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Asks for exactly one high-accuracy update with no delay. The result goes to
     * mLocationCallback on the calling thread's looper, so this must run on a thread that has a
     * Looper, such as the main thread.
     */
    @SuppressLint("MissingPermission")
    private void requestNewLocationData() {
        try {
            LocationRequest mLocationRequest = new LocationRequest();
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            mLocationRequest.setInterval(0);
            mLocationRequest.setFastestInterval(0);
            mLocationRequest.setNumUpdates(1);

            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback,
                    Looper.myLooper());
        } catch (Exception e) {
        }
    }

    /**
     * Receives that single fix and hands it to getAddress, which geocodes it and recomputes the
     * times.
     */
    private final LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            Location mLastLocation = locationResult.getLastLocation();
            getAddress(mLastLocation);
        }
    };


    /**
     * Coarse and fine location must both be granted; either one alone counts as not permitted.
     */
    private boolean checkPermissions() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Uses the fragment's own requestPermissions, so the result is delivered to this fragment's
     * onRequestPermissionsResult under PERMISSION_ID.
     */
    private void requestPermissions() {
        requestPermissions(
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_ID);
    }

    /**
     * Either the GPS or the network provider being on counts as enabled.
     */
    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }


}
