package com.garrorix.zkxlib.beans;

import java.io.Serializable;

/**
 * Not derived from StateCode, so it has no code or msg of its own.
 */
public class CoopMer implements Serializable {
	private static final long serialVersionUID = -3114110209048142513L;
	public int siteID;
	public String siteName;
	/**
	 * The boolean is named isGarrorix, so a bean accessor would be isIsGarrorix.
	 */
	public boolean isGarrorix;
}
