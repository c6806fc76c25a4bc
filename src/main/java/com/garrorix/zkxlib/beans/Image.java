package com.garrorix.zkxlib.beans;

/**
 * Status reply carrying a single image url, with a fixed serialization version.
 */
public class Image extends StateCode {
	private static final long serialVersionUID = -7866220762168699010L;
	public String url;
}
