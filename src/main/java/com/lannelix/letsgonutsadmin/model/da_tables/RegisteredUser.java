package com.lannelix.letsgonutsadmin.model.da_tables;

import com.orm.SugarRecord;
import com.orm.dsl.Column;

/**
 * A stored coupon scan: one row per member and sitting, read back by day and time.
 */
public class RegisteredUser extends SugarRecord {
    private String userName;
    // TABLE is an SQL keyword, so the column takes another name.
    @Column(name = "TABLE_NAME")
    private String table;
    private String day;
    private String time;
    private String email;
    private String mobile;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTable() {
        return table;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
