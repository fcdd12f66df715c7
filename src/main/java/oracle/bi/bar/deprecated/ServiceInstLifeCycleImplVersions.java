package oracle.bi.bar.deprecated;

import java.lang.reflect.InvocationTargetException;

import oracle.bi.bar.si.ArchiveOptions;
import oracle.bi.bar.si.ServiceInstanceContext;
import oracle.bi.bar.si.ServiceInstanceLifeCycle;
import oracle.bi.bar.si.ServiceInstanceLifeCycleImpl;

/**
 * The Class ServiceInstLifeCycleImplVersions is a factory class that provides different version specific implementations (class) for ServiceInstanceLifeCycle.
 *
 */
public enum ServiceInstLifeCycleImplVersions {
  /** The V1 implementation */
  V1("V1", ServiceInstanceLifeCycleImpl.class);

  /** The matching class object **/
  Class <? extends ServiceInstanceLifeCycle> lifecycle;

  /**
   * Instantiates a new service instance life cycle impl versions.
   *
   * @param version the version
   * @param implClass the impl class
   */
  ServiceInstLifeCycleImplVersions(String version, Class<? extends ServiceInstanceLifeCycle> implClass) {
    // Only the implementation class is kept; the version string is not stored.
    this.lifecycle = implClass;
  }

  /**
   * Gets the impl.
   *
   * @param serviceInstanceCtx the service instance ctx
   * @return the impl
   */
  public ServiceInstanceLifeCycle getImpl(ServiceInstanceContext serviceInstanceCtx){
    // The class must itself declare a constructor taking exactly ServiceInstanceContext, because
    // getDeclaredConstructor does not search superclasses. Every reflection failure becomes a
    // RuntimeException that carries only the message, not the cause.
    try {
      ServiceInstanceLifeCycle serviceInstanceLifeCycle =
        lifecycle.getDeclaredConstructor(ServiceInstanceContext.class).newInstance(serviceInstanceCtx);
      return serviceInstanceLifeCycle;
    } catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | 
      NoSuchMethodException | SecurityException  e) {
      throw new RuntimeException("Unable to return ServiceInstanceLifeCycle impl" + e.getMessage());
    }
  }

  /**
   * Same as above, but the class must declare a constructor taking ServiceInstanceContext followed
   * by ArchiveOptions.
   */
  public ServiceInstanceLifeCycle getImpl(ServiceInstanceContext serviceInstanceCtx, ArchiveOptions archiveOptions){
    try {
      ServiceInstanceLifeCycle serviceInstanceLifeCycle =
        lifecycle.getDeclaredConstructor(ServiceInstanceContext.class, ArchiveOptions.class)
                 .newInstance(serviceInstanceCtx, archiveOptions);
      return serviceInstanceLifeCycle;
    } catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | 
      NoSuchMethodException | SecurityException  e) {
      throw new RuntimeException("Unable to return ServiceInstanceLifeCycle impl" + e.getMessage());
    }
  }
}
