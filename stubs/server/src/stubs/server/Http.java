/*
 * Parses HTTP/1.1 requests from a raw stream and writes responses back, for a server that may also
 * act as a proxy. read takes the request line, stores header names in lowercase, and accepts the
 * target in origin, absolute or CONNECT form. It gets the body by Content-Length or by chunked
 * coding, and merges query fields and urlencoded form fields into params. write turns a Response
 * into a status line, its headers, a computed Content-Length and the body, and cuts out a single
 * byte range when the response allows one. readLine, readBody, parseForm and decode support read.
 */
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in server: the HTTP/1.1 request and response types and their wire format. Requests may
 * come in origin form ({@code GET /path}) or, when the server is used as an HTTP proxy, in
 * absolute form ({@code GET http://api.example/api}).
 */
public final class Http {

    private Http() {
    }

    /** One parsed request. {@link #params} holds the query and, for form posts, the body fields. */
    public static final class Request {
        /**
         * Upper-cased by read, so "get" is stored as "GET".
         */
        public String method;
        public String scheme = "http";
        /**
         * Lowercased by read except for CONNECT, and an IPv6 host is stored without its brackets.
         */
        public String host;
        /**
         * Set to -1 when the client named no port; origin treats that as the default port.
         */
        public int port;
        /**
         * This is the raw path and it is never percent-decoded.
         */
        public String path;
        public String rawQuery;
        /**
         * Keys are lowercase; when a header name repeats, the later value replaces the earlier
         * one.
         */
        public final Map<String, String> headers = new LinkedHashMap<>();
        /**
         * When a name is repeated, the first value wins, and query fields go in before body
         * fields.
         */
        public final Map<String, String> params = new LinkedHashMap<>();
        public byte[] body = new byte[0];

        public String param(String name) {
            String value = params.get(name);
            // Absent fields give "", so a caller cannot tell an absent field from an empty one.
            return value == null ? "" : value;
        }

        public String header(String name) {
            // The name is lowercased to match the keys read stores, so header("Content-Type")
            // finds "content-type".
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        /** Scheme, host and port as the client addressed them, ending without "/". */
        public String origin() {
            boolean defaultPort = port <= 0 || ("http".equals(scheme) && port == 80)
                    || ("https".equals(scheme) && port == 443);
            return scheme + "://" + host + (defaultPort ? "" : ":" + port);
        }

        public String url() {
            // A target that ends in "?" leaves an empty rawQuery, so the "?" is kept; a null
            // rawQuery adds nothing.
            return origin() + path + (rawQuery == null ? "" : "?" + rawQuery);
        }
    }

    /** One response; file-like bodies may be served in parts when the client sends Range. */
    public static final class Response {
        public int status = 200;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public byte[] body = new byte[0];
        /**
         * Only file() sets this flag, and write honours a Range header only when it is set.
         */
        public boolean ranges = false;

        public static Response of(int status, String contentType, byte[] body) {
            Response response = new Response();
            response.status = status;
            response.headers.put("Content-Type", contentType);
            response.body = body;
            return response;
        }

        public static Response text(int status, String text) {
            return of(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Response html(int status, String html) {
            return of(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        public static Response json(Object value) {
            return of(200, "application/json; charset=utf-8",
                    Json.write(value).getBytes(StandardCharsets.UTF_8));
        }

        /**
         * Used for file-like content: write then advertises Accept-Ranges and may answer with 206
         * or 416 instead of 200.
         */
        public static Response file(String contentType, byte[] body) {
            Response response = of(200, contentType, body);
            response.ranges = true;
            return response;
        }

        public static Response redirect(String location) {
            // The 302 carries a short text body naming the target, and the Location header is
            // added beside the Content-Type.
            Response response = text(302, "Found: " + location);
            response.headers.put("Location", location);
            return response;
        }

        public static Response notFound() {
            return text(404, "Not found");
        }
    }

    static String reason(int status) {
        // Gives the phrase for the status line. Codes not listed here get "Server Error" from 500
        // up and a generic "Status" below that, so 201 gives "Status".
        switch (status) {
            case 200: return "OK";
            case 206: return "Partial Content";
            case 302: return "Found";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            case 416: return "Range Not Satisfiable";
            default: return status >= 500 ? "Server Error" : "Status";
        }
    }

    /** Reads one CRLF-terminated line as ISO-8859-1, or null at end of stream. */
    static String readLine(InputStream in) throws IOException {
        // Ends at LF and drops every CR in the line, not only the one before LF. ISO-8859-1 maps
        // each byte to one char, so no byte is altered.
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            if (b == '\n') {
                break;
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        // A last line with no LF before the end of the stream is still returned; null comes only
        // when the stream ended before any byte was read.
        if (b == -1 && line.size() == 0) {
            return null;
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    /**
     * Reads the next request from the stream, or returns null when the client closed the
     * connection. {@code tunnelHost} is the host of a CONNECT tunnel the stream runs in.
     */
    static Request read(InputStream in, String scheme, String tunnelHost, int localPort)
            throws IOException {
        String requestLine = readLine(in);
        // Skips blank lines ahead of the request line, such as a stray CRLF left after an earlier
        // body on a kept-alive connection.
        while (requestLine != null && requestLine.isEmpty()) {
            requestLine = readLine(in);
        }
        if (requestLine == null) {
            return null;
        }
        // Splits on single spaces, so "GET /p HTTP/1.1" gives three parts; the version in parts[2]
        // is not read.
        String[] parts = requestLine.split(" ");
        if (parts.length < 2) {
            throw new IOException("bad request line: " + requestLine);
        }
        Request request = new Request();
        request.method = parts[0].toUpperCase(Locale.ROOT);
        request.scheme = scheme;
        String line;
        // Reads header lines up to the blank line; a line with no colon, or one that starts with a
        // colon, is dropped.
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                request.headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT),
                        line.substring(colon + 1).trim());
            }
        }
        String target = parts[1];
        // The CONNECT target is "host:port", and a missing port defaults to 443. This branch
        // returns before the lowercasing and body reading below, so host keeps its case and no
        // body is consumed.
        if ("CONNECT".equals(request.method)) {
            int colon = target.lastIndexOf(':');
            request.host = colon > 0 ? target.substring(0, colon) : target;
            request.port = colon > 0 ? Integer.parseInt(target.substring(colon + 1)) : 443;
            request.path = "";
            return request;
        }
        if (target.startsWith("http://") || target.startsWith("https://")) {
            URI uri = URI.create(target);
            request.scheme = uri.getScheme();
            request.host = uri.getHost();
            request.port = uri.getPort();
            request.path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
            request.rawQuery = uri.getRawQuery();
        } else {
            // Origin form: the target is split at its first '?', so "/a?x=1?y" gives path "/a" and
            // query "x=1?y".
            int q = target.indexOf('?');
            request.path = q >= 0 ? target.substring(0, q) : target;
            request.rawQuery = q >= 0 ? target.substring(q + 1) : null;
            String hostHeader = request.header("host");
            // With no Host header, a tunnelled stream takes the tunnel's host and port -1, so
            // origin omits the port; otherwise the request is taken as addressed to loopback on
            // the listening port.
            if (hostHeader == null || hostHeader.isEmpty()) {
                request.host = tunnelHost != null ? tunnelHost : "127.0.0.1";
                request.port = tunnelHost != null ? -1 : localPort;
            } else if (hostHeader.startsWith("[")) {
                int end = hostHeader.indexOf(']');
                request.host = hostHeader.substring(1, end);
                request.port = hostHeader.length() > end + 2 ? Integer.parseInt(hostHeader.substring(end + 2)) : -1;
            } else {
                // lastIndexOf splits "api.example:8080" into the host and 8080. A non-numeric port
                // throws NumberFormatException to the caller.
                int colon = hostHeader.lastIndexOf(':');
                request.host = colon > 0 ? hostHeader.substring(0, colon) : hostHeader;
                request.port = colon > 0 ? Integer.parseInt(hostHeader.substring(colon + 1)) : -1;
            }
        }
        request.host = request.host.toLowerCase(Locale.ROOT);
        // The body must be consumed here even when it is unused, so that the next request on a
        // kept-alive stream starts at its own request line.
        request.body = readBody(in, request);
        // The query is parsed first, so with putIfAbsent a query field beats a body field of the
        // same name.
        parseForm(request.rawQuery, request.params);
        String contentType = request.header("content-type");
        // This is a prefix test, so "application/x-www-form-urlencoded; charset=UTF-8" also
        // matches; the body is always decoded as UTF-8.
        if (contentType != null && contentType.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(request.body, StandardCharsets.UTF_8), request.params);
        }
        return request;
    }

    private static byte[] readBody(InputStream in, Request request) throws IOException {
        String length = request.header("content-length");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Content-Length takes precedence over chunked coding; with neither, the body is empty.
        if (length != null) {
            long remaining = Long.parseLong(length.trim());
            byte[] buffer = new byte[8192];
            while (remaining > 0) {
                // Never reads past the declared length, so bytes of a following request stay in
                // the stream.
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, remaining));
                // If the stream ends early, the body is returned short and no error is raised.
                if (n < 0) {
                    break;
                }
                body.write(buffer, 0, n);
                remaining -= n;
            }
        } else if ("chunked".equalsIgnoreCase(request.header("transfer-encoding"))) {
            while (true) {
                String sizeLine = readLine(in);
                if (sizeLine == null) {
                    break;
                }
                int semicolon = sizeLine.indexOf(';');
                // Chunk sizes are hexadecimal, and any extension after ';' is dropped, so "1a;x=y"
                // gives 26.
                int size = Integer.parseInt((semicolon >= 0 ? sizeLine.substring(0, semicolon) : sizeLine).trim(), 16);
                if (size == 0) {
                    // A zero-size chunk ends the body; the trailer lines are read up to the blank
                    // line and discarded.
                    while (true) {
                        String trailer = readLine(in);
                        if (trailer == null || trailer.isEmpty()) {
                            break;
                        }
                    }
                    break;
                }
                // readNBytes can return fewer bytes if the stream ends inside a chunk.
                body.write(in.readNBytes(size));
                // Consumes the CRLF that follows each chunk's data.
                readLine(in);
            }
        }
        return body.toByteArray();
    }

    /** Adds the fields of an urlencoded string; a field given twice keeps its first value. */
    static void parseForm(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        // Empty pairs are skipped, so "a=1&&b" gives a="1" and b="" (a name without '=' gets an
        // empty value).
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq >= 0 ? pair.substring(0, eq) : pair);
            String value = eq >= 0 ? decode(pair.substring(eq + 1)) : "";
            into.putIfAbsent(name, value);
        }
    }

    static String decode(String s) {
        try {
            // Turns '+' into a space and %XX escapes into UTF-8 characters. A malformed escape
            // such as "%zz" throws IllegalArgumentException, and the raw text is then returned
            // unchanged.
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** Writes the response; honours HEAD and a single "bytes=" range on file-like bodies. */
    static void write(OutputStream out, Request request, Response response, boolean keepAlive)
            throws IOException {
        byte[] body = response.body;
        int status = response.status;
        // Works on a copy, so writing adds nothing to the Response's own headers and the same
        // Response can be written again.
        Map<String, String> headers = new LinkedHashMap<>(response.headers);
        int from = 0;
        // By default the whole body is sent; an empty body gives to = -1 and a length of 0.
        int to = body.length - 1;
        if (response.ranges) {
            headers.put("Accept-Ranges", "bytes");
            String range = request.header("range");
            // Only a single range is handled; "bytes=0-1,4-5" is ignored and the full body goes
            // out with the response's own status.
            if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
                String spec = range.substring(6).trim();
                int dash = spec.indexOf('-');
                try {
                    // A suffix range sends the last N bytes: "bytes=-300" on 1000 bytes gives from
                    // 700 and to 999; an N larger than the body starts at 0.
                    if (dash == 0) {
                        from = Math.max(0, body.length - Integer.parseInt(spec.substring(1)));
                    } else {
                        // "bytes=200-" runs to the last byte. "bytes=200-299" on 1000 bytes gives
                        // 206 with "bytes 200-299/1000" and 100 bytes; an end beyond the body is
                        // clipped to the last byte.
                        from = Integer.parseInt(spec.substring(0, dash));
                        if (dash < spec.length() - 1) {
                            to = Math.min(to, Integer.parseInt(spec.substring(dash + 1)));
                        }
                    }
                    if (from > to || from >= body.length) {
                        status = 416;
                        headers.put("Content-Range", "bytes */" + body.length);
                        body = new byte[0];
                        from = 0;
                        to = -1;
                    } else {
                        status = 206;
                        headers.put("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
                    }
                } catch (NumberFormatException ignored) {
                    // A range with non-numeric numbers falls back to the whole body with the
                    // original status.
                    from = 0;
                    to = body.length - 1;
                }
            }
        }
        // Is 0 for an empty body or after a 416.
        int length = Math.max(0, to - from + 1);
        StringBuilder head = new StringBuilder();
        head.append("HTTP/1.1 ").append(status).append(' ').append(reason(status)).append("\r\n");
        for (Map.Entry<String, String> header : headers.entrySet()) {
            head.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
        }
        // Content-Length is computed here from the range, after the response's own headers.
        head.append("Content-Length: ").append(length).append("\r\n");
        head.append("Connection: ").append(keepAlive ? "keep-alive" : "close").append("\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        // HEAD gets the same headers, including the length the body would have had, but no body
        // bytes.
        if (!"HEAD".equals(request.method) && length > 0) {
            out.write(body, from, length);
        }
        out.flush();
    }
}
