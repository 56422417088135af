/*
 * Stand-in for the news server the news tips log in to and fetch from (it can't be had): a small
 * HTTP server on a port of this machine answering POST /api/v1/login and GET /api/v1/vlist/ the way
 * NewsManager speaks them. Payloads are AES-128 (ECB, PKCS5 padding) as Base64 text, the scheme of
 * com.elriro.ibn.ads.CryptoUtils. Login hands out a fresh token; the list needs a token it handed
 * out and serves the items of the JSON file given to it (an array of news items), read on each call.
 * Run: java stubs/newsserver/NewsServer.java <port> <items.json>  (on the loopback address)
 */
package newsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class NewsServer {
    private static final byte[] LOGIN_KEY = "REPLACE_WITH_KEY".getBytes(StandardCharsets.US_ASCII);
    private static final String TOKEN_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final Pattern DATA = Pattern.compile("\"data\"\\s*:\\s*\"([^\"]*)\"");

    private final HttpServer server;
    private final File items;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final SecureRandom random = new SecureRandom();

    public NewsServer(InetSocketAddress address, File items) throws IOException {
        this.items = items;
        server = HttpServer.create(address, 0);
        server.createContext("/api/v1/login", this::login);
        server.createContext("/api/v1/vlist", this::list);
    }

    /** Starts serving and returns the port. */
    public int start() {
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void login(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher data = DATA.matcher(body);
        if (!"POST".equals(exchange.getRequestMethod()) || !data.find()
                || !aes(Cipher.DECRYPT_MODE, LOGIN_KEY, data.group(1).replace("\\/", "/")).contains("\"user_info\"")) {
            reply(exchange, 400, "{}");
            return;
        }
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < 144; i++) {
            token.append(TOKEN_CHARS.charAt(random.nextInt(TOKEN_CHARS.length())));
        }
        tokens.add(token.toString());
        reply(exchange, 200, "{\"data\":\"" + aes(Cipher.ENCRYPT_MODE, LOGIN_KEY,
                "{\"code\":\"200\",\"token\":\"" + token + "\"}") + "\"}");
    }

    private void list(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("BeeAuthorization");
        String token = auth == null ? "" : auth.substring(auth.indexOf(' ') + 1);
        if (!"GET".equals(exchange.getRequestMethod()) || !tokens.contains(token)) {
            reply(exchange, 401, "{}");
            return;
        }
        // The list key is every third character of the token from index 90, as the app takes it.
        byte[] key = new byte[16];
        for (int i = 0; i < 16; i++) {
            key[i] = (byte) token.charAt(90 + i * 3);
        }
        String results = new String(Files.readAllBytes(items.toPath()), StandardCharsets.UTF_8);
        reply(exchange, 200, "{\"data\":\"" + aes(Cipher.ENCRYPT_MODE, key,
                "{\"code\":\"200\",\"results\":" + results + "}") + "\"}");
    }

    /** Encrypts to Base64 text or decrypts from it; "" when the text can't be decrypted. */
    private static String aes(int mode, byte[] key, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        InetAddress host = InetAddress.getLoopbackAddress();
        NewsServer server = new NewsServer(new InetSocketAddress(host, Integer.parseInt(args[0])), new File(args[1]));
        System.out.println("news server on " + host.getHostAddress() + ":" + server.start());
    }
}
