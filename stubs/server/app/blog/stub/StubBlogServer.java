// A stand-in for the blog's (Blogger-hosted) server, used by the tests and the start command.
// It answers the Blogger JSON feeds, the post and static pages, and the thumbnails, all computed
// from a data file (posts.json) that is read afresh on every request.
package app.blog.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubBlogServer {

  private static final String BLOG_NAME = "Sample Blog";
  private static final Pattern FEED = Pattern.compile("/feeds/posts/(default|summary)(?:/-/(.+?))?/?");
  private static final Pattern POST = Pattern.compile("/\\d{4}/\\d{2}/[^/]+\\.html");
  private static final Pattern PAGE = Pattern.compile("/p/([^/]+)\\.html");
  private static final Pattern IMAGE = Pattern.compile("/blogspot/[^/]+/([A-Za-z0-9_.-]+\\.png)");

  private final File dataFile;
  private HttpServer server;
  private String base;

  public StubBlogServer(File dataFile) {
    this.dataFile = dataFile;
  }

  /** Binds 127.0.0.1 on a free port, starts serving and returns the base url (with a trailing slash). */
  public String start() throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", this::handle);
    server.start();
    base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    return base;
  }

  public void stop() {
    if (server != null) server.stop(0);
    server = null;
  }

  private void handle(HttpExchange ex) throws IOException {
    try {
      String method = ex.getRequestMethod();
      if (!method.equals("GET") && !method.equals("HEAD")) {
        ex.getResponseHeaders().set("Allow", "GET, HEAD");
        send(ex, 405, "text/plain", "Method not allowed".getBytes(StandardCharsets.UTF_8));
        return;
      }
      String rawQuery = ex.getRequestURI().getRawQuery();
      route(ex, decode(ex.getRequestURI().getRawPath(), false), query(rawQuery == null ? "" : rawQuery));
    } catch (Exception e) {
      // Bad data file or the like; if headers already went out, the exchange is just closed.
      try {
        sendText(ex, 500, "text/plain; charset=utf-8", "Stub error: " + e);
      } catch (IOException ignored) {
      }
    } finally {
      ex.close();
    }
  }

  private void route(HttpExchange ex, String path, Map<String, String> params) throws IOException, JSONException {
    JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
    List<JSONObject> posts = sortedPosts(data);
    Matcher m;
    if ((m = FEED.matcher(path)).matches()) {
      sendText(ex, 200, "application/json; charset=utf-8", feed(posts, m.group(1).equals("default"), m.group(2), params));
    } else if ((m = POST.matcher(path)).matches()) {
      for (JSONObject p : posts) {
        if (postPath(p).equals(path.substring(1))) {
          String related = "";
          int shown = 0;
          for (JSONObject o : posts) {
            if (o == p || shown == 3) continue;
            shown++;
            related += "\n  <li><a href='" + base + postPath(o) + "'>" + esc(o.getString("title")) + "</a></li>";
          }
          sendText(ex, 200, "text/html; charset=utf-8", page(p.getString("title"), p.optString("summary"),
              "<article><h1>" + esc(p.getString("title")) + "</h1>" + html(p) + "</article>\n"
              + "<div class='related-post'>Artikel terkait<ul>" + related + "</ul></div>\n"
              + "<div class='comment-info'>Komentar (0)</div>\n"
              + "<div class='berlangganan-box'>Berlangganan</div>\n"
              + "<div id='share-container'>Bagikan</div>\n"));
          return;
        }
      }
      notFound(ex);
    } else if ((m = PAGE.matcher(path)).matches()) {
      JSONArray pages = data.optJSONArray("pages");
      for (int i = 0; pages != null && i < pages.length(); i++) {
        JSONObject pg = pages.getJSONObject(i);
        if (pg.getString("name").equals(m.group(1))) {
          sendText(ex, 200, "text/html; charset=utf-8", page(pg.getString("title"), pg.getString("title"),
              "<article><h1>" + esc(pg.getString("title")) + "</h1>" + pg.getString("html").replace("{base}", base) + "</article>\n"));
          return;
        }
      }
      notFound(ex);
    } else if ((m = IMAGE.matcher(path)).matches()) {
      File png = new File(dataFile.getAbsoluteFile().getParentFile(), m.group(1));
      if (png.isFile()) send(ex, 200, "image/png", Files.readAllBytes(png.toPath()));
      else notFound(ex);
    } else if (path.equals("/")) {
      StringBuilder list = new StringBuilder("<ul class='post-list'>");
      for (JSONObject p : posts) {
        list.append("\n  <li><a href='").append(base).append(postPath(p)).append("'>").append(esc(p.getString("title"))).append("</a></li>");
      }
      sendText(ex, 200, "text/html; charset=utf-8", page(BLOG_NAME, "Blog perangkat ajar guru", list + "\n</ul>\n"));
    } else if (path.equals("/static/tema.css")) {
      sendText(ex, 200, "text/css; charset=utf-8", "body{margin:0;color:#222}\nheader,footer{background:#eee;padding:8px}\narticle{padding:8px}\n");
    } else {
      notFound(ex);
    }
  }

  /** Builds the Blogger feed JSON: all matches counted, one page of entries. */
  private String feed(List<JSONObject> posts, boolean full, String label, Map<String, String> params) throws JSONException {
    String q = params.getOrDefault("q", "").toLowerCase(Locale.ROOT);
    Set<String> all = new HashSet<>();
    for (JSONObject p : posts) all.addAll(labels(p));
    // The JDK server cuts the request target at a literal space: "/-/Bank Soal?..." arrives as
    // "/-/Bank" and its query is lost. So a label no post has stands for a label starting with it.
    if (label != null && !all.contains(label)) {
      for (String l : all) {
        if (l.startsWith(label + " ")) {
          label = l;
          break;
        }
      }
    }
    List<JSONObject> found = new ArrayList<>();
    for (JSONObject p : posts) {
      boolean hasLabel = label == null || labels(p).contains(label);
      String text = (p.getString("title") + "\n" + p.optString("summary") + "\n" + p.optString("html").replaceAll("<[^>]*>", " ")).toLowerCase(Locale.ROOT);
      if (hasLabel && text.contains(q)) found.add(p);
    }
    int start = Math.max(1, number(params.get("start-index"), 1));
    int max = Math.max(0, number(params.get("max-results"), 25));
    JSONObject feed = new JSONObject();
    feed.put("openSearch$totalResults", t(String.valueOf(found.size())));
    feed.put("openSearch$startIndex", t(String.valueOf(start)));
    feed.put("openSearch$itemsPerPage", t(String.valueOf(max)));
    JSONArray entries = new JSONArray();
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
    e.put("summary", t(p.optString("summary")));
    if (full) e.put("content", t(html(p)));
    JSONArray cats = new JSONArray();
    for (String l : labels(p)) cats.put(new JSONObject().put("scheme", "http://www.blogger.com/atom/ns#").put("term", l));
    if (cats.length() > 0) e.put("category", cats);
    JSONArray links = new JSONArray();
    links.put(new JSONObject().put("rel", "replies").put("type", "application/atom+xml")
        .put("href", base + "feeds/" + id + "/comments/default").put("title", "Post Comments"));
    links.put(new JSONObject().put("rel", "edit").put("type", "application/atom+xml").put("href", base + "feeds/posts/default/" + id));
    links.put(new JSONObject().put("rel", "self").put("type", "application/atom+xml").put("href", base + "feeds/posts/default/" + id));
    links.put(new JSONObject().put("rel", "alternate").put("type", "text/html").put("href", base + postPath(p)).put("title", p.getString("title")));
    e.put("link", links);
    if (p.has("thumbnail")) {
      e.put("media$thumbnail", new JSONObject().put("url", base + "blogspot/s72-c/" + p.getString("thumbnail"))
          .put("height", "72").put("width", "72"));
    }
    return e;
  }

  /** A whole page in the blog theme, written over several lines. */
  private String page(String title, String description, String body) {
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
    posts.sort((a, b) -> OffsetDateTime.parse(b.optString("published")).toInstant()
        .compareTo(OffsetDateTime.parse(a.optString("published")).toInstant()));
    return posts;
  }

  private static List<String> labels(JSONObject p) throws JSONException {
    List<String> list = new ArrayList<>();
    JSONArray arr = p.optJSONArray("labels");
    for (int i = 0; arr != null && i < arr.length(); i++) list.add(arr.getString(i));
    return list;
  }

  /** The post's url path without the leading slash, e.g. 2020/01/slug.html. */
  private static String postPath(JSONObject p) throws JSONException {
    String d = p.getString("published");
    return d.substring(0, 4) + "/" + d.substring(5, 7) + "/" + p.getString("slug") + ".html";
  }

  private String html(JSONObject p) {
    return p.optString("html").replace("{base}", base);
  }

  private static JSONObject t(String value) throws JSONException {
    return new JSONObject().put("$t", value);
  }

  private static Map<String, String> query(String raw) {
    Map<String, String> params = new HashMap<>();
    for (String pair : raw.split("&")) {
      if (pair.isEmpty()) continue;
      int eq = pair.indexOf('=');
      params.put(decode(eq < 0 ? pair : pair.substring(0, eq), true), eq < 0 ? "" : decode(pair.substring(eq + 1), true));
    }
    return params;
  }

  private static String decode(String s, boolean plusIsSpace) {
    try {
      return URLDecoder.decode(plusIsSpace ? s : s.replace("+", "%2B"), StandardCharsets.UTF_8);
    } catch (IllegalArgumentException e) {
      return s;
    }
  }

  private static int number(String s, int fallback) {
    try {
      return s == null ? fallback : Integer.parseInt(s.trim());
    } catch (NumberFormatException e) {
      return fallback;
    }
  }

  private static String esc(String s) {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
  }

  private void notFound(HttpExchange ex) throws IOException {
    sendText(ex, 404, "text/plain; charset=utf-8", "404 Not Found");
  }

  private void sendText(HttpExchange ex, int status, String type, String body) throws IOException {
    send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
  }

  private void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    boolean head = ex.getRequestMethod().equals("HEAD");
    ex.sendResponseHeaders(status, head ? -1 : body.length);
    if (!head) {
      try (OutputStream out = ex.getResponseBody()) {
        out.write(body);
      }
    }
  }
}
