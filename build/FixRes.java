// Rewrites unpacked AAR resources so that Debian's aapt 1 with the API-29 framework-res accepts them.
// Single-file program for the Java source launcher:
//   java build/FixRes.java AAR_DIR FRAMEWORK_ATTRS_FILE OUT_DIR
// AAR_DIR holds one folder per unpacked AAR (each with res/); the files are rewritten in place.
// OUT_DIR/res/values/fixres_attrs.xml gets the private stand-ins for android: attrs the framework lacks.
// The rules, each against one aapt error, are listed in /work/shared/build-notes.md ("FixRes").
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

public class FixRes {

    /**
     * Highest -vNN qualifier kept; folders with a larger number are deleted in step 1, and folders
     * without one count as API 0 and stay.
     */
    static final int MAX_API = 29;
    /**
     * Read from the second argument, one name per line without the android: prefix, because
     * lookups strip that prefix before checking membership.
     */
    static Set<String> frameworkAttrs;
    /** android: attrs the framework lacks, renamed to android_X and defined in fixres_attrs.xml. */
    static final Set<String> fakedAttrs = new TreeSet<>();
    /**
     * Macro name to trimmed body, filled from every values file before any file is rewritten; a
     * name defined twice keeps the body from the file sorted last.
     */
    static final Map<String, String> macros = new HashMap<>();
    static int dropped, rewritten;

    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>\\s*", Pattern.DOTALL);
    static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    static final Pattern STYLEABLE = Pattern.compile("(<declare-styleable\\b[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL);
    static final Pattern ATTR = Pattern.compile("\\s*<attr\\b([^>]*?)(/>|>(.*?)</attr>)", Pattern.DOTALL);
    static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]+)\"");
    static final Pattern STYLE_ITEM = Pattern.compile("\\s*<item\\s+name=\"android:([A-Za-z0-9_]+)\"[^>]*?(/>|>.*?</item>)", Pattern.DOTALL);
    static final Pattern STYLE = Pattern.compile("(<style\\b[^>]*>)(.*?)(</style>)", Pattern.DOTALL);
    static final Pattern ID_TAG = Pattern.compile("<id(\\s+name=\"[^\"]+\"[^>]*?)(/>|>(.*?)</id>)", Pattern.DOTALL);
    static final Pattern PERCENT_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*([-0-9.]+%p?)\\s*</dimen>");

    public static void main(String[] args) throws IOException {
        Path aarDir = Paths.get(args[0]);
        frameworkAttrs = new HashSet<>(Files.readAllLines(Paths.get(args[1])));
        Path out = Paths.get(args[2]);

        List<Path> resDirs;
        try (Stream<Path> s = Files.list(aarDir)) {
            // Only AAR folders that contain res/ take part; sorting fixes the order files are
            // visited, which decides which duplicate macro wins.
            resDirs = s.map(p -> p.resolve("res")).filter(Files::isDirectory).sorted().collect(Collectors.toList());
        }
        // 1. drop folders above API 29
        for (Path res : resDirs) {
            try (Stream<Path> s = Files.list(res)) {
                for (Path d : s.collect(Collectors.toList())) {
                    // For example values-v31 gives 31 and is removed, drawable-night-v29 gives 29
                    // and stays, layout gives 0 and stays.
                    if (apiOf(d.getFileName().toString()) > MAX_API) {
                        deleteTree(d);
                        dropped++;
                    }
                }
            }
        }
        List<Path> files = new ArrayList<>();
        for (Path res : resDirs) {
            try (Stream<Path> s = Files.walk(res)) {
                s.filter(p -> p.toString().endsWith(".xml") && Files.isRegularFile(p)).sorted().forEach(files::add);
            }
        }
        // 2. collect the macros
        for (Path f : files) {
            if (!isValues(f)) continue;
            String t = read(f);
            if (!t.contains("<macro")) continue;
            Matcher m = MACRO.matcher(t);
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        // 3. rewrite every file
        for (Path f : files) {
            String t = read(f);
            // Values files get every XML rewrite; other folders only get the @id to @+id change,
            // and then every file has its macro references inlined.
            String n = isValues(f) ? fixValues(t) : fixOther(t);
            n = inlineMacros(n);
            // Files are written only when a rule changed them, so rewritten counts real edits and
            // untouched files keep their timestamps.
            if (!n.equals(t)) {
                Files.write(f, n.getBytes(StandardCharsets.UTF_8));
                rewritten++;
            }
        }
        // 4. the private stand-ins for missing framework attrs
        Path vals = out.resolve("res/values");
        Files.createDirectories(vals);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String a : fakedAttrs) {
            sb.append("    <attr name=\"android_").append(a)
              .append("\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>\n");
        }
        sb.append("</resources>\n");
        Files.write(vals.resolve("fixres_attrs.xml"), sb.toString().getBytes(StandardCharsets.UTF_8));
        System.out.println("FixRes: " + dropped + " folders above API " + MAX_API + " dropped, " + macros.size()
                + " macros inlined, " + rewritten + " files rewritten, faked attrs " + fakedAttrs);
    }

    static int apiOf(String folder) {
        for (String q : folder.split("-")) {
            if (q.matches("v\\d+")) return Integer.parseInt(q.substring(1));
        }
        return 0;
    }

    static boolean isValues(Path f) {
        String d = f.getParent().getFileName().toString();
        return d.equals("values") || d.startsWith("values-");
    }

    static String fixValues(String t) {
        // Runs in step 3, after step 2 has collected the definitions, so removing them here loses
        // nothing.
        if (t.contains("<macro")) t = MACRO.matcher(t).replaceAll("");
        if (t.contains("<id")) {
            // Example: <id name="x"/> becomes <item type="id" name="x"/>, and a bodied <id>
            // becomes an <item type="id"> with the same body.
            t = ID_TAG.matcher(t).replaceAll(mr -> Matcher.quoteReplacement(
                    "<item type=\"id\"" + mr.group(1) + (mr.group(3) == null ? "/>" : ">" + mr.group(3) + "</item>")));
        }
        if (t.contains("%</dimen>") || t.contains("%p</dimen>")) {
            // Example: <dimen name="w">50%</dimen> becomes <item name="w" type="dimen"
            // format="fraction">50%</item>; the %p form is handled the same way.
            t = PERCENT_DIMEN.matcher(t).replaceAll(mr -> Matcher.quoteReplacement(
                    "<item name=\"" + mr.group(1) + "\" type=\"dimen\" format=\"fraction\">" + mr.group(2) + "</item>"));
        }
        if (t.contains("<declare-styleable")) {
            t = STYLEABLE.matcher(t).replaceAll(mr -> Matcher.quoteReplacement(
                    mr.group(1) + fixStyleable(mr.group(2)) + mr.group(3)));
        }
        if (t.contains("\"android:")) {
            t = STYLE.matcher(t).replaceAll(mr -> Matcher.quoteReplacement(
                    mr.group(1) + fixStyleItems(mr.group(2)) + mr.group(3)));
        }
        return t;
    }

    /** Inside a declare-styleable: android: attrs as bare references, faked when missing; no repeats. */
    static String fixStyleable(String body) {
        // Names already seen in this one styleable, so the first attr with a given name is kept
        // and later ones are removed; an attr with no name counts as the empty name.
        Set<String> seen = new HashSet<>();
        Matcher m = ATTR.matcher(body);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            Matcher nm = NAME.matcher(m.group(1));
            String name = nm.find() ? nm.group(1) : "";
            String rep;
            if (!seen.add(name)) {
                rep = "";
            } else if (name.startsWith("android:")) {
                String a = name.substring(8);
                if (frameworkAttrs.contains(a)) {
                    rep = "\n        <attr name=\"android:" + a + "\"/>";
                } else {
                    fakedAttrs.add(a);
                    rep = "\n        <attr name=\"android_" + a + "\"/>";
                }
            } else {
                rep = m.group();
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(rep));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** Inside a style: drop items for android: attrs the framework lacks. */
    static String fixStyleItems(String body) {
        Matcher m = STYLE_ITEM.matcher(body);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            // An item whose android: name is in the framework list is kept verbatim; any other is
            // removed together with the whitespace before it.
            m.appendReplacement(sb, Matcher.quoteReplacement(frameworkAttrs.contains(m.group(1)) ? m.group() : ""));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static String fixOther(String t) {
        // Turns every quoted @id/ reference into @+id/, which makes aapt create the id where it is
        // not declared.
        return t.replace("\"@id/", "\"@+id/");
    }

    static String inlineMacros(String t) {
        if (!t.contains("@macro/")) return t;
        // Up to ten passes, so a macro whose body refers to another macro is expanded too;
        // references still left after ten passes stay in the text.
        for (int i = 0; i < 10 && t.contains("@macro/"); i++) {
            t = MACRO_REF.matcher(t).replaceAll(mr -> {
                String v = macros.get(mr.group(1));
                // An unknown macro aborts the whole run, possibly after earlier files were already
                // rewritten.
                if (v == null) throw new IllegalStateException("unknown macro " + mr.group(1));
                return Matcher.quoteReplacement(v);
            });
        }
        return t;
    }

    static String read(Path f) throws IOException {
        return new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
    }

    static void deleteTree(Path d) throws IOException {
        try (Stream<Path> s = Files.walk(d)) {
            // Reverse path order puts every entry before its parent folder, so each folder is
            // already empty when it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
