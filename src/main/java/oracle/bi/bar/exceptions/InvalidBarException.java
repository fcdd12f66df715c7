package oracle.bi.bar.exceptions;

/**
 * Thrown when there is any error in the BAR structure fomat
 * 
 */
public class InvalidBarException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor for the invalid bar exception
     * 
     * @param msg message for the exception
     */
    public InvalidBarException(String msg){
        // This is checked and takes a message only. Callers must describe the structural problem
        // in msg.
        super(msg);
    }
}
