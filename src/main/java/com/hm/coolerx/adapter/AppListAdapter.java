/*
 * Shows running apps as checkable rows and keeps the selection in each RunningAppInfo itself. A
 * row tap flips that item's selected flag, redraws the list, and then calls the selection
 * listener, so the listener can read getSelectedItems at once. updateItems swaps the whole list.
 * Rows are reused, so each bind sets every view and a fresh click listener.
 */
package com.hm.coolerx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.coolerx.R;
import com.hm.cpu.model.RunningAppInfo;
import com.hm.util.SizeFormatter;

import java.util.ArrayList;
import java.util.List;

/** The running apps with icon, label, memory and a check box; a tap on a row flips its selection. */
public class AppListAdapter extends BaseAdapter {

    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }

    private final LayoutInflater inflater;
    /**
     * The constructor and updateItems copy the given lists' elements into this private list, so
     * the caller's list can change without touching the adapter; the RunningAppInfo objects
     * themselves are shared.
     */
    private final List<RunningAppInfo> items = new ArrayList<>();
    private OnSelectionChangedListener listener;

    public AppListAdapter(Context context, List<RunningAppInfo> items) {
        inflater = LayoutInflater.from(context);
        this.items.addAll(items);
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Gives the adapter's own list, not a copy; changes made through it show only after
     * notifyDataSetChanged.
     */
    public List<RunningAppInfo> getAllItems() {
        return items;
    }

    /**
     * Builds a new list on each call, in display order; it is empty when nothing is selected.
     */
    public List<RunningAppInfo> getSelectedItems() {
        List<RunningAppInfo> selected = new ArrayList<>();
        for (RunningAppInfo info : items) {
            if (info.isSelected()) {
                selected.add(info);
            }
        }
        return selected;
    }

    /** Shows the given apps instead; null empties the list. */
    public void updateItems(List<RunningAppInfo> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public RunningAppInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across updateItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The check box is set up only when a row is inflated, because a reused row keeps these
        // settings.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_app_list, parent, false);
            // The row takes the taps, so the check box only shows the state.
            CheckBox check = (CheckBox) convertView.findViewById(R.id.app_check);
            check.setClickable(false);
            check.setFocusable(false);
        }
        final RunningAppInfo info = items.get(position);
        ((ImageView) convertView.findViewById(R.id.app_icon)).setImageDrawable(info.getApp().getIcon());
        ((TextView) convertView.findViewById(R.id.app_label)).setText(info.getLabel());
        ((TextView) convertView.findViewById(R.id.app_memory)).setText(SizeFormatter.formatSize(info.getMemoryUsage()));
        ((CheckBox) convertView.findViewById(R.id.app_check)).setChecked(info.isSelected());
        // Set on every bind, replacing the old listener; otherwise a reused row would flip the
        // item it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.setSelected(!info.isSelected());
                // Redraws the list so the check box follows the new flag.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onSelectionChanged();
                }
            }
        });
        return convertView;
    }
}
