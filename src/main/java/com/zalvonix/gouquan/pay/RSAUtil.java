/*
 * Signs text with SHA1withRSA using a Base64 PKCS#8 private key, and checks SHA1withRSA signatures
 * against a Base64 X.509 public key held in a static field. Both methods catch every exception and
 * report it as null or false, so callers cannot tell a bad key from a bad signature.
 */
package com.zalvonix.gouquan.pay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * RSA签名（SHA1withRSA）和验签
 */
public class RSAUtil {

	// 银联公钥（随银联控件发放，base64）：生产环境（mode 00）
	public static String UNIONPAY_PUBLIC_KEY_00 = "";

	/**
	 * 用PKCS8格式的私钥签名，返回base64，失败时返回null
	 */
	public static String sign(String content, String privateKey) {
		try {
			// Base64.DEFAULT tolerates line breaks in the key text; the decoded bytes must be
			// PKCS#8, or generatePrivate throws and sign returns null.
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the signature on one line so it can sit inside a quoted parameter.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 银联支付结果验签
	 */
	public static boolean verify(String data, String sign64, String mode) {
		try {
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(UNIONPAY_PUBLIC_KEY_00, Base64.DEFAULT));
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(keySpec);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initVerify(key);
			signature.update(data.getBytes("UTF-8"));
			// Returns false both for a signature mismatch and for any decoding or key error.
			return signature.verify(Base64.decode(sign64, Base64.DEFAULT));
		} catch (Exception e) {
			return false;
		}
	}
}
