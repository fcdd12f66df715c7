package oracle.bi.bar.deprecated.app;

import java.io.File;
import java.util.List;

import oracle.bi.bar.exceptions.DeleteBarException;
import oracle.bi.bar.exceptions.ImportBarException;
import oracle.bi.bar.exceptions.InvalidBarException;
import oracle.bi.bar.exceptions.UpdateBarException;

/**
 * Interface of application lifecycle operations. Implement this interface
 * for your application lifecycle implementation.
 */
public interface ApplicationLifecycle {

    /**
     * Interface fields are implicitly public, static and final, so this value is a constant shared
     * by every implementation and cannot be reassigned.
     */
    public static String APP_LOCATION = "sdd";

    /**
     * Lists application info from the modules folder
     *
     * @return a list of ApplicationModule objects
     */
    List<ApplicationModule> listApplications();

    /**
     * Lists the details of one application from the modules folder
     *
     * @param key the application key
     * @return the matching ApplicationModule
     */
    ApplicationModule listApplicationModuleDetail(String key);

    /**
     * Deploys an application
     *
     * @param barFile the application BAR file
     * @throws ImportBarException
     * @throws InvalidBarException
     */
    void importApplication(File barFile) throws ImportBarException, InvalidBarException;

    /**
     * Updates an application
     *
     * @param barFile the application BAR file
     * @throws InvalidBarException
     * @throws UpdateBarException
     */
    void updateApplication(File barFile) throws InvalidBarException, UpdateBarException;

    /**
     * Deletes an application
     *
     * @param applicationId the application id
     * @throws DeleteBarException
     */
    void deleteApplication(String applicationId) throws DeleteBarException;

    /**
     * Sets the runtime context for  an application life cycle
     * @param context the application module context
     */
    void setContext(ApplicationModuleContext context);
}
