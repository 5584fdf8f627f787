/*
 * Stand-in for the lyrics section's server, which cannot be had here. A small HTTP server on
 * 127.0.0.1: each POST to /request (form fields subject and message, as RequestTask sends them) is
 * recorded in the record file. A request with both fields filled is answered with the text of
 * Constant.REQUEST_SUCCESS; the subject Constant.SINGER_LIST_REQUEST is answered with that text and
 * then the names of the singers file, one a line; anything else gets 400 and "Bad request".
 * Start: java stubs/lyricsserver/LyricsServer.java <port> <record-file> <singers-file>
 */
package lyricsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;

public class LyricsServer {
    /** The same texts as Constant.REQUEST_SUCCESS and Constant.SINGER_LIST_REQUEST. */
    static final String REQUEST_SUCCESS = "Request sent successfully";
    static final String SINGER_LIST_REQUEST = "Singer list";

    public static HttpServer start(int port, final Path recordFile, final Path singersFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/request", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> fields = readForm(exchange.getRequestBody());
                String subject = fields.getOrDefault("subject", "");
                String message = fields.getOrDefault("message", "");
                Files.write(recordFile, ("== " + subject + "\n" + message + "\n").getBytes(StandardCharsets.UTF_8),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                int status = 200;
                String answer = REQUEST_SUCCESS;
                if (!exchange.getRequestMethod().equals("POST") || subject.isEmpty()) {
                    status = 400;
                    answer = "Bad request";
                } else if (subject.equals(SINGER_LIST_REQUEST)) {
                    answer = REQUEST_SUCCESS + "\n" + new String(Files.readAllBytes(singersFile), StandardCharsets.UTF_8);
                } else if (message.isEmpty()) {
                    status = 400;
                    answer = "Bad request";
                }
                byte[] body = answer.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(status, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return server;
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> fields = new HashMap<>();
        for (String pair : new String(bytes.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                fields.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return fields;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Paths.get(args[1]), Paths.get(args[2]));
        System.out.println("Lyrics server stand-in on http://127.0.0.1:" + args[0] + "/request, recording to " + args[1]);
    }
}
