/*
 * Feedback form. The user picks one of three categories from a list that folds open and shut,
 * enters an 11-character phone number and at least five characters of feedback, and submits them
 * to the server. The category is kept as "1", "2" or "3" in suggest_type, beside the label shown
 * in suggest_one. A 200 reply shows the server's message and closes the screen; any other code
 * shows the message and keeps the form open.
 */
package com.dorlatix.yydang.app.activity.user;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlatix.yydang.app.BaseActivity;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.dialog.LoadingDialog;
import com.dorlatix.yydang.app.net.AsyncHttpClientUtil;
import com.dorlatix.yydang.app.net.DefaultAsyncCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class GiveSuggestionActivity extends BaseActivity {
	private LinearLayout suggest_type_one;
	private LinearLayout suggest_type_more;
	private EditText suggest_phone_num;
	private EditText suggest_content;
	private TextView suggest_phone_info;
	private TextView suggest_submit;
	private TextView suggest_more_01;
	private TextView suggest_more_02;
	private TextView suggest_more_03;
	private TextView suggest_one;
	/**
	 * Tracks whether suggest_type_more is visible; each handler that changes the visibility sets
	 * this to match.
	 */
	private boolean isShowType = false;
	private String suggest_phone_nums;
	private String suggest_info;
	private String suggest_phone_infos;
	private LoadingDialog mLoadingDialog;
	/**
	 * Sent to the server as-is: "1" for 投诉与建议, "2" for 商品配送, "3" for 售后服务.
	 */
	private String suggest_type;
	private static final int NETWORKTYPE_INVALID = 0;  
	private static final int NETWORKTYPE_GPRS = 1;  
	private static final int NETWORKTYPE_WIFI = 2; 
    /**
     * Static, so every instance and every call shares the last result of getNetWorkType.
     */
    private static int networktype;  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_give_suggestion);
		initNav("意见反馈");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		// The default "1" matches the first option, so submitting without opening the list sends
		// that category.
		suggest_type = "1";
		mLoadingDialog = new LoadingDialog(mContext);
		suggest_type_one = (LinearLayout)findViewById(R.id.ll_give_suggest_type_one);
		suggest_type_more = (LinearLayout)findViewById(R.id.ll_give_suggest_type_more);
		suggest_phone_num = (EditText)findViewById(R.id.et_give_suggest_phone_num);
		suggest_content = (EditText)findViewById(R.id.et_give_suggest_content);
		suggest_phone_info = (TextView)findViewById(R.id.tv_give_suggest_phone_info);
		suggest_submit = (TextView)findViewById(R.id.tv_give_suggest_submit);
		suggest_more_01 = (TextView)findViewById(R.id.tv_suggest_more_01);
		suggest_more_02 = (TextView)findViewById(R.id.tv_suggest_more_02);
		suggest_more_03 = (TextView)findViewById(R.id.tv_suggest_more_03);
		suggest_one = (TextView)findViewById(R.id.tv_suggest_one);
		suggest_type_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap flips the list between shown and hidden.
				if (isShowType) {
					suggest_type_more.setVisibility(View.GONE);
					isShowType = false;
				}else {
					suggest_type_more.setVisibility(View.VISIBLE);
					isShowType = true;
				}
			}
		});
		// Each of the three options sets the code and label, then hides the list and resets the
		// flag.
		suggest_more_01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				suggest_type = "1";
				suggest_one.setText("投诉与建议");
				suggest_type_more.setVisibility(View.GONE);
				isShowType = false;
			}
		});
		suggest_more_02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				suggest_type = "2";
				suggest_one.setText("商品配送");
				suggest_type_more.setVisibility(View.GONE);
				isShowType = false;
			}
		});
		suggest_more_03.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				suggest_type = "3";
				suggest_one.setText("售后服务");
				suggest_type_more.setVisibility(View.GONE);
				isShowType = false;
			}
		});
		suggest_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submidData();
			}
		});
	}

	@Override
	protected void initDatas() {
		
	}
	/**
	 * Returns 2 for a connected network named "WIFI", 1 for "MOBILE" (case ignored) and 0 for any
	 * other type or no connection; e.g. a connected "wifi" gives 2.
	 */
	public static int getNetWorkType(Context context) {       
		ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);  
		NetworkInfo netInfo = manager.getActiveNetworkInfo();  

		if (netInfo != null && netInfo.isConnected()) {  
			String type = netInfo.getTypeName();  

			if (type.equalsIgnoreCase("WIFI")) {  
				networktype = NETWORKTYPE_WIFI;  
			} else if (type.equalsIgnoreCase("MOBILE")) {  
				networktype = NETWORKTYPE_GPRS;  
			} else {  
				networktype = NETWORKTYPE_INVALID;  
			}  
		} else {  
			networktype = NETWORKTYPE_INVALID;  
		}  
		return networktype;  
	}
	private void submidData() {
		suggest_phone_nums = suggest_phone_num.getText().toString().trim();
		suggest_info = suggest_content.getText().toString().trim();
		// Only the trimmed length is counted, so " 13800000000 " passes with 11 characters and any
		// other length is rejected.
		if (suggest_phone_nums.length() != 11) {
			Toast.makeText(mContext, "抱歉，手机号码不正确", Toast.LENGTH_SHORT).show();
		}else if (suggest_info.length() < 5) {
			Toast.makeText(mContext, "抱歉，请留下大于5个字的宝贵意见", Toast.LENGTH_SHORT).show();	
		}else {
			// The dialog shows only after both checks pass and is handed to the callback with the
			// request.
			mLoadingDialog.show();
			AsyncHttpClientUtil.getInstance(mContext).loadFeedBack(suggest_type, suggest_phone_nums, suggest_info,
					new DefaultAsyncCallback(mContext,mLoadingDialog){
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						JSONObject response = new JSONObject(t);
						// Both branches show the server's msg; only a 200 reply also closes the
						// form.
						if( response.getInt("code") == 200 ){
							Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
							finish();
						}else{

							Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					}catch(JSONException ex){

					}
				}
			});
		}
	}
}
