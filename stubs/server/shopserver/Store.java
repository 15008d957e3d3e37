// Stand-in for the shop server: its data, kept in memory and seeded at start with a small data set.
package shopserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.json.JSONObject;

/**
 * All state, in public fields so that tests in the same JVM can read and change it (hold the Store's lock, as the
 * server does while it answers). Ids are numeric text; money is double; times are epoch milliseconds.
 */
public class Store {
	/** Where the server says its own files are, as the app's addresses name it. */
	public static final String BASE = "http://203.0.113.10:8080/sio_gouquan_web/";
	/** Shake points given by one daily sign-in, and bought per yuan. */
	public static final int SIGN_SHAKE = 5, SHAKE_PER_YUAN = 10;

	public static class User {
		public String id, account, password, payPassword = "", nickName = "", signature = "", image = "";
		public String roleName = "1", code, referrer = "", referrerCode = "", openId = "", openName = "";
		public String ddhAccount = "", ddhAccountId = "", authState = "1", authId = "";
		public String drawType = "", drawName = "", drawAccount = "", lastSign = "", loginDevice = "", loginIP = "";
		public int shake, evaluationCount, loginType;
		public double balance;
		public long created, lastLogin;
	}

	public static class Auth {
		public String id, userId, trueName, identityID, sex, age, phone, state;
		public long date;
	}

	public static class ShopType {
		public String id, name;
	}

	/** A shop; state "1" applied, "2" approved (only approved shops are listed). */
	public static class Shop {
		public String id, ownerId, name, type, contact, location, latitude, longitude, image = "", state;
		public long created;
	}

	/** A category (root "1".."9") or a brand (parent "0001", with a logo under bandPic/). */
	public static class ProType {
		public String id, name, parentId, bandPic = "";
	}

	public static class Picture {
		public String id, high, low;
	}

	public static class Product {
		public String id, shopId, name, content = "", propaganda = "", typeId = "", brandId = "", isDuiBi = "0";
		public String participateDate = "", describeFile = "";
		public double high, low, percentage, tiCheng;
		public int salesCount, evaluationCount;
		/** Picture ids, the first is the main picture. */
		public List<String> pictures = new ArrayList<String>();
		/** Attribute numbers (paNum), in the order of the global attribute list. */
		public List<String> attributes = new ArrayList<String>();
		public long created;
	}

	/** A favourite: type 1 product, 2 shop. */
	public static class Favourite {
		public String id, userId, psId;
		public int type;
		public long date;
	}

	public static class Address {
		public String id, userId, name, tel, address;
		public int isMain;
	}

	/** An order: state "1" unpaid, "2" paid, "3" cancelled, "4" completed; refund 0, 1, 2, -2, 3, 4. */
	public static class Order {
		public String id, tradeNo, userId, shopId, proId, name, picture = "", color = "", size = "", deliverType = "1";
		public String address = "", addrName = "", addrPhone = "", state = "1", expressNumber = "", refundReason = "";
		public String payName = "";
		public double proPrice, totalPrice, tiCheng;
		public Number evaluationState = 1.0; // 1.0 not yet evaluated, 2.0 evaluated; a whole number is sent as one
		public int refund;
		public long time, payTime, refundDate;
		public boolean drawn;
	}

	public static class Evaluation {
		public String id, userId, orderId, proId, content;
		public long time;
	}

	public static class TopUp {
		public String id, userId;
		public double money;
		public long time, payTime;
		public boolean paid;
	}

	public static class ShakeOrder {
		public String id, userId;
		public double price;
		public int shake;
		public long time, payTime;
		public boolean paid;
	}

	public static class PayType {
		public int id;
		public String name, payName, payAccount, payPartner, rsaPublic, privateKey, notifyUrl;
	}

	/** A withdrawal request: state 1 applying, 2 paid out (paidFee, notifyTime set), 3 failed. */
	public static class DrawRequest {
		public String id, userId, applicant, subject;
		public double fee, ticheng, paidFee;
		public int state = 1;
		public long date, notifyTime;
		public List<String> orderIds = new ArrayList<String>();
	}

	public static class DuiBiRecord {
		public String id, userId;
		public int shakeCount, duibi;
		public long date;
	}

	/** A lottery prize: won with the given chance while stock lasts. */
	public static class Prize {
		public String level, proName;
		public double chance;
		public int stock;
	}

	public static class LotteryLog {
		public String userId, userAccount, remark;
		public long date;
	}

	public static class Ad {
		public String id, shopId = "", imagePath, linkPath, titleName;
		public int linkType;
	}

	/** A flash-sale slot; its state (0 not started, 1 running, 2 ended) follows the clock. */
	public static class Slot {
		public String id, enabled = "1";
		public long start, end;
	}

	public static class FlashProduct {
		public String id, slotId, proId;
		public double price;
		public int count;
	}

	/** A user of the points (DDH) server. */
	public static class DdhUser {
		public String id, userName, password;
		public int duibi;
	}

	/** The newest app version the server offers. */
	public volatile int versionCode = 1;
	/** Static files by "folder/name": pictures, app packages, pages. */
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();
	public final List<JSONObject> apps = new ArrayList<JSONObject>();
	public final List<JSONObject> attributes = new ArrayList<JSONObject>();
	public final List<User> users = new ArrayList<User>();
	public final List<Auth> auths = new ArrayList<Auth>();
	public final List<ShopType> shopTypes = new ArrayList<ShopType>();
	public final List<Shop> shops = new ArrayList<Shop>();
	public final List<ProType> types = new ArrayList<ProType>();
	public final Map<String, Picture> pictures = new HashMap<String, Picture>();
	public final List<Product> products = new ArrayList<Product>();
	public final List<Favourite> favourites = new ArrayList<Favourite>();
	public final List<Address> addresses = new ArrayList<Address>();
	public final List<Order> orders = new ArrayList<Order>();
	public final List<Evaluation> evaluations = new ArrayList<Evaluation>();
	public final List<TopUp> topUps = new ArrayList<TopUp>();
	public final List<ShakeOrder> shakeOrders = new ArrayList<ShakeOrder>();
	public final List<PayType> payTypes = new ArrayList<PayType>();
	public final List<DrawRequest> draws = new ArrayList<DrawRequest>();
	public final List<DuiBiRecord> duiBiRecords = new ArrayList<DuiBiRecord>();
	public final List<Prize> prizes = new ArrayList<Prize>();
	public final List<LotteryLog> lotteryLogs = new ArrayList<LotteryLog>();
	public final List<Ad> ads = new ArrayList<Ad>();
	public final List<Slot> slots = new ArrayList<Slot>();
	public final List<FlashProduct> flashProducts = new ArrayList<FlashProduct>();
	public final List<DdhUser> ddhUsers = new ArrayList<DdhUser>();
	/** The last check code sent to each phone number. */
	public final Map<String, String> checkCodes = new HashMap<String, String>();
	/** Draws check codes, lottery prizes and random products; a test may set a seeded one. */
	public Random random = new Random();
	public int nextId = 100001;

	Store() {
		try {
			seed();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public String newId() {
		return String.valueOf(nextId++);
	}

	// ---- look-ups ----

	public User user(String id) {
		for (User u : users)
			if (u.id.equals(id))
				return u;
		return null;
	}

	public User userByAccount(String account) {
		for (User u : users)
			if (u.account.equals(account))
				return u;
		return null;
	}

	public Shop shop(String id) {
		for (Shop s : shops)
			if (s.id.equals(id))
				return s;
		return null;
	}

	/** The shop a user owns or applied for, or null. */
	public Shop shopOf(String userId) {
		for (Shop s : shops)
			if (s.ownerId.equals(userId))
				return s;
		return null;
	}

	public ProType type(String id) {
		for (ProType t : types)
			if (t.id.equals(id))
				return t;
		return null;
	}

	public Product product(String id) {
		for (Product p : products)
			if (p.id.equals(id))
				return p;
		return null;
	}

	public Order order(String id) {
		for (Order o : orders)
			if (o.id.equals(id))
				return o;
		return null;
	}

	public Address address(String id) {
		for (Address a : addresses)
			if (a.id.equals(id))
				return a;
		return null;
	}

	public PayType payType(String name) {
		for (PayType t : payTypes)
			if (t.name.equalsIgnoreCase(name))
				return t;
		return null;
	}

	public DdhUser ddhUser(String id) {
		for (DdhUser d : ddhUsers)
			if (d.id.equals(id))
				return d;
		return null;
	}

	public boolean isFavourite(String userId, int type, String psId) {
		for (Favourite f : favourites)
			if (f.userId.equals(userId) && f.type == type && f.psId.equals(psId))
				return true;
		return false;
	}

	/** The main picture's file name under pictureUpload/, or "". */
	public String pictureFile(Product p) {
		Picture picture = p.pictures.isEmpty() ? null : pictures.get(p.pictures.get(0));
		return picture == null ? "" : picture.high;
	}

	/** Whether a product is of the type: its category or one of the category's parents, or its brand. */
	public boolean isOfType(Product p, String typeId) {
		if (typeId.equals(p.brandId))
			return true;
		for (ProType t = type(p.typeId); t != null; t = type(t.parentId))
			if (t.id.equals(typeId))
				return true;
		return false;
	}

	/** A slot's state at the time: 0 not started, 1 running, 2 ended. */
	public static int state(Slot slot, long now) {
		return now < slot.start ? 0 : now <= slot.end ? 1 : 2;
	}

	/** Stores a Base64 JPEG (line breaks allowed) as a picture under pictureUpload/; null when it is no picture. */
	public Picture savePicture(String base64) {
		byte[] bytes;
		try {
			bytes = Base64.getMimeDecoder().decode(base64);
		} catch (IllegalArgumentException e) {
			return null;
		}
		if (bytes.length == 0)
			return null;
		String name = UUID.randomUUID() + ".jpg";
		files.put("pictureUpload/" + name, bytes);
		Picture picture = new Picture();
		picture.id = newId();
		picture.high = name;
		picture.low = name;
		pictures.put(picture.id, picture);
		return picture;
	}

	// ---- helpers ----

	public static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}

	public static double round2(double value) {
		return Math.round(value * 100) / 100.0;
	}

	/** Kilometres between two points. */
	public static double km(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** One page (from 1) of a list; page 0 or less is the whole list. */
	public static <T> List<T> page(List<T> all, int pageNO, int size) {
		if (pageNO <= 0)
			return all;
		int from = Math.min(all.size(), (pageNO - 1) * size);
		return all.subList(from, Math.min(all.size(), from + size));
	}

	// ---- seed ----

	private void seed() throws Exception {
		long now = System.currentTimeMillis(), day = 24L * 3600 * 1000;
		files.put("app/gouquanandroid.apk", apk(96 * 1024));
		app("购圈商家版", "商家管理店铺和订单", "shop_icon.png", "app/gouquanshop.apk", "com.zalvonix.gouquan.shop", 0, 0x2A9D8F);
		app("购圈生活", "本地生活优惠信息", "life_icon.png", "http://203.0.113.10:8080/life/index.htm", "", 1, 0x457B9D);
		files.put("app/gouquanshop.apk", apk(64 * 1024));

		attribute("S", "0011", "001");
		attribute("M", "0012", "001");
		attribute("L", "0013", "001");
		attribute("XL", "0014", "001");
		attribute("红色", "0021", "002");
		attribute("蓝色", "0022", "002");
		attribute("黑色", "0023", "002");
		attribute("白色", "0024", "002");

		User buyer = user("10001", "13800000001", "买家小王", "1", 500.0, 20, 0xF4A261);
		buyer.payPassword = "123456";
		buyer.signature = "爱逛街";
		User merchant = user("10002", "13800000002", "潮品店主", "2", 0.0, 0, 0x2A9D8F);
		merchant.payPassword = "123456";
		User merchant2 = user("10003", "13800000003", "老陕店主", "2", 0.0, 0, 0x8AB17D);
		merchant2.payPassword = "123456";

		shopType("1", "服装鞋帽");
		shopType("2", "餐饮美食");
		shopType("3", "生活百货");
		shopType("4", "数码电器");
		shop("2001", merchant.id, "潮品生活馆", "1", "0571-88880001", "杭州市上城区湖滨路12号", "30.2741", "120.1551",
				now - 200 * day, 0xE76F51);
		shop("2002", merchant2.id, "老陕特产铺", "2", "0571-88880002", "杭州市拱墅区武林路88号", "30.2800", "120.1600",
				now - 120 * day, 0x6D597A);

		String[][] roots = { { "1", "热卖" }, { "2", "折扣" }, { "3", "女装" }, { "4", "男装" }, { "5", "西安" }, { "6", "咸阳" },
				{ "7", "宝鸡" }, { "8", "渭南" }, { "9", "更多" } };
		for (String[] root : roots)
			type(root[0], root[1], "0");
		type("101", "当季热卖", "1");
		type("201", "限时折扣", "2");
		type("301", "连衣裙", "3");
		type("30101", "碎花连衣裙", "301");
		type("302", "女士上衣", "3");
		type("401", "男士T恤", "4");
		type("40101", "纯棉T恤", "401");
		type("402", "男鞋", "4");
		type("501", "西安美食", "5");
		type("601", "咸阳特产", "6");
		type("701", "宝鸡特产", "7");
		type("801", "渭南特产", "8");
		type("901", "家居日用", "9");
		type("902", "数码配件", "9");
		type("0001", "品牌", "");
		brand("00011", "优衣坊", 0xD62828);
		brand("00012", "快步", 0x003049);
		brand("00013", "暖居", 0xF77F00);
		brand("00014", "声悦", 0x588157);

		String[] sizes = { "0011", "0012", "0013", "0014" }, colours = { "0021", "0022", "0023", "0024" }, none = {};
		product("1001", "2001", "纯棉T恤", "40101", "00011", 59.0, 39.0, 12, 0.2, 5.0, sizes, colours, 0xE76F51,
				"100%新疆长绒棉，透气舒适", "夏日必备");
		product("1002", "2001", "轻便运动鞋", "402", "00012", 299.0, 239.0, 8, 0.1, 20.0, none, colours, 0x264653,
				"网面透气，缓震鞋底", "轻松跑起来");
		product("1003", "2001", "不锈钢保温杯", "901", "00013", 89.0, 69.0, 30, 0.25, 6.0, none, none, 0xE9C46A,
				"316不锈钢内胆，12小时保温", "一杯暖一天");
		product("1004", "2001", "碎花连衣裙", "30101", "00011", 199.0, 129.0, 5, 0.15, 12.0, sizes, colours, 0xF28482,
				"雪纺面料，收腰设计", "春日出游");
		product("1005", "2001", "蓝牙耳机", "101", "00014", 159.0, 99.0, 21, 0.1, 10.0, none, none, 0x3D5A80,
				"蓝牙5.3，续航30小时", "听见好声音");
		product("1006", "2002", "肉夹馍套餐", "501", "", 25.0, 15.0, 40, 0.3, 2.0, none, none, 0xBC6C25,
				"腊汁肉夹馍配冰峰", "地道西安味");
		product("1007", "2002", "手工挂面", "601", "", 30.0, 20.0, 16, 0.2, 2.0, none, none, 0xDDA15E,
				"咸阳手工挂面2.5kg", "");
		product("1008", "2002", "擀面皮", "701", "", 18.0, 10.0, 25, 0.3, 1.0, none, none, 0xA7C957,
				"宝鸡擀面皮5份装", "筋道爽滑");
		product("1009", "2002", "大荔冬枣", "801", "", 45.0, 28.0, 9, 0.2, 3.0, none, none, 0x9B2226,
				"渭南大荔冬枣3斤装", "脆甜多汁");
		product("1010", "2001", "手机数据线", "201", "", 10.0, 5.0, 50, 0.0, 1.0, none, none, 0x6C757D,
				"一拖三快充数据线", "");

		Address home = new Address();
		home.id = "3001";
		home.userId = buyer.id;
		home.name = "王小明";
		home.tel = "13800000001";
		home.address = "浙江省杭州市西湖区文三路100号";
		home.isMain = 1;
		addresses.add(home);

		// 一张已完成、可评价的订单
		Order done = new Order();
		done.id = "5001";
		done.tradeNo = "60000001";
		done.userId = buyer.id;
		done.shopId = "2001";
		done.proId = "1003";
		done.name = "不锈钢保温杯";
		done.picture = pictureFile(product("1003"));
		done.proPrice = 75.0;
		done.totalPrice = 75.0;
		done.tiCheng = 6.0;
		done.state = "4";
		done.time = now - day - 3600 * 1000;
		done.payTime = now - day;
		done.payName = "banlancePay";
		orders.add(done);

		TopUp topUp = new TopUp();
		topUp.id = "5101";
		topUp.userId = buyer.id;
		topUp.money = 200.0;
		topUp.time = now - 3 * day;
		topUp.payTime = topUp.time;
		topUp.paid = true;
		topUps.add(topUp);

		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
		generator.initialize(1024);
		KeyPair keys = generator.generateKeyPair();
		String privateKey = Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded());
		String publicKey = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
		payType(1, "banlancePay", "余额支付", "", "", "", "");
		payType(2, "aliPay", "支付宝支付", "pay@gouquan.example", "2088000000000001", privateKey, publicKey);
		payType(3, "wxPay", "微信支付", "wx0000000000000001", "1200000001", "0123456789abcdef0123456789abcdef", "");
		payType(4, "unionPay", "银联支付", "898000000000001", "00", privateKey, publicKey);

		prize("一等奖", "蓝牙耳机", 0.02, 1);
		prize("二等奖", "不锈钢保温杯", 0.08, 5);
		prize("三等奖", "手机数据线", 0.3, 50);
		LotteryLog log = new LotteryLog();
		log.userId = buyer.id;
		log.userAccount = buyer.account;
		log.remark = "三等奖 手机数据线";
		log.date = now - day;
		lotteryLogs.add(log);

		ad("4001", "", "ad1.png", "1001", 1, "纯棉T恤特惠", 0xE76F51);
		ad("4002", "2001", "ad2.png", "2001", 2, "潮品生活馆", 0x2A9D8F);
		ad("4003", "", "ad3.png", BASE + "htmlFiles/huodong.html", 3, "购圈活动", 0xE9C46A);
		ad("4004", "", "ad4.png", "3", 4, "女装", 0xF28482);
		files.put("htmlFiles/huodong.html", Site.page("购圈活动", "<p>摇一摇，价格由你定！每天签到领爽点，限时抢购天天有。</p>")
				.getBytes("UTF-8"));

		// 抢购时段：今天一个已结束、一个正在进行（排在最后），另有一个未启用的
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(now);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		long dayStart = calendar.getTimeInMillis(), dayEnd = dayStart + day - 1000;
		long runStart = Math.max(dayStart + 60 * 1000, now - 3600 * 1000);
		slot("6001", dayStart, runStart - 60 * 1000, "1");
		slot("6002", runStart, dayEnd, "1");
		slot("6003", dayEnd, dayEnd, "0");
		flash("6101", "6001", "1003", 49.0, 20);
		flash("6102", "6002", "1001", 29.0, 50);
		flash("6103", "6002", "1004", 99.0, 30);

		DdhUser ddh = new DdhUser();
		ddh.id = "9001";
		ddh.userName = "ddh001";
		ddh.password = "123456";
		ddh.duibi = 100;
		ddhUsers.add(ddh);
	}

	private void app(String name, String desc, String icon, String downPath, String packName, int type, int color)
			throws Exception {
		files.put("pictureUpload/" + icon, picture(color));
		apps.add(new JSONObject().put("appName", name).put("appDesc", desc).put("iconPath", BASE + "pictureUpload/" + icon)
				.put("downPath", downPath.startsWith("http") ? downPath : BASE + downPath).put("packName", packName)
				.put("type", type));
	}

	private void attribute(String name, String paNum, String type) throws Exception {
		attributes.add(new JSONObject().put("name", name).put("paNum", paNum).put("paParentNum", type).put("remark", "")
				.put("state", "1").put("attributeType", type));
	}

	private User user(String id, String account, String nick, String role, double balance, int shake, int color)
			throws Exception {
		User u = new User();
		u.id = id;
		u.account = account;
		u.password = "123456";
		u.nickName = nick;
		u.roleName = role;
		u.balance = balance;
		u.shake = shake;
		u.code = "TJ" + id;
		u.created = System.currentTimeMillis();
		u.image = seedPicture("pic" + id, "u" + id + ".png", color);
		users.add(u);
		return u;
	}

	private void shopType(String id, String name) {
		ShopType t = new ShopType();
		t.id = id;
		t.name = name;
		shopTypes.add(t);
	}

	private void shop(String id, String owner, String name, String type, String contact, String location, String lat,
			String lon, long created, int color) throws Exception {
		Shop s = new Shop();
		s.id = id;
		s.ownerId = owner;
		s.name = name;
		s.type = type;
		s.contact = contact;
		s.location = location;
		s.latitude = lat;
		s.longitude = lon;
		s.created = created;
		s.state = "2";
		s.image = "s" + id + ".png";
		files.put("pictureUpload/" + s.image, picture(color));
		shops.add(s);
	}

	private ProType type(String id, String name, String parent) {
		ProType t = new ProType();
		t.id = id;
		t.name = name;
		t.parentId = parent;
		types.add(t);
		return t;
	}

	private void brand(String id, String name, int color) throws Exception {
		type(id, name, "0001").bandPic = "b" + id + ".png";
		files.put("bandPic/b" + id + ".png", picture(color));
	}

	private void product(String id, String shop, String name, String type, String brand, double high, double low,
			int sales, double percentage, double tiCheng, String[] sizes, String[] colours, int color, String content,
			String propaganda) throws Exception {
		Product p = new Product();
		p.id = id;
		p.shopId = shop;
		p.name = name;
		p.typeId = type;
		p.brandId = brand;
		p.high = high;
		p.low = low;
		p.salesCount = sales;
		p.percentage = percentage;
		p.tiCheng = tiCheng;
		p.content = content;
		p.propaganda = propaganda;
		p.isDuiBi = sales % 2 == 0 ? "1" : "0";
		p.created = System.currentTimeMillis();
		p.pictures.add(seedPicture("pic" + id, "p" + id + ".png", color));
		p.pictures.add(seedPicture("pic" + id + "b", "p" + id + "b.png", color ^ 0x303030));
		for (String a : sizes)
			p.attributes.add(a);
		for (String a : colours)
			p.attributes.add(a);
		p.describeFile = "p" + id + ".html";
		files.put("htmlFiles/" + p.describeFile, Site.page(name, "<p>" + content + "</p><p>" + propaganda + "</p>"
				+ "<img src='" + BASE + "pictureUpload/p" + id + ".png' width='100%'>").getBytes("UTF-8"));
		products.add(p);
	}

	private String seedPicture(String id, String file, int color) throws Exception {
		files.put("pictureUpload/" + file, picture(color));
		Picture picture = new Picture();
		picture.id = id;
		picture.high = file;
		picture.low = file;
		pictures.put(id, picture);
		return id;
	}

	private void payType(int id, String name, String payName, String account, String partner, String privateKey,
			String rsaPublic) {
		PayType t = new PayType();
		t.id = id;
		t.name = name;
		t.payName = payName;
		t.payAccount = account;
		t.payPartner = partner;
		t.privateKey = privateKey;
		t.rsaPublic = rsaPublic;
		t.notifyUrl = BASE;
		payTypes.add(t);
	}

	private void prize(String level, String proName, double chance, int stock) {
		Prize p = new Prize();
		p.level = level;
		p.proName = proName;
		p.chance = chance;
		p.stock = stock;
		prizes.add(p);
	}

	private void ad(String id, String shop, String image, String link, int linkType, String title, int color)
			throws Exception {
		Ad a = new Ad();
		a.id = id;
		a.shopId = shop;
		a.imagePath = image;
		a.linkPath = link;
		a.linkType = linkType;
		a.titleName = title;
		files.put("adPicUpload/" + image, picture(color));
		ads.add(a);
	}

	private void slot(String id, long start, long end, String enabled) {
		Slot s = new Slot();
		s.id = id;
		s.start = start;
		s.end = end;
		s.enabled = enabled;
		slots.add(s);
	}

	private void flash(String id, String slot, String product, double price, int count) {
		FlashProduct f = new FlashProduct();
		f.id = id;
		f.slotId = slot;
		f.proId = product;
		f.price = price;
		f.count = count;
		flashProducts.add(f);
	}

	/** A plain square picture of one colour, as PNG. */
	public static byte[] picture(int rgb) throws IOException {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++)
			for (int y = 0; y < 64; y++)
				image.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static byte[] apk(int size) {
		byte[] bytes = new byte[size];
		for (int i = 0; i < size; i++)
			bytes[i] = (byte) (i * 31);
		return bytes;
	}
}
