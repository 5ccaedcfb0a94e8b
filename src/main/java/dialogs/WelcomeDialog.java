/*
 * A full-screen greeting that shows "Welcome " followed by the given name. Dialog calls onCreate
 * when the dialog is first shown, and that is where the layout, text and window style are applied.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import helper.ActivityHelper;

import lantevik.streambox.R;

public final class WelcomeDialog extends Dialog {

    public final String name;

    public WelcomeDialog(Context context, String name) {
        super(context, R.style.TransparentDialogFullscreen);
        this.name = name;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, since window features can't be requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_welcome);

        // Back presses and outside touches leave the dialog open, so only a dismiss() or cancel()
        // call closes it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        TextView txt = findViewById(R.id.welcomeText);
        if (txt!= null){
            // String concatenation turns a null name into "Welcome null".
            txt.setText("Welcome "+name);
        }

        Window window = getWindow();
        if (window != null) {
            ActivityHelper.applyWindowStyle(window);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
