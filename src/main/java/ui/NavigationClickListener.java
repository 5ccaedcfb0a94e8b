package ui;

import android.content.Intent;
import android.view.View;

import lantevik.streambox.activity.NotificationsActivity;
import lantevik.streambox.activity.ProfileActivity;
import lantevik.streambox.activity.SelectPlayerActivity;
import lantevik.streambox.activity.UsersListActivity;
import lantevik.streambox.activity.WebActivity;

/**
 * On-screen back and add buttons; kind is the screen. 21 and 23 are the back arrows of the
 * notifications and profile screens (hidden on TV, where the Back key is used). 27 adds a user:
 * the login choice opens. 28 is the web page's back arrow, which walks the page history like the
 * Back key.
 */
public final class NavigationClickListener implements View.OnClickListener {

    public final int kind;
    public final Object activity;

    public NavigationClickListener(Object activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 21:
                ((NotificationsActivity) activity).finish();
                break;
            case 23:
                ((ProfileActivity) activity).finish();
                break;
            case 27: {
                UsersListActivity usersListActivity = (UsersListActivity) activity;
                Intent intent = new Intent(usersListActivity, SelectPlayerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("from", "");
                usersListActivity.startActivity(intent);
                usersListActivity.finish();
                break;
            }
            default: {
                WebActivity webActivity = (WebActivity) activity;
                if (webActivity.webView != null && webActivity.webView.canGoBack()) {
                    webActivity.webView.goBack();
                } else {
                    webActivity.finish();
                }
                break;
            }
        }
    }
}
