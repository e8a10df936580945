// Stand-in for QQ's sport server (HealthKitQQManager.uploadSteps): a local server on 127.0.0.1 at a
// random port. POST /report with form fields openid, access_token, steps and time keeps the steps
// received per openid, in order; a report without openid is refused (400).
package qrom.component.wup.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QQSportHttpStandIn {
    private final Map<String, List<Integer>> steps = new HashMap<>();
    private HttpServer server;

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/report", this::report);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Base URL to put into the system property healthkit.qqsport.url. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The step counts received for this openid, in order. */
    public synchronized List<Integer> getSteps(String openId) {
        List<Integer> l = steps.get(openId);
        return l == null ? new ArrayList<>() : new ArrayList<>(l);
    }

    private void report(HttpExchange ex) throws IOException {
        Map<String, String> form;
        try (InputStream in = ex.getRequestBody()) {
            form = RunParamHttpStandIn.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        String openId = form.get("openid");
        int code = "POST".equals(ex.getRequestMethod()) && openId != null && !openId.isEmpty() ? 200 : 400;
        if (code == 200) {
            synchronized (this) {
                steps.computeIfAbsent(openId, k -> new ArrayList<>()).add(Integer.parseInt(form.get("steps")));
            }
        }
        ex.sendResponseHeaders(code, -1);
        ex.close();
    }
}
