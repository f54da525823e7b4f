/*
 * Computes MD5 digests as 32-character lowercase hex; toHex pads bytes below 0x10 with a leading
 * zero, and md5 returns an empty string if hashing fails.
 */
package com.dortefen.xxzl.ianus.fastlogin.util;

import java.security.MessageDigest;

public class Md5Util {


	public static String md5(byte[] data) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.reset();
			digest.update(data);
			byte[] hash = digest.digest();
			return toHex(hash);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String toHex(byte[] bytes) {
		StringBuffer sb = new StringBuffer();
		for (byte b : bytes) {
			int bt = 0xff & b;
			if (bt < 0x10)
				sb.append(0);
			sb.append(Integer.toHexString(bt));
		}
		return sb.toString();
	}
}
