/*
 * Stand-in for the news feed host that the app's URLs name, which these machines cannot reach: a
 * small HTTP server on 127.0.0.1 that builds RSS 2.0 in GB2312 from the item files of a data folder
 * and serves the folder's images. start() points the JVM's HTTP proxy at it, so the app's URLs
 * reach it unchanged.
 *
 * /n?cmd=4&class=NAME&tn=rss reads class_NAME.txt and /n?cmd=7&loc=N&...&tn=rss reads loc_N.txt; a
 * feed with no file is an empty channel. Each line of such a file is one item: title, link, pubDate,
 * image file name (or nothing) and text, split by tabs. Any other file of the folder is served at
 * /NAME; every other request is a 404.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class FeedHost {
    public static HttpServer start(final File dir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = answer(dir, exchange);
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    private static byte[] answer(File dir, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        if (path.equals("/n")) {
            Map<String, String> query = new HashMap<>();
            for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
            String cmd = query.get("cmd");
            if (!"rss".equals(query.get("tn")) || !("4".equals(cmd) || "7".equals(cmd))) {
                return null;
            }
            File feed = new File(dir, "4".equals(cmd) ? "class_" + query.get("class") + ".txt"
                    : "loc_" + query.get("loc") + ".txt");
            return rss(feed, "7".equals(cmd) ? "<br />" : "<br>", host).getBytes("GB2312");
        }
        File file = new File(dir, path.substring(1));
        if (path.matches("/[\\w-]+\\.\\w+") && !path.endsWith(".txt") && file.isFile()) {
            return Files.readAllBytes(file.toPath());
        }
        return null;
    }

    private static String rss(File feed, String br, String host) throws IOException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"gb2312\"?>\n<rss version=\"2.0\"><channel>");
        xml.append("<title>").append(escape(feed.getName())).append("</title><link>").append(host).append("</link>\n");
        if (feed.isFile()) {
            for (String line : Files.readAllLines(feed.toPath(), StandardCharsets.UTF_8)) {
                String[] f = line.split("\t", -1);
                if (f.length < 5) {
                    continue;
                }
                String description = f[3].isEmpty() ? f[4]
                        : "<a href=\"" + f[1] + "\"><img src=\"" + host + f[3] + "\"></a>" + br + f[4];
                xml.append("<item><title>").append(escape(f[0])).append("</title><link>").append(escape(f[1]))
                        .append("</link><pubDate>").append(escape(f[2])).append("</pubDate><description>")
                        .append(escape(description)).append("</description></item>\n");
            }
        }
        return xml.append("</channel></rss>\n").toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
