// Stand-in for Google Play services app indexing (not served by Maven Central): the indexed
// thing (a name and a URL); AppIndexApi drops it, so nothing of it is kept.
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Thing {

	public static class Builder {
		public Builder setName(String name) {
			return this;
		}

		public Builder setUrl(Uri url) {
			return this;
		}

		public Thing build() {
			return new Thing();
		}
	}
}
