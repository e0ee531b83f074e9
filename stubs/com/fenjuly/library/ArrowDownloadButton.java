// Stand-in for the ArrowDownloadButton library view (not served): a bar that reads "Download" until
// startAnimating(), then fills with the progress it is given and shows it in percent.
package com.fenjuly.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ArrowDownloadButton extends View {
    private final Paint _paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private volatile boolean _animating;
    private volatile float _progress;

    public ArrowDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        _paint.setTextAlign(Paint.Align.CENTER);
        _paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void startAnimating() {
        _animating = true;
        _progress = 0;
        invalidate();
    }

    /**
     * Safe on any thread: it only stores the value and asks for a redraw on the UI thread.
     */
    public void setProgress(float progress) {
        _progress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        _paint.setColor(0xFF43A047);
        canvas.drawRect(0, 0, getWidth(), getHeight(), _paint);
        _paint.setColor(0xFF1B5E20);
        canvas.drawRect(0, 0, getWidth() * Math.max(0, Math.min(100, _progress)) / 100, getHeight(), _paint);
        _paint.setColor(0xFFFFFFFF);
        String text = _animating ? Math.round(_progress) + "%" : "Download";
        canvas.drawText(text, getWidth() / 2f, (getHeight() - _paint.ascent() - _paint.descent()) / 2, _paint);
    }
}
