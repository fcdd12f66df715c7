package oracle.bi.bar.exceptions;

/**
 * Thrown when there is an error in updating the RPD from the archive
 * 
 *
 */
public class UpdateArchiveException extends Exception {

    private static final long serialVersionUID = 1L;
  
    /**
     * Constructor for the archive update exception
     * 
     * @param msg message for the exception
     */
    public UpdateArchiveException(String msg) {
        // This is checked and takes a message only, so the cause must be described in msg.
        super(msg);
    }
}
