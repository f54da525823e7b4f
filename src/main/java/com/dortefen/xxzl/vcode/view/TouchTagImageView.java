package com.dortefen.xxzl.vcode.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Image on which the user taps characters in order. Each tap is marked with its number and kept
 * in the image's own pixels ("x,y|x,y|...").
 */
public class TouchTagImageView extends ImageView {
    private final List<float[]> taps = new ArrayList<>();
    private final StringBuilder selectPX = new StringBuilder();
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TouchTagImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markPaint.setColor(Color.parseColor("#FF552E"));
        numberPaint.setColor(Color.WHITE);
        numberPaint.setTextSize(28);
        numberPaint.setTextAlign(Paint.Align.CENTER);
    }

    public String getSelectPX() {
        return selectPX.toString();
    }

    public void clearSelection() {
        taps.clear();
        selectPX.setLength(0);
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            taps.add(new float[]{event.getX(), event.getY()});
            if (selectPX.length() > 0) {
                selectPX.append('|');
            }
            selectPX.append(TouchPathImageView.toImagePixels(this, event.getX(), event.getY()));
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < taps.size(); i++) {
            float[] tap = taps.get(i);
            canvas.drawCircle(tap[0], tap[1], 22, markPaint);
            canvas.drawText(String.valueOf(i + 1), tap[0], tap[1] + 10, numberPaint);
        }
    }
}
