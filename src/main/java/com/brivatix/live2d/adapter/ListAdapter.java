/*
 * Shows a flat list of Won2DHistory entries, one per row of the custum_list layout, with set,
 * value, result and time in four text views. Unlike the grouped history lists, each row maps to
 * exactly one entry, and update swaps the whole list before redrawing.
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

public class ListAdapter extends RecyclerView.Adapter<ListAdapter.MyHolder>{
    private List<Won2DHistory> list;
    private Context con;

    public ListAdapter(List<Won2DHistory> list, Context con) {
        this.list = list;
        this.con = con;
    }

    public void update(List<Won2DHistory> list){
        this.list=list;
        notifyDataSetChanged();
    }

    public class MyHolder extends RecyclerView.ViewHolder{
        /**
         * The holder's field names end in 1 and map to the tvTime1, tvValue1, tvSet1 and tvResult1
         * view ids.
         */
        TextView tvHTime1,tvHValue1,tvHSet1,tvHResult1;

        public MyHolder(View view) {
            super(view);

            tvHTime1=view.findViewById(R.id.tvTime1);
            tvHValue1=view.findViewById(R.id.tvValue1);
            tvHSet1=view.findViewById(R.id.tvSet1);
            tvHResult1=view.findViewById(R.id.tvResult1);
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.custum_list,parent,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // Each getter's result goes straight into setText with no formatting, and the entry at
        // position supplies all four fields.
        holder.tvHSet1.setText(list.get(position).getSet());
        holder.tvHValue1.setText(list.get(position).getVal());
        holder.tvHResult1.setText(list.get(position).getTwod());
        holder.tvHTime1.setText(list.get(position).getTime());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
