package obtatia.cn.eyetest.eyeonlinelib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as "yyyy-MM-dd" text.
 */
public class DateUtils {
    private static final String PATTERN = "yyyy-MM-dd";

    public static String getCurrentDate() {
        return new SimpleDateFormat(PATTERN, Locale.getDefault()).format(new Date());
    }

    /**
     * Text from getCurrentDate back to a Date; null when it is not in that form.
     */
    public static Date getDateFromString(String date) {
        try {
            return new SimpleDateFormat(PATTERN, Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
