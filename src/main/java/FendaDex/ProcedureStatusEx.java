/*
 * Carries a procedure's run state text and its current segment index, both set by the only
 * constructor.
 */
package FendaDex;

public class ProcedureStatusEx
{
    public String runstate = "";
    public int currentsegment = -1;
    
    public ProcedureStatusEx (String status, int segIndex)
    {
        runstate = status;
        currentsegment = segIndex;
    }    
}
