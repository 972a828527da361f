/*
 * Holds the content of a share page with four image groups, each pairing two image URLs with one
 * shared description, plus a title, a main text and a watermark flag. It has no logic. Every
 * setter stores its argument as given, with no null or format checks, and every getter returns the
 * stored value. Being Serializable, an instance can be written out and read back through Java
 * object serialization.
 */
package com.veltefen.xuser.sharesuccess.model;

import java.io.Serializable;

public class DoubleModel implements Serializable {

	/**
	 * Kept constant so that serialized instances stay readable after compatible edits to the
	 * class; changing it makes older serialized forms fail with an InvalidClassException.
	 */
	private static final long serialVersionUID = -6529709555922029675L;
	private String title;
	/**
	 * The twelve image fields form four groups of two URLs and one description, numbered 1 to 4;
	 * none is required, and any left unset stays null.
	 */
	private String img11Url;
	private String img12Url;
	private String img1Desc;
	private String img21Url;
	private String img22Url;
	private String img2Desc;
	private String img31Url;
	private String img32Url;
	private String img3Desc;
	private String img41Url;
	private String img42Url;
	private String img4Desc;
	private String mainTxt;
	/**
	 * Starts false, and the boolean is exposed as setAddWatermark and isAddWatermark, following
	 * JavaBeans naming for a boolean property.
	 */
	private boolean isAddWatermark;
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setImg11Url(String img11Url) {
		this.img11Url = img11Url;
	}
	public String getImg11Url() {
		return img11Url;
	}
	public void setImg12Url(String img12Url) {
		this.img12Url = img12Url;
	}
	public String getImg12Url() {
		return img12Url;
	}
	public void setImg1Desc(String img1Desc) {
		this.img1Desc = img1Desc;
	}
	public String getImg1Desc() {
		return img1Desc;
	}
	public void setImg21Url(String img21Url) {
		this.img21Url = img21Url;
	}
	public String getImg21Url() {
		return img21Url;
	}
	public void setImg22Url(String img22Url) {
		this.img22Url = img22Url;
	}
	public String getImg22Url() {
		return img22Url;
	}
	public void setImg2Desc(String img2Desc) {
		this.img2Desc = img2Desc;
	}
	public String getImg2Desc() {
		return img2Desc;
	}
	public void setImg31Url(String img31Url) {
		this.img31Url = img31Url;
	}
	public String getImg31Url() {
		return img31Url;
	}
	public void setImg32Url(String img32Url) {
		this.img32Url = img32Url;
	}
	public String getImg32Url() {
		return img32Url;
	}
	public void setImg3Desc(String img3Desc) {
		this.img3Desc = img3Desc;
	}
	public String getImg3Desc() {
		return img3Desc;
	}
	public void setImg41Url(String img41Url) {
		this.img41Url = img41Url;
	}
	public String getImg41Url() {
		return img41Url;
	}
	public void setImg42Url(String img42Url) {
		this.img42Url = img42Url;
	}
	public String getImg42Url() {
		return img42Url;
	}
	public void setImg4Desc(String img4Desc) {
		this.img4Desc = img4Desc;
	}
	public String getImg4Desc() {
		return img4Desc;
	}
	public void setMainTxt(String mainTxt) {
		this.mainTxt = mainTxt;
	}
	public String getMainTxt() {
		return mainTxt;
	}
	public void setAddWatermark(boolean isAddWatermark) {
		this.isAddWatermark = isAddWatermark;
	}
	public boolean isAddWatermark() {
		return isAddWatermark;
	}
	
	
}
