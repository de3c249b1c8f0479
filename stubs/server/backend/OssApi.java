// Stands in for Aliyun OSS on loopback: the config and STS routes point the SDK here; objects are PUT under /<bucket>/<key>.
package backend;

import backend.BackendServer.Handler;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Map;

final class OssApi {
    static final String BUCKET = "app-bucket";

    private OssApi() {
    }

    static void register(Map<String, Handler> r) {
        // OssRespond: a source domain (pictures are read from it), b bucket, c endpoint
        r.put("core/getOssCfg", c -> c.out().set("a", domain()).set("b", BUCKET).set("c", endpoint()));
    }

    /** The OSS endpoint: this server (an IP endpoint, so the SDK puts the bucket in the path). */
    static String endpoint() {
        return BackendServer.baseUrl().substring(0, BackendServer.baseUrl().length() - 1);
    }

    /** Where uploaded objects are read: the base URL of the bucket, ending in "/". */
    static String domain() {
        return BackendServer.baseUrl() + BUCKET + "/";
    }

    /** A plain picture (PNG, 64 px square) of the i-th of n colours: the seeded topics' and gifts' pictures (Store.reset). */
    static byte[] picture(long i, int n) {
        return picture((double) i, n, "png");
    }

    /** A plain picture (64 px square, in the format: png or jpg) of the colour at i of n round the colour wheel: the seed users' avatars and posts. */
    static byte[] picture(double i, int n, String format) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, java.awt.Color.HSBtoRGB((float) i / n, 0.5f, 0.9f));
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, format, out);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** Answers the SDK's own requests (not in the app's codec); false for the app's routes. */
    static boolean serve(HttpExchange ex, String path, byte[] body) throws IOException {
        // No request signature is checked here, unlike OSS, which refuses a request whose
        // Authorization signature does not match with 403.
        String method = ex.getRequestMethod();
        byte[] out;
        if (method.equals("GET") && path.equals("core/getYiduiOssAuth")) { // OSSAuthCredentialsProvider
            out = ("{\"StatusCode\":200,\"AccessKeyId\":\"STS.local\",\"AccessKeySecret\":\"local\",\"SecurityToken\":\"local\","
                    + "\"Expiration\":\"" + Instant.now().plus(1, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS) + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
        } else if (method.equals("PUT") && path.startsWith(BUCKET + "/")) { // PutObject
            // Only the body is kept, and the request's Content-Type and other headers are dropped;
            // so a GET below guesses the type from the bytes, unlike OSS, which answers with the
            // Content-Type given at upload.
            Store.objects.put(path.substring(BUCKET.length() + 1), body);
            out = new byte[0];
            ex.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
        } else if (method.equals("GET") && path.startsWith(BUCKET + "/") && Store.objects.containsKey(path.substring(BUCKET.length() + 1))) {
            out = Store.objects.get(path.substring(BUCKET.length() + 1));
            String type = java.net.URLConnection.guessContentTypeFromStream(new java.io.ByteArrayInputStream(out)); // a picture's, from its bytes
            if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        } else {
            return false;
        }
        ex.getResponseHeaders().set("x-oss-request-id", Long.toHexString(Store.ids.incrementAndGet()));
        ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        return true;
    }

    private static String md5(byte[] b) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(b)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
