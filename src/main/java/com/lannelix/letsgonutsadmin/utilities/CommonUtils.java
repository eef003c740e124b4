/*
 * Stateless helpers for the app's screens: a spinner adapter that puts a disabled hint row first,
 * conversions and arithmetic on dates written as yyyy-MM-dd, a count of days between two dates,
 * and a press-and-release zoom for buttons. Each date method builds its own SimpleDateFormat per
 * call, so no formatter is shared between threads. A date string that fails to parse is only
 * logged, and the method then continues with a null Date.
 */
package com.lannelix.letsgonutsadmin.utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lannelix.letsgonutsadmin.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CommonUtils {

    public static ArrayAdapter<String> getSpinnerAdapter(Context context, List<String> objects) {
        // Reverse, append, then reverse again puts the hint first while keeping the original
        // order: [A, B] becomes [B, A], then [B, A, hint], then [hint, A, B]. This changes the
        // caller's list in place, so the list must be mutable.
        Collections.reverse(objects);
        objects.add("Please choose...");
        Collections.reverse(objects);
        try {
            return new ArrayAdapter<String>(context, R.layout.spinner_layout, objects) {
                @Override
                public boolean isEnabled(int position) {
                    // Row 0 is the hint, so it cannot be picked from the drop-down; every other
                    // row can.
                    if (position == 0) {
                        return false;
                    } else {
                        return true;
                    }
                }

                @Override
                public View getDropDownView(int position, View convertView,
                                            @NonNull ViewGroup parent) {
                    // The cast relies on spinner_layout having a TextView as its root, which this
                    // ArrayAdapter constructor requires anyway.
                    View view = super.getDropDownView(position, convertView, parent);
                    TextView tv = (TextView) view;
                    if (position == 0) {
                        // Set the hint text color gray
                        tv.setTextColor(context.getResources().getColor(R.color.t4));
                    } else {
                        tv.setTextColor(context.getResources().getColor(R.color.t2));
                    }
                    return view;
                }
            };
        } catch (NullPointerException e) {
            return null;
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static String getWeekDay(String date, int param) {
        SimpleDateFormat formatIn = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null;
        try {
            date1 = formatIn.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat simpledateformat = null;
        // Selects the output pattern. For "2019-03-15", 0 gives "15", 1 gives "Friday" and 2 gives
        // "March". Names follow the default locale, and no other param value sets a pattern.
        if (param == 0) {  // For day of month
            simpledateformat = new SimpleDateFormat("dd");
        } else if (param == 1) {  // For weekday name
            simpledateformat = new SimpleDateFormat("EEEE");
        } else if (param == 2) {  // For Month
            simpledateformat = new SimpleDateFormat("MMMM");
        }
        return simpledateformat.format(date1);
    }

    public static String decrementDateByOne(String dateStr) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date convertedDate = null;
        try {
            convertedDate = formatter.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(convertedDate);
        // Calendar rolls over months and years, so "2020-03-01" becomes "2020-02-29".
        calendar.add(Calendar.DATE, -1);
        Date yesterday = calendar.getTime();
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormatter.format(yesterday);
    }

    public static String incrementDateByOne(String dateStr) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date convertedDate = null;
        try {
            convertedDate = formatter.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(convertedDate);
        // Likewise, "2019-12-31" becomes "2020-01-01".
        calendar.add(Calendar.DATE, 1);
        Date tomorrow = calendar.getTime();
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormatter.format(tomorrow);
    }

    public static int getCountOfDays(String startDate, String endDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date startDateObj = null;
        Date endDateObj = null;
        Date todayDateObj = null;
        try {
            startDateObj = simpleDateFormat.parse(startDate);
            endDateObj = simpleDateFormat.parse(endDate);
            // Formatting today and parsing it back strips the time of day, so today compares as
            // midnight, like the parsed dates.
            String dateTime = simpleDateFormat.format(new Date());
            todayDateObj = simpleDateFormat.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal1;
        // Counting starts from the later of startDate and today, so a start date in the past is
        // counted only from today.
        if (startDateObj.after(todayDateObj)) {
            cal1 = Calendar.getInstance();
            cal1.setTime(startDateObj);
        } else {
            cal1 = Calendar.getInstance();
            cal1.setTime(todayDateObj);
        }

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(endDateObj);

        Calendar sDate = Calendar.getInstance();
        Calendar eDate = Calendar.getInstance();
        int s_year = cal1.get(Calendar.YEAR);
        int s_month = cal1.get(Calendar.MONTH);
        int s_day = cal1.get(Calendar.DAY_OF_MONTH);
        int e_year = cal2.get(Calendar.YEAR);
        int e_month = cal2.get(Calendar.MONTH);
        int e_day = cal2.get(Calendar.DAY_OF_MONTH);
        // clear() drops the time and all other fields before the date is set, so both calendars
        // sit at midnight and only whole days remain.
        sDate.clear();
        sDate.set(s_year, s_month, s_day);
        eDate.clear();
        eDate.set(e_year, e_month, e_day);

        long diff = (eDate.getTimeInMillis() - sDate.getTimeInMillis());
        // Divides by one day in milliseconds and rounds, so a 23-hour or 25-hour day across a
        // clock change still counts as one. With today 2019-03-10, start 2019-03-12 and end
        // 2019-03-15, the result is 3; an end before the start gives a negative count.
        return Math.round(diff / (3600 * 1000 * 24f));
    }

    public static void onButtonZoom(Context context, View btn) {
        // Both animations are loaded once here and reused for every touch on this button.
        final Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.button_zoom);
        final Animation zoomOut = AnimationUtils.loadAnimation(context, R.anim.button_zoomback);
        // Replaces any touch listener already set on btn.
        btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Start the zoom animation
                        btn.startAnimation(myAnim);
                        break;

                    case MotionEvent.ACTION_UP:
                        // Start the zoom-back animation
                        btn.startAnimation(zoomOut);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        btn.startAnimation(zoomOut);
                        break;
                }
                // Returning false leaves the event unconsumed, so the button's normal press and
                // click handling still run.
                return false;
            }
        });

    }

    /**
     * Converts a date from yyyy-MM-dd to dd-MM-yyyy.
     */
    public static String dateFormateCHanger(String input) {
        // For example, "2019-03-15" becomes "15-03-2019".
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date convertedDate = null;
        try {
            convertedDate = formatter.parse(input);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat destinationFormat = new SimpleDateFormat(AppConstant.DISPLAY_DATE_FORMATE);
        return destinationFormat.format(convertedDate);
    }

}
