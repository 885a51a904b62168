// Server replacement, face check: FaceAuthService.userFaceAuth compares the photo
// sent for an ID number with the one the store keeps for it (section faces: ID number -> Base64
// photo, written by face registration and a passed head-photo upload). Both are decoded and reduced to a
// 16x16 grid of mean luminances; they match when the grids differ by less than MATCH on average.
// A match authenticates the person (AuthHandlers.faceChecked).
// rest/face/applyFaceAuth (multipart: the authentication form and the checked photo as "file")
// keeps the form's values with the person of that ID number (validity dates included) and the
// photo in section faceAuthPhotos (ID number -> Base64 photo); answer {returnFlag, data}.
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class FaceHandlers {
	static final int GRID = 16;
	static final double MATCH = 30;

	public static void register(StubServer s) {
		s.soap("FaceAuthService", "userFaceAuth", FaceHandlers::userFaceAuth);
		s.http("/bsdt-ws/rest/face/applyFaceAuth", FaceHandlers::applyFaceAuth);
	}

	/** {uid, needUserInfo, data: Base64 photo} -> {AuthResult}; no kept photo never matches. */
	static Object userFaceAuth(SoapCall c) throws Fail {
		String uid = c.str("uid"), photo = c.str("data");
		if (uid == null || photo == null) {
			throw new Fail("000002", "无效的参数");
		}
		JsonElement kept = c.store.obj("faces").get(uid);
		JsonObject r = new JsonObject();
		r.addProperty("AuthResult", kept != null && difference(grid(kept.getAsString()), grid(photo)) < MATCH);
		if (r.get("AuthResult").getAsBoolean()) {
			AuthHandlers.faceChecked(c.store, uid);
		}
		return r;
	}

	/** Refused when no person has that sfzh or the photo is not a readable image. */
	static Reply applyFaceAuth(HttpCall c) {
		JsonObject p = AccountHandlers.find(c.store, "1", "sfzh", c.param("sfzh"));
		HttpCall.Part file = c.files.get("file");
		String photo = file == null ? null : Base64.getEncoder().encodeToString(file.data);
		boolean ok = p != null && photo != null && grid(photo) != null;
		if (ok) {
			for (String k : new String[] { "name", "authtype", "isLongTerm", "auditOrg", "validityPeriodStart", "validityPeriodEnd" }) {
				p.addProperty(k, c.param(k));
			}
			c.store.obj("faceAuthPhotos").addProperty(c.param("sfzh"), photo);
		}
		JsonObject r = new JsonObject();
		r.addProperty("returnFlag", ok);
		r.addProperty("data", ok ? "申请已提交" : p == null ? "用户不存在" : "照片无效");
		return Reply.json(r);
	}

	static double difference(double[] a, double[] b) {
		if (a == null || b == null) {
			return Double.MAX_VALUE;
		}
		double d = 0;
		for (int i = 0; i < a.length; i++) {
			d += Math.abs(a[i] - b[i]);
		}
		return d / a.length;
	}

	/** Mean luminance of each cell of a GRID x GRID division; null when not a readable image. */
	static double[] grid(String base64) {
		BufferedImage img;
		try {
			img = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
		} catch (Exception e) {
			return null;
		}
		if (img == null) {
			return null;
		}
		int w = img.getWidth(), h = img.getHeight();
		double[] g = new double[GRID * GRID];
		int[] n = new int[g.length];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int p = img.getRGB(x, y), i = y * GRID / h * GRID + x * GRID / w;
				g[i] += 0.299 * (p >> 16 & 0xff) + 0.587 * (p >> 8 & 0xff) + 0.114 * (p & 0xff);
				n[i]++;
			}
		}
		for (int i = 0; i < g.length; i++) {
			g[i] /= Math.max(n[i], 1);
		}
		return g;
	}
}
