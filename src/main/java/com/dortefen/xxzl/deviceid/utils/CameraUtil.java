/*
 * Reports the largest picture resolution the device cameras offer as a string, using the camera2
 * path on API 21 and above and the legacy Camera path below it. Both paths check the CAMERA
 * permission first and return short codes instead of throwing: "-1" without permission and "-2"
 * when an exception occurs. SizeComparator ranks camera2 sizes by pixel area.
 */
package com.dortefen.xxzl.deviceid.utils;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.util.Size;

import androidx.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraUtil {

	public static String getResolution() {
		if (Build.VERSION.SDK_INT >= 21) {
			// above Android L, use camera2
			return getCamera2Resolution();
		}
		return getLegacyResolution();
	}

	private static String getLegacyResolution() {
		String resolution = null;
		try {
			if (!AppContext.hasPermission("android.permission.CAMERA")) {
				resolution = "-1";
			} else {
				List<Camera.Size> allSizes = new ArrayList<Camera.Size>();
				// Only camera index 0 is opened, and it is released right after its sizes are read
				// so the camera is not left held.
				Camera camera = Camera.open(0);
				if (camera != null) {
					List<Camera.Size> sizes = camera.getParameters().getSupportedPictureSizes();
					if (sizes != null) {
						allSizes.addAll(sizes);
					}
					camera.release();
				}
				Camera.Size maxSize = null;
				for (Camera.Size s : allSizes) {
					if (maxSize == null) {
						maxSize = s;
					}
					// A size replaces the current maximum only when both width and height are
					// strictly larger, so 1280x1280 after 1920x1080 is skipped while a later
					// 4000x3000 wins.
					if (maxSize.width < s.width && maxSize.height < s.height) {
						maxSize = s;
					}
				}
				if (maxSize == null) {
					resolution = "";
				} else {
					// The legacy string puts height first, unlike the camera2 string which puts
					// width first.
					resolution = String.format("%d*%d", maxSize.height, maxSize.width);
				}
			}
		} catch (Exception e) {
			DebugLog.error("Camerautil", "get cs failed", e);
			resolution = "-2";
		}

		return resolution;
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	private static String getCamera2Resolution() {
		String resolution = null;
		if (!AppContext.hasPermission("android.permission.CAMERA")) {
			resolution = "-1";
		} else {
			CameraManager manager = (CameraManager) AppContext.getContext().getSystemService(Context.CAMERA_SERVICE);
			Size max = null;
			try {
				// The maximum is taken across every camera; any exception in this loop returns
				// "-2" at once, dropping sizes already found.
				for (String cameraId : manager.getCameraIdList()) {
					CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
					StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
					List<Size> localMax = Arrays.asList(map.getOutputSizes(ImageFormat.JPEG));
					Size localmaxOne = Collections.max(localMax, new SizeComparator());
					if (max == null) {
						max = localmaxOne;
					} else {
						List<Size> tmp = new ArrayList<Size>();
						tmp.add(max);
						tmp.add(localmaxOne);
						max = Collections.max(tmp, new SizeComparator());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				resolution = "-2";
				return resolution;
			}

			if (max == null) {
				// Reached when the device lists no camera ids.
				resolution = "-3";
			} else {
				resolution = String.format("%d*%d", max.getWidth(), max.getHeight());
			}
		}

		return resolution;
	}

	static class SizeComparator implements Comparator {
		@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
		public int compareSizes(Size a, Size b) {
			// Compares pixel area, widening to long so large products cannot overflow int;
			// 4000x3000 (12,000,000) against 1920x1080 (2,073,600) gives 1.
			return Long.signum(((long) a.getWidth()) * a.getHeight() - ((long) b.getWidth()) * b.getHeight());
		}

		@Override
		@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
		public int compare(Object lhs, Object rhs) {
			return compareSizes((Size) lhs, (Size) rhs);
		}
	}
}
