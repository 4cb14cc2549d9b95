/*
 * Describes one winning record: the item and round won, the winning code, delivery timestamps and
 * shipping or account details for handing over the prize. Every field is a String, so times,
 * counts and prices keep whatever text form they arrive in, and any parsing or comparison belongs
 * to callers. It implements Serializable with no declared serialVersionUID, so the default one is
 * computed from the class shape and changes whenever fields are added or removed.
 */
package com.dorlatix.yydang.app.activity.user.bean;

import java.io.Serializable;

/**
 * 类说明   我的夺宝---中奖记录
 */
public class WinningRecordBean implements Serializable{

	private String id;          //id
	private String shopid;      //商品id
	private String shopqishu;   //商品期数
	private String gonumber;     //夺宝码
	private String huode;       //获得：人
	private String time;        //期数获得时间
	private String uphoto;      //用户头像地址
	private String yunjiage;   //云购价格  
	
	/**
	 * The four time fields below are kept as text in whatever format the source sends, so parse
	 * them before comparing or sorting.
	 */
	private String sdwc_time;    //商品完成(或发货)时间    	
	private String wancheng_time;   //配送完成时间
	private String dizhi_time;       //填写地址时间
	private String paifa_time;       //派发时间
	/**
	 * isget and qianshou are flags held as strings; their values are not defined in this class, so
	 * callers must match the exact text.
	 */
	private String isget;            //是否领取奖品
	private String qianshou;            //是否签收
	
	private String shopname;        //奖品名称
	private String zongrenshu;      //总人数
	private String count;           //商品份数
	private String xiangou;          //商品限购数
	
	/**
	 * status has no fixed values here and is passed through unchanged.
	 */
	private String status;
	private String company;      //快递公司名称
	private String company_code;    //快递单号
	private String shouhuoren;      //收货人姓名
	private String mobile;       //收货人手机号
	private String dizhi;        //地址
	/**
	 * qq and the game_* fields sit alongside the postal fields above; nothing in this class
	 * requires either set to be filled.
	 */
	private String qq;           //qq号
	private String game_name;    //游戏昵称
	private String game_number;    //游戏账号
	private String game_zone;      //所在游戏区
	private String game_nickname;    //游戏角色
	private String remark;            //备注
	/**
	 * Kept apart from remark, so the user's note and the admin note never overwrite each other.
	 */
	private String ad_remark;         //管理员备注
	
	/**
	 * Accessors follow no particular field order and do no checks: each getter returns the stored
	 * reference, possibly null, and each setter stores its argument as given.
	 */
	public String getAd_remark() {
		return ad_remark;
	}
	public void setAd_remark(String ad_remark) {
		this.ad_remark = ad_remark;
	}
	public String getQq() {
		return qq;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public String getGame_name() {
		return game_name;
	}
	public void setGame_name(String game_name) {
		this.game_name = game_name;
	}
	public String getGame_number() {
		return game_number;
	}
	public void setGame_number(String game_number) {
		this.game_number = game_number;
	}
	public String getGame_zone() {
		return game_zone;
	}
	public void setGame_zone(String game_zone) {
		this.game_zone = game_zone;
	}
	public String getGame_nickname() {
		return game_nickname;
	}
	public void setGame_nickname(String game_nickname) {
		this.game_nickname = game_nickname;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getYunjiage() {
		return yunjiage;
	}
	public void setYunjiage(String yunjiage) {
		this.yunjiage = yunjiage;
	}
    public String getXiangou() {
		return xiangou;
	}
	public void setXiangou(String xiangou) {
		this.xiangou = xiangou;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getSdwc_time() {
		return sdwc_time;
	}
	public void setSdwc_time(String sdwc_time) {
		this.sdwc_time = sdwc_time;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getCompany_code() {
		return company_code;
	}
	public void setCompany_code(String company_code) {
		this.company_code = company_code;
	}
	public String getDizhi_time() {
		return dizhi_time;
	}
	public void setDizhi_time(String dizhi_time) {
		this.dizhi_time = dizhi_time;
	}
	public String getPaifa_time() {
		return paifa_time;
	}
	public void setPaifa_time(String paifa_time) {
		this.paifa_time = paifa_time;
	}
	public String getWancheng_time() {
		return wancheng_time;
	}
	public void setWancheng_time(String wancheng_time) {
		this.wancheng_time = wancheng_time;
	}
	public String getShouhuoren() {
		return shouhuoren;
	}
	public void setShouhuoren(String shouhuoren) {
		this.shouhuoren = shouhuoren;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getDizhi() {
		return dizhi;
	}
	public void setDizhi(String dizhi) {
		this.dizhi = dizhi;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public String getIsget() {
		return isget;
	}
	public void setIsget(String isget) {
		this.isget = isget;
	}
	public String getQianshou() {
		return qianshou;
	}
	public void setQianshou(String qianshou) {
		this.qianshou = qianshou;
	}
	public String getZongrenshu() {
		return zongrenshu;
	}
	public void setZongrenshu(String zongrenshu) {
		this.zongrenshu = zongrenshu;
	}
	public String getShopid() {
		return shopid;
	}
	public void setShopid(String shopid) {
		this.shopid = shopid;
	}
	public String getShopqishu() {
		return shopqishu;
	}
	public void setShopqishu(String shopqishu) {
		this.shopqishu = shopqishu;
	}
	public String getShopname() {
		return shopname;
	}
	public void setShopname(String shopname) {
		this.shopname = shopname;
	}
	public String getGonumber() {
		return gonumber;
	}
	public void setGonumber(String gonumber) {
		this.gonumber = gonumber;
	}
	public String getHuode() {
		return huode;
	}
	public void setHuode(String huode) {
		this.huode = huode;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getUphoto() {
		return uphoto;
	}
	public void setUphoto(String uphoto) {
		this.uphoto = uphoto;
	}
	
	
}
