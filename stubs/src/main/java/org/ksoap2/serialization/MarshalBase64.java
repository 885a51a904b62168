// Small replacement for ksoap2 (not served by any registry), covering only what KsoapTrans calls:
// registering it makes byte[] properties go out base64-encoded.
package org.ksoap2.serialization;

public class MarshalBase64 {
	public void register(SoapSerializationEnvelope envelope) {
		envelope.base64 = true;
	}
}
