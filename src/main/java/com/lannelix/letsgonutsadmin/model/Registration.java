/*
 * Holds one registration record as mapped from JSON by Gson. Each field's @SerializedName gives
 * the exact key it reads from and writes to, and the getters and setters only pass values through,
 * with no checks or conversion. Amounts, dates and most other values stay as raw strings, so any
 * parsing or arithmetic falls to the caller. Two nested objects, a LocationTable and a Room, sit
 * under the keys mTable and mRoom. Serializable lets an instance go through Java serialization,
 * which also serializes mTable and mRoom, so their classes must be serializable whenever those
 * fields are set.
 */
package com.lannelix.letsgonutsadmin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Registration implements Serializable {
    @SerializedName("Table")
    @Expose
    private String table;

    @SerializedName("Event")
    @Expose
    private String event;
    @SerializedName("RegistrationType")
    @Expose
    private String registrationType;
    /**
     * A primitive int, so a missing key leaves it at 0, which is neither
     * AppConstant.REGISTRATION_TABLER (1) nor REGISTRATION_SQUARE_LEG (2).
     */
    @SerializedName("RegistrationTypeId")
    @Expose
    private int registrationTypeId;
    @SerializedName("RoomType")
    @Expose
    private String roomType;
    /**
     * Kept as text; the date helpers in CommonUtils parse strings in yyyy-MM-dd form.
     */
    @SerializedName("StartDate")
    @Expose
    private String startDate;
    @SerializedName("EndDate")
    @Expose
    private String endDate;
    @SerializedName("FirstName")
    @Expose
    private String firstName;
    @SerializedName("LastName")
    @Expose
    private String lastName;
    @SerializedName("Mobile")
    @Expose
    private String mobile;
    @SerializedName("Email")
    @Expose
    private String email;
    @SerializedName("EventUser")
    @Expose
    private String eventUser;
    @SerializedName("Payment")
    @Expose
    private String payment;
    @SerializedName("HotelName")
    @Expose
    private String hotelName;
    /**
     * Money values arrive as strings, so a value such as "1500.00" must be parsed before it can be
     * compared with AmountPaid.
     */
    @SerializedName("TotalRent")
    @Expose
    private String totalRent;
    @SerializedName("EventStatus")
    @Expose
    private String eventStatus;
    @SerializedName("AmountPaid")
    @Expose
    private String amountPaid;
    /**
     * Defaults to false when the key is absent, since a primitive boolean cannot be null.
     */
    @SerializedName("ApiPartialPayment")
    @Expose
    private boolean apiPartialPayment;
    @SerializedName("EventDate")
    @Expose
    private String eventDate;
    /**
     * Unlike the other keys, these two start with a lowercase m to match the field names, and the
     * accessors keep that prefix as getmTable and setmTable.
     */
    @SerializedName("mTable")
    @Expose
    private LocationTable mTable;
    @SerializedName("mRoom")
    @Expose
    private Room mRoom;

    /**
     * Separate from AmountPaid and Payment; all three are plain strings, and nothing here links
     * their values.
     */
    @SerializedName("Paid")
    @Expose
    private String paid;

    public LocationTable getmTable() {
        return mTable;
    }

    public void setmTable(LocationTable mTable) {
        this.mTable = mTable;
    }

    public Room getmRoom() {
        return mRoom;
    }

    public void setmRoom(Room mRoom) {
        this.mRoom = mRoom;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEventUser() {
        return eventUser;
    }

    public void setEventUser(String eventUser) {
        this.eventUser = eventUser;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String getTotalRent() {
        return totalRent;
    }

    public void setTotalRent(String totalRent) {
        this.totalRent = totalRent;
    }

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public String getEventStatus() {
        return eventStatus;
    }

    public void setEventStatus(String eventStatus) {
        this.eventStatus = eventStatus;
    }

    public String getAmountPaid() {
        return amountPaid;
    }

    public void setAmountPaid(String amountPaid) {
        this.amountPaid = amountPaid;
    }

    public String getRegistrationType() {
        return registrationType;
    }

    public void setRegistrationType(String registrationType) {
        this.registrationType = registrationType;
    }

    public int getRegistrationTypeId() {
        return registrationTypeId;
    }

    public void setRegistrationTypeId(int registrationTypeId) {
        this.registrationTypeId = registrationTypeId;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public boolean isApiPartialPayment() {
        return apiPartialPayment;
    }

    public void setApiPartialPayment(boolean apiPartialPayment) {
        this.apiPartialPayment = apiPartialPayment;
    }

    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public String getPaid() {
        return paid;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }
}
