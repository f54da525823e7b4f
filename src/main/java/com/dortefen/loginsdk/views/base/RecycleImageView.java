/*
 * ImageView that checks before each draw whether its image's bitmap has been recycled. If it has,
 * plain white is swapped in, since Canvas throws when asked to draw a recycled bitmap.
 */
package com.dortefen.loginsdk.views.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RecycleImageView extends AppCompatImageView {
    public RecycleImageView(Context context) {
        super(context);
    }

    public RecycleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = this.getDrawable();
        Bitmap bitmap = extractBitmap(drawable);
        if (bitmap != null && bitmap.isRecycled()) {
            // The replacement takes effect in this same draw, because super.onDraw reads the
            // drawable afterwards.
            this.setImageDrawable(new ColorDrawable(Color.WHITE));
        }
        super.onDraw(canvas);
    }
    private Bitmap extractBitmap(Drawable drawable){
        if (drawable == null){
            return null;
        }
        if (drawable instanceof BitmapDrawable){
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof DrawableContainer){
            // Follows the currently shown child of a state or level list, recursing through nested
            // containers. Any other drawable type yields null and is drawn unchecked.
            return extractBitmap(drawable.getCurrent());
        } else {
            //目前只能处理BitmapDrawable和DrawableContainer类型
            return null;
        }
    }
}
