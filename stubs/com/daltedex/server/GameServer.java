package com.daltedex.server;

import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.commercial.adbase.util.MD5Util;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the game server: answers the module's server time (PixelService) and lottery calls
 * (ApiSevice: totals, a draw, the doubling of a drawn fragment, the exchange of ten fragments) from its own state, held in memory
 * while the process runs. It listens on 127.0.0.1 at the port of NetHandler's base URL setting;
 * start() starts it once.
 */
public class GameServer {
    private static final String PATH_TIMESTAMP = "/yellowpage_v3/matrix_hi_call/lottery/pop";
    /**
     * The wheel's codes: 8 nothing, 60 and 70 one more draw, the rest fragments.
     */
    private static final int[] PRIZES = {8, 10, 20, 30, 40, 50, 60, 70};
    private static final Map<Integer, Float> FRAGMENTS = new HashMap<>();
    private static final int DAILY_DRAWS = 20;

    static {
        FRAGMENTS.put(10, 1f);
        FRAGMENTS.put(20, 2f);
        FRAGMENTS.put(30, 0.5f);
        FRAGMENTS.put(40, 0.2f);
        FRAGMENTS.put(50, 0.1f);
    }

    private static final Random RANDOM = new Random();
    private static final String RUNNING = "daltedex.server.running";
    private static HttpServer sServer;
    private static float sPrizeCount;
    private static int sWinCount;
    private static String sDay;
    private static int sDraws;
    private static int sDrawLimit;

    public static synchronized void start() throws IOException {
        // Once per process: test sandboxes may load this class more than once.
        if (sServer != null || System.getProperty(RUNNING) != null) {
            return;
        }
        int port = URI.create(NetHandler.getBaseUrl()).getPort();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JsonObject answer = null;
                int status = 400;
                try {
                    answer = answer(exchange);
                    status = answer == null ? 404 : 200;
                } catch (RuntimeException e) {
                    // A request body that is not the expected JSON.
                }
                byte[] body = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        sServer = server;
        System.setProperty(RUNNING, NetHandler.getBaseUrl());
    }

    // Requests are handled one at a time on the server's own thread.
    private static JsonObject answer(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        JsonObject answer = new JsonObject();
        newDay();
        if (PATH_TIMESTAMP.equals(path)) {
            answer.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        } else if (ApiSevice.PATH_LOTTERY_PRIZE.equals(path)) {
            answer.addProperty("prize_count", sPrizeCount);
            answer.addProperty("win_count", sWinCount);
            answer.addProperty("con", sDraws >= sDrawLimit);
        } else if (ApiSevice.PATH_LOTTERY_DRAW.equals(path)) {
            int prize = 8;
            if (sDraws < sDrawLimit) {
                sDraws++;
                // The draw after the VIP video (ad_type 1) always wins something.
                boolean vip = query != null && query.contains(ApiSevice.PARAM_AD_TYPE + "=1");
                prize = vip ? PRIZES[1 + RANDOM.nextInt(PRIZES.length - 1)] : PRIZES[RANDOM.nextInt(PRIZES.length)];
                if (FRAGMENTS.containsKey(prize)) {
                    addFragments(prize);
                } else if (prize != 8) {
                    sDrawLimit++;
                }
            }
            answer.addProperty("prize", prize);
            answer.addProperty("is_sup", FRAGMENTS.containsKey(prize) ? 1 : 0);
            answer.addProperty("con", sDraws >= sDrawLimit);
        } else if (ApiSevice.PATH_LOTTERY_AWARD.equals(path)) {
            JsonObject request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            String price = request.get("price").getAsString();
            boolean ok = "double_kill".equals(request.get("type").getAsString())
                    && FRAGMENTS.containsKey(Integer.valueOf(price))
                    && MD5Util.getMD5("pixel_paint_" + price).substring(0, 10).equals(request.get("s_price").getAsString());
            if (ok) {
                addFragments(Integer.valueOf(price));
            }
            answer.addProperty("is_ok", String.valueOf(ok));
        } else if (ApiSevice.PATH_LOTTERY_EXCHANGE.equals(path)) {
            boolean ok = sPrizeCount >= 10;
            if (ok) {
                sPrizeCount = Math.round((sPrizeCount - 10) * 10) / 10f;
                sWinCount++;
            }
            answer.addProperty("is_ok", String.valueOf(ok));
        } else {
            return null;
        }
        return answer;
    }

    private static void newDay() {
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        if (!day.equals(sDay)) {
            sDay = day;
            sDraws = 0;
            sDrawLimit = DAILY_DRAWS;
        }
    }

    // The total is kept in tenths, as the prizes are.
    private static void addFragments(int prize) {
        sPrizeCount = Math.round((sPrizeCount + FRAGMENTS.get(prize)) * 10) / 10f;
    }
}
