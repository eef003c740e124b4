/*
 * Plain holder for a table's numeric id and name; being Serializable, it can be put into an Intent
 * or Bundle as an extra.
 */
package com.lannelix.letsgonutsadmin.model;

import java.io.Serializable;

public class LocationTable implements Serializable {
    private int tableId;
    private String name;

    public int getTableId() {
        return tableId;
    }

    public void setTableId(int tableId) {
        this.tableId = tableId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
