/*
 * Static file helpers for creating directories and files, copying through Apache Commons IO,
 * deleting, making temp directories, working out relative paths, closing quietly and writing UTF-8
 * text. Most failures surface as an UncheckedIOException wrapping the IOException. The two
 * copyDirectory overloads throw the checked IOException instead, while deleteDirectory and
 * safeClose log a warning and carry on. writeToFile builds on ensureFile, which builds on
 * ensureDir, so writing to a path in a missing tree creates the tree first.
 */
package oracle.bi.bar.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Logger;

import oracle.core.ojdl.logging.ODLLevel;

/**
 * File and directory helpers of the BAR framework; the copying is handed on to commons-io.
 */
public class FileUtils {

    private static Logger logger = Logger.getLogger(FileUtils.class.getName());

    /**
     * Creates the directory and its parents when missing.
     * 
     * @param dir may be null
     * @return the directory
     */
    public static File ensureDir(File dir) {
        // A null directory passes straight through. The final isDirectory check covers mkdirs
        // returning false because the directory appeared in the meantime, so only a directory that
        // is still missing throws.
        if (dir != null && !dir.isDirectory() && !dir.mkdirs() && !dir.isDirectory()) {
            throw new UncheckedIOException(new IOException("Cannot create directory " + dir));
        }
        return dir;
    }

    /**
     * Creates the file, and its directory, when missing.
     */
    public static File ensureFile(File file) {
        // getAbsoluteFile gives a bare name like "a.txt" a parent, the working directory, instead
        // of null.
        ensureDir(file.getAbsoluteFile().getParentFile());
        try {
            // The boolean result is ignored, so an existing file is left as it is and not
            // truncated.
            file.createNewFile();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return file;
    }

    public static void copyDirectory(File source, File destination) throws IOException {
        org.apache.commons.io.FileUtils.copyDirectory(source, destination);
    }

    public static void copyDirectory(File source, File destination, FileFilter filter) throws IOException {
        org.apache.commons.io.FileUtils.copyDirectory(source, destination, filter);
    }

    public static void copyFile(File source, File destination) {
        try {
            org.apache.commons.io.FileUtils.copyFile(source, destination);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void copyFileToDirectory(File source, File directory) {
        try {
            org.apache.commons.io.FileUtils.copyFileToDirectory(source, directory);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * @return true when the directory is gone
     */
    public static boolean deleteDirectory(File dir) {
        try {
            org.apache.commons.io.FileUtils.deleteDirectory(dir);
            return true;
        } catch (IOException e) {
            logger.log(ODLLevel.WARNING, "Cannot delete directory " + dir + ": " + e.getMessage());
            // Callers learn of the failure only through this false result and the logged warning.
            return false;
        }
    }

    public static File createTempDirectory(String prefix) {
        try {
            return Files.createTempDirectory(prefix).toFile();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static File createTempDirectoryInDirectory(File parent, String prefix) {
        try {
            // The parent is created first, because the JDK call needs an existing directory to
            // create the temp directory in.
            return Files.createTempDirectory(ensureDir(parent).toPath(), prefix).toFile();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static boolean doesDirExists(File dir) {
        return dir != null && dir.isDirectory();
    }

    /**
     * @return the path of target relative to base
     */
    public static File getRelativePath(File base, File target) {
        // Both sides are made absolute and normalized first, so . and .. segments don't skew the
        // result; for example, base /a/b with target /a/b/c/d.txt gives c/d.txt, and target /a/x
        // gives ../x.
        return base.getAbsoluteFile().toPath().normalize()
                .relativize(target.getAbsoluteFile().toPath().normalize()).toFile();
    }

    public static void safeClose(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                logger.log(ODLLevel.WARNING, "Cannot close: " + e.getMessage());
            }
        }
    }

    public static void writeToFile(File file, String content) {
        ensureFile(file);
        try {
            // Files.write with no options creates or truncates the file, so earlier content is
            // replaced, not appended.
            Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
