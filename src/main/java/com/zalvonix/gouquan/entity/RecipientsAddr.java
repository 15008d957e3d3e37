/*
 * Mutable bean for one delivery address, filled through its no-argument constructor and setters.
 * is_main and sex are ints, while the ids, name, phone and address are strings.
 */
package com.zalvonix.gouquan.entity;

//收货地址
public class RecipientsAddr {

	private String addrId;//地址编号
	private String userId;//用户编号
	private String name;//收货人
	private String tel;//电话
	private String address;//地址
	private int is_main;//是否默认地址
	private int sex;

	public RecipientsAddr() {
	}

	public String getAddrId() {
		return addrId;
	}

	public void setAddrId(String addrId) {
		this.addrId = addrId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setIs_main(int is_main) {
		this.is_main = is_main;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}
}
