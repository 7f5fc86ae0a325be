/*
 * Looks up city suggestions from a Places autocomplete web service and turns each prediction into
 * a Place holding a city and a country. A PredictionTask runs the HTTP request and the JSON
 * parsing on a background thread. fetchPredictions starts a task and returns at once, while
 * fetchPredictionsNow blocks until its own task finishes. Both store the search and key in static
 * fields, and each task that parses successfully overwrites the shared static predictions list.
 */
package fr.elnobex.swing.api.place;

import android.os.AsyncTask;
import android.util.Log;

import fr.elnobex.swing.model.Place;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceAutocomplete {

    private static ArrayList<Place> predictions = new ArrayList<>();
    private static String apiKey;
    private static String query;

    /**
     * Returns the list left by the last task that finished, not the answer to this search, which
     * reaches predictions only when the new task completes.
     */
    public static ArrayList<Place> fetchPredictions(String search, String key) {
        apiKey = key;
        query = search;
        new PredictionTask().execute();
        return predictions;
    }

    /**
     * Like fetchPredictions, but waits for this search's own answer and returns it. Call it off the main
     * thread (the city screen calls it from its search timer).
     */
    public static ArrayList<Place> fetchPredictionsNow(String search, String key) {
        apiKey = key;
        query = search;
        PredictionTask task = new PredictionTask(search, key);
        try {
            // get() blocks until doInBackground returns; if the wait is interrupted or fails, the
            // task's result is returned as it stands, an empty list unless parsing already
            // finished.
            task.execute().get();
        } catch (Exception e) {
            Log.e("SwingAPP", "Places API call interrupted", e);
        }
        return task.result;
    }

    public static class PredictionTask extends AsyncTask<Void, Void, Void> {
        private final String search;
        private final String key;
        /**
         * Volatile so the thread waiting in fetchPredictionsNow sees the list written on the
         * background thread; it stays empty when the request or the parsing fails.
         */
        private volatile ArrayList<Place> result = new ArrayList<>();

        public PredictionTask() {
            // Reads the static query and apiKey when the task is constructed, so fetchPredictions
            // sets them before it creates the task.
            this(query, apiKey);
        }

        private PredictionTask(String search, String key) {
            this.search = search;
            this.key = key;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                StringBuilder jsonResults = new StringBuilder();
                HttpURLConnection connection = null;
                try {
                    // Encoding makes the search text fit a query string, so New York becomes
                    // New+York; the types parameter limits suggestions to cities.
                    String input = "?input=" + URLEncoder.encode(search, "utf8");
                    String pKey = "&key=" + key;
                    String additionalParams = "&types=(cities)";
                    // A system property, when set, replaces the default endpoint, and the query
                    // parameters are appended to it unchanged.
                    URL url = new URL(System.getProperty("swing.places.autocompleteUrl", "https://maps.googleapis.com/maps/api/place/autocomplete/json") + input + additionalParams + pKey);
                    connection = (HttpURLConnection) url.openConnection();
                    InputStreamReader in = new InputStreamReader(connection.getInputStream());

                    // Load the results into a StringBuilder
                    int read;
                    char[] buff = new char[1024];
                    while ((read = in.read(buff)) != -1) {
                        jsonResults.append(buff, 0, read);
                    }
                } catch (MalformedURLException e) {
                    Log.e("SwingAPP", "Error processing Places API URL", e);
                } catch (IOException e) {
                    Log.e("SwingAPP", "Error connecting to Places API", e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }

                // Create a JSON object from the results
                JSONObject jsonObj = new JSONObject(jsonResults.toString());
                JSONArray predictsJsonArray = jsonObj.getJSONArray("predictions");

                // Extract the city and country of each prediction
                ArrayList<Place> list = new ArrayList<>(predictsJsonArray.length());
                for (int i = 0; i < predictsJsonArray.length(); i++) {
                    Place place = new Place();
                    JSONObject structuredFormatting = predictsJsonArray.getJSONObject(i).optJSONObject("structured_formatting");
                    place.city = structuredFormatting.optString("main_text");
                    place.country = structuredFormatting.optString("secondary_text");
                    list.add(place);
                }
                // The list is filled completely before it is assigned, so readers of either field
                // never see a partly built list.
                result = list;
                predictions = list;

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;

        }
    }

}
