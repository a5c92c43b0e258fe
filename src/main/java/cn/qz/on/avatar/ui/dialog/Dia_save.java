/*
 * A dialog with no title that shows the dia_save layout; its OK button dismisses it and reports
 * nothing back.
 */
package cn.qz.on.avatar.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import cn.qz.on.avatar.R;

/**
 * Tells that the design was saved; OK closes it.
 */
public class Dia_save extends Dialog {

    public Dia_save(Context context) {
        super(context);
        // Must come before setContentView, because Android throws if a window feature is requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dia_save);
        findViewById(R.id.dia_save_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
