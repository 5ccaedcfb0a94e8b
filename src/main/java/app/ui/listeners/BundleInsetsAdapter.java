/*
 * Keeps one int, type, fixed by the constructor, and lets it steer both interface methods. As a
 * Guava Function, type 26 turns a Label into text, type 27 copies the three int fields of an
 * o0.Y_2 into a new Bundle, type 28 copies the fields of an o0.D_2 into a new Bundle, and every
 * other type reads such a Bundle back into a new o0.D_2 through the same keys. Zero ints and null
 * strings are never written, and the read side falls back to 0 and null, so an absent key and a
 * default value mean the same thing.
 */
package app.ui.listeners;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.media3.common.Label;

/**
 * One object serves two roles, chosen by type. apply converts values for types 26 to 28 and treats
 * every other type as a Bundle to read back. onApplyWindowInsets pads a view for any type.
 */
public final class BundleInsetsAdapter implements OnApplyWindowInsetsListener, com.google.common.base.Function {

    /**
     * Set once by the constructor and read by both methods: apply handles 26, 27 and 28 and sends
     * every other value to its Bundle-reading default, while onApplyWindowInsets has cases 0 to 24
     * plus a default. One instance therefore performs exactly one kind of apply conversion.
     */
    public final int type;

    public BundleInsetsAdapter(int type) {
        this.type = type;
    }

    @Override
    public Object apply(Object obj) {
        // Because apply takes a raw Object, each case casts its argument, and the wrong kind
        // throws ClassCastException; any type outside 26 to 28, including the values the insets
        // cases use, expects a Bundle here.
        switch (type) {
            // Joins language and value with ": ", so "en" and "English" give "en: English".
            case 26: {
                // A null obj passes the cast but throws NullPointerException on entry.language,
                // while a null language or value prints as "null", so a null language with
                // "English" gives "null: English".
                Label entry = (Label) obj;
                return entry.language + ": " + entry.value;
            }
            case 27: {
                o0.Y_2 playbackOptions = (o0.Y_2) obj;
                // getClass() is called only to throw NullPointerException at once when obj is
                // null, before any Bundle is made.
                playbackOptions.getClass();
                Bundle bundle = new Bundle();
                int firstInt = playbackOptions.s;
                // Each int goes in only when it is nonzero, so s=0, t=5, u=0 gives a Bundle with a
                // single entry, key w mapped to 5, and a reader using getInt with a default of 0
                // still sees all three values.
                if (firstInt != 0) {
                    bundle.putInt(o0.Y_2.v, firstInt);
                }
                int secondInt = playbackOptions.t;
                if (secondInt != 0) {
                    bundle.putInt(o0.Y_2.w, secondInt);
                }
                int thirdInt = playbackOptions.u;
                if (thirdInt != 0) {
                    bundle.putInt(o0.Y_2.x, thirdInt);
                }
                return bundle;
            }
            case 28: {
                o0.D_2 streamKey = (o0.D_2) obj;
                // This is the same null guard as in case 27: a null obj fails here rather than
                // partway through filling the Bundle.
                streamKey.getClass();
                Bundle bundle = new Bundle();
                // Field a is the only value written without a check, so key h is always present in
                // a Bundle from this case, even when a is null, and the default case needs a Uri
                // under h.
                bundle.putParcelable(o0.D_2.h, streamKey.a);
                String firstString = streamKey.b;
                // Strings are written only when non-null, and on the read side getString returns
                // null for a missing key, so both sides agree.
                if (firstString != null) {
                    bundle.putString(o0.D_2.i, firstString);
                }
                String secondString = streamKey.c;
                if (secondString != null) {
                    bundle.putString(o0.D_2.j, secondString);
                }
                int firstInt = streamKey.d;
                // The ints follow the zero-skip rule of case 27, and the default case reads k and
                // l with getInt(key, 0), so d=0 leaves k out and reads back as 0.
                if (firstInt != 0) {
                    bundle.putInt(o0.D_2.k, firstInt);
                }
                int secondInt = streamKey.e;
                if (secondInt != 0) {
                    bundle.putInt(o0.D_2.l, secondInt);
                }
                String thirdString = streamKey.f;
                if (thirdString != null) {
                    bundle.putString(o0.D_2.m, thirdString);
                }
                String fourthString = streamKey.g;
                if (fourthString != null) {
                    bundle.putString(o0.D_2.n, fourthString);
                }
                return bundle;
            }
            default: {
                Bundle bundle = (Bundle) obj;
                // getParcelable returns null when h is missing, and uri.getClass() then throws
                // NullPointerException, so a Bundle without a value under h cannot be read; a
                // value of another type under h throws ClassCastException on the cast.
                Uri uri = (Uri) bundle.getParcelable(o0.D_2.h);
                uri.getClass();
                String firstString = bundle.getString(o0.D_2.i);
                String secondString = bundle.getString(o0.D_2.j);
                int firstInt = bundle.getInt(o0.D_2.k, 0);
                int secondInt = bundle.getInt(o0.D_2.l, 0);
                String thirdString = bundle.getString(o0.D_2.m);
                String fourthString = bundle.getString(o0.D_2.n);
                // The read values reach the builder under different letters: the Uri goes to d,
                // the i string through o0.K_2.p to a, j to e, k to b, l to c, m to f and n to g,
                // and o0.D_2 is then built from the builder, so changing a key or field here means
                // changing the matching put in case 28 as well.
                d4.b_2 streamKeyBuilder = new d4.b_2();
                streamKeyBuilder.d = uri;
                streamKeyBuilder.a = o0.K_2.p(firstString);
                streamKeyBuilder.e = secondString;
                streamKeyBuilder.b = firstInt;
                streamKeyBuilder.c = secondInt;
                streamKeyBuilder.f = thirdString;
                streamKeyBuilder.g = fourthString;
                return new o0.D_2(streamKeyBuilder);
            }
        }
    }

    // Every screen pads its view by the system bar insets (type mask 7).
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // Every branch does the same thing; the case comments only record which screen uses each
        // type. setPadding takes the left, top, right and bottom insets for those sides,
        // replacing any padding from the layout. The insets are returned as received.
        switch (type) {
            // Editing one case changes only the screen whose type matches it, while every other
            // branch keeps its behaviour.
            case 0: {
                // SeriesActivity
                Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
                // Because setPadding replaces padding rather than adding to it, a later dispatch
                // with new insets overwrites the earlier padding instead of stacking on it.
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsetsCompat;
            }
            case 1: {
                // SettingActivity
                Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsetsCompat;
            }
            case 2: {
                // SettingAutomationActivity
                Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsetsCompat;
            }
            case 3: {
                // SettingClearDataActivity
                Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsetsCompat;
            }
            case 4: {
                // SettingFormatActivity
                Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsetsCompat;
            }
            case 5: {
                // SettingGeneralActivity
                Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsetsCompat;
            }
            case 6: {
                // SettingMultiScreenActivity
                Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsetsCompat;
            }
            case 7: {
                // SettingPlayerActivity
                Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsetsCompat;
            }
            case 8: {
                // SettingTimeFormatActivity
                Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsetsCompat;
            }
            case 9: {
                // SettingUIActivity
                Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsetsCompat;
            }
            case 10: {
                // SignInActivity
                Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsetsCompat;
            }
            case 11: {
                // SignInCodeActivity
                Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsetsCompat;
            }
            case 12: {
                // SignInDeviceActivity
                Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsetsCompat;
            }
            case 13: {
                // SingleStreamActivity
                Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsetsCompat;
            }
            case 14: {
                // TrialAccountActivity
                Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsetsCompat;
            }
            case 15: {
                // UsersListActivity
                Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsetsCompat;
            }
            case 16: {
                // WebActivity
                Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsetsCompat;
            }
            case 17: {
                // BlackPantherActivity
                Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsetsCompat;
            }
            case 18: {
                // ChristmasActivity
                Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsetsCompat;
            }
            case 19: {
                // GlossyActivity
                Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsetsCompat;
            }
            case 20: {
                // HalloweenActivity
                Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsetsCompat;
            }
            case 21: {
                // MovieUiActivity
                Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsetsCompat;
            }
            case 22: {
                // OneUIActivity
                Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsetsCompat;
            }
            case 23: {
                // RamadanActivity
                Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsetsCompat;
            }
            case 24: {
                // SportsActivity
                Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsetsCompat;
            }
            // Any type not matched above lands here, including 25 and the apply types 26 to 28,
            // and it pads exactly as the numbered cases do.
            default: {
                // VUIActivity
                Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsetsCompat;
            }
        }
    }
}
