package widget;

import android.content.Context;
import android.widget.ListView;

/** Stand-in for appcompat DropDownListView (hover runnable, drawable refresh); library code no job runs. */
public class HoverListView extends ListView {
    public Runnable hoverRunnable;

    public HoverListView(Context context) {
        super(context);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
    }
}
