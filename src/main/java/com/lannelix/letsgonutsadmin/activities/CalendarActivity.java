/*
 * Lets the user pick a stay around an event date on a calendar that allows several days to be
 * selected, and returns the chosen days to the caller. onCreate reads a Registration as JSON from
 * the "registration" extra and the event date as yyyy-MM-dd from "selector". It limits the
 * calendar to the day before through the day after the event, and preselects either the
 * registration's start and end dates or that three-day window. The range and tap callbacks redraw
 * the check-in and check-out headers through setDate and the night count through setDayCont.
 * onRangeSelection rebuilds arrayList, the sorted list of selected days, and the select button
 * sends that list back under "selector" with RESULT_OK.
 */
package com.lannelix.letsgonutsadmin.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lannelix.letsgonutsadmin.R;
import com.lannelix.letsgonutsadmin.model.Registration;
import com.lannelix.letsgonutsadmin.utilities.CommonUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnRangeSelectedListener;
import com.transitionseverywhere.TransitionManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class CalendarActivity extends AppCompatActivity {


    /**
     * Selected days as year + "-" + (month + 1) + "-" + day, so months and days below 10 have no
     * leading zero. Both selection callbacks replace the list rather than clear it, and the select
     * button returns whatever it holds at that moment.
     */
    private ArrayList<String> arrayList;
    /**
     * All calendar bounds and reselected ranges are built from the year, month and day of this
     * date.
     */
    private Date eventDate;
    /**
     * The day before eventDate, used by the tap handler to tell whether that day is part of the
     * selection.
     */
    private Date yesterDay = null;
    private String input_date = "";
    /**
     * Parent of the header views; setDate and setDayCont start a delayed transition on it so their
     * text changes are animated.
     */
    private ViewGroup transitionsContainer;
    /**
     * Its text is written only by setDayCont; the tap handler reads it, and an empty text there
     * means no night count is showing.
     */
    private TextView tvCount;
    /**
     * Read once in onCreate; only its start and end dates are used, to preselect the range at the
     * end of onCreate.
     */
    private Registration registration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_new);
        Gson gson = new Gson();
        // getExtras() is used here without a null check, so the activity must be started with
        // extras that hold a registration JSON string.
        registration = gson.fromJson(getIntent().getExtras().getString("registration"), Registration.class);
        arrayList = new ArrayList<>();
        this.transitionsContainer = findViewById(R.id.transitionscontainer);
        tvCount = transitionsContainer.findViewById(R.id.tv_selected_count);
        ImageButton ibBack = findViewById(R.id.ib_back);
        // Finishing here never calls setResult, so the caller receives a cancelled result and no
        // dates.
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Bundle extras = getIntent().getExtras();
        input_date = "";
        if (extras != null) {
            input_date = extras.getString("selector");
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // If "selector" is not yyyy-MM-dd, eventDate stays null and the formatting calls below
            // throw.
            eventDate = dateFormat.parse(input_date);
            // The helper's result is parsed with the same pattern, so it must come back as
            // yyyy-MM-dd.
            yesterDay = dateFormat.parse(CommonUtils.decrementDateByOne(input_date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        final TextView tvFDayWeek = transitionsContainer.findViewById(R.id.tv_f_week_day);
        final TextView tvFDayMonth = transitionsContainer.findViewById(R.id.tv_f_daymonth);
        final TextView tvTDayWeek = transitionsContainer.findViewById(R.id.tv_t_week_day);
        final TextView tvTDayMonth = transitionsContainer.findViewById(R.id.tv_t_daymonth);
        // The headers start as the day before and the day after the event date, the same window
        // the fallback selection at the end of onCreate uses.
        setDate(tvFDayWeek, tvFDayMonth, CommonUtils.decrementDateByOne(input_date));
        setDate(tvTDayWeek, tvTDayMonth, CommonUtils.incrementDateByOne(input_date));
        Button btnSelect = transitionsContainer.findViewById(R.id.btn_select);
        btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty weekday line means setDate last received a Check In or Check Out
                // placeholder for that side, so no day is chosen there yet.
                if (tvFDayWeek.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Select Check in and Check out date", Toast.LENGTH_LONG).show();
                } else if (tvTDayWeek.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Select Check out date", Toast.LENGTH_LONG).show();
                } else {
                    Intent refreshIntent =
                            new Intent();
                    // The ArrayList<String> goes in as a Serializable extra under "selector", the
                    // same key the caller used to pass in the event date.
                    refreshIntent.putExtra("selector", arrayList);
                    setResult(RESULT_OK, refreshIntent);
                    finish();
                }
            }
        });

        // The bounds and the Monday week start take effect only when commit() runs at the end of
        // the edit chain.
        final MaterialCalendarView createReservationCalendarView = findViewById(R.id.calendarView);
        // The bounds are one day each side of eventDate, built by plain day arithmetic. Example: for
        // the 31st, the maximum day is 32, and it depends on CalendarDay whether that rolls over
        // into the next month.
        createReservationCalendarView.state().edit().
                setFirstDayOfWeek(Calendar.MONDAY).
                setMaximumDate(CalendarDay.from(
                        Integer.parseInt(new SimpleDateFormat("yyyy").format(eventDate)),
                        Integer.parseInt(new SimpleDateFormat("MM").format(eventDate)) - 1,
                        Integer.parseInt(new SimpleDateFormat("dd").format(eventDate)) + 1)).
                setMinimumDate(CalendarDay.from(
                        Integer.parseInt(new SimpleDateFormat("yyyy").format(eventDate)),
                        Integer.parseInt(new SimpleDateFormat("MM").format(eventDate)) - 1,
                        Integer.parseInt(new SimpleDateFormat("dd").format(eventDate)) - 1)).
                commit();
        // This mode lets single days be toggled; the tap handler below turns the result back into
        // a range of consecutive days.
        createReservationCalendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_MULTIPLE);
        createReservationCalendarView.setOnRangeSelectedListener(new OnRangeSelectedListener() {
            @Override
            public void onRangeSelected(@NonNull MaterialCalendarView widget, @NonNull List<CalendarDay> dates) {
                // The list is used in the order the widget gives it: its last entry fills the
                // check-out header and its first entry fills the check-in header.
                int size = dates.size();
                CalendarDay lastDay = dates.get(size - 1);
                setDate(tvTDayWeek, tvTDayMonth, lastDay.getYear() +
                        "-" + (lastDay.getMonth() + 1) +
                        "-" + lastDay.getDay());
                CalendarDay firstDay = dates.get(0);
                setDate(tvFDayWeek, tvFDayMonth, firstDay.getYear() +
                        "-" + (firstDay.getMonth() + 1) +
                        "-" + firstDay.getDay());
                // arrayList is rebuilt from this range, and setDayCont counts nights as days minus
                // one; for example, three days show "Hotel Booking for 2 Nights".
                arrayList = new ArrayList<>();
                for (CalendarDay calendarDay : dates) {
                    arrayList.add(calendarDay.getYear() +
                            "-" + (calendarDay.getMonth() + 1) +
                            "-" + calendarDay.getDay());
                }
                setDayCont(arrayList);
            }
        });
        createReservationCalendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                int checkInDay = Integer.parseInt(new SimpleDateFormat("dd").format(eventDate));
                int checkInMonth = Integer.parseInt(new SimpleDateFormat("MM").format(eventDate));

                int checkInYear = Integer.parseInt(new SimpleDateFormat("yyyy").format(eventDate));

                // yMonth is reduced by 1 so it can be compared directly with
                // CalendarDay.getMonth(), which counts from zero; the day and year need no change.
                int yDay = Integer.parseInt(new SimpleDateFormat("dd").format(yesterDay));
                int yMonth = Integer.parseInt(new SimpleDateFormat("MM").format(yesterDay)) - 1;
                int yYear = Integer.parseInt(new SimpleDateFormat("yyyy").format(yesterDay));

                Log.e("www", String.valueOf(selected) + tvCount.getText() + "  " + date.getDay() + "   " + createReservationCalendarView.getSelectedDates().size());
                // A newly selected day becomes the check-in header. A deselected day resets the
                // check-out header, and also resets the check-in header when no night count is
                // showing.
                if (selected) {
                    setDate(tvFDayWeek, tvFDayMonth,
                            date.getYear() + "-" + (date.getMonth() + 1) + "-" + date.getDay());

                } else {
                    setDate(tvTDayWeek, tvTDayMonth, "Check Out");
                    if (tvCount.getText().toString().equals("")) {
                        setDate(tvFDayWeek, tvFDayMonth, "Check In");
                    }

                }
                // The count is cleared here and computed again by onRangeSelection once the
                // selection has been settled.
                setDayCont(null);
                // Re-select a range around the input date, starting from the day before it when that day is selected
                switch (createReservationCalendarView.getSelectedDates().size()) {
                    // Nothing is left selected, so the event date and the day after it are
                    // selected again.
                    case 0:
                        createReservationCalendarView.selectRange(CalendarDay.from(
                                Integer.parseInt(new SimpleDateFormat("yyyy").format(eventDate)),
                                Integer.parseInt(new SimpleDateFormat("MM").format(eventDate)) - 1,
                                Integer.parseInt(new SimpleDateFormat("dd").format(eventDate))
                                ),
                                CalendarDay.from(
                                        Integer.parseInt(new SimpleDateFormat("yyyy").format(eventDate)),
                                        Integer.parseInt(new SimpleDateFormat("MM").format(eventDate)) - 1,
                                        Integer.parseInt(new SimpleDateFormat("dd").format(eventDate)) + 1)
                               );
                        break;
                    // Exactly one day is left: if it is the day before the event, the full
                    // three-day window is selected; otherwise the event date and the day after it
                    // are.
                    case 1:
                        boolean yesterdaySelected = false;
                        for (CalendarDay day : createReservationCalendarView.getSelectedDates()) {

                            if (yDay == day.getDay() && yMonth == day.getMonth() && yYear == day.getYear()) {
                                yesterdaySelected = true;
                            }
                        }

                        if (yesterdaySelected) {
                            createReservationCalendarView.selectRange(CalendarDay.from(
                                    Integer.parseInt(new SimpleDateFormat("yyyy").format(eventDate)),
                                    Integer.parseInt(new SimpleDateFormat("MM").format(eventDate)) - 1,
                                    Integer.parseInt(new SimpleDateFormat("dd").format(eventDate)) - 1
                                    ),
                                    CalendarDay.from(
                                            Integer.parseInt(new SimpleDateFormat("yyyy").format(eventDate)),
                                            Integer.parseInt(new SimpleDateFormat("MM").format(eventDate)) - 1,
                                            Integer.parseInt(new SimpleDateFormat("dd").format(eventDate)) + 1
                                            ));
                        } else {
                            createReservationCalendarView.selectRange(CalendarDay.from(
                                    Integer.parseInt(new SimpleDateFormat("yyyy").format(eventDate)),
                                    Integer.parseInt(new SimpleDateFormat("MM").format(eventDate)) - 1,
                                    Integer.parseInt(new SimpleDateFormat("dd").format(eventDate))
                                    ),
                                    CalendarDay.from(
                                            Integer.parseInt(new SimpleDateFormat("yyyy").format(eventDate)),
                                            Integer.parseInt(new SimpleDateFormat("MM").format(eventDate)) - 1,
                                            Integer.parseInt(new SimpleDateFormat("dd").format(eventDate)) + 1
                                       ));
                        }
                        break;
                    case 2:
                        Log.e("aaa", "ww   " + createReservationCalendarView.getSelectedDates().size());

                        boolean yesterdayInSelection = false;
                        for (CalendarDay day : createReservationCalendarView.getSelectedDates()) {

                            if (yDay == day.getDay() && yMonth == day.getMonth() && yYear == day.getYear()) {
                                yesterdayInSelection = true;
                            }
                        }

                        // With two days selected, the selection is rebuilt only when one of them
                        // is the day before eventDate. Otherwise the selection is left as it is.
                        if (yesterdayInSelection) {
                            createReservationCalendarView.selectRange(CalendarDay.from(
                                    Integer.parseInt(new SimpleDateFormat("yyyy").format(eventDate)),
                                    Integer.parseInt(new SimpleDateFormat("MM").format(eventDate)) - 1,
                                    Integer.parseInt(new SimpleDateFormat("dd").format(eventDate)) - 1),
                                    CalendarDay.from(
                                            Integer.parseInt(new SimpleDateFormat("yyyy").format(eventDate)),
                                            Integer.parseInt(new SimpleDateFormat("MM").format(eventDate)) - 1,
                                            Integer.parseInt(new SimpleDateFormat("dd").format(eventDate)) + 1));
                        }
                        break;
                }

                // Whatever the switch left selected is read back here, including three or more
                // days, which no case handles. onRangeSelection sorts that selection before it
                // picks the first and last day.
                onRangeSelection(createReservationCalendarView.getSelectedDates(), tvTDayWeek, tvTDayMonth, tvFDayWeek, tvFDayMonth);


            }
        });
        Date checkInDate, checkOutDate;

        try {
            // Both registration dates must parse as yyyy-MM-dd. If either is null or malformed,
            // the catch below falls back to the window from the day before to the day after the
            // event date.
            checkInDate = dateFormat.parse(registration.getStartDate());
            checkOutDate = dateFormat.parse(registration.getEndDate());
            // CalendarDay.from(Date) does the month conversion itself, unlike the fallback below,
            // which builds the fields by hand.
            createReservationCalendarView.selectRange(CalendarDay.from(
                    checkInDate),
                    CalendarDay.from(
                            checkOutDate));
        } catch (Exception e) {
            try {
                checkInDate = dateFormat.parse(CommonUtils.decrementDateByOne(input_date));
                checkOutDate = dateFormat.parse(CommonUtils.incrementDateByOne(input_date));
                // Here the month is assembled from the MM text, so it is reduced by 1 to fit
                // CalendarDay's months counted from zero; for example, MM 03 becomes 2.
                createReservationCalendarView.selectRange(CalendarDay.from(
                        Integer.parseInt(new SimpleDateFormat("yyyy").format(checkInDate)),
                        Integer.parseInt(new SimpleDateFormat("MM").format(checkInDate)) - 1,
                        Integer.parseInt(new SimpleDateFormat("dd").format(checkInDate))
                        ),
                        CalendarDay.from(
                                Integer.parseInt(new SimpleDateFormat("yyyy").format(checkOutDate)),
                                Integer.parseInt(new SimpleDateFormat("MM").format(checkOutDate)) - 1,
                                Integer.parseInt(new SimpleDateFormat("dd").format(checkOutDate)))
                        );
            } catch (ParseException e1) {
                e1.printStackTrace();
            }

        }

    }

    /**
     * The two placeholder words clear the weekday line and show the word itself. Any other input
     * is taken as a date string and split by CommonUtils.getWeekDay with indexes 0, 1 and 2: part
     * 1 goes on the weekday line, and parts 0 and 2 are joined by a comma. The transition starts
     * first so the change is animated.
     */
    private void setDate(TextView tvWeekDay, TextView tvDayMonth, String in) {
        TransitionManager.beginDelayedTransition(transitionsContainer);
        if (in.equals("Check In") || in.equals("Check Out")) {
            tvWeekDay.setText("");
            tvDayMonth.setText(in);
        } else {
            tvWeekDay.setText(CommonUtils.getWeekDay(in, 1));
            tvDayMonth.setText(CommonUtils.getWeekDay(in, 0) + "," + CommonUtils.getWeekDay(in, 2));
        }
    }

    /**
     * Nights are counted as selected days minus one. A null list or a single day shows nothing,
     * two days show "1 Night" and five days show "4 Nights". The empty text this leaves is what
     * the tap handler checks before it resets the check-in header.
     */
    private void setDayCont(ArrayList<String> dates) {
        TransitionManager.beginDelayedTransition(transitionsContainer);
        if (dates != null) {
            if (dates.size() - 1 == 0) {
                tvCount.setText("");
            } else if (dates.size() - 1 == 1) {
                tvCount.setText("Hotel Booking for " + (dates.size() - 1) + " Night");
            } else {
                tvCount.setText("Hotel Booking for " + (dates.size() - 1) + " Nights");
            }
        } else {
            tvCount.setText("");
        }
    }

    private void onRangeSelection(List<CalendarDay> selectedDateList, TextView tvWeekDay, TextView tvDayMonth, TextView tvFWeekDay
            , TextView tvFDayMonth) {
        // Rebuilds arrayList from the widget's selection, sorts it by date, then shows the first
        // day as check-in and the last day as check-out, and updates the night count from the same
        // list.
        arrayList = new ArrayList<>();
        for (CalendarDay calendarDay : selectedDateList) {
            arrayList.add(calendarDay.getYear() +
                    "-" + (calendarDay.getMonth() + 1) +
                    "-" + calendarDay.getDay());
        }
        // Plain text order would be wrong, because it puts a day ending in -10 before one ending
        // in -9; the comparator parses both strings and compares them as dates.
        Collections.sort(arrayList, new StringDateComparator());
        String date = arrayList.get(arrayList.size() - 1);//Last Date
        Log.e("www", "   " + date);
        // With a single day, first and last are the same, so the check-out side shows its
        // placeholder instead.
        if (selectedDateList.size() > 1) {
            setDate(tvWeekDay, tvDayMonth, date);
        } else {
            setDate(tvWeekDay, tvDayMonth, "Check Out");
        }
        date = arrayList.get(0);////First date
        setDate(tvFWeekDay, tvFDayMonth, date);
        Log.e("www", "   " + date);
        setDayCont(arrayList);
    }

    /**
     * The strings without leading zeros still parse with yyyy-MM-dd, because SimpleDateFormat
     * ignores the count of pattern letters for numbers when parsing. If either string fails to
     * parse, the pair compares as equal and 0 is returned.
     */
    class StringDateComparator implements Comparator<String> {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        @Override
        public int compare(String lhsStr, String rhsStr) {
            try {
                return dateFormat.parse(lhsStr).compareTo(dateFormat.parse(rhsStr));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return 0;
        }
    }
}
