import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

/**
 * The build's Android step (run by Maven before compiling): unpacks the AARs (their classes into
 * target/classes, the class path), copies src/main/res, pins the ids that
 * R.java names through values/public.xml, packs it with the AARs' res/ into a resource APK with
 * Debian's aapt, writes the libraries' R classes, and tells Robolectric where all of it is.
 * Arguments: project dir, target dir, framework-res.apk.
 */
public class AndroidStep {
    static final String PACKAGE = "com.TelvoNia.Einkaufen5";
    /** The resource type that holds the navigation graphs. */
    static final String NAVIGATION_TYPE = "transition";
    /** The older versions' libraries whose views their layouts name. */
    static final Set<String> OLD_R_PACKAGES = Set.of("android.support.v7.appcompat", "android.support.coordinatorlayout",
            "android.support.v7.recyclerview", "com.larswerkman.holocolorpicker");
    static final Set<String> OLD_WITH_RESOURCES = Set.of("android.support.v7.appcompat", "android.support.coordinatorlayout",
            "android.support.v7.recyclerview", "com.larswerkman.holocolorpicker");

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        String framework = args[2];
        Path res = target.resolve("res"), gen = target.resolve("generated-sources/r");
        Path aars = target.resolve("aars");
        unpackAars(target.resolve("aar-files"), aars, target.resolve("classes"));
        // the older versions' libraries: classes only, after the current ones, so that a class that stands in both
        // stays the current version's; their resources stay out of the resource APK
        unpackAars(target.resolve("aar-files-old"), target.resolve("aars-old"), target.resolve("classes"));
        deleteTree(res);
        deleteTree(gen);
        Files.createDirectories(res.resolve("values"));
        Files.createDirectories(gen);
        Path srcRes = base.resolve("src/main/res");
        if (Files.isDirectory(srcRes)) copyTree(srcRes, res);
        // Debian's aapt (v1) knows no navigation folder: the graphs go into transition, an XML type that it
        // compiles the same way, and keep the ids of R.navigation (NavInflater reads any XML resource)
        Path nav = res.resolve("navigation");
        if (Files.isDirectory(nav)) {
            copyTree(nav, res.resolve(NAVIGATION_TYPE));
            deleteTree(nav);
            try (Stream<Path> files = Files.walk(res)) {
                for (Path p : files.filter(q -> q.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    String text = Files.readString(p);
                    if (text.contains("@navigation/")) Files.writeString(p, text.replace("@navigation/", "@" + NAVIGATION_TYPE + "/"));
                }
            }
        }

        Map<String, Set<String>> defined = definedResources(res);
        // names of R.java that a library defines (colorPrimary, ...) keep their numbers too
        if (Files.isDirectory(aars)) {
            try (Stream<Path> s = Files.list(aars)) {
                for (Path aarRes : s.map(a -> a.resolve("res")).filter(Files::isDirectory).collect(Collectors.toList()))
                    definedResources(aarRes).forEach((t, n) -> defined.computeIfAbsent(t, k -> new HashSet<>()).addAll(n));
            }
        }
        String r = Files.readString(base.resolve("src/main/java/" + PACKAGE.replace('.', '/') + "/R.java"));
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        Matcher cls = Pattern.compile("public static final class (\\w+) \\{(.*?)\\n    \\}", Pattern.DOTALL).matcher(r);
        while (cls.find()) {
            String type = cls.group(1);
            if (type.equals("styleable")) continue;
            if (type.equals("navigation")) type = NAVIGATION_TYPE;
            Map<String, String> names = new HashMap<>();
            for (String n : defined.getOrDefault(type, Set.of())) names.put(n.replace('.', '_'), n);
            Matcher f = Pattern.compile("int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+);").matcher(cls.group(2));
            while (f.find()) {
                String name = names.get(f.group(1));
                if (name == null) continue;
                long id = f.group(2).startsWith("0x") ? Long.parseLong(f.group(2).substring(2), 16) : Long.parseLong(f.group(2));
                pub.append(String.format("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, swapType((int) id)));
            }
        }
        Files.writeString(res.resolve("values/public.xml"), pub.append("</resources>\n"));

        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", framework, "-S", res.toString()));
        List<String> packages = new ArrayList<>();
        if (Files.isDirectory(aars)) {
            try (Stream<Path> s = Files.list(aars)) {
                for (Path aar : s.sorted().collect(Collectors.toList())) {
                    Path m = aar.resolve("AndroidManifest.xml");
                    if (!Files.exists(m)) continue;
                    Matcher p = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(m));
                    if (!p.find()) continue;
                    if (Files.isDirectory(aar.resolve("res")) && !isEmpty(aar.resolve("res"))) {
                        dropNewFrameworkAttrs(aar.resolve("res"));
                        cmd.add("-S");
                        cmd.add(aar.resolve("res").toString());
                    }
                    packages.add(p.group(1));
                }
            }
        }
        // the older versions' views that their layouts name read their own R classes: these packages get theirs,
        // and their resources come after all others (aapt takes the first of a name, so a name that the current
        // version or its libraries define keeps its value; only the names they lack are added)
        Path oldAars = target.resolve("aars-old");
        if (Files.isDirectory(oldAars)) {
            try (Stream<Path> s = Files.list(oldAars)) {
                for (Path aar : s.sorted().collect(Collectors.toList())) {
                    Path m = aar.resolve("AndroidManifest.xml");
                    if (!Files.exists(m)) continue;
                    Matcher p = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(m));
                    if (!p.find() || !OLD_R_PACKAGES.contains(p.group(1))) continue;
                    if (OLD_WITH_RESOURCES.contains(p.group(1))) {
                        dropNewFrameworkAttrs(aar.resolve("res"));
                        keepCurrentAttrs(aar.resolve("res"), defined.getOrDefault("attr", Set.of()));
                        cmd.add("-S");
                        cmd.add(aar.resolve("res").toString());
                    }
                    packages.add(p.group(1));
                }
            }
        }
        // the R classes of other packages that the sources import get the same ids, as in an Android build
        Pattern importR = Pattern.compile("^import ([\\w.]+)\\.R;?\\s*$", Pattern.MULTILINE);
        try (Stream<Path> s = Files.walk(base.resolve("src/main/java"))) {
            for (Path p : s.filter(q -> q.toString().endsWith(".java") || q.toString().endsWith(".kt")).collect(Collectors.toList())) {
                Matcher m = importR.matcher(Files.readString(p, StandardCharsets.UTF_8));
                while (m.find()) {
                    String pkg = m.group(1);
                    if (!pkg.equals(PACKAGE) && !pkg.equals("android") && !packages.contains(pkg)) packages.add(pkg);
                }
            }
        }
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", packages));
        }
        Path apk = target.resolve("resources.apk");
        cmd.addAll(List.of("-F", apk.toString(), "-J", gen.toString()));
        Process proc = new ProcessBuilder(cmd).inheritIO().start();
        if (proc.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
        // the app's own R is R.java in the sources
        Files.deleteIfExists(gen.resolve(PACKAGE.replace('.', '/') + "/R.java"));
        aliasNewFrameworkAttrs(gen);
        swapTypesBack(apk, gen);

        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        String props = "android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_custom_package=" + PACKAGE + "\n";
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) props += "android_merged_assets=" + assets + "\n";
        Files.writeString(config, props);
    }

    /*
     * Debian's aapt (v1) wants attr as the first type of the package (0x7f01), while R.java numbers its
     * attributes 0x7f04 and its animations 0x7f01. So aapt gets the two type numbers swapped, and
     * afterwards every id of either type is swapped back: in the resource table, in the compiled XML
     * files and in the libraries' R classes.
     */
    static final int ATTR_TYPE = 0x04, FIRST_TYPE = 0x01;

    static int swapType(int id) {
        if ((id >>> 24) != 0x7f) return id;
        int type = (id >> 16) & 0xff;
        if (type == ATTR_TYPE) return (id & 0xff00ffff) | (FIRST_TYPE << 16);
        if (type == FIRST_TYPE) return (id & 0xff00ffff) | (ATTR_TYPE << 16);
        return id;
    }

    static void swapTypesBack(Path apk, Path gen) throws IOException {
        Path tmp = apk.resolveSibling(apk.getFileName() + ".tmp");
        try (java.util.zip.ZipFile in = new java.util.zip.ZipFile(apk.toFile());
             java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(Files.newOutputStream(tmp))) {
            for (java.util.zip.ZipEntry e : Collections.list(in.entries())) {
                byte[] data = in.getInputStream(e).readAllBytes();
                java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(data).order(java.nio.ByteOrder.LITTLE_ENDIAN);
                if (e.getName().equals("resources.arsc")) swapInTable(b);
                else if (e.getName().endsWith(".xml") && data.length > 8 && b.getShort(0) == 0x0003) swapInXml(b, 0);
                java.util.zip.ZipEntry copy = new java.util.zip.ZipEntry(e.getName());
                if (e.getMethod() == java.util.zip.ZipEntry.STORED) {
                    java.util.zip.CRC32 crc = new java.util.zip.CRC32();
                    crc.update(data);
                    copy.setMethod(java.util.zip.ZipEntry.STORED);
                    copy.setSize(data.length);
                    copy.setCompressedSize(data.length);
                    copy.setCrc(crc.getValue());
                }
                out.putNextEntry(copy);
                out.write(data);
                out.closeEntry();
            }
        }
        Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
        Pattern hex = Pattern.compile("0x7f0[14][0-9a-f]{4}");
        try (Stream<Path> s = Files.walk(gen)) {
            for (Path p : s.filter(q -> q.toString().endsWith(".java")).collect(Collectors.toList())) {
                Matcher m = hex.matcher(Files.readString(p));
                StringBuilder sb = new StringBuilder();
                while (m.find()) m.appendReplacement(sb, String.format("0x%08x", swapType(Integer.parseUnsignedInt(m.group().substring(2), 16))));
                m.appendTail(sb);
                Files.writeString(p, sb.toString());
            }
        }
    }

    /** A Res_value at pos: a reference or attribute gets its type swapped. */
    static void swapInValue(java.nio.ByteBuffer b, int pos) {
        int dataType = b.get(pos + 3) & 0xff;
        if (dataType == 0x01 || dataType == 0x02 || dataType == 0x07 || dataType == 0x08) b.putInt(pos + 4, swapType(b.getInt(pos + 4)));
    }

    static void swapInTable(java.nio.ByteBuffer b) {
        int tableHeader = b.getShort(2) & 0xffff, end = b.getInt(4);
        for (int pos = tableHeader; pos < end; pos += b.getInt(pos + 4)) {
            if (b.getShort(pos) != 0x0200) continue;
            int pkg = pos, pkgEnd = pos + b.getInt(pos + 4);
            if (b.getInt(pkg + 8) != 0x7f) continue;
            // the type names: entry i names type i + 1
            int typeStrings = pkg + b.getInt(pkg + 8 + 4 + 256);
            int offsets = typeStrings + (b.getShort(typeStrings + 2) & 0xffff);
            int first = b.getInt(offsets + 4 * (FIRST_TYPE - 1)), attr = b.getInt(offsets + 4 * (ATTR_TYPE - 1));
            b.putInt(offsets + 4 * (FIRST_TYPE - 1), attr);
            b.putInt(offsets + 4 * (ATTR_TYPE - 1), first);
            for (int c = pkg + (b.getShort(pkg + 2) & 0xffff); c < pkgEnd; c += b.getInt(c + 4)) {
                int type = b.getShort(c) & 0xffff;
                if (type != 0x0201 && type != 0x0202) continue;
                int id = b.get(c + 8) & 0xff;
                if (id == FIRST_TYPE || id == ATTR_TYPE) b.put(c + 8, (byte) (id == FIRST_TYPE ? ATTR_TYPE : FIRST_TYPE));
                if (type != 0x0201) continue;
                int header = b.getShort(c + 2) & 0xffff, count = b.getInt(c + 12), entries = c + b.getInt(c + 16);
                for (int i = 0; i < count; i++) {
                    int off = b.getInt(c + header + 4 * i);
                    if (off == -1) continue;
                    int e = entries + off, size = b.getShort(e) & 0xffff, flags = b.getShort(e + 2) & 0xffff;
                    if ((flags & 0x0001) == 0) {
                        swapInValue(b, e + size);
                        continue;
                    }
                    b.putInt(e + 8, swapType(b.getInt(e + 8)));
                    int n = b.getInt(e + 12);
                    for (int k = 0, m = e + size; k < n; k++, m += 12) {
                        b.putInt(m, swapType(b.getInt(m)));
                        swapInValue(b, m + 4);
                    }
                }
            }
        }
    }

    static void swapInXml(java.nio.ByteBuffer b, int start) {
        int end = start + b.getInt(start + 4);
        for (int c = start + (b.getShort(start + 2) & 0xffff); c < end; c += b.getInt(c + 4)) {
            int type = b.getShort(c) & 0xffff, header = b.getShort(c + 2) & 0xffff, size = b.getInt(c + 4);
            if (type == 0x0180) {
                for (int p = c + header; p < c + size; p += 4) b.putInt(p, swapType(b.getInt(p)));
            } else if (type == 0x0102) {
                int ext = c + header;
                int attrStart = b.getShort(ext + 8) & 0xffff, attrSize = b.getShort(ext + 10) & 0xffff, count = b.getShort(ext + 12) & 0xffff;
                for (int i = 0; i < count; i++) swapInValue(b, ext + attrStart + i * attrSize + 12);
            } else if (type == 0x0104) {
                swapInValue(b, c + header + 4);
            }
        }
    }

    /** type -> names that the app's res defines. */
    static Map<String, Set<String>> definedResources(Path res) throws IOException {
        Map<String, Set<String>> out = new HashMap<>();
        Pattern value = Pattern.compile("<(string-array|integer-array|string|color|dimen|bool|integer|style|attr|plurals|array|fraction|drawable|item)\\b([^>]*)>");
        Pattern name = Pattern.compile("\\bname=\"([^\"]+)\""), itemType = Pattern.compile("\\btype=\"([^\"]+)\"");
        // ids: @+id/ anywhere, and the enum and flag values of attributes
        Pattern newId = Pattern.compile("@\\+id/(\\w+)|<(?:enum|flag) name=\"(\\w+)\"");
        try (Stream<Path> s = Files.walk(res)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                String dir = p.getParent().getFileName().toString(), type = dir.split("-")[0];
                String file = p.getFileName().toString();
                String text = file.endsWith(".xml") ? Files.readString(p, StandardCharsets.UTF_8) : "";
                if (type.equals("values")) {
                    Matcher m = value.matcher(text);
                    while (m.find()) {
                        Matcher n = name.matcher(m.group(2));
                        if (!n.find()) continue;
                        String t = m.group(1);
                        if (t.endsWith("array")) t = "array";
                        if (t.equals("item")) {
                            Matcher it = itemType.matcher(m.group(2));
                            if (!it.find()) continue;
                            t = it.group(1);
                        }
                        out.computeIfAbsent(t, k -> new HashSet<>()).add(n.group(1));
                    }
                } else {
                    out.computeIfAbsent(type, k -> new HashSet<>()).add(file.substring(0, file.indexOf('.') < 0 ? file.length() : file.indexOf('.')));
                }
                Matcher m = newId.matcher(text);
                while (m.find()) out.computeIfAbsent("id", k -> new HashSet<>()).add(m.group(1) != null ? m.group(1) : m.group(2));
            }
        }
        return out;
    }

    /** Framework attributes newer than Debian's framework-res (API 29), which aapt can't resolve. */
    static final List<String> NEW_FRAMEWORK_ATTRS = List.of("lStar");

    /** Drops the references to those attributes from a library's styleables, and writes the values in aapt v1's form. */
    static void dropNewFrameworkAttrs(Path res) throws IOException {
        // aapt v1 takes an @id/ only after its @+id/: the libraries' layouts name ids ahead
        try (Stream<Path> s = Files.walk(res)) {
            for (Path p : s.filter(q -> q.getParent().getFileName().toString().startsWith("layout")
                    && q.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String text = Files.readString(p), patched = text.replace("\"@id/", "\"@+id/");
                if (!patched.equals(text)) Files.writeString(p, patched);
            }
        }
        try (Stream<Path> s = Files.walk(res)) {
            for (Path p : s.filter(q -> q.getParent().getFileName().toString().startsWith("values")
                    && q.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String text = Files.readString(p), patched = text;
                for (String a : NEW_FRAMEWORK_ATTRS) patched = patched.replaceAll("<attr name=\"android:" + a + "\"\\s*/>", "");
                // aapt v1 reads no <id> tag and takes a format on a framework attribute for a second definition
                patched = patched.replaceAll("<id name=", "<item type=\"id\" name=")
                        .replaceAll("<attr format=\"[^\"]*\" name=\"(android:\\w+)\"", "<attr name=\"$1\"")
                        .replaceAll("<attr name=\"(android:\\w+)\" format=\"[^\"]*\"", "<attr name=\"$1\"");
                if (!patched.equals(text)) Files.writeString(p, patched);
            }
        }
    }

    /**
     * An attribute that the current version or its libraries define keeps their definition: an older library's
     * own definition of it (whose enum or flag values may differ) is dropped, and its styleables only name it.
     */
    static void keepCurrentAttrs(Path res, Set<String> current) throws IOException {
        Pattern attr = Pattern.compile("<attr ([^>]*?)name=\"(\\w+)\"([^>]*?)(/>|>.*?</attr>)", Pattern.DOTALL);
        Pattern styleable = Pattern.compile("<declare-styleable .*?</declare-styleable>", Pattern.DOTALL);
        try (Stream<Path> s = Files.walk(res)) {
            for (Path p : s.filter(q -> q.getParent().getFileName().toString().startsWith("values")
                    && q.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String text = Files.readString(p);
                StringBuilder out = new StringBuilder();
                Matcher m = styleable.matcher(text);
                int at = 0;
                while (m.find()) {
                    out.append(replaceAttrs(attr, text.substring(at, m.start()), current, false));
                    out.append(replaceAttrs(attr, m.group(), current, true));
                    at = m.end();
                }
                out.append(replaceAttrs(attr, text.substring(at), current, false));
                if (!out.toString().equals(text)) Files.writeString(p, out.toString());
            }
        }
    }

    static String replaceAttrs(Pattern attr, String text, Set<String> current, boolean inStyleable) {
        Matcher m = attr.matcher(text);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            String keep = !current.contains(m.group(2)) ? m.group() : inStyleable ? "<attr name=\"" + m.group(2) + "\"/>" : "";
            m.appendReplacement(out, Matcher.quoteReplacement(keep));
        }
        return m.appendTail(out).toString();
    }

    /** The libraries' code still reads Styleable_android_x: it reads the library's own attribute x there. */
    static void aliasNewFrameworkAttrs(Path gen) throws IOException {
        try (Stream<Path> s = Files.walk(gen)) {
            for (Path p : s.filter(q -> q.toString().endsWith("R.java")).collect(Collectors.toList())) {
                String text = Files.readString(p), patched = text;
                for (String a : NEW_FRAMEWORK_ATTRS)
                    patched = patched.replaceAll("(public static (?:final )?int (\\w+)_" + a + "\\s*=\\s*\\d+;)",
                            "$1 public static final int $2_android_" + a + " = $2_" + a + ";");
                if (!patched.equals(text)) Files.writeString(p, patched);
            }
        }
    }

    /** Each AAR into its own folder; the jars it holds into the class path's folder. */
    static void unpackAars(Path files, Path aars, Path classes) throws IOException {
        if (!Files.isDirectory(files)) return;
        try (Stream<Path> s = Files.list(files)) {
            for (Path aar : s.filter(p -> p.toString().endsWith(".aar")).collect(Collectors.toList())) {
                String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
                Path dir = aars.resolve(name);
                if (Files.exists(dir.resolve("done"))) continue;
                unzip(aar, dir);
                try (Stream<Path> jars = Files.walk(dir)) {
                    for (Path jar : jars.filter(p -> p.toString().endsWith(".jar")).collect(Collectors.toList())) unzip(jar, classes);
                }
                Files.writeString(dir.resolve("done"), "");
            }
        }
    }

    static void unzip(Path zip, Path to) throws IOException {
        try (java.util.zip.ZipFile z = new java.util.zip.ZipFile(zip.toFile())) {
            for (java.util.zip.ZipEntry e : Collections.list(z.entries())) {
                Path q = to.resolve(e.getName()).normalize();
                if (!q.startsWith(to)) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(q);
                } else if (!Files.exists(q)) {
                    Files.createDirectories(q.getParent());
                    Files.copy(z.getInputStream(e), q);
                }
            }
        }
    }

    static boolean isEmpty(Path dir) throws IOException {
        try (Stream<Path> s = Files.list(dir)) {
            return s.findAny().isEmpty();
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : s.collect(Collectors.toList())) {
                Path q = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(q);
                else Files.copy(p, q, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
        }
    }
}
