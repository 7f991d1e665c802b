/*
 * Lists holidays in a RecyclerView, one Holiday per row, writing the date and year into one text
 * view and the reason text into another. The update method replaces the list and redraws every
 * row.
 */
package com.brivatix.live2d.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivatix.live2d.R;
import com.brivatix.live2d.model.Holiday;

import java.util.List;

public class HolidayAdapter extends RecyclerView.Adapter<HolidayAdapter.MyHolder>{
    private List<Holiday> list;
    private Context con;

    public HolidayAdapter(List<Holiday> list, Context con) {
        this.list = list;
        this.con = con;
    }

    public void update(List<Holiday> list){
        this.list=list;
        notifyDataSetChanged();
    }

    public class MyHolder extends RecyclerView.ViewHolder{
        TextView tvHolidayDate,tvHolidayDescription;

        public MyHolder(View view) {
            super(view);

            tvHolidayDate=view.findViewById(R.id.tvHolidayDate);
            tvHolidayDescription=view.findViewById(R.id.tvHolidayDescription);
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.holiday_view,parent,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // Builds the date label by concatenation: if getDate returns D and getYear returns Y, the
        // text is " (D,Y) ", keeping the leading and trailing spaces.
        holder.tvHolidayDate.setText(" (" + list.get(position).getDate() + "," + list.get(position).getYear() +") ");
        holder.tvHolidayDescription.setText(list.get(position).getReson());
    }

    @Override
    public int getItemCount() {
        // The row count follows the current list, so lists must be swapped through update for the
        // count and the rows to stay in step.
        return list.size();
    }
}
