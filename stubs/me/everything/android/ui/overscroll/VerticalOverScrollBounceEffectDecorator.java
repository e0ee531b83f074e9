// Stand-in for the overscroll-decor library's vertical bounce (the served one takes AndroidX's
// RecyclerView): a list pulled past either end follows the finger, damped, and springs back on release.
package me.everything.android.ui.overscroll;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter;

public class VerticalOverScrollBounceEffectDecorator implements View.OnTouchListener {
    private final RecyclerViewOverScrollDecorAdapter _adapter;
    private final float _dragRatioForward;
    private final float _dragRatioBackward;
    private final DecelerateInterpolator _interpolator;
    private boolean _tracking;
    private float _lastY;
    private float _offset;

    /**
     * Drag ratios are finger distance per pixel of offset, away from the end and back towards it.
     */
    public VerticalOverScrollBounceEffectDecorator(RecyclerViewOverScrollDecorAdapter adapter, float dragRatioForward,
                                                   float dragRatioBackward, float decelerateFactor) {
        _adapter = adapter;
        _dragRatioForward = dragRatioForward;
        _dragRatioBackward = dragRatioBackward;
        _interpolator = new DecelerateInterpolator(decelerateFactor > 0 ? decelerateFactor : 1f);
        adapter.getView().setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The list's rows may have taken the down event: a gesture is measured from the
                // first move seen.
                float dy = _tracking ? event.getY() - _lastY : 0;
                _tracking = true;
                _lastY = event.getY();
                if (_offset == 0 && !(dy > 0 && _adapter.isInAbsoluteStart() || dy < 0 && _adapter.isInAbsoluteEnd())) {
                    return false;
                }
                boolean away = _offset == 0 || (_offset > 0) == (dy > 0);
                float next = _offset + dy / (away ? _dragRatioForward : _dragRatioBackward);
                // Never crosses the rest position: pulling back past it ends the overscroll.
                _offset = _offset != 0 && (next > 0) != (_offset > 0) ? 0 : next;
                view.setTranslationY(_offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                _tracking = false;
                if (_offset != 0) {
                    _offset = 0;
                    view.animate().translationY(0).setInterpolator(_interpolator).setDuration(300).start();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
