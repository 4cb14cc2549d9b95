/*
 * Loads one product period and lays it out. initDatas shows the loading dialog and requests the
 * details; a 200 reply is parsed into mBean and drawn by showDetails. A second request then
 * fetches page 1 of the participation records. The handlers for images, past periods, add and buy
 * all read mBean. Adding writes to the cart kept in SharedPreferences, and the cart badge is
 * re-read from CAR_NUM on every resume and after each add. Buying adds the item, then jumps to the
 * main screen's cart tab.
 */
package com.dorlatix.yydang.app.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorlatix.yydang.app.BaseActivity;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.activity.shop.bean.ShopDetailsBean;
import com.dorlatix.yydang.app.bean.FocusAdBean;
import com.dorlatix.yydang.app.dialog.LoadingDialog;
import com.dorlatix.yydang.app.net.AsyncHttpClientUtil;
import com.dorlatix.yydang.app.net.DefaultAsyncCallback;
import com.dorlatix.yydang.app.util.OurSystem;
import com.dorlatix.yydang.app.util.SharedPreferencesUtil;
import com.dorlatix.yydang.app.util.TextUtil;
import com.dorlatix.yydang.app.widget.imgrollview.ImgRollView;
import com.dorlatix.yydang.app.widget.scrollimgiew.ScrollImgActivity;
import com.dorlatix.yydang.app.widget.scrollimgiew.ShopImageBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情：一期商品的图片、价值、期号、进度，已揭晓时的获奖者，往期揭晓入口和参与记录；
 * 可加入清单或立即购买。SHOP_ID为"00"时按SHOP_SID和SHOP_QISHU查询那一期。
 */
public class ShopDetailsActivity extends BaseActivity {

	private ImgRollView imgRoll;
	private View layout_content, layout_bottom, layout_winner, layout_before, layout_car;
	private TextView tv_title, tv_price, tv_qishu, tv_total, tv_remain, tv_carNum;
	private TextView tv_winner, tv_code, tv_gonumber, tv_time, tv_add, tv_buy, tv_over;
	private ProgressBar progress;
	private LinearLayout layout_records;
	private LoadingDialog mLoadingDlg;
	private ShopDetailsBean mBean;
	private String shopid, shop_type, prizeid, sid, qishu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_details);
		// The first three keys are shared with BeforeActivity; any extra that was not put comes
		// back as null and is passed on as it is.
		shopid = getIntent().getStringExtra(BeforeActivity.SHOP_ID);
		shop_type = getIntent().getStringExtra(BeforeActivity.SHOP_TYPE);
		sid = getIntent().getStringExtra(BeforeActivity.SHOP_SID);
		prizeid = getIntent().getStringExtra("PRIZE_ID");
		qishu = getIntent().getStringExtra("SHOP_QISHU");
		initNav("商品详情");
		initViews();
		initDatas();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从清单回来时数量可能已变
		upCarNum();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(this);
		imgRoll = (ImgRollView) findViewById(R.id.shop_details_imgs);
		layout_content = findViewById(R.id.shop_details_content);
		layout_bottom = findViewById(R.id.shop_details_bottom);
		layout_winner = findViewById(R.id.shop_details_winner_layout);
		layout_before = findViewById(R.id.shop_details_before);
		layout_car = findViewById(R.id.shop_details_car);
		layout_records = (LinearLayout) findViewById(R.id.shop_details_records);
		tv_title = (TextView) findViewById(R.id.shop_details_title);
		tv_price = (TextView) findViewById(R.id.shop_details_price);
		tv_qishu = (TextView) findViewById(R.id.shop_details_qishu);
		progress = (ProgressBar) findViewById(R.id.shop_details_progress);
		tv_total = (TextView) findViewById(R.id.shop_details_total);
		tv_remain = (TextView) findViewById(R.id.shop_details_remain);
		tv_winner = (TextView) findViewById(R.id.shop_details_winner);
		tv_code = (TextView) findViewById(R.id.shop_details_code);
		tv_gonumber = (TextView) findViewById(R.id.shop_details_gonumber);
		tv_time = (TextView) findViewById(R.id.shop_details_time);
		tv_carNum = (TextView) findViewById(R.id.shop_details_car_num);
		tv_add = (TextView) findViewById(R.id.shop_details_add);
		tv_buy = (TextView) findViewById(R.id.shop_details_buy);
		tv_over = (TextView) findViewById(R.id.shop_details_over);

		// 点击图片查看大图
		imgRoll.setOnItemClickLisener(new ImgRollView.OnItemClickLisener() {

			@Override
			public void onItemClick(int position) {
				ArrayList<ShopImageBean> items = new ArrayList<ShopImageBean>();
				// Rebuilds the full picture list on each tap and passes the tapped position, so
				// the viewer opens on that picture and can scroll to the others.
				for (FocusAdBean pic : mBean.getPicarr()) {
					items.add(new ShopImageBean(pic.getImg()));
				}
				Intent intent = new Intent(mContext, ScrollImgActivity.class);
				intent.putExtra(ScrollImgActivity.KEY_IMG_ITEMS, items);
				intent.putExtra(ScrollImgActivity.KEY_IMG_POS, position);
				startActivity(intent);
			}
		});

		layout_before.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, BeforeActivity.class);
				intent.putExtra(BeforeActivity.SHOP_SID, mBean.getSid());
				intent.putExtra(BeforeActivity.SHOP_ID, mBean.getId());
				// Forwards the type only when this screen received one; otherwise BeforeActivity
				// gets no such extra.
				if (shop_type != null) {
					intent.putExtra(BeforeActivity.SHOP_TYPE, shop_type);
				}
				startActivity(intent);
			}
		});

		tv_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// addCar runs first, so upCarNum reads the count after writeCar has stored the
				// change.
				addCar();
				upCarNum();
			}
		});

		tv_buy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Adds before NavCar so the item is already stored when the main screen opens on
				// the cart tab.
				addCar();
				NavCar();
			}
		});

		layout_car.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NavCar();
			}
		});
	}

	@Override
	protected void initDatas() {
		mLoadingDlg.show();
		loadShopDetails();
	}

	private void loadShopDetails() {
		// Sends all five identifiers together, including any that are null.
		AsyncHttpClientUtil.getInstance(mContext).loadShopDetails(shopid, prizeid, qishu, sid, shop_type,
				new DefaultAsyncCallback(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject response = new JSONObject(s);
							OurSystem.out("-----------商品详情 ：" + s);
							if (response.getInt("code") == 200) {
								mBean = new Gson().fromJson(response.getString("data"), ShopDetailsBean.class);
								showDetails();
								// Runs only after mBean is set because it needs mBean.getId(); the
								// records appear below the details once their own reply arrives.
								loadRecords();
							} else {
								// On any other code this toast shows msg. Only showDetails makes
								// the content and the bottom bar visible, so they stay as the
								// layout defined them.
								Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void showDetails() {
		imgRoll.setData(mBean.getPicarr(), 1);
		tv_title.setText(mBean.getTitle());
		tv_price.setText("价值：￥" + mBean.getMoney());
		tv_qishu.setText("期号：第" + mBean.getQishu() + "期");
		int zong = Integer.parseInt(mBean.getZongrenshu());
		int canyu = Integer.parseInt(mBean.getCanyurenshu());
		// Integer percentage, rounded down: 150 of 400 gives 15000 / 400 = 37, and a zero total
		// shows 0.
		progress.setProgress(zong > 0 ? canyu * 100 / zong : 0);
		tv_total.setText("总需 " + mBean.getZongrenshu() + " 人次");
		tv_remain.setText("剩余 " + mBean.getShengyurenshu() + " 人次");
		// 有获奖者即已揭晓：显示揭晓结果，不能再购买
		boolean revealed = !TextUtil.isEmpty(mBean.getQ_uid());
		// Winner texts are filled only for a revealed period; otherwise the whole winner block is
		// hidden below.
		if (revealed) {
			tv_winner.setText("获奖者：" + mBean.getQ_user());
			tv_code.setText("幸运号码：" + mBean.getQ_user_code());
			tv_gonumber.setText("本期参与：" + mBean.getGonumber() + " 人次");
			tv_time.setText("揭晓时间：" + mBean.getQ_end_time());
		}
		layout_winner.setVisibility(revealed ? View.VISIBLE : View.GONE);
		// Add and buy are shown or hidden together, always opposite the over label.
		tv_add.setVisibility(revealed ? View.GONE : View.VISIBLE);
		tv_buy.setVisibility(revealed ? View.GONE : View.VISIBLE);
		tv_over.setVisibility(revealed ? View.VISIBLE : View.GONE);
		layout_content.setVisibility(View.VISIBLE);
		layout_bottom.setVisibility(View.VISIBLE);
	}

	/** 所有参与记录（第一页） */
	private void loadRecords() {
		AsyncHttpClientUtil.getInstance(mContext).loadAllRecord(mBean.getId(), 1, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject response = new JSONObject(s);
					OurSystem.out("-----------参与记录 ：" + s);
					if (response.getInt("code") == 200) {
						JSONArray data = response.getJSONArray("data");
						// Cleared first so that running this again does not duplicate the rows.
						layout_records.removeAllViews();
						for (int i = 0; i < data.length(); i++) {
							JSONObject record = data.getJSONObject(i);
							// Each record gets a new row, inflated with no parent and then added
							// to the container. Only the first page is requested, so this list
							// does not page.
							View item = View.inflate(mContext, R.layout.view_shop_details_record_item, null);
							((TextView) item.findViewById(R.id.record_item_user)).setText(record.getString("username")
									+ " 参与了 " + record.getString("gonumber") + " 人次");
							((TextView) item.findViewById(R.id.record_item_time)).setText(record.getString("time"));
							layout_records.addView(item);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** 加入清单，数量规则同首页 */
	private void addCar() {
		// Three cases by xiangou: "1" writes zongrenshu for both values, "2" writes xg_number and
		// yunjiage, and any other value writes minNumber and yunjiage.
		if (mBean.getXiangou().equals("1")) {
			SharedPreferencesUtil.writeCar(mContext, mBean.getId(), mBean.getZongrenshu(), mBean.getZongrenshu());
		} else if (mBean.getXiangou().equals("2")) {
			SharedPreferencesUtil.writeCar(mContext, mBean.getId(), mBean.getXg_number(), mBean.getYunjiage());
		} else {
			SharedPreferencesUtil.writeCar(mContext, mBean.getId(), mBean.getMinNumber(), mBean.getYunjiage());
		}
	}

	private void upCarNum() {
		// CAR_NUM defaults to 0 when never written, which hides the badge; any positive count is
		// shown as text.
		int carNum = SharedPreferencesUtil.readInt(mContext, "CAR_NUM", 0);
		if (carNum > 0) {
			tv_carNum.setVisibility(View.VISIBLE);
			tv_carNum.setText("" + carNum);
		} else {
			tv_carNum.setVisibility(View.GONE);
		}
	}
}
