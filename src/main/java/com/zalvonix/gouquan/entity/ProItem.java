/*
 * Immutable record of one recommended product as Utils.fromProJson reads it. Every value,
 * including price and sales count, stays a raw JSON string, with "" for a missing key.
 */
package com.zalvonix.gouquan.entity;

/**
 * 首页推荐商品
 */
public class ProItem {
	private String proID;
	private String proName;
	private String proPrice;
	private String proImage;// 商品图片的完整地址
	private String salesCount;// 销量

	public ProItem(String proID, String proName, String proPrice, String proImage, String salesCount) {
		this.proID = proID;
		this.proName = proName;
		this.proPrice = proPrice;
		this.proImage = proImage;
		this.salesCount = salesCount;
	}

	public String getProID() {
		return proID;
	}

	public String getProName() {
		return proName;
	}

	public String getProPrice() {
		return proPrice;
	}

	public String getProImage() {
		return proImage;
	}

	public String getSalesCount() {
		return salesCount;
	}
}
