package com.sollatec.gamebox.downloadcenter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Test server on 127.0.0.1 serving one file at every path, honouring "Range: bytes=a-b" with 206.
 * Range requests wait for the gate, so a test can hold downloads in the running state.
 */
public class RangeFileServer implements HttpHandler {
    public final byte[] content;
    public final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
    public volatile CountDownLatch gate = new CountDownLatch(0);
    private final HttpServer server;

    public RangeFileServer(byte[] content) throws IOException {
        this.content = content;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static byte[] bytes(int length) {
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            data[i] = (byte) (i * 7 + 3);
        }
        return data;
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        gate.countDown();
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        int start = 0;
        int end = content.length - 1;
        int code = 200;
        if (range != null) {
            ranges.add(exchange.getRequestURI().getPath() + " " + range);
            try {
                gate.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
            String[] parts = range.substring("bytes=".length()).split("-");
            start = Integer.parseInt(parts[0]);
            if (parts.length > 1 && parts[1].length() > 0) {
                end = Math.min(end, Integer.parseInt(parts[1]));
            }
            code = 206;
            exchange.getResponseHeaders().add("Content-Range", "bytes " + start + "-" + end + "/" + content.length);
        }
        exchange.sendResponseHeaders(code, end - start + 1);
        OutputStream out = exchange.getResponseBody();
        try {
            out.write(content, start, end - start + 1);
        } catch (IOException e) {
        }
        exchange.close();
    }
}
