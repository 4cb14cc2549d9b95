/*
 * Hosts the in-progress record list as a single fragment placed into the container by a replace
 * transaction. The fragment loads its own data, so this activity has none to load.
 */
package com.dorlatix.yydang.app.activity.user;

import android.os.Bundle;

import com.dorlatix.yydang.app.BaseActivity;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.activity.user.fragment.IndianaRecordIngFragment;

/**
 * 夺宝记录：放进行中的夺宝记录列表
 */
public class IndianaRecordActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_fragment);
		initNav("夺宝记录");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.contanier, new IndianaRecordIngFragment()).commit();
	}

	@Override
	protected void initDatas() {
	}
}
