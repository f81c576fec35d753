package example.install;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;

/**
 * Stand-in for the install-code server that ShareInstall asks: it listens on loopback only and
 * holds the codes given when it starts, each under a screen size written "width x height". A POST
 * of {"wsw":…,"wsh":…} is answered {"data":{"icode":…}} with the code held for that size, and
 * {"data":{}} for a size that it does not know.
 */
public class InstallCodeServer {
    private final HttpServer server;

    public InstallCodeServer(final Map<String, String> codesBySize) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/index/icode", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    JSONObject posted = new JSONObject(readAll(exchange.getRequestBody()));
                    String code = codesBySize.get(posted.getInt("wsw") + "x" + posted.getInt("wsh"));
                    JSONObject data = new JSONObject();
                    if (code != null) {
                        data.put("icode", code);
                    }
                    reply(exchange, 200, new JSONObject().put("data", data).toString());
                } catch (Exception e) {
                    reply(exchange, 400, e.toString());
                }
            }
        });
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/index/icode";
    }

    public void stop() {
        server.stop(0);
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
