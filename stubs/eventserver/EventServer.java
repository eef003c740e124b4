/*
 * Stand-in for the event server, which can't be had here. It answers the calls of shared/API.md on
 * 127.0.0.1, from the data file stubs/event-data.json read at start, and keeps registrations in
 * memory so that a caller can read back what arrived.
 */
package eventserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lannelix.letsgonutsadmin.utilities.AppConstant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EventServer {
    private static final String[] REGISTRATION_FIELDS = {"payment_type", "table", "event", "mobile", "last_name",
            "email", "event_status", "amount", "first_name", "registration_type"};
    private static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("y-M-d");

    private final JsonObject data;
    private final HttpServer server;
    /** Each registration that was stored: its fields, the Authorization header and, by bank transfer, image_name and image_size. */
    public final List<Map<String, String>> registrations = Collections.synchronizedList(new ArrayList<>());

    public EventServer(String dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL that the app's system property "server" takes. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/api/", "");
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        boolean get = exchange.getRequestMethod().equals("GET");
        Object answer;
        if (get && path.equals(AppConstant.TABLE_LIST)) {
            answer = tableList();
        } else if (get && path.equals(AppConstant.HOTEL_NAME)) {
            answer = hotelList();
        } else if (get && path.equals(strip(AppConstant.ROOM_TYPE))) {
            answer = roomTypes(query);
        } else if (get && path.equals(AppConstant.NAME_LIST)) {
            answer = nameList(query);
        } else if (get && path.equals(strip(AppConstant.NAME_DETAILS))) {
            answer = nameDetails(query);
        } else if (get && path.equals(AppConstant.GET_COUPON_SCAN_DETAILS)) {
            answer = scans(query);
        } else if (!get && path.equals(AppConstant.ADMIN_LOGIN)) {
            answer = register(exchange);
        } else {
            answer = 404;
        }
        byte[] body = answer instanceof Integer ? new byte[0] : new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer instanceof Integer ? (Integer) answer : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String strip(String constant) {
        return constant.replace("?", "");
    }

    private JsonArray tableList() {
        JsonArray answer = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("tables")) {
            JsonObject table = element.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.add("id", table.get("id"));
            row.add("table_name", table.get("table_name"));
            row.add("event_date", table.get("event_date"));
            answer.add(row);
        }
        return answer;
    }

    private JsonArray hotelList() {
        JsonArray answer = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("hotels")) {
            JsonObject row = new JsonObject();
            row.add("id", element.getAsJsonObject().get("id"));
            row.add("name", element.getAsJsonObject().get("name"));
            answer.add(row);
        }
        return answer;
    }

    /** The hotel's room types, each with its count less the bookings that overlap the asked nights. */
    private Object roomTypes(Map<String, String> query) {
        JsonObject hotel = find(data.getAsJsonArray("hotels"), query.get("hotel"));
        if (hotel == null || query.get("checkin_date") == null || query.get("checkout_date") == null) {
            return 400;
        }
        LocalDate from = LocalDate.parse(query.get("checkin_date"), APP_DATE);
        LocalDate to = LocalDate.parse(query.get("checkout_date"), APP_DATE);
        JsonObject hotelRow = new JsonObject();
        hotelRow.add("id", hotel.get("id"));
        hotelRow.add("name", hotel.get("name"));
        JsonArray answer = new JsonArray();
        for (JsonElement element : hotel.getAsJsonArray("room_types")) {
            JsonObject type = element.getAsJsonObject();
            int available = type.get("count").getAsInt();
            for (JsonElement booking : type.getAsJsonArray("bookings")) {
                LocalDate bookedFrom = LocalDate.parse(booking.getAsJsonObject().get("from").getAsString());
                LocalDate bookedTo = LocalDate.parse(booking.getAsJsonObject().get("to").getAsString());
                if (bookedFrom.isBefore(to) && from.isBefore(bookedTo)) {
                    available--;
                }
            }
            JsonObject row = new JsonObject();
            row.add("id", type.get("id"));
            row.add("room_type", type.get("room_type"));
            row.add("net_rate", type.get("net_rate"));
            row.add("description", type.get("description"));
            row.addProperty("rooms_available", Math.max(available, 0));
            row.add("hotel", hotelRow);
            JsonArray images = new JsonArray();
            for (JsonElement image : type.getAsJsonArray("images")) {
                JsonObject imageRow = new JsonObject();
                imageRow.add("image", image);
                images.add(imageRow);
            }
            row.add("room_type_image", images);
            answer.add(row);
        }
        return answer;
    }

    private Object nameList(Map<String, String> query) {
        JsonObject table = find(data.getAsJsonArray("tables"), query.get("table"));
        String key = query.getOrDefault("name", "").toLowerCase();
        JsonArray answer = new JsonArray();
        if (table != null) {
            for (JsonElement element : table.getAsJsonArray("members")) {
                String name = name(element.getAsJsonObject());
                if (name.toLowerCase().contains(key)) {
                    JsonObject row = new JsonObject();
                    row.add("id", element.getAsJsonObject().get("id"));
                    row.addProperty("name", name);
                    answer.add(row);
                }
            }
        }
        return answer;
    }

    private Object nameDetails(Map<String, String> query) {
        JsonObject table = find(data.getAsJsonArray("tables"), query.get("table"));
        JsonObject member = table == null ? null : find(table.getAsJsonArray("members"), query.get("id"));
        if (member == null) {
            return 404;
        }
        JsonObject answer = member.deepCopy();
        answer.remove("id");
        return answer;
    }

    private JsonArray scans(Map<String, String> query) {
        JsonArray answer = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("scans")) {
            JsonObject scan = element.getAsJsonObject();
            if (scan.get("day").getAsString().equals(query.get("day"))
                    && scan.get("time").getAsString().equals(query.get("time"))) {
                JsonObject user = new JsonObject();
                user.addProperty("name", name(member(scan.get("member").getAsString())));
                user.add("day", scan.get("day"));
                user.add("time", scan.get("time"));
                user.add("qrcode", scan.get("qrcode"));
                user.add("used_time", scan.get("used_time"));
                JsonObject row = new JsonObject();
                row.add("coupon_users", user);
                answer.add(row);
            }
        }
        return answer;
    }

    /** Checks and keeps a registration, sent as a url-encoded form (cash) or as multipart (bank transfer). */
    private Object register(HttpExchange exchange) throws IOException {
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = exchange.getRequestBody().readAllBytes();
        Map<String, String> fields = contentType.startsWith("multipart/form-data")
                ? multipart(new String(body, StandardCharsets.ISO_8859_1), contentType.replaceFirst(".*boundary=", ""))
                : parse(new String(body, StandardCharsets.UTF_8));
        for (String field : REGISTRATION_FIELDS) {
            if (fields.get(field) == null || fields.get(field).isEmpty()) {
                return 400;
            }
        }
        if (find(data.getAsJsonArray("tables"), fields.get("table")) == null) {
            return 400;
        }
        fields.put("Authorization", exchange.getRequestHeaders().getFirst("Authorization"));
        registrations.add(fields);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", true);
        answer.addProperty("id", registrations.size());
        return answer;
    }

    /** The text parts by name; a file part gives its name and size as NAME_name and NAME_size. */
    private static Map<String, String> multipart(String body, String boundary) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String part : body.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, part.length() - 2);
            String name = headers.replaceFirst("(?s).*?; name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=\"")) {
                fields.put(name + "_name", headers.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1"));
                fields.put(name + "_size", String.valueOf(content.length()));
            } else {
                fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] parts = pair.split("=", 2);
                values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    private static JsonObject find(JsonArray rows, String id) {
        for (JsonElement row : rows) {
            if (row.getAsJsonObject().get("id").getAsString().equals(id)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject member(String id) {
        for (JsonElement table : data.getAsJsonArray("tables")) {
            JsonObject member = find(table.getAsJsonObject().getAsJsonArray("members"), id);
            if (member != null) {
                return member;
            }
        }
        return null;
    }

    private static String name(JsonObject member) {
        return member.get("first_name").getAsString() + " " + member.get("last_name").getAsString();
    }
}
