/*
 * Checks the profile form and, if it passes, starts UpdateInfoTask with nickname, birthday, QQ,
 * mobile and email followed by three nulls. Any failed check shows a toast and returns without
 * saving.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.util.InputValidator;

import java.io.UnsupportedEncodingException;

final class SaveProfileClickListener implements View.OnClickListener {
	final MyInfoActivity activity;
	SaveProfileClickListener(MyInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		String nickName = activity.nicknameInput.getText().toString().trim();
		String trailStr = "("+AppNavigator.INSTANCE.getUser().handNo+")";
		try {
			// The nickname limit is 12 GBK bytes, and a Chinese character counts as 2. While
			// typing (infoChanged true), the field holds the bare name, and only this case
			// replaces newNickname. Otherwise the field also shows "(handNo)", whose bytes are
			// subtracted: "Tom(123)" is 8 bytes minus 5, giving 3.
			if(activity.nicknameEditing){
				if(activity.infoChanged){
					if(nickName.getBytes("GBK").length > 12){
						AppNavigator.showToast("昵称长度超出限制");
						return;
					}else {
						activity.newNickname = nickName;
					}
				}else {
					if(nickName.getBytes("GBK").length - trailStr.getBytes("GBK").length > 12){
						AppNavigator.showToast("昵称长度超出限制");
						return;
					}
				}
			}else {
				if(nickName.getBytes("GBK").length - trailStr.getBytes("GBK").length > 12){
					AppNavigator.showToast("昵称长度超出限制");
					return;
				}
			}
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String birthday = activity.birthdayView.getText().toString().trim();
		String qqNo = activity.qqInput.getText().toString().trim();
		if (!"".equals(qqNo)) {
			InputValidator.getInstance();
			// QQ is optional, but when given it must be 5 to 20 digits.
			if (!InputValidator.isDigitsInRange(5, 20, qqNo)) {
				AppNavigator.showToast("请正确输入5~20位QQ号");
				return;
			}
		}
		String mobile = activity.phoneInput.getText().toString().trim();
		// Only the length is checked: an empty mobile or exactly 11 characters passes.
		if ("".equals(mobile) || 11 == mobile.length()) {
			String email = activity.emailInput.getText().toString().trim();
			activity.new UpdateInfoTask().execute(new String[] { activity.newNickname, birthday, qqNo, mobile, email, null, null, null });
		}else {
			AppNavigator.showToast("手机号码请输入11位数字");
		}
	}

}
