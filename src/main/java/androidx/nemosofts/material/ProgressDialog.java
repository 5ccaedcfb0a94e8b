package androidx.nemosofts.material;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A full-screen, non-cancelable loading dialog: a spinner on a rounded card over a dimmed screen.
 */
public class ProgressDialog extends Dialog {

    /** Whether a tap on the dimmed area closes the dialog. */
    private boolean isCancelableOnTouch;

    public ProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        float density = context.getResources().getDisplayMetrics().density;
        int size = Math.round(88 * density);

        FrameLayout root = new FrameLayout(context);
        root.setOnClickListener(new ProgressDialogClickListener(this, 0));

        FrameLayout card = new FrameLayout(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFF1E1E24);
        background.setCornerRadius(16 * density);
        card.setBackground(background);
        card.setOnClickListener(new ProgressDialogClickListener(this, 1));

        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        int spinnerSize = Math.round(48 * density);
        card.addView(spinner, new FrameLayout.LayoutParams(spinnerSize, spinnerSize, Gravity.CENTER));
        root.addView(card, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        setContentView(root);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * A tap on the dimmed area: closes the dialog when it was made cancelable.
     */
    public static void onPrimaryClick(ProgressDialog dialog, View view) {
        if (dialog.isCancelableOnTouch) {
            dialog.cancel();
        }
    }

    /**
     * A tap on the card: consumed, so it does not reach the dimmed area.
     */
    public static void onSecondaryClick(ProgressDialog dialog, View view) {
        view.setPressed(false);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        isCancelableOnTouch = cancel;
    }
}
