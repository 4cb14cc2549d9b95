/*
 * Wraps one shared loopj AsyncHttpClient behind a lazily created singleton and gives each server
 * endpoint its own method. Each method builds a RequestParams from its arguments, often adding the
 * logged-in user's MyApp.uid and MyApp.code as read at call time. Most methods then hand the
 * parameter set to OurSystem.out and pass it, with the caller's callback, to client.post (three
 * endpoints use client.get). The call returns at once, and the response reaches the caller only
 * through that callback. The client is static, so cookies, the timeout and in-flight requests are
 * shared by every caller. getInstance is the only path that creates the client, so it must run
 * before any endpoint method.
 */
package com.dorlatix.yydang.app.net;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.dorlatix.yydang.app.MyApp;
import com.dorlatix.yydang.app.dialog.LoadingDialog;
import com.dorlatix.yydang.app.util.OurSystem;

import java.io.InputStream;

/**
 * Holds no per-request state; only the static client and instance survive between calls, and every
 * endpoint method differs only in the parameters it builds and the path it targets.
 */
public class AsyncHttpClientUtil {

	/* 连接池对象 */
	private static AsyncHttpClient client;
	/* 网络请求类实例确保只能实例化一次 */
	private static AsyncHttpClientUtil instance;
	/* 加载对话框 */
	private LoadingDialog mLoadingDialog;

	/* 单例模式下提供对外的实例方法 */
	public static AsyncHttpClientUtil getInstance(Context context) {

		// Rebuilds the singleton when either static is null; since client is only assigned in the
		// constructor, in practice the first call creates both and later calls return the same
		// object, ignoring the context they pass.
		if (instance == null || client == null) {
			instance = new AsyncHttpClientUtil(context);
		}

		return instance;
	}

	/**
	 * Assigned only in the same branch that creates the client, so it keeps the context from that
	 * first construction.
	 */
	private Context mContext;

	/* 单例模式下提供私有的构造器 */
	private AsyncHttpClientUtil(Context context) {

		// Guarding on the static client means a later construction reuses the existing client, its
		// cookies and its settings instead of replacing them.
		if (client == null) {
			client = new AsyncHttpClient();
			// PersistentCookieStore keeps cookies in the context's SharedPreferences, so a server
			// session cookie set by login survives app restarts and is sent with every later
			// request from this client.
			PersistentCookieStore myCookieStore = new PersistentCookieStore(
					context);

			client.setCookieStore(myCookieStore);
			// The timeout is in milliseconds: 1000 * 15 = 15000, i.e. 15 seconds for connect and
			// socket reads.
			client.setTimeout(1000 * 15);

			this.mContext = context;
		}
	}

	/* 取消请求：请求发出时不带上下文，所以取消本客户端的全部请求 */
	public void cancelRequests() {
		// The requests are issued without a context, so there is nothing narrower to cancel by;
		// this stops every pending request from any screen, and true lets requests already running
		// be interrupted.
		client.cancelAllRequests(true);
	}

	// ---------------------------------------------------------相关接口

	/* 加载广告 */
	public void loadAds(DefaultAsyncCallback callback) {

		// These first three endpoints use GET with no parameters; everything else in this class is
		// sent as POST.
		client.get("https://www.shop-api.example/?/app/mobile/slides", callback);
	}

	/* 加载分类列表 */
	public void loadCates(DefaultAsyncCallback callback) {
		client.get("https://www.shop-api.example/?/app/mobile/xmdb_column", callback);
	}

	/* 加载系统消息 */
	public void loadMsg(DefaultAsyncCallback callback) {

		client.get("https://www.shop-api.example/?/app/mobile/notice", callback);
	}

	/* 加载推荐 新品上架 */
	public void LoadNewShopRecommend(DefaultAsyncCallbackShare callback) {
		// Takes the Share callback variant rather than DefaultAsyncCallback; the request itself is
		// a bare POST with no body parameters.
		client.post("https://www.shop-api.example/?/app/mobile/newproduct", callback);
	}

	/* 加载商品列表
	 * order:new:最晚揭晓
			old:即将揭晓
			->:高价值
			<-:低价值
			scent:人气
			p:第几页
	 */
	public void loadShopList(String Order,String p,DefaultAsyncCallback callback) {

		// Both values are sent as given strings; the accepted order codes are those listed above,
		// and no checking is done here.
		RequestParams params = new RequestParams();

		params.put("order", Order);
		params.put("p", p);
		
		OurSystem.out("-------商品列表par ："+params);
		
		// The same glist path also serves loadSearchList and the non-VIP branch of
		// loadClassifyList; the server tells them apart only by which parameters are present
		// (order, search or cateid).
		client.post("https://www.shop-api.example/?/app/mobile/glist", params, callback);
	}

	/* 夺宝须知 */

	public void loadQuestion(DefaultAsyncCallback callback) {

		client.post("https://www.shop-api.example/?/app/mobile/article", callback);
	}

	/* 商品详情 */
	public void loadShopDetails(String id, String prizeId, String qishu,
			String sid, String biaoshi, DefaultAsyncCallback callback) {

		// id is always sent; each of the other four values is added only when non-null, so callers
		// pass null to leave a field out of the request entirely.
		RequestParams params = new RequestParams();

		params.put("id", id);
		if (prizeId != null) {
			params.put("yhid", prizeId);
		}
		if (biaoshi != null) {
			params.put("biaoshi", biaoshi);
		}
		if (sid != null) {
			params.put("sid", sid);
		}
		if (qishu != null) {
			params.put("qishu", qishu);
		}
		// The logged-in user is attached when known, so the detail request also works for a guest,
		// who simply has no logonuid field.
		if (MyApp.uid != null) {
			params.put("logonuid", MyApp.uid);
		}
		OurSystem.out("----------商品详情par："+params);
		client.post("https://www.shop-api.example/?/app/mobile/detail", params,
				callback);
	}

	/* 所有参与记录 */

	public void loadAllRecord(String shopid, int p,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();

		params.put("shopid", shopid);
		// The page number is converted to text; for example p = 3 becomes "3" in the form body.
		params.put("p", String.valueOf(p));
		
		OurSystem.out("-----------所有参与记录par："+params);
		
		client.post("https://www.shop-api.example/?/app/mobile/buyrecords", params,
				callback);
	}

	/* 往期揭晓
	 * sid 父商品id
	p 分页 
	 */
	public void loadBefore(String sid, int p, DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();

		params.put("sid", sid);
		params.put("p", String.valueOf(p));
		
		OurSystem.out("-----------往期揭晓par："+params);
		
		client.post("https://www.shop-api.example/?/app/mobile/agoshop", params,
				callback);
	}

	/* 热搜列表 */

	public void loadHotSearch(DefaultAsyncCallback callback) {

		// Hot searches, the play guide and the category list below are fetched with no parameters,
		// so their responses do not depend on who is logged in.
		client.post("https://www.shop-api.example/?/app/mobile/search", callback);

	}

	/* 推荐玩法 */

	public void loadFind(DefaultAsyncCallback callback) {

		client.post("https://www.shop-api.example/?/app/mobile/find", callback);
	}

	// ---------------------------------------------晒单分享
	/* 晒单列表
	 * p:分页
	 * sid:商品id
	 */

	public void loadBaskList(int p, String sid, DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();

		// The page is always sent and the user id only when logged in; the choice of endpoint then
		// depends on sid alone.
		params.put("p", String.valueOf(p));
		if (MyApp.uid != null) {
			params.put("yhid", MyApp.uid);
		}

		// With a product id the request goes to the per-product share list and carries sid; with
		// sid null it goes to the general share list, and no sid field is sent.
		if (sid != null) {

			params.put("sid", sid);

			client.post("https://www.shop-api.example/?/app/shaidan/sp_shaidan",
					params, callback);

		} else {

			client.post("https://www.shop-api.example/?/app/shaidan/shaidan", params,
					callback);
		}
		// Output happens after the post call has been issued, so the printed parameters are the
		// ones actually sent, including sid when present.
		OurSystem.out("-----------晒单分享par ："+params);
	}

	/* 晒单详情 
	 * sd_id:晒单id
	 * */

	public void loadBaskDetails(String id, DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();

		params.put("sd_id", id);

		// As with the list, the user id is optional, letting a guest open a shared post.
		if (MyApp.uid != null) {
			params.put("yhid", MyApp.uid);
		}
		
		OurSystem.out("-----------晒单详情par ："+params);
		
		client.post("https://www.shop-api.example/?/app/shaidan/detail", params,
				callback);
	}

	/* 晒单评论 
	 * sd_id 晒单id
	 * p  分页
	 * */

	public void loadBaskComment(String sdId, int p,
			DefaultAsyncCallbackShare callback) {

		RequestParams params = new RequestParams();

		params.put("sd_id", sdId);
		params.put("p", String.valueOf(p));
		OurSystem.out("-----------晒单评论列表par ："+params);
		client.post("https://www.shop-api.example/?/app/shaidan/comment", params,
				callback);
	}

	/* 晒单添加评论 
	 * sd_id 晒单id
	 * yhid  用户id
	 * code  授权码
	 * content  评论内容
	 * */

	public void loadBaskAddComment(String sdId, String content,
			DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();

		params.put("sd_id", sdId);
		// Unlike the read-only share calls, commenting and liking send uid and code
		// unconditionally, so they are meant to be called only after login.
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		params.put("content", content);
		OurSystem.out("-----------晒单添加评论par ："+params);
		client.post("https://www.shop-api.example/?/app/shaidan/addcomment", params,
				callback);
	}
	
	/* 晒单点赞 
	 * sd_id 晒单id
	 * yhid  用户id
	 * code  授权码
	 * */

	public void loadBaskParise(String sdId, DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();

		params.put("sd_id", sdId);
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		
		OurSystem.out("-----------晒单点赞par ："+params);
		
		client.post("https://www.shop-api.example/?/app/shaidan/dian_zan", params,
				callback);
	}

	// ----------------------------------登陆注册验证------------------------------------------------------
	/* 验证短信接口
	mobile 手机号码
	*/

	public void SendSMS(String mobile, DefaultAsyncCallback callback) {

		// Sends only the phone number; the code returned by SMS is later passed to reg as acode.
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		OurSystem.out("------------发送验证par："+params);
		client.post("https://www.shop-api.example/?/app/user/sendCode", params,
				callback);
	}

	/* 注册接口
	mobile 手机号码
	password 密码
	nickname 昵称
	code 验证码
	tid 推荐人id	
	 */

	public void reg(String phone, String password, String name, String acode,
			String recommend, DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();

		// name and recommend must not be null because equals is called on them; an empty string
		// leaves nickname or tid out of the request, so "" means "not given".
		if (!name.equals("")) {
			params.put("nickname", name);
		}
		params.put("mobile", phone);
		// 日志中不输出密码
		OurSystem.out("-----------注册par ："+params);
		// The parameters are printed before password and code are added, so the printed set shows
		// only nickname and mobile.
		params.put("password", password);
		params.put("code", acode);
		if (!recommend.equals("")) {
			params.put("tid", recommend);
		}
		client.post("https://www.shop-api.example/?/app/user/addUser", params,
				callback);
	}

	/* 登录接口
	mobile:手机号/用户名
	password:密码
	 */

	public void login(String loginName, String password,
			DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();

		// loginName goes in the mobile field, so a user name and a phone number share one field on
		// the server side.
		params.put("mobile", loginName);
		// 日志中不输出密码
		OurSystem.out("---------登陆par："+params);
		// Added only after the parameters were printed, so the password never appears in that
		// output.
		params.put("password", password);
		client.post("https://www.shop-api.example/?/app/user/userLogin", params,
				callback);
	}

	/* 退出接口
	yhid:用户id
	code:登录唯一识别码
	 */
	public void logout(String uid, String code, DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();

		// uid and code come from the caller here rather than from MyApp, so the caller chooses
		// which session to end.
		params.put("yhid", uid);
		params.put("code", code);

		client.post("https://www.shop-api.example/?/app/user/cook_end", params,
				callback);
	}

	/* 验证手机号码mobile 手机号码 */
	public void sendSMSfind(String phone, DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();
		params.put("mobile", phone);
		OurSystem.out("-----------修改，检查号码par："+params);
		// findpass, send_code and _checkcode form the reset-password sequence: check the number,
		// send a code, verify it, then fixPwd submits the code with the new password.
		client.post("https://www.shop-api.example/?/app/user/findpass", params,
				callback);
	}

	/* 发送验证接口mobile 手机号码 */

	public void sendSMScode(String phone, DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();
		params.put("mobile", phone);
		OurSystem.out("-----------修改，发验证码par："+params);
		client.post("https://www.shop-api.example/?/app/user/send_code", params,
				callback);
	}

	/* 检测验证码yzm 验证码 */
	public void CheckCode(String phone, String acode,
			DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();
		params.put("mobile", phone);
		// The verification code travels in the yzm field here, while reg sends its code in the
		// code field.
		params.put("yzm", acode);
		OurSystem.out("---------------检测验证码par："+params);
		client.post("https://www.shop-api.example/?/app/user/_checkcode", params,
				callback);
	}

	/* 修改密码接口
	yzm 验证码
	mobile:手机号
	pass:新密码
	 */
	public void fixPwd(String acode, String phone, String password,
			DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();
		params.put("yzm", acode);
		params.put("mobile", phone);
		
		// 日志中不输出密码
		OurSystem.out("-----------修改，修改密码par："+params);
		
		// The new password is added after printing, keeping it out of the printed parameters.
		params.put("pass", password);
		
		client.post("https://www.shop-api.example/?/app/user/editpass", params,
				callback);
	}

	/* 修改昵称
	 yhid 用户id
	 code 授权码
	 username 昵称 */
	public void modifyNickName(String nickname, DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();
		// Profile-changing calls from here on read MyApp.uid and MyApp.code directly, so they
		// carry whatever session is current when the method runs.
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		params.put("username", nickname);
		
		OurSystem.out("---------------修改昵称par："+params);
		
		client.post("https://www.shop-api.example/?/app/home/nickname", params,
				callback);
	}

	/* 修改手机号码第一步 发送验证码

	yhid 用户id
	code 授权码
	mobile 手机号码 */
	public void ModifyPhoneNumSendCode(String phonenumber,
			DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		params.put("mobile", phonenumber);
		OurSystem.out("-----------修改手机号码 发送验证码"+params);
		// First of two steps; ModifyPhoneNum must follow with the code sent to the new number in
		// yzm.
		client.post("https://www.shop-api.example/?/app/home/phone", params, callback);
	}

	/* 第二步 修改手机号码 */
	public void ModifyPhoneNum(String phonenumber, String acode,
			DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		params.put("mobile", phonenumber);
		params.put("yzm", acode);
		OurSystem.out("-----------修改手机号码"+params);
		// Sends the same uid, code and mobile as step one plus yzm, so the phone number passed
		// must match the one used in step one.
		client.post("https://www.shop-api.example/?/app/home/editPhone", params,
				callback);
	}

	/* 我的晒单
	 yhid 用户id
	 code 授权码
	 p 分页
	 * */
	public void MyBaskList(int pgnm, DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		// pgnm is sent as text in the p field; for example page 2 becomes "2".
		params.put("p", String.valueOf(pgnm));

		client.post("https://www.shop-api.example/?/app/home/myShaidan", params,
				callback);

	}

	/* 修改头像
	参数
	yhid 用户id
	code 授权码
	img  图片 * */
	public void FixHeadImg(InputStream is, DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		// Adding an InputStream makes RequestParams build a multipart upload, with the stream sent
		// as the img file part next to the text fields.
		params.put("img", is);
		OurSystem.out("----------修改头像："+params);
		
		client.post("https://www.shop-api.example/?/app/home/editPhoto", params,
				callback);

	}

	/* 上传图片
	img 图片 * */
	public void UpLoadImg(InputStream is, DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();
		// Sends only the image, with no user id or session code.
		params.put("img", is);
		OurSystem.out("----------上传图片："+params);
		client.post("https://www.shop-api.example/?/app/home/uploadimg", params,
				callback);

	}

	/* 保存收货地址 */
	public void SaveAddress(String Adname, String Adnumber, String Adaddress,
			String province, String city, String area, String remark,
			String isDefalAd, String type, String id, String status,
			String sheng_id, String shi_id, String xian_id,
			DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();
		
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);

		params.put("sheng", province);
		params.put("shi", city);
		params.put("xian", area);
		params.put("shouhuoren", Adname);
		params.put("mobile", Adnumber);
		params.put("jiedao", Adaddress);
		// moren is the default-address flag and is passed through unchanged; type, id and status
		// then select what the server does with the record.
		params.put("moren", isDefalAd);

		params.put("type", type);
		params.put("id", id);
		params.put("status", status);
		params.put("remark", remark);
		params.put("sheng_id", sheng_id);
		params.put("shi_id", shi_id);
		params.put("xian_id", xian_id);
		
		OurSystem.out("----------保存/修改 par:"+params);
		
		// The same modification path is used by LoadBeanShouHuoInfo, which sends the same address
		// fields plus game and qq fields.
		client.post("https://www.shop-api.example/?/app/home/modification", params,callback);
	}

	/* 夺宝记录
	参数：
		yhid 用户id
		code 授权码
		type 用户参与类型
		p 分页 */
	public void IndianaList(String type, int pgnm, DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		params.put("type", type);
		// type selects which participation records are returned; for example type "1" with pgnm 4
		// sends type=1 and p=4.
		params.put("p", String.valueOf(pgnm));
		OurSystem.out("----------夺宝记录"+params);
		client.post("https://www.shop-api.example/?/app/home/myBuyList", params,
				callback);
	}

	// --------------------------------------------------分类
	/* 搜索结果
	参数：
		search：搜索详情
		p:第几页
		yhid:用户id
	 */

	public void loadSearchList(String search, int pgnm,
			DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();

		// The search text goes in the search field; the user id is added only when logged in.
		params.put("search", search);
		params.put("p", String.valueOf(pgnm));
		if (MyApp.uid != null) {
			params.put("yhid", MyApp.uid);
		}

		client.post("https://www.shop-api.example/?/app/mobile/glist", params,
				callback);

	}

	/* 某分类列表 参数cateid=分类，p=页码页；type为"3"时请求vipShop */

	public void loadClassifyList(String cateid, int pgnm, String type,
			DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();
		params.put("cateid", cateid);
		params.put("p", String.valueOf(pgnm));
		
		OurSystem.out("----------分类列表par："+params);
		
		// "3".equals(type) is null-safe, so a null type simply takes the glist branch.
		if ("3".equals(type)) {

			// The VIP list needs a session, so uid and code are added only on this branch; they
			// are added after the print call, so the printed parameters never show them.
			params.put("yhid", MyApp.uid);
			params.put("code", MyApp.code);

			// For example cateid "5", pgnm 2, type "3" sends cateid=5, p=2, yhid and code to
			// vipShop.
			client.post("https://www.shop-api.example/?/app/mobile/vipShop", params,
					callback);

		} else {
			// Any other type, including null, posts just cateid and p to the shared glist path.
			client.post("https://www.shop-api.example/?/app/mobile/glist", params,
					callback);
		}
	}

	/* 获取分类 */

	public void loadClassify(DefaultAsyncCallback callback) {
		// The category tree is requested with no parameters.
		client.post("https://www.shop-api.example/?/app/mobile/category", callback);

	}

	// --------------------------------------------------个人中心
	/* 个人资料
	参数：
		yhid 用户id
	 code 授权码 */
	public void LoadInfo(DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		OurSystem.out("----------个人资料par"+params);
		client.post("https://www.shop-api.example/?/app/home/myhome", params, callback);
	}

	/* 夺宝详情 */
	public void LoadIndanaDetailData(String shop_id, String user_id,
			String ta, DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();

		params.put("shopid", shop_id);
		// ta must not be null; "1" means the record belongs to user_id, any other value means it
		// belongs to the logged-in user, and user_id is then ignored.
		if (ta.equals("1")) {
			params.put("yhid", user_id);
		} else {
			params.put("yhid", MyApp.uid);
		}
		OurSystem.out("-----------夺宝详情par"+params);
		client.post("https://www.shop-api.example/?/app/mobile/buyDetail", params,
				callback);
	}

	/* 夺宝号码 */

	public void LoadIndanaNumberData(String id, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Only the record id is sent, so this request works without a session.
		params.put("id", id);
		
		OurSystem.out("-------夺宝号码par"+params);
		
		client.post("https://www.shop-api.example/?/app/mobile/buynumber", params,
				callback);
	}

	/* 中奖纪录

	参数：
		yhid 用户id
		code 授权码
		p 第几页 */
	public void LoadWinRecord(int p, DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		// The page number p is sent as text with the session fields.
		params.put("p", String.valueOf(p));
		OurSystem.out("-------中奖纪录par"+params);
		client.post("https://www.shop-api.example/?/app/home/orderlist", params,
				callback);
	}

	/* 中奖纪录详情
	参数：
		id 商品id（order_id）
	 yhid 用户id
	 code 授权码 */

	public void LoadWinRecordDetails(String id, DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		// Posts to the same orderlist path as LoadWinRecord; the extra id field asks for one
		// record instead of a page.
		params.put("id", id);
		OurSystem.out("----++++中奖纪录详情par"+params);
		client.post("https://www.shop-api.example/?/app/home/orderlist", params,
				callback);
	}

	/* 检查版本参数
	version：版本号
	type：设备 (1为Android ，2为IOS )
	 */
	
	public void LoadVersion(String version, DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();
		params.put("version", version);
		// The device type is fixed at "1", which the comment above defines as Android.
		params.put("type", "1");
		OurSystem.out("----------升级par："+params);
		client.post("https://www.shop-api.example/?/app/home/version", params,
				callback);
	}

	/* 个人中心参数
	now_yhid：当前用户id
	yhid ：用户id
	type : 所有 晒单 中 进行中
	p ： 第几页
	 * */
	
	public void LoadUserCenter(String id, String type, int pgnm,
			DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();
		// now_yhid is always the viewer and yhid the profile being viewed, so viewing one's own
		// centre sends the same id twice.
		params.put("now_yhid", MyApp.uid);
		params.put("yhid", id);
		params.put("type", type);
		params.put("p", String.valueOf(pgnm));
		OurSystem.out("----------个人中心par："+params);
		client.post("https://www.shop-api.example/?/app/mobile/getUserBuyList",
				params, callback);
	}

	// ---------------------------------------------------------------------猜你喜欢------------------------------------------------
	/* 最新揭晓参数
	p 当前第几页
	cateid 分类id
	 * */

	public void LoadNew(String p, String cateID, DefaultAsyncCallbackShare callback) {
		RequestParams params = new RequestParams();
		
		// cateID may be null to mean all categories; p is always sent as the caller's string.
		if(cateID != null){
			params.put("cateid",cateID);
		}
		params.put("p",p);
		
		OurSystem.out("----------最新揭晓par："+params);
		client.post("https://www.shop-api.example/?/app/mobile/lottery", params,
				callback);
	}

	/* 猜你喜欢*/

	public void LoadGuess(DefaultAsyncCallbackShare callback) {
		// Takes no parameters, so the suggestions do not depend on the current user.
		client.post("https://www.shop-api.example/?/app/mobile/userlike", callback);
	}

	// ----------------------------------------------------------------------购物车-------------------------------------------------------------------
	/* 购物车列表验证

	shopid	商品id（通过逗号分割）	101,100
	yhid	用户id	1 */

	public void LoadCarList(String shopid, DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();
		// shopid is one comma-separated string, for example "101,100"; the user id is optional so
		// a guest's cart can be checked too.
		params.put("shopid", shopid);
		if (MyApp.uid != null) {
			params.put("yhid", MyApp.uid);
		}
		
		OurSystem.out("----------购物车清单页par："+params);
		
		client.post("https://www.shop-api.example/?/app/cart/cartlist", params,
				callback);
	}

	// -------------------------------------------------------------------消息
	/* 消息列表
	yhid 用户ID
	code授权码 */

	public void loadInfo(DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);

		// Posts only the session fields; no paging is sent.
		client.post("https://www.shop-api.example/?/app/home/tongzhi", params,
				callback);
	}

	// ------------------------------------------------------------地址
	/* 地址列表
	参数：
		yhid 用户id
		code 授权码
		id：如id=1列出单条ID资源 */

	public void LoadAddress(String id, String status,
			DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		// id and status are sent as given, even when the caller wants the full list rather than
		// one address.
		params.put("id", id);
		params.put("status", status);
		OurSystem.out("----------地址列表"+params);
		client.post("https://www.shop-api.example/?/app/home/site", params, callback);
	}

	/* 删除地址
	参数：
		yhid 用户id
		code 授权码
		id：如id=1 */

	public void DeleteAddress(String id, DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		params.put("id", id);
		OurSystem.out("----------删除地址"+params);
		client.post("https://www.shop-api.example/?/app/home/remove", params, callback);
	}

	/* 充值记录

	yhid 用户ID
	code 授权码
	p 第几页 */

	public void LoadRechargeRecord(int p, DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		// The page number is converted with String.valueOf before it is added.
		params.put("p", String.valueOf(p));
		OurSystem.out("----------充值记录par："+params);
		client.post("https://www.shop-api.example/?/app/home/getUserRecharge", params,
				callback);
	}

	/* 我的红包*/

	public void LoadMyPacketInfo(int p, String type,
			DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		// The caller's type is sent under the status field, so the packet filter travels as
		// status.
		params.put("status", type);
		params.put("p", String.valueOf(p));
		OurSystem.out("-----我的红包"+params);
		
		client.post("https://www.shop-api.example/?/app/home/hongbao", params,
				callback);
	}

	/*图文详情shopid:商品id */
	public void LoadContentDet(String id, DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();
		params.put("shopid", id);
		
		OurSystem.out("--------图文详情par:"+params);
		
		client.post("https://www.shop-api.example/?/app/mobile/content", params,
				callback);
	}

	/* 别人得个人中心参数
	yhid:用户id */

	public void LoadUserCenterInfo(String id, DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();
		params.put("yhid", id);
		OurSystem.out("---------------别人的个人中心par："+params);
		client.post("https://www.shop-api.example/?/app/mobile/userindex", params,
				callback);
	}

	// ---------------------------------------------------------------------兑换中心

	/* 兑换积分参数

	yhid 用户ID
	code 授权码
	jifen 兑换积分 1为100 ，2为1000，3为2000 , 4为3000 */
	public void LoadExchangScore(String score, DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		// score is a tier code, not an amount: per the comment above, "1" means 100 points and "4"
		// means 3000.
		params.put("jifen", score);
		OurSystem.out("------------兑换积分par："+params);
		client.post("https://www.shop-api.example/?/app/home/getjifen", params,
				callback);
	}

	/* 兑换红包参数

	yhid 用户ID
	code 授权码
	number 兑换金额 */
	public void LoadExchangeRedBeg(String exchangeNum,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		params.put("number", exchangeNum);
		OurSystem.out("------------兑换红包par："+params);
		client.post("https://www.shop-api.example/?/app/home/gethongbao", params,
				callback);
	}

	/* 我的兑换参数
	yhid 用户ID
	code 授权码
	p 第几页
	 */

	public void LoadMyExchangRecord(String p, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		// p arrives already as a string here, unlike most paged calls, which take an int.
		params.put("p", p);

		OurSystem.out("++++++我的兑换par"+params);
		client.post("https://www.shop-api.example/?/app/home/record", params, callback);
	}

	// ------------------------------------
	/* 关于*/

	public void loadAbout(DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Only the user id is sent; no session code goes with it.
		params.put("yhid", MyApp.uid);
		client.post("https://www.shop-api.example/?/app/home/about", params, callback);
	}

	/* 计算详情*/
	public void LoadCount(String shopid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// shopid selects the product whose calculation result is shown.
		params.put("shopid", shopid);
		OurSystem.out("---------计算详情par："+params);
		client.post("https://www.shop-api.example/?/app/mobile/calResult", params,
				callback);
	}

	// ---------------------------------------------

	/* 获取开放平台相关*/
	public void loadOpenPirze(DefaultAsyncCallback callback) {
		// A bare POST with no parameters.
		client.post("https://www.shop-api.example/?/app/mobile/getURL", callback);
	}

	// ****************************************************************
	/* 邀请好友信息
	参数：yhid:用户id */
	public void loadGeneralizeShare(DefaultAsyncCallbackShare callback) {

		RequestParams params = new RequestParams();
		// Uses the Share callback variant and sends only the user id.
		params.put("yhid", MyApp.uid);

		client.post("https://www.shop-api.example/?/app/home/share", params, callback);
	}

	// *****************************确认收货并评论

	/* 确定配送信息
	发送地址id
	/参数：
	yhid 用户id
	code 授权码
	id 中奖记录id
	siteid 配送地址ID */

	public void UpLoadShouHuoInfo(String site_id, String record_id,
			DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		params.put("id", record_id);
		// record_id names the winning record and site_id the chosen address.
		params.put("siteid", site_id);
		OurSystem.out("++++++确定地址par"+params);
		client.post("https://www.shop-api.example/?/app/home/peisong", params,
				callback);
	}

	/* 完成订单*/

	public void LoadAccomplishOrder(String record_id,
			DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		// Marks one winning record's order complete for the current session.
		params.put("id", record_id);
		client.post("https://www.shop-api.example/?/app/home/accomplish", params,
				callback);
	}

	/* 嗮单
	参数：
	id：中奖记录id
	shopid: 商品id
	title：标题
	content：内容
	fileurl_tmp：图片 */
	public void SubmitShareBask(String id, String imgPath, String shopID,
			String title, String content, DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		// The image goes as a path string, not as an upload, so any file must already be on the
		// server under that name.
		params.put("fileurl_tmp", imgPath);
		params.put("shopid", shopID);
		params.put("title", title);
		params.put("content", content);
		params.put("id", id);

		OurSystem.out("++++++添加晒单par"+params);
		client.post("https://www.shop-api.example/?/app/home/singleinsert", params,
				callback);
	}

	// ---------------------------------------------------购物车结算
	/* 购物车结算验证priceID
	 	  yhid:用户ID
                                              code：授权码
                                              cart{"商品id":"金额","商品id":"金额",....."商品id":"金额"}}   、
                                              商品id为shopid-qishu数据格式  方便开奖时验证是否为正确商品以及期数
                                              金额为这个shopid-qishu夺宝还要多少钱。最后结余额外为 totalMoney: "10" 参与总额为ally:10
                                              */
	public void LoadCarJiesuan(String shopinfo, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		// shopinfo is a caller-built JSON string keyed by "shopid-qishu", for example
		// {"37-1":"20"}; it is sent verbatim in the cart field.
		params.put("cart", shopinfo);
		OurSystem.out("----------购物清单结算par："+params);
		client.post("https://www.shop-api.example/?/app/cart/pay", params, callback);
	}

	/* 购物车结算提交
	yhid:用户ID
                                              code：授权码
                                              cart{"商品id":"花多少钱","商品id":"花多少钱","商品id":"花多少钱"}
                                              例如：{"37-1":"20","29-1":"50"}
                                              hid：红包id 不用红包则 缺省此项
                                              pid：购物卷id参数 不用购物卷则 缺省此项
                                              mid：抵扣金id 不用抵扣金则 缺省此项 */
	public void loadOrderSubmit(String shopinfo, String hongbaoID,
			String payID, String moneyID, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		params.put("cart", shopinfo);
		// The three discount ids are put in every time, whatever values the caller passes.
		params.put("hid", hongbaoID);
		params.put("pid", payID);
		params.put("mid", moneyID);
		OurSystem.out("----------结算支付提交par："+params);
		client.post("https://www.shop-api.example/?/app/cart/paysubmit", params,
				callback);
	}

	/* 订单提交回调
	yhid:	用户id
	code:	授权码
	ordernumber	支付宝返回的订单号
	id	商品ID
	 */
	public void loadCallBack(String ordernumber, int status, String shopid,
			String hongbaoID, String payID, String moneyID,
			DefaultAsyncCallback callback) {
		// Only uid, code, the order number and the product id are sent; status and the three
		// discount ids given to the method are not added to the request.
		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		params.put("ordernumber", ordernumber);
		params.put("id", shopid);

		OurSystem.out("----------订单提交回调par："+params);
		client.post("https://www.shop-api.example/?/app/cart/qiantai", params,
				callback);
	}

	// ----------------------------------------------------------------充值
	/* 充值支付列表
	yhid 用户id
	code 授权码
	 */

	public void loadRechargePayList(DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);

		OurSystem.out("-----------充值支付列表par ："+params);
		
		client.post("https://www.shop-api.example/?/app/home/userrecharge", params,
				callback);
	}
	
	/**
	 * Sends an empty parameter set with the Share callback; the print shows that empty set.
	 */
	public void loadRechargePayListTishi(DefaultAsyncCallbackShare callback) {
		RequestParams params = new RequestParams();

		OurSystem.out("-----------充值支付列表par ："+params);
		
		client.post("https://www.shop-api.example/?/app/mobile/recharge", params,
				callback);
	}

	/* 充值提交
	zhifu 	充值方式 (1支付宝支付 2微信支付 )
	money 	充值金额
	yhid 	用户id
	code 	授权码 */

	public void loadRechargeSubmit(String money, String zhifu,
			DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		params.put("money", money);
		// zhifu chooses the payment channel, per the comment above: "1" or "2".
		params.put("zhifu", zhifu);
		OurSystem.out("----------充值提交par："+params);
		client.post("https://www.shop-api.example/?/app/home/addmoney", params,callback);
	}

	/* 充值提交回调
	yhid:用户id
	code:授权码
	order:支付宝充值返回的单号
	status:支付状态
	 */
	public void loadRechargeCallBack(String ordernumber, int status,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		params.put("order", ordernumber);
		// The int status is sent as text; for example status 9000 becomes "9000".
		params.put("status", String.valueOf(status));
		OurSystem.out("----------充值提交回调par："+params);
		client.post("https://www.shop-api.example/?/app/home/appcalback", params,
				callback);
	}

	/* 获取积分兑换相关条件*/

	public void LoadScoreValue(DefaultAsyncCallback callback) {
		// Fetches the exchange conditions with no parameters.
		client.post("https://www.shop-api.example/?/app/home/duihuan", callback);
	}

	/* 我得收益
	参数：
		p 第几页
		yhid 用户id
		code 授权码 */

	public void loadMyIncome(String p, DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		// The page comes in as a string and is sent unchanged.
		params.put("p", p);

		client.post("https://www.shop-api.example/?/app/home/shareList", params,
				callback);
	}

	/* 第三方登录请求参数
	openid:第三方商务ID
	uid:第三方ID
	nickname:昵称
	profileImage:头像
	loginType:第三方类型 1 QQ ; 2微信 ; 3微博 
	*/

	public void ThirdLogin(String openid, String uid, String nickname,
			String profileImage, int loginType, DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();
		params.put("openid", openid);
		params.put("uid", uid);
		params.put("nickname", nickname);
		params.put("profileImage", profileImage);
		// loginType is sent as text: a WeChat login with loginType 2 becomes "2". openid and uid
		// are both sent so the server can match the account.
		params.put("loginType", String.valueOf(loginType));
		OurSystem.out("---------第三方登录par："+params);
		client.post("https://www.shop-api.example/?/app/user/callback", params,
				callback);
	}

	/* 用户每日签到参数
	yhid 用户ID  ,code 授权码    */

	public void LoadSignOnInfo(DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		// Sends only the session fields, with no type.
		client.post("https://www.shop-api.example/?/app/home/dj_qiandao", params,
				callback);
	}

	/* 得到签到获得值参数
                                              type = 1 签到获得值
                                              */

	public void LoadSignOnVlaue(DefaultAsyncCallbackShare callback) {
		RequestParams params = new RequestParams();
		// type is fixed at "1", which the comment above defines as the sign-in reward value.
		params.put("type", "1");

		client.post("https://www.shop-api.example/?/app/home/tishi", params, callback);
	}

	/* 用户每日签到
	yhid 用户ID  ,code 授权码   、type类型
	 */

	public void LoadSignOn(String type, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		// The caller's type is forwarded as given to the daily sign-in endpoint.
		params.put("type", type);
		OurSystem.out("每日签到par："+params);
		client.post("https://www.shop-api.example/?/app/home/qiandao", params, callback);
	}

	/* 新手红包参数
	参数：
		yhid 用户ID
		code 授权码
		 */

	public void loadNewBag(DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);

		// Requests the new-user red packet for the current session.
		client.post("https://www.shop-api.example/?/app/home/new_bag", params, callback);
	}

	/* 分享信息是否成功参数
	yhid 用户id，status 分享成功状态 1为 成功 0为不成功
	 */

	public void loadShareSuccess(String status, DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		// status carries the share result, "1" for success and "0" for failure; no session code is
		// sent, only the user id.
		params.put("status", status);
		OurSystem.out("分享是否成功par："+params);

		client.post("https://www.shop-api.example/?/app/home/addTuiGuang", params,
				callback);
	}

	/* 招募参数
	yhid 用户id
	 code 授权码
	*/

	public void loadRecruit(DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);

		// The recruit calls from here down to the ranking all send the current session's uid and
		// code and differ only in path, except the record list, which also sends a page.
		client.post("https://www.shop-api.example/?/app/mobile/zhaomu", params,
				callback);
	}

	/* 规则文章参数 */

	public void loadRecruitRuleMessage(DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);

		client.post("https://www.shop-api.example/?/app/mobile/td_article", params,
				callback);
	}

	/* 招募规则参数 */

	public void loadRecruitRule(DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);

		client.post("https://www.shop-api.example/?/app/mobile/zhaorule", params,
				callback);
	}

	/* 招募记录参数
		* p 第几页 *
	*/

	public void loadRecruitRecord(int p, DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		// The page number is sent as text, like the other paged calls.
		params.put("p", String.valueOf(p));
		client.post("https://www.shop-api.example/?/app/mobile/tdrecord", params,
				callback);
	}

	/* 团队排行榜参数 */

	public void loadRecruitRanking(DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);

		client.post("https://www.shop-api.example/?/app/mobile/tdlist", params,
				callback);
	}

	/* 领取红包参数 */

	public void loadGetHongbao(DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);

		// Requests the red packet claim for the current session.
		client.post("https://www.shop-api.example/?/app/home/get_hongbao", params,
				callback);
	}

	/* 设置界面参数 */

	public void loadSetInfo(DefaultAsyncCallback callback) {

		// The settings data and the terms of service below are fetched with no parameters.
		client.post("https://www.shop-api.example/?/app/home/setup", callback);
	}

	/* 意见反馈参数
	type：1建议 2不满 3表扬 4投诉
	mobile:手机号（可为空）
	content:内容
	*/
	public void loadFeedBack(String type, String mobile, String content,DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();
		params.put("type", type);
		// mobile is optional per the comment above and is put in as given; type is the feedback
		// category from 1 to 4.
		params.put("mobile", mobile);
		params.put("content", content);
		OurSystem.out("---------意见反馈par："+params);
		client.post("https://www.shop-api.example/?/app/home/feedback", params, callback);

	}

	/* 服务条款
	*/

	public void loadServiceContract(DefaultAsyncCallback callback) {

		client.post("https://www.shop-api.example/?/app/home/service", callback);
	}

	/* 心愿清单参数
	yhid 用户id
	code 授权码
	p 第几页
	*/

	public void loadWishList(int p, DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		// The wish list is paged with the int p sent as text.
		params.put("p", String.valueOf(p));

		OurSystem.out("---------心愿清单par："+params);
		client.post("https://www.shop-api.example/?/app/home/wish", params, callback);
	}

	/* 添加心愿参数
	yhid 用户id
	code 授权码
	title 标题
	content 内容
	*/

	public void loadAddWish(String title, String content,
			DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		params.put("code", MyApp.code);
		params.put("title", title);
		params.put("content", content);
		OurSystem.out("---------添加心愿par："+params);
		// title and content are sent as given alongside the session fields.
		client.post("https://www.shop-api.example/?/app/home/addwish", params, callback);
	}
	
	
	/* 计算详情提示*/
	public void loadComputeDetailTishi(DefaultAsyncCallbackShare callback) {
		// Sends an empty parameter set with the Share callback.
		RequestParams params = new RequestParams();
		OurSystem.out("-----------计算详情提示par ："+params);
		client.post("https://www.shop-api.example/?/app/mobile/tishi", params,
				callback);
	}
	
	/* 在商品详情中分享
	* yhid:用户id
	* sid:分享商品的id
	 * */
	public void loadShare(String sid,DefaultAsyncCallback callback){
		
		RequestParams params = new RequestParams();
		params.put("yhid", MyApp.uid);
		// sid identifies the shared product; no session code is sent with the user id.
		params.put("sid", sid);
		OurSystem.out("---------商品详情分享par："+params);
		
		client.post("https://www.shop-api.example/?/app/home/detaile_share", params, callback);
	}

	/* 商品收货信息提交 /参数： yhid 用户id code 授权码 id 中奖记录id
	 * sheng 省 shi 市 xian 县 shouhuoren 收货人 mobile 用户手机号码
	 * jiedao 街道地址 moren 是否是默认地址 什么都不穿即可 type=edit 修改 add 添加单条记录
	 * status 当前状态 待审核为0 未选择前为1 已选择为2 *
	 */
	public void LoadBeanShouHuoInfo(String dizhiID, String sheng, String shi,
			String xian, String shouhuoren, String mobile, String jiedao,
			String moren, String type, String status, String qq,String game_name,
			String game_number, String game_zone, String game_nickname,
			String remark, DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();
		params.put("code", MyApp.code);
		params.put("yhid", MyApp.uid);
		// dizhiID goes in the id field, which the comment above names as the winning record id,
		// not an address id.
		params.put("id", dizhiID);
		params.put("sheng", sheng);
		params.put("shi", shi);
		params.put("xian", xian);
		params.put("shouhuoren", shouhuoren);
		params.put("mobile", mobile);
		params.put("jiedao", jiedao);
		params.put("moren", moren);
		params.put("type", type);
		params.put("status", status);
		params.put("qq", qq);
		params.put("game_name", game_name);
		params.put("game_number", game_number);
		params.put("game_zone", game_zone);
		params.put("game_nickname", game_nickname);
		params.put("remark", remark);
		OurSystem.out("商品收货信息par："+params);
		// Posts to the same modification path as SaveAddress; type ("edit" or "add") and status
		// decide how the server treats the record.
		client.post("https://www.shop-api.example/?/app/home/modification", params, callback);
	}

	/* 加载省 */
	public void LoadSheng(DefaultAsyncCallback callback) {
		// Provinces, cities and counties all share the sheng path; with no parameters the server
		// returns provinces.
		client.post("https://www.shop-api.example/?/app/home/sheng", callback);
	}

	/* 加载市 shengid省id */
	public void LoadShi(String shengId, DefaultAsyncCallback callback) {

		RequestParams params = new RequestParams();
		// Sending only shengid asks for the cities of that province.
		params.put("shengid", shengId);
		OurSystem.out("---------市idpar："+params);
		client.post("https://www.shop-api.example/?/app/home/sheng", params, callback);
	}

	/* 加载县 shengid省id shiid市id */
	public void LoadXian(String shengId, String shiId,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("shengid", shengId);
		// Sending both shengid and shiid narrows the same path to the counties of one city.
		params.put("shiid", shiId);
		OurSystem.out("---------县idpar："+params);
		client.post("https://www.shop-api.example/?/app/home/sheng", params, callback);

	}

	/* 获取推送等相关key */
	public void LoadKey(String ver, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// type is fixed at "1" for this client; ver is the caller's app version string.
		params.put("type", "1");
		params.put("ver", ver);
		OurSystem.out("---------推送等par："+params);
		client.post("https://www.shop-api.example/?/app/mobile/prompt", params,
				callback);

	}

	/* 中奖提示 */
	public void LoadWinningTishi(DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		// Sends only the session fields.
		params.put("code", MyApp.code);
		params.put("yhid", MyApp.uid);
		OurSystem.out("---------中奖提示："+params);
		client.post("https://www.shop-api.example/?/app/home/zjdhy", params, callback);

	}

	/* 检测是否可以进行第三方登录 */
	public void ThirdLoginSwitch(String ver, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("ver", ver);
		params.put("device", "1");
		
		// Prints with System.out.println directly, not through OurSystem.out like the other
		// methods.
		System.out.println("---------第三方登录开关par："+params);
		
		client.post("https://www.shop-api.example/?/app/mobile/morevalid", params,
				callback);
	}
	
	/* 搜索界面记录*/
	public void loadSearchRecord(DefaultAsyncCallback callback) {
		// Both uid and code must be non-null to send a session; otherwise the same path is posted
		// with no parameters at all.
		if(MyApp.uid!=null && MyApp.code!=null){
			RequestParams params = new RequestParams();
			params.put("yhid", MyApp.uid);
			params.put("code", MyApp.code);
			OurSystem.out("---------搜索记录par："+params);
			client.post("https://www.shop-api.example/?/app/home/find_search_record", params,
					callback);
		}else{
			// The guest branch uses the overload without parameters, so the request has no form
			// body.
			client.post("https://www.shop-api.example/?/app/home/find_search_record",callback);
		}

	}
	
	/* 清空搜索界面记录*/
	public void loadDeleteSearchRecord(DefaultAsyncCallback callback) {
		// Same rule as loadSearchRecord: the session fields go only when both values are known,
		// otherwise a bare POST clears whatever the server ties to the anonymous request.
		if(MyApp.uid!=null && MyApp.code!=null){
			RequestParams params = new RequestParams();
			params.put("yhid", MyApp.uid);
			params.put("code", MyApp.code);
			OurSystem.out("---------清空搜索记录par："+params);
			client.post("https://www.shop-api.example/?/app/home/delete_search_record", params,
					callback);
		}else{
			client.post("https://www.shop-api.example/?/app/home/delete_search_record",callback);
		}

	}
	
	/* 三级分销邀请好友列表*/
	public void LoadInviteFriendsInfo(int p,int type,DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("p", String.valueOf(p));
		params.put("type", String.valueOf(type));
		// Paging and type are always sent; the session fields are added only when both are known,
		// so a guest still gets a paged request.
		if(MyApp.uid!=null && MyApp.code!=null){
			params.put("yhid", MyApp.uid);
			params.put("code", MyApp.code);
		}
		
		OurSystem.out("---------三级分销邀请好友par："+params);
		
		client.post("https://www.shop-api.example/?/app/home/three_distribution", params,
				callback);
	}

	/* 三级分销规则说明*/
	public void LoadInviteExplain(DefaultAsyncCallback callback) {
		// The rules text and the ranking below take no parameters and are fetched with bare POSTs.
		client.post("https://www.shop-api.example/?/app/home/distribution_role", callback);
	}
	
	/*  三级分销下的邀请榜排行榜 */
	public void LoadInviteFriendsRankList(DefaultAsyncCallback callback) {
		client.post("https://www.shop-api.example/?/app/home/distribution_ranking", callback);
	}

	
	
}
