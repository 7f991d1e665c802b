/*
 * Shows 3D result history, one Won3DHistory per row, with its date and number in the
 * three_history_view layout. The update method replaces the list and triggers a full redraw.
 */
package com.brivatix.live2d.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivatix.live2d.R;
import com.brivatix.live2d.model.Won3DHistory;

import java.util.List;

public class ThreeDAdapter extends RecyclerView.Adapter<ThreeDAdapter.MyHolder>{

    /**
     * Held by reference, so changes made to it outside the adapter show only after update or
     * another notify call.
     */
    private List<Won3DHistory> list;
    private Context con;

    public ThreeDAdapter(List<Won3DHistory> list, Context con) {
        this.list = list;
        this.con = con;
    }

    public void update(List<Won3DHistory> list){
        this.list=list;
        notifyDataSetChanged();
    }


    public class MyHolder extends RecyclerView.ViewHolder{

        TextView tvDate,tvResult3D;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tvDate=itemView.findViewById(R.id.date3D);
            tvResult3D=itemView.findViewById(R.id.result3D);
        }
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.three_history_view,parent,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        // Both fields of a row read the same list entry, so the date and number shown always
        // belong together.
        holder.tvDate.setText(list.get(position).getDate());
        holder.tvResult3D.setText(list.get(position).getNumber());
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, and onBindViewHolder is then never called.
        return list.size();
    }


}
