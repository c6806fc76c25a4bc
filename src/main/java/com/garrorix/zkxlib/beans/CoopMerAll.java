package com.garrorix.zkxlib.beans;

import java.util.List;

/**
 * Status reply wrapping a list of CoopMer entries, each with a site id, a name and a flag.
 */
public class CoopMerAll extends StateCode {
	public List<CoopMer> list;
}
