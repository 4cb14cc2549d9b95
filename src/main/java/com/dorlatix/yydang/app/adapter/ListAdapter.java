/*
 * Backs the cart list. Each row joins product info from mData with the stored quantity at the same
 * index in mList, shows a delete checkbox in edit mode, and reports every tap or edit to
 * OnListListener by row index. Listeners are attached once for each inflated row and read the
 * row's current index from its holder, so recycled rows need no new listeners. The adapter never
 * changes either list itself; the listener updates the data and then calls updata2 or upMdata to
 * redraw.
 */
package com.dorlatix.yydang.app.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.bean.CarBean;
import com.dorlatix.yydang.app.bean.ListBean;

import java.util.List;

/**
 * 购物车清单：mData为接口返回的商品，mList为本地存的(商品id,购买人次)，两者按下标一一对应。
 * 数量框显示mList里的人次；编辑状态(isBianji "1")显示选择框，isDel "1"为选中删除。
 */
public class ListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<ListBean> mData;
	private List<CarBean> mList;
	private OnListListener mListener;
	/**
	 * Set when a box gains focus, and cleared on loss only if it is still that box.
	 */
	private EditText mFocusEdit;// 正在输入的数量框

	public ListAdapter(Context mContext, List<ListBean> mData, List<CarBean> mList) {
		mInflater = LayoutInflater.from(mContext);
		this.mData = mData;
		this.mList = mList;
	}

	public void setOnListListener(OnListListener l) {
		mListener = l;
	}

	/** 只换数据不刷新：输入框里已是用户输入的值，刷新会打断输入 */
	public void updata(List<ListBean> mData, List<CarBean> mList) {
		this.mData = mData;
		this.mList = mList;
	}

	/** 换数据并刷新，数量框显示存下的（可能已被修正的）人次 */
	public void updata2(List<ListBean> mData, List<CarBean> mList) {
		this.mData = mData;
		this.mList = mList;
		notifyDataSetChanged();
	}

	/** 全选/取消全选后刷新选择框 */
	public void upMdata(List<ListBean> mData) {
		this.mData = mData;
		notifyDataSetChanged();
	}

	/** 手指在列表上移动：结束数量框的输入，免得输入落到滚动时被复用的行上 */
	public void isUp() {
		if (mFocusEdit != null) {
			mFocusEdit.clearFocus();
		}
	}

	@Override
	public int getCount() {
		// 一行要有商品和本地人次两者
		return Math.min(mData.size(), mList.size());
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.view_list_item, parent, false);
			holder = new ViewHolder();
			holder.choose = (ImageView) convertView.findViewById(R.id.list_item_choose);
			holder.img = (ImageView) convertView.findViewById(R.id.list_item_img);
			holder.title = (TextView) convertView.findViewById(R.id.list_item_title);
			holder.remain = (TextView) convertView.findViewById(R.id.list_item_remain);
			holder.num = (EditText) convertView.findViewById(R.id.list_item_num);
			holder.baowei = convertView.findViewById(R.id.list_item_baowei);
			convertView.setTag(holder);
			initListeners(convertView, holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Updated on every bind, so listeners created with the row always report the index the row
		// shows now.
		holder.position = position;
		ListBean bean = mData.get(position);
		ImageLoader.getInstance().displayImage(bean.getThumb(), holder.img);
		holder.title.setText(bean.getTitle());
		// Only xiangou "2" adds the per-user limit to the remaining-count text.
		if (bean.getXiangou().equals("2")) {
			holder.remain.setText("剩余 " + bean.getShengyurenshu() + " 人次，限购 " + bean.getXg_number() + " 人次");
		} else {
			holder.remain.setText("剩余 " + bean.getShengyurenshu() + " 人次");
		}
		// The flag is raised just before the text is set from data and lowered right after, so the
		// TextWatcher ignores this change; without it, every refresh would report
		// onEditTextChanger with the stored value.
		holder.binding = true;
		holder.num.setText(mList.get(position).getNum());
		holder.binding = false;
		holder.baowei.setSelected(bean.isBaowei());
		// The checkbox shows only in edit mode, and its icon follows isDel.
		if ("1".equals(bean.getIsBianji())) {
			holder.choose.setVisibility(View.VISIBLE);
			holder.choose.setImageResource("1".equals(bean.getIsDel()) ? R.drawable.icon_choose_yes
					: R.drawable.icon_choose_no);
		} else {
			holder.choose.setVisibility(View.GONE);
		}
		return convertView;
	}

	// 行里的控件只在建行时设监听，下标从holder.position取（行会被复用）
	private void initListeners(View row, final ViewHolder holder) {
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ListBean bean = mData.get(holder.position);
				if ("1".equals(bean.getIsBianji())) {// 编辑中：切换选中删除
					// Sends the opposite of the current isDel value. The adapter does not change
					// the bean, so the icon changes only after the data is refreshed.
					mListener.onDel(holder.position, "1".equals(bean.getIsDel()) ? "0" : "1");
				} else {
					mListener.onView(holder.position);
				}
			}
		});
		row.findViewById(R.id.list_item_minus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onDowm(holder.position);
			}
		});
		row.findViewById(R.id.list_item_plus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onUp(holder.position);
			}
		});
		holder.baowei.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onBaoWei(holder.position);
			}
		});
		holder.num.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 刷新时代码填的值不算输入
				if (!holder.binding) {
					mListener.onEditTextChanger(holder.position, s.toString());
				}
			}
		});
		holder.num.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the Done action is consumed; any other action returns false and keeps its
				// default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					mListener.onEditTextDone(holder.position);
					return true;
				}
				return false;
			}
		});
		holder.num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {// 开始输入：先按本地存的更新底部数量
					mFocusEdit = holder.num;
					mListener.onUpCar(holder.position);
				} else {
					// This guard stops a late focus loss from erasing the record of a box that has
					// already taken focus.
					if (mFocusEdit == holder.num) {
						mFocusEdit = null;
					}
					// Reported on every loss of focus, including the one caused by isUp calling
					// clearFocus.
					mListener.onLose(holder.position);
				}
			}
		});
	}

	private static class ViewHolder {
		int position;
		boolean binding;// 正在用数据填数量框
		ImageView choose;
		ImageView img;
		TextView title;
		TextView remain;
		EditText num;
		View baowei;
	}

	/**
	 * Every index is a row index, and the same index is used in mData and in mList.
	 */
	public interface OnListListener {
		/** 加一个倍数 */
		void onUp(int i);

		/** 减一个倍数 */
		void onDowm(int i);

		/** 数量框失去焦点 */
		void onLose(int i);

		/** 编辑状态下选中("1")/取消("0")删除 */
		void onDel(int i, String str);

		/** 查看商品详情 */
		void onView(int i);

		/** 数量框的输入变了 */
		void onEditTextChanger(int i, String str);

		/** 数量框按了完成 */
		void onEditTextDone(int i);

		/** 更新购物车数量（开始在数量框输入时） */
		void onUpCar(int i);

		/** 包尾/取消包尾 */
		void onBaoWei(int i);
	}
}
