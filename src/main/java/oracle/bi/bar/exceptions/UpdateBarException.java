package oracle.bi.bar.exceptions;

/**
 * Thrown when problems occur when updating the bar components
 * 
 *
 */
public class UpdateBarException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor of the exception for updating the bar
     * 
     * @param msg message for the exception
     */
    public UpdateBarException(String msg){
        // This is checked and takes a message only, with no cause constructor.
        super(msg);
    }
}
