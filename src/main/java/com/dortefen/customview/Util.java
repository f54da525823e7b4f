/*
 * Converts design sizes to pixels for the current screen and formats the current time. dip2px uses
 * the display density. scale sizes against a 720 by 1080 reference layout using the smaller axis
 * ratio, and setTextSize and setPadding apply that scale to views. measureView forces a measure
 * pass so that a view's measured size can be read before layout.
 */
package com.dortefen.customview;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class Util {
    public static final String dateFormatHMS = "HH:mm:ss";
	/**
	 * Reference layout size that scale divides by. It is public and mutable, so changing it alters
	 * every later scale result.
	 */
	public static int uiWidth = 720;
	public static int uiHeight = 1080;

    /**
     * One shared formatter. SimpleDateFormat is not thread-safe, so getCurrentDate locks it while
     * formatting.
     */
    private static final SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(dateFormatHMS, Locale.getDefault());


	public static int dip2px(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel: 11 dp at density 1.5 is 16.5,
		// plus 0.5 is 17, so 17 px.
		return (int) (dp * density + 0.5f);
	}

	public static int scale(Context ctx, float w) {
		DisplayMetrics dm = getDisplayMetrics(ctx);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		return scale(width, height, w);
	}

	public static int scale(int width, int height, float w) {
		if (w == 0) {
			return 0;
		}
		float scale = 1;

		try {
			float scaleW = width / (float) uiWidth;
			float scaleH = height / (float) uiHeight;
			// The smaller ratio keeps scaled content within both dimensions. A 1080 by 1920 screen
			// gives 1.5 and about 1.78, so 1.5 is used, and w = 20 becomes round(30.5) = 31.
			scale = Math.min(scaleW, scaleH);
		} catch (Exception e) {
		}
		return Math.round(w * scale + 0.5f);
	}

	public static DisplayMetrics getDisplayMetrics(Context context) {
		final Resources res;
		// A null context falls back to the system resources, which describe the default display.
		if (context == null) {
			res = Resources.getSystem();
		} else {
			res = context.getResources();
		}
		return res.getDisplayMetrics();
	}

	public static void measureView(View v) {
		ViewGroup.LayoutParams p = v.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A positive fixed height is measured exactly. WRAP_CONTENT and MATCH_PARENT are both
		// negative, so they are measured unconstrained and the view reports its natural height.
		if (lpHeight > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
					View.MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
		}
		v.measure(childWidthSpec, childHeightSpec);
	}

	public static void setTextSize(TextView textView, float fontSize) {
		Context context = textView.getContext();
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Util.scale(context, fontSize));
	}

	public static void setPadding(View view, int left, int top, int right,
			int bottom) {
		Context context = view.getContext();
		view.setPadding(Util.scale(context, left),
				Util.scale(context, top), Util.scale(context, right),
				Util.scale(context, bottom));
	}

    public static String getCurrentDate() {
        String dateStr = null;
        Calendar c;
        try {
            c = new GregorianCalendar();
            synchronized (mSimpleDateFormat) {
                dateStr = mSimpleDateFormat.format(c.getTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null if formatting threw.
        return dateStr;
    }

}
