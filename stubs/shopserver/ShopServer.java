/*
 * Stand-in shop server: a small working replacement for the shop's server, which can't be had;
 * written from the app's calls (utils/HttpUtil, common/CodeManage and the screens). Plain JDK
 * HTTP server, fastjson for JSON, state in memory, seeded from seed.json.
 */
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * The shop server. The app calls {@code <base>/<endpoint>} with form or query parameters and the
 * token in a Cookie header, and reads {@code {"code":0,"msg":"...","data":...}}.
 * <p>
 * Each area registers its endpoints from its own class (see {@link #start(int)}):
 * <pre>
 *   server.on("getHotSearchList", req -> req.server().list("hotWords"));      // data, sent as ok(data)
 *   server.onLogin("findUserFirstPageData", req -> ok(req.user()));             // 408 without a valid token
 *   server.on("doLogin", req -> fail(500, "验证码错误"));                         // a refusal
 *   server.on("getBookmarks", req -> page(list, req));                          // {records, total}
 * </pre>
 * Strings in an answer that start with "/img/" or "/files/" (also comma-separated lists of them)
 * are sent as absolute URLs on this server.
 */
public class ShopServer {

    /** An endpoint: answers one request with a Reply (ok/fail) or with plain data (sent as ok(data)). */
    public interface Endpoint {
        Object handle(Request req) throws Exception;
    }

    /** A whole answer: {"code":..,"msg":..,"data":..}; extra top-level keys may be put on it. */
    public static class Reply extends JSONObject {
        Reply(int code, String msg) {
            super(true);
            put("code", code);
            put("msg", msg);
        }

        /** Replaces the message. */
        public Reply msg(String msg) {
            put("msg", msg);
            return this;
        }
    }

    /** Code of a refusal for a call that needs a login (CodeManage opens the login screen). */
    public static final int NEED_LOGIN = 408;

    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Users users = new Users();
    private final JSONObject seed;
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int nextUpload = 1;

    /** Starts a server on 127.0.0.1 at the port (0 = a free port) with every area's endpoints. */
    public static ShopServer start(int port) throws IOException {
        ShopServer server = new ShopServer(port);
        // One line per area.
        LoginApi.register(server);
        AccountApi.register(server);
        CatalogApi.register(server);
        PromotionApi.register(server);
        HomeApi.register(server);
        ShopApi.register(server);
        WishApi.register(server);
        OrderApi.register(server);
        FamilyApi.register(server);
        server.http.start();
        return server;
    }

    /** Runs the server on the port given on the command line (default 18080). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        ShopServer server = start(port);
        System.out.println(server.baseUrl());
    }

    private ShopServer(int port) throws IOException {
        seed = loadSeed();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(null);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:port" */
    public String hostUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The address the app's HttpUtil uses: "http://127.0.0.1:port/cus/". */
    public String baseUrl() {
        return hostUrl() + "/cus/";
    }

    /** The absolute URL of a path on this server, e.g. "/img/sofa.png". */
    public String url(String path) {
        return hostUrl() + path;
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers an endpoint that anyone may call. */
    public void on(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    /** Registers an endpoint that needs a login: without a valid token it answers 408. */
    public void onLogin(String name, Endpoint endpoint) {
        endpoints.put(name, req -> req.user() == null ? fail(NEED_LOGIN, "请先登录") : endpoint.handle(req));
    }

    public Users users() {
        return users;
    }

    /** The seed data (and whatever the endpoints have changed in it). */
    public JSONObject seed() {
        return seed;
    }

    /** A list of the seed data, e.g. list("products"); an empty list is added when it is missing. */
    public JSONArray list(String name) {
        JSONArray list = seed.getJSONArray(name);
        if (list == null) {
            list = new JSONArray();
            seed.put(name, list);
        }
        return list;
    }

    /** The element of a seed list whose field equals the value, e.g. find("products", "productId", "p101"). */
    public JSONObject find(String name, String field, String value) {
        return find(list(name), field, value);
    }

    /** The first element of the list (null: none) whose field equals the value. */
    public static JSONObject find(JSONArray list, String field, String value) {
        if (value == null || list == null) {
            return null;
        }
        for (Object item : list) {
            JSONObject object = (JSONObject) item;
            if (value.equals(object.getString(field))) {
                return object;
            }
        }
        return null;
    }

    /** Keeps an uploaded file and gives its path on this server ("/files/N.ext"). */
    public synchronized String saveUpload(Request.FilePart part) {
        String name = part.getFileName() == null ? "" : part.getFileName();
        int dot = name.lastIndexOf('.');
        String ext = dot >= 0 ? name.substring(dot).toLowerCase() : ".jpg";
        String file = (nextUpload++) + ext;
        uploads.put(file, part.getBytes());
        return "/files/" + file;
    }

    // ---- answers ----

    /** Success with data. */
    public static Reply ok(Object data) {
        Reply reply = new Reply(0, "操作成功");
        reply.put("data", data);
        return reply;
    }

    /** Success without data. */
    public static Reply ok() {
        return new Reply(0, "操作成功");
    }

    /** A refusal, e.g. fail(500, "验证码错误") or fail(408, "请先登录"). */
    public static Reply fail(int code, String msg) {
        return new Reply(code, msg);
    }

    /**
     * One page of a list as {records, total}: page pageNum (from 1) of pageSize items (default
     * 10), as the app sends them.
     */
    public static JSONObject page(List<?> list, Request req) {
        int pageNum = Math.max(1, req.intParam("pageNum", 1));
        int pageSize = Math.max(1, req.intParam("pageSize", 10));
        int from = Math.min(list.size(), (pageNum - 1) * pageSize);
        int to = Math.min(list.size(), from + pageSize);
        JSONObject page = new JSONObject(true);
        page.put("records", new ArrayList<>(list.subList(from, to)));
        page.put("total", list.size());
        return page;
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = rawPath(exchange);
            if (path.startsWith("/img/")) {
                send(exchange, 200, "image/png", image(path.substring(5)));
            } else if (path.startsWith("/files/")) {
                byte[] bytes;
                synchronized (this) {
                    bytes = uploads.get(path.substring(7));
                }
                if (bytes == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, contentType(path), bytes);
                }
            } else {
                call(exchange, path.startsWith("/cus/") ? path.substring(5) : path.substring(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /**
     * The request path with runs of slashes made one: the upload goes to "//common/upload",
     * which the JDK parses as an authority "common" and a path "/upload".
     */
    private static String rawPath(HttpExchange exchange) {
        String uri = exchange.getRequestURI().toString();
        int query = uri.indexOf('?');
        if (query >= 0) {
            uri = uri.substring(0, query);
        }
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            int slash = uri.indexOf('/', uri.indexOf("//") + 2);
            uri = slash < 0 ? "/" : uri.substring(slash);
        }
        return uri.replaceAll("/{2,}", "/");
    }

    private void call(HttpExchange exchange, String name) throws IOException {
        Map<String, List<String>> params = Request.newParams();
        List<Request.FilePart> files = new ArrayList<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, params);
        }
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0) {
            if (contentType != null && contentType.toLowerCase().startsWith("multipart/")) {
                parseMultipart(body, contentType, params, files);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
        }
        List<String> tokens = new ArrayList<>();
        List<String> cookies = exchange.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String header : cookies) {
                for (String cookie : header.split(";")) {
                    String[] pair = cookie.trim().split("=", 2);
                    if (pair.length == 2 && pair[0].trim().equals("token")) {
                        tokens.add(pair[1].trim());
                    }
                }
            }
        }
        Endpoint endpoint = endpoints.get(name);
        System.out.println("[shopserver] " + exchange.getRequestMethod() + " " + name + " " + params.keySet()
                + (files.isEmpty() ? "" : " files=" + files.size()) + (endpoint == null ? " (no such endpoint)" : ""));
        if (endpoint == null) {
            send(exchange, 404, "text/plain", ("no endpoint " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Request req = new Request(this, exchange.getRequestMethod(), name, params, files, tokens);
        Object result;
        try {
            synchronized (this) {
                result = endpoint.handle(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = fail(500, "服务器错误");
        }
        Reply reply = result instanceof Reply ? (Reply) result : ok(result);
        String json = JSON.toJSONString(absolute(reply), SerializerFeature.DisableCircularReferenceDetect);
        send(exchange, 200, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** A copy of the answer with the paths on this server made absolute URLs. */
    private Object absolute(Object value) {
        if (value instanceof Map) {
            JSONObject copy = new JSONObject(true);
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                copy.put(String.valueOf(entry.getKey()), absolute(entry.getValue()));
            }
            return copy;
        }
        if (value instanceof Collection) {
            JSONArray copy = new JSONArray();
            for (Object item : (Collection<?>) value) {
                copy.add(absolute(item));
            }
            return copy;
        }
        if (value instanceof String) {
            String text = (String) value;
            if (!text.startsWith("/img/") && !text.startsWith("/files/")) {
                return text;
            }
            String[] parts = text.split(",", -1);
            StringBuilder out = new StringBuilder();
            for (int i = 0; i < parts.length; i++) {
                if (i > 0) {
                    out.append(',');
                }
                out.append(parts[i].startsWith("/") ? hostUrl() + parts[i] : parts[i]);
            }
            return out.toString();
        }
        if (value == null || value instanceof Number || value instanceof Boolean || value instanceof Character) {
            return value;
        }
        // A bean: through its JSON form; other values (dates, enums) as they are.
        Object json = JSON.toJSON(value);
        return json instanceof Map || json instanceof Collection ? absolute(json) : json;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, List<String>> params) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    private static void parseMultipart(byte[] body, String contentType, Map<String, List<String>> params,
                                       List<Request.FilePart> files) {
        String boundary = null;
        for (String piece : contentType.split(";")) {
            piece = piece.trim();
            if (piece.toLowerCase().startsWith("boundary=")) {
                boundary = piece.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start = skipLine(body, start);
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            }
            byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int headerEnd = indexOf(body, crlf2, start);
            if (headerEnd >= 0 && headerEnd < end) {
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, end);
                String name = headerValue(headers, "name");
                String fileName = headerValue(headers, "filename");
                String type = null;
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) {
                        type = line.substring(13).trim();
                    }
                }
                if (name != null) {
                    if (fileName != null) {
                        files.add(new Request.FilePart(name, fileName, type, content));
                    } else {
                        params.computeIfAbsent(name, k -> new ArrayList<>())
                                .add(new String(content, StandardCharsets.UTF_8));
                    }
                }
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition:")) {
                continue;
            }
            for (String piece : line.split(";")) {
                piece = piece.trim();
                if (piece.startsWith(key + "=")) {
                    return piece.substring(key.length() + 1).replace("\"", "");
                }
            }
        }
        return null;
    }

    private static int skipLine(byte[] data, int from) {
        for (int i = from; i < data.length; i++) {
            if (data[i] == '\n') {
                return i + 1;
            }
        }
        return data.length;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String contentType(String path) {
        String lower = path.toLowerCase();
        if (lower.endsWith(".png")) {
            return "image/png";
        }
        if (lower.endsWith(".gif")) {
            return "image/gif";
        }
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
    }

    // ---- seed data ----

    private static JSONObject loadSeed() throws IOException {
        byte[] bytes;
        InputStream in = ShopServer.class.getClassLoader().getResourceAsStream("shopserver/seed.json");
        if (in != null) {
            bytes = readAll(in);
            in.close();
        } else {
            bytes = Files.readAllBytes(Paths.get("stubs/shopserver/seed.json"));
        }
        JSONObject seed = JSON.parseObject(new String(bytes, StandardCharsets.UTF_8), Feature.OrderedField);
        // Sale times are kept in the seed as minutes from the server's start (startIn, endIn).
        long now = System.currentTimeMillis();
        JSONArray products = seed.getJSONArray("products");
        if (products != null) {
            for (Object item : products) {
                JSONObject product = (JSONObject) item;
                if (product.containsKey("startIn")) {
                    product.put("startTime", now + product.getLongValue("startIn") * 60000L);
                    product.remove("startIn");
                }
                if (product.containsKey("endIn")) {
                    product.put("endTime", now + product.getLongValue("endIn") * 60000L);
                    product.remove("endIn");
                }
            }
        }
        return seed;
    }

    // ---- placeholder images ----

    /** A small solid-colour PNG whose colour comes from the name. */
    private synchronized byte[] image(String name) {
        byte[] png = images.get(name);
        if (png == null) {
            png = solidPng(name.hashCode(), 120, 120);
            images.put(name, png);
        }
        return png;
    }

    private static byte[] solidPng(int seed, int width, int height) {
        // A soft colour from the name: hue from the hash, fixed saturation and lightness.
        float hue = ((seed & 0x7fffffff) % 360) / 360f;
        int rgb = hsbToRgb(hue, 0.45f, 0.85f);
        byte[] raw = new byte[height * (1 + width * 3)];
        int i = 0;
        for (int y = 0; y < height; y++) {
            raw[i++] = 0;
            for (int x = 0; x < width; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            zipped.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] header = new byte[13];
        putInt(header, 0, width);
        putInt(header, 4, height);
        header[8] = 8;  // bit depth
        header[9] = 2;  // colour type RGB
        chunk(out, "IHDR", header);
        chunk(out, "IDAT", zipped.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] length = new byte[4];
        putInt(length, 0, data.length);
        out.write(length, 0, 4);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(typeBytes, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        byte[] crcBytes = new byte[4];
        putInt(crcBytes, 0, (int) crc.getValue());
        out.write(crcBytes, 0, 4);
    }

    private static void putInt(byte[] bytes, int at, int value) {
        bytes[at] = (byte) (value >>> 24);
        bytes[at + 1] = (byte) (value >>> 16);
        bytes[at + 2] = (byte) (value >>> 8);
        bytes[at + 3] = (byte) value;
    }

    private static int hsbToRgb(float hue, float saturation, float brightness) {
        float h = (hue - (float) Math.floor(hue)) * 6f;
        float f = h - (float) Math.floor(h);
        float p = brightness * (1f - saturation);
        float q = brightness * (1f - saturation * f);
        float t = brightness * (1f - saturation * (1f - f));
        float r, g, b;
        switch ((int) h) {
            case 0: r = brightness; g = t; b = p; break;
            case 1: r = q; g = brightness; b = p; break;
            case 2: r = p; g = brightness; b = t; break;
            case 3: r = p; g = q; b = brightness; break;
            case 4: r = t; g = p; b = brightness; break;
            default: r = brightness; g = p; b = q; break;
        }
        return ((int) (r * 255f + 0.5f) << 16) | ((int) (g * 255f + 0.5f) << 8) | (int) (b * 255f + 0.5f);
    }
}
