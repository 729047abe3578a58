// Stand-in for the YouTube Data API v3 (not to be had here): search matches q's words against the
// titles and descriptions in its data file, playlistItems lists a playlist's videos; both page by
// maxResults and pageToken and answer an error object for a missing key, an unknown playlist or a
// bad page token. /vi/ID/hqdefault.jpg serves the thumbnail of each video it holds.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers search and playlistItems from the data file, paging by offset tokens, and serves a
 * placeholder thumbnail per held video.
 */
class YouTubeDataApi extends VideoApi {

    YouTubeDataApi(File dataFile) throws IOException {
        super(dataFile);
    }

    @Override
    void answer(HttpExchange exchange, String path, Map<String, String> params) throws IOException, JSONException {
        if (path.startsWith("/vi/") && path.endsWith("/hqdefault.jpg")) {
            StandInServers.sendImage(exchange, holds(path.substring(4, path.length() - 14)));
        } else if (params.getOrDefault("key", "").isEmpty()) {
            StandInServers.error(exchange, 403, "The request is missing a valid API key.");
        } else if (path.equals("/youtube/v3/search")) {
            page(exchange, params, search(params.getOrDefault("q", "")), true);
        } else if (path.equals("/youtube/v3/playlistItems")) {
            List<String[]> videos = playlist(params.getOrDefault("playlistId", ""));
            if (videos.isEmpty()) {
                StandInServers.error(exchange, 404, "The playlist identified with the playlistId parameter cannot be found.");
            } else {
                page(exchange, params, videos, false);
            }
        } else {
            StandInServers.error(exchange, 404, "Not found");
        }
    }

    private void page(HttpExchange exchange, Map<String, String> params, List<String[]> videos, boolean search)
            throws IOException, JSONException {
        int max = Math.min(50, Integer.parseInt(params.getOrDefault("maxResults", "5")));
        String token = params.getOrDefault("pageToken", "");
        int start = token.isEmpty() ? 0 : token.matches("CP\\d+") ? Integer.parseInt(token.substring(2)) : -1;
        if (start < 0 || start > videos.size()) {
            StandInServers.error(exchange, 400, "The request specifies an invalid page token.");
            return;
        }
        JSONArray items = new JSONArray();
        for (String[] video : videos.subList(start, Math.min(videos.size(), start + max))) {
            // Real snippets also carry fields such as publishedAt, channelId and thumbnails; these
            // carry only title and description.
            JSONObject snippet = new JSONObject().put("title", video[2]).put("description", video[3]);
            JSONObject item = new JSONObject().put("snippet", snippet);
            if (search) {
                item.put("kind", "youtube#searchResult").put("id", new JSONObject().put("kind", "youtube#video").put("videoId", video[0]));
            } else {
                item.put("kind", "youtube#playlistItem");
                snippet.put("playlistId", video[1]).put("resourceId", new JSONObject().put("kind", "youtube#video").put("videoId", video[0]));
            }
            items.put(item);
        }
        JSONObject reply = new JSONObject()
                .put("kind", search ? "youtube#searchListResponse" : "youtube#playlistItemListResponse")
                .put("pageInfo", new JSONObject().put("totalResults", videos.size()).put("resultsPerPage", max))
                .put("items", items);
        if (start + max < videos.size()) {
            reply.put("nextPageToken", "CP" + (start + max));
        }
        StandInServers.send(exchange, 200, "application/json", reply.toString());
    }
}
