// Stand-in server for the festival's web API, Instagram's tag API and the map file.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StandInServer {
  private static final String JSON = "application/json; charset=utf-8";

  private final int port;
  private final Path data = Paths.get(System.getProperty("standin.data", "stubs/data"));
  private final List<Map<String, String>> starCalls = new CopyOnWriteArrayList<>();
  private volatile String password;
  private volatile String kml;
  private HttpServer server;
  private ExecutorService executor;

  public StandInServer(int port) {
    this.port = port;
  }

  public void start() throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", this::handle);
    executor = Executors.newFixedThreadPool(6);
    server.setExecutor(executor);
    server.start();
  }

  public void stop() {
    server.stop(0);
    executor.shutdownNow();
  }

  public String baseUrl() {
    return "http://localhost:" + (server == null ? port : server.getAddress().getPort());
  }

  public void setPassword(String password) {
    this.password = password;
  }

  /** Serves this KML as the map instead of festival.kml. */
  public void setKml(String kml) {
    this.kml = kml;
  }

  public List<Map<String, String>> starCalls() {
    return Collections.unmodifiableList(starCalls);
  }

  private void handle(HttpExchange ex) throws IOException {
    try {
      String path = ex.getRequestURI().getPath();
      Map<String, String> q = query(ex.getRequestURI().getRawQuery());
      if (path.equals("/password")) {
        send(ex, 200, JSON, String.valueOf(password != null));
      } else if (path.equals("/auth")) {
        boolean ok = password != null && password.equals(q.get("password"));
        send(ex, ok ? 200 : 401, JSON, "{}");
      } else if (path.equals("/program")) {
        send(ex, 200, JSON, text("events.json"));
      } else if (path.equals("/program/star")) {
        Map<String, String> call = new HashMap<>();
        for (String key : new String[] {"uid", "star", "device"}) {
          call.put(key, q.get(key));
        }
        starCalls.add(call);
        send(ex, 200, JSON, "{}");
      } else if (path.equals("/news")) {
        send(ex, 200, JSON, text("news.json"));
      } else if (path.equals("/info")) {
        send(ex, 200, JSON, text("info.json"));
      } else if (path.equals("/settings/client")) {
        send(ex, 200, JSON, text("settings.json"));
      } else if (path.matches("/v1/tags/[^/]+/media/recent")) {
        instagram(ex, path.split("/")[3], q);
      } else if (path.equals("/map/festival.kmz")) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
          zip.putNextEntry(new ZipEntry("doc.kml"));
          zip.write((kml != null ? kml : text("festival.kml")).getBytes(StandardCharsets.UTF_8));
          zip.closeEntry();
        }
        send(ex, 200, "application/vnd.google-earth.kmz", bytes.toByteArray());
      } else if (path.matches("/images/[\\w-]+\\.png")
          && Files.isRegularFile(data.resolve("images").resolve(path.substring(8)))) {
        send(ex, 200, "image/png", Files.readAllBytes(data.resolve("images").resolve(path.substring(8))));
      } else {
        send(ex, 404, JSON, "{}");
      }
    } finally {
      ex.close();
    }
  }

  private void instagram(HttpExchange ex, String tag, Map<String, String> q) throws IOException {
    // Only client_id is accepted, so a request carrying just an access_token gets this 400.
    // Instagram accepted either one, as its own message here says.
    if (empty(q.get("client_id"))) {
      send(ex, 400, JSON, "{\"meta\":{\"code\":400,\"error_type\":\"OAuthParameterException\","
          + "\"error_message\":\"Missing client_id or access_token URL parameter.\"}}");
      return;
    }
    Long min = empty(q.get("min_tag_id")) ? null : Long.valueOf(q.get("min_tag_id"));
    Long max = empty(q.get("max_tag_id")) ? null : Long.valueOf(q.get("max_tag_id"));
    int count = empty(q.get("count")) ? 3 : Integer.parseInt(q.get("count"));
    List<JsonObject> posts = new ArrayList<>();
    for (JsonElement e : JsonParser.parseString(text("instagram.json")).getAsJsonArray()) {
      JsonObject post = e.getAsJsonObject();
      long id = post.get("id").getAsLong();
      if (post.getAsJsonArray("tags").contains(new JsonPrimitive(tag))
          && (max == null || id < max) && (min == null || id > min)) {
        posts.add(post);
      }
    }
    posts.sort(Comparator.comparingLong((JsonObject p) -> p.get("id").getAsLong()).reversed());
    List<JsonObject> page = posts.subList(0, Math.min(count, posts.size()));
    JsonArray items = new JsonArray();
    for (JsonObject post : page) {
      // Items hold only id, user, caption and images. Instagram's media items also carried fields
      // such as type, link, tags and created_time.
      JsonObject item = new JsonObject();
      item.addProperty("id", post.get("id").getAsString());
      item.add("user", object("username", post.get("user").getAsString()));
      item.add("caption", object("text", post.get("caption").getAsString()));
      JsonObject images = new JsonObject();
      // Every size carries the same picture URL and no width or height, whereas Instagram gave
      // each size its own scaled image with its dimensions.
      for (String size : new String[] {"thumbnail", "low_resolution", "standard_resolution"}) {
        images.add(size, object("url", post.get("image").getAsString()));
      }
      item.add("images", images);
      items.add(item);
    }
    // Only next_max_tag_id is set, and only when more posts remain. Instagram's pagination also
    // carried a next_url for fetching the following page.
    JsonObject pagination = new JsonObject();
    if (posts.size() > page.size()) {
      pagination.addProperty("next_max_tag_id", page.get(page.size() - 1).get("id").getAsString());
    }
    JsonObject body = new JsonObject();
    body.add("pagination", pagination);
    body.add("data", items);
    send(ex, 200, JSON, body.toString());
  }

  private static JsonObject object(String key, String value) {
    JsonObject o = new JsonObject();
    o.addProperty(key, value);
    return o;
  }

  private static boolean empty(String s) {
    return s == null || s.isEmpty();
  }

  private String text(String name) throws IOException {
    return new String(Files.readAllBytes(data.resolve(name)), StandardCharsets.UTF_8)
        .replace("${base}", baseUrl());
  }

  private static Map<String, String> query(String raw) {
    Map<String, String> q = new HashMap<>();
    if (raw != null) {
      for (String pair : raw.split("&")) {
        String[] kv = pair.split("=", 2);
        q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
            kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
      }
    }
    return q;
  }

  private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
    send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
  }

  private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(status, body.length);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(body);
    }
  }

  public static void main(String[] args) throws Exception {
    StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
    if (args.length > 1) {
      server.setPassword(args[1]);
    }
    server.start();
    System.out.println("Stand-in server at " + server.baseUrl());
    Thread.currentThread().join();
  }
}
