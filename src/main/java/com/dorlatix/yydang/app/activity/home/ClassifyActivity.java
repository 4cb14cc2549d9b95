/*
 * Shows the category list from a single request. initDatas shows the loading dialog and calls
 * loadClassify. On a 200 reply, the data array is parsed with Gson and copied into mData, the same
 * list the adapter was built on, and the adapter is then notified. A tap opens that category's
 * product list with its id and title, and the right nav button opens search. Other codes leave the
 * list as it was, and malformed JSON is only printed.
 */
package com.dorlatix.yydang.app.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorlatix.yydang.app.BaseActivity;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.activity.home.adapter.ClassifyAdapter;
import com.dorlatix.yydang.app.bean.CateBean;
import com.dorlatix.yydang.app.constants.AppIntent;
import com.dorlatix.yydang.app.dialog.LoadingDialog;
import com.dorlatix.yydang.app.net.AsyncHttpClientUtil;
import com.dorlatix.yydang.app.net.DefaultAsyncCallback;
import com.dorlatix.yydang.app.util.OurSystem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品分类：点一个分类进入它的商品列表；标题栏右边“搜索”打开搜索界面
 */
public class ClassifyActivity extends BaseActivity {

	private ListView listview;
	private List<CateBean> mData;
	private ClassifyAdapter mAdapter;
	private LoadingDialog mLoadingDlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classify);
		initNav(true, "商品分类", "搜索");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(this);
		// Created before the adapter and afterwards only cleared and refilled, never replaced,
		// because the adapter holds this same list object.
		mData = new ArrayList<CateBean>();
		listview = (ListView) findViewById(R.id.classify_list);
		mAdapter = new ClassifyAdapter(mContext, mData);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = AppIntent.getClassifyListActivity(mContext);
				// No CLASSIFY_CATE_TYPE extra is put, so ClassifyListActivity reads it as null.
				intent.putExtra("CLASSIFY_CATE_ID", mData.get(position).getCateid());
				intent.putExtra("CLASSIFY_TITLE", mData.get(position).getTitle());
				startActivity(intent);
			}
		});
	}

	@Override
	public void RightFunction() {
		startActivity(AppIntent.getSearchActivity(mContext));
	}

	@Override
	protected void initDatas() {
		mLoadingDlg.show();
		AsyncHttpClientUtil.getInstance(mContext).loadClassify(new DefaultAsyncCallback(mContext, mLoadingDlg) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject response = new JSONObject(s);
					OurSystem.out("-----------分类 ：" + s);
					if (response.getInt("code") == 200) {
						// The anonymous TypeToken subclass keeps the generic List<CateBean> type
						// that Gson needs, which a plain class literal would lose to erasure.
						Type type = new TypeToken<List<CateBean>>() {
						}.getType();
						List<CateBean> list = new Gson().fromJson(response.getString("data"), type);
						mData.clear();
						mData.addAll(list);
						mAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
