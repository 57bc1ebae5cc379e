/*
 * Converts date strings between the ISO yyyy-MM-dd form and display forms, returning an empty
 * string instead of throwing when the input is null or cannot be parsed. The ISO, day and
 * date-time patterns are static instances shared by all callers, while month-year and caller-given
 * patterns are built on each call.
 */
package com.fennevik.android.bdroid.data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormats {

    private static final SimpleDateFormat ISO_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd");

    private static final SimpleDateFormat DATE_TIME_FORMAT =
            new SimpleDateFormat("EEEE, d MMM yyyy HH:mm:ss");

    private static final SimpleDateFormat DAY_FORMAT =
            new SimpleDateFormat("dd-MM-yyyy");

    private static final String TAG = DateFormats.class.getSimpleName();

    /**
     * Parses yyyy-MM-dd input and outputs MM-yyyy; null or unparsable input gives "".
     */
    public static String toMonthYear(String date) {

        String result = "";

        try {

            if (null != date) {
                result = new SimpleDateFormat("MM-yyyy").format(ISO_FORMAT.parse(date));
            }

        } catch (ParseException e) {
            // Retour vide
        }

        return result;
    }

    /**
     * Parses with the caller's pattern and outputs ISO; only ParseException is caught, so an
     * invalid pattern string still throws from the SimpleDateFormat constructor.
     */
    public static String reformatDate(final String dateStr, final String sourceFormat) {

        String result = "";

        if ((null == dateStr) || (null == sourceFormat)) {
            return result;
        }

        try {

            SimpleDateFormat sourceDateFormat = new SimpleDateFormat(sourceFormat);

            Date date = sourceDateFormat.parse(dateStr);

            result = ISO_FORMAT.format(date);

        } catch (ParseException e) {
            // Retour vide
        }

        return result;
    }

    /**
     * A null argument means the current time.
     */
    public static String formatDateTime(Date time) {

        Date date = time;

        if (null == date) {
            date = new Date();
        }

        return DATE_TIME_FORMAT.format(date);
    }

    /**
     * Blank input returns "" before parsing; ISO input becomes dd-MM-yyyy.
     */
    public static String toFrenchDate(final String date) {

        String result = "";

        if (null == date || date.trim().length() <= 0) {
            return result;
        }

        try {

            Date iso_format_date = ISO_FORMAT.parse(date);

            result = DAY_FORMAT.format(iso_format_date);

        } catch (ParseException e) {
            // Retour vide ...
        }

        return result;
    }
}
