package com.garrorix.zkxlib.beans;

import java.util.List;

/**
 * Tool entry holding a name, a path and a link, nesting more tools in list.
 */
public class Tool extends StateCode {
	public int id;
	public String name;
	public String path;
	public String link;
	public List<Tool> list;
}
