// Stand-in for the shop server: balance, top-ups, shake-point purchases, payment methods and payment, the UnionPay
// transaction number, and the merchant's withdrawals (account, eligible orders, requests, records).
package shopserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import shopserver.Store.DrawRequest;
import shopserver.Store.Order;
import shopserver.Store.PayType;
import shopserver.Store.Product;
import shopserver.Store.Shop;
import shopserver.Store.ShakeOrder;
import shopserver.Store.TopUp;
import shopserver.Store.User;

public class Payments {
	/**
	 * Marks a pending payment done, as the balance payment does and as a payment provider's notice would: type 1 an
	 * order (paid, payTime, salesCount), 2 a shake-point purchase (points credited), 3 a top-up (balance credited).
	 * Returns false when there is no such pending payment.
	 */
	public static boolean complete(Store store, int type, String orderId, String payName) {
		long now = System.currentTimeMillis();
		if (type == 1) {
			Order o = store.order(orderId);
			if (o == null || !"1".equals(o.state))
				return false;
			o.state = "2";
			o.payTime = now;
			o.payName = payName;
			Product p = store.product(o.proId);
			if (p != null)
				p.salesCount++;
			return true;
		}
		if (type == 2) {
			ShakeOrder s = shakeOrder(store, orderId);
			if (s == null || s.paid)
				return false;
			s.paid = true;
			s.payTime = now;
			store.user(s.userId).shake += s.shake;
			return true;
		}
		if (type == 3) {
			TopUp t = topUp(store, orderId);
			if (t == null || t.paid)
				return false;
			t.paid = true;
			t.payTime = now;
			User u = store.user(t.userId);
			u.balance = Store.round2(u.balance + t.money);
			return true;
		}
		return false;
	}

	static ShakeOrder shakeOrder(Store store, String id) {
		for (ShakeOrder s : store.shakeOrders)
			if (s.id.equals(id))
				return s;
		return null;
	}

	static TopUp topUp(Store store, String id) {
		for (TopUp t : store.topUps)
			if (t.id.equals(id))
				return t;
		return null;
	}

	/** The orders of the user's shop that may be withdrawn: completed, not refunded, not yet in a request. */
	static List<Order> drawable(Store store, User u, String shopId) {
		List<Order> found = new ArrayList<Order>();
		Shop shop = store.shop(shopId);
		if (u == null || shop == null || !shop.ownerId.equals(u.id))
			return found;
		for (Order o : store.orders)
			if (o.shopId.equals(shop.id) && "4".equals(o.state) && !o.drawn && (o.refund == 0 || o.refund == -2))
				found.add(o);
		return found;
	}

	static void register(ShopServer server) {
		final Store store = server.store;

		server.on("consumerBalance.do", r -> {
			User u = Users.user(store, r);
			if (u == null)
				return ShopServer.fail("用户不存在");
			return ShopServer.reply(true).put("balance", u.balance);
		});

		// 充值订单，付款后才记入余额和充值记录
		server.on("TopUp.do", r -> {
			User u = Users.user(store, r);
			Double money = Products.number(r.get("money"));
			if (u == null || money == null || money <= 0)
				return ShopServer.fail("充值金额有误");
			TopUp t = new TopUp();
			t.id = store.newId();
			t.userId = u.id;
			t.money = Store.round2(money);
			t.time = System.currentTimeMillis();
			store.topUps.add(t);
			return ShopServer.reply(true).put("orderId", t.id);
		});

		server.on("checkTopUpRecord.do", r -> {
			User u = Users.user(store, r);
			if (u == null)
				return ShopServer.fail("用户不存在");
			List<TopUp> paid = new ArrayList<TopUp>();
			for (int i = store.topUps.size() - 1; i >= 0; i--)
				if (store.topUps.get(i).userId.equals(u.id) && store.topUps.get(i).paid)
					paid.add(store.topUps.get(i));
			JSONArray list = new JSONArray();
			for (TopUp t : Store.page(paid, Math.max(1, r.getInt("pageNO", 1)), 10))
				list.put(new JSONObject().put("money", t.money).put("topUpDate", Store.time(t.payTime)));
			return ShopServer.reply(true).put("record", list);
		});

		// 购买爽点：每元 SHAKE_PER_YUAN 点，付款后到账
		server.on("BuyShake.do", r -> {
			User u = Users.user(store, r);
			Double price = Products.number(r.get("orderTotalPrice"));
			if (u == null || price == null || price <= 0 || price != Math.floor(price))
				return ShopServer.fail("金额有误");
			ShakeOrder s = new ShakeOrder();
			s.id = store.newId();
			s.userId = u.id;
			s.price = price;
			s.shake = (int) (price * Store.SHAKE_PER_YUAN);
			s.time = System.currentTimeMillis();
			store.shakeOrders.add(s);
			return ShopServer.reply(true).put("orderId", s.id).put("shakeCount", s.shake);
		});

		// 支付方式和余额（键名 banlance 照客户端拼写）；充值（type=1）不能用余额付
		server.on("checkPayType.do", r -> {
			User u = Users.user(store, r);
			JSONArray list = new JSONArray();
			for (PayType t : store.payTypes)
				if (!("1".equals(r.get("type")) && "banlancePay".equals(t.name)))
					list.put(new JSONObject().put("payId", t.id).put("name", t.name).put("payName", t.payName)
							.put("payAccount", t.payAccount).put("payPartner", t.payPartner).put("rsaPublic", t.rsaPublic)
							.put("privateKey", t.privateKey).put("notifyUrl", t.notifyUrl));
			return new JSONObject().put("banlance", u == null ? 0.0 : u.balance).put("success", u != null).put("payType", list);
		});

		// 付款：余额付款立即完成；第三方支付回复成功，由客户端交给支付SDK，订单仍未付款
		server.on("submitPay.do", r -> {
			User u = Users.user(store, r);
			String name = r.get("name"), orderId = r.get("orderId");
			PayType t = store.payType(name);
			int type = r.getInt("type", 1);
			Double price = Products.number(r.get("orderPrice"));
			JSONObject fail = ShopServer.reply(false).put("payName", name);
			if (u == null || t == null || price == null)
				return fail.put("resultCode", 1000);
			double amount;
			if (type == 1) {
				Order o = store.order(orderId);
				if (o == null || !o.userId.equals(u.id) || "3".equals(o.state))
					return fail.put("resultCode", 1000);
				if (!"1".equals(o.state))
					return fail.put("resultCode", 1003);
				amount = o.totalPrice;
			} else if (type == 2) {
				ShakeOrder s = shakeOrder(store, orderId);
				if (s == null || !s.userId.equals(u.id))
					return fail.put("resultCode", 1000);
				if (s.paid)
					return fail.put("resultCode", 1003);
				amount = s.price;
			} else if (type == 3) {
				TopUp topUp = topUp(store, orderId);
				if (topUp == null || !topUp.userId.equals(u.id) || "banlancePay".equals(t.name))
					return fail.put("resultCode", 1000);
				if (topUp.paid)
					return fail.put("resultCode", 1003);
				amount = topUp.money;
			} else
				return fail.put("resultCode", 1000);
			if (Math.abs(amount - price) > 0.005)
				return fail.put("resultCode", 1002);
			if ("banlancePay".equals(t.name)) {
				if (u.balance + 0.005 < amount)
					return fail.put("resultCode", 1001);
				u.balance = Store.round2(u.balance - amount);
				complete(store, type, orderId, t.name);
			} else if (type == 1)
				store.order(orderId).payName = t.name;
			return ShopServer.reply(true).put("payName", t.name);
		});

		// 银联交易流水号
		server.on("getUnionPayTN.do", r -> {
			String orderId = r.get("orderId");
			if (store.order(orderId) == null && shakeOrder(store, orderId) == null && topUp(store, orderId) == null)
				return ShopServer.fail("订单不存在");
			return ShopServer.reply(true).put("tn", String.valueOf(System.currentTimeMillis()) + store.newId());
		});

		// 提现账号："类型,户名,账号"
		server.on("checkDrawPayAccount.do", r -> {
			User u = Users.user(store, r);
			if (u == null || u.drawAccount.isEmpty())
				return ShopServer.reply(false).put("isBind", false);
			return ShopServer.reply(true).put("isBind", true).put("type", u.drawType).put("accountName", u.drawName)
					.put("account", u.drawAccount);
		});

		server.on("setDrawPayAccount.do", r -> {
			User u = Users.user(store, r);
			String[] parts = r.get("drawPayAccount").split(",", -1);
			if (u == null || parts.length != 3 || parts[0].trim().isEmpty() || parts[2].trim().isEmpty())
				return ShopServer.fail("账号信息不完整");
			u.drawType = parts[0].trim();
			u.drawName = parts[1].trim();
			u.drawAccount = parts[2].trim();
			return ShopServer.reply(true);
		});

		// 可提现订单（键名 payAcount 照客户端拼写，未设账号时为 ""）；proTiCheng 为小数
		server.on("checkDrawOrder.do", r -> {
			User u = Users.user(store, r);
			if (u == null)
				return ShopServer.fail("用户不存在");
			JSONArray list = new JSONArray();
			List<Order> found = drawable(store, u, r.get("shopID"));
			for (Order o : Store.page(found, Math.max(1, r.getInt("pageNO", 1)), r.getInt("pageSize", 30)))
				list.put(new JSONObject().put("orderID", o.id).put("orderName", o.name).put("orderTotalPrice", o.totalPrice)
						.put("proTiCheng", o.tiCheng));
			return ShopServer.reply(true).put("payAcount", u.drawAccount).put("orderList", list);
		});

		// 提现申请：drawOrder 是数组，或装着数组的字符串
		server.on("submitDrawRequest.do", r -> {
			User u = store.user(r.get("drawAppPeo"));
			if (u == null || u.drawAccount.isEmpty())
				return ShopServer.fail("请先设置支付账号");
			Shop shop = store.shopOf(u.id);
			List<Order> allowed = drawable(store, u, shop == null ? "" : shop.id);
			JSONArray chosen = Products.array(r, "drawOrder");
			List<Order> orders = new ArrayList<Order>();
			for (int i = 0; i < chosen.length(); i++) {
				Order o = store.order(chosen.getJSONObject(i).optString("orderID"));
				if (o == null || !allowed.contains(o) || orders.contains(o))
					return ShopServer.fail("订单不能提现");
				orders.add(o);
			}
			if (orders.isEmpty())
				return ShopServer.fail("请选择提现订单");
			DrawRequest d = new DrawRequest();
			d.id = store.newId();
			d.userId = u.id;
			d.applicant = r.get("drawAppApli");
			d.subject = r.get("subject");
			d.date = System.currentTimeMillis();
			for (Order o : orders) {
				o.drawn = true;
				d.orderIds.add(o.id);
				d.fee += o.totalPrice;
				d.ticheng += o.tiCheng;
			}
			d.fee = Store.round2(d.fee);
			d.ticheng = Store.round2(d.ticheng);
			store.draws.add(d);
			return ShopServer.reply(true).put("drawID", d.id);
		});

		// 提现记录：drawFee 在提现到账前为 ""，drawState 1 申请中、2 已提现、3 失败
		server.on("checkDrawRecord.do", r -> {
			User u = store.user(r.get("drawAppPeo"));
			if (u == null)
				return ShopServer.fail("用户不存在");
			List<DrawRequest> found = new ArrayList<DrawRequest>();
			for (int i = store.draws.size() - 1; i >= 0; i--)
				if (store.draws.get(i).userId.equals(u.id))
					found.add(store.draws.get(i));
			JSONArray list = new JSONArray();
			for (DrawRequest d : Store.page(found, Math.max(1, r.getInt("pageNO", 1)), r.getInt("pageSize", 50)))
				list.put(new JSONObject().put("drawID", d.id).put("drawFee", d.state == 2 ? (Object) d.paidFee : "")
						.put("orderFee", d.fee).put("tichengMoney", d.ticheng).put("drawState", d.state)
						.put("notify_time", d.notifyTime > 0 ? (Object) d.notifyTime : "").put("drawAppDate", d.date));
			return ShopServer.reply(true).put("records", list);
		});
	}
}
