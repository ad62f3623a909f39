/*
 * Stand-in for the LRecyclerView library's LRecyclerViewAdapter: a small working replacement
 * written from the app's calls. It wraps the app's adapter and adds, in this order, the refresh
 * header row of the LRecyclerView, the header views, the wrapped rows and the load-more footer row.
 */
package com.github.jdsjlzx.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    /** Header views get the types from here on, one per view, kept while the adapter lives. */
    private static final int TYPE_HEADER_FIRST = 10002;

    private final RecyclerView.Adapter innerAdapter;
    private final ArrayList<View> headerViews = new ArrayList<>();
    /** Every header view ever added; a view's index here gives its view type. */
    private final ArrayList<View> headerTypes = new ArrayList<>();
    private View refreshHeader;
    private View footerView;
    private OnItemClickListener onItemClickListener;

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        // Changes the wrapped adapter reports are passed on, moved down past the header rows.
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + getHeaderOffset(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + getHeaderOffset(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeaderOffset(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeaderOffset(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                int offset = getHeaderOffset();
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + offset + i, toPosition + offset + i);
                }
            }
        });
    }

    /**
     * Clicks on the wrapped rows are reported with the index in the wrapped adapter's data.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        notifyDataSetChanged();
    }

    /**
     * Adds a header row above the wrapped rows. A view that is already a header stays where it is.
     */
    public void addHeaderView(View view) {
        if (headerViews.contains(view)) {
            return;
        }
        if (!headerTypes.contains(view)) {
            headerTypes.add(view);
        }
        headerViews.add(view);
        notifyDataSetChanged();
    }

    /**
     * Removes the header rows.
     */
    public void removeHeaderView() {
        if (headerViews.isEmpty()) {
            return;
        }
        headerViews.clear();
        notifyDataSetChanged();
    }

    /** Set by LRecyclerView.setAdapter: the pull-to-refresh row, always the first row. */
    void setRefreshHeader(View refreshHeader) {
        this.refreshHeader = refreshHeader;
    }

    /** Set by LRecyclerView.setAdapter: the load-more row, always the last row. */
    void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    /** Rows above the wrapped adapter's first row. */
    private int getHeaderOffset() {
        return (refreshHeader != null ? 1 : 0) + headerViews.size();
    }

    private boolean isInnerPosition(int position) {
        int offset = getHeaderOffset();
        return position >= offset && position < offset + innerAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return getHeaderOffset() + innerAdapter.getItemCount() + (footerView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (refreshHeader != null) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            position--;
        }
        if (position < headerViews.size()) {
            return TYPE_HEADER_FIRST + headerTypes.indexOf(headerViews.get(position));
        }
        position -= headerViews.size();
        if (position < innerAdapter.getItemCount()) {
            return innerAdapter.getItemViewType(position);
        }
        return TYPE_FOOTER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_REFRESH_HEADER) {
            return new FixedViewHolder(refreshHeader);
        }
        if (viewType == TYPE_FOOTER) {
            return new FixedViewHolder(footerView);
        }
        if (viewType >= TYPE_HEADER_FIRST && viewType - TYPE_HEADER_FIRST < headerTypes.size()) {
            return new FixedViewHolder(headerTypes.get(viewType - TYPE_HEADER_FIRST));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position,
                                 @NonNull List<Object> payloads) {
        if (!isInnerPosition(position)) {
            return;
        }
        innerAdapter.onBindViewHolder(holder, position - getHeaderOffset(), payloads);
        if (onItemClickListener != null) {
            // The position is worked out when the row is clicked, so rows inserted or removed
            // since binding are counted.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = holder.getAdapterPosition();
                    if (onItemClickListener != null && isInnerPosition(adapterPosition)) {
                        onItemClickListener.onItemClick(v, adapterPosition - getHeaderOffset());
                    }
                }
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        applySpanSizeLookup(recyclerView.getLayoutManager());
        innerAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        innerAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * In a grid the refresh header, the header views and the footer take a whole line.
     */
    void applySpanSizeLookup(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layoutManager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isInnerPosition(position) ? 1 : grid.getSpanCount();
                }
            });
        }
    }

    /** Holder for the rows this adapter adds itself. */
    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
