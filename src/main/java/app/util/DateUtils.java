/*
 * Converts Unix times to display strings with SimpleDateFormat, using patterns returned by
 * StringDecoder.decode. Four of the methods share the same seconds-or-milliseconds normalization
 * and differ only in the pattern they apply. formatRelativeDate instead takes milliseconds
 * directly and picks one of two patterns by comparing the date with the start of the current year.
 * Each call builds its own formatter, so calls share no state.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.StringDecoder;

public class DateUtils {
    /**
     * 返回字符串型
     */
    public static String formatDateTime(Long unixTime) {
        long timestamp;
        // Values below 10,000,000,000 are taken as seconds and scaled to milliseconds. For
        // example, 1,700,000,000 becomes 1,700,000,000,000, while a 13-digit millisecond value
        // passes through unchanged. A null Long throws NullPointerException on unboxing.
        if (unixTime < 10000000000L) {
            timestamp = unixTime * 1000;
        } else {
            timestamp = unixTime;
        }
        SimpleDateFormat sdf = new SimpleDateFormat();
        // The formatter starts with the locale's default pattern, which the decoded pattern then
        // replaces.
        sdf.applyPattern(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return sdf.format(new Date(timestamp));}

    /**
     * 返回字符串型
     */
    public static String formatDateTimeLong(Long unixTime) {
        long timestamp;
        if (unixTime < 10000000000L) {
            timestamp = unixTime * 1000;
        } else {
            timestamp = unixTime;
        }
        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return sdf.format(new Date(timestamp));
    }

    //本年内的日期与更早的日期使用不同的格式
    public static String formatRelativeDate(long unixTime){
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(new byte[]{7, 13, 7, 13, 83, 57, 51, 89, 26, 16}, new byte[]{126, 116}));
        try {
            // unixTime is used as milliseconds here, with no seconds scaling as in the other
            // methods.
            Date date = new Date(unixTime);
            //本年的开始时间
            Calendar nowDate = Calendar.getInstance();
            nowDate.set(Calendar.MONTH,0);//月份是从0开始的
            nowDate.set(Calendar.DATE,1);
            nowDate.set(Calendar.HOUR_OF_DAY, 0);
            nowDate.set(Calendar.MINUTE, 0);
            nowDate.set(Calendar.SECOND, 0);
            // Dates strictly after the start of the year use the first pattern; dates on or before
            // it use the second.
            return (date.after(nowDate.getTime())?
                    new SimpleDateFormat(StringDecoder.decode(new byte[]{96, -81, 0, -122, 73}, new byte[]{45, -30})):
                    new SimpleDateFormat(StringDecoder.decode(new byte[]{7, 13, 7, 13, 83, 57, 51, 89, 26, 16}, new byte[]{126, 116}))).format(date);
        }catch (Exception e){
            // Any exception while decoding or formatting yields an empty string instead.
            return "";
        }
    }

    public static String formatDate(Long unixTime) {
        long timestamp;
        if (unixTime < 10000000000L) {
            timestamp = unixTime * 1000;
        } else {
            timestamp = unixTime;
        }
        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return sdf.format(new Date(timestamp));}

    public static String formatTimeStamp(Long unixTime){
        long timestamp;
        if (unixTime < 10000000000L) {
            timestamp = unixTime * 1000;
        } else {
            timestamp = unixTime;
        }
        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return sdf.format(new Date(timestamp));
    }
}
