/*
 * Marks a heading row in the watch history list, giving back the text set through setheader as its
 * name.
 */
package com.garrolin.mjunoon.TV.Menu.WatchHistory.Model;

import com.garrolin.mjunoon.TV.Menu.WatchHistory.WatchHistoryFragmentNew;

public class HeaderModel implements WatchHistoryFragmentNew.ListItem {
    String header;

    public void setheader(String header) {
        this.header = header;
    }

    @Override
    public String getName() {
        return header;
    }

    @Override
    public boolean isHeader() {
        return true;
    }
}
