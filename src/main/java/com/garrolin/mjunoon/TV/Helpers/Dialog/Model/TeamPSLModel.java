package com.garrolin.mjunoon.TV.Helpers.Dialog.Model;

/**
 * One team in the PSL team picker: its name, the abbreviation sent to user_team, and whether it
 * is ticked.
 */
public class TeamPSLModel {
    private final String teamName;
    private final String teamAbr;
    private boolean selection;

    public TeamPSLModel(String teamName, String teamAbr, boolean selection) {
        this.teamName = teamName;
        this.teamAbr = teamAbr;
        this.selection = selection;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getTeamAbr() {
        return teamAbr;
    }

    public boolean isSelection() {
        return selection;
    }

    public void setSelection(boolean selection) {
        this.selection = selection;
    }
}
