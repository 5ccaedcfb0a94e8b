// Writes the R classes of the libraries (androidx.appcompat.R, com.google.android.material.R, ...).
// Single-file program for the Java source launcher:
//   java build/LibR.java FULL_R_TXT AAR_DIR OUT_SRC_DIR
// FULL_R_TXT is aapt's --output-text-symbols table of the merged resources (the app's full R).
// Each library R gets only the names in that AAR's own R.txt, with the values of the full table,
// so the library classes find every field they read and the sources stay small.
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

public class LibR {

    static final Pattern PKG = Pattern.compile("\\bpackage\\s*=\\s*\"([^\"]+)\"");

    public static void main(String[] args) throws IOException {
        // "int attr foo" -> "0x7f010000"; "int[] styleable Bar" -> "{ 0x.., 0x.. }"
        Map<String, String> full = new HashMap<>();
        for (String line : Files.readAllLines(Paths.get(args[0]))) {
            String[] p = line.split(" ", 4);
            if (p.length == 4) full.put(p[0] + " " + p[1] + " " + p[2], p[3]);
        }
        Path out = Paths.get(args[2]);
        // package -> (type -> lines)
        Map<String, Map<String, TreeMap<String, String>>> packages = new TreeMap<>();
        List<Path> aars;
        try (Stream<Path> s = Files.list(Paths.get(args[1]))) {
            aars = s.filter(Files::isDirectory).sorted().collect(Collectors.toList());
        }
        int missing = 0;
        for (Path aar : aars) {
            Path rtxt = aar.resolve("R.txt");
            Path man = aar.resolve("AndroidManifest.xml");
            if (!Files.isRegularFile(rtxt) || Files.size(rtxt) == 0 || !Files.isRegularFile(man)) continue;
            Matcher m = PKG.matcher(new String(Files.readAllBytes(man), StandardCharsets.UTF_8));
            if (!m.find()) continue;
            Map<String, TreeMap<String, String>> types = packages.computeIfAbsent(m.group(1), k -> new TreeMap<>());
            for (String line : Files.readAllLines(rtxt)) {
                String[] p = line.split(" ", 4);
                if (p.length < 3) continue;
                String key = p[0] + " " + p[1] + " " + p[2];
                String v = full.get(key);
                if (v == null) {
                    missing++;
                    v = p[0].equals("int[]") ? "{ }" : "0";
                }
                types.computeIfAbsent(p[1], k -> new TreeMap<>()).put(p[2], p[0] + " " + v);
            }
        }
        for (Map.Entry<String, Map<String, TreeMap<String, String>>> e : packages.entrySet()) {
            String pkg = e.getKey();
            StringBuilder sb = new StringBuilder();
            sb.append("/* Written by build/LibR.java from the merged resources. Do not edit. */\n");
            sb.append("package ").append(pkg).append(";\n\npublic final class R {\n    private R() {}\n");
            for (Map.Entry<String, TreeMap<String, String>> t : e.getValue().entrySet()) {
                sb.append("    public static final class ").append(t.getKey()).append(" {\n        private ")
                  .append(t.getKey()).append("() {}\n");
                for (Map.Entry<String, String> f : t.getValue().entrySet()) {
                    String[] tv = f.getValue().split(" ", 2);
                    sb.append("        public static final ").append(tv[0]).append(' ').append(f.getKey())
                      .append(" = ").append(tv[1]).append(";\n");
                }
                sb.append("    }\n");
            }
            sb.append("}\n");
            Path dir = out.resolve(pkg.replace('.', '/'));
            Files.createDirectories(dir);
            Files.write(dir.resolve("R.java"), sb.toString().getBytes(StandardCharsets.UTF_8));
        }
        System.out.println("LibR: " + packages.size() + " library R classes, " + missing + " names not in the merged table");
    }
}
