package com.garrorix.zkxlib.api;

import com.google.gson.JsonObject;
import com.garrorix.zkxlib.Session;
import com.garrorix.zkxlib.beans.Area;
import com.garrorix.zkxlib.beans.Category;
import com.garrorix.zkxlib.beans.City;
import com.garrorix.zkxlib.beans.Dish;
import com.garrorix.zkxlib.beans.Image;
import com.garrorix.zkxlib.beans.Merchant;
import com.garrorix.zkxlib.beans.OrderID;
import com.garrorix.zkxlib.beans.SearchSuggests;
import com.garrorix.zkxlib.beans.StateCode;
import com.garrorix.zkxlib.beans.User;
import com.garrorix.zkxlib.codec.Digest;
import com.garrorix.zkxlib.codec.Encoder;
import com.garrorix.zkxlib.json.JsonHelper;
import com.garrorix.zkxlib.net.ApiConnector;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * API客户端
 * 
 * ApiClient对请求参数进行转换，同时将服务器返回的数据转换为相应的bean类<br>
 * 
 * 返回数据的bean类见：com.garrorix.zkxlib.beans.*
 */
public final class ApiClient {

	/**
	 * 转义字符串
	 * @param string 源字符串
	 * @return 转义后的字符串
	 */
	private static String escape(final String string) {
		// Replacement order matters: "'" gains a backslash, "&" and "?" become full-width forms,
		// and "+" is dropped. Example: "a+b&c?" becomes "ab＆c？". A null input throws
		// NullPointerException, so searchSuggests and searchMerchants need a non-null key.
		return string.replace("'", "\\'").
					replace("&", "＆").
					replace("?", "？").
					replace("+", ""); //将加号去掉
	}
	
	/**
	 * 登录<br>
	 * API {U.S1.2}<br>
	 * <br>
	 * 提交手机号码、密码及设备ID，返回相应的用户数据。
	 * @param duid 设备ID
	 * @param cityID 城市ID
	 * @param siteID 站点ID
	 * @param handNO 手机号码
	 * @param userPassword 密码
	 * @param cityLng 定位的经度
	 * @param cityLat 定位的纬度
	 * @return 用户信息对象，可能为null
	 */
	public static User login(String duid, int cityID, int siteID, 
			String handNO, String userPassword,
			double cityLng, double cityLat) {
		// The phone number and password are sent as Encoder output of their UTF-8 bytes, not as
		// plain text. A null handNO or userPassword throws NullPointerException.
		Encoder b64 = new Encoder();
		JsonObject obj = new JsonObject();
		// Java always supports UTF-8, so the catch does not run in practice; if it did, every
		// property after the failing one would be missing from the request.
		try {
			obj.addProperty("DUID", duid);		// 手机设备唯一ID
			obj.addProperty("cityID", cityID); // 当前城市ID
			obj.addProperty("siteID", siteID);
			obj.addProperty("handNo", b64.encode(handNO.getBytes("UTF-8")));
			obj.addProperty("password", b64.encode(userPassword.getBytes("UTF-8")));
			obj.addProperty("lng", cityLng);
			obj.addProperty("lat", cityLat);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return JsonHelper.json2Bean(ApiConnector.request("U.S1.2", obj.toString()), User.class);
	}
	
	/**
	 * 提交评论<br>
	 * API {L.0.1}
	 * @param userID 用戶ID
	 * @param merID 餐馆ID
	 * @param star 评分
	 * @param imgUrls 图片列表
	 * @param content 评论
	 * @param site_lng 经度
	 * @param site_lat 纬度
	 * @return 状态码对象
	 */
	public static StateCode submitComment(
			long userID, int merID, int star, String imgUrls, 
			String content, double site_lng, double site_lat) { 
		// Escaping runs first, then each newline becomes a full-width space. A null or empty
		// content gives no "content" field at all.
		String text = content != null && content.length() > 0
				? escape(content).replace("\n", "　") : content;
		JsonObject obj = new JsonObject();
		obj.addProperty("userID", userID);
		obj.addProperty("merID", merID);
		obj.addProperty("lng", site_lng); // 经度
		obj.addProperty("lat", site_lat); // 纬度
		obj.addProperty("star", star); // 评分
		// Only null omits imgUrls; an empty string is still sent.
		if (imgUrls != null) {
			obj.addProperty("imgUrls", imgUrls);
		}
		if (text != null && text.length() != 0) {
			obj.addProperty("content", text); // 内容
		}
		return JsonHelper.json2Bean(ApiConnector.request("L.0.1", obj.toString()), StateCode.class);
	}
	
	/**
	 * 获取指定商户的菜单<br>
	 * API {M.1.3}
	 * @param merID 商户ID
	 * @param userID 用戶ID
	 * @param catID 菜单分类ID
	 * @return dish菜单对象
	 */
	public static Dish getDishes(int merID, long userID, int catID) {
		JsonObject obj = new JsonObject();
		obj.addProperty("userID", userID);
		obj.addProperty("merID", merID);
		obj.addProperty("catID", catID);		
		return JsonHelper.json2Bean(ApiConnector.request("M.1.3", obj.toString()), Dish.class);
	}
	
	/**
	 * 创建订单<br>
	 * API {M.1.8}
	 * <br>
	 * 根据菜单与数量创建订单<br>
	 * @param userID 用戶ID
	 * @param menuIDs 菜单与数量字符串
	 * @param orderId 订单号
	 * @param merId 餐馆Id
	 * @return 包含orderId字段
	 */
	public static OrderID createOrder(long userID, String menuIDs, int orderId, int merId) {
		JsonObject obj = new JsonObject();
		obj.addProperty("userID", userID);
		obj.addProperty("menuIDs", menuIDs);
		obj.addProperty("orderID", orderId);
		obj.addProperty("merID", merId);
		return JsonHelper.json2Bean(ApiConnector.request("M.1.8", obj.toString()), OrderID.class);
	}
	
	/**
	 * 获取支付状态的请求URL<br>
	 * API {P.L.5}<br>
	 * @param userID 用戶ID
	 * @param tradeNO 交易单号
	 * @return 签名URL
	 */
	public static String getPaymentStatus(long userID, String tradeNO) {
        // Unlike the other calls, this makes no request. It returns a signed URL with hand-built
        // single-quoted parameters and tradeNO inserted verbatim.
        String params = "{'userID':'" + userID +"','tradeNo':'" 
        		+ tradeNO + "'}";
        return signUrl("P.L.5", params, "JSON");
	}
	
	/**
	 * 签名URL
	 * @param key 指定apiId
	 * @param params 业务参数（JSON字符串）
	 * @param format 数据格式化类型 (JSON, XML)
	 * @return 签名URL，出错时为null
	 */
	private static String signUrl(String key, String params, String format) {
		// The text hashed is key#timestamp#params#secret, and the URL is serviceUrl +
		// key/timestamp/appKey/sign/format?params. One timestamp value feeds both, so they always
		// match. Any exception is printed and yields null.
		String url = null;
		try {
			// Seconds, not milliseconds: 1700000000123 ms gives 1700000000.
			long timestamp = System.currentTimeMillis() / 1000;
			String sign = "";
	        StringBuffer sb = new StringBuffer();
	        sb.append(key).append("#");
	        sb.append(timestamp).append("#");
	        sb.append(params).append("#");
	        sb.append("YOUR_API_SECRET");
		    sign = Digest.digest(sb.toString().getBytes("UTF-8"));
	        StringBuffer oburl = new StringBuffer();
	        oburl.append(Session.serviceUrl).append(key).append("/");
	        oburl.append(timestamp).append("/");
	        oburl.append(Session.appKey).append("/");
	        oburl.append(sign).append("/");	// 签名
	        // Params follow "?" exactly as passed, with no URL encoding.
	        oburl.append(format).append("?");// 结果反馈格式   
	        oburl.append(params); // 业务入参
	        url = oburl.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}
	
	/**
	 * 搜索建议（联想）<br>
	 * API {M.0.1}
	 * <br>
	 * 根据输入的商户及菜品名称进行提示<br>
	 * @param cityID 城市ID
	 * @param userID 用戶ID
	 * @param key 关键字
	 * @return 相关的商家和菜品信息
	 */
	public static SearchSuggests searchSuggests(int cityID, long userID, String key) {
		JsonObject obj = new JsonObject();
		obj.addProperty("cityID", cityID);
		obj.addProperty("userID", userID);
		obj.addProperty("key", escape(key));
		return JsonHelper.json2Bean(ApiConnector.request("M.0.1", obj.toString()), SearchSuggests.class);
	}
	
	/**
	 * 获取图片绝对地址<br>
	 * API {S.P.1}<br>
	 * @param photoID 图片ID
	 * @return 绝对地址
	 */
	public static String getPhotoUrl(String photoID) {
		// The photo URL takes a String ID and a .jpg suffix, while the thumbnail takes an int ID
		// and a .png suffix.
		return Session.serviceUrl + "S.P.1/" + photoID + ".jpg";
	}
	
	/**
	 * 获取缩略图绝对地址<br>
	 * API {S.P.8}<br>
	 * @param photoID 图片ID
	 * @return 绝对地址
	 */
	public static String getThumbnailUrl(int photoID) {
		return Session.serviceUrl + "S.P.8/" + photoID + ".png";
	}
	
	/**
	 * 获取菜馆支持的菜系集合<br>
	 * API {S.0.1}<br>
	 * <br>
	 * 根据城市获取相应的分类集合。<br>
	 * @param cityID  城市ID
	 * @return 分类集合
	 */
	public static Category getCategories(int cityID) {
		JsonObject obj = new JsonObject();
		obj.addProperty("cityID", cityID);
		obj.addProperty("pid", 0); // 父目录
		obj.addProperty("isTree", 1); // 是否递归
		return JsonHelper.json2Bean(ApiConnector.request("S.0.1", obj.toString()), Category.class);
	}
	
	/**
	 * 获取城市支持的商圈集合<br>
	 * API {S.0.3}<br>
	 * <br>
	 * 根据城市获取相应的商圈集合。<br>
	 * @param cityID  城市ID
	 * @return 商圈集合
	 */
	public static Area getAreas(int cityID) {
		JsonObject obj = new JsonObject();
		obj.addProperty("cityID", cityID);
		obj.addProperty("pid", 0); // 父目录
		obj.addProperty("isTree", 1); // 是否递归
		return JsonHelper.json2Bean(ApiConnector.request("S.0.3", obj.toString()), Area.class);
	}
	
	/**
	 * 根据经纬度定位当前城市<br>
	 * API {S.0.9}<br>
	 * @param lng  经度
	 * @param lat  纬度
	 * @return City 城市
	 */
	public static City getCityByLocation(double lng, double lat) {
		JsonObject obj = new JsonObject();
		obj.addProperty("lng", lng);
		obj.addProperty("lat", lat);
		return JsonHelper.json2Bean(ApiConnector.request("S.0.9", obj.toString()), City.class);
	}
	
	/**
	 * 搜索商户<br>
	 * API {M.0.2}<br>
	 * <br>
	 * 根据用户输入的关键字进行匹配<br>
	 * @param cityID 城市ID
	 * @param userID 用戶ID
	 * @param key 关键字
	 * @param site_lng 经度
	 * @param site_lat 纬度
	 * @param areaID 指定搜索的商圈ID
	 * @param catID 指定搜索的分类ID
	 * @param start 起始记录编号
	 * @param order 排序字段
	 * @param outlets 指定搜索的餐馆ID列表
	 * @return 商户集合
	 */
	public static Merchant searchMerchants(
			int cityID, long userID, String key, double site_lng, double site_lat, 
			int areaID, int catID, int start, int order, String outlets) {
		JsonObject obj = new JsonObject();
		obj.addProperty("cityID", cityID);
		obj.addProperty("userID", userID);
		// The page size is fixed at 8. Start is the record offset, so the next page is start + 8.
		obj.addProperty("rows", 8);
		obj.addProperty("start", start);
		obj.addProperty("lng", site_lng); // 经度
		obj.addProperty("lat", site_lat); // 纬度
		obj.addProperty("key", escape(key));
		// A value of -1 means the filter is left out of the request.
		if (-1 != areaID) obj.addProperty("areaID", areaID); // 商圈ID
		if (-1 != catID)  obj.addProperty("catID", catID); // 餐馆类型ID
		
		if (-1 != order) obj.addProperty("order", order); // 排序字段
		// Only the empty string omits "outs"; a null outlets does not equal "" and is still passed
		// to addProperty.
		if (!"".equals(outlets)) obj.addProperty("outs", outlets); // 指定的店铺id列表
		return JsonHelper.json2Bean(ApiConnector.request("M.0.2", obj.toString()), Merchant.class);
	}
	
	/**
	 * 检测订单是否超时<br>
	 * API {M.1.9}<br>
	 * @param userID 用戶ID
	 * @param orderIDs 订单号列表
	 * @return 状态码对象
	 */
	public static StateCode checkOrders(long userID, String orderIDs) {
		JsonObject obj = new JsonObject();
		obj.addProperty("userID", userID);
		obj.addProperty("orderIDs", orderIDs);
		return JsonHelper.json2Bean(ApiConnector.request("M.1.9", obj.toString()), StateCode.class);
	}
	
	/**
	 * 更新用戶资料<br>
	 * API {U.0.2}<br>
	 * <br>  
	 * 为null（性别为-1）的字段不提交。
	 * @param userID 用戶ID
	 * @param headPhoto 新头像URL
	 * @param duid 设备号
	 * @param nickname 昵称
	 * @param sex 性别
	 * @param birthday 出生年月
	 * @param qq QQ
	 * @param mobile 手机
	 * @param email 邮箱
	 * @return 状态码对象
	 */
	public static StateCode updateUser(long userID, String headPhoto, String duid,
			String nickname, int sex, String birthday,
			String qq, String mobile, String email) {
		JsonObject obj = new JsonObject();
		obj.addProperty("userID", userID);
		if (duid != null)     obj.addProperty("DUID", duid);
		if (headPhoto != null) obj.addProperty("icoPath", headPhoto);
		if (nickname != null)   obj.addProperty("nickname", nickname);
		// Sex uses -1 as "unchanged" because an int cannot be null; userID is always sent.
		if (sex != -1)         obj.addProperty("sex", sex);
		if (birthday != null)  obj.addProperty("birthday", birthday);
		if (qq != null)        obj.addProperty("qq", qq);
		if (mobile != null)    obj.addProperty("mobile", mobile);
		if (email != null)     obj.addProperty("email", email);
		return JsonHelper.json2Bean(ApiConnector.request("U.0.2", obj.toString()), StateCode.class);
	}
	
	/**
	 * 获取商户集合（逐步加载）<br>
	 * API {M.0.4}<br>
	 * <br>
	 * 取值为-1的可选条件不提交。返回的商户集合的list不为null。
	 * @param cityID 城市ID
	 * @param userID 用戶ID
	 * @param site_lng 经度
	 * @param site_lat 纬度
	 * @param catID 分类ID
	 * @param range 查询距离（范围）
	 * @param rows 显示的行数
	 * @param start 起始行索引
	 * @param order 指定排序字段
	 * @param outlets 指定餐馆编号列表
	 * @return 商户集合
	 */
	public static Merchant listMerchants(int cityID, long userID, double site_lng, double site_lat, int catID, int range, int rows, int start, int order, String outlets) {
		JsonObject obj = new JsonObject();
		obj.addProperty("cityID", cityID);
		obj.addProperty("userID", userID);
		obj.addProperty("rows", rows); // 记录条数
		obj.addProperty("start", start);
		obj.addProperty("lng", site_lng); // 经度
		obj.addProperty("lat", site_lat); // 纬度
		if (-1 != catID) obj.addProperty("catID", catID); // 餐馆类型ID
		if (-1 != order) obj.addProperty("order", order);
		if (-1 != range) obj.addProperty("range", range);
		if (!"".equals(outlets)) obj.addProperty("outs", outlets);
		// An absent list is replaced with an empty one so callers can iterate without a null
		// check. A null Merchant is still returned as null.
		Merchant m = JsonHelper.json2Bean(ApiConnector.request("M.0.4", obj.toString()), Merchant.class);
		if (m != null && m.list == null) {
			m.list = new ArrayList<>();
		}
		return m;
	}
	
	/**
	 * 上传图片文件<br>
	 * API {S.F.1}<br>
	 * @param userID 用戶ID
	 * @param imgFmt 图片格式
	 * @param cls 图片分类
	 * @param imgData 原始的图片数据
	 * @return 图片对象
	 */
	public static Image uploadImage(long userID, String imgFmt, int cls, byte[] imgData) {
		JsonObject obj = new JsonObject();
		obj.addProperty("userID", userID);
		obj.addProperty("ext", imgFmt);
		obj.addProperty("cls", cls);
		// The image bytes go to ApiConnector separately from the JSON parameters.
		return JsonHelper.json2Bean(ApiConnector.request("S.F.1", obj.toString(), imgData), Image.class);
	}
	
	/**
	 * 更改密码<br>
	 * API {U.0.3}<br>
	 * @param userID 用戶ID
	 * @param oldPW 旧密码
	 * @param newPW 新密码
	 * @return 状态码对象
	 */
	public static StateCode changePassword(long userID, String oldPW, String newPW) {
		JsonObject obj = new JsonObject();
		obj.addProperty("userID", userID);
		obj.addProperty("oldPW", oldPW);
		obj.addProperty("newPW", newPW);
		return JsonHelper.json2Bean(ApiConnector.request("U.0.3", obj.toString()), StateCode.class);
	}

	/**
	 * 发送反馈意见<br>
	 * API {L.1.2}<br>
	 * <br>
	 * @param userID 用戶ID
	 * @param cityID 目标对象所在的城市ID
	 * @param objID 目标对象ID
	 * @param objType 目标对象的枚举类型
	 * @param objName 目标对象的标识名称
	 * @param content 内容
	 * @param tel 电话
	 * @return 状态码对象
	 */
	public static StateCode sendFeedback(long userID, int cityID, 
			int objID, int objType, String objName, 
			String content, String tel) {
		JsonObject obj = new JsonObject();
		obj.addProperty("userID", userID);
		obj.addProperty("cityID", cityID);
		obj.addProperty("objID", objID);
		obj.addProperty("objType", objType);
		obj.addProperty("objName", objName);
		// The tag is always sent as 0.
		obj.addProperty("tag", 0); // 标识
		obj.addProperty("content", content);
		obj.addProperty("tel", tel);
		return JsonHelper.json2Bean(ApiConnector.request("L.1.2", obj.toString()), StateCode.class);
	}
}
