// Stand-in for the shop server: users (login, registration, passwords, check codes, profile, avatar, pictures,
// real-name verification, WeChat look-up) and their address books.
package shopserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import shopserver.ShopServer.Request;
import shopserver.Store.Address;
import shopserver.Store.Auth;
import shopserver.Store.Picture;
import shopserver.Store.Shop;
import shopserver.Store.User;

class Users {
	/** The user a request names, whichever spelling of the key it uses; null when unknown. */
	static User user(Store store, Request r) {
		for (String key : new String[] { "userID", "userId", "UserID" })
			if (!r.get(key).isEmpty())
				return store.user(r.get(key));
		return null;
	}

	static void register(ShopServer server) {
		final Store store = server.store;

		// 登录：userInfo 是数组
		server.on("userLogin.do", r -> {
			User u = store.userByAccount(r.get("userAccount"));
			if (u == null || !u.password.equals(r.get("passWord")))
				return ShopServer.fail("账号或密码错误");
			u.loginDevice = r.get("loginDevice");
			u.loginIP = r.get("loginIP");
			u.lastLogin = System.currentTimeMillis();
			return ShopServer.reply(true).put("userInfo", userInfo(u));
		});

		// 注册：手机注册和微信注册两种请求，回复都带 userID、userAccount、passWord
		server.on("addUser.do", r -> {
			String account = r.get("userAccount").trim(), password = r.get("userPwd");
			boolean ok = !account.isEmpty() && !password.isEmpty() && store.userByAccount(account) == null;
			JSONObject reply = ShopServer.reply(ok).put("userAccount", account);
			if (!ok)
				return reply.put("userID", "").put("passWord", "").put("msg", "该手机号码已存在");
			User u = new User();
			u.id = store.newId();
			u.account = account;
			u.password = password;
			u.code = "TJ" + u.id;
			u.referrer = r.get("tuiJianPerson");
			u.referrerCode = r.get("tuiJianNO");
			u.openId = r.get("userOpenId");
			u.openName = r.get("userOpenName");
			u.nickName = u.openName;
			u.loginType = r.getInt("loginType", 0);
			u.created = System.currentTimeMillis();
			store.users.add(u);
			return reply.put("userID", u.id).put("passWord", u.password);
		});

		// 短信验证码：不发短信，验证码放在回复里，由客户端比对
		server.on("getCheckCode.do", r -> {
			String phone = r.get("phoneNumber").trim();
			if (phone.isEmpty())
				return ShopServer.fail("手机号码为空");
			String code = String.format("%06d", store.random.nextInt(1000000));
			store.checkCodes.put(phone, code);
			return ShopServer.reply(true).put("code", code);
		});

		server.on("getPassword.do", r -> {
			User u = store.userByAccount(r.get("userAccount"));
			if (u == null || r.get("newPassword").isEmpty())
				return ShopServer.fail("该手机号码未注册");
			u.password = r.get("newPassword");
			return ShopServer.reply(true);
		});

		server.on("changePassword.do", r -> {
			User u = user(store, r);
			if (u == null)
				return ShopServer.fail("用户不存在");
			if (!u.password.equals(r.get("oldPassword")))
				return ShopServer.fail("原密码错误");
			if (r.get("newPassword").isEmpty())
				return ShopServer.fail("新密码不能为空");
			u.password = r.get("newPassword");
			return ShopServer.reply(true);
		});

		// 设置支付密码：passWord 可以是登录密码，也可以是原支付密码
		server.on("setPayPassword.do", r -> {
			User u = user(store, r);
			if (u == null)
				return ShopServer.fail("用户不存在");
			String proof = r.get("passWord");
			if (!proof.equals(u.password) && !(proof.equals(u.payPassword) && !u.payPassword.isEmpty()))
				return ShopServer.fail("密码错误");
			if (r.get("payPassWord").isEmpty())
				return ShopServer.fail("支付密码不能为空");
			u.payPassword = r.get("payPassWord");
			return ShopServer.reply(true);
		});

		server.on("resetPayPassWordById.do", r -> {
			User u = user(store, r);
			if (u == null || !u.account.equals(r.get("userAccount")))
				return ShopServer.fail("手机号码与账号不符");
			if (r.get("newPassword").isEmpty())
				return ShopServer.fail("新密码不能为空");
			u.payPassword = r.get("newPassword");
			return ShopServer.reply(true);
		});

		// 个人信息（键名 uesrInfo 照客户端拼写）
		server.on("consumerViewInfo.do", r -> {
			User u = user(store, r);
			if (u == null)
				return ShopServer.fail("用户不存在");
			JSONObject info = new JSONObject().put("userID", u.id).put("userAccount", u.account).put("userImage", u.image)
					.put("personalSignature", u.signature).put("nickName", u.nickName).put("roleName", u.roleName)
					.put("shake", u.shake).put("evaluationCount", u.evaluationCount).put("balance", u.balance);
			return ShopServer.reply(true).put("uesrInfo", info);
		});

		server.on("editUserImage.do", r -> {
			User u = user(store, r);
			Picture picture = store.savePicture(r.get("userImage"));
			if (u == null || picture == null)
				return ShopServer.fail("上传失败");
			u.image = picture.id;
			return ShopServer.reply(true).put("userImage", picture.id);
		});

		server.on("getPicture.do", r -> {
			Picture picture = store.pictures.get(r.get("pictureId"));
			if (picture == null)
				return ShopServer.fail("图片不存在");
			return ShopServer.reply(true).put("pic", "low".equals(r.get("picType")) ? picture.low : picture.high);
		});

		server.on("editSign.do", r -> {
			User u = user(store, r);
			if (u == null)
				return ShopServer.fail("用户不存在");
			u.signature = r.get("personalSignature");
			return ShopServer.reply(true);
		});

		server.on("editNickName.do", r -> {
			User u = user(store, r);
			if (u == null)
				return ShopServer.fail("用户不存在");
			u.nickName = r.get("nickName");
			return ShopServer.reply(true);
		});

		// 店铺申请状态："0" 未申请，否则为店铺状态（"1" 已申请，"2" 已审批）
		server.on("CheckShopState.do", r -> {
			User u = user(store, r);
			if (u == null)
				return ShopServer.fail("用户不存在");
			Shop shop = store.shopOf(u.id);
			return ShopServer.reply(true).put("shopState", shop == null ? "0" : shop.state);
		});

		// 实名认证：state "1" 未提交（_id 为空），"2" 审核中，"3" 已认证，其他为未通过
		server.on("checkUserAuthenticateState.do", r -> {
			User u = user(store, r);
			if (u == null)
				return ShopServer.fail("用户不存在");
			return ShopServer.reply(true).put("state", u.authState).put("_id", u.authId);
		});

		server.on("userAuthenticate.do", r -> {
			User u = user(store, r);
			if (u == null || r.get("trueName").isEmpty() || r.get("identityID").isEmpty())
				return ShopServer.fail("认证信息不完整");
			if ("2".equals(u.authState) || "3".equals(u.authState))
				return ShopServer.fail("认证信息已提交");
			Auth auth = new Auth();
			auth.id = store.newId();
			auth.userId = u.id;
			auth.trueName = r.get("trueName");
			auth.identityID = r.get("identityID");
			auth.sex = r.get("sex");
			auth.age = r.get("age");
			auth.phone = r.get("phone");
			auth.state = "2";
			auth.date = System.currentTimeMillis();
			store.auths.add(auth);
			u.authState = "2";
			u.authId = auth.id;
			return ShopServer.reply(true);
		});

		server.on("checkUserByTencenId.do", r -> {
			String openId = r.get("weixinId");
			for (User u : store.users)
				if (!openId.isEmpty() && openId.equals(u.openId)) {
					return ShopServer.reply(true).put("exist", true).put("userInfo", userInfo(u));
				}
			return ShopServer.reply(true).put("exist", false);
		});

		// 收货地址
		server.on("checkConsumerAddr.do", r -> {
			User u = user(store, r);
			if (u == null)
				return ShopServer.fail("用户不存在");
			JSONArray list = new JSONArray();
			for (Address a : store.addresses)
				if (a.userId.equals(u.id))
					list.put(new JSONObject().put("address", a.address).put("addrId", a.id).put("name", a.name).put("tel", a.tel)
							.put("userId", a.userId).put("is_main", a.isMain));
			return ShopServer.reply(true).put("addrs", list);
		});

		server.on("AddConsumerAddr.do", r -> {
			User u = user(store, r);
			if (u == null || r.get("address").isEmpty())
				return ShopServer.fail("地址不完整");
			Address a = new Address();
			a.id = store.newId();
			a.userId = u.id;
			a.name = r.get("name");
			a.tel = r.get("tel");
			a.address = r.get("address");
			a.isMain = addressesOf(store, u.id).isEmpty() ? 1 : 0;
			store.addresses.add(a);
			return ShopServer.reply(true).put("addrId", a.id);
		});

		server.on("editConsumerAddr.do", r -> {
			Address a = store.address(r.get("addrId"));
			if (a == null || r.get("address").isEmpty())
				return ShopServer.fail("地址不存在");
			a.name = r.get("name");
			a.tel = r.get("tel");
			a.address = r.get("address");
			return ShopServer.reply(true);
		});

		server.on("DeleteConsumerAddr.do", r -> {
			Address a = store.address(r.get("addrId"));
			if (a == null)
				return ShopServer.fail("地址不存在");
			store.addresses.remove(a);
			List<Address> left = addressesOf(store, a.userId);
			if (a.isMain == 1 && !left.isEmpty())
				left.get(0).isMain = 1;
			return ShopServer.reply(true);
		});
	}

	private static List<Address> addressesOf(Store store, String userId) {
		List<Address> list = new ArrayList<Address>();
		for (Address a : store.addresses)
			if (a.userId.equals(userId))
				list.add(a);
		return list;
	}

	/** A logged-in user as both logins answer it: an array of one. */
	static JSONArray userInfo(User u) throws Exception {
		return new JSONArray().put(new JSONObject().put("UserID", u.id).put("userAccount", u.account)
				.put("roleName", u.roleName).put("nickName", u.nickName).put("duiduiAccountID", u.ddhAccountId));
	}
}
