// Part of the stand-in for the app's REST server (see ApiServer): the small city list that
// answers the Google Places autocomplete call of api/place/PlaceAutocomplete.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.Normalizer;
import java.util.Locale;

final class Cities {
  /** "City/Country" entries. */
  static final String[] LIST = ("Paris/France,Marseille/France,Lyon/France,Toulouse/France,Nice/France,Nantes/France,"
      + "Montpellier/France,Strasbourg/France,Bordeaux/France,Lille/France,Rennes/France,Reims/France,Toulon/France,"
      + "Grenoble/France,Dijon/France,Angers/France,Nîmes/France,Le Mans/France,Aix-en-Provence/France,Brest/France,"
      + "Tours/France,Limoges/France,Perpignan/France,Metz/France,Besançon/France,Orléans/France,Rouen/France,Caen/France,"
      + "Nancy/France,Avignon/France,Bruxelles/Belgique,Liège/Belgique,Genève/Suisse,Lausanne/Suisse,"
      + "Luxembourg/Luxembourg,Montréal/Canada,London/United Kingdom,Barcelona/Spain,Madrid/Spain,Berlin/Germany,"
      + "Amsterdam/Netherlands,Roma/Italy,Milano/Italy,Lisboa/Portugal").split(",");

  /** Lower case without accents; "" for null. */
  static String fold(String s) {
    return Normalizer.normalize(s == null ? "" : s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
  }

  /** Google's autocomplete answer: at most 5 cities whose name starts with the input. */
  static JsonObject autocomplete(String input) {
    String q = fold(input);
    JsonArray predictions = new JsonArray();
    for (int i = 0; i < LIST.length && predictions.size() < 5; i++) {
      String[] c = LIST[i].split("/");
      // Predictions come only from the fixed city list above, matched on the start of the city
      // name with case and accents ignored, and they carry no matched_substrings; Google's service
      // searches its whole place database and includes matched_substrings in each prediction.
      if (q.isEmpty() || !fold(c[0]).startsWith(q)) continue;
      JsonObject p = ApiServer.obj("description", c[0] + ", " + c[1], "place_id", "city-" + i,
          "structured_formatting", ApiServer.obj("main_text", c[0], "secondary_text", c[1]));
      JsonArray terms = new JsonArray(), types = new JsonArray();
      terms.add(ApiServer.obj("offset", 0, "value", c[0]));
      terms.add(ApiServer.obj("offset", c[0].length() + 2, "value", c[1]));
      for (String t : new String[]{"locality", "political", "geocode"}) types.add(t);
      predictions.add(ApiServer.props(p, "terms", terms, "types", types));
    }
    return ApiServer.obj("predictions", predictions, "status", predictions.size() > 0 ? "OK" : "ZERO_RESULTS");
  }
}
