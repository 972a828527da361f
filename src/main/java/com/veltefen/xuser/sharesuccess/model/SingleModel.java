/*
 * Holds the content of a share page with four image slots, each a single image URL and its
 * description, along with a title, a main text and a watermark flag. The accessors only store and
 * return values, without checks, and the class supports Java object serialization.
 */
package com.veltefen.xuser.sharesuccess.model;

import java.io.Serializable;

public class SingleModel implements Serializable {

	/**
	 * Kept constant so serialized instances remain readable after compatible edits to the class.
	 */
	private static final long serialVersionUID = 1237193230625986668L;
	private String title;
	private String img1Url;
	private String img1Desc;
	private String img2Url;
	private String img2Desc;
	private String img3Url;
	private String img3Desc;
	private String img4Url;
	private String img4Desc;
	private String mainTxt;
	/**
	 * Starts false, so a new instance asks for no watermark until setAddWatermark(true) is called;
	 * all reference fields start null.
	 */
	private boolean isAddWatermark;
	
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setImg1Url(String img1Url) {
		this.img1Url = img1Url;
	}
	public String getImg1Url() {
		return img1Url;
	}
	public void setImg1Desc(String img1Desc) {
		this.img1Desc = img1Desc;
	}
	public String getImg1Desc() {
		return img1Desc;
	}
	public void setImg2Url(String img2Url) {
		this.img2Url = img2Url;
	}
	public String getImg2Url() {
		return img2Url;
	}
	public void setImg2Desc(String img2Desc) {
		this.img2Desc = img2Desc;
	}
	public String getImg2Desc() {
		return img2Desc;
	}
	public void setImg3Url(String img3Url) {
		this.img3Url = img3Url;
	}
	public String getImg3Url() {
		return img3Url;
	}
	public void setImg3Desc(String img3Desc) {
		this.img3Desc = img3Desc;
	}
	public String getImg3Desc() {
		return img3Desc;
	}
	public void setImg4Url(String img4Url) {
		this.img4Url = img4Url;
	}
	public String getImg4Url() {
		return img4Url;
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
