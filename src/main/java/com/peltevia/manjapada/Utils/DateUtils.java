/*
 * Static helpers that read timestamps written as year-month-day, a literal T, then
 * hour-minute-second, and turn them into display text, pull out one field, shift them by
 * milliseconds, or compare them with the current moment. Each method builds its own
 * SimpleDateFormat instances, so the methods share no state and can be called in any order.
 * Parsing and formatting use the default locale and default time zone. A null or unparsable input
 * yields an empty string or false rather than an exception, except getFormattedTimeView, which
 * falls back to the raw text.
 */
package com.peltevia.manjapada.Utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * Gives a two-digit day, short month name, two-digit year, then hours and minutes with the
     * seconds dropped; for instance a time part of 14:05:09 comes out as "14:05". On a parse
     * failure it returns the input with every "T" replaced by a space, so callers still get
     * readable text; null gives "".
     */
    public static String getFormattedTimeView(String date) {
        String formatDate = "";

        if (date != null) {
            // DateFormat.parse reads from the start and may stop before the end, so extra
            // characters after the seconds are ignored instead of causing a failure; lenient
            // parsing also rolls out-of-range fields over.
            SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            try {
                Date parsed = sourceFormat.parse(date);
                SimpleDateFormat destFormat = new SimpleDateFormat("dd MMM yy, HH:mm");
                formatDate = destFormat.format(parsed);
            } catch (ParseException e) {
                e.printStackTrace();
                formatDate = date.replace("T"," ");
            }
        }
        return formatDate;
    }


    /**
     * The result spans two lines: the date with the full weekday name, then a newline and a space
     * before hours and minutes. Null or unparsable input gives "", which Utils.setMatchDate passes
     * straight on.
     */
    public static String getDateInFormat(String date) {
        String formatDate = "";

        if (date != null) {
            SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            try {
                Date parsed = sourceFormat.parse(date);
                SimpleDateFormat destFormat = new SimpleDateFormat("dd MMM yyyy, EEEE\n HH:mm");
                formatDate = destFormat.format(parsed);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return formatDate;
    }


    /**
     * Returns the day of the month zero-padded to two digits, so day 5 becomes "05"; "" on null or
     * parse failure.
     */
    public static String getDay(String date) {
        String formatDate = "";

        if (date != null) {
            SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            try {
                Date parsed = sourceFormat.parse(date);
                SimpleDateFormat destFormat = new SimpleDateFormat("dd");
                formatDate = destFormat.format(parsed);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return formatDate;
    }

    /**
     * Uppercase "MM" is the month number, counted from 1 and zero-padded, so March gives "03".
     */
    public static String getMonth(String date) {
        String formatDate = "";

        if (date != null) {
            SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            try {
                Date parsed = sourceFormat.parse(date);
                SimpleDateFormat destFormat = new SimpleDateFormat("MM");
                formatDate = destFormat.format(parsed);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return formatDate;
    }

    /**
     * Adds addTime milliseconds to the parsed instant and writes it back in the same pattern, so
     * the result can be fed into the other methods here. Day and month roll over as needed:
     * 23:30:00 plus 3600000 gives 00:30:00 on the next day. A negative value moves backwards.
     */
    public static String addTime(String date, long addTime) {
        String formatDate = "";

        if (date != null) {
            SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            try {
                Date parsed = sourceFormat.parse(date);
                parsed.setTime(parsed.getTime()+addTime);
                SimpleDateFormat destFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                formatDate = destFormat.format(parsed);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return formatDate;
    }

    public static String getYear(String date) {
        String formatDate = "";

        if (date != null) {
            SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            try {
                Date parsed = sourceFormat.parse(date);
                SimpleDateFormat destFormat = new SimpleDateFormat("yyyy");
                formatDate = destFormat.format(parsed);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return formatDate;
    }

    /**
     * "HH" is the 24-hour clock, 00 to 23, zero-padded.
     */
    public static String getHour(String date) {
        String formatDate = "";

        if (date != null) {
            SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            try {
                Date parsed = sourceFormat.parse(date);
                SimpleDateFormat destFormat = new SimpleDateFormat("HH");
                formatDate = destFormat.format(parsed);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return formatDate;
    }

    /**
     * Lowercase "mm" is minutes, 00 to 59, unlike "MM", which is the month.
     */
    public static String getMinitue(String date) {
        String formatDate = "";

        if (date != null) {
            SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            try {
                Date parsed = sourceFormat.parse(date);
                SimpleDateFormat destFormat = new SimpleDateFormat("mm");
                formatDate = destFormat.format(parsed);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return formatDate;
    }

    /**
     * True only when the current moment is strictly later than the given time. TextUtils.isEmpty
     * covers both null and "", so those inputs, like unparsable ones, give false.
     */
    public static boolean chechkCurrentAfterDate(String date){
        boolean isCurrentAfterDate = false;
        if(!TextUtils.isEmpty(date)){
            SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            try{
                Date matchDate = sourceFormat.parse(date);
                if (new Date().after(matchDate)){
                    isCurrentAfterDate = true;
                }
            }catch (ParseException e){
                e.printStackTrace();
            }
        }
        return isCurrentAfterDate;
    }

    /**
     * Date.after and Date.before are strict, so a time equal to now makes both this and
     * chechkDateBeforeCurrentDate return false.
     */
    public static boolean chechkDateAfterCurrentDate(String date){
        boolean isDateAfterCurrentDate = false;
        if(!TextUtils.isEmpty(date)){
            SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            try{
                Date matchDate = sourceFormat.parse(date);
                if (matchDate.after(new Date())){
                    isDateAfterCurrentDate = true;
                }
            }catch (ParseException e){
                e.printStackTrace();
            }
        }
        return isDateAfterCurrentDate;
    }

    /**
     * Same comparison as chechkDateAfterCurrentDate, reversed; empty or unparsable input again
     * gives false.
     */
    public static boolean chechkDateBeforeCurrentDate(String date){
        boolean isDateBeforeCurrentDate = false;
        if(!TextUtils.isEmpty(date)){
            SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            try{
                Date matchDate = sourceFormat.parse(date);
                if (matchDate.before(new Date())){
                    isDateBeforeCurrentDate = true;
                }
            }catch (ParseException e){
                e.printStackTrace();
            }
        }
        return isDateBeforeCurrentDate;
    }

}
