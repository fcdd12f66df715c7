/*
 * Packs directory trees into zip archives, unpacks them, and edits archives in place. On systems
 * that OSUtils reports as Unix, the public dispatchers (createZipFile, unzipFile, moveCommand,
 * deleteContentsFromZip) run the external zip, unzip or mv tools through ProcessBuilder. Elsewhere
 * they use pure Java: ZipOutputStream and ZipFile streaming, or the zip file system provider
 * opened through a jar:file URI. The Java routes share the private copy helpers, and unzip passes
 * every entry through resolveEntryFile before writing. Only the logger and the command-name
 * constants are shared state. External-tool results are judged by whether the expected output
 * exists afterwards, or by whether waiting on the process throws.
 */
package oracle.bi.metadata.lcm.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Deque;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import oracle.core.ojdl.logging.ODLLevel;

import org.apache.commons.io.FileUtils;

/**
 * Holds no instance state, but the move and delete methods are instance methods, so callers need
 * an instance created with the implicit no-argument constructor.
 */
public class ZipUtils {

    private static final Logger logger = Logger.getLogger(ZipUtils.class.getName());
    /**
     * Executable names are resolved on the PATH when the process starts; ZIP_COMMAND serves both
     * archive creation and entry deletion.
     */
    private static final String ZIP_COMMAND = "zip";
    private static final String UNZIP_COMMAND = "unzip";
    private static final String MOVE_COMMAND = "mv";

    /**
     * Create zip file
     *
     * @param sourceFilePath
     * @param targetFilePath
     */
    public static void createZipFile(File sourceFilePath, File targetFilePath) {
        // On Unix the external tool archives the contents of sourceFilePath rather than the folder
        // itself. The Java branch uses no filter and no prefix, so its entry names are also
        // relative to sourceFilePath.
        if (OSUtils.isUnix()) {
            //Use OS zip command-line on unix
            osZipAllFilesInDir(sourceFilePath, targetFilePath);
        } else {
            zip(sourceFilePath, targetFilePath, null);
        }
    }

    /**
     * Zips a folder in OS using native zip command
     * in quiet mode.
     *
     * @param sourceFilePath - path/directory of file whose contents will be zipped
     * @param targetFilePath - path of zipped file/output
     */
    public static void osZipAllFilesInDir(File sourceFilePath, File targetFilePath) {

        try {
            logger.log(Level.INFO, "Creating zip file using OS command...");
            logger.log(Level.INFO, "sourceFilePath is " + sourceFilePath.getAbsolutePath());
            logger.log(Level.INFO, "targetFilePath is " + targetFilePath.getAbsolutePath());
            // An existing archive is removed first because zip -r adds to and updates an existing
            // archive instead of replacing it, which would keep stale entries.
            if (targetFilePath != null && targetFilePath.exists()) {
                // if zip file exists, delete and try to create it
                FileUtils.deleteQuietly(targetFilePath);
            }
            // the target path is passed to the shell as $0 so it is not interpreted by the shell
            String zipCommand = ZIP_COMMAND + " -rq \"$0\" .";
            logger.log(Level.INFO, "zipCommand is " + zipCommand);
            // With sh -c, the argument after the command string becomes $0, so a target path with
            // spaces or shell metacharacters reaches zip as one literal word.
            ProcessBuilder processBuilder = new ProcessBuilder("sh", "-c", zipCommand, targetFilePath.getAbsolutePath());

            processBuilder.directory(sourceFilePath);
            //if the source file does not end with '/' or File separator then add it
            if (sourceFilePath.getAbsolutePath().charAt(sourceFilePath.getAbsolutePath().length() - 1) != File.separatorChar) {
                logger.log(Level.INFO, "SourceFilePath's last character is not File separator and so adding separator");
                processBuilder.directory(new File(sourceFilePath + File.separator));
            } else {
                processBuilder.directory(sourceFilePath);
            }

            // Merging stderr into stdout leaves a single stream for ProcessOutput to consume while
            // the tool runs.
            processBuilder.redirectErrorStream(true);
            logger.log(Level.INFO, "Zipping Start time: " + new SimpleDateFormat("yyyy.MM.dd HH:mm:ss z").format(new Date()));
            Process process = processBuilder.start();
            ProcessOutput outputprocessor = new ProcessOutput();
            outputprocessor.waitForProcess(process);
            // The tool's exit status is not read here; success means the archive exists after
            // waitForProcess returns. Any exception, including this one, is logged at severe level
            // and rethrown wrapped in RuntimeException.
            if (!targetFilePath.exists()) {
                throw new RuntimeException(String.format("Failed to zip source file path: %s", sourceFilePath.getAbsolutePath()));
            }

            logger.log(Level.INFO, "Zipping End time: " + new SimpleDateFormat("yyyy.MM.dd HH:mm:ss z").format(new Date()));
        } catch (Exception ex) {
            logger.log(ODLLevel.SEVERE, ex.getMessage(), ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * Unzip a zip/bar contents using OS unzip command
     *
     * @param sourceFilePath - zip file path/name
     * @param targetFilePath - target unzip path
     * @throws IOException
     */
    public static void osUnZipQuiet(File sourceFilePath, File targetFilePath) throws IOException {
        logger.log(Level.INFO, "Uncompressing zip file using OS command...");
        // The archive is passed by simple name with its parent as the working directory. -o
        // overwrites existing files without prompting, -q keeps it quiet, and -d names the output
        // directory.
        ProcessBuilder processBuilder = new ProcessBuilder(UNZIP_COMMAND, "-oq", sourceFilePath.getName(), "-d",
                targetFilePath.getAbsolutePath());
        processBuilder.directory(sourceFilePath.getParentFile());
        processBuilder.redirectErrorStream(true);
        logger.log(Level.INFO, "UnZipping Start time: " + new SimpleDateFormat("yyyy.MM.dd HH:mm:ss z").format(new Date()));
        Process process = processBuilder.start();
        ProcessOutput outputprocessor = new ProcessOutput();
        outputprocessor.waitForProcess(process);
        // Success is judged only by the target directory existing afterwards, not by the tool's
        // result.
        if (!targetFilePath.exists()) {
            throw new RuntimeException(String.format("Failed to unzip source file path: %s", sourceFilePath.getAbsolutePath()));
        }
        logger.log(Level.INFO, "UnZipping End time: " + new SimpleDateFormat("yyyy.MM.dd HH:mm:ss z").format(new Date()));
    }

    /**
     * Delegates with a null prefix, so entry names are exactly the paths relative to directory.
     */
    public static void zip(File directory, File targetFile, FileFilter fileFilter) {
        zip(directory, targetFile, fileFilter, null);
    }

    /**
     * Walks the tree depth-first, using the Deque as a stack, and writes one entry per file and
     * directory; the root itself gets no entry. Each name comes from relativizing the child's URI
     * against the root's URI, so root /data and child /data/x/y.txt give x/y.txt. A non-null
     * prefixDir is prepended verbatim, so it needs its own trailing slash: 'pkg/' gives
     * pkg/x/y.txt.
     */
    public static void zip(File directory, File targetFile, FileFilter fileFilter, String prefixDir) {
        try {
            URI base = directory.toURI();
            Deque<File> queue = new LinkedList<File>();
            queue.push(directory);
            OutputStream out = new FileOutputStream(targetFile);
            Closeable res = out;
            ZipOutputStream zout = null;
            try {
                zout = new ZipOutputStream(out);
                res = zout;
                while (!queue.isEmpty()) {
                    directory = queue.pop();
                    // The filter is applied at every level; a directory it rejects is neither
                    // written nor descended into.
                    for (File kid : directory.listFiles(fileFilter)) {
                        String name = base.relativize(kid.toURI()).getPath();
                        if (prefixDir != null) {
                            name = prefixDir + name;
                        }
                        if (kid.isDirectory()) {
                            queue.push(kid);
                            // File.toURI already ends an existing directory's URI with '/', so the
                            // name usually stays as is. The trailing slash is what marks the entry
                            // as a directory inside the archive.
                            name = name.endsWith("/") ? name : name + "/";
                            zout.putNextEntry(new ZipEntry(name));
                        } else {
                            // Each file's bytes go into its own entry, and the entry is closed
                            // before the next putNextEntry.
                            zout.putNextEntry(new ZipEntry(name));
                            copy(kid, zout);
                            zout.closeEntry();
                        }
                    }
                }
            } finally {
                // Once the ZipOutputStream exists, res points to it, and closing it writes the
                // archive's central directory and closes the file stream beneath. If its
                // construction failed, res is still the raw file stream, which gets closed anyway.
                if (res != null) {
                    res.close();
                }
                if (zout != null) {
                    zout.close();
                }
            }
        } catch (Exception e) {
            // Checked I/O and URI failures are rethrown unchecked, so callers see only
            // RuntimeException.
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads entries in the archive's directory order and checks each name with resolveEntryFile
     * before writing anything. An entry such as ../x stops the whole extraction with a wrapped
     * exception, and entries written before it stay on disk.
     */
    public static void unzip(File zipfile, File targetDirectory) {
        ZipFile zfile = null;
        try {
            zfile = new ZipFile(zipfile);
            Enumeration<? extends ZipEntry> entries = zfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File file = resolveEntryFile(targetDirectory, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // Parents are created for files too, because an archive need not list
                    // directory entries before the files inside them.
                    file.getParentFile().mkdirs();
                    InputStream in = zfile.getInputStream(entry);
                    try {
                        copy(in, file);
                    } finally {
                        in.close();
                    }
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            // Closing in finally releases the archive even when an entry fails; a failure while
            // closing is also rethrown unchecked.
            if (zfile != null) {
                try {
                    zfile.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * Compares canonical paths, which fold away '..' segments and resolve symbolic links. So
     * a/../b becomes target/b and passes, while ../x lands beside the target and fails. The
     * separator-terminated prefix stops a sibling such as /out2/f from matching the base /out, and
     * a name resolving to the base itself is allowed.
     */
    private static File resolveEntryFile(File targetDirectory, String entryName) throws IOException {
        File file = new File(targetDirectory, entryName);
        String basePath = targetDirectory.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!filePath.equals(basePath) && !filePath.startsWith(basePrefix)) {
            throw new IOException(String.format("Zip entry %s is outside of the target directory %s", entryName, basePath));
        }
        return file;
    }

    /**
     * Creates or truncates the file and closes only the output it opened; the caller closes the
     * input.
     */
    private static void copy(InputStream in, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            copy(in, out);
        } finally {
            out.close();
        }
    }

    /**
     * Reads up to 1024 bytes at a time until read returns -1, writing exactly the count read.
     * Neither stream is flushed or closed, so a zip entry stays open for the caller to finish.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        while (true) {
            int readCount = in.read(buffer);
            if (readCount < 0) {
                break;
            }
            out.write(buffer, 0, readCount);
        }
    }

    /**
     * Closes only the file stream it opened; out stays open so the ZipOutputStream can take
     * further entries.
     */
    private static void copy(File file, OutputStream out) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            copy(in, out);
        } finally {
            in.close();
        }
    }

    /**
     * Function to extract one file from a zip/bar file.
     *
     * @param zipArchive - File name of the zip.
     * @param path - InZip absolute path of the File Ex: /META-INF/bi/installs/installs.xml
     * @param destination - Destination to save it.
     * @throws Exception
     *
     */
    public static void extractFileFromArchive(File zipArchive, String path, Path destination) throws Exception {
        // The zip file system is opened for this one copy and closed by the try-with-resources.
        // The path is resolved inside the archive, e.g. /META-INF/MANIFEST.MF.
        URI zipUri = getZipUri(zipArchive);

        try (FileSystem zipfs = FileSystems.newFileSystem(zipUri, Collections.emptyMap())) {
            Path pathInZipfile = zipfs.getPath(path);

            // The destination is made absolute first, so getParent is non-null even for a bare
            // name like out.xml. Its parent goes to ensureDir because Files.copy does not create
            // missing directories.
            oracle.bi.bar.util.FileUtils.ensureDir(destination.toAbsolutePath().getParent().toFile());
            // REPLACE_EXISTING overwrites an existing destination file instead of failing.
            Files.copy(pathInZipfile,
                    destination,
                    StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            // Only a missing file system is logged, together with the URI that was built, since
            // that URI decides whether the provider is found. Every exception is rethrown
            // unchanged.
            if (e instanceof FileSystemNotFoundException) {
                logger.log(ODLLevel.SEVERE, "Exception received extractFileFromArchive for zipURI:" + zipUri, e);
            }
            throw e;
        }
    }

    /**
     * Builds a URI with jar: prefix to open zipfs on windows & unix
     *
     * @param zipArchive
     * @return
     * @throws URISyntaxException
     */
    private static URI getZipUri(File zipArchive) throws URISyntaxException {
        // Both branches build jar:file:<path> from the URI path of the archive's absolute
        // location. The three-argument URI constructor quotes illegal characters, so /tmp/my
        // file.zip becomes jar:file:/tmp/my%20file.zip. On Windows the path comes from File.toURI,
        // elsewhere from Path.toUri.
        if (OSUtils.isWindows()) {
            return new URI("jar:file", zipArchive.toURI().getPath(), null);
        }
        return new URI("jar:file", zipArchive.toPath().toUri().getPath(), null);
    }

    /**
     * The Unix route can throw IOException from starting the tool or RuntimeException from the
     * existence check; the Java route reports every failure as RuntimeException.
     */
    public static void unzipFile(File sourceFilePath, File targetFilePath) throws IOException {
        if (OSUtils.isUnix()) {
            osUnZipQuiet(sourceFilePath, targetFilePath);
        } else {
            unzip(sourceFilePath, targetFilePath);
        }
    }

    /**
     * Opens the existing archive as a writable zip file system; no create flag is set, so a
     * missing archive fails. It copies sourceFile into /META-INF/data under its own name,
     * replacing any entry of that name, and the change is written to disk when the file system
     * closes.
     */
    public static void addDataManifestToZipFile(Path zipPath, java.io.File sourceFile) throws IOException, java.net.URISyntaxException {
        URI zipUri = new URI("jar:file", zipPath.toUri().getPath(), null);

        try (FileSystem zipfs = FileSystems.newFileSystem(zipUri, Collections.<String, Object>emptyMap())) {
            if (Files.notExists(zipfs.getPath("/META-INF").resolve("data"))) {
                // createDirectory, unlike createDirectories, needs /META-INF to exist already and
                // throws otherwise.
                Files.createDirectory(zipfs.getPath("/META-INF").resolve("data"));
            }
            Path pathInZipfile = zipfs.getPath("/META-INF").resolve("data").resolve(sourceFile.getName());
            Files.copy(sourceFile.toPath(), pathInZipfile, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Add a file to the Zip
     *
     * @param zipPath - Absolute path to the zip file
     * @param pathInZip - Path of the file in the zip, relative to the ZIP root.
     * @param sourceFile - File or folder to be added
     * @throws IOException
     * @throws URISyntaxException
     */
    public static void addToZipFile(Path zipPath, String pathInZip, java.io.File sourceFile) throws IOException, java.net.URISyntaxException {
        // Uses the same jar:file URI form as addDataManifestToZipFile; the archive is rewritten
        // with the new entry when the try block closes the file system.
        URI zipUri = new URI("jar:file", zipPath.toUri().getPath(), null);
        try (FileSystem zipfs = FileSystems.newFileSystem(zipUri, Collections.<String, Object>emptyMap())) {
            Path pathInZipfile = zipfs.getPath(pathInZip);
            // createDirectories builds every missing parent, so pathInZip a/b/c.txt creates a and
            // a/b; a parentless name like c.txt skips this.
            if (pathInZipfile.getParent() != null && Files.notExists(pathInZipfile.getParent())) {
                Files.createDirectories(pathInZipfile.getParent());
            }
            // Files.copy of a directory creates only an empty directory at the target, without its
            // contents.
            Files.copy(sourceFile.toPath(), pathInZipfile, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Zip the directory in chunks and write it into multiple files;
     * a new file is started once the current one exceeds max_size.
     * files are written with the name zipName.part.chunkedIndex.extention
     *
     * @param directory
     * @param targetDir
     * @param zipName
     * @param extention
     * @param max_size
     * @param fileFilter
     */
    @SuppressWarnings("resource")
    public static void multiPartZip(File directory, File targetDir, String zipName, String extention, long max_size, FileFilter fileFilter) {
        // Uses the same depth-first walk as zip, with no prefix, but rolls over to new part files.
        // A part is named zipName + '.part.' + index + extention, so 'exp' with '.zip' gives
        // exp.part.0.zip, exp.part.1.zip, and extention must carry its own dot. Each part is a
        // complete, independent archive.
        int chunkedIndex = 0;
        try {
            URI base = directory.toURI();
            Deque<File> queue = new LinkedList<File>();
            queue.push(directory);
            File partzipFile = new File(targetDir, zipName + ".part." + chunkedIndex + extention);
            OutputStream out = new FileOutputStream(partzipFile);
            Closeable res = out;
            ZipOutputStream zout = null;
            long currentFragmentSize = 0;
            try {

                zout = new ZipOutputStream(out);
                res = zout;
                while (!queue.isEmpty()) {
                    directory = queue.pop();
                    for (File kid : directory.listFiles(fileFilter)) {
                        String name = base.relativize(kid.toURI()).getPath();

                        // The size check runs before each entry, so a part closes only after it
                        // has already passed max_size. One large file still lands whole in a
                        // single part, and a file in a later part keeps its full relative name.
                        if (currentFragmentSize > max_size) {
                            if (res != null) {
                                res.close();
                            }
                            if (zout != null) {
                                zout.close();
                            }
                            chunkedIndex++;
                            partzipFile = new File(targetDir, zipName + ".part." + chunkedIndex + extention);
                            out = new FileOutputStream(partzipFile);
                            res = out;

                            zout = new ZipOutputStream(out);
                            res = zout;

                            currentFragmentSize = 0;

                        }

                        if (kid.isDirectory()) {
                            queue.push(kid);
                            name = name.endsWith("/") ? name : name + "/";
                            ZipEntry ze = new ZipEntry(name);
                            zout.putNextEntry(ze);
                            zout.closeEntry();
                            // The compressed size is read after closeEntry, because
                            // ZipOutputStream fills it into the entry object only when the entry
                            // is finished; before that it is -1.
                            currentFragmentSize = currentFragmentSize + ze.getCompressedSize();

                        } else {
                            ZipEntry ze = new ZipEntry(name);
                            zout.putNextEntry(ze);
                            copy(kid, zout);
                            zout.closeEntry();
                            currentFragmentSize = currentFragmentSize + ze.getCompressedSize();
                        }
                    }
                }
            } finally {
                // Closes whichever part is current when the walk ends or fails, which finishes
                // that part's central directory.
                if (res != null) {
                    res.close();
                }
                if (zout != null) {
                    zout.close();
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     *
     * @param sourceFile
     * @param filePattern - path within zip file
     * @throws IOException
     */
    public void osDeleteContentsFromZip(File sourceFile, String filePattern) throws IOException {

        logger.log(Level.INFO, "Deleting contents from zip file using OS zip command...");
        ProcessBuilder processBuilder = new ProcessBuilder(ZIP_COMMAND, "-d", sourceFile.getName(), filePattern);
        processBuilder.directory(sourceFile.getParentFile());
        processBuilder.redirectErrorStream(true);
        logger.log(Level.INFO, "Delete Start Time" + new SimpleDateFormat("yyyy.MM.dd HH:mm:ss z").format(new Date()));
        Process process = processBuilder.start();
        ProcessOutput outputprocessor = new ProcessOutput();
        try {
            // The outcome is judged by whether waiting throws; any such exception is replaced by
            // an IOException naming the pattern and the archive.
            outputprocessor.waitForProcess(process);
        } catch (Exception ex) {
            throw new IOException(String.format("Failed to delete %s from %s CANNOT proceed", filePattern, sourceFile.getName()));
        }
        logger.log(Level.INFO, "Delete End time: " + new SimpleDateFormat("yyyy.MM.dd HH:mm:ss z").format(new Date()));
    }

    /**
     *
     * @param source source File
     * @param target target file
     * @throws IOException
     */
    public void osMoveCommand(File source, File target) throws IOException {

        logger.log(Level.INFO, "Moving contents... ");
        // Absolute paths make the working directory irrelevant to what is moved; mv replaces an
        // existing target file without prompting.
        ProcessBuilder processBuilder = new ProcessBuilder(MOVE_COMMAND, source.getAbsolutePath(), target.getAbsolutePath());
        processBuilder.directory(source.getParentFile());
        processBuilder.redirectErrorStream(true);
        logger.log(Level.INFO, "Move Start Time" + new SimpleDateFormat("yyyy.MM.dd HH:mm:ss z").format(new Date()));
        Process process = processBuilder.start();
        ProcessOutput outputprocessor = new ProcessOutput();
        try {
            outputprocessor.waitForProcess(process);
        } catch (Exception ex) {
            throw new IOException(String.format("Failed in moving %s to %s CANNOT proceed", source.getAbsolutePath(), target.getAbsolutePath()));

        }
        logger.log(Level.INFO, "Move End time: " + new SimpleDateFormat("yyyy.MM.dd HH:mm:ss z").format(new Date()));
    }


    /**
     * Checks whether the given path exists under /META-INF in the zip
     *
     * @param zipFile
     * @param manifest
     * @return
     */
    public static boolean isPathPresentInZip(File zipFile, String manifest) {
        // manifest is resolved under /META-INF, so 'data/x.json' checks /META-INF/data/x.json.
        // Every failure yields false with a warning instead of an exception, including a missing
        // or non-zip archive or a file system already open for the same URI. So false does not
        // separate absence from an unreadable archive.
        try {
            logger.info("zip File " + zipFile.getAbsolutePath());
            URI zipUri = new URI("jar:file", zipFile.toURI().getPath(), null);
            try (FileSystem zipfs = FileSystems.newFileSystem(zipUri, Collections.<String, Object>emptyMap())) {
                if (Files.exists(zipfs.getPath("/META-INF").resolve(manifest))) {
                    return true;
                }
            } catch (Exception e) {
                logger.warning(manifest + " not found in " + zipFile.getAbsolutePath());
                return false;
            }
            return false;
        } catch (Exception e) {
            logger.warning("bar not able to access " + zipFile.getAbsolutePath());
            return false;
        }
    }

    /**
     *
     * @param source source File
     * @param target target file
     * @throws IOException
     */
    public void moveCommand(File source, File target) throws IOException {
        // These guards run before the OS split, so both routes reject a null target or a missing
        // source alike; a null file shows as null in the message.
        if (target == null || source == null || !source.exists()) {
            throw new IOException(String.format("Failed in moving %s to %s CANNOT proceed. source not found or file objects found null",
                    source == null ? null : source.getAbsolutePath(), target == null ? null : target.getAbsolutePath()));
        }
        if (OSUtils.isUnix()) {
            //Use OS mv command on unix
            osMoveCommand(source, target);
        } else {
            try {
                logger.log(Level.INFO, "Moving contents... ");
                // The target's parent is passed to ensureDir when absent, because Files.move does
                // not create missing directories.
                if (!target.getParentFile().exists()) {
                    oracle.bi.bar.util.FileUtils.ensureDir(target.getParentFile());
                }
                logger.log(Level.INFO, "Move Start Time" + new SimpleDateFormat("yyyy.MM.dd HH:mm:ss z").format(new Date()));
                
                // REPLACE_EXISTING lets the move replace an existing target file or empty
                // directory instead of failing.
                Files.move(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                
                logger.log(Level.INFO, "Move End time: " + new SimpleDateFormat("yyyy.MM.dd HH:mm:ss z").format(new Date()));
            } catch (Exception ex) {
                // Any failure on this route, including directory preparation, is reported as an
                // IOException naming both paths.
                throw new IOException(String.format("Failed in moving %s to %s CANNOT proceed", source.getAbsolutePath(), target.getAbsolutePath()));
            }
        }
    }

    /**
     * deletes contents of a folder/file from zip using OS command or java zip
     *
     * @param sourceFile source zip/bar file
     * @param pathInZip path of the folder/file in zip
     * @throws IOException
     */
    public void deleteContentsFromZip(File sourceFile, String pathInZip) throws IOException {
        // Rejects a null or missing archive up front, before either route touches it.
        if (sourceFile == null || !sourceFile.exists()) {
            throw new IOException(String.format("Failed to delete %s from %s CANNOT proceed. source File does not exist or object found null",
                    pathInZip, sourceFile == null ? null : sourceFile.getName()));
        }
        
        if (OSUtils.isUnix()) {
            //Use OS zip command-line on unix
            // a file is deleted by its own name, a folder with all below it
            ZipEntry entry;
            try (ZipFile zip = new ZipFile(sourceFile)) {
                entry = zip.getEntry(pathInZip);
            }
            osDeleteContentsFromZip(sourceFile, entry != null && !entry.isDirectory() ? pathInZip : pathInZip + "/*");
        } else {
            deleteContentsFromZipWithJavaLib(sourceFile, pathInZip);
        }
        
    }

    /**
     * removes contents from within zip
     *
     * @param sourceFile zip file
     * @param pathInZip path of the folder/file in zip
     * @throws IOException
     */
    private void deleteContentsFromZipWithJavaLib(File sourceFile, String pathInZip) throws IOException {
        
        // create=false makes opening fail when the archive is absent; deletions are written back
        // to the archive when the file system closes.
        logger.log(Level.INFO, "Deleting contents from zip file using java zip library ...");
        try {
            logger.log(Level.INFO, "Delete Start Time" + new SimpleDateFormat("yyyy.MM.dd HH:mm:ss z").format(new Date()));
            Map<String, String> zipProperties = new HashMap<>();
            zipProperties.put("create", "false");
            URI zipUri = new URI("jar:file", sourceFile.toPath().toUri().getPath(), null);
            try( FileSystem zipfs = FileSystems.newFileSystem(zipUri, zipProperties)) {
                Path pathInZipfile = zipfs.getPath(pathInZip);
                logger.info("Going to delete an entry from ZIP File" + pathInZipfile.toUri());
                // A path not found only logs a warning and returns normally, so callers cannot
                // tell it apart from a successful delete.
                if ( Files.exists(pathInZipfile) ){
                    if(Files.isDirectory(pathInZipfile)) {
                        // Files.delete refuses non-empty directories, so the walk deletes each
                        // file as it is visited and each directory only in postVisitDirectory,
                        // after its contents are gone. For dir/a.txt and dir/sub/b.txt, sub is
                        // removed after b.txt and dir last.
                        Files.walkFileTree(pathInZipfile, new SimpleFileVisitor<Path>(){

                            @Override
                            public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                                Files.delete(file);
                                return FileVisitResult.CONTINUE;
                            }

                            @Override
                            public FileVisitResult visitFileFailed(Path file, IOException e) {
                                // An unreadable entry or a directory iteration error stops the
                                // walk after a warning, without throwing. Whatever was already
                                // deleted stays deleted once the file system closes.
                                return handleException(e);
                            }

                            private FileVisitResult handleException(IOException e) {
                                logger.log(ODLLevel.WARNING, e.getMessage(), e);
                                return FileVisitResult.TERMINATE;
                            }

                            @Override
                            public FileVisitResult postVisitDirectory(Path dir, IOException e) throws IOException {
                                if(e!=null) return handleException(e);

                                Files.delete(dir);
                                return FileVisitResult.CONTINUE;
                            }
                        });
                    } else {
                        Files.delete(pathInZipfile);  // Delete the file
                    }
                    logger.log(Level.INFO, "Delete End time: " + new SimpleDateFormat("yyyy.MM.dd HH:mm:ss z").format(new Date()));
                } else {
                    logger.warning( "zip path is not found in zip " + pathInZip);
                }
            }
        } catch (Exception ex) {
            // Every failure, from URI building to the walk, is reported as an IOException naming
            // the path and the archive.
            throw new IOException(String.format("Failed to delete %s from %s CANNOT proceed", pathInZip, sourceFile.getName()));
        }
    }

    /**
     * Used to extract one file from a zip file. All parameters are mandatory.
     */
    public static void main(String[] args) throws Exception {

        // Needs three arguments: the archive, the path inside it and the destination file. With
        // fewer, it prints usage and returns without error.
        if (args.length < 3) {
            String usage = "Usage:\tjava .:<Classpath to bi-bar.jar> oracle.bi.metadata.lcm.util.ZipUtils \n"
                    + "\t<path to the source zip> <Path of file inside the source> <Path of the destination file>\n"
                    + "Example:\tjava -cp .;build/libs/bi-bar.jar oracle.bi.metadat.lcm.util.ZipUtils\n"
                    + "\\\\203.0.113.6\\sdd\\bidata\\components\\SAC\\tmp\\1594720105442_sacUpload.bar.tmp"
                    + " META-INF/MANIFEST.MF D:/tmp/export/MANIFEST_UNC.MF";
            System.out.println(usage);
            return;
        }

        // The OS name is only printed here; the OS-specific URI form is chosen inside getZipUri.
        String os = System.getProperty("os.name");
        System.out.println("Found os:" + os);
        if (os.toLowerCase().contains("linux")){
            System.out.println("Linux detected:");
        } else if (os.toLowerCase().contains("windows")){
            System.out.println("Windows detected:");
        }
        // A relative inside path such as META-INF/MANIFEST.MF is resolved from the archive's root
        // by the zip file system.
        extractFileFromArchive(new File(args[0]), args[1], Paths.get(args[2]));

    }
}
