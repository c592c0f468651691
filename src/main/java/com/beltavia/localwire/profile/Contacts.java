package com.beltavia.localwire.profile;

import android.graphics.Bitmap;

import lombok.Data;

/*
A contact entry with its photo and selection state.
 */

@Data
public class Contacts {
    String name;
    String phoneNumber;
    Bitmap image;
    private boolean checked;
}
