/*
 * Serializable image item record: local path, title, URL, content and an HTTP task id.
 */
package com.veltefen.xuser.model;

import java.io.Serializable;

public class ImgItem implements Serializable {

	private static final long serialVersionUID = 7153632169629109147L;
	public String path;
	public String title;
	public String url;
	public int httpTaskId;
	public String content;
}
