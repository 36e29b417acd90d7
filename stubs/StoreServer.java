// Stand-in for the store server that the app talks to (see README): the glasses catalog, users and
// saved tests, served under /storeWebLogin/ as ../shared/store-api.md describes. JDK only.
// Run from the project's root: java stubs/StoreServer.java [port]   (default 8080)
// The catalog comes from stubs/catalog.txt and stubs/sellers.txt, pictures from stubs/images/;
// users and saved tests live in memory until the server stops.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StoreServer {
    static final Path DATA = Path.of("stubs");
    static final List<Map<String, String>> offers = read("catalog.txt");
    static final Map<String, Map<String, String>> sellers = new HashMap<>();
    static final Map<String, Map<String, String>> users = new LinkedHashMap<>(); // by e-mail
    static final Map<String, List<Map<String, String>>> tests = new HashMap<>(); // by userId

    public static void main(String[] args) throws IOException {
        for (Map<String, String> seller : read("sellers.txt"))
            sellers.put(seller.get("userName"), seller);
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/storeWebLogin/", StoreServer::handle);
        server.start();
        System.out.println("Store server stand-in on http://localhost:" + port + "/storeWebLogin/");
    }

    /** A data file: a header line of field names, then one record a line, fields split by '|'. */
    static List<Map<String, String>> read(String file) {
        try {
            List<String> lines = Files.readAllLines(DATA.resolve(file));
            String[] names = lines.get(0).split("\\|");
            List<Map<String, String>> records = new ArrayList<>();
            for (String line : lines.subList(1, lines.size())) {
                String[] values = line.split("\\|", -1);
                Map<String, String> record = new LinkedHashMap<>();
                for (int i = 0; i < names.length; i++)
                    record.put(names[i], values[i]);
                records.add(record);
            }
            return records;
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file + " (run from the project's root)", e);
        }
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/storeWebLogin/".length());
        try {
            if (path.startsWith("images/")) {
                Path image = DATA.resolve(path);
                if (!Files.isRegularFile(image)) {
                    send(exchange, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "image/png", Files.readAllBytes(image));
                }
                return;
            }
            Map<String, String> body = exchange.getRequestMethod().equals("POST")
                    ? Json.parseQuery(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    : Map.of();
            List<Map<String, String>> answer = answer(path, body, "http://" + exchange.getRequestHeaders().getFirst("Host"));
            if (answer == null) {
                send(exchange, 404, "text/plain", ("no such call: " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The answer to one call, or null for a path that no call has. */
    static List<Map<String, String>> answer(String path, Map<String, String> body, String origin) {
        List<Map<String, String>> answer = new ArrayList<>();
        if (path.equals("catalog/list/brand/")) {
            Set<String> brands = new LinkedHashSet<>();
            for (Map<String, String> offer : offers)
                brands.add(offer.get("brand"));
            for (String brand : brands)
                answer.add(Map.of("brand", brand));
        } else if (path.startsWith("catalog/list/brand/")) {
            String brand = path.substring("catalog/list/brand/".length());
            Set<String> models = new LinkedHashSet<>();
            for (Map<String, String> offer : offers)
                if (offer.get("brand").equals(brand) && models.add(offer.get("modelType")))
                    answer.add(Map.of("modelType", offer.get("modelType"),
                            "ImageUrl", origin + "/storeWebLogin/images/" + offer.get("image")));
        } else if (path.equals("catalog/list/modelTypeFilter/")) {
            int min = Integer.parseInt(body.get("minPrice")), max = Integer.parseInt(body.get("maxPrice"));
            for (Map<String, String> offer : offers) {
                int price = Integer.parseInt(offer.get("price"));
                if (matches(body.get("brand"), offer.get("brand")) && matches(body.get("model"), offer.get("modelType"))
                        && min <= price && price <= max)
                    answer.add(offer(offer));
            }
        } else if (path.equals("catalog/list/suppliers/")) {
            String model = body.get("model");
            for (Map<String, String> offer : offers) {
                String fullName = offer.get("brand") + " - " + offer.get("modelType");
                if (matches(body.get("brand"), offer.get("brand")) && matches(body.get("seller"), offer.get("userName"))
                        && (model.equals(offer.get("modelType")) || model.equals(fullName))) {
                    Map<String, String> supplier = offer(offer);
                    Map<String, String> seller = sellers.get(offer.get("userName"));
                    for (String field : List.of("email", "address", "city", "telephone"))
                        supplier.put(field, seller.get(field));
                    answer.add(supplier);
                }
            }
        } else if (path.equals("user/signUp")) {
            String email = body.get("email");
            if (!users.containsKey(email)) {
                LocalDate.parse(body.get("birthDate")); // refuses a date that is not yyyy-MM-dd
                Map<String, String> user = new HashMap<>(body);
                user.put("userId", String.valueOf(users.size() + 1));
                users.put(email, user);
                answer.add(user(user));
            }
        } else if (path.equals("user/signIn")) {
            Map<String, String> user = users.get(body.get("email"));
            if (user != null && user.get("password").equals(body.get("password")))
                answer.add(user(user));
        } else if (path.equals("tests/add")) {
            List<Map<String, String>> saved = savedTests(body.get("userId"));
            if (saved != null) {
                Map<String, String> test = new LinkedHashMap<>();
                test.put("test", body.get("test"));
                test.put("result", body.get("result"));
                test.put("date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
                saved.add(0, test);
                answer.add(test);
            }
        } else if (path.startsWith("tests/list/")) {
            List<Map<String, String>> saved = savedTests(path.substring("tests/list/".length()));
            if (saved != null)
                answer.addAll(saved);
        } else {
            return null;
        }
        return answer;
    }

    /** "" asks for any value. */
    static boolean matches(String wanted, String value) {
        return wanted.isEmpty() || wanted.equals(value);
    }

    static Map<String, String> offer(Map<String, String> offer) {
        Map<String, String> answer = new LinkedHashMap<>();
        for (String field : List.of("brand", "modelType", "description", "price", "quantity", "userName"))
            answer.put(field, offer.get(field));
        answer.put("ImageUrl", "images/" + offer.get("image"));
        answer.put("companyName", sellers.get(offer.get("userName")).get("companyName"));
        return answer;
    }

    static Map<String, String> user(Map<String, String> user) {
        Map<String, String> answer = new LinkedHashMap<>();
        for (String field : List.of("userId", "firstName", "lastName", "email"))
            answer.put(field, user.get(field));
        int age = Period.between(LocalDate.parse(user.get("birthDate")), LocalDate.now()).getYears();
        answer.put("age", String.valueOf(age));
        return answer;
    }

    /** The saved tests of a known user, newest first; null for an unknown userId. */
    static List<Map<String, String>> savedTests(String userId) {
        for (Map<String, String> user : users.values())
            if (user.get("userId").equals(userId))
                return tests.computeIfAbsent(userId, id -> new ArrayList<>());
        return null;
    }

    /** Just the JSON that the app exchanges: arrays of flat objects with string values. */
    static class Json {
        final String text;
        int at;

        Json(String text) {
            this.text = text;
        }

        /** The first object of a request body such as [{"brand":"","minPrice":"0"}]. */
        static Map<String, String> parseQuery(String body) {
            Json json = new Json(body);
            json.expect('[');
            Map<String, String> query = new HashMap<>();
            json.expect('{');
            if (json.peek() != '}') {
                do {
                    String key = json.string();
                    json.expect(':');
                    query.put(key, json.string());
                } while (json.next(','));
            }
            json.expect('}');
            return query;
        }

        char peek() {
            while (at < text.length() && Character.isWhitespace(text.charAt(at)))
                at++;
            if (at == text.length())
                throw new IllegalArgumentException("the JSON ends too soon");
            return text.charAt(at);
        }

        boolean next(char c) {
            if (peek() != c)
                return false;
            at++;
            return true;
        }

        void expect(char c) {
            if (!next(c))
                throw new IllegalArgumentException("expected '" + c + "' at " + at);
        }

        String string() {
            expect('"');
            StringBuilder value = new StringBuilder();
            for (char c = text.charAt(at++); c != '"'; c = text.charAt(at++)) {
                if (c == '\\') {
                    c = text.charAt(at++);
                    switch (c) {
                        case 'n': c = '\n'; break;
                        case 't': c = '\t'; break;
                        case 'r': c = '\r'; break;
                        case 'b': c = '\b'; break;
                        case 'f': c = '\f'; break;
                        case 'u': c = (char) Integer.parseInt(text.substring(at, at + 4), 16); at += 4; break;
                        default: break; // \" \\ \/
                    }
                }
                value.append(c);
            }
            return value.toString();
        }

        static String write(List<Map<String, String>> list) {
            StringBuilder out = new StringBuilder("[");
            for (Map<String, String> object : list) {
                out.append(out.length() > 1 ? ",{" : "{");
                String separator = "";
                for (Map.Entry<String, String> field : object.entrySet()) {
                    out.append(separator).append(quote(field.getKey())).append(':').append(quote(field.getValue()));
                    separator = ",";
                }
                out.append('}');
            }
            return out.append(']').toString();
        }

        static String quote(String value) {
            StringBuilder out = new StringBuilder("\"");
            for (char c : value.toCharArray()) {
                if (c == '"' || c == '\\')
                    out.append('\\').append(c);
                else if (c < ' ')
                    out.append(String.format("\\u%04x", (int) c));
                else
                    out.append(c);
            }
            return out.append('"').toString();
        }
    }
}
