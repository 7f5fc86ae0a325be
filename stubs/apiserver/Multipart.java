// Part of the stand-in for the app's REST server (see ApiServer): a small multipart/form-data
// reader for the app's @Multipart uploads (photos, certification, events, place photos).
package apiserver;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Multipart {
  static final class Part {
    String filename;
    byte[] data;

    String text() {
      return new String(data, StandardCharsets.UTF_8);
    }
  }

  /** Parts by their form-data name; empty when the body has no boundary. */
  static Map<String, Part> parse(byte[] body, String contentType) {
    Map<String, Part> parts = new HashMap<>();
    Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
    if (!b.find()) return parts;
    // ISO-8859-1 maps each byte to one char, so indexes in the text are byte offsets.
    String all = new String(body, StandardCharsets.ISO_8859_1), delim = "--" + b.group(1);
    int pos = all.indexOf(delim);
    while (pos >= 0 && !all.startsWith("--", pos + delim.length())) {
      int head = all.indexOf("\r\n", pos) + 2, start = all.indexOf("\r\n\r\n", head) + 4, next = all.indexOf(delim, start);
      if (head < 2 || start < 4 || next < 0) break;
      String headers = all.substring(head, start);
      Matcher name = Pattern.compile("(?i)content-disposition:[^\r]*?\\bname=\"([^\"]*)\"").matcher(headers);
      Matcher file = Pattern.compile("\\bfilename=\"([^\"]*)\"").matcher(headers);
      Part p = new Part();
      p.filename = file.find() ? file.group(1) : null;
      p.data = all.substring(start, Math.max(start, next - 2)).getBytes(StandardCharsets.ISO_8859_1);
      if (name.find()) parts.put(name.group(1), p);
      pos = next;
    }
    return parts;
  }
}
