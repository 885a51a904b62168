// Small replacement for kobjects' Base64 (shipped inside the ksoap2 jar, which no registry serves),
// covering only what FaceRegisterActivity calls: standard Base64 text of the bytes.
package org.kobjects.base64;

public class Base64 {
	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
