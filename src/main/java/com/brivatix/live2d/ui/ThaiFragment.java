/*
 * Shows a live two-digit result screen. On resume it opens a WebSocket and first asks for the
 * close-day status; the reply either shows a closed-day card with that day's history, or
 * subscribes to the live channel and requests today's history. Socket messages reach
 * onMessageReceive, which parses them by their type field and hands them to showTwoDData,
 * showCloseData or showHistoryData on the UI thread. One Handler drives three self-reposting
 * loops: an HTTP poll, the blinking of the live digits and a close-status timer. Every pause, back
 * press or destroy removes all three, sends unsubscribe and closes the socket.
 */
package com.brivatix.live2d.ui;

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
 * Implements the listener callback so that the socket listener created in startWeb can pass each
 * raw text message back to onMessageReceive.
 */
public class ThaiFragment extends Fragment implements EchoWebSocketListener.OnServerResponse {

    /**
     * date is the device day in yyyy-MM-dd and is sent with the history request; currentTime is
     * the time shown in the update label; twoD holds the last live number so it can be written to
     * the result field when blinking stops.
     */
    private String date, twoD, currentTime;
    private TextView tvLiveData, tvLiveSet, tvLiveValue, tvLiveResult,
            tvLiveTime, tvLiveLastUpdate, tvEveningLiveSet,tvLiveShadow,
            tvEveningLiveValue, tvEveningLiveResult, tvEveningLiveTime,tvCloseDate,tvCloseDay;
    private ImageView ivStatus;
    /**
     * isShowing only picks the next blink delay, while the toggle itself reads the real visibility
     * of tvLiveSet; timerStop mirrors the blink-stop flag from the latest live data.
     */
    private boolean isShowing = true, istvAniStarting = false, timerStop;
    private Handler handler;
    private Boolean isEvening = false;
    private Toolbar toolbar;
    private List<StopTimmer> stopperTimerList;
    /**
     * ws and listener are replaced on every startWeb call, so commands always go to the most
     * recently opened socket.
     */
    WebSocket ws;
    EchoWebSocketListener listener;
    Gson gson = new Gson();
    private List<Won2DHistory> list = new ArrayList<>(0);
    /**
     * Starts true so the first live data starts the blink loop; showTwoDData clears it so later
     * updates do not stack extra loops on the Handler.
     */
    private boolean reStart = true;
    private CardView closeCard;
    private int closeMin;
    /**
     * Counts runTimer ticks; runTimer calls requestClose once the count passes 15.
     */
    private int currMin=0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; the views are looked up in onActivityCreated.
        return inflater.inflate(R.layout.fragment_thai, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView can be null here if no view was created, and then no fields are bound.
        View view = getView();
        if (view == null) {
            return;
        }
        Log.d("::::", "onActivityCreated");
        tvLiveData = view.findViewById(R.id.tvLive);
        tvLiveShadow = view.findViewById(R.id.tvLiveShadow);
        ivStatus = view.findViewById(R.id.ivStatus);
        tvLiveSet = view.findViewById(R.id.tvLiveSet);
        tvLiveValue = view.findViewById(R.id.tvLiveValue);
        tvLiveResult = view.findViewById(R.id.tvLiveResult);
        tvLiveTime = view.findViewById(R.id.tvLiveTime);
        tvLiveLastUpdate = view.findViewById(R.id.tvLiveLastUpdate);

        tvEveningLiveSet = view.findViewById(R.id.tvEveningLiveSet);
        tvEveningLiveValue = view.findViewById(R.id.tvEveningLiveValue);
        tvEveningLiveResult = view.findViewById(R.id.tvEveningLiveResult);
        tvEveningLiveTime = view.findViewById(R.id.tvEveningLiveTime);

        ///closeCard
        closeCard = view.findViewById(R.id.closeCard);
        tvCloseDate = view.findViewById(R.id.tvCloseDate);
        tvCloseDay = view.findViewById(R.id.tvCloseDay);
        // The no-argument Handler binds to the calling thread's Looper, which is the main thread
        // here, so every posted runnable runs where views may be touched.
        handler = new Handler();


        stopperTimerList = new ArrayList<>();
        // Locale.US keeps the date digits ASCII, because this string is sent to the server in the
        // history request.
        date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // Device time, used for the update label until live data replaces currentTime with the
        // server's time.
        currentTime = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
        Log.d("currDate::::", date);
        Log.d("currTime::::", currentTime);


    }

    private void initStopperList(List<StopTimmer> stopperTimerList) {
        this.stopperTimerList = stopperTimerList;
    }

    /**
     * One step of the one-second poll: runnable fetches, then calls back here to schedule the next
     * fetch, so the loop runs until runnable is removed from the Handler.
     */
    private void checkNumberEverySeconds() {
        handler.postDelayed(runnable, 1000);
    }

    /**
     * Hops to the UI thread before fetching so the call and the reposting happen on the main
     * thread.
     */
    private Runnable runnable = () -> getActivity().runOnUiThread(() -> {

        parseNumber();
        checkNumberEverySeconds();

    });

    /**
     * Schedules one blink step, and hideAndSeeRunnable calls back here after each toggle, so the
     * two form a loop. Traced from visible digits with isShowing true: post after 2000 ms, hide
     * and flip isShowing to false, post after 800 ms, show and flip back to true. The digits are
     * therefore shown for 2 s and hidden for 0.8 s per cycle until timerStop turns true.
     */
    private void blinkEverySeconds(String curTime, String curDate) {
        System.out.println("timer stop is " + timerStop);
        // When the server says blinking has stopped, the digits are forced back to visible and
        // both loops are cancelled. reStart is set so the next showTwoDData call can start the
        // blink loop again.
        if (timerStop) {
            tvLiveSet.setVisibility(View.VISIBLE);
            tvLiveValue.setVisibility(View.VISIBLE);
            tvLiveShadow.setVisibility(View.VISIBLE);
            tvLiveData.setVisibility(View.VISIBLE);
            isShowing = true;
            reStart = true;
            handler.removeCallbacks(hideAndSeeRunnable);
            handler.removeCallbacks(runnable);
            ivStatus.setImageResource(R.drawable.ic_correct);
            Log.d("::::curt", "" + curTime);
            tvLiveResult.setText(twoD);
        } else {
            // While blinking, any pending close-status timer is cancelled on each step.
            handler.removeCallbacks(runTimer);

            if (isShowing) {
                handler.postDelayed(hideAndSeeRunnable, 2 * 1000);
            } else {
                handler.postDelayed(hideAndSeeRunnable, 800);
            }
        }

    }

    Runnable hideAndSeeRunnable = new Runnable() {
        @Override
        public void run() {
            // The visibility of tvLiveSet decides the direction, and all four digit views follow
            // it together.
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
      * Each run adds one to currMin and reposts itself after 100000 ms (100 s). Starting from 0,
      * runs one to fifteen repost, and the sixteenth run sees 16, stops and sends requestClose,
      * roughly 1500 s after the first run.
      */
     Runnable runTimer=new Runnable() {
        @Override
        public void run() {
            currMin++;
            System.out.println("currr "+currMin);
            if(currMin>15){
                handler.removeCallbacks(runTimer);
                requestClose();
            }else {
                handler.postDelayed(runTimer, 100000);
            }
        }
    };


    /**
     * Asks the REST endpoint for live data. A body with a true status goes to showTwoDData and a
     * false status blanks the fields; a null body is ignored.
     */
    private void parseNumber() {
        ApiUtil.getApiRequest().getThaiLive().enqueue(new Callback<TwoLiveData>() {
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
                // A failed request is retried at once with no delay, so retries continue for as
                // long as the request keeps failing.
                parseNumber();
            }
        });
    }

    /**
     * Fills the live fields from one data record and takes the server's time. If getD() is "<date>
     * 13:05:00", currentTime becomes "13:05:00" and the hour 13 is over 12, so the label is "04:30
     * PM"; hour 12 or lower gives "12:01 AM". A value without a space makes index 1 throw.
     */
    private void showTwoDData(Data data) {
        twoD = data.getTwod();
        tvLiveData.setText(twoD);
        tvLiveShadow.setText(twoD);
        tvLiveSet.setText(data.getSet());
        tvLiveValue.setText(data.getValue());
        currentTime = data.getD().split(" ")[1];
        // timerStop is set before the blink loop may start, so the first blinkEverySeconds call
        // already sees the current stop flag.
        timerStop = data.getBlinkStop();
        String[] time = currentTime.split(":");
        if (reStart) {
            reStart = false;
            blinkEverySeconds(currentTime, date);
        }
        if (Integer.parseInt(time[0]) <= 12) {
            tvLiveTime.setText("12:01 AM");
        } else {
            tvLiveTime.setText("04:30 PM");
        }

        tvLiveLastUpdate.setText(String.format("Updated: %s", data.getD()));
    }

    /**
     * Shows "--" in the four main fields but leaves the time, result and update labels as they
     * were.
     */
    private void showNoLiveData() {
        tvLiveData.setText("--");
        tvLiveShadow.setText("--");
        tvLiveSet.setText("--");
        tvLiveValue.setText("--");
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The callback is tied to this fragment's lifecycle through addCallback(this, ...), so it
        // is only active while the fragment is started.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {

                handler.removeCallbacks(runnable);
                handler.removeCallbacks(hideAndSeeRunnable);
                handler.removeCallbacks(runTimer);

                // Disabling itself first lets the activity's onBackPressed fall through to the
                // default back handling instead of calling this callback again.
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

        // Setting reStart makes the next live data after resume start the blink loop again,
        // because the blink runnable is removed just below.
        reStart = true;

        handler.removeCallbacks(runnable);
        handler.removeCallbacks(hideAndSeeRunnable);
        handler.removeCallbacks(runTimer);

        // listener is set by startWeb in onResume, which always runs before onPause.
        listener.setUnregister(true);
        unsubscribe();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The day is read again on each resume so that later history requests use it.
        date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // A new socket is opened on each resume and the close-day status is requested at once; the
        // reply decides between the closed-day view and live subscription.
        startWeb();
        requestClose();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        handler.removeCallbacks(runnable);
        handler.removeCallbacks(hideAndSeeRunnable);
        handler.removeCallbacks(runTimer);

        if (listener != null) {
            listener.setUnregister(true);
        }
        unsubscribe();
    }

    /**
     * Builds a new OkHttpClient and listener each time and starts the connection asynchronously
     * with newWebSocket; the listener is given this fragment and the activity.
     */
    private void startWeb() {
        Request request = new Request.Builder()
                .url(ApiUtil.ws_link)
                .build();
        OkHttpClient client = new OkHttpClient();

        Logger.getLogger(OkHttpClient.class.getName()).setLevel(Level.FINE);
        listener = new EchoWebSocketListener(this, getActivity());
        ws = client.newWebSocket(request, listener);
    }

    /**
     * Joins the "Socket-Normal" channel; after this, live updates come in as "Normal" messages.
     */
    private void subscribe() {
        JSONObject subscribe = new JSONObject();
        try {
            subscribe.put("command", "subscribe");
            subscribe.put("channel", "Socket-Normal");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        ws.send(subscribe.toString());
    }

    private void request2History() {
        JSONObject gettoday = new JSONObject();
        try {
            gettoday.put("command", "twod-date-history");
            // date is taken again on every resume, so a screen resumed past midnight asks for
            // the new day.
            gettoday.put("date", this.date);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ws.send(gettoday.toString());
    }

    /**
     * Its reply comes back with type "close-day-normal" and is handled by showCloseData.
     */
    private void requestClose() {
        JSONObject closeData = new JSONObject();
        try {
            closeData.put("command", "close-day-normal");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        ws.send(closeData.toString());
    }

    /**
     * Sends unsubscribe, then closes with code 1000, the normal-closure code of the WebSocket
     * protocol. The broad catch also absorbs a failure such as ws still being null.
     */
    private void unsubscribe() {
        JSONObject unsubscribe = new JSONObject();
        try {
            unsubscribe.put("command", "unsubscribe");
            ws.send(unsubscribe.toString());
            ws.close(1000, "bye");

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }



    }

    /**
     * Dispatches raw socket text. Each view update is posted with runOnUiThread, because views may
     * only be changed on the main thread.
     */
    @Override
    public void onMessageReceive(String message) {
        Log.d(":::message11", message);
        // This plain-text control message is checked before JSON parsing. Pressing Ok opens a new
        // socket and asks it for the close-day status again.
        if (message.equals("Closews")) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_view, null);
                    builder.setView(view);

                    TextView tvDigView = view.findViewById(R.id.tvDigView);
                    tvDigView.setText("\u1021\u1004\u103a\u1010\u102c\u1014\u1000\u103a\u101c\u102d\u102f\u1004\u103a\u1038\u1019\u1000\u1031\u102c\u1004\u103a\u1038\u1015\u102b");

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


            // Any text that is not a JSON object throws here and ends in the JSONException handler
            // below.
            JSONObject obj = new JSONObject(message);

            Log.d(":::obj1", obj.toString());
            String type = obj.getString("type");

            switch (type) {
                // The live record arrives as a JSON string inside the "message" field, so that
                // inner string is parsed by Gson, not the outer object.
                case "Normal":

                    String msg = obj.getString("message");
                    Log.d(":::obj", msg);

                    TwoLiveData twod = gson.fromJson(msg, TwoLiveData.class);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showTwoDData(twod.getData());
                        }
                    });

                    break;
                case "close-day-normal":
                    // Close-status and history replies are parsed from the whole message, not from
                    // a nested field.
                    CloseStatus closeStatus = gson.fromJson(message,CloseStatus.class);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showCloseData(closeStatus);

                        }
                    });
                    break;

                case "twod-date-history":
                    Won2DToday won2DToday = gson.fromJson(message, Won2DToday.class);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showHistoryData(won2DToday);

                        }
                    });
                    break;
            }

        } catch (JSONException e) {
            // The plain text "fail" cannot be parsed as JSON, so it lands here; its dialog
            // unsubscribes and finishes the activity. Other parse errors are only logged.
            e.printStackTrace();
            Log.d("::::userAmoErr", e.getMessage() + "");
            if (message.equals("fail")) {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_view, null);
                        builder.setView(view);

                        TextView tvDigView = view.findViewById(R.id.tvDigView);
                        tvDigView.setText("\u1006\u102c\u1017\u102c\u1014\u103e\u1004\u103a\u1037\u1001\u103b\u102d\u1010\u103a\u1006\u1000\u103a\u104d\u1019\u101b\u1015\u102b\u104b");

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
     * Places today's results: with two entries, the first fills the morning row and the second the
     * evening row; with one entry, a time containing "PM" selects the evening row. The big digits
     * always show the first entry, and any other list size leaves the screen unchanged.
     */
    private void showHistoryData(Won2DToday won2DToday) {

        list = won2DToday.getWon2DHistory();
        if (list.size() == 2) {

            tvLiveData.setText(list.get(0).getTwod());
            tvLiveShadow.setText(list.get(0).getTwod());
            tvLiveTime.setText(list.get(0).getTime());
            tvLiveSet.setText(list.get(0).getSet());
            tvLiveValue.setText(list.get(0).getVal());
            tvLiveResult.setText(list.get(0).getTwod());
            tvLiveData.setVisibility(View.VISIBLE);
            tvLiveShadow.setVisibility(View.VISIBLE);
            tvLiveSet.setVisibility(View.VISIBLE);
            tvLiveValue.setVisibility(View.VISIBLE);

            tvEveningLiveTime.setText(list.get(1).getTime());
            tvEveningLiveSet.setText(list.get(1).getSet());
            tvEveningLiveValue.setText(list.get(1).getVal());
            tvEveningLiveResult.setText(list.get(1).getTwod());
            tvEveningLiveSet.setVisibility(View.VISIBLE);
            tvEveningLiveValue.setVisibility(View.VISIBLE);
        }
        if (list.size() == 1) {
            if (list.get(0).getTime().contains("PM")) {
                tvLiveData.setText(list.get(0).getTwod());
                tvLiveShadow.setText(list.get(0).getTwod());
                tvEveningLiveTime.setText(list.get(0).getTime());
                tvEveningLiveSet.setText(list.get(0).getSet());
                tvEveningLiveValue.setText(list.get(0).getVal());
                tvEveningLiveResult.setText(list.get(0).getTwod());
                tvLiveData.setVisibility(View.VISIBLE);
                tvLiveShadow.setVisibility(View.VISIBLE);
                tvEveningLiveSet.setVisibility(View.VISIBLE);
                tvEveningLiveValue.setVisibility(View.VISIBLE);
            } else {
                tvLiveData.setText(list.get(0).getTwod());
                tvLiveShadow.setText(list.get(0).getTwod());
                tvLiveTime.setText(list.get(0).getTime());
                tvLiveSet.setText(list.get(0).getSet());
                tvLiveValue.setText(list.get(0).getVal());
                tvLiveResult.setText(list.get(0).getTwod());
                tvLiveData.setVisibility(View.VISIBLE);
                tvLiveShadow.setVisibility(View.VISIBLE);
                tvLiveSet.setVisibility(View.VISIBLE);
                tvLiveValue.setVisibility(View.VISIBLE);
            }
        }


    }
    /**
     * A true status means the day is closed: the close card shows the reason and the stored
     * history, and no subscription is made. A false status hides the card, subscribes to live
     * updates and asks for today's history, which is how the screen reaches live mode after
     * requestClose.
     */
    private void showCloseData(CloseStatus closeStatus) {
        if (closeStatus.getStatus()) {
            closeCard.setVisibility(View.VISIBLE);
            ivStatus.setImageResource(R.drawable.ic_correct);
            // The reason is expected in the form "<date>:<day>". With no colon, reason[1] throws.
            String[] reason = closeStatus.getReason().split(":");
            tvCloseDate.setText(reason[0]);
            tvCloseDay.setText(reason[1]);

            list = closeStatus.getHistory();
            // The label combines the device date with the last known currentTime, which is the
            // device time from onActivityCreated unless live data has since replaced it.
            tvLiveLastUpdate.setText(String.format("Updated: %s", date + " " + currentTime));
            // Same row placement as showHistoryData: with two entries the first goes to the
            // morning row and the second to the evening row; other sizes except one change no
            // rows.
            if (list.size() == 2) {

                tvLiveData.setText(list.get(0).getTwod());
                tvLiveShadow.setText(list.get(0).getTwod());
                tvLiveTime.setText(list.get(0).getTime());
                tvLiveSet.setText(list.get(0).getSet());
                tvLiveValue.setText(list.get(0).getVal());
                tvLiveResult.setText(list.get(0).getTwod());
                tvLiveData.setVisibility(View.VISIBLE);
                tvLiveShadow.setVisibility(View.VISIBLE);
                tvLiveSet.setVisibility(View.VISIBLE);
                tvLiveValue.setVisibility(View.VISIBLE);

                tvEveningLiveTime.setText(list.get(1).getTime());
                tvEveningLiveSet.setText(list.get(1).getSet());
                tvEveningLiveValue.setText(list.get(1).getVal());
                tvEveningLiveResult.setText(list.get(1).getTwod());
                tvEveningLiveSet.setVisibility(View.VISIBLE);
                tvEveningLiveValue.setVisibility(View.VISIBLE);
            }
            if (list.size() == 1) {
                // This branch tests for "AM", while showHistoryData tests for "PM". A time with
                // neither marker therefore lands in the evening row here but in the morning row
                // there.
                if (list.get(0).getTime().contains("AM")) {
                    tvLiveData.setText(list.get(0).getTwod());
                    tvLiveShadow.setText(list.get(0).getTwod());
                    tvLiveTime.setText(list.get(0).getTime());
                    tvLiveSet.setText(list.get(0).getSet());
                    tvLiveValue.setText(list.get(0).getVal());
                    tvLiveResult.setText(list.get(0).getTwod());
                    tvLiveData.setVisibility(View.VISIBLE);
                    tvLiveShadow.setVisibility(View.VISIBLE);
                    tvLiveSet.setVisibility(View.VISIBLE);
                    tvLiveValue.setVisibility(View.VISIBLE);
                } else {
                    tvLiveData.setText(list.get(0).getTwod());
                    tvLiveShadow.setText(list.get(0).getTwod());
                    tvEveningLiveTime.setText(list.get(0).getTime());
                    tvEveningLiveSet.setText(list.get(0).getSet());
                    tvEveningLiveValue.setText(list.get(0).getVal());
                    tvEveningLiveResult.setText(list.get(0).getTwod());
                    tvLiveData.setVisibility(View.VISIBLE);
                    tvLiveShadow.setVisibility(View.VISIBLE);
                    tvEveningLiveSet.setVisibility(View.VISIBLE);
                    tvEveningLiveValue.setVisibility(View.VISIBLE);
                }
            }
        } else {
            closeCard.setVisibility(View.GONE);
            subscribe();
            request2History();
        }

    }
}
