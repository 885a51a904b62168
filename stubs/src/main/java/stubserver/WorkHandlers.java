// Server replacement, matter guide and payment pages: Matter.getImage answers a
// matter's guide text and the address of its guide image; /form/<file> serves each form page of
// the store's "forms" (the bridge, the forms' script form.js and what the form needs); the payment
// pages show what their request names. Store sections: guides, forms, fees, payments (and the
// start area's matters).
package stubserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.imageio.ImageIO;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class WorkHandlers {
	static final String GUIDE_IMAGE = "/matter/guideImage";

	public static void register(StubServer s) {
		s.soap("Matter", "getImage", WorkHandlers::guide);
		s.http(GUIDE_IMAGE, WorkHandlers::guideImage);
		for (Map.Entry<String, JsonElement> form : s.store.obj("forms").entrySet()) {
			s.http("/form/" + form.getKey(), c -> form(c.store, form.getKey(), form.getValue().getAsJsonObject()));
		}
		s.http("/pay/index", WorkHandlers::payOnline);
		s.http("/pay/charge", c -> html(page("订单支付", "订单号：" + c.param("orderId"), "商品：" + c.param("productInfo"),
				"金额：" + c.param("chargeMoney") + " 元")));
		s.http("/unitypaywb-app/html5/html/pay-list.html", c -> payments(c, false));
		s.http("/unitypaywb-app/html5/html/paid-list.html", c -> payments(c, true));
	}

	/** data = a matter's objectId: {imageurl, guideurl (the guide text), objectid}. */
	static Object guide(SoapCall c) throws Fail {
		String id = c.text();
		JsonObject matter = matter(c.store, id);
		JsonElement guide = c.store.obj("guides").get(id);
		if (matter == null || guide == null) {
			throw new Fail("3001", "该事项暂无办事指南：" + id);
		}
		JsonObject r = new JsonObject();
		r.addProperty("imageurl", c.base + GUIDE_IMAGE + "?objectId=" + id);
		r.addProperty("guideurl", guide.getAsString());
		r.addProperty("objectid", id);
		return r;
	}

	/** A PNG whose colour comes from the matter's id. */
	static Reply guideImage(HttpCall c) throws IOException {
		if (c.store.obj("guides").get(String.valueOf(c.param("objectId"))) == null) {
			return Reply.status(404, "no guide image");
		}
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Color colour = new Color(0x808080 | c.param("objectId").hashCode() & 0x7f7f7f);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				image.setRGB(x, y, colour.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return Reply.bytes(out.toByteArray(), "image/png");
	}

	/**
	 * A form page: the bridge, the forms' script from the app's web bundle (beside the downloaded
	 * forms) and what the page needs (form.js): the form's own entries, with the sspt, name and
	 * authentication levels (rzjb, ecsmrz) of the matter whose htmlNet names the page.
	 */
	static Reply form(Store store, String file, JsonObject form) {
		JsonObject spec = form.deepCopy();
		for (JsonElement e : store.list("matters")) {
			JsonObject m = e.getAsJsonObject();
			if (file.equals(m.get("htmlNet").getAsString())) {
				spec.addProperty("sspt", m.get("ssptsx").getAsString());
				spec.addProperty("matterName", m.get("name").getAsString());
				spec.addProperty("level", m.get("rzjb").getAsString());
				spec.addProperty("twice", m.get("ecsmrz").getAsString());
			}
		}
		String title = form.get("title").getAsString();
		return html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title>"
				+ "<script src=\"file:///android_asset/www/bzmp_html/cordova.js\"></script><script src=\"../bzmp_js/form.js\"></script>"
				+ "<script>var form = " + spec + ";</script></head><body onload=\"start()\">"
				+ "<button onclick=\"echo('sureBack')\">返回</button><h3>" + title + "</h3><div id=\"fields\"></div>"
				+ "<div id=\"materials\"></div><button onclick=\"submitForm()\">提交</button><p id=\"state\"></p></body></html>");
	}

	/** PayActivity's page: matterId, userId, sspt. */
	static Reply payOnline(HttpCall c) {
		JsonObject matter = matter(c.store, c.param("matterId"));
		if (matter == null) {
			return Reply.status(404, "无此事项：" + c.param("matterId"));
		}
		JsonElement fee = c.store.obj("fees").get(c.param("matterId"));
		return html(page("在线缴费", "事项：" + matter.get("name").getAsString(), "用户：" + c.param("userId"),
				"分厅：" + c.param("sspt"), "应缴金额：" + (fee == null ? "0.00" : fee.getAsString()) + " 元")
				.replace("</body>", "<button onclick=\"myObject.goBack()\">返回办事指南</button></body>"));
	}

	/** The pay or paid orders of personNo. */
	static Reply payments(HttpCall c, boolean paid) {
		StringBuilder rows = new StringBuilder();
		for (JsonElement e : c.store.list("payments")) {
			JsonObject p = e.getAsJsonObject();
			if (p.get("personNo").getAsString().equals(c.param("personNo")) && p.get("paid").getAsBoolean() == paid) {
				rows.append("<li>").append(p.get("orderId").getAsString()).append(' ').append(p.get("name").getAsString())
						.append(' ').append(p.get("money").getAsString()).append(" 元</li>");
			}
		}
		return html(page(paid ? "已缴费" : "待缴费").replace("</body>", "<ul>" + rows + "</ul></body>"));
	}

	static JsonObject matter(Store store, String objectId) {
		for (JsonElement e : store.list("matters")) {
			if (e.getAsJsonObject().get("objectId").getAsString().equals(objectId)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	static String page(String title, String... lines) {
		StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(title)
				.append("</title></head><body><h3>").append(title).append("</h3>");
		for (String line : lines) {
			b.append("<p>").append(line).append("</p>");
		}
		return b.append("</body></html>").toString();
	}

	static Reply html(String page) {
		return Reply.bytes(page.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
	}
}
