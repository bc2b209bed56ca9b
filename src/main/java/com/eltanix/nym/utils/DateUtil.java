/*
 * Formats and parses dates by pattern, building a new SimpleDateFormat on each call in the default
 * locale and time zone. It also does day arithmetic and checks query ranges, and a failed range
 * check is shown to the user as a Toast.
 */
package com.eltanix.nym.utils;

import android.content.Context;
import android.text.format.DateUtils;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    public static String getSpecifyDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    public static Date getDateByPattern(String date, String pattern) throws ParseException {
        // Parsing may stop before the end of the text, so trailing characters are ignored; text
        // that does not match the pattern throws ParseException.
        return new SimpleDateFormat(pattern).parse(date);
    }

    /**
     * 当天日期 yyyy-MM-dd
     */
    public static String getCurrentDate() {
        return getSpecifyDate(new Date(), "yyyy-MM-dd");
    }

    /**
     * 当前时间 yyyy-MM-dd HH:mm
     */
    public static String getCurrentDateTime() {
        return getSpecifyDate(new Date(), "yyyy-MM-dd HH:mm");
    }

    public static String getDateTime(long millis) {
        return getSpecifyDate(new Date(millis), "yyyy-MM-dd HH:mm");
    }

    /**
     * 距现在前后若干天的时间戳
     */
    public static long getPreviousOrNextDaysOfNow(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTimeInMillis();
    }

    /**
     * 两个时间相差的天数
     */
    public static int differentDaysByMillisecond(Date start, Date end) {
        // Integer division truncates toward zero, so this counts whole 24-hour spans, not calendar
        // days: 36 hours gives 1, 23 hours gives 0, and minus 36 hours gives -1.
        return (int) ((end.getTime() - start.getTime()) / DateUtils.DAY_IN_MILLIS);
    }

    /**
     * 查询时间段校验：结束须晚于开始，且不超过一天
     */
    public static boolean checkQueryRange(long start, long end, Context context) {
        // Equal times fail too, so a zero-length range is rejected.
        if (end <= start) {
            Toast.makeText(context, "结束时间需晚于开始时间", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Exactly one day passes; one millisecond more fails.
        if (end - start > DateUtils.DAY_IN_MILLIS) {
            Toast.makeText(context, "查询时间段不能超过一天", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
