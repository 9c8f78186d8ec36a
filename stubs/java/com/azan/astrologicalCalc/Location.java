// Stands in for com.azan.astrologicalCalc.Location (the Azan prayer-time library, not served):
// a place and its offset from GMT.
package com.azan.astrologicalCalc;

public class Location {

    private final double degreeLat;
    private final double degreeLong;
    private final double gmtDiff;
    private final int dst;

    /**
     * @param degreeLat  latitude, north positive
     * @param degreeLong longitude, east positive
     * @param gmtDiff    hours ahead of GMT
     * @param dst        hours of daylight saving in force (0 or 1)
     */
    public Location(double degreeLat, double degreeLong, double gmtDiff, int dst) {
        this.degreeLat = degreeLat;
        this.degreeLong = degreeLong;
        this.gmtDiff = gmtDiff;
        this.dst = dst;
    }

    public double getDegreeLat() {
        return degreeLat;
    }

    public double getDegreeLong() {
        return degreeLong;
    }

    public double getGmtDiff() {
        return gmtDiff;
    }

    public int getDst() {
        return dst;
    }
}
