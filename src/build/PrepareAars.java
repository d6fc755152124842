/*
 * Unpacks every file in the input directory (args[0]) into its own folder under args[1], named
 * after the file without ".aar". Files named in the comma-separated args[2] list first go through
 * a single Jetifier Processor built once from its default config. The rewritten copy is written to
 * a sibling directory named args[0] + "-jetified". Extraction then reads that copy if it was
 * written, or the original otherwise.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Build step: unpacks each AAR of args[0] into args[1]/name/, after rewriting the old
 * support-library ones (named in args[2], comma-separated) to androidx, as Android's own build does.
 */
public class PrepareAars {
    public static void main(String[] args) throws Exception {
        // Names must match exactly, without the extension: for "foo.aar" the name checked is
        // "foo".
        List<String> support = List.of(args[2].split(","));
        Processor processor = Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null, TimestampsPolicy.Companion.getKEEP_PREVIOUS());
        // Each file is handled independently: rewrite if listed, then extract.
        for (File aar : new File(args[0]).listFiles()) {
            String name = aar.getName().replaceFirst("\\.aar$", "");
            if (support.contains(name)) {
                File out = new File(args[0] + "-jetified", aar.getName());
                out.getParentFile().mkdirs();
                processor.transform(Set.of(new FileMapping(aar, out)), false);
                // where there is nothing to rewrite the processor writes nothing
                aar = out.exists() ? out : aar;
            }
            // Extracted entries overwrite earlier ones because of REPLACE_EXISTING, so a rerun
            // refreshes the folder.
            Path dir = new File(args[1], name).toPath();
            try (ZipFile zip = new ZipFile(aar)) {
                for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                    ZipEntry entry = e.nextElement();
                    Path target = dir.resolve(entry.getName()).normalize();
                    // Directory entries need no copy because createDirectories makes parents for
                    // each file. Entries whose normalized path leaves dir, such as "../x", are
                    // skipped.
                    if (entry.isDirectory() || !target.startsWith(dir)) {
                        continue;
                    }
                    Files.createDirectories(target.getParent());
                    Files.copy(zip.getInputStream(entry), target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
