package oracle.bi.bar.exceptions;

/**
 * Thrown when the ORacle BI version and the one from the bar do not match
 *
 */
public class UnSupportedBarException extends RuntimeException {

    /**
     * This exception is unchecked, like BarFrameworkException, so it propagates without throws
     * clauses until something catches it.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructs a UnSupportedBarException with <code>null</code>
     * as its error detail message.
     */
    public UnSupportedBarException() {
    }

    /**
     * Constructs a UnSupportedBarException with the specified
     * detail message.
     * 
     * @param message the detail message. The detail message is saved
     *                for later retrieval by the {@link #getMessage()}
     *                method.
     */
    public UnSupportedBarException(String message) {
        // Only the message is set here; getCause() returns null.
        super(message);
    }


    /**
     * Constructs a UnSupportedBarException with the specified
     * cause and a detail message of <tt>(cause==null ? null : cause.toString())</tt>
     * (which typically contains the class and detail message of <tt>cause</tt>).
     * This constructor is useful for UnSupportedBarException exceptions that
     * are little more than wrappers for other throwables. 
     * 
     * @param    cause  the cause (which is saved for later retrieval by the
     *                {@link #getCause()} method).  (A <tt>null</tt> value
     *                is permitted, and indicates that the cause is nonexistent
     *                or unknown.) 
     */
    public UnSupportedBarException(Throwable cause) {
        // With this constructor, getMessage() returns cause.toString(), not a separate text.
        super(cause);
    }

    /**
     * Constructs a UnSupporedBarException with the specified
     * detail message and cause.
     * 
     * @param message   the detail message (which is saved for later retrieval
     *                  by the {@link #getMessage()} method).
     * @param cause     the cause (which is saved for later retrieval by
     *                  the {@link #getCause()} method).  (A <tt>null</tt>
     *                  value is permitted, and indicates that the cause is
     *                  nonexistent or unknown.)
     *                                  
     */
    public UnSupportedBarException(String message, Throwable cause) {
        // Both the message and the cause are kept, so callers can report the version details and
        // still reach the underlying error.
        super(message, cause);
    }
}
