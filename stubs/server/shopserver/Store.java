// Stand-in for the shop server: its data, kept in memory and seeded at start with a small data set.
package shopserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONObject;

public class Store {
	/** Where the server says its own files are, as the app's addresses name it. */
	public static final String BASE = "http://203.0.113.10:8080/sio_gouquan_web/";

	/** The newest app version the server offers. */
	public volatile int versionCode = 1;
	/** Static files by "folder/name": pictures, app packages. */
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();
	public final List<JSONObject> apps = new ArrayList<JSONObject>();
	public final List<JSONObject> attributes = new ArrayList<JSONObject>();
	public final List<JSONObject> products = new ArrayList<JSONObject>();

	Store() {
		try {
			seed();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private void seed() throws Exception {
		files.put("app/gouquanandroid.apk", apk(96 * 1024));
		app("购圈商家版", "商家管理店铺和订单", "shop_icon.png", "app/gouquanshop.apk", "com.zalvonix.gouquan.shop", 0, 0x2A9D8F);
		app("购圈生活", "本地生活优惠信息", "life_icon.png", "http://203.0.113.10:8080/life/index.htm", "", 1, 0x457B9D);
		files.put("app/gouquanshop.apk", apk(64 * 1024));

		attribute("S", "0011", "001");
		attribute("M", "0012", "001");
		attribute("L", "0013", "001");
		attribute("红色", "0021", "002");
		attribute("蓝色", "0022", "002");

		product("1001", "纯棉T恤", 59.0, 39.0, 12, "p1001.png", 0xE76F51);
		product("1002", "运动鞋", 299.0, 239.0, 8, "p1002.png", 0x264653);
		product("1003", "保温杯", 89.0, 69.0, 30, "p1003.png", 0xE9C46A);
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

	private void product(String id, String name, double high, double low, int sales, String image, int color)
			throws Exception {
		files.put("pictureUpload/" + image, picture(color));
		products.add(new JSONObject().put("proID", id).put("proName", name).put("proHighPrice", high)
				.put("proLowPrice", low).put("salesCount", sales).put("proImage", image));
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
