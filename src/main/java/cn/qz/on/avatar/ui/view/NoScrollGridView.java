/*
 * A GridView that measures itself tall enough for all its rows, so it does not scroll and can sit
 * inside a ScrollView.
 */
package cn.qz.on.avatar.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 尽可能的展示 不能滚动 可以在 ScrollView 中嵌套
 */
public class NoScrollGridView extends GridView {
    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // AT_MOST with a huge size lets GridView take the height of every row; the shift keeps the
        // value inside a MeasureSpec's size bits, whose top two bits hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
