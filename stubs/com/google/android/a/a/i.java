package com.google.android.a.a;

import android.content.Context;

/**
 * Stand-in for the licence checker. It replaces a licence server that can't be reached here, so
 * it always refuses: every check answers not allowed. The key is neither read nor checked.
 */
public class i {
	static final int NOT_LICENSED = 1;

	public i(Context context, t policy, String key) {
	}

	public void a(m callback) {
		callback.b(NOT_LICENSED);
	}

	/**
	 * Releases the checker; the stand-in holds nothing.
	 */
	public void a() {
	}
}
