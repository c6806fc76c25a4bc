package com.garrorix.zkxlib.beans;

import java.util.List;

/**
 * Home config. Each list has its own meaning, described per field.
 */
public class HotKeys extends StateCode {
	private static final long serialVersionUID = 3012708502116123660L;
	/**
	 * Master switch: only 0 hides the feature.
	 */
	public int showBiz; // 教育包总开关 0-隐藏 其它都显示
	public List<ItemBase> list; // 功能
	public List<ItemBase> list2; // 商圈
	public List<ItemBase> list3; // 标签
	/**
	 * The values are inverted: 0 means a card exists.
	 */
	public int hasCard; // 是否显示会员卡 0-有会员卡 1-没有会员卡
	public int cardID;
	public List<FindItem> list4; // 发现
}
