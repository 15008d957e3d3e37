/*
 * Immutable record of one flash-sale product built by Utils.qgfromProJson. It differs from ProItem
 * only in holding proHighPrice instead of proPrice, and it keeps every value as a raw JSON string.
 */
package com.zalvonix.gouquan.entity;

/**
 * 限时抢购商品
 */
public class ProItem2 {
	private String proID;
	private String proName;
	private String proHighPrice;
	private String proImage;// 商品图片的完整地址
	private String salesCount;// 销量

	public ProItem2(String proID, String proName, String proHighPrice, String proImage, String salesCount) {
		this.proID = proID;
		this.proName = proName;
		this.proHighPrice = proHighPrice;
		this.proImage = proImage;
		this.salesCount = salesCount;
	}

	public String getProID() {
		return proID;
	}

	public String getProName() {
		return proName;
	}

	public String getProHighPrice() {
		return proHighPrice;
	}

	public String getProImage() {
		return proImage;
	}

	public String getSalesCount() {
		return salesCount;
	}
}
