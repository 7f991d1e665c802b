/*
 * Turns OkHttp WebSocket events into plain strings for one OnServerResponse receiver. Text frames
 * pass through unchanged, a remote close becomes "Closews" and a connection failure becomes
 * "fail", while opening and binary frames are only printed. Setting the unregister flag stops all
 * forwarding, which lets the receiver detach itself without cancelling the socket.
 */
package com.brivatix.live2d.util;

import android.app.Activity;
import android.util.Log;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class EchoWebSocketListener extends WebSocketListener {

    public OnServerResponse onServerResponse;

    private Activity con;
    /**
     * Volatile: it is set on the UI thread and read on OkHttp's thread.
     */
    private volatile boolean unregister;


    public EchoWebSocketListener(OnServerResponse onServerResponse, Activity con) {
        this.onServerResponse = onServerResponse;
        this.con = con;
    }



    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        System.out.println("onOpen ::: ");
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {

        // The flag is checked on each event, so muting takes effect from the next event on.
        if(onServerResponse != null && !unregister) {
            onServerResponse.onMessageReceive(text);
        }
        Log.i(">>inComingMessage","onMessage::: " + text);

    }


    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        System.out.println("onClosing ::: " + reason);
        // onClosing fires when the peer starts the close handshake; the receiver sees this as the
        // Closews marker.
        if(onServerResponse != null && !unregister) {
            onServerResponse.onMessageReceive("Closews");
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        // Binary frames are not forwarded to the receiver.
        System.out.println("onMessage :::");
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        System.out.println("Fail Fail Fail :::" + t.toString());
        // Muted once unregister is set, like the other callbacks, so a failure after teardown
        // doesn't reach the fragment.
        if(onServerResponse != null && !unregister) {
            onServerResponse.onMessageReceive( "fail");
        }
    }


    public boolean isUnregister() {
        return unregister;
    }

    public void setUnregister(boolean unregister) {
        this.unregister = unregister;
    }

    public interface OnServerResponse {
        void onMessageReceive(String result);
    }

}
