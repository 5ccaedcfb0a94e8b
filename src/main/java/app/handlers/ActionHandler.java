package app.handlers;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.adapter.ClickActionListener;
import dialogs.HandlerClickListener;
import handlers.ActivityHandler;
import network.ApiClient;
import prefs.SharedPref;

import lantevik.streambox.R;
import lantevik.streambox.activity.DetailsSeriesActivity;

/**
 * The "report a problem" dialog of a series or a movie. showTitle opens it with the given title;
 * send posts the typed text for streamId (ClickActionListener, post_report), and the dialog closes
 * once the answer has been shown.
 */
public final class ActionHandler extends ActivityHandler {

    public final ApiClient apiClient;
    public final SharedPref session;
    public final String streamId;
    public Dialog dialog;
    public TextView sendButton;

    public ActionHandler(DetailsSeriesActivity activity) {
        this(activity, activity.seriesId);
    }

    public ActionHandler(Activity activity, String streamId) {
        this.activity = activity;
        this.streamId = streamId;
        this.apiClient = new ApiClient(activity);
        this.session = new SharedPref(activity);
    }

    /**
     * Opens the report dialog. The report is sent for the series shown by the activity.
     */
    public void showTitle(String title) {
        Activity activity = (Activity) this.activity;
        if (activity.isFinishing()) {
            return;
        }
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_report);
        ((TextView) dialog.findViewById(R.id.report_title)).setText(title);
        EditText message = dialog.findViewById(R.id.report_text);
        sendButton = dialog.findViewById(R.id.report_send);
        sendButton.setOnClickListener(new ClickActionListener(this, message, streamId, 1));
        dialog.findViewById(R.id.report_cancel).setOnClickListener(new HandlerClickListener(this, 0));
        dialog.findViewById(R.id.report_close).setOnClickListener(new HandlerClickListener(this, 1));
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationFade;
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        message.requestFocus();
    }

    /**
     * While the report is being sent the send button is disabled, so it is not sent twice.
     */
    public void setSending(boolean sending) {
        if (sendButton != null) {
            sendButton.setEnabled(!sending);
        }
    }

    /**
     * Closes the dialog (its cancel and close buttons).
     */
    public void run() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onComplete() {
        setSending(false);
        run();
    }
}
