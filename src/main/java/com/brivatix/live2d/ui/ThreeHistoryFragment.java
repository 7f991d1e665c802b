/*
 * Shows 3D results either as an embedded video in a WebView or as a list fed over a WebSocket,
 * picked by a status flag from the weblink API call made once the view is ready. In list mode
 * postRequest opens the socket through startWeb and sends a threed-history command. Replies come
 * back through EchoWebSocketListener into onMessageReceive, which runs off the UI thread and so
 * posts adapter updates and dialogs with runOnUiThread. The ws and listener fields are shared by
 * these paths. Teardown on back press or destroy sends an unsubscribe command, closes the socket,
 * and mutes the listener so later socket events no longer reach the fragment.
 */
package com.brivatix.live2d.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brivatix.live2d.R;
import com.brivatix.live2d.adapter.ThreeDAdapter;
import com.brivatix.live2d.model.ThreeHistory;
import com.brivatix.live2d.model.WebLink;
import com.brivatix.live2d.model.Won3DHistory;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ThreeHistoryFragment extends Fragment implements EchoWebSocketListener.OnServerResponse{

    RecyclerView recyclerView;
    /**
     * Replaced with each new result rather than mutated; the adapter only learns of the new list
     * through update.
     */
    List<Won3DHistory> list;
    ThreeDAdapter threeDAdapter;
    /**
     * Null until startWeb runs, which only happens in list mode or on reconnect.
     */
    WebSocket ws;
    /**
     * Kept so teardown can set its unregister flag; startWeb replaces it along with ws.
     */
    EchoWebSocketListener listener;
    WebView webView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_three_history, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getActivity().setTitle("3D results");

        View view = getView();
        // getView is null if no view was inflated; setup is then skipped, and so is getWebLink.
        if(view == null) return;

        recyclerView = view.findViewById(R.id.rvThreeHistory);
        webView = view.findViewById(R.id.webView);
        webView.setWebViewClient( new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        } );
        WebSettings webSetting = webView.getSettings();
        webView.setWebChromeClient(new WebChromeClient());
        // JavaScript is needed both by the embedded player and by the play() script injected in
        // onPageFinished.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setAppCacheEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webSetting.setDatabaseEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                // After every page load, including the loadData page below, runs a script that
                // calls play() on the document's first video element.
                webView.loadUrl("javascript:(function() { " +
                        "document.getElementsByTagName('video')[0].play(); })()");
            }
        });

        list = new ArrayList<>();
        // The adapter starts with an empty list; real data arrives later through update.
        threeDAdapter = new ThreeDAdapter(list, getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Tells the RecyclerView its own size does not depend on the adapter's contents, so item
        // changes do not force it to re-measure.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(threeDAdapter);
        // Called last so that both views and the adapter exist before the response decides which
        // one to show.
        getWebLink();

    }


    /**
     * Chooses the display mode. Nothing happens once the screen is gone or when the response is
     * unsuccessful, so neither view is switched in that case; a failed call shows a toast.
     */
    private void getWebLink(){
        ApiUtil.getApiRequest().getWeblink()
                .enqueue(new Callback<WebLink>() {
                    @Override
                    public void onResponse(Call<WebLink> call, Response<WebLink> response) {
                        // Drops the response once the fragment is no longer added, since the views
                        // and context used below would no longer be usable.
                        if(!isAdded()) return;
                        if(response.isSuccessful()){
                            // body() is not null-checked here, unlike in getThreeHistory, so an
                            // empty successful body throws.
                            if(response.body().getStatus()){
                                // Web mode: hide the list and load an HTML page that wraps an
                                // autoplaying embedded video in a full-size iframe.
                                recyclerView.setVisibility(View.GONE);
                                webView.setVisibility(View.VISIBLE);
                                String frameVideo = "<html><body><iframe style=\"border: 0; width: 100%; height: " +
                                        "100%; padding:0px; margin:0px\" src=\"https://www.youtube.com/embed/"+"RxaahXYaMaQ"+
                                        "?autoplay=1\" frameborder=\"0\" allowfullscreen></iframe></body></html>";
                                // loadData renders the string directly, and finishing it triggers
                                // the onPageFinished script set above.
                                webView.loadData(frameVideo, "text/html", "utf-8");
                            }else{
                                recyclerView.setVisibility(View.VISIBLE);
                                webView.setVisibility(View.GONE);
                                // The list mode gets its data from the socket rather than from
                                // getThreeHistory.
                                postRequest();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<WebLink> call, Throwable t) {
                        if(!isAdded()) return;
                        Toast.makeText(getContext(), "No internet!", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Fetches the history over HTTP instead of the socket; a false status or an unsuccessful
     * response shows a toast, while a null body does nothing.
     */
    private void getThreeHistory(){
        ApiUtil.getApiRequest().getThreeHistory()
                .enqueue(new Callback<ThreeHistory>() {
                    @Override
                    public void onResponse(Call<ThreeHistory> call, Response<ThreeHistory> response) {
                        if(response.isSuccessful()){
                            if(response.body() != null){
                                if(response.body().getStatus()){
                                    list = response.body().getWon3DHistory();
                                    threeDAdapter.update(list);
                                }else{
                                    Toast.makeText(getContext(), "Something wrong!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }else{
                            Toast.makeText(getContext(), "Error!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ThreeHistory> call, Throwable t) {
                        Toast.makeText(getContext(), "No internet!", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    private void startWeb(){
        // Connects to ApiUtil.ws_link; each call builds a new client, listener and socket and
        // overwrites ws and listener.
        Request request = new Request.Builder().url(ApiUtil.ws_link).build();

        OkHttpClient clientSocket = new OkHttpClient();
        Logger.getLogger(OkHttpClient.class.getName()).setLevel(Level.FINE);

        // The listener forwards text frames, remote closes and failures to onMessageReceive on
        // this fragment.
        listener = new EchoWebSocketListener(this, getActivity());
        ws = clientSocket.newWebSocket(request, listener);
    }

    private void postRequest(){

        JSONObject object = new JSONObject();
        try {
            // The message is a single-field JSON object, {"command":"threed-history"}.
            object.put("command", "threed-history");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // open the socket first if it was never started; OkHttp queues the message until connected
        if(ws == null) startWeb();
        ws.send(object.toString());

    }

    /**
     * Sends an unsubscribe command, then closes with status 1000, the WebSocket normal-closure
     * code. If ws is null, as in web mode, the NullPointerException from send falls into the
     * generic catch and nothing else happens.
     */
    private void unsubscribe(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("command", "unsubscribe");
            ws.send(jsonObject.toString());
            ws.close(1000, "bye");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Runs on OkHttp's socket thread, so all view and dialog work is posted to the UI thread. A
     * message is either one of the listener's marker strings, Closews or fail, or a JSON reply
     * from the server.
     */
    @Override
    public void onMessageReceive(String message) {
        Log.d(":::message11", message);
        // The server is closing the socket. OK reopens it via startWeb and resends the
        // threed-history command.
        if(message.equals("Closews")){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    View dialogView = inflater.inflate(R.layout.dialog_view, null);
                    dialog.setView(dialogView);
                    TextView tvMsg = dialogView.findViewById(R.id.tvDigView);
                    tvMsg.setText("\u1021\u1004\u103a\u1010\u102c\u1014\u1000\u103a\u101c\u102d\u102f\u1004\u103a\u1038\u1019\u1000\u1031\u102c\u1004\u103a\u1038\u1015\u102b");
                    dialog.setTitle("\u101e\u1010\u102d\u1015\u1031\u1038\u1001\u103b\u1000\u103a!");
                    // Not cancelable, so OK is the only way to dismiss it, and OK always
                    // reconnects.
                    dialog.setCancelable(false);
                    dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startWeb();
                                    postRequest();
                                }
                            }
                    );
                    dialog.show();
                }
            });
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(message);
            // A reply with status true is mapped by Gson onto ThreeHistory. Status false is
            // ignored, and a missing status key throws JSONException, just as non-JSON text does.
            if(jsonObject.getBoolean("status")){
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        // Parsing happens inside the posted runnable, so the list and adapter are
                        // only touched on the UI thread.
                        ThreeHistory threeHistory = new Gson().fromJson(message, ThreeHistory.class);
                        list = threeHistory.getWon3DHistory();
                        threeDAdapter.update(list);
                    }
                });
            }
        }catch (JSONException e){
            e.printStackTrace();
            Log.d("::::userAmoErr", ""+e.getMessage());
            // The listener's fail marker is not JSON, so it ends up here; any other unparsable
            // text is only logged.
            if(message.equals("fail")){
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                        LayoutInflater inflater = LayoutInflater.from(getContext());
                        View dialogView = inflater.inflate(R.layout.dialog_view, null);
                        dialog.setView(dialogView);
                        TextView tvMsg = dialogView.findViewById(R.id.tvDigView);
                        tvMsg.setText("\u1006\u102c\u1017\u102c\u1014\u103e\u1004\u103a\u1037\u1001\u103b\u102d\u1010\u103a\u1006\u1000\u103a\u104d\u1019\u101b\u1015\u102b\u104b");
                        dialog.setTitle("\u101e\u1010\u102d\u1015\u1031\u1038\u1001\u103b\u1000\u103a!");
                        dialog.setCancelable(false);
                        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // OK tears down the socket and finishes the hosting
                                        // activity, leaving the screen.
                                        unsubscribe();
                                        getActivity().finish();
                                    }
                                }
                        );
                        dialog.show();
                    }
                });



            }

        }catch (Exception e){
            // Any other exception, for example from getActivity returning null after the fragment
            // has detached, is logged and dropped.
            e.printStackTrace();
            Log.d(":::errorDecryot", e.getMessage());
        }

    }



    @Override
    public void onDestroy() {
        // Unsubscribe first, then mute the listener, so the close handshake started here is not
        // reported back as Closews, which would show the reconnect dialog.
        unsubscribe();
       if(listener != null) listener.setUnregister(true);
        super.onDestroy();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                unsubscribe();
                if(listener != null)  listener.setUnregister(true);
                // Disabling this callback before re-dispatching lets onBackPressed reach the next
                // handler instead of re-entering this one in a loop.
                setEnabled(false);
                requireActivity().onBackPressed();
            }
        };
        // Registered with the fragment as lifecycle owner, so the dispatcher removes it when the
        // fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }


}
