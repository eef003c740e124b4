/*
 * Holds one image of a room, with the ids of its hotel and room; being Serializable lets it travel
 * inside a serialized Room.
 */
package com.lannelix.letsgonutsadmin.model;

import java.io.Serializable;

public class RoomImage implements Serializable {
    private String image;
    private int hotel;
    private int room;

    public void setImage(String image) {
        this.image = image;
    }

    public void setHotel(int hotel) {
        this.hotel = hotel;
    }

    public void setRoom(int room) {
        this.room = room;
    }
}
