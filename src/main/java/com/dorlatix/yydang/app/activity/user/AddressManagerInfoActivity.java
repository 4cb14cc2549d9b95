/*
 * Shows a form for one shipping address that either starts blank or is filled from the server by
 * id, then sends it back to be saved, and can delete a stored address after confirmation.
 * Province, city and county are chosen from lists loaded in a chain: loadSheng fills the province
 * list, a province pick calls loadShi, and a city pick or the first city auto-picked calls
 * loadXian. The pickers, the loads and the save share the pro_id, cit_id and dis_id fields, and
 * two flags decide whether a finished load auto-selects its first entry. Every request passes the
 * same LoadingDialog to its callback and treats code 200 in the JSON reply as success.
 */
package com.dorlatix.yydang.app.activity.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorlatix.yydang.app.BaseActivity;
import com.dorlatix.yydang.app.R;
import com.dorlatix.yydang.app.activity.user.bean.AddressManagerBean;
import com.dorlatix.yydang.app.activity.user.bean.ApplyAgentBean;
import com.dorlatix.yydang.app.dialog.LoadingDialog;
import com.dorlatix.yydang.app.dialog.MyDialog;
import com.dorlatix.yydang.app.net.AsyncHttpClientUtil;
import com.dorlatix.yydang.app.net.DefaultAsyncCallback;
import com.dorlatix.yydang.app.util.OurSystem;
import com.dorlatix.yydang.app.widget.slidebutton.SlideSwitchView;
import com.dorlatix.yydang.app.widget.slidebutton.SlideSwitchView.OnSwitchChangedListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货信息
 */
public class AddressManagerInfoActivity extends BaseActivity implements OnClickListener {

	private EditText address_manager_info_name, address_manager_info_number, address_manager_info_address,
			address_manager_info_beizhu;
	private TextView province, city, county;
	private TextView address_manager_info_deleteDetailAddress, address_manager_info_deleteName;
	private LinearLayout address_manager_info_deleteAddress;
	private TextView address_manager_info_deleteNumber;
	private SlideSwitchView idDefaltAddress;
	private String isDefal = "Y";// 默认为默认地址
	/**
	 * Sent unchanged as the status argument of both LoadAddress and SaveAddress; nothing in this
	 * class changes it.
	 */
	private String status = "1";
	private TextView btn_submit;
	/** 为true时表示不设为默认地址 */
	private boolean isNotDefault;
	private TextView address_manager_info_deletebeizhu;

	private TextView chooseProvince, chooseCity, chooseArea;

	/**
	 * Replaced by every province, city and county response, so it holds only the last list parsed
	 * and is read only inside the callback that set it.
	 */
	private ApplyAgentBean applyAgentBean;
	private List<AddressManagerBean> mData;
	/**
	 * Parallel arrays: a name at index i pairs with the id at the same index. Each pair is null
	 * until its load first succeeds and is rebuilt by every later load, so a picker always shows
	 * the latest list.
	 */
	private String[] Province, City, County, ProvinceId, CityId, CountyId;
	private LoadingDialog mDialog;
	private LinearLayout layout_province, layout_city, layout_county;

	private int pro, citys;
	/**
	 * Set only by the pickers, these make the next loadShi or loadXian reply auto-select its first
	 * city or county; each is cleared once used, so loads started by LoadAddress leave the stored
	 * names alone.
	 */
	private boolean haveSelectSheng,haveSelectShi;
	/**
	 * These ids are sent with SaveAddress alongside the display names. For a new address dis_id
	 * stays "" until a county is chosen, either by the user or by the auto-pick; a stored address
	 * brings its own.
	 */
	private String pro_id="",cit_id="",dis_id="";

	/**
	 * The NEW_ADDRESS extra: "2" gives an empty form with no delete control, any other value loads
	 * the address named by id. It is also passed through to SaveAddress.
	 */
	private String type;
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_manager_info);
		type = getIntent().getStringExtra("NEW_ADDRESS");
		id = getIntent().getStringExtra("ADDRESS_ID");
		initNav(true, "收货信息管理", "");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		// One dialog shared by every request callback below, and shown directly before the address
		// load and before each province or city pick.
		mDialog = new LoadingDialog(mContext);
		// 初始化控件
		address_manager_info_name = (EditText) findViewById(R.id.tv_name);
		address_manager_info_number = (EditText) findViewById(R.id.tv_number);
		province = (TextView) findViewById(R.id.sp_province);
		city = (TextView) findViewById(R.id.sp_city);
		county = (TextView) findViewById(R.id.sp_county);
		address_manager_info_address = (EditText) findViewById(R.id.tv_detail_address);
		address_manager_info_beizhu = (EditText) findViewById(R.id.tv_detail_beizhu);
		idDefaltAddress = (SlideSwitchView) findViewById(R.id.isDefaltAddress);
		address_manager_info_deleteDetailAddress = (TextView) findViewById(R.id.tv_delete_detail_address);
		address_manager_info_deleteAddress = (LinearLayout) findViewById(R.id.layout_delete_address);
		address_manager_info_deleteName = (TextView) findViewById(R.id.tv_delete_name);
		address_manager_info_deleteNumber = (TextView) findViewById(R.id.tv_delete_number);
		address_manager_info_deletebeizhu = (TextView) findViewById(R.id.tv_delete_detail_beizhu);

		chooseProvince = (TextView) findViewById(R.id.tv_choose_province);
		chooseCity = (TextView) findViewById(R.id.tv_choose_city);
		chooseArea = (TextView) findViewById(R.id.tv_choose_area);
		btn_submit = (TextView) findViewById(R.id.btn_submit);

		layout_province = (LinearLayout) findViewById(R.id.layout_province);
		layout_city = (LinearLayout) findViewById(R.id.layout_city);
		layout_county = (LinearLayout) findViewById(R.id.layout_county);

		layout_province.setOnClickListener(this);
		layout_city.setOnClickListener(this);
		layout_county.setOnClickListener(this);

		address_manager_info_deleteName.setOnClickListener(this);
		address_manager_info_deleteDetailAddress.setOnClickListener(this);
		address_manager_info_deleteNumber.setOnClickListener(this);
		address_manager_info_deleteAddress.setOnClickListener(this);
		address_manager_info_deletebeizhu.setOnClickListener(this);
		btn_submit.setOnClickListener(this);

		// 初始化是否是默认地址变量
		isNotDefault = false;
		// The switch's isChecked value is ignored. Each change simply toggles isNotDefault and
		// isDefal, so both must start in step with the switch. LoadAddress keeps them in step when
		// it sets the switch.
		idDefaltAddress.setOnChangeListener(new OnSwitchChangedListener() {

			@Override
			public void onSwitchChange(SlideSwitchView switchView, boolean isChecked) {
				if (isNotDefault) {
					isNotDefault = false;
					isDefal = "Y";
					Toast.makeText(mContext, "设为默认地址", Toast.LENGTH_SHORT).show();
				} else {
					isNotDefault = true;
					isDefal = "N";
					Toast.makeText(mContext, "不设为默认地址", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	@Override
	protected void initDatas() {
		mData = new ArrayList<AddressManagerBean>();

		// The province list is requested in both cases, since the province picker reads Province
		// however the form started.
		loadSheng();

		if (type.equals("2")) {
			address_manager_info_deleteAddress.setVisibility(View.GONE);
		} else {
			mDialog.show();
			LoadAddress(id);
		}

	}

	/**
	 * Fills the form from the stored address, then starts the city and county loads for its stored
	 * province and city so those pickers have lists to offer.
	 */
	private void LoadAddress(String id) {
		AsyncHttpClientUtil.getInstance(mContext).LoadAddress(id, status, new DefaultAsyncCallback(mContext, mDialog) {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				OurSystem.out("------地址列表s=" + result);
				try {
					// A missing key makes getString throw before any view is set, so the exception
					// is only printed and the form stays empty.
					JSONObject json = new JSONObject(result);
					int code = json.getInt("code");
					if (code == 200) {
						JSONObject data = json.getJSONObject("data");
						String Pname = data.getString("shouhuoren");
						String Pnumber = data.getString("mobile");
						String Paddress = data.getString("jiedao");
						String Pmoren = data.getString("moren");
						String Pprocince = data.getString("sheng");
						String Pcity = data.getString("shi");
						String Pcounty = data.getString("xian");
						String remark = data.getString("remark");
						
						// pro_id and cit_id must be set before the loads below, which use them;
						// dis_id is kept for a save that leaves the county as it is.
						// Both selection flags are still false here, so those loads only fill the
						// city and county lists. They do not replace the stored city and county
						// text set just after.
						pro_id=data.getString("pro_id");
						cit_id=data.getString("cit_id");
						dis_id=data.getString("dis_id");
						
						loadShi(pro_id);
						loadXian(pro_id, cit_id);

						province.setText(Pprocince);
						city.setText(Pcity);
						county.setText(Pcounty);
						address_manager_info_name.setText(Pname);
						address_manager_info_number.setText(Pnumber);
						address_manager_info_address.setText(Paddress);
						address_manager_info_beizhu.setText(remark);

						// Any value other than "Y" counts as not default.
						if (Pmoren.equals("Y")) {
							isDefal = "Y";
							idDefaltAddress.setChecked(true);
							isNotDefault = false;
						} else {
							isNotDefault = true;
							isDefal = "N";
							idDefaltAddress.setChecked(false);
						}

					} else if (code == 302) {
						// Code 302 leads to loginAgain here, and the save and delete replies do
						// the same.
						loginAgain();
					} else {// 其他错误码
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:// 提交按钮

			// Each text is read and trimmed at tap time, so the region names sent are whatever
			// LoadAddress or the pickers last put in the three text views, while isDefal comes
			// from the switch listener.
			String Adname = address_manager_info_name.getText().toString().trim();
			String Adnumber = address_manager_info_number.getText().toString().trim();
			String Adaddress = address_manager_info_address.getText().toString().trim();
			String Adprovince = province.getText().toString().trim();
			String Adcity = city.getText().toString().trim();
			String Adcounty = county.getText().toString().trim();
			String Remark = address_manager_info_beizhu.getText().toString().trim();
			SaveAddress(Adname, Adnumber, Adaddress, Adprovince, Adcity, Adcounty, Remark, isDefal, type, id);

			break;
		case R.id.tv_delete_name:// 删除收货人
			address_manager_info_name.setText("");
			break;
		case R.id.tv_delete_number:// 删除电话号码
			address_manager_info_number.setText("");
			break;
		case R.id.layout_province:// 选择省份
			// Picking a province also resets city and county: both flags go up, so the loadShi
			// reply auto-picks the first city and the loadXian it starts auto-picks the first
			// county. For example, picking entry 3 sets pro_id to ProvinceId[3], then cit_id to
			// CityId[0] and dis_id to CountyId[0] of the new lists.
			new AlertDialog.Builder(mContext).setTitle("请选择省份").setItems(Province, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					mDialog.show();
					province.setText(Province[which]);
					pro_id=ProvinceId[which];
					haveSelectSheng=true;
					haveSelectShi=true;
					loadShi(pro_id);
				}
			}).show();
			break;
		case R.id.layout_city:// 选择城市
			// Picking a city keeps the province and, through haveSelectShi, auto-picks only the
			// first county of the new city.
			new AlertDialog.Builder(mContext).setTitle("请选择城市").setItems(City, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mDialog.show();
					city.setText(City[which]);
					cit_id=CityId[which];
					haveSelectShi=true;
					loadXian(pro_id, cit_id);
				}
			}).show();
			break;
		case R.id.layout_county:// 选择地区
			// A county pick ends the chain: it only updates the text and dis_id, with no further
			// request.
			new AlertDialog.Builder(mContext).setTitle("请选择地区").setItems(County, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					county.setText(County[which]);
					dis_id=CountyId[which];
				}
			}).show();
			break;
		case R.id.tv_delete_detail_address:
			address_manager_info_address.setText("");
			break;
		case R.id.tv_delete_detail_beizhu:
			address_manager_info_beizhu.setText("");
			break;
		case R.id.layout_delete_address:// 删除收货信息
			// The left button confirms and starts the delete; the right one only closes the
			// dialog.
			final MyDialog mydialog = new MyDialog(this);
			mydialog.setTwoBtnOut();
			mydialog.setMsg("确定删除该收货信息？");
			mydialog.setLeftOnOkClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mydialog.dismiss();
					DeleteAddress(id);
				}
			});
			mydialog.setRightOnOkClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mydialog.dismiss();
				}
			});
			mydialog.show();
			break;

		}
	}

	/** 删除地址的网络请求 */
	private void DeleteAddress(String id) {
		// Code 200 closes the screen and 302 asks for login; any other code leaves the screen open
		// with no message shown.
		AsyncHttpClientUtil.getInstance(mContext).DeleteAddress(id, new DefaultAsyncCallback(mContext, mDialog) {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					JSONObject json = new JSONObject(result);
					int code = json.getInt("code");
					if (code == 200) {// 成功
						finish();
					} else if (code == 302) {// 未登录
						loginAgain();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * On code 200 the screen closes, and code 302 asks for login again. Otherwise the server's msg
	 * is shown and the form stays open for correction.
	 */
	private void SaveAddress(String Adname, String Adnumber, String Adaddress, String Adprovince, String Adcity, String Adcounty,
			String adRemark, String isDefal, String type, String id) {
		// The region ids travel with the names; for a stored address whose region was not touched
		// they are the ones LoadAddress read.
		AsyncHttpClientUtil.getInstance(mContext).SaveAddress(Adname, Adnumber, Adaddress, Adprovince, Adcity, Adcounty, adRemark, isDefal,
				type, id, status,pro_id,cit_id,dis_id, new DefaultAsyncCallback(mContext, mDialog) {

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						try {
							OurSystem.out("-----保存修改收货信息："+result);
							JSONObject json = new JSONObject(result);
							int code = json.getInt("code");
							if (code == 200) {
								finish();
							} else if (code == 302) {
								loginAgain();
							} else {// 其他错误码
								Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}

	private void loadSheng() {
		// Unlike the address replies, a non-200 code here, 302 included, only shows the server's
		// msg.
		AsyncHttpClientUtil.getInstance(mContext).LoadSheng(new DefaultAsyncCallback(mContext, mDialog) {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				OurSystem.out("------三级联动获取省："+result);
				try {
					JSONObject json = new JSONObject(result);
					if (json.getInt("code") == 200) {
						String data = json.getString("data");
						Type type = new TypeToken<ApplyAgentBean>() {
						}.getType();
						applyAgentBean = new Gson().fromJson(data, type);

						// 获取list数据
						Province = new String[applyAgentBean.getSheng().size()];
						ProvinceId = new String[applyAgentBean.getSheng().size()];
						for (int i = 0; i < applyAgentBean.getSheng().size(); i++) {
							Province[i] = applyAgentBean.getSheng().get(i).getName();
							ProvinceId[i] = applyAgentBean.getSheng().get(i).getId();
						}
						
					} else {// 其他错误码
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * 网络请求市
	 * 
	 * @param shengId
	 *            省id
	 */
	private void loadShi(final String shengId) {

		// shengId is final because the callback passes it on to loadXian for the auto-picked first
		// city.
		AsyncHttpClientUtil.getInstance(mContext).LoadShi(shengId, new DefaultAsyncCallback(mContext, mDialog) {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				OurSystem.out("------三级联动获取市："+result);
				try {
					JSONObject json = new JSONObject(result);
					if (json.getInt("code") == 200) {
						String data = json.getString("data");

						Type type = new TypeToken<ApplyAgentBean>() {
						}.getType();
						applyAgentBean = new Gson().fromJson(data, type);

						// 获取list数据
						City = new String[applyAgentBean.getShi().size()];
						CityId = new String[applyAgentBean.getShi().size()];
						if (applyAgentBean.getShi().size() > 0) {
							for (int i = 0; i < applyAgentBean.getShi().size(); i++) {
								City[i] = applyAgentBean.getShi().get(i).getName();
								CityId[i] = applyAgentBean.getShi().get(i).getId();
							}

							// 默认加载第一个
							if (haveSelectSheng) {
								city.setText(City[0]);
								cit_id=CityId[0];
								loadXian(shengId, CityId[0]);
								haveSelectSheng = false;
							}
						} else {// 没有获取到数据
							// An empty list blanks both names but leaves cit_id, dis_id and both
							// flags as they were, so a raised haveSelectSheng still applies to the
							// next loadShi reply.
							city.setText("");
							county.setText("");
						}
					} else {// 其他错误码
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	private void loadXian(String shengId, String shiId) {
		// Fills the county list for a province and city pair, and sets the county text and dis_id
		// only when haveSelectShi is up.
		AsyncHttpClientUtil.getInstance(mContext).LoadXian(shengId, shiId, new DefaultAsyncCallback(mContext, mDialog) {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				OurSystem.out("------三级联动获取县："+result);
				try {
					JSONObject json = new JSONObject(result);
					if (json.getInt("code") == 200) {
						String data = json.getString("data");

						Type type = new TypeToken<ApplyAgentBean>() {
						}.getType();
						applyAgentBean = new Gson().fromJson(data, type);

						// 获取list数据
						County = new String[applyAgentBean.getXian().size()];
						CountyId = new String[applyAgentBean.getXian().size()];
						if (applyAgentBean.getXian().size() > 0) {
							for (int i = 0; i < applyAgentBean.getXian().size(); i++) {
								County[i] = applyAgentBean.getXian().get(i).getName();
								CountyId[i] = applyAgentBean.getXian().get(i).getId();
							}

							// 默认加载第一个
							if(haveSelectShi){
								haveSelectShi = false;
								dis_id=CountyId[0];
								county.setText(County[0]);
							}
						} else {// 没有获取到数据
							// Only the county text is blanked; dis_id and haveSelectShi keep their
							// values.
							county.setText("");
						}
					} else {// 其他错误码
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

}
