// Stand-in for the shop server: shops (near a position, application, shop centre), categories and brands,
// products (lists, search, detail, the merchant's add, edit and delete), favourites, evaluations and home ads.
package shopserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import shopserver.ShopServer.Request;
import shopserver.Store.Ad;
import shopserver.Store.Evaluation;
import shopserver.Store.Favourite;
import shopserver.Store.Order;
import shopserver.Store.Picture;
import shopserver.Store.ProType;
import shopserver.Store.Product;
import shopserver.Store.Shop;
import shopserver.Store.ShopType;
import shopserver.Store.User;

class Products {
	static final int PAGE = 10;

	static Double number(String text) {
		try {
			return Double.valueOf(text.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** The request's position {latitude, longitude} (key "laittude" as the app spells it), or null. */
	static double[] position(Request r) {
		Double lat = number(r.get("laittude")), lon = number(r.get("longitude"));
		return lat == null || lon == null ? null : new double[] { lat, lon };
	}

	/** Kilometres from the position to the shop; -1 when either is unknown. */
	static double distance(double[] here, Shop shop) {
		Double lat = shop == null ? null : number(shop.latitude), lon = shop == null ? null : number(shop.longitude);
		if (here == null || lat == null || lon == null)
			return -1;
		return Store.km(here[0], here[1], lat, lon);
	}

	static String km(double km) {
		return km < 0 ? "" : String.format("%.2f", km);
	}

	/** Whether a product is listed: its shop exists and is approved. */
	static boolean listed(Store store, Product p) {
		Shop shop = store.shop(p.shopId);
		return shop != null && "2".equals(shop.state);
	}

	/** A product row of the lists (search, shop, activities). */
	static JSONObject row(Store store, Product p) throws Exception {
		return new JSONObject().put("proID", p.id).put("proName", p.name).put("proContent", p.content)
				.put("proHighPrice", p.high).put("proLowPrice", p.low).put("proImage", store.pictureFile(p))
				.put("salesCount", p.salesCount).put("shopID", p.shopId);
	}

	/** A JSON array sent as an array or as text holding one ("" or absent is empty). */
	static JSONArray array(Request r, String key) throws Exception {
		Object value = r.params.opt(key);
		if (value instanceof JSONArray)
			return (JSONArray) value;
		String text = r.get(key).trim();
		return text.startsWith("[") ? new JSONArray(text) : new JSONArray();
	}

	static void register(ShopServer server) {
		final Store store = server.store;

		// 附近店铺：字段都是字符串，按距离排序
		server.on("SearchNearShops.do", r -> {
			final double[] here = position(r);
			Double limit = number(r.get("km"));
			List<Shop> near = new ArrayList<Shop>();
			for (Shop s : store.shops)
				if ("2".equals(s.state) && distance(here, s) >= 0 && (limit == null || distance(here, s) <= limit))
					near.add(s);
			near.sort(Comparator.comparingDouble(s -> distance(here, s)));
			JSONArray list = new JSONArray();
			for (Shop s : near)
				list.put(new JSONObject().put("shopID", s.id).put("shopName", s.name == null ? JSONObject.NULL : s.name)
						.put("shopLocation", s.location)
						.put("shopLongitude", s.longitude).put("shopLatitude", s.latitude).put("shopContact", s.contact)
						.put("km", km(distance(here, s))));
			return ShopServer.reply(true).put("shops", list);
		});

		// 分类商品：typeID 含子类和品牌；searchType "0" 默认（有位置时由近到远）、"1" 距离、"2" 价格、"3" 销量
		server.on("SearchPros.do", r -> {
			final double[] here = position(r);
			Double limit = number(r.get("km"));
			String typeID = r.get("typeID"), sort = r.get("searchType");
			List<Product> found = new ArrayList<Product>();
			for (Product p : store.products) {
				double d = distance(here, store.shop(p.shopId));
				if (listed(store, p) && (typeID.isEmpty() || "0".equals(typeID) || store.isOfType(p, typeID))
						&& (here == null || limit == null || limit <= 0 || (d >= 0 && d <= limit)))
					found.add(p);
			}
			if ("2".equals(sort))
				found.sort(Comparator.comparingDouble(p -> p.high));
			else if ("3".equals(sort))
				found.sort(Comparator.comparingInt((Product p) -> p.salesCount).reversed());
			else if (here != null)
				found.sort(Comparator.comparingDouble(p -> distance(here, store.shop(p.shopId))));
			JSONArray list = new JSONArray();
			for (Product p : Store.page(found, Math.max(1, r.getInt("pageNO", 1)), PAGE))
				list.put(row(store, p).put("proPrice", p.high).put("km", km(distance(here, store.shop(p.shopId)))));
			return ShopServer.reply(true).put("products", list);
		});

		// 关键字搜索：type 1 商品，type 2 店铺
		server.on("searchPS.do", r -> {
			String keyword = r.get("keyword").trim().toLowerCase();
			if (keyword.isEmpty())
				return ShopServer.fail("请输入搜索关键字");
			int page = Math.max(1, r.getInt("currentPage", 1)), size = r.getInt("pageSize", 30);
			if ("2".equals(r.get("type"))) {
				List<Shop> found = new ArrayList<Shop>();
				for (Shop s : store.shops)
					if ("2".equals(s.state) && (s.name + " " + s.location).toLowerCase().contains(keyword))
						found.add(s);
				JSONArray list = new JSONArray();
				for (Shop s : Store.page(found, page, size))
					list.put(new JSONObject().put("shopName", s.name).put("shopID", s.id).put("shopLocation", s.location));
				return ShopServer.reply(true).put("shopItems", list);
			}
			List<Product> found = new ArrayList<Product>();
			for (Product p : store.products)
				if (listed(store, p) && (p.name + " " + p.content + " " + p.propaganda).toLowerCase().contains(keyword))
					found.add(p);
			JSONArray list = new JSONArray();
			for (Product p : Store.page(found, page, size))
				list.put(row(store, p).put("picList", pictures(store, p)));
			return ShopServer.reply(true).put("proItems", list);
		});

		// 全部商品分类（不含品牌）
		server.on("viewAllProType.do", r -> {
			JSONArray list = new JSONArray();
			for (ProType t : store.types)
				if (!isBrand(store, t))
					list.put(new JSONObject().put("typeID", t.id).put("typeName", t.name).put("parentTypeID", t.parentId));
			return ShopServer.reply(true).put("proTypeList", list);
		});

		// 某分类的子类，typeId=0001 为品牌墙（bandPic/ 下的标志）
		server.on("viewProTypeById.do", r -> {
			JSONArray list = new JSONArray();
			for (ProType t : store.types)
				if (t.parentId.equals(r.get("typeId")))
					list.put(new JSONObject().put("typeID", t.id).put("typeName", t.name).put("parentTypeID", t.parentId)
							.put("bandPic", t.bandPic));
			return ShopServer.reply(true).put("proTypeList", list);
		});

		// 商品详情：商品页和商家编辑页共用；shakeNum 为整数
		server.on("ViewProduce.do", r -> {
			Product p = store.product(r.get("produceID"));
			if (p == null)
				return ShopServer.fail("商品不存在");
			User u = Users.user(store, r);
			Shop shop = store.shop(p.shopId);
			JSONArray attributes = new JSONArray();
			for (JSONObject a : store.attributes)
				if (p.attributes.contains(a.getString("paNum")))
					attributes.put(a);
			JSONObject produce = new JSONObject().put("proID", p.id).put("shopID", p.shopId)
					.put("shopName", shop == null ? "" : shop.name).put("proName", p.name).put("proHighPrice", p.high)
					.put("proLowPrice", p.low).put("proContent", p.content).put("proPropaganda", p.propaganda)
					.put("evluationCount", p.evaluationCount).put("shopLocation", shop == null ? "" : shop.location)
					.put("proPercentage", p.percentage).put("salesCount", p.salesCount)
					.put("shopLatitude", shop == null ? "0" : shop.latitude).put("shopLongitude", shop == null ? "0" : shop.longitude)
					.put("describeFile", p.describeFile).put("proImageList", pictures(store, p))
					.put("productAttributeList", attributes).put("proImage", p.pictures.isEmpty() ? "" : p.pictures.get(0))
					.put("proTiCheng", p.tiCheng).put("typeID", p.typeId).put("isDuiBi", p.isDuiBi)
					.put("participateDate", p.participateDate);
			return ShopServer.reply(true).put("produce", produce).put("isCollections", u != null && store.isFavourite(u.id, 1, p.id))
					.put("shakeNum", u == null ? 0 : u.shake);
		});

		// 店铺商品：店铺信息在顶层，键名首字母大写
		server.on("ViewShopPro.do", r -> {
			Shop shop = store.shop(r.get("shopID"));
			if (shop == null)
				return ShopServer.fail("店铺不存在");
			User u = Users.user(store, r);
			String typeID = r.get("typeID");
			List<Product> found = new ArrayList<Product>();
			for (Product p : store.products)
				if (p.shopId.equals(shop.id) && (typeID.isEmpty() || "0".equals(typeID) || store.isOfType(p, typeID)))
					found.add(p);
			JSONArray list = new JSONArray();
			for (Product p : Store.page(found, Math.max(1, r.getInt("pageNO", 1)), PAGE))
				list.put(row(store, p));
			return ShopServer.reply(true).put("product", list).put("ShopName", shop.name).put("ShopLocation", shop.location)
					.put("ShopLatitude", shop.latitude).put("ShopLongitude", shop.longitude).put("ShopContact", shop.contact)
					.put("isCollections", u != null && store.isFavourite(u.id, 2, shop.id));
		});

		// 商家上传商品：图片为 Base64 JPEG，proPicList 和 productAttriList 是装着数组的字符串
		server.on("AddProduce.do", r -> {
			User u = Users.user(store, r);
			Shop shop = store.shop(r.get("shopID"));
			if (u == null || shop == null || !shop.ownerId.equals(u.id) || r.get("proName").isEmpty())
				return ShopServer.fail("商品信息不完整");
			Product p = new Product();
			p.id = r.get("proID").isEmpty() || store.product(r.get("proID")) != null ? store.newId() : r.get("proID");
			p.shopId = shop.id;
			p.created = System.currentTimeMillis();
			if (!edit(store, p, r) || p.pictures.isEmpty())
				return ShopServer.fail("图片有误");
			store.products.add(0, p);
			return ShopServer.reply(true).put("proID", p.id);
		});

		server.on("EditProduce.do", r -> {
			Product p = store.product(r.get("proID"));
			if (p == null || r.get("proName").isEmpty())
				return ShopServer.fail("商品不存在");
			if (!edit(store, p, r))
				return ShopServer.fail("图片有误");
			return ShopServer.reply(true);
		});

		server.on("DeleteProduce.do", r -> {
			Product p = store.product(r.get("proID"));
			if (p == null)
				return ShopServer.fail("商品不存在");
			store.products.remove(p);
			store.favourites.removeIf(f -> f.type == 1 && f.psId.equals(p.id));
			store.flashProducts.removeIf(f -> f.proId.equals(p.id));
			return ShopServer.reply(true);
		});

		// 活动专区：销量、特惠（折扣最大）、随机、摇价比例
		server.on("ViewProBysalesCount.do", r -> activity(store, Comparator.comparingInt((Product p) -> -p.salesCount)));
		server.on("ViewProByTH.do", r -> activity(store, Comparator.comparingDouble((Product p) -> p.high > 0 ? p.low / p.high : 1)));
		server.on("ViewProByPercentage.do", r -> activity(store, Comparator.comparingDouble((Product p) -> -p.percentage)));
		server.on("ViewProByRandom.do", r -> {
			List<Product> all = new ArrayList<Product>(store.products);
			Collections.shuffle(all, store.random);
			return list(store, all);
		});

		// 收藏：type 1 商品，2 店铺
		server.on("AddCollectionPS.do", r -> {
			User u = Users.user(store, r);
			int type = r.getInt("type", 0);
			String psID = r.get("psID");
			if (u == null || !(type == 1 && store.product(psID) != null || type == 2 && store.shop(psID) != null))
				return ShopServer.fail("收藏失败");
			if (!store.isFavourite(u.id, type, psID)) {
				Favourite f = new Favourite();
				f.id = store.newId();
				f.userId = u.id;
				f.type = type;
				f.psId = psID;
				f.date = System.currentTimeMillis();
				store.favourites.add(f);
			}
			return ShopServer.reply(true);
		});

		server.on("CheckCollections.do", r -> {
			User u = Users.user(store, r);
			if (u == null)
				return ShopServer.fail("用户不存在");
			List<Favourite> mine = new ArrayList<Favourite>();
			for (int i = store.favourites.size() - 1; i >= 0; i--)
				if (store.favourites.get(i).userId.equals(u.id))
					mine.add(store.favourites.get(i));
			JSONArray list = new JSONArray();
			for (Favourite f : Store.page(mine, Math.max(1, r.getInt("pageNO", 1)), PAGE)) {
				JSONObject item = new JSONObject().put("cID", f.id).put("type", String.valueOf(f.type)).put("psID", f.psId);
				if (f.type == 1) {
					Product p = store.product(f.psId);
					item.put("psName", p.name).put("psImage", store.pictureFile(p)).put("proHighPrice", p.high)
							.put("proContent", p.content).put("salesCount", p.salesCount);
				} else {
					Shop s = store.shop(f.psId);
					item.put("psName", s.name).put("psImage", s.image).put("proHighPrice", "").put("proContent", s.location)
							.put("salesCount", "");
				}
				list.put(item);
			}
			return ShopServer.reply(true).put("collections", list);
		});

		server.on("DeleteCollectionPS.do", r -> ShopServer.reply(store.favourites.removeIf(f -> f.id.equals(r.get("cID")))));

		// 商品评价，新的在前
		server.on("CheckProEvaluation.do", r -> {
			List<Evaluation> found = new ArrayList<Evaluation>();
			for (int i = store.evaluations.size() - 1; i >= 0; i--)
				if (store.evaluations.get(i).proId.equals(r.get("proID")))
					found.add(store.evaluations.get(i));
			JSONArray list = new JSONArray();
			for (Evaluation e : Store.page(found, Math.max(1, r.getInt("pageNO", 1)), PAGE)) {
				User u = store.user(e.userId);
				String name = u == null ? "" : !u.nickName.isEmpty() ? u.nickName : u.account.substring(0, 3) + "****"
						+ u.account.substring(Math.max(3, u.account.length() - 4));
				list.put(new JSONObject().put("evaluationContext", e.content).put("evaluationTime", e.time)
						.put("evaluationUser", name));
			}
			return ShopServer.reply(true).put("evaluations", list);
		});

		// 店铺申请
		server.on("viewAllShopType.do", r -> {
			JSONArray list = new JSONArray();
			for (ShopType t : store.shopTypes)
				list.put(new JSONObject().put("typeID", t.id).put("typeName", t.name));
			return ShopServer.reply(true).put("shopTypeList", list);
		});

		server.on("AddShops.do", r -> {
			User u = Users.user(store, r);
			if (u == null || store.shopOf(u.id) != null || r.get("shopName").isEmpty())
				return ShopServer.fail("申请失败");
			Shop s = new Shop();
			s.id = store.newId();
			s.ownerId = u.id;
			s.name = r.get("shopName");
			s.type = r.get("shopType");
			s.contact = r.get("shopContact");
			s.location = r.get("shopLocation");
			s.latitude = r.get("shopLatitude");
			s.longitude = r.get("shopLongitude");
			s.created = System.currentTimeMillis();
			s.state = "1";
			store.shops.add(s);
			return ShopServer.reply(true);
		});

		// 商家中心：shopCreateDate 为毫秒数，totalPrice 为已付款和已完成订单的金额
		server.on("BusinessViewInfo.do", r -> {
			User u = Users.user(store, r);
			Shop s = u == null ? null : store.shopOf(u.id);
			if (s == null)
				return ShopServer.fail("没有店铺");
			int count = 0;
			for (Product p : store.products)
				if (p.shopId.equals(s.id))
					count++;
			double total = 0;
			for (Order o : store.orders)
				if (o.shopId.equals(s.id) && ("2".equals(o.state) || "4".equals(o.state)) && o.refund != 4)
					total += o.totalPrice;
			JSONObject shop = new JSONObject().put("shopID", s.id).put("shopName", s.name).put("shopCreateDate", s.created)
					.put("proCount", count).put("totalPrice", Store.round2(total)).put("shopState", s.state);
			return ShopServer.reply(true).put("shop", shop);
		});

		// 首页广告，图片在 adPicUpload/ 下
		server.on("SearchAD.do", r -> {
			JSONArray list = new JSONArray();
			for (Ad a : store.ads)
				list.put(new JSONObject().put("shopID", a.shopId).put("ADID", a.id).put("imagePath", a.imagePath)
						.put("linkPath", a.linkPath).put("linkType", a.linkType).put("titleName", a.titleName));
			return ShopServer.reply(true).put("ad", list);
		});
	}

	static boolean isBrand(Store store, ProType t) {
		return t.id.equals("0001") || t.parentId.equals("0001");
	}

	static JSONArray pictures(Store store, Product p) throws Exception {
		JSONArray list = new JSONArray();
		for (String id : p.pictures) {
			Picture picture = store.pictures.get(id);
			if (picture != null)
				list.put(new JSONObject().put("pictureId", id).put("picLowName", picture.low).put("picHighName", picture.high));
		}
		return list;
	}

	private static JSONObject activity(Store store, Comparator<Product> order) throws Exception {
		List<Product> all = new ArrayList<Product>(store.products);
		all.sort(order);
		return list(store, all);
	}

	private static JSONObject list(Store store, List<Product> all) throws Exception {
		JSONArray list = new JSONArray();
		for (Product p : all)
			if (listed(store, p) && list.length() < 20)
				list.put(row(store, p));
		return ShopServer.reply(true).put("products", list);
	}

	/** Writes the form's fields into a product; new pictures are added after the ones it has, and a ratio, date or
	 * sizes and colours sent empty keep the stored ones. */
	private static boolean edit(Store store, Product p, Request r) throws Exception {
		JSONArray pictures = array(r, "proPicList");
		List<String> added = new ArrayList<String>();
		for (int i = 0; i < pictures.length(); i++) {
			Picture picture = store.savePicture(pictures.getJSONObject(i).optString("proImage"));
			if (picture == null)
				return false;
			added.add(picture.id);
		}
		p.pictures.addAll(added);
		p.name = r.get("proName");
		p.high = Store.round2(orZero(r.get("proHighPrice")));
		p.low = Store.round2(orZero(r.get("proLowPrice")));
		p.tiCheng = Store.round2(orZero(r.get("proTiCheng")));
		double percentage = orZero(r.get("proPercentage"));
		if (percentage > 0) // the edit form sends 0 and "" for a ratio and date it did not load
			p.percentage = percentage;
		if (!r.get("participateDate").isEmpty())
			p.participateDate = r.get("participateDate");
		p.typeId = r.get("typeID");
		p.isDuiBi = "1".equals(r.get("isDuiBi")) ? "1" : "0";
		p.content = r.get("proContent");
		p.propaganda = r.get("proPropaganda");
		JSONArray chosen = array(r, "productAttriList");
		List<String> numbers = new ArrayList<String>();
		for (int i = 0; i < chosen.length(); i++)
			numbers.add(chosen.getJSONObject(i).optString("paNum"));
		if (numbers.isEmpty()) // nor the sizes and colours
			return true;
		p.attributes.clear();
		for (JSONObject a : store.attributes)
			if (numbers.contains(a.getString("paNum")))
				p.attributes.add(a.getString("paNum"));
		return true;
	}

	private static double orZero(String text) {
		Double d = number(text);
		return d == null ? 0 : d;
	}
}
