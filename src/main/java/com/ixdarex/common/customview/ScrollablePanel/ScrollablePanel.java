/*
 * Builds a table from four containers: a fixed corner cell, a header row inside a horizontal
 * scroller, a left column, and the remaining rows inside a second horizontal scroller. The left
 * column and the body rows share one vertical NestedScrollView, so they scroll up and down
 * together. notifyDataSetChanged creates and binds a view for every cell, then posts alignCells,
 * which evens out the sizes once the cells have been laid out. The two horizontal scrollers copy
 * each other's scrollX, so the header and body move sideways together.
 */
package com.ixdarex.common.customview.ScrollablePanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Table whose header row and first column stay in place while the rest scrolls both ways. Cells
 * come from a PanelAdapter; each column takes the width of its widest cell and each row the
 * height of its tallest.
 */
public class ScrollablePanel extends LinearLayout {
    private PanelAdapter panelAdapter;
    private final FrameLayout firstItem;
    private final LinearLayout headerRow;
    private final HorizontalScrollView headerScroll;
    private final LinearLayout leftColumn;
    private final LinearLayout contentRows;
    private final HorizontalScrollView contentScroll;

    public ScrollablePanel(Context context) {
        this(context, null);
    }

    public ScrollablePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout top = new LinearLayout(context);
        firstItem = new FrameLayout(context);
        top.addView(firstItem, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        headerScroll = new HorizontalScrollView(context);
        headerScroll.setHorizontalScrollBarEnabled(false);
        headerRow = new LinearLayout(context);
        headerScroll.addView(headerRow);
        // Zero width with weight 1 lets the header scroller take whatever width the corner cell
        // leaves.
        top.addView(headerScroll, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        NestedScrollView body = new NestedScrollView(context);
        LinearLayout bodyRow = new LinearLayout(context);
        leftColumn = new LinearLayout(context);
        leftColumn.setOrientation(VERTICAL);
        bodyRow.addView(leftColumn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        contentScroll = new HorizontalScrollView(context);
        contentScroll.setHorizontalScrollBarEnabled(false);
        contentRows = new LinearLayout(context);
        contentRows.setOrientation(VERTICAL);
        contentScroll.addView(contentRows);
        bodyRow.addView(contentScroll, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        body.addView(bodyRow);
        // Zero height with weight 1 gives the body all the height below the header row.
        addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        // Each listener scrolls the other scroller only when its scrollX differs. The callback
        // this triggers then finds the two equal and stops, so they do not keep driving each
        // other.
        headerScroll.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
            if (contentScroll.getScrollX() != x) contentScroll.scrollTo(x, 0);
        });
        contentScroll.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
            if (headerScroll.getScrollX() != x) headerScroll.scrollTo(x, 0);
        });
    }

    public PanelAdapter getPanelAdapter() {
        return panelAdapter;
    }

    public void setPanelAdapter(PanelAdapter panelAdapter) {
        this.panelAdapter = panelAdapter;
        notifyDataSetChanged();
    }

    /** Rebuilds every cell from the adapter. */
    public void notifyDataSetChanged() {
        firstItem.removeAllViews();
        headerRow.removeAllViews();
        leftColumn.removeAllViews();
        contentRows.removeAllViews();
        if (panelAdapter == null) {
            return;
        }
        int rows = panelAdapter.getRowCount();
        int columns = panelAdapter.getColumnCount();
        for (int row = 0; row < rows; row++) {
            LinearLayout rowLayout = row == 0 ? headerRow : new LinearLayout(getContext());
            for (int column = 0; column < columns; column++) {
                // Cell (0,0) goes to the corner. The rest of column 0 goes to leftColumn, the rest
                // of row 0 to headerRow, and every other cell to its row's own layout.
                ViewGroup parent = column == 0 ? (row == 0 ? firstItem : leftColumn) : rowLayout;
                RecyclerView.ViewHolder holder = panelAdapter.onCreateViewHolder(parent,
                        panelAdapter.getItemViewType(row, column));
                panelAdapter.onBindViewHolder(holder, row, column);
                parent.addView(holder.itemView);
            }
            // Row 0 reuses headerRow, which is already in place, so only body rows are added to
            // contentRows.
            if (row > 0) {
                contentRows.addView(rowLayout);
            }
        }
        // This is posted rather than called directly, because getWidth and getHeight return 0
        // until the new cells have been laid out.
        post(this::alignCells);
    }

    /** Gives every cell of a column the same width and every cell of a row the same height. */
    private void alignCells() {
        if (panelAdapter == null) {
            return;
        }
        int rows = panelAdapter.getRowCount();
        int columns = panelAdapter.getColumnCount();
        // Widths are fixed first, then heights. A position that cellAt cannot find in its
        // container returns null and is skipped.
        for (int column = 0; column < columns; column++) {
            int width = 0;
            for (int row = 0; row < rows; row++) {
                View cell = cellAt(row, column);
                if (cell != null) width = Math.max(width, cell.getWidth());
            }
            for (int row = 0; row < rows; row++) {
                View cell = cellAt(row, column);
                // Setting the layout params field directly does not trigger a layout by itself.
                // The single requestLayout at the end applies all the changes.
                if (cell != null) cell.getLayoutParams().width = width;
            }
        }
        for (int row = 0; row < rows; row++) {
            int height = 0;
            for (int column = 0; column < columns; column++) {
                View cell = cellAt(row, column);
                if (cell != null) height = Math.max(height, cell.getHeight());
            }
            for (int column = 0; column < columns; column++) {
                View cell = cellAt(row, column);
                if (cell != null) cell.getLayoutParams().height = height;
            }
        }
        requestLayout();
    }

    /**
     * Maps a table position to its view. Example: row 2, column 3 is child 2 of contentRows child
     * 1; row 0, column 0 is the only child of firstItem.
     */
    private View cellAt(int row, int column) {
        if (column == 0) {
            return row == 0 ? firstItem.getChildAt(0) : leftColumn.getChildAt(row - 1);
        }
        if (row == 0) {
            return headerRow.getChildAt(column - 1);
        }
        View rowLayout = contentRows.getChildAt(row - 1);
        return rowLayout instanceof ViewGroup ? ((ViewGroup) rowLayout).getChildAt(column - 1) : null;
    }
}
