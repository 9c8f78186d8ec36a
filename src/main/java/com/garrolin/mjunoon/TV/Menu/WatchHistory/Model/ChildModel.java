/*
 * Marks a plain, non-heading row in the watch history list, giving back the text set through
 * setChild as its name.
 */
package com.garrolin.mjunoon.TV.Menu.WatchHistory.Model;

import com.garrolin.mjunoon.TV.Menu.WatchHistory.WatchHistoryFragmentNew;

public class ChildModel implements WatchHistoryFragmentNew.ListItem {

    String child;

    public void setChild(String child) {
        this.child = child;
    }

    @Override
    public String getName() {
        return child;
    }

    @Override
    public boolean isHeader() {
        return false;
    }
}
