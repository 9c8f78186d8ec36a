// Stands in for com.azan.AzanTimes (the Azan prayer-time library, not served): the five prayer
// times of one day.
package com.azan;

public class AzanTimes {

    private final Time fajr;
    private final Time thuhr;
    private final Time assr;
    private final Time maghrib;
    private final Time ishaa;

    AzanTimes(Time fajr, Time thuhr, Time assr, Time maghrib, Time ishaa) {
        this.fajr = fajr;
        this.thuhr = thuhr;
        this.assr = assr;
        this.maghrib = maghrib;
        this.ishaa = ishaa;
    }

    public Time fajr() {
        return fajr;
    }

    public Time thuhr() {
        return thuhr;
    }

    public Time assr() {
        return assr;
    }

    public Time maghrib() {
        return maghrib;
    }

    public Time ishaa() {
        return ishaa;
    }
}
