/*
 * Plain holder for one banner: an image URL, its description and a jump URL. The fields are
 * public, so the getters and setters are one of two ways to reach them.
 */
package com.veltefen.xuser.model;

public class BannerBean {

    public String imgDesc;
    public String jumpUrl;
    public String imgUrl;

    public void setImgDesc(String imgDesc) {
        this.imgDesc = imgDesc;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgDesc() {
        return imgDesc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
