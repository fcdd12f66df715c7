package oracle.bi.bar.exceptions;

/**
 * Thrown when there is any error deleting the bar or associated components from service instances
 * 
 *
 */
public class DeleteBarException extends Exception {

    /**
     * This is a checked exception, so every method that lets it escape must declare it.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor for the deleteBarException
     * 
     * @param msg message associated to the exception
     */
    public DeleteBarException(String msg){
        // Only a message is taken, so details of any underlying error must be put into msg.
        super(msg);
    }
}
