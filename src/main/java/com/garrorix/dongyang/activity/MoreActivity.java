/*
 * Builds the "more" tab screen: it wires its buttons to one click handler, fills a row of tools
 * fetched from the server, and offers cache clearing, logout, sharing and navigation to other
 * pages. User data and navigation go through the shared static `AppNavigator`, and every sharing
 * call uses the static `ShareHelper.socialService`, which is created on demand. The tool list is
 * fetched off the main thread by `ToolLoadTask`, and its rows are built on the UI thread in
 * `onPostExecute`. Each `onResume` refreshes the cache size and reloads the tools once whenever
 * the global `needReload` flag has been set.
 */
package com.garrorix.dongyang.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garrorix.dongyang.CrashApplication;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.share.ShareHelper;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.util.CacheUtil;
import com.garrorix.dongyang.widget.ProgressTask;
import com.garrorix.zkxlib.beans.Tool;
import com.garrorix.zkxlib.beans.User;
import com.garrorix.zkxlib.net.ApiConnector;
import com.garrorix.zkxlib.json.JsonHelper;
import com.garrorix.zkxlib.db.LocalDatabase;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

public class MoreActivity extends ExBottomActivity implements View.OnClickListener {
	private ImageView cityLogo;// 城市的logo
	private LinearLayout toolContainer;// 工具容器
	private TextView cacheSizeText;// 缓存大小文本对象

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);

		// This container must be looked up before `loadToolList` runs, because the task's
		// `onPostExecute` fills it.
		toolContainer = (LinearLayout) findViewById(R.id.tabTool);

		// 版本更新标示
		boolean hasUpdate = AppNavigator.hasUpdate;
		TextView tvnew = (TextView) findViewById(R.id.tvNew);
		// The marker is only ever shown here; when there is no update it keeps the visibility set
		// in the layout.
		if (hasUpdate) {
			tvnew.setVisibility(View.VISIBLE);
		}

		cityLogo = (ImageView) findViewById(R.id.city_logo);

		// 清除缓存按钮
		RelativeLayout btnClearCache = (RelativeLayout) findViewById(R.id.btn_clear_cache);
		// Every button shares this activity as its listener, and `onClick` tells them apart by
		// view id.
		btnClearCache.setOnClickListener(this);
		cacheSizeText = (TextView) findViewById(R.id.more_cache_size);

		// 底部操作按钮初始化
		((RelativeLayout) findViewById(R.id.btn_recommend))
								.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.btnShare))
								.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.btnAbout))
								.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.btnCitySel))
								.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.logout))
								.setOnClickListener(this);// 注销
		((RelativeLayout) findViewById(R.id.btnContact))
								.setOnClickListener(this);// 联系我们
		((RelativeLayout) findViewById(R.id.btnComment))
								.setOnClickListener(this);// 意见建议

		// 加载工具列表
		loadToolList();

		// 注册分享第三方平台
		if (ShareHelper.socialService == null) {
			// The shared social service is created only when it is still null, so it is reused
			// across screens; the recommend, logout and result handlers expect it to exist.
			ShareHelper.init(this);
		}
	}

	/**
	 * 加载底部工具列表
	 */
	private void loadToolList() {
		int cityID = AppNavigator.INSTANCE.getUser().cityID;

		int width = AppNavigator.widthPixels;

		StringBuilder logoUrl = new StringBuilder();
		logoUrl.append("http://api.citydeals.example/S.P.10/")
				.append(cityID)
				.append(".png?")
				.append(width);

		// The request runs in the background; the views are rebuilt only in the task's
		// `onPostExecute`.
		new ToolLoadTask().execute();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnContact://联系我们
			// The contact page gets the current user's handNo and cityID as query parameters and
			// is passed to the web activity under the "web_url" key.
			String url = "http://m.citydeals.example/contact.aspx?handNo="
										+ AppNavigator.INSTANCE.getUser().handNo
										+ "&city="
										+ AppNavigator.INSTANCE.getUser().cityID;
			Bundle args = new Bundle();
			args.putString("web_url", url);
			AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_WEBACTIVITY, args);
			break;
		case R.id.btnShare://我要晒单
			if (ShareHelper.socialService == null) {
				// The service is checked again here because this handler can be reached without
				// `onCreate` having set it.
				ShareHelper.init(this);
			}
			ShareHelper.socialService.openUserCenter(this, 16);
			break;
		case R.id.btnCitySel: // 选择城市
			AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_CITY, null);
			break;
		case R.id.btn_clear_cache:// 点击清除缓存
			// The activity is passed as the Context for the task's progress display.
			new ClearCacheTask(this).execute();
			break;
		case R.id.btnAbout://关于
			AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_ABOUT, null);
			break;
		case R.id.logout: // 注销
			AlertDialog.Builder myDialog = new AlertDialog.Builder(this);
			myDialog.setMessage("您确认要注销吗？");
			// The button labelled "取消" only dismisses the dialog, and the one labelled "确认" goes
			// to `DismissAndRefreshClickListener`.
			myDialog.setPositiveButton("取消", new DismissDialogClickListener(
									this));
			myDialog.setNegativeButton("确认", new DismissAndRefreshClickListener(this));
			myDialog.show();
			break;
		case R.id.btn_recommend: // 推荐
			String content = "城市优惠，http://app.citydeals.example";
			ShareHelper.socialService.setShareContent(content);
			// With the media set to null, only the text content is shared.
			ShareHelper.socialService.setShareMedia(null);
			ShareHelper.socialService.openShare(this, false);
			break;
		default:
			break;
		}
	}

	/**
	 * 注销当前用户并关闭其他页面
	 */
	static void logout(MoreActivity activity) {
		User user = LocalDatabase.loadUser(activity);
		// The stored user's ID is set to 0 and saved, and then the navigator's in-memory user is
		// reset.
		user.userID = 0L;
		LocalDatabase.saveUser(activity, user);
		AppNavigator.INSTANCE.resetUser();
		ShareHelper.socialService.deleteOauth(activity, SHARE_MEDIA.SINA, null);
		ShareHelper.socialService.deleteOauth(activity, SHARE_MEDIA.QZONE, null);
		// Set before opening the login page, so the navigator knows where to go after
		// the next login.
		AppNavigator.LOGIN_GO_ACTIVITY = AppNavigator.ACTIVITY_IDX_SEARCH;
		// The login page is opened before the other pages are closed.
		AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_LOGIN_HOME, null);
		// 保留第一个页面，关闭其余页面
		int size = AppNavigator.INSTANCE.iAllActi.size();
		// Slot 0 is kept. Each other slot is set to null before its activity finishes, so the list
		// keeps its size and empty slots are skipped. For example, with a size of 4, the pages at
		// indices 1, 2 and 3 are finished.
		for (int i = 1; i < size; i++) {
			Activity other = AppNavigator.INSTANCE.iAllActi.get(i);
			if (other != null) {
				AppNavigator.INSTANCE.iAllActi.set(i, null);
				other.finish();
			}
		}
	}

	/**
	 * 工具加载异步
	 */
	final class ToolLoadTask extends AsyncTask<Object, Object, Tool> {
		protected final Tool doInBackground(Object... params) {
			// 根据城市ID获取城市工具
			int cityID = AppNavigator.INSTANCE.getUser().cityID;
			long customerID = AppNavigator.INSTANCE.getUser().userID;
			JsonObject args = new JsonObject();
			args.addProperty("cityID", cityID);
			args.addProperty("userID", customerID);

			String json = ApiConnector.request("S.0.11", args.toString());
			// The parsed result may be null; `onPostExecute` checks for that before using it.
			Tool tool = JsonHelper.json2Bean(json, Tool.class);
			return tool;
		}

		protected final void onPostExecute(Tool tool) {
			super.onPostExecute(tool);
			// The old rows are cleared first, so a failed or empty response leaves the container
			// empty rather than showing stale tools.
			toolContainer.removeAllViews();
			// 填充底部工具
			if (tool == null || !(1 == tool.code) || tool.list == null) {
				return;
			}
			LayoutInflater inflater = LayoutInflater.from(MoreActivity.this);

			int size = tool.list.size();
			View childView = null;
			String url = null;
			for (int i = 0; i < size; i++) {
				childView = inflater.inflate(R.layout.more_tool_item, null);
				url = tool.list.get(i).link;
				// Each row keeps its link as its tag.
				childView.setTag(url);
				childView.setOnClickListener(new WebUrlClickListener(this));

				ImageView img = (ImageView) childView.findViewById(R.id.toolIco);
				TextView name = (TextView) childView.findViewById(R.id.tool_name);

				// An icon is loaded only for a non-null, non-empty path; otherwise the image from
				// the layout stays.
				if (tool.list.get(i).path != null && !"".equals(tool.list.get(i).path)) {
					Picasso.with(MoreActivity.this).load(tool.list.get(i).path).into(img);
				}
				name.setText(tool.list.get(i).name);

				toolContainer.addView(childView);
			}
		}
	}

	private final class ClearCacheTask extends ProgressTask {
		public ClearCacheTask(Context context) {
			super(context, true, "", "");
		}

		protected final Object doInBackground(Object... params) {
			// 调用方法清除缓缓存
			boolean success = CacheUtil.clearCache();
			return success;
		}

		protected final void onPostExecute(Object o) {
			Boolean result = (Boolean) o;
			super.onPostExecute(result);
			if (result == true) {
				AppNavigator.showToast("清除缓存成功", new Object[]{""});
				// On success the label is set straight to "0KB" rather than asking for the size
				// again.
				cacheSizeText.setText("0KB");
			} else {
				AppNavigator.showToast("清除缓存失败", new Object[]{""});
			}
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Activity results are passed to the sign-on handler registered for this request code, if
		// there is one, so that a sign-on started from this screen can finish.
		UMSsoHandler ssoHandler = ShareHelper.socialService.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	protected void onResume() {
		super.onResume();
		//刷新缓存大小显示
		cacheSizeText.setText(CacheUtil.getCacheSize());
		if (CrashApplication.flags.needReload) {
			// The flag is cleared before reloading, so each time it is set triggers only one
			// reload.
			CrashApplication.flags.needReload = false;
			loadToolList();
		}
	}
}
