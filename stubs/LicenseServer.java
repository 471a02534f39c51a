// Stand-in for the vendor's licence server, on this machine: answers every GET with a licence text that
// holds "Yhoiptvversion=VERSION/" and never a registration, so it always refuses.
// Run: java stubs/LicenseServer.java PORT VERSION
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class LicenseServer {
    public static void main(String[] args) throws IOException {
        final byte[] body = ("Yhoiptvversion=" + args[1] + "/\n").getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        System.out.println("licence server stand-in on http://localhost:" + args[0] + "/");
    }
}
