package com.garrolin.mjunoon.TV.Menu.Model;

/**
 * One row of the menu's option list: an icon resource and the title the rows are routed by.
 */
public class OptionsModel {
    private final int icon;
    private final String title;

    public OptionsModel(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
