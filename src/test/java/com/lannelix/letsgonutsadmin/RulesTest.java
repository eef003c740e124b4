/*
 * Checks the date helpers of CommonUtils, the spinner adapter it builds with a disabled hint row
 * in front, and the name filter of AutocompleteCustomArrayAdapter. The filter works
 * asynchronously, so each filter step waits for its completion callback through AppHarness.await
 * before the count is read.
 */
package com.lannelix.letsgonutsadmin;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lannelix.letsgonutsadmin.model.Person;
import com.lannelix.letsgonutsadmin.utilities.AutocompleteCustomArrayAdapter;
import com.lannelix.letsgonutsadmin.utilities.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static com.lannelix.letsgonutsadmin.AppHarness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Today shifted by the given number of days, formatted as yyyy-MM-dd in the default time zone.
     */
    private static String daysFromToday(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    @Test
    public void dateRules() {
        // The two dates are 5 days apart, yet 3 is expected, which is the count from today to the
        // end date, so a start before today is counted from today.
        assertEquals(3, CommonUtils.getCountOfDays(daysFromToday(-2), daysFromToday(3)));
        assertEquals(3, CommonUtils.getCountOfDays("2031-01-30", "2031-02-02"));
        // Unpadded month and day numbers are accepted and give the plain difference, 19 - 17 = 2.
        assertEquals(2, CommonUtils.getCountOfDays("2031-1-17", "2031-1-19"));
        // The second argument picks the part returned: 0 gives the day of the month, 1 the weekday
        // name and 2 the month name.
        assertEquals("18", CommonUtils.getWeekDay("2031-01-18", 0));
        assertEquals("Saturday", CommonUtils.getWeekDay("2031-01-18", 1));
        assertEquals("January", CommonUtils.getWeekDay("2031-01-18", 2));
        assertEquals("2031-01-01", CommonUtils.incrementDateByOne("2030-12-31"));
        // 2031 is not a leap year, so February 28 rolls over to March 1.
        assertEquals("2031-03-01", CommonUtils.incrementDateByOne("2031-02-28"));
        assertEquals("2030-12-31", CommonUtils.decrementDateByOne("2031-01-01"));
        assertEquals("2031-02-28", CommonUtils.decrementDateByOne("2031-03-01"));
        assertEquals("18-01-2031", CommonUtils.dateFormateCHanger("2031-01-18"));
    }

    @Test
    public void spinnerAdapterStartsWithADisabledHint() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayAdapter<String> adapter = CommonUtils.getSpinnerAdapter(context, new ArrayList<>(Arrays.asList("Table 7", "Table 12")));
        assertEquals(3, adapter.getCount());
        assertEquals("Please choose...", adapter.getItem(0));
        assertEquals("Table 7", adapter.getItem(1));
        assertFalse(adapter.isEnabled(0));
        assertTrue(adapter.isEnabled(1));
        FrameLayout parent = new FrameLayout(context);
        // The hint row is expected in color t4 and a real entry in t2; getDropDownView is given a
        // parent to inflate the row into.
        assertEquals(context.getResources().getColor(R.color.t4),
                ((TextView) adapter.getDropDownView(0, null, parent)).getCurrentTextColor());
        assertEquals(context.getResources().getColor(R.color.t2),
                ((TextView) adapter.getDropDownView(1, null, parent)).getCurrentTextColor());
    }

    private static void filter(AutocompleteCustomArrayAdapter adapter, String key) throws InterruptedException {
        // A one-element array lets the lambda set the flag, since captured locals must be
        // effectively final.
        boolean[] done = {false};
        adapter.getFilter().filter(key, count -> done[0] = true);
        await(() -> done[0]);
    }

    @Test
    public void nameFilterIgnoresCaseAndKeepsTheListWithoutAMatch() throws Exception {
        List<Person> people = new ArrayList<>();
        for (String name : new String[]{"Asha Rao", "Ashok Menon", "Vikram Shah"}) {
            Person person = new Person();
            person.setFirstName(name);
            people.add(person);
        }
        AutocompleteCustomArrayAdapter adapter = new AutocompleteCustomArrayAdapter(RuntimeEnvironment.getApplication(),
                R.layout.list_view_row, R.id.textViewItem, people);
        filter(adapter, "ASH");
        assertEquals(2, adapter.getCount());
        assertEquals("Ashok Menon", adapter.getItem(1).getFirstName());
        // No name contains zz, and the count stays at the 2 from the previous filter rather than
        // dropping to 0 or going back to the full 3.
        filter(adapter, "zz");
        assertEquals(2, adapter.getCount());
        // shah sits in the middle of a name, so matching is by substring and not by prefix.
        filter(adapter, "shah");
        assertEquals(1, adapter.getCount());
        assertEquals("Vikram Shah", adapter.getItem(0).getFirstName());
    }
}
