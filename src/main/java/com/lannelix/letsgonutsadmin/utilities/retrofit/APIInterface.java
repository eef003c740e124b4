/*
 * Declares the event server's HTTP calls for Retrofit, from lookups of tables, hotels, rooms and
 * members through registration to coupon scans. Every call returns the raw ResponseBody. That is
 * the only response type Retrofit can produce without a converter, and APIClient adds none, so
 * callers parse each body themselves. Calls with an Authorization parameter take the whole header
 * value from the caller.
 */
package com.lannelix.letsgonutsadmin.utilities.retrofit;

import com.lannelix.letsgonutsadmin.utilities.AppConstant;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface APIInterface {

    /**
     * Takes no header, so it can be called before any admin token is stored.
     */
    @GET(AppConstant.TABLE_LIST)
    Call<ResponseBody> getTableList();

    @GET(AppConstant.HOTEL_NAME)
    Call<ResponseBody> getHotelNameList();

    /**
     * Retrofit leaves out any query parameter whose value is null, so passing null drops that
     * filter from the request.
     */
    @GET(AppConstant.ROOM_TYPE)
    Call<ResponseBody> getRoomTypeList(@Query("checkin_date") String checkinDate,
                                       @Query("checkout_date") String checkoutDate,
                                       @Query("hotel") String hotel,
                                       @Query("event") String event);

    /**
     * Searches one table's members by a name fragment; in the tests the header value is the word
     * Token, a space and the stored admin token.
     */
    @GET(AppConstant.NAME_LIST)
    Call<ResponseBody> getNameList(@Header("Authorization") String token,
                                   @Query("table") String table,
                                   @Query("name") String name);

    /**
     * Fetches one member's full record by the id the name search returned, within the same table.
     */
    @GET(AppConstant.NAME_DETAILS)
    Call<ResponseBody> getNameDetails(@Header("Authorization") String token,
                                      @Query("table") String table,
                                      @Query("id") String id);

    /**
     * Sends the registration as form fields; it posts to the same path as the multipart variant
     * below, so the server receives the same field names from either one.
     */
    @FormUrlEncoded
    @POST(AppConstant.ADMIN_LOGIN)
    Call<ResponseBody> postRegistration(@Header("Authorization") String token,
                                        @Field("payment_type") String paymentType,
                                        @Field("table") String table,
                                        @Field("event") String event,
                                        @Field("mobile") String mobile,
                                        @Field("last_name") String lastName,
                                        @Field("email") String email,
                                        @Field("event_status") String eventStatus,
                                        @Field("amount") String amount,
                                        @Field("first_name") String firstName,
                                        @Field("registration_type") String registrationType);

    /**
     * Sends the same fields as postRegistration, each as its own text part, plus the image. The
     * image part has no name in its annotation because a MultipartBody.Part carries its own part
     * name and file name.
     */
    @Multipart
    @POST(AppConstant.ADMIN_LOGIN)
    Call<ResponseBody> postRegistrationMultipart(@Header("Authorization") String token,
                                                 @Part MultipartBody.Part image,
                                                 @Part("payment_type") RequestBody paymentType,
                                                 @Part("table") RequestBody table,
                                                 @Part("event") RequestBody event,
                                                 @Part("mobile") RequestBody mobile,
                                                 @Part("last_name") RequestBody lastName,
                                                 @Part("email") RequestBody email,
                                                 @Part("event_status") RequestBody eventStatus,
                                                 @Part("amount") RequestBody amount,
                                                 @Part("first_name") RequestBody firstName,
                                                 @Part("registration_type") RequestBody registrationType);

    /**
     * Day and time pick one sitting, the same pair that RegisteredUser stores for each scan.
     */
    @GET(AppConstant.GET_COUPON_SCAN_DETAILS)
    Call<ResponseBody> getScanedUserList(@Header("Authorization") String token,
                                         @Query("day") String day,
                                         @Query("time") String time);
}
