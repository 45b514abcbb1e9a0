package com.fennotix.vpn.tv.compents.recyvlerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter over a list of items: a subclass names the item layout and fills an item from its
 * data. The adapter keeps its own copy of the list it is given; appendDatas adds to the end and
 * clearDatas empties it.
 */
public abstract class CommonRecyclerViewAdapter<T> extends RecyclerView.Adapter<CommonRecyclerViewHolder> {
    private final LayoutInflater inflater;
    private final List<T> datas = new ArrayList<>();

    public CommonRecyclerViewAdapter(Context context, List<T> datas) {
        inflater = LayoutInflater.from(context);
        if (datas != null) {
            // The list given here is copied, so later changes to it do not reach the adapter. A
            // null list gives an empty adapter.
            this.datas.addAll(datas);
        }
    }

    /** The layout inflated for an item of the view type. */
    public abstract int getItemLayoutId(int viewType);

    /** Fills the item at position from its data. */
    public abstract void onBindItemHolder(CommonRecyclerViewHolder helper, T item, int position);

    @NonNull
    @Override
    public CommonRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(getItemLayoutId(viewType), parent, false);
        return new CommonRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CommonRecyclerViewHolder holder, int position) {
        // The position must lie within the adapter's own list.
        onBindItemHolder(holder, datas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public void appendDatas(List<T> newDatas) {
        if (newDatas == null || newDatas.isEmpty()) {
            return;
        }
        // Taken before adding: 10 items plus 5 new ones are reported as inserted at 10 to 14.
        int start = datas.size();
        datas.addAll(newDatas);
        notifyItemRangeInserted(start, newDatas.size());
    }

    public void clearDatas() {
        int count = datas.size();
        // An empty list returns without any notification.
        if (count == 0) {
            return;
        }
        datas.clear();
        // The count was read before clearing, so all removed items are reported.
        notifyItemRangeRemoved(0, count);
    }
}
