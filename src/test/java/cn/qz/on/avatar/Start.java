/*
 * Runs the app once under Robolectric and records what it shows. The main activity is started and
 * drawn to main.png, its create button is clicked, and the activity that click started is passed
 * to startEditor and drawn to editor.png. The console lines give the main grid's item count, the
 * editor's tab count and each face part's file and layer. The qualifiers set a 360x640 dp screen
 * at xhdpi, which is 720x1280 pixels.
 */
package cn.qz.on.avatar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.qz.on.avatar.data.PeopleInfo;
import cn.qz.on.avatar.ui.activity.MainActivity;
import cn.qz.on.avatar.ui.activity.MengActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app under Robolectric, its host here. Kept out of the default test run;
 * README names the command. Writes target/screens/main.png and editor.png and prints what they show.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        MainActivity main = startMain().get();
        File dir = new File("target/screens");
        dir.mkdirs();
        save(main, new File(dir, "main.png"));
        System.out.println("Main screen: buttons create, random, rate; saved avatars: "
                + ((GridView) main.findViewById(R.id.gridView)).getCount());

        main.findViewById(R.id.create).performClick();
        // getNextStartedActivity returns the intent that the click recorded, so the click must
        // come before the editor is built from it.
        MengActivity editor = startEditor(shadowOf(main).getNextStartedActivity()).get();
        save(editor, new File(dir, "editor.png"));
        StringBuilder parts = new StringBuilder();
        for (PeopleInfo part : parts()) {
            parts.append(part.Filename).append(" (layer ").append(part.sencePos).append(") ");
        }
        System.out.println("Editor: " + ((LinearLayout) editor.findViewById(R.id.linearLayout1)).getChildCount()
                + " tabs; parts on the face: " + parts);
        System.out.println("Screens written to " + dir.getAbsolutePath());
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the decor view must already be laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
