/*
 * Plain holder for a hotel's numeric id and name, with a getter and setter for each field and no
 * checks.
 */
package com.lannelix.letsgonutsadmin.model;

public class Hotel {
    private int hotelID;
    private String hotelName;

    public int getHotelID() {
        return hotelID;
    }

    public void setHotelID(int hotelID) {
        this.hotelID = hotelID;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }
}
