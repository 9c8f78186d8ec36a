/*
 * Holds the login-configuration response that Gson fills from JSON: the `@SerializedName` keys map
 * JSON fields onto the private fields, and the getters and setters expose them. The top-level
 * object carries status, code, an exist flag, a message and a nested `Data` block. `Data` holds
 * the per-login-method flags and the update and popup settings. Both classes are `Serializable`,
 * so an instance can be put in a `Bundle` or `Intent` extra as a whole.
 */
package com.garrolin.mjunoon.TV.SplashIntro.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginConfig implements Serializable {
    /**
     * The top-level fields are boxed types, so any key absent from the JSON leaves its field null,
     * and unboxing such a getter's result would throw.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("exist")
    @Expose
    private Boolean exist;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Stays null when the response has no "data" object, so callers must check it before reading
     * nested flags.
     */
    @SerializedName("data")
    @Expose
    private Data data;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public Boolean getExist() {
        return exist;
    }

    public void setExist(Boolean exist) {
        this.exist = exist;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Data section of the login config response
     */
    public class Data implements Serializable{

        @SerializedName("status")
        @Expose
        private Boolean status;
        @SerializedName("is_fb")
        @Expose
        private Boolean isFb;
        @SerializedName("is_gm")
        @Expose
        private Boolean isGm;
        @SerializedName("is_mobile")
        @Expose
        private Boolean isMobile;
        @SerializedName("is_email")
        @Expose
        private Boolean isEmail;
        @SerializedName("login_msg")
        @Expose
        private String login_msg;

        @SerializedName("is_force_update")
        @Expose
        private Boolean is_force_update;

        /**
         * The key must match the JSON exactly as written, spelling included, or Gson leaves the
         * field null.
         */
        @SerializedName("in_app_upate")
        @Expose
        private Boolean in_app_upate;

        @SerializedName("ramazan_user_msg")
        @Expose
        private String ramazan_user_msg;

        /**
         * Unlike the boxed flags, this primitive reads as false when the key is missing.
         */
        @SerializedName("ramzan_user_popup")
        @Expose
        private boolean ramzan_user_popup;

        public Boolean getStatus() {
            return status;
        }

        public void setStatus(Boolean status) {
            this.status = status;
        }

        public Boolean getIsFb() {
            return isFb;
        }

        public void setIsFb(Boolean isFb) {
            this.isFb = isFb;
        }

        public Boolean getIsGm() {
            return isGm;
        }

        public void setIsGm(Boolean isGm) {
            this.isGm = isGm;
        }

        public Boolean getIsMobile() {
            return isMobile;
        }

        public void setIsMobile(Boolean isMobile) {
            this.isMobile = isMobile;
        }

        public Boolean getIsEmail() {
            return isEmail;
        }

        public void setIsEmail(Boolean isEmail) {
            this.isEmail = isEmail;
        }

        public String getLoginMsg() {
            return login_msg;
        }

        public void setLoginMsg(String login_msg) {
            this.login_msg = login_msg;
        }

        /**
         * `Boolean.TRUE.equals` turns a null field into false: a missing key gives false, and
         * "is_force_update": true gives true.
         */
        public boolean getIsForceUpdate() {
            return Boolean.TRUE.equals(is_force_update);
        }

        /**
         * The primitive argument is autoboxed, so setting through here never stores null.
         */
        public void setIsForceUpdate(boolean is_force_update) {
            this.is_force_update = is_force_update;
        }

        /**
         * Same null-to-false mapping as the force-update getter, applied to the "in_app_upate"
         * key.
         */
        public boolean getIsInAppUpdate() {
            return Boolean.TRUE.equals(in_app_upate);
        }

        public void setIsInAppUpdate(boolean in_app_upate) {
            this.in_app_upate = in_app_upate;
        }

        public String getRamazan_user_msg() {
            return ramazan_user_msg;
        }

        public void setRamazan_user_msg(String ramazan_user_msg) {
            this.ramazan_user_msg = ramazan_user_msg;
        }

        /**
         * Returns the primitive directly, so no null check is needed.
         */
        public boolean isRamzan_user_popup() {
            return ramzan_user_popup;
        }

        public void setRamzan_user_popup(boolean ramzan_user_popup) {
            this.ramzan_user_popup = ramzan_user_popup;
        }
    }
}
