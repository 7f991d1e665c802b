/*
 * Shows one row per group of Won2DHistory entries, filling the date, set, value, result and time
 * fields of the tw_history_view layout from the group's first entry only. The update method swaps
 * in a new grouping and redraws all rows.
 */
package com.brivatix.live2d.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivatix.live2d.R;
import com.brivatix.live2d.model.Won2DHistory;

import java.util.List;

public class History2DTWAdapter extends RecyclerView.Adapter<History2DTWAdapter.MyHolder> {
    /**
     * Has the same grouped shape as the two-column history list, and every group must hold at
     * least one entry because binding reads index 0 without a size check.
     */
    private List<List<Won2DHistory>> list;
    private Context con;

    public History2DTWAdapter(List<List<Won2DHistory>> list, Context con) {
        this.list = list;
        this.con = con;
    }

    public void update(List<List<Won2DHistory>> list) {
        // notifyDataSetChanged rebinds every visible row, since the new list may differ in both
        // length and content.
        this.list = list;
        notifyDataSetChanged();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView tvStock, tvHDate, tvHTime, tvHValue, tvHSet, tvHResult;

        public MyHolder(View view) {
            super(view);
            tvHDate = view.findViewById(R.id.tvHDate);
            tvHTime = view.findViewById(R.id.tvHTime);
            tvHValue = view.findViewById(R.id.tvHValue);
            tvHSet = view.findViewById(R.id.tvHSet);
            tvHResult = view.findViewById(R.id.tvHResult);
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tw_history_view, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // Only index 0 is read, so a group of two entries shows just its first.
        List<Won2DHistory> group = list.get(position);
        holder.tvHDate.setText(group.get(0).getDate());

        holder.tvHSet.setText(group.get(0).getSet());
        holder.tvHValue.setText(group.get(0).getVal());
        holder.tvHResult.setText(group.get(0).getTwod());
        holder.tvHTime.setText(group.get(0).getTime());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
