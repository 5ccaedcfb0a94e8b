package item;

import app.model.SeriesItem;

/**
 * A series row as the series grid, favourites and recents hold it.
 */
public class FavouriteSeriesItem extends SeriesItem {

    public FavouriteSeriesItem(String name, String id, String cover, String rating) {
        this.name = name;
        this.id = id;
        this.cover = cover;
        this.rating = rating;
    }
}
