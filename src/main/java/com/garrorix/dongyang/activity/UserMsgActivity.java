/*
 * Shows the user's messages by joining rows cached in a per-user SQLite table with messages
 * fetched from the server, and lets the user delete them. onCreate creates the table "zkx_message"
 * plus the user id in database zkx4lib if needed, then starts LoadMessagesTask. Its onPreExecute
 * reads the cache, doInBackground sends the highest cached id as maxID to U.L.6, and onPostExecute
 * stores the fetched rows, puts them ahead of the cached ones and builds the adapter. When new
 * messages arrive, MessageStateTask sends the new highest id to U.L.11. messageList and
 * checkedStates are kept the same length and order, and each removal takes the same index from
 * both.
 */
package com.garrorix.dongyang.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.adapter.UserMsgAdapter;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.widget.ProgressTask;
import com.garrorix.zkxlib.beans.DishOrder;
import com.garrorix.zkxlib.beans.StateCode;
import com.garrorix.zkxlib.beans.UserMsg;
import com.garrorix.zkxlib.db.LocalDatabase;
import com.garrorix.zkxlib.json.JsonHelper;
import com.garrorix.zkxlib.net.ApiConnector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 我的消息界面
 */
public class UserMsgActivity extends ExActivity {

	private ListView listView;
	TextView editButton;
	private TextView confirmButton;
	private TextView cancelButton;
	private TextView emptyHintView;
	LinearLayout buttonBar;
	private View footerView;
	private LinearLayout loadMoreBar;
	private LinearLayout loadMoreNull;
	UserMsgAdapter adapter;
	boolean deleteMode;
	/**
	 * Read once in onCreate; it names the per-user table in every query and delete.
	 */
	long userId;
	/**
	 * Highest message id known: taken from the newest cached row before the fetch, then from the
	 * first fetched message, and sent as maxID to both endpoints.
	 */
	private int maxId;
	/**
	 * Cached messages read in LoadMessagesTask.onPreExecute, newest first.
	 */
	private List<UserMsg> messages;

	/**
	 * One flag per messageList entry at the same index: false for messages fetched in this load,
	 * true for cached ones.
	 */
	List<Boolean> checkedStates;
	List<UserMsg> messageList;
	private int lastIndex; // 本次新获取消息的最后索引
	/**
	 * Ids marked for deletion; the adapter is given this same map, and DeleteMessagesTask empties
	 * it after removing the matching messages.
	 */
	HashMap<Integer, DishOrder> selectedIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_user_msg);

		editButton = (TextView) findViewById(R.id.btnEdit);
		emptyHintView = (TextView) findViewById(R.id.tvNullHint);
		confirmButton = (TextView) findViewById(R.id.tv_btn_confirm);
		cancelButton = (TextView) findViewById(R.id.tv_btn_cancel);
		buttonBar = (LinearLayout) findViewById(R.id.lly_btn);

		listView = (ListView) findViewById(R.id.lvMyMessage);

		footerView = LayoutInflater.from(this).inflate(R.layout.load_more_footer, null);
		listView.addFooterView(footerView);
		loadMoreBar = (LinearLayout) findViewById(R.id.llyLoadMoreBar);
		loadMoreNull = (LinearLayout) findViewById(R.id.llyLoadMoreNull);
		loadMoreBar.setVisibility(View.GONE);
		loadMoreNull.setVisibility(View.VISIBLE);

		cancelButton.setOnClickListener(new UserMsgClearClickListener(this));
		confirmButton.setOnClickListener(new UserMsgDeleteClickListener(this));
		editButton.setOnClickListener(new UserMsgEditClickListener(this));

		userId = AppNavigator.INSTANCE.getUser().userID;
		SQLiteDatabase db = openOrCreateDatabase("zkx4lib", 0, null);
		String memberUserId = String.valueOf(userId);
		if (memberUserId != null && "".equals(memberUserId) == false) {
			// These column names must match the ones read in onPreExecute and written in
			// onPostExecute.
			String sql = "CREATE TABLE IF NOT EXISTS " + "zkx_message" + memberUserId + " (id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER, dialog_id INTEGER, from_id INTEGER, from_type INTEGER,  obj_id INTEGER, obj_type INTEGER, obj_data VARCHAR, color VARCHAR, title VARCHAR, content VARCHAR, time VARCHAR); ";
			db.execSQL(sql);
		}
		db.close();
		messageList = new ArrayList<UserMsg>();
		checkedStates = new ArrayList<Boolean>();
		selectedIds = new HashMap<Integer, DishOrder>();

		handler = new UserMsgHandler(this);
		new LoadMessagesTask(this).execute();
	}

	/**
	 * Resets every message's todel mark; the database and checkedStates are left alone.
	 */
	void clearDeleteMarks() {
		Iterator<UserMsg> iterator = messageList.iterator();
		while (iterator.hasNext()) {
			iterator.next().todel = false;
		}
	}

	/**
	 * Removes one message from the database and from both lists at the same index, keeping them
	 * aligned, then refreshes the list and the empty hint.
	 */
	void deleteMessageAt(int position) {
		LocalDatabase.deleteMessage(this, messageList.get(position).id, userId);
		messageList.remove(position);
		checkedStates.remove(position);
		adapter.notifyDataSetChanged();
		updateEmptyView();
	}

	private final class LoadMessagesTask extends ProgressTask {
		public LoadMessagesTask(Context context) {
			super(context, true, "", "");
		}

		@Override
		protected final void onPreExecute() {
			List<UserMsg> localMessages = null;
			super.onPreExecute();
			SQLiteDatabase db = UserMsgActivity.this.openOrCreateDatabase("zkx4lib", 0, null);
			if (db != null) {
				localMessages = new ArrayList<UserMsg>();
				// Descending message_id puts the newest cached message first, which is where maxId
				// is read from.
				Cursor cursor = db.query("zkx_message" + userId, null, null, null, null, null, "message_id desc");
				while (cursor.moveToNext()) {
					UserMsg item = new UserMsg();
					item.id = cursor.getInt(cursor.getColumnIndex("message_id"));
					item.dialogID = cursor.getInt(cursor.getColumnIndex("dialog_id"));
					item.fromID = cursor.getInt(cursor.getColumnIndex("from_id"));
					item.fromType = cursor.getInt(cursor.getColumnIndex("from_type"));
					item.objID = cursor.getInt(cursor.getColumnIndex("obj_id"));
					item.objType = cursor.getInt(cursor.getColumnIndex("obj_type"));
					item.objData = cursor.getString(cursor.getColumnIndex("obj_data"));
					item.color = cursor.getString(cursor.getColumnIndex("color"));
					item.title = cursor.getString(cursor.getColumnIndex("title"));
					item.content = cursor.getString(cursor.getColumnIndex("content"));
					item.time = cursor.getString(cursor.getColumnIndex("time"));
					localMessages.add(item);
				}
				cursor.close();
				db.close();
			}
			messages = localMessages;
			// With no cached rows maxId is 0, and the request sends maxID 0.
			if (messages.size() > 0) {
				maxId = messages.get(0).id;
			} else {
				maxId = 0;
			}
		}

		@Override
		protected final Object doInBackground(Object... params) {
			long userID = AppNavigator.INSTANCE.getUser().userID;
			int cityID = AppNavigator.INSTANCE.getUser().cityID;
			int maxId = UserMsgActivity.this.maxId;
			JsonObject jsondata = new JsonObject();
			jsondata.addProperty("cityID", cityID);
			jsondata.addProperty("userID", userID);
			jsondata.addProperty("maxID", maxId);
			String data = ApiConnector.request("U.L.6", jsondata.toString());
			UserMsg msg = JsonHelper.json2Bean(data, UserMsg.class);
			return msg;
		}

		@Override
		protected final void onPostExecute(Object data) {
			UserMsg msg = (UserMsg) data;
			super.onPostExecute(msg);
			// On a null result or a code other than 1, messageList stays empty, so neither cached
			// nor fetched messages appear and the empty hint is shown.
			if (msg != null && 1 == msg.code) {
				int size = msg.list.size();
				if (size > 0) {
					List<UserMsg> newMessages = msg.list;
					SQLiteDatabase db = UserMsgActivity.this.openOrCreateDatabase("zkx4lib", 0, null);
					if (db != null) {
						int count = newMessages.size();
						// Each fetched message is inserted as a new row of the user's table.
						for (int i = 0; i < count; i++) {
							ContentValues values = new ContentValues();
							UserMsg item = newMessages.get(i);
							ContentValues itemValues = new ContentValues();
							itemValues.put("message_id", item.id);
							itemValues.put("dialog_id", item.dialogID);
							itemValues.put("from_id", item.fromID);
							itemValues.put("from_type", item.fromType);
							itemValues.put("obj_id", item.objID);
							itemValues.put("obj_type", item.objType);
							itemValues.put("obj_data", item.objData);
							itemValues.put("color", item.color);
							itemValues.put("title", item.title);
							itemValues.put("content", item.content);
							itemValues.put("time", item.time);
							values.putAll(itemValues);
							db.insert("zkx_message" + userId, null, values);
						}
						db.close();
					}
					// Fetched messages go first in messageList, and lastIndex ends at size - 1.
					for (int i = 0; i < size; i++) {
						messageList.add(msg.list.get(i));
						lastIndex = i;
					}
					// The first fetched message's id becomes maxId, which MessageStateTask then
					// sends.
					maxId = msg.list.get(0).id;
					new MessageStateTask().execute();
				} else {
					// -1 makes the first loop below add nothing, so every entry is flagged as
					// cached.
					lastIndex = -1;
				}
				messageList.addAll(messages);
				// Example: 3 fetched and 5 cached give lastIndex 2, flags false at 0–2 and true at
				// 3–7, eight flags for eight messages.
				for (int i = 0; i <= lastIndex; i++) {
					checkedStates.add(false);
				}
				for (int i = lastIndex + 1; i < messageList.size(); i++) {
					checkedStates.add(true);
				}
				// The adapter is created only after a successful load; until then adapter is null.
				adapter = new UserMsgAdapter(UserMsgActivity.this, messageList, handler, checkedStates, selectedIds);
				listView.setAdapter(adapter);
			}

			if (messageList.size() == 0) {
				emptyHintView.setVisibility(View.VISIBLE);
			} else {
				emptyHintView.setVisibility(View.GONE);
			}
		}

		@Override
		protected final void onCancelled() {
			AppNavigator.showToast(getResources().getString(R.string.load_fail));
		}

	}

	/**
	 * 向服务器提交最新的消息ID
	 */
	private final class MessageStateTask extends AsyncTask<Void, Void, StateCode> {
		@Override
		protected final StateCode doInBackground(Void... params) {
			long userID = AppNavigator.INSTANCE.getUser().userID;
			int cityID = AppNavigator.INSTANCE.getUser().cityID;
			int maxId = UserMsgActivity.this.maxId;

			JsonObject jsondata = new JsonObject();
			jsondata.addProperty("cityID", cityID);
			jsondata.addProperty("userID", userID);
			jsondata.addProperty("maxID", maxId);
			String data = ApiConnector.request("U.L.11", jsondata.toString());
			StateCode state = JsonHelper.json2Bean(data, StateCode.class);
			return state;
		}

		@Override
		protected final void onPostExecute(StateCode state) {
			if (state != null) {
				int code = state.code;
			}
		}
	}

	final class DeleteMessagesTask extends ProgressTask {
		public DeleteMessagesTask(Context context) {
			super(context, true, "", "请稍后");
		}

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected final Object doInBackground(Object... params) {
			// Nothing is sent to the server; the deletion is done locally in onPostExecute.
			return null;
		}

		@Override
		protected final void onPostExecute(Object data) {
			// 删除成功
			int listSize = messageList.size();

			// For each selected id, every matching message leaves the database and both lists. i--
			// makes the loop re-check the index that now holds the next element, and listSize--
			// keeps the bound in step. Example: ids 7, 9, 9 with 9 selected: removing at i=1 steps
			// back to 1, where the second 9 now sits, and it is removed too.
			for (Integer id : selectedIds.keySet()) {
				for (int i = 0; i < listSize; i++) {
					if (messageList.get(i).id == id) {
						LocalDatabase.deleteMessage(UserMsgActivity.this, messageList.get(i).id, userId);
						messageList.remove(i);
						checkedStates.remove(i);
						i--;
						listSize--;
					}
				}
			}
			// Emptied after the loop, so the next delete starts with no selection.
			selectedIds.clear();
			adapter.notifyDataSetChanged();
			updateEmptyView();
			AppNavigator.showToast("删除消息成功", "");
			super.onPostExecute(data);
		}
	}

	/**
	 * Hides the edit button whenever no message is left.
	 */
	void updateEmptyView() {
		if (messageList.size() > 0) {
			emptyHintView.setVisibility(View.GONE);
			editButton.setVisibility(View.VISIBLE);
		} else {
			emptyHintView.setVisibility(View.VISIBLE);
			editButton.setVisibility(View.GONE);
		}
	}
	
}
