// Server replacement: a SOAP handler throws this to answer flag "false" with errorCode and errorName.
package stubserver;

public class Fail extends Exception {
	public final String code;

	public Fail(String code, String name) {
		super(name);
		this.code = code;
	}
}
