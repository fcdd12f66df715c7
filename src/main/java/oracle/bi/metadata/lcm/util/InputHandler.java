package oracle.bi.metadata.lcm.util;

/*
 * InputHandler
 * 
 */
public interface InputHandler
{
  
    /*
     * Returns the input line for the given prompt.
     *  
     *   Note: That implementer of this interface needs to honor the prompt 
     */
  public String consumeInputLine (String prompt) ;

}
