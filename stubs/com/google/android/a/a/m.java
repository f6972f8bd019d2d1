package com.google.android.a.a;

/**
 * Stand-in for the licence library's callback: a is allowed, b is not allowed, c is an error.
 */
public interface m {
	void a(int reason);
	void b(int reason);
	void c(int errorCode);
}
