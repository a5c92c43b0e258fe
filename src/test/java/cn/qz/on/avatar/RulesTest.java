/*
 * Checks, under Robolectric, the rules the editor relies on. Designs read back from
 * PropertiesConfig are independent copies and leave the myFace folder empty. The placement table
 * in config1.txt matches each PNG's pixel size and holds every icon that xml/config1.json and the
 * cell files it points to name. PeopleInfo.clone copies its lists, the pager gives one fragment
 * per tab and marks the current design, and the face area sits square under the top bar. Each test
 * stands alone and takes its activities from the AppTest helpers.
 */
package cn.qz.on.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import cn.qz.on.avatar.data.ImageInfo;
import cn.qz.on.avatar.data.PeopleInfo;
import cn.qz.on.avatar.data.PeopleText;
import cn.qz.on.avatar.gson.ConfigImageFromData;
import cn.qz.on.avatar.gson.ConfigTabFromData;
import cn.qz.on.avatar.ui.activity.MengActivity;
import cn.qz.on.avatar.ui.adapter.PuzzleViewAdapter;
import cn.qz.on.avatar.ui.adapter.ViewPageAdapter;
import cn.qz.on.avatar.utils.AssetUtils;
import cn.qz.on.avatar.utils.PropertiesConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The rules the editor's jobs rest on: stored designs, config and placement, undo copies, tabs. */
public class RulesTest extends AppTest {

    /** Designs are stored under their JPEG path; the main screen lists <files>/myFace. */
    @Test
    public void storedDesignsAreFreshCopiesKeptOutsideTheDesignFolder() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        File designs = new File(ctx.getFilesDir(), "myFace");
        designs.mkdirs();
        String key = designs.getPath() + "/photo1.jpg";
        PropertiesConfig store = PropertiesConfig.getInstance(ctx);

        // Text entries live under the JPEG key plus "Text", and nothing is stored there before the
        // writes below.
        assertNull(store.read(key + "Text"));

        ArrayList<PeopleInfo> design = new ArrayList<>();
        design.add(new PeopleInfo(2, new ArrayList<>(Arrays.asList(1, 2, 3)), 1, "face/face01.png"));
        store.write(key, design);
        store.write(key + "Text", new PeopleText(true, "hi", 0, 10, null));
        // The first read is changed in three ways (a field, a nested list and the list's size), so
        // the second read can show that none of them reached the store.
        ArrayList<PeopleInfo> first = (ArrayList<PeopleInfo>) store.read(key);
        first.get(0).Filename = "changed";
        first.get(0).colorFrom.add(4);
        first.add(first.get(0));
        ArrayList<PeopleInfo> second = (ArrayList<PeopleInfo>) store.read(key);
        assertEquals(1, second.size());
        assertEquals("face/face01.png", second.get(0).Filename);
        assertEquals(Arrays.asList(1, 2, 3), second.get(0).colorFrom);
        assertEquals("hi", ((PeopleText) store.read(key + "Text")).getTextContent());

        // Both writes used keys inside myFace, yet the folder stays empty, so the stored entries
        // are kept elsewhere.
        assertEquals(0, designs.list().length);
    }

    /** The placement table, the tab list, the defaults and each tab's cells, as the app reads them. */
    @Test
    public void configAndPlacementTableAgree() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ArrayMap<String, ImageInfo> table = new AssetUtils(ctx, "").getArrayMapFromAssets(ctx, "config1.txt");
        ImageInfo face = table.get("face/face01.png");
        assertEquals(Arrays.asList(150, 130, 300, 360), Arrays.asList(face.x, face.y, face.w, face.h));
        // The assertion message is the asset path, and sizes are compared as "WxH" strings so one
        // failure shows both dimensions; face/face01.png, for example, must decode to 300x360.
        for (int i = 0; i < table.size(); i++) {
            Bitmap png = BitmapFactory.decodeStream(ctx.getAssets().open(table.keyAt(i)));
            assertEquals(table.keyAt(i), table.valueAt(i).w + "x" + table.valueAt(i).h,
                    png.getWidth() + "x" + png.getHeight());
        }
        assertNotNull(AssetUtils.getImgInfo("hair/none_f1.png"));

        ConfigTabFromData.ItemsBean config = ConfigTabFromData.objectFromData(
                AssetUtils.getStringFromAssets(ctx, "xml/config1.json")).getItems();
        // The colour cells checked further down must name the same 12, 1 pair as
        // SencePosAndColoursImage.
        assertEquals(9, config.getSencePosYanBai());
        assertEquals(10, config.getSencePosYanZhu());
        assertEquals(Arrays.asList(12, 1), config.getSencePosAndColoursImage());
        assertEquals(4, config.getDef().size());
        ConfigTabFromData.ItemsBean.DefBean def = config.getDef().get(1);
        assertEquals("1", def.getTab());
        assertEquals(2, def.getTips());
        assertEquals("face/ear01.png", def.getItem().get(0).getIcon());
        assertEquals(3, def.getItem().get(0).getTips());
        // The assertion message is the default's icon, so a missing table key names itself.
        for (ConfigTabFromData.ItemsBean.DefBean d : config.getDef()) {
            assertTrue(d.getIcon(), table.containsKey(d.getIcon()));
        }

        // Tips and flags are strings: tips "-1" marks tab 4 as the colour tab, and delete and edit
        // hold "true" or "false" as text.
        List<ConfigTabFromData.ItemsBean.ItemBeanX> tabs = config.getItem();
        assertEquals(6, tabs.size());
        assertEquals("-1", tabs.get(4).getTips());
        assertEquals("true", tabs.get(3).getDelete());
        assertEquals("false", tabs.get(4).getEdit());
        assertEquals("text", tabs.get(5).getIcon());
        // Only tabs 0 to 4 are read from their nexturl files; tab 5, whose icon is "text", is not
        // checked here.
        for (int i = 0; i < 5; i++) {
            List<ConfigImageFromData.ItemsBean> cells = ConfigImageFromData.objectFromData(
                    AssetUtils.getStringFromAssets(ctx, tabs.get(i).getNexturl())).getItems();
            assertTrue(cells.size() > 0);
            for (ConfigImageFromData.ItemsBean cell : cells) {
                // A negative tips value picks the colour rule, so tab 4's cells are checked by
                // their sence list and the other tabs' cells by icon.
                if (Integer.parseInt(tabs.get(i).getTips()) < 0) {
                    // A colour cell recolours the layers of the hair tab before it.
                    assertEquals(Arrays.asList(12, 1), cell.getSence());
                } else if (!cell.getIcon().isEmpty()) {
                    // Reached only for a cell with a non-empty icon; cells with an empty icon are
                    // skipped.
                    assertTrue(cell.getIcon(), table.containsKey(cell.getIcon()));
                    // A null child list counts as no children.
                    for (ConfigImageFromData.ItemsBean.ItemBean child
                            : cell.getItem() == null ? new ArrayList<ConfigImageFromData.ItemsBean.ItemBean>() : cell.getItem()) {
                        assertTrue(child.getIcon(), table.containsKey(child.getIcon()));
                    }
                }
            }
        }
    }

    /** The undo and redo stacks keep clones; editing a clone must leave the original. */
    @Test
    public void clonesAreDeep() {
        // The arguments map to sencePos 12, colorFrom, tabPos 3 and Filename, as the assertion
        // below reads them.
        PeopleInfo part = new PeopleInfo(12, new ArrayList<>(Arrays.asList(1, 2, 3)), 3, "hair/hair01_f0.png");
        part.colorTo = new ArrayList<>(Arrays.asList(4, 5, 6));
        part.sences = new ArrayList<>(Arrays.asList(12, 1));
        part.movedX = 7;
        part.movedY = 8;
        // Every list field and both offsets are set away from their defaults first, so each field
        // the clone must copy is checked.
        PeopleInfo copy = part.clone();
        assertNotSame(part, copy);
        assertEquals(Arrays.asList(12, 3, "hair/hair01_f0.png", Arrays.asList(1, 2, 3), Arrays.asList(4, 5, 6),
                Arrays.asList(12, 1), 7f, 8f), Arrays.asList(copy.sencePos, copy.tabPos, copy.Filename,
                copy.colorFrom, copy.colorTo, copy.sences, copy.movedX, copy.movedY));
        // Only the copy is changed here. The original must keep all its old values, which fails if
        // clone shares any list with it.
        copy.colorFrom.set(0, 0);
        copy.colorTo.set(0, 0);
        copy.sences.add(9);
        copy.movedX = 0;
        assertEquals(Arrays.asList(Arrays.asList(1, 2, 3), Arrays.asList(4, 5, 6), Arrays.asList(12, 1), 7f),
                Arrays.asList(part.colorFrom, part.colorTo, part.sences, part.movedX));
    }

    /** The editor looks tabs up by index and marks the design of the moment in their grids. */
    @Test
    public void pagerKeepsOneLiveFragmentPerTabAndMarksTheDesign() {
        MengActivity editor = openEditor().get();
        ViewPager pager = editor.findViewById(R.id.viewPager);
        ViewPageAdapter tabs = (ViewPageAdapter) pager.getAdapter();
        assertEquals(6, tabs.getCount());
        for (int i = 0; i < tabs.getCount(); i++) {
            assertNotNull(tabs.getItem(i));
            // Two calls for one index must return the same fragment, because selected() reads the
            // grid of whatever fragment getItem returns.
            assertSame(tabs.getItem(i), tabs.getItem(i));
            assertEquals(i == 4, tabs.getIsColor(i));
        }
        // The default background is marked, behind the add cell.
        assertEquals(1, selected(tabs, 0));

        // The design is the current parts with the layer-12 part switched to hair02 and recoloured
        // to 200, 60, 40. Each part is cloned so these edits leave the objects from parts()
        // untouched.
        ArrayList<PeopleInfo> design = new ArrayList<>();
        for (PeopleInfo part : parts()) {
            design.add(part.clone());
            if (part.sencePos == 12) {
                design.get(design.size() - 1).Filename = "hair/hair02_f0.png";
                design.get(design.size() - 1).colorTo = Arrays.asList(200, 60, 40);
            }
        }
        tabs.setSelecteds(design);
        // Tab buttons carry ids 3000 plus the tab index; each click is followed by idle() before
        // the page's view is read.
        for (int i = 3; i <= 4; i++) {
            editor.findViewById(3000 + i).performClick();
            idle();
            // The grid the user sees is the one getItem gives.
            assertSame(pager, tabs.getItem(i).getView().getParent());
        }
        // Tab 3 marks cell 1 and colour tab 4 marks cell 3, both set by setSelecteds from the
        // design above.
        assertEquals(1, selected(tabs, 3));
        assertEquals(3, selected(tabs, 4));
    }

    /** The face canvas is square and shown FIT_XY, so its area must map to a square under the top bar. */
    @Test
    public void designGridGivesASquareFaceAreaUnderTheTopBar() {
        MengActivity editor = openEditor().get();
        // faceView is a static field of MengActivity read by reflection, and its parent is the
        // area measured.
        View area = (View) ((View) ReflectionHelpers.getStaticField(MengActivity.class, "faceView")).getParent();
        int[] at = new int[2];
        area.getLocationInWindow(at);
        int screenW = editor.getResources().getDisplayMetrics().widthPixels;
        int screenH = editor.getResources().getDisplayMetrics().heightPixels;
        // The area's top is at 60/800 of the screen height in integer pixels; a 1280 px high
        // screen gives 1280*60/800 = 96.
        assertEquals(screenH * 60 / 800, at[1]);
        assertEquals(screenW, area.getWidth());
        // Width and height may differ by at most one pixel.
        assertEquals(area.getWidth(), area.getHeight(), 1);
    }

    /**
     * Fragment.getView returns null until the page's view has been made, so callers open a tab
     * before reading it, as the test does for tabs 3 and 4.
     */
    private static int selected(ViewPageAdapter tabs, int tab) {
        GridView grid = (GridView) tabs.getItem(tab).getView();
        return ((PuzzleViewAdapter) grid.getAdapter()).getSelect();
    }
}
