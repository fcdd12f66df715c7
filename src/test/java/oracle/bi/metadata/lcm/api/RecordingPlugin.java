/*
 * A test plugin for the metadata, storage-manager and runtime plugin interfaces whose step methods
 * all go through record, which logs the step name, keeps the last context and options, merges
 * putInOptions into the caller's options and returns a status that succeeds unless the step name
 * equals failOn. All of its state is static and shared by every instance, so tests must reset
 * calls, failOn and putInOptions themselves.
 */
package oracle.bi.metadata.lcm.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.bi.metadata.lcm.common.ExecutionContext;
import oracle.bi.metadata.lcm.plugin.MetadataLCMPlugin;
import oracle.bi.metadata.lcm.plugin.MetadataPluginOperationStatus;
import oracle.bi.metadata.lcm.plugin.MetadataRuntimePlugin;
import oracle.bi.metadata.lcm.plugin.MetadataStorageManagerPlugin;
import oracle.bi.metadata.lcm.plugin.RuntimePluginOperationStatus;
import oracle.bi.metadata.lcm.plugin.StorageManagerPluginOperationStatus;

/** A metadata plugin that records the steps it is called for, and fails the step named in failOn. */
public class RecordingPlugin implements MetadataLCMPlugin, MetadataStorageManagerPlugin, MetadataRuntimePlugin {

    /**
     * Step names in call order, across all instances; tests compare it, or a slice of it, to an
     * expected sequence.
     */
    public static final List<String> calls = new ArrayList<>();
    /**
     * Null leaves every step succeeding, because equals against null is false.
     */
    public static String failOn;
    public static ExecutionContext lastContext;
    /**
     * The caller's own map, so it already includes the entries merged from putInOptions.
     */
    public static Map<String, Object> lastOptions;
    /** What each step puts in the options, as a plugin hands results back. */
    public static final Map<String, Object> putInOptions = new HashMap<>();

    /**
     * Generic over the status type, so each step returns the concrete status its interface
     * declares.
     */
    private <S extends oracle.bi.common.lcm.plugin.GenericPluginOperationStatus> S record(String step,
            ExecutionContext context, Map<String, Object> options, S status) {
        calls.add(step);
        lastContext = context;
        lastOptions = options;
        // Entries overwrite same-named keys in the caller's map, so the facade sees them as if the
        // plugin had produced them.
        options.putAll(putInOptions);
        // For example, failOn = "installApplication" fails only that step; every other step still
        // reports success.
        status.setStatus(!step.equals(failOn));
        return status;
    }

    private MetadataPluginOperationStatus metadata(String step, ExecutionContext c, Map<String, Object> o) {
        return record(step, c, o, new MetadataPluginOperationStatus());
    }

    private StorageManagerPluginOperationStatus storage(String step, ExecutionContext c, Map<String, Object> o) {
        return record(step, c, o, new StorageManagerPluginOperationStatus());
    }

    /**
     * Each step method only records its own name, through the helper matching its return type.
     */
    public StorageManagerPluginOperationStatus beginExport(ExecutionContext c, Map<String, Object> o) { return storage("beginExport", c, o); }
    public MetadataPluginOperationStatus preExportArchive(ExecutionContext c, Map<String, Object> o) { return metadata("preExportArchive", c, o); }
    public MetadataPluginOperationStatus exportArchive(ExecutionContext c, Map<String, Object> o) { return metadata("exportArchive", c, o); }
    public MetadataPluginOperationStatus postExportArchive(ExecutionContext c, Map<String, Object> o) { return metadata("postExportArchive", c, o); }
    public StorageManagerPluginOperationStatus beginImport(ExecutionContext c, Map<String, Object> o) { return storage("beginImport", c, o); }
    public MetadataPluginOperationStatus preImportArchive(ExecutionContext c, Map<String, Object> o) { return metadata("preImportArchive", c, o); }
    public MetadataPluginOperationStatus importArchive(ExecutionContext c, Map<String, Object> o) { return metadata("importArchive", c, o); }
    public MetadataPluginOperationStatus postImportArchive(ExecutionContext c, Map<String, Object> o) { return metadata("postImportArchive", c, o); }
    public StorageManagerPluginOperationStatus prepareToCommitImport(ExecutionContext c, Map<String, Object> o) { return storage("prepareToCommitImport", c, o); }
    public StorageManagerPluginOperationStatus commitImport(ExecutionContext c, Map<String, Object> o) { return storage("commitImport", c, o); }
    public StorageManagerPluginOperationStatus rollbackImport(ExecutionContext c, Map<String, Object> o) { return storage("rollbackImport", c, o); }
    public StorageManagerPluginOperationStatus beginInstallApplication(ExecutionContext c, Map<String, Object> o) { return storage("beginInstallApplication", c, o); }
    public MetadataPluginOperationStatus installApplication(ExecutionContext c, Map<String, Object> o) { return metadata("installApplication", c, o); }
    public StorageManagerPluginOperationStatus saveApplication(ExecutionContext c, Map<String, Object> o) { return storage("saveApplication", c, o); }
    public StorageManagerPluginOperationStatus rollbackInstallApplication(ExecutionContext c, Map<String, Object> o) { return storage("rollbackInstallApplication", c, o); }
    public MetadataPluginOperationStatus associateApplication(ExecutionContext c, Map<String, Object> o) { return metadata("associateApplication", c, o); }
    /**
     * Refresh has no helper of its own, so it builds its runtime status and calls record directly.
     */
    public RuntimePluginOperationStatus refreshMetadataRuntimes(ExecutionContext c, Map<String, Object> o) { return record("refreshMetadataRuntimes", c, o, new RuntimePluginOperationStatus()); }
}
