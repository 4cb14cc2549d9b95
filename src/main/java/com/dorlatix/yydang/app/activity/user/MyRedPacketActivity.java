/*
 * Hosts the usable red packet list as a single fragment swapped into the container by a replace
 * transaction. The fragment does its own loading, so initDatas stays empty.
 */
package com.dorlatix.yydang.app.activity.user;

import android.os.Bundle;

import com.dorlatix.yydang.app.BaseActivity;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.activity.user.fragment.MyRedPacketEnableFragment;

/**
 * 我的红包：放可使用红包的列表
 */
public class MyRedPacketActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_fragment);
		initNav("我的红包");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.contanier, new MyRedPacketEnableFragment()).commit();
	}

	@Override
	protected void initDatas() {
	}
}
