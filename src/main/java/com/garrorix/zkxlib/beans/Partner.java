/*
 * Partner entry holding an icon, text and a url, nesting more partners in list.
 */
package com.garrorix.zkxlib.beans;

import java.util.List;

public class Partner extends StateCode {
	public String ico;
	public String txt;
	public String url;
	public List<Partner> list;
}
