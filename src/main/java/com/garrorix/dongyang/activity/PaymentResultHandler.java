/*
 * Handles message 1, which carries the payment result string. It dismisses the progress dialog and
 * extracts the resultStatus code. For code 9000 it verifies the signature, checks the success
 * flag, updates the state of the screen that started the payment, and closes the activity. The
 * other listed codes each show a fixed message dialog. Any parsing failure shows the raw string
 * instead.
 */
package com.garrorix.dongyang.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.garrorix.dongyang.NWKit.com.nwkit.NWView;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.payment.PayResultVerifier;
import com.garrorix.dongyang.payment.UiHelper;
import com.garrorix.dongyang.util.AppNavigator;

final class PaymentResultHandler extends Handler {
	final PaymentActivity activity;

	PaymentResultHandler(PaymentActivity paramActivity) {
		activity = paramActivity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 1: {
				activity.dismissProgressDialog();
				String localObject1 = (String) msg.obj;
				try {
					// Takes the text between "resultStatus={" and "};memo=". For example,
					// "resultStatus={9000};memo={};result={...}" gives "9000". If "};memo=" is
					// missing, indexOf returns -1 and substring throws, which lands in the catch
					// below.
					int i = "resultStatus={".length();
					int j = ((String) localObject1).indexOf("resultStatus={");
					String str = ((String) localObject1).substring(j + i,
							((String) localObject1).indexOf("};memo="));
					i = "memo={".length();
					j = ((String) localObject1).indexOf("memo={");
					// the memo part must be present; its value is not used
					((String) localObject1).substring(j + i,
							((String) localObject1).indexOf("};result="));
					// Only 9000 leads to verification. Each other listed code shows its own
					// message, and an unlisted code such as 8000 gives no feedback at all.
					if ((str != null) && (str.equals("9000"))) {
						PayResultVerifier verifier = new PayResultVerifier(localObject1);
						int checkSign = verifier.verify();
						// A verify result of 1 shows the signature-failure dialog and leaves the
						// activity open. Any other value goes on to read the result field.
						if (checkSign == 1)
							UiHelper.showDialog(activity, "提示",
									activity.getResources().getString(
											R.string.check_sign_failed),
									android.R.drawable.ic_dialog_alert);
						else {
							// The result value has its first and last characters cut off, so
							// "{a&b}" becomes "a&b", before it is parsed with "&" as the
							// separator.
							String content = UiHelper.parseBundle(
									(String) localObject1, ";").getString("result");
							Bundle data = UiHelper.parseBundle(content.substring(1,
									-1 + content.length()), "&");
							// Quotes are stripped first, so both true and "true" count as success.
							// Any other value leaves the activity open with no dialog. If success
							// is absent, the null causes an exception that the catch turns into
							// the raw-string dialog.
							if (data.getString("success").replace("\"", "").equals("true")) {
								// paymentFrom picks which screen must refresh or pick up the order
								// number after a successful payment.
								switch (activity.paymentFrom) {
									case 256:
										BrandDiscountActivity.cardListMode = true;
										BrandDiscountActivity.currentBrandName = activity.tradeNo;
										break;
									case 260:
										NWView.needGroupRefresh = true;
										// Closes the activity held at slot 35 of the navigator's
										// activity list, if one is there.
										Activity activity2 = AppNavigator.INSTANCE.iAllActi
												.get(35);
										if (activity2 != null)
											activity2.finish();
										break;
									case 261:
										// pendingCoupon is set for every payment from this source.
										// grabResult is 1, with the order number passed along as
										// the coupon code, only when objType is 6; otherwise
										// grabResult is 0.
										GrabActivity.pendingCoupon = true;
										// Only objType 6 hands the order number to the grab screen
										// as a coupon code.
										if (activity.objType == 6) {
											GrabActivity.couponCode = activity.tradeNo;
											GrabActivity.grabResult = 1;
										}
										else
											GrabActivity.grabResult = 0;
										break;
									case 262:
										NWView.needPackRefresh = true;
										NWView.tradeNo = activity.tradeNo;
										break;
									default:
										break;
								}
								// Reached only on a successful payment. An unlisted paymentFrom
								// value simply closes the activity.
								activity.finish();
							}
						}
					}
					else if ((str != null) && (str.equals("4000")))
						UiHelper.showDialog(activity, "提示", "系统异常",
								R.drawable.infoicon);
					else if ((str != null) && (str.equals("4001")))
						UiHelper.showDialog(activity, "提示", "数据格式不正常",
								R.drawable.infoicon);
					else if ((str != null) && (str.equals("4003")))
						UiHelper.showDialog(activity, "提示", "该用户绑定的支付宝账户被冻结或不允许支付",
								R.drawable.infoicon);
					else if ((str != null) && (str.equals("4004")))
						UiHelper.showDialog(activity, "提示", "该用户已解除绑定",
								R.drawable.infoicon);
					else if ((str != null) && (str.equals("4005")))
						UiHelper.showDialog(activity, "提示", "绑定失败或没有绑定",
								R.drawable.infoicon);
					else if ((str != null) && (str.equals("4006")))
						UiHelper.showDialog(activity, "提示", "订单支付失败",
								R.drawable.infoicon);
					else if ((str != null) && (str.equals("4010")))
						UiHelper.showDialog(activity, "提示", "重新绑定账号",
								R.drawable.infoicon);
					else if ((str != null) && (str.equals("6000")))
						UiHelper.showDialog(activity, "提示", "支付服务正在进行升级操作",
								R.drawable.infoicon);
					else if ((str != null) && (str.equals("6001")))
						UiHelper.showDialog(activity, "提示", "取消支付操作",
								R.drawable.infoicon);
					else if ((str != null) && (str.equals("6002"))) {
						UiHelper.showDialog(activity, "提示", "网络连接异常",
								R.drawable.infoicon);
					}
				} catch (Exception e) {
					// Any parsing or lookup failure shows the whole raw result string in the
					// dialog.
					e.printStackTrace();
					UiHelper.showDialog(activity, "提示",
							(String) localObject1, R.drawable.infoicon);
				}
			}
			// Case 1 has no break, but it falls into an empty default, so nothing more runs.
			default:
		}
	}
}
