// A stand-in for the blog's (Blogger-hosted) server, used by the tests and the start command.
// It answers the Blogger JSON feeds, the post and static pages, and the thumbnails, all computed
// from a data file (posts.json) that is read afresh on every request.
package app.blog.stub;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request rereads posts.json, so edits to it show on the next request without a restart. The
 * base set by start() is written into every absolute link, so start() must run before any page or
 * feed is built.
 */
public class StubBlogServer {

  private static final String BLOG_NAME = "Sample Blog";
  /**
   * Matches /feeds/posts/default or /feeds/posts/summary, optionally followed by /-/label. Group 2
   * holds the label, for example "Math" from /feeds/posts/summary/-/Math, and is null when there
   * is none.
   */
  private static final Pattern FEED = Pattern.compile("/feeds/posts/(default|summary)(?:/-/(.+?))?/?");
  private static final Pattern POST = Pattern.compile("/\\d{4}/\\d{2}/[^/]+\\.html");
  private static final Pattern PAGE = Pattern.compile("/p/([^/]+)\\.html");
  /**
   * The segment after /blogspot/, such as s72-c, is matched but not kept. Only the file name in
   * group 1 is used.
   */
  private static final Pattern IMAGE = Pattern.compile("/blogspot/[^/]+/([A-Za-z0-9_.-]+\\.png)");

  private final File dataFile;
  private ServerSocket socket;
  /**
   * Null until start() runs.
   */
  private String base;

  /** One answer: status, content type and body. */
  private static final class Reply {
    final int status;
    final String type;
    /**
     * Kept as bytes so Content-Length counts bytes, not characters.
     */
    final byte[] body;

    Reply(int status, String type, byte[] body) {
      this.status = status;
      this.type = type;
      this.body = body;
    }

    /**
     * Encoded as UTF-8, so a non-ASCII character adds more than one byte to the length.
     */
    Reply(int status, String type, String body) {
      this(status, type, body.getBytes(StandardCharsets.UTF_8));
    }
  }

  public StubBlogServer(File dataFile) {
    this.dataFile = dataFile;
  }

  /** Binds 127.0.0.1 on a free port, starts serving and returns the base url (with a trailing slash). */
  public String start() throws IOException {
    // Port 0 lets the system pick a free port; the socket has a backlog of 50 and listens on
    // loopback only.
    socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
    base = "http://127.0.0.1:" + socket.getLocalPort() + "/";
    Thread acceptor = new Thread(() -> {
      // stop() closes the socket, so accept() throws, the exception is ignored, and the isClosed
      // check ends the loop.
      while (!socket.isClosed()) {
        try {
          Socket client = socket.accept();
          // Each connection gets its own thread, so a slow request does not hold up the others.
          new Thread(() -> serve(client)).start();
        } catch (IOException closed) {
        }
      }
    }, "stub-blog");
    // A daemon thread does not keep the JVM alive if stop() is never called.
    acceptor.setDaemon(true);
    acceptor.start();
    return base;
  }

  public void stop() {
    try {
      // Does nothing if start() never ran.
      if (socket != null) socket.close();
    } catch (IOException ignored) {
    }
  }

  private void serve(Socket client) {
    try (Socket s = client) {
      InputStream in = s.getInputStream();
      String requestLine = readLine(in);
      // Headers are skipped up to the blank line, and no body is read because only GET is
      // answered. readLine gives "" at end of stream, so a client that closes early also ends this
      // loop.
      while (!readLine(in).isEmpty()) {
        // headers are not needed
      }
      // The JDK's HttpURLConnection sends a space in a url unencoded, so the target is everything
      // between the method and the last space of the request line.
      int first = requestLine.indexOf(' '), last = requestLine.lastIndexOf(' ');
      Reply reply;
      // "GET /x" has only one space, so last equals first and the reply is 400.
      if (first < 0 || last <= first) {
        reply = new Reply(400, "text/plain", "Bad request");
      } else {
        String method = requestLine.substring(0, first), target = requestLine.substring(first + 1, last);
        // The target is split at the first '?'. The path is decoded keeping '+' literal, and the
        // query is decoded with '+' as a space.
        int q = target.indexOf('?');
        reply = method.equals("GET")
            ? answer(decode(q < 0 ? target : target.substring(0, q), false), query(q < 0 ? "" : target.substring(q + 1)))
            : new Reply(405, "text/plain", "Method not allowed");
      }
      OutputStream out = s.getOutputStream();
      // Statuses without their own reason here, 400 and 500, are sent as "Error".
      String reason = reply.status == 200 ? "OK" : reply.status == 404 ? "Not Found" : reply.status == 405 ? "Method Not Allowed" : "Error";
      // Each connection carries one reply, with Connection: close and an exact length. The socket
      // is then closed by the try-with-resources.
      out.write(("HTTP/1.1 " + reply.status + " " + reason + "\r\nContent-Type: " + reply.type + "\r\nContent-Length: "
          + reply.body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
      out.write(reply.body);
      out.flush();
    } catch (IOException ignored) {
      // the client went away
    }
  }

  private Reply answer(String path, Map<String, String> params) {
    try {
      // Any failure while routing, such as a missing data file, bad JSON or an unparsable date,
      // becomes a 500 whose body names the exception.
      return route(path, params);
    } catch (Exception e) {
      // Bad data file or the like.
      return new Reply(500, "text/plain; charset=utf-8", "Stub error: " + e);
    }
  }

  private static String readLine(InputStream in) throws IOException {
    ByteArrayOutputStream line = new ByteArrayOutputStream();
    // Reads byte by byte up to LF and drops every CR, so both CRLF and a bare LF end a line. At
    // end of stream it returns whatever was read.
    for (int c; (c = in.read()) != -1 && c != '\n'; ) {
      if (c != '\r') line.write(c);
    }
    return line.toString(StandardCharsets.UTF_8);
  }

  private Reply route(String path, Map<String, String> params) throws JSONException, IOException {
    JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
    List<JSONObject> posts = sortedPosts(data);
    Matcher m;
    // m is reassigned at each test, so its groups always come from the pattern that matched.
    if ((m = FEED.matcher(path)).matches()) {
      // The "default" feed includes each post's full content; the "summary" feed leaves it out.
      return new Reply(200, "application/json; charset=utf-8", feed(posts, m.group(1).equals("default"), m.group(2), params));
    } else if ((m = POST.matcher(path)).matches()) {
      for (JSONObject p : posts) {
        // Drops the leading slash to compare with postPath. A path shaped like a post but matching
        // none falls through to the 404.
        if (postPath(p).equals(path.substring(1))) {
          String related = "";
          int shown = 0;
          for (JSONObject o : posts) {
            // Lists up to 3 other posts, newest first, and skips the current post by identity.
            if (o == p || shown == 3) continue;
            shown++;
            related += "\n  <li><a href='" + base + postPath(o) + "'>" + esc(o.getString("title")) + "</a></li>";
          }
          return new Reply(200, "text/html; charset=utf-8", page(p.getString("title"), p.optString("summary"),
              "<article><h1>" + esc(p.getString("title")) + "</h1>" + html(p) + "</article>\n"
              + "<div class='related-post'>Artikel terkait<ul>" + related + "</ul></div>\n"
              + "<div class='comment-info'>Komentar (0)</div>\n"
              + "<div class='berlangganan-box'>Berlangganan</div>\n"
              + "<div id='share-container'>Bagikan</div>\n"));
        }
      }
    } else if ((m = PAGE.matcher(path)).matches()) {
      // "pages" is optional; without it, or with no page of that name, the request gets a 404.
      JSONArray pages = data.optJSONArray("pages");
      for (int i = 0; pages != null && i < pages.length(); i++) {
        JSONObject pg = pages.getJSONObject(i);
        if (pg.getString("name").equals(m.group(1))) {
          // The page title also serves as its description, and each {base} in the page html is
          // replaced with the server's base url.
          return new Reply(200, "text/html; charset=utf-8", page(pg.getString("title"), pg.getString("title"),
              "<article><h1>" + esc(pg.getString("title")) + "</h1>" + pg.getString("html").replace("{base}", base) + "</article>\n"));
        }
      }
    } else if ((m = IMAGE.matcher(path)).matches()) {
      // The image is looked up in the same folder as posts.json; a missing file gives a 404.
      File png = new File(dataFile.getAbsoluteFile().getParentFile(), m.group(1));
      if (png.isFile()) return new Reply(200, "image/png", Files.readAllBytes(png.toPath()));
    } else if (path.equals("/")) {
      // The home page lists every post, newest first, with no paging.
      StringBuilder list = new StringBuilder("<ul class='post-list'>");
      for (JSONObject p : posts) {
        list.append("\n  <li><a href='").append(base).append(postPath(p)).append("'>").append(esc(p.getString("title"))).append("</a></li>");
      }
      return new Reply(200, "text/html; charset=utf-8", page(BLOG_NAME, "Blog perangkat ajar guru", list + "\n</ul>\n"));
    } else if (path.equals("/static/tema.css")) {
      return new Reply(200, "text/css; charset=utf-8", "body{margin:0;color:#222}\nheader,footer{background:#eee;padding:8px}\narticle{padding:8px}\n");
    }
    return new Reply(404, "text/plain; charset=utf-8", "404 Not Found");
  }

  /** Builds the Blogger feed JSON: all matches counted, one page of entries. */
  private String feed(List<JSONObject> posts, boolean full, String label, Map<String, String> params) throws JSONException {
    // A missing q becomes "", which every text contains, so all posts that pass the label test are
    // found. Matching ignores case and searches the title, the summary and the html with its tags
    // turned into spaces.
    String q = params.getOrDefault("q", "").toLowerCase(Locale.ROOT);
    List<JSONObject> found = new ArrayList<>();
    for (JSONObject p : posts) {
      // The label must equal one of the post's labels exactly, including case.
      boolean hasLabel = label == null || labels(p).contains(label);
      String text = (p.getString("title") + "\n" + p.optString("summary") + "\n" + p.optString("html").replaceAll("<[^>]*>", " ")).toLowerCase(Locale.ROOT);
      if (hasLabel && text.contains(q)) found.add(p);
    }
    // A start below 1 becomes 1, a negative max becomes 0, and unparsable values fall back to 1
    // and 25.
    int start = Math.max(1, number(params.get("start-index"), 1));
    int max = Math.max(0, number(params.get("max-results"), 25));
    JSONObject feed = new JSONObject();
    // Every value, numbers included, is wrapped as a string in {"$t": value}.
    feed.put("openSearch$totalResults", t(String.valueOf(found.size())));
    feed.put("openSearch$startIndex", t(String.valueOf(start)));
    feed.put("openSearch$itemsPerPage", t(String.valueOf(max)));
    JSONArray entries = new JSONArray();
    // With 5 matches, start-index 3 and max-results 2, i runs over 2 and 3, giving the third and
    // fourth posts while totalResults stays 5. A start past the last match gives no entries, and
    // then "entry" is left out.
    for (int i = start - 1; i < found.size() && i < start - 1 + max; i++) entries.put(entry(found.get(i), full));
    if (entries.length() > 0) feed.put("entry", entries);
    return new JSONObject().put("feed", feed).toString();
  }

  private JSONObject entry(JSONObject p, boolean full) throws JSONException {
    String id = p.getString("id");
    JSONObject e = new JSONObject();
    e.put("id", t("tag:blogger.com,1999:blog-1.post-" + id));
    e.put("published", t(p.getString("published")));
    e.put("title", t(p.getString("title")));
    // summary appears only when the post has one, and content only for the full feed.
    if (p.has("summary")) e.put("summary", t(p.getString("summary")));
    if (full) e.put("content", t(html(p)));
    JSONArray cats = new JSONArray();
    for (String l : labels(p)) cats.put(new JSONObject().put("scheme", "http://www.blogger.com/atom/ns#").put("term", l));
    if (cats.length() > 0) e.put("category", cats);
    JSONArray links = new JSONArray();
    links.put(new JSONObject().put("rel", "replies").put("type", "application/atom+xml")
        .put("href", base + "feeds/" + id + "/comments/default").put("title", "Post Comments"));
    links.put(new JSONObject().put("rel", "edit").put("type", "application/atom+xml").put("href", base + "feeds/posts/default/" + id));
    links.put(new JSONObject().put("rel", "self").put("type", "application/atom+xml").put("href", base + "feeds/posts/default/" + id));
    // The alternate link points to the post page, which route() serves through the POST pattern.
    links.put(new JSONObject().put("rel", "alternate").put("type", "text/html").put("href", base + postPath(p)).put("title", p.getString("title")));
    e.put("link", links);
    // The thumbnail url carries the s72-c segment, which the IMAGE route ignores when it serves
    // the file from beside posts.json.
    if (p.has("thumbnail")) {
      e.put("media$thumbnail", new JSONObject().put("url", base + "blogspot/s72-c/" + p.getString("thumbnail"))
          .put("height", "72").put("width", "72"));
    }
    return e;
  }

  /** A whole page in the blog theme, written over several lines. */
  private String page(String title, String description, String body) {
    // Title and description are escaped here, but body goes in as given, so callers escape their
    // own text.
    return "<!DOCTYPE html>\n<html>\n<head>\n<meta charset='utf-8'/>\n"
        + "<meta name='description' content='" + esc(description) + "'/>\n"
        + "<title>" + esc(title) + " | " + BLOG_NAME + "</title>\n"
        + "<link rel='stylesheet' href='/static/tema.css'/>\n<style>article{font-family:serif}</style>\n</head>\n<body>\n"
        + "<header><a href='" + base + "'>" + BLOG_NAME + "</a></header>\n"
        + body
        + "<footer>&#169; 2020 " + BLOG_NAME + "</footer>\n</body>\n</html>\n";
  }

  private static List<JSONObject> sortedPosts(JSONObject data) throws JSONException {
    JSONArray arr = data.getJSONArray("posts");
    List<JSONObject> posts = new ArrayList<>();
    for (int i = 0; i < arr.length(); i++) posts.add(arr.getJSONObject(i));
    // Sorted newest first by instant, so offsets are compared correctly. List.sort is stable, so
    // equal times keep file order. A post with no published value makes the parse fail, and with
    // it every request.
    posts.sort((a, b) -> OffsetDateTime.parse(b.optString("published")).toInstant()
        .compareTo(OffsetDateTime.parse(a.optString("published")).toInstant()));
    return posts;
  }

  private static List<String> labels(JSONObject p) throws JSONException {
    List<String> list = new ArrayList<>();
    JSONArray arr = p.optJSONArray("labels");
    // Gives an empty list when a post has no labels.
    for (int i = 0; arr != null && i < arr.length(); i++) list.add(arr.getString(i));
    return list;
  }

  /** The post's url path without the leading slash, e.g. 2020/01/slug.html. */
  private static String postPath(JSONObject p) throws JSONException {
    String d = p.getString("published");
    // A published value starting YYYY-MM with slug "a" gives YYYY/MM/a.html. The date must have at
    // least 7 characters, or substring throws.
    return d.substring(0, 4) + "/" + d.substring(5, 7) + "/" + p.getString("slug") + ".html";
  }

  private String html(JSONObject p) {
    // A post without html gives "".
    return p.optString("html").replace("{base}", base);
  }

  private static JSONObject t(String value) throws JSONException {
    return new JSONObject().put("$t", value);
  }

  private static Map<String, String> query(String raw) {
    Map<String, String> params = new HashMap<>();
    // Empty pairs, such as those from "&&", are skipped. A pair without '=' gets the value "", and
    // a repeated key keeps its last value.
    for (String pair : raw.split("&")) {
      if (pair.isEmpty()) continue;
      int eq = pair.indexOf('=');
      params.put(decode(eq < 0 ? pair : pair.substring(0, eq), true), eq < 0 ? "" : decode(pair.substring(eq + 1), true));
    }
    return params;
  }

  private static String decode(String s, boolean plusIsSpace) {
    try {
      // In a path, '+' is turned into %2B so it stays a literal plus. A malformed escape such as
      // "%zz" makes the decoder throw, and the raw string is returned instead.
      return URLDecoder.decode(plusIsSpace ? s : s.replace("+", "%2B"), StandardCharsets.UTF_8);
    } catch (IllegalArgumentException e) {
      return s;
    }
  }

  private static int number(String s, int fallback) {
    try {
      // Surrounding spaces are trimmed, so " 10 " gives 10, while "abc" gives the fallback.
      return s == null ? fallback : Integer.parseInt(s.trim());
    } catch (NumberFormatException e) {
      return fallback;
    }
  }

  private static String esc(String s) {
    // '&' is replaced first so the entities added afterwards are not escaped again: "a<b & 'c'"
    // becomes "a&lt;b &amp; &#39;c&#39;".
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
  }
}
