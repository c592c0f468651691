/*
 * A plain Lombok @Data bean with generated accessors for its eight fields. getComment is a
 * hand-written alias.
 */
package com.beltavia.localwire.model;

import lombok.Data;

/**
 * One row of the notification list (getNotifications resultSet), filled field by field; a row
 * whose state is "Ads" is an ad slot.
 */
@Data
public class DetailsPojo {
    int count;
    String title;
    String description;
    String userName;
    String address;
    String image;
    String city;
    String state;

    /**
     * The list shows the title as the row's comment line.
     */
    public String getComment() {
        return title;
    }
}
