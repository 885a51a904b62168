// Stand-in for Google Play services app indexing (not served by Maven Central): a user action
// on a Thing; AppIndexApi drops it, so nothing of it is kept.
package com.google.android.gms.appindexing;

public class Action {

	public static class Builder {
		public Builder(String type) {
		}

		public Builder setObject(Thing object) {
			return this;
		}

		public Builder setActionStatus(String status) {
			return this;
		}

		public Action build() {
			return new Action();
		}
	}
}
