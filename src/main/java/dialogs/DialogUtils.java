/*
 * Builds and shows the app's dialogs, each on a fresh Dialog stored in the shared static
 * currentDialog, so dismissDialog closes whichever one was shown last. Most builders choose a TV
 * layout (dialog_exit_tv) or a phone layout (dialog_exit) by DeviceUtils.isTvBox. They give each
 * button a small listener object that carries the caller's callback and an index, so the button
 * work runs in those listeners, not here. Every builder follows the same order: request no title,
 * set the content, wire the buttons, make the background transparent and set the fade animation,
 * show, then set the window to full parent width with content height.
 */
package dialogs;

import prefs.SharedPref;

import com.squareup.picasso.RequestCreator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.nemosofts.material.ImageHelperView;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.listeners.ImageLoadCallback;
import app.ui.listeners.LocalDb;

import app.ui.DialogClickListener;

import androidx.recyclerview.widget.DefaultItemAnimator;

import app.ui.adapter.GridAdapter;

import com.squareup.picasso.Picasso;

import config.AppConfig;

import helper.ActivityHelper;

import lantevik.streambox.R;

import java.util.ArrayList;

/**
 * Declared abstract and holding only static members, so it is used through the class name and
 * can't be instantiated directly.
 */
public abstract class DialogUtils {

    /**
     * The last dialog built by any show method in this class; only one is tracked at a time, and
     * every builder overwrites it before showing.
     */
    public static Dialog currentDialog;
    /**
     * Holds the dialogs that other classes build themselves: the notices of DialogActivity and the
     * full-screen gallery image. dismissDialog does not reach it.
     */
    public static Dialog dialog;
    /**
     * The sort choice showSortDialog reads from LocalDb: true checks radio_date, false checks
     * radio_alpha. Being static and public, it keeps the last value read after the dialog closes.
     */
    public static Boolean orderSet = false;

    /**
     * The dialog is built only when a parental password is set. With none, callback.onEmpty() runs
     * and nothing is shown. A null context returns without calling the callback.
     */
    public static void showEditDialog(Context context, int type, EmptyCallback callback){
        if (context == null) return;
        // Clearing the field only drops this class's reference before a new dialog takes its
        // place; the old Dialog object is not dismissed here.
        if (currentDialog != null) currentDialog = null;

        SharedPref apiClient = new SharedPref(context);

        if (apiClient.getAdultPassword().isEmpty()){
            callback.onEmpty();
            return;
        }

        currentDialog = new Dialog(context);
        // Android requires window features to be requested before setContentView, so this call
        // must stay above the content line.
        currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        currentDialog.setContentView(R.layout.dialog_edit);
        currentDialog.findViewById(R.id.edit_cancel).setOnClickListener(new ChoiceClickListener(15));
        currentDialog.findViewById(R.id.edit_save).setOnClickListener(new ChoiceClickListener(16));

        EditText url = currentDialog.findViewById(R.id.edit_url);
        // Passes the EditText view itself, not its text, so nothing typed is captured when the
        // dialog is built; the listener also gets the SharedPref instance read above and the
        // caller's type.
        currentDialog.findViewById(R.id.edit_dns).setOnClickListener(
                new DialogClickListener(url, context, apiClient, callback, type));

        // Clears the default window background so only what the layout draws is visible around the
        // dialog.
        currentDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        currentDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationFade;
        currentDialog.show();
        // Full parent width with height wrapping the content; set after show(), once the window
        // holds the content.
        currentDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static void showRetryDialog(Context context, final RetryCallback callback) {
        if (context != null) {
            // Read once up front; it decides both the layout file and which button gets the retry
            // listener below.
            boolean isTvBox = DeviceUtils.isTvBox(context);
            if (currentDialog != null) currentDialog = null;
            currentDialog = new Dialog(context);
            currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            if (isTvBox){
                currentDialog.setContentView(R.layout.dialog_exit_tv);
                ((ImageView) currentDialog.findViewById(R.id.dialog_icon)).setImageResource(
                        R.drawable.ic_dialog_warning);
                ((TextView) currentDialog.findViewById(R.id.dialog_txt_title)).setText(
                        R.string.err_general);

                TextView retry = currentDialog.findViewById(R.id.dialog_action_ok);
                retry.setText(R.string.retry);
                // The TV retry button passes index 0 and the phone retry button passes index 1, so
                // RetryClickListener can tell the two layouts apart.
                retry.setOnClickListener(new RetryClickListener(callback, 0));

                TextView btn_cancel = currentDialog.findViewById(R.id.dialog_action_cancel);
                btn_cancel.setText(R.string.cancel);
                btn_cancel.setOnClickListener(new ChoiceClickListener(17));

                currentDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                currentDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationFade;
                currentDialog.show();
                // After show(), focus moves to cancel, so a remote's select key pressed straight
                // away picks cancel, not retry.
                currentDialog.findViewById(R.id.dialog_action_cancel).requestFocus();
            } else {
                // The phone layout has three clickable views: dialog_yes, dialog_no and
                // dialog_cancel. In every phone branch of this class, the view with id
                // dialog_cancel carries the positive action (retry here), while dialog_no is
                // relabelled as cancel.
                currentDialog.setContentView(R.layout.dialog_exit);
                ((ImageView) currentDialog.findViewById(R.id.dialog_icon)).setImageResource(
                        R.drawable.ic_dialog_warning);
                ((TextView) currentDialog.findViewById(R.id.dialog_txt_yes)).setText(R.string.retry);
                ((TextView) currentDialog.findViewById(R.id.dialog_txt_headline)).setText(R.string.err_general);
                currentDialog.findViewById(R.id.dialog_yes).setOnClickListener(new ChoiceClickListener(18));

                TextView btn_cancel = currentDialog.findViewById(R.id.dialog_no);
                btn_cancel.setText(R.string.cancel);
                btn_cancel.setOnClickListener(new ChoiceClickListener(19));

                TextView btn_retry = currentDialog.findViewById(R.id.dialog_cancel);
                btn_retry.setText(R.string.retry);
                // Same callback as the TV branch, but with index 1 for the phone layout.
                btn_retry.setOnClickListener(new RetryClickListener(callback, 1));

                currentDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                currentDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationFade;
                currentDialog.show();
            }

            Window window = currentDialog.getWindow();
            // getWindow() can return null, so the final resize is guarded here even though the
            // calls before show() use the window unguarded.
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    public static void dismissDialog() {
        // Only acts when the last-built dialog exists and is showing. Calling it with nothing
        // open, or twice in a row, does nothing.
        if (currentDialog != null && currentDialog.isShowing()) currentDialog.dismiss();
    }

    public static void showMessageDialog(Activity context, final String message, RateCallback callback) {
        // A finishing activity can't host a new window, so the dialog is skipped and no callback
        // runs.
        if (context != null && !context.isFinishing()) {
            boolean isTvBox = DeviceUtils.isTvBox(context);
            if (currentDialog != null) currentDialog = null;
            currentDialog = new Dialog(context);
            currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            if(isTvBox){
                currentDialog.setContentView(R.layout.dialog_exit_tv);
                ((ImageView)currentDialog.findViewById(R.id.dialog_icon)).setImageResource(
                        R.drawable.ic_dialog_thumb_up);
                ((TextView)currentDialog.findViewById(R.id.dialog_txt_title)).setText(
                        R.string.string_rate);

                TextView ok = currentDialog.findViewById(R.id.dialog_action_ok);
                ok.setText(R.string.string_yes);
                // The message string is not displayed: the title comes from string_rate. The
                // message only travels to MessageClickListener, with index 0 on TV and 1 on the
                // phone layout.
                ok.setOnClickListener(new MessageClickListener(callback, message, 0));

                TextView btn_cancel = currentDialog.findViewById(R.id.dialog_action_cancel);
                btn_cancel.setText(R.string.string_cancel);
                btn_cancel.setOnClickListener(new ChoiceClickListener(12));

                currentDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                currentDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationFade;
                currentDialog.show();
                currentDialog.findViewById(R.id.dialog_action_cancel).requestFocus();
            }else {
                currentDialog.setContentView(R.layout.dialog_exit);
                ((ImageView)currentDialog.findViewById(R.id.dialog_icon)).setImageResource(
                        R.drawable.ic_dialog_thumb_up);
                ((TextView)currentDialog.findViewById(R.id.dialog_txt_yes)).setText(R.string.string_no_thanks);
                ((TextView)currentDialog.findViewById(R.id.dialog_txt_headline)).setText(R.string.string_rate);
                currentDialog.findViewById(R.id.dialog_yes).setOnClickListener(new ChoiceClickListener(13));

                TextView btn_cancel = currentDialog.findViewById(R.id.dialog_no);
                btn_cancel.setText(R.string.string_cancel);
                btn_cancel.setOnClickListener(new ChoiceClickListener(14));

                TextView btn_open = currentDialog.findViewById(R.id.dialog_cancel);
                btn_open.setText(R.string.string_yes);
                btn_open.setOnClickListener(new MessageClickListener(callback, message, 1));

                currentDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                currentDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationFade;
                currentDialog.show();
            }

            Window window = currentDialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    public static void showExitDialog(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            if (currentDialog != null) currentDialog = null;

            // Here isTvBox is read after the old reference is cleared, unlike in showRetryDialog;
            // the order has no effect because neither step depends on the other.
            boolean isTvBox = DeviceUtils.isTvBox(activity);
            currentDialog = new Dialog(activity);
            currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            if(isTvBox){
                // The TV exit dialog sets no icon, title or button text, so it shows whatever
                // dialog_exit_tv defines by default.
                currentDialog.setContentView(R.layout.dialog_exit_tv);
                currentDialog.findViewById(R.id.dialog_action_cancel).setOnClickListener(new ChoiceClickListener(22));
                // Confirming exit goes through ActivityClickListener with index 2 on TV and index
                // 0 on the phone layout; showImageDialog uses index 1 of the same class for its
                // close button.
                currentDialog.findViewById(R.id.dialog_action_ok).setOnClickListener(new ActivityClickListener(activity, 2));

                currentDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                currentDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationFade;
                currentDialog.show();
                currentDialog.findViewById(R.id.dialog_action_cancel).requestFocus();
            }else {
                currentDialog.setContentView(R.layout.dialog_exit);
                ((ImageView)currentDialog.findViewById(R.id.dialog_icon)).setImageResource
                        (R.drawable.ic_dialog_close_app);
                ((TextView)currentDialog.findViewById(R.id.dialog_txt_yes)).setText(R.string.string_exit_title);
                ((TextView)currentDialog.findViewById(R.id.dialog_txt_headline)).setText(R.string.string_exit);
                currentDialog.findViewById(R.id.dialog_yes).setOnClickListener(new ChoiceClickListener(23));
                currentDialog.findViewById(R.id.dialog_no).setOnClickListener(new ChoiceClickListener(24));
                currentDialog.findViewById(R.id.dialog_cancel).setOnClickListener(new ActivityClickListener(activity, 0));

                currentDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                currentDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationFade;
                currentDialog.show();
            }

            Window window = currentDialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    public static void showSortDialog(Context context, int type_sort, SortCallback callback) {
        // Returns without building a dialog and without calling the callback.
        if (context == null) return;
        if (currentDialog != null) currentDialog = null;
        // A single LocalDb is opened here, used to read the stored order, and then shared with
        // both SortClickListener instances below.
        LocalDb mLocalDB = new LocalDb(context, 21);

        currentDialog = new Dialog(context);
        currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        currentDialog.setContentView(R.layout.dialog_sort);
        currentDialog.findViewById(R.id.sort_cancel).setOnClickListener(new ChoiceClickListener(6));

        // Reset before each read, so a type_sort other than 1, 2 or 3 never inherits the value
        // from an earlier call.
        orderSet = false;
        // Each type_sort picks its own stored key. For example, type_sort 2 with movie_order
        // stored as true checks radio_date. type_sort 4 skips all three reads, so orderSet stays
        // false and radio_alpha is checked.
        if (type_sort == 1){
            orderSet = mLocalDB.getBoolean("live_order");
        }else if (type_sort == 2){
            orderSet = mLocalDB.getBoolean("movie_order");
        }else if (type_sort == 3){
            orderSet = mLocalDB.getBoolean("series_order");
        }

        RadioGroup radioGroup= currentDialog.findViewById(R.id.radio_group);
        // Uses equals rather than unboxing, so a null orderSet falls to radio_alpha instead of
        // throwing.
        if (Boolean.TRUE.equals(orderSet)){
            radioGroup.check(R.id.radio_date);
        }else{
            radioGroup.check(R.id.radio_alpha);
        }
        currentDialog.findViewById(R.id.radio_date).setOnClickListener(new ChoiceClickListener(7));
        currentDialog.findViewById(R.id.radio_alpha).setOnClickListener(new ChoiceClickListener(8));
        // Save passes index 0 and reset passes index 1; both receive the same type_sort, LocalDb
        // and callback.
        currentDialog.findViewById(R.id.sort_save).setOnClickListener(
                new SortClickListener(type_sort, mLocalDB, callback, 0));
        currentDialog.findViewById(R.id.sort_reset).setOnClickListener(
                new SortClickListener(type_sort, mLocalDB, callback, 1));

        currentDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        currentDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationFade;
        currentDialog.show();
        currentDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The activity is used without a null or finishing check, so it must be non-null and able to
     * show a dialog. Logout goes to LogoutConfirmListener with 0 on TV and 1 otherwise.
     */
    public static void showConfirmDialog(final androidx.nemosofts.BaseActivity activity,
                                         final ConfirmCallback callback) {
        if (currentDialog != null) {
            currentDialog = null;
        }

        boolean isTvBox = DeviceUtils.isTvBox(activity);
        currentDialog = new Dialog(activity);
        currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        if(isTvBox){
            currentDialog.setContentView(R.layout.dialog_exit_tv);
            ((ImageView)currentDialog.findViewById(R.id.dialog_icon)).setImageResource
                    (R.drawable.ic_dialog_exit);
            ((TextView)currentDialog.findViewById(R.id.dialog_txt_title)).setText
                    (R.string.logout_dialog);

            TextView logout = currentDialog.findViewById(R.id.dialog_action_ok);
            logout.setText(R.string.string_yes);
            logout.setOnClickListener(new LogoutConfirmListener(callback, 0));

            TextView btn_cancel = currentDialog.findViewById(R.id.dialog_action_cancel);
            btn_cancel.setText(R.string.string_cancel);
            btn_cancel.setOnClickListener(new ChoiceClickListener(1));

            currentDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            currentDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationFade;
            currentDialog.show();
            currentDialog.findViewById(R.id.dialog_action_cancel).requestFocus();
        } else {
            currentDialog.setContentView(R.layout.dialog_exit);
            ((ImageView)currentDialog.findViewById(R.id.dialog_icon)).setImageResource
                    (R.drawable.ic_dialog_exit);
            ((TextView)currentDialog.findViewById(R.id.dialog_txt_yes)).setText(R.string.loc_all_data);
            ((TextView)currentDialog.findViewById(R.id.dialog_txt_headline)).setText(R.string.logout_dialog);
            // Uses the same ChoiceClickListener indices (1 on TV, 2 and 3 on the phone layout)
            // that showYesNoDialog also uses for its non-confirm buttons.
            currentDialog.findViewById(R.id.dialog_yes).setOnClickListener(new ChoiceClickListener(2));

            TextView btn_cancel = currentDialog.findViewById(R.id.dialog_no);
            btn_cancel.setText(R.string.string_cancel);
            btn_cancel.setOnClickListener(new ChoiceClickListener(3));

            TextView logout = currentDialog.findViewById(R.id.dialog_cancel);
            logout.setText(R.string.string_yes);
            logout.setOnClickListener(new LogoutConfirmListener(callback, 1));

            currentDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            currentDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationFade;
            currentDialog.show();
        }

        Window window = currentDialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Asks before logging out. Nothing happens for a null or finishing activity. Yes goes to
     * ConfirmClickListener with 0 on TV and 1 otherwise, which calls listener.onLogout().
     */
    public static void showLogoutDialog(Activity activity, LogoutListener listener) {
        if (activity != null && !activity.isFinishing()) {
            // The body text is the loc_all_data string, which is shown only on the phone layout.
            showYesNoDialog(activity, R.drawable.ic_dialog_exit, R.string.logout_dialog,
                    activity.getString(R.string.loc_all_data), listener, 0);
        }
    }

    /**
     * Asks before syncing data that was synced before. dateKey names the stored sync date
     * (date_tv, date_movies or date_series), which the dialog shows. Yes goes to
     * ConfirmClickListener with 2 on TV and 3 otherwise, which calls listener.onRetry().
     */
    public static void showRefreshDialog(Activity activity, String dateKey, RefreshListener listener) {
        if (activity != null && !activity.isFinishing()) {
            // The date is read from SharedPref when the dialog opens, and then formatted into
            // refresh_last_update before the dialog is built.
            String lastUpdate = activity.getString(R.string.refresh_last_update, new SharedPref(activity).getCurrent(dateKey));
            showYesNoDialog(activity, R.drawable.ic_dialog_warning, R.string.refresh_dialog, lastUpdate, listener, 2);
        }
    }

    /**
     * The yes/no dialog of showLogoutDialog and showRefreshDialog: icon, title and (on phones) the
     * text under it. Yes goes to ConfirmClickListener with tvKind on TV and tvKind + 1 otherwise.
     */
    private static void showYesNoDialog(Activity activity, int iconRes, int titleRes, String body,
                                        RetryListener listener, int tvKind) {
        // Callers have already checked for a null or finishing activity, so this method itself
        // does no such check.
        if (currentDialog != null) currentDialog = null;

        boolean isTvBox = DeviceUtils.isTvBox(activity);
        currentDialog = new Dialog(activity);
        currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // On TV, the body argument is not used: only the icon and title appear.
        if(isTvBox){
            currentDialog.setContentView(R.layout.dialog_exit_tv);
            ((ImageView)currentDialog.findViewById(R.id.dialog_icon)).setImageResource
                    (iconRes);
            ((TextView)currentDialog.findViewById(R.id.dialog_txt_title)).setText
                    (titleRes);

            TextView yes = currentDialog.findViewById(R.id.dialog_action_ok);
            yes.setText(R.string.string_yes);
            yes.setOnClickListener(new ConfirmClickListener(listener, tvKind));

            TextView btn_cancel = currentDialog.findViewById(R.id.dialog_action_cancel);
            btn_cancel.setText(R.string.string_cancel);
            btn_cancel.setOnClickListener(new ChoiceClickListener(1));

            currentDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            currentDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationFade;
            currentDialog.show();
            currentDialog.findViewById(R.id.dialog_action_cancel).requestFocus();
        } else {
            currentDialog.setContentView(R.layout.dialog_exit);
            ((ImageView)currentDialog.findViewById(R.id.dialog_icon)).setImageResource
                    (iconRes);
            ((TextView)currentDialog.findViewById(R.id.dialog_txt_yes)).setText(body);
            ((TextView)currentDialog.findViewById(R.id.dialog_txt_headline)).setText(titleRes);
            currentDialog.findViewById(R.id.dialog_yes).setOnClickListener(new ChoiceClickListener(2));

            TextView btn_cancel = currentDialog.findViewById(R.id.dialog_no);
            btn_cancel.setText(R.string.string_cancel);
            btn_cancel.setOnClickListener(new ChoiceClickListener(3));

            TextView yes = currentDialog.findViewById(R.id.dialog_cancel);
            yes.setText(R.string.string_yes);
            // The offset links the two layouts to their kinds. For example, showRefreshDialog
            // passes tvKind 2, so TV confirms with 2 and the phone layout confirms with 3.
            yes.setOnClickListener(new ConfirmClickListener(listener, tvKind + 1));

            currentDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            currentDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationFade;
            currentDialog.show();
        }

        Window window = currentDialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public static void showUpdateDialog(Activity context, UpdateCallback callback) {
        // A null or finishing activity skips the dialog, and the callback is never reached.
        if (context != null && !context.isFinishing()) {
            boolean isTvBox = DeviceUtils.isTvBox(context);
            if (currentDialog != null) currentDialog = null;
            currentDialog = new Dialog(context);
            currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            if(isTvBox){
                currentDialog.setContentView(R.layout.dialog_exit_tv);
                ((ImageView)currentDialog.findViewById(R.id.dialog_icon)).setImageResource(
                        R.drawable.ic_dialog_close_app);
                ((TextView)currentDialog.findViewById(R.id.dialog_txt_title)).setText(
                        R.string.update_dialog);

                TextView update = currentDialog.findViewById(R.id.dialog_action_ok);
                update.setText(R.string.string_yes);
                // UpdateClickListener gets index 0 on TV, and index 1 on the phone layout's
                // dialog_cancel view.
                update.setOnClickListener(new UpdateClickListener(callback, 0));

                TextView btn_cancel = currentDialog.findViewById(R.id.dialog_action_cancel);
                btn_cancel.setText(R.string.string_cancel);
                btn_cancel.setOnClickListener(new ChoiceClickListener(9));

                currentDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                currentDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationFade;
                currentDialog.show();
                currentDialog.findViewById(R.id.dialog_action_cancel).requestFocus();
            }else {
                currentDialog.setContentView(R.layout.dialog_exit);
                ((ImageView)currentDialog.findViewById(R.id.dialog_icon)).setImageResource
                        (R.drawable.ic_dialog_close_app);
                ((TextView)currentDialog.findViewById(R.id.dialog_txt_yes)).setText(
                        R.string.update_play_store);
                ((TextView)currentDialog.findViewById(R.id.dialog_txt_headline)).setText(
                        R.string.update_dialog);
                currentDialog.findViewById(R.id.dialog_yes).setOnClickListener(new ChoiceClickListener(10));

                TextView btn_cancel = currentDialog.findViewById(R.id.dialog_no);
                btn_cancel.setText(R.string.string_cancel);
                btn_cancel.setOnClickListener(new ChoiceClickListener(11));

                TextView update_btn = currentDialog.findViewById(R.id.dialog_cancel);
                update_btn.setText(R.string.string_yes);
                update_btn.setOnClickListener(new UpdateClickListener(callback, 1));

                currentDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                currentDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationFade;
                currentDialog.show();
            }

            Window window = currentDialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    public static void showImageDialog(Activity context) {
        // Exits before clearing currentDialog, so an earlier dialog reference is kept when the
        // activity is null or finishing.
        if (context == null || context.isFinishing()) return;
        if (currentDialog != null) currentDialog = null;
        // At this point currentDialog has already been cleared, so returning here leaves it null
        // and a later dismissDialog does nothing.
        if (AppConfig.contentUrl.isEmpty() || AppConfig.contentKey.isEmpty()) return;

        currentDialog = new Dialog(context);
        currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        currentDialog.setContentView(R.layout.dialog_full_image);

        ImageHelperView image = currentDialog.findViewById(R.id.full_image);
        ProgressBar progressBar = currentDialog.findViewById(R.id.progressBar);
        currentDialog.findViewById(R.id.full_image_close).setOnClickListener(
                new ActivityClickListener(context, 1));

        // Spaces are escaped before loading. For example, "a b.png" is requested as "a%20b.png";
        // other characters are passed through unchanged.
        RequestCreator request = Picasso.get().load(AppConfig.contentUrl.replace(" ", "%20"));
        request.placeholder(R.color.app_place_holder);
        // The same placeholder colour fills the image while it loads and stays there if the load
        // fails.
        request.error(R.color.app_place_holder);
        // Picasso loads asynchronously, so the image may arrive after show() below; the progress
        // bar is handed to ImageLoadCallback for that later result.
        request.into(image, new ImageLoadCallback(progressBar, 9));

        currentDialog.findViewById(R.id.full_image_cancel).setOnClickListener(new ChoiceClickListener(0));

        // On TV, the cancel button gets focus, so the remote starts on it.
        if (DeviceUtils.isTvBox(context)) {
            currentDialog.findViewById(R.id.full_image_cancel).requestFocus();
        }

        currentDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        currentDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationFade;
        currentDialog.show();

        Window window = currentDialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public static void showGridDialog(Context context, ArrayList objects, int type,
                                       String headline, SortListener listener) {
        if (context != null) {
            if (currentDialog != null) currentDialog = null;

            currentDialog = new Dialog(context);
            currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            currentDialog.setContentView(R.layout.dialog_grid);
            ((TextView) currentDialog.findViewById(R.id.headline)).setText(headline);

            RecyclerView recyclerView = currentDialog.findViewById(R.id.recycler_view_grid);
            // Two columns: for example, 5 items fill rows of 2, 2 and 1. setSpanCount(2) sets the
            // same count the constructor already gave.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
            layoutManager.setSpanCount(2);
            recyclerView.setLayoutManager(layoutManager);
            DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
            recyclerView.setItemAnimator(itemAnimator);
            // objects is a raw ArrayList; type is passed on to GridAdapter unchanged.
            GridAdapter adapter = new GridAdapter(context, objects, type);
            recyclerView.setAdapter(adapter);

            // Fully qualified because the unqualified OptionsCallback in showOptionsDialog
            // resolves to a different type from this package; this one also receives the adapter,
            // together with the listener.
            currentDialog.findViewById(R.id.search_btn).setOnClickListener(
                    new app.ui.listeners.OptionsCallback(26, listener, adapter));
            currentDialog.findViewById(R.id.close_btn).setOnClickListener(new ChoiceClickListener(4));
            currentDialog.findViewById(R.id.clear_btn).setOnClickListener(new ChoiceClickListener(5));

            currentDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            currentDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationFade;
            currentDialog.show();

            Window window = currentDialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    public static void showOptionsDialog(Activity activity, OptionsCallback callback) {
        // There is no null check: a null activity throws NullPointerException here.
        if (!activity.isFinishing()) {
            if (currentDialog != null) currentDialog = null;
            currentDialog = new Dialog(activity);
            currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            currentDialog.setContentView(R.layout.dialog_quick_options);
            // Back presses and outside touches don't close this dialog; key events go to
            // OptionKeyListener, set below, which receives the same callback as the five option
            // buttons.
            currentDialog.setCancelable(false);

            // Each option view passes its position, 0 to 4 from option_one to option_five, to the
            // shared callback through OptionClickListener.
            currentDialog.findViewById(R.id.option_one).setOnClickListener(new OptionClickListener(callback, 0));
            currentDialog.findViewById(R.id.option_two).setOnClickListener(new OptionClickListener(callback, 1));
            currentDialog.findViewById(R.id.option_three).setOnClickListener(new OptionClickListener(callback, 2));
            currentDialog.findViewById(R.id.option_four).setOnClickListener(new OptionClickListener(callback, 3));
            currentDialog.findViewById(R.id.option_five).setOnClickListener(new OptionClickListener(callback, 4));

            currentDialog.setOnKeyListener(new OptionKeyListener(callback));
            currentDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            currentDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationFade;
            currentDialog.show();

            Window window = currentDialog.getWindow();
            if (window != null) {
                // The same window-style helper WelcomeDialog applies, called before the final
                // setLayout.
                ActivityHelper.applyWindowStyle(window);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }
}
