package cn.qz.on.avatar.ui.view.capricorn;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.qz.on.avatar.utils.DisplayUtil;

/**
 * Fan-out button menu. A round hub in the middle of the area given by setMove opens and closes
 * the items, which fan out around it on the side facing away from the gravity direction. Taps
 * that miss the hub and the shown items go through to the views below.
 */
public class ArcMenu extends ViewGroup {

    public interface onArcLayoutClick {
        void onClick();
    }

    // Child 0 is the hub; the items follow in the order they were added.
    private final View hub;
    private int areaW, areaH;
    private int arc = 90;
    private int childSize;
    private int gravityDegree;
    private boolean open;
    private onArcLayoutClick onClick;

    public ArcMenu(Context context) {
        super(context);
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(0xDDFF7043);
        TextView hub = new TextView(context);
        hub.setText("MORE");
        hub.setTextColor(Color.WHITE);
        hub.setGravity(Gravity.CENTER);
        hub.setBackground(circle);
        this.hub = hub;
        hub.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setOpen(!open);
                if (onClick != null) {
                    onClick.onClick();
                }
            }
        });
        addView(hub);
    }

    /** The area (px) the menu lays itself out in; the hub sits in its middle. */
    public void setMove(int areaW, int areaH) {
        this.areaW = areaW;
        this.areaH = areaH;
        requestLayout();
    }

    /** The items spread over to - from degrees; size is the hub's and each item's size in dp. */
    public void setDegrees(int from, int to, int size) {
        arc = to - from;
        childSize = DisplayUtil.dip2px(getContext(), size);
        requestLayout();
    }

    /** The corner the menu leans to, in degrees counter-clockwise from the right (53 is up and right). */
    public void setGravityDegree(int degree) {
        gravityDegree = degree;
        requestLayout();
    }

    public void setOnClick(onArcLayoutClick onClick) {
        this.onClick = onClick;
    }

    /** A tap on the item calls listener, then closes the menu. */
    public void addItem(View item, final OnClickListener listener) {
        item.setVisibility(open ? VISIBLE : INVISIBLE);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                setOpen(false);
            }
        });
        addView(item);
    }

    private void setOpen(boolean open) {
        this.open = open;
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(open ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int spec = MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        setMeasuredDimension(resolveSize(areaW, widthMeasureSpec), resolveSize(areaH, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cx = areaW / 2;
        int cy = areaH / 2;
        int half = childSize / 2;
        hub.layout(cx - half, cy - half, cx + half, cy + half);
        // Each item sits in the middle of its equal share of the arc, which is centred on the
        // direction opposite the gravity.
        int count = getChildCount() - 1;
        int radius = Math.min(areaW, areaH) / 2 - half;
        double start = gravityDegree + 180 - arc / 2.0;
        for (int i = 0; i < count; i++) {
            double angle = Math.toRadians(start + arc * (i + 0.5) / count);
            int x = cx + (int) (radius * Math.cos(angle));
            int y = cy - (int) (radius * Math.sin(angle));
            getChildAt(i + 1).layout(x - half, y - half, x + half, y + half);
        }
    }
}
