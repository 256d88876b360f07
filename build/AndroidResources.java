/*
 * Build step that stands in for the Android Gradle plugin's resource tasks (run by exec-maven-plugin in generate-sources).
 * Usage: java build/AndroidResources.java <basedir>
 * 1. unpacks each AAR of target/aars (pom order) and puts classes.jar + libs/*.jar into target/classes;
 * 2. copies each AAR's res with the fixes that aapt v1 needs, merges assets;
 * 3. runs aapt v1 with the app's res first (the first -S wins) against android-all 14's framework resources;
 * 4. writes one R.java per library package from the library's R.txt with the merged ids;
 * 5. writes Robolectric's test_config.properties;
 * 6. drops the app's compiled classes, which hold R's ids inlined, so that they are compiled again.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidResources {
    /**
     * base, target and work are set once at the top of main and every helper resolves its paths
     * against them, so no helper works before main has set them.
     */
    static Path base, target, work;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        work = target.resolve("aapt");
        // work is cleared each run because copyTree never overwrites: a res copy, asset or R.txt
        // left from an earlier run would otherwise win over the fresh one.
        deleteTree(work);
        // javac inlines R's ids into the classes that use them: drop the app's classes so that they are compiled again
        // against the ids made now.
        deleteTree(target.resolve("classes/it/alvabex"));
        deleteTree(target.resolve("test-classes/it/alvabex"));
        Files.createDirectories(work.resolve("assets"));
        Path classes = Files.createDirectories(target.resolve("classes"));

        List<Path> aars = aarsInPomOrder();
        List<String> resDirs = new ArrayList<>();
        // The app's res is first in resDirs and the AARs follow in aarsInPomOrder's order; this
        // list becomes the -S order that aapt sees.
        resDirs.add(base.resolve("src/main/res").toString());
        // Assets are copied app first, and copyTree keeps the first file at a path, so an app
        // asset shadows a library asset of the same path, and an earlier AAR shadows a later one.
        copyTree(base.resolve("src/main/assets"), work.resolve("assets"));
        // The TreeMap writes the R classes in sorted package order; several AARs with the same
        // manifest package collect their R.txt paths in one set.
        Map<String, Set<String>> libraryPackages = new TreeMap<>();
        for (Path aar : aars) {
            // The file name without .aar names the unpack and res folders, e.g. foo-1.2.aar
            // unpacks to work/aar/foo-1.2.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = work.resolve("aar").resolve(name);
            unzip(aar, dir);
            Path classesJar = dir.resolve("classes.jar");
            // Jars unpack over one another into target/classes, so a class present in two jars
            // ends up as the later jar's copy.
            if (Files.exists(classesJar)) unzip(classesJar, classes);
            Path libs = dir.resolve("libs");
            if (Files.isDirectory(libs)) {
                try (Stream<Path> s = Files.list(libs)) {
                    for (Path jar : s.filter(p -> p.toString().endsWith(".jar")).collect(Collectors.toList())) unzip(jar, classes);
                }
            }
            copyTree(dir.resolve("assets"), work.resolve("assets"));
            Path res = dir.resolve("res");
            // A res folder that holds only empty directories is not passed to aapt.
            if (Files.isDirectory(res) && hasFiles(res)) {
                Path fixed = work.resolve("res").resolve(name);
                copyResFixed(res, fixed);
                resDirs.add(fixed.toString());
            }
            Path rTxt = dir.resolve("R.txt");
            // An AAR with a missing or empty R.txt gets no R class of its own.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
                libraryPackages.computeIfAbsent(pkg, k -> new LinkedHashSet<>()).add(rTxt.toString());
            }
        }

        Path framework = work.resolve("framework.apk");
        // The top-level files of android-34-res are packed into one zip, which is given to aapt as
        // its -I include.
        zipStored(target.resolve("android-34-res"), framework);

        Path rOut = Files.createDirectories(target.resolve("generated-sources/r"));
        // -m puts R.java under package folders in -J, --auto-add-overlay lets later -S folders add
        // resources the first lacks, and --output-text-symbols writes the merged R.txt into work
        // for readSymbols.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", framework.toString(),
                "-A", work.resolve("assets").toString(), "-J", rOut.toString(),
                "-F", work.resolve("resources.ap_").toString(), "--output-text-symbols", work.toString()));
        for (String r : resDirs) {
            cmd.add("-S");
            cmd.add(r);
        }
        // inheritIO shows aapt's messages in the build log; a non-zero exit stops the build before
        // any library R.java or the test config is written.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Map<String, String> merged = readSymbols(work.resolve("R.txt"));
        for (Map.Entry<String, Set<String>> e : libraryPackages.entrySet()) {
            // That package is skipped, so only the R.java that aapt writes under -J stands for it.
            if (!e.getKey().equals("it.alvabex.ioc")) writeLibraryR(e.getKey(), e.getValue(), merged, rOut);
        }

        // resources.ap_ is the package aapt wrote with -F; the file is written under
        // com/android/tools in test-classes, where the tests' classpath finds it.
        Path config = Files.createDirectories(target.resolve("test-classes/com/android/tools")).resolve("test_config.properties");
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + work.resolve("resources.ap_") + "\n"
                + "android_custom_package=it.alvabex.ioc\n");
    }

    /** The AARs of target/aars in the order the pom declares them (consumers before their dependencies), then the
     *  ones that come with the test dependencies (robolectric's androidx.test AARs). */
    static List<Path> aarsInPomOrder() throws IOException {
        String pom = Files.readString(base.resolve("pom.xml"));
        // Only dependencies whose artifactId, version and type aar follow one another with nothing
        // but whitespace between are matched; any other AAR falls to the sorted tail below.
        Matcher m = Pattern.compile("<artifactId>([^<]+)</artifactId>\\s*<version>([^<]+)</version>\\s*<type>aar</type>").matcher(pom);
        List<Path> out = new ArrayList<>();
        while (m.find()) {
            // Files are looked up as artifactId-version.aar, e.g. core-1.9.0.aar; a declared AAR
            // that is not in target/aars is skipped.
            Path aar = target.resolve("aars").resolve(m.group(1) + "-" + m.group(2) + ".aar");
            if (Files.exists(aar)) out.add(aar);
        }
        try (Stream<Path> s = Files.list(target.resolve("aars"))) {
            // Every other file of target/aars follows in name order, so nothing the pom pattern
            // misses is left out.
            s.sorted().filter(p -> !out.contains(p)).forEach(out::add);
        }
        return out;
    }

    static String manifestPackage(Path manifest) throws IOException {
        // Takes the first package attribute anywhere in the manifest text; a manifest without one
        // stops the build.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }

    /**
     * Captures a macro's name and its plain-text body; a macro whose body holds markup does not
     * match and is neither substituted nor removed.
     */
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>");
    /**
     * Rewrites <id name=...> to <item type="id" name=...>, keeping the rest of the tag.
     */
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=");
    /**
     * A dimen ending in %, e.g. <dimen name="x">50%</dimen>, becomes <item type="dimen"
     * name="x">50%</item>.
     */
    static final Pattern PERCENT_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)</dimen>");
    static final Pattern STYLEABLE = Pattern.compile("(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL);
    static final Pattern STYLEABLE_ATTR = Pattern.compile("<attr\\s[^>]*?name=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)", Pattern.DOTALL);
    /**
     * An attr naming an android: attribute loses its format, whether it comes before or after the
     * name: <attr format="enum" name="android:foo" becomes <attr name="android:foo".
     */
    static final Pattern ANDROID_ATTR_FORMAT = Pattern.compile("<attr\\s+(format=\"[^\"]*\"\\s+)?(name=\"android:[^\"]+\")(\\s+format=\"[^\"]*\")?");

    /** Copies a library's res folder, rewriting what aapt v1 does not accept. */
    static void copyResFixed(Path res, Path out) throws IOException {
        Map<String, String> macros = new HashMap<>();
        List<Path> files;
        // Macros from every values folder are collected before any file is written, so a file can
        // use a macro defined in another file.
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        for (Path f : files) {
            if (f.getParent().getFileName().toString().startsWith("values") && f.toString().endsWith(".xml")) {
                Matcher m = MACRO.matcher(Files.readString(f));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
        }
        for (Path f : files) {
            // relativize keeps the qualifier folders, e.g. res/values-v21/a.xml goes to
            // out/values-v21/a.xml.
            Path dest = out.resolve(res.relativize(f).toString());
            Files.createDirectories(dest.getParent());
            if (!f.toString().endsWith(".xml")) {
                Files.copy(f, dest, StandardCopyOption.REPLACE_EXISTING);
                continue;
            }
            String text = Files.readString(f);
            String folder = f.getParent().getFileName().toString();
            for (Map.Entry<String, String> macro : macros.entrySet()) {
                // A reference is replaced only where a quote or < follows it, so @macro/a never
                // rewrites @macro/ab; with m = 12dp, "@macro/m" becomes "12dp".
                text = text.replace("@macro/" + macro.getKey() + "\"", macro.getValue() + "\"")
                        .replace("@macro/" + macro.getKey() + "<", macro.getValue() + "<");
            }
            if (folder.startsWith("values")) {
                // Definitions are removed only after substitution, since the same file may use
                // them.
                text = MACRO.matcher(text).replaceAll("");
                text = ID_TAG.matcher(text).replaceAll("<item type=\"id\" name=");
                text = PERCENT_DIMEN.matcher(text).replaceAll("<item type=\"dimen\" name=\"$1\">$2</item>");
                text = ANDROID_ATTR_FORMAT.matcher(text).replaceAll("<attr $2");
                text = dropDuplicateStyleableAttrs(text);
            } else if (folder.startsWith("layout")) {
                // Each @id reference in a layout becomes @+id, so aapt creates an id that the
                // layout uses but that no values file of this library declares.
                text = text.replace("\"@id/", "\"@+id/");
            }
            Files.writeString(dest, text);
        }
    }

    static String dropDuplicateStyleableAttrs(String text) {
        // In each declare-styleable only the first attr of a name is kept and later ones become
        // empty; seen is fresh per styleable, so the same attr in two styleables stays in both.
        Matcher m = STYLEABLE.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            Set<String> seen = new HashSet<>();
            Matcher a = STYLEABLE_ATTR.matcher(m.group(2));
            StringBuilder body = new StringBuilder();
            while (a.find()) a.appendReplacement(body, Matcher.quoteReplacement(seen.add(a.group(1)) ? a.group() : ""));
            a.appendTail(body);
            // quoteReplacement keeps any $ or backslash in the XML literal instead of reading it
            // as a group reference.
            m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + body + m.group(3)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** "type name" -> the rest of the merged R.txt line (its value). */
    static Map<String, String> readSymbols(Path rTxt) throws IOException {
        Map<String, String> out = new HashMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            // Lines read like "int id foo 0x7f0a0001" or "int[] styleable Bar { 0x1, 0x2 }"; the
            // limit of 4 keeps an array value whole, giving key "id foo" and value "int
            // 0x7f0a0001".
            String[] parts = line.split(" ", 4);
            if (parts.length == 4) out.put(parts[1] + " " + parts[2], parts[0] + " " + parts[3]);
        }
        return out;
    }

    static void writeLibraryR(String pkg, Set<String> rTxts, Map<String, String> merged, Path rOut) throws IOException {
        Map<String, Map<String, String>> byType = new TreeMap<>();
        for (String rTxt : rTxts) {
            for (String line : Files.readAllLines(Paths.get(rTxt))) {
                String[] parts = line.split(" ", 4);
                if (parts.length < 4) continue;
                // Each library symbol takes its id from the merged R.txt; a symbol that aapt did
                // not emit gets 0, or {} for an array.
                String value = merged.get(parts[1] + " " + parts[2]);
                String javaType = parts[0];
                String javaValue;
                if (value == null) javaValue = javaType.equals("int[]") ? "{}" : "0";
                else javaValue = value.substring(value.indexOf(' ') + 1).trim();
                // Braces are stripped and put back, so "{ 0x1, 0x2 }" stays "{ 0x1, 0x2 }" and a
                // missing array becomes "{  }".
                if (javaType.equals("int[]")) javaValue = "{ " + javaValue.replaceAll("[{}]", "").trim() + " }";
                // The nested TreeMaps sort types and names; a symbol found in two R.txt files is
                // written once, with the later file's line.
                byType.computeIfAbsent(parts[1], k -> new TreeMap<>()).put(parts[2], javaType + " " + parts[2] + " = " + javaValue);
            }
        }
        // Fields are written public static without final, so they are not compile-time constants
        // and javac does not inline them into the classes that use this R.
        StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, Map<String, String>> type : byType.entrySet()) {
            sb.append("    public static final class ").append(type.getKey()).append(" {\n");
            for (String decl : type.getValue().values()) sb.append("        public static ").append(decl).append(";\n");
            sb.append("    }\n");
        }
        sb.append("}\n");
        // The package's dots become folders, e.g. a.b gives a/b/R.java under rOut.
        Path file = rOut.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        Files.writeString(file, sb.toString());
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    static void unzip(Path zip, Path out) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path dest = out.resolve(e.getName()).normalize();
                // An entry whose normalized path would land outside out, e.g. ../x, is skipped.
                if (!dest.startsWith(out)) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(dest);
                } else {
                    Files.createDirectories(dest.getParent());
                    // Files.copy reads only the current entry from the stream; REPLACE_EXISTING
                    // lets a later zip overwrite a file an earlier one wrote.
                    Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void zipStored(Path dir, Path zip) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip)); Stream<Path> s = Files.list(dir)) {
            // Only the top-level files of dir are packed, in name order, and each is read whole
            // into memory; a STORED entry needs its size and CRC set before putNextEntry.
            for (Path f : s.sorted().collect(Collectors.toList())) {
                byte[] data = Files.readAllBytes(f);
                ZipEntry e = new ZipEntry(f.getFileName().toString());
                e.setMethod(ZipEntry.STORED);
                e.setSize(data.length);
                CRC32 crc = new CRC32();
                crc.update(data);
                e.setCrc(crc.getValue());
                out.putNextEntry(e);
                out.write(data);
                out.closeEntry();
            }
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        // A missing source is a no-op, and a destination that already exists is kept, so the first
        // source to supply a path wins.
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path dest = to.resolve(from.relativize(f).toString());
                Files.createDirectories(dest.getParent());
                if (!Files.exists(dest)) Files.copy(f, dest);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse path order puts each child before its parent, so every directory is already
            // empty when it is deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
