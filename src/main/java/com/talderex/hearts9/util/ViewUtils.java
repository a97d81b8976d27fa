/*
 * Formats time stamps as short relative labels and renders two kinds of content summary text: a
 * joined list of user names with a suffix, and a subject tag. Server-style date strings go through
 * timeString, which parses them with format and passes the millisecond value on to getTime.
 */
package com.talderex.hearts9.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talderex.hearts9.Consts;
import com.talderex.hearts9.R;
import com.talderex.hearts9.model.Content;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ViewUtils {
    /**
     * Parses in the device's default time zone; sdf2 supplies the month-day label for anything a
     * day or more old.
     */
    public final static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public final static SimpleDateFormat sdf = new SimpleDateFormat("M月d日 HH:mm");
    public final static SimpleDateFormat sdf2 = new SimpleDateFormat("M月d日");

    public static String getTime(long time) {
        // Whole seconds elapsed; a future time gives a negative value and therefore the
        // under-10-seconds label.
        long timeSpace = (System.currentTimeMillis() - time) / 1000;// 相隔多少秒
        // Each unit is divided down with truncation, so 125 seconds gives 2 minutes and 5400
        // seconds gives 1 hour.
        if (timeSpace < 10)
            return "刚刚";
        else if (timeSpace < 60)
            return timeSpace + "秒前";
        else if (timeSpace < 60 * 60)
            return (int) (timeSpace / 60) + "分钟前";
        else if (timeSpace < 60 * 60 * 24)
            return (int) (timeSpace / 60 / 60) + "小时前";
        // At 86400 seconds or more the label switches from a relative time to the month and day.
        return sdf2.format(new Date(time));
    }

    public static String timeString(String time) {
        // Unparseable input is returned unchanged instead of failing.
        try {
            Date d = format.parse(time);
            time = getTime(d.getTime());
        } catch (ParseException e) {
        }
        return time;
    }

    public static String getContentHeartInfoText(Context context, int count, List<String> userNames, int suffixResId) {
        StringBuilder heartInfo = new StringBuilder();
        // Caps the names shown at Consts.TRENDS_CONTENT_INFO_PEOPLE_COUNT; with a cap of 2, the
        // names a, b, c and a count of 5 give "a、b 等" followed by the suffix string.
        int length = userNames.size() > Consts.TRENDS_CONTENT_INFO_PEOPLE_COUNT ? Consts.TRENDS_CONTENT_INFO_PEOPLE_COUNT : userNames.size();
        for (int i = 0; i < length; i++) {
            heartInfo.append(userNames.get(i));
            if (i < length - 1) {
                heartInfo.append("、");
            }
        }
        heartInfo.append(" ");
        // The extra marker depends on count, not on how many names were passed in.
        if (count > Consts.TRENDS_CONTENT_INFO_PEOPLE_COUNT) {
            heartInfo.append("等");
        }
        heartInfo.append(context.getString(suffixResId));
        return heartInfo.toString();
    }

    public static void setupContentSubjectView(Context context, Content content, TextView textView) {
        // Only the first subject is shown, and an empty list hides the view.
        if (content.subjects.size() > 0) {
            textView.setVisibility(View.VISIBLE);
            // Both branches set the text, icons, left padding, background, text color and icon
            // padding, so calling this again on the same view fully replaces the earlier style.
            if (content.subjects.get(0).liked) {
                textView.setText(content.subjects.get(0).name);
                textView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.subject_tag_padding),
                        textView.getPaddingTop(),
                        textView.getPaddingRight(),
                        textView.getPaddingBottom());
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_white, 0, R.drawable.ic_arrow_white, 0);
                textView.setBackgroundResource(R.drawable.trends_content_subject_checked_background);
                textView.setTextColor(context.getResources().getColor(R.color.white));
                textView.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.subject_tag_padding));
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_tag, 0);
                textView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.subject_tag_padding_none),
                        textView.getPaddingTop(),
                        textView.getPaddingRight(),
                        textView.getPaddingBottom());
                textView.setBackgroundResource(R.drawable.trends_content_subject_background);
                textView.setText(content.subjects.get(0).name);
                textView.setTextColor(context.getResources().getColor(R.color.text_gray));
                textView.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.subject_tag_padding));
            }
        } else {
            textView.setVisibility(View.GONE);
        }
    }
}
