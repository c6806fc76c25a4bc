package com.garrorix.zkxlib.beans;

import java.io.Serializable;

/**
 * Comment entry. Its fields come from several sources, keyed by type.
 */
public class MerchantComment implements Serializable {
	private static final long serialVersionUID = -7277790226939927312L;
	public int id; // 留言id
	public int type; // 留言类别(0站内 1微博 2微信 3天天 4大众 5点评)
	public String handNo;
	public int userID;
	public String nickname;
	public String time;
	public String imgUrls;
	public String voiceUrls;
    /**
     * Star rating for the comment, separate from grade, the merchant score.
     */
    public int star; // 留言星级
    public String merReply; // 商家回复
    public String content; // 留言内容
	public int grade; // 商家评分
}
