/*
 * Shows a bottom sheet that lists subscription packages and their features from the host
 * MainActivity's models, lets the user pick one, and buys it through the Play Billing client.
 * onCreateView wires the views, marks the first package as selected, copies each package's
 * subscription id into the static list subcribeItemIDs, and opens a billing connection that checks
 * the subscriptions the account already owns. A purchase tap goes through addPurchase, then
 * initiatePurchase, then launchBillingFlow. The result returns in onPurchasesUpdated, which passes
 * purchases to handlePurchases to verify, acknowledge and mark the user premium. The index in
 * purchasing ties the selected row, subcribeItemIDs and the package list together, so all three
 * must keep the same order.
 */
package com.garrolin.mjunoon.TV.subscription;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.garrolin.mjunoon.TV.BaseClasses.BaseActivity;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.Helpers.Strings;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.subscription.adapter.SubscriptionFeaturesRecyclerAdapter;
import com.garrolin.mjunoon.TV.subscription.adapter.SubscriptionPackagesRecyclerAdapter;
import com.garrolin.mjunoon.TV.subscription.models.PackageModel;
import com.garrolin.mjunoon.TV.subscription.models.SubscriptionHistoryModel;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The billing client is built with setListener(this), so every finished billing flow reports to
 * onPurchasesUpdated here. The ApisClass result callbacks are implemented with empty bodies.
 */
public class BottomSheetPremiumSubsFragment extends BottomSheetDialogFragment implements PurchasesUpdatedListener, ApisClass.onResult {

    View rootView;

    AppEventsLogger logger;
    RecyclerView rvPackages, rvFeatures;
    /**
     * Index of the selected package, used both in packageModelMAIN's package list and in
     * subcribeItemIDs. It is set to 0 when the view is created and changes on each row click.
     */
    int purchasing = 0;
    RelativeLayout btnPurchase;
    SubscriptionPackagesRecyclerAdapter adapter;
    TextView tvClose;

    /**
     * Taken from MainActivity when the view is created. The order of its package list defines
     * every index used in this class.
     */
    PackageModel packageModelMAIN;

    /**
     * Only entry 0 of its data list is ever read, and it is treated as the current subscription.
     */
    SubscriptionHistoryModel subscriptionHistoryModelMAIN;
    TextView tvSubStatus;
    ApisClass apisClass;
    RelativeLayout btnSubsOrUn;
    RelativeLayout btnUnSubGooglePlay;
    private BillingClient billingClient;
    /**
     * Because it is static, every instance of this fragment shares it. It is cleared and refilled
     * in onCreateView, so its indices follow the package list of the sheet opened last.
     */
    private static final ArrayList<String> subcribeItemIDs = new ArrayList<String>();
    /**
     * 0 shows the purchase button. 4 means the first history entry is an active purchase, which
     * shows the Play unsubscribe button. 1 and 2 select the enabled or disabled in-app unsubscribe
     * button in showBtn.
     */
    int packageSubsStatus = 0;
    LinearLayout llContainer;
    ImageView ivSmallBanner;
    ProgressBar pb;
    /**
     * Subscription id of the last purchase that was verified and applied. handlePurchases compares
     * it with the selected id before reporting to the server.
     */
    String purchasePackage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger = AppEventsLogger.newLogger(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.subcription_payment_options_bottom_sheet, container, false);
        // This fragment is registered as the result callback, but its ApisClass callbacks do
        // nothing.
        apisClass = new ApisClass(getActivity(), this);

        // Show the whole sheet at once by peeking at its full height
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) bottomSheet.getParent();
                BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
                // Setting the peek height to the laid-out height of the sheet opens it fully
                // instead of at the default collapsed peek. Calling requestLayout on the
                // coordinator's parent makes the new height take effect.
                bottomSheetBehavior.setPeekHeight(bottomSheet.getHeight());
                coordinatorLayout.getParent().requestLayout();
            }
        });

        btnSubsOrUn = rootView.findViewById(R.id.btnSubsOrUn);
        btnUnSubGooglePlay = rootView.findViewById(R.id.btnUnSubGooglePlay);
        tvSubStatus = rootView.findViewById(R.id.tvSubStatus);
        ivSmallBanner = rootView.findViewById(R.id.ivSmallBanner);
        pb = rootView.findViewById(R.id.pb);

        llContainer = rootView.findViewById(R.id.llContainer);
        rvPackages = rootView.findViewById(R.id.rvPackages);
        rvFeatures = rootView.findViewById(R.id.rvFeatures);
        btnPurchase = rootView.findViewById(R.id.btnPurchase);
        tvClose = rootView.findViewById(R.id.tvClose);

        rvPackages.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvFeatures.setLayoutManager(new LinearLayoutManager(getActivity()));

        // These casts require the host to be MainActivity; any other host throws
        // ClassCastException.
        packageModelMAIN = ((MainActivity) getActivity()).packageModel;
        subscriptionHistoryModelMAIN = ((MainActivity) getActivity()).subscriptionHistoryModel;



        // The adapters are built and the container made visible only when the model has data with
        // at least one feature. Otherwise MainActivity.LoadPackages is called and the container
        // keeps its layout visibility.
        if (packageModelMAIN != null && packageModelMAIN.getData() != null && packageModelMAIN.getData().getFeature().size() > 0) {

            ImageUtils.loadImage(packageModelMAIN.getData().getFeature().get(0).getSmallImage(), ivSmallBanner, R.drawable.temp);

            SubscriptionFeaturesRecyclerAdapter rvAdapterFeatures = new SubscriptionFeaturesRecyclerAdapter(getActivity(), packageModelMAIN.getData().getFeature());
            rvFeatures.setAdapter(rvAdapterFeatures);


            // The adapter gets the whole model, so it reads the same Package objects whose
            // selected flags are toggled below.
            adapter = new SubscriptionPackagesRecyclerAdapter(getActivity(), packageModelMAIN);
            rvPackages.setAdapter(adapter);


            llContainer.setVisibility(View.VISIBLE);
        } else {
            ((MainActivity) getActivity()).LoadPackages();
        }


        try {
            // The list is cleared first because it is static and would otherwise keep ids from an
            // earlier opening. The i-th id belongs to the i-th package, which is what makes the
            // index lookups in the billing code valid.
            subcribeItemIDs.clear();
            for (PackageModel.Package mPackage : packageModelMAIN.getData().getPackages()) {
                subcribeItemIDs.add(mPackage.getSubscriptionId());
            }
            Log.e("PackagesSize--", "" + subcribeItemIDs.size());
        } catch (Exception e) {
            ((MainActivity) getActivity()).LoadPackages();
            dismiss();
            packageModelMAIN = new PackageModel();
        }

        // Selects package 0 and clears the others, then sets purchasing to 0 and runs showBtn once
        // for that package. Example: with three packages, package 0 is selected and packages 1 and
        // 2 are cleared.
        List<PackageModel.Package> packages = new ArrayList<>();
        for (int i = 0; i < packageModelMAIN.getData().getPackages().size(); i++) {
            PackageModel.Package aPackageSingle = packageModelMAIN.getData().getPackages().get(i);
            if (i == 0) {
                aPackageSingle.setSelected(true);
                packages.add(aPackageSingle);
                purchasing = i;
                showBtn(aPackageSingle.getFor());
            } else {
                aPackageSingle.setSelected(false);
                packages.add(aPackageSingle);
            }
        }
        // Redraws the rows so the selection flags set above appear.
        adapter.notifyDataSetChanged();


        // A row click makes the clicked position the only selected package, sets purchasing to it,
        // and calls showBtn to refresh which button shows. Example: clicking position 2 of three
        // sets purchasing to 2 and clears rows 0 and 1.
        adapter.setOnItemClick(new SubscriptionPackagesRecyclerAdapter.onItemClick() {
            @Override
            public void onItemClicked(int position, String link) {

                List<PackageModel.Package> packages = new ArrayList<>();
                for (int i = 0; i < packageModelMAIN.getData().getPackages().size(); i++) {
                    PackageModel.Package aPackageSingle = packageModelMAIN.getData().getPackages().get(i);
                    if (position == i) {
                        aPackageSingle.setSelected(true);
                        packages.add(aPackageSingle);
                        purchasing = i;
                        showBtn(aPackageSingle.getFor());
                    } else {
                        aPackageSingle.setSelected(false);
                        packages.add(aPackageSingle);
                    }
                }

                // Writes back a list that holds the same Package objects in the same order, so the
                // indices shared with subcribeItemIDs stay valid.
                packageModelMAIN.getData().setPackages(packages);
                adapter.notifyDataSetChanged();
            }
        });

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // enablePendingPurchases lets the library report PENDING purchases, which handlePurchases
        // answers with a toast.
        billingClient = BillingClient.newBuilder(getActivity()).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // After setup succeeds, reads the subscriptions the Play account already owns,
                    // so a user who bought earlier is made premium when the sheet opens.
                    Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                    List<Purchase> purchaseList = result.getPurchasesList();

                    if (purchaseList != null && purchaseList.size() > 0) {
                        // uwantpurchase is false here, so owned purchases are verified and
                        // acknowledged but never sent to the server and never close the sheet.
                        handlePurchases(purchaseList, false);
                    }
                    List<Integer> listItemsSubscribed = new ArrayList<>();
                    if (purchaseList != null && purchaseList.size() > 0) {
                        for (Purchase purchase : purchaseList) {
                            // Only the first SKU of each purchase is matched. A SKU that is not
                            // among the loaded package ids gives -1 and is ignored.
                            int index = subcribeItemIDs.indexOf(purchase.getSkus().get(0));
                            if (index > -1) {
                                listItemsSubscribed.add(index);
                                // Premium is enabled and the user record saved only when the
                                // purchase is PURCHASED and its signature check passes.
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                                        && verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
                                    //Enable User Premium
                                    purchasePackage = subcribeItemIDs.get(index);
                                    new UserSubscription(getActivity()).setPremium(true);
                                    FrontEngine.getInstance().user.setIs_subscribed(1);
                                    FrontEngine.getInstance().saveData(getActivity(), FrontEngine.getInstance().user, Strings.user);
                                }
                            }
                        }
                        for (int i = 0; i < subcribeItemIDs.size(); i++) {
                            listItemsSubscribed.indexOf(i);
                        }
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // The disconnect is only logged. If the client is not ready when the user taps
                // purchase, addPurchase builds and connects a new one.
                Log.d("billing-", "--Disconnected");
            }
        });

        // If the first history entry is an active google_play subscription, a new purchase is
        // blocked and the user is offered to cancel in Play instead. Otherwise the selected
        // package is bought and a checkout with its price is reported through BaseActivity, which
        // requires the host to also be a BaseActivity.
        btnPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The history list must be non-empty before entry 0 is read. The type and status
                // strings are compared ignoring case.
                if (((MainActivity) getActivity()).subscriptionHistoryModel.getData() != null && ((MainActivity) getActivity()).subscriptionHistoryModel.getData().size() > 0 &&
                        ((MainActivity) getActivity()).subscriptionHistoryModel.getData().get(0).getType().equalsIgnoreCase("google_play") &&
                        ((MainActivity) getActivity()).subscriptionHistoryModel.getData().get(0).getSubscription_status().equalsIgnoreCase("SUBSCRIPTION_PURCHASED")) {

                    showUnSubConfirmGooglePlay(getActivity(),
                            "In order to subscribe this package, you need to unsubscribe previous package from Google Play",
                            "Yes");
                } else {
                    addPurchase(purchasing);

                    ((BaseActivity) getActivity()).initiateCheckout(packageModelMAIN.getData().getPackages().get(purchasing).getPrice());

                }
            }
        });
        return rootView;
    }

    /**
     * Applies each purchase whose first SKU belongs to this sheet's packages. A PURCHASED purchase
     * must pass the signature check. An unacknowledged one is acknowledged first and gets premium
     * in the callback, while an acknowledged one gets premium at once. When uwantpurchase is true
     * and the bought id equals the selected package id, the order id, token, time and package are
     * stored, MainActivity sends them to the server, and the sheet closes.
     */
    void handlePurchases(List<Purchase> purchases, boolean uwantpurchase) {
        for (Purchase purchase : purchases) {
            List<String> items = subcribeItemIDs;
            int index = items.indexOf(purchase.getSkus().get(0));
            if (index > -1) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // A failed signature check shows a toast and skips the purchase, so it is
                    // neither acknowledged nor made premium.
                    if (!verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
                        Toast.makeText(getActivity(), "Error : Invalid Purchase", Toast.LENGTH_SHORT).show();
                        continue;
                    }
                    // Play refunds purchases that stay unacknowledged. Premium is granted only
                    // when the acknowledgement returns OK, so a failed acknowledgement leaves the
                    // user state unchanged.
                    if (!purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams acknowledgePurchaseParams =
                                AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                                    //Enable User Premium
                                    purchasePackage = subcribeItemIDs.get(index);
                                    new UserSubscription(getActivity()).setPremium(true);
                                    FrontEngine.getInstance().user.setIs_subscribed(1);
                                    FrontEngine.getInstance().saveData(getActivity(), FrontEngine.getInstance().user, Strings.user);

                                    if (uwantpurchase) {
                                        // Compares the bought id with the selected one, ignoring
                                        // case. A purchase of any other package still grants
                                        // premium but is not reported or stored.
                                        if (subcribeItemIDs.get(purchasing).equalsIgnoreCase(purchasePackage)) {
                                            new UserSubscription(getActivity()).setOrderId(purchase.getOrderId());
                                            new UserSubscription(getActivity()).setToken(purchase.getPurchaseToken());
                                            new UserSubscription(getActivity()).setTransDate(purchase.getPurchaseTime());
                                            new UserSubscription(getActivity()).setPackageId(subcribeItemIDs.get(purchasing));
                                            ((MainActivity) getActivity()).SendSubscriptionToServer();
                                            dismiss();
                                        }
                                    }
                                }
                            }
                        });
                    } else {
                        // Purchases that are already acknowledged take this path and grant premium
                        // directly. This includes those restored after ITEM_ALREADY_OWNED.
                        purchasePackage = subcribeItemIDs.get(index);
                        //Enable User Premium
                        new UserSubscription(getActivity()).setPremium(true);
                        FrontEngine.getInstance().user.setIs_subscribed(1);
                        FrontEngine.getInstance().saveData(getActivity(), FrontEngine.getInstance().user, Strings.user);

                        if (uwantpurchase) {
                            if (subcribeItemIDs.get(purchasing).equalsIgnoreCase(purchasePackage)) {
                                new UserSubscription(getActivity()).setOrderId(purchase.getOrderId());
                                new UserSubscription(getActivity()).setToken(purchase.getPurchaseToken());
                                new UserSubscription(getActivity()).setTransDate(purchase.getPurchaseTime());
                                new UserSubscription(getActivity()).setPackageId(subcribeItemIDs.get(purchasing));
                                ((MainActivity) getActivity()).SendSubscriptionToServer();

                                dismiss();
                            }
                        }
                    }

                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    // A PENDING purchase grants nothing yet and is only announced with its package
                    // id.
                    Toast.makeText(getActivity(), subcribeItemIDs.get(index) + " Purchase is Pending. Please complete Transaction", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Returns the result of Security.verifyPurchase for the embedded Base64 key. An IOException
     * from that call counts as an invalid signature.
     */
    private boolean verifyValidSignature(String signedData, String signature) {
        try {
            // Base64-encoded Play billing public key
            String base64Key = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
            return Security.verifyPurchase(base64Key, signedData, signature);
        } catch (IOException e) {
            return false;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the billing connection held in billingClient when the view is destroyed.
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    /**
     * OK with a non-null list means a launched flow finished, so its purchases go to
     * handlePurchases with uwantpurchase true. ITEM_ALREADY_OWNED re-reads the owned subscriptions
     * and applies them without reporting to the server. A cancel or any other code only shows a
     * toast.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> list) {

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && list != null) {
            handlePurchases(list, true);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            Purchase.PurchasesResult result1 = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
            List<Purchase> purchaseList1 = result1.getPurchasesList();
            if (purchaseList1 != null) {
                handlePurchases(purchaseList1, false);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            Toast.makeText(getActivity(), "Purchase Canceled", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), "Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Starts the flow for the id at index pkg. If the client is not ready, a new client is built
     * and connected, and the flow starts only once setup returns OK.
     */
    private void addPurchase(final int pkg) {
        if (billingClient.isReady()) {
            initiatePurchase(subcribeItemIDs.get(pkg));
        } else {
            billingClient = BillingClient.newBuilder(getActivity()).enablePendingPurchases().setListener(this).build();
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        initiatePurchase(subcribeItemIDs.get(pkg));
                    } else {
                        Toast.makeText(getActivity(), "Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {

                }
            });
        }
    }

    /**
     * Records the coming purchase in UserSubscription before Play is asked: it is marked as
     * needing a server send, with the package id, the current time and the price. The SKU details
     * for this single id are then queried, and the first result opens the billing flow.
     */
    private void initiatePurchase(final String PRODUCT_ID) {
        new UserSubscription(getActivity()).setNeedsToSendOnServer(true);
        new UserSubscription(getActivity()).setPackageId(PRODUCT_ID);
        new UserSubscription(getActivity()).setTransDate(System.currentTimeMillis());
        try {
            // The price is read from the selected package at purchasing, not looked up by
            // PRODUCT_ID. The two agree because addPurchase passes
            // subcribeItemIDs.get(purchasing). The price must parse as a whole number; a value
            // such as 4.99 or an empty string throws, and 0 is stored instead.
            int price = Integer.parseInt(packageModelMAIN.getData().getPackages().get(purchasing).getPrice());
            new UserSubscription(getActivity()).setPrice("" + price);
        } catch (Exception e) {
            new UserSubscription(getActivity()).setPrice("" + 0);
        }
        List<String> items = new ArrayList<>();
        items.add(PRODUCT_ID);
        SkuDetailsParams.Builder skuDetailsParams = SkuDetailsParams.newBuilder();
        skuDetailsParams.setSkusList(items).setType(BillingClient.SkuType.SUBS);
        // The installed Play Store must support subscriptions; otherwise only a toast is shown and
        // no flow is launched.
        if (billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).getResponseCode() == BillingClient.BillingResponseCode.OK) {
            billingClient.querySkuDetailsAsync(skuDetailsParams.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(@NonNull BillingResult billingResult, List<SkuDetails> list) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (list != null && list.size() > 0) {
                            // Only one SKU was requested, so the first detail entry is the one to
                            // buy.
                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(list.get(0)).build();
                            billingClient.launchBillingFlow(getActivity(), billingFlowParams);
                        } else {
                            Toast.makeText(getActivity(), "Subscribe Item " + PRODUCT_ID + " not Found", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), " Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast.makeText(getActivity(), "Sorry Subscription not Supported. Please Update Play Store", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }


    DismissClick dismissClick;

    public void setDismissClick(DismissClick dismissClick) {
        this.dismissClick = dismissClick;
    }

    public interface DismissClick {
        void OnDissmissCLicked();
    }


    /**
     * Formats the current local time as 24-hour HH:mm:ss, for example 14:05:09. Each call builds
     * its own SimpleDateFormat, so no formatter state is shared between threads.
     */
    public static String getCurrentTime() {
        long milis = new Date().getTime();
        SimpleDateFormat simple = new SimpleDateFormat("HH:mm:ss");
        return simple.format(milis);
    }


    /**
     * Formats the current local date as a four-digit year, then a two-digit month and a two-digit
     * day, joined by hyphens.
     */
    public static String getCurrentDate() {

        long milis = new Date().getTime();
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd");
        return simple.format(milis);
    }

    /**
     * Decides which button shows for the selected package. packageSubsStatus becomes 4 only when
     * the history is non-empty and its first entry has status 1 and subscription status
     * SUBSCRIPTION_PURCHASED; otherwise it is 0. The purchase button stays visible unless the
     * status is nonzero and the selected package matches that entry in both subscription id and
     * price. Example: an active entry for id X at 500 with package X at 500 selected hides
     * purchase and shows the Play unsubscribe button; selecting another package shows purchase
     * again.
     */
    private void showBtn(String For) {
        if (subscriptionHistoryModelMAIN.getData() != null && subscriptionHistoryModelMAIN.getData().size() > 0) {
            // Takes the reference from MainActivity again, so a history reloaded while the sheet
            // is open is used for the checks below.
            subscriptionHistoryModelMAIN = ((MainActivity) getActivity()).subscriptionHistoryModel;

            if (subscriptionHistoryModelMAIN.getData().get(0).getStatus()==1){
                if (subscriptionHistoryModelMAIN.getData().get(0).getSubscription_status().equalsIgnoreCase("SUBSCRIPTION_PURCHASED")) {
                    packageSubsStatus = 4;
                } else {
                    packageSubsStatus = 0;
                }
            }else{
                    packageSubsStatus = 0;
            }

            Log.e("---PackageStatus--", "" + packageSubsStatus);
            Log.e("---Package--", "" + packageModelMAIN.getData().getPackages().get(purchasing).getSubscriptionId());
            Log.e("---history--", "" + subscriptionHistoryModelMAIN.getData().get(0).getSubscriptionId());


        } else {
            packageSubsStatus = 0;
        }


        // Because || stops at the first true term, history entry 0 is read only when
        // packageSubsStatus is nonzero, which is set only when the history is non-empty. Prices
        // are compared as text ignoring case, so 500 and 500.00 count as different.
        if (packageSubsStatus == 0 ||
                !(packageModelMAIN.getData().getPackages().get(purchasing).getSubscriptionId()
                .equalsIgnoreCase(subscriptionHistoryModelMAIN.getData().get(0).getSubscriptionId()))
                ||
                !(packageModelMAIN.getData().getPackages().get(purchasing).getPrice()
                        .equalsIgnoreCase(subscriptionHistoryModelMAIN.getData().get(0).getSubscriptionCost()))
        ) {
            btnSubsOrUn.setVisibility(View.GONE);
            btnPurchase.setVisibility(View.VISIBLE);
            btnSubsOrUn.setVisibility(View.GONE);
            btnUnSubGooglePlay.setVisibility(View.GONE);
        } else {
            btnPurchase.setVisibility(View.GONE);
            // Status 4 shows the button that leads to Play's subscription page. Status 1 shows the
            // in-app button enabled as Unsubscribe, and status 2 shows it disabled as
            // Unsubscribed.
            if (packageSubsStatus == 4) {
                tvSubStatus.setText("Unsubscribe from google play");
                btnSubsOrUn.setEnabled(true);
                btnUnSubGooglePlay.setVisibility(View.VISIBLE);
                btnSubsOrUn.setVisibility(View.GONE);
            }
            else if (packageSubsStatus == 1) {
                btnSubsOrUn.setVisibility(View.VISIBLE);
                btnUnSubGooglePlay.setVisibility(View.GONE);
                tvSubStatus.setText("Unsubscribe");
                btnSubsOrUn.setEnabled(true);
            } else if (packageSubsStatus == 2) {
                btnSubsOrUn.setVisibility(View.VISIBLE);
                btnUnSubGooglePlay.setVisibility(View.GONE);
                tvSubStatus.setText("Unsubscribed");
                btnSubsOrUn.setEnabled(false);
            }

            // The listener is set again on each call that reaches this branch, replacing the
            // previous one, and it acts only while the status is 4.
            btnUnSubGooglePlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (packageSubsStatus == 4) {
                        showUnSubConfirmGooglePlay(getActivity(), "Are you sure you want to Unsubscribe", "Yes");
                    }
                }
            });


        }


    }

    /**
     * Shows a confirmation that cannot be cancelled by tapping outside. Its positive button opens
     * Play's subscription management for the SKU of the first history entry and this app's
     * package. If no activity handles that link, it opens the general subscriptions page instead.
     * It then closes both the dialog and the sheet. The body text is parsed as HTML.
     */
    public void showUnSubConfirmGooglePlay(final Activity context, String bodytext, String heading) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
        builder.setMessage(Html.fromHtml(bodytext))
                .setCancelable(false)
                .setPositiveButton(heading, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/account/subscriptions?sku=" + subscriptionHistoryModelMAIN.getData().get(0).getSubscriptionId() + "&package=com.garrolin.mjunoon.TV")));

                        } catch (ActivityNotFoundException anfe) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions"));
                            startActivity(intent);
                        }

                        dialog.cancel();
                        dismiss();

                    }
                })
                .setNegativeButton("no", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setTitle("");
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * These ApisClass callbacks have empty bodies, so results and progress reported through them
     * are ignored.
     */
    @Override
    public void onProgressLoading() {

    }

    @Override
    public void onProgressFinish() {

    }

    @Override
    public void onInternetNotConnected(String end_point) {

    }

    @Override
    public void onSuccess(JSONObject jsonObject, String end_point) {
    }

    @Override
    public void onFailure(String jsonObject, String end_point) {
    }

    /**
     * Builds a JSON body with the user code from FrontEngine and the id of the selected package,
     * in the form {"user_id":…,"package_id":…}. A JSONException leaves out the fields not yet
     * added, and the text of the object is still returned.
     */
    private String parms() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("user_id", FrontEngine.getInstance().getUserCodeIfExist(getActivity()));
            jo.put("package_id", packageModelMAIN.getData().getPackages().get(purchasing).getId());

        } catch (JSONException e) {
        }
        return jo.toString();
    }
}
