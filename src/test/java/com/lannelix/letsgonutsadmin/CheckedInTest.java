/*
 * Checks the checked-in screen against the local event server and against scan rows stored on the
 * device. The first test walks the tabs in order, waits until each page's fragment and list are
 * filled, and then matches each row and the empty-list notice. The second saves rows through Sugar
 * ORM and checks that the adapter keeps only rows whose day and time match its own.
 */
package com.lannelix.letsgonutsadmin;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.lannelix.letsgonutsadmin.adapters.CheckInUserAdapter;
import com.lannelix.letsgonutsadmin.model.da_tables.RegisteredUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CheckedInTest extends AppHarness {

    @Test
    public void eachTabListsTheScansOfItsSitting() throws Exception {
        CheckedInUserListTabedActivity activity = Robolectric.buildActivity(CheckedInUserListTabedActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Name, qrcode and scan date of each row, tab by tab.
        String[][][] expected = {
                {{"Asha Rao", "QR-7-FD", "17-01-2031"}, {"Meera Iyer", "QR-10-FD", "17-01-2031"}},
                {{"Vikram Shah", "QR-9-SL", "18-01-2031"}},
                {{"Kiran Das", "QR-12-SD", "18-01-2031"}, {"Rahul Nair", "QR-11-SD", "18-01-2031"}},
                {}};
        for (int tab = 0; tab < expected.length; tab++) {
            tabs.getTabAt(tab).select();
            // Pages from a FragmentPagerAdapter carry tags of the form android:switcher:<pager
            // id>:<position>, so the page of a tab can be found by tag once it is attached.
            String name = "android:switcher:" + R.id.container + ":" + tab;
            await(() -> activity.getSupportFragmentManager().findFragmentByTag(name) != null);
            View page = activity.getSupportFragmentManager().findFragmentByTag(name).getView();
            RecyclerView list = page.findViewById(R.id.rv_cheked_in);
            int rows = expected[tab].length;
            // Waiting on both the row count and the hidden progress view makes sure the server's
            // answer has been bound; for the last tab the count is 0, so only the progress view
            // shows that loading is over.
            await(() -> list.getChildCount() == rows && page.findViewById(R.id.progress).getVisibility() == View.GONE);
            for (int row = 0; row < rows; row++) {
                View shown = list.getChildAt(row);
                assertEquals(expected[tab][row][0], text(shown, R.id.tv_name));
                // Every row's type text equals its tab's title, so each list shows the sitting it
                // was opened for.
                assertEquals(tabs.getTabAt(tab).getText(), text(shown, R.id.tv_type));
                assertEquals(expected[tab][row][1], text(shown, R.id.tv_qr));
                assertEquals(expected[tab][row][2], text(shown, R.id.tv_date));
            }
            // The no-user notice is visible only when the tab has no rows.
            assertEquals(rows == 0 ? View.VISIBLE : View.GONE, page.findViewById(R.id.tv_no_user).getVisibility());
        }
    }

    @Test
    public void storedCheckInsListOnlyTheirOwnSitting() {
        String[][] rows = {{"Asha Rao", "Friday", "Dinner"}, {"Kiran Das", "Saturday", "Lunch"}, {"Rahul Nair", "Friday", "Dinner"}};
        for (String[] row : rows) {
            RegisteredUser user = new RegisteredUser();
            user.setUserName(row[0]);
            user.setDay(row[1]);
            user.setTime(row[2]);
            // save writes each row into the local database, which addRegisteredUser then reads.
            user.save();
        }
        CheckInUserAdapter adapter = new CheckInUserAdapter(RuntimeEnvironment.getApplication(), "Friday", "Dinner");
        adapter.addRegisteredUser();
        // Two of the three saved rows match the Friday and Dinner pair given to the adapter; the
        // Saturday row is left out.
        assertEquals(2, adapter.getItemCount());
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        CheckInUserAdapter.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        // The second matching row in save order is expected at position 1.
        adapter.onBindViewHolder(holder, 1);
        assertEquals("Rahul Nair", text(holder.itemView, R.id.tv_name));
    }
}
