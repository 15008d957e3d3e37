/*
 * Mutable holder for one product attribute parsed in MyApplication.loadServerInfo, where
 * attributeType picks the list. Exactly "001" goes to proAttListchicun, and any other value goes
 * to proAttListcolor. All fields are strings from optString, with "" for missing keys.
 */
package com.zalvonix.gouquan.entity;

/**
 * 商品属性：attributeType 为 001 是尺寸，其他是颜色
 */
public class ProductAttribute {
	private String name;// 属性名称
	private String paNum;// 属性编号
	private String paParentNum;
	private String remark;
	private String state;
	private String attributeType;// 属性类型

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPaNum() {
		return paNum;
	}

	public void setPaNum(String paNum) {
		this.paNum = paNum;
	}

	public void setPaParentNum(String paParentNum) {
		this.paParentNum = paParentNum;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getAttributeType() {
		return attributeType;
	}

	public void setAttributeType(String attributeType) {
		this.attributeType = attributeType;
	}
}
