/*
 * Builds the shop home screen: a pull-to-refresh XListView whose HomeAdapter shows an ad carousel,
 * category entries, a message strip, new and recommended item rows, five sort tabs and a paged
 * product list. initViews wires the views and listeners, then initDatas fires six separate
 * requests whose callbacks parse each JSON "data" array with Gson into a list field and hand it to
 * the adapter. The fields order, pgnm, state and isShowBeanWhere are shared between tab clicks,
 * refresh, load-more and the product-list callback, so every handler sets them before calling
 * loadShopList. Adapter callbacks turn taps into Intents from AppIntent, some checking MyApp.uid
 * first.
 */
package com.dorlatix.yydang.app.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorlatix.yydang.app.MainActivity;
import com.dorlatix.yydang.app.MyApp;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.activity.newest.Bean.NewBean;
import com.dorlatix.yydang.app.adapter.HomeAdapter;
import com.dorlatix.yydang.app.bean.CateBean;
import com.dorlatix.yydang.app.bean.FocusAdBean;
import com.dorlatix.yydang.app.bean.HomeShopBean;
import com.dorlatix.yydang.app.bean.MsgBean;
import com.dorlatix.yydang.app.constants.AppIntent;
import com.dorlatix.yydang.app.dialog.LoadingDialog;
import com.dorlatix.yydang.app.net.AsyncHttpClientUtil;
import com.dorlatix.yydang.app.net.DefaultAsyncCallback;
import com.dorlatix.yydang.app.net.DefaultAsyncCallbackShare;
import com.dorlatix.yydang.app.util.AddCartAnimationUtil;
import com.dorlatix.yydang.app.util.AnimationUtil;
import com.dorlatix.yydang.app.util.OurSystem;
import com.dorlatix.yydang.app.util.SharedPreferencesUtil;
import com.dorlatix.yydang.app.widget.xlistview.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment {
	/**
	 * Target view where the add-to-cart fly animation ends.
	 */
	private View cartEndLoacition;
	private XListView xlistview;
	/**
	 * Starts GONE; troggleBuyNav shows it once the list is scrolled past its sixth row.
	 */
	private LinearLayout Nav_buy;// 顶部买一件
	private TextView home_shop_tab1, home_shop_tab2, home_shop_tab3, home_shop_tab4,
			home_shop_tab5;
	private TextView Tab_divider_1, Tab_divider_2, Tab_divider_3, Tab_divider_4,
			Tab_divider_5;
	private View contanierNoInternet;// 断网时显示的内容
	/**
	 * Next product page to request; tab changes, refresh and retry reset it to 1, and loadShopList
	 * increments it after each page with code 200.
	 */
	private int pgnm = 1;// 默认为1
	/**
	 * Sort code sent with the product list request: tab 1 is "10", tab 2 "30", tab 3 "20", tab 4
	 * "40", tab 5 "50".
	 */
	private String order = "10";
	/**
	 * Category sent with the new-item request; the shown code keeps it at "0".
	 */
	private String cateID = "0";
	private String questionUrl = "";

	private HomeAdapter mAdapter;
	private List<HomeShopBean> mData;// 全部商品
	private List<MsgBean> mMsgData;// 公洞字幕
	private List<CateBean> mCateData;// 分类数据
	private List<NewBean> mNewData;// 新品首发
	private List<NewBean> mNewRecommendData;// 新品推荐
	/**
	 * Stays null until the ad request succeeds; onAd indexes into it.
	 */
	private List<FocusAdBean> mFocusAdData;// 图片轮播数据

	private LoadingDialog mLoadingDlg;

	/**
	 * Set to 1 by refresh and initDatas and to 2 by load-more, then passed to onComplete by the
	 * request callbacks.
	 */
	private int state;// 1: 下拉刷新 2: 加载更多

	/**
	 * True only when a sort tab started the load, so the product callback scrolls the list to row
	 * 6; refresh and load-more clear it.
	 */
	private boolean isShowBeanWhere = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		View view = inflater.inflate(R.layout.fragment_home, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews must run before initDatas, because the request callbacks use mAdapter and
		// xlistview, which initViews creates.
		initNav(true, "一元党");
		initViews();
		initDatas();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void initViews() {
		// Shown before any request starts; the same dialog is handed to every DefaultAsyncCallback
		// below except the question and message-center ones.
		mLoadingDlg = new LoadingDialog(mContext);
		mLoadingDlg.show();

		// 飞入购物车结束地点
		cartEndLoacition = findViewById(R.id.cartEndLoacition);
		Nav_buy = (LinearLayout) findViewById(R.id.Nav_buy);

		home_shop_tab1 = (TextView) findViewById(R.id.home_shop_tab1);
		home_shop_tab2 = (TextView) findViewById(R.id.home_shop_tab2);
		home_shop_tab3 = (TextView) findViewById(R.id.home_shop_tab3);
		home_shop_tab4 = (TextView) findViewById(R.id.home_shop_tab4);
		home_shop_tab5 = (TextView) findViewById(R.id.home_shop_tab5);

		Tab_divider_1 = (TextView) findViewById(R.id.tab_divider_1);
		Tab_divider_2 = (TextView) findViewById(R.id.tab_divider_2);
		Tab_divider_3 = (TextView) findViewById(R.id.tab_divider_3);
		Tab_divider_4 = (TextView) findViewById(R.id.tab_divider_4);
		Tab_divider_5 = (TextView) findViewById(R.id.tab_divider_5);

		contanierNoInternet = findViewById(R.id.contanierNoInternet);

		// Each tab click highlights its tab, sets its sort code, restarts at page 1, marks that
		// the list should scroll to row 6, then reloads and tells the adapter which tab is active.
		home_shop_tab1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChangeTabColor(1);
				order = "10";
				pgnm = 1;
				isShowBeanWhere = true;
				mLoadingDlg.show();
				loadShopList();
				mAdapter.ChangeTab1();
			}
		});
		home_shop_tab2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChangeTabColor(2);
				order = "30";
				pgnm = 1;
				isShowBeanWhere = true;
				mLoadingDlg.show();
				loadShopList();
				mAdapter.ChangeTab2();
			}
		});
		home_shop_tab3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChangeTabColor(3);
				order = "20";
				pgnm = 1;
				isShowBeanWhere = true;
				mLoadingDlg.show();
				loadShopList();
				mAdapter.ChangeTab3();
			}
		});
		home_shop_tab4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChangeTabColor(4);
				order = "40";
				pgnm = 1;
				isShowBeanWhere = true;
				mLoadingDlg.show();
				loadShopList();
				mAdapter.ChangeTab4();
			}
		});
		home_shop_tab5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChangeTabColor(5);
				order = "50";
				pgnm = 1;
				isShowBeanWhere = true;
				mLoadingDlg.show();
				loadShopList();
				mAdapter.ChangeTab5();
			}
		});

		// Hidden with GONE; troggleBuyNav later hides with INVISIBLE, so this first state lasts
		// until the first show.
		Nav_buy.setVisibility(View.GONE);

		// The same mData object is passed to HomeAdapter below, and loadShopList fills this object
		// in place.
		mData = new ArrayList<HomeShopBean>();
		mMsgData = new ArrayList<MsgBean>();

		findViewById(R.id.Nav_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getClassifyActivity(mContext);
				startActivity(intent);
			}
		});

		findViewById(R.id.rightBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 消息中心
				loadInfor();
			}
		});
		xlistview = (XListView) getView().findViewById(R.id.xlistview);
		xlistview.setPullLoadEnable(true);
		xlistview.setxListViewItemNum(6);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			// Pull-to-refresh returns to tab 1 and page 1, clears the products and reloads all six
			// sections through initDatas.
			@Override
			public void onRefresh() {
				ChangeTabColor(1);
				state = 1;
				order = "10";
				pgnm = 1;
				isShowBeanWhere = false;
				mData.clear();
				mAdapter.notifyDataSetChanged();
				initDatas();
				mAdapter.ChangeTab1();
			}

			// Keeps order and pgnm as they are, so the request asks for the page after the last
			// one loaded.
			@Override
			public void onLoadMore() {
				state = 2;
				isShowBeanWhere = false;
				loadShopList();
			}
		});
		mAdapter = new HomeAdapter(getActivity(), mData);
		xlistview.setAdapter(mAdapter);
		mAdapter.setOnHomeListener(new HomeAdapter.OnHomeListener() {

			// The category's type string is parsed with Integer.parseInt, so a non-numeric type
			// throws NumberFormatException; types other than 1 to 4 do nothing. Type 1 opens the
			// classify screen without login, types 2 to 4 send a user with null MyApp.uid to login
			// first, and type 2 opens the classify list with cate type "3".
			@Override
			public void onCate(int which, int position) {
				int type = Integer.parseInt(mCateData.get(position).getType());
				Intent intent;
				switch (type) {
				case 1:
					intent = AppIntent.getClassifyActivity(getActivity());
					startActivity(intent);
					break;
				case 2:
					if (MyApp.uid == null) {
						intent = AppIntent.getLoginActivity(mContext);
						startActivity(intent);
					} else {
						intent = AppIntent.getClassifyListActivity(mContext);
						intent.putExtra(
								"CLASSIFY_CATE_ID",
								mCateData.get(position).getCateid());
						intent.putExtra("CLASSIFY_TITLE", mCateData
								.get(position).getTitle());
						intent.putExtra("CLASSIFY_CATE_TYPE", "3");
						startActivity(intent);
					}
					break;
				case 3:
					if (MyApp.uid != null) {// 已登录
						intent = AppIntent.getNewRedEnvelopeActivity(mContext);
						startActivity(intent);
					} else {
						intent = AppIntent.getLoginActivity(mContext);
						startActivity(intent);
					}
					break;
				case 4:
					if (MyApp.uid != null) {// 已登录
						intent = AppIntent
								.getRecruitApprenticeActivity(mContext);
						startActivity(intent);
					} else {
						intent = AppIntent.getLoginActivity(mContext);
						startActivity(intent);
					}
					break;
				default:
					break;
				}
			}

			@Override
			public void onAd(int position) {
				// 广告点击事件
				// 3:商品 4:内链搜索 其他:网页链接
				if (mFocusAdData.get(position).getType().equals("3")) {
					Intent intent = AppIntent.getShopDetailsActivity(mContext);
					intent.putExtra("SHOP_ID",
							mFocusAdData.get(position).getVal());
					startActivity(intent);
				} else if (mFocusAdData.get(position).getType().equals("4")) {
					Intent intent = AppIntent
							.getSearchResultListActivity(mContext);
					intent.putExtra("SEARCH_INFO",
							mFocusAdData.get(position).getVal());
					startActivity(intent);
				} else {
					Intent intent = AppIntent.getInnerWebActivity(mContext);
					intent.putExtra("KEY_URL", mFocusAdData
							.get(position).getVal());
					startActivity(intent);
				}
			}

			// An empty message list ignores the tap; a negative position falls back to the first
			// message.
			@Override
			public void onMsg(int position) {
				if (mMsgData.size() > 0) {
					Intent intent = AppIntent.getShopDetailsActivity(mContext);
					if (position < 0) {
						intent.putExtra("SHOP_ID", mMsgData.get(0)
								.getId());
					} else {
						intent.putExtra("SHOP_ID",
								mMsgData.get(position).getId());
					}
					startActivity(intent);
				}
			}

			// Same steps as the tab click listeners above, except that the adapter's ChangeTab
			// methods are not called here.
			@Override
			public void onShopTab(int position) {
				switch (position) {
				case 1:
					ChangeTabColor(1);
					order = "10";
					pgnm = 1;
					isShowBeanWhere = true;
					mLoadingDlg.show();
					loadShopList();
					break;
				case 2:
					ChangeTabColor(2);
					order = "30";
					pgnm = 1;
					isShowBeanWhere = true;
					mLoadingDlg.show();
					loadShopList();
					break;
				case 3:
					ChangeTabColor(3);
					order = "20";
					pgnm = 1;
					isShowBeanWhere = true;
					mLoadingDlg.show();
					loadShopList();
					break;
				case 4:
					ChangeTabColor(4);
					order = "40";
					pgnm = 1;
					isShowBeanWhere = true;
					mLoadingDlg.show();
					loadShopList();
					break;
				case 5:
					ChangeTabColor(5);
					order = "50";
					pgnm = 1;
					isShowBeanWhere = true;
					mLoadingDlg.show();
					loadShopList();
					break;
				default:
					break;
				}
			}

			// SHOP_TYPE is set in order, so a later put replaces an earlier one: with xiangou "1"
			// and yunjiage "10", the intent carries "1", not "2".
			@Override
			public void onShopDeatils(int position) {
				Intent intent = AppIntent.getShopDetailsActivity(mContext);
				intent.putExtra("SHOP_ID", mData.get(position)
						.getId());
				if (mData.get(position).getXiangou().equals("1")) {
					intent.putExtra("SHOP_TYPE", "2");
				}
				if (mData.get(position).getYunjiage().equals("10")) {
					// 一元购
					intent.putExtra("SHOP_TYPE", "1");
				}
				startActivity(intent);
			}

			// 添加购物车并加入到本地
			@Override
			public void onAddShop(Drawable img, int position, int[] location) {
				// The amount and price passed to writeCar depend on xiangou: "1" passes zongrenshu
				// twice, "2" passes xg_number and yunjiage, any other value minNumber and
				// yunjiage. The cast needs the host activity to be MainActivity so upCarnum can
				// refresh the cart count.
				AddCartAnimationUtil.doAnim(mContext, img, location,
						cartEndLoacition, getActivity());
				if (mData.get(position).getXiangou().equals("1")) {
					SharedPreferencesUtil.writeCar(mContext, mData
							.get(position).getId(), mData.get(position)
							.getZongrenshu(), mData.get(position)
							.getZongrenshu());
				} else if (mData.get(position).getXiangou().equals("2")) {
					SharedPreferencesUtil.writeCar(mContext, mData
							.get(position).getId(), mData.get(position)
							.getXg_number(), mData.get(position).getYunjiage());
				} else {
					SharedPreferencesUtil.writeCar(mContext, mData
							.get(position).getId(), mData.get(position)
							.getMinNumber(), mData.get(position).getYunjiage());
				}
				MainActivity ma = (MainActivity) getActivity();
				ma.upCarnum();
			}

			// position indexes the full mNewData list, of which the adapter was given at most the
			// first three.
			@Override
			public void onNewShop(int type, int position) {
				// type 1.是商品格子 其他.更多新品
				if (type == 1) {
					Intent intent = AppIntent.getShopDetailsActivity(mContext);
					intent.putExtra("SHOP_ID", mNewData.get(position)
							.getId());
					startActivity(intent);
				} else {
					toNewFragment();
				}

			}

			@Override
			public void onNewShopRecommend(int type, int position) {
				// 新品推荐
				if (type == 1) {
					Intent intent = AppIntent.getShopDetailsActivity(mContext);
					intent.putExtra("SHOP_ID", mNewRecommendData
							.get(position).getId());
					startActivity(intent);
				} else {
					// The "more" entry opens the classify list with the fixed cate id "999".
					Intent intent = AppIntent.getClassifyListActivity(mContext);
					intent.putExtra("CLASSIFY_TITLE", "新品推荐");
					intent.putExtra("CLASSIFY_CATE_ID", "999");
					startActivity(intent);
				}
			}
		});

		xlistview.setOnScrollListener(new XListView.OnXScrollListener() {

			@Override
			public void onXScrolling(View view) {

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// With firstVisibleItem 6 or above, the buy bar shows; at 0 to 5 it is hidden.
				if (firstVisibleItem > 5) {
					troggleBuyNav(true);
				} else {
					troggleBuyNav(false);
				}
			}
		});
		findViewById(R.id.view_NoInternet_txt_goingSeting).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Retry on the no-network screen clears the products, restarts at page 1
						// and reloads every section.
						mData.clear();
						pgnm = 1;
						initDatas();
					}
				});
	}

	/**
	 * Numbers outside 1 to 5 leave the tab styling unchanged.
	 */
	public void ChangeTabColor(int num) {
		if (num == 1) {
			changTab(home_shop_tab1, Tab_divider_1);
		} else if (num == 2) {
			changTab(home_shop_tab2, Tab_divider_2);
		} else if (num == 3) {
			changTab(home_shop_tab3, Tab_divider_3);
		} else if (num == 4) {
			changTab(home_shop_tab4, Tab_divider_4);
		} else if (num == 5) {
			changTab(home_shop_tab5, Tab_divider_5);
		}
	}

	/**
	 * Resets all five tabs to gray and hides all dividers, then highlights only the chosen tab and
	 * shows its divider.
	 */
	private void changTab(TextView tab, TextView dividerView) {
		home_shop_tab1.setTextColor(mContext.getResources().getColor(
				R.color.txt_homegray_color));
		home_shop_tab2.setTextColor(mContext.getResources().getColor(
				R.color.txt_homegray_color));
		home_shop_tab3.setTextColor(mContext.getResources().getColor(
				R.color.txt_homegray_color));
		home_shop_tab4.setTextColor(mContext.getResources().getColor(
				R.color.txt_homegray_color));
		home_shop_tab5.setTextColor(mContext.getResources().getColor(
				R.color.txt_homegray_color));

		Tab_divider_1.setVisibility(View.INVISIBLE);
		Tab_divider_2.setVisibility(View.INVISIBLE);
		Tab_divider_3.setVisibility(View.INVISIBLE);
		Tab_divider_4.setVisibility(View.INVISIBLE);
		Tab_divider_5.setVisibility(View.INVISIBLE);
		tab.setTextColor(getResources().getColor(R.color.nav_bg_color));
		dividerView.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides only when the bar is VISIBLE, and then with INVISIBLE, so the initial GONE state is
	 * kept until the first show.
	 */
	public void troggleBuyNav(boolean show) {
		if (show) {
			Nav_buy.setVisibility(View.VISIBLE);
		} else {
			if (Nav_buy.getVisibility() == View.VISIBLE) {
				Nav_buy.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	protected void initDatas() {
		// state 1 makes every completion during this load be reported as a refresh.
		state = 1;
		loadListFocusAd();
		loadHomeNewShopData();
		loadShopList();
		firstLoad();
	}

	private void firstLoad() {
		loadCate();
		loadMsg();
		loadHomeNewShopRecommendData();
	}

	/**
	 * 加载轮播广告
	 */
	private void loadListFocusAd() {
		// Only this request drives the no-network view: success shows the list and hides that
		// view, failure hides the list and shows it.
		AsyncHttpClientUtil.getInstance(mContext).loadAds(
				new DefaultAsyncCallback(getActivity(), mLoadingDlg) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							OurSystem.out("轮播数据" + s);
							xlistview.setVisibility(View.VISIBLE);
							AnimationUtil
									.toggleEmptyView(contanierNoInternet, false);
							JSONObject p = new JSONObject(s);
							// onComplete runs here only for code 200, not for other codes or a
							// parse error.
							if (p.getInt("code") == 200) {
								String data = p.getString("data");
								Type type = new TypeToken<List<FocusAdBean>>() {
								}.getType();
								mFocusAdData = new Gson().fromJson(data, type);
								mAdapter.updateFocusAds(mFocusAdData);
								onComplete(xlistview, state);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(int code, String msgTitle) {
						super.onFail(code, msgTitle);
						xlistview.setVisibility(View.GONE);
						AnimationUtil.toggleEmptyView(contanierNoInternet,
								true);
					}

				});
	}

	private void loadCate() {// 加载分类数据
		AsyncHttpClientUtil.getInstance(mContext).loadCates(
				new DefaultAsyncCallback(mContext, mLoadingDlg) {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject p = new JSONObject(t);
							if (p.getInt("code") == 200) {
								OurSystem.out("分类数据：" + t);
								Type type = new TypeToken<List<CateBean>>() {
								}.getType();
								mCateData = new Gson().fromJson(
										p.getString("data"), type);
								mAdapter.updateCate(mCateData);
							}
						} catch (JSONException e) {
						} finally {
							// In finally so that onComplete runs even when the code is not 200 or
							// the JSON fails to parse.
							onComplete(xlistview, state);
						}
					}
				});
	}

	private void loadMsg() { // 加载公洞字幕数据
		AsyncHttpClientUtil.getInstance(mContext).loadMsg(
				new DefaultAsyncCallback(mContext, mLoadingDlg) {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							OurSystem.out("公洞字幕：" + t);
							JSONObject p = new JSONObject(t);
							if (p.getInt("code") == 200) {
								Type type = new TypeToken<List<MsgBean>>() {
								}.getType();
								mMsgData = new Gson().fromJson(
										p.getString("data"), type);
							}
							// Runs for any code, so a non-200 reply hands the adapter the previous
							// list, which starts as the empty list from initViews.
							mAdapter.updateMsg(mMsgData);
						} catch (JSONException e) {
						}
					}
				});
	}

	private void loadHomeNewShopData() {// 加载首页新品数据，最多取3个
		// Uses the shared pgnm, which is 1 when called from initDatas after a refresh or retry.
		AsyncHttpClientUtil.getInstance(mContext).LoadNew(
				String.valueOf(pgnm), cateID,
				new DefaultAsyncCallbackShare(mContext, mLoadingDlg) {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						OurSystem.out("首页即将揭晓：" + t);
						try {
							JSONObject p = new JSONObject(t);
							if (p.getInt("code") == 200) {
								String data = p.getString("data");
								Type type = new TypeToken<List<NewBean>>() {
								}.getType();
								mNewData = new Gson().fromJson(data, type);
								List<NewBean> mNewData_item = new ArrayList<NewBean>();
								// Size 1 takes one item, size 2 takes two, 3 or more takes the
								// first three, and an empty list leaves the empty ArrayList;
								// subList returns a view backed by mNewData.
								if (mNewData.size() == 1) {
									mNewData_item = mNewData.subList(0, 1);
								} else if (mNewData.size() == 2) {
									mNewData_item = mNewData.subList(0, 2);
								} else if (mNewData.size() >= 2) {
									mNewData_item = mNewData.subList(0, 3);
								}
								mAdapter.updataNewShop(mNewData_item);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void loadHomeNewShopRecommendData() {// 加载首页新品推荐数据，最多取3个
		AsyncHttpClientUtil.getInstance(mContext).LoadNewShopRecommend(
				new DefaultAsyncCallbackShare(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject p = new JSONObject(t);
							if (p.getInt("code") == 200) {
								String data = p.getString("data");
								Type type = new TypeToken<List<NewBean>>() {
								}.getType();
								mNewRecommendData = new Gson().fromJson(data,
										type);
								List<NewBean> mNewRecommendData_item = new ArrayList<NewBean>();
								// Same trimming as the new-item row: 0 gives an empty list, 1 or 2
								// take all of them, 5 takes the first three.
								if (mNewRecommendData.size() == 1) {
									mNewRecommendData_item = mNewRecommendData
											.subList(0, 1);
								} else if (mNewRecommendData.size() == 2) {
									mNewRecommendData_item = mNewRecommendData
											.subList(0, 2);
								} else if (mNewRecommendData.size() >= 2) {
									mNewRecommendData_item = mNewRecommendData
											.subList(0, 3);
								}
								mAdapter.updataNewShopRecommend(mNewRecommendData_item);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void loadShopList() { // 加载所有商品
		AsyncHttpClientUtil.getInstance(mContext).loadShopList(order,
				String.valueOf(pgnm),
				new DefaultAsyncCallback(mContext, mLoadingDlg) {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						List<HomeShopBean> mData_item;
						try {
							JSONObject p = new JSONObject(t);
							int code = p.getInt("code");
							OurSystem.out("首页商品列表" + t);
							if (code == 200) {
								Type type = new TypeToken<List<HomeShopBean>>() {
								}.getType();
								mData_item = new Gson().fromJson(
										p.getString("data"), type);
								// Page 1 replaces the loaded products and later pages append to
								// them.
								if (pgnm == 1) {
									mData.clear();
								}
								mData.addAll(mData_item);
								// count is the server's total number of products. With count 25,
								// 20 loaded after page 2 keeps load-more enabled; 25 loaded after
								// page 3 disables it and shows the bottom view.
								if (p.getString("count") != null
										&& !p.getString("count").equals("")) {
									String countStr = p.getString("count");
									int count = Integer.valueOf(countStr);// 所有商品数量
									if (mData.size() < count) {
										xlistview.setPullLoadEnable(true);
										xlistview.BottomVisible22(false);
									} else {
										xlistview.BottomVisible(true);
										xlistview.setPullLoadEnable(false);
									}
								}
								// Incremented only after a page with code 200, so the next
								// load-more asks again for a page that failed.
								pgnm++;
							} else {
								// For a non-200 reply, the bottom view is shown only when some
								// products are already loaded.
								if (mData.size() > 0) {
									xlistview.BottomVisible(true);
								} else {
									xlistview.BottomVisible(false);
								}
							}
							mAdapter.updata(mData);
						} catch (JSONException e) {
						} finally {
							// In finally so that the list's loading state ends and a tab change
							// still scrolls to row 6, even when parsing fails.
							onComplete(xlistview, state);
							if (isShowBeanWhere) {
								xlistview.setSelection(6);
							}
						}
					}

					@Override
					public void onFail(int code, String msgTitle) {
						// On a failed request, only the loading state ends; the products and pgnm
						// stay as they were.
						super.onFail(code, msgTitle);
						onComplete(xlistview, state);
					}
				});
	}

	/**
	 * Fetches the FAQ page URL, keeps it in questionUrl and opens it in the inner web screen; for
	 * a non-200 code it shows the server's "msg" as a toast.
	 */
	private void loadQuestion() { // 加载常见问题的内部链接
		AsyncHttpClientUtil.getInstance(mContext).loadQuestion(
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String t) {
						try {
							JSONObject p = new JSONObject(t);
							if (p.getInt("code") == 200) {// 请求成功
								questionUrl = p.getString("data");
								Intent intent = AppIntent
										.getInnerWebActivity(mContext);
								intent.putExtra("KEY_TITLE", "常见问题");
								intent.putExtra("KEY_URL",
										questionUrl);
								startActivity(intent);
							} else {
								Toast.makeText(mContext,
										p.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
						}
					}
				});
	}

	/**
	 * Started by the right nav button: for code 200 the "data" URL opens in the inner web screen
	 * titled as the message center, otherwise the server's "msg" shows as a toast.
	 */
	private void loadInfor() {// 消息中心
		AsyncHttpClientUtil.getInstance(mContext).loadInfo(
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String t) {
						try {
							JSONObject p = new JSONObject(t);
							if (p.getInt("code") == 200) {// 请求成功
								String infoUrl = p.getString("data");
								Intent intent = AppIntent
										.getInnerWebActivity(mContext);
								intent.putExtra("KEY_TITLE", "消息中心");
								intent.putExtra("KEY_URL", infoUrl);
								startActivity(intent);
							} else {
								Toast.makeText(mContext,
										p.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
						}
					}
				});
	}

	// 跳转到新品首发fragment
	private void toNewFragment() {
		// CLEAR_TOP with SINGLE_TOP removes activities above an existing MainActivity and hands it
		// this intent without creating a new one, so KEY_ACTION reaches the running instance.
		Intent intent = AppIntent.getMainActivity(mContext);
		intent.putExtra("KEY_ACTION", 1);// 指定跳到新品页，action=1
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}
}
