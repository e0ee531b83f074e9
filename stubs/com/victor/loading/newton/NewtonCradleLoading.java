// Stand-in for the NewtonCradleLoading library view (not served): five balls whose outer ones swing
// in turn once start() is called.
package com.victor.loading.newton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class NewtonCradleLoading extends View {
    private static final int BALLS = 5;
    private final Paint _paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator _animator;
    private float _swing;

    public NewtonCradleLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        _paint.setColor(0xFF3F51B5);
    }

    /**
     * start() is the only control here. The library view also offers stop(), isStart() and
     * setLoadingColor(), which this stub lacks, so the fixed colour and endless swing can't be
     * changed.
     */
    public void start() {
        if (_animator == null) {
            // -1 to 1: the left ball swings out below 0, the right one above it.
            _animator = ValueAnimator.ofFloat(-1f, 1f);
            _animator.setDuration(600);
            _animator.setRepeatCount(ValueAnimator.INFINITE);
            _animator.setRepeatMode(ValueAnimator.REVERSE);
            _animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    _swing = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        _animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (140 * density), widthMeasureSpec), resolveSize((int) (40 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 4f;
        float left = (getWidth() - BALLS * 2 * radius) / 2 + radius;
        for (int i = 0; i < BALLS; i++) {
            float offset = 0;
            if (i == 0 && _swing < 0 || i == BALLS - 1 && _swing > 0) {
                offset = _swing * radius * 2;
            }
            canvas.drawCircle(left + i * 2 * radius + offset, getHeight() / 2f, radius, _paint);
        }
    }
}
