/*
 * Serializable holder for an image-text item: text, an image, and a link's title, URL and image.
 */
package com.veltefen.xuser.model;

import java.io.Serializable;

public class ImageText implements Serializable {

	private static final long serialVersionUID = 7257513580660323304L;
	//文字
	public String text;
	//图片
	public String img;
	//链接的标题
	public String link_title;
	//链接的url
	public String link_url;
	//链接的图片
	public String link_img;

}
