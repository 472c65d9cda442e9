/*
 * Checked exception that prefixes each given message with "[AutherCheckNET]". When built from a
 * code, it also stores that AutherCheckResult code and uses the code's text as the message.
 */
package ixmeren.utils;

public class AutherCheckException extends Exception {
	private static final long serialVersionUID = 1L;

	public AutherCheckException()
    {
    }
 
    public AutherCheckException(String message)
    {
        super(String.format("[AutherCheckNET]%1$s",message));
    }
 
    public AutherCheckException(String message, RuntimeException inner)
    {
        super(String.format("[AutherCheckNET]%1$s",message),inner);
    }
 
	public AutherCheckException(int exceptionNumber, RuntimeException inner)
	    {
	        super(String.format("[AutherCheckNET]%1$s",AutherCheckResult.GetErrorMessage(exceptionNumber)),inner);
	        _exceptionNumber = exceptionNumber;
	    }
	 
	
    public AutherCheckException(int exceptionNumber)
    {
        super(String.format("[AutherCheckNET]%1$s",AutherCheckResult.GetErrorMessage(exceptionNumber)));
        _exceptionNumber = exceptionNumber;
    }
    
    public AutherCheckException(int exceptionNumber ,String message)
        {
            // Example: code -2 with "id 5" gives "[AutherCheckNET]未找到数据: id 5".
            super(String.format("[AutherCheckNET]%1$s",AutherCheckResult.GetErrorMessage(exceptionNumber)+ ": " + message));
            _exceptionNumber = exceptionNumber;
        }

    /**
     * Stays -1 when the exception is built without a code, which is the same value as OP_FAULT.
     */
    private int _exceptionNumber = -1;
    public final int getExceptionNumber()
    {
        return _exceptionNumber;
    }
 
 
}
