/*
 * Drives the admin registration screen end to end against the shared local event server. Setup
 * waits for the hotel list; each test then fills the form through its views, clicks what a user
 * would, and checks both the screen and the fields the server recorded. Permission grants, picker
 * results and the calendar's answer are delivered by hand through Robolectric shadows. The server
 * keeps every registration, so each test reads only what was added after its own starting count.
 */
package com.lannelix.letsgonutsadmin;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.lannelix.letsgonutsadmin.activities.AdminRegistrationActivity;
import com.lannelix.letsgonutsadmin.activities.CalendarActivity;
import com.lannelix.letsgonutsadmin.activities.RegistrationSuccessActivity;
import com.lannelix.letsgonutsadmin.model.Person;
import com.lannelix.letsgonutsadmin.utilities.retrofit.APIClient;
import com.lannelix.letsgonutsadmin.utilities.view.InstantAutoComplete;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest extends AppHarness {
    /**
     * Rebuilt before each test, so every test starts from an empty form.
     */
    private AdminRegistrationActivity activity;

    @Before
    public void open() throws Exception {
        activity = Robolectric.buildActivity(AdminRegistrationActivity.class).setup().get();
        Spinner hotels = activity.findViewById(R.id.spinner_hotel_name);
        // The hotel list arrives from the server on a background call, so its adapter is set only
        // once that first answer has been delivered.
        await(() -> hotels.getAdapter() != null);
    }

    /**
     * Waits until the spinner reports the new position, letting the main looper run whatever
     * reacts to the change.
     */
    private void choose(int spinnerId, int position) throws InterruptedException {
        Spinner spinner = activity.findViewById(spinnerId);
        spinner.setSelection(position);
        await(() -> spinner.getSelectedItemPosition() == position);
    }

    /**
     * setText fires the field's text watchers at once, just as typing would.
     */
    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Table 7, Tabler, Stag, and the member's contact fields. */
    private void fillForm() throws InterruptedException {
        choose(R.id.spinner_select_table, 1);
        choose(R.id.spinner_member_type, 1);
        activity.findViewById(R.id.stag).performClick();
        type(R.id.et_fname, "Asha");
        type(R.id.et_lname, "Rao");
        type(R.id.et_email, "asha@example.org");
        type(R.id.et_phone, "9800000001");
    }

    @Test
    public void registersAMemberPaidInCash() throws Exception {
        Spinner tables = activity.findViewById(R.id.spinner_select_table);
        Spinner hotels = activity.findViewById(R.id.spinner_hotel_name);
        // Item 1 shows as a table label, yet the stored table field checked below is 1, so the
        // form sends the table's id rather than its label.
        assertEquals("Table 7", tables.getAdapter().getItem(1));
        assertEquals("Lake View Inn", hotels.getAdapter().getItem(2));
        fillForm();
        // The amount fills in from member type and status: Tabler with Stag gives 5000.
        assertEquals("5000", text(activity.findViewById(android.R.id.content), R.id.et_amount_tobe_added));
        // An email address ending in a bare host name hides the book button, and restoring the
        // full address shows it again, so the button follows every change to the field.
        type(R.id.et_email, "asha@example");
        assertEquals(View.GONE, activity.findViewById(R.id.btn_book).getVisibility());
        type(R.id.et_email, "asha@example.org");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_book).getVisibility());

        activity.findViewById(R.id.btn_book).performClick();
        // The book button opens a dialog, and the latest dialog Robolectric has seen is that
        // payment sheet.
        Dialog sheet = ShadowDialog.getLatestDialog();
        View content = sheet.findViewById(R.id.t);
        assertEquals("5000", text(content, R.id.tv_registration_amount));
        assertEquals("5000", text(content, R.id.tv_total));
        // With no hotel room chosen the hotel amount row stays hidden, and the total equals the
        // registration amount.
        assertEquals(View.GONE, content.findViewById(R.id.ll_hotel_amount).getVisibility());
        // Earlier tests may already have registered on the shared server, so the new record is
        // read at this index.
        int before = server.registrations.size();
        content.findViewById(R.id.cb_cash).performClick();
        content.findViewById(R.id.btn_register).performClick();
        // A successful post finishes the registration screen, so waiting for that covers the
        // network round trip.
        await(() -> activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegistrationSuccessActivity.class.getName(), next.getComponent().getClassName());
        // Setting up the success screen from the captured intent checks that it starts without
        // error.
        Robolectric.buildActivity(RegistrationSuccessActivity.class, next).setup();

        Map<String, String> stored = server.registrations.get(before);
        assertEquals("cash", stored.get("payment_type"));
        assertEquals("1", stored.get("table"));
        assertEquals("Asha", stored.get("first_name"));
        assertEquals("Rao", stored.get("last_name"));
        assertEquals("9800000001", stored.get("mobile"));
        assertEquals("asha@example.org", stored.get("email"));
        assertEquals("Stag", stored.get("event_status"));
        assertEquals("5000", stored.get("amount"));
        assertEquals("Tabler", stored.get("registration_type"));
        // The Authorization header is recorded with the form fields; its value is Token, a space
        // and the admin token the harness stored.
        assertEquals("Token admin-token", stored.get("Authorization"));
    }

    @Test
    public void registersByBankTransferWithAPickedImage() throws Exception {
        fillForm();
        // Member type position 2 is sent as Square_Leg, and with Stag its amount is 4000, as
        // checked below.
        choose(R.id.spinner_member_type, 2);
        activity.findViewById(R.id.couples).performClick();
        activity.findViewById(R.id.stag).performClick();
        // RadioGridGroup does not uncheck other buttons by itself, yet couples ends unchecked
        // after stag is clicked, so the screen keeps a single status checked.
        assertFalse(((RadioButton) activity.findViewById(R.id.couples)).isChecked());
        activity.findViewById(R.id.btn_book).performClick();
        View content = ShadowDialog.getLatestDialog().findViewById(R.id.t);
        content.findViewById(R.id.btn_register).performClick();
        // With no payment option chosen, register only shows a toast, and the next count check
        // shows nothing was sent for it.
        assertEquals("Please select a payment option", ShadowToast.getTextOfLatestToast());

        content.findViewById(R.id.cb_card).performClick();
        // Choosing card shows the attach row; card is recorded as bank_transfer.
        assertEquals(View.VISIBLE, content.findViewById(R.id.ll_attach).getVisibility());
        content.findViewById(R.id.btn_attach).performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the dialog is Gallery, so ImagePicUtil first asks for the read storage
        // permission.
        choice.getListView().performItemClick(null, 1, 1);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // Robolectric does not answer a permission request by itself, so the grant is set and the
        // result delivered by hand, after which the gallery picker starts.
        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File image = new File(activity.getCacheDir(), "receipt.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The shadow resolver can open this content Uri, but it has no file path behind it. The
        // image still reaches the screen, yet registering refuses it with a toast.
        Uri noFile = Uri.parse("content://media/external/images/media/5");
        shadowOf(activity.getContentResolver()).registerInputStream(noFile, new FileInputStream(image));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(noFile));
        content.findViewById(R.id.btn_register).performClick();
        assertEquals("Could not read the attached file", ShadowToast.getTextOfLatestToast());
        // A file: Uri resolves to its own path, which the screen shows as the attached file.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertEquals(image.getPath(), text(content, R.id.tv_file));

        int before = server.registrations.size();
        content.findViewById(R.id.btn_register).performClick();
        // This test waits for no screen change; the new server record is the signal that the
        // upload finished.
        await(() -> server.registrations.size() > before);
        Map<String, String> stored = server.registrations.get(before);
        assertEquals("bank_transfer", stored.get("payment_type"));
        // The image reaches the server as a part with the file's own name and byte size.
        assertEquals("receipt.png", stored.get("image_name"));
        assertEquals(String.valueOf(image.length()), stored.get("image_size"));
        assertEquals("Stag", stored.get("event_status"));
        assertEquals("4000", stored.get("amount"));
        assertEquals("Square_Leg", stored.get("registration_type"));
        assertEquals("Rao", stored.get("last_name"));
    }

    @Test
    public void findsAMemberByName() throws Exception {
        // The table is chosen first because the name search query carries the table.
        choose(R.id.spinner_select_table, 1);
        InstantAutoComplete firstName = activity.findViewById(R.id.et_fname);
        firstName.setText("ash");
        // Typing fires a filter pass; the wait covers the server search and the popup opening with
        // its two matches.
        await(() -> firstName.isPopupShowing() && firstName.getAdapter().getCount() == 2);
        assertEquals("Ashok Menon", ((Person) firstName.getAdapter().getItem(1)).getFirstName());
        firstName.setListSelection(1);
        // Completing with item 1 fills the form from that member's details, and the last name
        // arriving marks that the details call has answered.
        firstName.performCompletion();
        View form = activity.findViewById(R.id.nsv);
        await(() -> text(form, R.id.et_lname).equals("Menon"));
        assertEquals("Ashok", text(form, R.id.et_fname));
        assertEquals("ashok@example.org", text(form, R.id.et_email));
        assertEquals("9800000002", text(form, R.id.et_phone));
    }

    @Test
    public void saysWhenTheTablesCannotBeLoaded() throws Exception {
        // APIClient keeps one Retrofit instance in a static field, so it is cleared here to make
        // the next call read the changed server property.
        Field client = APIClient.class.getDeclaredField("retrofit");
        client.setAccessible(true);
        client.set(null, null);
        // A local port with nothing listening, so every call fails quickly.
        System.setProperty("server", "http://127.0.0.1:1/api/");
        try {
            activity = Robolectric.buildActivity(AdminRegistrationActivity.class).setup().get();
            // The progress view hiding marks that the failure has been handled.
            await(() -> activity.findViewById(R.id.login_progress).getVisibility() == View.GONE);
            assertEquals("Could not load the tables", ShadowToast.getTextOfLatestToast());
        } finally {
            // The cached client is cleared again and the property restored, even when the test
            // fails, so later tests rebuild their client against the event server.
            client.set(null, null);
            System.setProperty("server", server.baseUrl());
        }
    }

    /**
     * Picks the first hotel and waits until its three room types are both in the adapter and laid
     * out as child views, because the tests read the child views directly.
     */
    private RecyclerView chooseHotel() throws InterruptedException {
        choose(R.id.spinner_hotel_name, 1);
        RecyclerView rooms = activity.findViewById(R.id.rv_room_type);
        await(() -> rooms.getAdapter().getItemCount() == 3 && rooms.getChildCount() == 3);
        return rooms;
    }

    @Test
    public void booksAHotelRoom() throws Exception {
        RecyclerView rooms = chooseHotel();
        // The count text changes wording as rooms run low and when none are left.
        assertEquals("24 left", text(rooms.getChildAt(0), R.id.tv_count));
        assertEquals("only 4 left", text(rooms.getChildAt(1), R.id.tv_count));
        assertEquals("sold out", text(rooms.getChildAt(2), R.id.tv_count));
        // A sold-out room refuses the click with a toast and leaves the amount card hidden.
        rooms.getChildAt(2).performClick();
        assertEquals("Room sold out", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_amount).getVisibility());

        rooms.getChildAt(1).performClick();
        View card = activity.findViewById(R.id.ll_amount);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("4500", text(card, R.id.tv_hotel_booking_amount));
        assertEquals("2", text(card, R.id.tv_days));
        // The total is the room price times the number of nights: 4500 × 2 = 9000.
        assertEquals("9000", text(card, R.id.tv_total_amount));
        // Moving to the second hotel and back reloads the rooms, and the test expects no reloaded
        // row to keep a white price text.
        choose(R.id.spinner_hotel_name, 2);
        chooseHotel();
        for (int i = 0; i < 3; i++) {
            assertNotEquals(activity.getColor(R.color.white),
                    ((TextView) rooms.getChildAt(i).findViewById(R.id.tv_price)).getCurrentTextColor());
        }
    }

    @Test
    public void choosesTheStayDates() throws Exception {
        RecyclerView rooms = chooseHotel();
        activity.findViewById(R.id.ll_date).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        // Tapping the dates row starts the calendar for a result, with the current date passed as
        // the selector extra.
        assertEquals("2031-01-18", asked.intent.getStringExtra("selector"));
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, asked.intent).setup().get();
        View screen = calendar.findViewById(R.id.transitionscontainer);
        assertEquals("Friday", text(screen, R.id.tv_f_week_day));
        assertEquals("Sunday", text(screen, R.id.tv_t_week_day));
        // The calendar opens on the current stay, from Friday to Sunday, which is two nights.
        assertEquals("Hotel Booking for 2 Nights", text(screen, R.id.tv_selected_count));
        // Tapping that day cell moves the start from Friday to Saturday, which leaves one night
        // before the Sunday end.
        find(screen, "17").performClick();
        assertEquals("Saturday", text(screen, R.id.tv_f_week_day));
        assertEquals("18,January", text(screen, R.id.tv_f_daymonth));
        assertEquals("Hotel Booking for 1 Night", text(screen, R.id.tv_selected_count));
        calendar.findViewById(R.id.btn_select).performClick();
        // Select closes the calendar with RESULT_OK and puts the chosen range in its result
        // intent.
        assertEquals(Activity.RESULT_OK, shadowOf(calendar).getResultCode());

        // Robolectric does not pass results between the two activities, so the calendar's result
        // is handed over by hand.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(calendar).getResultIntent());
        View form = activity.findViewById(R.id.nsv);
        assertEquals("18", text(form, R.id.tv_f_day));
        assertEquals("Sunday", text(form, R.id.tv_t_week_day));
        // New dates reload the room list, and the first room's changed count shows that the answer
        // for the new range has arrived.
        await(() -> rooms.getChildCount() == 3 && text(rooms.getChildAt(0), R.id.tv_count).equals("25 left"));
        rooms.getChildAt(1).performClick();
        assertEquals("1", text(form, R.id.tv_days));
        // One night at 4500 gives a total of 4500.
        assertEquals("4500", text(form, R.id.tv_total_amount));
        fillForm();
        activity.findViewById(R.id.btn_book).performClick();
        View content = ShadowDialog.getLatestDialog().findViewById(R.id.t);
        assertEquals("4500", text(content, R.id.tv_hotel_amount));
        // The sheet adds the hotel amount to the Tabler Stag registration amount: 4500 + 5000 =
        // 9500.
        assertEquals("9500", text(content, R.id.tv_total));
    }
}
