import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.FileTime;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step: copies the classes of each AAR (its nested classes.jar) into the output directory,
 * since Maven puts no AAR on a class path. Arguments: the output directory, then the AAR files
 * joined by the path separator. Entry times are kept, so a rebuild writes nothing new.
 */
public class UnpackAars {
    public static void main(String[] args) throws IOException {
        Path out = Path.of(args[0]);
        if (args.length < 2 || args[1].isEmpty()) {
            return;
        }
        for (String aar : args[1].split(File.pathSeparator)) {
            try (ZipFile zip = new ZipFile(aar)) {
                ZipEntry classesJar = zip.getEntry("classes.jar");
                if (classesJar == null) {
                    continue;
                }
                try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(classesJar))) {
                    for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
                        if (e.isDirectory() || e.getName().startsWith("META-INF/")) {
                            continue;
                        }
                        Path target = out.resolve(e.getName());
                        FileTime time = e.getLastModifiedTime();
                        if (Files.exists(target) && time != null
                                && Files.getLastModifiedTime(target).equals(time)) {
                            continue;
                        }
                        Files.createDirectories(target.getParent());
                        Files.copy((InputStream) jar, target, StandardCopyOption.REPLACE_EXISTING);
                        if (time != null) {
                            Files.setLastModifiedTime(target, time);
                        }
                    }
                }
            }
        }
    }
}
