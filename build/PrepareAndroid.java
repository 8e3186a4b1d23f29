/*
 * Build step run by Maven (exec-maven-plugin) in generate-sources: Maven resolves the AARs but puts
 * none on a class path. This unpacks each AAR's classes into the class output folder, links the
 * app's resources with every AAR's res/ through Debian's aapt (generating R for the app and every
 * library package), and writes Robolectric's test_config.properties.
 *
 * Arguments: <base dir> <file listing the app's AARs> <file listing the test-only AARs> <framework-res.apk>
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Runs once per build: each app AAR is unpacked into its own aarN folder under target/aar-res, and
 * its res/ is added to one aapt command. Only after that loop is ids.xml written, because
 * layoutIds must already hold the ids from every library. aapt must succeed before
 * test_config.properties is written.
 */
public class PrepareAndroid {
    /**
     * Sorted set of ready-made `<item type="id" name="..."/>` lines, filled by unpack from every
     * library res file it copies. The TreeSet drops duplicates and keeps ids.xml in a stable order
     * between builds.
     */
    private static final Set<String> layoutIds = new TreeSet<>();

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path target = base.resolve("target");
        Path classes = target.resolve("classes");
        Path testClasses = target.resolve("test-classes");
        Path aarRes = target.resolve("aar-res");
        Path rDir = target.resolve("generated-sources/r");
        Path apk = target.resolve("resources.ap_");
        Path manifest = base.resolve("src/main/AndroidManifest.xml");

        // The app's own res is the first -S. aapt lets the leftmost directory win a clash, so app
        // resources override library ones. --auto-add-overlay lets later directories add resources
        // the earlier ones lack.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(), "-I", args[3], "-S", base.resolve("src/main/res").toString()));
        Set<String> packages = new TreeSet<>();
        // Numbers the app AARs so each unpacks into its own folder. It is read by unpack and then
        // incremented on the next line, so both use the same N: the first AAR goes to aar0/res.
        int n = 0;
        for (String aar : read(Paths.get(args[1]))) {
            String pkg = unpack(Paths.get(aar), classes, aarRes.resolve("aar" + n));
            Path res = aarRes.resolve("aar" + n++).resolve("res");
            // Only AARs that actually contain res/ add a -S argument.
            if (Files.isDirectory(res)) {
                command.add("-S");
                command.add(res.toString());
            }
            // A null package (no manifest, or no package attribute in it) gets no R class of its
            // own.
            if (pkg != null) {
                packages.add(pkg);
            }
        }
        // Some library layouts name @id/x before their @+id/x, which aapt v1 refuses: declare them.
        Path ids = aarRes.resolve("ids/res/values/ids.xml");
        // ids.xml lives in aar-res/ids/res/values, and its res folder (two parents up) is passed
        // as the last -S. With no collected ids it is an empty resources element.
        Files.createDirectories(ids.getParent());
        Files.write(ids, List.of("<resources>", String.join("\n", layoutIds), "</resources>"), StandardCharsets.UTF_8);
        command.addAll(List.of("-S", ids.getParent().getParent().toString()));
        // Test-only AARs contribute classes to test-classes only. A null resDir skips their
        // resources and package, so they get no R.
        for (String aar : read(Paths.get(args[2]))) {
            unpack(Paths.get(aar), testClasses, null);
        }
        // The app's package is removed because its R already comes from the manifest; it is the
        // same name written below as android_custom_package.
        packages.remove("app.mensajeria.empleado.almomento");
        Files.createDirectories(rDir);
        // -J receives the generated R sources and -F the linked resource APK. Library packages are
        // joined with colons, such as "a.b:c.d".
        command.addAll(List.of("-J", rDir.toString(), "-F", apk.toString(), "--extra-packages", String.join(":", packages)));
        // inheritIO sends aapt's output to the Maven log. A nonzero exit fails the build and
        // reports the full command.
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + command);
        }

        // Robolectric looks up this path under the test class path. The file is written in
        // ISO-8859-1, the encoding Properties.load reads.
        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.write(config, List.of(
                "android_merged_manifest=" + manifest,
                "android_resource_apk=" + apk,
                "android_custom_package=app.mensajeria.empleado.almomento"), StandardCharsets.ISO_8859_1);
    }

    /**
     * Splits the list file on the platform path separator and keeps only .aar entries, so jars in
     * the list are ignored. An empty file yields no entries.
     */
    private static List<String> read(Path list) throws IOException {
        List<String> out = new ArrayList<>();
        for (String s : new String(Files.readAllBytes(list), StandardCharsets.UTF_8).trim().split(File.pathSeparator)) {
            if (s.endsWith(".aar")) {
                out.add(s);
            }
        }
        return out;
    }

    /** Unpacks classes.jar (and libs/*.jar) into classesDir and, when resDir is given, res/ with the fixes aapt v1 needs. */
    private static String unpack(Path aar, Path classesDir, Path resDir) throws IOException {
        String pkg = null;
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String name = e.getName();
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    extractJar(zip.getInputStream(e), classesDir);
                } else if (resDir != null && name.startsWith("res/") && !e.isDirectory()) {
                    Path out = resDir.resolve(name);
                    Files.createDirectories(out.getParent());
                    byte[] data = zip.getInputStream(e).readAllBytes();
                    // Every res file is scanned, binary ones too. ISO-8859-1 maps each byte to one
                    // char, so decoding never fails. For example, "@id/title" adds `<item
                    // type="id" name="title"/>`.
                    Matcher ids = Pattern.compile("\"@id/(\\w+)\"").matcher(new String(data, StandardCharsets.ISO_8859_1));
                    while (ids.find()) {
                        layoutIds.add("<item type=\"id\" name=\"" + ids.group(1) + "\"/>");
                    }
                    // Only XML under a values folder is rewritten; all other files are copied byte
                    // for byte.
                    if (name.endsWith(".xml") && name.contains("/values")) {
                        data = fixValues(new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                    }
                    Files.write(out, data);
                } else if (name.equals("AndroidManifest.xml")) {
                    // Takes the first package attribute found in the library manifest.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                    pkg = m.find() ? m.group(1) : null;
                }
            }
        }
        return pkg;
    }

    /** aapt v1 refuses a few aapt2-era forms of values files. */
    static String fixValues(String xml) {
        // Turns `<id name="x"/>` into `<item type="id" name="x"/>`.
        xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        // Turns `<dimen name="w">50%</dimen>` into a fraction-typed item holding 50%.
        xml = xml.replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
        // Drops the format from an android: attr, so it becomes a plain reference to the framework
        // attribute; the next line handles the reverse attribute order.
        xml = xml.replaceAll("<attr format=\"[^\"]+\" name=\"(android:[^\"]+)\"\\s*/>", "<attr name=\"$1\"/>");
        xml = xml.replaceAll("<attr name=\"(android:[^\"]+)\" format=\"[^\"]+\"\\s*/>", "<attr name=\"$1\"/>");
        return xml;
    }

    /**
     * Reads the jar straight from the AAR entry stream. META-INF entries are skipped so that
     * manifests and signatures from different jars do not overwrite each other.
     */
    private static void extractJar(InputStream in, Path dir) throws IOException {
        try (ZipInputStream jar = new ZipInputStream(in)) {
            for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) {
                    continue;
                }
                Path out = dir.resolve(e.getName());
                Files.createDirectories(out.getParent());
                // Copies only the current entry's bytes and overwrites any file already at that
                // path.
                Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
