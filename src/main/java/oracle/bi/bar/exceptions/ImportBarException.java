package oracle.bi.bar.exceptions;

/**
 * Exception thrown when something goes wrong is importing the bar
 * 
 *
 */
public class ImportBarException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor for the import bar exception
     * 
     * @param msg string associated to the exception
     */
    public ImportBarException(String msg) {
        // This is checked and takes a message only, with no cause constructor.
        super(msg);
    }
}
