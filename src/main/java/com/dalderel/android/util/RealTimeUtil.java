/*
 * Formats timestamps. getDate renders epoch milliseconds with a SimpleDateFormat pattern, and
 * calculateTime turns a past Date into a relative label that counts elapsed time in the largest
 * fitting unit.
 */
package com.dalderel.android.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RealTimeUtil {

    /**
     * Each constant is how many of one unit make the next, used as successive divisors; a month is
     * taken as 30 days and a year as 12 months.
     */
    public static final int SEC = 60;
    public static final int MIN = 60;
    public static final int HOUR = 24;
    public static final int DAY = 30;
    public static final int MONTH = 12;

    public static String getDate(long milliSeconds, String dateFormat) {
        // 참고로 Calendar는 macro(?)로 사용하는 상수값들이 선언되어있다. (MONTH, HOUR 등)
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
         
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
         
        return formatter.format(calendar.getTime());
    }

    public static String calculateTime(Date date) {
        String msg = null;

        long curTime = System.currentTimeMillis();
        long regTime = date.getTime();
        long diffTime = (curTime - regTime) / 1000;

        // diffTime is divided in place at each test. For example, 7200 seconds becomes 120 minutes
        // (not under 60), then 2 hours (under 24), which gives "2" with the hour suffix. A future
        // date gives a negative difference and falls into this first branch.
        if (diffTime < SEC) {
            // sec
            msg = "1분 이내";
        } else if ((diffTime /= SEC) < MIN) {
            // min
            System.out.println(diffTime);
            msg = diffTime + "분 전";
        } else if ((diffTime /= MIN) < HOUR) {
            // hour
            msg = (diffTime) + "시간 전";
        } else if ((diffTime /= HOUR) < DAY) {
            // day
            msg = (diffTime) + "일 전";
        } else if ((diffTime /= DAY) < MONTH) {
            // month
            msg = (diffTime) + "개월 전";
        } else {
            // By this point diffTime holds months, so 25 months gives 2 years.
            msg = (diffTime / MONTH) + "년 전";
        }

        return msg;
    }
}
