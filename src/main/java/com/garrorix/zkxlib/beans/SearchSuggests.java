package com.garrorix.zkxlib.beans;

import java.util.List;

/**
 * Reply pairing a key string with a list of ItemBase suggestions.
 */
public class SearchSuggests extends StateCode {
	public String key;
    public List<ItemBase> list;
}
