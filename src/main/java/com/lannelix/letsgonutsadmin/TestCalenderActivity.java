/*
 * Opens a single-selection MaterialCalendarView, moves its visible page to the month that is a
 * week ahead, and preselects today. Today is found by formatting the current time as yyyy-MM-dd
 * and parsing it back. That Date is then split into year, month and day strings, which are turned
 * into numbers for CalendarDay.
 */
package com.lannelix.letsgonutsadmin;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TestCalenderActivity extends AppCompatActivity {
    Date today = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_calender);
        setTitle("");
        MaterialCalendarView createReservationCalendarView = findViewById(R.id.calendarView);
        createReservationCalendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);
        Date date = Calendar.getInstance().getTime();
        // Formatting and then parsing with this pattern drops the time of day, so today holds
        // midnight of the current date in the default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String strDate = dateFormat.format(date);
        try {
            today = dateFormat.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 7);
        // Shows the page that contains the date seven days from now; the true flag asks the widget
        // for a smooth scroll.
        createReservationCalendarView.setCurrentDate(CalendarDay.from(calendar),true);
        // CalendarDay.from takes months counted from zero, so the MM value is reduced by 1; for
        // example, MM 03 becomes month 2.
        createReservationCalendarView.setSelectedDate(CalendarDay.from(
                Integer.parseInt(new SimpleDateFormat("yyyy").format(today)),
                Integer.parseInt(new SimpleDateFormat("MM").format(today)) - 1,
                Integer.parseInt(new SimpleDateFormat("dd").format(today))
        ));

    }
}
