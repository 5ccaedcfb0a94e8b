package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.nemosofts.utils.EncrypterUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.ui.listeners.OptionKeyListener;
import app.ui.listeners.OptionsCallback;
import app.view.LayoutInflater2;
import app.widget.BaseViewHolder;
import app.widget.ItemAdapter;
import models.CatchUpItem;

import lantevik.streambox.R;

/**
 * Programmes of one day of the catch-up EPG (CatchUpEpgActivity). Each row shows the start and
 * end time and the title (sent Base64-encoded); programmes without an archive are dimmed. A
 * click goes to OptionsCallback 6, which plays an archived programme.
 */
public final class ChannelListAdapter extends ItemAdapter {

    public final List items;
    public final OptionKeyListener listener;

    public ChannelListAdapter(List items, OptionKeyListener listener) {
        super();
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater2.inflate(parent, R.layout.item_catch_up, parent, false);
        return new CatchUpViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        CatchUpViewHolder catchUpHolder = (CatchUpViewHolder) holder;
        CatchUpItem item = (CatchUpItem) items.get(position);
        catchUpHolder.titleView.setText(EncrypterUtils.decodeBase64(item.title));
        catchUpHolder.timeView.setText(timeOf(item.start) + " - " + timeOf(item.end));
        catchUpHolder.container.setAlpha(item.archive == 1 ? 1f : 0.5f);
        catchUpHolder.container.setOnClickListener(new OptionsCallback(6, this, catchUpHolder));
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" to "HH:mm"; text in another form is shown as it is.
     */
    private static String timeOf(String dateTime) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(dateTime);
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        } catch (Exception e) {
            return dateTime;
        }
    }
}
