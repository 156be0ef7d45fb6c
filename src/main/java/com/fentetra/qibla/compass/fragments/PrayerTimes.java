/*
 * Computes one day's six salah times from a date, a place and a time zone with a low-precision
 * solar model. compute turns the date into a Julian day at the place's longitude. For each time it
 * asks sunPosition for the declination and the equation of time at a fixed guess hour. It then
 * turns each sun angle into an hour angle around noon at longitude 0 and moves the result into the
 * local zone. High-latitude rules may afterwards replace Fajr and Isha with a share of the night,
 * and format renders any result as clock text.
 */
package com.fentetra.qibla.compass.fragments;

import java.util.Locale;

/**
 * Salah times of one day at one place, in local hours (NaN where the sun never reaches the angle
 * asked for). The sun's declination and the equation of time are taken at each time's first guess;
 * a time before or after noon is when the sun is the method's angle below the horizon. Settings are
 * the 1-based numbers that SettingsPreferences stores.
 */
public class PrayerTimes {
    public static final String[] NAMES = {"Fajr", "Sunrise", "Dhuhr", "Asr", "Maghrib", "Isha"};

    /**
     * By CalculationMethod 1..7 (MWL, Makkah, Karachi, ISNA, Tehran, Egypt, Jafari): Fajr angle,
     * Isha angle (minutes after Maghrib where the last figure is 1), Maghrib angle (0: at sunset).
     */
    private static final double[][] METHODS = {
            {18, 17, 0, 0},
            {18.5, 90, 0, 1},
            {18, 18, 0, 0},
            {15, 15, 0, 0},
            {17.7, 14, 4.5, 0},
            {19.5, 17.5, 0, 0},
            {16, 14, 4, 0}};
    /** The sun's angle below the horizon at sunrise and sunset (refraction and its radius). */
    private static final double HORIZON = 0.833;

    /**
     * @param juristic           1 Shafii (Asr shadow factor 1), 2 Hanafi (factor 2)
     * @param method             1..7, see METHODS
     * @param latitudeAdjustment 1 None, 2 AngleBased, 3 MidNight, 4 OneSeventh
     * @return Fajr, Sunrise, Dhuhr, Asr, Maghrib and Isha
     */
    public static double[] compute(int year, int month, int day, double latitude, double longitude,
                                   double timeZone, int juristic, int method, int latitudeAdjustment) {
        // method must be 1..7, because the row is picked at index method - 1; for example, 5 gives
        // {17.7, 14, 4.5, 0}.
        double[] m = METHODS[method - 1];
        // Longitude is converted to days: at 67.0011 east the date moves back 67.0011 / 360 ≈
        // 0.186 day, so the guess hours below count as local mean time.
        double jDate = julianDate(year, month, day) - longitude / (15 * 24);
        // Times are worked out at longitude 0 and then moved by this many hours; at longitude
        // 67.0011 in zone 5 the shift is 5 - 4.467 ≈ 0.533.
        double shift = timeZone - longitude / 15;

        // Each time uses its own guess hour (5, 6, 12, 13 or 18) for the sun's position, in a
        // single pass with no refinement.
        double fajr = sunAngleTime(sunAt(jDate, 5), latitude, m[0], true) + shift;
        double sunrise = sunAngleTime(sunAt(jDate, 6), latitude, HORIZON, true) + shift;
        double dhuhr = midDay(sunAt(jDate, 12)) + shift;
        double asr = asrTime(sunAt(jDate, 13), latitude, juristic) + shift;
        // Sunset, Maghrib and Isha share this one evening position.
        double[] evening = sunAt(jDate, 18);
        double sunset = sunAngleTime(evening, latitude, HORIZON, false) + shift;
        // A nonzero Maghrib angle, as in methods 5 and 7, replaces sunset with the moment the sun
        // reaches that angle.
        double maghrib = m[2] == 0 ? sunset : sunAngleTime(evening, latitude, m[2], false) + shift;
        // When the last figure is 1, Isha is a fixed number of minutes after Maghrib; for example,
        // 90 / 60 gives 1.5 hours.
        double isha = m[3] == 1 ? maghrib + m[1] / 60
                : sunAngleTime(evening, latitude, m[1], false) + shift;

        // A value of 1 means no adjustment. Any larger value caps Fajr and angle-based Isha, and
        // fills them in when the sun never reaches their angle.
        if (latitudeAdjustment > 1) {
            // The night runs from sunset to the next sunrise; for example, sunrise at 6 and sunset
            // at 19 give 11 hours.
            double night = 24 - (sunset - sunrise);
            double portion = nightPortion(latitudeAdjustment, m[0], night);
            // With an 11-hour night and a Fajr angle of 18, AngleBased allows 18 / 60 × 11 = 3.3
            // hours, so a Fajr earlier than sunrise − 3.3 is moved to that point.
            if (Double.isNaN(fajr) || sunrise - fajr > portion)
                fajr = sunrise - portion;
            portion = nightPortion(latitudeAdjustment, m[1], night);
            // An Isha set as minutes after Maghrib is left unchanged.
            if (m[3] == 0 && (Double.isNaN(isha) || isha - sunset > portion))
                isha = sunset + portion;
        }
        return new double[]{fajr, sunrise, dhuhr, asr, maghrib, isha};
    }

    /** "HH:mm" to the nearest minute, or "--:--" for a time that does not occur. */
    public static String format(double hours) {
        if (Double.isNaN(hours))
            return "--:--";
        // fixHour folds negative values and values over 24 into one day, and % 1440 turns a
        // rounding up to 24:00 into 00:00. For example, −0.5 becomes 23.5, which is 1410 minutes,
        // shown as "23:30".
        int minutes = (int) Math.round(fixHour(hours) * 60) % (24 * 60);
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }

    /**
     * Returns the hours of night allotted before sunrise or after sunset: AngleBased takes
     * angle/60 of the night, MidNight takes half, and OneSeventh or any other value takes a
     * seventh.
     */
    private static double nightPortion(int latitudeAdjustment, double angle, double night) {
        switch (latitudeAdjustment) {
            case 2:
                return angle / 60 * night;
            case 3:
                return night / 2;
            default:
                return night / 7;
        }
    }

    /** Julian date at 0h UT of a Gregorian date. */
    private static double julianDate(int year, int month, int day) {
        // January and February are counted as months 13 and 14 of the previous year.
        if (month <= 2) {
            year -= 1;
            month += 12;
        }
        double a = Math.floor(year / 100.0);
        // This is the Gregorian correction. For 1 January 2000 the year becomes 1999, a = 19 and b
        // = −13, and the sum comes to 2451544.5.
        double b = 2 - a + Math.floor(a / 4);
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
    }

    /** The sun's declination (degrees) and the equation of time (hours) at a Julian date. */
    private static double[] sunPosition(double jd) {
        // d counts days from Julian date 2451545.0; fixAngle reduces the angles below to 0..360.
        double d = jd - 2451545.0;
        double g = fixAngle(357.529 + 0.98560028 * d);
        double q = fixAngle(280.459 + 0.98564736 * d);
        double l = fixAngle(q + 1.915 * sin(g) + 0.020 * sin(2 * g));
        double e = 23.439 - 0.00000036 * d;
        double rightAscension = Math.toDegrees(Math.atan2(cos(e) * sin(l), cos(l))) / 15;
        double declination = Math.toDegrees(Math.asin(sin(e) * sin(l)));
        // Both terms lie in 0..24, so near a wrap their difference can be off by 24. midDay folds
        // the result, so noon is unaffected.
        return new double[]{declination, q / 15 - fixHour(rightAscension)};
    }

    /** The sun's position at a time guess, in local mean hours of the day. */
    private static double[] sunAt(double jDate, double guess) {
        // The guess is in hours, so a guess of 6 adds a quarter of a day.
        return sunPosition(jDate + guess / 24);
    }

    /** Noon in hours at longitude 0, with the sun at the given position. */
    private static double midDay(double[] sun) {
        return fixHour(12 - sun[1]);
    }

    /** When the sun is angle degrees below the horizon, before or after noon. */
    private static double sunAngleTime(double[] sun, double latitude, double angle,
                                       boolean beforeNoon) {
        // The acos argument falls outside −1..1 on days when the sun never reaches the angle; that
        // gives NaN, and so a NaN time.
        double hourAngle = Math.toDegrees(Math.acos((-sin(angle) - sin(sun[0]) * sin(latitude))
                / (cos(sun[0]) * cos(latitude)))) / 15;
        return midDay(sun) + (beforeNoon ? -hourAngle : hourAngle);
    }

    /** When an object's shadow is factor times its length plus its noon shadow. */
    private static double asrTime(double[] sun, double latitude, int factor) {
        // For example, at latitude 24.86 with declination 0 and factor 1, 1 / (1 + tan 24.86°) ≈
        // 0.683, which puts the sun about 34.3° above the horizon.
        double altitude = Math.toDegrees(Math.atan(1 / (factor
                + Math.tan(Math.toRadians(Math.abs(latitude - sun[0]))))));
        // The altitude is negated because sunAngleTime takes angles below the horizon.
        return sunAngleTime(sun, latitude, -altitude, false);
    }

    private static double sin(double degrees) {
        return Math.sin(Math.toRadians(degrees));
    }

    private static double cos(double degrees) {
        return Math.cos(Math.toRadians(degrees));
    }

    private static double fixAngle(double a) {
        // Uses floor, so negative values fold too: −30 becomes 330.
        return a - 360 * Math.floor(a / 360);
    }

    private static double fixHour(double a) {
        return a - 24 * Math.floor(a / 24);
    }
}
