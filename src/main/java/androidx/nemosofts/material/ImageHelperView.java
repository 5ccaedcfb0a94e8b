/*
 * Image view whose static click handlers toggle its scale type and show its content description;
 * the description helper is reused by the other views in this package.
 */
package androidx.nemosofts.material;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Poster and thumbnail image view.
 */
public class ImageHelperView extends AppCompatImageView {

    public ImageHelperView(Context context) {
        super(context);
    }

    public ImageHelperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Switches between the cropped and the whole image.
     */
    public static void onPrimaryClick(Context context, View view) {
        ImageView image = (ImageView) view;
        // CENTER_CROP switches to FIT_CENTER; any other scale type, including FIT_CENTER, switches
        // to CENTER_CROP.
        image.setScaleType(image.getScaleType() == ImageView.ScaleType.CENTER_CROP
                ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * Shows the image's description.
     */
    public static void onSecondaryClick(Context context, View view) {
        showDescription(context, view);
    }

    static void showDescription(Context context, View view) {
        CharSequence description = view.getContentDescription();
        // No toast appears when the view has no content description or an empty one.
        if (description != null && description.length() > 0) {
            Toast.makeText(context, description, Toast.LENGTH_SHORT).show();
        }
    }
}
