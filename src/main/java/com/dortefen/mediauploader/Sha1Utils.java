/*
 * Computes the SHA-1 of a file as lowercase hex. The file is streamed through a digest, and the
 * 20-byte result is formatted as 40 hex characters.
 */
package com.dortefen.mediauploader;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha1Utils {
	private static String TAG = "SHA";

	/**
	 * Returns null when the file is missing, cannot be read, or SHA-1 is unavailable. Only
	 * OutOfMemoryError is rethrown, after it is logged.
	 */
	public static String getFileSha1(String file) {
		File mFile = null;
		mFile = new File(file);

		String returnStr = null;
		FileInputStream fileInputStream = null;
		try {
			fileInputStream = new FileInputStream(mFile);
			MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
			// A 10 MB buffer (10485760 bytes) is allocated on every call.
			byte[] buffer = new byte[1024 * 1024 * 10];
			int len;

			while ((len = fileInputStream.read(buffer)) > 0) {
				sha1.update(buffer, 0, len);
			}
			returnStr = toHexString(sha1.digest());
		} catch (NoSuchAlgorithmException e) {
			Log.e(TAG, "getFileSha1 NoSuchAlgorithmException :" + e.toString());
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			Log.e(TAG, "getFileSha1 file not find :" + e.toString());
		} catch (IOException e) {
			Log.e(TAG, "getFileSha1 IOException :" + e.toString());
		} catch (OutOfMemoryError e) {
			Log.e(TAG, "getFileSha1 OutOfMemoryError:" + e.toString());
			e.printStackTrace();
			throw e;
		} finally {
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException e) {
					Log.e(TAG, "getFileSha1 close file error:" + e.toString());
				}
			}
		}
		return returnStr;
	}

	public static String toHexString(byte[] b) {
		String result = "";
		for (int i = 0; i < b.length; i++) {
			// Masking with 0xFF turns a signed byte into 0–255, so -1 gives "ff" rather than a
			// negative value. One-digit results are padded, so 10 gives "0a".
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			result += hex;
		}
		return result;
	}
}
