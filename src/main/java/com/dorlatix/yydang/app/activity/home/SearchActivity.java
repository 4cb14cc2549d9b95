/*
 * Search screen that shows hot search terms in two forms (chips in a flow layout and a vertical
 * list) together with the user's search history in a ListView, and also accepts a term from the
 * keyboard's search action. The keyboard action, each history row and each hot chip all open the
 * search result activity with the term in the "SEARCH_INFO" extra. initViews runs once from
 * onCreate and binds the history adapter to mSearchData, while initDatas runs on every onResume,
 * so both lists are fetched again whenever the screen comes back. Clearing the history calls the
 * server and then reruns initDatas when it succeeds. The history response also chooses which
 * hot-search layout is visible.
 */
package com.dorlatix.yydang.app.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorlatix.yydang.app.BaseActivity;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.activity.home.adapter.SearchHotAdapter;
import com.dorlatix.yydang.app.activity.home.bean.HotSearchBean;
import com.dorlatix.yydang.app.activity.home.bean.SearchRecordBean;
import com.dorlatix.yydang.app.constants.AppIntent;
import com.dorlatix.yydang.app.dialog.LoadingDialog;
import com.dorlatix.yydang.app.net.AsyncHttpClientUtil;
import com.dorlatix.yydang.app.net.DefaultAsyncCallback;
import com.dorlatix.yydang.app.util.OurSystem;
import com.dorlatix.yydang.app.widget.flowlayout.XCFlowLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索界面
 */
public class SearchActivity extends BaseActivity {

	private LinearLayout layout_back, ll_hotsearch_singleline, ll_hotsearch_moreline;
	private EditText search_info;
	private ListView listView_hot;
	private TextView search_del, tv_delete_search_record;
	private SearchHotAdapter mAdapter;
	private LoadingDialog mLoadingDlg;
	private List<String> mList;
	/**
	 * Replaced by each hot-search response; chip click handlers read it by index at click time
	 * rather than capturing the bean.
	 */
	private List<HotSearchBean> mData;
	/**
	 * The same list instance is given to the adapter, so responses refill it in place and then
	 * notify the adapter instead of reassigning it.
	 */
	private List<SearchRecordBean> mSearchData;
	private XCFlowLayout mFlowLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initViews();
	}
	@Override
	protected void onResume() {
		super.onResume();
		initDatas();
	}
	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(this);
		// Shown before any request is made and passed to each DefaultAsyncCallback created below.
		mLoadingDlg.show();
		mData = new ArrayList<HotSearchBean>();
		mSearchData = new ArrayList<SearchRecordBean>();
		mList = new ArrayList<String>();
		layout_back = (LinearLayout) findViewById(R.id.Nav_left);
		search_info = (EditText) findViewById(R.id.search_info);
		search_del = (TextView) findViewById(R.id.search_del);
		listView_hot = (ListView) findViewById(R.id.search_hot_list);
		ll_hotsearch_singleline = (LinearLayout) findViewById(R.id.ll_hotsearch_singleline);
		ll_hotsearch_moreline = (LinearLayout) findViewById(R.id.ll_hotsearch_moreline);
		tv_delete_search_record = (TextView) findViewById(R.id.tv_delete_search_record);
		layout_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		search_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search_info.setText("");
			}
		});
		listView_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = AppIntent.getSearchResultListActivity(mContext);
				// position indexes mSearchData, the list backing the adapter, so the row that was
				// tapped and the term that is sent match.
				intent.putExtra("SEARCH_INFO", mSearchData.get(position).getContent());
				startActivity(intent);
			}
		});
		search_info.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// Input that is empty or only whitespace shows a prompt instead of searching;
					// otherwise the trimmed text is sent.
					if (search_info.getText().toString().trim().equals("")) {
						Toast.makeText(mContext, "请输入您要搜索的内容", Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = AppIntent.getSearchResultListActivity(mContext);
						intent.putExtra("SEARCH_INFO", search_info.getText().toString().trim());
						startActivity(intent);
					}
				}
				// Returning false leaves the event unconsumed, so the editor's default handling
				// still runs after this listener.
				return false;
			}
		});
		tv_delete_search_record.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadDeleteSearchRecord();
			}
		});
		mAdapter = new SearchHotAdapter(mContext, mSearchData);
		listView_hot.setAdapter(mAdapter);
	}
	
	@Override
	protected void initDatas() {
		// The two requests run independently and neither waits for the other, so they may complete
		// in either order.
		loadHotSearche();
		loadSearchRecord();
	}
	
	/**
	 * 加载热门搜索
	 */
	private void loadHotSearche(){
		AsyncHttpClientUtil.getInstance(mContext).loadHotSearch(new DefaultAsyncCallback(mContext, mLoadingDlg) {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				OurSystem.out("-----热门搜索：" + t);
				try {
					JSONObject response = new JSONObject(t);
					int code = response.getInt("code");
					if (code == 200) {
						Type type = new TypeToken<List<HotSearchBean>>() {
						}.getType();
						// The old list is emptied and then replaced by the new Gson list, and both
						// hot-search views below are rebuilt from this fresh list.
						mData.clear();
						mData = new Gson().fromJson(response.getString("data"), type);
						mFlowLayout = (XCFlowLayout) findViewById(R.id.flowlayout);
						ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
			                    ViewGroup.LayoutParams.WRAP_CONTENT);
						// Removing the old chips first stops them from piling up, since this runs
						// on every onResume.
						mFlowLayout.removeAllViews();
						// One shared params object gives every chip a 5-pixel margin on each side.
						lp.leftMargin = 5;
						lp.rightMargin = 5;
						lp.topMargin = 5;
						lp.bottomMargin = 5;
						for (int i = 0; i < mData.size(); i++) {
							// A final copy of the loop index is needed for the anonymous listener
							// to capture; it indexes mData when the chip is clicked.
							final int n = i;
							View view = LayoutInflater.from(getApplicationContext()).inflate(
									R.layout.view_text_hotserch, null);
							mFlowLayout.addView(view, lp);
							TextView chip = (TextView) view.findViewById(R.id.textview);
							chip.setText(mData.get(i).getName());
							chip.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = AppIntent.getSearchResultListActivity(mContext);
									intent.putExtra("SEARCH_INFO", mData.get(n).getName());
									startActivity(intent);
								}
								
							});
						}
						// 热门搜索的列表形式
						LinearLayout ll_HotSerch_list = (LinearLayout) findViewById(R.id.ll_HotSerch_list);
						// Cleared for the same reason as the flow layout, then refilled with one
						// row per hot term and no layout params supplied.
						ll_HotSerch_list.removeAllViews();
						for (int i = 0; i < mData.size(); i++) {
							final int n = i;
							View view_h = LayoutInflater.from(getApplicationContext()).inflate(
									R.layout.view_text_hotserch, null);
							ll_HotSerch_list.addView(view_h);
							TextView chip = (TextView) view_h.findViewById(R.id.textview);
							chip.setText(mData.get(i).getName());
							chip.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = AppIntent.getSearchResultListActivity(mContext);
									intent.putExtra("SEARCH_INFO", mData.get(n).getName());
									startActivity(intent);
								}
								
							});
						}
					} 
				}catch (JSONException e) {
					
				}
				
			}
		}); 
	}
	
	/**
	 * 加载搜索记录
	 */
	private void loadSearchRecord(){
		AsyncHttpClientUtil.getInstance(mContext).loadSearchRecord(new DefaultAsyncCallback(mContext, mLoadingDlg) {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				OurSystem.out("-----搜索记录：" + t);
				try {
					JSONObject response = new JSONObject(t);
					int code = response.getInt("code");
					if (code == 200) {
						Type type = new TypeToken<List<SearchRecordBean>>() {
						}.getType();
						// Parsed into a local list first, then copied into mSearchData so that the
						// adapter's list reference stays the same.
						List<SearchRecordBean> SearchData = new Gson().fromJson(response.getString("data"), type);
						mSearchData.clear();
						mSearchData.addAll(SearchData);
						mAdapter.notifyDataSetChanged();
						// Empty history shows the multi-line hot-search block and hides the
						// single-line one; with one or more records the reverse holds. For
						// example, with 0 records moreline is VISIBLE and singleline is GONE.
						ll_hotsearch_moreline.setVisibility(mSearchData.isEmpty() ? View.VISIBLE : View.GONE);
						ll_hotsearch_singleline.setVisibility(mSearchData.isEmpty() ? View.GONE : View.VISIBLE);
					} else {
						// Any non-200 code is treated like empty history, so the multi-line
						// hot-search block is shown.
						ll_hotsearch_moreline.setVisibility(View.VISIBLE);
						ll_hotsearch_singleline.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					
				}
				
			}
		}); 
	}
	
	/**
	 * 清空搜索记录
	 */
	private void loadDeleteSearchRecord(){
		AsyncHttpClientUtil.getInstance(mContext).loadDeleteSearchRecord(new DefaultAsyncCallback(mContext, mLoadingDlg) {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				OurSystem.out("-----清空搜索记录：" + t);
				try {
					JSONObject response = new JSONObject(t);
					int code = response.getInt("code");
					if (code == 200) {
						// On success both hot searches and history are fetched again, which
						// empties the history list and switches to the multi-line layout once that
						// response arrives; a non-200 code changes nothing on screen.
						initDatas();
					} 
				}catch (JSONException e) {
					
				}
				
			}
		}); 
	}
}
