// Stand-in for the music search service that RestClient asks (the real one can't be reached from here).
// It matches the text against the titles of catalogue.tsv beside it and serves a placeholder artwork
// and MP3 for each track. Start: java stubs/searchserver/SearchServer.java PORT (from the project root).
package searchserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

public class SearchServer {
    public static final String CATALOGUE = "stubs/searchserver/catalogue.tsv";
    /**
     * One silent MPEG-1 Layer III frame: 128 kbit/s, 44.1 kHz, 417 bytes, about 26 ms.
     */
    private static final int FRAME_SIZE = 417;
    private static final int FRAMES = 40;

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("Search server on http://localhost:" + args[0]);
    }

    public static HttpServer start(int port) throws IOException {
        final List<String> catalogue = Files.readAllLines(Paths.get(CATALOGUE), StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/tracks", exchange -> search(exchange, catalogue));
        server.createContext("/artwork/", exchange -> send(exchange, "image/png", artwork(id(exchange))));
        server.createContext("/download/", exchange -> send(exchange, "audio/mpeg", silentMp3()));
        server.start();
        return server;
    }

    /**
     * GET /tracks?q=TEXT: the tracks whose title holds every word of TEXT, ignoring case.
     */
    private static void search(HttpExchange exchange, List<String> catalogue) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String text = query != null && query.startsWith("q=") ? URLDecoder.decode(query.substring(2), "UTF-8") : "";
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        StringBuilder json = new StringBuilder("[");
        for (String line : catalogue) {
            String[] track = line.split("\t");
            if (track.length < 4 || !matches(track[2], text)) {
                continue;
            }
            String page = base + "/tracks/" + track[0];
            json.append(json.length() > 1 ? "," : "")
                    .append("{\"user_id\":").append(quote(track[1]))
                    .append(",\"title\":").append(quote(track[2]))
                    .append(",\"permalink_url\":").append(quote(page))
                    .append(",\"uri\":").append(quote(page))
                    .append(",\"attachments_uri\":").append(quote(page + "/attachments"))
                    .append(",\"artwork_url\":").append(quote(base + "/artwork/" + track[0] + ".png"))
                    .append(",\"stream_url\":").append(quote(base + "/download/" + track[0] + ".mp3"))
                    .append(",\"download_url\":").append(quote(base + "/download/" + track[0] + ".mp3"))
                    .append(",\"duration\":").append(Long.parseLong(track[3])).append('}');
        }
        send(exchange, "application/json", json.append(']').toString().getBytes(StandardCharsets.UTF_8));
    }

    private static boolean matches(String title, String text) {
        String lowerTitle = title.toLowerCase(Locale.ROOT);
        for (String word : text.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (!lowerTitle.contains(word)) {
                return false;
            }
        }
        return true;
    }

    private static String quote(String value) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : value.toCharArray()) {
            if (c == '"' || c == '\\') {
                quoted.append('\\').append(c);
            } else if (c < 0x20) {
                quoted.append(String.format("\\u%04x", (int) c));
            } else {
                quoted.append(c);
            }
        }
        return quoted.append('"').toString();
    }

    private static String id(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath();
        return path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.\\w+$", "");
    }

    /**
     * A square in a colour of the track's own, so that each artwork tells its track apart.
     */
    private static byte[] artwork(String id) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((id.hashCode() % 12) / 12f, 0.6f, 0.8f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static byte[] silentMp3() {
        byte[] mp3 = new byte[FRAME_SIZE * FRAMES];
        for (int i = 0; i < FRAMES; i++) {
            mp3[i * FRAME_SIZE] = (byte) 0xFF;
            mp3[i * FRAME_SIZE + 1] = (byte) 0xFB;
            mp3[i * FRAME_SIZE + 2] = (byte) 0x90;
        }
        return mp3;
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
