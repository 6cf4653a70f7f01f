/*
 * Runs a JDK HttpServer on a free local port in place of the API, points OxygenConstants at it,
 * and asks for page 2 of the politics tag list with 20 items per page. The handler keeps the query
 * string of the last request and answers with an empty item list. The test then checks the tag,
 * limit and offset in that query: 2 × 20 = 40.
 */
package com.bridenia.oxygen.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bridenia.oxygen.OxygenConstants;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;

/** Tag lists are paged by zero-based page number: page 2 of 20 asks the server for offset 40. */
public class StoryListServiceTest {

    @Test
    public void tagListPageBecomesOffset() throws Exception {
        AtomicReference<String> query = new AtomicReference<>();
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/v1/mobile/tag", exchange -> {
            // The handler runs on a server thread, and the AtomicReference carries the query from
            // there to the test thread.
            query.set(exchange.getRequestURI().getQuery());
            byte[] body = "{\"items\":[]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
        });
        server.start();
        try {
            OxygenConstants.initBaseUrl("http://localhost:" + server.getAddress().getPort() + "/");
            StoryListService.Companion.getInstance().getTagListResponse("politics", 2, 20).blockingFirst();
            // Each assert uses the full query as its message, so a failure shows what was actually
            // sent.
            assertTrue(query.get(), query.get().contains("tag=politics"));
            assertTrue(query.get(), query.get().contains("limit=20"));
            assertTrue(query.get(), query.get().contains("offset=40"));
        } finally {
            // Stopped in finally, so a failed assert does not leave the port bound.
            server.stop(0);
        }
    }
}
