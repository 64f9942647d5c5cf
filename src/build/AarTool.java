// Build helper run by maven-antrun (java sourcefile): unpacks AARs, makes their res readable by Debian's aapt 1,
// and copies the R.java files aapt writes without their javadoc.
//   unpack <aarDir> <aarTestDir> <propsOut>   unzip each x.aar to x/, fix res, write aapt.res.args / aapt.extra.packages
//   r <aaptOutDir> <rSrcDir>                  copy R.java files, add ColorStateListItem_android_lStar
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AarTool {
    public static void main(String[] args) throws Exception {
        if (args[0].equals("unpack")) unpack(Paths.get(args[1]), Paths.get(args[2]), Paths.get(args[3]));
        else if (args[0].equals("r")) copyR(Paths.get(args[1]), Paths.get(args[2]));
        else throw new IllegalArgumentException(args[0]);
    }

    static List<Path> aars(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.walk(dir)) {
            return s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
    }

    static void unpack(Path aarDir, Path testDir, Path props) throws Exception {
        StringBuilder res = new StringBuilder();
        Set<String> pkgs = new TreeSet<>();
        List<Path> all = new ArrayList<>(aars(aarDir));
        all.addAll(aars(testDir));
        for (Path aar : all) {
            String name = aar.getFileName().toString();
            Path out = aar.resolveSibling(name.substring(0, name.length() - 4));
            if (!Files.exists(out.resolve(".done"))) {
                unzip(aar, out);
                Path r = out.resolve("res");
                if (Files.isDirectory(r)) fixRes(r);
                Files.createFile(out.resolve(".done"));
            }
            Path r = out.resolve("res");
            boolean hasRes = false;
            if (Files.isDirectory(r)) try (Stream<Path> s = Files.list(r)) { hasRes = s.findAny().isPresent(); }
            Path manifest = out.resolve("AndroidManifest.xml");
            if (hasRes && Files.exists(manifest)) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                if (m.find()) pkgs.add(m.group(1));
                res.append(" -S ").append(r.toAbsolutePath().toString().replace('\\', '/'));
            }
        }
        Files.createDirectories(props.getParent());
        Files.writeString(props, "aapt.res.args=" + res.toString().trim() + "\naapt.extra.packages=" + String.join(":", pkgs) + "\n");
    }

    static void unzip(Path zip, Path out) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path p = out.resolve(e.getName()).normalize();
                if (!p.startsWith(out)) continue;
                if (e.isDirectory()) { Files.createDirectories(p); continue; }
                Files.createDirectories(p.getParent());
                Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static final Pattern API_QUAL = Pattern.compile("-v(\\d+)$");

    static void fixRes(Path res) throws IOException {
        // 1. drop dirs qualified -v30 and above
        try (Stream<Path> s = Files.list(res)) {
            for (Path d : s.collect(Collectors.toList())) {
                Matcher m = API_QUAL.matcher(d.getFileName().toString());
                if (m.find() && Integer.parseInt(m.group(1)) >= 30) deleteTree(d);
            }
        }
        List<Path> xml;
        try (Stream<Path> s = Files.walk(res)) {
            xml = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        // 2. collect <macro> definitions
        Map<String, String> macros = new HashMap<>();
        Pattern macro = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>\\s*");
        for (Path p : xml) {
            String t = Files.readString(p);
            if (!t.contains("<macro")) continue;
            Matcher m = macro.matcher(t);
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path p : xml) {
            String t = Files.readString(p), o = t;
            boolean values = p.getParent().getFileName().toString().startsWith("values");
            if (!macros.isEmpty()) {
                t = macro.matcher(t).replaceAll("");
                for (int i = 0; i < 3 && t.contains("@macro/"); i++) {
                    Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(t);
                    StringBuilder sb = new StringBuilder();
                    while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
                    m.appendTail(sb);
                    t = sb.toString();
                }
            }
            if (values) {
                // 3. <id name="x"/> -> <item type="id" name="x"/>
                t = t.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                // 4. no format on android: attrs inside styleables
                t = t.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"\\s*/>", "<attr name=\"$1\"/>");
                t = t.replaceAll("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"\\s*/>", "<attr name=\"$1\"/>");
                // 5. android:lStar is API 31
                t = t.replaceAll("<attr\\s+name=\"android:lStar\"\\s*/>", "");
                // 6. percent dimens
                t = t.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>([0-9.]+%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
            } else {
                // 7. forward @id references
                t = t.replaceAll("\"@id/", "\"@+id/");
            }
            if (!t.equals(o)) Files.writeString(p, t);
        }
    }

    static void deleteTree(Path d) throws IOException {
        try (Stream<Path> s = Files.walk(d)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    static final Pattern LSTAR = Pattern.compile("public static (final )?int ColorStateListItem_lStar\\s*=\\s*(\\d+);");

    static void copyR(Path from, Path to) throws IOException {
        List<Path> rs;
        try (Stream<Path> s = Files.walk(from)) {
            rs = s.filter(p -> p.getFileName().toString().equals("R.java")).collect(Collectors.toList());
        }
        for (Path r : rs) {
            Path out = to.resolve(from.relativize(r));
            if (Files.exists(out) && Files.getLastModifiedTime(out).compareTo(Files.getLastModifiedTime(r)) >= 0) continue;
            Files.createDirectories(out.getParent());
            StringBuilder sb = new StringBuilder();
            boolean comment = false;
            try (BufferedReader in = Files.newBufferedReader(r)) {
                for (String l; (l = in.readLine()) != null; ) {
                    String t = l.trim();
                    if (comment) { if (t.endsWith("*/")) comment = false; continue; }
                    if (t.startsWith("/*")) { comment = !t.endsWith("*/"); continue; }
                    if (t.isEmpty()) continue;
                    sb.append(l).append('\n');
                    Matcher m = LSTAR.matcher(t);
                    if (m.find()) sb.append("        public static final int ColorStateListItem_android_lStar = ").append(m.group(2)).append(";\n");
                }
            }
            Files.writeString(out, sb.toString());
        }
    }
}
