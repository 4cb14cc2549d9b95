/*
 * Lists invited friends page by page from the server in an XListView that supports pull-to-refresh
 * and load-more. onActivityCreated calls initViews and then initDatas, since the first load's
 * callback needs the list, the shared mData and the dialog already built. A 200 reply appends its
 * friends to mData and enables or disables load-more by comparing mData's size to the reply's
 * count. It then shows either the header or an invite empty view and moves to the next page.
 * Refresh empties mData and restarts from page 1.
 */
package com.dorlatix.yydang.app.activity.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.activity.user.adapter.FriendsFirstClassAdapter;
import com.dorlatix.yydang.app.activity.user.bean.InviteFriendsBean;
import com.dorlatix.yydang.app.constants.AppIntent;
import com.dorlatix.yydang.app.dialog.LoadingDialog;
import com.dorlatix.yydang.app.fragment.BaseFragment;
import com.dorlatix.yydang.app.net.AsyncHttpClientUtil;
import com.dorlatix.yydang.app.net.DefaultAsyncCallback;
import com.dorlatix.yydang.app.util.AnimationUtil;
import com.dorlatix.yydang.app.util.OurSystem;
import com.dorlatix.yydang.app.widget.xlistview.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendsThirdClassFragment extends BaseFragment {

    private XListView mlistview;
    private FriendsFirstClassAdapter mAdapter;
    private List<InviteFriendsBean.FriendsBean> mData;
    private LoadingDialog mlLoadingDialog;
    /**
     * Page number sent with each request. It begins at 1, returns to 1 on refresh and grows by one
     * only after a 200 reply; failures leave it as is.
     */
    private int p = 1;
    /**
     * Passed to onComplete to say which gesture finished: 0 initially, 1 for refresh, 2 for
     * load-more.
     */
    private int state;
    private String count;
    private LinearLayout ll_list_top;

    /**
     * 空布局
     */
    private TextView empty_txt1;
    private TextView tv_invite_friends;//邀请好友

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_firends_first_class, null);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the callback started by initDatas reads the views, adapter and list set
        // up in initViews.
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        mlLoadingDialog = new LoadingDialog(mContext);
        // Shown once here; the same dialog instance is given to each request's
        // DefaultAsyncCallback.
        mlLoadingDialog.show();
        mlistview = (XListView) findViewById(R.id.listview_first_class);
        ll_list_top = (LinearLayout) findViewById(R.id.ll_list_top);
        mData = new ArrayList<>();
        mlistview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                state = 1;
                p = 1;
                // Emptying mData before the request makes the refreshed reply the first page
                // rather than an addition to old rows. The immediate notify keeps the adapter in
                // step with the cleared list.
                mData.clear();
                mAdapter.notifyDataSetChanged();
                LoadDatas();
            }

            @Override
            public void onLoadMore() {
                state = 2;
                LoadDatas();
            }
        });
        // mData is shared with the adapter, so later addAll and clear calls plus
        // notifyDataSetChanged are what update the visible rows.
        mAdapter = new FriendsFirstClassAdapter(mContext, mData);
        mlistview.setAdapter(mAdapter);
    }

    @Override
    protected void initDatas() {
        LoadDatas();
    }


    private void LoadDatas() {
        // Requests page p with the constant second argument 3; the rest of the flow matches the
        // sibling fragment apart from the empty text.
        AsyncHttpClientUtil.getInstance(mContext).LoadInviteFriendsInfo(p, 3,
                new DefaultAsyncCallback(mContext, mlLoadingDialog) {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        try {
                            JSONObject temObj = new JSONObject(content);
                            int code = temObj.getInt("code");
                            OurSystem.out("邀请好友---一级好友：" + content);
                            // Only a 200 reply alters mData. A 302 reply calls loginAgain, and
                            // other codes change nothing before onComplete.
                            if (code == 200) {
                                String data = temObj.getString("data");
                                Type listType = new TypeToken<InviteFriendsBean>() {
                                }.getType();
                                InviteFriendsBean temp = new Gson().fromJson(data, listType);
                                mData.addAll(temp.getFriend());
                                // For example, with count "40" and 20 rows loaded, load-more stays
                                // on. Once 40 rows are in, it is switched off and the bottom is
                                // made visible. A missing or empty count leaves load-more as it
                                // was.
                                if (temObj.has("count") && !temObj.getString("count").equals("")) {
                                    count = temObj.getString("count");
                                    if (mData.size() < Integer.valueOf(count)) {
                                        mlistview.setPullLoadEnable(true);
                                    } else {
                                        mlistview.BottomVisible(true);
                                        mlistview.setPullLoadEnable(false);
                                    }
                                }
                                // No rows at all: the header is hidden, the footer is hidden and
                                // the empty view appears with a button leading to the share
                                // screen.
                                if (mData.size() <= 0) {
                                    ll_list_top.setVisibility(View.GONE);
                                    mlistview.BottomVisible(false);
                                    empty_txt1 = (TextView) findViewById(R.id.view_empty_txt_1);
                                    tv_invite_friends = (TextView) findViewById(R.id.view_empty_txt_goingShop);
                                    empty_txt1.setText("还没有三级好友");
                                    tv_invite_friends.setText("邀请好友");
                                    AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), true);
                                    tv_invite_friends.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = AppIntent.getGeneralizeShareActivity(mContext);
                                            startActivity(intent);
                                        }
                                    });
                                } else {
                                    ll_list_top.setVisibility(View.VISIBLE);
                                    AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), false);
                                }
                                mlistview.setxListViewItemNum(mData.size());
                                // Incremented after the rows are added, so the next load-more
                                // requests the page after the one just received.
                                p++;
                            } else if (code == 302) {
                                loginAgain();
                            }
                            // Reached for every reply that parses, whatever its code, so the
                            // indicator always stops. A JSONException bypasses it.
                            onComplete(mlistview, state);
                            mAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFail(int code, String msg) {
                        super.onFail(code, msg);
                        // A failed request changes neither mData nor p, but still ends the pending
                        // refresh or load-more indicator.
                        onComplete(mlistview, state);
                    }
                });
    }
}
