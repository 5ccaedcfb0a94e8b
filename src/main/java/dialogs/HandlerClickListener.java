/*
 * Runs the held ActionHandler's run() on each click. The index 0 case and the default branch make
 * the same call, so index doesn't change behaviour.
 */
package dialogs;

import android.view.View;

import app.handlers.ActionHandler;

public final class HandlerClickListener implements View.OnClickListener {

    public final int index;
    public final ActionHandler owner;

    public HandlerClickListener(ActionHandler activityBase, int index){
        this.index = index;
        this.owner = activityBase;
    }

    @Override
    public final void onClick(View view) {
        switch (index){
            case 0:
                owner.run();
                break;
            default:

                owner.run();
                break;
        }
    }
}
