/*
 * Turns the library archives under target/aars into inputs the app build can use. A first pass
 * over both scopes unpacks their jars into the class trees. It also collects non-test resource
 * files into res and each library package's R.txt lines into symbols. A second pass rewrites the
 * XML resources so the older aapt accepts them, writes them under target/aar-res, and adds a
 * generated ids.xml. aapt then links everything, and the R.txt it writes supplies the values for
 * the per-package R classes, so those classes can only be written after aapt has succeeded.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step (exec-maven-plugin, generate-sources; JDK only). Unpacks the AARs that
 * copy-dependencies put under target/aars: their classes go to target/classes (test scope to
 * target/test-classes), their resources are rewritten for Debian's aapt v1 (API 29) and linked with
 * the app's into target/resources.ap_, and each library package gets its R class from its R.txt
 * with the ids aapt gave. The app's own R.java is hand-written and public.xml keeps it true.
 */
public class Aars {
    /**
     * All paths are relative to the working directory, so the step must run from the project root.
     */
    static final Path T = Paths.get("target");

    public static void main(String[] args) throws Exception {
        // TreeMap keeps keys sorted, so resources are processed, and their -S directories added,
        // in alphabetical order of archive name.
        Map<String, String> res = new TreeMap<>();            // "aar/res/values/values.xml" -> text
        // A set per package, so two archives that declare the same package merge their symbol
        // lines without duplicates.
        Map<String, Set<String>> symbols = new TreeMap<>();   // package -> R.txt lines
        for (String scope : List.of("compile", "test")) {
            File[] aars = T.resolve("aars/" + scope).toFile().listFiles();
            // listFiles gives null when the scope directory is missing, which is treated as no
            // archives.
            for (File aar : aars == null ? new File[0] : aars) {
                // For example "core-1.2.aar" gives the name "core-1.2", which becomes this
                // archive's directory under aar-res.
                String name = aar.getName().replace(".aar", ""), pkg = null;
                List<String> rtxt = List.of();
                try (ZipFile zip = new ZipFile(aar)) {
                    for (ZipEntry e : Collections.list(zip.entries())) {
                        String n = e.getName();
                        if (e.isDirectory()) continue;
                        // Because && binds tighter than ||, this matches classes.jar itself or any
                        // .jar under libs/; all of them unpack into the same tree.
                        if (n.equals("classes.jar") || n.startsWith("libs/") && n.endsWith(".jar")) {
                            unjar(zip.getInputStream(e), T.resolve(scope.equals("test") ? "test-classes" : "classes"));
                        } else if (!scope.equals("test") && n.startsWith("res/") && !aboveApi29(n)) {
                            // ISO-8859-1 maps each byte to one char and back, so the bytes survive
                            // the regex rewriting unchanged whatever encoding the file uses.
                            res.put(name + "/" + n, new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.ISO_8859_1));
                        } else if (n.equals("R.txt")) {
                            // The text is split on \n only; any trailing \r is removed later by
                            // the trim when the lines are parsed.
                            rtxt = Arrays.asList(new String(zip.getInputStream(e).readAllBytes()).split("\n"));
                        } else if (n.equals("AndroidManifest.xml")) {
                            // The package is read with a regex from the manifest text; an archive
                            // without a package attribute gets no R class.
                            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(zip.getInputStream(e).readAllBytes()));
                            if (m.find()) pkg = m.group(1);
                        }
                    }
                }
                // Only compile-scope archives with a known package get an R class.
                if (pkg != null && !scope.equals("test")) symbols.computeIfAbsent(pkg, k -> new TreeSet<>()).addAll(rtxt);
            }
        }

        // material's <macro>s, expanded where they are used
        Map<String, String> macros = new HashMap<>();
        // The leading \s* is part of the match, so removing the definitions later also removes
        // their indentation. If a name is defined twice, the last definition found wins.
        Pattern macro = Pattern.compile("\\s*<macro name=\"([^\"]+)\">([^<]*)</macro>");
        for (String text : res.values()) {
            Matcher m = macro.matcher(text);
            while (m.find()) macros.put(m.group(1), m.group(2));
        }
        // Every @+id name in the app and the libraries is collected, so that each one is declared
        // once in the generated ids.xml.
        Set<String> ids = new TreeSet<>();
        Pattern plusId = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");
        // -I supplies the framework's android: resources. --auto-add-overlay lets a later -S
        // directory add new resources, not only override existing ones.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors",
                "-M", "src/main/AndroidManifest.xml", "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-F", "target/resources.ap_", "-A", "src/main/assets", "-S", "src/main/res"));
        // Insertion order is kept and repeats are dropped, since every file of an archive yields
        // the same res directory.
        Set<String> dirs = new LinkedHashSet<>();
        // Scans each file two levels down in the app's res folder, such as res/layout/main.xml.
        for (File f : new File("src/main/res").listFiles()) {
            for (File x : f.listFiles()) {
                Matcher m = plusId.matcher(Files.readString(x.toPath(), StandardCharsets.ISO_8859_1));
                while (m.find()) ids.add(m.group(1));
            }
        }
        // Only .xml entries are rewritten; other files, such as images, are copied unchanged.
        for (Map.Entry<String, String> e : res.entrySet()) {
            String text = e.getValue();
            if (e.getKey().endsWith(".xml")) {
                // Macro definitions are removed first. Then each @macro/name is replaced with its
                // recorded text; quoteReplacement keeps any $ or \ in that text literal.
                text = macro.matcher(text).replaceAll("");
                text = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(text).replaceAll(use -> Matcher.quoteReplacement(macros.get(use.group(1))));
                // Rewrites the XML for the older aapt. <id> becomes an id <item>. A percentage
                // dimen such as "50%" becomes a dimen <item>. android:lStar becomes a local float
                // attr named android_lStar. The format is stripped from redeclared android: attrs,
                // whichever attribute comes first.
                text = text.replaceAll("<id name=", "<item type=\"id\" name=")
                        .replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" name=\"$1\">$2</item>")
                        .replace("<attr name=\"android:lStar\"/>", "<attr name=\"android_lStar\" format=\"float\"/>")
                        .replaceAll("(<attr name=\"android:[^\"]+\") format=\"[^\"]*\"", "$1")
                        .replaceAll("<attr format=\"[^\"]*\" (name=\"android:[^\"]+\")", "<attr $1");
                text = dropDuplicateAttrs(text);
                // Ids are collected after rewriting, so ids that a macro expanded into are counted
                // too.
                Matcher m = plusId.matcher(text);
                while (m.find()) ids.add(m.group(1));
            }
            Path out = T.resolve("aar-res/" + e.getKey());
            Files.createDirectories(out.getParent());
            Files.write(out, text.getBytes(StandardCharsets.ISO_8859_1));
            // For the key "core-1.2/res/values/values.xml", "/res/" starts at index 8, and 8 + 4 =
            // 12 gives "core-1.2/res".
            dirs.add(e.getKey().substring(0, e.getKey().indexOf("/res/") + 4));
        }
        // The TreeSet makes the declarations sorted and each id appear once.
        StringBuilder idsXml = new StringBuilder("<resources>\n");
        for (String id : ids) idsXml.append("<item type=\"id\" name=\"").append(id).append("\"/>\n");
        Path idsFile = T.resolve("aar-res/ids/res/values/ids.xml");
        Files.createDirectories(idsFile.getParent());
        Files.writeString(idsFile, idsXml.append("</resources>\n"));
        // The generated ids directory is added after every library directory, so it is the last
        // -S.
        dirs.add("ids/res");
        for (String d : dirs) cmd.addAll(List.of("-S", "target/aar-res/" + d));
        Path scratch = T.resolve("aapt");
        Files.createDirectories(scratch);
        // aapt writes its linked R.txt into the scratch directory; the R.txt is read below.
        cmd.addAll(List.of("-J", scratch.toString(), "--output-text-symbols", scratch.toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO puts aapt's output in the build log. A non-zero exit stops the build before
        // any R class is written.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // The library R classes, with the values aapt gave (0 or {} for what it doesn't have)
        Map<String, String> linked = new HashMap<>();
        // Each line reads "type kind name value", for example "int id button 0x7f0b0001", which
        // maps "id button" to "0x7f0b0001". The split limit of 4 keeps array values such as "{
        // 0x1, 0x2 }" whole.
        for (String line : Files.readAllLines(scratch.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            if (f.length == 4) linked.put(f[1] + " " + f[2], f[3]);
        }
        for (Map.Entry<String, Set<String>> e : symbols.entrySet()) {
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String line : e.getValue()) {
                // trim removes stray \r or spaces. Lines with fewer than four fields are skipped.
                String[] f = line.trim().split(" ", 4);
                if (f.length < 4) continue;
                boolean array = f[0].equals("int[]");
                String value = linked.getOrDefault(f[1] + " " + f[2], array ? "{ }" : "0");
                // Lines are grouped by resource kind; the TreeMap orders the nested classes by
                // kind name.
                types.computeIfAbsent(f[1], k -> new StringBuilder()).append("    public static final ")
                        .append(f[0]).append(' ').append(f[2]).append(" = ").append(value).append(";\n");
            }
            StringBuilder java = new StringBuilder("package " + e.getKey() + ";\npublic final class R {\n");
            for (Map.Entry<String, StringBuilder> t : types.entrySet())
                java.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
            // Dots in the package become directories, so "a.b" is written to
            // generated-sources/r/a/b/R.java.
            Path out = T.resolve("generated-sources/r/" + e.getKey().replace('.', '/') + "/R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, java.append("}\n"));
        }
    }

    /**
     * Tests the first "-vN/" in the path. "res/drawable-v31/a.xml" gives 31, so true. A path with
     * no version qualifier gives false.
     */
    static boolean aboveApi29(String entry) {
        Matcher m = Pattern.compile("-v(\\d+)/").matcher(entry);
        return m.find() && Integer.parseInt(m.group(1)) > 29;
    }

    /**
     * Inside each declare-styleable block, keeps the first <attr> of each name and removes later
     * ones, whether self-closing or with a body. Text outside the blocks is left as it is. For a
     * block that holds <attr name="a"/> twice, the second is removed together with its leading
     * whitespace.
     */
    static String dropDuplicateAttrs(String text) {
        Matcher block = Pattern.compile("(?s)<declare-styleable.*?</declare-styleable>").matcher(text);
        StringBuilder out = new StringBuilder();
        while (block.find()) {
            Set<String> seen = new HashSet<>();
            // The optional format before name covers attrs that the earlier rewrite left in that
            // attribute order.
            Matcher attr = Pattern.compile("(?s)\\s*<attr (?:format=\"[^\"]*\" )?name=\"([^\"]+)\"(?:[^>]*/>|[^>]*>.*?</attr>)").matcher(block.group());
            StringBuilder kept = new StringBuilder();
            while (attr.find()) attr.appendReplacement(kept, seen.add(attr.group(1)) ? Matcher.quoteReplacement(attr.group()) : "");
            attr.appendTail(kept);
            // quoteReplacement keeps any $ or \ in the kept text literal.
            block.appendReplacement(out, Matcher.quoteReplacement(kept.toString()));
        }
        return block.appendTail(out).toString();
    }

    /**
     * Copies each non-directory entry outside META-INF into dir, overwriting an earlier file with
     * the same path. Copying from the ZipInputStream reads only the current entry's bytes.
     */
    static void unjar(InputStream in, Path dir) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
            Path out = dir.resolve(e.getName());
            Files.createDirectories(out.getParent());
            Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
