package sort;

import java.util.Comparator;

import app.model.SeriesItem;
import items.MovieItem;

/**
 * Orders content from oldest to newest. Kind 18 compares movies by "added", kind 19 compares
 * series by "last_modified"; equal or missing dates fall back to the numeric id.
 */
public final class ItemComparator implements Comparator<Object> {

    public final int kind;

    public ItemComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        switch (kind) {
            case 18: {
                MovieItem a = (MovieItem) first;
                MovieItem b = (MovieItem) second;
                int byDate = Long.compare(number(a.added), number(b.added));
                return byDate != 0 ? byDate : Long.compare(number(a.id), number(b.id));
            }
            default: {
                SeriesItem a = (SeriesItem) first;
                SeriesItem b = (SeriesItem) second;
                int byDate = Long.compare(number(a.lastModified), number(b.lastModified));
                return byDate != 0 ? byDate : Long.compare(number(a.id), number(b.id));
            }
        }
    }

    private static long number(String value) {
        try {
            return value == null ? 0L : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
