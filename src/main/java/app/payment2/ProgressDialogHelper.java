/*
 * Builds a full-screen, non-cancelable dialog on a transparent window style that holds a
 * PWELoader. LoaderFactory picks the loader's indeterminate drawable from the style string, and
 * the drawable is tinted with the loader color. The dialog is created but not shown, so the caller
 * must call show() on the returned Dialog. Each call replaces the stored dialog and loader.
 */
package app.payment2;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.mellalix.payment.kit.ColorIds;
import com.mellalix.payment.kit.LayoutIds;
import com.mellalix.payment.kit.StyleIds;
import com.mellalix.payment.kit.ViewIds;

import custom_ui_components.loader.LoaderDrawable;
import custom_ui_components.loader.LoaderFactory;
import custom_ui_components.loader.PWELoader;

public class ProgressDialogHelper {
    private Context context;
    private PWELoader pi;
    private Dialog progress;

    public ProgressDialogHelper(Context context) {
        this.context = context;
    }

    public Dialog show(Context context, String loader_style) {
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(LayoutIds.custom_progress_bar_layout, null);

        progress = new Dialog(context, StyleIds.WindowTransparent);
        progress.setContentView(view);
        progress.setCancelable(false);
        // -1 is MATCH_PARENT for both width and height, and 17 on the next line is Gravity.CENTER.
        progress.getWindow().setLayout(-1, -1);
        progress.getWindow().setGravity(17);
        pi = (PWELoader) view.findViewById(ViewIds.progress_pwe_general);
        LoaderDrawable drawable = LoaderFactory.create(loader_style);
        // The tint color comes from the constructor's context, while inflation and the dialog use
        // the context passed to this method.
        drawable.setColor(this.context.getResources().getColor(ColorIds.pwe_loader_color));
        pi.setIndeterminateDrawable(drawable);
        return progress;
    }

}
