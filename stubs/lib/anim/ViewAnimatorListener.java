package anim;

import android.animation.AnimatorListenerAdapter;
import android.app.Application;
import android.view.View;

/** Stand-in for the Firebase In-App Messaging display animator listener; library code no job runs. */
public class ViewAnimatorListener extends AnimatorListenerAdapter {
    public final int kind;
    public final View view;
    public final Application application;

    public ViewAnimatorListener(int kind, View view, Application application) {
        this.kind = kind;
        this.view = view;
        this.application = application;
    }
}
