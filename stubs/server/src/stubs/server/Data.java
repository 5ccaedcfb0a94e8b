/*
 * Serves the files under one folder, as raw bytes, as UTF-8 text or as parsed JSON, and refuses
 * any relative name that normalizes to a path outside that folder. The bytes and json methods
 * share one cache holding, for each path, a change stamp and the last result. When the stamp no
 * longer matches, the file is read again. A path read as bytes and then as JSON replaces the other
 * kind of entry, so each switch between the two rereads the file.
 */
package stubs.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in server: reads the data files under stubs/server/data. A file is read again when it
 * changes, so a test may edit the data of a running server.
 */
final class Data {

    final Path dir;
    /**
     * For each path this holds {stamp, content}, where content is a byte[] from bytes or a parsed
     * value from json; the instanceof checks keep one kind from being returned as the other.
     */
    private final Map<Path, Object[]> cache = new ConcurrentHashMap<>();

    Data(Path dir) {
        this.dir = dir;
    }

    Path path(String relative) {
        Path path = dir.resolve(relative).normalize();
        // normalize drops ".." steps first, so "a/../../x" resolves above dir and fails here;
        // Path.startsWith compares whole name elements, so a sibling folder whose name merely
        // begins with dir's name is refused too.
        if (!path.startsWith(dir)) {
            throw new IllegalArgumentException("outside the data folder: " + relative);
        }
        return path;
    }

    boolean exists(String relative) {
        return Files.isRegularFile(path(relative));
    }

    byte[] bytes(String relative) {
        Path path = path(relative);
        try {
            // The change stamp is the modification time in nanoseconds XOR the file size, so a
            // rewrite that changes either one usually gives a new stamp; an edit that keeps both
            // the time and the size is not noticed.
            long modified = Files.getLastModifiedTime(path).to(TimeUnit.NANOSECONDS) ^ Files.size(path);
            Object[] cached = cache.get(path);
            if (cached != null && (Long) cached[0] == modified && cached[1] instanceof byte[]) {
                return (byte[]) cached[1];
            }
            byte[] content = Files.readAllBytes(path);
            // Two threads may both miss and both read the file; the map is concurrent, so the
            // later put simply wins.
            cache.put(path, new Object[]{modified, content});
            return content;
        } catch (IOException e) {
            // A missing or unreadable file comes out as an unchecked exception, so callers need no
            // throws clause.
            throw new UncheckedIOException(e);
        }
    }

    String text(String relative) {
        // Decoded from the cached bytes on every call; malformed UTF-8 becomes replacement
        // characters rather than an error.
        return new String(bytes(relative), StandardCharsets.UTF_8);
    }

    /** The parsed JSON of a data file. Callers must not change the returned maps and lists. */
    Object json(String relative) {
        Path path = path(relative);
        try {
            long modified = Files.getLastModifiedTime(path).to(TimeUnit.NANOSECONDS) ^ Files.size(path);
            Object[] cached = cache.get(path);
            // The byte[] test rejects an entry that bytes stored for the same path, even when its
            // stamp is current, so raw bytes are never handed out as parsed JSON.
            if (cached != null && (Long) cached[0] == modified && !(cached[1] instanceof byte[])) {
                return cached[1];
            }
            Object parsed = Json.parse(new String(Files.readAllBytes(path), StandardCharsets.UTF_8));
            cache.put(path, new Object[]{modified, parsed});
            return parsed;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    Map<String, Object> object(String relative) {
        return Json.obj(json(relative));
    }
}
