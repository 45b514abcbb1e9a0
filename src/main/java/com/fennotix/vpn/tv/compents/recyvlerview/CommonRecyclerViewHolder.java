package com.fennotix.vpn.tv.compents.recyvlerview;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds one item view of a CommonRecyclerViewAdapter; getHolder() gives the helper that finds
 * the item's views by id and fills them.
 */
public class CommonRecyclerViewHolder extends RecyclerView.ViewHolder {
    private final ViewHolderHelper holder;

    public CommonRecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
        holder = new ViewHolderHelper(itemView);
    }

    public ViewHolderHelper getHolder() {
        return holder;
    }

    /**
     * Looks up views of the item by id once and keeps them for the next bind.
     */
    public static class ViewHolderHelper {
        private final SparseArray<View> views = new SparseArray<>();
        private final View itemView;

        ViewHolderHelper(View itemView) {
            this.itemView = itemView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int viewId) {
            // A missing id is stored as null, which reads as absent, so it is searched for again
            // on every call.
            View view = views.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            // The cast is unchecked. A view of another type fails only where the caller assigns
            // the result.
            return (V) view;
        }

        public ViewHolderHelper setText(int viewId, CharSequence text) {
            // The id must belong to a TextView, or the assignment throws ClassCastException.
            TextView textView = getView(viewId);
            textView.setText(text);
            return this;
        }
    }
}
