// Stand-in for the app-list server and the translation service, which can't be had here: see
// README, "Stand-ins". It serves the data files in stubs/data on this machine only.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A small HTTP server on the loopback address:
 * GET /app_link/skylight_apps_splash/ID and /app_link/skylight_apps_exit/ID answer the promoted
 * app lists (splash.json, exit.json, with {base} replaced by this server's address);
 * GET /privacy.html and /icon.png serve those files;
 * GET /translate?sl=en&amp;tl=hi&amp;q=TEXT answers {"translatedText": ...}, translated word by word
 * from words.tsv, unknown words left as they are.
 * Run alone with: mvn -q compile exec:exec@stub-server (port 8080, or the first argument).
 */
public class StubServer {
    private static final Path DATA = Paths.get("stubs", "data");
    private static final Pattern WORD = Pattern.compile("[A-Za-z']+");
    private final HttpServer server;
    private final Map<String, String> words = new HashMap<>();

    private StubServer(int port) throws IOException {
        for (String line : Files.readAllLines(DATA.resolve("words.tsv"), StandardCharsets.UTF_8)) {
            String[] pair = line.split("\t");
            if (pair.length == 2) {
                words.put(pair[0].toLowerCase(Locale.ENGLISH), pair[1]);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on the given port; 0 takes a free one. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/app_link/skylight_apps_splash/")) {
            send(exchange, 200, "application/json; charset=utf-8", appList("splash.json"));
        } else if (path.startsWith("/app_link/skylight_apps_exit/")) {
            send(exchange, 200, "application/json; charset=utf-8", appList("exit.json"));
        } else if (path.equals("/privacy.html")) {
            send(exchange, 200, "text/html; charset=utf-8", Files.readAllBytes(DATA.resolve("privacy.html")));
        } else if (path.equals("/icon.png")) {
            send(exchange, 200, "image/png", Files.readAllBytes(DATA.resolve("icon.png")));
        } else if (path.equals("/translate")) {
            String text = query(exchange.getRequestURI().getRawQuery()).get("q");
            String json = "{\"translatedText\":\"" + escape(translate(text == null ? "" : text)) + "\"}";
            send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private byte[] appList(String file) throws IOException {
        String json = new String(Files.readAllBytes(DATA.resolve(file)), StandardCharsets.UTF_8);
        return json.replace("{base}", url()).getBytes(StandardCharsets.UTF_8);
    }

    /** Each English word becomes its Hindi entry; spaces, punctuation and unknown words stay. */
    String translate(String text) {
        Matcher matcher = WORD.matcher(text);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            String hindi = words.get(matcher.group().toLowerCase(Locale.ENGLISH));
            matcher.appendReplacement(out, Matcher.quoteReplacement(hindi != null ? hindi : matcher.group()));
        }
        return matcher.appendTail(out).toString();
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (rawQuery != null) {
            for (String part : rawQuery.split("&")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    params.put(part.substring(0, eq), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    private static String escape(String text) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server listening at " + stub.url());
    }
}
