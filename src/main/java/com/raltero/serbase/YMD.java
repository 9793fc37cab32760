/*
 * Holds a calendar date as year, zero-based month (Calendar.MONTH, so January is 0) and day, set
 * to today by the constructor, and formats dates as "MonthName day, year" through
 * Message.getMonthName.
 */
package com.raltero.serbase;

import com.raltero.xo.base.Message;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class YMD {

    public int year, month, day;

    public YMD() {
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);
    }

    public long getDaysToNow() {
        // Midnight of the stored date in the default time zone; elapsed milliseconds are divided
        // down to whole days, truncating toward zero, so 36 hours after it gives 1 and a future
        // date gives 0 or less.
        Date myDate = new GregorianCalendar(year, month, day).getTime();
        Date now = new Date();

        long diffSeconds = (now.getTime() - myDate.getTime()) / 1000;

        return diffSeconds / 60 / 60 / 24;
    }

    public static String dateToYMD(Date pub) {
        // Null gives an empty string; the month passed to getMonthName is zero-based.
        if (pub == null) return "";

        Calendar cal = Calendar.getInstance();
        cal.setTime(pub);

        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        StringBuffer sb = new StringBuffer();

        sb.append(Message.getMonthName(month));
        sb.append(" ");
        sb.append(day);
        sb.append(", ");
        sb.append(year);

        return sb.toString();
    }

}
