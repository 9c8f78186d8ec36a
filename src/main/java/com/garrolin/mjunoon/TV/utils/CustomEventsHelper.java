/*
 * Sends analytics to Firebase Analytics, Google Analytics trackers, the Tag Manager data layer and
 * OneSignal tags. The constructor gets the FirebaseAnalytics instance and turns collection on, and
 * every other method logs through that one instance. Profile values come from the current user
 * held by the FrontEngine singleton, and getAge turns a yyyy-MM-dd birth date into an age string
 * for both ad-tag events and user properties. settingUserProperties ends by starting
 * GetGAClientID, which reads the Google Analytics client id off the main thread and then publishes
 * it. The screen-view methods log to Firebase and to a shared static tracker, then replace that
 * tracker with a fresh one.
 */
package com.garrolin.mjunoon.TV.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.subscription.UserSubscription;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.OneSignal;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CustomEventsHelper {

    /**
     * Set once in the constructor. Every logging method goes through it, so it has to stay
     * non-null for the life of the helper.
     */
    public FirebaseAnalytics mFirebaseAnalytics;
    public Bundle bundleFirebase;
    private Context context;
    /**
     * Static, so all helper instances share it. getDefaultTracker creates it lazily, and the
     * screen-view methods replace it after each hit.
     */
    private static Tracker sTracker = null;
    private static GoogleAnalytics sAnalytics = null;


    /**
     * Collection is switched on at construction, so events logged by later calls are not lost to a
     * disabled-collection setting.
     */
    public CustomEventsHelper(Context context) {

        this.context = context;
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        this.mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
    }

    public void addEventCustom(String log, Bundle item) {

        mFirebaseAnalytics.logEvent(log, item);
    }

    public void addEventUserProperty(String key, String value) {

        this.mFirebaseAnalytics.setUserProperty(key, value);
    }

    /**
     * Builds one Ad_TAG_Key event describing the item being watched and the viewer, and copies
     * most of its values into Firebase user properties so later events carry them too. Any
     * exception is swallowed and the event is then not logged. For example, topics shorter than
     * two characters make the substring call throw.
     */
    public void addOnAd_TAG_Key(boolean isLive, String itemName, String genres, String topics) {
        try {

            Bundle bundle = new Bundle();
            // Live items go under placement_channel and all others under placement_program, so
            // each event sets exactly one of the two keys.
            if (isLive) {

                bundle.putString("placement_channel",  itemName);
                mFirebaseAnalytics.setUserProperty("placement_channel",  itemName);

            } else if (!isLive) {
                bundle.putString("placement_program",  itemName);
                mFirebaseAnalytics.setUserProperty("placement_program",  itemName);
            }
            bundle.putString("placement_genre", genres);
            mFirebaseAnalytics.setUserProperty("placement_genre", genres);

            if (FrontEngine.getInstance().user!=null) {

                // The text "null" in any case counts as missing, the same as an actual null, and
                // both are recorded as Unknown.
                if (FrontEngine.getInstance().user.getGender()!=null && !FrontEngine.getInstance().user.getGender().equalsIgnoreCase("null")) {
                    bundle.putString("user_gender", FrontEngine.getInstance().user.getGender());
                } else {
                    bundle.putString("user_gender", "Unknown");
                }
                if (FrontEngine.getInstance().user.getDob()!=null) {
                    // The age is derived from the stored birth date through getAge, for example
                    // "23". It is not a stored value.
                    bundle.putString("user_age", getAge(FrontEngine.getInstance().user.getDob()));
                } else {
                    bundle.putString("user_age", "Unknown");
                }
            }

            // Strip the surrounding brackets and keep at most 100 characters
            String interest = topics.substring(1, topics.length() - 1);
            // For topics "[Drama, Comedy]" the brackets go, leaving "Drama, Comedy" (13
            // characters), which is kept whole because it is under the 100 limit.
            interest = interest.substring(0, Math.min(100, interest.length()));
            bundle.putString("user_interest", interest);
            mFirebaseAnalytics.setUserProperty("user_interest", interest);
            bundle.putString("user_type", FrontEngine.getInstance().user.getType());
            // Whole seconds since the epoch, written as a decimal string.
            bundle.putString("user_behavior", System.currentTimeMillis() / 1000 + "");
            mFirebaseAnalytics.setUserProperty("user_behavior", System.currentTimeMillis() / 1000 + "");
            // Logged only after every value above has been added. A failure in any earlier step
            // skips the event entirely.
            mFirebaseAnalytics.logEvent("Ad_TAG_Key", bundle);


        } catch (Exception e) {

        }
    }

    /**
     * Pushes the current user's profile to OneSignal tags and Firebase user properties, then
     * starts the client-id lookup. Names, ids, number and email are lowercased before they are
     * sent. If any of the first OneSignal tags throws, for example on a null field, the method
     * returns early: no Firebase properties are set and no client-id task is started.
     */
    public void settingUserProperties() {
        try {

            OneSignal.sendTag("user_id", FrontEngine.getInstance().user.getUid().toLowerCase());
            OneSignal.sendTag("name", FrontEngine.getInstance().user.getFirstName().toLowerCase() + " " + FrontEngine.getInstance().user.getLastName().toLowerCase());
            OneSignal.sendTag("number", FrontEngine.getInstance().user.getMobile().toLowerCase());
            OneSignal.sendTag("email", FrontEngine.getInstance().user.getEmail().toLowerCase());
            OneSignal.sendTag("type", FrontEngine.getInstance().user.getType().toLowerCase());
        } catch (Exception e) {
            return;
        }
        try {

            // Reached only when every OneSignal tag above succeeded.
            mFirebaseAnalytics.setUserProperty("user_id", FrontEngine.getInstance().user.getUid().toLowerCase());
            mFirebaseAnalytics.setUserProperty("name", FrontEngine.getInstance().user.getFirstName().toLowerCase() + " " + FrontEngine.getInstance().user.getLastName().toLowerCase());
            mFirebaseAnalytics.setUserProperty("number", FrontEngine.getInstance().user.getMobile().toLowerCase());
            mFirebaseAnalytics.setUserProperty("email", FrontEngine.getInstance().user.getEmail().toLowerCase());

            UserSubscription userSubscription = new UserSubscription(context);
            // Here Free or Plus comes from the subscription state, not from the user's own type
            // field that the OneSignal type tag uses.
            if (!userSubscription.isPremium()) {
                mFirebaseAnalytics.setUserProperty("user_type", "Free");
            } else {
                mFirebaseAnalytics.setUserProperty("user_type", "Plus");
            }

            // Stores Android's per-device id next to the user id, so device and account can be
            // told apart in reports.
            mFirebaseAnalytics.setUserProperty("user_device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            mFirebaseAnalytics.setUserProperty("user_custom_id", FrontEngine.getInstance().user.getUid().toLowerCase());


            if (FrontEngine.getInstance().user!=null) {

                if (FrontEngine.getInstance().user.getGender()!=null && !FrontEngine.getInstance().user.getGender().equalsIgnoreCase("null")) {
                    mFirebaseAnalytics.setUserProperty("user_gender", FrontEngine.getInstance().user.getGender());
                    OneSignal.sendTag("user_gender", FrontEngine.getInstance().user.getGender());
                } else {
                    mFirebaseAnalytics.setUserProperty("user_gender", "Unknown");
                    OneSignal.sendTag("user_gender", "Unknown");
                }
                if (FrontEngine.getInstance().user.getDob()!=null) {
                    mFirebaseAnalytics.setUserProperty("user_age", getAge(FrontEngine.getInstance().user.getDob()));
                    OneSignal.sendTag("user_age", getAge(FrontEngine.getInstance().user.getDob()));
                } else {
                    // A missing birth date is sent as an empty string here, whereas the ad-tag
                    // event records Unknown.
                    mFirebaseAnalytics.setUserProperty("user_age", "");
                    OneSignal.sendTag("user_age", "");
                }

                try {
                    // If getting the service or reading the operator name throws, the catch
                    // records a fixed no-SIM label instead.
                    TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
                    mFirebaseAnalytics.setUserProperty("user_telco", telephonyManager.getNetworkOperatorName());
                } catch (Exception e) {
                    mFirebaseAnalytics.setUserProperty("user_telco", "No Sim Card inserted");
                }
                // Any connection that isMobileData does not report as mobile data is labelled
                // WIFI.
                mFirebaseAnalytics.setUserProperty("internet", FrontEngine.getInstance().isMobileData(context) ? "Mobile Data" : "WIFI");
            }

        } catch (Exception e) {

        }

        try {
            // Runs even when the Firebase block above threw, because that block's exception is
            // caught.
            new GetGAClientID().execute();
        } catch (Exception e) {

        }
    }


    /**
     * Returns the age in whole years as a string, or "0" when the date is null or empty. It
     * subtracts the birth year from the current year, then takes one off if today's day-of-year is
     * still before the birth day-of-year. Example: born on day 300 of year Y, with today on day
     * 150 of year Y+24, gives 24 − 1 = 23.
     */
    public String getAge(String date) {

        int age = 0;
        if (!TextUtils.isEmpty(date)) {
            SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");

            Date dob = null;
            try{
                // The pattern expects a four-digit year, then month and day, separated by hyphens.
                dob = formater.parse(date);
            }catch(ParseException e){
                e.printStackTrace();
            }

            Calendar dobCal = Calendar.getInstance();
            Calendar currentCal = Calendar.getInstance();
            dobCal.setTime(dob);

            age = currentCal.get(Calendar.YEAR) -dobCal.get(Calendar.YEAR);
            if(currentCal.get(Calendar.DAY_OF_YEAR) < dobCal.get(Calendar.DAY_OF_YEAR)){
                age--;
            }
        }
        return age + "";
    }


    /**
     * Reads the Google Analytics client id (the &cid field) from a new tracker in the background.
     * Back on the main thread it pushes the id to the Tag Manager data layer under
     * ga_clientid_push and stores it as the custom_ga_client_id user property.
     */
    class GetGAClientID extends AsyncTask<String, String, String> {

        /**
         * Fetched when the task object is constructed, on the calling thread, before execute
         * starts.
         */
        DataLayer dataLayer =   TagManager.getInstance(context).getDataLayer();

        @Override
        protected String doInBackground(String... strings) {
             return GoogleAnalytics.getInstance(context).newTracker(R.xml.global_tracker).get("&cid");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("Client-ID", s);
            dataLayer.push("ga_clientid_push", DataLayer.mapOf("tvc_client_id", s));
            mFirebaseAnalytics.setUserProperty("custom_ga_client_id", s);
        }
    }

    /**
     * Creates the shared tracker on first use and returns the same tracker afterwards. The lock is
     * this helper instance, while the tracker is shared by every instance.
     */
    public synchronized Tracker getDefaultTracker() {
        sAnalytics = GoogleAnalytics.getInstance(context);
        if (sTracker == null) {
            sTracker = sAnalytics.newTracker(R.xml.global_tracker);
        }
        return sTracker;
    }
    /**
     * Logs a screen visit twice to Firebase, as select_content and as screen, with the same
     * bundle. It then sends a Google Analytics screen view named by CeterID.
     */
    public void addAnalytics(String type, String name, String CeterID , String CeterName){

        sAnalytics = GoogleAnalytics.getInstance(context);

        try {
            Bundle bundle = new Bundle();
            bundle.putString("screenName", CeterID );
            bundle.putString("screenType", type);
            bundle.putString("screenItem", name);

            bundle.putString("item_id" ,CeterID);
            bundle.putString("item_name" ,name);
            bundle.putString("content_type" ,type);

            this.mFirebaseAnalytics.logEvent("select_content", bundle);
            this.mFirebaseAnalytics.logEvent("screen", bundle);

            // Ensures sTracker exists before the next line uses it.
            getDefaultTracker();
            sTracker.setScreenName(CeterID);
            sTracker.send(new HitBuilders.ScreenViewBuilder().build());

            // After the hit is sent, the shared tracker is replaced by a new one with
            // advertising-id collection on. The next call's getDefaultTracker then reuses this
            // replacement rather than creating another.
            sTracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.global_tracker);
            sTracker.enableAdvertisingIdCollection(true);

        }catch (Exception ignored){

        }

    }
    /**
     * Same Firebase events and tracker swap as addAnalytics, except it does not refresh sAnalytics
     * first.
     */
    public void addAnalyticsForOverlay(String type, String name, String CeterID , String CeterName){

        try {
            Bundle bundle = new Bundle();
            bundle.putString("screenName", CeterID );
            bundle.putString("screenType", type);
            bundle.putString("screenItem", name);

            bundle.putString("item_id" ,CeterID);
            bundle.putString("item_name" ,name);
            bundle.putString("content_type" ,type);

            this.mFirebaseAnalytics.logEvent("select_content", bundle);
            this.mFirebaseAnalytics.logEvent("screen", bundle);

            getDefaultTracker();
            sTracker.setScreenName(CeterID);
            sTracker.send(new HitBuilders.ScreenViewBuilder().build());

            sTracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.global_tracker);
            sTracker.enableAdvertisingIdCollection(true);

        }catch (Exception ignored){

        }

    }




}
