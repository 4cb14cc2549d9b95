/*
 * Screen for exchanging points (积分) for 米币. It loads one exchange table from the server: a
 * per-unit point value and an array of proportions. The list shows one row per proportion, with
 * the 米币 amount and the required points (proportion × value). Tapping a row asks for confirmation,
 * then submits the points worked out the same way. LoadScoreValue fills the shared fields mData,
 * value and count, and both the adapter and the click handler read them, so until it succeeds the
 * list has no rows and nothing can be tapped.
 */
package com.dorlatix.yydang.app.activity.user;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorlatix.yydang.app.BaseActivity;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.activity.user.bean.ScoreExchangeBean;
import com.dorlatix.yydang.app.dialog.LoadingDialog;
import com.dorlatix.yydang.app.dialog.MyDialog;
import com.dorlatix.yydang.app.net.AsyncHttpClientUtil;
import com.dorlatix.yydang.app.net.DefaultAsyncCallback;
import com.dorlatix.yydang.app.util.OurSystem;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分兑换
 */
public class ScoreExchangActivity extends BaseActivity {
	private ListView mlistview;
	private LoadingDialog mLoadingDlg;
	private MyDialog OneBtnDialog;
	private MyDialog TwoBtnDialog;
	private ScoreExchangeAdapter mAdapter;
	/**
	 * Null until LoadScoreValue succeeds; the adapter gets this null when it is created and
	 * receives the loaded data later through updata.
	 */
	private ScoreExchangeBean mData;
	/**
	 * Row count reported by the adapter. It stays 0 until the table loads, so an error response or
	 * a malformed body leaves the list empty.
	 */
	private int count;//listview总长度
	/**
	 * value is the server's per-unit point value; score holds the points computed for the last
	 * confirmed exchange.
	 */
	private String score,value;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_exchang);
		initNav("积分兑换");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		// Shown before any request starts; the LoadScoreValue callback started from initDatas
		// receives the same dialog.
		mLoadingDlg.show();
		OneBtnDialog=new MyDialog(mContext);
		TwoBtnDialog=new MyDialog(mContext);
		mlistview = (ListView) findViewById(R.id.listview);
		
		// mData is still null here, so the adapter starts without data.
		mAdapter = new ScoreExchangeAdapter(mContext, mData);
		mlistview.setAdapter(mAdapter);
		
		mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {//列表点击监听  即兑换按钮
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// The left button confirms and the right one cancels; the dialog is reused for
				// every tap.
				TwoBtnDialog.show();
				TwoBtnDialog.setMsg("确定要兑换米币吗？");
				TwoBtnDialog.setTwoBtnOut();
				TwoBtnDialog.setLeftOnOkClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Uses the same product as the row display. For example, value "10" and
						// proportion "5" give score "50", which matches the "50积分" shown on that
						// row.
						score = String.valueOf(Integer.valueOf(value)*Integer.valueOf(mData.getProportion()[position]));//按所点那一行的米币计算所需积分
						LoadExchangScore(score);
						TwoBtnDialog.dismiss();
					}
				});
				TwoBtnDialog.setRightOnOkClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					     TwoBtnDialog.dismiss();
					}
				});
					
				
			}
		});
	}

	@Override
	protected void initDatas() {
		LoadScoreValue();
	}
	
	/**
	 * 积分兑换
	 * 
	 * @param score
	 */
	private void LoadExchangScore(final String score) {
		AsyncHttpClientUtil.getInstance(mContext).LoadExchangScore(score,new DefaultAsyncCallback(mContext,mLoadingDlg) {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				OurSystem.out("积分兑换jifen ：" + t);
				try {
					JSONObject jSONObject = new JSONObject(t);
					int code = jSONObject.getInt("code");
					// On 200 a dialog shows msg, and its OK button closes both the dialog and the
					// screen. On 302 loginAgain runs and the screen finishes at once. Any other
					// code shows msg and stays. A body that is not valid JSON is silently ignored.
					if(code == 200){
						OneBtnDialog.show();
						OneBtnDialog.setBtns("确定");
						OneBtnDialog.setMsg(jSONObject.getString("msg"));
						OneBtnDialog.setOnOkClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								  OneBtnDialog.dismiss();
									finish();
							}
						});
					}else if(code == 302){
						loginAgain();
						finish();
					}else{
						OneBtnDialog.show();
						OneBtnDialog.setBtns("确定");
						OneBtnDialog.setMsg(jSONObject.getString("msg"));
						OneBtnDialog.setOnOkClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								    OneBtnDialog.dismiss();
							}
						});
					}
					
				} catch (JSONException e) {

				}
			}
		});
	}

	private void LoadScoreValue() {
		AsyncHttpClientUtil.getInstance(mContext).LoadScoreValue(
				new DefaultAsyncCallback(mContext,mLoadingDlg) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						OurSystem.out("积分兑换："+t);
						try {
						JSONObject jsonObject =new JSONObject(t);
						int code=jsonObject.getInt("code");
							if(code==200){
								String res= jsonObject.getString("data");
								Type type=new TypeToken<ScoreExchangeBean>(){}.getType();
								Gson gson=new Gson();
								// value and count are set before updata, because
								// notifyDataSetChanged makes the list read count through getCount
								// and data through getView.
								mData=gson.fromJson(res, type);
								value = mData.getValue();
								count = mData.getProportion().length;
								mAdapter.updata(mData);
							}else{
								 Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
						}
					}
				});
	}
	
	
	/**
	 * Row count comes from the outer activity's count field rather than from this adapter's data,
	 * and getItem and getItemId return fixed placeholders.
	 */
	private class ScoreExchangeAdapter extends BaseAdapter {
		private Context mContext;
		private ScoreExchangeBean data;//listview数据

		public ScoreExchangeAdapter(Context mContext, ScoreExchangeBean data) {
			this.mContext = mContext;
			this.data = data;
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder holder = null;
			// A recycled row reuses the ViewHolder stored in its tag, which saves repeated
			// findViewById calls.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.view_score_exchange, null);
				holder.tv_money = (TextView) convertView
						.findViewById(R.id.tv_money);
				holder.tv_score = (TextView) convertView
						.findViewById(R.id.tv_score);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();

			}
				if (data != null) {
					holder.tv_money.setText(data
									.getProportion()[position] + "米币");
					// With proportion "5" and value "10" the row reads "5米币" and "50积分".
					String Score = String.valueOf(Integer.valueOf(data.getProportion()[position])*Integer.valueOf(data.getValue()));
					holder.tv_score.setText(Score + "积分");
			
			}
			return convertView;
		}
		
		/**
		 * The caller must update count first, because getCount reads count and not the array
		 * passed in here.
		 */
		public void updata(ScoreExchangeBean list){
			this.data = list;
			notifyDataSetChanged();
		}

		private class ViewHolder {
			private TextView tv_money, tv_score;
		}
	}
}
