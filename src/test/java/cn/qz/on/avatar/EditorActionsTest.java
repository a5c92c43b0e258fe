/*
 * Robolectric tests drive the MengActivity editor's actions and check the resulting design, icons
 * and files. The actions covered are undo and redo (views 1013 and 1012), random (view 1004), the
 * arc menu items and the drawer items. Each helper clicks and then calls idle(), so work the click
 * posts to the main looper has run before the assertions read state. design() flattens the parts
 * into "layer:file:colour" strings, so whole designs compare with one assertEquals. A saved design
 * is checked twice: as the JPEG under files/myFace, and as the PeopleInfo list that
 * PropertiesConfig reads back under the same path.
 */
package cn.qz.on.avatar;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.qz.on.avatar.data.PeopleInfo;
import cn.qz.on.avatar.ui.activity.MengActivity;
import cn.qz.on.avatar.ui.view.capricorn.ArcMenu;
import cn.qz.on.avatar.utils.PropertiesConfig;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditorActionsTest extends AppTest {
    /**
     * HAIR and HAIR_COLOUR are tab indexes passed to tab(). The second group are positions among
     * the arc menu's items, so WALLPAPER is the first item after the hub.
     */
    private static final int HAIR = 3, HAIR_COLOUR = 4;
    private static final int WALLPAPER = 0, SHARE = 1, SAVE = 2, RESET = 3, MUSIC = 5;

    /** Robolectric 4.18.1's WallpaperManager shadow needs an SDK 36 class; this one keeps the bitmap. */
    @Implements(WallpaperManager.class)
    public static class Wallpaper {
        /**
         * Static, so a test can read the image after the activity's call returns. It keeps its
         * value across tests in the same JVM.
         */
        static Bitmap bitmap;

        @Implementation
        protected int setBitmap(Bitmap image, Rect crop, boolean backup, int which) {
            bitmap = image;
            return 1;
        }
    }

    /** Taps the tab, then the cell of its grid. */
    private static void pick(MengActivity editor, int tab, int cell) {
        // tab() gives the tab's grid, and the inherited tap(View, int) clicks the cell at that
        // position.
        tap(tab(editor, tab), cell);
    }

    private static void tap(MengActivity editor, int id) {
        // Ids such as 1013 and 1004 are numeric view ids. idle() lets posted work, such as redraws
        // and history updates, finish before the caller asserts.
        editor.findViewById(id).performClick();
        idle();
    }

    private static void arc(MengActivity editor, int item) {
        // arcMenu is private, so it is read by reflection. Child 0 is the hub, hence item + 1. The
        // item is clicked without first opening the menu.
        ArcMenu menu = ReflectionHelpers.getField(editor, "arcMenu");
        menu.getChildAt(item + 1).performClick();
        idle();
    }

    private static void nav(MengActivity editor, int id) {
        // Calls the selection callback directly with the drawer menu's item, so the drawer never
        // has to be opened.
        editor.onNavigationItemSelected(((NavigationView) editor.findViewById(R.id.nav_view)).getMenu().findItem(id));
        idle();
    }

    private static void button(int id) {
        // Acts on the most recently shown dialog. getLatestDialog() is null if none was shown, and
        // the call then throws NullPointerException.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    private static int icon(MengActivity editor, int id) {
        // getCreatedFromResId is the resource the drawable was loaded from. It lets tests tell the
        // enabled undo and redo mipmaps from their "_dis" forms.
        return shadowOf(((ImageView) editor.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String hair() {
        // Layer 12 holds the front hair. The result is null when that layer is empty, for example
        // after the "none" cell.
        return part(12) == null ? null : part(12).Filename;
    }

    private static List<String> design(List<PeopleInfo> parts) {
        List<String> names = new ArrayList<>();
        for (PeopleInfo p : parts) {
            // For example "12:hair/hair02_f0.png:null". colorTo prints as null when the part is
            // not recoloured, and "12::null" shows a part with an empty file name.
            names.add(p.sencePos + ":" + p.Filename + ":" + p.colorTo);
        }
        return names;
    }

    private static File[] saved(MengActivity editor) {
        // listFiles() is null when myFace does not exist, so callers use this only after a save.
        // Sorting by path keeps indexes stable between calls.
        File[] files = new File(editor.getFilesDir(), "myFace").listFiles();
        Arrays.sort(files);
        return files;
    }

    private static Bitmap image(File jpeg) throws Exception {
        // A saved design file is itself a JPEG. decodeByteArray returns null for bytes that are
        // not an image, which is what assertNotNull catches.
        byte[] jpg = Files.readAllBytes(jpeg.toPath());
        return BitmapFactory.decodeByteArray(jpg, 0, jpg.length);
    }

    @SuppressWarnings("unchecked")
    private static List<String> stored(MengActivity editor, File jpeg) throws Exception {
        // The stored object is taken to be a list of PeopleInfo, hence the unchecked cast.
        return design((List<PeopleInfo>) PropertiesConfig.getInstance(editor).read(jpeg.getPath()));
    }

    @Test
    public void undoAndRedoSwapThePickedPartAndTheText() {
        MengActivity editor = openEditor().get();
        EditText text = (EditText) writeText(editor, "A").findViewById(R.id.text_content);
        // "A" is typed before the pick and "B" after it. The single undo below reverts both the
        // hair and the "B", so text typed after a pick joins that history step.
        pick(editor, HAIR, 1);
        text.append("B");
        assertEquals("hair/hair02_f0.png", hair());
        // After one change, undo (1013) shows its enabled icon and redo (1012) its disabled one.
        // The next checks see them swap after each tap.
        assertEquals(R.mipmap.pbtn_undo, icon(editor, 1013));
        assertEquals(R.mipmap.pbtn_redo_dis, icon(editor, 1012));

        tap(editor, 1013);
        assertEquals("hair/hair01_f0.png", hair());
        assertEquals("A", text.getText().toString());
        assertEquals(R.mipmap.pbtn_undo_dis, icon(editor, 1013));
        assertEquals(R.mipmap.pbtn_redo, icon(editor, 1012));

        tap(editor, 1012);
        assertEquals("hair/hair02_f0.png", hair());
        assertEquals("AB", text.getText().toString());
        assertEquals(R.mipmap.pbtn_undo, icon(editor, 1013));
        assertEquals(R.mipmap.pbtn_redo_dis, icon(editor, 1012));
        tap(editor, 1013);
        assertEquals("A", text.getText().toString());
    }

    @Test
    public void randomGivesADesignFromTheTabsAndClearsHistory() {
        MengActivity editor = openEditor().get();
        // Every draw takes the tab's last cell: the second background and the "none" hair.
        ReflectionHelpers.setField(editor, "random", new Random() {
            @Override
            public int nextInt(int bound) {
                return bound - 1;
            }
        });
        // The same check runs twice, first through the random button 1004 and then through the
        // drawer's random item. Each pass first picks a hair and a colour, so history is not empty
        // before random runs.
        for (int way = 0; way < 2; way++) {
            pick(editor, HAIR, 0);
            pick(editor, HAIR_COLOUR, 4);
            if (way == 0) {
                tap(editor, 1004);
            } else {
                nav(editor, R.id.nav_random);
            }
            // With nextInt returning bound - 1, the background is bg02 and layer 12 gets the empty
            // "none" hair with no back hair at layer 1. The face, ear and eye layers are the same
            // as in the default design. Undo is disabled afterwards, so random clears the history.
            assertEquals(Arrays.asList("0:bg/bg02.png:null", "2:face/face01.png:null", "3:face/ear01.png:null",
                    "9:eyes/eye01_b.png:null", "10:eyes/pupil01_f0.png:null", "12::null"), design(parts()));
            assertEquals(R.mipmap.pbtn_undo_dis, icon(editor, 1013));
        }
    }

    @Test
    public void resetGivesTheDefaultDesignBack() {
        MengActivity editor = openEditor().get();
        List<String> defaults = design(parts());
        pick(editor, HAIR, 1);
        ArcMenu menu = ReflectionHelpers.getField(editor, "arcMenu");
        // Clicks reset directly, so the delay before the reset is seen can be measured.
        menu.getChildAt(RESET + 1).performClick();
        // After 300 ms of looper time the picked hair is still in place. The defaults come back
        // only when idle() below runs the remaining delayed work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("hair/hair02_f0.png", hair());
        idle();
        assertEquals(defaults, design(parts()));

        pick(editor, HAIR, 1);
        // The drawer's create item also restores the default design.
        nav(editor, R.id.nav_create);
        assertEquals(defaults, design(parts()));
    }

    @Test
    public void saveWritesNewDesignsAndOverwritesLoadedOnes() throws Exception {
        MengActivity editor = openEditor().get();
        // The first save writes one file, holding both the picture and the current parts.
        arc(editor, SAVE);
        File[] files = saved(editor);
        assertEquals(1, files.length);
        File first = files[0];
        assertNotNull(image(first));
        assertEquals(design(parts()), stored(editor, first));
        // Closes the dialog the save shows. Saving again with no change writes no second file.
        button(R.id.dia_save_ok);
        arc(editor, SAVE);
        assertEquals(1, saved(editor).length);

        // Opening the editor with fromMain and Key loads the design stored at that path.
        Intent load = new Intent(editor, MengActivity.class).putExtra("fromMain", true).putExtra("Key", first.getPath());
        MengActivity loaded = startEditor(load).get();
        assertEquals(stored(editor, first), design(parts()));
        byte[] before = Files.readAllBytes(first.toPath());
        pick(loaded, HAIR, 1);
        arc(loaded, SAVE);
        // After a change, saving a loaded design asks how to save. Overwrite keeps a single file
        // and changes its bytes and stored parts.
        button(R.id.dia_save_edit_overwrite);
        assertArrayEquals(new File[]{first}, saved(loaded));
        assertEquals(design(parts()), stored(loaded, first));
        assertFalse(Arrays.equals(before, Files.readAllBytes(first.toPath())));

        arc(loaded, SAVE);
        // "New" writes a second file. After sorting it sits at index 1 and holds the current
        // parts.
        button(R.id.dia_save_edit_new);
        files = saved(loaded);
        assertEquals(2, files.length);
        assertEquals(design(parts()), stored(loaded, files[1]));
    }

    @Test
    public void shareSendsTheAvatarImage() throws Exception {
        MengActivity editor = openEditor().get();
        // The share item starts a chooser wrapping an ACTION_SEND. The image goes out as a
        // content: Uri for myFaceimage.jpg, which is also written as a JPEG in the files dir.
        arc(editor, SHARE);
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        assertEquals("myFaceimage.jpg", image.getLastPathSegment());
        assertNotNull(image(new File(editor.getFilesDir(), "myFaceimage.jpg")));
    }

    @Test
    @Config(shadows = Wallpaper.class)
    public void wallpaperTakesTheAvatar() {
        MengActivity editor = openEditor().get();
        arc(editor, WALLPAPER);
        // Up to 100 rounds of a 100 ms poll then idle wait for the toast. Each round runs whatever
        // has reached the main looper, since the toast comes only after the wallpaper is set.
        ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            looper.poll(100);
            looper.idle();
        }
        assertEquals(editor.getString(R.string.setWallpaper), ShadowToast.getTextOfLatestToast());
        // faceView is a static field of the activity. Its shown bitmap must match what the
        // Wallpaper shadow recorded.
        ImageView face = ReflectionHelpers.getStaticField(MengActivity.class, "faceView");
        assertTrue(((BitmapDrawable) face.getDrawable()).getBitmap().sameAs(Wallpaper.bitmap));
    }

    @Test
    public void musicSwitchesOffAndOn() {
        MengActivity editor = openEditor().get();
        // bgMp3 plays from start-up. Each MUSIC tap flips both playback and the bgIsSong
        // preference.
        MediaPlayer music = ReflectionHelpers.getField(editor, "bgMp3");
        assertTrue(music.isPlaying());
        arc(editor, MUSIC);
        // The default passed to getBoolean is the opposite of the expected value, so a missing key
        // fails the assertion.
        assertFalse(editor.getPreferences(0).getBoolean("bgIsSong", true));
        assertFalse(music.isPlaying());
        arc(editor, MUSIC);
        assertTrue(editor.getPreferences(0).getBoolean("bgIsSong", false));
        assertTrue(music.isPlaying());
    }

    @Test
    public void menuButtonOpensTheDrawer() {
        MengActivity editor = openEditor().get();
        DrawerLayout drawer = editor.findViewById(R.id.drawer_layout);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // 1001 is the menu button.
        tap(editor, 1001);
        // The drawer slides in as the screen is drawn, which the host does not do by itself.
        View screen = editor.getWindow().getDecorView();
        // The canvas matches the decor view's size. Up to 50 draw passes, with 20 ms of looper
        // time each, let the slide finish.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 50 && !drawer.isDrawerOpen(GravityCompat.START); i++) {
            screen.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void recreatedEditorKeepsTheDesignAndItsText() {
        ActivityController<MengActivity> controller = openEditor();
        writeText(controller.get(), "Hello");
        pick(controller.get(), HAIR, 1);
        List<String> design = design(parts());
        Bitmap before = avatar();
        // recreate() must keep the parts, the exact avatar pixels and the typed text.
        controller.recreate();
        idle();
        MengActivity editor = controller.get();
        assertEquals(design, design(parts()));
        assertTrue(before.sameAs(avatar()));
        // Tab 5 is the text tab.
        EditText text = (EditText) tab(editor, 5).findViewById(R.id.text_content);
        assertEquals("Hello", text.getText().toString());
        text.append("!");
        Bitmap typed = avatar();
        // Saves after the "!" was typed, then opens the history (arc item 4) and answers it with
        // that file's Key. The reloaded avatar must still show "Hello!", so text typed after
        // recreation is saved.
        arc(editor, SAVE);
        arc(editor, 4);
        Intent history = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(history, Activity.RESULT_OK, new Intent().putExtra("Key", saved(editor)[0].getPath()));
        idle();
        assertTrue(typed.sameAs(avatar()));
    }

    @Test
    public void undoAndRedoStopAtTheirEdges() {
        MengActivity editor = openEditor().get();
        List<String> defaults = design(parts());
        // With empty history, both undo and redo leave the design unchanged.
        tap(editor, 1013);
        tap(editor, 1012);
        assertEquals(defaults, design(parts()));

        pick(editor, HAIR, 1);
        // Cell 2 is the "none" hair, so layer 12 becomes empty.
        pick(editor, HAIR, 2);
        assertNull(hair());
        tap(editor, 1013);
        assertEquals("hair/hair02_f0.png", hair());
        // The second undo reaches the defaults and the third changes nothing.
        tap(editor, 1013);
        tap(editor, 1013);
        assertEquals(defaults, design(parts()));
        // Two redos replay both picks and the third stops at the end, leaving no hair.
        tap(editor, 1012);
        tap(editor, 1012);
        tap(editor, 1012);
        assertNull(hair());
    }

    @Test
    public void saveWritesOnlyWhenTheDesignChanged() {
        ActivityController<MengActivity> controller = openEditor();
        MengActivity editor = controller.get();
        // The default design is saved once, then a change is saved as a second file.
        arc(editor, SAVE);
        pick(editor, HAIR, 1);
        arc(editor, SAVE);
        assertEquals(2, saved(editor).length);
        // Undoing back to the default and saving still writes a third file: the design differs
        // from the last one saved.
        tap(editor, 1013);
        arc(editor, SAVE);
        assertEquals(3, saved(editor).length);
        // Create starts a new design, so saving writes a fourth file.
        nav(editor, R.id.nav_create);
        arc(editor, SAVE);
        assertEquals(4, saved(editor).length);
        // A new design stays new when the editor is recreated.
        controller.recreate();
        idle();
        arc(controller.get(), SAVE);
        // Counting through the old editor works because both editor instances share the app's
        // files dir.
        assertEquals(5, saved(editor).length);
    }
}
