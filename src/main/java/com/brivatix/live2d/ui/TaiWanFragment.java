/*
 * Shows a live 2D value, with its set, value, result and close-day status, driven mainly by a
 * WebSocket. On each resume, startWeb opens the socket and requestClose asks whether the day is
 * closed. onMessageReceive routes each reply by its "type" field. A closed day shows the close
 * card and the first history entry. An open day subscribes to live "Plus" pushes and requests
 * today's history. The first push after a resume starts a blink loop, and a later push whose
 * blink-stop flag is set ends the loop and starts a countdown that asks for close status again.
 * Pause, back and destroy cancel the handler's runnables and close the socket.
 */
package com.brivatix.live2d.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.brivatix.live2d.R;
import com.brivatix.live2d.model.CloseStatus;
import com.brivatix.live2d.model.Data;
import com.brivatix.live2d.model.StopTimmer;
import com.brivatix.live2d.model.TwoLiveData;
import com.brivatix.live2d.model.Won2DHistory;
import com.brivatix.live2d.model.Won2DToday;
import com.brivatix.live2d.services.ApiUtil;
import com.brivatix.live2d.util.EchoWebSocketListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives socket text through onMessageReceive. Every view change made from there is posted with
 * runOnUiThread.
 */
public class TaiWanFragment extends Fragment implements EchoWebSocketListener.OnServerResponse {
    private TextView tvLiveData;
    private TextView tvLiveShadow;
    private TextView tvCloseDay;
    private TextView tvCloseDate;
    private String date;
    private String currentTime;
    private Handler handler;
    private Handler hideAndSeeHandler;
    private TextView tvLiveSet;
    private TextView tvLiveValue;
    private String twoD;
    private TextView tvLiveResult;
    private TextView tvLiveTime;
    /**
     * Records whether the blinking views are shown, and so picks the next toggle delay: 2000 ms
     * while shown, 800 ms while hidden.
     */
    private boolean isShowing = true;
    private boolean istvAniStarting = false;
    private Boolean isEvening = false;
    private List<StopTimmer> stopperTimerList;
    private List<Won2DHistory> list = new ArrayList<>(0);
    private int closeMin;
    /**
     * Copied from the blink-stop flag of each live update. Once true, the next blink step stops
     * the loop and starts runTimer.
     */
    private boolean timerStop = false;
    /**
     * Lets only the first live update after a resume start the blink loop, so repeated pushes do
     * not stack several loops on the handler.
     */
    private boolean reStart = true;
    private TextView tvLiveLastUpdate;
    private ImageView ivStatus;
    /**
     * Counts runTimer ticks. blinkEverySeconds resets it to zero each time blinking stops.
     */
    private int currMin = 0;
    /**
     * Assigned by startWeb. Every send method writes through it, so startWeb must run before any
     * of them.
     */
    WebSocket ws;
    private CardView closeCard;
    private Toolbar toolbar;
    EchoWebSocketListener listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tai_wan, parent, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View view = getView();
        if (view == null) {
            return;
        }
        tvLiveData = view.findViewById(R.id.tvLive);
        tvLiveShadow = view.findViewById(R.id.tvLiveShadow);
        ivStatus = view.findViewById(R.id.ivStatus);
        closeCard = view.findViewById(R.id.closeCard);
        tvCloseDate = view.findViewById(R.id.tvCloseDate);
        tvCloseDay = view.findViewById(R.id.tvCloseDay);
        tvLiveSet = view.findViewById(R.id.tvLiveSet);
        tvLiveValue = view.findViewById(R.id.tvLiveValue);
        tvLiveResult = view.findViewById(R.id.tvLiveResult);
        tvLiveTime = view.findViewById(R.id.tvLiveTime);
        tvLiveLastUpdate = view.findViewById(R.id.tvLiveLastUpdate);
        // Created on the main thread without an explicit looper, so every runnable posted to it
        // runs on the main thread and may touch views.
        handler = new Handler();
        hideAndSeeHandler = new Handler();
        /*Get current datetime only*/
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        date = dateFormat.format(new Date());
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat2 = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        currentTime = dateFormat2.format(new Date());
        Log.d("currDateTaiwan::::", date);
        Log.d("currTimeTaiwan::::", currentTime);

        // Takes the hour field from the HH:mm:ss text, so "14:05:09" gives 14.
        StringTokenizer stok = new StringTokenizer(currentTime, ":");
        int hr = Integer.parseInt(stok.nextToken());
    }

    private void checkNumberEverySeconds() {
        // Schedules the one-second polling runnable, which posts itself again through this method.
        handler.postDelayed(runnable, 1000);
    }

    @SuppressLint("SetTextI18n")
    private void blinkEverySeconds(String currTime, String date) {
        System.out.println("timer stop is " + timerStop);
        if (timerStop) {
            tvLiveSet.setVisibility(View.VISIBLE);
            tvLiveValue.setVisibility(View.VISIBLE);
            tvLiveShadow.setVisibility(View.VISIBLE);
            tvLiveData.setVisibility(View.VISIBLE);
            tvLiveTime.setVisibility(View.VISIBLE);
            timerStop = true;
            isShowing = true;
            // A toggle may already be pending, so it is removed to keep the views visible.
            handler.removeCallbacks(hideAndSeeRunnable);
            handler.removeCallbacks(runnable);
            currMin = 0;
            // The countdown begins 10 s after blinking stops, with currMin starting again from
            // zero.
            handler.postDelayed(runTimer, 10000);
            ivStatus.setImageResource(R.drawable.ic_correct);
            Log.d("::::curt", "" + currTime);
            tvLiveResult.setText(twoD);
            tvLiveTime.setText("12:01 PM");
        } else {
            // A later update without the stop flag cancels any running countdown and resumes
            // blinking.
            handler.removeCallbacks(runTimer);
            if (isShowing) {
                handler.postDelayed(hideAndSeeRunnable, 2000);
            } else {
                handler.postDelayed(hideAndSeeRunnable, 800);
            }
        }
    }

    /**
     * Fetches the live number over REST on the UI thread, then reschedules itself one second
     * later, until the runnable is removed from the handler.
     */
    private Runnable runnable = () -> {
        getActivity().runOnUiThread(() -> {
            parseNumber();
            checkNumberEverySeconds();
        });

    };
    /**
     * Flips four of the value views between visible and invisible, using tvLiveSet as the
     * reference. tvLiveTime is not toggled. It then hands back to blinkEverySeconds, which either
     * schedules the next flip or ends the loop.
     */
    Runnable hideAndSeeRunnable = new Runnable() {
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            if (tvLiveSet.getVisibility() == View.VISIBLE) {
                tvLiveSet.setVisibility(View.INVISIBLE);
                tvLiveValue.setVisibility(View.INVISIBLE);
                tvLiveShadow.setVisibility(View.INVISIBLE);
                tvLiveData.setVisibility(View.INVISIBLE);
            } else {
                tvLiveSet.setVisibility(View.VISIBLE);
                tvLiveValue.setVisibility(View.VISIBLE);
                tvLiveShadow.setVisibility(View.VISIBLE);
                tvLiveData.setVisibility(View.VISIBLE);
            }
            isShowing = !isShowing;
            blinkEverySeconds(currentTime, date);

        }
    };

    /**
     * Fires first 10 s after blinking stops and then every 100 s. Tick 16 is the first with
     * currMin above 15, which comes 10 + 15 × 100 = 1510 s after the stop. At that point it stops
     * and sends close-day-plus, whose reply either shows the close card or subscribes again.
     */
    Runnable runTimer = new Runnable() {
        @Override
        public void run() {
            currMin++;
            System.out.println("currr " + currMin);
            if (currMin > 15) {
                handler.removeCallbacks(runTimer);
                requestClose();
            } else {
                handler.postDelayed(runTimer, 100000);
            }
        }
    };

    /**
     * A body whose status is true is shown as live data, and a false status shows dashes. A null
     * body changes nothing.
     */
    private void parseNumber() {
        ApiUtil.getApiRequest().getTaiwanLive().enqueue(new Callback<TwoLiveData>() {
            @Override
            public void onResponse(Call<TwoLiveData> call, Response<TwoLiveData> response) {
                if (response.body() != null) {
                    if (response.body().getStatus()) {
                        showTwoDData(response.body().getData());
                    } else {
                        showNoLiveData();
                    }
                }
            }


            @Override
            public void onFailure(Call<TwoLiveData> call, Throwable t) {
                // A failed request is retried at once, with no delay or limit, from inside the
                // callback.
                parseNumber();
            }
        });
    }


    /**
     * Used by both the REST poll and the socket "Plus" pushes.
     */
    private void showTwoDData(Data data) {
        twoD = data.getTwod();
        tvLiveData.setText(twoD);
        tvLiveShadow.setText(twoD);
        tvLiveSet.setText(data.getSet());
        tvLiveValue.setText(data.getValue());
        tvLiveTime.setText("12:01 PM");
        // The second space-separated field of the timestamp becomes currentTime, so "D 14:05:09"
        // yields "14:05:09".
        currentTime = data.getD().split(" ")[1];
        timerStop = data.getBlinkStop();
        // Only the first update after a resume starts blinking, because later updates only change
        // timerStop, which the running loop reads.
        if (reStart) {
            reStart = false;
            blinkEverySeconds(currentTime, date);
        }
        tvLiveLastUpdate.setText(String.format("Updated: %s", data.getD()));
    }

    /**
     * Only the four value views get placeholders. The time and result views keep their last text.
     */
    private void showNoLiveData() {
        tvLiveData.setText("--");
        tvLiveShadow.setText("--");
        tvLiveSet.setText("--");
        tvLiveValue.setText("--");
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The callback is tied to this fragment's lifecycle. It cancels all three runnables, then
        // disables itself before forwarding the back press to the activity, so the press reaches
        // the next handler instead of coming back here. Only then is the socket shut down.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                handler.removeCallbacks(runnable);
                handler.removeCallbacks(hideAndSeeRunnable);
                handler.removeCallbacks(runTimer);
                setEnabled(false);
                requireActivity().onBackPressed();
                if (listener != null) {
                    listener.setUnregister(true);
                }
                unsubscribe();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The blink loop is cancelled below, so this flag lets the first live update after the
        // next resume start it again.
        reStart = true;
        handler.removeCallbacks(runnable);
        handler.removeCallbacks(hideAndSeeRunnable);
        handler.removeCallbacks(runTimer);
        listener.setUnregister(true);
        unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on resume so the history request names the current day, not the day the view
        // was created.
        date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // The order matters: startWeb must assign ws before requestClose sends on it.
        startWeb();
        requestClose();
    }

    @Override
    public void onDestroy() {
        // The same cleanup as pause and back, repeated in case the fragment is destroyed without
        // passing through them.
        super.onDestroy();
        handler.removeCallbacks(runnable);
        handler.removeCallbacks(hideAndSeeRunnable);
        handler.removeCallbacks(runTimer);
        if (listener != null) {
            listener.setUnregister(true);
        }
        unsubscribe();
    }

    Gson gson = new Gson();

    /**
     * Builds a fresh client and listener on each call. The listener field is replaced, so later
     * unregister calls reach only the newest listener.
     */
    private void startWeb() {
        Request request = new Request.Builder().url(ApiUtil.ws_link).build();
        OkHttpClient client = new OkHttpClient();
        // Raises OkHttp's java.util.logging logger to FINE.
        Logger.getLogger(OkHttpClient.class.getName()).setLevel(Level.FINE);
        this.ws = client.newWebSocket(request, listener = new EchoWebSocketListener(this, getActivity()));
    }

    /**
     * After this, the server's "Plus" messages reach onMessageReceive and from there showTwoDData.
     */
    private void subscribe() {
        JSONObject message = new JSONObject();
        try {
            message.put("command", "subscribe");
            message.put("channel", "Socket-Plus");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ws.send(message.toString());
    }

    /**
     * The reply, typed "twod-date-history-plus", is handed to showHistoryData.
     */
    private void request2History() {
        JSONObject message = new JSONObject();
        try {
            message.put("command", "twod-date-history-plus");
            message.put("date", date);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ws.send(message.toString());
    }

    /**
     * The reply, typed "close-day-plus", is handed to showCloseData, and that decides whether to
     * subscribe.
     */
    private void requestClose() {
        JSONObject message = new JSONObject();
        try {
            message.put("command", "close-day-plus");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ws.send(message.toString());
    }

    /**
     * Sends unsubscribe and then closes with status 1000, normal closure. The broad catch also
     * absorbs the NullPointerException raised when ws was never assigned.
     */
    private void unsubscribe() {
        JSONObject message = new JSONObject();
        try {
            message.put("command", "unsubscribe");
            ws.send(message.toString());
            ws.close(1000, "bye");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessageReceive(String text) {
        Log.d(":::message11", text);
        if (text.equals("Closews")) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_view, null);
                    builder.setView(view);
                    TextView tvDiaView = view.findViewById(R.id.tvDigView);
                    tvDiaView.setText("\u1021\u1004\u103a\u1010\u102c\u1014\u1000\u103a\u101c\u102d\u102f\u1004\u103a\u1038\u1019\u1000\u1031\u102c\u1004\u103a\u1038\u1015\u102b");
                    builder.setTitle("\u101e\u1010\u102d\u1015\u1031\u1038\u1001\u103b\u1000\u103a!");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startWeb();
                            requestClose();
                        }
                    });
                    builder.show();
                }
            });
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(text);
            String type = jsonObject.getString("type");
            switch (type) {
                case "Plus":
                    // Only "Plus" messages wrap their payload in a nested "message" object. The
                    // two other types are parsed from the whole text.
                    JSONObject obj = jsonObject.getJSONObject("message");
                    Log.d(":::obj", obj.toString());
                    // Gson parsing runs on the thread that delivered the message, and only the
                    // view update is posted to the UI thread.
                    TwoLiveData twod = gson.fromJson(obj.toString(), TwoLiveData.class);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showTwoDData(twod.getData());
                        }
                    });
                    break;
                case "twod-date-history-plus":
                    Won2DToday won2DToday = gson.fromJson(text, Won2DToday.class);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showHistoryData(won2DToday);
                        }
                    });
                    break;
                case "close-day-plus":
                    CloseStatus closeStatus = gson.fromJson(text, CloseStatus.class);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showCloseData(closeStatus);
                        }
                    });
                    break;
            }


        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("::::userAmoErr", "" + e.getMessage());
            if (text.equals("fail")) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_view, null);
                        builder.setView(view);
                        TextView tvDiaView = view.findViewById(R.id.tvDigView);
                        tvDiaView.setText("\u1006\u102c\u1017\u102c\u1014\u103e\u1004\u103a\u1037\u1001\u103b\u102d\u1010\u103a\u1006\u1000\u103a\u104d\u1019\u101b\u1015\u102b\u104b");
                        builder.setTitle("\u101e\u1010\u102d\u1015\u1031\u1038\u1001\u103b\u1000\u103a!");
                        builder.setCancelable(false);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                unsubscribe();
                                getActivity().finish();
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

    /**
     * Shows the first history entry as the current result. It also makes the value views visible,
     * because the blink loop may have left them hidden. An empty list leaves every view unchanged.
     */
    private void showHistoryData(Won2DToday won2DToday) {
        list = won2DToday.getWon2DHistory();
        if (list.size() == 0) {
            return;
        }
        tvLiveData.setText(list.get(0).getTwod());
        tvLiveShadow.setText(list.get(0).getTwod());
        tvLiveTime.setText("12:01 PM");
        tvLiveSet.setText(list.get(0).getSet());
        tvLiveValue.setText(list.get(0).getVal());
        tvLiveResult.setText(list.get(0).getTwod());
        tvLiveData.setVisibility(View.VISIBLE);
        tvLiveShadow.setVisibility(View.VISIBLE);
        tvLiveSet.setVisibility(View.VISIBLE);
        tvLiveValue.setVisibility(View.VISIBLE);
    }

    /**
     * A true status means the day is closed. The reason text is split on ':' into the date part
     * and the day part, so "A:B" shows A and B.
     */
    private void showCloseData(CloseStatus closeStatus) {
        if (closeStatus.getStatus()) {
            closeCard.setVisibility(View.VISIBLE);
            ivStatus.setImageResource(R.drawable.ic_correct);
            // A reason with no ':' leaves reason[1] out of range; an empty history list leaves the
            // result views as they are.
            String[] reason = closeStatus.getReason().split(":");
            tvCloseDate.setText(reason[0]);
            tvCloseDay.setText(reason[1]);

            list = closeStatus.getHistory();
            if (list.size() == 0) {
                return;
            }
            tvLiveData.setText(list.get(0).getTwod());
            tvLiveShadow.setText(list.get(0).getTwod());
            tvLiveTime.setText("12:01 PM");
            tvLiveSet.setText(list.get(0).getSet());
            tvLiveValue.setText(list.get(0).getVal());
            tvLiveResult.setText(list.get(0).getTwod());
            tvLiveData.setVisibility(View.VISIBLE);
            tvLiveShadow.setVisibility(View.VISIBLE);
            tvLiveSet.setVisibility(View.VISIBLE);
            tvLiveValue.setVisibility(View.VISIBLE);
        } else {
            closeCard.setVisibility(View.GONE);
            // This is the only branch that starts live updates. It subscribes to pushes and loads
            // today's history to fill the views until the first push arrives.
            subscribe();
            request2History();
        }

    }


}
