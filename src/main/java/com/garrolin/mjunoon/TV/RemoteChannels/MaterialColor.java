package com.garrolin.mjunoon.TV.RemoteChannels;

import android.graphics.Color;

import java.util.Map;

/**
 * Colour helpers for the colour wheel of RemoteChannelActivity: a colour's "#RRGGBB" text and the
 * text colour (black or white) that reads best on it.
 */
public class MaterialColor {

    /**
     * The entry's colour value as "#RRGGBB"; the alpha is dropped.
     */
    public static String getColorName(Map.Entry<String, Integer> entry) {
        return String.format("#%06X", 0xFFFFFF & entry.getValue());
    }

    /**
     * Black on light colours, white on dark ones, by the colour's perceived luminance.
     */
    public static int getContrastColor(String colorName) {
        int color = Color.parseColor(colorName);
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance > 0.5 ? Color.BLACK : Color.WHITE;
    }
}
