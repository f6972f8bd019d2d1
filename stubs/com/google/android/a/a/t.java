package com.google.android.a.a;

import android.content.Context;

/**
 * Stand-in for the licence policy; the refusing checker never asks it.
 */
public class t {
	public t(Context context, a_2 obfuscator) {
	}
}
