// Stand-in for the magicsurfaceview renderer: a plain View drawing a share of a snapshot, no OpenGL.
package com.gplibs.magicsurfaceview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class MagicSurfaceView extends View {

    private static final int FRAMES = 10;
    private static final long FRAME_MS = 30;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Bitmap snapshot;
    private int snapshotX, snapshotY;
    private float share;

    public MagicSurfaceView(Context context) {
        super(context);
    }

    public void render(MagicSurface surface) {
        start(surface.view, surface.updater);
    }

    public void render(MagicMultiSurface surface) {
        start(surface.view, surface.updater);
    }

    /**
     * Calls the listeners' onStart, then steps the updater over FRAMES frames on the main
     * Handler. The snapshot is taken at the first frame, after the caller's own work of this
     * turn; every frame draws the share the updater returns. onStop always follows the last frame.
     */
    private void start(final View target, final MagicUpdater updater) {
        for (MagicUpdaterListener l : updater.listeners) {
            l.onStart();
        }
        handler.post(new Runnable() {
            private int frame;

            @Override
            public void run() {
                if (frame == 0) {
                    takeSnapshot(target);
                }
                frame++;
                share = updater.update((float) frame / FRAMES);
                invalidate();
                if (frame < FRAMES) {
                    handler.postDelayed(this, FRAME_MS);
                } else {
                    for (MagicUpdaterListener l : updater.listeners) {
                        l.onStop();
                    }
                }
            }
        });
    }

    private void takeSnapshot(View target) {
        snapshot = null;
        if (target.getWidth() > 0 && target.getHeight() > 0) {
            snapshot = Bitmap.createBitmap(target.getWidth(), target.getHeight(), Bitmap.Config.ARGB_8888);
            target.draw(new Canvas(snapshot));
            int[] targetXY = new int[2];
            int[] selfXY = new int[2];
            target.getLocationInWindow(targetXY);
            getLocationInWindow(selfXY);
            snapshotX = targetXY[0] - selfXY[0];
            snapshotY = targetXY[1] - selfXY[1];
        }
    }

    /** Draws the top share of the snapshot where the target view sits. */
    @Override
    protected void onDraw(Canvas canvas) {
        if (snapshot != null) {
            canvas.save();
            canvas.clipRect(snapshotX, snapshotY, snapshotX + snapshot.getWidth(),
                    snapshotY + snapshot.getHeight() * share);
            canvas.drawBitmap(snapshot, snapshotX, snapshotY, null);
            canvas.restore();
        }
    }

    public void release() {
        snapshot = null;
        invalidate();
    }

    public void onDestroy() {
        release();
    }
}
