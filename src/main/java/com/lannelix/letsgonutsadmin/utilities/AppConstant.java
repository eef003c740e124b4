/*
 * Shared constants for endpoint paths, date patterns, registration kinds, day labels, request
 * codes and preference keys. Because they are declared in an interface, all of them are implicitly
 * public static final.
 */
package com.lannelix.letsgonutsadmin.utilities;

public interface AppConstant {
    int REGISTRATION_TABLER = 1;
    int REGISTRATION_SQUARE_LEG = 2;
    String HOTEL_NAME = "hotel-name";
    String ROOM_TYPE = "roomtype/?";
    String NAME_DETAILS = "namedetails/?";
    String TABLE_LIST = "tablelist/";
    String NAME_LIST = "filtername/";
    /**
     * DATE_FORMAT is the yyyy-MM-dd form the date helpers parse, and DISPLAY_DATE_FORMATE is the
     * dd-MM-yyyy form shown on screen.
     */
    String DATE_FORMAT = "yyyy-MM-dd";
    String DISPLAY_DATE_FORMATE = "dd-MM-yyyy";
    String LUNCH = "Lunch";
    String SQUARE_LEG = "Square_Leg";
    String TABLER = "Tabler";
    String DINNER = "Dinner";
    String FRIDAY_LUNCH_BOOKING = "friday-lunch-booking/";
    String FRIDAY = "Friday";
    int REQUEST_CODE_FOR__SCAN = 1;
    String NFC_COUPON = "nfc-coupon/";
    String NFC_CHECK = "check-nfc";
    String QR_FRIDAY_LUNCH_CHECK = "friday-lunch-check/";
    String DAY = "day";
    String ADMIN_LOGIN = "registration/";
    String GET_COUPON_SCAN_DETAILS = "coupon-scan-details/";
    String GET_USER_COUPON_SCAN = "user-coupon-scan/";
    String GET_REGISTERED_USER_LIST = "payment-details/";
    int REQUEST_CODE_CALENDER = 11;
    String TIME = "time";
    /**
     * The base URL ends in a slash, and the endpoint paths above carry no leading slash.
     */
    String SERVER = "https://events.example/api/";
    String ADMIN_TOCKEN = "admin_tocken";
    String SELECTOR = "selector";
    String SUNDAY = "Sunday";
    String SATURDAY = "Saturday";

}
