package cn.qz.on.avatar.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

import cn.qz.on.avatar.R;
import cn.qz.on.avatar.interfaces.OnSelectColorChange;

/**
 * Custom colour picker: red, green and blue sliders (0-255) start from the listener's current
 * colour, a swatch shows the mix, and OK reports it with the listener's target layers and closes.
 */
public class Dia_col extends Dialog implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private final SeekBar[] bars = new SeekBar[3];
    private final View preview;
    private OnSelectColorChange onSelectColorChange;

    /** tabIndex is the colour tab it was opened from; the listener knows the targets itself. */
    public Dia_col(Context context, int tabIndex) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dia_col);
        preview = findViewById(R.id.dia_col_preview);
        bars[0] = (SeekBar) findViewById(R.id.dia_col_r);
        bars[1] = (SeekBar) findViewById(R.id.dia_col_g);
        bars[2] = (SeekBar) findViewById(R.id.dia_col_b);
        for (SeekBar bar : bars) {
            bar.setOnSeekBarChangeListener(this);
        }
        findViewById(R.id.dia_col_ok).setOnClickListener(this);
        showColor();
    }

    /** The sliders start from getColorValue(), or black when the part has no colour yet. */
    public void setOnSelectColorChange(OnSelectColorChange onSelectColorChange) {
        this.onSelectColorChange = onSelectColorChange;
        List<Integer> color = onSelectColorChange.getColorValue();
        if (color != null) {
            for (int i = 0; i < bars.length; i++) {
                bars[i].setProgress(color.get(i));
            }
        }
    }

    private void showColor() {
        preview.setBackgroundColor(Color.rgb(bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress()));
    }

    @Override
    public void onClick(View v) {
        List<Integer> colorList = new ArrayList<Integer>();
        for (SeekBar bar : bars) {
            colorList.add(bar.getProgress());
        }
        onSelectColorChange.setColorChange(colorList, onSelectColorChange.getSenceValue());
        dismiss();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        showColor();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
