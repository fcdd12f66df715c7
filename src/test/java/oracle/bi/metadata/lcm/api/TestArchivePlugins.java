/*
 * Test plugins that stand in for archive storage and metadata transforms. FolderStorePlugin keeps
 * a single archive file in the folder held by the static store field, and the metadata object from
 * the last upload in another static field; every instance shares both, so a test must set store
 * before it uploads or downloads. Each NamedTransform appends its name as a line to transform.log
 * in the archive root, so the log records which transforms ran and in what order. A transform sits
 * out when the connection info's "skip" entry equals its name.
 */
package oracle.bi.metadata.lcm.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.Map;

import oracle.bi.metadata.lcm.common.ExecutionContext;
import oracle.bi.metadata.lcm.plugin.DataStorageManagerPlugin;
import oracle.bi.metadata.lcm.plugin.DataStoragePluginOperationStatus;
import oracle.bi.metadata.lcm.plugin.DataUtilPlugin;
import oracle.bi.metadata.transform.plugin.MetadataTransformPlugin;
import oracle.bi.metadata.transform.plugin.TransformPluginOperationStatus;

/** Plugins for the archive operations' tests: a data store in a folder, and transform plugins in order. */
public class TestArchivePlugins {

    /** Keeps uploaded archives in the folder {@link #store}, and hands them back on download. */
    public static class FolderStorePlugin implements DataStorageManagerPlugin, DataUtilPlugin {
        /**
         * This must be set before either archive method is called, or resolve throws
         * NullPointerException.
         */
        public static Path store;
        /**
         * This is null until the first upload, and each later upload replaces it.
         */
        public static Object uploadedMetadata;

        private static Path copy(Path from, Path to) {
            try {
                // REPLACE_EXISTING lets a second upload overwrite the stored archive. The
                // IOException is rethrown unchecked because the plugin methods declare no checked
                // exceptions.
                return Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        public DataStoragePluginOperationStatus uploadArchive(ExecutionContext context, Map<String, Object> options) {
            uploadedMetadata = options.get("archivemetadata");
            // The target name is always "archive", so only the latest upload is kept.
            copy(((java.io.File) options.get("archivefile")).toPath(), store.resolve("archive"));
            return new DataStoragePluginOperationStatus();
        }

        public DataStoragePluginOperationStatus downloadArchive(ExecutionContext context, Map<String, Object> options) {
            // Without a prior upload, this puts null under "archivemetadata".
            options.put("archivemetadata", uploadedMetadata);
            // When nothing was uploaded, the caller's archive file is left as it was, and a status
            // is still returned.
            if (Files.exists(store.resolve("archive"))) {
                copy(store.resolve("archive"), ((java.io.File) options.get("archivefile")).toPath());
            }
            return new DataStoragePluginOperationStatus();
        }
    }

    /** Appends its name to transform.log in the archive root when its turn comes. */
    public abstract static class NamedTransform implements MetadataTransformPlugin {
        public Integer getPluginId() {
            // The id is derived from the name, so two plugins with equal names get equal ids.
            return getPluginName().hashCode();
        }

        public boolean shouldPluginParticipate(ExecutionContext context, Map<String, Object> connectionInfo) {
            // A missing "skip" entry gives null, which equals no name, so the plugin takes part.
            return !getPluginName().equals(connectionInfo.get("skip"));
        }

        public TransformPluginOperationStatus createtransformedArchive(ExecutionContext context,
                Map<String, Object> connectionInfo) {
            try {
                // CREATE makes the log on the first run and APPEND adds to it after that. If first
                // and then second run, the file reads "first\nsecond\n".
                Files.write(context.getArchiveRoot().resolve("transform.log"), (getPluginName() + "\n").getBytes(),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return new TransformPluginOperationStatus();
        }
    }

    public static class SecondTransform extends NamedTransform {
        public String getPluginName() {
            return "second";
        }

        public Integer getPluginOrderId(ExecutionContext context, Map<String, Object> connectionInfo) {
            // Order id 2 is one higher than FirstTransform's id of 1.
            return 2;
        }
    }

    public static class FirstTransform extends NamedTransform {
        public String getPluginName() {
            return "first";
        }

        public Integer getPluginOrderId(ExecutionContext context, Map<String, Object> connectionInfo) {
            return 1;
        }
    }

    /**
     * This transform takes part unless the connection info's "skip" entry is "skipped".
     */
    public static class SkippedTransform extends NamedTransform {
        public String getPluginName() {
            return "skipped";
        }
    }
}
