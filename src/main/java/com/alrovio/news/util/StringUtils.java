/*
 * Static string helpers for text views, url paths and time display. The data sources use
 * buildUrlWithParams to turn relative paths into absolute urls with encoded query params. The
 * remaining helpers format times as a rounded second count, as a relative label built from string
 * resources, or in a fixed date-time pattern.
 */
package com.alrovio.news.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.TextView;

import com.alrovio.news.R;
import com.alrovio.news.data.vo.YError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * descrip：字符串辅助类
 */

public class StringUtils {

    /**
     * Sets the plain text first, then replaces it with a span-wrapped version built by
     * SpanStringBuilder with StrokeSpan; empty text leaves the view unchanged.
     */
    public static void setSpannedText(final TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        textView.setText(text);
        textView.setText(new SpanStringBuilder().
                appendWithSpan(text, new StrokeSpan()));
    }

    /**
     * Whitespace-only text gives "".
     */
    public static String getTrimmedText(final TextView textView) {
        String text = textView.getText().toString();
        String trimText = text.trim();
        if (TextUtils.isEmpty(trimText)) {
            return "";
        }
        return trimText;
    }

    public static String removeLeadingSlash(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        if (path.startsWith("/")) {
            return path.substring(1);
        }
        return path;
    }

    public static String appendTrailingSlash(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        if (path.endsWith("/")) {
            return path;
        }
        return path + "/";
    }

    public static String buildUrlWithParams(@NonNull Map<String, String> paramMap, String urlPath, String baseUrl) {
        if (TextUtils.isEmpty(urlPath)) {
            return "";
        }
        if (paramMap == null) {
            paramMap = new LinkedHashMap<>();
        }
        StringBuilder urlBuilder;
        if (urlPath.toLowerCase().contains("http")) {
            urlBuilder = new StringBuilder(urlPath);
        } else {
            urlBuilder = new StringBuilder(baseUrl);
            if (!TextUtils.isEmpty(urlPath)) {
                urlBuilder.append(urlPath);
            }
        }

        if (!baseUrl.contains("?") && !urlPath.contains("?")) {
            urlBuilder.append("?");
        } else {
            urlBuilder.append("&");
        }
        for (String key : paramMap.keySet()) {
            String value = paramMap.get(key);
            if (TextUtils.isEmpty(value)) {
                continue;
            }

            try {
                value = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                YError.handleError(e);
            }
            urlBuilder.append(key);
            urlBuilder.append("=");
            urlBuilder.append(value);
            urlBuilder.append("&");
        }
        // Removes only the last "&", which is the separator after the final param or the lone "&"
        // added when no param follows. With no non-empty params and a "?" separator, the result
        // ends in a bare "?".
        if (urlBuilder.indexOf("&") != -1) {
            urlBuilder.deleteCharAt(urlBuilder.lastIndexOf("&"));
        }
        return urlBuilder.toString();
    }

    /**
     * Rounds half up: 1499 ms gives 1 and 1500 ms gives 2.
     */
    public static int millisToSeconds(long millis) {
        double seconds = millis / 1000.0;
        return (int) (seconds + 0.5);
    }

    public static String formatRelativeTime(Context cxt, long creaetTime) {
        String showTime = "";

        if (creaetTime <= 0) {
            return showTime;
        }

        long currentTime = System.currentTimeMillis();
        // Whole units are truncated at each step, with a month counted as 30 days and a year as 12
        // such months. For example, 90 minutes ago gives "1" plus the hour text. A future time
        // gives a negative diff, which falls into the first branch.
        long diff = (currentTime - creaetTime) / 1000;
        long second = diff;
        long minute = second / 60;
        long hour = minute / 60;
        long day = hour / 24;
        long month = day / 30;
        long year = month / 12;

        showTime = "";

        String textJust = cxt.getString(R.string.text_time_just);
        String textMinutes = cxt.getString(R.string.text_time_minute);
        String textHour = cxt.getString(R.string.text_time_hour);
        String textDay = cxt.getString(R.string.text_time_day);
        String textMonth = cxt.getString(R.string.text_time_month);
        String textYear = cxt.getString(R.string.text_time_year);

        if (second < 60) {
            showTime = textJust;
        } else if (minute < 60) {
            showTime = minute + textMinutes;
        } else if (hour < 24) {
            showTime = hour + textHour;
        } else if (day < 30) {
            showTime = day + textDay;
        } else if (month < 12) {
            showTime = month + textMonth;
        } else if (year >= 1) {
            showTime = year + textYear;
        }

        return showTime;
    }

    /**
     * Unlike TextUtils.equals, two nulls count as not the same.
     */
    public static boolean isSameText(CharSequence userName, CharSequence curName) {
        return userName != null && curName != null && TextUtils.equals(userName, curName);
    }

    public static String formatDateTime(long lastTime) {
        String dateTime = "";
        if (lastTime <= 0) {
            return dateTime;
        }
        // SimpleDateFormat uses the device's default locale and time zone here.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        dateTime = dateFormat.format(new Date(lastTime));

        return dateTime;
    }

}
