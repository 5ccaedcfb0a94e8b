package playerui;

import android.content.res.Resources;
import android.text.TextUtils;

import androidx.media3.common.Format;
import androidx.media3.ui.DefaultTrackNameProvider;

import java.util.Locale;

/**
 * Track names for the player's audio and subtitle lists. A track with a label shows the label,
 * followed by the language when both are known ("Director's cut - English"); other tracks get
 * media3's default name.
 */
public final class CustomTrackNameProvider extends DefaultTrackNameProvider {

    public CustomTrackNameProvider(Resources resources) {
        super(resources);
    }

    @Override
    public String getTrackName(Format format) {
        if (TextUtils.isEmpty(format.label)) {
            return super.getTrackName(format);
        }
        String language = format.language;
        if (TextUtils.isEmpty(language) || "und".equals(language)) {
            return format.label;
        }
        String languageName = Locale.forLanguageTag(language).getDisplayLanguage();
        if (TextUtils.isEmpty(languageName) || format.label.contains(languageName)) {
            return format.label;
        }
        return format.label + " - " + languageName;
    }
}
