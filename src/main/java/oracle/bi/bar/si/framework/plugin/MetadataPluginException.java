package oracle.bi.bar.si.framework.plugin;

/**
 * An exception class that is thrown to indicate an error in the metadata operation plugin
 * service interface
 * 
 */
public class MetadataPluginException extends Exception{

    /**
     * the serialVersionUID
     */
    private static final long serialVersionUID = -2631264860198861384L;

    /**
     * Constructs an MetadataPluginException with {@code null}
     * as its error detail message.
     */
	public MetadataPluginException(){
		
		// No message and no cause, so getMessage() returns null; log code must allow for that.
		super();
	}
	
    /**
     * Constructs an MetadataPluginException with the specified detail message.
     *
     * @param    message   The detail message (which is saved for later retrieval
     *           by the {@link #getMessage()} method)
     */
	public MetadataPluginException(String message){
		
		super(message);
	}
	
    /**
     * Constructs an MetadataPluginException with the specified cause and a
     * detail message of {@code (cause==null ? null : cause.toString())}
     * (which typically contains the class and detail message of {@code cause}).
     *
     * @param  cause The cause (which is saved for later retrieval by the
     *               {@link #getCause()} method).  (A null value is permitted,
     *               and indicates that the cause is nonexistent or unknown.)
     *
     */
	public MetadataPluginException(Throwable cause){
		
		// Here getMessage() returns cause.toString(), or null when the cause is null.
		super(cause);
	}
	
    /**
     * Constructs an MetadataPluginException with the specified detail message
     * and cause.
     *
     *  <p> Note that the detail message associated with {@code cause} is
     * <i>not</i> automatically incorporated into this exception's detail
     * message.
     *
     * @param    message The detail message (which is saved for later retrieval
     *           by the {@link #getMessage()} method)
     *
     * @param    cause The cause (which is saved for later retrieval by the
     *           {@link #getCause()} method).  (A null value is permitted,
     *           and indicates that the cause is nonexistent or unknown.)
     *
     */
	public MetadataPluginException(String message, Throwable cause){
		
		// The cause's message is not merged into this one, so log the cause as well to keep its
		// detail.
		super(message, cause);
	}

}
