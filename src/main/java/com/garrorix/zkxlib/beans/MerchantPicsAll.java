package com.garrorix.zkxlib.beans;

import java.util.List;

/**
 * Picture page holding a total count plus the MerchantPic entries in list.
 */
public class MerchantPicsAll extends StateCode {
	public int total; // 总数
	public List<MerchantPic> list;
}
