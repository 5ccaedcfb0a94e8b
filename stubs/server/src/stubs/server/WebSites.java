package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the small web hosts: the pages at portal.example, the speed-test files at
 * speedtest.example, and TMDb (the image list at api.themoviedb.org, the pictures at
 * image.tmdb.org).
 */
final class WebSites {

    private final Data data;

    WebSites(Data data) {
        this.data = data;
    }

    Http.Response handle(Http.Request request) {
        switch (request.host) {
            case "portal.example":
                return portal(request);
            case "speedtest.example":
                return speedTest(request);
            case "image.tmdb.org":
                return tmdbImage(request);
            default:
                return tmdbApi(request);
        }
    }

    /** /terms and /privacy-policy from data/web/NAME.html; /images/... pictures (the promo image). */
    private Http.Response portal(Http.Request request) {
        if (request.path.matches("/images/[A-Za-z0-9_/-]+\\.(png|jpg)")) {
            return Media.image(request.path);
        }
        String name = request.path.replaceAll("^/+|/+$", "");
        if (name.isEmpty() || name.contains("/") || !data.exists("web/" + name + ".html")) {
            return Http.Response.html(404, "<html><body><h1>Not found</h1></body></html>");
        }
        return Http.Response.html(200, data.text("web/" + name + ".html"));
    }

    /**
     * /uploads/NMo.dat: N megabytes (10^6 bytes as the name "Mo" says) of bytes made from a seed,
     * so nothing is stored and nothing compresses.
     */
    private Http.Response speedTest(Http.Request request) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("/uploads/(\\d{1,2})Mo\\.dat").matcher(request.path);
        if (!m.matches()) {
            return Http.Response.notFound();
        }
        int megabytes = Integer.parseInt(m.group(1));
        if (megabytes < 1) {
            return Http.Response.notFound();
        }
        byte[] body = new byte[megabytes * 1000 * 1000];
        new Random(megabytes).nextBytes(body);
        Http.Response response = Http.Response.file("application/octet-stream", body);
        response.headers.put("Cache-Control", "no-store");
        return response;
    }

    /** https://image.tmdb.org/t/p/SIZE/FILE: a picture drawn for that file. */
    private Http.Response tmdbImage(Http.Request request) {
        if (!request.path.matches("/t/p/[a-z0-9]+/[A-Za-z0-9_-]+\\.(jpg|png)")) {
            return Http.Response.notFound();
        }
        return Media.image(request.path);
    }

    /**
     * https://api.themoviedb.org/3/movie/ID/images?api_key=KEY: the backdrops and posters listed
     * for the movie in data/tmdb/images.json. The key must be the tmdb_key of the app settings.
     */
    private Http.Response tmdbApi(Http.Request request) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("/3/movie/([0-9]+)/images").matcher(request.path);
        if (!m.matches()) {
            return tmdbError(34, "The resource you requested could not be found.", 404);
        }
        String key = request.param("api_key");
        String authorization = request.header("authorization");
        if (key.isEmpty() && authorization != null && authorization.startsWith("Bearer ")) {
            key = authorization.substring(7).trim();
        }
        String expected = Json.str(Json.obj(data.object("app/settings.json").get("settings")), "tmdb_key", "");
        if (key.isEmpty() || !key.equals(expected)) {
            return tmdbError(7, "Invalid API key: You must be granted a valid key.", 401);
        }
        Map<String, Object> movie = Json.obj(data.object("tmdb/images.json").get(m.group(1)));
        if (movie.isEmpty()) {
            return tmdbError(34, "The resource you requested could not be found.", 404);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("id", Long.parseLong(m.group(1)));
        answer.put("backdrops", movie.getOrDefault("backdrops", new ArrayList<>()));
        answer.put("logos", new ArrayList<>());
        answer.put("posters", movie.getOrDefault("posters", new ArrayList<>()));
        return Http.Response.json(answer);
    }

    private static Http.Response tmdbError(int code, String message, int status) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status_code", code);
        answer.put("status_message", message);
        answer.put("success", false);
        Http.Response response = Http.Response.json(answer);
        response.status = status;
        return response;
    }
}
