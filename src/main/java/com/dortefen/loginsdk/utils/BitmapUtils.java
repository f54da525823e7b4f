/*
 * Decodes image files and descriptors into bitmaps sized for the caller, optionally turning them
 * upright from the EXIF orientation tag. Each loadBitmap variant first decodes bounds only, turns
 * the requested size into a sample size through calculateInSampleSize and
 * computeInitialSampleSize, then decodes for real and passes the result to rotateBitmap. The path
 * variant without a config also crops a centered square. loadBitmapFromStream instead samples by
 * file byte size using the shared fileSize and lastMimeType fields, and blurBitmap shrinks a
 * bitmap and blurs it with RenderScript.
 */
package com.dortefen.loginsdk.utils;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.annotation.RequiresApi;

import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.login.PassportSettings;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * <pre>
 * 图片处理类
 *
 * </pre>
 */
public final class BitmapUtils {

    /**
     * jpeg图片压缩限制
     */
    private static final int JPEG_SIZE_LIMIT = 100 * 1024;
    /**
     * png图片压缩限制
     */
    private static final int PNG_SIZE_LIMIT = 400 * 1024;

    /**
     * Byte count from the latest loadBitmapFromStream open; it is shared across calls and keeps
     * its old value when opening fails.
     */
    private static int fileSize;

    /**
     * Selects the PNG byte limit only when it equals image/png; starting empty means the JPEG
     * limit applies.
     */
    private static String lastMimeType = "";

    /**
     * 把路径的图片按照宽高的大小加载到内存中
     *
     * @param path      文件路径
     * @param reqWidth  图片需要被裁剪的宽度
     * @param reqHeight 图片需要被裁剪的高度
     * @return Bitmap
     */
    public static Bitmap loadBitmap(String path, int reqWidth, int reqHeight) {
        return loadBitmap(path, reqWidth, reqHeight, true);
    }

    /**
     * 把路径的图片按照宽高的大小加载到内存中
     *
     * @param path      文件路径
     * @param reqWidth  图片需要被裁剪的宽度
     * @param reqHeight 图片需要被裁剪的高度
     * @return Bitmap
     */
    public static Bitmap loadBitmap(String path, int reqWidth, int reqHeight, boolean readRotation) {
        Bitmap bitmap = null;
        int rotation = 0;
        if (readRotation) {
            // Rotation is read before any decoding, and unreadable EXIF gives 0.
            rotation = readExifRotation(path);
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass fills only outWidth and outHeight without allocating pixels, so the
            // sample size can be chosen before the full decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);

            // A size of -1 means the decoder could not read the file, so null is returned before
            // any pixel allocation.
            if (options.mCancel || options.outWidth == -1 || options.outHeight == -1) {
                return null;
            }
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // rotateBitmap recycles the decoded bitmap when it rotates it, and returns null for a
            // failed decode, which the next check catches.
            bitmap = rotateBitmap(BitmapFactory.decodeFile(path, options), rotation);
            Bitmap mergeBitmap = null;
            if (bitmap == null) {
                return null;
            }
            // Crops a centered square of the shorter side: a 300x400 result becomes 300x300
            // starting at y=(400-300)/2=50, and a square result is returned as is.
            if (bitmap.getHeight() > bitmap.getWidth())
                mergeBitmap = Bitmap.createBitmap(bitmap, 0, (bitmap.getHeight() - bitmap.getWidth()) / 2, bitmap.getWidth(), bitmap.getWidth());
            else if (bitmap.getHeight() < bitmap.getWidth()) {
                mergeBitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - bitmap.getHeight()) / 2, 0, bitmap.getHeight(), bitmap.getHeight());
            } else {
                mergeBitmap = bitmap;
            }
            // The uncropped bitmap is recycled only when a separate cropped copy exists, so the
            // returned bitmap is never recycled here.
            if (mergeBitmap != bitmap) {
                bitmap.recycle();
            }
            return mergeBitmap;

        } catch (OutOfMemoryError e) {

        }
        // Running out of memory during decode or crop ends in null instead of an error.
        return null;
    }

    public static Bitmap loadBitmap(String path, int reqWidth, int reqHeight, Bitmap.Config config) {
        return loadBitmap(path, reqWidth, reqHeight, config, true);
    }

    public static Bitmap loadBitmap(String path, int reqWidth, int reqHeight, Bitmap.Config config, boolean readRotation) {
        int rotation = 0;
        if (readRotation) {
            rotation = readExifRotation(path);
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);

            if (options.mCancel || options.outWidth == -1 || options.outHeight == -1) {
                return null;
            }


            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            options.inDither = false;
            // Unlike the other path variant, the caller's config is used and no square crop is
            // applied.
            options.inPreferredConfig = config;
            return rotateBitmap(BitmapFactory.decodeFile(path, options), rotation);
        } catch (OutOfMemoryError e) {
        }
        return null;
    }

    @TargetApi(24)
    public static Bitmap loadBitmap(FileDescriptor fd, int reqWidth, int reqHeight, Bitmap.Config config, boolean readRotation) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Both decode passes read from the same descriptor, and the rotation is read from it
            // only after both decodes.
            BitmapFactory.decodeFileDescriptor(fd, null, options);
            if (options.mCancel || options.outWidth == -1 || options.outHeight == -1) {
                return null;
            }
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPreferredConfig = config;
            Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fd, null, options);
            int rotation = 0;
            if (readRotation) {
                rotation = readExifRotation(fd);
            }
            return rotateBitmap(bitmap, rotation);
        } catch (OutOfMemoryError e) {
        }
        return null;
    }

    /**
     * 计算 {@link BitmapFactory.Options} 的恰当的inSampleSize以便被用于生成Bitmap对象
     *
     * @param options   图片基本信息
     * @param reqWidth  图片需要被裁剪的宽度
     * @param reqHeight 图片需要被裁剪的高度
     * @return int
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // compute approximate sample size
        int sampleSize = computeInitialSampleSize(options, reqWidth, reqHeight);
        int roundedSampleSize;
        // Small factors round up to a power of two (5 becomes 8), and larger ones round up to a
        // multiple of 8 (9 becomes 16, 155 becomes 160).
        if (sampleSize <= 8) {
            roundedSampleSize = 1;
            while (roundedSampleSize < sampleSize) {
                roundedSampleSize <<= 1;
            }
        } else {
            roundedSampleSize = (sampleSize + 7) / 8 * 8;
        }

        return roundedSampleSize;
    }

    /**
     * loadBitmap passes reqWidth as minSideLength and reqHeight as maxNumOfPixels, and -1 in
     * either means no limit. lowerBound keeps the pixel count at or under maxNumOfPixels, and
     * upperBound is the factor at which the shorter scaled side still reaches minSideLength.
     * Example: 4000x3000 with minSideLength 1000 and no pixel limit gives lowerBound 1 and
     * upperBound min(4,3)=3, so 3 is returned.
     */
    private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = minSideLength == -1 ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        if (upperBound < lowerBound) {
            return lowerBound;
        } else if (maxNumOfPixels == -1 && minSideLength == -1) {
            return 1;
        } else {
            return minSideLength == -1 ? lowerBound : upperBound;
        }
    }

    public static int getBitmapSize(Bitmap bitmap) {
        // getByteCount exists from API 12; older releases compute the size as row stride times
        // height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * Only the 90, 180 and 270 orientation values map to degrees. Any other tag value, a missing
     * tag, or a file ExifInterface cannot open yields 0, so mirrored orientations are not
     * corrected.
     */
    private static int readExifRotation(String filePath) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        int rotate = 0;
        if (exif != null) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
        }

        return rotate;
    }

    @TargetApi(24)
    private static int readExifRotation(FileDescriptor fd) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(fd);
        } catch (IOException e) {
            e.printStackTrace();
        }

        int rotate = 0;
        if (exif != null) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
        }

        return rotate;
    }

    /**
     * Returns null for null input. When rotating, a new filtered bitmap is made and the source is
     * recycled, so callers must use only the returned bitmap.
     */
    private static Bitmap rotateBitmap(Bitmap source, int rotation) {
        Bitmap rotated = null;
        if (source == null) {
            return rotated;
        }
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            source.recycle();
        } else {
            rotated = source;
        }

        return rotated;
    }

    /**
     * The sample size comes from file bytes, not pixel size: a 350 KB file against the 100 KB JPEG
     * limit gives 350/100=3, and any file under the limit gives 1.
     */
    public static Bitmap loadBitmapFromStream(String filePath) {
        FileInputStream fis = null;
        Bitmap bitmap = null;
        try {
            System.gc();
            fis = new FileInputStream(new File(filePath));
            fileSize = fis.available();
            System.gc();
        } catch (Exception e) {
            // 打开失败时仍按默认采样率解码
        } finally {
            // Decoding sits in finally, so it still runs when opening the stream throws.
            BitmapFactory.Options options = new BitmapFactory.Options();
            int limit = JPEG_SIZE_LIMIT;
            if (lastMimeType.equals("image/png")) {
                limit = PNG_SIZE_LIMIT;
            }
            int sampleSize = fileSize / limit;
            options.inSampleSize = sampleSize > 0 ? sampleSize : 1;
            // The passed Rect receives the decoder's padding, and the stream is closed afterwards
            // whatever the decode result.
            bitmap = BitmapFactory.decodeStream(fis, new Rect(), options);
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
            }
        }
        return bitmap;
    }

    /**
     * 图片模糊
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Bitmap blurBitmap(Bitmap bmp, float radius) {
        Bitmap tmpBmp = null;
        Bitmap outBmp = null;
        // The blur runs on a 0.4-scale copy, so a 1000x500 input yields a 400x200 result; the
        // output is not scaled back up.
        float scaleFactor = 0.4f;
        RenderScript rs = null;
        try {
            tmpBmp = Bitmap.createScaledBitmap(bmp,
                    Math.round(bmp.getWidth() * scaleFactor),
                    Math.round(bmp.getHeight() * scaleFactor),
                    false);

            outBmp = Bitmap.createBitmap(tmpBmp);
            // PassportSettings.appContext must be set before this call.
            rs = RenderScript.create(PassportSettings.appContext);
            ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

            Allocation tmpIn = Allocation.createFromBitmap(rs, tmpBmp);
            Allocation tmpOut = Allocation.createFromBitmap(rs, outBmp);

            theIntrinsic.setRadius(radius);
            theIntrinsic.setInput(tmpIn);
            theIntrinsic.forEach(tmpOut);
            tmpOut.copyTo(outBmp);
        } catch (Throwable e) {
            // On failure the method returns whatever outBmp holds: null if the failure came before
            // it was created, otherwise the scaled copy without a completed blur.
            e.printStackTrace();
            LOGGER.d("blurBitmap", "blurBitmap error", e);
        } finally {
            if (rs != null) {
                rs.destroy();
            }
        }
        return outBmp;
    }
}
