/*
 * Stand-in for the traffic police query site that JsoupUtil reads, which can't be reached here.
 * A small server on the JDK's com.sun.net.httpserver that answers the four pages JsoupUtil requests
 * from the data file query-data.txt beside it, looked up by each query's own parameters.
 * Start: java stubs/QueryServer.java PORT [DATA_FILE]
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryServer {
    /** Data file lines: kind|key...|cell... (car and wz keyed by plate type, plate, VIN; driver and physical by file and licence number). */
    private static final List<String[]> rows = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        String data = args.length > 1 ? args[1] : "stubs/query-data.txt";
        for (String line : Files.readAllLines(Paths.get(data), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                rows.add(line.split("\\|"));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/sxwwpt_wai/inquire/", QueryServer::answer);
        server.start();
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        String body;
        if (path.endsWith("/illegalAction!carInquire.action")) {
            body = violations(q.get("hpzl"), q.get("vioViolation.hphm"), q.get("clsbdm"));
        } else if (path.endsWith("/infoQueryAction!carInquire.action")) {
            body = cells(find("car", q.get("hpzl"), q.get("hphm"), q.get("vehicle.clsbdh")));
        } else if (path.endsWith("/infoQueryAction!motoristInquire.action")) {
            body = cells(find("driver", q.get("dabh"), q.get("jszh")));
        } else if (path.endsWith("/physicalAction!queryPhysical.action")) {
            body = cells(find("physical", q.get("drivinglicense.dabh"), q.get("drivinglicense.sfzmhm")));
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    /** The cells of every row of this kind whose keys match, in file order. */
    private static List<String[]> find(String kind, String... keys) {
        List<String[]> found = new ArrayList<>();
        for (String[] row : rows) {
            if (row[0].equals(kind) && row.length > keys.length
                    && Arrays.equals(Arrays.copyOfRange(row, 1, keys.length + 1), keys)) {
                found.add(Arrays.copyOfRange(row, keys.length + 1, row.length));
            }
        }
        return found;
    }

    /** Violations: an unknown plate/VIN gives id="error"; a known one a header row and one row a record. */
    private static String violations(String hpzl, String hphm, String clsbdm) {
        if (find("car", hpzl, hphm, clsbdm).isEmpty()) {
            return "<div id=\"error\">号牌号码或车辆识别代号有误</div>";
        }
        StringBuilder html = new StringBuilder("<div class=\"if_relt\"><table>"
                + "<tr><th>时间</th><th>地点</th><th>行为</th><th>记分</th><th>罚款</th><th>采集机关</th><th>缴款</th><th>处理</th></tr>");
        for (String[] record : find("wz", hpzl, hphm, clsbdm)) {
            html.append(row(record));
        }
        return html.append("</table></div>").toString();
    }

    /** Registration, licence or medical-check data: one if_tr row a cell; nothing when unknown. */
    private static String cells(List<String[]> found) {
        StringBuilder html = new StringBuilder("<table>");
        for (String[] record : found) {
            for (String cell : record) {
                html.append("<tr class=\"if_tr\"><td>").append(cell).append("</td></tr>");
            }
        }
        return html.append("</table>").toString();
    }

    private static String row(String[] cells) {
        StringBuilder html = new StringBuilder("<tr>");
        for (String cell : cells) {
            html.append("<td>").append(cell).append("</td>");
        }
        return html.append("</tr>").toString();
    }
}
