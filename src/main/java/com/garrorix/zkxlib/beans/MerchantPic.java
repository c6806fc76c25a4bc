package com.garrorix.zkxlib.beans;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * A serializable picture entry that also holds a decoded image.
 */
public class MerchantPic implements Serializable {
	private static final long serialVersionUID = -7470509791530801895L;
	public int id;
	public String url;
	public String intro;
	public int userID;
	public String handNo;
	public String nickname;
	public String time;
	/**
	 * android.graphics.Bitmap is not Serializable, so this is transient: neither serialized nor
	 * read from JSON.
	 */
	public transient Bitmap pic;
}
