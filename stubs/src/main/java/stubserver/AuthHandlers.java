// Server replacement, real-name authentication: what the server keeps when a user
// authenticates. The calls are answered by FaceHandlers (FaceAuthService.userFaceAuth) and
// ProfileHandlers (User.changeId), which hand their outcome here:
// - a face check that matches the face kept for an ID number authenticates that person: its
//   authLevel becomes "3" and its face-check application (section faceAuthApply, read by
//   FaceAuthService.getUserAuthInfo) becomes {status "1" (passed), type "2"};
// - the certificate photos sent with changeId ({address, content Base64}: one object, or an array
//   for the two sides of an ID card) are kept with the user: section certificates, objectId -> photos.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class AuthHandlers {

	static void faceChecked(Store store, String sfzh) {
		for (JsonElement p : store.list("persons")) {
			JsonElement id = p.getAsJsonObject().get("sfzh");
			if (id != null && sfzh.equalsIgnoreCase(id.getAsString())) {
				p.getAsJsonObject().addProperty("authLevel", "3");
			}
		}
		JsonObject apply = new JsonObject();
		apply.addProperty("status", "1");
		apply.addProperty("type", "2");
		store.obj("faceAuthApply").add(sfzh, apply);
	}

	static void keepCertificate(Store store, String objectId, String image) {
		if (image != null && !image.isEmpty()) {
			store.obj("certificates").add(objectId, JsonParser.parseString(image));
		}
	}
}
