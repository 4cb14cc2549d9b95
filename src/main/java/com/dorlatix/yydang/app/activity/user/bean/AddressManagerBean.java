/*
 * Read-only holder for one delivery address: recipient, phone, province, city, county, street and
 * the default-address flag, all kept as strings.
 */
package com.dorlatix.yydang.app.activity.user.bean;

/**
 * 类说明   收货地址
 */
public class AddressManagerBean {

	private String id;          //地址id
	private String shouhuoren;  //收货人
	private String mobile;      //手机号
	private String sheng;       //省
	private String shi;         //市
	private String xian;        //县
	private String jiedao;      //街道地址
	private String moren;       //"Y"默认地址

	public String getId() {
		return id;
	}
	public String getShouhuoren() {
		return shouhuoren;
	}
	public String getMobile() {
		return mobile;
	}
	public String getSheng() {
		return sheng;
	}
	public String getShi() {
		return shi;
	}
	public String getXian() {
		return xian;
	}
	public String getJiedao() {
		return jiedao;
	}
	/**
	 * The flag is a plain string, so callers must compare it with "Y" and not treat it as a
	 * boolean.
	 */
	public String getMoren() {
		return moren;
	}
}
