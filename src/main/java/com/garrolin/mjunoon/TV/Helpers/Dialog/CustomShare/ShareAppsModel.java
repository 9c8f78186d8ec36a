/*
 * Holds one share target: its display label, its icon, and the package the intent is pinned to,
 * which is empty for Gallery.
 */
package com.garrolin.mjunoon.TV.Helpers.Dialog.CustomShare;

import android.graphics.drawable.Drawable;

public class ShareAppsModel {
    public String app = "";
    public Drawable icon;
    public String packageName;

    public ShareAppsModel(String app, Drawable icon, String packageName) {
        this.app = app;
        this.icon = icon;
        this.packageName = packageName;
    }
}
