/*
 * Unit tests of PrayerTimes.compute and format against reference times, covering several
 * calculation methods, the Hanafi Asr and the high-latitude rules. compute takes the date,
 * latitude, longitude, UTC offset in hours, juristic, method and adjustment. It returns times in
 * decimal hours, with index 0 Fajr, 1 sunrise, 2 the midday time, 3 Asr, 4 Maghrib and 5 Isha. The
 * int constants follow the 1-based codes that the settings store.
 */
package com.fentetra.qibla.compass.fragments;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Reference times from a published library, to the minute; two minutes are allowed. */
public class PrayerTimesTest {
    static final int FAJR = 0, SUNRISE = 1, MAGHRIB = 4, ISHA = 5;
    private static final int SHAFII = 1, HANAFI = 2;
    private static final int MWL = 1, MAKKAH = 2, KARACHI = 3, ISNA = 4, EGYPT = 6;
    private static final int NONE = 1, ANGLE_BASED = 2, MIDNIGHT = 3, ONE_SEVENTH = 4;

    private static void assertTimes(double[] times, String... expected) {
        for (int i = 0; i < expected.length; i++) {
            if (expected[i] == null) continue;
            String[] hm = expected[i].split(":");
            // "15:53" becomes 15 + 53/60, about 15.883 hours. A null entry skips that index, and a
            // shorter list leaves the later times unchecked.
            double hours = Integer.parseInt(hm[0]) + Integer.parseInt(hm[1]) / 60.0;
            // The tolerance of 2/60 hours is two minutes. NAMES[i] labels any failure.
            assertEquals(PrayerTimes.NAMES[i], hours, times[i], 2 / 60.0);
        }
    }

    @Test
    public void angleMethodsGiveTheReferenceTimes() {
        assertTimes(PrayerTimes.compute(2026, 3, 20, 21.4225, 39.8262, 3, SHAFII, MWL, NONE),
                "05:11", "06:25", "12:28", "15:53", "18:32", "19:41");
        assertTimes(PrayerTimes.compute(2026, 12, 14, 40.7128, -74.0060, -5, SHAFII, ISNA, NONE),
                "05:50", "07:12", "11:51", "14:11", "16:29", "17:51");
        assertTimes(PrayerTimes.compute(2026, 12, 14, 30.0444, 31.2357, 2, SHAFII, EGYPT, NONE),
                "05:10", "06:43", "11:50", "14:38", "16:57", "18:20");
        assertTimes(PrayerTimes.compute(2026, 6, 21, 24.8607, 67.0011, 5, SHAFII, KARACHI, NONE),
                "04:14", "05:43", "12:34", "15:55", "19:24", "20:53");
    }

    @Test
    public void makkahIshaComesInMinutesAfterMaghrib() {
        assertTimes(PrayerTimes.compute(2026, 3, 20, 21.4225, 39.8262, 3, SHAFII, MAKKAH, NONE),
                "05:09", null, null, null, "18:32", "20:02");
    }

    @Test
    public void hanafiAsrUsesTwiceTheShadow() {
        assertTimes(PrayerTimes.compute(2026, 6, 21, 24.8607, 67.0011, 5, HANAFI, KARACHI, NONE),
                null, null, null, "17:17");
    }

    @Test
    public void highLatitudeRulesBoundFajrAndIshaByAPartOfTheNight() {
        // London at midsummer: the sun never gets 18 degrees below the horizon.
        double[] none = PrayerTimes.compute(2026, 6, 21, 51.5074, -0.1278, 1, SHAFII, MWL, NONE);
        // format shows --:-- for a Fajr that cannot be computed.
        assertEquals("--:--", PrayerTimes.format(none[FAJR]));
        // Hours from Maghrib round to the next sunrise. With Maghrib at 21.3 and sunrise at 4.7,
        // for example, night is 24 - 16.6 = 7.4 hours.
        double night = 24 - (none[MAGHRIB] - none[SUNRISE]);
        // The portions follow the rules in order. The angle-based rule takes the 18 degree angle
        // over 60 of the night, and the midnight and one-seventh rules take half and a seventh.
        // For a 7 hour night these are 2.1, 3.5 and 1 hours before sunrise.
        double[] portions = {18 / 60.0 * night, night / 2, night / 7};
        int[] rules = {ANGLE_BASED, MIDNIGHT, ONE_SEVENTH};
        for (int i = 0; i < rules.length; i++) {
            double[] times = PrayerTimes.compute(2026, 6, 21, 51.5074, -0.1278, 1, SHAFII, MWL, rules[i]);
            // The tolerance of 1e-9 means Fajr must equal the bound exactly, not come near it.
            assertEquals(none[SUNRISE] - portions[i], times[FAJR], 1e-9);
        }
        // Isha (17 degrees) is bounded too; at one seventh of the night it is after the bound.
        double[] oneSeventh = PrayerTimes.compute(2026, 6, 21, 51.5074, -0.1278, 1, SHAFII, MWL, ONE_SEVENTH);
        // At one seventh of the night, Isha is set to Maghrib plus that seventh.
        assertEquals(none[MAGHRIB] + night / 7, oneSeventh[ISHA], 1e-9);
    }
}
