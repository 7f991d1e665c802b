/*
 * A stand-in for live2d's own backend, which can't be had here; not the real server. One
 * MockWebServer on loopback serves both ApiRequest's REST calls and ApiUtil.ws_link's WebSocket,
 * computing each reply from the records of a JSON data file (see stubs/sample-data.json):
 * "results" and "holidays" of each market ("TW", "TH"), "threed" results, "live" ticks of each
 * market, and whether the 3D "video" is on.
 */
package com.brivatix.live2d.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.InetAddress;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class Backend {

    /** Time between two live ticks pushed to a subscriber. */
    static final long TICK_MILLIS = 400;
    private static final DateTimeFormatter RESULT_TIME = DateTimeFormatter.ofPattern("h:mm a", Locale.US);
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter HOLIDAY_DAY = DateTimeFormatter.ofPattern("dd MMM", Locale.US);

    private final MockWebServer server = new MockWebServer();
    private final JsonObject data;
    private final ScheduledExecutorService ticks = Executors.newSingleThreadScheduledExecutor();
    private final List<WebSocket> sockets = new CopyOnWriteArrayList<>();
    /** Every socket command received, in order. */
    public final List<JsonObject> received = new CopyOnWriteArrayList<>();

    public Backend(String json) {
        data = new Gson().fromJson(json, JsonObject.class);
    }

    /** Starts on a free loopback port. */
    public void start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
        server.start(InetAddress.getLoopbackAddress(), 0);
    }

    public String restUrl() {
        return server.url("/").toString();
    }

    public String wsUrl() {
        return "ws://" + server.getHostName() + ":" + server.getPort() + "/";
    }

    /** Closes each open socket with a close frame, then stops serving. */
    public void stop() throws IOException {
        ticks.shutdownNow();
        for (WebSocket socket : sockets) {
            socket.close(1001, "server stopping");
        }
        try {
            Thread.sleep(300); // lets the close frames go out before the sockets are dropped
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        server.shutdown();
    }

    private MockResponse answer(RecordedRequest request) {
        if ("websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) {
            return new MockResponse().withWebSocketUpgrade(new Session());
        }
        HttpUrl form = HttpUrl.get("http://form/?" + request.getBody().readUtf8());
        JsonObject reply;
        switch (request.getMethod() + " " + request.getPath()) {
            case "POST /holiday":
                reply = holidays(form.queryParameter("stock"));
                break;
            case "POST /twod/history":
                JsonArray groups = resultsByDate(form.queryParameter("stock"));
                reply = status(groups.size() > 0);
                reply.add("all_won_history", groups);
                break;
            case "GET /weblink":
                reply = status(data.has("video") && data.get("video").getAsBoolean());
                break;
            default:
                return new MockResponse().setResponseCode(404);
        }
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(reply.toString());
    }

    private static JsonObject status(boolean status) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        return reply;
    }

    /** A group's records of that market; none where the data file leaves them out. */
    private JsonArray records(String group, String market) {
        JsonObject byMarket = data.getAsJsonObject(group);
        JsonElement records = byMarket == null ? null : byMarket.get(market);
        return records == null ? new JsonArray() : records.getAsJsonArray();
    }

    /** A market's holidays; status false for a market with none. */
    private JsonObject holidays(String market) {
        JsonArray holidays = records("holidays", market);
        JsonObject reply = status(holidays.size() > 0);
        reply.add("holiday", holidays);
        return reply;
    }

    /** A market's results grouped by date, newest date first, each group in time order. */
    private JsonArray resultsByDate(String market) {
        Map<String, List<JsonObject>> byDate = new TreeMap<>(Comparator.reverseOrder());
        for (JsonElement result : records("results", market)) {
            JsonObject record = result.getAsJsonObject();
            byDate.computeIfAbsent(record.get("date").getAsString(), d -> new ArrayList<>()).add(record);
        }
        JsonArray groups = new JsonArray();
        for (List<JsonObject> day : byDate.values()) {
            day.sort(Comparator.comparing(r -> LocalTime.parse(r.get("time").getAsString(), RESULT_TIME)));
            JsonArray group = new JsonArray();
            day.forEach(group::add);
            groups.add(group);
        }
        return groups;
    }

    private JsonArray resultsOf(String market, String date) {
        for (JsonElement group : resultsByDate(market)) {
            JsonArray day = group.getAsJsonArray();
            if (day.get(0).getAsJsonObject().get("date").getAsString().equals(date)) {
                return day;
            }
        }
        return new JsonArray();
    }

    /** Whether today is one of the market's holidays, with that market's latest day's results. */
    private JsonObject closeDay(String type, String market) {
        LocalDate today = LocalDate.now();
        boolean closed = false;
        for (JsonElement holiday : records("holidays", market)) {
            JsonObject day = holiday.getAsJsonObject();
            closed |= day.get("date").getAsString().equals(today.format(HOLIDAY_DAY))
                    && day.get("year").getAsString().equals(String.valueOf(today.getYear()));
        }
        JsonObject reply = status(closed);
        reply.addProperty("type", type);
        reply.addProperty("reason", today + ":" + today.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US));
        JsonArray groups = resultsByDate(market);
        reply.add("holiday", groups.size() > 0 ? groups.get(0) : new JsonArray());
        return reply;
    }

    /** One client's socket: answers its commands and pushes live ticks while it is subscribed. */
    private class Session extends WebSocketListener {
        private ScheduledFuture<?> pushing;

        @Override
        public void onOpen(WebSocket socket, Response response) {
            sockets.add(socket);
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            JsonObject command = new Gson().fromJson(text, JsonObject.class);
            received.add(command);
            String name = command.get("command").getAsString();
            JsonObject reply = new JsonObject();
            switch (name) {
                case "close-day-plus":
                    reply = closeDay(name, "TW");
                    break;
                case "close-day-normal":
                    reply = closeDay(name, "TH");
                    break;
                case "twod-date-history-plus":
                case "twod-date-history":
                    reply.addProperty("type", name);
                    String market = name.endsWith("-plus") ? "TW" : "TH";
                    reply.add("won_2d_history", resultsOf(market, command.get("date").getAsString()));
                    break;
                case "threed-history":
                    reply = status(true);
                    reply.add("won_3d_history", data.has("threed") ? data.get("threed") : new JsonArray());
                    break;
                case "holiday":
                    reply = holidays("TH");
                    break;
                case "subscribe":
                    push(socket, command.get("channel").getAsString().equals("Socket-Plus"));
                    return;
                case "unsubscribe":
                    stopPushing();
                    return;
                default:
                    return;
            }
            socket.send(reply.toString());
        }

        /** Sends the market's ticks one by one, each stamped with the time it goes out. */
        private synchronized void push(WebSocket socket, boolean plus) {
            stopPushing();
            JsonArray live = records("live", plus ? "TW" : "TH");
            AtomicInteger next = new AtomicInteger();
            pushing = ticks.scheduleAtFixedRate(() -> {
                if (next.get() >= live.size()) {
                    stopPushing();
                    return;
                }
                JsonObject tick = live.get(next.getAndIncrement()).getAsJsonObject().deepCopy();
                tick.addProperty("d", LocalDateTime.now().format(STAMP));
                JsonObject message = status(true);
                message.add("data", tick);
                JsonObject frame = new JsonObject();
                frame.addProperty("type", plus ? "Plus" : "Normal");
                if (plus) {
                    frame.add("message", message);
                } else {
                    frame.addProperty("message", message.toString());
                }
                socket.send(frame.toString());
            }, 0, TICK_MILLIS, TimeUnit.MILLISECONDS);
        }

        private synchronized void stopPushing() {
            if (pushing != null) {
                pushing.cancel(false);
            }
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            stopPushing();
            socket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            sockets.remove(socket);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            stopPushing();
            sockets.remove(socket);
        }
    }
}
