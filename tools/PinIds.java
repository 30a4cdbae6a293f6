// Build step: pins each resource that src/main/res defines to its id in the first commit's R files, and declares
// every view id they name, so that aapt's R keeps those ids. Run as: java tools/PinIds.java <res dir> <R.java ...> <out dir>
import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

/**
 * Builds two resource files that make aapt keep ids from earlier R files. It reads the id
 * constants from every R file between the res dir and the out dir. It then walks the res dir to
 * learn which resources exist and under what name. Last, it writes public.xml, pinning each known
 * resource to its old id, and ids.xml, declaring the view ids.
 */
public class PinIds {
    public static void main(String[] args) throws IOException {
        Path res = Paths.get(args[0]);
        Path out = Paths.get(args[args.length - 1]);
        Map<String, Integer> ids = new LinkedHashMap<>(); // "type/name" -> id; the first R file named wins
        Pattern cls = Pattern.compile("class (\\w+)");
        // Matches constants such as int app_name = 0x7f0e001b; in hex or decimal, both of which
        // Integer.decode accepts.
        Pattern entry = Pattern.compile("int\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;");
        // Each constant after a class line belongs to that nested class, so R.string.x becomes
        // "string/x"; styleable entries are left out.
        for (int i = 1; i < args.length - 1; i++) {
            String type = null;
            for (String line : Files.readAllLines(Paths.get(args[i]))) {
                Matcher c = cls.matcher(line), e = entry.matcher(line);
                if (c.find()) type = c.group(1);
                else if (e.find() && type != null && !type.equals("styleable"))
                    ids.putIfAbsent(type + "/" + e.group(1), Integer.decode(e.group(2)));
            }
        }
        Map<String, String> defined = new TreeMap<>(); // "type/R name" -> name in res/
        Pattern valueEntry = Pattern.compile("<(string-array|integer-array|string|color|dimen|style|array|bool|integer|item|attr|declare-styleable)\\b[^>]*?name=\"([^\"]+)\"([^>]*)>");
        Pattern itemType = Pattern.compile("type=\"(\\w+)\"");
        try (Stream<Path> files = Files.walk(res)) {
            for (Path f : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                // Qualifiers and extensions are dropped, so drawable-hdpi/btn.9.png becomes
                // drawable/btn.
                String dir = f.getParent().getFileName().toString().split("-")[0];
                String name = f.getFileName().toString().replaceAll("(\\.9)?\\.\\w+$", "");
                // Only XML files are scanned; any other file reads /dev/null and gives empty text.
                String text = Files.readString(f.toString().endsWith(".xml") ? f : Paths.get("/dev/null"));
                if (!dir.equals("values")) defined.put(dir + "/" + name, name);
                else {
                    Matcher m = valueEntry.matcher(text);
                    while (m.find()) {
                        String tag = m.group(1);
                        if (tag.equals("declare-styleable")) continue;
                        if (tag.equals("item")) {
                            // group(0) is added because the type attribute may come before name.
                            Matcher t = itemType.matcher(m.group(3) + m.group(0));
                            if (!t.find()) continue;
                            tag = t.group(1);
                        }
                        if (tag.endsWith("array")) tag = "array";
                        // R names swap dots for underscores, so style Theme.App has the key
                        // style/Theme_App while public.xml keeps Theme.App.
                        defined.put(tag + "/" + m.group(2).replace('.', '_'), m.group(2));
                    }
                }
                Matcher v = Pattern.compile("@\\+id/(\\w+)").matcher(text);
                while (v.find()) defined.put("id/" + v.group(1), v.group(1));
            }
        }
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        StringBuilder decl = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        Set<Integer> used = new HashSet<>();
        for (Map.Entry<String, Integer> e : ids.entrySet()) {
            String[] tn = e.getKey().split("/");
            boolean isId = tn[0].equals("id");
            // Id entries pass even when no res file names them, which is why they are declared in
            // ids.xml. A value already pinned by an earlier entry is skipped.
            if (!(isId || defined.containsKey(e.getKey())) || !used.add(e.getValue())) continue;
            if (isId) decl.append("  <item type=\"id\" name=\"").append(tn[1]).append("\"/>\n");
            pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", tn[0], defined.getOrDefault(e.getKey(), tn[1]), e.getValue()));
        }
        Files.createDirectories(out.resolve("values"));
        Files.writeString(out.resolve("values/public.xml"), pub.append("</resources>\n"));
        Files.writeString(out.resolve("values/ids.xml"), decl.append("</resources>\n"));
    }
}
