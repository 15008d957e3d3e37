/*
 * Keeps the Alipay partner, seller account and key strings in static fields behind instance
 * getters and setters. Every instance therefore reads and writes one shared set of values, and a
 * setter called on any instance changes them for all.
 */
package com.zalvonix.gouquan.entity;

public class AliPayInfo {

	private static String	defaultPartner;
	/*收款账号*/
	private static String	defaultSeller;
	private static String	privateKey;
	/* 公钥 */
	private static String	publicKey;

	public String getDefaultPartner() {
		return defaultPartner;
	}

	public void setDefaultPartner(String defaultPartner) {
		AliPayInfo.defaultPartner = defaultPartner;
	}

	public String getDefaultSeller() {
		return defaultSeller;
	}

	public void setDefaultSeller(String defaultSeller) {
		AliPayInfo.defaultSeller = defaultSeller;
	}

	public String getPrivateKey() {
		return privateKey;
	}

	public void setPrivateKey(String privateKey) {
		AliPayInfo.privateKey = privateKey;
	}

	public String getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(String publicKey) {
		AliPayInfo.publicKey = publicKey;
	}

}
