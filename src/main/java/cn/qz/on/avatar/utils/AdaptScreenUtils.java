package cn.qz.on.avatar.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Lays views out on a 480x800 design grid scaled to the screen.
 */
public class AdaptScreenUtils {
    private int w;
    private int h;

    public AdaptScreenUtils(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        w = dm.widthPixels;
        h = dm.heightPixels;
    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }

    public int screenTransformW(int units) {
        return w * units / 480;
    }

    public int screenTransformH(int units) {
        return h * units / 800;
    }

    /**
     * Adds child to parent; whlt is {width, height, left, top} in grid units.
     */
    public void addView(View child, int[] whlt, RelativeLayout parent) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenTransformW(whlt[0]),
                screenTransformH(whlt[1]));
        lp.leftMargin = screenTransformW(whlt[2]);
        lp.topMargin = screenTransformH(whlt[3]);
        parent.addView(child, lp);
    }
}
