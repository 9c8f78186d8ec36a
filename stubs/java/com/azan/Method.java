// Stands in for com.azan.Method (the Azan prayer-time library, not served; its Kotlin form, hence
// Method.Companion): the twilight angles of Fajr and Isha and the Asr shadow factor.
package com.azan;

public class Method {

    public static final Companion Companion = new Companion();

    private final double fajrAngle;
    private final double ishaaAngle;
    private final int asrShadowFactor;

    Method(double fajrAngle, double ishaaAngle, int asrShadowFactor) {
        this.fajrAngle = fajrAngle;
        this.ishaaAngle = ishaaAngle;
        this.asrShadowFactor = asrShadowFactor;
    }

    double getFajrAngle() {
        return fajrAngle;
    }

    double getIshaaAngle() {
        return ishaaAngle;
    }

    int getAsrShadowFactor() {
        return asrShadowFactor;
    }

    public static final class Companion {
        private Companion() {
        }

        /** University of Islamic Sciences, Karachi (Fajr and Isha at 18 degrees), Hanafi Asr. */
        public Method getKARACHI_HANAF() {
            return new Method(18.0, 18.0, 2);
        }
    }
}
