// Stand-in for the recharge server, run on this machine. It serves the offers of a small
// catalogue file and keeps one account: its balance and the top-ups made from it, in memory.
//   GET /offers?country=GB   the country's offers        GET /balance        {"credits":N}
//   POST /recharge offerId=..&phone=..   200 done, 402 not enough credits, 404 unknown offer
//   GET /transactions        the top-ups, each with its phone number and time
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
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RechargeServer {

    public static final String CATALOGUE = "stubs/stubserver/catalogue.csv";

    /** Rows of the catalogue: country, id, operator, price, currency, credits. */
    private final List<String[]> offers = new ArrayList<>();
    private final List<String> transactions = new ArrayList<>();
    private final HttpServer server;
    private int balance;

    public RechargeServer(int port, String catalogue, int balance) throws IOException {
        for (String line : Files.readAllLines(Paths.get(catalogue), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                offers.add(line.split(","));
            }
        }
        this.balance = balance;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if ("POST".equals(exchange.getRequestMethod())) {
            query = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        int code = 200;
        String body;
        switch (exchange.getRequestURI().getPath()) {
            case "/offers":
                List<String> found = new ArrayList<>();
                for (String[] offer : offers) {
                    if (offer[0].equals(params.get("country"))) {
                        found.add(offerJson(offer) + "}");
                    }
                }
                body = "[" + String.join(",", found) + "]";
                break;
            case "/balance":
                body = "{\"credits\":" + balance + "}";
                break;
            case "/transactions":
                body = "[" + String.join(",", transactions) + "]";
                break;
            case "/recharge":
                code = recharge(params.get("offerId"), params.get("phone"));
                body = code == 200 ? "{\"credits\":" + balance + "}" : "{\"error\":" + code + "}";
                break;
            default:
                code = 404;
                body = "{\"error\":\"not found\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Takes the offer's credits from the balance and records the top-up; answers the status. */
    private int recharge(String offerId, String phone) {
        for (String[] offer : offers) {
            if (offer[1].equals(offerId)) {
                int credits = Integer.parseInt(offer[5]);
                if (credits > balance) {
                    return 402;
                }
                balance -= credits;
                transactions.add(offerJson(offer) + ",\"phone\":" + quote(phone) + ",\"time\":" + System.currentTimeMillis() + "}");
                return 200;
            }
        }
        return 404;
    }

    /** The offer as a JSON object, left open for more fields. */
    private static String offerJson(String[] offer) {
        return "{\"id\":" + quote(offer[1]) + ",\"operator\":" + quote(offer[2]) + ",\"price\":" + quote(offer[3])
                + ",\"currency\":" + quote(offer[4]) + ",\"credits\":" + offer[5];
    }

    private static String quote(String text) {
        return "\"" + String.valueOf(text).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** Arguments: port (8765), starting balance (1000), catalogue file. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        int balance = args.length > 1 ? Integer.parseInt(args[1]) : 1000;
        new RechargeServer(port, args.length > 2 ? args[2] : CATALOGUE, balance);
        System.out.println("Recharge server stand-in on http://localhost:" + port + ", balance " + balance);
    }
}
