package app.ui.listeners;

import android.view.View;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;

import app.handlers.ActionHandler;

import lantevik.streambox.activity.TrialAccountActivity;

/**
 * Start and load callbacks whose target depends on type. 4: the trial request of
 * TrialAccountActivity (ApiTask kind 3) shows the progress dialog when it starts. 9: an image
 * load, where target is the ProgressBar hidden once the image is in or has failed. 10: the
 * problem report of an ActionHandler, which disables the send button while the report is sent.
 */
public final class ImageLoadCallback implements Callback {

    public final int type;
    public final Object target;

    public ImageLoadCallback(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Called by ApiTask before the request is sent.
     */
    public void onStart() {
        switch (type) {
            case 4:
                ((TrialAccountActivity) target).progressDialog.show();
                break;
            case 10:
                ((ActionHandler) target).setSending(true);
                break;
            default:
                ((ProgressBar) target).setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onSuccess() {
        ((ProgressBar) target).setVisibility(View.GONE);
    }

    @Override
    public void onError(Exception e) {
        ((ProgressBar) target).setVisibility(View.GONE);
    }
}
