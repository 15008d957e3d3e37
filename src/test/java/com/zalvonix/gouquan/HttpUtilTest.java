/*
 * Checks HttpUtil's calls against the getVersion.do endpoint. With the server reachable, the GET
 * and the POST both return a JSON body whose success is true. Once http.proxyPort is set to 1, the
 * server counts as down: each string call must return "" and httpImageGet must return null.
 */
package com.zalvonix.gouquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalvonix.gouquan.common.HttpUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
	@Test
	public void answersWithTheBodyOrEmptyWhenTheServerIsDown() throws Exception {
		String version = "http://203.0.113.10:8080/sio_gouquan_web/getVersion.do";
		assertTrue(new JSONObject(HttpUtil.httpUtilGet(version)).getBoolean("success"));
		assertTrue(new JSONObject(HttpUtil.httpUtilPost(version, new JSONObject())).getBoolean("success"));

		// The previous port is saved so the finally block can put it back for the tests that run
		// later.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			assertEquals("", HttpUtil.httpUtilGet(version));
			assertEquals("", HttpUtil.httpUtilPost(version, new JSONObject()));
			assertEquals("", HttpUtil.httpUtilPost(version));
			assertNull(HttpUtil.httpImageGet("http://203.0.113.10:8080/sio_gouquan_web/pictureUpload/p1001.png"));
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}
}
