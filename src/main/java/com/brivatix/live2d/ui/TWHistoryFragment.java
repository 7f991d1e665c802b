/*
 * Lists the 2D history of the "TW" stock through History2DTWAdapter and mirrors the TH screen step
 * by step. The RecyclerView is set up once with an empty list after the activity is created. Each
 * resume asks ApiUtil's request object for getTwoHistory("TW"). A successful reply with a true
 * status swaps in the body's per-date lists. A false status, a non-2xx status or a failed call
 * each raise a toast. Callbacks check isAdded first, because a reply can outlive the screen.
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
import com.brivatix.live2d.adapter.History2DTWAdapter;
import com.brivatix.live2d.model.TwoHistory;
import com.brivatix.live2d.model.Won2DHistory;
import com.brivatix.live2d.services.ApiUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the 2D results of the "TW" market grouped by date, fetched again on every resume.
 */
public class TWHistoryFragment extends Fragment {
    RecyclerView recyclerView;
    List<List<Won2DHistory>> list;
    History2DTWAdapter historyAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_t_w_history, parent, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View view = getView();
        if (view == null) {
            return;
        }
        recyclerView = view.findViewById(R.id.rvTWHistory);
        // This starts at zero capacity, so the adapter has an empty, non-null list until the
        // server answers.
        list = new ArrayList<>(0);
        historyAdapter = new History2DTWAdapter(list, getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Content updates never change the RecyclerView's own bounds, which lets it skip relayout
        // on data changes.
        recyclerView.setHasFixedSize(true);

        recyclerView.setAdapter(historyAdapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume keeps the tab current when the user pages back to it.
        getHistory("TW");
    }

    private void getHistory(String stock) {
        ApiUtil.getApiRequest().getTwoHistory(stock).enqueue(new Callback<TwoHistory>() {
            @Override
            public void onResponse(Call<TwoHistory> call, Response<TwoHistory> response) {
                // After removal the fragment has no context for a Toast, and its adapter is no
                // longer displayed.
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {
                    // A null body on a 2xx reply is silently ignored.
                    if (response.body() != null) {
                        if (response.body().getStatus()) {
                            // The adapter gets the reply's list object through update, and the
                            // field keeps a reference to it.
                            list = response.body().getWon2DHistory();
                            historyAdapter.update(list);
                        } else {
                            Toast.makeText(getContext(), "Something wrong!", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // An HTTP error status reaches here; only the toast reports it.
                    Toast.makeText(getContext(), "Error!", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<TwoHistory> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                // Network errors and body-parsing errors alike show this message.
                Toast.makeText(getContext(), "No internet!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
