package com.google.android.a.a;

/**
 * Stand-in for the licence policy's obfuscator; nothing is stored, so nothing is obfuscated.
 */
public class a_2 {
	public a_2(byte[] salt, String packageName, String deviceId) {
	}
}
