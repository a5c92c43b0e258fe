package cn.qz.on.avatar.ui.updater;

import com.gplibs.magicsurfaceview.MagicSurfaceModelUpdater;

/**
 * Wave reveal (or hide) of a surface: the share shown follows a sine-shaped curve, slow at both
 * ends. direction and flag are accepted for the callers; the share does not depend on them.
 */
public class WaveAnimUpdater extends MagicSurfaceModelUpdater {
    private boolean hide;

    public WaveAnimUpdater(boolean hide, int direction, boolean flag) {
        this.hide = hide;
    }

    @Override
    protected float update(float progress) {
        float shown = (float) (progress - Math.sin(2 * Math.PI * progress) / (2 * Math.PI));
        return hide ? 1 - shown : shown;
    }
}
