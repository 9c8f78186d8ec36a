package com.garrolin.mjunoon.TV.subscription.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of all-packages: the subscription packages on sale and the features premium brings.
 * SubscriptionViewModel's failure model has error "yes" and no data.
 */
public class PackageModel {
    @Expose
    @SerializedName("error")
    private String error;
    @Expose
    @SerializedName("data")
    private Data data;

    public void setError(String error) {
        this.error = error;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        @Expose
        @SerializedName("packages")
        private List<Package> packages;
        @Expose
        @SerializedName("feature")
        private List<Feature> feature;

        public List<Package> getPackages() {
            return packages;
        }

        public void setPackages(List<Package> packages) {
            this.packages = packages;
        }

        public List<Feature> getFeature() {
            return feature;
        }
    }

    /**
     * One package. subscriptionId is its Play SKU; price is a decimal number as text (e.g. "250").
     * isSelected is local state of the package list, not JSON. Serializable: EasyPaisaActivity gets
     * the package to pay for as an Intent extra.
     */
    public static class Package implements Serializable {
        boolean isSelected;
        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("description")
        private String description;
        @Expose
        @SerializedName("trialText")
        private String trialText;
        @Expose
        @SerializedName("discount")
        private String discount;
        @Expose
        @SerializedName("price")
        private String price;
        @Expose
        @SerializedName("subscriptionId")
        private String subscriptionId;
        @Expose
        @SerializedName("for")
        private String forText;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getTrialText() {
            return trialText;
        }

        public String getDiscount() {
            return discount;
        }

        public String getPrice() {
            return price;
        }

        public String getSubscriptionId() {
            return subscriptionId;
        }

        public String getFor() {
            return forText;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

    /**
     * One premium feature: a row of the feature lists; its small image is also the panel's banner.
     */
    public static class Feature {
        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("description")
        private String description;

        @Expose
        @SerializedName("smallImage")
        private String smallImage;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getSmallImage() {
            return smallImage;
        }
    }
}
