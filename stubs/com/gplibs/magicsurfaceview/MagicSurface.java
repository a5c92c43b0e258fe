// Stand-in for the magicsurfaceview renderer: a plain View drawing a share of a snapshot, no OpenGL.
package com.gplibs.magicsurfaceview;

import android.view.View;

public class MagicSurface {

    final View view;
    MagicUpdater updater;

    public MagicSurface(View view) {
        this.view = view;
    }

    public MagicSurface setGrid(int rows, int cols) {
        return this;
    }

    public MagicSurface drawGrid(boolean draw) {
        return this;
    }

    public MagicSurface setModelUpdater(MagicSurfaceModelUpdater updater) {
        this.updater = updater;
        return this;
    }
}
