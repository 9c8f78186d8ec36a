/*
 * Shows the profile menu screen. onCreateView inflates the layout and binds the views in initView.
 * It fills the subscription panel from the hosting MainActivity's package and subscription-history
 * models, then builds the option rows in populateData and hands them to OptionsAdapter in
 * setUpRecylerView. Row taps are matched by title and open other fragments through
 * MainActivity.addFragment, while the adapter's switch turns the overlay service on or off and
 * stores the choice in PrefManager. onResume reloads the user header from the shared FrontEngine
 * user, and a migration dialog posts an order id to the API and restarts the activity when the
 * server accepts it.
 */
package com.garrolin.mjunoon.TV.Menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.AddLink.AddLinkActivity;
import com.garrolin.mjunoon.TV.Helpers.BlurBuilder;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.FragmentTAGS;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.Helpers.PrefManager;
import com.garrolin.mjunoon.TV.Home_mvvm.EncryptModel;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.Menu.Adapter.OptionsAdapter;
import com.garrolin.mjunoon.TV.Menu.Model.OptionsModel;
import com.garrolin.mjunoon.TV.Menu.Recording.RecordingListFragment;
import com.garrolin.mjunoon.TV.Menu.WatchHistory.WatchHistoryFragmentNew;
import com.garrolin.mjunoon.TV.Menu.WatchList.WatchListFragment;
import com.garrolin.mjunoon.TV.Overlay.OverlayService;
import com.garrolin.mjunoon.TV.Personlize.PersonalizedAccount;
import com.garrolin.mjunoon.TV.Personlize.RewardCollectionFragment;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.Retrofit.ApiService;
import com.garrolin.mjunoon.TV.SplashIntro.Models.User;
import com.garrolin.mjunoon.TV.subscription.BottomSheetPremiumSubsFragment;
import com.garrolin.mjunoon.TV.subscription.UserSubscription;
import com.garrolin.mjunoon.TV.subscription.adapter.SubscriptionFeaturesRecyclerAdapter;
import com.garrolin.mjunoon.TV.subscription.models.PackageModel;
import com.garrolin.mjunoon.TV.subscription.models.SubscriptionMigrationModel;
import com.garrolin.mjunoon.TV.subscription.transactions.SubscriptionTransactionsFragment;
import com.garrolin.mjunoon.TV.utils.CustomEventsHelper;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.Gson;
import com.onesignal.OneSignal;

import customfont.views.CustomFontTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Must be hosted by MainActivity, because most callbacks cast getActivity() to MainActivity and
 * read its fields or call its navigation methods; any other host would throw ClassCastException on
 * the first such call.
 */
public class MenuFragment extends Fragment {
    /**
     * Shared instance handed out by newInstance; onCreate overwrites it with whichever instance
     * the system actually creates, so it always points at the most recently created fragment.
     */
    private static MenuFragment fragment;
    private CircleImageView ivProfile, ivTempUser;
    private RecyclerView rv;
    private ArrayList<OptionsModel> optionArrayList;
    private View rootView;
    private CustomFontTextView tvName, tvMember, tvWatchHistory, tvWatchList, tvFav, tvRecording, tvSubscribed, tvEdit, tvPackage;
    private ImageView logout, ivBack;
    private LinearLayout lyWatchHistory, lyWatchList, lyFav, lyRecording, lySub, llTransactions;
    private RelativeLayout lyImage;
    ImageView ivSmallBanner;
    private PrefManager prefManager;
    LinearLayout llPackageInfo;
    TextView tvPackageInfo, tvJoinSince;
    RelativeLayout rlSubs, rlPremium;
    TextView tvSubsName, tvSubsPrice, tvValidity;
    RecyclerView rvFeatures;
    /**
     * Package offers for the subscription panel, taken from MainActivity in subscriptionPanel; the
     * empty PackageModel set in onCreateView is replaced there and may become null.
     */
    PackageModel packageModelMAIN;
    /**
     * Migration dialog kept as a field so the asynchronous API callback can dismiss it after a
     * successful migration.
     */
    Dialog sub;
    /**
     * Error label inside the current migration dialog; every failing branch of the migration
     * request makes it visible.
     */
    TextView migrateError;


    public MenuFragment() {
        // Required empty public constructor
    }


    /**
     * Returns the cached instance when one exists, so repeated calls reuse the same fragment
     * object instead of creating a new one each time.
     */
    public static MenuFragment newInstance() {
        if (fragment == null) {
            fragment = new MenuFragment();
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this instance as the shared one, which covers fragments recreated by the
        // framework without going through newInstance.
        fragment = this;
        // Tags the push-notification user with the current screen name, so messages can be
        // targeted by screen.
        OneSignal.sendTag("active_screen", "Menu");
        prefManager = new PrefManager(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_profile_menu, container, false);
        rootView = view;
        packageModelMAIN = new PackageModel();

        initView(view);

        // Temporary accounts skip the subscription panel, leaving its views in their layout
        // defaults. For other accounts, any exception while checking premium status or filling the
        // premium panel falls back to the non-premium panel. FrontEngine's user must already be
        // set, or this line throws.
        if (!FrontEngine.getInstance().user.getType().equalsIgnoreCase("temp")) {
            try {
                boolean isPremium = new UserSubscription(getActivity()).isPremium();
                subscriptionPanel(isPremium);
            } catch (Exception e) {
                subscriptionPanel(false);
            }
        } else {
            Log.d("Exception", "Exception");
        }

        // populateData must run before setUpRecylerView because the adapter is built from
        // optionArrayList; an exception in either is swallowed, which can leave the menu list
        // unbound.
        try {
            populateData();

            setUpRecylerView();

        } catch (Exception ex) {
        }
        // Back arrow defers to the activity's back handling, wrapped in the 500 debounce listener
        // used throughout this screen for taps.
        ivBack.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });

        // Opens the transaction history as a new fragment through MainActivity, with an empty
        // argument bundle.
        llTransactions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).addFragment(new SubscriptionTransactionsFragment(), FragmentTAGS.TAG_SUBTRABS_FRAGMENT, new Bundle());
            }
        });

        return view;
    }

    /**
     * Only binds view references; the data comes later from subscriptionPanel, populateData and
     * setUserInfo, so those must run after this method.
     */
    private void initView(View view) {
        ivSmallBanner = view.findViewById(R.id.ivSmallBanner);
        ivBack = view.findViewById(R.id.back);
        ivProfile = view.findViewById(R.id.profile_image);
        tvName = view.findViewById(R.id.tv_name);
        tvMember = view.findViewById(R.id.tv_member);
        tvPackage = view.findViewById(R.id.tvPackage);
        llTransactions = view.findViewById(R.id.llTransactions);
        llPackageInfo = view.findViewById(R.id.llPackageInfo);
        tvPackageInfo = view.findViewById(R.id.tvPackageInfo);
        rlSubs = view.findViewById(R.id.rlSubs);
        rlPremium = view.findViewById(R.id.rlPremium);
        tvSubsName = view.findViewById(R.id.tvSubsName);
        tvSubsPrice = view.findViewById(R.id.tvSubsPrice);
        tvValidity = view.findViewById(R.id.tvValidity);
        rvFeatures = view.findViewById(R.id.rvFeatures);
        tvJoinSince = view.findViewById(R.id.tv_joined);
        // The feature list gets its layout manager here because subscriptionPanel sets its adapter
        // later, and a RecyclerView without a layout manager shows no rows.
        rvFeatures.setLayoutManager(new LinearLayoutManager(getActivity()));
    }


    /**
     * Fills the header: first name, a blank member label, and the creation date passed through
     * dateFormate, which gives N/A when the date cannot be parsed.
     */
    private void setUserInfo(User userInfo) {
        tvName.setText(userInfo.getFirstName());
        tvMember.setText("");
        tvJoinSince.setText(""+dateFormate(userInfo.getCreated()));
        // An empty picture URL selects a stock avatar by gender, compared without case; any gender
        // other than male or female gets the generic avatar.
        if (userInfo.getPictureUrl().equalsIgnoreCase("")) {
            if (userInfo.getGender().equalsIgnoreCase("male")) {
                ivProfile.setImageResource(R.mipmap.ic_male);
            } else if (userInfo.getGender().equalsIgnoreCase("female")) {
                ivProfile.setImageResource(R.mipmap.ic_female);
            } else {
                ivProfile.setImageResource(R.mipmap.ic_avatar_profile);
            }
        } else {
            // The remote image is loaded with Glide only when the FrontEngine user's picture URL
            // contains the fixed image-host prefix; onResume passes that same user object as the
            // parameter. Any other URL falls back to the gender avatar chosen as above.
            if (FrontEngine.getInstance().user.getPictureUrl().contains("https://images.streaming.example:8181/")) {
                String path = FrontEngine.getInstance().user.getPictureUrl();
                ImageUtils.loadImageWithGlide(getActivity(), path, ivProfile, R.mipmap.ic_avatar_profile);
            } else if (userInfo.getGender().equalsIgnoreCase("male")) {
                ivProfile.setImageResource(R.mipmap.ic_male);
            } else if (userInfo.getGender().equalsIgnoreCase("female")) {
                ivProfile.setImageResource(R.mipmap.ic_female);
            } else {
                ivProfile.setImageResource(R.mipmap.ic_avatar_profile);
            }
        }
    }

    private void setUpRecylerView() {


        // Looks the list up again and builds a new adapter over the current optionArrayList each
        // time this method runs.
        rv = rootView.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setItemAnimator(new DefaultItemAnimator());

        OptionsAdapter recyclerViewAdapter = new OptionsAdapter(getActivity(), optionArrayList, "Latest Episode");


        rv.setAdapter(recyclerViewAdapter);
        recyclerViewAdapter.setOnItemClick(new OptionsAdapter.onItemClick() {
            @Override
            public void onItemClicked(int position, ArrayList<OptionsModel> oflModels, String name) {


                // Rows are dispatched by comparing their title text without case, so these strings
                // must match the titles added in populateData; for example, the row added as Share
                // matches the share branch. A title with no matching branch does nothing.
                if (oflModels.get(position).getTitle().equalsIgnoreCase("My Favorite")) {
                    Bundle args = new Bundle();
                    ((MainActivity) getActivity()).addFragment(FavouritesTabsFragment.newInstance(), FragmentTAGS.TAG_FAV_CHANNEL_FRAGMENT, args);
                } else if (oflModels.get(position).getTitle().equalsIgnoreCase("Recordings")) {
                    Bundle args = new Bundle();
                    ((MainActivity) getActivity()).addFragment(RecordingListFragment.newInstance(), FragmentTAGS.TAG_RECORD_FRAGMENT, args);
                } else if (oflModels.get(position).getTitle().equalsIgnoreCase("Watch List")) {
                    Bundle args = new Bundle();
                    ((MainActivity) getActivity()).addFragment(WatchListFragment.newInstance(), FragmentTAGS.TAG_WATCHLIST_FRAGMENT, args);

                } else if (oflModels.get(position).getTitle().equalsIgnoreCase("Play History")) {
                    Bundle args = new Bundle();
                    ((MainActivity) getActivity()).addFragment(WatchHistoryFragmentNew.newInstance(), FragmentTAGS.TAG_WATCHHISTROY_FRAGMENT, args);

                } else if (oflModels.get(position).getTitle().equalsIgnoreCase("share")) {

                    // Shares the app link held by FrontEngine through the system chooser.
                    shareIt(FrontEngine.getInstance().app_sharing_link);
                } else if (oflModels.get(position).getTitle().equalsIgnoreCase("KHEL JUNOON KA")) {
                    // the quiz entry has no action here

                } else if (oflModels.get(position).getTitle().equalsIgnoreCase("My Profile")) {
                    Bundle args = new Bundle();
                    ((MainActivity) getActivity()).addFragment(ProfileNewFragment.newInstance(), FragmentTAGS.TAG_PROFILE_FRAGMENT, args);

                } else if (oflModels.get(position).getTitle().equalsIgnoreCase("My Rewards")) {
                    Bundle args = new Bundle();
                    ((MainActivity) getActivity()).addFragment(RewardCollectionFragment.newInstance(), FragmentTAGS.TAG_REWARD_COLLEECTION_FRAGMENT, args);

                } else if (oflModels.get(position).getTitle().equalsIgnoreCase("Post links")) {
                    // Post links starts a separate activity rather than adding a fragment, so it
                    // opens on top of MainActivity.
                    Intent intent = new Intent(getActivity(), AddLinkActivity.class);
                    startActivity(intent);

                }


            }
        });
        // The switch first stores the overlay preference, then starts or stops OverlayService, and
        // reports the new state both as a push tag and as a custom user property.
        recyclerViewAdapter.setOnSwitchClick(new OptionsAdapter.onCheckChange() {
            @Override
            public void onCheckChangeed(boolean isChecked) {
                if (isChecked) {
                    prefManager.setOverlayTrue(true);
                    launchOverlayService();
                    Log.e("Lock screen", "enable");
                    OneSignal.sendTag("Lock screen", "enable");
                    CustomEventsHelper customEventsHelper = new CustomEventsHelper(getActivity());
                    customEventsHelper.addEventUserProperty("lockscreen", "enable");
                } else {
                    // Stopping uses a new explicit intent for the same service class, which
                    // identifies the same service that launchOverlayService started.
                    prefManager.setOverlayTrue(false);
                    Intent i = new Intent(getActivity(), OverlayService.class);
                    getActivity().stopService(i);
                    Log.e("Lock screen", "disable");
                    OneSignal.sendTag("Lock screen", "disable");
                    CustomEventsHelper customEventsHelper = new CustomEventsHelper(getActivity());
                    customEventsHelper.addEventUserProperty("lockscreen", "disable");
                }
            }
        });


    }

    /**
     * Starts the overlay service through the activity, so it must be called while the fragment is
     * attached.
     */
    private void launchOverlayService() {
        Intent i = new Intent(getActivity(), OverlayService.class);
        getActivity().startService(i);
    }

    /**
     * Shows a dialog that cannot be dismissed by back or outside taps; its only button opens
     * PersonalizedAccount and then closes the dialog.
     */
    public void showAlert(String sMessage) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
        dialogBuilder.setMessage(sMessage)
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        startActivity(new Intent(getActivity(), PersonalizedAccount.class));
                        dialog.cancel();
                    }
                });

        AlertDialog alert = dialogBuilder.create();
        alert.setCancelable(false);

        alert.show();
    }

    /**
     * Downloads an image in the background, then on the main thread sets a blurred copy as the
     * background of lyImage.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {
        Bitmap bitmap = null;

        @Override
        protected String doInBackground(String... params) {

            Log.e("String", params[0]);

            // An empty URL leaves bitmap null. The returned string is fixed, and onPostExecute
            // does not read it.
            if (!TextUtils.isEmpty(params[0]))
                bitmap = MenuFragment.getBitmapFromURL(params[0]);

            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // Any exception from blurring or from setting the background is logged, and the
            // previous background stays in place.
            try {
                Bitmap b = BlurBuilder.blur(getActivity(), bitmap);
                lyImage.setBackground(new BitmapDrawable(getResources(), b));
            } catch (Exception e) {
                Log.e("Post Exception", "" + e);

            }
        }
    }

    /**
     * Rebuilds the list from scratch in display order. Three rows are conditional: the quiz row
     * needs FrontEngine.quizz_active to equal true ignoring case, the rewards row needs
     * isMyRewrdActive, and Post links needs the user code to equal one of two fixed values. With
     * the quiz off and rewards on, the list is My Profile, My Rewards, Watch List, Play History,
     * My Favorite, Recordings, Share.
     */
    void populateData() {
        optionArrayList = new ArrayList<OptionsModel>();

        if (FrontEngine.getInstance().quizz_active.equalsIgnoreCase("true")) {
            optionArrayList.add(new OptionsModel(R.mipmap.ic_khel, "KHEL JUNOON KA"));
        }
        optionArrayList.add(new OptionsModel(R.mipmap.ic_my_profile_new, "My Profile"));
        if (FrontEngine.getInstance().isMyRewrdActive) {
            optionArrayList.add(new OptionsModel(R.mipmap.ic_my_rewards_new, "My Rewards"));
        }
        optionArrayList.add(new OptionsModel(R.mipmap.ic_watch_list_new, "Watch List"));
        optionArrayList.add(new OptionsModel(R.mipmap.ic_history_new, "Play History"));
        optionArrayList.add(new OptionsModel(R.mipmap.ic_fav_new, "My Favorite"));
        optionArrayList.add(new OptionsModel(R.mipmap.ic_rec_new, "Recordings"));
        optionArrayList.add(new OptionsModel(R.mipmap.ic_share_new, "Share"));
        // The user is checked for null before the code lookup, and getUserCodeIfExist may be
        // called twice, once for each compared value.
        if (FrontEngine.getInstance().user != null && (FrontEngine.getInstance().getUserCodeIfExist(getActivity()).equalsIgnoreCase("664") || FrontEngine.getInstance().getUserCodeIfExist(getActivity()).equalsIgnoreCase("1664904"))) {
            optionArrayList.add(new OptionsModel(R.mipmap.ic_share_new, "Post links"));
        }


    }

    /**
     * Sends the given text as EXTRA_TEXT with an empty subject through a chooser titled Share via,
     * using request code 999.
     */
    private void shareIt(String string) {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "";
        String shareSub = string;
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareBody);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareSub);
        startActivityForResult(Intent.createChooser(sharingIntent, "Share via"), 999);
        return;
    }

    /**
     * Opens the URL through the Firebase Performance wrapper so the request is timed, then decodes
     * the response stream into a Bitmap. It returns null on any IOException, which includes a
     * malformed URL because MalformedURLException extends IOException; decodeStream also returns
     * null for data it cannot decode. The call blocks, so it has to run off the main thread, as
     * LongOperation does.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            return myBitmap;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Each resume registers this as MainActivity's current fragment, marks the menu tab as active,
     * recolours the status bar and reloads the header, so changes made in pushed fragments show up
     * on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).currentFragment(this);
        ((MainActivity) getActivity()).activeMenu();

        // setStatusBarColor exists only from API 21, and the window must draw the system bar
        // backgrounds for the colour to take effect.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.tabs_layout_color));
        }

        setUserInfo(FrontEngine.getInstance().user);
    }


    /**
     * Asks for confirmation with an HTML-formatted body and a blank title. Yes finishes the
     * activity and then clears the app data through FrontEngine; no only closes the dialog.
     */
    public void showLogoutAlert(final Activity context, String bodytext, String heading) {

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext(), R.style.AlertDialogTheme);
        builder.setMessage(Html.fromHtml(bodytext))
                .setCancelable(false)
                .setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {


                        // finish() only schedules the activity to close, so getActivity() is still
                        // usable for clearApplicationData on the next line.
                        getActivity().finish();
                        FrontEngine.getInstance().clearApplicationData(getActivity());
                        dialog.cancel();
                    }
                })
                .setNegativeButton("no", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        dialogInterface.cancel();
                    }
                });

        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.setTitle("");
        alert.setCancelable(false);
        alert.show();

    }

    /**
     * Replaces packageModelMAIN with MainActivity's package model, which may be null, and uses the
     * first feature's small image as the banner when there is one. It then shows either the
     * current plan (premium) or the subscribe offers.
     */
    private void subscriptionPanel(boolean isPremium) {
        packageModelMAIN = new PackageModel();
        packageModelMAIN = ((MainActivity) getActivity()).packageModel;


        if (packageModelMAIN != null && packageModelMAIN.getData() != null) {
            if (packageModelMAIN.getData().getFeature().size() > 0) {
                ImageUtils.loadImage(packageModelMAIN.getData().getFeature().get(0).getSmallImage(), ivSmallBanner, R.drawable.temp);
            }
        }
        if (isPremium) {
            // Both the renewal and the expiry lines come from the first subscription-history
            // entry's expiry date. If the history is empty or missing, this throws, and
            // onCreateView catches it and rebuilds the panel as non-premium.
            String nextExpiry = ((MainActivity) getActivity()).subscriptionHistoryModel.getData().get(0).getExpiryDate();
            String currentExpiry = ((MainActivity) getActivity()).subscriptionHistoryModel.getData().get(0).getExpiryDate();

            tvSubsName.setText(((MainActivity) getActivity()).subscriptionHistoryModel.getData().get(0).getTitle());
            tvSubsPrice.setText("RS. " + ((MainActivity) getActivity()).subscriptionHistoryModel.getData().get(0).getSubscriptionCost());
            tvValidity.setText("Expiry date: " + dateFormate(currentExpiry));
            tvPackageInfo.setText(" Next Renewal date: " + dateFormate(nextExpiry));
            // Premium users see the package info box in place of the feature list.
            rvFeatures.setVisibility(View.GONE);
            llPackageInfo.setVisibility(View.VISIBLE);
            tvPackage.setText("streaming.example Plus User");
        } else {
            tvPackage.setText("Subscribe");
            // With a null package model, the feature list keeps its layout visibility and gets no
            // adapter. An exception while building the adapter, such as from null data, is
            // swallowed.
            if (packageModelMAIN != null) {
                rvFeatures.setVisibility(View.VISIBLE);
                llPackageInfo.setVisibility(View.GONE);
                try {
                    SubscriptionFeaturesRecyclerAdapter adapter = new SubscriptionFeaturesRecyclerAdapter(getActivity(), packageModelMAIN.getData().getFeature());
                    rvFeatures.setAdapter(adapter);
                    adapter.setOnItemClick(new SubscriptionFeaturesRecyclerAdapter.onItemClick() {
                        @Override
                        public void onItemClicked(int position) {
                            showSubscribeDialog();
                        }
                    });
                } catch (Exception e) {
                }
            }

            // Every offer area in the non-premium layout opens the same bottom sheet; the premium
            // branch sets none of these listeners.
            rlSubs.setOnClickListener(new DebouncedOnClickListener(500) {
                @Override
                public void onDebouncedClick(View v) {
                    showSubscribeDialog();
                }
            });
            rvFeatures.setOnClickListener(new DebouncedOnClickListener(500) {
                @Override
                public void onDebouncedClick(View v) {
                    showSubscribeDialog();
                }
            });
            rlPremium.setOnClickListener(new DebouncedOnClickListener(500) {
                @Override
                public void onDebouncedClick(View v) {
                    showSubscribeDialog();

                }
            });

            llPackageInfo.setOnClickListener(new DebouncedOnClickListener(500) {
                @Override
                public void onDebouncedClick(View v) {
                    showSubscribeDialog();

                }
            });

        }

        // Set in both branches, so the package label opens the subscribe sheet even for premium
        // users; showSubscribeDialog shows nothing only for temporary accounts.
        tvPackage.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                showSubscribeDialog();

            }
        });
    }

    /**
     * Parses timestamps in the form yyyy-MM-dd hh:mm:ss using the default locale, and renders them
     * as day, short month name and year. Null, empty or mismatched input yields N/A. Only the date
     * part reaches the output, and parse stops at the end of the pattern, so trailing text after
     * the seconds is ignored.
     */
    public String dateFormate(String calDate) {
        String formate = "";

        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");

            Date date = inputFormat.parse(calDate);
            formate = outputFormat.format(date);
        } catch (Exception e) {

            formate = "N/A";
        }

        return formate;

    }

    /**
     * Single-method callback for telling a listener about profile-fragment events.
     */
    public interface callBackProfileFragment {

        void onProfileFragment();
    }

    /**
     * Builds a transparent, untitled, cancelable dialog from the migration layout. The submit
     * button sends the typed order id, and the close icon dismisses the dialog. migrateError is
     * rebound to this dialog's label each time, so the API callback updates the latest dialog.
     */
    private void MigrateSubscription() {
        sub = new Dialog(getActivity(), R.style.personlized);
        sub.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sub.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        sub.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sub.setCancelable(true);
        sub.setContentView(R.layout.subcription_migration_dialog);
        Button btnMigrate = sub.findViewById(R.id.btnMigrate);
        EditText etMigrateSubscription = sub.findViewById(R.id.etMigrateSubscription);
        migrateError = sub.findViewById(R.id.migrateError);
        btnMigrate.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                SendMigrationSubscription(etMigrateSubscription.getText().toString());
            }
        });
        ImageView iv = sub.findViewById(R.id.iv_close);
        iv.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                sub.dismiss();
            }
        });


        sub.show();
    }

    /**
     * Posts the order id with the saved bearer token. The response's eData is passed through
     * FrontEngine.newCheckEncrypt before it is parsed as JSON. Retrofit on Android delivers this
     * callback on the main thread, so it can change views directly.
     */
    private void SendMigrationSubscription(String OrderId) {
        ApiService apiService = new ApiService();
        Call<EncryptModel> encryptModelCall = apiService.getApis().migrateSubscription("bearer " + new PrefManager(getActivity()).getTOKEN(), migrateSubscription(OrderId));
        encryptModelCall.enqueue(new Callback<EncryptModel>() {
            @Override
            public void onResponse(Call<EncryptModel> call, Response<EncryptModel> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(FrontEngine.getInstance().newCheckEncrypt(response.body().geteData()));

                        Gson gson = new Gson();

                        SubscriptionMigrationModel subscriptionMigrationModel = gson.fromJson(String.valueOf(jsonObject), SubscriptionMigrationModel.class);
                        // Any code other than 200 keeps the dialog open and shows the error label.
                        // A code of 200 dismisses the dialog and restarts the screen by finishing
                        // the activity and relaunching its own intent.
                        if (subscriptionMigrationModel.getCode() != 200) {
                            migrateError.setVisibility(View.VISIBLE);

                        } else {
                            // sub is only assigned in MigrateSubscription; while it is null, even
                            // a successful response causes no restart.
                            if (sub != null) {
                                sub.dismiss();
                                getActivity().finish();
                                getActivity().startActivity(getActivity().getIntent());

                            }
                        }


                    } catch (Exception e) {
                        // Reached when the body is null, when newCheckEncrypt's output is not
                        // valid JSON, or when it cannot be mapped to the model; the user sees the
                        // same error label.
                        Log.e("Exception", "Invalid Mapping model: " + e);
                        migrateError.setVisibility(View.VISIBLE);
                    }
                } else {
                    Log.e("Exception", "Unsuccessful: ");
                    migrateError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<EncryptModel> call, Throwable t) {
                // Network and conversion failures show the same label as a server rejection, so
                // the user cannot tell them apart.
                Log.e("Error", "onResponse: ");
                migrateError.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Builds the request body with user_id from FrontEngine and the given order_id. A null value
     * leaves its key out, because JSONObject.put with null removes the key; a JSONException is
     * ignored.
     */
    private String migrateSubscription(String OrderId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", FrontEngine.getInstance().getUserCodeIfExist(getActivity()));
            jsonObject.put("order_id", OrderId);

        } catch (JSONException e) {

        }

        return jsonObject.toString();
    }

    /**
     * Opens the premium bottom sheet through the activity's fragment manager, and does nothing for
     * temporary accounts. The local variable shadows the static fragment field, and FrontEngine's
     * user must be set before this runs.
     */
    void showSubscribeDialog() {

        if (!FrontEngine.getInstance().user.getType().equalsIgnoreCase("temp")) {
            BottomSheetPremiumSubsFragment fragment = new BottomSheetPremiumSubsFragment();
            fragment.show(getActivity().getSupportFragmentManager(), "TAG");

        }
    }
}
