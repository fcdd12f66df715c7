/*
 * Implements each metadata plugin lifecycle hook for search metadata as a no-op that reports
 * success by setting the status flag to true. The write is skipped when status is null. No hook
 * reads its context or touches the file system. postDeleteApplication is the one exception to the
 * success report: it leaves the status untouched, so a caller sees whatever value the status
 * already held.
 */
package oracle.bi.bar.si.framework.plugin;

@Deprecated
public class SearchMetadataManagerGenericPlugin
		implements MetadataManagerPlugin<SearchMetadataServiceInstancePluginContext, SearchMetadataPluginStatus, SearchMetadataApplicationModulePluginContext> {

	/**
	 * The creation hooks touch nothing; the null guard makes a missing status a silent no-op.
	 */
	@Override
	public void preCreateServiceInstance(SearchMetadataServiceInstancePluginContext context,
			SearchMetadataPluginStatus status) throws MetadataPluginException {
		if (status != null) {
			status.setStatus(true);
		}

	}

	@Override
	public void createServiceInstance(SearchMetadataServiceInstancePluginContext context,
			SearchMetadataPluginStatus status) throws MetadataPluginException {
		if (status != null) {
			status.setStatus(true);
		}
	}

	@Override
	public void postCreateServiceInstance(SearchMetadataServiceInstancePluginContext context,
			SearchMetadataPluginStatus status) throws MetadataPluginException {
		if (status != null) {
			status.setStatus(true);
		}

	}

	/**
	 * Backup saves no files for search metadata, unlike the RPD plugin, and still reports success.
	 */
	@Override
	public void backupServiceInstance(SearchMetadataServiceInstancePluginContext context,
			SearchMetadataPluginStatus status) throws MetadataPluginException {
		if (status != null) {
			status.setStatus(true);
		}

	}

	/**
	 * The import hooks ignore the context and only record success.
	 */
	@Override
	public void preImportServiceInstance(SearchMetadataServiceInstancePluginContext context,
			SearchMetadataPluginStatus status) throws MetadataPluginException {
		if (status != null) {
			status.setStatus(true);
		}

	}

	@Override
	public void importServiceInstance(SearchMetadataServiceInstancePluginContext context,
			SearchMetadataPluginStatus status) throws MetadataPluginException {
		if (status != null) {
			status.setStatus(true);
		}

	}

	@Override
	public void postImportServiceInstance(SearchMetadataServiceInstancePluginContext context,
			SearchMetadataPluginStatus status) throws MetadataPluginException {
		if (status != null) {
			status.setStatus(true);
		}

	}

	/**
	 * Restore likewise writes no files and leaves the context unused.
	 */
	@Override
	public void restoreServiceInstance(SearchMetadataServiceInstancePluginContext context,
			SearchMetadataPluginStatus status) throws MetadataPluginException {
		if (status != null) {
			status.setStatus(true);
		}

	}

	/**
	 * The export hooks produce no output; success is the only effect.
	 */
	@Override
	public void preExportServiceInstance(SearchMetadataServiceInstancePluginContext context,
			SearchMetadataPluginStatus status) throws MetadataPluginException {
		if (status != null) {
			status.setStatus(true);
		}

	}

	@Override
	public void exportServiceInstance(SearchMetadataServiceInstancePluginContext context,
			SearchMetadataPluginStatus status) throws MetadataPluginException {
		if (status != null) {
			status.setStatus(true);
		}

	}

	@Override
	public void postExportServiceInstance(SearchMetadataServiceInstancePluginContext context,
			SearchMetadataPluginStatus status) throws MetadataPluginException {
		if (status != null) {
			status.setStatus(true);
		}

	}

	/**
	 * Adding or removing an association changes nothing here beyond the status flag.
	 */
	@Override
	public void preAddServiceInstanceAssociation(SearchMetadataServiceInstancePluginContext context,
			SearchMetadataPluginStatus status) throws MetadataPluginException {
		if (status != null) {
			status.setStatus(true);
		}

	}

	@Override
	public void addServiceInstanceAssociation(SearchMetadataServiceInstancePluginContext context,
			SearchMetadataPluginStatus status) throws MetadataPluginException {
		if (status != null) {
			status.setStatus(true);
		}

	}

	@Override
	public void postAddServiceInstanceAssociation(SearchMetadataServiceInstancePluginContext context,
			SearchMetadataPluginStatus status) throws MetadataPluginException {
		if (status != null) {
			status.setStatus(true);
		}

	}

	@Override
	public void preDeleteServiceInstanceAssociation(SearchMetadataServiceInstancePluginContext context,
			SearchMetadataPluginStatus status) throws MetadataPluginException {
		if (status != null) {
			status.setStatus(true);
		}

	}

	@Override
	public void deleteServiceInstanceAssociation(SearchMetadataServiceInstancePluginContext context,
			SearchMetadataPluginStatus status) throws MetadataPluginException {
		if (status != null) {
			status.setStatus(true);
		}

	}

	@Override
	public void postDeleteServiceInstanceAssociation(SearchMetadataServiceInstancePluginContext context,
			SearchMetadataPluginStatus status) throws MetadataPluginException {
		if (status != null) {
			status.setStatus(true);
		}

	}

	/**
	 * Instance deletion removes nothing; it only reports success.
	 */
	@Override
	public void preDeleteServiceInstance(SearchMetadataServiceInstancePluginContext context,
			SearchMetadataPluginStatus status) throws MetadataPluginException {
		if (status != null) {
			status.setStatus(true);
		}

	}

	@Override
	public void deleteServiceInstance(SearchMetadataServiceInstancePluginContext context,
			SearchMetadataPluginStatus status) throws MetadataPluginException {
		if (status != null) {
			status.setStatus(true);
		}

	}

	@Override
	public void postDeleteServiceInstance(SearchMetadataServiceInstancePluginContext context,
			SearchMetadataPluginStatus status) throws MetadataPluginException {
		if (status != null) {
			status.setStatus(true);
		}

	}

	/**
	 * The reset hooks follow the same pattern and leave all state as it was.
	 */
	@Override
	public void preResetServiceInstance(SearchMetadataServiceInstancePluginContext context,
			SearchMetadataPluginStatus status) throws MetadataPluginException {
		if (status != null) {
			status.setStatus(true);
		}

	}

	@Override
	public void resetServiceInstance(SearchMetadataServiceInstancePluginContext context,
			SearchMetadataPluginStatus status) throws MetadataPluginException {
		if (status != null) {
			status.setStatus(true);
		}

	}

	@Override
	public void postResetServiceInstance(SearchMetadataServiceInstancePluginContext context,
			SearchMetadataPluginStatus status) throws MetadataPluginException {
		if (status != null) {
			status.setStatus(true);
		}

	}

	/**
	 * The application module hooks receive the application context, which is also ignored.
	 */
	@Override
	public void preImportApplication(SearchMetadataApplicationModulePluginContext context,
			SearchMetadataPluginStatus status) throws MetadataPluginException {
		if (status != null) {
			status.setStatus(true);
		}

	}

	@Override
	public void importApplication(SearchMetadataApplicationModulePluginContext context,
			SearchMetadataPluginStatus status) throws MetadataPluginException {
		if (status != null) {
			status.setStatus(true);
		}

	}

	@Override
	public void postImportApplication(SearchMetadataApplicationModulePluginContext context,
			SearchMetadataPluginStatus status) throws MetadataPluginException {
		if (status != null) {
			status.setStatus(true);
		}

	}

	/**
	 * Update hooks report success without reading the context.
	 */
	@Override
	public void preUpdateApplication(SearchMetadataApplicationModulePluginContext context,
			SearchMetadataPluginStatus status) throws MetadataPluginException {
		if (status != null) {
			status.setStatus(true);
		}

	}

	@Override
	public void updateApplication(SearchMetadataApplicationModulePluginContext context,
			SearchMetadataPluginStatus status) throws MetadataPluginException {
		if (status != null) {
			status.setStatus(true);
		}

	}

	@Override
	public void postUpdateApplication(SearchMetadataApplicationModulePluginContext context,
			SearchMetadataPluginStatus status) throws MetadataPluginException {
		if (status != null) {
			status.setStatus(true);
		}

	}

	/**
	 * Deletion hooks for applications report success, except the post hook below.
	 */
	@Override
	public void preDeleteApplication(SearchMetadataApplicationModulePluginContext context,
			SearchMetadataPluginStatus status) throws MetadataPluginException {
		if (status != null) {
			status.setStatus(true);
		}

	}

	@Override
	public void deleteApplication(SearchMetadataApplicationModulePluginContext context,
			SearchMetadataPluginStatus status) throws MetadataPluginException {
		if (status != null) {
			status.setStatus(true);
		}

	}

	/**
	 * The body is empty: status is neither checked nor written, so it keeps any value set earlier,
	 * and a null status is harmless.
	 */
	@Override
	public void postDeleteApplication(SearchMetadataApplicationModulePluginContext context,
			SearchMetadataPluginStatus status) throws MetadataPluginException {

	}

	/**
	 * The encryption hooks encrypt nothing and report success.
	 */
	@Override
	public void preEncryptApplicationModule(SearchMetadataApplicationModulePluginContext context,
			SearchMetadataPluginStatus status) throws MetadataPluginException {
		if (status != null) {
			status.setStatus(true);
		}

	}

	@Override
	public void encryptApplicationModule(SearchMetadataApplicationModulePluginContext context,
			SearchMetadataPluginStatus status) throws MetadataPluginException {
		if (status != null) {
			status.setStatus(true);
		}

	}

	@Override
	public void postEncryptApplicationModule(SearchMetadataApplicationModulePluginContext context,
			SearchMetadataPluginStatus status) throws MetadataPluginException {
		if (status != null) {
			status.setStatus(true);
		}

	}

	/**
	 * The decision is returned through the status flag; a non-null status is always set true, so
	 * the check never declines.
	 */
	@Override
	public void shouldPluginRunForServiceInstance(SearchMetadataServiceInstancePluginContext context,
			SearchMetadataPluginStatus status) throws MetadataPluginException {
		if (status != null) {
			status.setStatus(true);
		}

	}

	/**
	 * Same rule for application modules: with a status supplied, the answer is always true.
	 */
	@Override
	public void shouldPluginRunForApplicationModule(SearchMetadataApplicationModulePluginContext context,
			SearchMetadataPluginStatus status) throws MetadataPluginException {
		if (status != null) {
			status.setStatus(true);
		}

	}

}
