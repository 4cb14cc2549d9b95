/*
 * Shows one period the user took part in: product image, title, period number and participation
 * count, plus a list of purchase records, each with its time, count and the codes obtained.
 * SHOP_ID and TA from the launching intent go into a single request. On a 200 reply the header
 * views are filled and the record list is refilled in place. A 302 reply sends the user to log in
 * again and closes the screen, and other codes show the server's msg.
 */
package com.dorlatix.yydang.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorlatix.yydang.app.BaseActivity;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.activity.user.bean.IndianaDetailsBean;
import com.dorlatix.yydang.app.dialog.LoadingDialog;
import com.dorlatix.yydang.app.net.AsyncHttpClientUtil;
import com.dorlatix.yydang.app.net.DefaultAsyncCallback;
import com.dorlatix.yydang.app.util.OurSystem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 夺宝详情：这一期的商品和我得到的夺宝号码
 */
public class IndianaDetailsActivity extends BaseActivity {
	private ImageView iv_img;
	private TextView tv_title, tv_qishu, tv_num;
	private LoadingDialog mLoadingDlg;
	private List<IndianaDetailsBean.RecordBean> mData;
	private CodeAdapter mAdapter;
	private String shopId;
	/** "1" 看别人的记录，其他看自己的 */
	private String ta;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indiana_details);
		// Both extras are read before initDatas runs, because its request sends them.
		shopId = getIntent().getStringExtra("SHOP_ID");
		ta = getIntent().getStringExtra("TA");
		initNav("夺宝详情");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		iv_img = (ImageView) findViewById(R.id.iv_img);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_qishu = (TextView) findViewById(R.id.tv_qishu);
		tv_num = (TextView) findViewById(R.id.tv_num);
		mData = new ArrayList<IndianaDetailsBean.RecordBean>();
		mAdapter = new CodeAdapter();
		((ListView) findViewById(R.id.listview)).setAdapter(mAdapter);
	}

	@Override
	protected void initDatas() {
		mLoadingDlg.show();
		// 别人的用户id只在TA为"1"时用到，打开本页的地方都只看自己的记录
		AsyncHttpClientUtil.getInstance(mContext).LoadIndanaDetailData(shopId, null, ta, new DefaultAsyncCallback(mContext, mLoadingDlg) {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				OurSystem.out("-----------夺宝详情：" + result);
				try {
					JSONObject json = new JSONObject(result);
					int code = json.getInt("code");
					if (code == 200) {
						// Gson maps the data object onto the bean, including its nested record
						// list.
						IndianaDetailsBean bean = new Gson().fromJson(json.getString("data"), IndianaDetailsBean.class);
						ImageLoader.getInstance().displayImage(bean.getThumb(), iv_img);
						tv_title.setText(bean.getTitle());
						tv_qishu.setText("期号：第" + bean.getQishu() + "期");
						tv_num.setText("本期参与：" + bean.getGonumber() + "人次");
						// Cleared and refilled in place because the adapter reads mData directly.
						mData.clear();
						mData.addAll(bean.getList());
						mAdapter.notifyDataSetChanged();
					} else if (code == 302) {
						loginAgain();
						finish();
					} else {
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private class CodeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Reuses the user record row layout without a holder, so the three views are
				// looked up on every bind.
				convertView = View.inflate(mContext, R.layout.view_user_record_item, null);
			}
			// goucode holds comma-separated codes and each comma becomes two spaces, so
			// "10001,10002" shows as "夺宝号码：10001  10002".
			IndianaDetailsBean.RecordBean bean = mData.get(position);
			((TextView) convertView.findViewById(R.id.tv_record_title)).setText(bean.getTime());
			((TextView) convertView.findViewById(R.id.tv_record_value)).setText(bean.getGonumber() + "人次");
			((TextView) convertView.findViewById(R.id.tv_record_time)).setText("夺宝号码：" + bean.getGoucode().replace(",", "  "));
			return convertView;
		}
	}
}
