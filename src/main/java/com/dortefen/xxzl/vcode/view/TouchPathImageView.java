package com.dortefen.xxzl.vcode.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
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
        float[] point = {x, y};
        Matrix inverse = new Matrix();
        if (getImageMatrix().invert(inverse)) {
            inverse.mapPoints(point);
        }
        if (track.length() > 0) {
            track.append('|');
        }
        track.append(Math.round(point[0])).append(',').append(Math.round(point[1]));
        invalidate();
        return super.dispatchTouchEvent(event);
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
