/*
 * Shows, in four swipeable tabs, the users whose coupons were scanned for one day and meal, with a
 * server request made by each tab. onCreate sets up the toolbar, a ViewPager fed by
 * SectionsPagerAdapter, and a TabLayout that stays in step with the pager through two listeners.
 * The adapter makes one PlaceholderFragment per position and passes position + 1 as the section
 * number. Each fragment turns that number into a DAY and TIME pair from AppConstant in
 * onViewCreated, then requests the list with the stored admin token. Each element of the JSON
 * response becomes a RegisteredUser that is added to the CheckedinAdapter behind the fragment's
 * RecyclerView.
 */
package com.lannelix.letsgonutsadmin;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelix.letsgonutsadmin.adapters.CheckedinAdapter;
import com.lannelix.letsgonutsadmin.model.da_tables.RegisteredUser;
import com.lannelix.letsgonutsadmin.utilities.AppConstant;
import com.lannelix.letsgonutsadmin.utilities.NetConnectorCheck;
import com.lannelix.letsgonutsadmin.utilities.Preferences;
import com.lannelix.letsgonutsadmin.utilities.retrofit.APIClient;
import com.lannelix.letsgonutsadmin.utilities.retrofit.APIInterface;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckedInUserListTabedActivity extends AppCompatActivity {

    /**
     * The {@link android.support.v4.view.PagerAdapter} that will provide
     * fragments for each of the sections. We use a
     * {@link FragmentPagerAdapter} derivative, which will keep every
     * loaded fragment in memory. If this becomes too memory intensive, it
     * may be best to switch to a
     * {@link android.support.v4.app.FragmentStatePagerAdapter}.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checked_in_user_list_tabed);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() returns the toolbar installed just above, so it is not null here;
        // the up arrow it enables is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Create the adapter that will return a fragment for each of the
        // sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        TabLayout tabLayout = findViewById(R.id.tabs);
        // Both listeners are needed: this one moves the tab indicator when the user swipes pages,
        // and the next one moves the pager when a tab is tapped. Without either, tabs and pages
        // fall out of step.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The up arrow enabled in onCreate arrives as android.R.id.home and closes the activity;
        // every item, this one included, is still passed on to the superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * The fragment argument representing the section number for a
         * fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";
        /**
         * Assigned in onViewCreated and used by getScanedUserList, so the request must not start
         * before the view exists.
         */
        APIInterface apiInterface;
        View progress;
        TextView tvNoUser;
        /**
         * Query values for this tab, chosen from the section number in onViewCreated. A section
         * number outside 1 to 4 leaves both as empty strings, and those are still sent.
         */
        String TIME = "", DAY = "";

        public PlaceholderFragment() {
        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            // The section number is kept in the arguments bundle so that it is still there when
            // the framework recreates the fragment; onViewCreated reads it back from there.
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Rows are appended one at a time while the response is parsed. A new adapter is made in
         * each onViewCreated, so a recreated view starts with an empty list and fetches again.
         */
        CheckedinAdapter checkedinAdapter;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_checked_in_user_list_tabed, container, false);
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Example: the second tab is position 1, so section 2, which gives SATURDAY with
            // LUNCH. The arguments are always set by newInstance, which is how the pager adapter
            // creates these fragments.
            switch (getArguments().getInt(ARG_SECTION_NUMBER)) {
                case 1:
                    DAY = AppConstant.FRIDAY;
                    TIME = AppConstant.DINNER;
                    break;
                case 2:
                    DAY = AppConstant.SATURDAY;
                    TIME = AppConstant.LUNCH;
                    break;
                case 3:
                    DAY = AppConstant.SATURDAY;
                    TIME = AppConstant.DINNER;
                    break;
                case 4:
                    DAY = AppConstant.SUNDAY;
                    TIME = AppConstant.LUNCH;
                    break;
            }

            progress = view.findViewById(R.id.progress);
            // Hidden until getScanedUserList shows it for the time a request is in flight.
            progress.setVisibility(View.GONE);
            tvNoUser = view.findViewById(R.id.tv_no_user);
            RecyclerView recyclerView = view.findViewById(R.id.rv_cheked_in);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            checkedinAdapter = new CheckedinAdapter(getActivity());
            recyclerView.setAdapter(checkedinAdapter);
            apiInterface = APIClient.getClient().create(APIInterface.class);
            // With no network the list is never requested and tvNoUser keeps its layout state;
            // nothing retries when connectivity returns.
            if (NetConnectorCheck.isNetworkAvailable(getActivity())) {
                getScanedUserList();

            } else {
                Toast.makeText(getActivity(), "No Network", Toast.LENGTH_LONG).show();
            }

        }

        private void getScanedUserList() {
            progress.setVisibility(View.VISIBLE);
            Preferences preferences = new Preferences(getActivity());
            // The admin token from Preferences is sent with the prefix "Token ", together with
            // this tab's DAY and TIME.
            apiInterface.getScanedUserList("Token " + preferences.getAdminTocken(), DAY, TIME).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // The spinner is hidden for any HTTP response here, and in onFailure for
                    // transport errors.
                    progress.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        try {
                            String objectString = response.body().string();
                            Log.e("XXX", objectString);
                            // The body must be a JSON array; anything else throws into the catch
                            // below, which shows a toast and adds no rows.
                            JSONArray jsonArray = new JSONArray(objectString);
                            // An empty array shows the no-user message; otherwise the message is
                            // hidden before rows are added.
                            if (jsonArray.length() == 0) {
                                tvNoUser.setVisibility(View.VISIBLE);
                            } else {
                                tvNoUser.setVisibility(View.GONE);
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Each element must hold a coupon_users object with the string
                                // fields read below. A missing key throws, so rows added before
                                // the bad element stay in the list and the rest are skipped.
                                JSONObject dbResult = jsonObject.getJSONObject("coupon_users");
                                RegisteredUser registeredUser = new RegisteredUser();
                                registeredUser.setUserName(dbResult.getString("name"));
                                registeredUser.setTime(dbResult.getString("time"));
                                registeredUser.setDay(dbResult.getString("day"));
                                registeredUser.setEmail(dbResult.getString("qrcode"));
                                registeredUser.setMobile(dbResult.getString("used_time"));
                                checkedinAdapter.addRegisteredUser(registeredUser);
                            }
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "Could not read the list", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // A non-success status only logs the message: no toast is shown and
                        // tvNoUser is left unchanged.
                        try {
                            Log.e("XXX", response.message());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A transport failure only hides the spinner; no message is shown and the list
                    // stays empty.
                    progress.setVisibility(View.GONE);

                }
            });
        }
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Positions start at 0, while the cases in onViewCreated start at 1, hence the + 1.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            // Return a PlaceholderFragment (defined as a static inner class above).
            return PlaceholderFragment.newInstance(position + 1);
        }

        @Override
        public int getCount() {
            // Must match the four cases in onViewCreated; a fifth tab without a matching case
            // would query with empty DAY and TIME.
            return 4;
        }
    }
}
