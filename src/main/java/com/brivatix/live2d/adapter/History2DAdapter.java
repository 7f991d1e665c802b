/*
 * Shows a history list in a RecyclerView where each row is one group of Won2DHistory entries. The
 * row's date and first result columns come from the group's first entry, and the PM columns come
 * from a second entry when the group has one. Callers hand over a new grouping through update,
 * which swaps the list and redraws every row.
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

public class History2DAdapter extends RecyclerView.Adapter<History2DAdapter.MyHolder> {
    /**
     * The outer list holds one group per row, and each inner list holds one or two entries, first
     * entry first.
     */
    private List<List<Won2DHistory>> list;
    private Context con;

    public History2DAdapter(List<List<Won2DHistory>> list, Context con) {
        this.list = list;
        this.con = con;
    }

    /**
     * The reference is replaced, not copied, and notifyDataSetChanged rebinds all rows because no
     * per-item change is known.
     */
    public void update(List<List<Won2DHistory>> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView tvHDate,tvHTime,tvHValue,tvHSet,tvHResult,tvHTimePM,tvHValuePM,
                tvHSetPM,tvHResultPM;

        public MyHolder(View view) {
            super(view);
            tvHDate = view.findViewById(R.id.tvHDate);
            tvHTime = view.findViewById(R.id.tvHTime);
            tvHValue = view.findViewById(R.id.tvHValue);
            tvHSet = view.findViewById(R.id.tvHSet);
            tvHResult = view.findViewById(R.id.tvHResult);
            tvHTimePM =  view.findViewById(R.id.tvHTimePM);
            tvHValuePM = view.findViewById(R.id.tvHValuePM);
            tvHSetPM = view.findViewById(R.id.tvHSetPM);
            tvHResultPM =  view.findViewById(R.id.tvHResultPM);
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the inflated row its layout params while
        // leaving the RecyclerView to attach it.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.two_history_view, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        List<Won2DHistory> group = list.get(position);
        if (group.size() == 1) {
            // With one entry the PM fields are cleared, so a recycled row shows no previous
            // date's PM values.
            holder.tvHDate.setText(group.get(0).getDate());
            holder.tvHSet.setText(group.get(0).getSet());
            holder.tvHValue.setText(group.get(0).getVal());
            holder.tvHResult.setText(group.get(0).getTwod());
            holder.tvHTime.setText(group.get(0).getTime());
            holder.tvHSetPM.setText("");
            holder.tvHValuePM.setText("");
            holder.tvHResultPM.setText("");
            holder.tvHTimePM.setText("");

        }else if(group.size() == 2){
            holder.tvHDate.setText(group.get(0).getDate());

            holder.tvHSet.setText(group.get(0).getSet());
            holder.tvHValue.setText(group.get(0).getVal());
            holder.tvHResult.setText(group.get(0).getTwod());
            holder.tvHTime.setText(group.get(0).getTime());

            holder.tvHSetPM.setText(group.get(1).getSet());
            holder.tvHValuePM.setText(group.get(1).getVal());
            holder.tvHResultPM.setText(group.get(1).getTwod());
            holder.tvHTimePM.setText(group.get(1).getTime());
        }

    }

    @Override
    public int getItemCount() {
        // Counts groups, not entries: three groups holding five entries in all give three rows.
        return list.size();
    }
}
