/*
 * Stand-in shop server: part of the small working replacement for the shop's server, which can't
 * be had; written from the app's calls (utils/HttpUtil, common/CodeManage and the screens).
 */
package shopserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One call to the shop server as an endpoint sees it: the endpoint name, the parameters from the
 * query, the url-encoded body and the multipart body together, the uploaded files, and the user
 * that the request's token belongs to.
 */
public class Request {

    /**
     * One uploaded file of a multipart body.
     */
    public static class FilePart {
        private final String name;
        private final String fileName;
        private final String contentType;
        private final byte[] bytes;

        public FilePart(String name, String fileName, String contentType, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        /** The part's name, e.g. "files" or "file". */
        public String getName() {
            return name;
        }

        public String getFileName() {
            return fileName;
        }

        public String getContentType() {
            return contentType;
        }

        public byte[] getBytes() {
            return bytes;
        }
    }

    private final ShopServer server;
    private final String method;
    private final String endpoint;
    private final Map<String, List<String>> params;
    private final List<FilePart> files;
    private final List<String> tokens;
    private JSONObject user;
    private boolean userLooked;

    Request(ShopServer server, String method, String endpoint, Map<String, List<String>> params,
            List<FilePart> files, List<String> tokens) {
        this.server = server;
        this.method = method;
        this.endpoint = endpoint;
        this.params = params;
        this.files = files;
        this.tokens = tokens;
    }

    public ShopServer server() {
        return server;
    }

    /** "GET" or "POST". */
    public String method() {
        return method;
    }

    /** The endpoint name, e.g. "doLogin" or "common/upload". */
    public String endpoint() {
        return endpoint;
    }

    /** True when the parameter was sent at all (even empty). */
    public boolean has(String name) {
        return params.containsKey(name);
    }

    /** The parameter's first value, or "" when it was not sent. */
    public String param(String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? "" : values.get(0);
    }

    /** The parameter's first value, or def when it was not sent or is empty. */
    public String param(String name, String def) {
        String value = param(name);
        return value.isEmpty() ? def : value;
    }

    /** The parameter as an int, or def when it is missing, empty or not a number. */
    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Every value sent under the name (array parameters), also under "name[]". */
    public List<String> params(String name) {
        List<String> values = params.get(name);
        if (values == null) {
            values = params.get(name + "[]");
        }
        return values == null ? Collections.<String>emptyList() : Collections.unmodifiableList(values);
    }

    /** All parameters, in the order they came. */
    public Map<String, List<String>> allParams() {
        return Collections.unmodifiableMap(params);
    }

    /** The uploaded files, in the order they came. */
    public List<FilePart> files() {
        return Collections.unmodifiableList(files);
    }

    /** The uploaded files of one part name. */
    public List<FilePart> files(String name) {
        List<FilePart> list = new ArrayList<>();
        for (FilePart part : files) {
            if (part.getName().equals(name)) {
                list.add(part);
            }
        }
        return list;
    }

    /**
     * The token the request carries: the first Cookie token that belongs to a user, else the
     * token parameter (the multi-file upload sends it that way), else the first non-empty one.
     */
    public String token() {
        List<String> all = new ArrayList<>(tokens);
        if (!param("token").isEmpty()) {
            all.add(param("token"));
        }
        for (String token : all) {
            if (server.users().byToken(token) != null) {
                return token;
            }
        }
        for (String token : all) {
            if (!token.isEmpty()) {
                return token;
            }
        }
        return "";
    }

    /** The logged-in user's record, or null when the request has no valid token. */
    public JSONObject user() {
        if (!userLooked) {
            user = server.users().byToken(token());
            userLooked = true;
        }
        return user;
    }

    static Map<String, List<String>> newParams() {
        return new LinkedHashMap<>();
    }
}
