package com.lannelix.letsgonutsadmin.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lannelix.letsgonutsadmin.R;

/**
 * Opened by a successful registration; it tells that the member is registered.
 */
public class RegistrationSuccessActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_success);
    }
}
