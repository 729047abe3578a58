// Part of the server stand-ins: what the two video API stand-ins share, the videos of a data file
// (tab-separated: id, playlist, title, then the description where there is one), the word search
// over them, and the reading of each request's path and query.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;

abstract class VideoApi implements HttpHandler {
    private final List<String[]> videos = new ArrayList<>();

    VideoApi(File dataFile) throws IOException {
        for (String line : Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                String[] video = Arrays.copyOf(line.split("\t"), 4);
                video[3] = video[3] == null ? "" : video[3];
                videos.add(video);
            }
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            answer(exchange, exchange.getRequestURI().getPath(), StandInServers.query(exchange.getRequestURI().getRawQuery()));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    abstract void answer(HttpExchange exchange, String path, Map<String, String> params) throws IOException, JSONException;

    /** The videos whose title or description holds every word of the query. */
    List<String[]> search(String query) {
        List<String> wanted = words(query);
        List<String[]> found = new ArrayList<>();
        for (String[] video : videos) {
            if (words(video[2] + " " + video[3]).containsAll(wanted)) {
                found.add(video);
            }
        }
        return found;
    }

    List<String[]> playlist(String playlistId) {
        List<String[]> found = new ArrayList<>();
        for (String[] video : videos) {
            if (video[1].equals(playlistId)) {
                found.add(video);
            }
        }
        return found;
    }

    boolean holds(String id) {
        for (String[] video : videos) {
            if (video[0].equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> words(String text) {
        return Arrays.asList(text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+"));
    }
}
