/*
 * Runs a shell command line by piping it to a new sh process, waits up to a timeout for the
 * process to exit, and returns what it printed to standard output. waitForExit polls the process,
 * and readStream collects the output after the wait, even when the process was destroyed for
 * running too long.
 */
package com.dortefen.xxzl.deviceid.utils;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class CommandUtil {

	/**
	 * Reads in 512-byte chunks and stops after the first read that returns fewer than 512 bytes.
	 * The bytes are decoded together with the platform default charset.
	 */
	private static String readStream(BufferedInputStream inputStream) {
		if (inputStream == null) {
			return "";
		}

		byte[] bytes = new byte[512];
		int len = 0;
		ByteArrayOutputStream builder = new ByteArrayOutputStream();
		try {
			do {
				len = inputStream.read(bytes);
				if (len > 0) {
					builder.write(bytes, 0, len);
				}
			} while (len >= 512);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return builder.toString();
	}

	public static String exec2(String cmd) {

		return execWithTimeout(cmd, 3, TimeUnit.SECONDS);
	}

	public static String execWithTimeout(String cmd, int timeout, TimeUnit unit) {
		// Stays null when starting the shell, writing the command or waiting throws, including an
		// interrupted wait.
		String result = null;
		Process process = null;
		BufferedOutputStream outputStream = null;
		BufferedInputStream inputStream = null;
		try {
			process = Runtime.getRuntime().exec("sh");
			outputStream = new BufferedOutputStream(process.getOutputStream());
			inputStream = new BufferedInputStream(process.getInputStream());

			outputStream.write(cmd.getBytes());
			outputStream.write('\n');
			outputStream.flush();
			// Closing stdin sends end of input, so sh exits after running the single command line
			// instead of waiting for more.
			outputStream.close();
			if (!waitForExit(process, timeout, unit)) {
				Log.i("cmd", "exec: return false cmd is: " + cmd);
				process.destroy();
			}
			result = readStream(inputStream);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (process != null) {
				try {
					process.destroy();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Polls exitValue, which throws while the process runs, sleeping at most 100 ms between polls;
	 * with a 3 s timeout each sleep is min(3001, 100) = 100 ms until the elapsed time passes 3 s,
	 * then false is returned.
	 */
	private static boolean waitForExit(Process process, long timeout, TimeUnit unit) throws InterruptedException {
		long startTime = System.nanoTime();
		long remaining = unit.toNanos(timeout);

		do {
			try {
				process.exitValue();
				return true;
			} catch (IllegalThreadStateException e) {
				if (remaining > 0) {
					Thread.sleep(Math.min(TimeUnit.NANOSECONDS.toMillis(remaining) + 1, 100));
				}
				remaining = unit.toNanos(timeout) - (System.nanoTime() - startTime);
			}
		} while (remaining > 0);
		return false;
	}

}
