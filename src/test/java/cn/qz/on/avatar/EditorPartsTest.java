/*
 * Robolectric tests check what the editor shows and stores for each part: tab grids, hair and back
 * hair, colours, drags, picked backgrounds and text. Most checks read pixels of the FaceChangView
 * bitmap through pixel(), in that bitmap's coordinates. A drag given in view units moves a part by
 * that amount times 600 over the face view's height. Several tests call FaceChangView directly:
 * addSenceDraw (file, colour, layer, tab, batch), getSence, deleteSence, setColors and the move
 * methods. They check how layers, tabs and batches decide what is drawn and what moves.
 */
package cn.qz.on.avatar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import cn.qz.on.avatar.data.PeopleInfo;
import cn.qz.on.avatar.data.PeopleText;
import cn.qz.on.avatar.gson.DataNode;
import cn.qz.on.avatar.ui.activity.MengActivity;
import cn.qz.on.avatar.ui.dialog.Dia_col;
import cn.qz.on.avatar.ui.view.FaceChangView;
import cn.qz.on.avatar.utils.PropertiesConfig;
import cn.qz.on.avatar.utils.Utils;

import com.yuyh.library.imgsel.ui.ISListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tabs, grids, parts, colours, drags, backgrounds and text of the editor. */
public class EditorPartsTest extends AppTest {
    /**
     * Tab indexes, also used as the tab argument of FaceChangView calls. Layer numbers are
     * separate: 1 back hair, 2 face, 3 ear, 9 eye white, 10 pupil, 12 hair.
     */
    private static final int BG = 0, FACE = 1, EYES = 2, HAIR = 3, COLOUR = 4, TEXT = 5;

    /** Host: the shadow of a looping player doubles its events every loop, so no loop ends in a test. */
    @Test
    public void editorOpensWithTabsGridsAndTheDefaultAvatar() {
        MengActivity editor = openEditor().get();
        // Six tabs. Tabs 0 to 4 are grids with 3, 1, 1, 3 and 5 cells. The hair grid is two hairs
        // plus "none"; the colour grid is the dialog cell, the clear cell and three swatches.
        assertEquals(6, ((LinearLayout) editor.findViewById(R.id.linearLayout1)).getChildCount());
        int[] cells = {3, 1, 1, 3, 5};
        for (int i = 0; i < cells.length; i++) {
            assertEquals(cells[i], ((GridView) tab(editor, i)).getCount());
        }
        ImageView swatch = (ImageView) ((GridView) tab(editor, COLOUR)).getChildAt(2);
        assertEquals(Color.rgb(240, 200, 90), ((ColorDrawable) swatch.getDrawable()).getColor());
        assertTrue(tab(editor, TEXT).findViewById(R.id.text_content) instanceof EditText);
        Bitmap shown = ((BitmapDrawable) faceView().getDrawable()).getBitmap();
        // The corner shows the background and the centre shows the avatar, so the two pixels
        // differ.
        assertNotEquals(shown.getPixel(5, 5), shown.getPixel(300, 310));
    }

    @Test
    public void pickingAHairPlacesItWithItsBackHairAndASecondTapOrNoneRemovesThem() {
        MengActivity editor = openEditor().get();
        View hair = tab(editor, HAIR);
        int brown = pixel(300, 150);
        // Hair cell 1 also places its matching back hair at layer 1 and changes the drawn hair
        // colour at (300, 150).
        tap(hair, 1);
        assertEquals("hair/hair02_f0.png", part(12).Filename);
        assertEquals("hair/back02_f0.png", part(1).Filename);
        assertNotEquals(brown, pixel(300, 150));
        // Tapping the picked cell again removes both hair layers. Cell 0 brings the first hair's
        // back hair back.
        tap(hair, 1);
        assertNull(part(12));
        assertNull(part(1));
        tap(hair, 0);
        assertEquals("hair/back01_f0.png", part(1).Filename);
        tap(hair, 2);
        assertNull(part(12));
        assertNull(part(1));
        // With no hair, (300, 100) shows the same background as the corner.
        assertEquals(pixel(5, 5), pixel(300, 100));
    }

    @Test
    public void colourCellsRecolourTheHairTheClearCellTakesItOffAndCellZeroOpensTheDialog() {
        MengActivity editor = openEditor().get();
        int brown = pixel(300, 150);
        View colours = tab(editor, COLOUR);
        // Swatch 2 stores its RGB on the hair part. The hair pixel then comes out as exactly
        // rgb(240, 200, 90).
        tap(colours, 2);
        assertEquals(Arrays.asList(240, 200, 90), part(12).colorTo);
        assertEquals(Color.rgb(240, 200, 90), pixel(300, 150));
        // The clear cell drops colorTo and the original brown returns.
        tap(colours, 1);
        assertNull(part(12).colorTo);
        assertEquals(brown, pixel(300, 150));
        tap(colours, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof Dia_col);
        ShadowDialog.getLatestDialog().dismiss();
        // With the "none" hair there is nothing to colour, so a swatch only shows the
        // Toast_noChangColor message.
        tap(tab(editor, HAIR), 2);
        tap(tab(editor, COLOUR), 3);
        assertEquals(editor.getString(R.string.Toast_noChangColor), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void draggingTheFaceMovesTheTabsPartAndTheSaveKeepsTheMove() throws Exception {
        MengActivity editor = openEditor().get();
        // Opening the hair tab makes the hair what a drag moves.
        tab(editor, HAIR);
        int brown = pixel(300, 150);
        drag(0, 60);
        assertNotEquals(brown, pixel(300, 150));
        // The hair moves down by 60 view units scaled to the bitmap. For example, with a 1200-tall
        // view that is 60 * 600 / 1200 = 30 pixels.
        assertEquals(brown, pixel(300, 150 + Math.round(60 * 600f / faceView().getHeight())));
        arcItem(editor, 2).performClick();
        idle();
        ArrayList<PeopleInfo> design = (ArrayList<PeopleInfo>) PropertiesConfig.getInstance(editor).read(savedPath(editor));
        for (PeopleInfo part : design) {
            // The saved movedY is the drag in view units, 60 for parts of the hair tab and 0 for
            // every other part.
            assertEquals(part.Filename, part.tabPos == HAIR ? 60f : 0f, part.movedY, 0f);
        }
    }

    @Test
    public void aPickedPictureBecomesTheBackgroundAndACellOfTheBackgroundGrid() throws Exception {
        MengActivity editor = openEditor().get();
        GridView backgrounds = (GridView) tab(editor, BG);
        // Background cell 0 opens the image picker for result with request code 11.
        tap(backgrounds, 0);
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(11, picker.requestCode);
        assertEquals(ISListActivity.class.getName(), picker.intent.getComponent().getClassName());
        File png = new File(editor.getCacheDir(), "red.png");
        FileOutputStream out = new FileOutputStream(png);
        // A 600-square red PNG stands in as the picked picture, and its path goes back in the
        // "result" list.
        solid(Color.RED, 600).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("result", new ArrayList<>(Collections.singletonList(png.getPath()))));
        idle();
        assertEquals(Color.RED, pixel(5, 5));
        // The picture becomes layer 0 and a fourth grid cell whose icon is that same file.
        assertEquals(4, backgrounds.getCount());
        assertEquals(part(0).Filename, ((DataNode) backgrounds.getItemAtPosition(3)).getIcon());
    }

    @Test
    public void typedTextIsDrawnAndComesBackWithTheSavedDesign() throws Exception {
        MengActivity editor = openEditor().get();
        Bitmap plain = avatar();
        View text = writeText(editor, "Hi");
        ((SeekBar) text.findViewById(R.id.text_size)).setProgress(80);
        Bitmap withText = avatar();
        assertFalse(plain.sameAs(withText));
        arcItem(editor, 2).performClick();
        idle();
        // text_show hides the text again, giving back the plain avatar.
        text.findViewById(R.id.text_show).performClick();
        assertTrue(plain.sameAs(avatar()));
        arcItem(editor, 4).performClick();
        Intent history = shadowOf(editor).getNextStartedActivityForResult().intent;
        // Answering the history with the saved path reloads the text and its drawing.
        shadowOf(editor).receiveResult(history, Activity.RESULT_OK, new Intent().putExtra("Key", savedPath(editor)));
        idle();
        assertTrue(withText.sameAs(avatar()));
        assertEquals("Hi", ((EditText) text.findViewById(R.id.text_content)).getText().toString());
    }

    @Test
    public void getSenceGivesTheTabsLeftoversOfEarlierBatchesAndDeleteSenceTakesOnePartOff() {
        openEditor();
        FaceChangView face = face();
        int background = pixel(5, 5);
        // Batch 42 adds hair at layer 12. getSence for that batch lists only the tab's layers from
        // earlier batches, here the back hair at 1. A later batch, 43, sees layer 12 as well.
        face.addSenceDraw("hair/hair02_f0.png", Arrays.asList(40, 40, 48), 12, HAIR, 42L);
        assertEquals(Collections.singletonList(1), face.getSence(12, HAIR, 42L));
        assertEquals(Arrays.asList(12, 1), face.getSence(12, HAIR, 43L));
        assertEquals(Arrays.asList(2, 3), face.getSence(2, 1, 42L));
        // Layer -1 on the colour tab matches nothing.
        assertTrue(face.getSence(-1, COLOUR, 42L).isEmpty());
        // deleteSence removes a layer only for the matching tab. Layer 1 with the face tab leaves
        // the back hair, and layer 1 with the hair tab removes it and uncovers (300, 500).
        face.deleteSence(1, 1);
        assertEquals(Collections.singletonList(1), face.getSence(12, HAIR, 42L));
        assertNotEquals(background, pixel(300, 500));
        face.deleteSence(1, HAIR);
        assertTrue(face.getSence(12, HAIR, 42L).isEmpty());
        assertEquals(background, pixel(300, 500));
    }

    @Test
    public void partsAreDrawnUpToTheHighestLayerInTheColourAndPlaceOfTheirOwnFile() {
        openEditor();
        FaceChangView face = face();
        int skin = pixel(300, 450);
        // A face added at layer 25 shows skin colour at (300, 200).
        face.addSenceDraw("face/face01.png", null, 25, FACE, 42L);
        assertEquals(skin, pixel(300, 200));
        face.deleteSence(25, FACE);
        // Colours set before a layer is drawn do not take effect. Colouring layer 2 afterwards
        // changes the skin, and drawing it again without a colour restores it.
        face.setColors(Arrays.asList(1, 2, 3), null, FACE, 2);
        face.addSenceDraw("face/face01.png", Arrays.asList(200, 200, 200), 2, FACE, 43L);
        face.setColors(Arrays.asList(0, 0, 0), Collections.singletonList(2), FACE, 2);
        assertNotEquals(skin, pixel(300, 450));
        face.addSenceDraw("face/face01.png", null, 2, FACE, 44L);
        assertEquals(skin, pixel(300, 450));
        // A coloured pupil is drawn from its second image, placed by that image's own file.
        face.setColors(Arrays.asList(0, 0, 0), Collections.singletonList(10), EYES, 10);
        face.addSenceDraw("hair/hair02_f0.png", Arrays.asList(0, 0, 0), 10, EYES, 45L);
        // Deleting the pupil and adding it again draws the same bitmap, so the result depends only
        // on the current parts.
        Bitmap replaced = avatar();
        face.deleteSence(10, EYES);
        face.addSenceDraw("hair/hair02_f0.png", Arrays.asList(0, 0, 0), 10, EYES, 45L);
        assertTrue(replaced.sameAs(avatar()));
    }

    /** A tab of the eyeball's layer number drags the tab of the eye white's along, wherever it lies. */
    @Test
    public void theEyeballTabTakesOnlyTheEyeWhiteTabAlong() {
        openEditor();
        FaceChangView face = face();
        face.addSenceDraw("eyes/pupil01_f0.png", null, 20, 10, 42L);
        face.addSenceDraw("eyes/eye01_b.png", null, 21, 9, 42L);
        // Moves layer 20 on tab 10 by (5, 5) and ends the move.
        face.setLcationMove(20, 10, 5, 5);
        face.setLcationEnd(20, 10, 5, 5);
        ArrayList<PeopleInfo> moved = new ArrayList<>(parts());
        // The extra part stands for layer 21 on tab 9. After getMoveInfo only it has movedX 5, and
        // every other part, the default eyes included, stays at 0.
        moved.add(new PeopleInfo(21, null, 9, ""));
        face.getMoveInfo(moved);
        for (PeopleInfo part : moved) {
            assertEquals(part.sencePos == 21 ? 5f : 0f, part.movedX, 0f);
        }
    }

    @Test
    public void textHooksKeepTheTextOnTheTextTabSoItIsDraggedReplacedAndRemovedThere() {
        MengActivity editor = openEditor().get();
        tab(editor, TEXT);
        // The bitmap column 50 view units to the right of centre, scaled as in the drag test.
        int x = 300 + Math.round(50 * 600f / faceView().getHeight());
        int under = pixel(x, 300);
        // Static hooks put a 40-square bitmap at layer 20 on the text tab, drawn at the centre.
        MengActivity.addTextContent(20, TEXT, solid(Color.RED, 40));
        assertEquals(Color.RED, pixel(300, 300));
        drag(50, 0);
        assertNotEquals(Color.RED, pixel(300, 300));
        assertEquals(Color.RED, pixel(x, 300));
        PeopleText moved = new PeopleText(true, "", 0, 0, null);
        // The text's move comes back in view units, 50 here.
        face().getTextMoveInfo(moved, TEXT);
        assertEquals(50f, moved.movedX, 0f);
        // A replacement keeps the moved place, and deleting it shows what was under it again.
        MengActivity.setTextContent(20, TEXT, solid(Color.BLUE, 40));
        assertEquals(Color.BLUE, pixel(x, 300));
        MengActivity.delTextContent(20, TEXT);
        assertEquals(under, pixel(x, 300));
    }

    /** Opens the arc menu by its hub and gives item id. */
    private static View arcItem(MengActivity editor, int id) {
        ViewGroup arcMenu = ReflectionHelpers.getField(editor, "arcMenu");
        // Child 0 is the hub, and clicking it opens the menu before the item is looked up.
        arcMenu.getChildAt(0).performClick();
        return arcMenu.findViewById(id);
    }

    private static String savedPath(MengActivity editor) {
        File[] saved = new File(Utils.getFilesDirPath(editor) + "/myFace").listFiles();
        // Fails unless exactly one design has been saved.
        assertEquals(1, saved.length);
        return saved[0].getPath();
    }

    private static int pixel(int x, int y) {
        return face().getBitmap().getPixel(x, y);
    }

    private static Bitmap solid(int color, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }
}
