package cn.qz.on.avatar.ui.updater;

import com.gplibs.magicsurfaceview.MagicMultiSurfaceUpdater;

/**
 * Scrap reveal (or hide) of a multi-surface: the share shown grows fast at first and then slows,
 * with n as the power of the easing.
 */
public class MultiScrapUpdater extends MagicMultiSurfaceUpdater {
    private boolean hide;
    private int n;

    public MultiScrapUpdater(boolean hide, int n) {
        this.hide = hide;
        this.n = n;
    }

    @Override
    protected float update(float progress) {
        float shown = 1 - (float) Math.pow(1 - progress, n);
        return hide ? 1 - shown : shown;
    }
}
