/*
 * Renders registrations on UserDetailsActivity and reads the shown texts back with the text helper
 * inherited from AppHarness. Each case builds the registration as JSON and hands it to the
 * activity as the "registration" extra. It then checks how the screen derives the fee, the dues,
 * the hotel amounts and the totals, and which sections it hides.
 */
package com.lannelix.letsgonutsadmin;

import android.content.Intent;
import android.view.View;

import com.lannelix.letsgonutsadmin.activities.UserDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UserDetailsTest extends AppHarness {
    /**
     * One booked room whose tottal_rent, 4000, is what the screen is expected to show as the hotel
     * amount paid; the dates carry a time part that the screen drops.
     */
    private static final String ROOM = "[{\"tottal_rent\":\"4000\",\"checkin_date\":\"2026-12-17T00:00:00\","
            + "\"checkout_date\":\"2026-12-19T00:00:00\",\"room_details\":{\"id\":3,\"net_rate\":\"4500\","
            + "\"room_type\":\"Deluxe\",\"hotel\":{\"id\":1,\"name\":\"Hotel One\"}}}]";

    /**
     * The arguments are pasted into the JSON unescaped, so they must not contain quotes or
     * backslashes. The rooms argument goes in as raw JSON, an array.
     */
    private static View open(String type, String status, String amountPaid, String hotelRent, String rooms) {
        String payload = "{\"registration_type\":\"" + type + "\",\"amount_paid\":\"" + amountPaid + "\","
                + "\"user_details\":{\"first_name\":\"Asha\",\"last_name\":\"Rao\",\"email\":\"asha@example.org\",\"mobile\":\"9800000001\"},"
                + "\"table_details\":{\"id\":1,\"table_name\":\"Table 7\"},"
                + "\"payment_details\":{\"event_status\":\"" + status + "\",\"total_paid\":\"7000\",\"hotel_rent\":\"" + hotelRent + "\"},"
                + "\"booked_hotel\":" + rooms + "}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDetailsActivity.class).putExtra("registration", payload);
        return Robolectric.buildActivity(UserDetailsActivity.class, intent).setup().get().findViewById(R.id.transitionscontainer);
    }

    @Test
    public void showsARegistrationWithARoom() {
        // Worked through: a Stag fee of 5000 less 3000 paid leaves 2000 due. A hotel_rent of 9000
        // less the room's 4000 leaves 5000 due. The total of 14000 is 5000 + 9000, while the total
        // paid, 7000, comes straight from total_paid.
        View screen = open("Tabler", "Stag", "3000", "9000", ROOM);
        assertEquals("Asha Rao", text(screen, R.id.tv_name));
        assertEquals("asha@example.org", text(screen, R.id.tv_email));
        assertEquals("9800000001", text(screen, R.id.tv_phone));
        assertEquals("Table 7", text(screen, R.id.tv_table));
        // The type shown is the event_status, not registration_type.
        assertEquals("Stag", text(screen, R.id.tv_registration_type));
        assertEquals("Hotel One", text(screen, R.id.tv_hotel_name));
        assertEquals("Deluxe", text(screen, R.id.tv_room));
        assertEquals("5000", text(screen, R.id.tv_registration_amount));
        assertEquals("3000", text(screen, R.id.tv_registration_paid));
        assertEquals("2000", text(screen, R.id.tv_registration_due));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_registration_due).getVisibility());
        assertEquals("9000", text(screen, R.id.tv_hotel_amount));
        assertEquals("4000", text(screen, R.id.tv_hotel_paid));
        assertEquals("5000", text(screen, R.id.tv_hotel_due));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_hotel_due).getVisibility());
        assertEquals("17-12-2026", text(screen, R.id.tv_check_in));
        assertEquals("19-12-2026", text(screen, R.id.tv_check_out));
        assertEquals("14000", text(screen, R.id.tv_total_amount));
        assertEquals("7000", text(screen, R.id.tv_total_amount_paid));
    }

    @Test
    public void showsARegistrationWithoutARoom() {
        // With no room, the hotel sections are hidden and the total is the fee alone. A payment of
        // 6000 against a total of 6000 is expected to hide the due row.
        View screen = open("Square_Leg", "Couple", "6000", "0", "[]");
        assertEquals("Asha Rao", text(screen, R.id.tv_name));
        assertEquals("Couple", text(screen, R.id.tv_registration_type));
        assertEquals("6000", text(screen, R.id.tv_registration_paid));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_registration_due).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_hotel_details).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_hotel_amount).getVisibility());
        assertEquals("6000", text(screen, R.id.tv_total_amount));
    }

    @Test
    public void feeFollowsTheEventStatus() {
        // The expected fee follows the event status. Each case pays 1000, so the due is the fee
        // less 1000; for example, Stag_Informal gives 3500 - 1000 = 2500.
        String[][] cases = {{"Tabler", "Couple", "6000"}, {"Tabler", "Stag", "5000"},
                {"Square_Leg", "Couple_Informal", "4000"}, {"Square_Leg", "Stag_Informal", "3500"}};
        for (String[] fee : cases) {
            View screen = open(fee[0], fee[1], "1000", "0", "[]");
            // The status is passed as the assertion message, so a failure names its case.
            assertEquals(fee[1], fee[2], text(screen, R.id.tv_registration_amount));
            assertEquals(fee[1], String.valueOf(Integer.parseInt(fee[2]) - 1000), text(screen, R.id.tv_registration_due));
        }
    }

    @Test
    public void hotelRentPaidInFullHidesItsDue() {
        // A hotel_rent of 4000 equals the room's 4000, so the hotel due is 0 and its row is
        // expected hidden, while the hotel details stay visible.
        View screen = open("Tabler", "Stag", "5000", "4000", ROOM);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_hotel_details).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_hotel_due).getVisibility());
    }
}
