package widget;

import android.content.Context;
import android.widget.AutoCompleteTextView;

/** Stand-in for appcompat SearchView.SearchAutoComplete with its pending show-keyboard flag x; library code no job runs. */
public class SearchAutoComplete extends AutoCompleteTextView {
    public boolean x;

    public SearchAutoComplete(Context context) {
        super(context);
    }
}
