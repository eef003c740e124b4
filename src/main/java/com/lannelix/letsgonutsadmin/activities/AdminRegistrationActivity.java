/*
 * Drives an admin form that registers a member for an event, with an optional hotel room. On start
 * it loads tables and then hotels into spinners, and every choice is written into one shared
 * Registration object. Choosing a hotel, or a date range from the calendar screen, reloads room
 * types; choosing a room shows the hotel cost. Every text change and selection reruns checkData,
 * which shows the book button only when the required fields are filled. Booking copies the form
 * into the Registration, opens a bottom sheet with the totals, and posts either a cash
 * registration or a multipart one with a picked image.
 */
package com.lannelix.letsgonutsadmin.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lannelix.letsgonutsadmin.R;
import com.lannelix.letsgonutsadmin.adapters.RoomTypeAdapter;
import com.lannelix.letsgonutsadmin.model.Hotel;
import com.lannelix.letsgonutsadmin.model.LocationTable;
import com.lannelix.letsgonutsadmin.model.Person;
import com.lannelix.letsgonutsadmin.model.Registration;
import com.lannelix.letsgonutsadmin.model.Room;
import com.lannelix.letsgonutsadmin.model.RoomImage;
import com.lannelix.letsgonutsadmin.utilities.AppConstant;
import com.lannelix.letsgonutsadmin.utilities.AutocompleteCustomArrayAdapter;
import com.lannelix.letsgonutsadmin.utilities.CommonUtils;
import com.lannelix.letsgonutsadmin.utilities.NetConnectorCheck;
import com.lannelix.letsgonutsadmin.utilities.Preferences;
import com.lannelix.letsgonutsadmin.utilities.RadioGridGroup;
import com.lannelix.letsgonutsadmin.utilities.file_pick.ImagePicUtil;
import com.lannelix.letsgonutsadmin.utilities.file_pick.OnImagePicListener;
import com.lannelix.letsgonutsadmin.utilities.file_pick.RealPathUtil;
import com.lannelix.letsgonutsadmin.utilities.retrofit.APIClient;
import com.lannelix.letsgonutsadmin.utilities.retrofit.APIInterface;
import com.lannelix.letsgonutsadmin.utilities.view.InstantAutoComplete;
import com.transitionseverywhere.TransitionManager;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdminRegistrationActivity extends AppCompatActivity {
    /**
     * Created in onCreate from the shared client. Every server call in this activity goes through
     * it via enqueue, so results arrive in callbacks that update the views.
     */
    APIInterface apiInterface;
    private InstantAutoComplete etFname;
    private EditText etLname;
    private EditText etEmail;
    private EditText etMob;
    private EditText etAmountAdded;
    private RadioButton rgStagInformal;
    private RadioButton rgCoupleInformal;
    private RadioButton rgCouples;
    private RadioButton rgStag;
    private LinearLayout llDate;
    /**
     * Filled by apiGetTableList. Table spinner position i maps to element i - 1, so position 1
     * selects element 0.
     */
    private List<LocationTable> locationTableList;
    /**
     * Filled by apiGetHotels. Hotel spinner position i maps to element i - 1, in the same way as
     * the table list.
     */
    private List<Hotel> hotelList;
    /**
     * Rebuilt from scratch on every room type response, in step with roomTypeAdapter.
     */
    private List<Room> roomList;
    /**
     * Holds the suggestions from the latest name lookup. A dropdown click position indexes this
     * list directly, so it must match the adapter's order.
     */
    private List<Person> personList;
    /**
     * The one Registration shared by all listeners and callbacks. It is mutated in place by the
     * spinners, the calendar result, room selection and setDataToRegistration, and serialised with
     * Gson for the calendar screen.
     */
    private Registration mRegistration;
    private TextView tvRomTypeHead;
    private CardView llAmount;
    private Spinner tableSpinner, memberSpinner, hotelSpinner;
    private ProgressBar progressBar;
    private ViewGroup transitionsContainer;
    private NestedScrollView nsv;
    /**
     * Stays 0 until a hotel is picked. The calendar result reuses it for the room request, so it
     * always refers to the last hotel chosen.
     */
    private int hotelID = 0;
    private RoomTypeAdapter roomTypeAdapter;
    /**
     * Handles image picking and also receives the activity and permission results that this class
     * does not claim itself.
     */
    private ImagePicUtil imagePicUtil;
    private Button btnBook;
    /**
     * Root view of the current bottom sheet content, used as the transition scene root when the
     * attach row is shown or hidden.
     */
    private ViewGroup sheetRoot;
    /**
     * Last image picked. If it is non-null when cash is not checked, the register button takes the
     * multipart branch.
     */
    private Uri mUri;
    /**
     * The radio listeners only act while this is true.
     */
    private boolean isFocused = true;
    /**
     * Stays null until the bottom sheet is inflated, which is why the image callback checks it
     * before writing the path.
     */
    private TextView tvFile;
    /**
     * Id of the last radio button chosen through a listener, or -1. It lets the previous choice be
     * unchecked across the grid, and it acts as a fallback when the group reports no checked
     * button.
     */
    private int mSelectedId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_registration);
        // The client is built first because the table request starts at the end of onCreate.
        apiInterface = APIClient.getClient().create(APIInterface.class);
        locationTableList = new ArrayList<>();
        hotelList = new ArrayList<>();
        roomList = new ArrayList<>();
        personList = new ArrayList<>();
        roomTypeAdapter = new RoomTypeAdapter(this);
        imagePicUtil = new ImagePicUtil(this);
        // Stores the picked Uri even if path resolution fails. The resolved path is shown only
        // when a bottom sheet has already set tvFile; a URISyntaxException is logged and the label
        // is left unchanged.
        imagePicUtil.setImageListener(new OnImagePicListener() {
            @Override
            public void onGetImage(Bitmap bitmap, Uri uri) {
                mUri = uri;
                if (tvFile != null) {
                    try {
                        tvFile.setText(RealPathUtil.getPath(AdminRegistrationActivity.this, mUri));
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        // The room must be stored before setAmount runs, because setAmount reads its price from
        // mRegistration. checkData runs in between so the book button reflects the new state.
        roomTypeAdapter.setOnRoomtListener(new RoomTypeAdapter.OnRoomListener() {
            @Override
            public void onViewSelected(Room room, ArrayList<String> images, int place) {

            }

            @Override
            public void onRoomSelected(Room room) {
                TransitionManager.beginDelayedTransition(transitionsContainer);
                llAmount.setVisibility(View.VISIBLE);
                mRegistration.setmRoom(room);
                checkData();
                setAmount();

            }
        });
        // Created here even though the listeners above refer to it, because those listeners only
        // fire after onCreate has finished.
        mRegistration = new Registration();
        // Looked up first because most of the views below are found inside it, and it serves as
        // the scene root for every animated visibility change.
        transitionsContainer = findViewById(R.id.transitionscontainer);
        progressBar = transitionsContainer.findViewById(R.id.login_progress);
        tableSpinner = transitionsContainer.findViewById(R.id.spinner_select_table);
        memberSpinner = transitionsContainer.findViewById(R.id.spinner_member_type);
        hotelSpinner = transitionsContainer.findViewById(R.id.spinner_hotel_name);
        etFname = transitionsContainer.findViewById(R.id.et_fname);
        etLname = transitionsContainer.findViewById(R.id.et_lname);
        etEmail = transitionsContainer.findViewById(R.id.et_email);
        etMob = transitionsContainer.findViewById(R.id.et_phone);
        etAmountAdded = transitionsContainer.findViewById(R.id.et_amount_tobe_added);
        // Disabled so the amount can only come from the fixed values that the radio listeners
        // write into it.
        etAmountAdded.setEnabled(false);
        etFname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The lookup needs a table id, so no request is sent until a table is chosen.
                // After that, every non-empty change sends a new request.
                if (charSequence.length() > 0 && mRegistration.getmTable() != null) {
                    apiFirstName(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

        });
        // Field initializers run when the object is constructed, so textWatcher is already
        // non-null here. Each edit to these four fields reruns checkData.
        etLname.addTextChangedListener(textWatcher);
        etEmail.addTextChangedListener(textWatcher);
        etMob.addTextChangedListener(textWatcher);
        etAmountAdded.addTextChangedListener(textWatcher);
        rgStagInformal = findViewById(R.id.slag_informal);
        rgCoupleInformal = findViewById(R.id.couple_informal);
        rgCouples = findViewById(R.id.couples);
        rgStag = findViewById(R.id.stag);
        tvRomTypeHead = transitionsContainer.findViewById(R.id.tv_room_type_head);
        // The room header, date row and amount card stay hidden until rooms, dates or a selected
        // room exist.
        tvRomTypeHead.setVisibility(View.GONE);
        llDate = transitionsContainer.findViewById(R.id.ll_date);
        llAmount = transitionsContainer.findViewById(R.id.ll_amount);
        llDate.setVisibility(View.GONE);
        llAmount.setVisibility(View.GONE);

        llDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the event date under "selector" and the whole Registration as JSON.
                // The request code must match the check in onActivityResult.
                Bundle bundle = new Bundle();
                bundle.putString("selector", mRegistration.getEventDate());
                Intent intent = new Intent(AdminRegistrationActivity.this, CalendarActivity.class);
                intent.putExtra("registration", new Gson().toJson(mRegistration));
                intent.putExtras(bundle);
                startActivityForResult(intent, AppConstant.REQUEST_CODE_CALENDER);

            }
        });
        ImageButton ibBack = findViewById(R.id.ib_back);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnBook = transitionsContainer.findViewById(R.id.btn_book);
        // Kept hidden until checkData finds every required value present.
        btnBook.setVisibility(View.GONE);
        btnBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This runs only while the button is visible, that is, after checkData has passed.
                // That guarantees the amount field is non-empty when the bottom sheet parses it.
                showBottomSheetDialog();
            }
        });

        nsv = transitionsContainer.findViewById(R.id.nsv);

        RecyclerView rvRoomType = findViewById(R.id.rv_room_type);
        // Uses a three-column grid. Nested scrolling is off so the list scrolls together with nsv
        // instead of on its own.
        rvRoomType.setLayoutManager(new GridLayoutManager(this, 3));
        rvRoomType.setAdapter(roomTypeAdapter);
        rvRoomType.setFocusable(false);
        rvRoomType.setNestedScrollingEnabled(false);
        // The loading chain starts only when a network is available. Otherwise a snackbar is shown
        // and the spinners stay empty.
        if (NetConnectorCheck.isNetworkAvailable(this)) {
            apiGetTableList();
        } else {
            noNetwork();
        }

    }

    private void noNetwork() {
        Snackbar.make(transitionsContainer, "No Network", Snackbar.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The transition starts before either branch, so changes made by the calendar result or by
        // the image picker are both animated.
        TransitionManager.beginDelayedTransition(transitionsContainer);
        // The calendar result. Its first and last dates become the start and end, and the day
        // count is size - 1: for example, three dates d0, d1, d2 give start d0, end d2 and a count
        // of 2. The list must not be empty, since get(0) would throw.
        if (requestCode == AppConstant.REQUEST_CODE_CALENDER && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            ArrayList<String> dates = bundle.getStringArrayList("selector");
            for (String date : dates) {
                Log.e("HOTEL_BOOKING", date);
            }
            mRegistration.setStartDate(dates.get(0));
            mRegistration.setEndDate(dates.get(dates.size() - 1));
            setDateData(dates.get(0), dates.get(dates.size() - 1), false);
            apiRoomType(dates.get(0), dates.get(dates.size() - 1), dates.size() - 1, hotelID);
        } else {
            // Every other request code, and a cancelled calendar result, is passed to the image
            // picker.
            imagePicUtil.onActivityResult(requestCode, resultCode, data);

        }
    }

    /**
     * Requires non-empty first name, last name, mobile and amount, plus an email that matches
     * Patterns.EMAIL_ADDRESS after trimming, a chosen table and a registration type. A room and
     * dates are not required, so the button can appear without any hotel booking.
     */
    private void checkData() {
        boolean isReady = false;
        if (!etFname.getText().toString().equals("") &&
                !etLname.getText().toString().equals("") &&
                !etEmail.getText().toString().equals("") &&
                Patterns.EMAIL_ADDRESS.matcher(etEmail.getText().toString().trim()).matches() &&
                !etMob.getText().toString().equals("") &&
                !etAmountAdded.getText().toString().equals("") &&
                mRegistration.getmTable() != null &&
                mRegistration.getRegistrationType() != null) {
            isReady = true;
        }
        TransitionManager.beginDelayedTransition(transitionsContainer);
        if (isReady) {
            btnBook.setVisibility(View.VISIBLE);
        } else {
            btnBook.setVisibility(View.GONE);
        }
    }

    private void apiGetTableList() {
        // Hides the form and shows progress until the table list arrives.
        nsv.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        Call<ResponseBody> res = apiInterface.getTableList();
        res.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        TransitionManager.beginDelayedTransition(transitionsContainer);
                        progressBar.setVisibility(View.GONE);
                        nsv.setVisibility(View.VISIBLE);
                        // Cleared first so that a repeated load does not duplicate entries.
                        locationTableList.clear();
                        String response1 = response.body().string();
                        Log.e("XXX", response1);
                        JSONArray jsonArray = new JSONArray(response1);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            LocationTable locationTable = new LocationTable();
                            locationTable.setTableId(jsonObject.getInt("id"));
                            locationTable.setName(jsonObject.getString("table_name"));
                            // Overwritten for each element, so the Registration ends up with the
                            // last table's event_date. The hotel date range is derived from that
                            // value.
                            mRegistration.setEventDate(jsonObject.getString("event_date"));
                            locationTableList.add(locationTable);
                        }
                        // Hotels are requested only after the tables succeed, so the hotel spinner
                        // always fills after the table data is in place.
                        if (NetConnectorCheck.isNetworkAvailable(AdminRegistrationActivity.this)) {
                            apiGetHotels();
                        } else {
                            noNetwork();
                        }
                        // The spinners are built after the list is complete because each adapter
                        // copies the names only once.
                        setUpTableSpinner();
                        setUpMemverSpinner();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(AdminRegistrationActivity.this, "Could not load the tables", Toast.LENGTH_LONG).show();
            }
        });
    }


    private void setUpTableSpinner() {
        List<String> stringList = new ArrayList<>();
        for (LocationTable locationTable : locationTableList) {
            stringList.add(locationTable.getName());
        }
        ArrayAdapter<String> spinnerAdapter = CommonUtils.getSpinnerAdapter(this, stringList);
        tableSpinner.setAdapter(spinnerAdapter);
        tableSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is ignored, so the previously chosen table, if any, stays in
                // mRegistration.
                if (i != 0) {
                    mRegistration.setmTable(locationTableList.get(i - 1));
                    checkData();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                progressBar.setVisibility(View.GONE);

            }
        });
    }

    private void setUpMemverSpinner() {
        List<String> stringList = new ArrayList<>();
        stringList.add(getResources().getString(R.string.tabler));
        stringList.add(getResources().getString(R.string.square_leg));
        ArrayAdapter<String> spinnerAdapter = CommonUtils.getSpinnerAdapter(this, stringList);
        memberSpinner.setAdapter(spinnerAdapter);
        memberSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions 1 and 2 map to type id 1 "Tabler" and type id 2 "Square_Leg"; position
                // 0 changes nothing.
                if (i != 0) {
                    if (i == 1) {
                        mRegistration.setRegistrationTypeId(AppConstant.REGISTRATION_TABLER);
                        mRegistration.setRegistrationType(AppConstant.TABLER);
                    } else if (i == 2) {
                        mRegistration.setRegistrationTypeId(AppConstant.REGISTRATION_SQUARE_LEG);
                        mRegistration.setRegistrationType(AppConstant.SQUARE_LEG);

                    }
                    checkData();
                    // Unchecks the previous radio choice and clears the amount, which fires the
                    // watcher and hides the book button. The radio listeners are then rebound for
                    // the new type, so the amounts match that type.
                    unCheckRadioButton();
                    etAmountAdded.setText("");
                    setRadioActions();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Reveals the date row and fills the from and to views with parts 0, 1 and 2 from
     * CommonUtils.getWeekDay. When isCleared is true, the row is only shown and its texts are left
     * as they are.
     */
    private void setDateData(String fromDate, String toDate, boolean isCleared) {
        TransitionManager.beginDelayedTransition(transitionsContainer);
        llDate.setVisibility(View.VISIBLE);
        TextView tvFromDay = findViewById(R.id.tv_f_day);
        TextView tvFromWeekDay = findViewById(R.id.tv_f_week_day);
        TextView tvFromMonth = findViewById(R.id.tv_f_month);
        TextView tvToDay = findViewById(R.id.tv_t_day);
        TextView tvToWeekDay = findViewById(R.id.tv_t_week_day);
        TextView tvToMonth = findViewById(R.id.tv_t_month);
        if (!isCleared) {
            tvFromDay.setText(CommonUtils.getWeekDay(fromDate, 0));
            tvFromWeekDay.setText(CommonUtils.getWeekDay(fromDate, 1));
            tvFromMonth.setText(CommonUtils.getWeekDay(fromDate, 2));
            tvToDay.setText(CommonUtils.getWeekDay(toDate, 0));
            tvToWeekDay.setText(CommonUtils.getWeekDay(toDate, 1));
            tvToMonth.setText(CommonUtils.getWeekDay(toDate, 2));
        }
    }

    private void apiGetHotels() {
        // Shows progress. A success builds the hotel spinner, and a failure hides the progress bar
        // again.
        progressBar.setVisibility(View.VISIBLE);

        Call<ResponseBody> res = apiInterface.getHotelNameList();
        res.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        TransitionManager.beginDelayedTransition(transitionsContainer);
                        progressBar.setVisibility(View.GONE);
                        hotelList.clear();
                        String response1 = response.body().string();
                        JSONArray jsonArray = new JSONArray(response1);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Hotel hotel = new Hotel();
                            hotel.setHotelID(jsonObject.getInt("id"));
                            hotel.setHotelName(jsonObject.getString("name"));
                            hotelList.add(hotel);
                        }
                        setUpHotelSpinner();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void setUpHotelSpinner() {
        List<String> stringList = new ArrayList<>();
        for (Hotel hotel : hotelList) {
            stringList.add(hotel.getHotelName());
        }
        ArrayAdapter<String> spinnerAdapter = CommonUtils.getSpinnerAdapter(this, stringList);
        hotelSpinner.setAdapter(spinnerAdapter);
        hotelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i != 0) {
                    // The amount card is hidden and the room is cleared, because a new hotel
                    // invalidates the old room. Rooms are then fetched for the range from one day
                    // before the event date to one day after it.
                    TransitionManager.beginDelayedTransition(transitionsContainer);
                    llAmount.setVisibility(View.GONE);
                    hotelID = hotelList.get(i - 1).getHotelID();
                    String fromDate = CommonUtils.decrementDateByOne(mRegistration.getEventDate());
                    String toDate = CommonUtils.incrementDateByOne(mRegistration.getEventDate());
                    setDateData(fromDate, toDate, false);
                    apiRoomType(CommonUtils.decrementDateByOne(mRegistration.getEventDate()),
                            CommonUtils.incrementDateByOne(mRegistration.getEventDate()), CommonUtils.getCountOfDays(CommonUtils.decrementDateByOne(mRegistration.getEventDate()),
                                    CommonUtils.incrementDateByOne(mRegistration.getEventDate())), hotelID);
                    mRegistration.setmRoom(null);
                    checkData();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Runs only with a network. The range is stored in mRegistration before the request so that
     * setAmount later counts the same days. The hotel id is sent as a string together with a fixed
     * "1".
     */
    private void apiRoomType(String fromDate, String toDate, int days, int hotelID) {
        if (NetConnectorCheck.isNetworkAvailable(this)) {
            progressBar.setVisibility(View.VISIBLE);
            mRegistration.setStartDate(fromDate);
            mRegistration.setEndDate(toDate);
            Call<ResponseBody> res = apiInterface.getRoomTypeList(fromDate, toDate, String.valueOf(hotelID), "1");
            res.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        Log.e("QQQ", response.message());
                        if (response.isSuccessful()) {
                            TransitionManager.beginDelayedTransition(transitionsContainer);
                            progressBar.setVisibility(View.GONE);
                            // The list and the adapter are both cleared before anything is added,
                            // so rooms from a previous hotel or range disappear.
                            roomList.clear();
                            roomTypeAdapter.clearAdapter();
                            String response1 = response.body().string();
                            JSONArray jsonArray = new JSONArray(response1);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // This inner catch skips only the malformed element; the remaining
                                // rooms are still added.
                                try {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    Room room = new Room();
                                    room.setRoomId(jsonObject.getInt("id"));
                                    room.setRoomName(jsonObject.getString("room_type"));
                                    // net_rate is read as an int but stored as a string. setAmount
                                    // and setDataToRegistration parse it back with
                                    // Integer.parseInt.
                                    room.setPrice(String.valueOf(jsonObject.getInt("net_rate")));
                                    room.setDescreption(jsonObject.getString("description"));
                                    room.setAvailableCount(String.valueOf(jsonObject.getInt("rooms_available")));
                                    JSONObject hotelJsonObject = jsonObject.getJSONObject("hotel");
                                    room.setHotelName(hotelJsonObject.getString("name"));
                                    room.setHotelID(hotelJsonObject.getInt("id"));
                                    JSONArray imageArray = jsonObject.getJSONArray("room_type_image");
                                    List<RoomImage> roomImageList = new ArrayList<>();
                                    for (int j = 0; j < imageArray.length(); j++) {
                                        JSONObject roomImage = imageArray.getJSONObject(j);
                                        RoomImage image = new RoomImage();
                                        image.setImage(roomImage.getString("image"));
                                        // Each image is tagged with the room's hotel id and room
                                        // id.
                                        image.setHotel(room.getHotelID());
                                        image.setRoom(jsonObject.getInt("id"));
                                        roomImageList.add(image);
                                    }
                                    room.setRoomImage(roomImageList);
                                    roomList.add(room);
                                    roomTypeAdapter.addType(room);
                                    TransitionManager.beginDelayedTransition(transitionsContainer);
                                    // The header becomes visible as soon as at least one room has
                                    // parsed.
                                    tvRomTypeHead.setVisibility(View.VISIBLE);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            noNetwork();
        }
    }

    /**
     * Copies the trimmed fields into mRegistration. The hotel cost is price times the day count
     * over the chosen range, the start and end dates that setAmount counts too; for example, a
     * price of "3000" with a count of 2 gives "6000". With no room or no dates, the
     * NullPointerException leaves the total at 0.
     */
    private void setDataToRegistration() {
        mRegistration.setFirstName(etFname.getText().toString().trim());
        mRegistration.setLastName(etLname.getText().toString().trim());
        mRegistration.setEmail(etEmail.getText().toString().trim());
        mRegistration.setMobile(etMob.getText().toString().trim());
        mRegistration.setAmountPaid(etAmountAdded.getText().toString().trim());
        int total = 0;
        try {
            int days = CommonUtils.getCountOfDays(mRegistration.getStartDate(), mRegistration.getEndDate());
            total = Integer.parseInt(mRegistration.getmRoom().getPrice()) * days;
        } catch (NullPointerException e2) {

        }

        mRegistration.setPaid(String.valueOf(total));
        // Reads the checked button, falling back to mSelectedId when the group reports -1. The two
        // informal buttons map to fixed tokens, while any other button sends its label text. If
        // both are -1, the event status keeps its earlier value.
        RadioGridGroup radioGrp = findViewById(R.id.radioRegistrationType);
        int selectedId = radioGrp.getCheckedRadioButtonId();
        if (selectedId == -1) {
            selectedId = mSelectedId;
        }
        if (selectedId != -1) {

            RadioButton radioButton = radioGrp.findViewById(selectedId);
            if (radioButton.getText().toString().equals(rgCoupleInformal.getText().toString())) {
                mRegistration.setEventStatus("Couple_Informal");
            } else if (radioButton.getText().toString().equals(rgStagInformal.getText().toString())) {
                mRegistration.setEventStatus("Stag_Informal");

            } else {
                mRegistration.setEventStatus(radioButton.getText().toString());
            }
        }
    }


    /**
     * Total = registration amount + hotel amount; for example, "5000" and "6000" show 11000. A
     * hotel amount of 0 hides the hotel line. The attach row starts INVISIBLE, so it keeps its
     * space and showing it later does not shift the layout.
     */
    public void showBottomSheetDialog() {
        setDataToRegistration();
        View view = getLayoutInflater().inflate(R.layout.dialog_bottomsheet, null);
        sheetRoot = view.findViewById(R.id.t);
        LinearLayout llAttach = sheetRoot.findViewById(R.id.ll_attach);
        llAttach.setVisibility(View.INVISIBLE);
        TextView tvHotelAmount = view.findViewById(R.id.tv_hotel_amount);
        TextView tvRegAmount = view.findViewById(R.id.tv_registration_amount);
        TextView tvTotal = view.findViewById(R.id.tv_total);
        int totalAmount = Integer.parseInt(mRegistration.getAmountPaid()) + Integer.parseInt(mRegistration.getPaid());

        if (Integer.parseInt(mRegistration.getPaid()) == 0) {
            view.findViewById(R.id.ll_hotel_amount).setVisibility(View.GONE);
        }
        tvHotelAmount.setText(mRegistration.getPaid());
        tvRegAmount.setText(mRegistration.getAmountPaid());
        tvTotal.setText(String.valueOf(totalAmount));
        Button btnAttach = view.findViewById(R.id.btn_attach);
        btnAttach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imagePicUtil.selectImageType();
            }
        });
        // Set here so the image callback can show the resolved path in the sheet that is currently
        // open.
        tvFile = view.findViewById(R.id.tv_file);
        CheckBox cbCash = view.findViewById(R.id.cb_cash);
        CheckBox cbCard = view.findViewById(R.id.cb_card);
        // The two checkboxes exclude each other: checking one unchecks the other. Only the card
        // checkbox toggles the attach row.
        cbCash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) { //checked
                    cbCard.setChecked(false);
                }
            }
        });
        cbCard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) { //checked
                    cbCash.setChecked(false);
                    TransitionManager.beginDelayedTransition(sheetRoot);
                    llAttach.setVisibility(View.VISIBLE);
                } else {
                    TransitionManager.beginDelayedTransition(sheetRoot);
                    llAttach.setVisibility(View.INVISIBLE);
                }
            }
        });
        Button btnRegister = view.findViewById(R.id.btn_register);
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cash posts a plain form. Otherwise a picked image sends a multipart
                // "bank_transfer" request, whatever the card checkbox says; with neither, a toast
                // asks for a payment option.
                if (cbCash.isChecked()) {
                    // The dialog cannot be cancelled, and both callbacks dismiss it so it never
                    // stays on screen.
                    final ProgressDialog dialog = new ProgressDialog(AdminRegistrationActivity.this);
                    dialog.setCancelable(false);
                    dialog.setMessage("Please wait...");
                    dialog.show();
                    String tableNO = String.valueOf(mRegistration.getmTable().getTableId());
                    Log.e("XXX", tableNO);
                    String mobileNo = mRegistration.getMobile();
                    String lastName = mRegistration.getLastName();
                    String emailID = mRegistration.getEmail();
                    String eventStatus = mRegistration.getEventStatus();
                    String registrationAmount = mRegistration.getAmountPaid();
                    String firstName = mRegistration.getFirstName();
                    String registrationType = mRegistration.getRegistrationType();
                    Log.e("QQQ", mRegistration.getAmountPaid());
                    String data = new Gson().toJson(mRegistration);
                    Log.e("QQQ", data);
                    Preferences preferences = new Preferences(AdminRegistrationActivity.this);
                    // Sends the stored admin token as a "Token " header, with payment type "cash"
                    // and a fixed "1" passed as positional arguments.
                    Call<ResponseBody> res = apiInterface.postRegistration("Token " + Preferences.getAdminTocken(),
                            "cash", tableNO, "1", mobileNo, lastName, emailID, eventStatus,
                            registrationAmount, firstName, registrationType);
                    res.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            dialog.dismiss();
                            try {
                                if (response.isSuccessful()) {
                                    String response1 = response.body().string();
                                    Log.e("QQQ", response1);
                                    JSONObject jsonObject = new JSONObject(response1);
                                    boolean status = jsonObject.getBoolean("status");
                                    // Only a true status opens the success screen and closes this
                                    // one. A false status leaves the sheet open with no message,
                                    // while an unsuccessful HTTP response shows its message in an
                                    // alert.
                                    if (status) {
                                        startActivity(new Intent(AdminRegistrationActivity.this, RegistrationSuccessActivity.class));
                                        finish();
                                    }
                                } else {
                                    new AlertDialog.Builder(AdminRegistrationActivity.this)
                                            .setTitle("Error")
                                            .setMessage(response.message())
                                            .setCancelable(false)
                                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int i) {
                                                    dialog.dismiss();
                                                }
                                            })
                                            .show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            dialog.dismiss();
                        }
                    });
                } else if (mUri != null) {
                    final ProgressDialog dialog = new ProgressDialog(AdminRegistrationActivity.this);
                    dialog.setCancelable(false);
                    dialog.setMessage("Please wait...");
                    dialog.show();
                    File file = null;
                    try {
                        file = new File(RealPathUtil.getPath(AdminRegistrationActivity.this, mUri));
                    } catch (URISyntaxException e) {
                        // Without a file nothing can be sent, so the dialog closes with a message
                        // and another image can be attached.
                        e.printStackTrace();
                        dialog.dismiss();
                        Toast.makeText(AdminRegistrationActivity.this, "Could not read the attached file", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The file is sent as the form part named "image".
                    RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    MultipartBody.Part body = MultipartBody.Part.createFormData("image", file.getName(), requestFile);

                    // Every text field goes as a plain-text part, and the parts are passed
                    // positionally into postRegistrationMultipart.
                    RequestBody bt = RequestBody.create(MediaType.parse("text/plain"), "bank_transfer");
                    RequestBody tableNOrq = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(mRegistration.getmTable().getTableId()));
                    RequestBody eventRq = RequestBody.create(MediaType.parse("text/plain"), "1");
                    RequestBody mobileNoRq = RequestBody.create(MediaType.parse("text/plain"), mRegistration.getMobile());
                    RequestBody lastNameRq = RequestBody.create(MediaType.parse("text/plain"), mRegistration.getLastName());
                    RequestBody emailIDRq = RequestBody.create(MediaType.parse("text/plain"), mRegistration.getEmail());
                    RequestBody eventStatusRq = RequestBody.create(MediaType.parse("text/plain"), mRegistration.getEventStatus());
                    RequestBody registrationAmountRq = RequestBody.create(MediaType.parse("text/plain"), mRegistration.getAmountPaid());
                    RequestBody firstNameRq = RequestBody.create(MediaType.parse("text/plain"), mRegistration.getFirstName());
                    Log.e("QQQ", mRegistration.getAmountPaid());
                    RequestBody registrationTypeRq = RequestBody.create(MediaType.parse("text/plain"), mRegistration.getRegistrationType());
                    Preferences preferences = new Preferences(AdminRegistrationActivity.this);
                    Call<ResponseBody> res = apiInterface.postRegistrationMultipart("Token " + Preferences.getAdminTocken(),
                            body, bt, tableNOrq, eventRq, mobileNoRq, lastNameRq, emailIDRq, eventStatusRq,
                            registrationAmountRq, firstNameRq, registrationTypeRq);
                    res.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            dialog.dismiss();
                            try {
                                if (response.isSuccessful()) {
                                    String response1 = response.body().string();
                                    Log.e("QQQ", response1);
                                    JSONObject jsonObject = new JSONObject(response1);
                                    boolean status = jsonObject.getBoolean("status");
                                    // This branch handles success and error the same way as the
                                    // cash branch.
                                    if (status) {
                                        startActivity(new Intent(AdminRegistrationActivity.this, RegistrationSuccessActivity.class));
                                        finish();
                                    }
                                } else {
                                    new AlertDialog.Builder(AdminRegistrationActivity.this)
                                            .setTitle("Error")
                                            .setMessage(response.message())
                                            .setCancelable(false)
                                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int i) {
                                                    dialog.dismiss();
                                                }
                                            })
                                            .show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    Toast.makeText(AdminRegistrationActivity.this, "Please select a payment option", Toast.LENGTH_LONG).show();
                }
            }
        });
        // A fresh sheet and view are built on every book tap, replacing sheetRoot and tvFile with
        // the new sheet's views.
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results are passed straight to the image picker.
        imagePicUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Type 1 hides the informal options: Couples sets 6000 and Stag sets 5000. Other types show
     * all four buttons: Stag informal 2500, Couple informal 3500, Couples 5000 and Stag 4000. Each
     * call replaces the earlier listeners, because a button holds only one change listener.
     */
    private void setRadioActions() {
        if (mRegistration.getRegistrationTypeId() == AppConstant.REGISTRATION_TABLER) {
            rgStagInformal.setVisibility(View.GONE);
            rgCoupleInformal.setVisibility(View.GONE);
            rgCouples.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b && isFocused) {
                        // The previous button is unchecked before the new id is recorded, so only
                        // one choice stays checked across the grid.
                        unCheckRadioButton();
                        mSelectedId = rgCouples.getId();
                        // Writing the amount fires the shared watcher, so checkData reruns.
                        etAmountAdded.setText("6000");
                    }


                }
            });
            rgStag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b && isFocused) {
                        unCheckRadioButton();
                        mSelectedId = rgStag.getId();
                        etAmountAdded.setText("5000");
                    }
                }
            });
        } else {
            rgStagInformal.setVisibility(View.VISIBLE);
            rgCoupleInformal.setVisibility(View.VISIBLE);
            rgStagInformal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b && isFocused) {
                        unCheckRadioButton();
                        mSelectedId = rgStagInformal.getId();
                        etAmountAdded.setText("2500");
                    }
                }
            });

            rgCoupleInformal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b && isFocused) {
                        unCheckRadioButton();
                        mSelectedId = rgCoupleInformal.getId();
                        etAmountAdded.setText("3500");
                    }
                }
            });
            rgCouples.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    if (b && isFocused) {
                        unCheckRadioButton();
                        mSelectedId = rgCouples.getId();
                        etAmountAdded.setText("5000");
                    }
                }
            });


            rgStag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b && isFocused) {
                        unCheckRadioButton();
                        mSelectedId = rgStag.getId();
                        etAmountAdded.setText("4000");
                    }
                }
            });
        }
    }

    /**
     * Unchecks the remembered button but keeps its id. Nothing happens while the id is -1.
     */
    private void unCheckRadioButton() {
        if (mSelectedId != -1) {
            RadioGridGroup radioGrp = findViewById(R.id.radioRegistrationType);
            RadioButton rb = radioGrp.findViewById(mSelectedId);
            rb.setChecked(false);
        }
    }

    /**
     * Reads the room price and the start and end dates from mRegistration; for example, price
     * "3000" with a day count of 2 shows 2 days and 6000. The room must already be set, as
     * onRoomSelected ensures.
     */
    private void setAmount() {
        TextView tvAmount = transitionsContainer.findViewById(R.id.tv_hotel_booking_amount);
        TextView tvTotalAmount = transitionsContainer.findViewById(R.id.tv_total_amount);
        TextView tvDays = transitionsContainer.findViewById(R.id.tv_days);
        TransitionManager.beginDelayedTransition(transitionsContainer);
        tvAmount.setText(mRegistration.getmRoom().getPrice());
        int days = CommonUtils.getCountOfDays(mRegistration.getStartDate(), mRegistration.getEndDate());
        tvDays.setText(String.valueOf(days));
        tvTotalAmount.setText(String.valueOf(Integer.parseInt(mRegistration.getmRoom().getPrice()) * days));
    }


    /**
     * Shared by the last name, email, mobile and amount fields; any change reruns checkData.
     */
    TextWatcher textWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            checkData();
        }
    };

    /**
     * Asks the server for names matching the key within the chosen table. It refills personList,
     * resets the adapter, attaches a click handler that loads the clicked person's details, and
     * opens the dropdown.
     */
    private void apiFirstName(String key) {
        progressBar.setVisibility(View.VISIBLE);
        Preferences preferences = new Preferences(this);
        Call<ResponseBody> res = apiInterface.getNameList("Token " + Preferences.getAdminTocken(), String.valueOf(mRegistration.getmTable().getTableId()), key);
        res.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressBar.setVisibility(View.GONE);
                try {
                    if (response.isSuccessful()) {
                        String response1 = response.body().string();
                        Log.e("XXXt", response1);
                        JSONArray jsonArray = new JSONArray(response1);
                        personList.clear();
                        List<String> names = new ArrayList<>();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Person person = new Person();
                                person.setId(jsonObject.getInt("id"));
                                person.setFirstName(jsonObject.getString("name"));
                                personList.add(person);
                                names.add(person.getFirstName());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        // A threshold of 0 lets the dropdown show whatever the length of the text.
                        etFname.setThreshold(0);
                        setUpFirstNameAdapter();
                        etFname.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // The click position indexes personList, which is the same list
                                // the adapter was built from.
                                apiNameDetails(personList.get(i).getId());
                            }
                        });
                        etFname.showDropDown();
                    } else {
                        Log.e("XXXf", response.message());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void setUpFirstNameAdapter() {
        AutocompleteCustomArrayAdapter adapter = new AutocompleteCustomArrayAdapter(this,
                R.layout.list_view_row, R.id.textViewItem, personList);
        etFname.setAdapter(adapter);
    }

    /**
     * Loads one person by id for the current table and fills the four contact fields. A
     * non-successful response has a null body in Retrofit, so the exception is caught and the
     * fields stay unchanged.
     */
    private void apiNameDetails(int id) {
        ProgressDialog dialog = new ProgressDialog(AdminRegistrationActivity.this);
        dialog.setMessage("Loading...");
        dialog.show();
        Preferences preferences = new Preferences(this);
        Call<ResponseBody> res = apiInterface.getNameDetails("Token " + Preferences.getAdminTocken(), String.valueOf(mRegistration.getmTable().getTableId()), String.valueOf(id));
        res.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dialog.dismiss();
                try {
                    String response1 = response.body().string();
                    Log.e("XXXt", response1);
                    JSONObject jsonObject = new JSONObject(response1);

                    etFname.setText(jsonObject.getString("first_name"));
                    etLname.setText(jsonObject.getString("last_name"));
                    etEmail.setText(jsonObject.getString("email"));
                    etMob.setText(jsonObject.getString("mobile"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
            }
        });
    }


}
