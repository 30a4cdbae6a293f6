/*
 * Formats a message timestamp in seconds into a short label relative to the current day. The
 * "yesterday", year, month and day words come from string resources looked up by name through the
 * application context.
 */
package com.tencent.qcloud.timchat.utils;

import android.content.Context;

import com.dravavik.yuntongxin.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间显示
 */
public class TimeUtil {

    /**
     * 消息时间：当天为“HH:mm”，昨天为“昨天 HH:mm”，今年为“M月d日”，更早为“yyyy年M月d日”；0为空
     *
     * @param timeStamp 秒
     */
    public static String getTimeStr(long timeStamp) {
        if (timeStamp == 0) {
            return "";
        }
        Context con = MyApplication.getContext();
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        // The input is in seconds, so it is scaled to milliseconds.
        time.setTimeInMillis(timeStamp * 1000);
        Date date = time.getTime();
        String hm = new SimpleDateFormat("HH:mm").format(date);
        // Comparing against a copy of today moved back one day also catches yesterday across a new
        // year, where the same-year day difference below would not apply.
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (yesterday.get(Calendar.YEAR) == time.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR)) {
            return con.getString(YTXResource.getIdByName(con, "string", "time_yesterday")) + " " + hm;
        }
        if (now.get(Calendar.YEAR) == time.get(Calendar.YEAR)) {
            // Reached only within the same year. A message on day 40 viewed on day 45 gives 5 and
            // falls through to the month-and-day form.
            int days = now.get(Calendar.DAY_OF_YEAR) - time.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                return hm;
            }
            if (days == 1) {
                return con.getString(YTXResource.getIdByName(con, "string", "time_yesterday")) + " " + hm;
            }
            return (time.get(Calendar.MONTH) + 1) + con.getString(YTXResource.getIdByName(con, "string", "time_month"))
                    + time.get(Calendar.DAY_OF_MONTH) + con.getString(YTXResource.getIdByName(con, "string", "time_day"));
        }
        // Any other year, earlier or later, gets the full year form.
        return time.get(Calendar.YEAR) + con.getString(YTXResource.getIdByName(con, "string", "time_year"))
                + (time.get(Calendar.MONTH) + 1) + con.getString(YTXResource.getIdByName(con, "string", "time_month"))
                + time.get(Calendar.DAY_OF_MONTH) + con.getString(YTXResource.getIdByName(con, "string", "time_day"));
    }
}
