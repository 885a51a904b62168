// Stand-in for the QR code decoding engine of the scan screen (a camera device library): a preview
// frame here carries the code's text itself as UTF-8 bytes, so decoding returns that text.
package com.iflytek.BZMP.capture;

import java.nio.charset.StandardCharsets;

public class QRCodeDecoder {

	/** The code's text, or null when the frame holds none. */
	public static String decode(byte[] frame) {
		return frame == null || frame.length == 0 ? null : new String(frame, StandardCharsets.UTF_8);
	}
}
