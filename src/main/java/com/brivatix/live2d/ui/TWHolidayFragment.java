/*
 * Shows the "TW" market holiday list and fetches it again each time the screen resumes.
 * onActivityCreated binds a RecyclerView to a HolidayAdapter that starts over an empty list.
 * onResume then starts an asynchronous Retrofit request. A successful reply whose status is true
 * goes to the adapter. A false status, an HTTP error or a transport failure each show a short
 * toast instead.
 */
package com.brivatix.live2d.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivatix.live2d.R;
import com.brivatix.live2d.adapter.HolidayAdapter;
import com.brivatix.live2d.model.Holiday;
import com.brivatix.live2d.model.LiveHoliday;
import com.brivatix.live2d.services.ApiUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the holiday list of the "TW" market, fetched again on every resume.
 */
public class TWHolidayFragment extends Fragment {
    RecyclerView recyclerView;
    List<Holiday> list;
    HolidayAdapter holidayAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_t_w_holiday, parent, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View view = getView();
        if (view == null) {
            return;
        }
        recyclerView = view.findViewById(R.id.rvTWHoliday);
        // The list starts empty so the adapter has a non-null list to show before the first
        // response arrives.
        list = new ArrayList<>(0);
        holidayAdapter = new HolidayAdapter(list, getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);

        recyclerView.setAdapter(holidayAdapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so coming back to the screen always issues a new request
        // rather than reusing the last result.
        getHoliday("TW");
    }

    private void getHoliday(String stock) {
        ApiUtil.getApiRequest().getHoliday(stock).enqueue(new Callback<LiveHoliday>() {
            @Override
            public void onResponse(Call<LiveHoliday> call, Response<LiveHoliday> response) {
                // The callback can arrive after the fragment has been detached, when getContext()
                // would return null, so late replies are dropped.
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getStatus()) {
                            // The field is replaced with the response's list and passed to the
                            // adapter. A successful response with a null body falls through and
                            // changes nothing.
                            list = response.body().getHoliday();
                            holidayAdapter.update(list);
                        } else {
                            Toast.makeText(getContext(), "Something wrong!", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(getContext(), "Error!", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<LiveHoliday> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getContext(), "No internet!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
