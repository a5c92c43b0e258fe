package cn.qz.on.avatar;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.qz.on.avatar.data.PeopleInfo;
import cn.qz.on.avatar.ui.activity.MainActivity;
import cn.qz.on.avatar.ui.activity.MengActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app under Robolectric, its host here. Kept out of the default test run;
 * README names the command. Writes target/screens/main.png and editor.png and prints what they show.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(3600000, 0);
            }
        });
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        File dir = new File("target/screens");
        dir.mkdirs();
        save(main, new File(dir, "main.png"));
        System.out.println("Main screen: buttons create, random, rate; saved avatars: "
                + ((GridView) main.findViewById(R.id.gridView)).getCount());

        main.findViewById(R.id.create).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        MengActivity editor = Robolectric.buildActivity(MengActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        save(editor, new File(dir, "editor.png"));
        System.out.println("Editor: " + ((LinearLayout) editor.findViewById(R.id.linearLayout1)).getChildCount()
                + " tabs; parts on the face: " + parts());
        System.out.println("Screens written to " + dir.getAbsolutePath());
    }

    private static String parts() {
        StringBuilder parts = new StringBuilder();
        java.util.List<PeopleInfo> list = ReflectionHelpers.getStaticField(MengActivity.class, "list");
        for (PeopleInfo part : list) {
            parts.append(part.Filename).append(" (layer ").append(part.sencePos).append(") ");
        }
        return parts.toString();
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
