// Small replacement for ksoap2 (not served by any registry), covering only what KsoapTrans calls:
// the HTTP connection of the last call.
package org.ksoap2.transport;

import java.io.IOException;

public interface ServiceConnection {
	void disconnect() throws IOException;
}
