// Stand-in for the shop server: the app's start and settings (version, recommended apps, attributes,
// the home page's recommended products) and its web pages (about, survey, referral QR code).
package shopserver;

import org.json.JSONArray;
import org.json.JSONObject;

class Site {
	static void register(ShopServer server) {
		final Store store = server.store;
		server.on("getVersion.do", r -> new JSONObject().put("success", true).put("versionCode", store.versionCode));
		server.on("getApplicationInfo.do", r -> new JSONObject().put("success", true).put("appInfo", new JSONArray(store.apps)));
		server.on("ViewProAttribute.do",
				r -> new JSONObject().put("success", true).put("productAttributeList", new JSONArray(store.attributes)));
		server.on("proInfor.txt", r -> {
			JSONArray list = new JSONArray();
			for (Store.Product p : store.products)
				list.put(new JSONObject().put("proID", p.id).put("proName", p.name).put("proPrice", p.low)
						.put("salesCount", p.salesCount).put("proImage", Store.BASE + "pictureUpload/" + store.pictureFile(p)));
			return list;
		});
		// 推荐二维码：扫码注册时读出 "uid:<用户ID>;code:<推荐码>"
		server.on("tuijianErweima.html", r -> {
			Store.User user = store.user(r.get("userId"));
			if (user == null)
				return page("推荐二维码", "<p>请先登录</p>");
			String text = "uid:" + user.id + ";code:" + user.code;
			return page("推荐二维码", "<p>请好友用购圈注册页扫描下方二维码</p><pre id='qr'>" + text + "</pre><p>推荐码：" + user.code
					+ "</p>");
		});
		server.on("about.htm", r -> page("关于购圈", "购圈：身边的优惠商品和店铺。客服热线 400-123-4567"));
		server.on("ResearchQuestion.jsp", r -> page("需求调查",
				"<form>您最想在购圈买到什么？<br><input name='need'><br><input type='submit' value='提交'></form>"));
	}

	static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + title + "</title></head><body><h3>" + title
				+ "</h3>" + body + "</body></html>";
	}
}
