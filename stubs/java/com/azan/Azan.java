// Stands in for com.azan.Azan (the Azan prayer-time library, not served): works out the prayer
// times of a day from the sun's position. Dhuhr is solar noon; Fajr and Isha are when the sun is
// the method's angle below the horizon; Asr is when a shadow is the method's factor times the
// object's height plus its noon shadow; Maghrib is sunset (sun's upper limb with refraction at
// 0.833 degrees below the horizon).
package com.azan;

import com.azan.astrologicalCalc.Location;
import com.azan.astrologicalCalc.SimpleDate;

public class Azan {

    private static final double SUNSET_ANGLE = 0.833;

    private final Location location;
    private final Method method;

    public Azan(Location location, Method method) {
        this.location = location;
        this.method = method;
    }

    public AzanTimes getPrayerTimes(SimpleDate date) {
        double zone = location.getGmtDiff() + location.getDst();
        double jd0 = julianDay(date.getYear(), date.getMonth(), date.getDay());

        // first guesses in local hours, then one refinement with the sun at each found time
        double[] times = {5, 12, 13, 18, 18};
        for (int pass = 0; pass < 2; pass++) {
            double fajr = times[0], dhuhr = times[1], asr = times[2], maghrib = times[3], isha = times[4];
            times[0] = noon(jd0, fajr, zone) - hourAngle(jd0, fajr, zone, method.getFajrAngle());
            times[1] = noon(jd0, dhuhr, zone);
            times[2] = noon(jd0, asr, zone) + asrHourAngle(jd0, asr, zone);
            times[3] = noon(jd0, maghrib, zone) + hourAngle(jd0, maghrib, zone, SUNSET_ANGLE);
            times[4] = noon(jd0, isha, zone) + hourAngle(jd0, isha, zone, method.getIshaaAngle());
        }
        // Far from the equator the sun may never sink to the twilight angle: then Fajr and Isha
        // lie the angle's share (angle / 60) of the night before sunrise and after sunset.
        if (Double.isNaN(times[0]) || Double.isNaN(times[4])) {
            double sunrise = times[1] - hourAngle(jd0, times[1] - 6, zone, SUNSET_ANGLE);
            double night = 24 - (times[3] - sunrise);
            if (Double.isNaN(times[0]))
                times[0] = sunrise - method.getFajrAngle() / 60.0 * night;
            if (Double.isNaN(times[4]))
                times[4] = times[3] + method.getIshaaAngle() / 60.0 * night;
        }
        return new AzanTimes(toTime(times[0]), toTime(times[1]), toTime(times[2]), toTime(times[3]), toTime(times[4]));
    }

    /** Julian day at 0h UT of a Gregorian date. */
    private static double julianDay(int year, int month, int day) {
        if (month <= 2) {
            year -= 1;
            month += 12;
        }
        int a = year / 100;
        int b = 2 - a + a / 4;
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
    }

    /** The sun's declination (degrees) and the equation of time (hours) at a Julian day. */
    private static double[] sunPosition(double jd) {
        double d = jd - 2451545.0;
        double g = fixAngle(357.529 + 0.98560028 * d);
        double q = fixAngle(280.459 + 0.98564736 * d);
        double l = fixAngle(q + 1.915 * dsin(g) + 0.020 * dsin(2 * g));
        double e = 23.439 - 0.00000036 * d;
        double ra = Math.toDegrees(Math.atan2(dcos(e) * dsin(l), dcos(l))) / 15.0;
        double declination = Math.toDegrees(Math.asin(dsin(e) * dsin(l)));
        double equationOfTime = q / 15.0 - fixHour(ra);
        if (equationOfTime > 12)
            equationOfTime -= 24;
        if (equationOfTime < -12)
            equationOfTime += 24;
        return new double[]{declination, equationOfTime};
    }

    private static double julianAt(double jd0, double localHour, double zone) {
        return jd0 + (localHour - zone) / 24.0;
    }

    /** Local solar noon (hours) with the sun taken at the given local time. */
    private double noon(double jd0, double localHour, double zone) {
        double equationOfTime = sunPosition(julianAt(jd0, localHour, zone))[1];
        return fixHour(12 + zone - location.getDegreeLong() / 15.0 - equationOfTime);
    }

    /** Hours from noon until the sun is the given angle below the horizon. */
    private double hourAngle(double jd0, double localHour, double zone, double angle) {
        double declination = sunPosition(julianAt(jd0, localHour, zone))[0];
        double lat = location.getDegreeLat();
        double cos = (-dsin(angle) - dsin(declination) * dsin(lat)) / (dcos(declination) * dcos(lat));
        return Math.toDegrees(Math.acos(cos)) / 15.0;
    }

    /** Hours from noon until a shadow is factor times its object plus the noon shadow. */
    private double asrHourAngle(double jd0, double localHour, double zone) {
        double declination = sunPosition(julianAt(jd0, localHour, zone))[0];
        double lat = location.getDegreeLat();
        double altitude = Math.toDegrees(Math.atan(1.0 / (method.getAsrShadowFactor() + Math.tan(Math.toRadians(Math.abs(lat - declination))))));
        double cos = (dsin(altitude) - dsin(declination) * dsin(lat)) / (dcos(declination) * dcos(lat));
        return Math.toDegrees(Math.acos(cos)) / 15.0;
    }

    private static Time toTime(double hours) {
        long seconds = Math.round(fixHour(hours) * 3600) % (24 * 3600);
        return new Time((int) (seconds / 3600), (int) (seconds / 60 % 60), (int) (seconds % 60));
    }

    private static double dsin(double degrees) {
        return Math.sin(Math.toRadians(degrees));
    }

    private static double dcos(double degrees) {
        return Math.cos(Math.toRadians(degrees));
    }

    private static double fixAngle(double a) {
        a = a - 360.0 * Math.floor(a / 360.0);
        return a < 0 ? a + 360.0 : a;
    }

    private static double fixHour(double h) {
        h = h - 24.0 * Math.floor(h / 24.0);
        return h < 0 ? h + 24.0 : h;
    }
}
