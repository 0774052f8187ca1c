/*
 * Draws a slide-to-confirm control, a circular thumb over the view's own background with a label
 * on the free track, and reports drag start, move, completion and cancellation to an
 * ISlideListener. The thumb's position lives in offset, which only touch events change and which
 * onDraw paints from. Without a listener, touches get the default View handling and the thumb
 * never moves.
 */
package com.ralvovo.Call.wend.slideToConfirmLib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The layout's background is the track; a light circle thumb (diameter = height) slides from 0 to
 * width - height. The layout's android:text is drawn on the track.
 */
public class SlideToConfirm extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ISlideListener listener;
    private final CharSequence text;
    private float offset, downX;
    private boolean sliding;

    public SlideToConfirm(Context context) {
        this(context, null);
    }

    public SlideToConfirm(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        text = a.getText(0);
        a.recycle();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setSlideListener(ISlideListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), w = getWidth();
        if (text != null) {
            // Centered on the free track right of the thumb, shrunk to fit it.
            paint.setColor(Color.WHITE);
            // Set first so that measureText reports the width at 0.4h, and the next line scales
            // from that. Example: h 100, w 500 and a text measuring 500 give min(40, 36 * 400 /
            // 500) = 28.8, so the label fills 90% of the 400 px free track.
            paint.setTextSize(h * 0.4f);
            paint.setTextSize(Math.min(h * 0.4f, h * 0.36f * (w - h) / paint.measureText(text.toString())));
            // (w + h) / 2 is the middle of the track to the right of the resting thumb;
            // subtracting ascent and descent centres the baseline vertically.
            canvas.drawText(text.toString(), (w + h) / 2, (h - paint.ascent() - paint.descent()) / 2, paint);
        }
        paint.setColor(0xFFF0F0F0);
        // Painted after the label, so the thumb covers it as it slides over.
        canvas.drawCircle(offset + h / 2, h / 2, h / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (listener == null) return super.onTouchEvent(e);
        float end = getWidth() - getHeight();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a press on the thumb starts a slide; returning false means the rest of this
                // gesture is not delivered here.
                if (e.getX() < offset || e.getX() > offset + getHeight()) return false;
                sliding = true;
                // Keeps the spot inside the thumb where the finger landed, so the thumb does not
                // jump under the finger.
                downX = e.getX() - offset;
                listener.onSlideStart();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!sliding) return false;
                offset = Math.max(0, Math.min(end, e.getX() - downX));
                invalidate();
                listener.onSlideMove(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!sliding) return false;
                sliding = false;
                // offset is clamped to end, so only a slide all the way completes and leaves the
                // thumb at the end; any shorter slide snaps back to 0.
                if (offset >= end) {
                    listener.onSlideDone();
                } else {
                    offset = 0;
                    invalidate();
                    listener.onSlideCancel();
                }
                return true;
        }
        return super.onTouchEvent(e);
    }
}
