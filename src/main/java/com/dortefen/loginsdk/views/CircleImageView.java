/*
 * Draws the view's image clipped to a circle, then strokes a circular border over it. Every
 * constructor ends in loadAttributes, which reads the optional border width and color and builds
 * the paints, the mask canvas and the DST_IN transfer mode that onDraw needs. onDraw draws the
 * normal image into an offscreen layer and keeps only the pixels under a filled circle from
 * createMaskBitmap. It then restores the layer and draws the border. The mask bitmap is cached and
 * rebuilt only when the canvas size changes.
 */
package com.dortefen.loginsdk.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.dortefen.loginsdk.R;

public class CircleImageView extends AppCompatImageView {
    /**
     * Both defaults are zero, so without XML attributes the border has no width and a fully
     * transparent color.
     */
    private static final int DEFAULT_BORDER_WIDTH = 0;
    private static final int DEFAULT_BORDER_COLOR = 0;

    private int borderWidth = DEFAULT_BORDER_WIDTH;
    private int borderColor = DEFAULT_BORDER_COLOR;
    private Paint mPaint;

    public CircleImageView(Context context) {
        super(context);
        initView();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor passes the XML attributes; the other two build the paints with the
        // defaults.
        loadAttributes(attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        loadAttributes(null);
    }

    private void loadAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CircleImageView);
            borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, DEFAULT_BORDER_WIDTH);
            borderColor = a.getColor(R.styleable.CircleImageView_border_color, DEFAULT_BORDER_COLOR);
            a.recycle();
        }
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setStyle(Paint.Style.STROKE);

        // Reused for every mask; it is pointed at a new bitmap each time the size changes.
        maskCanvas = new Canvas();

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Only the alpha of this color matters: DST_IN keeps destination pixels where the mask is
        // opaque, so any opaque color gives the same result.
        circlePaint.setColor(Color.RED);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    }

    private Xfermode xfermode;
    private Paint circlePaint;
    private Canvas maskCanvas;

    private Paint borderPaint;

    /**
     * Size the cached mask was built for; both start at zero, so the first draw with a real size
     * builds one.
     */
    int cachedWidth, cachedHeight;
    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() != null) {
            // The offscreen layer makes the DST_IN mask clear only the image drawn in this pass,
            // not what the parent already drew below it.
            int layer = canvas.saveLayer(0.f, 0.f, canvas.getWidth(), canvas.getHeight(),
                    null, Canvas.ALL_SAVE_FLAG);
            super.onDraw(canvas);
            mPaint.setXfermode(xfermode);
            canvas.drawBitmap(createMaskBitmap(canvas.getWidth(), canvas.getHeight()), 0, 0, mPaint);
            // Cleared so the shared paint does not carry the mode into later draws.
            mPaint.setXfermode(null);
            canvas.restoreToCount(layer);
            // Drawn after the restore so the border is not masked. The radius is pulled in by half
            // the stroke width so the stroke stays inside the view: a 200x100 view with a 4px
            // border gives center (100,50) and radius 48.
            canvas.drawCircle(getWidth() * 1.0f / 2, getHeight() * 1.0f / 2, Math.min(getWidth(), getHeight()) * 1.0f / 2 - borderWidth * 1.0f / 2, borderPaint);
        } else {
            super.onDraw(canvas);
        }
    }

    Bitmap mBitmap = null;
    private Bitmap createMaskBitmap(int w, int h) {
        if (w != cachedWidth || cachedHeight != h || mBitmap == null) {
            Bitmap newBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            maskCanvas.setBitmap(newBitmap);
            // Integer division: a 201x100 canvas gives radius 50 and center (100,50).
            float radius = w > h ? h / 2 : w / 2;
            maskCanvas.drawCircle(w / 2, h / 2, radius, circlePaint);
            mBitmap = newBitmap;
            cachedWidth = w;
            cachedHeight = h;
        }
        return mBitmap;
    }

    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof DrawableContainer) {
            return getBitmapFromDrawable(drawable.getCurrent());
        }

        return null;
    }
}
