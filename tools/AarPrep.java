/*
 * Prepares Android library archives for a plain Java build and gives them resource ids. main reads
 * the per-scope archive lists, and unpackAll extracts each archive once, rewrites its XML through
 * rewriteRes and rewriteStyleables, and merges its jars into a classes folder. main then runs aapt
 * once over the app manifest, the app resources and every main-scope archive's res folder,
 * producing the app R.java and an R.txt symbol table. writeLibraryR must run after that, because
 * it reads R.txt to give each archive package an R class with the app's final ids. The static base
 * and target fields are set first in main and read by the other methods.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step: unpacks the AARs Maven resolved (target/aars/main.txt, test.txt), puts their classes
 * into target/classes or target/test-classes, links the resources with Debian's aapt and writes
 * the R classes of the app and of each AAR package.
 * Usage: java tools/AarPrep.java BASEDIR TARGETDIR FRAMEWORK_RES_APK
 */
public class AarPrep {
    /**
     * Assigned only at the start of main; unpackAll resolves its paths against target, so both
     * must be set before it runs.
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]);
        target = Paths.get(args[1]);
        String framework = args[2];
        // Only main-scope folders are kept, because only their resources are linked; test archives
        // contribute classes alone.
        List<Path> mainAars = unpackAll("main", target.resolve("classes"));
        unpackAll("test", target.resolve("test-classes"));

        Path aaptDir = target.resolve("aapt"), rDir = target.resolve("generated-sources/r");
        Files.createDirectories(aaptDir.resolve("assets"));
        Files.createDirectories(rDir);
        // -m makes aapt write R.java into package folders under the -J directory.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--max-res-version", "29", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", framework));
        Path appRes = base.resolve("src/main/res");
        // The -S flag is only added when the folder exists, so aapt is never handed a missing
        // path.
        if (Files.isDirectory(appRes)) cmd.addAll(List.of("-S", appRes.toString()));
        for (Path aar : mainAars) {
            if (Files.isDirectory(aar.resolve("res"))) cmd.addAll(List.of("-S", aar.resolve("res").toString()));
        }
        cmd.addAll(List.of("-A", aaptDir.resolve("assets").toString(), "-J", rDir.toString(),
                "--output-text-symbols", aaptDir.toString(), "-F", aaptDir.resolve("resources.ap_").toString()));
        // The command is saved as one space-joined line; an argument containing spaces would not
        // split back correctly from it.
        Files.writeString(aaptDir.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        // A nonzero exit stops with status 1 before writeLibraryR, which needs the R.txt that a
        // successful run leaves in aaptDir.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            System.err.println("aapt failed");
            System.exit(1);
        }
        writeLibraryR(mainAars, aaptDir.resolve("R.txt"), rDir);
    }

    /**
     * Returns each listed archive's extraction folder in list order, including ones unpacked
     * earlier; a missing or blank list returns empty without creating classesDir.
     */
    static List<Path> unpackAll(String scope, Path classesDir) throws IOException {
        List<Path> result = new ArrayList<>();
        Path list = target.resolve("aars/" + scope + ".txt");
        if (!Files.exists(list)) return result;
        String text = Files.readString(list).trim();
        if (text.isEmpty()) return result;
        Files.createDirectories(classesDir);
        // The list file holds one line of archive paths joined by the platform path separator.
        for (String s : text.split(File.pathSeparator)) {
            Path aar = Paths.get(s.trim());
            // For example, lib-1.2.aar is unpacked to aars/main/lib-1.2; two archives with the
            // same file name share one folder, and the second is skipped by the stamp.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = target.resolve("aars/" + scope + "/" + name);
            Path stamp = dir.resolve(".done");
            // The stamp is written last, so an interrupted run leaves none and the archive is
            // redone; a stamped archive's classes are not copied again.
            if (!Files.exists(stamp)) {
                unzip(aar, dir);
                rewriteRes(dir.resolve("res"));
                List<Path> jars = new ArrayList<>();
                if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
                if (Files.isDirectory(dir.resolve("libs"))) {
                    try (Stream<Path> st = Files.list(dir.resolve("libs"))) {
                        st.filter(x -> x.toString().endsWith(".jar")).forEach(jars::add);
                    }
                }
                for (Path jar : jars) copyClasses(jar, classesDir);
                Files.writeString(stamp, "ok");
            }
            result.add(dir);
        }
        return result;
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = dir.resolve(e.getName()).normalize();
                // Entries whose normalized path leaves dir, such as ../x, are dropped.
                if (!out.startsWith(dir)) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void copyClasses(Path jar, Path classesDir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                // Directories, the manifest, module descriptors and signature files are skipped;
                // other same-named entries from later jars overwrite earlier ones.
                if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")
                        || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")) continue;
                Path out = classesDir.resolve(n).normalize();
                if (!out.startsWith(classesDir)) continue;
                Files.createDirectories(out.getParent());
                // Service registration files are appended instead of replaced, so provider lines
                // from several jars accumulate in one file.
                if (n.startsWith("META-INF/services/") && Files.exists(out)) {
                    Files.write(out, in.readAllBytes(), StandardOpenOption.APPEND);
                } else {
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** aapt v1 cannot read some aapt2-era syntax: rewrite it once, in AAR resources only. */
    static void rewriteRes(Path res) throws IOException {
        if (!Files.isDirectory(res)) return;
        List<Path> files;
        try (Stream<Path> st = Files.walk(res)) {
            files = st.filter(x -> x.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        // Turns <id name="x"/> into <item type="id" name="x"/>.
        Pattern idTag = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
        // Two alternatives cover format appearing before or after an android: name; groups 1 and
        // 2, or 3 and 4, keep the text around the removed format attribute.
        Pattern androidAttr = Pattern.compile("<attr([^>]*?)\\sformat=\"[^\"]*\"([^>]*?name=\"android:[^\"]+\"[^>]*)>|<attr([^>]*?name=\"android:[^\"]+\"[^>]*?)\\sformat=\"[^\"]*\"([^>]*)>");
        for (Path f : files) {
            String s = Files.readString(f), o = s;
            // Only files in values* folders get these rewrites; elsewhere every @id reference
            // becomes @+id so aapt creates the id if it is undeclared.
            if (f.getParent().getFileName().toString().startsWith("values")) {
                s = idTag.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");
                s = rewriteStyleables(s, androidAttr);
            } else {
                s = s.replace("=\"@id/", "=\"@+id/");
            }
            if (!s.equals(o)) Files.writeString(f, s);
        }
    }

    static String rewriteStyleables(String s, Pattern androidAttr) {
        // Lazy matching with DOTALL takes each declare-styleable block separately across lines;
        // attr tags outside these blocks stay unchanged.
        Matcher m = Pattern.compile("(?s)<declare-styleable.*?</declare-styleable>").matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String block = m.group();
            Matcher a = androidAttr.matcher(block);
            StringBuilder bb = new StringBuilder();
            while (a.find()) {
                // For example, <attr format="color" name="android:textColor"/> gives group 1 empty
                // and group 2 as name="android:textColor"/, yielding <attr
                // name="android:textColor"/>.
                String r = a.group(1) != null ? "<attr" + a.group(1) + a.group(2) + ">" : "<attr" + a.group(3) + a.group(4) + ">";
                a.appendReplacement(bb, Matcher.quoteReplacement(r));
            }
            a.appendTail(bb);
            m.appendReplacement(sb, Matcher.quoteReplacement(bb.toString()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** Writes <package>.R for each AAR, holding the symbols of its R.txt with the app's final ids. */
    static void writeLibraryR(List<Path> aars, Path appRTxt, Path rDir) throws IOException {
        // A line such as "int color primary 0x7f010000" is stored under key "color primary" with
        // value "int 0x7f010000"; the limit of 4 keeps an array like "{ 0x1, 0x2 }" whole in the
        // last part.
        Map<String, String> values = new HashMap<>();
        for (String line : Files.readAllLines(appRTxt)) {
            String[] p = line.split(" ", 4);
            if (p.length == 4) values.put(p[1] + " " + p[2], p[0] + " " + p[3]);
        }
        Map<String, TreeSet<String>> byPackage = new TreeMap<>();
        for (Path aar : aars) {
            Path rtxt = aar.resolve("R.txt"), manifest = aar.resolve("AndroidManifest.xml");
            // Archives with no R.txt, an empty one, or no manifest get no R class.
            if (!Files.exists(rtxt) || Files.size(rtxt) == 0 || !Files.exists(manifest)) continue;
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
            // Archives with no package attribute, or declaring the one excluded package, are
            // skipped.
            if (!m.find() || m.group(1).equals("com.garlevo.spendfunlife")) continue;
            // Archives sharing a package merge their keys into one sorted, deduplicated set, so
            // one R.java is written per package.
            TreeSet<String> keys = byPackage.computeIfAbsent(m.group(1), k -> new TreeSet<>());
            for (String line : Files.readAllLines(rtxt)) {
                String[] p = line.split(" ", 4);
                if (p.length == 4) keys.add(p[1] + " " + p[2]);
            }
        }
        int missing = 0;
        for (Map.Entry<String, TreeSet<String>> e : byPackage.entrySet()) {
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String key : e.getValue()) {
                String v = values.get(key);
                // A library symbol missing from the app table is counted and left out of the
                // class.
                if (v == null) { missing++; continue; }
                String[] k = key.split(" "), tv = v.split(" ", 2);
                // For example, key "color primary" with value "int 0x7f010000" becomes public
                // static final int primary = 0x7f010000; inside nested class color, while int[]
                // values keep their braces as an array initializer.
                String decl = tv[0].equals("int[]")
                        ? "public static final int[] " + k[1] + " = " + tv[1].replace("{", "{ ").trim() + ";"
                        : "public static final int " + k[1] + " = " + tv[1] + ";";
                types.computeIfAbsent(k[0], t -> new StringBuilder()).append("        ").append(decl).append('\n');
            }
            StringBuilder src = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, StringBuilder> t : types.entrySet()) {
                src.append("    public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("    }\n");
            }
            src.append("}\n");
            // Package dots become folders, so package a.b is written to a/b/R.java under rDir,
            // next to the R classes aapt generated.
            Path out = rDir.resolve(e.getKey().replace('.', '/') + "/R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, src.toString());
        }
        if (missing > 0) System.out.println("AarPrep: " + missing + " library symbols not linked (left out)");
    }
}
