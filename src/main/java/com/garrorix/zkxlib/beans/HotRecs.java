package com.garrorix.zkxlib.beans;

import java.util.List;

/**
 * Recommendation reply holding two Subject lists and two separate refresh flags.
 */
public class HotRecs extends StateCode {
	public int isMenu; // 单独判断刷新菜单
	public int isGroup; // 单独判断刷新团购
	public List<Subject> list;
	public List<Subject> list2;
}
