package com.garrorix.zkxlib.beans;

/**
 * One downloaded coupon. It nests the same type in coupInfo and a Merchant in info and merDetail.
 */
public class DownCoupons extends StateCode {
	public int id;
	public String title; // 标题
	public int downs; // 下载量
	public int viewNums; // 关注量 或者 20
	public String timeHint; // 截止时间
	public String tips; // 要求
	public String stateHint;
	public String detail;
	public String logo;
	public int state; // 状态 1-待确认 2-已确认 3-待退款 4-已退款
	public int stateIco; // 优惠券状态图标 0 - 无图标 1-未有效 2-已有效
	public String tradeNo;
	public int merID;
	/**
	 * Here 2 means unpaid, unlike OrderState.isPaid, where 0 means unpaid.
	 */
	public int isPaid; // 1-已支付 2-未支付
	public String useTime;
	/**
	 * Check this before offering consumption. 1 blocks use.
	 */
	public int isDated; // 0-未过期可以消费 1-已过期不能再消费
	public int isDown; // 1-已下载 0-未下载
	public String downTime; // 下载倒计时的文字提示
	public String hint; // 将要下载的人数提示
	public String NO; // 爱逛券验证码
	public String ctel; // 爱逛券商家电话
	public int mDowns; // 商城下载量
	public int SP;
	public int WP;
	public int price;
	public String merName;
	public String brandName;
	public String saveHint;
	public int brandID;
	public int unionID;
	/**
	 * info is a second Merchant field. Which one is filled depends on the response.
	 */
	public Merchant merDetail;
	public int showCheck;
	public Merchant info; // 此实体有时需要包含另一个实体字段
	/**
	 * Nested coupon of the same type. It is not guaranteed to be present.
	 */
	public DownCoupons coupInfo;
	public String downTip; // 最后下载提示
	public int coupID; // 优惠券ID（用于判断是否已经购买）
	public int munit; // 0-试吃票不显示状态 1-商城 2-爱逛
}
