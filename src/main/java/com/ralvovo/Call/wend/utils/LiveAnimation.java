/*
 * Animates copies of one icon that float up from below the bottom edge and out through the top,
 * each with its own random size, opacity and speed, turning as it climbs. A TimeAnimator, created
 * on attach and dropped on detach, advances positions each frame and invalidates the view. onDraw
 * paints the stars, and stars that pass the top are re-rolled below the bottom. Stars exist only
 * after the first size change.
 */
package com.ralvovo.Call.wend.utils;

import android.animation.TimeAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.ralvovo.Call.wend.R;

import java.util.Random;

public class LiveAnimation extends View {

  private static final int SEED = 10;
  private static final int BASE_SPEED_DP_PER_S = 300;
  private static final int COUNT = 8;

  private static final float SCALE_MIN_PART = 0.4f;
  private static final float SCALE_RANDOM_PART = 0.5f;

  private static final float ALPHA_SCALE_PART = 0.8f;
  private static final float ALPHA_RANDOM_PART = 0.8f;

  private final Star[] mStars = new Star[COUNT];
  /**
   * A fixed seed means each new view starts from the same sequence of star positions.
   */
  private final Random mRnd = new Random(SEED);

  private float mBaseSize;
  private float mBaseSpeed;
  private Drawable mDrawable;
  private Drawable mDrawable1;
  private Drawable mDrawable2;

  private TimeAnimator mTimeAnimator;
  private long mCurrentPlayTime;

  public LiveAnimation(final Context context) {
    super(context);
    init();
  }

  public LiveAnimation(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public LiveAnimation(final Context context, final AttributeSet attrs, final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    setIcon(R.drawable.like);
    // The half-size comes from the icon present now, e.g. a 48 by 40 px icon gives 24; a later
    // setIcon keeps this size.
    mBaseSize = Math.max(mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight()) / 2f;
    mBaseSpeed = BASE_SPEED_DP_PER_S * getResources().getDisplayMetrics().density;
  }

  public void setIcon(@DrawableRes final int resId) {
    mDrawable =  ContextCompat.getDrawable(getContext(), resId);
  }

  @Override
  protected void onSizeChanged(final int w, final int h, final int previousWidth,
      final int previousHeight) {
    super.onSizeChanged(w, h, previousWidth, previousHeight);

    // Every size change replaces all stars, since their x and y ranges depend on width and height.
    for (int i = 0; i < mStars.length; i++) {
      Star star = new Star();
      initializeStar(star, w, h);

      mStars[i] = star;
    }

  }

  @Override
  protected void onDraw(final Canvas canvas) {
    final int h = getHeight();
        for (Star s : mStars) {
          float size = s.scale * mBaseSize;

          if (s.y + size < 0 || s.y - size > h) {
            continue;
          }

          int count = canvas.save();
          canvas.translate(s.x, s.y);
          // The angle is 360 when y + size equals the height and falls to 0 as the star leaves the
          // top, so each star turns once over its climb.
          canvas.rotate(360 * (s.y + size) / h);
          int sized = Math.round(size);
          mDrawable.setBounds(-sized, -sized, sized, sized);
          // Alpha can reach about 1.52, so the product is capped at 255.
          mDrawable.setAlpha(Math.min(255, Math.round(255 * s.alpha)));
          mDrawable.draw(canvas);
          canvas.restoreToCount(count);
        }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    mTimeAnimator = new TimeAnimator();

    mTimeAnimator.setTimeListener(new TimeAnimator.TimeListener() {
      @Override
      public void onTimeUpdate(final TimeAnimator animation, final long totalTime,
          final long deltaTime) {
        // On API 19 and up, frames before the first layout are skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !isLaidOut()) {
          return;
        }

        // deltaTime is in milliseconds; a 16 ms frame moves a 240 px/s star about 3.8 px.
        float deltaSeconds = deltaTime / 1000f;
        updateState(deltaSeconds);
        invalidate();
      }
    });
    mTimeAnimator.start();
  }
  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    mTimeAnimator.cancel();
    mTimeAnimator.setTimeListener(null);
    mTimeAnimator.removeAllListeners();
    // With the animator null, later pause and resume calls do nothing.
    mTimeAnimator = null;
  }

  public void pause() {
    if (mTimeAnimator != null && mTimeAnimator.isRunning()) {
      mCurrentPlayTime = mTimeAnimator.getCurrentPlayTime();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        mTimeAnimator.pause();
      }
    }
  }

  public void resume() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      if (mTimeAnimator != null && mTimeAnimator.isPaused()) {
        mTimeAnimator.start();
        // Restarting resets play time, so the value saved in pause is set back.
        mTimeAnimator.setCurrentPlayTime(mCurrentPlayTime);
      }
    }
  }

  private void updateState(final float deltaSeconds) {
    int w = getWidth();
    int h = getHeight();

    for (Star s : mStars) {
      s.y -= s.speed * deltaSeconds;
      float size = s.scale * mBaseSize;

      // A star is recycled only once it is wholly above the top edge.
      if (s.y + size < 0) {
        initializeStar(s, w, h);
      }
    }
  }

  // Places the star just below the bottom edge so it floats up into view.
  private void initializeStar(final Star star, final int maxX, final int maxY) {
    // Scale lies in [0.4, 0.9) and alpha in [0.32, 1.52). Speed is base speed times both, so scale
    // 0.5 and alpha 0.8 at 600 px/s gives 240 px/s. The start y is the height plus the star's
    // half-size plus up to a quarter of the height.
    star.scale = SCALE_MIN_PART + mRnd.nextFloat() * SCALE_RANDOM_PART;
    star.x = maxX * mRnd.nextFloat();
    star.y = maxY + mBaseSize * star.scale + (maxY * mRnd.nextFloat()) / 4;
    star.alpha = ALPHA_SCALE_PART * star.scale + mRnd.nextFloat() * ALPHA_RANDOM_PART;
    star.speed = mBaseSpeed * star.alpha * star.scale;
  }

  private static class Star {
    private float scale;
    private float alpha;
    private float speed;
    private float x;
    private float y;

  }

}
