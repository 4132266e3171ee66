/*
 * Build step of the libs module (run as `java ResTool.java <target dir> <app src/main dir>`):
 * unpacks the AARs that maven-dependency-plugin copied to <target>/aars, puts their classes into
 * <target>/classes, rewrites what Debian's aapt (v1, API 29) cannot read in their resources,
 * compiles the app's and the libraries' resources with the app's manifest and assets into
 * <target>/app.ap_ and the app's R.java, and writes each library package's R.java from the names
 * in its R.txt with the values of the app's R.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Comments stripped from each file's text: "// Only a set item is bound; a null one leaves the
 * views as the layout has them."
 */
public class ResTool {
    /**
     * The app's package. Its R.java is read back from the folder aapt writes with -J, and an AAR
     * declaring this same package gets no R.java of its own, since that would replace the app's.
     */
    private static final String APP = "com.valratro.picture";

    /**
     * The order of steps matters. Every AAR is unpacked and its res rewritten before aapt sees the
     * -S list, and library R classes are written only after aapt has produced the app's R.java,
     * whose values they copy. An AAR without classes.jar or AndroidManifest.xml stops the run with
     * an IOException, and a non-zero aapt exit stops it with IllegalStateException.
     */
    public static void main(String[] args) throws Exception {
        Path target = Paths.get(args[0]), main = Paths.get(args[1]);
        Path classes = target.resolve("classes"), rDir = target.resolve("generated-sources/r");
        Files.createDirectories(classes);
        Files.createDirectories(rDir);
        // -f overwrites old output, and -m creates the package folders under -J. aapt takes the
        // first -S folder that defines a resource, so the app's res, added first, wins over
        // same-named library resources. --auto-add-overlay lets later folders add resources the
        // app lacks.
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", main.resolve("AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-S", main.resolve("res").toString()));
        // Maps each library package to the R.txt files that declare it. A list is kept because
        // several AARs can share one package, and the TreeMap fixes the output order.
        Map<String, List<Path>> rTxt = new TreeMap<>();
        // AARs are taken in sorted name order, and unzip replaces existing files, so a class
        // present in two AARs ends up as the copy from the later name.
        for (Path aar : list(target.resolve("aars"))) {
            // For example, aars/foo.aar unpacks to aar/foo.
            Path dir = target.resolve("aar").resolve(aar.getFileName().toString().replace(".aar", ""));
            unzip(Files.newInputStream(aar), dir);
            unzip(Files.newInputStream(dir.resolve("classes.jar")), classes);
            if (Files.isDirectory(dir.resolve("libs")))
                for (Path jar : list(dir.resolve("libs"))) unzip(Files.newInputStream(jar), classes);
            Path res = dir.resolve("res");
            // Only a res folder that exists and is not empty reaches aapt, and it is rewritten
            // before it is added.
            if (Files.isDirectory(res) && !list(res).isEmpty()) {
                fix(res);
                aapt.add("-S");
                aapt.add(res.toString());
            }
            // Takes the first package attribute in the manifest. A manifest without one, or an AAR
            // without R.txt, contributes no R class.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                    .matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
            if (m.find() && Files.exists(dir.resolve("R.txt")))
                rTxt.computeIfAbsent(m.group(1), k -> new ArrayList<>()).add(dir.resolve("R.txt"));
        }
        if (Files.isDirectory(main.resolve("assets"))) {
            aapt.add("-A");
            aapt.add(main.resolve("assets").toString());
        }
        aapt.addAll(List.of("-J", rDir.toString(), "-F", target.resolve("app.ap_").toString()));
        // inheritIO sends aapt's errors straight to the build log.
        Process p = new ProcessBuilder(aapt).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // For example, the package com.valratro.picture gives com/valratro/picture/R.java under
        // generated-sources/r.
        Map<String, String> values = appValues(Files.readString(rDir.resolve(APP.replace('.', '/') + "/R.java")));
        for (Map.Entry<String, List<Path>> lib : rTxt.entrySet()) {
            if (lib.getKey().equals(APP)) continue;
            Map<String, TreeSet<String>> fields = new TreeMap<>();
            for (Path txt : lib.getValue())
                for (String line : Files.readAllLines(txt)) {
                    // An R.txt line reads like "int string foo 0x…", so w[1] is the type and w[2]
                    // the name, and "int[] styleable Bar { … }" splits the same way. Only entries
                    // that aapt also put into the app's R are kept, so a library R never names a
                    // field the app's R lacks.
                    String[] w = line.split(" ");
                    if (w.length > 2 && values.containsKey(w[1] + " " + w[2]))
                        fields.computeIfAbsent(w[1], k -> new TreeSet<>()).add(w[2]);
                }
            // The TreeMap and TreeSet sort types and names and merge duplicates that come from
            // several R.txt files of one package.
            StringBuilder java = new StringBuilder("package " + lib.getKey() + ";\n\npublic final class R {\n");
            fields.forEach((type, names) -> {
                java.append("    public static final class ").append(type).append(" {\n");
                for (String name : names)
                    java.append("        public static final ").append(values.get(type + " " + name)).append(";\n");
                java.append("    }\n");
            });
            Path out = rDir.resolve(lib.getKey().replace('.', '/') + "/R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, java.append("}\n"));
        }
    }

    /** "type name" of each field in the app's R to its declaration without modifiers. */
    private static Map<String, String> appValues(String r) {
        // Keys are "type name", for example "string foo", and values are declarations such as "int
        // foo = 5".
        Map<String, String> values = new HashMap<>();
        // Block comments are removed first, so that text inside them cannot match the class or
        // field patterns below.
        r = r.replaceAll("(?s)/\\*.*?\\*/", "");
        Matcher cls = Pattern.compile("public static final class (\\w+) \\{").matcher(r);
        // The value is either a brace list with no nested braces or everything up to the next
        // semicolon. For example, "public static final int foo=5;" yields name foo and value 5.
        Pattern field = Pattern.compile("public static final (int\\[\\]|int) (\\w+)\\s*=\\s*(\\{[^}]*\\}|[^;]+);");
        List<Integer> starts = new ArrayList<>();
        List<String> types = new ArrayList<>();
        // Brace nesting is not tracked. Each class's region runs from the end of its header to the
        // end of the next header, and the last one runs to the end of the text.
        while (cls.find()) {
            starts.add(cls.end());
            types.add(cls.group(1));
        }
        starts.add(r.length());
        for (int i = 0; i < types.size(); i++) {
            Matcher f = field.matcher(r.substring(starts.get(i), starts.get(i + 1)));
            while (f.find()) values.put(types.get(i) + " " + f.group(2), f.group(1) + " " + f.group(2) + " = " + f.group(3));
        }
        return values;
    }

    /** Rewrites what aapt v1 rejects in a library's resources; drops folders of API 31 and later. */
    private static void fix(Path res) throws IOException {
        // Macros are gathered from every file in the folder before any file is rewritten, because
        // a reference can sit in a different file from its <macro>.
        Map<String, String> macros = new HashMap<>();
        // A macro's value stops at the first '<', so only plain-text values are captured.
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        for (Path f : files) {
            // Deletes each XML file in a folder whose name contains -v31 to -v39: values-v31 goes,
            // values-v30 stays. Files other than XML are not in the list and remain. Deleting
            // happens before macros are read, so macros defined in those folders are never
            // collected.
            if (f.getParent().getFileName().toString().matches(".*-v3[1-9].*")) {
                Files.delete(f);
                continue;
            }
            Matcher m = macro.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2));
        }
        for (Path f : files) {
            // Skips the files deleted in the first pass.
            if (!Files.exists(f)) continue;
            String x = Files.readString(f), y = x;
            if (f.getParent().getFileName().toString().startsWith("values")) {
                // The lStar rename runs first, so the last pattern, which strips format from
                // android: attr declarations, no longer matches it. <id name="x"/> becomes <item
                // type="id" name="x"/>, and a dimen ending in % becomes an item of type dimen.
                y = y.replace("<attr name=\"android:lStar\"/>", "<attr format=\"float\" name=\"android_lStar\"/>")
                        .replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" name=\"$1\">$2</item>")
                        .replaceAll("<attr (?:format=\"[^\"]*\" )?name=\"(android:[^\"]+)\"(?: format=\"[^\"]*\")?", "<attr name=\"$1\"");
                // Macro definitions are dropped from values files only after the first pass has
                // collected them.
                y = macro.matcher(y).replaceAll("");
            } else {
                // In layouts, drawables and other non-values files, each @id/ reference becomes
                // @+id/, so aapt creates the id wherever it is first used.
                y = y.replaceAll("=\"@id/", "=\"@+id/");
            }
            // References are replaced both in element text ("@macro/m<") and in quoted attribute
            // values. For example, <macro name="m">12sp</macro> turns attr="@macro/m" into
            // attr="12sp".
            for (Map.Entry<String, String> e : macros.entrySet())
                y = y.replace("@macro/" + e.getKey() + "<", e.getValue() + "<")
                        .replace("\"@macro/" + e.getKey() + "\"", "\"" + e.getValue() + "\"");
            // A file is written back only when a rewrite changed it.
            if (!y.equals(x)) Files.writeString(f, y);
        }
    }

    /**
     * Sorting gives a fixed order regardless of the file system. The try closes the directory
     * stream.
     */
    private static List<Path> list(Path dir) throws IOException {
        try (Stream<Path> s = Files.list(dir)) {
            return s.sorted().collect(Collectors.toList());
        }
    }

    /**
     * Directory entries are skipped, because a file's parent folders are created when the file is
     * written. Each jar's META-INF/MANIFEST.MF is skipped too, so the merged classes folder gets
     * none. A later entry with the same name replaces the earlier file. Closing the ZipInputStream
     * also closes the stream it wraps.
     */
    private static void unzip(InputStream in, Path dir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                Path out = dir.resolve(e.getName()).normalize();
                if (e.isDirectory() || e.getName().equals("META-INF/MANIFEST.MF")) continue;
                Files.createDirectories(out.getParent());
                // Files.copy reads only the current entry, up to its end, from the zip stream.
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
