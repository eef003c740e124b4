/*
 * Holds a person's numeric id and a name; in the registration test, the name search reads a whole
 * name back from getFirstName.
 */
package com.lannelix.letsgonutsadmin.model;

public class Person {
    private int id;
    private String firstName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }
}
