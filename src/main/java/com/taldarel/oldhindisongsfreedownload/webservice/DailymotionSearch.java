/*
 * Fetches a Dailymotion API URL with a blocking GET, reads the whole reply into Content, and
 * parses its "list" entries into Video objects. callWebService resets Error and the result list on
 * each call. It returns a list holding one VideoList, and that VideoList's videos are empty when
 * the request fails. Callers must check Error after each call. The HTTP client is kept per
 * instance and reused across calls.
 */
package com.taldarel.oldhindisongsfreedownload.webservice;

import android.util.Log;

import com.taldarel.oldhindisongsfreedownload.model.Video;
import com.taldarel.oldhindisongsfreedownload.model.VideoList;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailymotionSearch {
    private final HttpClient httpClient = new DefaultHttpClient();
    private String Content, parsingMethod;
    private ArrayList<VideoList> videosResultList;
    /**
     * Set when the request, the read or the parsing fails; cleared at the start of each call.
     */
    public String Error = null;

    public String getParsingMethod() {
        return parsingMethod;
    }

    public void setParsingMethod(String parsingMethod) {
        this.parsingMethod = parsingMethod;
    }

    /**
     * Always returns a list with exactly one VideoList. Error stays null only if the request, the
     * read and the JSON parsing all succeed.
     */
    public ArrayList<VideoList> callWebService(String URL) {

        videosResultList = new ArrayList<VideoList>();
        Error = null;

        BufferedReader reader = null;

        try {
            // Send GET request
            HttpGet httpGet = new HttpGet(URL);
            HttpResponse response = httpClient.execute(httpGet);
            HttpEntity resEntity = response.getEntity();

            // A reply with no body is treated as a generic failure, and reader stays null.
            if (resEntity != null) {

                InputStream inputStream = resEntity.getContent();
                reader = new BufferedReader(new InputStreamReader(inputStream));

                // Read Server Response
                try {
                    StringBuilder sb = new StringBuilder();
                    String line = reader.readLine();

                    while (line != null) {
                        // Append server response in string
                        sb.append(line + " \n");
                        line = reader.readLine();
                    }

                    // Content is only replaced on a successful read. After a failed read it keeps
                    // the previous call's text, but Error is set, so that text is not parsed.
                    Content = sb.toString();
                } catch (IOException ex) {
                    Error = "Error: Internet connection problem.";
                }
            } else {
                Error = "Error occured, please try again later.";
            }
        } catch (IOException ex) {
            Error = "Error: Internet connection problem.";
        } catch (Exception ex) {
            Log.e("Error: ", String.valueOf(ex.getMessage()));
            Error = "Error occured, please try again later.";
        } finally {
            try {
                // Close the connection
                reader.close();
            } catch (Exception ex) {
            }
        }

        VideoList videolist = new VideoList();
        ArrayList<Video> videoArr = new ArrayList<Video>();

        try {
            // Initialization of jsonObject
            if (Error == null) {
                // Parsing runs only when the read succeeded, because Content is otherwise stale or
                // null.
                JSONObject jsonResponse = new JSONObject(Content);
                // Stores the has_more flag as the page token: "true" while more pages remain, and
                // "" on the last page, which stops paging.
                videolist.setNextPageToken(jsonResponse.optBoolean("has_more") ? "true" : "");
                // The page number is stored as a string taken from the "page" field, or an empty
                // string when that field is missing.
                videolist.setCurrentPage(jsonResponse.optString("page"));
                // A reply without "list", such as the API's error object, fails here.
                JSONArray items = jsonResponse.getJSONArray("list");

                for (int j = 0, size = items.length(); j < size; j++) {
                    JSONObject item = items.getJSONObject(j);
                    Video video = new Video();
                    video.setVideoTitle(item.optString("title"));
                    video.setVideoId(item.optString("id"));
                    video.setVideoThumb(item.optString("thumbnail_url"));


                    // Entries without an id are dropped, so the result can hold fewer videos than
                    // "list" has entries.
                    if (!video.getVideoId().isEmpty()) {
                        videoArr.add(video);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Videos parsed before the failing entry, and the page fields set earlier, are still
            // returned along with this error.
            Error = "Error occured, please try again later.";
        }

        videolist.setVideoList(videoArr);
        videosResultList.add(videolist);

        return videosResultList;
    }
}
