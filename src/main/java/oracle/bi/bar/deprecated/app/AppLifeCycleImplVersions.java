package oracle.bi.bar.deprecated.app;

/**
 * Enum representing ApplicationLifeCycle Impls
 * Each version will implement "ApplicationLifeCycle" and retuen the  version to the caller
 */
public enum AppLifeCycleImplVersions {
    /**
     * The version string is not kept; the factory matches on the constant name, so "V1" must be
     * passed exactly as written.
     */
    V1 ("V1", ApplicationLifeCycleImpl.class);
    Class<? extends ApplicationLifecycle> lifecycle;
    AppLifeCycleImplVersions(String version ,Class<? extends ApplicationLifecycle> implClass) {

        this.lifecycle = implClass;
    }
    ApplicationLifecycle getImpl(){
        try {
            // Each call builds a fresh instance through the no-argument constructor, so every
            // implementation class needs an accessible one.
            return this.lifecycle.newInstance();//returns a new ApplicationlifeCycleImpl of the version
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("Unable to return ApplicationLifeCycle impl" + e.getMessage());
        }
    }
}
