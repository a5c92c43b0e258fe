/*
 * Robolectric tests cover the main screen's grid and buttons, the PhotoActivity history and the
 * editor's history item, mostly by checking the intents each tap starts. editor() builds the
 * editor from an intent and replaces its random field with a seeded Random, so random designs
 * match RANDOM3 or RANDOM18. Designs compare as the layer-to-file map printed by design(), in the
 * same form as DEFAULT. Saved designs are files under files/myFace. design(name) creates empty
 * ones so the listing order can be tested without the editor.
 */
package cn.qz.on.avatar;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;

import cn.qz.on.avatar.data.PeopleInfo;
import cn.qz.on.avatar.ui.activity.MainActivity;
import cn.qz.on.avatar.ui.activity.MengActivity;
import cn.qz.on.avatar.ui.activity.PhotoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTest {
    /**
     * Written the way TreeMap.toString prints layer to file, sorted by layer.
     */
    private static final String DEFAULT = "{0=bg/bg01.png, 1=hair/back01_f0.png, 2=face/face01.png, 3=face/ear01.png,"
            + " 9=eyes/eye01_b.png, 10=eyes/pupil01_f0.png, 12=hair/hair01_f0.png}";
    /** Seed 3 draws the second background and hair. */
    private static final String RANDOM3 = DEFAULT.replace("bg01", "bg02").replace("hair01", "hair02")
            .replace("back01", "back02");
    /** Seed 18: the second background, the first hair. */
    private static final String RANDOM18 = DEFAULT.replace("bg01", "bg02");

    @Test
    public void mainScreenListsSavedAvatarsNewestFirst() {
        ActivityController<MainActivity> main = startMain();
        GridView grid = (GridView) main.get().findViewById(R.id.gridView);
        assertEquals(0, grid.getCount());
        // The create button starts the editor, and the editor saves one design.
        MengActivity editor = editor(tap(main.get(), R.id.create), 3);
        String older = save(editor);
        // Random changes the design, so the second save writes a new file.
        tap(editor, 1004);
        String newer = save(editor);
        // The list refreshes on resume and shows the newer design first.
        main.pause().resume();
        assertEquals(Arrays.asList(newer, older), items(grid.getAdapter()));
    }

    @Test
    public void createOpensTheEditorOnTheDefaultDesign() {
        editor(tap(startMain().get(), R.id.create), 3);
        assertEquals(DEFAULT, design());
    }

    @Test
    public void randomOpensTheEditorOnARandomDesign() {
        Intent intent = tap(startMain().get(), R.id.random);
        assertEquals(MengActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("random", intent.getStringExtra("key"));
        // The seed is set after setup() yet still decides the design, so the random draw runs in
        // the idle() that follows.
        editor(intent, 3);
        assertEquals(RANDOM3, design());
    }

    @Test
    public void rateAndTheDrawersRateOpenTheStorePage() {
        MainActivity main = startMain().get();
        // Both the main screen's rate button and the drawer's rate item open the store page.
        assertStorePage(tap(main, R.id.rate));
        MengActivity editor = editor(tap(main, R.id.create), 3);
        NavigationView drawer = (NavigationView) editor.findViewById(R.id.nav_view);
        editor.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_rate));
        assertStorePage(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void savedAvatarOpensTheHistoryAndThenTheEditorOnIt() {
        // The random design is saved first, then the default one, so the random design is the
        // older file.
        String older = save(editor(tap(startMain().get(), R.id.random), 3));
        String saved = design();
        save(editor(tap(startMain().get(), R.id.create), 3));
        MainActivity main = startMain().get();
        // Item 1 of the newest-first grid is the older design. The history receives key "main" and
        // that position.
        Intent history = tapItem(main, 1);
        assertEquals(PhotoActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("main", history.getStringExtra("key"));
        assertEquals(1, history.getIntExtra("pos", -1));

        Intent intent = tapItem(Robolectric.buildActivity(PhotoActivity.class, history).setup().get(), 1);
        assertEquals(MengActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("fromMain", false));
        assertEquals(older, intent.getStringExtra("Key"));
        // A loaded design ignores randomness: with seed 18 the editor still shows the saved
        // RANDOM3 design.
        editor(intent, 18);
        assertEquals(saved, design());
    }

    @Test
    public void editorsHistoryNeedsASavedDesignAndLoadsOrRandomisesTheChoice() {
        MengActivity editor = editor(tap(startMain().get(), R.id.random), 3);
        // Without a saved design, the history item shows a toast and starts nothing.
        editor.findViewById(4).performClick();
        assertEquals(" No saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());

        String saved = save(editor);
        // View 3 resets to the default design before each history answer.
        tap(editor, 3);
        assertEquals(DEFAULT, design());
        // Key loads the saved file, and key "random" with seed 18 draws RANDOM18.
        history(editor, "Key", saved);
        assertEquals(RANDOM3, design());
        ReflectionHelpers.setField(editor, "random", new Random(18));
        history(editor, "key", "random");
        assertEquals(RANDOM18, design());
    }

    /** MainActivity.iniSourse: by the number in the name, newest first; the history lists them alike. */
    @Test
    public void designsAreListedByTheNumberInTheirNameNewestFirst() throws IOException {
        // An empty array when no design exists.
        assertEquals(0, MainActivity.iniSourse(RuntimeEnvironment.getApplication()).length);
        for (String ms : new String[]{"10", "1797000000000", "9", "200"}) {
            design("photo" + ms + ".jpg");
        }
        // The order is by the number's value, not by the text: 200 comes before 9. 1797000000000
        // is above the int range and still sorts first.
        List<String> newestFirst = Arrays.asList(design("photo1797000000000.jpg"), design("photo200.jpg"),
                design("photo10.jpg"), design("photo9.jpg"));
        assertEquals(newestFirst, Arrays.asList(MainActivity.iniSourse(RuntimeEnvironment.getApplication())));
        GridView grid = (GridView) photo(true).findViewById(R.id.gridView);
        assertEquals(newestFirst, items(grid.getAdapter()));
    }

    /** From the main screen the history starts the editor; from the editor it answers with a result. */
    @Test
    public void historyStartsTheEditorFromMainAndAnswersTheEditorOtherwise() throws IOException {
        String saved = design("photo5.jpg");
        PhotoActivity photo = photo(true);
        // Opened from the main screen, the history shows create. Create and random each start the
        // editor with fromMain and finish the history.
        assertEquals(View.VISIBLE, photo.findViewById(R.id.create).getVisibility());
        Intent intent = tap(photo, R.id.create);
        assertTrue(intent.getBooleanExtra("fromMain", false) && photo.isFinishing());
        editor(intent, 3);
        assertEquals(DEFAULT, design());
        photo = photo(true);
        intent = tap(photo, R.id.random);
        assertTrue(intent.getBooleanExtra("fromMain", false) && photo.isFinishing());
        editor(intent, 3);
        assertEquals(RANDOM3, design());

        photo = photo(false);
        // Opened from the editor, create is gone and taps start nothing. An item answers RESULT_OK
        // with its Key, random answers key "random", and the history finishes.
        assertEquals(View.GONE, photo.findViewById(R.id.create).getVisibility());
        assertNull(tapItem(photo, 0));
        assertEquals(Activity.RESULT_OK, shadowOf(photo).getResultCode());
        assertEquals(saved, shadowOf(photo).getResultIntent().getStringExtra("Key"));
        assertTrue(photo.isFinishing());
        photo = photo(false);
        assertNull(tap(photo, R.id.random));
        assertEquals(Activity.RESULT_OK, shadowOf(photo).getResultCode());
        assertEquals("random", shadowOf(photo).getResultIntent().getStringExtra("key"));
        assertTrue(photo.isFinishing());
    }

    @Test
    public void deniedPermissionsShowTheTipsWhoseCancelLeaves() {
        // Both permissions are denied, and the test answers the main screen's request with two
        // denials.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MainActivity main = startMain().get();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog tips = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing() && !main.isFinishing());
        // The tips dialog's negative button finishes the main screen.
        tips.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    /** Starts the editor as the intent says, its random choices drawn from the seed. */
    private static MengActivity editor(Intent intent, long seed) {
        MengActivity editor = Robolectric.buildActivity(MengActivity.class, intent).setup().get();
        // Replaces the editor's own Random so later random picks repeat the seed's sequence.
        ReflectionHelpers.setField(editor, "random", new Random(seed));
        idle();
        return editor;
    }

    private static PhotoActivity photo(boolean fromMain) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class);
        // The "main" key marks the history as opened from the main screen; without it the history
        // answers a caller.
        return Robolectric.buildActivity(PhotoActivity.class, fromMain ? intent.putExtra("key", "main") : intent)
                .setup().get();
    }

    private static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
        // The intent the tap started, or null when it started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent tapItem(Activity activity, int position) {
        // The inherited tap(View, int) clicks the grid cell at that position.
        tap(activity.findViewById(R.id.gridView), position);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Saves with the arc menu's save item; returns the design file it wrote. */
    private static String save(MengActivity editor) {
        File dir = new File(editor.getFilesDir(), "myFace");
        // The names present before the save, so the new file can be found by difference.
        List<String> before = Arrays.asList(dir.list());
        // View 2 is the arc menu's save item.
        tap(editor, 2);
        for (File file : dir.listFiles()) {
            if (!before.contains(file.getName())) {
                return file.getPath();
            }
        }
        // Null when the save wrote no new file, as when the design is unchanged.
        return null;
    }

    /** A design file in <files>/myFace, named as the editor names them. */
    private static String design(String name) throws IOException {
        File file = new File(new File(RuntimeEnvironment.getApplication().getFilesDir(), "myFace"), name);
        // Creates myFace if needed and an empty file there. Only its name matters for listing.
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file.getPath();
    }

    /** Layer to part. */
    private static String design() {
        // Sorted by layer so the printout matches DEFAULT. A repeated layer keeps its last part.
        TreeMap<Integer, String> design = new TreeMap<>();
        for (PeopleInfo part : parts()) {
            design.put(part.sencePos, part.Filename);
        }
        return design.toString();
    }

    private static List<Object> items(Adapter adapter) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        return items;
    }

    /** Taps the editor's history item and answers it as PhotoActivity does. */
    private static void history(MengActivity editor, String name, String value) {
        // Drains earlier recorded requests so the next read is this click's.
        while (shadowOf(editor).getNextStartedActivityForResult() != null) {
        }
        editor.findViewById(4).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(PhotoActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(MengActivity.EDITCODE, request.requestCode);
        // Answers as PhotoActivity does, with "Key" and a path or "key" and "random".
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra(name, value));
        idle();
    }

    private static void assertStorePage(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Each rate entry must open the app's own store page.
        assertEquals("market://details?id=cn.qz.on.avatar", intent.getDataString());
    }
}
