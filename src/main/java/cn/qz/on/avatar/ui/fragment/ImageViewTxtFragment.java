/*
 * Text-layer form for the face editor. It keeps a show flag, the text, a typeface index, a size
 * offset and an RGB colour. Each view listener updates one of these fields and calls draw().
 * draw() renders the text into a face-sized bitmap and registers it with MengActivity under the
 * fragment's tips/tabPos arguments, or removes that layer. The fields survive recreation as a
 * PeopleText in the saved-state bundle. A caller can load them through the setters and then call
 * initShow to push them into the views and onto the face.
 */
package cn.qz.on.avatar.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import cn.qz.on.avatar.R;
import cn.qz.on.avatar.data.PeopleText;
import cn.qz.on.avatar.ui.activity.MengActivity;
import cn.qz.on.avatar.ui.view.FaceChangView;
import cn.qz.on.avatar.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The text tab: the text is drawn into a bitmap and put on the face as the layer of the tab's
 * tips, through MengActivity's static text hooks.
 */
public class ImageViewTxtFragment extends Fragment {
    /**
     * Indexed by typePos, which is the position of the checked button inside typeGroup, so this
     * order must match the radio children in the layout.
     */
    private static final Typeface[] TYPEFACES = {Typeface.DEFAULT, Typeface.SERIF, Typeface.MONOSPACE};
    /**
     * One RGB triple per swatch, added in this order to the colour row; draw reads a chosen triple
     * back through colorTo.
     */
    private static final int[][] COLORS = {{0, 0, 0}, {255, 255, 255}, {220, 40, 40}, {40, 80, 220}};

    /**
     * Only one of the two conditions for drawing; draw also needs non-empty text.
     */
    private Boolean show = false;
    private String textContent = "";
    private int typePos = 0;
    /**
     * The seek bar's progress; draw sets the text size to 20 + seekPath px, so the default 40
     * gives 60 px text.
     */
    private int seekPath = 40;
    /**
     * R, G, B read at indexes 0 to 2 by draw, so any list put here needs at least three entries;
     * the default is black.
     */
    private List<Integer> colorTo = new ArrayList<>(Arrays.asList(0, 0, 0));

    private CheckBox showBox;
    private EditText editText;
    private RadioGroup typeGroup;
    private SeekBar seekBar;
    /**
     * True while initShow puts the state into the views, so their listeners ignore it.
     */
    private boolean updating = false;

    /**
     * tips and tabPos travel in the arguments because every draw reads them as the key of this
     * fragment's layer in MengActivity.
     */
    public static ImageViewTxtFragment newInstance(int tips, int tabPos) {
        ImageViewTxtFragment fragment = new ImageViewTxtFragment();
        Bundle args = new Bundle();
        args.putInt("tips", tips);
        args.putInt("tabPos", tabPos);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A fragment that the FragmentManager restores after recreation gets its state back here, so
     * the text tab that is shown goes on from the restored text.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Non-null only on recreation, holding the PeopleText written under "text" by
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            PeopleText text = (PeopleText) savedInstanceState.getSerializable("text");
            show = text.getShow();
            textContent = text.getTextContent();
            typePos = text.getTypePos();
            seekPath = text.getSeekPath();
            colorTo = text.getColor();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("text", new PeopleText(show, textContent, typePos, seekPath, colorTo));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text, container, false);
        showBox = (CheckBox) view.findViewById(R.id.text_show);
        editText = (EditText) view.findViewById(R.id.text_content);
        typeGroup = (RadioGroup) view.findViewById(R.id.text_type);
        seekBar = (SeekBar) view.findViewById(R.id.text_size);
        // Runs before any listener is attached, so filling the views here triggers no draw and
        // does not overwrite the fields.
        setViews();

        showBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Set during initShow, so filling the views programmatically does not feed back
                // into the fields or start a redraw per view.
                if (updating) return;
                show = isChecked;
                draw();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (updating) return;
                // Redraws on every keystroke; clearing the text removes the layer, because draw
                // needs a non-empty string.
                textContent = s.toString();
                draw();
            }
        });
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (updating) return;
                // Turns the checked button's id into its child position, which draw uses as the
                // TYPEFACES index.
                typePos = group.indexOfChild(group.findViewById(checkedId));
                draw();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (updating) return;
                // Fires for programmatic changes as well as drags; fromUser is not checked, so the
                // updating flag is the only filter.
                seekPath = progress;
                draw();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        LinearLayout colors = (LinearLayout) view.findViewById(R.id.text_colors);
        // Swatches are 32 dp squares with quarter-size margins, e.g. at density 2 they are 64 px
        // with 16 px on every side.
        int size = DisplayUtil.dip2px(getActivity(), 32);
        for (int i = 0; i < COLORS.length; i++) {
            final int[] c = COLORS[i];
            View colorView = new View(getActivity());
            colorView.setBackgroundColor(Color.rgb(c[0], c[1], c[2]));
            colorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Replaces the list instead of editing it, so a list handed out earlier
                    // through getColorTo keeps its old values.
                    colorTo = new ArrayList<>(Arrays.asList(c[0], c[1], c[2]));
                    draw();
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 4, size / 4, size / 4, size / 4);
            colors.addView(colorView, params);
        }
        return view;
    }

    /**
     * Pushes four of the fields into the views; colour has no view state because the swatches only
     * react to taps.
     */
    private void setViews() {
        showBox.setChecked(show);
        editText.setText(textContent);
        ((RadioButton) typeGroup.getChildAt(typePos)).setChecked(true);
        seekBar.setProgress(seekPath);
    }

    /**
     * Puts the state set through the setters into the views, if they exist, and onto the face.
     */
    public void initShow(Context context) {
        // showBox is null until onCreateView has run; then only the face is updated from the
        // fields.
        if (showBox != null) {
            updating = true;
            setViews();
            updating = false;
        }
        draw();
    }

    /**
     * Adds (or replaces) the text layer on the face, or removes it when hidden or empty.
     */
    private void draw() {
        // getArguments must hold these keys, so the fragment has to be built through newInstance.
        int tips = getArguments().getInt("tips");
        int tabPos = getArguments().getInt("tabPos");
        if (show && textContent.length() > 0) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTypeface(TYPEFACES[typePos]);
            paint.setTextSize(20 + seekPath);
            paint.setColor(Color.rgb(colorTo.get(0), colorTo.get(1), colorTo.get(2)));
            paint.setTextAlign(Paint.Align.CENTER);
            // top is negative (above the baseline) and bottom is positive (below it); both are
            // used to centre the glyph box.
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // Face-sized with the text centred, so every redraw and a reopened design share one anchor.
            Bitmap bitmap = Bitmap.createBitmap(FaceChangView.getWantW(), FaceChangView.getWantH(),
                    Bitmap.Config.ARGB_8888);
            // The baseline y = (H - top - bottom) / 2 centres the box from top to bottom. For
            // example, with H 600, top -60 and bottom 16, the baseline is at 322, so the box spans
            // 262 to 338 and its middle is 300.
            new Canvas(bitmap).drawText(textContent, bitmap.getWidth() / 2f,
                    (bitmap.getHeight() - fm.top - fm.bottom) / 2f, paint);
            // Same tips/tabPos key on every call, so a redraw replaces the earlier bitmap for this
            // tab.
            MengActivity.addTextContent(tips, tabPos, bitmap);
        } else {
            MengActivity.delTextContent(tips, tabPos);
        }
    }

    public Boolean getShow() {
        return show;
    }

    /**
     * The setters only change fields; the views and the face follow only after initShow.
     */
    public void setShow(Boolean show) {
        this.show = show;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public int getTypePos() {
        return typePos;
    }

    public void setTypePos(int typePos) {
        this.typePos = typePos;
    }

    public int getSeekPath() {
        return seekPath;
    }

    public void setSeekPath(int seekPath) {
        this.seekPath = seekPath;
    }

    public List<Integer> getColorTo() {
        return colorTo;
    }

    /**
     * Keeps the given list itself, not a copy.
     */
    public void setColorTo(List<Integer> colorTo) {
        this.colorTo = colorTo;
    }
}
