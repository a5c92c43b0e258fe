/*
 * Lets a HorizontalScrollView be dragged at half speed by a GestureDetector. Each onScroll
 * callback scrolls the held view sideways by half the finger's movement. onDown claims the
 * gesture. The other callbacks do nothing and return false.
 */
package cn.qz.on.avatar.listeber;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 用于scrollview的回弹
 *
 */
public class BouncyGestureListener implements GestureDetector.OnGestureListener {
    private HorizontalScrollView horizontalScrollView = null;

    public BouncyGestureListener(HorizontalScrollView svMain) {
        this.horizontalScrollView = svMain;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceX is the movement since the previous scroll event, so each call scrolls by about
        // half of it: distanceX 10.5 gives (10.0 / 2) = 5 pixels. Vertical movement is ignored.
        horizontalScrollView.smoothScrollBy((int)((distanceX - 0.5) / 2), 0);
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,  float velocityY) {
        return false;
    }

}
