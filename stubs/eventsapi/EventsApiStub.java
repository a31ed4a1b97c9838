/*
 * Stand-in for the events API, which cannot be had here: a small working server for the calls
 * that the app makes. Accounts (exhibitor credential ids and visitor e-mails with passwords) come
 * from accounts.json beside this file; registrations, persons and interests are kept while it runs.
 * Start it alone with: mvn -q test-compile exec:java -Dexec.mainClass=eventsapi.EventsApiStub
 * -Dexec.classpathScope=test (port 8089, or -Dexec.args=PORT).
 */
package eventsapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class EventsApiStub {

    private static final String ACCOUNTS = "stubs/eventsapi/accounts.json";

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Map<String, JsonObject> accountsByName = new HashMap<>();
    /** Participant id to the person last sent for it. */
    public final Map<Long, JsonObject> persons = new HashMap<>();
    /** Participant id to its interest category ids. */
    public final Map<Long, JsonArray> interests = new HashMap<>();
    private long nextId = 1;

    private EventsApiStub(int port) throws IOException {
        for (JsonElement e : gson.fromJson(Files.newBufferedReader(Paths.get(ACCOUNTS)), JsonArray.class)) {
            JsonObject account = e.getAsJsonObject();
            accountsByName.put(account.get("name").getAsString(), account);
            long id = account.get("participant_id").getAsLong();
            persons.put(id, new JsonObject());
            nextId = Math.max(nextId, id + 1);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/v1_1/event/", this::handle);
        server.start();
    }

    /** Starts on the port (0: any free one). */
    public static EventsApiStub start(int port) throws IOException {
        return new EventsApiStub(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        EventsApiStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("events API stand-in on http://127.0.0.1:" + stub.port());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        // /api/v1_1/event/<slug>/<rest>
        String[] path = exchange.getRequestURI().getPath().split("/", 6);
        String rest = path.length > 5 ? path[5] : "";
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        JsonElement body = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonElement.class);
        String method = exchange.getRequestMethod();

        if (method.equals("POST") && rest.equals("user/attendee")) {
            JsonObject user = body.getAsJsonObject();
            if (query.contains("login=true")) {
                login(exchange, user);
            } else {
                register(exchange, user);
            }
        } else if (method.equals("PUT") && rest.endsWith("/interest")) {
            for (JsonElement e : body.getAsJsonArray()) {
                if (!persons.containsKey(e.getAsJsonObject().get("id").getAsLong())) {
                    reply(exchange, 404, message("Unknown participant"));
                    return;
                }
            }
            for (JsonElement e : body.getAsJsonArray()) {
                interests.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject().getAsJsonArray("category"));
            }
            reply(exchange, 200, new JsonObject());
        } else if (method.equals("PUT") && rest.matches("\\w+/\\d+")) {
            long id = Long.parseLong(rest.substring(rest.indexOf('/') + 1));
            if (!persons.containsKey(id)) {
                reply(exchange, 404, message("Unknown participant"));
                return;
            }
            store(id, body.getAsJsonObject());
            reply(exchange, 200, persons.get(id));
        } else {
            reply(exchange, 404, message("No such call"));
        }
    }

    private void login(HttpExchange exchange, JsonObject user) throws IOException {
        JsonObject account = accountsByName.get(string(user, "name"));
        if (account == null || !account.get("password").getAsString().equals(string(user, "password"))) {
            reply(exchange, 403, message("Wrong credentials or password"));
        } else {
            reply(exchange, 200, ids(account));
        }
    }

    private void register(HttpExchange exchange, JsonObject user) throws IOException {
        JsonObject person = user.getAsJsonObject("person");
        String email = string(person, "email");
        if (email.isEmpty() || accountsByName.containsKey(email)) {
            reply(exchange, 409, message("This e-mail is already registered"));
            return;
        }
        long id = nextId++;
        JsonObject account = new JsonObject();
        account.addProperty("name", email);
        account.addProperty("password", string(user, "password"));
        account.addProperty("user_id", "u" + id);
        account.addProperty("participant_id", id);
        accountsByName.put(email, account);
        store(id, person);
        reply(exchange, 200, ids(account));
    }

    private void store(long id, JsonObject person) {
        person.addProperty("id", id);
        persons.put(id, person);
        if (person.has("category")) {
            interests.put(id, person.getAsJsonArray("category"));
        }
    }

    private static JsonObject ids(JsonObject account) {
        JsonObject ids = new JsonObject();
        ids.add("user_id", account.get("user_id"));
        ids.add("participant_id", account.get("participant_id"));
        return ids;
    }

    private static String string(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }

    private static JsonObject message(String text) {
        JsonObject message = new JsonObject();
        message.addProperty("message", text);
        return message;
    }

    private void reply(HttpExchange exchange, int status, JsonObject json) throws IOException {
        byte[] bytes = gson.toJson(json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
