package com.belvezo.vetrax2.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/**
 * Untitled dialog showing the given layout, sized and placed in its window as given. The content
 * view is set in the constructor, so subclasses can find their views right after super().
 */
public class BaseDialog extends Dialog {
    protected Context context;

    /**
     * width and height take window layout values (-1 MATCH_PARENT, -2 WRAP_CONTENT or pixels);
     * gravity places the dialog in the screen.
     */
    public BaseDialog(Context context, int width, int height, int layout, int style, int gravity) {
        super(context, style);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = height;
        params.gravity = gravity;
        window.setAttributes(params);
    }
}
