/*
 * Draws a square wheel of equal pie slices from a list of LuckyItem and spins it by animating the
 * view's own rotation property. setData replaces the list and redraws.
 * startLuckyWheelWithTargetIndex computes an end angle from the slice count and runs a
 * decelerating animation; when it ends, isRunning is cleared and the target goes to the listener.
 * Drawing and spinning both use 360 divided by the item count, so they agree on where each slice
 * lies.
 */
package com.normelor.gawsacsegap.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of slices, one per item in its colour with its text, the first slice starting at the
 * top. A spin turns it `round` whole turns plus the angle that brings the target slice under the
 * top, then reports the target 1-based (index + 1).
 */
public class LuckyWheelView extends View {

    public interface LuckyRoundItemSelectedListener {
        void LuckyRoundItemSelected(int index);
    }

    private List<LuckyItem> data = new ArrayList<>();
    /**
     * Number of whole extra turns per spin; it also sets the duration at 300 ms per turn.
     */
    private int round = 10;
    /**
     * Set while an animation runs; spin requests are ignored until onAnimationEnd clears it.
     */
    private boolean isRunning;
    private LuckyRoundItemSelectedListener listener;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF range = new RectF();

    public LuckyWheelView(Context context) {
        this(context, null);
    }

    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setData(List<LuckyItem> data) {
        this.data = data;
        invalidate();
    }

    public void setRound(int round) {
        this.round = round;
    }

    public void startLuckyWheelWithTargetIndex(final int index) {
        if (isRunning || data.isEmpty()) {
            return;
        }
        isRunning = true;
        float sweep = 360f / data.size();
        setRotation(0);
        // The middle of slice index sits at -90 + (index + 0.5) * sweep, so turning clockwise by
        // 360 - (index + 0.5) * sweep brings it to -90, the top. With 8 items (sweep 45), index 2
        // and round 10, the end angle is 3600 + 360 - 112.5 = 3847.5 degrees.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "rotation", 0, round * 360f + 360f - (index + 0.5f) * sweep);
        // With round 10 this gives 3000 ms.
        animator.setDuration(round * 300L);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isRunning = false;
                if (listener != null) {
                    listener.LuckyRoundItemSelected(index + 1);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the smaller of the offered width and height, treating an unspecified height as
        // unbounded. It measures square so the wheel is a circle.
        int size = Math.min(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                        : MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty()) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        range.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = 360f / data.size();
        for (int i = 0; i < data.size(); i++) {
            // An angle of -90 starts slice 0 at twelve o'clock; the slices follow clockwise.
            float start = -90 + i * sweep;
            arcPaint.setColor(data.get(i).color);
            canvas.drawArc(range, start, sweep, true, arcPaint);
            double middle = Math.toRadians(start + sweep / 2);
            // The label is centred on the slice's bisector at 70% of the radius. Adding a third of
            // the text size lowers the baseline so the text sits near the middle vertically.
            canvas.drawText(String.valueOf(data.get(i).text), cx + (float) (radius * 0.7 * Math.cos(middle)),
                    cy + (float) (radius * 0.7 * Math.sin(middle)) + textPaint.getTextSize() / 3, textPaint);
        }
    }
}
