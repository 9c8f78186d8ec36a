/*
 * Gson-mapped holder for the single string under the JSON key "eData", which HomeViewModel's
 * callbacks pass to FrontEngine.newCheckEncrypt before parsing the result.
 */
package com.garrolin.mjunoon.TV.Home_mvvm;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EncryptModel implements Serializable {

    @SerializedName("eData")
    private String eData;

    public String geteData() {
        return eData;
    }

    public void seteData(String eData) {
        this.eData = eData;
    }

}
