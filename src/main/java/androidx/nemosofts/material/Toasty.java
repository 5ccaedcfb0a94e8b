/*
 * Builds a short toast from a centred white TextView on a rounded background coloured by type. The
 * text can be prefixed with the type's sign. The three-argument overload always adds the sign.
 */
package androidx.nemosofts.material;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Coloured toasts. Types: 0 error (red), 1 success (green), 2 info (blue); any other value is
 * shown as info.
 */
public final class Toasty {

    public static final int ERROR = 0;
    public static final int SUCCESS = 1;
    public static final int INFO = 2;

    private Toasty() {
    }

    public static void makeText(Context context, String message, int type) {
        // Boolean.TRUE turns the sign on.
        makeText(context, Boolean.TRUE, message, type);
    }

    /**
     * Shows the message; withIcon adds the type's sign in front of the text.
     */
    public static void makeText(Context context, Boolean withIcon, String message, int type) {
        String sign;
        int color;
        // Any type other than ERROR or SUCCESS falls to the default branch and is shown as info.
        switch (type) {
            case ERROR:
                sign = "\u2716 ";
                color = 0xFFD32F2F;
                break;
            case SUCCESS:
                sign = "\u2714 ";
                color = 0xFF388E3C;
                break;
            default:
                sign = "\u2139 ";
                color = 0xFF1976D2;
                break;
        }
        TextView view = new TextView(context);
        // Boolean.TRUE.equals treats a null withIcon as false instead of failing on unboxing.
        view.setText(Boolean.TRUE.equals(withIcon) ? sign + message : message);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setGravity(Gravity.CENTER);
        // 12 dp in pixels. The sides get twice that, and so does the corner radius; at density 2
        // that is 24 px top and bottom, 48 px at the sides and a 48 px radius.
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding * 2, padding, padding * 2, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(padding * 2);
        view.setBackground(background);

        Toast toast = new Toast(context.getApplicationContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }
}
