package com.dortefen.xxzl.vcode.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Image on which the user draws one track; a new touch starts a new track. The track is kept in
 * the image's own pixels ("x,y|x,y|..."), so the scaling of the view does not change it.
 */
public class TouchPathImageView extends ImageView {
    private final StringBuilder track = new StringBuilder();
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TouchPathImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FF552E"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
    }

    public String getTrack() {
        return track.toString();
    }

    public void clearTrack() {
        track.setLength(0);
        path.reset();
        invalidate();
    }

    /**
     * The point is taken before the touch listener runs, so a listener that reads the track on
     * ACTION_UP gets the whole stroke.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clearTrack();
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                break;
            default:
                return super.dispatchTouchEvent(event);
        }
        if (track.length() > 0) {
            track.append('|');
        }
        track.append(toImagePixels(this, x, y));
        invalidate();
        return super.dispatchTouchEvent(event);
    }

    /**
     * The view point (x, y) as "x,y" in the pixels of the view's image: through the image matrix,
     * then from the drawable's bounds (the view's size under fitXY) to the image's own size.
     */
    static String toImagePixels(ImageView view, float x, float y) {
        float[] point = {x, y};
        Matrix inverse = new Matrix();
        if (view.getImageMatrix().invert(inverse)) {
            inverse.mapPoints(point);
        }
        Drawable image = view.getDrawable();
        if (image != null && !image.getBounds().isEmpty()) {
            point[0] = point[0] * image.getIntrinsicWidth() / image.getBounds().width();
            point[1] = point[1] * image.getIntrinsicHeight() / image.getBounds().height();
        }
        return Math.round(point[0]) + "," + Math.round(point[1]);
    }

    /** Takes the whole gesture, so the moves and the lift reach this view. */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }
}
