/*
 * Static string helpers for null-like checks and time formatting.
 */
package com.garrolin.mjunoon.TV.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyUtils {

    /**
     * True for null, blank text, or the word null in any case after trimming. For example, " NULL
     * " gives true and "a" gives false.
     */
    public static boolean isNullOrEmpty(String value) {

        if(value == null){
            return true;
        }
        if(value.trim().equalsIgnoreCase("")){
            return true;
        }
        if(value.trim().equalsIgnoreCase("Null")){
            return true;
        }
        if(value.length() == 0){
            return true;
        }

        return false;
    }

    @SuppressLint("SimpleDateFormat")
    public static String time24To12(String time24) {

        String outPutTime = "";
        SimpleDateFormat df1 = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat df2 = new SimpleDateFormat("hh.mm aa");
        Date d = null;
        try {
            d = df1.parse(time24);
            outPutTime = df2.format(d);


        } catch (ParseException e) {
            e.printStackTrace();
        }

        return outPutTime;

    }

    /**
     * Null or blank input gives an empty string, the text null in any case gives "=", and any
     * other value is returned unchanged.
     */
    public static String replaceNull(String value) {

        if(value == null){
            return "";
        }
        if(value.trim().equalsIgnoreCase("")){
            return "";
        }
        if(value.trim().equalsIgnoreCase("Null")){
            return "=";
        }
        if(value.length() == 0){
            return "=";
        }

        return value;
    }
}
