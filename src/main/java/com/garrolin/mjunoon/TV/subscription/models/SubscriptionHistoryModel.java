/*
 * Gson fills each field from the JSON key named in its @SerializedName. The classes have only
 * getters, so a parsed reply is read-only to the app.
 */
package com.garrolin.mjunoon.TV.subscription.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of package-subscription-history: the user's subscriptions, newest (the current one)
 * first. Dates are "yyyy-MM-dd hh:mm:ss".
 */
public class SubscriptionHistoryModel {
    /**
     * Gson leaves this null when the reply has no "data" key.
     */
    @Expose
    @SerializedName("data")
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }

    /**
     * One subscription entry. Cost and dates stay as the text the server sent and are not parsed
     * here.
     */
    public static class Datum {
        @Expose
        @SerializedName("title")
        private String title;
        /**
         * Text, not a number, so any arithmetic needs parsing first.
         */
        @Expose
        @SerializedName("subscriptionCost")
        private String subscriptionCost;
        @Expose
        @SerializedName("transactionDate")
        private String transactionDate;
        @Expose
        @SerializedName("expiryDate")
        private String expiryDate;
        /**
         * The order id is kept as given.
         */
        @Expose
        @SerializedName("orderId")
        private String orderId;
        @Expose
        @SerializedName("subscriptionId")
        private String subscriptionId;
        /**
         * How it was paid, e.g. "google_play".
         */
        @Expose
        @SerializedName("type")
        private String type;
        /**
         * e.g. "SUBSCRIPTION_PURCHASED".
         */
        @Expose
        @SerializedName("subscription_status")
        private String subscription_status;
        /**
         * 1 while the subscription is active.
         */
        @Expose
        @SerializedName("status")
        private int status;

        public String getTitle() {
            return title;
        }

        public String getSubscriptionCost() {
            return subscriptionCost;
        }

        public String getTransactionDate() {
            return transactionDate;
        }

        public String getExpiryDate() {
            return expiryDate;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getSubscriptionId() {
            return subscriptionId;
        }

        public String getType() {
            return type;
        }

        public String getSubscription_status() {
            return subscription_status;
        }

        /**
         * An int field that Gson leaves at 0 when the key is absent. So a missing status reads the
         * same as an inactive one.
         */
        public int getStatus() {
            return status;
        }
    }
}
