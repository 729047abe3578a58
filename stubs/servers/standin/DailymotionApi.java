// Stand-in for the Dailymotion API (not to be had here): videos?search= matches the words against
// its data file's titles, playlist/ID/videos lists a playlist's videos; both page by page and
// limit, answer page, limit, total, has_more and a list of the requested fields, and an error
// object for an unknown playlist. /dailymotion/thumbnail/ID serves each video's thumbnail.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DailymotionApi extends VideoApi {

    DailymotionApi(File dataFile) throws IOException {
        super(dataFile);
    }

    @Override
    void answer(HttpExchange exchange, String path, Map<String, String> params) throws IOException, JSONException {
        if (path.startsWith("/dailymotion/thumbnail/")) {
            StandInServers.sendImage(exchange, holds(path.substring(23)));
        } else if (path.equals("/dailymotion/videos")) {
            page(exchange, params, search(params.getOrDefault("search", "")));
        } else if (path.matches("/dailymotion/playlist/[^/]+/videos")) {
            List<String[]> videos = playlist(path.split("/")[3]);
            if (videos.isEmpty()) {
                StandInServers.error(exchange, 404, "This playlist does not exist.");
            } else {
                page(exchange, params, videos);
            }
        } else {
            StandInServers.error(exchange, 404, "Not found");
        }
    }

    private void page(HttpExchange exchange, Map<String, String> params, List<String[]> videos)
            throws IOException, JSONException {
        int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
        int limit = Math.min(100, Integer.parseInt(params.getOrDefault("limit", "10")));
        List<String> fields = List.of(params.getOrDefault("fields", "id,title").split(","));
        int start = Math.min(videos.size(), (page - 1) * limit);
        JSONArray list = new JSONArray();
        for (String[] video : videos.subList(start, Math.min(videos.size(), start + limit))) {
            JSONObject entry = new JSONObject();
            if (fields.contains("id")) {
                entry.put("id", video[0]);
            }
            if (fields.contains("title")) {
                entry.put("title", video[2]);
            }
            if (fields.contains("thumbnail_url")) {
                entry.put("thumbnail_url", StandInServers.BASE + "/dailymotion/thumbnail/" + video[0]);
            }
            list.put(entry);
        }
        JSONObject reply = new JSONObject().put("page", page).put("limit", limit).put("total", videos.size())
                .put("has_more", start + limit < videos.size()).put("list", list);
        StandInServers.send(exchange, 200, "application/json", reply.toString());
    }
}
