// Stand-in for the shop server: orders (check, add, the buyer's and the shop's lists, detail, cancel, delete,
// evaluate, refund and its updates, the shop's refund list, express number, pickup by trade number).
package shopserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import shopserver.ShopServer.Request;
import shopserver.Store.Evaluation;
import shopserver.Store.Order;
import shopserver.Store.Product;
import shopserver.Store.User;

class Orders {
	static final int PAGE = 10;

	/** A row of the order lists. */
	static JSONObject row(Order o) throws Exception {
		return new JSONObject().put("orderID", o.id).put("proName", o.name).put("orderTime", Store.time(o.time))
				.put("orderState", o.state).put("price", o.totalPrice).put("proImage", o.picture).put("proID", o.proId)
				.put("orderTradeNo", o.tradeNo).put("orderRefund", o.refund);
	}

	/** Newest first, filtered by owner and by state ("0" or "" is every state), one page. */
	static JSONArray list(Store store, Request r, String userId, String shopId) throws Exception {
		String state = r.get("orderState");
		List<Order> found = new ArrayList<Order>();
		for (int i = store.orders.size() - 1; i >= 0; i--) {
			Order o = store.orders.get(i);
			if ((userId == null || o.userId.equals(userId)) && (shopId == null || o.shopId.equals(shopId))
					&& (state.isEmpty() || "0".equals(state) || state.equals(o.state)))
				found.add(o);
		}
		JSONArray list = new JSONArray();
		for (Order o : Store.page(found, Math.max(1, r.getInt("pageNO", 1)), PAGE))
			list.put(row(o));
		return list;
	}

	static Order order(Store store, Request r) {
		return store.order(r.get("orderId").isEmpty() ? r.get("orderID") : r.get("orderId"));
	}

	static void register(ShopServer server) {
		final Store store = server.store;

		// 能否下单：该用户对该商品没有未付款订单
		server.on("CheckProOrder.do", r -> {
			User u = Users.user(store, r);
			Product p = store.product(r.get("proId").isEmpty() ? r.get("proID") : r.get("proId"));
			if (u == null || p == null)
				return ShopServer.fail("商品不存在");
			boolean allow = true;
			for (Order o : store.orders)
				if (o.userId.equals(u.id) && o.proId.equals(p.id) && "1".equals(o.state))
					allow = false;
			return ShopServer.reply(true).put("allow", allow);
		});

		// 下单：价格由客户端算好（摇出来的价格），订单未付款，生成交易号
		server.on("AddOrder.do", r -> {
			User u = Users.user(store, r);
			Product p = store.product(r.get("proID"));
			Double total = Products.number(r.get("orderTotalPrice")), price = Products.number(r.get("proPrice"));
			if (u == null || p == null || total == null || total < 0)
				return ShopServer.fail("订单信息不完整");
			Order o = new Order();
			o.id = store.newId();
			o.tradeNo = "6" + o.id;
			o.userId = u.id;
			o.shopId = p.shopId;
			o.proId = p.id;
			o.name = r.get("orderName").isEmpty() ? p.name : r.get("orderName");
			o.picture = store.pictureFile(p);
			o.proPrice = Store.round2(price == null ? total : price);
			o.totalPrice = Store.round2(total);
			o.tiCheng = p.tiCheng;
			o.deliverType = "2".equals(r.get("orderDeliverType")) ? "2" : "1";
			o.address = r.get("address");
			o.addrName = r.get("addrName");
			o.addrPhone = r.get("addrPhone");
			o.color = r.get("proColor");
			o.size = r.get("proSize");
			o.state = "1";
			o.time = System.currentTimeMillis();
			store.orders.add(o);
			return ShopServer.reply(true).put("orderId", o.id).put("orderPrice", o.totalPrice).put("orderName", o.name)
					.put("orderTradeNo", o.tradeNo);
		});

		server.on("viewAllOrder.do", r -> {
			User u = Users.user(store, r);
			if (u == null)
				return ShopServer.fail("用户不存在");
			return ShopServer.reply(true).put("order", list(store, r, u.id, null));
		});

		server.on("viewShopAllOrder.do", r -> {
			if (store.shop(r.get("shopID")) == null)
				return ShopServer.fail("店铺不存在");
			return ShopServer.reply(true).put("order", list(store, r, null, r.get("shopID")));
		});

		// 订单详情：payTime、refundDate 为毫秒数（未发生时为 ""），evaluationState 为数（1.0 或 1 未评价）
		server.on("ViewOrder.do", r -> {
			Order o = order(store, r);
			if (o == null)
				return ShopServer.fail("订单不存在");
			JSONObject order = new JSONObject().put("orderID", o.id).put("proID", o.proId).put("shopID", o.shopId)
					.put("userID", o.userId).put("orderName", o.name).put("orderTradeNo", o.tradeNo)
					.put("orderTime", Store.time(o.time)).put("proPrice", o.proPrice).put("orderTotalPrice", o.totalPrice)
					.put("proSize", o.size).put("proColor", o.color).put("orderDeliverType", o.deliverType)
					.put("payTime", o.payTime > 0 ? (Object) o.payTime : "").put("payName", o.payName)
					.put("expressNumber", o.expressNumber).put("orderState", o.state).put("orderRefund", o.refund)
					.put("refundReason", o.refundReason).put("refundDate", o.refundDate > 0 ? (Object) o.refundDate : "")
					.put("evaluationState", o.evaluationState).put("proImage", o.picture);
			return ShopServer.reply(true).put("address", o.address).put("name", o.addrName).put("phone", o.addrPhone)
					.put("order", order);
		});

		server.on("CancelOrder.do", r -> {
			Order o = order(store, r);
			if (o == null || !"1".equals(o.state))
				return ShopServer.fail("只能取消未付款的订单");
			o.state = "3";
			return ShopServer.reply(true);
		});

		server.on("DeleteOrder.do", r -> {
			Order o = order(store, r);
			if (o == null || !"3".equals(o.state))
				return ShopServer.fail("只能删除已取消的订单");
			store.orders.remove(o);
			return ShopServer.reply(true);
		});

		// 评价已完成的订单：每单一次
		server.on("UserEvaluate.do", r -> {
			User u = Users.user(store, r);
			Order o = order(store, r);
			String content = r.get("evaluateContext").trim();
			if (u == null || o == null || !o.userId.equals(u.id) || !"4".equals(o.state) || o.evaluationState.doubleValue() != 1.0
					|| content.isEmpty())
				return ShopServer.fail("不能评价该订单");
			Evaluation e = new Evaluation();
			e.id = store.newId();
			e.userId = u.id;
			e.orderId = o.id;
			e.proId = o.proId;
			e.content = content;
			e.time = System.currentTimeMillis();
			store.evaluations.add(e);
			o.evaluationState = 2.0;
			u.evaluationCount++;
			Product p = store.product(o.proId);
			if (p != null)
				p.evaluationCount++;
			return ShopServer.reply(true);
		});

		// 申请退货：已付款或已完成、且没有进行中的退货
		server.on("OrderRefund.do", r -> {
			Order o = order(store, r);
			if (o == null || !("2".equals(o.state) || "4".equals(o.state)) || !(o.refund == 0 || o.refund == -2))
				return ShopServer.fail("该订单不能退货");
			o.refund = r.getInt("orderRefund", 1);
			o.refundReason = r.get("refundReason");
			o.refundDate = System.currentTimeMillis();
			return ShopServer.reply(true);
		});

		// 退货状态：0 取消申请，2 商家同意，-2 商家拒绝，3 等待平台退款，4 已退款
		server.on("updateOrderRefund.do", r -> {
			Order o = order(store, r);
			int refund = r.getInt("orderRefund", Integer.MIN_VALUE);
			if (o == null || refund == Integer.MIN_VALUE)
				return ShopServer.fail("订单不存在");
			o.refund = refund;
			if (refund == 1)
				o.refundDate = System.currentTimeMillis();
			return ShopServer.reply(true);
		});

		server.on("checkShopRefundOrder.do", r -> {
			List<Order> found = new ArrayList<Order>();
			for (int i = store.orders.size() - 1; i >= 0; i--) {
				Order o = store.orders.get(i);
				if (o.shopId.equals(r.get("shopID")) && o.refund != 0)
					found.add(o);
			}
			JSONArray list = new JSONArray();
			for (Order o : Store.page(found, Math.max(1, r.getInt("pageNO", 1)), PAGE))
				list.put(row(o).put("refundReason", o.refundReason).put("refundDate", o.refundDate > 0 ? (Object) o.refundDate : ""));
			return ShopServer.reply(true).put("order", list);
		});

		server.on("addExpressNumber.do", r -> {
			Order o = order(store, r);
			String number = r.get("expressNumber").trim();
			if (o == null || "3".equals(o.state) || number.isEmpty())
				return ShopServer.fail("订单不存在");
			o.expressNumber = number;
			return ShopServer.reply(true);
		});

		// 凭交易号提货：已付款、无进行中退货的订单变为已完成
		server.on("CommitOrder.do", r -> {
			for (Order o : store.orders)
				if (o.tradeNo.equals(r.get("orderTradeNo").trim())) {
					if (!"2".equals(o.state) || !(o.refund == 0 || o.refund == -2))
						break;
					o.state = "4";
					return ShopServer.reply(true);
				}
			return ShopServer.fail("该交易号不符合提货要求");
		});
	}
}
