/*
 * Fetches a YouTube Data API URL with a blocking GET and parses the JSON reply into Video objects
 * with title, description and id. parsingMethod must be set before callWebService, because it
 * selects where each item's video id is read from. Each call resets Error and returns a list
 * holding one VideoList, whose videos are empty on failure. Callers must check Error, which names
 * a network problem, an API error reply or a parse failure.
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

public class YoutubeSearch {
    private final HttpClient httpClient = new DefaultHttpClient();
    private String Content, parsingMethod;
    private ArrayList<VideoList> videosResultList;
    public String Error = null;

    public String getParsingMethod() {
        return parsingMethod;
    }

    public void setParsingMethod(String parsingMethod) {
        this.parsingMethod = parsingMethod;
    }

    /**
     * Always returns a one-element list. Error is set when the request, the read or the parsing
     * fails, or when the reply contains an "error" key.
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

                    // The whole reply is kept in Content so that it can be checked for an API
                    // error before parsing.
                    Content = sb.toString();
                    // Only a response with an "error" key counts as an API failure; the word within
                    // a title or description does not.
                    if (Content.contains("\"error\"")) {
                        Error = "Error: Youtube API Error occured, Please try again!";
                    }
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
            // reader is null when no body came back or the request threw. The resulting exception
            // is caught and ignored.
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
                // Parsing is skipped whenever Error is set, which includes API error replies.
                JSONObject jsonResponse = new JSONObject(Content);
                // optString gives an empty token on the last page, where "nextPageToken" is
                // absent.
                videolist.setNextPageToken(jsonResponse.optString("nextPageToken"));
                // getJSONObject throws when pageInfo is missing, so the whole page fails.
                JSONObject jsonPageInfo = jsonResponse.getJSONObject("pageInfo");
                // The total result count is stored as a string, exactly as the API returns it.
                videolist.setTotalPages(jsonPageInfo.optString("totalResults"));
                JSONArray items = jsonResponse.optJSONArray("items");

                for (int j = 0, size = items.length(); j < size; j++) {
                    JSONObject item = items.getJSONObject(j);
                    Video video = new Video();
                    JSONObject videoDetail = item.getJSONObject("snippet");
                    video.setVideoTitle(videoDetail.optString("title"));
                    video.setVideoDescription(videoDetail.optString("description"));
                    // Search results keep the id under item.id.videoId, while any other
                    // parsingMethod reads snippet.resourceId.videoId. A null parsingMethod throws
                    // here, so setParsingMethod must be called first.
                    if (parsingMethod.equalsIgnoreCase("search")) {
                        video.setVideoId(item.getJSONObject("id").optString("videoId"));
                    } else {
                        video.setVideoId(videoDetail.getJSONObject("resourceId").optString("videoId"));
                    }

                    // Items whose id came out empty, such as non-video search hits, are left out.
                    if (!video.getVideoId().isEmpty()) {
                        videoArr.add(video);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Videos parsed before the failing item are still returned in the VideoList, together
            // with this error.
            Error = "Error occured, please try again later.";
        }

        videolist.setVideoList(videoArr);
        videosResultList.add(videolist);

        return videosResultList;
    }
}
