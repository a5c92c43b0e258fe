/*
 * Composes a 600x600 avatar bitmap from a background and a list of image layers, each keyed by a
 * scene id and a tab id, and hands every render to a DrawListener. The public methods add,
 * replace, recolor, move or remove layers and then call onDraw. onDraw paints the background first
 * and then the layers in ascending scene order, so higher ids land on top. A layer may carry a
 * second image in nextData: colored scenes show it while a color shift is active, and the
 * eye-white and eyeball scenes swap images on a Handler-driven blink cycle. The handler's redraws
 * and the temporary flag flips in getBitmap and getNoBgBitmap hold lock, onDraw itself is
 * synchronized on the instance, and the scale set through setShowView turns drag offsets from view
 * pixels into bitmap pixels.
 */
package cn.qz.on.avatar.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import cn.qz.on.avatar.data.ImageInfo;
import cn.qz.on.avatar.data.PeopleInfo;
import cn.qz.on.avatar.data.PeopleText;
import cn.qz.on.avatar.utils.AssetUtils;
import cn.qz.on.avatar.utils.L;
import cn.qz.on.avatar.utils.Utils;

import co.qz.uuu.qzdec;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 脸更换的界面显示
 */
@SuppressLint("WrongCall")
public class FaceChangView {

	/**
	 * Source canvas size in pixels; moveY is added to every layer's y and to the background
	 * height, so with 0 layers sit exactly at their stored positions.
	 */
	public static final int imageYuanW = 600, imageYuanH = 600, moveY = 0;
    /**
     * Static, so every instance shares one target size; the constructor resets it to 600x600, and
     * addSenceText, setBackground and intiViewData place content from it.
     */
    private static int wantW = imageYuanW, wantH = imageYuanH;
    /**
     * Scene ids of the eyeball and eye white, replaced by setInitSencePos; onDraw, teShu and the
     * move methods treat these two scenes specially.
     */
    public static int YanZhuSencePos = 10;// 眼珠的坐标
    private static int YanBaiSencePos = 9;// 眼白的坐标
    // 用于展示彩图的场景坐标 从1开始
    public static List<Integer> coloursImageSencePos = new ArrayList<>();

    /**
     * Keeps the handler's blink redraws from interleaving with the one-draw flag flips in
     * getBitmap and getNoBgBitmap.
     */
    private Object lock = new Object();
    /**
     * 最大的场景ID号 用于循环使用 看 onDraw() 的方法判断的
     */
    private int SenceMax = 25;

    /**
     * 存放颜色的map
     */
    private HashMap<Integer, List<Integer>> colorTabMap = new HashMap<>();

    /**
     * Shared by every layer draw; intiViewData replaces its color filter before each layer, and
     * the background draw clears it.
     */
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Context context;

    /**
     * Entries are identified by their (sencePos, tabPos) pair; list order does not decide paint
     * order, because onDraw walks scene ids.
     */
    private ArrayList<ViewDate> list = new ArrayList<>();

    /**
     * 展示的背景得 图片
     */
    private Bitmap bitmapBg;

    /**
     * 是否显示背景图
     */
    private Boolean bitmapBgIsShow = true;

    /**
     * 是否保存
     */
    private Boolean bitmapSave = false;

    /**
     * 展示出来的 bitmap
     */
    private Bitmap bitmap;

    /**
     * 展示数据改变的
     */
    private DrawListener drawListener;
    /**
     * Draws straight into bitmap, so every render overwrites the same object that getBitmap and
     * the listener hand out.
     */
    private Canvas canvas;

    /**
     * Sized on first use and reused afterwards; a new int array holds zeros, which ARGB_8888 shows
     * as fully transparent.
     */
    private int[] pixels;


    /**
     * 0---定时器执行到几个
     */
    private int deleyPos = 0;

    //延迟的前后时间 第一个是睁眼时间 第二个是眨眼时间
    private long[] deley = {2000, 300};

    /**
     * 设置初始场景坐标
     * @param babySencePos  眼珠
     * @param yanBaiPos   眼白
     * @param coloursImageSencePos  彩图ID
     */
    public static void setInitSencePos(int yanBaiPos, int babySencePos, List<Integer> coloursImageSencePos){
        // The ids and the colored-scene list are static, so they apply to every instance; the
        // caller's list is copied into the shared one.
        YanBaiSencePos=yanBaiPos;
        YanZhuSencePos=babySencePos;
        FaceChangView.coloursImageSencePos.clear();
        FaceChangView.coloursImageSencePos.addAll(coloursImageSencePos);
    }

    /**
     * Drives the blink cycle; it is created with the no-argument constructor and so bound to the
     * looper of the thread that builds the view, and it handles message 1 and message 300 the same
     * way.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Toggles between phase 0 (eyes open, next wait 2000 ms) and phase 1 (blink, next wait
            // 300 ms); e.g. a message arriving at phase 0 moves to 1, schedules message 1 in 300
            // ms and redraws with the closed-eye image.
            deleyPos++;
            if (deleyPos >= deley.length) {
                deleyPos = 0;
            }

            // Rescheduling happens before the draw, so the cycle keeps running until teShu or
            // clear removes message 1.
            handler.sendEmptyMessageDelayed(1, deley[deleyPos]);
            synchronized (lock) {

                onDraw();
            }

        }
    };

    public FaceChangView(Context context) {
        this.context = context;
        wantW = imageYuanW;
        wantH = imageYuanH;

        // ARGB_8888 keeps an alpha channel, so the output without background can stay transparent.
        bitmap = Bitmap.createBitmap(imageYuanW,
                imageYuanH,
                Bitmap.Config.ARGB_8888);

        canvas = new Canvas(bitmap);
    }

    /**
     * 透明的bitmap 需要做的事情
     *
     * @return
     */
    public Bitmap getBitmap() {

        synchronized (lock) {
            // With bitmapSave set, onDraw ignores the blink phase, so a saved picture never shows
            // closed eyes; the flag is flipped back inside the same lock before the handler can
            // draw again.
            bitmapSave = !bitmapSave;
            onDraw();
            bitmapSave = !bitmapSave;
        }

        // Returns the live render target, not a copy, so the next redraw changes its pixels.
        return bitmap;
    }

    /**
     * bitmap gif 用的
     *
     * @return
     */
    public Bitmap getNoBgBitmap() {
        synchronized (lock) {
            // For one draw onDraw clears the canvas to transparent pixels instead of painting the
            // background; the clearing only happens when a background is set.
            bitmapBgIsShow = !bitmapBgIsShow;
            onDraw();
            bitmapBgIsShow = !bitmapBgIsShow;
        }
        return bitmap;
    }

    /**
     * 设置需要的背景
     */
    public void setBackground(String filePath) {

        // Passes the old background as the decode buffer and reads from the file path, or from
        // assets when no such file exists.
        bitmapBg = getBitmap(bitmapBg, filePath, false);

        if (bitmapBg != null) {

            // Scaled to wantW by wantH + moveY so it covers the canvas exactly; e.g. an 800x800
            // image becomes 600x600.
            if (bitmapBg.getWidth() != wantW ||
                    bitmapBg.getHeight() != wantH + moveY) {
                bitmapBg = Utils.zoomBitmap(bitmapBg, wantW, wantH + moveY);
            }

        }

        onDraw();

    }

    /**
     * 判断有没有他的场景
     *
     * @param senceDs
     * @return
     */
    public Boolean containsSences(List<Integer> senceDs) {
        // True when any layer's scene id is in senceDs; an empty list or no layers yields false.
        Boolean is = false;
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < senceDs.size(); j++) {
                if (list.get(i).sencePos == senceDs.get(j)) {
                    is = true;
                    break;

                }

            }

        }

        return is;
    }


    /**
     * 添加一个场景 如果需要展示的话
     *
     * @param filePath 场景的 图片
     * @param sencePos 场景的坐标
     */
    public void addSenceDraw(String filePath, List<Integer> colors, int sencePos, int tabPos, long time) {
        // addSence only updates state and loads images; the redraw is triggered here.
        addSence(filePath, colors, sencePos, tabPos, time);

        onDraw();

    }

    /**
     * 更换有没有文字的图
     *
     * @param sencePos
     * @param bitmap
     */
    public void addSenceText(int sencePos, int tabPos, Bitmap bitmap) {

        ViewDate data;
        Boolean isSave = false;
        // An existing entry with the same tab and scene only gets the new bitmap and keeps its
        // position and offsets.
        for (int i = 0; i < list.size(); i++) {
            data = list.get(i);
            if (data.tabPos == tabPos && data.sencePos == sencePos) {
                data.bitmap = bitmap;
                isSave = true;
                break;
            }
        }

        if (!isSave) {

            data = new ViewDate();
            data.sencePos = sencePos;
            data.tabPos = tabPos;
            data.bitmap = bitmap;
            // scale = true stops intiViewData from replacing this centered placement with asset
            // coordinates; e.g. a 200x100 bitmap lands at (200, 250) on the 600x600 canvas.
            data.scale = true;
            data.time = System.currentTimeMillis();
            data.colors = null;
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            data.imgInf = new ImageInfo((FaceChangView.wantW - w) / 2,
                    (FaceChangView.wantH - h) / 2,
                    w,
                    h);
            list.add(data);
        }

        onDraw();
    }

    /**
     * 清理有没数据
     */
    public void delSenceText(int sencePos, int tabPos) {

        for (int i = 0; i < list.size(); i++) {

            // Only the first match is removed, and its bitmap is dropped without recycling, unlike
            // deleteSence.
            if (list.get(i).sencePos == sencePos && list.get(i).tabPos == tabPos) {
                list.get(i).imgInf = null;
                list.get(i).bitmap = null;
                list.get(i).colors = null;
                list.remove(list.get(i));
                break;
            }
        }

        onDraw();

    }

    /**
     * 删除一个场景 并释放它的图
     */
    public void deleteSence(int sencePos, int tabPos) {
        for (int i = 0; i < list.size(); i++) {
            ViewDate data = list.get(i);
            if (data.sencePos == sencePos && data.tabPos == tabPos) {
                // Both the main and the second image are recycled, so the caller must not use
                // those bitmaps afterwards.
                recycleBitmap(data.bitmap);
                if (data.nextData != null) {
                    recycleBitmap(data.nextData.bitmap);
                }
                list.remove(i);
                break;
            }
        }

        onDraw();
    }

    /**
     * 这个范疇里 不是这次 (time) 加载的场景坐标 上一次选择留下的
     */
    public ArrayList<Integer> getSence(int sencePos, int tabPos, long time) {
        ArrayList<Integer> sences = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Keeps scenes of this tab whose load time differs from time, i.e. layers left from an
            // earlier selection; sencePos plays no part in the filter.
            if (list.get(i).tabPos == tabPos && list.get(i).time != time) {
                sences.add(list.get(i).sencePos);
            }
        }
        return sences;
    }

    /**
     * 更换场景为 T 图 这样的话 不需要加载图片
     *
     * @param sencePos
     * @param bitmap
     */
    public void setSenceText(int sencePos, int tabPos, Bitmap bitmap) {

        // Only replaces an existing entry's image; when nothing matches no layer is added, unlike
        // addSenceText.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).tabPos == tabPos && list.get(i).sencePos == sencePos) {
                list.get(i).bitmap = bitmap;
                break;
            }
        }

        onDraw();
    }

    /**
     * 改变场景 通过匹配的 颜色 场景坐标
     *
     * @param colorsFrom  需要 切换成的 颜色
     * @param colorsTo    需要切换颜色的 场景坐标列表
     * @param sencePos
     * @param tabPos
     */
    public void setColors(List<Integer> colorsFrom, List<Integer> colorsTo, int sencePos,
                          int tabPos) {
        L.e("setColors", "listTo：" + (colorsFrom == null) + "," + (colorsTo == null));
        // Stored per scene so that layers added later through addSence pick up the same target
        // colors.
        for (int i = 0; colorsTo != null && i < colorsTo.size(); i++) {
            colorTabMap.put(colorsTo.get(i), colorsFrom);
        }

        for (int i = 0; i < list.size(); i++) {
            // Each matching layer takes colorsFrom as its target list; a filter exists only when
            // the layer also has its own source colors.
            if (colorsTo != null && colorsTo.contains(list.get(i).sencePos)) {
                list.get(i).listTo = colorsFrom;
                if (list.get(i).listFrom == null ||
                        list.get(i).listTo == null) {
                    list.get(i).colors = null;
                } else {
                    list.get(i).colors = getColors(list.get(i).listFrom, list
                            .get(i).listTo);
                }
            }
        }


        onDraw();
    }

    /**
     * 获取移动范文
     */
    public void getMoveInfo(ArrayList<PeopleInfo> infs) {
        PeopleInfo inf;
        ViewDate data;
        for (int i = 0; i < infs.size(); i++) {
            inf = infs.get(i);
            for (int j = 0; j < list.size(); j++) {
                data = list.get(j);
                // Copies committed offsets out by scene id; if several layers share a scene the
                // last one in the list wins, and nothing is redrawn.
                if (inf.sencePos == data.sencePos) {
                    inf.movedX = data.movedX;
                    inf.movedY = data.movedY;
                }
            }
        }
    }

    /**
     * 设置移动的范围
     *
     * @param infs
     */
    public void setMoveInfo(ArrayList<PeopleInfo> infs) {
        PeopleInfo inf;
        ViewDate data;
        for (int i = 0; i < infs.size(); i++) {
            inf = infs.get(i);
            for (int j = 0; j < list.size(); j++) {
                data = list.get(j);
                // Writes into every layer with that scene id, across tabs, without a redraw, so
                // the change shows on the next draw.
                if (inf.sencePos == data.sencePos) {
                    data.movedX = inf.movedX;
                    data.movedY = inf.movedY;
                }
            }
        }
    }

    public void getTextMoveInfo(PeopleText inf, int tabPos) {
        ViewDate data;
        for (int i = 0; i < list.size(); i++) {
            data = list.get(i);
            // Matches by tab only; with several layers in the tab the last one's offsets are
            // returned.
            if (tabPos == data.tabPos) {
                inf.movedX = data.movedX;
                inf.movedY = data.movedY;
            }
        }
    }

    public void setTextMoveInfo(PeopleText inf, int tabPos) {
        ViewDate data;
        for (int i = 0; i < list.size(); i++) {
            data = list.get(i);
            // Every layer of the tab gets the same committed offsets.
            if (tabPos == data.tabPos) {
                data.movedX = inf.movedX;
                data.movedY = inf.movedY;
            }

        }
        onDraw();
    }

    public interface DrawListener {
        void onDraw(Bitmap bitmap);
    }

    /**
     * 获取bitmap
     *
     * @param filePath
     * @return
     */
    private Bitmap getBitmap(String filePath) {
        // decodeFile returns null for a missing or undecodable file, which leads to the qzdec
        // fallback.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null) {
            bitmap = qzdec.getTrustBitmap(context, filePath);
        }
        return bitmap;
    }

    /**
     * 优化获取
     *
     * @param bitmap    是否直接用一个内存
     * @param filePath  文件名称
     * @param inTrust   文件不存在时 是否用 qzdec 读取
     * @return
     */
    private Bitmap getBitmap(Bitmap bitmap, String filePath, Boolean inTrust) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Asks the decoder to reuse the given bitmap's memory; the qzdec branch below does not use
        // these options.
        options.inBitmap = bitmap;

        options.inSampleSize = 1;// 设置缩放比例

        File file = new File(filePath);
        if (file.exists()) {
            // 根据路径创建bitmap
            bitmap = BitmapFactory.decodeFile(filePath, options);
        } else {

            if (inTrust) {
                bitmap = qzdec.getTrustBitmap(context, filePath);
            } else {
                try {
                    bitmap = BitmapFactory.decodeStream(context.getAssets().open(filePath), null,
                            options);
                } catch (IOException e) {
                    // When the asset cannot be opened, the bitmap passed in is returned unchanged.
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }

    /**
     * 更改的内容
     */
    private class ViewDate {

        //眨眼的时候 需要有个 第一张图
        ViewDate nextData;

        // 文件路径名称
        String fileName;

        Bitmap bitmap;// 要显示的图

        /**
         * The 20 values of a 4x5 ColorMatrix from getColors, or null for drawing without a filter.
         */
        float[] colors;// 颜色转换的东西

        List<Integer> listFrom;// 原来的 之前的 颜色值列表  用于 创建颜色

        List<Integer> listTo; // 需要匹配 修改的 颜色值列表

        /**
         * false means onDraw still has to run ZoomBitmap, which also loads imgInf for the current
         * file.
         */
        Boolean scale = false; // 是否按照比例 放大了图片

        Boolean colorChange = true; // 是否改变颜色

        /**
         * moveing is the offset of a drag in progress and moved the committed sum; onDraw draws at
         * (moveing + moved) * scale.
         */
        float moveingX = 0, moveingY = 0, movedX = 0, movedY = 0;

        /**
         * 数组中的X与Y
         */
        ImageInfo imgInf;

        /**
         * Also the paint order in onDraw: lower ids are drawn first.
         */
        int sencePos;// 场景ID号

        int tabPos;// 控制这个类型的 ID号

        /**
         * Compared by getSence to tell the current selection from earlier ones.
         */
        long time;// 加载的时间
    }

    /**
     * 场景 重复添加的时候 就视作 为 个场景 更新一份数据了
     *
     * @param filePath  图片路径
     * @param colors    需要改变 的颜色
     * @param sencePos  场景ID
     * @param tabPos    这个的范疇
     * @param time      改变时的 ID
     */
    private void addSence(String filePath, List<Integer> colors, int sencePos, int tabPos, long time) {

        ViewDate data;

        // Raising SenceMax keeps a new high scene id inside onDraw's 1..SenceMax loop.
        if (sencePos > SenceMax) {
            SenceMax = sencePos;
        }

        L.e("addSence", "inf.color==null_2:  "
                + sencePos + " : " + (colors == null));

        Boolean isSave = false;

        for (int i = 0; i < list.size(); i++) {
            data = list.get(i);
            if (data.tabPos == tabPos && data.sencePos == sencePos) {
                // Clearing imgInf here and scale below makes the next draw place the new file
                // afresh from its asset info.
                data.imgInf = null;

                // Runs before the main image loads so the second image and the blink timing follow
                // the new path.
                teShu(data, filePath, sencePos);

                Bitmap cacheBitmap = data.bitmap;
                // Reuses the old bitmap's memory when the new image is decoded from a file.
                Bitmap bitmap = getBitmap(cacheBitmap, filePath, true);

                data.fileName = filePath;
                data.bitmap = bitmap;
                data.scale = false;
                data.time = time;
                data.listFrom = colors;
                // Target colors come from what setColors stored for this scene; both lists are
                // needed for a color filter.
                data.listTo = colorTabMap.get(sencePos);

                if (data.listTo != null
                        && data.listFrom != null) {
                    data.colors = getColors(data.listFrom, data.listTo);
                } else {
                    data.colors = null;
                }

                isSave = true;
                break;
            }
        }

        if (!isSave) {
            data = new ViewDate();

            teShu(data, filePath, sencePos);

            data.sencePos = sencePos;
            data.tabPos = tabPos;
            data.fileName = filePath;
            // A new entry loads without buffer reuse; its scale stays false, so the first draw
            // places it.
            data.bitmap = getBitmap(filePath);
            data.time = time;
            data.listTo = colorTabMap.get(sencePos);
            data.listFrom = colors;
            if (data.listTo == null
                    || data.listFrom == null) {
                data.colors = null;
            } else {
                data.colors = getColors(data.listFrom, data.listTo);
            }

            list.add(data);
        }

    }

    /**
     * 返回需要切换的 bitmap  切换的话需要bitmap切换 不然会很灰
     *
     * @param data
     * @param filePath
     * @param sencePos
     */
    private void teShu(ViewDate data, String filePath, int sencePos) {

        if (coloursImageSencePos.contains(sencePos)) {

            // Colored scenes look for the same path with _f1 in place of _f0.
            String filePath2 = filePath.replace("_f0", "_f1");
            init2Bitmap(data, filePath2);

        } else if (sencePos == YanZhuSencePos
                || sencePos == YanBaiSencePos) {

            String filePath2 = filePath.replace("_f0.png", "_f1.png");


            // Any pending blink step is cancelled for both eye scenes; only the eyeball branch
            // schedules a new start.
            handler.removeMessages(1);

            if (sencePos == YanBaiSencePos) {
                // The eye white's closed image uses _c.png in place of _b.png, overriding the _f1
                // name built above.
                filePath2 = filePath.replace("_b.png", "_c.png");
            } else {
                // Loading the eyeball restarts the cycle in the open phase, with the first blink
                // 1500 ms later through message 300.
                deleyPos = 0;
                handler.removeMessages(300);
                handler.sendEmptyMessageDelayed(300, 1500L);
            }

            init2Bitmap(data, filePath2);
        }

    }

    /**
     * 取得 地址的bitmap 文件
     *
     * @param data
     * @param filePath2
     */
    private void init2Bitmap(ViewDate data, String filePath2) {
        File file = new File(filePath2);
        // The second image counts as present when the file exists or qzdec can produce it; that
        // probe's bitmap is not kept and the image is loaded again below.
        if (file.exists() || qzdec.getTrustBitmap(context, filePath2) != null) {
            if (data.nextData == null) {
                data.nextData = new ViewDate();
            }
            data.nextData.fileName = filePath2;

            Bitmap cacheBitmap = data.nextData.bitmap;
            Bitmap bitmap2 = getBitmap(cacheBitmap, filePath2, true);

            data.nextData.bitmap = bitmap2;
        } else {
            // Without a second image the old one is recycled and nulled, so onDraw falls back to
            // the main image.
            if (data.nextData != null) {
                recycleBitmap(data.nextData.bitmap);
                data.nextData.bitmap = null;
                System.gc();
            }
        }
    }

    /**
     * Public redraw that does not take lock.
     */
    public void Draw() {
        onDraw();
    }

    public void clear() {
        // Releases every layer's images and colors before the list itself is emptied.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).imgInf = null;
            list.get(i).colors = null;
            recycleBitmap(list.get(i).bitmap);
            list.get(i).bitmap = null;

            if (list.get(i).nextData != null) {
                recycleBitmap(list.get(i).nextData.bitmap);
                list.get(i).nextData.bitmap = null;
            }
        }

        // Later layers start without a color shift until setColors runs again, and the blink stops
        // until an eyeball is loaded.
        colorTabMap.clear();
        handler.removeMessages(1);
        handler.removeMessages(300);
        list.clear();

        onDraw();
    }

    public void setDrawListener(DrawListener drawListener) {
        this.drawListener = drawListener;
    }

    /**
     * 设置颜色
     *
     * @param colorMatrix
     * @param colors
     */
    private void setColorMatrixColors(ColorMatrix colorMatrix, float[] colors) {
        // colors must hold the 20 values of a 4x5 matrix, as getColors builds them.
        colorMatrix.set(colors);
    }

    /**
     * 放大缩小图片
     *
     * @param bitmap
     * @param w
     * @param h
     * @return
     */
    private Bitmap ZoomBitmap(Bitmap bitmap, int w, int h, ViewDate data) {
        if (bitmap == null) {
            return null;
        }

        // Marked as placed right away, so a layer goes through this only once until addSence
        // resets the flag.
        data.scale = true;

        // Position and size come from AssetUtils for the layer's file name; the factor 1 passed to
        // jiSuan keeps them unchanged.
        ImageInfo inf = AssetUtils.getImgInfo(data.fileName);

        data.imgInf = new ImageInfo(inf.x, inf.y, inf.w, inf.h);

        jiSuan(data.imgInf, 1f, 1f);


        Matrix matrix = new Matrix();
        // Identity scale: w and h are not used, so the copy keeps the source size.
        matrix.postScale(1f, 1f);

        Bitmap rBitmap = Bitmap.createBitmap(bitmap,
                0,
                0,
                bitmap.getWidth(),
                bitmap.getHeight(),
                matrix, true);

        //判断是否需要回收
        if (rBitmap.hashCode() != bitmap.hashCode()) {
            bitmap.recycle();
        }

        return rBitmap;
    }


    /**
     * 计算的 数据
     *
     * @param imgInf        图片范围
     * @param sclae_w_old   缩放的比例
     * @param sclae_h_old   缩放的比例
     */
    private void jiSuan(ImageInfo imgInf, float sclae_w_old, float sclae_h_old) {
        // Scales and truncates toward zero; e.g. x = 101 with factor 0.5 becomes 50.
        imgInf.x = (int) (imgInf.x * sclae_w_old);
        imgInf.y = (int) (imgInf.y * sclae_h_old);
        imgInf.w = (int) (imgInf.w * sclae_w_old);
        imgInf.h = (int) (imgInf.h * sclae_h_old);
    }

    /**
     * 释放bitmap
     *
     * @param bitmap
     */
    private void recycleBitmap(Bitmap bitmap) {
        // Null or already recycled bitmaps are skipped, so repeated calls on the same bitmap do
        // nothing.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    private void initBitmap(Bitmap bitmap) {
        // Sized once; onDraw only passes the 600x600 render target, so the size stays valid.
        if (pixels == null) {
            pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        }
        // Overwrites every pixel with the zero-filled array, i.e. clears the canvas to
        // transparent.
        bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(),
                bitmap.getHeight());
    }

    /**
     * 绘制的方法 很耗时间
     */
    private synchronized void onDraw() {

        if (bitmap == null) {
            return;
        }

        //如果需要背景 那么就先画背景的吧

        if (bitmapBg != null) {
            if (bitmapBgIsShow) {
                mPaint.setColorFilter(null);
                canvas.drawBitmap(bitmapBg, 0, 0, mPaint);
            } else {
                // Without the background the layers sit on transparent pixels, as the GIF output
                // needs.
                initBitmap(bitmap);
            }
        }

        ColorMatrix colorMatrix = new ColorMatrix();

        // The outer loop fixes paint order, scene 1 first and SenceMax last, so higher ids cover
        // lower ones; layers with scene 0, an id above SenceMax or a null bitmap are skipped.
        for (int sencePos = 1; sencePos <= SenceMax; sencePos++) {
            for (int i = 0; i < list.size(); i++) {
                drawTemp = list.get(i);

                if (drawTemp.sencePos == sencePos
                        && drawTemp.bitmap != null
                        ) {

                    // Sets this layer's color filter and, on its first draw, places the bitmap and
                    // fills imgInf.
                    intiViewData(colorMatrix, i);

                    //眼白和眼珠 单独处理 眨眼时切换图片
                    if (drawTemp.sencePos == YanBaiSencePos ||
                            drawTemp.sencePos == YanZhuSencePos) {

                        ViewDate date = null;

                        //眨眼的时候 不是保存的话 只画眼白的闭眼图
                        if (deleyPos == 1 &&
                                !bitmapSave) {
                            if (list.get(i).sencePos == YanBaiSencePos && drawTemp.nextData !=
                                    null
                                    && drawTemp.nextData.bitmap != null) {
                                date = drawTemp.nextData;
                            }

                        } else if (drawTemp.sencePos == YanZhuSencePos && drawTemp.colors != null) {
                            // A recolored eyeball draws its second image; if there is none,
                            // nothing is drawn for it.
                            date = drawTemp.nextData;
                        } else {
                            date = drawTemp;
                        }

                        if (date != null && date.bitmap != null) {
                            // Offsets are in view pixels and scale turns them into bitmap pixels;
                            // e.g. movedX 10 with scale 2 shifts the layer 20 px, and before
                            // setShowView's first frame scale is 0, so offsets have no effect.
                            float x = (date.moveingX + date.movedX) * scale;
                            float y = (date.moveingY + date.movedY) * scale;

                            canvas.drawBitmap(date.bitmap, date.imgInf.x + x, date.imgInf.y +
                                    moveY + y, mPaint);
                        }
                    }else{
                        float x = (drawTemp.moveingX + drawTemp.movedX) * scale;
                        float y = (drawTemp.moveingY + drawTemp.movedY) * scale;

                        // The second image replaces the main one only while a color shift is
                        // active, drawn at the main layer's position.
                        if (drawTemp.nextData != null) {
                            Boolean is = false;
                            if (drawTemp.nextData != null && drawTemp.nextData.bitmap != null &&
                                    drawTemp.colors != null) {
                                is = true;
                            }

                            ViewDate inf = (is ? drawTemp.nextData : drawTemp);
                            canvas.drawBitmap(inf.bitmap, drawTemp.imgInf.x + x, drawTemp.imgInf.y + moveY
                                    + y, mPaint);
                        } else {
                            canvas.drawBitmap(drawTemp.bitmap, drawTemp.imgInf.x + x, drawTemp
                                    .imgInf.y + moveY + y, mPaint);
                        }
                    }

                }
            }
        }

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();

        // The listener gets the same bitmap object each time.
        if (drawListener != null) {
            drawListener.onDraw(bitmap);
        }

    }

    /**
     * Layer currently handled by onDraw's loop, kept as a field.
     */
    private ViewDate drawTemp = null;


    /**
     * 初始化颜色动画
     *
     * @param colorMatrix
     * @param loc
     */
    private void intiViewData(ColorMatrix colorMatrix, int loc) {
        // 设置颜色滤镜
        if (list.get(loc).colors != null) {
            setColorMatrixColors(colorMatrix, list.get(loc).colors);
            mPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        } else {
            mPaint.setColorFilter(null);
        }
        // An unplaced layer is copied by ZoomBitmap, which also sets imgInf from the asset info.
        if (list.get(loc).scale == false) {
            list.get(loc).bitmap = ZoomBitmap(list.get(loc).bitmap, canvas
                    .getWidth(), canvas.getHeight(), list.get(loc));

            // Only these scenes get a second image from teShu, and it receives the same placement.
            if (coloursImageSencePos.contains(list.get(loc).sencePos) ||
                    list.get(loc).sencePos == YanBaiSencePos ||
                    list.get(loc).sencePos == YanZhuSencePos) {
                //如果有下一张图 那么也一起处理
                if (list.get(loc).nextData != null) {
                    list.get(loc).nextData.bitmap = ZoomBitmap(list.get(loc).nextData.bitmap,
                            canvas.getWidth(), canvas.getHeight(), list.get(loc).nextData);
                }
            }
        }

        // Layers still without a position cover the whole canvas from the origin.
        if (list.get(loc).imgInf == null) {
            list.get(loc).imgInf = new ImageInfo(0,
                    0,
                    wantW,
                    wantH);
        }
    }

    /**
     * Stays 0 until the first frame reaches the ImageView given to setShowView.
     */
    private float scale = 0;

    /**
     * 设置展示的 ImageView 并通过它的高 计算缩放比例
     *
     * @param imageView
     */
    public void setShowView(final ImageView imageView) {
        setDrawListener(new FaceChangView.DrawListener() {
            @Override
            public void onDraw(final Bitmap bitmap) {
                // Posting moves the ImageView update onto the view's own thread.
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                        // Computed once from the first frame; e.g. a 600 px bitmap in a 300 px
                        // tall view gives scale 2.
                        if (scale == 0) {
                            scale = bitmap.getHeight() * 1f / imageView.getHeight();
                            L.e("scale为：" + "(" + imageView.getHeight() + " , " + bitmap.getHeight() + " , " + scale + ")");
                        }
                    }
                });
            }
        });
    }

    public static int getWantW() {
        return wantW;
    }

    public static int getWantH() {
        return wantH;
    }

    /**
     * Keeps every channel and adds the difference of the first three values; e.g. from (200, 100,
     * 50) to (220, 80, 50) adds +20 red, -20 green and 0 blue, with alpha unchanged. Both lists
     * need at least three entries.
     */
    private float[] getColors(List<Integer> colorsFrom, List<Integer> colorsTo) {
        float colorFrom_R = colorsFrom.get(0);
        float colorFrom_G = colorsFrom.get(1);
        float colorFrom_B = colorsFrom.get(2);

        float colorTo_R = colorsTo.get(0);
        float colorTo_G = colorsTo.get(1);
        float colorTo_B = colorsTo.get(2);

        return new float[]
                {
                        1, 0, 0, 0, colorTo_R - colorFrom_R,
                        0, 1, 0, 0, colorTo_G - colorFrom_G,
                        0, 0, 1, 0, colorTo_B - colorFrom_B,
                        0, 0, 0, 1, 0
                };
    }

    /**
     * 设置相应移动坐标 移动过程中的偏移
     *
     * @param sencePos
     * @param tabPos
     * @param moveingX
     * @param moveingY
     */
    public void setLcationMove(int sencePos, int tabPos, float moveingX, float moveingY) {
        // sencePos only rejects ids of 0 or below; layers are chosen by tabPos.
        if (sencePos <= 0) return;

        int yanBaiPos = -1;
        for (int i = 0; i < list.size(); i++) {
            // Finds the last layer whose tabPos equals the eye-white scene id, so dragging the
            // eyeball tab drags that layer too.
            if (list.get(i).tabPos == YanBaiSencePos) yanBaiPos = i;
        }


        ViewDate data;

        for (int i = 0; i < list.size(); i++) {

            data = list.get(i);

            if (data.tabPos == tabPos) {

                // Sets rather than adds: moveingX is the drag's total offset since it began.
                data.moveingX = moveingX;
                data.moveingY = moveingY;


                if (YanZhuSencePos == tabPos && yanBaiPos >= 0) {
                    list.get(yanBaiPos).moveingX = moveingX;
                    list.get(yanBaiPos).moveingY = moveingY;
                }

                // The second image moves with its layer so blink and color swaps stay aligned.
                if (data.nextData != null) {

                    data.nextData.moveingX = moveingX;
                    data.nextData.moveingY = moveingY;

                }
            }
        }

        onDraw();
    }

    /**
     * 移动完毕 记录下移动的东西 分为两段 一个是移动过程 一个是移动结束
     *
     * @param sencePos
     * @param tabPos
     * @param moveingX
     * @param moveingY
     */
    public void setLcationEnd(int sencePos, int tabPos, float moveingX, float moveingY) {
        if (sencePos <= 0) return;

        int yanBaiPos = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).tabPos == YanBaiSencePos) yanBaiPos = i;
        }

        ViewDate data;

        for (int i = 0; i < list.size(); i++) {

            data = list.get(i);


            if (data.tabPos == tabPos) {

                // Commits the drag; e.g. movedX 5 with moveingX 12 becomes 17, and moveingX
                // returns to 0 so the offset is not counted twice.
                data.movedX += data.moveingX;
                data.movedY += data.moveingY;
                data.moveingX = 0;
                data.moveingY = 0;

                if (YanZhuSencePos == tabPos && yanBaiPos >= 0) {

                    // The eye-white layer commits its drag together with the eyeball.
                    list.get(yanBaiPos).movedX += list.get(yanBaiPos).moveingX;
                    list.get(yanBaiPos).movedY += list.get(yanBaiPos).moveingY;
                    list.get(yanBaiPos).moveingX = 0;
                    list.get(yanBaiPos).moveingY = 0;

                }

                if (data.nextData != null) {

                    data.nextData.movedX += data.nextData.moveingX;
                    data.nextData.movedY += data.nextData.moveingY;
                    data.nextData.moveingX = 0;
                    data.nextData.moveingY = 0;

                }
            }
        }

        onDraw();

    }

}
