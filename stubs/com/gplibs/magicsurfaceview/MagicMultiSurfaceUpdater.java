// Stand-in for the magicsurfaceview renderer: a plain View drawing a share of a snapshot, no OpenGL.
package com.gplibs.magicsurfaceview;

public abstract class MagicMultiSurfaceUpdater extends MagicUpdater {
}
