package app.ui.listeners;

/**
 * Host of a poster list (MultiTypeAdapter kind 1): a tapped row's position goes to
 * holder.selector.
 */
public final class ListenerHost {

    /** Told the position of the picked row, -1 when its key is no longer in the list. */
    public interface Selector {
        void select(int position);
    }

    public static final class Holder {
        public final Selector selector;

        public Holder(Selector selector) {
            this.selector = selector;
        }
    }

    public final Holder holder;

    public ListenerHost(Selector selector) {
        this.holder = new Holder(selector);
    }
}
