package cn.qz.on.avatar.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import cn.qz.on.avatar.R;

/**
 * Asks how to save a design that was loaded for editing. A button sets the choice and closes the
 * dialog; getSelectId() then gives 4 (overwrite), 5 (save as new) or 0 (cancel, also on back).
 */
public class Dia_saveEdit extends Dialog implements View.OnClickListener {
    private int selectId;

    public Dia_saveEdit(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dia_save_edit);
        findViewById(R.id.dia_save_edit_overwrite).setOnClickListener(this);
        findViewById(R.id.dia_save_edit_new).setOnClickListener(this);
        findViewById(R.id.dia_save_edit_cancel).setOnClickListener(this);
    }

    public int getSelectId() {
        return selectId;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        selectId = id == R.id.dia_save_edit_overwrite ? 4 : id == R.id.dia_save_edit_new ? 5 : 0;
        dismiss();
    }
}
