// Stand-in for the magicsurfaceview renderer: a plain View drawing a share of a snapshot, no OpenGL.
package com.gplibs.magicsurfaceview;

import android.view.View;

public class MagicMultiSurface {

    final View view;
    MagicUpdater updater;

    public MagicMultiSurface(View view, int rows, int cols) {
        this.view = view;
    }

    public MagicMultiSurface setUpdater(MagicMultiSurfaceUpdater updater) {
        this.updater = updater;
        return this;
    }
}
