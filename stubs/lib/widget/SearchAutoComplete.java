package widget;

import android.content.Context;
import android.widget.AutoCompleteTextView;

/** Stand-in for appcompat SearchView.SearchAutoComplete with its pending show-keyboard flag; library code no job runs. */
public class SearchAutoComplete extends AutoCompleteTextView {
    public boolean hasPendingShowSoftInputRequest;

    public SearchAutoComplete(Context context) {
        super(context);
    }
}
