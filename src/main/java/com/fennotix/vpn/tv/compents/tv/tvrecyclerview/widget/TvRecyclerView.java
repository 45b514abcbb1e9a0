package com.fennotix.vpn.tv.compents.tv.tvrecyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView for the remote: it tells its OnItemListener when an item takes focus
 * (onItemSelected, after onItemPreSelected for the item that had it) and when an item is clicked.
 * Without a layout manager from the layout (app:layoutManager) it lists its items vertically.
 */
public class TvRecyclerView extends RecyclerView {
    private OnItemListener mOnItemListener;
    /** The item that last took focus. */
    private View mSelectedItem;
    private SpacingDecoration mSpacingDecoration;

    public TvRecyclerView(Context context) {
        super(context);
        initTvRecyclerView(context);
    }

    public TvRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTvRecyclerView(context);
    }

    public TvRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTvRecyclerView(context);
    }

    private void initTvRecyclerView(Context context) {
        // The RecyclerView constructor has already applied app:layoutManager from the layout. The
        // default is set only when none was given there.
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
        // Every item shown passes its clicks to the listener with its adapter position.
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                // Set on each attach, this replaces any click listener the item view had.
                view.setOnClickListener(v -> {
                    // The position is read at click time, so it follows items inserted or removed
                    // since binding.
                    int position = getChildAdapterPosition(v);
                    if (mOnItemListener != null && position != NO_POSITION) {
                        mOnItemListener.onItemClick(TvRecyclerView.this, v, position);
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // A recycled item is dropped, so it is never reported later as the item losing
                // focus.
                if (view == mSelectedItem) {
                    mSelectedItem = null;
                }
            }
        });
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // The base class handles the focus change first. The listener calls follow it.
        super.requestChildFocus(child, focused);
        // child is the item (a direct child) that holds the newly focused view.
        if (mOnItemListener != null) {
            // Focus moving between views inside the same item gives no onItemPreSelected, but
            // onItemSelected is still called again.
            if (mSelectedItem != null && mSelectedItem != child) {
                int previous = getChildAdapterPosition(mSelectedItem);
                if (previous != NO_POSITION) {
                    mOnItemListener.onItemPreSelected(this, mSelectedItem, previous);
                }
            }
        }
        // The item is recorded even with no listener, so a listener set later still gets the right
        // onItemPreSelected.
        mSelectedItem = child;
        if (mOnItemListener != null) {
            int position = getChildAdapterPosition(child);
            if (position != NO_POSITION) {
                mOnItemListener.onItemSelected(this, child, position);
            }
        }
    }

    public OnItemListener getOnItemListener() {
        return mOnItemListener;
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        mOnItemListener = onItemListener;
    }

    /**
     * Leaves verticalSpacing pixels between rows and horizontalSpacing pixels between columns
     * (half of each on every side of an item); a later call replaces the earlier spacing.
     */
    public void setSpacingWithMargins(int verticalSpacing, int horizontalSpacing) {
        if (mSpacingDecoration != null) {
            // The old decoration is removed so spacings do not add up.
            removeItemDecoration(mSpacingDecoration);
        }
        mSpacingDecoration = new SpacingDecoration(verticalSpacing, horizontalSpacing);
        addItemDecoration(mSpacingDecoration);
    }

    private static class SpacingDecoration extends ItemDecoration {
        private final int vertical;
        private final int horizontal;

        SpacingDecoration(int vertical, int horizontal) {
            this.vertical = vertical;
            this.horizontal = horizontal;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull State state) {
            // An odd spacing splits unevenly: 5 gives 2 before and 3 after. Two neighbours then
            // sum to 5, and the outer edges of the list get half.
            outRect.set(horizontal / 2, vertical / 2, horizontal - horizontal / 2,
                    vertical - vertical / 2);
        }
    }

    public interface OnItemListener {
        /** The item that had focus is losing it to another item of this list. */
        void onItemPreSelected(TvRecyclerView parent, View itemView, int position);

        /** The item has taken focus. */
        void onItemSelected(TvRecyclerView parent, View itemView, int position);

        void onItemClick(TvRecyclerView parent, View itemView, int position);
    }
}
