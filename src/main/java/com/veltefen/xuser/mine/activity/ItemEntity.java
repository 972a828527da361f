package com.veltefen.xuser.mine.activity;

import java.util.ArrayList;

/**
 * One day of body photos in the photo history: the day, its description and the photo urls.
 */
public class ItemEntity {
    private String date;
    private String content;
    private ArrayList<String> imageUrls = new ArrayList<>();

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
    }
}
