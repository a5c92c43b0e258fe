// Stand-in for the magicsurfaceview renderer: a plain View drawing a share of a snapshot, no OpenGL.
package com.gplibs.magicsurfaceview;

import java.util.ArrayList;
import java.util.List;

public abstract class MagicUpdater {

    final List<MagicUpdaterListener> listeners = new ArrayList<MagicUpdaterListener>();

    public void addListener(MagicUpdaterListener l) {
        listeners.add(l);
    }

    /**
     * @param progress how far the animation is, 0..1
     * @return how much of the surface shows, 0..1
     */
    protected abstract float update(float progress);
}
