package com.garrorix.zkxlib.beans;

import java.util.List;

/**
 * Pack page holding a name, a color string, a background, a logo and PackContent entries in list.
 */
public class PackContentAll extends StateCode {
	public String packName;
	public String color;
	public String packBG;
	public String packLogo;
	public int T;
	public List<PackContent> list;
}
