package oracle.bi.bar.deprecated;

import java.util.Collection;

/**
 * Implementers expose the objects whose setters carry ConfigurableProperty so the framework can
 * configure them.
 */
public interface Configurable {
    /**
     * Returns a Collection of objects annotated with
     * {@link ConfigurableProperty} that need to be configured.
     * 
     * @return A Collection of Objects
     */
    public Collection<Object> configurableObjects();
}
