/*
 * Edits the user's nickname and saves it to the server. RightFunction takes the trimmed text of
 * the field and passes it to ModifyNickName, whose callback checks the returned code. On 200 it
 * shows the server message, returns the new name under "NICKNAME" with RESULT_OK and finishes; on
 * 302 it calls loginAgain, and any other code only shows the message.
 */
package com.dorlatix.yydang.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dorlatix.yydang.app.BaseActivity;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.constants.AppIntent;
import com.dorlatix.yydang.app.dialog.LoadingDialog;
import com.dorlatix.yydang.app.net.AsyncHttpClientUtil;
import com.dorlatix.yydang.app.net.DefaultAsyncCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyNickNameActivity extends BaseActivity{
	private EditText et_nickname;
	private String nickname;
	private LoadingDialog mLoadingDlg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_info);
			
		initNav(true, "修改昵称","保存");
		initViews();
		initDatas();
	}
	@Override
	protected void initViews() {
		mLoadingDlg=new LoadingDialog(mContext);
		et_nickname=(EditText) findViewById(R.id.et_nickname);
		LinearLayout delete=(LinearLayout) findViewById(R.id.delete);
		delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			     // Clearing only empties the field; nothing is sent until save.
			     et_nickname.setText("");
			}
		});
	}

	@Override
	protected void initDatas() {
	
		
	}
	@Override
	public void RightFunction() {
		// There is no local check, so an empty string is sent too.
		nickname=et_nickname.getText().toString().trim();
		ModifyNickName(nickname);
	}
	//修改昵称
	private void ModifyNickName(final String nickname){
		AsyncHttpClientUtil.getInstance(mContext).modifyNickName(nickname,new DefaultAsyncCallback(this,mLoadingDlg){
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json=new JSONObject(s);
					int code=json.getInt("code");
					if (code==200) {
						Toast.makeText(ModifyNickNameActivity.this.mContext, json.getString("msg"),Toast.LENGTH_SHORT).show();
						// The intent from AppIntent is used only to carry the result back through
						// setResult.
						Intent intent=AppIntent.getPersonalInfoActivity(mContext);
						intent.putExtra("NICKNAME", nickname);

						setResult(RESULT_OK,intent);
						finish();
					}else if(code==302){
						// 302 goes to loginAgain instead of showing the server message.
						loginAgain();
					}else {
						Toast.makeText(ModifyNickNameActivity.this.mContext, json.getString("msg"),Toast.LENGTH_SHORT).show();

					}
				
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
