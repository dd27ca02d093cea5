/*
 * RecyclerView adapter over a list of Selectable items whose view holders also bind items. Binding
 * hands the item at each position to its holder, and the selected position is the first item whose
 * isSelected is true.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectableListAdapter<
    I extends Selectable, VH extends RecyclerView.ViewHolder & ItemBinder<I>>
extends RecyclerView.Adapter<VH>
implements SelectionProvider {

    public List<I> items = new ArrayList<I>();

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(VH holder, int index) {
        ItemBinder<I> item = holder;
        item.bind(this.getItem(index));
    }

    public final void setItems(List<I> items) {
        // Cleared first so null leaves an empty list; the caller's elements are copied in and the
        // caller's list itself is not kept.
        this.items.clear();

        if (items != null) {
            this.items.addAll(items);
        }

        this.notifyItemRangeChanged(0, this.getItemCount(), null);
    }

    public final I getItem(int position) {
        I item;
        // Positions at or past the end give null; a negative one makes the list throw.
        if (position < this.items.size()) {
            item = this.items.get(position);
        } else {
            item = null;
        }
        return item;
    }

    @Override
    public final int getSelectedPosition() {
        int size = items.size();

        for (int i = 0; i < size; i++) {
            if (items.get(i).isSelected()) {
                return i;
            }
        }

        // -1 when no item is selected, including when the list is empty.
        return -1;
    }

}
