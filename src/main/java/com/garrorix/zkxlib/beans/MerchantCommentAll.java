package com.garrorix.zkxlib.beans;

import java.util.List;

/**
 * Comment page holding a total count plus the MerchantComment entries in list.
 */
public class MerchantCommentAll extends StateCode {
	public int total; // 总数
	public List<MerchantComment> list;
}
