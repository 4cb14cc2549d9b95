/*
 * A ListView with a pull-down header and a load-more footer, driven by the flags mPullRefreshing
 * and mPullLoading and the field mFooterState. Touch moves resize the header, and releasing it
 * past mHeaderViewHeight calls onRefresh; a footer tap or an idle scroll to the end calls
 * onLoadMore. The caller answers with stopRefresh or stopLoadMore. The list listens to its own
 * scrolling and forwards each event to any listener passed to setOnScrollListener.
 */
package com.dorlatix.yydang.app.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlatix.yydang.app.R;

/**
 * 下拉刷新、上拉加载更多的ListView。头部算作第0行，所以数据行的position从1开始。
 */
public class XListView extends ListView implements OnScrollListener {
	/** 手指移动距离与头部拉开高度之比 */
	private static final float OFFSET_RADIO = 1.8f;

	private static final int HEADER_NORMAL = 0;
	private static final int HEADER_READY = 1;
	private static final int HEADER_REFRESHING = 2;

	/** 底部什么都不显示 */
	private static final int FOOTER_NONE = 0;
	/** 底部显示“查看更多” */
	private static final int FOOTER_LOAD = 1;
	/** 底部显示“没有更多了” */
	private static final int FOOTER_END = 2;

	private OnScrollListener mScrollListener;
	private IXListViewListener mListener;

	private View mHeaderContainer, mHeaderProgress;
	private TextView mHeaderHint, mHeaderTime;
	/**
	 * Height of the header content as set in its layout: the pull distance that arms a refresh,
	 * and the height the header holds while refreshing.
	 */
	private int mHeaderViewHeight;
	private boolean mPullRefreshing = false;

	private View mFooterContent, mFooterProgress, mFooterEnd;
	private TextView mFooterHint;
	private int mFooterState = FOOTER_NONE;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;

	private int mItemNum = 0;
	/**
	 * -1 means no touch position has been recorded yet.
	 */
	private float mLastY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// super is needed because this class's setOnScrollListener only stores the listener; the
		// list therefore receives its own scroll events and passes them on to the caller's
		// listener.
		super.setOnScrollListener(this);

		View header = LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		mHeaderContainer = header.findViewById(R.id.xlistview_header_container);
		mHeaderProgress = header.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		mHeaderViewHeight = header.findViewById(R.id.xlistview_header_content).getLayoutParams().height;
		// The header is added as a non-selectable row and, being first, is position 0.
		addHeaderView(header, null, false);

		View footer = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterEnd = footer.findViewById(R.id.xlistview_footer_end);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		// The footer row stays in the list in every state; only its children are shown or hidden.
		setFooterState(FOOTER_NONE);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	/**
	 * 是否能加载更多：打开时底部显示“查看更多”（点击或滑到底部加载）；关闭时收起“查看更多”，已显示的“没有更多了”保留。
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			// Enabling replaces an end marker with the load-more prompt.
			setFooterState(FOOTER_LOAD);
		} else if (mFooterState == FOOTER_LOAD) {
			setFooterState(FOOTER_NONE);
		}
	}

	/**
	 * true：底部显示“没有更多了”，不再加载；false：底部什么都不显示（列表为空时）。
	 */
	public void BottomVisible(boolean show) {
		setFooterState(show ? FOOTER_END : FOOTER_NONE);
	}

	/**
	 * 恢复底部：true显示“没有更多了”；false去掉它，能加载更多时重新显示“查看更多”。
	 */
	public void BottomVisible22(boolean show) {
		if (show) {
			setFooterState(FOOTER_END);
		} else {
			setFooterState(mEnablePullLoad ? FOOTER_LOAD : FOOTER_NONE);
		}
	}

	/** 列表里应有的行数，行数够了滑到底部才自动加载更多 */
	public void setxListViewItemNum(int num) {
		// Example: with mItemNum 10 and 8 data rows, scrolling to the end does not load more; the
		// default 0 lets any count through.
		mItemNum = num;
	}

	/** 结束下拉刷新，收起头部 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			updateBack();
		}
	}

	/** 收起头部（结束fisrtRefresh显示的加载或正在进行的刷新） */
	public void updateBack() {
		mPullRefreshing = false;
		setHeaderState(HEADER_NORMAL);
		setHeaderHeight(0);
	}

	/** 首次加载：不用下拉，直接显示“正在加载...”的头部，由调用者自己请求数据 */
	public void fisrtRefresh() {
		// The refreshing flag blocks pulling and loading more until stopRefresh or updateBack is
		// called.
		mPullRefreshing = true;
		setHeaderState(HEADER_REFRESHING);
		setHeaderHeight(mHeaderViewHeight);
		setSelection(0);
	}

	/** 结束加载更多，底部回到“查看更多” */
	public void stopLoadMore() {
		// The footer state is left unchanged; only the progress bar and hint return to their idle
		// look.
		if (mPullLoading) {
			mPullLoading = false;
			mFooterProgress.setVisibility(View.GONE);
			mFooterHint.setText("查看更多");
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText("最近更新：" + time);
		mHeaderTime.setVisibility(View.VISIBLE);
	}

	private void setFooterState(int state) {
		mFooterState = state;
		mFooterContent.setVisibility(state == FOOTER_LOAD ? View.VISIBLE : View.GONE);
		mFooterEnd.setVisibility(state == FOOTER_END ? View.VISIBLE : View.GONE);
	}

	private void startLoadMore() {
		// Allows one load at a time, none during a refresh, and only while the prompt is showing,
		// so a tap and a scroll to the end cannot both fire onLoadMore. mListener must be set
		// before the footer or scrolling can reach this point.
		if (mFooterState != FOOTER_LOAD || mPullLoading || mPullRefreshing) {
			return;
		}
		mPullLoading = true;
		mFooterProgress.setVisibility(View.VISIBLE);
		mFooterHint.setText("正在加载...");
		mListener.onLoadMore();
	}

	private void setHeaderState(int state) {
		mHeaderProgress.setVisibility(state == HEADER_REFRESHING ? View.VISIBLE : View.GONE);
		if (state == HEADER_READY) {
			mHeaderHint.setText("松开刷新数据");
		} else if (state == HEADER_REFRESHING) {
			mHeaderHint.setText("正在加载...");
		} else {
			mHeaderHint.setText("下拉刷新");
		}
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
		// Pushing up past fully closed clamps the height to 0.
		lp.height = Math.max(height, 0);
		mHeaderContainer.setLayoutParams(lp);
		// Every height change is reported to an OnXScrollListener.
		if (mScrollListener instanceof OnXScrollListener) {
			((OnXScrollListener) mScrollListener).onXScrolling(mHeaderContainer);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Covers a gesture whose ACTION_DOWN never reached this view.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			int height = mHeaderContainer.getLayoutParams().height;
			// The header resizes only when not refreshing, with the header row at the top, and
			// with the header already open or the finger moving down; pushing up closes an open
			// header but cannot open a closed one.
			if (!mPullRefreshing && getFirstVisiblePosition() == 0 && (height > 0 || deltaY > 0)) {
				// Movement is divided by OFFSET_RADIO, so a 90px drag adds 50px of header.
				height += (int) (deltaY / OFFSET_RADIO);
				setHeaderHeight(height);
				setHeaderState(height > mHeaderViewHeight ? HEADER_READY : HEADER_NORMAL);
				// Keeps the header row pinned while the list also scrolls under the same event.
				setSelection(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (!mPullRefreshing && mHeaderContainer.getLayoutParams().height > 0) {
				// Example: with mHeaderViewHeight 60, a release at 100 snaps back to 60 and
				// refreshes, while a release at 40 collapses to 0.
				if (mHeaderContainer.getLayoutParams().height > mHeaderViewHeight) {
					mPullRefreshing = true;
					setHeaderState(HEADER_REFRESHING);
					setHeaderHeight(mHeaderViewHeight);
					// Requires setXListViewListener to have been called first.
					mListener.onRefresh();
				} else {
					updateBack();
				}
			}
			break;
		}
		// Passing every event on keeps normal scrolling and item clicks working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			// The caller's listener sees the state change before any automatic load starts.
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
		// 停在最后一行（底部）且行数够了时自动加载更多
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
				&& getCount() - getHeaderViewsCount() - getFooterViewsCount() >= mItemNum) {
			// getCount includes the header and footer, so the last visible position equals
			// getCount() - 1 only when the footer row is on screen; the row-count test subtracts
			// both.
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** 头部被拉动时还会收到onXScrolling */
	public interface OnXScrollListener extends OnScrollListener {
		/**
		 * onXScrolling receives the header container after each height change.
		 */
		void onXScrolling(View view);
	}
}
