package oracle.bi.metadata.lcm.api;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import oracle.bi.metadata.lcm.plugin.Plugin;
import oracle.bi.metadata.transform.plugin.TransformPlugin;

/**
 * A domain home and a product home for the tests: the domain's settings file with its singleton data directory,
 * and the product's current platform for the archive compatibility check.
 */
public class LcmTestHomes {

    public final Path productHome;
    public final Path domainHome;

    /**
     * Both homes sit under the given root, and each call rewrites the settings file, replacing
     * content written there before.
     */
    public LcmTestHomes(File root) throws IOException {
        productHome = root.toPath().resolve("oracle_home/bi");
        domainHome = root.toPath().resolve("domain");
        // The data directory is relative, so it resolves to domain/bidata.
        write(domainHome.resolve("config/fmwconfig/bi-management.properties"),
                "singletonDataDirectory=bidata\nserviceInstanceLimit=1\n");
        // 2.2.0 is the version the archive tests expect from describeArchive's compatibility
        // matrix.
        write(productHome.resolve("modules/oracle.bi.metadatalcm/compatibility/platform.json"),
                "{\"version\":\"2.2.0\",\"supportedMetadata\":[\"RPD\",\"WEBCAT\",\"JAZN\"]}");
    }

    /**
     * Creates missing parent folders and replaces any earlier content of the file.
     */
    public static void write(Path file, String content) throws IOException {
        Files.createDirectories(file.getParent());
        Files.write(file, content.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Puts a plugin jar in the product home that registers the given plugin classes of the test class path, as
     * metadata LCM plugins or transform plugins.
     */
    public void installPlugin(Class<?>... pluginClasses) throws IOException {
        // The jar name is fixed, so a second call replaces the plugins of the first.
        Path jar = productHome.resolve("plugins/metadatalcm/testplugin.jar");
        Files.createDirectories(jar.getParent());
        try (OutputStream out = Files.newOutputStream(jar); JarOutputStream jarOut = new JarOutputStream(out)) {
            // Both service entries are always written, even empty, and a class implementing both
            // interfaces is listed in both.
            for (Class<?> service : new Class<?>[] { Plugin.class, TransformPlugin.class }) {
                jarOut.putNextEntry(new JarEntry("META-INF/services/" + service.getName()));
                for (Class<?> pluginClass : pluginClasses) {
                    // A class implementing neither interface is left out of the jar.
                    if (service.isAssignableFrom(pluginClass)) {
                        jarOut.write((pluginClass.getName() + "\n").getBytes(StandardCharsets.UTF_8));
                    }
                }
                jarOut.closeEntry();
            }
        }
    }
}
