/*
 * Runs the search entry screen: a text field above a list that shows saved keywords for the user's
 * city until server suggestions replace them, with a header of hot-key buttons and a footer that
 * clears the history. onCreate builds the header from the "hot_key" entry of
 * CrashApplication.globalMap, loads history from LocalDatabase and attaches listener objects, each
 * given this activity. SearchPromptQueryTask fetches suggestions for a prefix, submitSearch stores
 * the keyword and opens the result screen, and closePrompt submits or finishes depending on
 * keyword.
 */
package com.garrorix.dongyang.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garrorix.dongyang.CrashApplication;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.adapter.SearchPromptAdapter;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.zkxlib.api.ApiClient;
import com.garrorix.zkxlib.beans.ItemBase;
import com.garrorix.zkxlib.beans.SearchSuggests;
import com.garrorix.zkxlib.db.LocalDatabase;

import java.util.List;

public class SearchPromptActivity extends ExActivity {
    /**
     * 清空历史记录Text
     */
    private TextView clearButton;
    private ListView suggestList;
    private LinearLayout hotKeyContainer;
    /**
     * Set to true once the hot-key header has been built in onCreate.
     */
    private boolean initialized;

    /**
     * 搜索框
     */
    EditText searchInput;

    /**
     * 输入法管理者
     */
    InputMethodManager inputMethodManager;

    /**
     * Compared against "" and measured with length(), so it must never be null; the empty string
     * means no query.
     */
    String keyword = "";

    /**
     * historyItems is the adapter's starting list; suggestItems holds the latest server
     * suggestions once setItems swaps them in.
     */
    List<ItemBase> suggestItems, historyItems;

    SearchPromptAdapter suggestAdapter;

    /**
     * 搜索头部（热门关键字）视图
     */
    View searchHead;

    /**
     * 输入法事件响应
     */
    private TextView.OnEditorActionListener editorActionListener = new SearchPromptEditorActionListener(
            this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_prompt);

        searchInput = (EditText) findViewById(R.id.etSearchContent);
        searchInput.requestFocus();

        suggestList = (ListView) findViewById(R.id.lvSearchList);
        LayoutInflater inflater = LayoutInflater.from(this);
        View footerView = inflater.inflate(R.layout.clear_footer, null);
        // The footer is added before setAdapter, which older ListView versions require for footers
        // to show.
        suggestList.addFooterView(footerView);

        clearButton = (TextView) footerView.findViewById(R.id.clear);

        searchHead = findViewById(R.id.ic_search_head);
        hotKeyContainer = (LinearLayout) searchHead
                .findViewById(R.id.head_container);
        if (CrashApplication.globalMap != null) {
            // The "hot_key" entry is cast unchecked to a List of ItemBase; a missing map or entry
            // just leaves the header without buttons.
            List<ItemBase> hotKeys = (List<ItemBase>) CrashApplication.globalMap
                    .get("hot_key");
            if (hotKeys != null) {

                for (ItemBase item : hotKeys) {
                    TextView tv = new TextView(this);
                    tv.setText(item.name);
                    tv.setTextAppearance(this,
                            R.style.TextAppear_Theme_Size13_white);
                    tv.setBackgroundResource(R.drawable.btn_keyword_stateful);
                    tv.setGravity(Gravity.CENTER);
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);

                    // AppNavigator.dpToPx(6) is truncated to int and spaces each button from the
                    // previous one.
                    param.leftMargin = (int) AppNavigator.INSTANCE
                            .dpToPx(6);
                    tv.setLayoutParams(param);
                    tv.setOnClickListener(new SearchPromptHotKeyClickListener(
                            this, item));
                    hotKeyContainer.addView(tv);
                }
            }
        }
        initialized = true;

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // History is stored per city, so the list depends on the current user's cityID.
        historyItems = LocalDatabase.loadSearchKeywords(this,
                AppNavigator.INSTANCE.getUser().cityID);
        suggestAdapter = new SearchPromptAdapter(this, historyItems);
        suggestList.setAdapter(suggestAdapter);
        // Called after the adapter is set so the footer matches the loaded history and is hidden
        // when there is none.
        updateClearButton();

        ImageView clearTextImg = (ImageView) findViewById(R.id.btn_no_str);
        clearTextImg.setOnClickListener(new SearchPromptClearTextListener(this));

        TextView cancelTv = (TextView) findViewById(R.id.btn_search);
        cancelTv.setOnClickListener(new SearchPromptBackListener(this));

        searchInput.addTextChangedListener(new SearchPromptTextWatcher(this));

        searchInput.setOnEditorActionListener(editorActionListener);

        clearButton.setOnClickListener(new SearchPromptClearHistoryListener(
                this));

        suggestList
                .setOnItemClickListener(new SearchPromptItemClickListener(this));

        suggestList.setOnScrollListener(new SearchPromptScrollListener(this));

    }

    final class SearchPromptQueryTask extends
            AsyncTask<String, Void, SearchSuggests> {

        @Override
        protected final SearchSuggests doInBackground(String... params) {
            String prefix = params[0];

            int cityID = AppNavigator.INSTANCE.getUser().cityID;

            long userID = AppNavigator.INSTANCE.getUser().userID;

            SearchSuggests s = ApiClient.searchSuggests(cityID, userID, prefix);
            return s;
        }

        @Override
        protected final void onPostExecute(SearchSuggests sts) {
            // Failures are dropped silently, and a reply arriving after keyword became empty is
            // discarded so it does not cover the history view.
            if ((sts == null) || (1 != sts.code))
                return;

            if (keyword.length() == 0)
                return;

            suggestItems = sts.list;
            suggestAdapter.setItems(suggestItems);
            suggestAdapter.notifyDataSetChanged();

            // With suggestions shown, the clear-history footer and hot-key header are hidden.
            clearButton.setVisibility(View.GONE);
            searchHead.setVisibility(View.GONE);
        }

    }

    /**
     * 重置清空历史可见
     */
    final void updateClearButton() {
        if (historyItems.size() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }


    /**
     * An empty keyword only shows a toast. Otherwise the keyword is saved with id 0 under the
     * user's city, so later openings list it in history, and the result screen receives it under
     * "key".
     */
    public final void submitSearch() {
        ItemBase item = new ItemBase();
        if ("".equals(keyword)) {

            AppNavigator.INSTANCE.showToast("请输入搜索关键字", "");

        } else {
            item.id = 0;
            item.name = keyword;
            LocalDatabase.saveSearchKeyword(this, item,
                    AppNavigator.INSTANCE.getUser().cityID);

            Bundle extra = new Bundle();

            extra.putString("key", keyword);

            AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_SEARCH_RESULT, extra);
        }
    }

    /**
     * 收起输入法：有关键字时搜索，否则关闭
     */
    final void closePrompt() {
        // The keyboard is hidden before either branch runs.
        inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        if ("".equals(keyword))
            finish();
        else
            submitSearch();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus goes back to the search field each time the screen returns to the front.
        searchInput.requestFocus();
    }

}
