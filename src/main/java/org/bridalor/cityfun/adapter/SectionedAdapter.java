/*
 * Flattens sections into one RecyclerView list: each absolute position is walked from the start to
 * find its section and in-section index, which picks the view type and the bind method to run.
 * Counts come from the subclass on every call, so they must match the data at that moment.
 */
package org.bridalor.cityfun.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * Adapter of sections, each a header row (view type -2) followed by its item rows (view type -1). The
 * header of an empty section is left out unless shouldShowHeadersForEmptySections(true).
 */
public abstract class SectionedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_HEADER = -2;
    private static final int VIEW_TYPE_ITEM = -1;
    private boolean showHeadersForEmptySections;

    public abstract int getSectionCount();

    public abstract int getItemCount(int section);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int section, int absolutePosition);

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int section, int relativePosition,
                                          int absolutePosition);

    public void shouldShowHeadersForEmptySections(boolean show) {
        showHeadersForEmptySections = show;
        // Whole-list refresh, because toggling this adds or removes header rows and shifts every
        // later position.
        notifyDataSetChanged();
    }

    private boolean hasHeader(int count) {
        return count > 0 || showHeadersForEmptySections;
    }

    /**
     * {section, position in the section}; the position is -1 for the section's header.
     */
    protected int[] getSectionIndexAndRelativePosition(int absolutePosition) {
        // E.g. counts 2, 0, 3 with empty headers hidden: position 4 passes section 0's header and
        // two items, nothing of section 1, then section 2's header, giving {2, 0}.
        int position = absolutePosition;
        for (int section = 0; section < getSectionCount(); section++) {
            int count = getItemCount(section);
            if (hasHeader(count)) {
                if (position == 0) {
                    return new int[]{section, -1};
                }
                position--;
            }
            if (position < count) {
                return new int[]{section, position};
            }
            position -= count;
        }
        // Reached only for a position at or past getItemCount(), the total of items plus shown
        // headers.
        throw new IndexOutOfBoundsException("position " + absolutePosition);
    }

    @Override
    public int getItemCount() {
        int total = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int count = getItemCount(section);
            total += count + (hasHeader(count) ? 1 : 0);
        }
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        // Every call rescans from section 0, so this lookup grows with the number of sections.
        return getSectionIndexAndRelativePosition(position)[1] == -1 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] sp = getSectionIndexAndRelativePosition(position);
        if (sp[1] == -1) {
            onBindHeaderViewHolder(holder, sp[0], position);
        } else {
            onBindViewHolder(holder, sp[0], sp[1], position);
        }
    }
}
