package cn.qz.on.avatar;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import cn.qz.on.avatar.data.PeopleInfo;
import cn.qz.on.avatar.ui.activity.MainActivity;
import cn.qz.on.avatar.ui.activity.MengActivity;
import cn.qz.on.avatar.ui.adapter.ViewPageAdapter;
import cn.qz.on.avatar.ui.view.FaceChangView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host set-up shared by the tests: permissions granted, sounds known to exist (an hour long: the
 * shadow of a looping player doubles its events every loop), real pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    @Before
    public void host() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(3600000, 0);
            }
        });
    }

    /** Runs posted and delayed work (the editor defers its first design by 150 ms). */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    protected static ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return main;
    }

    /** The main screen's "create" button, as a user opens the editor. */
    protected static ActivityController<MengActivity> openEditor() {
        MainActivity main = startMain().get();
        main.findViewById(R.id.create).performClick();
        return startEditor(shadowOf(main).getNextStartedActivity());
    }

    protected static ActivityController<MengActivity> startEditor(Intent intent) {
        ActivityController<MengActivity> editor = Robolectric.buildActivity(MengActivity.class, intent).setup();
        idle();
        return editor;
    }

    /** The parts of the design of the moment. */
    protected static ArrayList<PeopleInfo> parts() {
        return ReflectionHelpers.getStaticField(MengActivity.class, "list");
    }

    protected static PeopleInfo part(int layer) {
        for (PeopleInfo part : parts()) {
            if (part.sencePos == layer) {
                return part;
            }
        }
        return null;
    }

    /** Selects tab i by its icon and gives the page's view (a grid, or the text form). */
    protected static View tab(MengActivity editor, int i) {
        editor.findViewById(3000 + i).performClick();
        idle();
        ViewPageAdapter pages = ReflectionHelpers.getField(editor, "viewPageAdapter");
        return pages.getItem(i).getView();
    }

    /** Taps cell pos of a grid. */
    protected static void tap(View grid, int pos) {
        GridView gridView = (GridView) grid;
        gridView.performItemClick(gridView.getChildAt(pos), pos, pos);
        idle();
    }

    protected static void drag(float dx, float dy) {
        View view = faceView();
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
        idle();
    }

    /** On the text tab: shows the text, types it a letter at a time, taps red and drags it. */
    protected static View writeText(MengActivity editor, String text) {
        View form = tab(editor, 5);
        form.findViewById(R.id.text_show).performClick();
        for (char letter : text.toCharArray()) {
            ((EditText) form.findViewById(R.id.text_content)).append(String.valueOf(letter));
        }
        ((ViewGroup) form.findViewById(R.id.text_colors)).getChildAt(2).performClick();
        drag(40, 20);
        return form;
    }

    protected static ImageView faceView() {
        return ReflectionHelpers.getStaticField(MengActivity.class, "faceView");
    }

    protected static FaceChangView face() {
        return ReflectionHelpers.getStaticField(MengActivity.class, "face");
    }

    /** The avatar as saved (no blink), copied. */
    protected static Bitmap avatar() {
        return face().getBitmap().copy(Bitmap.Config.ARGB_8888, false);
    }
}
