/*
 * Serializable holder for one room type of a hotel, as the room list works with it. It carries the
 * ids that tie the room to its hotel, the texts the list shows, a skip flag and the room's images.
 * Price and available count are held as strings, so any arithmetic on them needs parsing first.
 * Some fields can only be set here.
 */
package com.lannelix.letsgonutsadmin.model;

import java.io.Serializable;
import java.util.List;

public class Room implements Serializable {
    private int roomId;
    private int hotelID;
    private String hotelName;
    private String price;
    private String roomName;
    private String descreption;
    private String availableCount;
    private boolean skipRoom;
    /**
     * Serializing a Room also writes this list, which works because RoomImage is Serializable and
     * as long as the List given to setRoomImage is a serializable implementation such as
     * ArrayList.
     */
    private List<RoomImage> roomImage;

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setDescreption(String descreption) {
        this.descreption = descreption;
    }

    public String getAvailableCount() {
        return availableCount;
    }

    public void setAvailableCount(String availableCount) {
        this.availableCount = availableCount;
    }

    public boolean isSkipRoom() {
        return skipRoom;
    }

    public void setSkipRoom(boolean skipRoom) {
        this.skipRoom = skipRoom;
    }

    public void setRoomImage(List<RoomImage> roomImage) {
        this.roomImage = roomImage;
    }
}
