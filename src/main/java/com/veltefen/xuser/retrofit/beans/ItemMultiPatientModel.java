/*
 * Serializable list item built by one of two constructors: one sets text, the other imageResId,
 * leaving the other field at null or 0.
 */
package com.veltefen.xuser.retrofit.beans;

import java.io.Serializable;

public class ItemMultiPatientModel implements Serializable {
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_BUTTON = 3;
    public static final int TYPE_RECORD = 4;
    public int itemType;
    public String text;

    int imageResId;

    public ItemMultiPatientModel(int itemType, String text) {
        this.itemType = itemType;
        this.text = text;
    }

    /**
     * imageResId is package-private, so classes outside this package cannot read the value set
     * here.
     */
    public ItemMultiPatientModel(int itemType, int imageResId) {
        this.itemType = itemType;
        this.imageResId = imageResId;
    }
}
