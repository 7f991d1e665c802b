/*
 * Shows holidays fetched over a WebSocket. Once the activity exists, it opens the socket and sends
 * a holiday command; replies come back to onMessageReceive, which parses them with Gson and
 * updates the adapter on the UI thread. A Closews message or a bare fail reply opens a blocking
 * dialog: the first reconnects, the second unsubscribes and finishes the activity. Back press and
 * destruction flag the listener to unregister and send unsubscribe before closing the socket.
 */
package com.brivatix.live2d.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brivatix.live2d.R;
import com.brivatix.live2d.adapter.HolidayAdapter;
import com.brivatix.live2d.model.Holiday;
import com.brivatix.live2d.model.LiveHoliday;
import com.brivatix.live2d.services.ApiUtil;
import com.brivatix.live2d.util.EchoWebSocketListener;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

import org.json.JSONException;
import org.json.JSONObject;

public class HolidayFragment extends Fragment implements EchoWebSocketListener.OnServerResponse {

    RecyclerView recyclerView;
    HolidayAdapter holidayAdapter;
    List<Holiday> list;

    /**
     * Set by startWeb and used by postRequest and unsubscribe; it stays null if onActivityCreated
     * returned before startWeb.
     */
    WebSocket ws;
    EchoWebSocketListener listener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_holiday, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle("SET Holidays");

        View view = getView();
        if (view == null)
            return;

        recyclerView = view.findViewById(R.id.rvHoliday);
        list = new ArrayList<>(0);
        holidayAdapter = new HolidayAdapter(list, getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(holidayAdapter);
        // startWeb must run first, because postRequest sends on ws, which startWeb assigns. OkHttp
        // queues the text until the handshake completes.
        startWeb();
        postRequest();

    }

    /**
     * Each call builds a new OkHttpClient and WebSocket and replaces ws and listener, so a
     * reconnect from the dialog drops the references to the old ones.
     */
    private void startWeb() {
        Request request = new Request.Builder().url(ApiUtil.ws_link).build();
        OkHttpClient client = new OkHttpClient();
        Logger.getLogger(OkHttpClient.class.getName()).setLevel(Level.FINE);

        // Passing this registers the fragment, through the OnServerResponse interface, as the
        // receiver of server messages.
        listener = new EchoWebSocketListener(this, getActivity());
        ws = client.newWebSocket(request, listener);
    }

    private void postRequest() {

        JSONObject object = new JSONObject();
        try {
            object.put("command", "holiday");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ws.send(object.toString());
    }

    private void unsubscribe() {
        JSONObject object = new JSONObject();
        try {
            object.put("command", "unsubscribe");
            // The unsubscribe command is sent before close, so it goes out ahead of the close
            // frame.
            ws.send(object.toString());
            ws.close(1000, "bye");

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessageReceive(final String message) {
        Log.d(":::message11", message);
        // A literal "Closews" shows a dialog and reconnects when Ok is pressed; that reconnect
        // sends postRequest again.
        if (message.equals("Closews")) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_view, null);
                    builder.setView(view);
                    TextView tvMessage = view.findViewById(R.id.tvDigView);
                    tvMessage.setText("\u1021\u1004\u103a\u1010\u102c\u1014\u1000\u103a\u101c\u102d\u102f\u1004\u103a\u1038\u1019\u1000\u1031\u102c\u1004\u103a\u1038\u1015\u102b");
                    builder.setTitle("\u101e\u1010\u102d\u1015\u1031\u1038\u1001\u103b\u1000\u103a!");
                    builder.setCancelable(false);

                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startWeb();
                            postRequest();
                        }
                    });
                    builder.show();
                }

            });
            return;
        }
        try {
            // This parse acts as a gate: text that is not a JSON object throws JSONException and
            // falls through to the fail check below.
            JSONObject ob = new JSONObject(message);
            // getBoolean throws JSONException if status is missing or not a boolean, which also
            // lands in the catch.
            Boolean isSuccess = ob.getBoolean("status");
            // A false status is dropped silently, and the list and adapter keep their previous
            // content.
            if (!isSuccess) {

                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Gson gson = new Gson();
                    // The whole message is parsed a second time with Gson to get the typed list.
                    // An absent holiday key yields null, which is passed as-is to update.
                    LiveHoliday holidays = gson.fromJson(message, LiveHoliday.class);
                    list = holidays.getHoliday();
                    holidayAdapter.update(list);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("::::userAmoErr", e.getMessage() + "");
            // Only the bare text fail opens the dialog; other non-JSON text is only logged. For
            // example, "fail" fails new JSONObject, lands here and matches.
            if (message.equals("fail")) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_view, null);
                        builder.setView(view);
                        TextView tvMessage = view.findViewById(R.id.tvDigView);
                        tvMessage.setText("\u1006\u102c\u1017\u102c\u1014\u103e\u1004\u103a\u1037\u1001\u103b\u102d\u1010\u103a\u1006\u1000\u103a\u104d\u1019\u101b\u1015\u102b\u104b");
                        builder.setTitle("\u101e\u1010\u102d\u1015\u1031\u1038\u1001\u103b\u1000\u103a!");
                        builder.setCancelable(false);

                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                unsubscribe();
                                HolidayFragment.this.getActivity().finish();
                            }
                        });
                        builder.show();
                    }
                });

            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(":::errorDecryot", e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        if (listener != null) {
            // The flag is set before unsubscribe closes the socket, and only if startWeb created a
            // listener.
            listener.setUnregister(true);
        }
        unsubscribe();
        super.onDestroy();


    }

    // Back press to kill and unregister
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Created enabled, so it intercepts back presses. Adding it with this as owner ties its
        // removal to the fragment's lifecycle.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (listener != null) {
                    listener.setUnregister(true);
                }
                unsubscribe();
                // Disabling it first makes the following onBackPressed skip this callback and
                // reach the next handler, instead of calling back into itself.
                setEnabled(false);
                requireActivity().onBackPressed();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }
}
