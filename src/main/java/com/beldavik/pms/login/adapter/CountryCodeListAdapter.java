/*
 * Base adapter holding CountryCodeBean items in one list; each change to the list is followed by
 * notifyDataSetChanged, so subclasses only read items through getItem.
 */
package com.beldavik.pms.login.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.pms.login.bean.CountryCodeBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public abstract class CountryCodeListAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private ArrayList<CountryCodeBean> items = new ArrayList<>();

    public CountryCodeListAdapter() {
        // Stable ids are on, so getItemId must return the same id for the same item across
        // refreshes.
        this.setHasStableIds(true);
    }

    public void add(CountryCodeBean item) {
        this.items.add(item);
        this.notifyDataSetChanged();
    }

    public void add(int position, CountryCodeBean item) {
        this.items.add(position, item);
        this.notifyDataSetChanged();
    }

    public void addAll(Collection<? extends CountryCodeBean> items) {
        // A null collection is ignored and triggers no refresh.
        if (items != null) {
            this.items.addAll(items);
            this.notifyDataSetChanged();
        }
    }

    public void addAll(CountryCodeBean... items) {
        this.addAll(Arrays.asList(items));
    }

    public void clear() {
        this.items.clear();
        this.notifyDataSetChanged();
    }

    public void remove(String item) {
        this.items.remove(item);
        this.notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public CountryCodeBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the bean's hashCode, so two beans with equal hash codes would get the
        // same id.
        return this.getItem(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
