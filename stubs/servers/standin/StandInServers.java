// Stand-ins for the servers the app talks to, which can't be had here: the admin panel, the
// YouTube Data API v3 and the Dailymotion API, each answering from its data file in stubs/data.
// They share one HTTP server on this machine, on the port of R.string.AdminPanelLink, and start()
// points ServerUtillities at them.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.taldarel.oldhindisongsfreedownload.utillities.ServerUtillities;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StandInServers {
    public static final int PORT = 18086;
    public static final String BASE = "http://localhost:" + PORT;
    public static final File DATA = new File("stubs/data");
    public static final File ADMIN_DATA = new File(DATA, "admin-panel.xml");
    private static HttpServer server;

    /** Starts the stand-ins, the admin panel answering from adminData. */
    public static void start(File adminData) throws Exception {
        AdminPanel adminPanel = new AdminPanel(adminData);
        YouTubeDataApi youTube = new YouTubeDataApi(new File(DATA, "youtube-videos.tsv"));
        DailymotionApi dailymotion = new DailymotionApi(new File(DATA, "dailymotion-videos.tsv"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/Services/VideoApps.asmx/", adminPanel);
        server.createContext("/Images/", adminPanel);
        server.createContext("/youtube/v3/", youTube);
        server.createContext("/vi/", youTube);
        server.createContext("/dailymotion/", dailymotion);
        server.start();
        ServerUtillities.apiUrl = BASE + "/youtube/v3/";
        ServerUtillities.videoThumbUrl = BASE + "/vi/";
        ServerUtillities.dailymotionApiUrl = BASE + "/dailymotion/";
    }

    public static void stop() {
        server.stop(0);
    }

    static Map<String, String> query(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /** Sends the error object that both video APIs answer with. */
    static void error(HttpExchange exchange, int code, String message) throws IOException {
        String body = "{\"error\":{\"code\":" + code + ",\"message\":" + JSONObject.quote(message) + "}}";
        send(exchange, code, "application/json", body);
    }

    /** Sends the placeholder picture that stands for every image these servers hold. */
    static void sendImage(HttpExchange exchange, boolean known) throws IOException {
        if (known) {
            send(exchange, 200, "image/png", Files.readAllBytes(new File(DATA, "placeholder.png").toPath()));
        } else {
            send(exchange, 404, "text/plain", "Not found");
        }
    }
}
