/*
 * Shows one registration's details. onCreate passes the JSON string from the "registration" intent
 * extra to getRegistrationData, which parses it into a Registration with its Room and
 * LocationTable, works out the registration fee, dues and totals, and writes them into the views.
 * init must run first, because it looks up the views and creates the Registration that parsing
 * fills. setData then copies the person, hotel, room and table fields to the screen. The JSON must
 * hold user_details, table_details, payment_details and a booked_hotel array, with every amount as
 * an integer string.
 */
package com.lannelix.letsgonutsadmin.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannelix.letsgonutsadmin.R;
import com.lannelix.letsgonutsadmin.model.LocationTable;
import com.lannelix.letsgonutsadmin.model.Registration;
import com.lannelix.letsgonutsadmin.model.Room;
import com.lannelix.letsgonutsadmin.utilities.AppConstant;
import com.lannelix.letsgonutsadmin.utilities.CommonUtils;
import com.lannelix.letsgonutsadmin.utilities.retrofit.APIClient;
import com.lannelix.letsgonutsadmin.utilities.retrofit.APIInterface;
import com.transitionseverywhere.TransitionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserDetailsActivity extends AppCompatActivity {

    private TextView tvTable, tvRoom, tvHotelAmount, tvTotalAmouunt,
            tvHotelName, tvRegistrationAmount, tvRegistrationType,
            tvRegistrationPaid;

    private TextView tvName;
    private TextView tvEmail;
    private TextView tvPhone;
    private TextView tvTableType;

    private LinearLayout linearLayout;
    private View progressBar;
    private Registration registration;
    private ImageButton ibRegistrationEdit;

    private boolean isLoading = false;

    private CardView llHotelDetails;
    private LinearLayout llHotelAmount;

    private ViewGroup transitionsContainer;

    private LinearLayout llRegistratioDue, llHotelDue;
    /**
     * Raw total_paid from payment_details, shown only by setData.
     */
    private String totalAmountPaid;
    /**
     * tottal_rent of the first booked hotel; it stays null when booked_hotel is empty, so it is
     * read only when a room is booked.
     */
    private String hotelAmountPaid;
    /**
     * hotel_rent from payment_details, read whether or not a room is booked.
     */
    private String totalHotelAmount;
    /**
     * Sum of hotel rent and registration fee, kept as text.
     */
    private String totalAmount;
    private APIInterface apiInterface;

    /**
     * When no room was booked, hides the hotel card and amount row. Otherwise it stores hotel_rent
     * minus tottal_rent as the registration's paid value, e.g. 8000 and 5000 give 3000. It needs
     * mRoom, so it must run after getRegistrationData sets it.
     */
    private void getAmounts() {
        if (registration.getmRoom().isSkipRoom()) {
            llHotelDetails.setVisibility(View.GONE);
            llHotelAmount.setVisibility(View.GONE);
        } else {
            int paid = Integer.parseInt(totalHotelAmount) - Integer.parseInt(hotelAmountPaid);
            registration.setPaid(String.valueOf(paid));

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_details);
        apiInterface = APIClient.getClient().create(APIInterface.class);

        // transitionsContainer is found before init because init searches inside it for the due
        // rows.
        transitionsContainer = findViewById(R.id.transitionscontainer);
        progressBar = transitionsContainer.findViewById(R.id.login_progress);
        progressBar.setVisibility(View.GONE);
        linearLayout = transitionsContainer.findViewById(R.id.ll);

        ImageButton ibBack = findViewById(R.id.ib_back);

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // init comes before parsing because getRegistrationData fills the Registration and views
        // that init sets up.
        init();
        getRegistrationData(getIntent().getStringExtra("registration"));

    }

    private void init() {

        tvName = findViewById(R.id.tv_name);
        tvEmail = findViewById(R.id.tv_email);
        tvPhone = findViewById(R.id.tv_phone);
        tvTable = findViewById(R.id.tv_table);
        tvTableType = findViewById(R.id.tv_type);
        tvRoom = findViewById(R.id.tv_room);
        tvRegistrationType = findViewById(R.id.tv_registration_type);
        tvHotelAmount = findViewById(R.id.tv_hotel_amount);
        tvTotalAmouunt = findViewById(R.id.tv_total_amount);
        tvHotelName = findViewById(R.id.tv_hotel_name);
        tvRegistrationAmount = findViewById(R.id.tv_registration_amount);
        tvRegistrationPaid = findViewById(R.id.tv_registration_paid);
        llHotelAmount = findViewById(R.id.ll_hotel_amount);
        llHotelDetails = findViewById(R.id.ll_hotel_details);

        llRegistratioDue = transitionsContainer.findViewById(R.id.ll_registration_due);
        llRegistratioDue.setVisibility(View.GONE);
        llHotelDue = transitionsContainer.findViewById(R.id.ll_hotel_due);
        llHotelDue.setVisibility(View.GONE);

        registration = new Registration();

    }

    /**
     * Parses the JSON, fills registration and computes what is due. Only JSONException is caught:
     * when a key is missing, the views set so far keep their values and setData is not reached.
     */
    private void getRegistrationData(String json) {
        Room room = new Room();
        LocationTable table = new LocationTable();

        try {
            JSONObject jsonObject = new JSONObject(json);

            JSONObject user_details = jsonObject.getJSONObject("user_details");
            JSONObject table_details = jsonObject.getJSONObject("table_details");
            JSONObject event_payment = jsonObject.getJSONObject("payment_details");
            JSONArray hotel_array = jsonObject.getJSONArray("booked_hotel");

            // Only the first booked hotel is read. An empty array marks the room as skipped, which
            // hides the hotel parts later.
            if (hotel_array.length() != 0) {
                JSONObject room_details, hotel_details, hotel;

                hotel = hotel_array.getJSONObject(0);

                room_details = hotel.getJSONObject("room_details");

                hotel_details = room_details.getJSONObject("hotel");

                hotelAmountPaid = hotel.getString("tottal_rent");

                room.setRoomId(room_details.getInt("id"));
                room.setHotelID(hotel_details.getInt("id"));
                room.setHotelName(hotel_details.getString("name"));
                room.setPrice(room_details.getString("net_rate"));
                room.setRoomName(room_details.getString("room_type"));
                room.setSkipRoom(false);

                // Drops a T00:00:00 time suffix so only the date part reaches dateFormateCHanger.
                registration.setStartDate(hotel.getString("checkin_date").replace("T00:00:00", ""));
                registration.setEndDate(hotel.getString("checkout_date").replace("T00:00:00", ""));
            } else {
                room.setSkipRoom(true);
            }

            table.setName(table_details.getString("table_name"));
            table.setTableId(table_details.getInt("id"));

            registration.setRegistrationType(jsonObject.getString("registration_type"));
            registration.setEventStatus(event_payment.getString("event_status"));
            registration.setFirstName(user_details.getString("first_name"));
            registration.setLastName(user_details.getString("last_name"));
            registration.setEmail(user_details.getString("email"));
            registration.setMobile(user_details.getString("mobile"));
            registration.setAmountPaid(jsonObject.getString("amount_paid"));
            registration.setmRoom(room);
            registration.setmTable(table);

            totalAmountPaid = event_payment.getString("total_paid");
            totalHotelAmount = event_payment.getString("hotel_rent");

            // The fee comes from registration type and event status. For TABLER, Couple is 6000
            // and any other status 5000; otherwise Couple is 6000, Couple_Informal 4000, Stag 5000
            // and any other status 3500. Status matching is exact and case-sensitive.
            String registrationAmount;
            if (registration.getRegistrationType().equals(AppConstant.TABLER)){
                if (registration.getEventStatus().equals("Couple")) {
                    registrationAmount = "6000";
                }else
                    registrationAmount = "5000";
            } else {
                if (registration.getEventStatus().equals("Couple")) {
                    registrationAmount = "6000";
                } else if (registration.getEventStatus().equals("Couple_Informal")) {
                    registrationAmount = "4000";
                } else if (registration.getEventStatus().equals("Stag")) {
                    registrationAmount = "5000";
                } else
                    registrationAmount = "3500";

            }

            // Due is fee minus amount_paid, e.g. a Stag fee of 5000 with 3000 paid leaves 2000. A
            // zero or negative result leaves the due row hidden.
            int rgistrationDue = Integer.parseInt(registrationAmount) - Integer.parseInt(registration.getAmountPaid())
                    ;

            if (rgistrationDue > 0) {
                TransitionManager.beginDelayedTransition(transitionsContainer);
                llRegistratioDue.setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_registration_due)).setText(String.valueOf(rgistrationDue));
            }

            // The paid amount is shown before the next line overwrites amountPaid with the due, so
            // from here on getAmountPaid returns the due, not the sum paid.
            tvRegistrationPaid.setText(registration.getAmountPaid());
            registration.setAmountPaid(String.valueOf(rgistrationDue));

            getAmounts();

            // Total is hotel rent plus fee, e.g. 8000 + 5000 gives 13000; hotel_rent is added even
            // when no room was booked.
            totalAmount = String.valueOf(Integer.parseInt(totalHotelAmount) +
                    Integer.parseInt(registrationAmount));

            tvTotalAmouunt.setText(totalAmount);
            tvHotelAmount.setText(totalHotelAmount);
            tvRegistrationAmount.setText(registrationAmount);

            if (!registration.getmRoom().isSkipRoom()) {

                int hotelDue = Integer.parseInt(totalHotelAmount)
                        - Integer.parseInt(hotelAmountPaid);

                // Any nonzero difference, negative included, shows the hotel due row.
                if (hotelDue != 0) {
                    llHotelDue.setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tv_hotel_due)).setText(String.valueOf(hotelDue));
                }


                ((TextView) findViewById(R.id.tv_hotel_paid)).setText(hotelAmountPaid);

                TextView tv_check_in = findViewById(R.id.tv_check_in);
                TextView tv_check_out = findViewById(R.id.tv_check_out);

                tv_check_in.setText(CommonUtils.dateFormateCHanger(registration.getStartDate()));
                tv_check_out.setText(CommonUtils.dateFormateCHanger(registration.getEndDate()));
            }


            setData();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies person, hotel, room, status and table into the views. It is called last so it sees
     * every field getRegistrationData set.
     */
    private void setData() {

        tvName.setText(registration.getFirstName() + " " + registration.getLastName());
        tvEmail.setText(registration.getEmail());
        tvPhone.setText(registration.getMobile());
        tvHotelName.setText(registration.getmRoom().getHotelName());
        tvRoom.setText(registration.getmRoom().getRoomName());
        tvRegistrationType.setText(registration.getEventStatus());
        tvTable.setText(registration.getmTable().getName());

        ((TextView) findViewById(R.id.tv_total_amount_paid)).setText(totalAmountPaid);

    }


    /**
     * Hides the progress bar on resume unless isLoading is set.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (progressBar != null && !isLoading)
            progressBar.setVisibility(View.GONE);
    }
}
