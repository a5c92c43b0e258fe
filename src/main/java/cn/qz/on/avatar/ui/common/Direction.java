/*
 * Int constants for the four sides, LEFT 0 through BOTTOM 3; isVertical is true only for TOP and
 * BOTTOM.
 */
package cn.qz.on.avatar.ui.common;

/**
 * Directions an animation can run in.
 */
public class Direction {
    public static final int LEFT = 0;
    public static final int TOP = 1;
    public static final int RIGHT = 2;
    public static final int BOTTOM = 3;

    public static boolean isVertical(int direction) {
        return direction == TOP || direction == BOTTOM;
    }
}
