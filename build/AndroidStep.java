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

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        String framework = args[2];
        Path res = target.resolve("res"), gen = target.resolve("generated-sources/r");
        Path aars = target.resolve("aars");
        deleteTree(res);
        deleteTree(gen);
        Files.createDirectories(res.resolve("values"));
        Files.createDirectories(gen);
        Path srcRes = base.resolve("src/main/res");
        if (Files.isDirectory(srcRes)) copyTree(srcRes, res);

        unpackAars(target.resolve("aar-files"), aars, target.resolve("classes"));
        List<Path> aarRes = new ArrayList<>();
        if (Files.isDirectory(aars)) {
            try (Stream<Path> s = Files.list(aars)) {
                for (Path aar : s.sorted().collect(Collectors.toList()))
                    if (Files.isDirectory(aar.resolve("res")) && !isEmpty(aar.resolve("res"))) aarRes.add(aar.resolve("res"));
            }
        }
        for (Path r : aarRes) patchLibraryRes(r);
        // R.java's ids are pinned for each name that the app's or a library's res defines
        Map<String, Set<String>> defined = definedResources(res);
        for (Path r : aarRes) definedResources(r).forEach((t, n) -> defined.computeIfAbsent(t, k -> new HashSet<>()).addAll(n));
        String r = Files.readString(base.resolve("src/main/java/" + PACKAGE.replace('.', '/') + "/R.java"));
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        Matcher cls = Pattern.compile("public static final class (\\w+) \\{(.*?)\\n    \\}", Pattern.DOTALL).matcher(r);
        while (cls.find()) {
            String type = cls.group(1);
            if (type.equals("styleable")) continue;
            Map<String, String> names = new HashMap<>();
            for (String n : defined.getOrDefault(type, Set.of())) names.put(n.replace('.', '_'), n);
            Matcher f = Pattern.compile("int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+);").matcher(cls.group(2));
            while (f.find()) {
                String name = names.get(f.group(1));
                if (name == null) continue;
                long id = f.group(2).startsWith("0x") ? Long.parseLong(f.group(2).substring(2), 16) : Long.parseLong(f.group(2));
                pub.append(String.format("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, swapTypes(id)));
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
                    if (aarRes.contains(aar.resolve("res"))) {
                        cmd.add("-S");
                        cmd.add(aar.resolve("res").toString());
                    }
                    packages.add(p.group(1));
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
        swapTypesInApk(apk);
        swapTypesInRClasses(gen);

        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        String props = "android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_custom_package=" + PACKAGE + "\n";
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) props += "android_merged_assets=" + assets + "\n";
        Files.writeString(config, props);
    }

    /** type -> names that the app's res defines. */
    static Map<String, Set<String>> definedResources(Path res) throws IOException {
        Map<String, Set<String>> out = new HashMap<>();
        Pattern value = Pattern.compile("<(string|color|dimen|bool|integer|style|attr|plurals|array|string-array|integer-array|fraction|drawable|item)\\b([^>]*)>");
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

    /*
     * R.java numbers its types as aapt 2 does (anim 0x01, attr 0x04), but aapt 1 insists that attr is the first
     * type. So aapt 1 builds with those two type ids swapped, and the swap is undone in its output.
     */
    static final int TYPE_A = 0x01, TYPE_B = 0x04;

    static long swapTypes(long id) {
        long type = (id >> 16) & 0xff;
        if ((id >>> 24) != 0x7f || (type != TYPE_A && type != TYPE_B)) return id;
        return (id & 0xff00ffffL) | ((long) (type == TYPE_A ? TYPE_B : TYPE_A) << 16);
    }

    static void swapTypesInRClasses(Path gen) throws IOException {
        Pattern id = Pattern.compile("0x7f0([14])([0-9a-f]{4})");
        try (Stream<Path> s = Files.walk(gen)) {
            for (Path p : s.filter(q -> q.toString().endsWith(".java")).collect(Collectors.toList())) {
                Matcher m = id.matcher(Files.readString(p));
                Files.writeString(p, m.replaceAll(r -> "0x7f0" + (r.group(1).equals("1") ? "4" : "1") + r.group(2)));
            }
        }
    }

    /** Undoes the swap in the resource table and in every compiled XML file of the APK. */
    static void swapTypesInApk(Path apk) throws IOException {
        Path tmp = apk.resolveSibling(apk.getFileName() + ".tmp");
        try (java.util.zip.ZipFile in = new java.util.zip.ZipFile(apk.toFile());
             java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(Files.newOutputStream(tmp))) {
            for (java.util.zip.ZipEntry e : Collections.list(in.entries())) {
                byte[] data = in.getInputStream(e).readAllBytes();
                if (e.getName().equals("resources.arsc")) swapTypesInTable(data);
                if (e.getName().endsWith(".xml")) swapReferences(data, 0, data.length);
                java.util.zip.ZipEntry n = new java.util.zip.ZipEntry(e.getName());
                n.setMethod(e.getMethod());
                if (e.getMethod() == java.util.zip.ZipEntry.STORED) {
                    java.util.zip.CRC32 crc = new java.util.zip.CRC32();
                    crc.update(data);
                    n.setSize(data.length);
                    n.setCompressedSize(data.length);
                    n.setCrc(crc.getValue());
                }
                out.putNextEntry(n);
                out.write(data);
                out.closeEntry();
            }
        }
        Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
    }

    /** Swaps every aligned little-endian word 0x7f01xxxx with 0x7f04xxxx (references, attribute ids). */
    static void swapReferences(byte[] d, int from, int to) {
        for (int i = from; i + 3 < to; i += 4) {
            if ((d[i + 3] & 0xff) != 0x7f || d[i + 2] != TYPE_A && d[i + 2] != TYPE_B) continue;
            d[i + 2] = (byte) (d[i + 2] == TYPE_A ? TYPE_B : TYPE_A);
        }
    }

    static int u16(byte[] d, int at) { return (d[at] & 0xff) | (d[at + 1] & 0xff) << 8; }

    static int u32(byte[] d, int at) { return u16(d, at) | u16(d, at + 2) << 16; }

    static void put32(byte[] d, int at, int v) {
        for (int k = 0; k < 4; k++) d[at + k] = (byte) (v >> (8 * k));
    }

    static void swapTypesInTable(byte[] d) {
        swapReferences(d, 0, d.length);
        // the table's children: the global string pool, then the packages
        for (int at = u16(d, 2); at < d.length; at += u32(d, at + 4)) {
            if (u16(d, at) != 0x0200) continue;
            int pkgEnd = at + u32(d, at + 4);
            // the type names: swap the two strings' offsets, so that each id keeps its name
            int pool = at + u32(d, at + 268), offsets = pool + u16(d, pool + 2);
            int a = offsets + 4 * (TYPE_A - 1), b = offsets + 4 * (TYPE_B - 1), t = u32(d, a);
            put32(d, a, u32(d, b));
            put32(d, b, t);
            for (int c = at + u16(d, at + 2); c < pkgEnd; c += u32(d, c + 4)) {
                int type = u16(d, c);
                if ((type == 0x0201 || type == 0x0202) && (d[c + 8] == TYPE_A || d[c + 8] == TYPE_B))
                    d[c + 8] = (byte) (d[c + 8] == TYPE_A ? TYPE_B : TYPE_A);
            }
        }
    }

    /** Framework attributes newer than Debian's framework-res (API 29), which aapt can't resolve. */
    static final List<String> NEW_FRAMEWORK_ATTRS = List.of("lStar");

    /** Drops the references to those attributes from a library's styleables, and rewrites what aapt 1 can't read. */
    static void patchLibraryRes(Path res) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            for (Path p : s.filter(q -> q.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String text = Files.readString(p), patched = text;
                // a layout may name an id before the view that declares it, which aapt 1 refuses
                if (p.getParent().getFileName().toString().startsWith("layout")) patched = patched.replace("\"@id/", "\"@+id/");
                for (String a : NEW_FRAMEWORK_ATTRS) patched = patched.replaceAll("<attr name=\"android:" + a + "\"\\s*/>", "");
                // newer tools' forms that aapt 1 doesn't take: <id name=…/>, and a format on a framework attribute
                patched = patched.replaceAll("<id name=\"(\\w+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("<attr format=\"\\w+\" name=\"(android:\\w+)\"\\s*/>", "<attr name=\"$1\"/>");
                if (!patched.equals(text)) Files.writeString(p, patched);
            }
        }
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
