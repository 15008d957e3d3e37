// Stand-in for the shop server: shake points (sign-in, balance, spending), the lottery, the flash sale, and the
// points (DDH) server with the main server's side of it (binding, exchange, records).
package shopserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import shopserver.Store.DdhUser;
import shopserver.Store.DuiBiRecord;
import shopserver.Store.FlashProduct;
import shopserver.Store.LotteryLog;
import shopserver.Store.Prize;
import shopserver.Store.Product;
import shopserver.Store.Slot;
import shopserver.Store.User;

class Points {
	static String clock(long millis, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}

	static void register(ShopServer server) {
		final Store store = server.store;

		// 每日签到：每天一次，shakeCount 为本次获得的爽点
		server.on("SignGetShake.do", r -> {
			User u = Users.user(store, r);
			String today = clock(System.currentTimeMillis(), "yyyy-MM-dd");
			if (u == null || today.equals(u.lastSign))
				return ShopServer.fail("今天已经签到过了");
			u.lastSign = today;
			u.shake += Store.SIGN_SHAKE;
			return ShopServer.reply(true).put("shakeCount", Store.SIGN_SHAKE).put("shake", u.shake);
		});

		server.on("consumerShake.do", r -> {
			User u = Users.user(store, r);
			if (u == null)
				return ShopServer.fail("用户不存在");
			return ShopServer.reply(true).put("shakeCount", u.shake);
		});

		// 摇价用掉的爽点
		server.on("shakePrice.do", r -> {
			User u = Users.user(store, r);
			int used = r.getInt("useCount", -1);
			if (u == null || used < 0)
				return ShopServer.fail("用户不存在");
			u.shake = Math.max(0, u.shake - used);
			return ShopServer.reply(true).put("shakeCount", u.shake);
		});

		// 摇奖：按各奖品的中奖率抽取，有库存才能中
		server.on("lotteryadmin.do", r -> {
			User u = Users.user(store, r);
			if (u == null)
				return ShopServer.fail("请先登录");
			List<Prize> left = new ArrayList<Prize>();
			for (Prize p : store.prizes)
				if (p.stock > 0)
					left.add(p);
			if (left.isEmpty())
				return ShopServer.fail("奖品已抽完，敬请期待下期活动");
			double x = store.random.nextDouble(), sum = 0;
			for (Prize p : left) {
				sum += p.chance;
				if (x < sum) {
					p.stock--;
					LotteryLog log = new LotteryLog();
					log.userId = u.id;
					log.userAccount = u.account;
					log.remark = p.level + " " + p.proName;
					log.date = System.currentTimeMillis();
					store.lotteryLogs.add(log);
					return ShopServer.reply(true).put("prizeType", p.level).put("products", new JSONObject().put("proName", p.proName));
				}
			}
			return ShopServer.fail("很遗憾，没有抽中，再接再厉！");
		});

		// 中奖名单（键名 LotteryLogList），新的在前
		server.on("viewLotteryLogById.do", r -> {
			JSONArray list = new JSONArray();
			for (int i = store.lotteryLogs.size() - 1; i >= 0 && list.length() < 20; i--) {
				LotteryLog log = store.lotteryLogs.get(i);
				list.put(new JSONObject().put("userAccount", log.userAccount).put("remark", log.remark)
						.put("lotteryDate", log.date));
			}
			return ShopServer.reply(true).put("LotteryLogList", list);
		});

		// 首页抢购倒计时：没有 success；正在进行的时段，否则下一个时段，都没有时 creatTime 为 ""
		server.on("getqianggouTime.do", r -> {
			long now = System.currentTimeMillis();
			Slot shown = null;
			for (Slot s : enabled(store))
				if (Store.state(s, now) == 1)
					shown = s;
			for (Slot s : enabled(store))
				if (shown == null && Store.state(s, now) == 0)
					shown = s;
			return new JSONObject().put("sysTime", clock(now, "HH:mm:ss"))
					.put("creatTime", shown == null ? "" : clock(shown.start, "HH:mm:ss"))
					.put("endTime", shown == null ? "" : clock(shown.end, "HH:mm:ss"));
		});

		// 抢购时段：裸数组，state 随时间而定
		server.on("getqianggouTimeList.do", r -> {
			long now = System.currentTimeMillis();
			JSONArray list = new JSONArray();
			for (Slot s : sorted(store))
				list.put(new JSONObject().put("_id", s.id).put("creatTime", clock(s.start, "HH:mm"))
						.put("endTime", clock(s.end, "HH:mm")).put("state", String.valueOf(Store.state(s, now)))
						.put("disableEnable", s.enabled));
			return list;
		});

		// 抢购商品：裸数组；qgTimeId 指定时段，否则为正在进行的时段，没有时为全部启用时段；proImage 为完整地址
		server.on("getqgProducesList.do", r -> {
			long now = System.currentTimeMillis();
			List<String> chosen = new ArrayList<String>();
			if (!r.get("qgTimeId").isEmpty())
				chosen.add(r.get("qgTimeId"));
			else {
				for (Slot s : enabled(store))
					if (Store.state(s, now) == 1)
						chosen.add(s.id);
				if (chosen.isEmpty())
					for (Slot s : enabled(store))
						chosen.add(s.id);
			}
			JSONArray list = new JSONArray();
			for (FlashProduct f : store.flashProducts) {
				Product p = store.product(f.proId);
				Slot slot = slot(store, f.slotId);
				if (p == null || slot == null || !chosen.contains(f.slotId))
					continue;
				list.put(new JSONObject().put("_id", f.id).put("proID", p.id).put("qgTimeId", f.slotId).put("proName", p.name)
						.put("proImage", Store.BASE + "pictureUpload/" + store.pictureFile(p)).put("proHighPrice", p.high)
						.put("proLowPrice", p.low).put("proContent", p.content).put("proPropaganda", p.propaganda)
						.put("evaluateNum", p.evaluationCount).put("salesCount", p.salesCount).put("qgPrice", f.price)
						.put("qgNum", f.count).put("proState", String.valueOf(Store.state(slot, now))));
			}
			return list;
		});

		// ---- 兑兑换积分服务器（ddhuan/）----

		// 兑兑换登录：userInfo 是对象
		server.on("ddhuan/userLogin.do", r -> {
			for (DdhUser d : store.ddhUsers)
				if (d.userName.equals(r.get("userName")) && d.password.equals(r.get("password")))
					return ShopServer.reply(true).put("userInfo",
							new JSONObject().put("userId", d.id).put("userName", d.userName).put("duibi", d.duibi));
			return ShopServer.fail("账号或密码错误");
		});

		// 给兑兑换账号加兑币（userID 为兑兑换的 userId）
		server.on("ddhuan/saveDuiBiByUserID.do", r -> {
			DdhUser d = store.ddhUser(r.get("userID"));
			int count = r.getInt("duibiCount", 0);
			if (d == null || count <= 0)
				return ShopServer.fail("账号不存在");
			d.duibi += count;
			return ShopServer.reply(true).put("duibi", d.duibi);
		});

		// ---- 主服务器上的兑兑换部分 ----

		server.on("getDuiDuiAccount.do", r -> {
			User u = Users.user(store, r);
			DdhUser d = store.ddhUser(r.get("duiduiAccountID"));
			if (u == null || d == null || !d.userName.equals(r.get("duiduiAccount")))
				return ShopServer.fail("兑兑换账号不存在");
			u.ddhAccount = d.userName;
			u.ddhAccountId = d.id;
			return ShopServer.reply(true).put("duiduiAccountID", d.id);
		});

		server.on("cancelddhAccount.do", r -> {
			User u = Users.user(store, r);
			if (u == null || u.ddhAccountId.isEmpty())
				return ShopServer.fail("没有绑定兑兑换账号");
			u.ddhAccount = "";
			u.ddhAccountId = "";
			return ShopServer.reply(true);
		});

		server.on("checkddhuanAccount.do", r -> {
			User u = Users.user(store, r);
			if (u == null)
				return ShopServer.fail("用户不存在");
			return ShopServer.reply(true).put("binding", !u.ddhAccountId.isEmpty()).put("duiduiAccount", u.ddhAccount)
					.put("duiduiAccountID", u.ddhAccountId);
		});

		// 爽点换兑币：5 的倍数，兑币为爽点的八成（取整）
		server.on("exchangeDuiBi.do", r -> {
			User u = Users.user(store, r);
			int shake = r.getInt("shakeCount", 0);
			if (u == null || u.ddhAccountId.isEmpty())
				return ShopServer.fail("请先绑定兑兑换账号");
			if (shake < 5 || shake % 5 != 0 || shake > u.shake)
				return ShopServer.fail("爽点不足");
			DuiBiRecord record = new DuiBiRecord();
			record.id = store.newId();
			record.userId = u.id;
			record.shakeCount = shake;
			record.duibi = (int) (shake * 0.8);
			record.date = System.currentTimeMillis();
			store.duiBiRecords.add(record);
			u.shake -= shake;
			return ShopServer.reply(true).put("duibi", record.duibi).put("shakeCount", u.shake);
		});

		// 兑换记录（ShakeCount 首字母大写），pageNO 0 为全部
		server.on("checkDuiBiRecord.do", r -> {
			User u = Users.user(store, r);
			if (u == null)
				return ShopServer.fail("用户不存在");
			List<DuiBiRecord> found = new ArrayList<DuiBiRecord>();
			for (int i = store.duiBiRecords.size() - 1; i >= 0; i--)
				if (store.duiBiRecords.get(i).userId.equals(u.id))
					found.add(store.duiBiRecords.get(i));
			JSONArray list = new JSONArray();
			for (DuiBiRecord d : Store.page(found, r.getInt("pageNO", 0), 10))
				list.put(new JSONObject().put("originDate", d.date).put("ShakeCount", d.shakeCount).put("duibi", d.duibi));
			return ShopServer.reply(true).put("details", list);
		});
	}

	static List<Slot> sorted(Store store) {
		List<Slot> list = new ArrayList<Slot>(store.slots);
		list.sort((a, b) -> Long.compare(a.start, b.start));
		return list;
	}

	static List<Slot> enabled(Store store) {
		List<Slot> list = new ArrayList<Slot>();
		for (Slot s : sorted(store))
			if ("1".equals(s.enabled))
				list.add(s);
		return list;
	}

	static Slot slot(Store store, String id) {
		for (Slot s : store.slots)
			if (s.id.equals(id))
				return s;
		return null;
	}
}
