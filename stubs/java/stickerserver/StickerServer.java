// Stand-in for the sticker-pack server (outside the app, not to be had here): serves each
// subfolder of a folder as a pack, the list at /stickers as {"<folder>": [{"image_url": ...}]}
// built from the files there and its own address, and each file at /images/<folder>/<file>.
package stickerserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class StickerServer {
    private final HttpServer server;
    private final File root;

    public StickerServer(File root, int port) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/stickers", this::list);
        server.createContext("/images/", this::image);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void list(HttpExchange exchange) throws IOException {
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/images/";
        StringBuilder json = new StringBuilder("{");
        for (File pack : sorted(root)) {
            if (!pack.isDirectory()) {
                continue;
            }
            json.append(json.length() > 1 ? "," : "").append('"').append(pack.getName()).append("\":[");
            File[] images = sorted(pack);
            for (int i = 0; i < images.length; i++) {
                json.append(i > 0 ? "," : "").append("{\"image_url\":\"").append(base)
                        .append(pack.getName()).append('/').append(images[i].getName()).append("\"}");
            }
            json.append(']');
        }
        send(exchange, 200, json.append('}').toString().getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange exchange) throws IOException {
        File file = new File(root, exchange.getRequestURI().getPath().substring("/images/".length()));
        if (file.isFile() && file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    private static File[] sorted(File folder) {
        File[] files = folder.listFiles();
        files = files == null ? new File[0] : files;
        Arrays.sort(files);
        return files;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // args: the packs folder and the port
    public static void main(String[] args) throws IOException {
        new StickerServer(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("sticker server on 127.0.0.1:" + args[1] + " serving " + args[0]);
    }
}
