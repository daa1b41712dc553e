/*
 * Stand-in for the store's server, which can't be had. It answers the HTTP calls the app makes
 * (the apps, books and music APIs and the account calls), computing each reply from the request
 * and from its state, which it loads at start from store.json beside it and keeps in memory. It
 * also serves the files the app fetches (APKs, a PDF, images, a song) from files/ and its folders.
 *
 * Start by hand: java stubs/server/storeserver/StoreServer.java [data folder] [port]
 * (defaults: stubs/server and 80; stubs/hosts points the app's host names at 127.0.0.1).
 */
package storeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

public class StoreServer {
    static final String API = "http://www.appstore.example";

    private final File folder;
    private final Map<String, Object> state;
    private HttpServer http;

    StoreServer(File folder) throws IOException {
        this.folder = folder;
        this.state = Json.object(Json.parse(new String(Files.readAllBytes(new File(folder, "store.json").toPath()), StandardCharsets.UTF_8)));
    }

    public static StoreServer start(File folder, int port) throws IOException {
        StoreServer server = new StoreServer(folder);
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        File folder = new File(args.length > 0 ? args[0] : "stubs/server");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 80;
        start(folder, port);
        System.out.println("store server stand-in listening on 127.0.0.1:" + port + ", data from " + folder);
    }

    public void stop() {
        http.stop(0);
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            Map<String, Object> params = new LinkedHashMap<>();
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                params = Json.object(Json.parse(text));
            }
            List<String> path = new ArrayList<>();
            for (String segment : exchange.getRequestURI().getRawPath().split("/")) {
                if (!segment.isEmpty()) {
                    path.add(URLDecoder.decode(segment.replace("+", "%2B"), "UTF-8"));
                }
            }
            Object reply;
            synchronized (this) {
                reply = route(path, params);
            }
            if (reply instanceof File) {
                send(exchange, 200, contentType(((File) reply).getName()), Files.readAllBytes(((File) reply).toPath()));
            } else if (reply instanceof String) {
                send(exchange, 200, "text/plain; charset=utf-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
            } else if (reply != null) {
                send(exchange, 200, "application/json; charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String contentType(String name) {
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".pdf")) return "application/pdf";
        if (name.endsWith(".mp3")) return "audio/mpeg";
        if (name.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    /** The reply for a path, or null when nothing answers it. */
    Object route(List<String> path, Map<String, Object> p) {
        String where = String.join("/", path.subList(0, Math.min(2, path.size())));
        List<String> rest = path.subList(Math.min(2, path.size()), path.size());
        switch (where) {
            case "apiinfo/imeicheck2": return imeiCheck(p);
            case "apiinfo/imeiauth2": return imeiAuth(p);
            case "msisdn/get_msisdn.php": return Json.text(state.get("msisdn"));
            case "apiinfo/mobileauth": return mobileAuth(p);
            case "apiinfo/loginUsingEmail": return login(p);
            case "store_templet/apiinfo": return rest.size() > 0 && rest.get(0).equals("registration") ? register(rest.subList(1, rest.size())) : null;
            case "apiinfo/getUserDetails": return userDetails(p);
            case "apiinfo/addAccountDetails": return addAccountDetails(p);
            case "apiinfofree/gappsdataTabs": return tabs();
            case "apiinfofree/gappsdata": return appsPage(app -> Json.text(app.get("tab")).equals(rest.get(0)), rest.subList(1, rest.size()));
            case "apiinfofree/gappsdatacat": return appsPage(app -> Json.text(app.get("category")).equals(rest.get(0)), rest.subList(1, rest.size()));
            case "apiinfofree/gappscategories": return categories(rest.get(0));
            case "apiinfofree/appsdatasrc": return searchApps(rest.get(0), rest.subList(1, rest.size()));
            case "apiinfo/reviewjson": return appReviews(rest.get(0));
            case "apiinfo/addRating": return addAppRating(p);
            case "appsapi/downlaod_from_native_apps": return countDownload(list("apps"), p.get("a_id"));
            case "booksapi/books": return booksPage(book -> true, rest);
            case "booksapi/books_fetured": return featuredBooks();
            case "booksapi/booksdatasrc": return booksPage(book -> contains(book, "title", rest.get(0)), rest.subList(1, rest.size()));
            case "booksapi/reviewjson": return bookReviews(rest.get(0));
            case "booksapi/addRating": return addBookRating(p);
            case "booksapi/downlaod_from_native_books": return countDownload(list("books"), p.get("a_id"));
            case "gsmusicapi/musics": return albumsPage(rest);
            default:
                if (path.size() >= 2 && path.get(0).equals("files")) {
                    File file = new File(folder, String.join("/", path));
                    return file.isFile() ? file : null;
                }
                return null;
        }
    }

    // ---- devices and accounts ----

    @SuppressWarnings("unchecked")
    List<Map<String, Object>> list(String name) {
        return (List<Map<String, Object>>) (List<?>) state.get(name);
    }

    Map<String, Object> find(String list, String field, Object value) {
        for (Map<String, Object> item : list(list)) {
            if (value != null && !Json.text(value).isEmpty() && Json.text(item.get(field)).equalsIgnoreCase(Json.text(value))) {
                return item;
            }
        }
        return null;
    }

    Map<String, Object> userOfDevice(Object imei) {
        for (Map<String, Object> user : list("users")) {
            if (imei != null && ((List<?>) user.get("devices")).contains(Json.text(imei))) {
                return user;
            }
        }
        return null;
    }

    /** Moves the device to this user: a device belongs to one user at a time. */
    @SuppressWarnings("unchecked")
    void bind(Map<String, Object> user, Object imei) {
        if (imei == null || Json.text(imei).isEmpty()) {
            return;
        }
        for (Map<String, Object> other : list("users")) {
            ((List<Object>) other.get("devices")).remove(Json.text(imei));
        }
        ((List<Object>) user.get("devices")).add(Json.text(imei));
    }

    Map<String, Object> newUser(String name, String email, String password, String mobile, boolean active) {
        int id = 0;
        for (Map<String, Object> user : list("users")) {
            id = Math.max(id, Json.integer(user.get("id")));
        }
        Map<String, Object> user = Json.map("id", id + 1, "name", name, "email", email, "password", password,
                "mobile", mobile, "active", active, "devices", new ArrayList<Object>());
        list("users").add(user);
        return user;
    }

    Object imeiCheck(Map<String, Object> p) {
        Map<String, Object> user = userOfDevice(p.get("IMEI1"));
        return Json.map("userId", user == null ? 0 : user.get("id"));
    }

    Object imeiAuth(Map<String, Object> p) {
        if (Json.text(p.get("IMEI1")).isEmpty()) {
            return Json.map("userId", 0, "user_status", "0");
        }
        Map<String, Object> user = userOfDevice(p.get("IMEI1"));
        if (user != null) {
            return Json.map("userId", user.get("id"), "user_status", "2");
        }
        user = newUser("", "", "", "", true);
        bind(user, p.get("IMEI1"));
        return Json.map("userId", user.get("id"), "user_status", "1");
    }

    Object mobileAuth(Map<String, Object> p) {
        String mobile = Json.text(p.get("Mobile1")).trim();
        if (mobile.isEmpty()) {
            return Json.map("userId", 0, "user_status", "0");
        }
        Map<String, Object> user = find("users", "mobile", mobile);
        String status = "2";
        if (user == null) {
            user = newUser("", "", "", mobile, true);
            status = "1";
        }
        bind(user, p.get("IMEI1"));
        return Json.map("userId", user.get("id"), "user_status", status);
    }

    Object login(Map<String, Object> p) {
        Map<String, Object> user = find("users", "email", p.get("Email"));
        if (user == null || !Boolean.TRUE.equals(user.get("active")) || !Json.text(user.get("password")).equals(Json.text(p.get("Password")))) {
            return Json.map("success", 0);
        }
        bind(user, p.get("IMEI1"));
        return Json.map("success", 1, "userId", user.get("id"));
    }

    /** registration/<name>/<e-mail with its '@' as '_'>/<password>/<agree> */
    Object register(List<String> args) {
        if (args.size() != 4 || args.get(0).trim().isEmpty() || args.get(2).isEmpty() || args.get(1).lastIndexOf('_') < 1) {
            return Json.map("success", 0);
        }
        if (args.get(3).equals("0")) {
            return Json.map("success", 3);
        }
        for (Map<String, Object> user : list("users")) {
            if (Json.text(user.get("email")).replaceFirst("@", "_").equalsIgnoreCase(args.get(1))) {
                return Json.map("success", 2);
            }
        }
        int at = args.get(1).lastIndexOf('_');
        String email = args.get(1).substring(0, at) + "@" + args.get(1).substring(at + 1);
        newUser(args.get(0), email, args.get(2), "", false);
        return Json.map("success", 1);
    }

    Object userDetails(Map<String, Object> p) {
        Map<String, Object> user = find("users", "id", p.get("UserID"));
        if (user == null || Json.text(user.get("name")).isEmpty()) {
            return Json.map("success", "0");
        }
        return Json.map("success", "1", "Name", user.get("name"), "Email", user.get("email"), "Mobile", user.get("mobile"));
    }

    Object addAccountDetails(Map<String, Object> p) {
        Map<String, Object> user = find("users", "id", p.get("UserID"));
        if (user == null) {
            return Json.map("success", "0");
        }
        user.put("name", Json.text(p.get("Name")));
        user.put("email", Json.text(p.get("Email")));
        user.put("password", Json.text(p.get("Password")));
        user.put("mobile", Json.text(p.get("Mobile")));
        return Json.map("success", "1");
    }

    // ---- apps ----

    Object tabs() {
        List<Object> tabs = new ArrayList<>();
        for (Map<String, Object> tab : list("tabs")) {
            tabs.add(Json.map("name", tab.get("name"),
                    "url", API + "/apiinfofree/gappsdata/" + Json.text(tab.get("id")),
                    "caturl", API + "/apiinfofree/gappscategories/" + Json.text(tab.get("id"))));
        }
        return Json.map("tabs", tabs);
    }

    Object categories(String tab) {
        List<Object> categories = new ArrayList<>();
        for (Map<String, Object> category : list("categories")) {
            if (Json.text(category.get("tab")).equals(tab)) {
                categories.add(Json.map("app_category", category.get("name"),
                        "appsurl", API + "/apiinfofree/gappsdatacat/" + Json.text(category.get("id"))));
            }
        }
        return Json.map("categories", categories);
    }

    /** Ends in /<page size>/<page>: that page of the matching items, and total_pages. */
    static Map<String, Object> page(List<Map<String, Object>> all, Predicate<Map<String, Object>> match, List<String> sizeAndPage,
                                    String arrayName, java.util.function.Function<Map<String, Object>, Object> view) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> item : all) {
            if (match.test(item)) {
                found.add(item);
            }
        }
        int size = Math.max(1, Integer.parseInt(sizeAndPage.get(0)));
        int number = Math.max(1, Integer.parseInt(sizeAndPage.get(1)));
        List<Object> items = new ArrayList<>();
        for (int i = (number - 1) * size; i < Math.min(found.size(), number * size); i++) {
            items.add(view.apply(found.get(i)));
        }
        return Json.map(arrayName, items, "total_pages", (found.size() + size - 1) / size);
    }

    static boolean contains(Map<String, Object> item, String field, String name) {
        return Json.text(item.get(field)).toLowerCase(Locale.ROOT).contains(name.trim().toLowerCase(Locale.ROOT));
    }

    Object appsPage(Predicate<Map<String, Object>> match, List<String> sizeAndPage) {
        return page(list("apps"), match, sizeAndPage, "item", this::appView);
    }

    Object searchApps(String name, List<String> sizeAndPage) {
        Map<String, Object> reply = page(list("apps"), app -> contains(app, "apps_name", name), sizeAndPage, "item", this::appView);
        if (((List<?>) reply.get("item")).isEmpty()) {
            // the app's form of "nothing found": one item with an empty name
            reply.put("item", Arrays.asList(Json.map("apps_name", "")));
        }
        return reply;
    }

    Object appView(Map<String, Object> app) {
        Map<String, Object> view = Json.map("id", Json.text(app.get("id")));
        for (String field : new String[]{"apps_name", "short_description", "full_description", "package_name",
                "google_play_link", "image_path", "apk_size", "version", "devInfo", "apps_url"}) {
            view.put(field, Json.text(app.get(field)));
        }
        view.put("apps_category_id", Json.text(app.get("category")));
        List<?> screenshots = (List<?>) app.get("screenshots");
        view.put("screenshotcount", String.valueOf(screenshots.size()));
        for (int i = 0; i < 5; i++) {
            view.put("ss" + (i + 1), i < screenshots.size() ? screenshots.get(i) : "");
        }
        view.put("rating", rating(list("app_reviews"), app.get("id")));
        return view;
    }

    /** The average of an item's review stars, to one decimal; "0" without reviews. */
    static String rating(List<Map<String, Object>> reviews, Object id) {
        double sum = 0;
        int count = 0;
        for (Map<String, Object> review : reviews) {
            if (Json.text(review.get("item")).equals(Json.text(id))) {
                sum += Double.parseDouble(Json.text(review.get("rating")));
                count++;
            }
        }
        return count == 0 ? "0" : String.valueOf(Math.round(sum / count * 10) / 10.0);
    }

    Object appReviews(String id) {
        Map<String, Object> app = find("apps", "id", id);
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> review : list("app_reviews")) {
            if (Json.text(review.get("item")).equals(id)) {
                items.add(Json.map("Name", review.get("name"), "Rating", review.get("rating"), "Review", review.get("review")));
            }
        }
        if (items.isEmpty()) {
            // the app's form of "no reviews": one item named "0"
            items.add(Json.map("Name", "0", "Rating", "0", "Review", ""));
        }
        return Json.map("item", items, "common", Arrays.asList(Json.map(
                "devInfo", app == null ? "" : app.get("devInfo"),
                "downloadcount", app == null ? "0" : Json.text(app.get("download_count")))));
    }

    String reviewerName(Object userId) {
        Map<String, Object> user = find("users", "id", userId);
        return user == null || Json.text(user.get("name")).isEmpty() ? "User " + Json.text(userId) : Json.text(user.get("name"));
    }

    /** Stars are whole numbers, 1 to 5. */
    static String stars(Object rating) {
        try {
            long stars = Math.round(Double.parseDouble(Json.text(rating)));
            return stars >= 1 && stars <= 5 ? String.valueOf(stars) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    Object addAppRating(Map<String, Object> p) {
        String stars = stars(p.get("Rating"));
        if (find("apps", "id", p.get("A_id")) == null || stars == null) {
            return Json.map("success", "0", "message", "This app can't be rated");
        }
        list("app_reviews").add(Json.map("item", Json.text(p.get("A_id")), "name", reviewerName(p.get("User_id")),
                "rating", stars, "review", Json.text(p.get("Review"))));
        return Json.map("success", "1", "message", "Thank you for rating this app");
    }

    Object countDownload(List<Map<String, Object>> items, Object id) {
        for (Map<String, Object> item : items) {
            if (id != null && Json.text(item.get("id")).equals(Json.text(id))) {
                item.put("download_count", Json.integer(item.get("download_count")) + 1);
                return Json.map("success", 1);
            }
        }
        return Json.map("success", 0);
    }

    // ---- books ----

    Object bookView(Map<String, Object> book) {
        Map<String, Object> view = Json.map("bookid", Json.text(book.get("id")));
        for (String field : new String[]{"title", "writer", "userid", "uploadername", "bigimages", "thumb", "booksize", "upload_date", "details"}) {
            view.put(field, Json.text(book.get(field)));
        }
        // the book's "downloads" is the URL of its PDF
        view.put("downloads", Json.text(book.get("pdf")));
        view.put("cRating", rating(list("book_reviews"), book.get("id")));
        return view;
    }

    Object booksPage(Predicate<Map<String, Object>> match, List<String> sizeAndPage) {
        return page(list("books"), match, sizeAndPage, "booksitem", this::bookView);
    }

    Object featuredBooks() {
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> book : list("books")) {
            if (book.get("fbanner") != null) {
                @SuppressWarnings("unchecked")
                Map<String, Object> view = (Map<String, Object>) bookView(book);
                view.put("fbanner", book.get("fbanner"));
                items.add(view);
            }
        }
        return Json.map("booksitem", items, "total_pages", 1);
    }

    Object bookReviews(String id) {
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> review : list("book_reviews")) {
            if (Json.text(review.get("item")).equals(id)) {
                items.add(Json.map("Name", review.get("name"), "Rating", review.get("rating"), "Date", review.get("date"), "Review", review.get("review")));
            }
        }
        return Json.map("item", items);
    }

    Object addBookRating(Map<String, Object> p) {
        String stars = stars(p.get("Rating"));
        if (find("books", "id", p.get("A_id")) == null || stars == null) {
            return Json.map("success", "0", "message", "Please give the book a rating");
        }
        list("book_reviews").add(Json.map("item", Json.text(p.get("A_id")), "name", reviewerName(p.get("User_id")),
                "rating", stars, "date", java.time.LocalDate.now().toString(), "review", Json.text(p.get("Review"))));
        return Json.map("success", "1", "message", "Your review has been submitted");
    }

    // ---- music ----

    Object albumsPage(List<String> sizeAndPage) {
        return page(list("albums"), album -> true, sizeAndPage, "musicsitem", album -> {
            List<Object> songs = new ArrayList<>();
            for (Object song : (List<?>) album.get("songs")) {
                Map<?, ?> s = (Map<?, ?>) song;
                songs.add(Json.map("musicid", Json.text(s.get("id")), "title", s.get("title"), "songlink", s.get("link")));
            }
            String id = Json.text(album.get("id"));
            return Json.map("albumid", id, "albumtitle", album.get("title"), "albumartist", album.get("artist"),
                    "albumurl", "http://albumshop.example/album/index/" + id, "bigimages", album.get("art"),
                    "topalbum", flag(album, "top"), "trendalbum", flag(album, "trending"), "recalbum", flag(album, "recent"),
                    "songdata", Json.write(songs));
        });
    }

    static String flag(Map<String, Object> album, String name) {
        return Boolean.TRUE.equals(album.get(name)) ? "1" : "0";
    }

    // ---- JSON: the JDK has no parser ----

    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json json = new Json(text);
            Object value = json.value();
            json.space();
            if (json.i != text.length()) {
                throw new IllegalArgumentException("trailing text at " + json.i);
            }
            return value;
        }

        @SuppressWarnings("unchecked")
        static Map<String, Object> object(Object value) {
            if (!(value instanceof Map)) {
                throw new IllegalArgumentException("not a JSON object");
            }
            return (Map<String, Object>) value;
        }

        static Map<String, Object> map(Object... keysAndValues) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (int k = 0; k < keysAndValues.length; k += 2) {
                map.put((String) keysAndValues[k], keysAndValues[k + 1]);
            }
            return map;
        }

        static String text(Object value) {
            if (value == null) return "";
            if (value instanceof Double && (Double) value == Math.rint((Double) value)) return String.valueOf(((Double) value).longValue());
            return String.valueOf(value);
        }

        static int integer(Object value) {
            return (int) Double.parseDouble(text(value).isEmpty() ? "0" : text(value));
        }

        private void space() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private Object value() {
            space();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                i++;
                space();
                if (s.charAt(i) == '}') { i++; return map; }
                do {
                    space();
                    String key = string();
                    space();
                    expect(':');
                    map.put(key, value());
                    space();
                } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != '}') throw new IllegalArgumentException("expected } at " + (i - 1));
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                i++;
                space();
                if (s.charAt(i) == ']') { i++; return list; }
                do {
                    list.add(value());
                    space();
                } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != ']') throw new IllegalArgumentException("expected ] at " + (i - 1));
                return list;
            }
            if (c == '"') return string();
            if (s.startsWith("true", i)) { i += 4; return Boolean.TRUE; }
            if (s.startsWith("false", i)) { i += 5; return Boolean.FALSE; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            if (start == i) throw new IllegalArgumentException("unexpected " + c + " at " + i);
            return Double.valueOf(s.substring(start, i));
        }

        private void expect(char c) {
            if (s.charAt(i++) != c) throw new IllegalArgumentException("expected " + c + " at " + (i - 1));
        }

        private String string() {
            expect('"');
            StringBuilder out = new StringBuilder();
            for (char c = s.charAt(i++); c != '"'; c = s.charAt(i++)) {
                if (c == '\\') {
                    char e = s.charAt(i++);
                    switch (e) {
                        case 'n': out.append('\n'); break;
                        case 't': out.append('\t'); break;
                        case 'r': out.append('\r'); break;
                        case 'b': out.append('\b'); break;
                        case 'f': out.append('\f'); break;
                        case 'u': out.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                        default: out.append(e);
                    }
                } else {
                    out.append(c);
                }
            }
            return out.toString();
        }

        static String write(Object value) {
            StringBuilder out = new StringBuilder();
            write(value, out);
            return out.toString();
        }

        private static void write(Object value, StringBuilder out) {
            if (value instanceof Map) {
                out.append('{');
                String comma = "";
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    out.append(comma);
                    write(String.valueOf(entry.getKey()), out);
                    out.append(':');
                    write(entry.getValue(), out);
                    comma = ",";
                }
                out.append('}');
            } else if (value instanceof List) {
                out.append('[');
                String comma = "";
                for (Object item : (List<?>) value) {
                    out.append(comma);
                    write(item, out);
                    comma = ",";
                }
                out.append(']');
            } else if (value instanceof String) {
                out.append('"');
                for (char c : ((String) value).toCharArray()) {
                    if (c == '"' || c == '\\') out.append('\\').append(c);
                    else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
                    else out.append(c);
                }
                out.append('"');
            } else if (value instanceof Number || value instanceof Boolean) {
                out.append(text(value));
            } else {
                out.append("null");
            }
        }
    }
}
