// Stand-in for the shop's server, used to run the app here.
package shopserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Splits a multipart/form-data body into its parts (binary safe). */
public class Multipart {
    public static class Part {
        public String name;
        public String filename;
        public String contentType;
        public byte[] data;
    }

    /** The boundary from a Content-Type header, or null if it is not multipart. */
    public static String boundary(String contentType) {
        if (contentType == null || !contentType.toLowerCase(Locale.ROOT).startsWith("multipart/")) return null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                String b = p.substring(9).trim();
                if (b.length() > 1 && b.startsWith("\"") && b.endsWith("\"")) b = b.substring(1, b.length() - 1);
                return b;
            }
        }
        return null;
    }

    public static List<Part> parse(byte[] body, String boundary) {
        byte[] dash = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = {'\r', '\n', '\r', '\n'};
        List<Part> parts = new ArrayList<Part>();
        int pos = indexOf(body, dash, 0);
        if (pos < 0) throw new IllegalArgumentException("no boundary");
        pos += dash.length;
        while (true) {
            if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') break; // closing delimiter
            int lineEnd = indexOf(body, new byte[]{'\r', '\n'}, pos);
            if (lineEnd < 0) throw new IllegalArgumentException("truncated");
            int headStart = lineEnd + 2;
            int headEnd;
            int dataStart;
            if (startsWith(body, headStart, new byte[]{'\r', '\n'})) { // a part with no headers
                headEnd = headStart;
                dataStart = headStart + 2;
            } else {
                headEnd = indexOf(body, crlf2, headStart);
                if (headEnd < 0) throw new IllegalArgumentException("truncated");
                dataStart = headEnd + 4;
            }
            int dataEnd = indexOf(body, delim, dataStart);
            if (dataEnd < 0) throw new IllegalArgumentException("truncated");
            Part part = new Part();
            String headers = headEnd > headStart ? new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8) : "";
            for (String h : headers.split("\r\n")) {
                int c = h.indexOf(':');
                if (c < 0) continue;
                String key = h.substring(0, c).trim().toLowerCase(Locale.ROOT);
                String value = h.substring(c + 1).trim();
                if (key.equals("content-disposition")) {
                    part.name = param(value, "name");
                    part.filename = param(value, "filename");
                } else if (key.equals("content-type")) {
                    part.contentType = value;
                }
            }
            part.data = new byte[dataEnd - dataStart];
            System.arraycopy(body, dataStart, part.data, 0, part.data.length);
            parts.add(part);
            pos = dataEnd + delim.length;
        }
        return parts;
    }

    private static String param(String header, String key) {
        for (String p : header.split(";")) {
            p = p.trim();
            int eq = p.indexOf('=');
            if (eq < 0 || !p.substring(0, eq).trim().equalsIgnoreCase(key)) continue;
            String v = p.substring(eq + 1).trim();
            if (v.length() > 1 && v.startsWith("\"") && v.endsWith("\"")) v = v.substring(1, v.length() - 1);
            return v;
        }
        return null;
    }

    private static boolean startsWith(byte[] a, int from, byte[] b) {
        if (from < 0 || from + b.length > a.length) return false;
        for (int j = 0; j < b.length; j++) if (a[from + j] != b[j]) return false;
        return true;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        for (int i = Math.max(from, 0); i + b.length <= a.length; i++) {
            if (startsWith(a, i, b)) return i;
        }
        return -1;
    }
}
