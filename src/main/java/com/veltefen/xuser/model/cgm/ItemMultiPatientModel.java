/*
 * Serializable row model for a patient list, where itemType selects the row kind from the TYPE_
 * constants. Each row holds either text or an image resource id.
 */
package com.veltefen.xuser.model.cgm;

import java.io.Serializable;

public class ItemMultiPatientModel implements Serializable {
    int imageResId;
    public String text;
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_BUTTON = 3;
    public static final int TYPE_RECORD = 4;
    public int itemType;

    /**
     * Text row; imageResId keeps its default 0.
     */
    public ItemMultiPatientModel(int itemType, String text) {
        this.itemType = itemType;
        this.text = text;
    }

    /**
     * Image row; text stays null, so readers must choose the field by itemType.
     */
    public ItemMultiPatientModel(int itemType, int imageResId) {
        this.itemType = itemType;
        this.imageResId = imageResId;
    }


}
