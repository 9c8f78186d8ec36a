/*
 * Shows a full-screen prompt with a caller-supplied message, and reports the user's location to
 * the add_address_data endpoint through ApisClass. The no button posts empty fields at once. The
 * yes button checks that a location provider was on when the view was made and asks for any
 * missing location permissions; getLocation then registers for updates and passes the last known
 * fix to getAddress. getAddress reverse-geocodes the fix, stores lat and longitude in fields and
 * posts them, and a reply whose status is true calls the listener's onClose. canGetLocation holds
 * getLocation back until the permissions are granted, and onDestroy unregisters the location
 * updates.
 */
package com.garrolin.mjunoon.TV.Helpers.Dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.utils.CustomEventsHelper;

import customfont.views.CustomFontTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogForRamadan extends DialogFragment implements LocationListener {

    /**
     * Set through setOnCloseDialog; every onClose call checks it for null, so the dialog works
     * without one.
     */
    private listener listener;
    /**
     * Shown as given in tv_txt.
     */
    String message;

    public DialogForRamadan(String message){
        this.message = message;
    }

    @Override
    public void setStyle(int style, int theme) {
        // The theme argument is ignored; every call uses R.style.personlized.
        super.setStyle(style, R.style.personlized);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View dialogPersonlized = inflater.inflate(R.layout.ramadan_popup, container, false);
        return dialogPersonlized;
    }
    @Override
    public void onViewCreated(@NonNull View dialogPersonlized, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(dialogPersonlized, savedInstanceState);
        setCancelable(false);
        // Provider states are read only here, so the yes button, getLocation and onProviderEnabled
        // all act on the state at view creation.
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        isGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        isNetwork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Holds only the permissions not yet granted. Below API 23, hasPermission returns true, so
        // the list is empty and no request is made.
        permissionsToRequest = findUnAskedPermissions(permissions);

        CustomFontTextView btn_yes = dialogPersonlized.findViewById(R.id.btn_yes);
        CustomFontTextView btn_no = dialogPersonlized.findViewById(R.id.btn_no);
        CustomFontTextView tv_txt = dialogPersonlized.findViewById(R.id.tv_txt);

        btn_no.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                // Skipping still posts to add_address_data with empty city, lat, long and address.
                // onClose runs with four empty strings only when the reply's status is true; the
                // failure callbacks are empty, so a failed post calls no listener.
                new ApisClass(getActivity(), new ApisClass.onResult() {
                    @Override
                    public void onProgressLoading() {}

                    @Override
                    public void onProgressFinish() {}

                    @Override
                    public void onSuccess(JSONObject response, String endpoint) {
                        if (endpoint.equalsIgnoreCase("add_address_data")) {
                            try {
                                // getBoolean throws when status is missing or not a boolean, and
                                // the catch then skips onClose.
                                if (response.getBoolean("status")) {
                                    if (listener != null)
                                        listener.onClose("", "", "", "");
                                }
                            } catch (JSONException e) {}
                        }
                    }

                    @Override
                    public void onFailure(String error, String endpoint) {}

                    @Override
                    public void onInternetNotConnected(String endpoint) {}
                }).ApiCall(addAddressCallParams("", "", "", ""), "add_address_data");
            }
        });
        btn_yes.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                // With both providers off, the settings prompt is shown and no permission or
                // location request is made.
                if (!isGPS && !isNetwork) {
                    Log.d(TAG, "Connection off");
                    showSettingsAlert();
                } else {
                    Log.d(TAG, "Connection on");
                    // ask for the location permissions not granted yet
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (permissionsToRequest.size() > 0) {
                            requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), ALL_PERMISSIONS_RESULT);
                            Log.d(TAG, "Permission requests");
                            // Clearing canGetLocation makes the getLocation call below return at
                            // once. The fix is then fetched from onRequestPermissionsResult once
                            // every permission is granted.
                            canGetLocation = false;
                        }
                    }
                    // get location
                    getLocation();
                }
            }
        });
        tv_txt.setText(message);
    }

    /**
     * Builds the JSON string that ApisClass sends as the "data" field, with user_id from
     * FrontEngine.getUserCodeIfExist. A JSONException leaves whatever keys were already put.
     */
    private String addAddressCallParams(String city, String lat, String longitude, String address) {
        JSONObject Params = new JSONObject();
        try {
            Params.put("user_id", FrontEngine.getInstance().getUserCodeIfExist(getActivity()));
            Params.put("lat", lat);
            Params.put("long", longitude);
            Params.put("city", city);
            Params.put("address", address);
            Params.put("skipped", "1");
        } catch (JSONException e) {}
        return Params.toString();
    }

    public void setOnCloseDialog(listener listener){
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        // Stops the updates registered in getLocation, so onLocationChanged no longer runs for
        // this fragment.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    /**
     * Receives the geocoded city, latitude, longitude and address as strings, or four empty
     * strings when the user skips.
     */
    public interface listener{ void onClose(String city, String cur_lat, String cur_long, String address); }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if(dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Stretches the window to fill the screen and makes its background transparent, so
            // only the inflated layout is visible.
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);
        }
    }
    private static final String TAG = "DialogForRamadan";
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int ALL_PERMISSIONS_RESULT = 101;
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // 10 meters
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60; // 1 minute
    /**
     * Last fix read from getLastKnownLocation; reused with zeroed coordinates when no provider is
     * on.
     */
    Location loc;
    LocationManager locationManager;
    /**
     * Set in onViewCreated and checked again in onRequestPermissionsResult.
     */
    ArrayList<String> permissionsToRequest;
    ArrayList<String> permissions = new ArrayList<>();
    /**
     * Filled in onRequestPermissionsResult with the permissions that are still not granted.
     */
    ArrayList<String> permissionsRejected = new ArrayList<>();
    boolean isGPS = false;
    boolean isNetwork = false;
    /**
     * Gate for getLocation: false while a permission request is pending, and true again once all
     * are granted.
     */
    boolean canGetLocation = true;
    /**
     * Written by getAddress and read by its success callback, so they hold the latest fix at the
     * time the reply arrives.
     */
    String lat = "";
    String longitude = "";
    String address = "";

    @Override
    public void onLocationChanged(Location location) { getAddress(location); }
    @Override
    public void onProviderEnabled(String s) { getLocation(); }
    @Override
    public void onProviderDisabled(String s) {}
    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {}

    /**
     * Example: with fine location granted and coarse not, the result holds only
     * ACCESS_COARSE_LOCATION.
     */
    private ArrayList findUnAskedPermissions(ArrayList<String> wanted) {
        ArrayList result = new ArrayList();
        for (String perm : wanted) {
            if (!hasPermission(perm)) {
                result.add(perm);
            }
        }
        return result;
    }
    private boolean hasPermission(String permission) {
        // canAskPermission is true only on API 23 and later; earlier versions treat every
        // permission as granted.
        if (canAskPermission()) {
            if (Build.VERSION.SDK_INT >= 23) {
                return getActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            }
        }
        return true;
    }
    private boolean canAskPermission() {
        return(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == ALL_PERMISSIONS_RESULT) {
            Log.d(TAG, "onRequestPermissionsResult");
            // Grant state is read again through hasPermission rather than from grantResults.
            for (String perms : permissionsToRequest) {
                if (!hasPermission(perms)) {
                    permissionsRejected.add(perms);
                }
            }
            if (permissionsRejected.size() > 0) {
                if (Build.VERSION.SDK_INT >= 23) {
                    // When a rationale should be shown, OK requests the rejected permissions again
                    // and Cancel does nothing. Otherwise no further step is taken and
                    // canGetLocation stays false.
                    if (shouldShowRequestPermissionRationale(permissionsRejected.get(0))) {
                        showMessageOKCancel("You need to allow location access in order to use this feature.", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (Build.VERSION.SDK_INT >= 23) {
                                    requestPermissions(permissionsRejected.toArray(new String[permissionsRejected.size()]), ALL_PERMISSIONS_RESULT);
                                }
                            }
                        });
                        return;
                    }
                }
            } else {
                Log.d(TAG, "No rejected permissions.");
                // With everything granted, the gate opens and the location is fetched.
                canGetLocation = true;
                getLocation();
            }
        }
    }

    @SuppressLint("MissingPermission")
    private void getLocation() {
        try {
            if (canGetLocation) {
                Log.d(TAG, "Can get location");
                // GPS is preferred; the network provider is used only when GPS was off at view
                // creation.
                if (isGPS) {
                    Log.d(TAG, "GPS on");
                    // Updates go to this fragment as its LocationListener. The last known fix, if
                    // any, is geocoded at once, so a result can arrive before the first update.
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                    if (locationManager != null) {
                        loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        if (loc != null) {
                            getAddress(loc);
                        }
                    }
                } else if (isNetwork) {
                    Log.d(TAG, "NETWORK_PROVIDER on");
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                    if (locationManager != null) {
                        loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (loc != null) {
                            getAddress(loc);
                        }
                    }
                } else {
                    // With no provider on, an earlier fix is reused with latitude and longitude
                    // set to 0 before geocoding; if there is none, nothing happens.
                    if (loc != null) {
                        loc.setLatitude(0);
                        loc.setLongitude(0);
                        getAddress(loc);
                    }
                }
            } else {
                Log.d(TAG, "Can't get location");
            }
        } catch (SecurityException e) {
            // Thrown when location permission is missing at the time of the request; it is only
            // printed, and no location is fetched.
            e.printStackTrace();
        }
    }

    void getAddress(Location loc) {
        try {
            Geocoder geocoder;
            geocoder = new Geocoder(getActivity(), Locale.getDefault());
            try {
                String address, city, state, country, postalCode, knownName;
                // The lat and longitude fields are written before geocoding, so they change even
                // when the lookup below fails.
                lat = String.valueOf(loc.getLatitude());
                longitude = String.valueOf(loc.getLongitude());
                // Asks for at most one address. An empty list makes get(0) throw, the outer catch
                // swallows it, and no post is made.
                List<Address> addresses = geocoder.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
                address = addresses.get(0).getAddressLine(0);
                city = addresses.get(0).getLocality();
                state = addresses.get(0).getAdminArea();
                country = addresses.get(0).getCountryName();
                postalCode = addresses.get(0).getPostalCode();
                knownName = addresses.get(0).getFeatureName();

                Log.e("Location", " " + loc.getLatitude()+ " " + loc.getLongitude());
                Log.e("Location", " " + address+ " " + city+ " " + state+ " " + country+ " " + postalCode+ " " + knownName);
                // The success callback reads the fields lat and longitude when the reply arrives,
                // while city and address are this call's locals.
                new ApisClass(getActivity(), new ApisClass.onResult() {
                    @Override
                    public void onProgressLoading() {}

                    @Override
                    public void onProgressFinish() {}

                    @Override
                    public void onSuccess(JSONObject response, String endpoint) {
                        if (endpoint.equalsIgnoreCase("add_address_data")) {
                            try {
                                if (response.getBoolean("status")) {
                                    new CustomEventsHelper(getActivity()).addEventUserProperty("user_location", lat+","+longitude);
                                    new CustomEventsHelper(getActivity()).addEventUserProperty("user_location", lat+","+longitude);
                                    if (listener != null)
                                        listener.onClose(city, lat, longitude, address);
                                }
                            } catch (JSONException e) {}
                        }
                    }

                    @Override
                    public void onFailure(String error, String endpoint) {}

                    @Override
                    public void onInternetNotConnected(String endpoint) {}
                }).ApiCall(addAddressCallParams(city, lat, longitude, address), "add_address_data");
                // The local address shadows the field; this line copies it into the field after
                // the post is queued.
                this.address = address;
            } catch (IOException e) {
                // A geocoder I/O failure is only printed, and no post is made.
                e.printStackTrace();
            }
        } catch (Exception e) {}
    }

    /**
     * Cancel passes a null listener, so it only closes the alert.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(getActivity()).setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        // Setting Dialog Title
        alertDialog.setTitle("GPS is not Enabled!");
        // Setting Dialog Message
        alertDialog.setMessage("Do you want to turn on GPS?");
        // "Yes" opens the location settings
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });
        // on pressing cancel button
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // Showing Alert Message
        alertDialog.show();
    }
}
