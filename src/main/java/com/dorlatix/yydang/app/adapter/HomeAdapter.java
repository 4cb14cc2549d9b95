/*
 * Drives the home list view. Positions 0 to 5 are six fixed section rows, each inflated once and
 * then kept in a field; every later position shows one product from mData in a recycled row.
 * Section data comes in through the update methods: each stores the new list and, if that
 * section's view already exists, binds it again in place without notifyDataSetChanged. Data that
 * arrives before a row is built gets bound when getView first creates that row. Every tap goes to
 * one OnHomeListener, which must be set before rows can be clicked.
 */
package com.dorlatix.yydang.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.activity.newest.Bean.NewBean;
import com.dorlatix.yydang.app.bean.CateBean;
import com.dorlatix.yydang.app.bean.FocusAdBean;
import com.dorlatix.yydang.app.bean.HomeShopBean;
import com.dorlatix.yydang.app.bean.MsgBean;
import com.dorlatix.yydang.app.bean.ScrollTextBean;
import com.dorlatix.yydang.app.widget.scrolltextview.ScrollTextViewLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页列表：前6行是首页板块（0轮播 1栏目 2公告 3最新揭晓 4新品推荐 5排序标签），之后每行一个商品。
 * 回调里的position是各自数据里的下标（商品为mData的下标），不是列表的行号。
 */
public class HomeAdapter extends BaseAdapter {
	/** 商品前的板块行数 */
	private static final int HEAD_NUM = 6;

	/**
	 * Used to create the slide ImageViews and to read tab colours.
	 */
	private Context mContext;
	private LayoutInflater mInflater;
	private List<HomeShopBean> mData;
	/**
	 * Starts as an empty list, so a section built before its data arrives simply shows nothing.
	 */
	private List<FocusAdBean> mFocusAds = new ArrayList<FocusAdBean>();
	private List<CateBean> mCates = new ArrayList<CateBean>();
	private List<MsgBean> mMsgs = new ArrayList<MsgBean>();
	private List<ScrollTextBean> mMsgTexts = new ArrayList<ScrollTextBean>();
	private boolean mMsgScrolling;// 公告行已在滚动
	private List<NewBean> mNewShops = new ArrayList<NewBean>();
	private List<NewBean> mNewShopsRecommend = new ArrayList<NewBean>();
	/**
	 * Ranges from 1 to 5; bindTabs highlights the tab whose number equals this value.
	 */
	private int mTab = 1;// 选中的排序标签

	// 每个板块只有一行，建好后一直用同一个View
	private View mSlideView, mCateView, mMsgView, mNewView, mRecommendView, mTabView;

	private OnHomeListener mListener;

	/**
	 * Keeps the caller's product list itself; updata later replaces it.
	 */
	public HomeAdapter(Context mContext, List<HomeShopBean> mData) {
		this.mContext = mContext;
		this.mData = mData;
		mInflater = LayoutInflater.from(mContext);
	}

	public void setOnHomeListener(OnHomeListener l) {
		mListener = l;
	}

	public void updateFocusAds(List<FocusAdBean> data) {
		mFocusAds = data;
		// If the slide row has not been built yet, only the list is stored, and getView case 0
		// binds it when it first inflates the row.
		if (mSlideView != null) {
			bindSlides();
		}
	}

	public void updateCate(List<CateBean> data) {
		mCates = data;
		if (mCateView != null) {
			bindCates();
		}
	}

	public void updateMsg(List<MsgBean> data) {
		mMsgs = data;
		if (mMsgView != null) {
			bindMsgs();
		}
	}

	public void updataNewShop(List<NewBean> data) {
		mNewShops = data;
		if (mNewView != null) {
			// The latest-results block passes recommend false, so its taps go to onNewShop.
			bindNewBlock(mNewView, mNewShops, false);
		}
	}

	public void updataNewShopRecommend(List<NewBean> data) {
		mNewShopsRecommend = data;
		if (mRecommendView != null) {
			// The same block layout is used for recommendations; true sends its taps to
			// onNewShopRecommend.
			bindNewBlock(mRecommendView, mNewShopsRecommend, true);
		}
	}

	/**
	 * Products use recycled rows, so replacing the list needs a full refresh, unlike the section
	 * updates.
	 */
	public void updata(List<HomeShopBean> data) {
		mData = data;
		notifyDataSetChanged();
	}

	/**
	 * Selects a tab from code. Unlike a tap, ChangeTab1 to ChangeTab5 do not call onShopTab.
	 */
	public void ChangeTab1() {
		changeTab(1);
	}

	public void ChangeTab2() {
		changeTab(2);
	}

	public void ChangeTab3() {
		changeTab(3);
	}

	public void ChangeTab4() {
		changeTab(4);
	}

	public void ChangeTab5() {
		changeTab(5);
	}

	/**
	 * Only the highlight changes here; the caller must reload products itself.
	 */
	private void changeTab(int tab) {
		mTab = tab;
		if (mTabView != null) {
			bindTabs();
		}
	}

	@Override
	public int getCount() {
		// Six section rows plus one per product, so 10 products give 16 rows, and an empty list
		// still shows all six sections.
		return HEAD_NUM + mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Section rows have no item; row 8 maps to mData index 2.
		return position < HEAD_NUM ? null : mData.get(position - HEAD_NUM);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Gives each section row its own type and all products one shared type, seven in all.
		return HEAD_NUM + 1;
	}

	@Override
	public int getItemViewType(int position) {
		// With separate types, the list never hands a section view to a product row as
		// convertView, or the other way round.
		return position < HEAD_NUM ? position : HEAD_NUM;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The switch uses the raw row number. Section rows ignore convertView and always return
		// their cached view.
		switch (position) {
		case 0:
			if (mSlideView == null) {
				mSlideView = mInflater.inflate(R.layout.view_home_slide, parent, false);
				bindSlides();
			}
			return mSlideView;
		case 1:
			if (mCateView == null) {
				mCateView = mInflater.inflate(R.layout.view_home_cate, parent, false);
				bindCates();
			}
			return mCateView;
		case 2:
			if (mMsgView == null) {
				mMsgView = mInflater.inflate(R.layout.view_home_msg, parent, false);
				// The click handler is attached once, when the message row is inflated, and it
				// reads the message index from the scrolling view at the moment of the tap.
				mMsgView.findViewById(R.id.home_msg_scroll).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 当前显示的那一条；只有一条不滚动时为-1
						mListener.onMsg(((ScrollTextViewLayout) v).getPosition());
					}
				});
				bindMsgs();
			}
			return mMsgView;
		case 3:
			if (mNewView == null) {
				mNewView = mInflater.inflate(R.layout.view_home_new, parent, false);
				((TextView) mNewView.findViewById(R.id.home_block_title)).setText("最新揭晓");
				bindNewBlock(mNewView, mNewShops, false);
			}
			return mNewView;
		case 4:
			if (mRecommendView == null) {
				mRecommendView = mInflater.inflate(R.layout.view_home_new, parent, false);
				((TextView) mRecommendView.findViewById(R.id.home_block_title)).setText("新品推荐");
				bindNewBlock(mRecommendView, mNewShopsRecommend, true);
			}
			return mRecommendView;
		case 5:
			if (mTabView == null) {
				mTabView = mInflater.inflate(R.layout.view_home_tabs, parent, false);
				// Tabs are numbered from 1, so the view at index i reports tab i + 1.
				int[] tabIds = { R.id.home_adapter_tab1, R.id.home_adapter_tab2, R.id.home_adapter_tab3,
						R.id.home_adapter_tab4, R.id.home_adapter_tab5 };
				for (int i = 0; i < tabIds.length; i++) {
					final int tab = i + 1;
					mTabView.findViewById(tabIds[i]).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The highlight changes first and then the tap is reported. Tapping
							// the tab that is already selected still calls onShopTab.
							changeTab(tab);
							mListener.onShopTab(tab);
						}
					});
				}
				bindTabs();
			}
			return mTabView;
		default:
			// Maps the row to a product index, so row 6 is mData index 0.
			return getShopView(position - HEAD_NUM, convertView, parent);
		}
	}

	/**
	 * Here position is already the mData index, not the row number.
	 */
	private View getShopView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.view_home_shop_item, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.home_shop_img);
			holder.title = (TextView) convertView.findViewById(R.id.home_shop_title);
			holder.progress = (ProgressBar) convertView.findViewById(R.id.home_shop_progress);
			holder.total = (TextView) convertView.findViewById(R.id.home_shop_total);
			holder.remain = (TextView) convertView.findViewById(R.id.home_shop_remain);
			holder.add = convertView.findViewById(R.id.home_shop_add);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HomeShopBean bean = mData.get(position);
		ImageLoader.getInstance().displayImage(bean.getThumb(), holder.img);
		holder.title.setText(bean.getTitle());
		// Both counts are parsed from strings; text that is not a number throws
		// NumberFormatException.
		int zong = Integer.parseInt(bean.getZongrenshu());
		int canyu = Integer.parseInt(bean.getCanyurenshu());
		// Integer percent: 37 joined out of 120 needed gives 3700 / 120 = 30. A total of zero
		// gives 0 instead of dividing by zero.
		holder.progress.setProgress(zong > 0 ? canyu * 100 / zong : 0);
		holder.total.setText("总需 " + bean.getZongrenshu() + " 人次");
		holder.remain.setText("剩余 " + bean.getShengyurenshu() + " 人次");
		// Listeners are set on every bind, not only when the row is built, so the captured
		// position matches the product the recycled row now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onShopDeatils(position);
			}
		});
		holder.add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 飞入清单动画的起点：商品图片在窗口中的位置
				int[] location = new int[2];
				// Reads the image's position at the moment of the tap, because the row may have
				// scrolled since it was bound.
				holder.img.getLocationInWindow(location);
				mListener.onAddShop(holder.img.getDrawable(), position, location);
			}
		});
		return convertView;
	}

	/**
	 * Builds a new set of ImageView pages and a new pager adapter on every call, so a refresh
	 * replaces every slide; an empty list leaves the pager with no pages.
	 */
	private void bindSlides() {
		List<View> pages = new ArrayList<View>();
		for (int i = 0; i < mFocusAds.size(); i++) {
			final int index = i;
			ImageView iv = new ImageView(mContext);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage(mFocusAds.get(i).getImg(), iv);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reports the index into mFocusAds.
					mListener.onAd(index);
				}
			});
			pages.add(iv);
		}
		((ViewPager) mSlideView.findViewById(R.id.home_slide_pager)).setAdapter(new SildAdapter(pages));
	}

	private void bindCates() {
		LinearLayout layout = (LinearLayout) mCateView.findViewById(R.id.home_cate_layout);
		// Clears the old entries first, so binding again does not add duplicates.
		layout.removeAllViews();
		for (int i = 0; i < mCates.size(); i++) {
			final int index = i;
			View item = mInflater.inflate(R.layout.view_home_cate_item, layout, false);
			ImageLoader.getInstance().displayImage(mCates.get(i).getImg(),
					(ImageView) item.findViewById(R.id.home_cate_img));
			((TextView) item.findViewById(R.id.home_cate_title)).setText(mCates.get(i).getTitle());
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The same index is passed as both which and position.
					mListener.onCate(index, index);
				}
			});
			layout.addView(item);
		}
	}

	private void bindMsgs() {
		// With no messages the row keeps whatever it showed before.
		if (mMsgs.size() == 0) {
			return;
		}
		// “恭喜<用户>获得<商品>”，用户名着色
		mMsgTexts.clear();
		for (MsgBean msg : mMsgs) {
			String user = msg.getUsername() == null ? "" : msg.getUsername();
			// The highlight starts after the two-character prefix, so user "abc" is coloured from
			// 2 to 5. A null name becomes "" and gives an empty range from 2 to 2.
			mMsgTexts.add(new ScrollTextBean("恭喜" + user + "获得" + msg.getTitle(), 2, 2 + user.length()));
		}
		// 滚动开始后（刷新时）只换列表里的内容，不从第一条重新滚动
		if (!mMsgScrolling) {
			((ScrollTextViewLayout) mMsgView.findViewById(R.id.home_msg_scroll)).setTextArray(mMsgTexts);
			// Only more than one message counts as scrolling. With a single message, the next
			// refresh calls setTextArray again, while later refreshes after scrolling starts only
			// refill mMsgTexts in place.
			mMsgScrolling = mMsgTexts.size() > 1;
		}
	}

	/**
	 * Fills the block's three fixed slots from the first three entries of data; any further
	 * entries are not shown. The "more" listener is set again on every bind.
	 */
	private void bindNewBlock(View block, List<NewBean> data, final boolean recommend) {
		block.findViewById(R.id.home_block_more).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// type 2：更多
				if (recommend) {
					mListener.onNewShopRecommend(2, 0);
				} else {
					mListener.onNewShop(2, 0);
				}
			}
		});
		int[] itemIds = { R.id.home_block_item1, R.id.home_block_item2, R.id.home_block_item3 };
		for (int i = 0; i < itemIds.length; i++) {
			View item = block.findViewById(itemIds[i]);
			if (i >= data.size()) {
				// INVISIBLE keeps the empty slot's space, so fewer than three products leaves gaps
				// instead of stretching the others.
				item.setVisibility(View.INVISIBLE);
				continue;
			}
			item.setVisibility(View.VISIBLE);
			NewBean bean = data.get(i);
			ImageLoader.getInstance().displayImage(bean.getThumb(), (ImageView) item.findViewById(R.id.home_new_img));
			((TextView) item.findViewById(R.id.home_new_title)).setText(bean.getTitle());
			TextView info = (TextView) item.findViewById(R.id.home_new_info);
			// A non-empty winner name means the period is announced and shows the winner;
			// otherwise the total entries needed is shown.
			if (bean.getQ_user() != null && !bean.getQ_user().equals("")) {
				info.setText("获得者：" + bean.getQ_user());
			} else {
				info.setText("总需 " + bean.getZongrenshu() + " 人次");
			}
			final int index = i;
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// type 1：商品格子
					if (recommend) {
						mListener.onNewShopRecommend(1, index);
					} else {
						mListener.onNewShop(1, index);
					}
				}
			});
		}
	}

	/**
	 * Recolours all five tabs and shows only the selected tab's divider; a value outside 1 to 5
	 * would leave no tab highlighted.
	 */
	private void bindTabs() {
		int[] tabIds = { R.id.home_adapter_tab1, R.id.home_adapter_tab2, R.id.home_adapter_tab3,
				R.id.home_adapter_tab4, R.id.home_adapter_tab5 };
		int[] dividerIds = { R.id.home_adapter_divider1, R.id.home_adapter_divider2, R.id.home_adapter_divider3,
				R.id.home_adapter_divider4, R.id.home_adapter_divider5 };
		for (int i = 0; i < tabIds.length; i++) {
			boolean selected = i + 1 == mTab;
			((TextView) mTabView.findViewById(tabIds[i])).setTextColor(mContext.getResources().getColor(
					selected ? R.color.nav_bg_color : R.color.txt_homegray_color));
			mTabView.findViewById(dividerIds[i]).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
		}
	}

	private static class ViewHolder {
		ImageView img;
		TextView title;
		ProgressBar progress;
		TextView total;
		TextView remain;
		View add;
	}

	/**
	 * Called from click handlers that this adapter sets, so every callback runs on the UI thread.
	 */
	public interface OnHomeListener {
		/** 栏目入口：which为第几个入口，position为mCateData的下标 */
		void onCate(int which, int position);

		/** 轮播图 */
		void onAd(int position);

		/** 公告字幕，-1为第一条 */
		void onMsg(int position);

		/** 排序标签 1~5 */
		void onShopTab(int position);

		/** 商品详情 */
		void onShopDeatils(int position);

		/** 加入清单：商品图片、商品下标、图片在窗口中的位置 */
		void onAddShop(Drawable img, int position, int[] location);

		/** 最新揭晓：type 1商品格子 其他更多 */
		void onNewShop(int type, int position);

		/** 新品推荐：type 1商品格子 其他更多 */
		void onNewShopRecommend(int type, int position);
	}
}
