/*
 * Shows and edits the shopping cart. The cart itself is kept in shared preferences as a JSON list
 * of CarBean entries (id and quantity) under CAR_LIST. loadListData sends their comma-joined ids
 * to LoadCarList and fills mData with the server's ListBean rows, which must stay index-aligned
 * with mList because every row callback uses one position for both lists. Row callbacks from
 * ListAdapter re-read the stored cart, change a quantity within the item's step and limit, write
 * it back with upCar and refresh the totals through carNum. A navigation button switches between a
 * settle bar and a delete bar, and settling turns the cart into an order intent.
 */
package com.dorlatix.yydang.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorlatix.yydang.app.MainActivity;
import com.dorlatix.yydang.app.MyApp;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.adapter.ListAdapter;
import com.dorlatix.yydang.app.bean.CarBean;
import com.dorlatix.yydang.app.bean.JiesuanBean;
import com.dorlatix.yydang.app.bean.ListBean;
import com.dorlatix.yydang.app.constants.AppIntent;
import com.dorlatix.yydang.app.net.AsyncHttpClientUtil;
import com.dorlatix.yydang.app.net.DefaultAsyncCallback;
import com.dorlatix.yydang.app.util.AnimationUtil;
import com.dorlatix.yydang.app.util.ClickUtil;
import com.dorlatix.yydang.app.util.OurSystem;
import com.dorlatix.yydang.app.util.SharedPreferencesUtil;
import com.dorlatix.yydang.app.widget.xlistview.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车
 */
public class ListFragment extends BaseFragment {

	/**购物车里商品数*/
	public static final String CAR_NUM = "CAR_NUM";
	
	/**导航菜单*/
	private LinearLayout Nav_rightBtn;
	/**
	 * Both labels share the right navigation button; exactly one is visible, matching isWancheng.
	 */
	private TextView Nav_bianji,Nav_wancheng;
	
	/**main*/
	private LinearLayout layout_YseShop; // 有商品
	private LinearLayout layout_NoShop; // 无商品
	private TextView btn_goingShop;
	private XListView xlistview;
	private ListAdapter mAdapter; // Adapter
	/**
	 * Server rows for the cart; position i must describe the same item as mList position i.
	 */
	private List<ListBean> mData; // 适配器数据集
	/**
	 * Parsed copy of the stored cart; many handlers replace this reference with a fresh parse
	 * before indexing it.
	 */
	private List<CarBean> mList = null; // 本地商品id,购买数量
	/**
	 * Reset to 1 by the retry button before reloading.
	 */
	private int pgnm = 1;// 分页
	/**
	 * 1 after a pull-to-refresh, 2 after a load-more; passed to onComplete when a request ends.
	 */
	private int state;

	/**底部菜单*/
	private LinearLayout layout_jiesuan, layout_del;
	private TextView Btn_Jiesuan;// 结算
	private TextView tv_shopNum;// 商品种类
	private TextView tv_sumMoney;// 总价钱
	private TextView Btn_Del, tv_delNum, img_choose;// 删除
	/**
	 * True while edit mode (delete bar and 完成 label) is showing.
	 */
	private boolean isWancheng = false;
	/**
	 * Select-all state of the delete bar, flipped by layout_addDel and recomputed by onDel.
	 */
	private boolean isAllDel = false;
	private LinearLayout layout_addDel;
	private View contanierNoInternet;
	private View view_layout;
	/** 本地商品id*/
	private String shopid = "";
	
	/**编辑框倍数*/
	int money = 0;// 输入的框值
	/**倍数*/
	int yunjiageNum = 0;// 倍数
	/**
	 * These three hold the input, step and limit of the most recent onEditTextChanger call only.
	 */
	int shengyuNum = 0;// 剩余人数

	/**
	 * Set when onEditTextChanger had to replace the typed value; the next done, touch or settle
	 * event pushes it through updata2 or updata and clears it.
	 */
	private boolean isUpdata = false;// 点击和编辑框改变

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// BaseFragment.onAttach has set mContext already; this sets it to the same activity.
		mContext = getActivity();
		return inflater.inflate(R.layout.fragment_list, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initNavList();
		initViews();
	}
	/**
	 * 界面显示时
	 */
	@Override
	public void onResume() {
		super.onResume();
		// A missing cart clears the shown rows before wancheng and the reload below run.
		String data = SharedPreferencesUtil.readCar(mContext, "CAR_LIST");// 获取车里的信息
		if (data == null) {
			mData.clear();
			layout_jiesuan.setVisibility(View.GONE);
		}
		wancheng();
		// mList is non-null once initViews has run in onActivityCreated.
		if (mList != null) {
			loadListData();// 数据列表
			carNum();//商品数量
		}
	}

	private void initNavList() {
		Nav_rightBtn = (LinearLayout) this.findViewById(R.id.Nav_rightBtn);
		Nav_bianji = (TextView) this.findViewById(R.id.Nav_bianji);
		Nav_wancheng = (TextView) this.findViewById(R.id.Nav_wancheng);
		// Toggles edit mode: enters it with bianji, leaves it with wancheng.
		Nav_rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isWancheng) {
					bianji();
				} else {
					wancheng();
				}
			}
		});
	}

	@Override
	protected void initViews() {
		mData = new ArrayList<ListBean>();
		mList = new ArrayList<CarBean>();

		layout_YseShop = ((LinearLayout) findViewById(R.id.layout_YseShop));
		layout_NoShop = ((LinearLayout) findViewById(R.id.layout_NoShop));
		xlistview = ((XListView) findViewById(R.id.xlistview));
		btn_goingShop = ((TextView) findViewById(R.id.fragment_list_goingShop));
		layout_jiesuan = ((LinearLayout) findViewById(R.id.layout_jiesuan));
		layout_del = ((LinearLayout) findViewById(R.id.layout_del));
		layout_addDel = ((LinearLayout) findViewById(R.id.layout_addDel));
		tv_shopNum = ((TextView) findViewById(R.id.fragment_list_shopNum));
		tv_sumMoney = ((TextView) findViewById(R.id.fragment_list_sumMoney));
		tv_delNum = ((TextView) findViewById(R.id.fragment_list_delNum));
		img_choose = ((TextView) findViewById(R.id.img_choose));
		Btn_Jiesuan = ((TextView) findViewById(R.id.Btn_Jiesuan));
		Btn_Del = ((TextView) findViewById(R.id.Btn_Del));
		contanierNoInternet = findViewById(R.id.contanierNoInternet);
		view_layout = findViewById(R.id.view_layout);
		
		// 回到首页
		btn_goingShop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).changeFragment(0); // 回到首页
			}
		});
		// The adapter gets the initial lists; since handlers later replace mData and mList, they
		// hand the current lists back through updata or updata2.
		mAdapter = new ListAdapter(mContext, mData, mList);
		xlistview.setAdapter(mAdapter);
		xlistview.setPullLoadEnable(false);// 设置是否加载更多

		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh empties the rows and reloads by calling onResume directly, which
				// re-reads the cart and refetches.
				state = 1;
				mData.clear();
				mAdapter.notifyDataSetChanged();
				wancheng();
				onResume();
			}

			@Override
			public void onLoadMore() {
				// Load-more only records the state and keeps paging disabled.
				state = 2;
				xlistview.setPullLoadEnable(false);// 设置是否加载更多
			}
		});

		mAdapter.setOnListListener(new ListAdapter.OnListListener() {

			// 相加
			@Override
			public void onUp(int i) {
				String data = SharedPreferencesUtil.readCar(mContext, "CAR_LIST");// 获取车里的信息
				OurSystem.out("------------加读取data ：" + data);
				// Reparsing the stored cart first keeps index i in step with what upCar last
				// saved.
				if (data != null && !data.equals("")) {
					Type listType = new TypeToken<List<CarBean>>() {}.getType();
					Gson gson = new Gson();
					mList = gson.fromJson(data, listType);// 本地信息转换json数据
				}
				// Adds one step and caps at the limit, e.g. quantity 10, step 5, limit 12: 15
				// exceeds 12, so 12 is stored.
				int num = Integer.parseInt(mList.get(i).getNum());// 本地数量
				num = num + Integer.parseInt(mData.get(i).getYunjiage());// 加上增加的数量

				int shengyushu;
				// Xiangou "2" caps by xg_number; any other value caps by the remaining count.
				if (mData.get(i).getXiangou().equals("2")) {
					shengyushu = Integer.parseInt(mData.get(i).getXg_number());
				} else {
					shengyushu = Integer.parseInt(mData.get(i).getShengyurenshu());
				}
				
				if (num <= shengyushu) {
					mList.get(i).setNum(String.valueOf(num));
				} else {
					mList.get(i).setNum(String.valueOf(shengyushu));
				}
				SharedPreferencesUtil.upCar(mContext, mList);

				// 更新数据
				mAdapter.updata2(mData, mList);

				// The displayed total is the sum of all stored quantities.
				int sumMoney = 0;
				for (int j = 0; j < mList.size(); j++) {
					sumMoney = sumMoney + Integer.parseInt(mList.get(j).getNum());
				}
				tv_sumMoney.setText(sumMoney + "");
			}

			// 相减
			@Override
			public void onDowm(int i) {
				String data = SharedPreferencesUtil.readCar(mContext, "CAR_LIST");// 获取车里的信息
				OurSystem.out("------------减读取data ：" + data);
				if (data != null && !data.equals("")) {
					Type listType = new TypeToken<List<CarBean>>() {}.getType();
					Gson gson = new Gson();
					mList = gson.fromJson(data, listType);// 本地信息转换json数据
				}
				String num = mList.get(i).getNum();// 本地数量
				// Subtracts one step only while the quantity exceeds it, so with step 5 a quantity
				// of 10 becomes 5 and 5 stays 5; the cart is saved only when it changes.
				if (Integer.parseInt(mData.get(i).getYunjiage()) < Integer.parseInt(mList.get(i).getNum())) {
					mList.get(i).setNum(String.valueOf(Integer.parseInt(num) - (Integer.parseInt(mData.get(i).getYunjiage()))));
					SharedPreferencesUtil.upCar(mContext, mList);
				}

				mAdapter.updata2(mData, mList);
				int sunMoney = 0;
				for (int j = 0; j < mList.size(); j++) {
					sunMoney = sunMoney + Integer.parseInt(mList.get(j).getNum());
				}
				tv_sumMoney.setText(sunMoney + "");
			}

			@Override
			public void onLose(int i) {
			}

			@Override
			public void onDel(int i, String str) {
				// Rows flagged "1" are marked for deletion; the count of them feeds the delete
				// label.
				mData.get(i).setIsDel(str);
				mAdapter.notifyDataSetChanged();
				int mSumShop = 0;
				int mDelSum = 0;
				for (int j = 0; j < mData.size(); j++) {
					if (mData.get(j).getIsDel().equals("1")) {
						mSumShop++;
						mDelSum++;
					}
				}
				tv_delNum.setText(mSumShop + "");
				// When every row is marked the select-all icon is checked; an empty list also
				// counts as all marked, since 0 equals 0.
				if (mData.size() == mDelSum) {
					isAllDel = true;
					img_choose.setBackgroundResource(R.drawable.recharge_choose);
				} else {
					isAllDel = false;
					img_choose.setBackgroundResource(R.drawable.recharge_no_choose);
				}
			}

			// 查看详情
			@Override
			public void onView(int i) {
				Intent intent = AppIntent.getShopDetailsActivity(mContext);
				intent.putExtra("SHOP_ID", mData.get(i).getShopid());
				startActivity(intent);
			}

			// 输入框事件
			@Override
			public void onEditTextChanger(int i, String str) {
				if (str.length() != 0) {
					// Example with step 5 and limit 20: "13" is not a multiple, so it rounds down
					// to 10 and the else branch below saves it. "3" rounds to 0, which is raised
					// to one step, 5.
					money = Integer.parseInt(str);// 输入框
					yunjiageNum = Integer.parseInt(mData.get(i).getYunjiage()); // 倍数

					// The limit comes from xg_number for xiangou "2"; for xiangou "1" it is 0 when
					// xg_number is "0", else the remaining count; otherwise it is the remaining
					// count.
					if (mData.get(i).getXiangou().equals("2")) {// 限购,剩余人数获取,有限购
						shengyuNum = Integer.parseInt(mData.get(i).getXg_number());
					} else if (mData.get(i).getXiangou().equals("1")) {// 一次限购，剩余人数获取,一次限购
						if (mData.get(i).getXg_number().equals("0")) {// 已满
							shengyuNum = 0;
						} else {
							shengyuNum = Integer.parseInt(mData.get(i).getShengyurenshu());
						}
					} else {//剩余人数获取
						shengyuNum = Integer.parseInt(mData.get(i).getShengyurenshu());
					}
					
					// The raw input is stored first; the checks below may overwrite it, and each
					// branch saves the result.
					mList.get(i).setNum(str);
					mData.get(i).setNum(str);

					if (money % yunjiageNum != 0) {// 如果输入值不为倍数的时候
						int xin = (money / yunjiageNum) * yunjiageNum;// 取最大倍数
						if (xin < yunjiageNum) {
							xin = yunjiageNum;
						}
						mList.get(i).setNum(String.valueOf(xin));
						mData.get(i).setNum(String.valueOf(xin));
						OurSystem.out("------------111 :" + mList.get(i).getNum());
						isUpdata = true;
					}

					// Checks run in order, and the first match wins: over the limit caps to it;
					// for xiangou "1", under one step gives one step or 0; more digits than the
					// limit caps to it; zero becomes one step; anything else is saved as already
					// set.
					if (shengyuNum < money) {// 如果输入值大于剩余人数数值
						mList.get(i).setNum(String.valueOf(shengyuNum));
						mData.get(i).setNum(String.valueOf(shengyuNum));
						OurSystem.out("------------222 :" + mList.get(i).getNum());
						isUpdata = true;
						SharedPreferencesUtil.upCar(mContext, mList);
						carNum();
					} else if (money < yunjiageNum && mData.get(i).getXiangou().equals("1")) {// 一次限购且输入值小于倍数值
						if (Integer.parseInt(mData.get(i).getXg_number()) > 0) {// 如果剩余人数大于0，则可以买一倍
							mList.get(i).setNum(String.valueOf(yunjiageNum));
							mData.get(i).setNum(String.valueOf(yunjiageNum));
							OurSystem.out("------------333 22:" + mList.get(i).getNum());
							isUpdata = true;
							SharedPreferencesUtil.upCar(mContext, mList);
							carNum();
						} else {// 如果小于等于0 则剩余人数是0，只买0个
							mList.get(i).setNum("0");
							mData.get(i).setNum("0");
							OurSystem.out("------------333 11:" + mList.get(i).getNum());
							isUpdata = true;
							SharedPreferencesUtil.upCar(mContext, mList);
							carNum();
						}
					} else if (str.length() > (String.valueOf(shengyuNum).length())) {// 如果输入值比剩余人数多大位数
						mList.get(i).setNum(String.valueOf(shengyuNum));
						mData.get(i).setNum(String.valueOf(shengyuNum));
						OurSystem.out("------------444 :" + mList.get(i).getNum());
						isUpdata = true;
						SharedPreferencesUtil.upCar(mContext, mList);
						carNum();
					} else if (money == 0) {// 清空编辑框以后加入倍数
						mList.get(i).setNum(String.valueOf(yunjiageNum));
						mData.get(i).setNum(String.valueOf(yunjiageNum));
						OurSystem.out("------------777 :" + mList.get(i).getNum());
						isUpdata = true;
						SharedPreferencesUtil.upCar(mContext, mList);
						carNum();
					} else {
						OurSystem.out("------------555 :" + mList.get(i).getNum() + " 第" + i);
						SharedPreferencesUtil.upCar(mContext, mList);
						carNum();
					}

				} else {
					// An emptied box falls back to one step.
					mList.get(i).setNum(mData.get(i).getYunjiage());
					mData.get(i).setNum(mData.get(i).getYunjiage());
					OurSystem.out("------------666 :" + mList.get(i).getNum());
					isUpdata = true;
					SharedPreferencesUtil.upCar(mContext, mList);
					carNum();
				}
			}

			// 编辑框完成
			@Override
			public void onEditTextDone(int i) {
				// Both paths save the cart and recount; they differ only in the adapter refresh
				// and in clearing isUpdata.
				if (isUpdata) {// 点击购买或编辑
					SharedPreferencesUtil.upCar(mContext, mList);
					mAdapter.updata2(mData, mList);
					carNum();
					isUpdata = false;
				} else {// 未点击购买或编辑
					SharedPreferencesUtil.upCar(mContext, mList);
					carNum();
					mAdapter.updata(mData, mList);
				}

				// Hides the soft keyboard using the token of whichever view has focus.
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			
			/**
			 * 更新购物车数量
			 */
			@Override
			public void onUpCar(int i) {
				carNum();
			}

			// 包尾
			@Override
			public void onBaoWei(int i) {
				String data = SharedPreferencesUtil.readCar(mContext, "CAR_LIST");// 获取车里的信息
				OurSystem.out("------------包尾读取data ：" + data);
				if (data != null && !data.equals("")) {
					Type listType = new TypeToken<List<CarBean>>() {}.getType();
					Gson gson = new Gson();
					mList = gson.fromJson(data, listType);// 本地信息转换json数据
				}

				String baoweiNum = mList.get(i).getNum();// 本地数量
				// Toggles between taking the whole remainder and a single step. An item counts as
				// bought out only while it holds exactly the remainder (a quantity changed since
				// by plus, minus or typing is not), so this tap resets it to one step.
				mData.get(i).setBaowei(baoweiNum.equals(mData.get(i).getShengyurenshu()));
				if (mData.get(i).isBaowei()) {
					mList.get(i).setNum(mData.get(i).getYunjiage());
					mData.get(i).setNum(mData.get(i).getYunjiage());
					SharedPreferencesUtil.upCar(mContext, mList);
					carNum();
					mData.get(i).setBaowei(false);
					mAdapter.updata2(mData, mList);
				} else {
					// Buying out sets the quantity to the whole remaining count and marks the row
					// as bought out.
					mList.get(i).setNum(mData.get(i).getShengyurenshu());
					mData.get(i).setNum(mData.get(i).getShengyurenshu());
					SharedPreferencesUtil.upCar(mContext, mList);
					carNum();
					mData.get(i).setBaowei(true);
					mAdapter.updata2(mData, mList);
				}
			}
		});

		xlistview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any drag calls isUp on the adapter; a press saves the cart and refreshes the
				// rows and totals.
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					OurSystem.out("---------动动动");
					mAdapter.isUp();
				}

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					OurSystem.out("------------按按按下下下");
					if (isUpdata) {
						SharedPreferencesUtil.upCar(mContext, mList);
						OurSystem.out("-------------走刷新 ");
						mAdapter.updata2(mData, mList);
						carNum();
						isUpdata = false;
					} else {
						SharedPreferencesUtil.upCar(mContext, mList);
						carNum();
						OurSystem.out("-------------走 ");
						mAdapter.updata2(mData, mList);
					}

					// The catch covers a null focused view, which makes
					// getCurrentFocus().getWindowToken() throw.
					try {
						InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Returning false lets the list still handle the touch, so scrolling and
				// pull-to-refresh keep working.
				return false;
			}
		});

		layout_addDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Marks or unmarks every row depending on the current select-all state, then
				// recounts the marked rows.
				if (!isAllDel) {
					img_choose.setBackgroundResource(R.drawable.recharge_choose);
					for (int i = 0; i < mData.size(); i++) {
						mData.get(i).setIsDel("1");
					}
				} else {
					img_choose.setBackgroundResource(R.drawable.recharge_no_choose);
					for (int i = 0; i < mData.size(); i++) {
						mData.get(i).setIsDel("0");
					}
				}

				isAllDel = !isAllDel;
				mAdapter.upMdata(mData);

				int mSumShop = 0;
				for (int i = 0; i < mData.size(); i++) {
					if (mData.get(i).getIsDel().equals("1")) {
						mSumShop++;
					}
				}
				tv_delNum.setText(mSumShop + "");
			}
		});
		Btn_Del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Walking backwards keeps the positions still to be visited valid after each
				// removal, and removing from both lists keeps them aligned.
				for (int i = mData.size() - 1; i >= 0; i--) {
					if (mData.get(i).getIsDel().equals("1")) {
						mData.remove(i);
						mList.remove(i);
					}
				}
				wancheng();
				isWancheng = false;
				SharedPreferencesUtil.upCar(mContext, mList);
				mAdapter.updata(mData, mList);
				// The stored count and the activity's badge are updated from the cart left after
				// deletion.
				SharedPreferencesUtil.writeInt(mContext, CAR_NUM, mList.size());
				((MainActivity) getActivity()).upCarnum();// 数量更新
				if (mList.size() == 0) {
					doguess(getView());
				}
				tv_shopNum.setText(mList.size() + "");// 商品数量
				int sunMoney = 0;
				for (int j = 0; j < mList.size(); j++) {
					sunMoney = sunMoney + Integer.parseInt(mList.get(j).getNum());
				}
				tv_sumMoney.setText(sunMoney + "");
				if (mData.size() > 0) {
					Nav_rightBtn.setVisibility(View.VISIBLE);
				} else {
					Nav_rightBtn.setVisibility(View.INVISIBLE);
				}

			}
		});

		Btn_Jiesuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no logged-in uid, settling opens the login screen; a fast second tap is
				// ignored.
				if (MyApp.uid == null) {
					Intent intent = AppIntent.getLoginActivity(mContext);
					startActivity(intent);
				} else {
					if (!ClickUtil.isFastDoubleClick()) {
						// The cart is saved and recounted first, so submit reads the latest
						// quantities.
						if (isUpdata) {// 点击购买或编辑
							isUpdata = false;
							SharedPreferencesUtil.upCar(mContext, mList);
							mAdapter.updata(mData, mList);
							carNum();
						} else {// 未点击购买或编辑
							SharedPreferencesUtil.upCar(mContext, mList);
							carNum();
						}
						submit();
					}
				}
			}

		});

		// 重新设置网络
		findViewById(R.id.view_NoInternet_txt_goingSeting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry after a network failure clears the rows and reloads from the first page.
				mData.clear();
				pgnm = 1;
				initDatas();
			}
		});
	}

	@Override
	protected void initDatas() {
		loadListData();
	}

	// 商品数量,钱数量,底部菜单
	private void carNum() {
		// Rereads the cart and recounts. The count label shows entries and the total shows the sum
		// of quantities; entries with no quantity are skipped.
		String data = SharedPreferencesUtil.readCar(mContext, "CAR_LIST");// 获取车里的信息
		if (data != null && !data.equals("")) {
			// 转换成集合
			Type listType = new TypeToken<List<CarBean>>() {}.getType();
			Gson gson = new Gson();
			mList = gson.fromJson(data, listType);// 信息转换json
		}
		tv_shopNum.setText(mList.size() + "");// 商品数量

		int sunMoney = 0;
		for (int j = 0; j < mList.size(); j++) {
			// 判断比较
			if (mList.get(j).getNum() != null) {
				sunMoney = sunMoney + Integer.parseInt(mList.get(j).getNum());
			}
		}
		tv_sumMoney.setText(sunMoney + "");// 总金额
		// A non-empty cart shows the list and edit button; an empty one shows the empty layout and
		// hides the edit button.
		if (mList.size() > 0) {// 当购物车商品大于0则显示底部菜单
			layout_YseShop.setVisibility(View.VISIBLE);
			layout_NoShop.setVisibility(View.GONE);
			Nav_rightBtn.setVisibility(View.VISIBLE);
			goneGuess(getView());
		} else {// 当无商品时
			layout_YseShop.setVisibility(View.GONE);
			layout_NoShop.setVisibility(View.VISIBLE);
			Nav_rightBtn.setVisibility(View.INVISIBLE);
			doguess(getView());
		}

	}

	private void loadListData() {// 购物车数据
		String data = SharedPreferencesUtil.readCar(mContext, "CAR_LIST");// 获取车里的信息
		OurSystem.out("------------调用购物车接口，读取data ：" + data);

		// Cleared first so that, with no stored cart, mList stays empty and no request is sent.
		mList.clear();
		if (data != null && !data.equals("")) {
			// 转换成集合
			Type listType = new TypeToken<List<CarBean>>() {}.getType();
			Gson gson = new Gson();
			mList = gson.fromJson(data, listType);// 信息转换json
		}

		// Joins ids with commas and drops the last one, e.g. ids 12 and 34 give "12,34," then
		// "12,34".
		shopid = "";
		for (int i = 0; i < mList.size(); i++) {
			shopid = shopid + mList.get(i).getId() + ",";
		}

		if (!shopid.equals("")) {
			shopid = shopid.substring(0, shopid.length() - 1);
		}

		if (mList.size() > 0) {
			AsyncHttpClientUtil.getInstance(mContext).LoadCarList(shopid, new DefaultAsyncCallback(mContext) {
						@Override
						public void onSuccess(String body) {
							// 数据列表
							try {
								AnimationUtil.toggleEmptyView(view_layout, true);
								AnimationUtil.toggleEmptyView(contanierNoInternet, false);

								JSONObject response = new JSONObject(body);
								// Any other code leaves mData as it was, and the loops below then
								// run on those rows.
								if (response.getInt("code") == 200) {
									Type listType = new TypeToken<List<ListBean>>() {}.getType();
									Gson gson = new Gson();
									mData = gson.fromJson(response.getString("data"), listType);
								}
								for (int i = 0; i < mData.size(); i++) {// 判断商品需要
									// For one-time-limited items the step becomes the total count.
									if (mData.get(i).getXiangou().equals("1")) {// 一次限购
										mData.get(i).setYunjiage(mData.get(i).getZongrenshu());
									}
									
									// A row whose stored quantity equals its remaining count
									// starts as bought out.
									if (mList.get(i).getNum().equals(mData.get(i).getShengyurenshu())) {// 判断用户车里的商品数量是否等于剩余人数，即包尾
										mData.get(i).setBaowei(true);
									}
								}

								// 对本地进行更新
								for (int i = mData.size() - 1; i >= 0; i--) {
									mData.get(i).setIsDel("0");// 清除删除商品
									mData.get(i).setIsBianji("0");// 清除编辑状态
									
									// The cart's id is replaced by the server's shop id when they
									// differ at the same position.
									if (!mData.get(i).getShopid().equals(mList.get(i).getId())) {// 判断购物车和接口信息是否一致,对有变化修改
										mList.get(i).setId(mData.get(i).getShopid());
									}
									
									if (mData.get(i).getShengyurenshu().equals("0")) {// 剩余人数为0时删除
										SharedPreferencesUtil.deleteCar(mContext, mData.get(i).getShopid());
										mData.remove(i);// 商品
										mList.remove(i);// 本地数量
									}
								}
								upCarNum();// 更新数量

								mAdapter.updata2(mData, mList);
								wancheng();

							} catch (JSONException e) {
								// 解析失败时只结束刷新
							} finally {
								// Ends the refresh or load-more indicator whether parsing
								// succeeded or not.
								onComplete(xlistview, state);
							}
						}

						/**
						 * 通讯失败
						 * 
						 * @param code
						 *            返回码
						 * @param message
						 *            返回消息数据
						 */
						@Override
						public void onFail(int code, String message) {
							super.onFail(code, message);
							onComplete(xlistview, state);
							// The no-network view replaces the list only when there are no rows to
							// show.
							if (mData == null || mData.size() <= 0) {
								AnimationUtil.toggleEmptyView(view_layout, false);
								AnimationUtil.toggleEmptyView(contanierNoInternet, true);
							}
						}
					});
		}

	}

	private void submit() {// 结算
		String data = SharedPreferencesUtil.readCar(mContext, "CAR_LIST");// 获取车里的信息
		OurSystem.out("------------结算读取data ：" + data);
		if (data != null && !data.equals("")) {
			Type listType = new TypeToken<List<CarBean>>() {}.getType();
			Gson gson = new Gson();
			mList = gson.fromJson(data, listType);// 本地信息转换json数据
			OurSystem.out("------------------------啊啊啊啊啊啊11 ：" + mList.size());
		}

		// Removes limited items (xiangou other than "0") whose xg_number is 0 or less from the
		// parsed cart before the order is built.
		for (int i = mData.size() - 1; i >= 0; i--) {
			if (!mData.get(i).getXiangou().equals("0")) {// 如果为限购
				if (Integer.parseInt(mData.get(i).getXg_number()) <= 0) { // 当剩余数量少于1个的时候，不可以购买
					OurSystem.out("------------------------啊啊啊啊啊啊22 ：" + mList.size());
					if (mList.size() > 0) {
						mList.remove(i);
					}
				}
			}
		}
		// The stored count and badge reflect the cart after those removals.
		SharedPreferencesUtil.writeInt(mContext, CAR_NUM, mList.size());
		upCarNum();// 更新数量

		// Shows a toast instead of an order when either list ends up empty.
		if (mList.size() == 0) {
			Toast.makeText(mContext, "抱歉，您已无法购买此商品", Toast.LENGTH_SHORT).show();
		} else {
			if (mData.size() != 0) {
				String shopidArray = "";
				List<JiesuanBean> jiesuanList = new ArrayList<JiesuanBean>();
				// Builds one JiesuanBean per cart entry and a comma-joined id list, e.g. entries
				// (12, 5) and (34, 10) give two beans and "12,34".
				for (int i = 0; i < mList.size(); i++) {
					JiesuanBean jiesuan = new JiesuanBean();
					jiesuan.setShopid(mList.get(i).getId());
					jiesuan.setNumber(mList.get(i).getNum());
					jiesuanList.add(jiesuan);
					
					if (i == mList.size() - 1) {
						shopidArray = shopidArray + mList.get(i).getId();
					} else {
						shopidArray = shopidArray + mList.get(i).getId() + ",";
					}
				}

				Gson gson = new Gson();
				String jiesuanString = gson.toJson(jiesuanList);
				OurSystem.out("---------结算：" + jiesuanString);
				Intent intent = AppIntent.getOrderActivity(mContext);
				intent.putExtra("ORDER_INFO", jiesuanString);
				intent.putExtra("SHOP_ID_ARRAY", shopidArray);
				startActivity(intent);
			} else {
				Toast.makeText(mContext, "抱歉，您已无法购买此商品", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Leaves edit mode: the settle bar returns, and all edit and delete flags are reset to "0".
	 */
	private void wancheng() {
		isWancheng = false;
		Nav_bianji.setVisibility(View.VISIBLE);
		Nav_wancheng.setVisibility(View.GONE);
		layout_jiesuan.setVisibility(View.VISIBLE);
		layout_del.setVisibility(View.GONE);

		for (int i = 0; i < mData.size(); i++) {
			mData.get(i).setIsBianji("0");
		}
		mAdapter.notifyDataSetChanged();

		// 清空
		for (int i = 0; i < mData.size(); i++) {
			mData.get(i).setIsDel("0");
		}
		// With no rows the empty layout is shown; the settle bar also hides when the stored cart
		// is null or shorter than five characters.
		if (mData.size() == 0) {
			layout_YseShop.setVisibility(View.GONE);
			layout_NoShop.setVisibility(View.VISIBLE);
		}

		String data = SharedPreferencesUtil.readCar(mContext, "CAR_LIST");
		if (data == null || data.length() < 5) {
			layout_jiesuan.setVisibility(View.GONE);
		}
	}

	/**
	 * Enters edit mode: the delete count and select-all icon reset, every row is unmarked and
	 * flagged editable, and the delete bar replaces the settle bar.
	 */
	private void bianji() {
		isWancheng = true;
		tv_delNum.setText("0");
		img_choose.setBackgroundResource(R.drawable.recharge_no_choose);
		// 清空
		for (int i = 0; i < mData.size(); i++) {
			mData.get(i).setIsDel("0");
		}
		Nav_bianji.setVisibility(View.GONE);
		Nav_wancheng.setVisibility(View.VISIBLE);
		layout_jiesuan.setVisibility(View.GONE);
		layout_del.setVisibility(View.VISIBLE);

		for (int i = 0; i < mData.size(); i++) {
			mData.get(i).setIsBianji("1");
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 更新购物车数量
	 */
	private void upCarNum() {
		// Needs the fragment to be attached to a MainActivity, as the cast requires.
		MainActivity ma = (MainActivity) getActivity();
		ma.upCarnum();
	}

}
