package com.dortefen.xxzl.ianus.fastlogin.util;

import java.security.MessageDigest;

public class Md5Util {


	public static String md5(byte[] c) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.reset();
			digest.update(c);
			byte[] b = digest.digest();
			return toHex(b);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String toHex(byte[] c) {
		StringBuffer sb = new StringBuffer();
		for (byte aC : c) {
			int bt = 0xff & aC;
			if (bt < 0x10)
				sb.append(0);
			sb.append(Integer.toHexString(bt));
		}
		return sb.toString();
	}
}
