/*
 * Shows the activity_friday_lunch_booking layout and sets up no views or listeners.
 */
package com.lannelix.letsgonutsadmin;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class FridayLunchBookingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friday_lunch_booking);
    }
}
