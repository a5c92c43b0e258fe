/*
 * Runs the avatar editor screen: a face preview on top, a strip of tab icons with a ViewPager of
 * part and color grids below, a top bar, an arc menu and a navigation drawer. A grid tap first
 * pushes a cloned snapshot of the current parts and text onto the undo stacks, then adds, removes
 * or recolors parts through addSences, addImage and setColor, which keep the static list of
 * PeopleInfo and the static FaceChangView in step. A design starts from the config defaults, from
 * random picks per tab, or from a key read back through PropertiesConfig, and saveBtnPath writes
 * the parts list, its text and a JPEG under one path string. onStop stores the open design under
 * "temp", and onRestoreInstanceState reloads it. initView must run before initViewPage, which
 * fills the strip and pager that initView creates.
 */
package cn.qz.on.avatar.ui.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.qz.on.avatar.R;
import cn.qz.on.avatar.app.BaseApplication;
import cn.qz.on.avatar.base.BaseActivity;
import cn.qz.on.avatar.data.ImageInfo;
import cn.qz.on.avatar.data.LayoutNode;
import cn.qz.on.avatar.data.PeopleInfo;
import cn.qz.on.avatar.data.PeopleText;
import cn.qz.on.avatar.event.ItemSelectEvent;
import cn.qz.on.avatar.gson.ConfigImageFromData;
import cn.qz.on.avatar.gson.ConfigTabFromData;
import cn.qz.on.avatar.gson.DataNode;
import cn.qz.on.avatar.interfaces.OnSelectColorChange;
import cn.qz.on.avatar.interfaces.myAdsInterface;
import cn.qz.on.avatar.listeber.BouncyGestureListener;
import cn.qz.on.avatar.ui.adapter.PuzzleViewAdapter;
import cn.qz.on.avatar.ui.adapter.ViewPageAdapter;
import cn.qz.on.avatar.ui.common.Direction;
import cn.qz.on.avatar.ui.dialog.Dia_col;
import cn.qz.on.avatar.ui.dialog.Dia_save;
import cn.qz.on.avatar.ui.dialog.Dia_saveEdit;
import cn.qz.on.avatar.ui.fragment.ImageViewFragment;
import cn.qz.on.avatar.ui.fragment.ImageViewTxtFragment;
import cn.qz.on.avatar.ui.updater.MultiScrapUpdater;
import cn.qz.on.avatar.ui.updater.WaveAnimUpdater;
import cn.qz.on.avatar.ui.view.FaceChangView;
import cn.qz.on.avatar.ui.view.capricorn.ArcMenu;
import cn.qz.on.avatar.utils.AdaptScreenUtils;
import cn.qz.on.avatar.utils.AssetUtils;
import cn.qz.on.avatar.utils.CmecyTools;
import cn.qz.on.avatar.utils.DisplayUtil;
import cn.qz.on.avatar.utils.FileUtils;
import cn.qz.on.avatar.utils.GoogleAdMobleAdsUtils;
import cn.qz.on.avatar.utils.L;
import cn.qz.on.avatar.utils.PropertiesConfig;
import cn.qz.on.avatar.utils.Utils;

import com.gplibs.magicsurfaceview.MagicMultiSurface;
import com.gplibs.magicsurfaceview.MagicScene;
import com.gplibs.magicsurfaceview.MagicSurface;
import com.gplibs.magicsurfaceview.MagicSurfaceView;
import com.gplibs.magicsurfaceview.MagicUpdaterListener;
import com.gplibs.magicsurfaceview.PointLight;
import com.gplibs.magicsurfaceview.Vec;
import com.hss01248.image.interfaces.ILoader;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own listener for the pager, the grid cells, the tab and top-bar clicks,
 * pager touches, the color dialog and the drawer menu, so each callback below routes its work by
 * view id, adapter type or menu item id.
 */
@SuppressLint("NewApi")
public class MengActivity extends BaseActivity implements ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener, View.OnClickListener,
        View.OnTouchListener, OnSelectColorChange, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Request codes of the image-picker list and camera screens; onActivityResult tells them apart
     * from EDITCODE (1) and CROPCODE (2), so the four values must stay distinct.
     */
    private static final int REQUEST_CODE_AVATAR = 11;
    private static final int REQUEST_CODE_CAMERA = 12;

    /**
     * Icon value of the background tab's first cell; addSences opens the image picker instead of
     * drawing when it meets this value at sencePos 0.
     */
    public static final String AddIconString = "my_wp_add1";
    private RelativeLayout faceBG;
    private ViewPager viewPage;
    private HorizontalScrollView horizontalScrollView;
    private LinearLayout linearLayout;
    private ImageView vPreIcon;
    private RelativeLayout relativeLayout;
    private View vPreLine;
    /**
     * faceView, face and list are static, so the static text methods reach the instance built
     * last, and list outlives an instance until onDestroy clears it.
     */
    private static ImageView faceView;
    private static FaceChangView face;
    /**
     * The open design, kept in step with face by addImage and delImage. Undo, redo and loading
     * replace this reference instead of copying into it.
     */
    private static ArrayList<PeopleInfo> list = new ArrayList<>();
    private LinearLayout ggLayout;
    private Vec mLightPos = new Vec(3);
    private MagicScene mScene;
    private MagicSurface mSurface;
    private PointLight mPointLight;
    private ImageView redo;
    private ImageView undo;
    private AdaptScreenUtils ads;
    private GestureDetector mGestureDetector;
    private ViewPageAdapter viewPageAdapter;
    private MediaPlayer bgMp3;
    private SoundPool soundPool;
    private ArcMenu arcMenu;
    /**
     * Tab strip icons; index i holds the view with id IdTabStart + i, and restoration clicks them
     * to reselect a tab.
     */
    private ImageView[] ivs;
    /**
     * Saved designs and their JPEGs live in this folder; a non-empty folder turns on the history
     * button and the drawer's history icon.
     */
    private String rootPath;

    /**
     * Drag start and latest point on faceView; the part moves by endX - startX and endY - startY.
     */
    private float startX;
    private float startY;
    private float endX;
    private float endY;

    /**
     * onResume moves mPauseMs up to the resume time once more than 600000 ms (10 minutes) have
     * passed since onPause.
     */
    private long mPauseMs = 0;
    private long mTmpMs = 0;

    private int soundId;

    public final static int EDITCODE = 1;

    public final static int CROPCODE = 2;
    /**
     * True while a loaded design is open; saveBtn then offers overwrite or save-as instead of
     * writing a new file.
     */
    private Boolean photoIsEdit = false;

    /**
     * Key and JPEG path of the loaded design, which an overwrite writes to again.
     */
    private String photoPath = null;
    /**
     * sencePos last passed to addSences or taken from the focused image tab; getColorValue looks
     * up the color of this part.
     */
    private int posSences = -1;
    /**
     * Set by every change and cleared by a new-design save, so pressing save again without changes
     * only shows the confirmation dialog.
     */
    private Boolean isEdited = true;

    /**
     * Undo (listActions) and redo (listActionPres) stacks of cloned part lists, with listTexts and
     * listTextPres as parallel stacks of text state. Every push, pop and clear touches both lists
     * of a pair, so one index addresses matching entries; a null text entry is pushed when there
     * is no text tab.
     */
    private ArrayList<ArrayList<PeopleInfo>> listActions = new ArrayList<>();
    private ArrayList<ArrayList<PeopleInfo>> listActionPres = new ArrayList<>();
    private ArrayList<PeopleText> listTexts = new ArrayList<>();
    private ArrayList<PeopleText> listTextPres = new ArrayList<>();

    /**
     * setTextContent, addTextContent and delTextContent forward to the static face and do nothing
     * before an instance has built it.
     */
    public static void setTextContent(int posSence, int TabPos, Bitmap bitmap) {
        if (face != null) {
            face.setSenceText(posSence, TabPos, bitmap);
        }
    }

    public static void addTextContent(int posSence, int TabPos, Bitmap bitmap) {
        if (face != null) {
            face.addSenceText(posSence, TabPos, bitmap);
        }
    }

    public static void delTextContent(int posSence, int TabPos) {
        if (face != null) {
            face.delSenceText(posSence, TabPos);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: rootPath and bgIsSong must be set before initView picks the arc menu
        // icons from them, and initViewPage fills the views initView creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meng);
        L.e(getClass().toString(), "onCreate");
        // Paired with unregister in onDestroy; while registered, ItemSelectEvent posts reach
        // onEvent.
        EventBus.getDefault().register(this);
        rootPath = Utils.getFilesDirPath(getApplicationContext());
        rootPath += "/myFace";
        // Up to 4 streams for the short ding played on taps; soundId is its handle for play().
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 2);
        soundId = soundPool.load(this, R.raw.ding, 1);
        // Background music defaults to on; the arc menu's sound toggle writes this same
        // preference.
        bgIsSong = getPreferences(MODE_PRIVATE).getBoolean("bgIsSong", true);
        bgMp3 = MediaPlayer.create(this, R.raw.gmbg);
        bgMp3.setLooping(true);
        initView();
        initViewPage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        L.e(getClass().toString(), "onPause");
        mPauseMs = System.currentTimeMillis();
        // The looping music stops with the activity; onResume starts it again only while bgIsSong
        // is set.
        bgMp3.pause();
    }

    @Override
    protected void onResume() {
        L.e(getClass().toString(), "onResume");
        mTmpMs = System.currentTimeMillis();
        if (mTmpMs - mPauseMs > 10 * 60 * 1000) {
            mPauseMs = mTmpMs;
        }
        // Refreshes the history icon each time the screen comes back, so it matches the folder's
        // contents at that moment.
        setPhotoBtnState(arcItemView);
        if (bgIsSong)
            bgMp3.start();

        super.onResume();
    }

    @Override
    public void onBackPressed() {
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        L.e(getClass().toString(), "onRestoreInstanceState:11111111111111");
        // Rebuilds the AssetUtils image map from the two lists onSaveInstanceState wrote, key i
        // going with value i, but only when the map is empty.
        if (AssetUtils.getImgInfos().size() == 0) {
            ArrayList<ImageInfo> imgInfos = savedInstanceState.getParcelableArrayList("imgInfo");
            ArrayList<String> imgInfosKey = savedInstanceState.getStringArrayList("imgInfoKey");
            ArrayMap<String, ImageInfo> imgInfosMap = AssetUtils.getImgInfos();
            for (int i = 0; i < imgInfos.size(); i++) {
                imgInfosMap.put(imgInfosKey.get(i), imgInfos.get(i));
            }
        }
        // After 500 ms tab 0 is selected and the "temp" design that onStop wrote is loaded.
        relativeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ivs[0].performClick();
                moveFocus(0);
                // "temp" only keeps the design: the save target stays the one it had.
                Boolean edit = photoIsEdit;
                String path = photoPath;
                addEditPeople("temp");
                photoIsEdit = edit;
                photoPath = path;
            }
        }, 500);
        // A second pass at 700 ms reselects the page the pager now shows, so its icon is
        // highlighted and posSences points at its part.
        relativeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ivs[viewPage.getCurrentItem()].performClick();
                moveFocus(viewPage.getCurrentItem());
            }
        }, 700);

        if (AssetUtils.getImgInfos().size() == 0) {
            ArrayList<LayoutNode> layer = savedInstanceState.getParcelableArrayList("layer");
            layoutList.addAll(layer);
        }
        getSupportFragmentManager().getFragments().clear();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        L.e(getClass().toString(), "onSaveInstanceState:11111111111111");
        // The ArrayMap is flattened into a value list and a key list in the same order, which
        // onRestoreInstanceState zips back together.
        ArrayList<ImageInfo> imgInfos = new ArrayList<>();
        ArrayList<String> imgInfosKey = new ArrayList<>();
        for (String s : AssetUtils.getImgInfos().keySet()) {
            imgInfos.add(AssetUtils.getImgInfos().get(s));
            imgInfosKey.add(s);
        }
        outState.putParcelableArrayList("imgInfo", imgInfos);
        outState.putStringArrayList("imgInfoKey", imgInfosKey);
        outState.putParcelableArrayList("layer", layoutList);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        L.e(getClass().toString(), "onStop");
        if (bgIsSong)
            if (bgMp3.isPlaying()) bgMp3.pause();
        try {
            // Writes the current design and its text under "temp". onRestoreInstanceState reloads
            // them from there when the activity is recreated.
            PropertiesConfig.getInstance(getApplicationContext()).write("temp", list);
            writeText("temp");
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSurfaceView.onDestroy();
        EventBus.getDefault().unregister(this);
        L.e(getClass().toString(), "onDestroy");
        // list is static, so clearing it keeps the next instance from starting with this design.
        list.clear();
        bgMp3.release();
        soundPool.release();
        faceView.setImageBitmap(null);
        face.clear();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // Each drawer action plays the tap sound and calls the same method as its button with a
        // null view; the drawer closes afterwards in every case.
        int id = item.getItemId();
        soundPool.play(soundId, 1, 1, 0, 0, 1);
        if (id == R.id.nav_create) {
            resetBtn(null);
        } else if (id == R.id.nav_random) {
            randomBtn(null);
        } else if (id == R.id.nav_history) {
            photoBtn(null);
        } else if (id == R.id.nav_rate) {
            Utils.toRating(this);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The list picker may return several paths; each is copied and added as a background in
        // turn.
        if (requestCode == REQUEST_CODE_AVATAR && resultCode == RESULT_OK) {
            if (data != null) {
                ArrayList<String> pathList = data.getStringArrayListExtra("result");
                for (String path : pathList) {
                    replaseBackground(path);
                }
            }

        } else if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            if (data != null) {
                String path = data.getStringExtra("result");
                replaseBackground(path);
            }
        }

        // A pick from PhotoActivity: key "random" asks for a random design, otherwise the "Key"
        // extra names the saved design to load. The work is posted to faceView with a 20 ms delay
        // instead of running inside this callback.
        if (requestCode == EDITCODE) {
            if (data != null) {
                final String out = data.getExtras().getString("Key");
                final String key = data.getStringExtra("key");
                faceView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ("random".equals(key)) {
                            randomBtn(null);
                        } else
                            addEditPeople(out);
                    }
                }, 20);
            }
        }

        switch (requestCode) {
            // Crop results carry the cropped file under "path", which becomes the background after
            // the same 20 ms post.
            case CROPCODE:
                if (resultCode == RESULT_OK) {
                    // 获取图片路径
                    Toast.makeText(this, "Photo cropped!", Toast.LENGTH_LONG).show();
                    final String out = data.getExtras().getString("path");
                    Toast.makeText(this, "Photo" + ":" + out, Toast.LENGTH_LONG).show();
                    faceView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            replaseBackground(out);
                        }
                    }, 20);

                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ItemSelectEvent event) {
        final String key = event.getKey();
        faceView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if ("random".equals(key)) {
                    randomBtn(null);
                } else
                    addEditPeople(key);
            }
        }, 20);
    }

    private void addEditPeople(String path) {

        // Loads the design stored under path. History and parts are dropped first, then each saved
        // part is replayed through addSences with one shared time, offsets come back through
        // setMoveInfo, and colors are applied only after all parts exist, since setColor checks
        // face.containsSences. photoIsEdit and photoPath are set before the read, so a later save
        // offers overwrite; on a failed read resetBtn clears them again and draws the defaults.
        listActionPres.clear();
        listActions.clear();
        listTextPres.clear();
        listTexts.clear();
        undoRedoState();

        face.clear();
        resetImage();

        L.e("addEditPeople0", ":" + path);
        try {
            photoIsEdit = true;
            this.photoPath = path;
            list = (ArrayList<PeopleInfo>) PropertiesConfig.getInstance(getApplicationContext()).read(path);

            long time = System.currentTimeMillis();
            for (int i = 0; i < list.size(); i++) {
                PeopleInfo people = list.get(i);
                L.e("addEditPeople1", i + "," + people.sencePos + "," + (people.colorFrom != null) + "," + (people.movedX) + "," + (people.movedY) + "," + (people.Filename));
                if (people.colorTo != null) {

                    L.e("addEditPeople2", i + "," + people.sencePos + "," + (people.colorTo != null) + "," + (people.sences != null) + "," + (people.tabPos) + "," + (people.Filename));
                }
                addSences(people.Filename, people.colorFrom, people.sencePos, people.tabPos, time);
            }
            face.setMoveInfo(list);
            for (int i = 0; i < list.size(); ++i) {
                PeopleInfo people = list.get(i);
                L.e("addEditPeople3", i + "," + people.sencePos + "," + (people.colorTo != null) + "," + (people.sences != null) + "," + (people.tabPos) + "," + (people.Filename));
                if (people.colorTo != null && people.sences != null) {
                    setColor(people.colorTo, people.sences, people.sencePos, people.tabPos);
                }
            }

            // Text state is stored under the design key plus "Text"; when none exists the text tab
            // is left as it is.
            Object o = PropertiesConfig.getInstance(getApplicationContext()).read(path + "Text");
            if (o != null) {

                initTextFragment((PeopleText) o);
            }

        } catch (IOException e) {
            e.printStackTrace();
            list = new ArrayList<>();
            resetBtn(null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            list = new ArrayList<>();
            resetBtn(null);
        } catch (NullPointerException e) {
            e.printStackTrace();
            list = new ArrayList<>();
            resetBtn(null);
        }
        moveFocus(viewPage.getCurrentItem());

        viewPageAdapter.setSelecteds(list);
    }

    private void initTextFragment(PeopleText text) {
        // Pushes saved text state into the text tab's fragment, redraws it with initShow and
        // restores the text's drag offset on face; nothing happens when the adapter returns no
        // fragment for textTab.
        ImageViewTxtFragment item = (ImageViewTxtFragment) viewPageAdapter.getItem(textTab);
        L.e("saveBtn", "fragment:" + (item != null));
        if (item != null) {
            L.e("saveBtn", "fragment:" + text.getShow());
            L.e("saveBtn", "fragment:" + text.getTextContent());
            L.e("saveBtn", "fragment:" + text.getTypePos());
            L.e("saveBtn", "fragment:" + text.getSeekPath());
            L.e("saveBtn", "fragment:" + text.getMovedX());
            L.e("saveBtn", "fragment:" + text.getMovedY());
            L.e("saveBtn", "fragment:" + text.getColor());
            item.setShow(text.getShow());
            item.setTextContent(text.getTextContent());
            item.setTypePos(text.getTypePos());
            item.setSeekPath(text.getSeekPath());
            item.setColorTo(text.getColor());
            item.initShow(getApplicationContext());
            face.setTextMoveInfo(text, textTab);
        }
    }

    private void replaseBackground(String filePath) {
        // The picked image is copied into the background folder as "bg" plus the current millis
        // and ".jpg"; FileUtils.copyFile takes the destination first, as called here. The copy is
        // drawn as sencePos 0 on the current tab and added as a new cell of the background grid.
        String newFile = Utils.getMyBgPath(this) + "/bg" + System.currentTimeMillis() + ".jpg";
        File outFile = new File(newFile);
        File inFile = new File(filePath);
        FileUtils.copyFile(outFile, inFile);
        long time = System.currentTimeMillis();

        addSences(newFile, null, 0, pageSelectedIndex, time);
        viewPageAdapter.addBgData(newFile);
    }

    public void initView() {
        setContentView(R.layout.activity_meng);

        drawer = (DrawerLayout) $(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = (NavigationView) $(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);
        menuItem = navigationView.getMenu().getItem(2);

        LinearLayout internallayout = (LinearLayout) $(R.id.LinearLayout01);
        relativeLayout = new RelativeLayout(this);
        relativeLayout.setBackgroundColor(Color.WHITE);
        ads = new AdaptScreenUtils(this);

        // hasUndo picks the top bar: redo and undo at ids IdTopStart + 12 and + 13, or share and
        // save at + 2 and + 3. The arc menu carries share and save only in the first case.
        Boolean isUndo = getResources().getBoolean(R.bool.hasUndo);

        LinearLayout ggLayout = new LinearLayout(this);
        ads.addView(ggLayout, new int[]{480, 60, 0, 0}, relativeLayout);

        // Top-bar ids start above IdTopStart (1000) and stay below IdTabStart, which onClick
        // relies on to tell them from tab icons.
        final ImageView btn_menu = createImage(IdTopStart + 1, R.mipmap.pbtn_menu, this);
        final ImageView btn_share = createImage(IdTopStart + (isUndo ? 12 : 2), isUndo ? R.mipmap.pbtn_redo : R.mipmap.pbtn_share, this);
        final ImageView btn_save = createImage(IdTopStart + (isUndo ? 13 : 3), isUndo ? R.mipmap.pbtn_undo : R.mipmap.pbtn_save, this);

        final ImageView btn_random = createImage(IdTopStart + 4, R.mipmap.pbtn_random, this);

        ads.addView(btn_menu, new int[]{50, 50, 10, 5}, relativeLayout);
        ads.addView(btn_share, new int[]{50, 50, 290, 5}, relativeLayout);
        ads.addView(btn_save, new int[]{50, 50, 355, 5}, relativeLayout);
        ads.addView(btn_random, new int[]{50, 50, 420, 5}, relativeLayout);

        // undoRedoState always changes the icons of these two views. Without hasUndo the top bar
        // shows share and save, so the two are views that are not shown.
        redo = isUndo ? btn_share : new ImageView(this);
        undo = isUndo ? btn_save : new ImageView(this);
        undoRedoState();
        int w = 480;
        int h = 800;
        // Face area height, scaled by the ratio of ads.getW() to ads.getH(). For example, with 720
        // and 1280, 1.0 * 720 * 480 / 480 * 800 / 1280 gives 450, which leaves 350 of the 800 for
        // the tab pager.
        int faceViewH = (int) (1.0 * ads.getW() * w / 480 * h / ads.getH());
        faceBG = new RelativeLayout(this);
        ads.addView(faceBG, new int[]{w, faceViewH, 0, 60}, relativeLayout);
        faceBG.setBackgroundResource(R.mipmap.bj);

        // The surface view is added to faceBG before faceView, so faceView is drawn over it;
        // show(int) plays its animation there while faceView is hidden.
        mSurfaceView = new MagicSurfaceView(this);
        RelativeLayout.LayoutParams surfaceParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        faceBG.addView(mSurfaceView, surfaceParams);

        faceView = new ImageView(this);
        faceView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Drags on the preview move the part whose sencePos is the current tab's tips. Offsets are
        // measured from the ACTION_DOWN point: down at (100, 200) and moved to (130, 180) moves it
        // by (30, -20), and ACTION_UP commits the last ACTION_MOVE offset.
        faceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        L.e("起始位置为：(" + event.getX() + " , " + event.getY() + ")");
                        startX = event.getX();
                        startY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        L.e("移动中坐标为：(" + event.getX() + " , " + event.getY() + ")");
                        endX = event.getX();
                        endY = event.getY();
                        face.setLcationMove(layoutList.get(pageSelectedIndex).getTips(), pageSelectedIndex, endX - startX, endY - startY);
                        break;
                    case MotionEvent.ACTION_UP:
                        L.e("最后位置为：(" + event.getX() + " , " + event.getY() + ")");
                        face.setLcationEnd(layoutList.get(pageSelectedIndex).getTips(), pageSelectedIndex, endX - startX, endY - startY);
                        break;
                }
                // Returning true keeps the MOVE and UP events of the gesture coming to this
                // listener.
                return true;
            }

        });
        RelativeLayout.LayoutParams relParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        faceBG.addView(faceView, relParam);

        face = new FaceChangView(getApplicationContext());
        face.setShowView(faceView);

        this.ggLayout = new LinearLayout(this);

        ads.addView(this.ggLayout, new int[]{480, 50, 0, 0}, relativeLayout);
        // The history arc item gets its enabled icon only when the saved-designs folder has at
        // least one entry.
        File files = new File(rootPath);
        Boolean haveDir = false;
        if (files.list() != null) {
            haveDir = files.list().length > 0;
        }
        int farmBottomMargin = DisplayUtil.dip2px(this, 30);
        int farmLeftMargin = DisplayUtil.dip2px(this, 30);
        arcMenu = new ArcMenu(this);
        arcMenu.setMove(ads.screenTransformW(480), ads.screenTransformH(faceViewH));
        // With hasUndo the six items get ids 0 to 5, otherwise the four items get ids 10 to 13;
        // initArcMenu's switch handles both numberings.
        if (isUndo) {
            int[] resIds = new int[]{R.mipmap.pbtn_setbg, R.mipmap.pbtn_share, R.mipmap.pbtn_save, R.mipmap.pbtn_reset,
                    haveDir ? R.mipmap.pbtn_photo : R.mipmap.pbtn_photodis,
                    bgIsSong ? R.mipmap.pbtn_sound : R.mipmap.pbtn_unsound};
            initArcMenu(arcMenu, resIds, 0);
        } else {
            int[] resIds = new int[]{R.mipmap.pbtn_setbg, R.mipmap.pbtn_reset,
                    haveDir ? R.mipmap.pbtn_photo : R.mipmap.pbtn_photodis,
                    bgIsSong ? R.mipmap.pbtn_sound : R.mipmap.pbtn_unsound};
            initArcMenu(arcMenu, resIds, 10);
        }
        arcMenu.setDegrees(270, 360, 44);
        arcMenu.setGravityDegree(53);
        // Shifts the arc menu by half the face size less the 30 dp margins and 20 more, applied at
        // once through a zero-length animation.
        layoutAnimation(arcMenu, ads.screenTransformW(480) / 2 - farmLeftMargin - 20,
                -ads.screenTransformH(faceViewH) / 2 + farmBottomMargin + 20);

        arcMenu.setOnClick(new ArcMenu.onArcLayoutClick() {
            @Override
            public void onClick() {
                soundPool.play(soundId, 1, 1, 0, 0, 1);
            }
        });

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rView = inflater.inflate(R.layout.layer_select, null);
        viewPage = (ViewPager) rView.findViewById(R.id.viewPager);
        horizontalScrollView = (HorizontalScrollView) rView.findViewById(R.id.horizontalScrollView1);
        linearLayout = (LinearLayout) rView.findViewById(R.id.linearLayout1);
        // The tab strip and pager fill the rest of the 800 height, h - faceViewH, placed below the
        // face area.
        ads.addView(rView, new int[]{w, h - faceViewH, 0, faceViewH + 60}, relativeLayout);
        // Pager touches that are not DOWN or UP go to this detector, which acts on the tab strip's
        // scroll view.
        mGestureDetector = new GestureDetector(this, new BouncyGestureListener(horizontalScrollView));
        viewPage.setOnTouchListener(this);

        // The arc menu is added last to relativeLayout, so it lies over the face area and the
        // other views.
        ads.addView(arcMenu, new int[]{w, faceViewH, 0, 60}, relativeLayout);

        internallayout.addView(relativeLayout);
    }

    /**
     * Every caller passes this activity as listener, so clicks on these buttons reach onClick
     * keyed by the id set here.
     */
    private ImageView createImage(int id, int resourceId, View.OnClickListener listener) {
        ImageView imageView = new ImageView(this);
        imageView.setId(id);
        imageView.setOnClickListener(listener);
        imageView.setImageResource(resourceId);
        return imageView;
    }

    private void initViewPage() {
        // Loading the config also fills defList, randomList, randomTabList and textTab, which
        // reset, random and the text tab depend on.
        layoutList = getLayoutList("config1.json");

        // Tab icon ids are IdTabStart + i. onClick recovers i with id % 1000, and
        // setPageChangState and scrollTo look views up by i + IdTabStart. Those need fewer than 1000
        // tabs and IdTabStart to stay 3000.
        ivs = new ImageView[layoutList.size()];
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < layoutList.size(); i++) {
            View rView = inflater.inflate(R.layout.layer_button, null);
            rView.setBackgroundColor(Color.WHITE);
            ImageView imageView = (ImageView) rView.findViewById(R.id.imageView1);
            imageView.setId(i + IdTabStart);
            Bitmap bitmap = CmecyTools.readBitmapFromAsset(this, layoutList.get(i).getLog());
            imageView.setImageBitmap(bitmap);
            ivs[i] = imageView;
            imageView.setOnClickListener(this);
            linearLayout.addView(rView);
            // Tab 0 starts as the highlighted tab; setPageChangState restores its plain icon when
            // another tab is chosen.
            if (i == 0) {
                vPreLine = rView;
                vPreIcon = imageView;
            }
        }
        viewPageAdapter = new ViewPageAdapter(getSupportFragmentManager(), this, this, layoutList);
        viewPage.setOnPageChangeListener(this);
        viewPage.setAdapter(viewPageAdapter);
        final Intent intent = getIntent();
        fromMain = intent.getBooleanExtra("fromMain", false);
        if (vPreLine != null) {
            // After 150 ms tab 0 gets the selected background and its "_p.png" icon, and the
            // starting design is chosen from the intent: from the main screen "create" resets,
            // "random" randomizes and anything else loads the "Key" extra; otherwise a "key" of
            // "random" randomizes and anything else resets.
            vPreLine.postDelayed(new Runnable() {
                @Override
                public void run() {
                    vPreLine.setBackgroundResource(R.drawable.biao_select);
                    Bitmap bitmap = CmecyTools.readBitmapFromAsset(MengActivity.this, layoutList.get(0).getLog().replace(".png", "_p.png"));
                    vPreIcon.setImageBitmap(bitmap);
                    if (fromMain)
                        if ("create".equals(intent.getStringExtra("create"))) {
                            resetBtn(null);
                        } else if ("random".equals(intent.getStringExtra("random"))) {
                            randomBtn(null);
                        } else {
                            Bundle bundle = intent.getExtras();
                            String out = bundle.getString("Key");
                            addEditPeople(out);
                        }
                    else {
                        if ("random".equals(intent.getStringExtra("key"))) {
                            randomBtn(null);
                        } else {
                            resetBtn(null);
                        }
                    }
                }
            }, 150);
        }
    }

    /**
     * The arc item for saved designs, whose enabled or disabled icon setPhotoBtnState updates.
     */
    private ImageView arcItemView;

    private void initArcMenu(ArcMenu menu, int[] itemDrawables, final int firstId) {

        // Item ids are firstId + i, so the switch tells the layouts apart: 0 and 10 set the
        // wallpaper, 1 shares, 2 saves, 3 and 11 reset after 330 ms, 4 and 12 open saved designs,
        // 5 and 13 toggle the music. Share and save run in the showInterstitial callback with
        // codes 201 and 200.
        int itemCount = itemDrawables.length;
        for (int i = 0; i < itemCount; i++) {
            ImageView item = new ImageView(this);
            item.setImageResource(itemDrawables[i]);
            item.setId(firstId + i);
            // Index 4 of the six-item layout and index 2 of the four-item layout both hold the
            // saved-designs icon.
            if (i == 4 && firstId == 0) {
                arcItemView = item;
            } else if (i == 2 && firstId == 10) {
                arcItemView = item;
            }
            final int position = i;
            menu.addItem(item, new View.OnClickListener() {

                @Override
                public void onClick(final View view) {
                    soundPool.play(soundId, 1, 1, 0, 0, 1);
                    switch (firstId + position) {
                        case 0:
                        case 10:
                            wallpaperBtn();
                            break;
                        case 1:
                            GoogleAdMobleAdsUtils.showInterstitial(MengActivity.this, null, 201, new myAdsInterface() {
                                @Override
                                public void onMyAdsCallback() {
                                    shareBtn(view);
                                }
                            });
                            break;
                        case 2:
                            GoogleAdMobleAdsUtils.showInterstitial(MengActivity.this, null, 200, new myAdsInterface() {
                                @Override
                                public void onMyAdsCallback() {
                                    saveBtn(view);
                                }
                            });
                            break;
                        case 3:
                        case 11:
                            faceView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    resetBtn(null);
                                }
                            }, 330);
                            break;
                        case 4:
                        case 12:
                            photoBtn(view);
                            break;
                        case 5:
                        case 13:
                            // The toggled value is written with commit and read back, then the
                            // icon and the music follow it.
                            SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
                            editor.putBoolean("bgIsSong", !bgIsSong);
                            editor.commit();
                            bgIsSong = getPreferences(MODE_PRIVATE).getBoolean("bgIsSong", true);
                            ((ImageView) view).setImageResource(bgIsSong ? R.mipmap.pbtn_sound : R.mipmap.pbtn_unsound);
                            if (bgIsSong) {
                                bgMp3.start();
                            } else {
                                if (bgMp3.isPlaying())
                                    bgMp3.pause();
                            }
                            break;
                    }

                }
            });
        }
    }

    private void layoutAnimation(View view, float x, float y) {
        // A zero-length animator from x to x, and one from y to y, set the view's x and y
        // properties at once.
        ObjectAnimator animX = ObjectAnimator.ofFloat(view, "x", x, x);
        animX.setDuration(0);
        animX.start();
        ObjectAnimator animY = ObjectAnimator.ofFloat(view, "y", y, y);
        animY.setDuration(0);
        animY.start();
    }

    /**
     * 默认
     *
     * @param view
     */
    public void resetBtn(View view) {

        // Starts the default design: history and parts are cleared, each defList entry and its
        // child items are added to the tab parsed from its tab string with one shared time, and
        // face.Draw renders them.
        listActionPres.clear();
        listActions.clear();
        listTextPres.clear();
        listTexts.clear();

        isEdited = true;
        photoIsEdit = false;
        resetImage();
        face.clear();

        undoRedoState();
        long time = System.currentTimeMillis();
        for (int i = 0; i < defList.size(); i++) {
            ConfigTabFromData.ItemsBean.DefBean data = defList.get(i);
            // Tabs are stored as strings in the config; a non-numeric one throws
            // NumberFormatException here.
            Integer TabPos = Integer.parseInt(data.getTab());
            addSences(data.getIcon(), data.getColor(), data.getTips(), TabPos, time);
            ArrayList<ConfigTabFromData.ItemsBean.DefBean.ItemBean> item = (ArrayList<ConfigTabFromData.ItemsBean.DefBean.ItemBean>) data.getItem();
            if (item != null && item.size() > 0) {
                for (int j = 0; j < item.size(); j++) {
                    ConfigTabFromData.ItemsBean.DefBean.ItemBean itemBean = item.get(j);
                    addSences(itemBean.getIcon(), itemBean.getColor(), itemBean.getTips(), TabPos, time);
                }
            }
        }
        face.Draw();
        // The grids are told which parts are now selected.
        viewPageAdapter.setSelecteds(list);
    }

    /**
     * 分享
     *
     * @param view
     */
    public void shareBtn(View view) {
        // rootPath has no trailing slash, so the share image is myFaceimage.jpg beside the designs
        // folder, not inside it, and photoBtn never counts it as a saved design.
        String shareFile = rootPath + "image.jpg";
        Utils.saveImageJPEG(face.getBitmap(), shareFile);
        Utils.sharePhoto(shareFile, this);
    }

    /**
     * 随机
     *
     * @param v
     */
    public void randomBtn(final View v) {
        // The random design is built in the interstitial callback with code 200. When that
        // callback comes more than 100 ms after the tap, the preview is hidden and revealed with
        // the wave of show(2); a quicker callback skips the animation.
        final long tapTime = System.currentTimeMillis();
        GoogleAdMobleAdsUtils.showInterstitial(MengActivity.this, null, 200, new myAdsInterface() {
            @Override
            public void onMyAdsCallback() {
                if (System.currentTimeMillis() > tapTime + 100) {
                    faceView.setVisibility(View.INVISIBLE);
                    show(2);
                }
                randomBtnAfterAd(v);
            }
        });
    }

    /**
     * 随机
     *
     * @param view
     */
    public void randomBtnAfterAd(View view) {

        L.e("getIconArray11", "randomBtn:" + 0);

        // Like resetBtn it drops history and the current parts, then draws one random entry per
        // randomList tab, plus its children, on the tab randomTabList holds at the same index, all
        // with one shared time.
        isEdited = true;
        listActionPres.clear();
        listActions.clear();
        listTextPres.clear();
        listTexts.clear();

        photoIsEdit = false;
        face.clear();
        resetImage();
        undoRedoState();
        long time = System.currentTimeMillis();
        for (int i = 0; i < randomList.size(); i++) {
            ArrayList<DataNode> dataNodes = randomList.get(i);
            int TabPos = randomTabList.get(i);
            int index = random.nextInt(dataNodes.size());
            // Index 0 of the background tab is the add-image cell (tips 0), which would open the
            // picker, so it is swapped for index 1. With 5 entries, nextInt(5) returning 0 becomes
            // 1, so index 1 comes up twice as often as each other index.
            if (index == 0 && dataNodes.get(0).getTips() == 0) {
                index = 1;
            }
            DataNode dataNode = dataNodes.get(index);
            addSences(dataNode.getIcon(), dataNode.getColorNode(), dataNode.getTips(), TabPos, time);
            ArrayList<DataNode> children = dataNode.getDataNode();
            if (children != null && children.size() > 0) {
                for (int j = 0; j < children.size(); j++) {
                    DataNode child = children.get(j);
                    addSences(child.getIcon(), child.getColorNode(), child.getTips(), TabPos, time);
                    L.e("onItemClick4", j + "," + child.toString());
                }
            }
        }

        viewPageAdapter.setSelecteds(list);
    }

    /**
     * 重做
     *
     * @param view
     */
    public void redoBtn(View view) {
        L.e("ActionUndo1", listActionPres.size() + "," + listActions.size());
        // Redo mirrors undo: the newest redo snapshot is popped, a clone of the present state goes
        // onto the undo stack, and doNextOrPre rebuilds from the popped list. The text stack is
        // popped at the same index, which holds because each pair of stacks changes together.
        if (listActionPres.size() > 0) {
            int last = listActionPres.size() - 1;
            ArrayList<PeopleInfo> snapshot = listActionPres.remove(last);
            ArrayList<PeopleInfo> current = new ArrayList<>();
            // Sync drag offsets into the static list before cloning it.
            face.getMoveInfo(list);
            for (int i = 0; i < list.size(); i++) {
                current.add(list.get(i).clone());
            }
            listActions.add(current);


            PeopleText text = listTextPres.remove(last);
            listTexts.add(getPeopleText());

            undoRedoState();
            L.e("ActionUndo2", listActionPres.size() + "," + listActions.size());
            doNextOrPre(snapshot, text);
        }

        ImageViewTxtFragment item = (ImageViewTxtFragment) viewPageAdapter.getItem(textTab);
        L.e("ActionUndo2", "fragment:" + (item != null));
    }

    /**
     * 撤回
     *
     * @param view
     */
    public void undoBtn(View view) {

        L.e("ActionUndo1", listActionPres.size() + "," + listActions.size());
        // Pops the state saved before the last change and pushes a clone of the present one onto
        // the redo stack. Clones are needed because doNextOrPre makes the popped list the live
        // one, and later edits change its entries in place.
        if (listActions.size() > 0) {
            int last = listActions.size() - 1;
            ArrayList<PeopleInfo> snapshot = listActions.remove(last);
            ArrayList<PeopleInfo> current = new ArrayList<>();
            face.getMoveInfo(list);
            for (int i = 0; i < list.size(); i++) {
                current.add(list.get(i).clone());
            }
            listActionPres.add(current);

            PeopleText text = listTexts.remove(last);
            listTextPres.add(getPeopleText());

            undoRedoState();
            L.e("ActionUndo2", listActionPres.size() + "," + listActions.size());
            doNextOrPre(snapshot, text);
        }
        ImageViewTxtFragment item = (ImageViewTxtFragment) viewPageAdapter.getItem(textTab);
        L.e("ActionUndo2", "fragment:" + (item != null));
    }


    private void doNextOrPre(ArrayList<PeopleInfo> snapshot, PeopleText text) {
        // Rebuilds face from a snapshot the way addEditPeople does from storage, but keeps the
        // undo and redo stacks. A NullPointerException during the replay is printed, and the focus
        // and grid selection are still refreshed.
        isEdited = true;
        face.clear();
        resetImage();
        try {
            list = snapshot;

            long time = System.currentTimeMillis();
            // Each entry's sencePos is already in list, so addImage updates that entry in place
            // and the loop bound does not grow. All parts share one time value for this batch.
            for (int i = 0; i < list.size(); i++) {
                PeopleInfo people = list.get(i);
                L.e("addEditPeople1", i + "," + people.sencePos + "," + (people.colorFrom != null) + "," + (people.movedX) + "," + (people.movedY) + "," + (people.Filename));
                if (people.colorTo != null) {

                    L.e("addEditPeople2", i + "," + people.sencePos + "," + (people.colorTo != null) + "," + (people.sences != null) + "," + (people.tabPos) + "," + (people.Filename));
                }
                addSences(people.Filename, people.colorFrom, people.sencePos, people.tabPos, time);
            }
            face.setMoveInfo(list);
            for (int i = 0; i < list.size(); ++i) {
                PeopleInfo people = list.get(i);
                L.e("addEditPeople3", i + "," + people.sencePos + "," + (people.colorTo != null) + "," + (people.sences != null) + "," + (people.tabPos) + "," + (people.Filename));
                if (people.colorTo != null && people.sences != null) {
                    setColor(people.colorTo, people.sences, people.sencePos, people.tabPos);
                }
            }

            // A null text entry, pushed when there was no text tab, leaves the text fragment as it
            // is.
            if (text != null) {

                initTextFragment(text);
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        moveFocus(viewPage.getCurrentItem());

        viewPageAdapter.setSelecteds(list);
    }

    private void undoRedoState() {
        // Icons change only at sizes 0 and 1: 0 shows the disabled icon, 1 the enabled one. Pushes
        // and pops move one step at a time, so a stack of 3 keeps the enabled icon set when it
        // reached 1, and clears drop straight to 0, which disables it.
        if (listActions.size() == 0) {
            undo.setImageResource(R.mipmap.pbtn_undo_dis);
        } else if (listActions.size() == 1) {
            undo.setImageResource(R.mipmap.pbtn_undo);
        }
        if (listActionPres.size() == 0) {
            redo.setImageResource(R.mipmap.pbtn_redo_dis);
        } else if (listActionPres.size() == 1) {
            redo.setImageResource(R.mipmap.pbtn_redo);
        }
    }

    /**
     * 保存
     *
     * @param v
     */
    public void saveBtn(View v) {
        // A new design is written once per change: with isEdited false the last save still
        // matches, so only the confirmation is shown. A loaded design goes to showSaveedAlert2,
        // where the user picks overwrite or a new file.
        if (!photoIsEdit) {

            if (isEdited) {
                saveBtnPath(rootPath + "/photo" + System.currentTimeMillis() + ".jpg");
                isEdited = false;
            }
            showSaveedAlert();
        } else {
            showSaveedAlert2();
        }
    }

    /**
     * The text tab's state of the moment with the text's drag offset, or null without a text tab.
     */
    private PeopleText getPeopleText() {
        ImageViewTxtFragment item = (ImageViewTxtFragment) viewPageAdapter.getItem(textTab);
        L.e("saveBtn", "fragment:" + (item != null));
        if (item == null) {
            return null;
        }
        Boolean show = item.getShow();
        String textContent = item.getTextContent();
        int typePos = item.getTypePos();
        int seekPath = item.getSeekPath();
        List<Integer> color = item.getColorTo();
        PeopleText peopleText = new PeopleText(show, textContent, typePos, seekPath, color);
        face.getTextMoveInfo(peopleText, textTab);
        return peopleText;
    }

    /**
     * Writes the text tab's state under the design key plus "Text", which addEditPeople reads back.
     */
    private void writeText(String tmpPath) throws IOException {
        PeopleText peopleText = getPeopleText();
        if (peopleText != null) {
            PropertiesConfig.getInstance(getApplicationContext()).write(tmpPath + "Text", peopleText);
        }
    }

    protected void saveBtnPath(String tmpPath) {
        // tmpPath serves both as the PropertiesConfig key of the parts list and as the JPEG file
        // path, and the text goes under tmpPath plus "Text". Offsets are synced from face before
        // writing, and a failed design write is only printed while the JPEG is still written.
        try {
            face.getMoveInfo(list);
            PropertiesConfig.getInstance(getApplicationContext()).write(tmpPath, list);
            writeText(tmpPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Utils.saveImageJPEG(face.getBitmap(), tmpPath);
        // The gallery copy renders faceBG, so it includes the background resource behind the face,
        // and it runs on a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                saveImageToGallery(MengActivity.this, Utils.getBitmapFromView(faceBG));
            }
        }).start();
    }

    protected Boolean saveImageToGallery(Context context, Bitmap bmp) {
        // Writes bmp at JPEG quality 100 as "photo" plus millis ".jpg" into the folder from
        // InitDir, inserts it into MediaStore and broadcasts a media scan for the file. Returns
        // false when any of these steps throws an IOException.
        Boolean isSaveSuccess = true;
        // 首先保存图片
        File appDir = InitDir();

        String fileName = "photo" + System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // 其次把文件插入到系统图库
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
            // 最后通知图库更新
            context.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
                    + file.getPath())));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            isSaveSuccess = false;
        } catch (IOException e) {
            e.printStackTrace();
            isSaveSuccess = false;
        }

        return isSaveSuccess;
    }

    /**
     * Top-bar ids are this value plus 1 to 4, 12 or 13.
     */
    private final int IdTopStart = 1000;

    /**
     * Set from the intent's "fromMain" extra; decides how initViewPage picks the starting design.
     */
    private boolean fromMain = false;

    private final int IdTabStart = 3000;


    /**
     * 壁纸
     */
    public void wallpaperBtn() {
        // Sets face's bitmap as the wallpaper on a Timer thread with no delay, and posts the toast
        // to faceBG so it shows on the main thread. I/O and null failures are printed and no toast
        // appears.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                WallpaperManager wallpaperManager = WallpaperManager
                        .getInstance(MengActivity.this);
                try {
                    wallpaperManager
                            .setBitmap(face.getBitmap());
                    faceBG.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),
                                    MengActivity.this.getResources().getString(R.string.setWallpaper), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }, 0);

    }

    /**
     * 屏幕壁纸
     */
    @SuppressLint("MissingPermission")
    public void wallpaperBtn(FaceChangView face) {
        WallpaperManager wallpaperManager = WallpaperManager
                .getInstance(MengActivity.this);
        try {
            // Fits the design to the current wallpaper's size: getWallpaperBitmap scales it to the
            // wallpaper height and tiles it across the width, then the result is set as wallpaper
            // and recycled.
            Drawable wallpaperDrawable = wallpaperManager.getDrawable();
            BitmapDrawable bd = (BitmapDrawable) wallpaperDrawable;
            Bitmap bitmap = bd.getBitmap();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            Bitmap drawHeightBitmap = getWallpaperBitmap(face.getBitmap(), width, height);

            // getWallpaperBitmap returns a bitmap exactly width wide, so this comes out as height;
            // 1080 wide and 1920 high give 1080 * 1920 / 1080 = 1920, and the whole bitmap is
            // kept.
            float widthHeight = 1.0f * drawHeightBitmap.getWidth() * height / width;
            Bitmap scaleBitmap = Bitmap.createBitmap(drawHeightBitmap, 0, 0, drawHeightBitmap.getWidth(), (int) widthHeight, null,
                    true);

            wallpaperManager.setBitmap(scaleBitmap);
            scaleBitmap.recycle();

            Toast.makeText(getApplicationContext(),
                    MengActivity.this.getResources().getString(R.string.setWallpaper), Toast.LENGTH_SHORT)
                    .show();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private Bitmap getWallpaperBitmap(Bitmap bitmap, int w, int h) {
        // Scales bitmap to height h keeping its aspect ratio, then draws copies side by side on a
        // w by h canvas at the offsets getAllXs returns. For a 480 by 800 bitmap and h 1920,
        // scaledW is 480 * 1920 / 800 = 1152.
        int scaledW = (int) (bitmap.getWidth() * h * 1.0f / bitmap.getHeight());
        Bitmap scaledB = zoomBitmap(bitmap, scaledW, h);
        Bitmap outB = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outB);
        ArrayList<Integer> x = getAllXs(scaledW, h, w, h);
        for (int i = 0; i < x.size(); i++) {
            canvas.drawBitmap(scaledB, x.get(i), 0, new Paint());
        }
        canvas.save(Canvas.ALL_SAVE_FLAG);// 保存
        canvas.restore();// 存储
        return outB;
    }

    public Bitmap zoomBitmap(Bitmap bitmap, float w, float h) {
        // w and h here are scale factors, not sizes; the int overload turns target sizes into
        // these factors.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(w, h);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height,
                matrix, true);
    }

    public Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
        // Turns a target size into scale factors, e.g. 400 scaled to 1152 wide gives 2.88; a null
        // bitmap returns null.
        if (bitmap == null) {
            return null;
        }
        float b_w = 1.0f * w / bitmap.getWidth();
        float b_h = 1.0f * h / bitmap.getHeight();
        return zoomBitmap(bitmap, b_w, b_h);
    }

    public ArrayList<Integer> getAllXs(int faceW, int faceH, int bgW, int bgH) {
        // Left edges of the tiles: one centered, then steps of faceW leftward while the last edge
        // is still above 0, then rightward while below bgW. For faceW 400 and bgW 1000 this gives
        // 300, -100, 700, 1100; a tile lying wholly off the canvas draws nothing.
        ArrayList<Integer> x = new ArrayList<>();
        int centerLift = (bgW - faceW) / 2;
        x.add(centerLift);
        int leftLift = centerLift;
        while (leftLift > 0) {
            leftLift = leftLift - faceW;
            x.add(leftLift);
        }
        int centerRight = centerLift;
        while (centerRight < bgW) {
            centerRight = centerRight + faceW;
            x.add(centerRight);
        }

        return x;
    }

    private void setPhotoBtnState(ImageView item) {
        // Updates both the given arc item and the drawer's history icon from whether rootPath
        // holds any entry; nothing changes while item is null.
        if (item != null) {
            File files = new File(rootPath);
            Boolean haveDir = false;
            if (files.list() != null) {
                haveDir = files.list().length > 0;
            }
            item.setImageResource(haveDir ? R.mipmap.pbtn_photo : R.mipmap.pbtn_photodis);
            if (menuItem != null) {
                menuItem.setIcon(haveDir ? R.mipmap.ic_menu_history : R.mipmap.ic_menu_history_no);

            }
        }
    }

    /**
     * 创建文件夹
     */
    private File InitDir() {
        // Folder named after the package at the external storage root, created when missing.
        File file = new File(Environment.getExternalStorageDirectory(),
                getApplicationInfo().packageName);
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

    private void showSaveedAlert() {
        // Dismissing the confirmation plays the tap sound and refreshes the history icon, which a
        // first save can turn on.
        Dia_save dialog = new Dia_save(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                soundPool.play(soundId, 1, 1, 0, 0, 1);

                setPhotoBtnState(arcItemView);
            }
        });

    }

    private void showSaveedAlert2() {
        // The listener is set before show, and the choice is read on dismiss: 4 drops photoPath
        // from the app's ILoader cache and overwrites it, 5 saves as a new file, any other id
        // saves nothing.
        final Dia_saveEdit dialog2 = new Dia_saveEdit(this);
        dialog2.setCanceledOnTouchOutside(false);
        dialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                soundPool.play(soundId, 1, 1, 0, 0, 1);
                switch (dialog2.getSelectId()) {
                    case 4:
                        ILoader iLoader = BaseApplication.getAppContext().getILoader();
                        if (iLoader != null && iLoader.isCached(photoPath))
                            iLoader.clearCacheByUrl(photoPath);
                        saveBtnPath(photoPath);
                        break;
                    case 5:
                        saveBtnPath(rootPath + "/photo" + System.currentTimeMillis() + ".jpg");
                        break;
                }
            }
        });

        dialog2.show();

    }

    public void photoBtn(View v) {
        // Opens PhotoActivity through showInterstitial with request code EDITCODE, whose result
        // onActivityResult turns into a load; an empty or missing folder only shows a toast.
        File[] savedFiles = rootPath != null ? new File(rootPath).listFiles() : null;
        if (savedFiles != null && savedFiles.length > 0)
            GoogleAdMobleAdsUtils.showInterstitial(MengActivity.this, new Intent(MengActivity.this,
                    PhotoActivity.class), EDITCODE);
        else
            Toast.makeText(this, " No saved", Toast.LENGTH_SHORT).show();
    }

    @SuppressLint("ResourceType")
    @Override
    public void onClick(final View v) {
        soundPool.play(soundId, 1, 1, 0, 0, 1);
        // Ids at or above IdTabStart are tab icons and id % 1000 is the tab index, e.g. 3004 gives
        // 4; isCilikItem tells onPageSelected that the strip need not scroll. Ids from IdTopStart
        // up belong to the top bar.
        if (v.getId() >= IdTabStart) {
            int position = v.getId() % 1000;
            isCilikItem = true;
            viewPage.setCurrentItem(position);
        } else if (v.getId() >= IdTopStart) {
            switch (v.getId()) {
                case IdTopStart + 1:
                    // The menu button refreshes the history icon before opening the drawer.
                    Boolean haveDir = false;
                    if (rootPath != null) {
                        File[] savedFiles = new File(rootPath).listFiles();
                        haveDir = savedFiles != null && savedFiles.length > 0;
                    }
                    menuItem.setIcon(haveDir ? R.mipmap.ic_menu_history : R.mipmap.ic_menu_history_no);

                    if (drawer != null) {
                        drawer.openDrawer(Gravity.LEFT);
                    }
                    break;
                case IdTopStart + 2:
                    GoogleAdMobleAdsUtils.showInterstitial(MengActivity.this, null, 201, new myAdsInterface() {
                        @Override
                        public void onMyAdsCallback() {
                            shareBtn(null);
                        }
                    });
                    break;
                case IdTopStart + 3:
                    GoogleAdMobleAdsUtils.showInterstitial(MengActivity.this, null, 200, new myAdsInterface() {
                        @Override
                        public void onMyAdsCallback() {
                            saveBtn(v);
                        }
                    });
                    break;
                case IdTopStart + 4:
                    randomBtn(v);
                    break;
                case IdTopStart + 12:
                    redoBtn(v);
                    break;
                case IdTopStart + 13:
                    undoBtn(v);
                    break;
            }
        }
    }

    /**
     * Default parts from the config, each with a tab string and optional child items; resetBtn
     * draws them.
     */
    private ArrayList<ConfigTabFromData.ItemsBean.DefBean> defList = new ArrayList<>();
    /**
     * One LayoutNode per tab in pager order; its tips is the sencePos that drags on the preview
     * move.
     */
    private ArrayList<LayoutNode> layoutList = new ArrayList<>();
    /**
     * Index of the highlighted tab, so setPageChangState can restore that icon's plain image.
     */
    private int selectItem = 0;
    /**
     * Set by a tab-icon click and consumed by the next onPageSelected.
     */
    private Boolean isCilikItem = false;
    private DrawerLayout drawer;
    private NavigationView navigationView;
    private Boolean bgIsSong = false;
    private MagicSurfaceView mSurfaceView;
    private MenuItem menuItem;

    private void addSences(String filepath, List<Integer> color, int posSence, int TabPos, long time) {
        // Every part change passes through here: addImage records it in list, then sencePos 0 is
        // the background and any other value is a layer face draws with the given tab and time.
        // Parts added in one action share time, which addDataNodeToSences later passes to
        // face.getSence.
        L.e("addSences", filepath + "," + posSence);
        posSences = posSence;
        addImage(filepath, color, posSence, TabPos);
        if (posSence == 0) {
            // The add-image cell opens the picker; the chosen file comes back through
            // onActivityResult and replaseBackground, which calls this method again with the
            // copied path.
            if (filepath.equals(AddIconString)) {
                selectAndCropImage();
            } else {
                face.setBackground(filepath);
            }
        } else {
            face.addSenceDraw(filepath, color, posSence, TabPos, time);
        }
    }

    private void selectCamera() {
        ISCameraConfig config = new ISCameraConfig.Builder().needCrop(true)
                .cropSize(FaceChangView.getWantH(), FaceChangView.getWantW(), FaceChangView.getWantH(), FaceChangView.getWantW())
                .build();
        ISNav.getInstance().toCameraActivity(this, config, REQUEST_CODE_CAMERA);
    }

    private void selectAndCropImage() {
        // The camera entry and cropping are offered only on devices reporting a back or front
        // camera; the crop size comes from FaceChangView's wanted size.
        Boolean isSupportCamera = isSupportCamera();
        ISListConfig config = new ISListConfig.Builder()
                // 是否多选
                .multiSelect(false)
                // 是否记住上次选中记录
                .rememberSelected(false)
                // “确定”和“取消”按钮的颜色
                .btnBgColor(Color.GRAY)
                // “确定”和“取消”按钮的字体颜色
                .btnTextColor(Color.BLACK)
                // 使用沉浸式状态栏
                .statusBarColor(getResources().getColor(android.R.color.darker_gray))
                // 标题
                .title(getString(R.string.ImageSelectTitle))
                // 标题文字颜色
                .titleColor(Color.BLACK)
                // TitleBar背景色
                .titleBgColor(getResources().getColor(android.R.color.darker_gray))
                // 裁剪大小。needCrop为true的时候配置
                .cropSize(FaceChangView.getWantH(), FaceChangView.getWantW(), FaceChangView.getWantH(), FaceChangView.getWantW())
                // 第一个是否显示相机
                .needCamera(isSupportCamera)
                // 最大选择图片数量
                .maxNum(4)
                .needCrop(isSupportCamera)
                .allImagesText(getString(R.string.ImageSelectAllImage))
                .build();

        // The result arrives in onActivityResult under REQUEST_CODE_AVATAR as a "result" path
        // list.
        ISNav.getInstance().toListActivity(this, config, REQUEST_CODE_AVATAR);
    }

    private Boolean isSupportCamera() {
        PackageManager pm = getPackageManager();
        boolean backCamera = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
        boolean frontCamera = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
        return backCamera || frontCamera;
    }

    private void deleteSences(int posSence, int tabPos) {
        // Removes the layer from face and its entry from list, keeping the two in step.
        face.deleteSence(posSence, tabPos);
        delImage(posSence);
    }

    private void addImage(String file, List<Integer> posList, int posSence, int TabPos) {
        // Upserts by sencePos: an existing entry gets the new file and base color and keeps its
        // tab, colorTo and offsets; otherwise a new entry is appended. This is why replaying a
        // snapshot over itself does not grow list.
        Boolean isAdd = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSencePos() == posSence) {
                list.get(i).setFilename(file);
                list.get(i).setColorFrom(posList);
                isAdd = true;
                break;
            }
        }
        if (!isAdd) {
            list.add(new PeopleInfo(posSence, posList, TabPos, file));
        }
    }

    private void delImage(int posSence) {
        // At most one entry is removed, the first with this sencePos.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSencePos() == posSence) {
                list.remove(i);
                break;
            }
        }
    }

    private void setColImage(List<Integer> colorFrom, List<Integer> posList, int posSence, int TabPos) {
        // Marks each entry whose sencePos is in posList with the color and the group it was
        // applied to, so a reload can reapply it; posList [3, 5] updates entries 3 and 5 only. A
        // null color is stored as is.
        for (int i = 0; i < list.size(); i++) {
            if (posList.contains(list.get(i).getSencePos())) {
                list.get(i).setColorTo(colorFrom);
                list.get(i).setSences(posList);
            }
        }
    }

    private void resetImage() {
        list.clear();
    }


    @Override
    public void setColorChange(List<Integer> color, List<Integer> senceValue) {
        // Called back by the color dialog; the color goes to the part group of dataCru, the last
        // tapped grid cell, not to the senceValue argument, on the current page.
        setColor(color, getSenceValue(), 0, pageSelectedIndex);
    }

    @Override
    public List<Integer> getColorValue() {
        // Color last applied to the part at posSences, or null when none was applied or the part
        // is absent.
        List<Integer> color = null;
        for (int i = 0; i < list.size(); i++) {
            PeopleInfo peopleInfo = list.get(i);
            if (peopleInfo.getSencePos() == posSences) {
                color = peopleInfo.getColorTo();
                break;
            }
        }
        return color;
    }

    @Override
    public List<Integer> getSenceValue() {
        // Part group of the last tapped grid cell, or null before any tap.
        if (dataCru != null) {
            return dataCru.getSenceNode();

        }
        return null;
    }

    public void setColor(List<Integer> colorList, List<Integer> posList, int posSence, int TabPos) {
        // Applies only when face holds the positions in posList, otherwise a toast says the color
        // can't change. A null color list is passed on to face and list as is, which the clear
        // actions use.
        L.e("onItemClick5", "posSence:" + posSence + ",TabPos:" + TabPos + ",containsTab:" + face.containsSences(posList));
        if (face.containsSences(posList)) {
            isEdited = true;
            face.setColors(colorList, posList, posSence, TabPos);
            setColImage(colorList, posList, posSence, TabPos);
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.Toast_noChangColor), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {
        L.e("onPageScrollStateChanged", "" + state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        L.e("onPageScrolled", "" + position + "," + positionOffset + "," + positionOffsetPixels);

    }

    /**
     * Page the pager shows, used as the tab for new parts, drags and colors.
     */
    private int pageSelectedIndex = 0;

    @Override
    public void onPageSelected(int position) {
        L.e("onPageSelected", position + " s,s " + isCilikItem);
        pageSelectedIndex = position;
        // A swipe scrolls the tab strip to the new icon; a tap on the icon skips that scroll.
        if (isCilikItem)
            isCilikItem = false;
        else
            scrollTo(position);
        setPageChangState(position);
        moveFocus(position);
    }

    private void moveFocus(int position) {
        // Points posSences at the focused part. A color page belongs to the image page before it,
        // so position - 1 is used: a color page at 4 takes the tips of the image fragment at 3.
        Boolean isColor = viewPageAdapter.getIsColor(position);
        if (isColor) {
            position = position - 1;
        }
        Fragment fragment = viewPageAdapter.getItem(position);
        if (fragment instanceof ImageViewFragment) {
            posSences = ((ImageViewFragment) fragment).getTips();
        }
    }

    private void setPageChangState(int position) {
        // Swaps the highlight: the old tab gets its plain icon and white background, the new one
        // its "_p.png" icon (hair.png becomes hair_p.png) and the selected background on the
        // icon's parent. The icon with id position + IdTabStart must exist.
        ImageView imageView = (ImageView) findViewById(position + IdTabStart);
        View rView = (View) imageView.getParent();
        if (vPreLine != null) {
            Bitmap bitmap = CmecyTools.readBitmapFromAsset(MengActivity.this, layoutList.get(selectItem).getLog());
            vPreIcon.setImageBitmap(bitmap);
            vPreLine.setBackgroundColor(Color.WHITE);
        }
        vPreIcon = imageView;
        vPreLine = rView;
        selectItem = position;
        Bitmap bitmap = CmecyTools.readBitmapFromAsset(MengActivity.this, layoutList.get(position).getLog().replace(".png", "_p.png"));
        vPreIcon.setImageBitmap(bitmap);
        vPreLine.setBackgroundResource(R.drawable.biao_select);
    }

    private void scrollTo(int position) {
        // Scrolls the strip to outWidth * 2 * (position % 100) pixels; a 60-pixel icon at position
        // 3 gives 360. smoothScrollBy takes the difference from the current scroll.
        View view = findViewById(position + IdTabStart);
        view.measure(0, 0);
        int outWidth = view.getMeasuredWidth();
        int target = outWidth * 2 * (position % 100);
        int current = horizontalScrollView.getScrollX();
        horizontalScrollView.smoothScrollBy(target - current, 0);
    }

    /**
     * Index of the tab whose icon name contains "text", where the text fragment lives; the last
     * match wins, and it stays 0 when none matches.
     */
    private int textTab;

    private ArrayList<LayoutNode> getLayoutList(String url) {
        // Parses assets xml/ plus url into tab nodes and side tables. Default tabs are collected
        // as distinct strings in first-seen order, and for each one equal to a tab index written
        // as a decimal string ("2" matches 2, "02" matches nothing), that tab's grid data and
        // index go to randomList and randomTabList at matching positions. Any exception is printed
        // and the nodes built so far are returned.
        ArrayList<LayoutNode> layoutList = new ArrayList<>();
        ArrayList<String> tabPosList = new ArrayList<>();
        try {
            String urlData = AssetUtils.getStringFromAssets(this, "xml/" + url);
            ConfigTabFromData data = ConfigTabFromData.objectFromData(urlData);
            ConfigTabFromData.ItemsBean item = data.getItems();
            // Passes three position settings from the config to FaceChangView through a static
            // call, before any design is drawn.
            FaceChangView.setInitSencePos(item.getSencePosYanBai(), item.getSencePosYanZhu(), item.getSencePosAndColoursImage());
            List<ConfigTabFromData.ItemsBean.DefBean> defList = item.getDef();
            this.defList.addAll(defList);
            for (int i = 0; i < this.defList.size(); i++) {
                if (!tabPosList.contains(this.defList.get(i).getTab())) {
                    tabPosList.add(this.defList.get(i).getTab());
                }
            }
            List<ConfigTabFromData.ItemsBean.ItemBeanX> items = item.getItem();
            L.e("getIconArray", "path:xml/" + url);
            L.e("getIconArray", "lenght:" + defList.size());
            for (int i = 0; i < items.size(); i++) {
                ConfigTabFromData.ItemsBean.ItemBeanX itemInstance = items.get(i);
                L.e("getIconArray", "Node:" + i + ",Title:" + itemInstance.getTitle() + ",Icon:" + itemInstance.getIcon());
                LayoutNode node = new LayoutNode();
                // Title is set from the icon name, which is what the textTab check below reads.
                node.setTitle(itemInstance.getIcon());
                node.setIcon(itemInstance.getIcon());
                node.setLog(itemInstance.getLog());
                node.setNextUrl(itemInstance.getNexturl());
                node.setEdit(Boolean.parseBoolean(itemInstance.getEdit()));
                node.setDelete(Boolean.parseBoolean(itemInstance.getDelete()));
                node.setTips(Integer.parseInt(itemInstance.getTips()));
                if (node.getTitle().contains("text")) {
                    textTab = i;
                }
                node.setLayer(i);
                layoutList.add(node);
            }
            for (int i = 0; i < tabPosList.size(); i++) {
                for (int j = 0; j < layoutList.size(); j++) {
                    if (tabPosList.get(i).equals("" + j)) {
                        L.e("getIconArray11", "TabPos:" + j);
                        randomList.add(getDataImageTab(layoutList.get(j)));
                        randomTabList.add(j);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return layoutList;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches on the pager: DOWN and UP scroll the strip to selectItem * 80 dp, so tab 3 at
        // density 2 scrolls to 480 px, and go to the activity's onTouchEvent; other events go to
        // the gesture detector.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                int position = DisplayUtil.dip2px(getApplication(), 80) * selectItem;
                horizontalScrollView.smoothScrollTo(position, 0);
                return super.onTouchEvent(event);
        }
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * Grid data of each default tab, paired by index with its tab number in randomTabList;
     * randomBtnAfterAd picks from these.
     */
    private ArrayList<ArrayList<DataNode>> randomList = new ArrayList<>();
    private ArrayList<Integer> randomTabList = new ArrayList<>();

    /**
     * Last tapped grid cell, the source of the part group for dialog colors.
     */
    private DataNode dataCru = null;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap on the same cell as the previous one counts as a double click. Before acting, the
        // present parts with synced offsets and the text are cloned onto the undo stacks and the
        // redo stacks are emptied, so every tap is one undo step even when it changes nothing.
        // Image cells and color cells then take separate paths.
        PuzzleViewAdapter mAdapter = (PuzzleViewAdapter) parent.getAdapter();
        mAdapter.setSelect(position);
        mAdapter.notifyDataSetInvalidated();

        Boolean isDoubleClick = mAdapter.getSelect() == mAdapter.getPreSelect();
        DataNode dataNode = (DataNode) mAdapter.getItem(position);
        dataCru = dataNode;
        int type = mAdapter.getType();
        int TabPos = mAdapter.getTabPos();
        soundPool.play(soundId, 1, 1, 0, 0, 1);
        L.e("onItemClick1", "" + position + "," + dataNode.toString());
        L.e("onItemClick2", position + ",Type:" + mAdapter.getType() + ",TabPos:" + TabPos + ",Tips:" + dataNode.getTips() + ",Icon:" + mAdapter.getIcon(position));
        L.e("onItemClick3", position + ",Select:" + mAdapter.getSelect() + ",PreSelect:"
                + mAdapter.getPreSelect() + ",EnabledDelete:"
                + mAdapter.isEnabledDelete() + ",DoublePress:"
                + isDoubleClick + ",pageSelectedIndex:" + pageSelectedIndex);

        ArrayList<PeopleInfo> pre = new ArrayList<>();
        face.getMoveInfo(list);
        for (int i = 0; i < list.size(); i++) {
            pre.add(list.get(i).clone());
        }
        listActions.add(pre);
        listActionPres.clear();
        listTextPres.clear();

        PeopleText text = getPeopleText();
        listTexts.add(text);

        undoRedoState();
        if (type == PuzzleViewAdapter.TYPE_IMAGE) {
            onItemClickImage(isDoubleClick, dataNode, position, pageSelectedIndex);
        } else if (type == PuzzleViewAdapter.TYPE_COLOR) {
            onItemClickColor(isDoubleClick, dataNode, position, pageSelectedIndex);
        }
    }

    private void onItemClickImage(final Boolean isDoubleClick, final DataNode dataNode, final int position, final int pageSelectedIndex) {
        // Same interstitial and 100 ms wave rule as randomBtn, with code 201, before the change is
        // applied.
        final long tapTime = System.currentTimeMillis();
        GoogleAdMobleAdsUtils.showInterstitial(MengActivity.this, null, 201, new myAdsInterface() {
            @Override
            public void onMyAdsCallback() {
                if (System.currentTimeMillis() > tapTime + 100) {
                    faceView.setVisibility(View.INVISIBLE);
                    show(2);
                }
                onItemClickImageAfterAd(isDoubleClick, dataNode, position, pageSelectedIndex);
            }
        });
    }

    private void onItemClickImageAfterAd(Boolean isDoubleClick, DataNode dataNode, int position, int pageSelectedIndex) {
        isEdited = true;
        L.e("onItemClick9", "" + position + "," + dataNode.toString());
        // On tabs that allow deletion a double tap removes the part and its children and a single
        // tap adds it; on other tabs every tap adds.
        if (dataNode.getDeleteAdd()) {
            if (isDoubleClick) {
                delDataNodeToSences(dataNode, position, pageSelectedIndex);
            } else {
                L.e("onItemClick9", "" + position + "," + dataNode.toString());
                addDataNodeToSences(dataNode, position, pageSelectedIndex);
            }
        } else {
            addDataNodeToSences(dataNode, position, pageSelectedIndex);
        }
    }

    private void onItemClickColor(Boolean isDoublePress, DataNode dataNode, int position, int selectId) {
        // Cell 0 opens the color dialog for this page, which reports back through setColorChange.
        // On other cells a clear.png cell or a double tap resets the group's color to null, the
        // double tap also clearing the grid selection, and a single tap applies the cell's colors.
        if (position == 0) {
            Dia_col dialogView = new Dia_col(this, selectId);
            dialogView.setOnSelectColorChange(this);
            dialogView.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    soundPool.play(soundId, 1, 1, 0, 0, 1);
                }
            });
            dialogView.show();
        } else {
            if (dataNode.getLog().endsWith("/clear.png"))
                setColor(null, dataNode.getSenceNode(), 0, selectId);
            else if (isDoublePress) {
                setColor(null, dataNode.getSenceNode(), 0, selectId);
                initGridViewState(selectId);
            } else {
                setColor(dataNode.getColorNode(), dataNode.getSenceNode(), 0, selectId);
            }
        }
    }

    private void delDataNodeToSences(DataNode dataNode, int position, int pageSelectedIndex) {
        // Removes the part and each child by tips, then clears the grid selection.
        deleteSences(dataNode.getTips(), pageSelectedIndex);
        ArrayList<DataNode> children = dataNode.getDataNode();
        L.e("onItemClick4", position + ",list:" + (children == null));
        if (children != null && children.size() > 0) {
            L.e("onItemClick4", position + ",list:" + (children.size()));
            for (int j = 0; j < children.size(); j++) {
                DataNode child = children.get(j);
                deleteSences(child.getTips(), pageSelectedIndex);
                L.e("onItemClick4", position + "," + child.getTips() + "," + child.toString());
            }
        }
        initGridViewState(pageSelectedIndex);
    }

    /**
     * The part and its children are placed with one shared time. The positions face.getSence
     * returns for this tips value and time are then removed. An empty icon places nothing but
     * still runs that removal.
     */
    private void addDataNodeToSences(DataNode dataNode, int position, int pageSelectedIndex) {
        long time = System.currentTimeMillis();
        if (dataNode.getIcon() != null && dataNode.getIcon().length() > 0) {
            addSences(dataNode.getIcon(), dataNode.getColorNode(), dataNode.getTips(), pageSelectedIndex, time);
            ArrayList<DataNode> children = dataNode.getDataNode();
            if (children != null && children.size() > 0) {

                for (int j = 0; j < children.size(); j++) {
                    DataNode child = children.get(j);
                    addSences(child.getIcon(), child.getColorNode(), child.getTips(), pageSelectedIndex, time);
                    L.e("onItemClick4", "" + position + "," + child.toString());
                }
            }
        }

        ArrayList<Integer> currentNodes = face.getSence(dataNode.getTips(), pageSelectedIndex, time);
        for (int i = 0; i < currentNodes.size(); i++) {
            deleteSences(currentNodes.get(i), pageSelectedIndex);
        }
    }

    private void initGridViewState(int selectId) {
        // setSelect(-1) leaves no cell selected; the page at selectId must hold an
        // ImageViewFragment.
        ImageViewFragment item = (ImageViewFragment) viewPageAdapter.getItem(selectId);
        PuzzleViewAdapter mAdapter = item.getAdapter();
        mAdapter.setSelect(-1);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The background tab (tips 0) is built in a fixed order: first the add-image entry, then the
     * config items, then user-added backgrounds. randomBtnAfterAd relies on the add entry being at
     * index 0.
     */
    public ArrayList<DataNode> getDataImageTab(LayoutNode node) {
        ArrayList<DataNode> dataList = new ArrayList<>();
        if (node.getTips() == 0) {
            DataNode dataNode = getDataNode(node);
            dataNode.setLog("icon/f_add_dir.png");
            dataNode.setIcon(AddIconString);
            dataNode.setType(1);
            dataList.add(dataNode);
        }
        try {
            L.e("getData", "Node:" + node.getNextUrl());
            String urlData = AssetUtils.getStringFromAssets(this, node.getNextUrl());
            if (urlData.contains("body")) {
                L.e("getIconArray", "body:" + urlData.length());
            }
            ConfigImageFromData data = ConfigImageFromData.objectFromData(urlData);
            List<ConfigImageFromData.ItemsBean> items = data.getItems();
            L.e("getIconArray", "lenght:" + items.size());
            for (int i = 0; i < items.size(); i++) {
                ConfigImageFromData.ItemsBean itemInstance = items.get(i);
                DataNode dataNode = getDataNode(node);
                ArrayList<Integer> colorList = new ArrayList<>();
                // Each cell gets its own copy of the color list, and children copy their parent
                // item's colors, not their own.
                colorList.addAll(itemInstance.getColor());
                dataNode.setLog(itemInstance.getLog());
                dataNode.setIcon(itemInstance.getIcon());
                dataNode.setTips(itemInstance.getTips());
                dataNode.setColorNode(colorList);
                dataNode.setSenceNode(itemInstance.getSence());
                // Cells of a deletable tab can be removed by a double tap.
                dataNode.setDeleteAdd(node.getDelete());
                dataNode.setType(1);
                List<ConfigImageFromData.ItemsBean.ItemBean> item = itemInstance.getItem();
                if (item != null && item.size() > 0) {
                    ArrayList<DataNode> children = new ArrayList<>();
                    for (int j = 0; j < item.size(); j++) {
                        ConfigImageFromData.ItemsBean.ItemBean childItem = item.get(j);
                        ArrayList<Integer> childColors = new ArrayList<>();
                        childColors.addAll(itemInstance.getColor());
                        DataNode child = getDataNode(node);
                        child.setIcon(childItem.getIcon());
                        child.setTips(childItem.getTips());
                        child.setColorNode(childColors);
                        child.setEdit(childItem.isEdit());
                        child.setType(1);
                        children.add(child);
                    }
                    dataNode.setDataNode(children);
                }
                dataList.add(dataNode);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // User-added backgrounds come after the config items.
        if (node.getTips() == 0) {
            dataList.addAll(getAddedBgList(node));
        }
        return dataList;
    }

    private ArrayList<DataNode> getAddedBgList(LayoutNode node) {
        // One cell per file in the user background folder, which is created when missing; the
        // order is whatever listFiles returns.
        ArrayList<DataNode> dataList = new ArrayList<>();
        String imagePageDir = Utils.getMyBgPath(this);
        if (!new File(imagePageDir).exists()) {
            new File(imagePageDir).mkdirs();
        }
        L.e("getData", "Node:" + imagePageDir);
        File[] imageFiles = new File(imagePageDir).listFiles();

        if (imageFiles != null && imageFiles.length > 0) {
            for (int i = 0; i < imageFiles.length; i++) {
                dataList.add(getAddedBgNode(node, imageFiles[i].getPath()));
            }
        }
        return dataList;
    }

    /**
     * The background tab's cell of a user-added background file.
     */
    public DataNode getAddedBgNode(LayoutNode node, String path) {
        // The nextUrl "addBg" marks the cell as a user-added background.
        DataNode dataNode = getDataNode(node);
        dataNode.setLog(path);
        dataNode.setIcon(path);
        dataNode.setNextUrl("addBg");
        dataNode.setType(1);
        return dataNode;
    }

    private DataNode getDataNode(LayoutNode node) {
        // Base node copying a tab's url, flags and tips; type is 2 for negative tips, though every
        // caller here sets it to 1 afterwards.
        DataNode dataNode = new DataNode();
        dataNode.setNextUrl(node.getNextUrl());
        dataNode.setEdit(node.getEdit());
        dataNode.setTips(node.getTips());
        dataNode.setDelete(node.getDelete());
        dataNode.setType(node.getTips() < 0 ? 2 : 1);
        return dataNode;
    }

    private Random random = new Random();

    private void show() {
        MultiScrapUpdater updater = new MultiScrapUpdater(false, 2);
        updater.addListener(new MagicUpdaterListener() {
            @Override
            public void onStart() {
                faceView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onStop() {
                faceView.setVisibility(View.VISIBLE);
                mSurfaceView.setVisibility(View.GONE);
                mSurfaceView.release();
            }
        });
        mSurfaceView.render(new MagicMultiSurface(faceView, 20, 10).setUpdater(updater));
    }

    private void hide() {
        MultiScrapUpdater updater = new MultiScrapUpdater(true, 2);
        updater.addListener(new MagicUpdaterListener() {
            @Override
            public void onStart() {
                Log.e("~~~~~~~", "1111111");
                faceView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onStop() {
                Log.e("~~~~~~~", "2222222");
                faceView.setVisibility(View.INVISIBLE);
                mSurfaceView.setVisibility(View.GONE);
                mSurfaceView.release();
            }
        });
        mSurfaceView.render(new MagicMultiSurface(faceView, 20, 10).setUpdater(updater));

    }

    private void show(int dir) {
        // Reveal animation: faceView stays hidden while the wave runs on the surface view over a
        // grid from getRowLineCount and getColLineCount, then faceView is shown again and the
        // surface is hidden and released.
        WaveAnimUpdater updater = new WaveAnimUpdater(false, dir, false);
        updater.addListener(new MagicUpdaterListener() {
            @Override
            public void onStart() {
                faceView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onStop() {
                faceView.setVisibility(View.VISIBLE);
                mSurfaceView.setVisibility(View.GONE);
                mSurfaceView.release();
            }
        });

        MagicSurface surface = new MagicSurface(faceView);
        surface.setGrid(getRowLineCount(dir), getColLineCount(dir)).drawGrid(false).setModelUpdater(updater);
        mSurfaceView.setVisibility(View.VISIBLE);
        mSurfaceView.render(surface);
    }

    private void hide(int dir) {
        WaveAnimUpdater updater = new WaveAnimUpdater(true, dir, false);
        updater.addListener(new MagicUpdaterListener() {
            @Override
            public void onStart() {
                faceView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onStop() {
                mSurfaceView.setVisibility(View.GONE);
                mSurfaceView.release();
            }
        });

        MagicSurface surface = new MagicSurface(faceView);
        surface.setGrid(getRowLineCount(dir), getColLineCount(dir)).drawGrid(false).setModelUpdater(updater);
        mSurfaceView.setVisibility(View.VISIBLE);
        mSurfaceView.render(surface);
    }

    private int getRowLineCount(int dir) {
        // Vertical directions get 50 rows by 8 columns, horizontal ones 8 rows by 50 columns.
        return Direction.isVertical(dir) ? 50 : 8;
    }

    private int getColLineCount(int dir) {
        return Direction.isVertical(dir) ? 8 : 50;
    }
}
