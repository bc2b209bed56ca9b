/*
 * Stand-in for ChatKit's (com.stfalcon.chatkit) MessagesListAdapter, which no registry serves here:
 * holds the messages newest first, draws the sender's own on the right and the others' with their
 * avatar on the left, selects messages by long press (then by tap) when selection mode is on, copies
 * the selected ones' text, reports clicks on registered views and asks for more at the oldest one.
 * Its row layout is stubs/res/layout/chatkit_item_message.xml.
 */
package com.stfalcon.chatkit.messages;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.models.IMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class MessagesListAdapter<MESSAGE extends IMessage> extends RecyclerView.Adapter<MessagesListAdapter.Holder> {

    public interface SelectionListener {
        void onSelectionChanged(int count);
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int page, int totalItemsCount);
    }

    public interface OnMessageViewClickListener<MESSAGE extends IMessage> {
        void onMessageViewClick(View view, MESSAGE message);
    }

    public interface Formatter<MESSAGE> {
        String format(MESSAGE message);
    }

    private final String senderId;
    private final ImageLoader imageLoader;
    private final List<MESSAGE> items = new ArrayList<>();
    private final Set<MESSAGE> selected = new HashSet<>();
    private final SparseArray<OnMessageViewClickListener<MESSAGE>> viewClickListeners = new SparseArray<>();
    private SelectionListener selectionListener;
    private OnLoadMoreListener loadMoreListener;
    private int loadedPages;
    private RecyclerView recyclerView;

    public MessagesListAdapter(String senderId, ImageLoader imageLoader) {
        this.senderId = senderId;
        this.imageLoader = imageLoader;
    }

    public void addToStart(MESSAGE message, boolean scroll) {
        items.add(0, message);
        notifyItemInserted(0);
        if (scroll && recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    public void addToEnd(List<MESSAGE> messages, boolean reverse) {
        if (reverse) {
            Collections.reverse(messages);
        }
        int start = items.size();
        items.addAll(messages);
        notifyItemRangeInserted(start, messages.size());
    }

    public void enableSelectionMode(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void registerViewClickListener(int viewId, OnMessageViewClickListener<MESSAGE> listener) {
        viewClickListeners.put(viewId, listener);
    }

    public void unselectAllItems() {
        selected.clear();
        notifyDataSetChanged();
        selectionChanged();
    }

    /** Puts the selected messages on the clipboard, oldest first, one formatted line each. */
    public void copySelectedMessagesText(Context context, Formatter<MESSAGE> formatter, boolean deselectAfter) {
        StringBuilder text = new StringBuilder();
        for (int i = items.size() - 1; i >= 0; i--) {
            if (selected.contains(items.get(i))) {
                text.append(text.length() > 0 ? "\n" : "").append(formatter.format(items.get(i)));
            }
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("messages", text));
        if (deselectAfter) {
            unselectAllItems();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        int layout = context.getResources().getIdentifier("chatkit_item_message", "layout", context.getPackageName());
        return new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MESSAGE message = items.get(position);
        boolean own = senderId.equals(message.getUser().getId());
        holder.text.setText(message.getText());
        // Each row shows only its time, and no date headers are inserted between days, unlike
        // ChatKit's adapter, which adds them.
        holder.time.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(message.getCreatedAt()));
        ((LinearLayout) holder.itemView).setGravity(own ? Gravity.END : Gravity.START);
        holder.avatar.setVisibility(own ? View.GONE : View.VISIBLE);
        if (!own && message.getUser().getAvatar() != null) {
            imageLoader.loadImage(holder.avatar, message.getUser().getAvatar(), null);
        }
        holder.itemView.setBackgroundColor(selected.contains(message) ? 0x332E7CF6 : 0);
        holder.itemView.setOnLongClickListener(v -> {
            if (selectionListener == null) {
                return false;
            }
            toggle(message);
            return true;
        });
        holder.itemView.setOnClickListener(v -> {
            if (!selected.isEmpty()) {
                toggle(message);
            }
        });
        for (int i = 0; i < viewClickListeners.size(); i++) {
            View view = holder.itemView.findViewById(viewClickListeners.keyAt(i));
            OnMessageViewClickListener<MESSAGE> listener = viewClickListeners.valueAt(i);
            if (view != null) {
                view.setOnClickListener(v -> listener.onMessageViewClick(v, message));
            }
        }
        // This asks for more whenever the oldest row is bound, including rebinds of that same row,
        // and raises the page number each time; ChatKit's adapter asks through a scroll listener
        // instead.
        if (position == items.size() - 1 && loadMoreListener != null) {
            loadMoreListener.onLoadMore(++loadedPages, items.size());
        }
    }

    private void toggle(MESSAGE message) {
        if (!selected.remove(message)) {
            selected.add(message);
        }
        notifyItemChanged(items.indexOf(message));
        selectionChanged();
    }

    private void selectionChanged() {
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selected.size());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView text;
        final TextView time;

        Holder(View itemView) {
            super(itemView);
            Context context = itemView.getContext();
            avatar = itemView.findViewById(id(context, "messageUserAvatar"));
            text = itemView.findViewById(id(context, "messageText"));
            time = itemView.findViewById(id(context, "messageTime"));
        }

        private static int id(Context context, String name) {
            return context.getResources().getIdentifier(name, "id", context.getPackageName());
        }
    }
}
