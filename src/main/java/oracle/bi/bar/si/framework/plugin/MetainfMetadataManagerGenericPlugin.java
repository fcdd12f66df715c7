/*
 * Supplies a plugin whose lifecycle hooks for service instances, their associations and
 * application modules do no work of their own and at most report success. Each hook ignores its
 * context and, where it acts, sets the passed status to true. Most hooks check the status for null
 * first, but the post-create, backup and import service-instance hooks call it directly. The three
 * encrypt hooks leave the status untouched. The class has no fields, so instances hold no state
 * and the hooks may be called in any order.
 */
package oracle.bi.bar.si.framework.plugin;

/**
 * The three type arguments fix the service-instance context, the status and the application-module
 * context. Service-instance and association hooks take the first. Application, encrypt and
 * application-module should-run hooks take the third. Every hook shares the status type.
 */
public class MetainfMetadataManagerGenericPlugin implements MetadataManagerPlugin<MetainfServiceInstancePluginContext,MetainfMetadataPluginStatus,MetainfApplicationModulePluginContext> 
{
    @Override
    public void preCreateServiceInstance(MetainfServiceInstancePluginContext context, MetainfMetadataPluginStatus status) throws MetadataPluginException 
    {
        // A null status is skipped rather than dereferenced, so this hook finishes without error
        // when the caller passes none; the same guard recurs in most hooks below.
        if(status != null) {
        status.setStatus(true);
        }
        
    }
    @Override
    public void createServiceInstance(MetainfServiceInstancePluginContext context, MetainfMetadataPluginStatus status) throws MetadataPluginException 
    {
        if(status != null) {
        status.setStatus(true);
        }
        
    }
    @Override
    public void postCreateServiceInstance(MetainfServiceInstancePluginContext context, MetainfMetadataPluginStatus status) throws MetadataPluginException 
    {
        // There is no null guard here, unlike the neighbouring create hooks: a null status ends in
        // a NullPointerException, so the caller must supply one to this hook.
        status.setStatus(true); 
    }
    @Override
    public void backupServiceInstance(MetainfServiceInstancePluginContext context, MetainfMetadataPluginStatus status) throws MetadataPluginException 
    {
        // Backup also sets the status without a null check, so a status object is required; the
        // context is not read, so nothing about the service instance is saved.
        status.setStatus(true); 
    }
    @Override
    public void preImportServiceInstance(MetainfServiceInstancePluginContext context, MetainfMetadataPluginStatus status) throws MetadataPluginException 
    {
        if(status != null) {
        status.setStatus(true);
        }
        
    }
    @Override
    public void importServiceInstance(MetainfServiceInstancePluginContext context, MetainfMetadataPluginStatus status) throws MetadataPluginException 
    {
        // The main import step needs a non-null status too, even though its pre- and post-import
        // hooks tolerate null.
        status.setStatus(true);
    }
    @Override
    public void postImportServiceInstance(MetainfServiceInstancePluginContext context, MetainfMetadataPluginStatus status) throws MetadataPluginException 
    {
        if(status != null) {
        status.setStatus(true);
        }
        
    }
    /**
     * Restore has no pre or post hook in this class; it reports success when a status is present,
     * whatever the context holds.
     */
    @Override
    public void restoreServiceInstance(MetainfServiceInstancePluginContext context, MetainfMetadataPluginStatus status) throws MetadataPluginException 
    {
        if(status != null) {
        status.setStatus(true);
        }
        
    }
    /**
     * The export hooks follow the pre, main, post pattern; all three report success only when
     * given a status and otherwise return silently.
     */
    @Override
    public void preExportServiceInstance(MetainfServiceInstancePluginContext context, MetainfMetadataPluginStatus status) throws MetadataPluginException 
    {
        if(status != null) {
        status.setStatus(true);
        }
        
    }
    @Override
    public void exportServiceInstance(MetainfServiceInstancePluginContext context, MetainfMetadataPluginStatus status) throws MetadataPluginException 
    {
        if(status != null) {
        status.setStatus(true);
        }
        
    }
    @Override
    public void postExportServiceInstance(MetainfServiceInstancePluginContext context, MetainfMetadataPluginStatus status) throws MetadataPluginException 
    {
        if(status != null) {
        status.setStatus(true);
        }
        
    }
    /**
     * Association hooks take the service-instance context like the instance hooks; adding an
     * association succeeds at every stage without inspecting what is associated.
     */
    @Override
    public void preAddServiceInstanceAssociation(MetainfServiceInstancePluginContext context, MetainfMetadataPluginStatus status) throws MetadataPluginException
    {
        if(status != null) {
            status.setStatus(true);
            }
        
    }
    @Override
    public void addServiceInstanceAssociation(MetainfServiceInstancePluginContext context, MetainfMetadataPluginStatus status) throws MetadataPluginException
    {
        if(status != null) {
            status.setStatus(true);
            }
        
    }
    @Override
    public void postAddServiceInstanceAssociation(MetainfServiceInstancePluginContext context, MetainfMetadataPluginStatus status) throws MetadataPluginException 
    {
        if(status != null) {
            status.setStatus(true);
            }
        
    }
    /**
     * Deleting an association is likewise accepted at each of its three stages without any check
     * on the context.
     */
    @Override
    public void preDeleteServiceInstanceAssociation(MetainfServiceInstancePluginContext context, MetainfMetadataPluginStatus status) throws MetadataPluginException 
    {
        if(status != null) {
            status.setStatus(true);
            }
        
    }
    @Override
    public void deleteServiceInstanceAssociation(MetainfServiceInstancePluginContext context, MetainfMetadataPluginStatus status) throws MetadataPluginException 
    {
        if(status != null) {
            status.setStatus(true);
            }
        
    }
    @Override
    public void postDeleteServiceInstanceAssociation(MetainfServiceInstancePluginContext context, MetainfMetadataPluginStatus status) throws MetadataPluginException 
    {
        if(status != null) {
            status.setStatus(true);
            }
        
    }
    /**
     * The deletion hooks never throw and set success whenever a status is given, so this plugin
     * raises no objection at any stage of deleting a service instance.
     */
    @Override
    public void preDeleteServiceInstance(MetainfServiceInstancePluginContext context, MetainfMetadataPluginStatus status) throws MetadataPluginException 
    {
        if(status != null) {
        status.setStatus(true);
        }
        
    }
    @Override
    public void deleteServiceInstance(MetainfServiceInstancePluginContext context, MetainfMetadataPluginStatus status) throws MetadataPluginException 
    {
        if(status != null) {
        status.setStatus(true);
        }
        
    }
    @Override
    public void postDeleteServiceInstance(MetainfServiceInstancePluginContext context, MetainfMetadataPluginStatus status) throws MetadataPluginException 
    {
        if(status != null) {
        status.setStatus(true);
        }
        
    }
    /**
     * The reset hooks behave the same way: a guarded status update, with the context unused.
     */
    @Override
    public void preResetServiceInstance(MetainfServiceInstancePluginContext context, MetainfMetadataPluginStatus status) throws MetadataPluginException 
    {
        if(status != null) {
        status.setStatus(true);
        }
        
    }
    @Override
    public void resetServiceInstance(MetainfServiceInstancePluginContext context, MetainfMetadataPluginStatus status) throws MetadataPluginException 
    {
        if(status != null) {
        status.setStatus(true);
        }
        
    }
    @Override
    public void postResetServiceInstance(MetainfServiceInstancePluginContext context, MetainfMetadataPluginStatus status) throws MetadataPluginException 
    {
        if(status != null) {
        status.setStatus(true);
        }
        
    }
    /**
     * Application hooks receive the application-module context but treat it the same way: it is
     * unused, and success is set on a non-null status.
     */
    @Override
    public void preImportApplication(MetainfApplicationModulePluginContext context, MetainfMetadataPluginStatus status) throws MetadataPluginException 
    {
        if(status != null) {
        status.setStatus(true);
        }
        
    }
    @Override
    public void importApplication(MetainfApplicationModulePluginContext context, MetainfMetadataPluginStatus status) throws MetadataPluginException 
    {
        if(status != null){
        status.setStatus(true);
        }
        
    }
    @Override
    public void postImportApplication(MetainfApplicationModulePluginContext context, MetainfMetadataPluginStatus status) throws MetadataPluginException 
    {
        if(status != null){
        status.setStatus(true);
        }
        
    }
    /**
     * The update hooks mirror the import and delete application hooks, accepting the module at
     * each stage.
     */
    @Override
    public void preUpdateApplication(MetainfApplicationModulePluginContext context, MetainfMetadataPluginStatus status) throws MetadataPluginException 
    {
        if(status != null){
            status.setStatus(true);
            }
        
    }
    @Override
    public void updateApplication(MetainfApplicationModulePluginContext context, MetainfMetadataPluginStatus status) throws MetadataPluginException 
    {
        if(status != null){
            status.setStatus(true);
            }
        
    }
    @Override
    public void postUpdateApplication(MetainfApplicationModulePluginContext context, MetainfMetadataPluginStatus status) throws MetadataPluginException 
    {
        if(status != null){
            status.setStatus(true);
            }
        
    }
    /**
     * Deleting an application reports success on a non-null status and removes nothing itself.
     */
    @Override
    public void preDeleteApplication(MetainfApplicationModulePluginContext context, MetainfMetadataPluginStatus status) throws MetadataPluginException 
    {
        if(status != null){
        status.setStatus(true);
        }
        
    }
    @Override
    public void deleteApplication(MetainfApplicationModulePluginContext context, MetainfMetadataPluginStatus status) throws MetadataPluginException 
    {
        if(status != null){
        status.setStatus(true);
        }
        
    }
    @Override
    public void postDeleteApplication(MetainfApplicationModulePluginContext context, MetainfMetadataPluginStatus status) throws MetadataPluginException 
    {
        if(status != null){
        status.setStatus(true);
        }
        
    }
    /**
     * The body is empty, so the status keeps whatever value the caller set before; a caller
     * reading it afterwards sees no success flag written by this plugin, unlike with the other
     * hooks.
     */
    @Override
    public void preEncryptApplicationModule(MetainfApplicationModulePluginContext context, MetainfMetadataPluginStatus status) throws MetadataPluginException
    {
        
    }
    @Override
    public void encryptApplicationModule(MetainfApplicationModulePluginContext context, MetainfMetadataPluginStatus status) throws MetadataPluginException
    {
        
    }
    @Override
    public void postEncryptApplicationModule(MetainfApplicationModulePluginContext context, MetainfMetadataPluginStatus status) throws MetadataPluginException
    {
        
    }
    /**
     * The should-run question is answered through the status: with a non-null status it sets true,
     * marking the plugin as applicable to any service instance, since the context is not
     * consulted.
     */
    @Override
    public void shouldPluginRunForServiceInstance(MetainfServiceInstancePluginContext context, MetainfMetadataPluginStatus status) throws MetadataPluginException
    {
        if(status != null) {
            status.setStatus(true);
            }
    }
    /**
     * Application modules get the same answer: true for any module context, provided a status
     * object is passed.
     */
    @Override
    public void shouldPluginRunForApplicationModule(MetainfApplicationModulePluginContext context, MetainfMetadataPluginStatus status) throws MetadataPluginException 
    {
        if(status != null) {
            status.setStatus(true);
        }
        
    }
}
