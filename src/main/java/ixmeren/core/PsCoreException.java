package ixmeren.core;

public class PsCoreException extends Exception {

    private static final long serialVersionUID = 1L;

    public PsCoreException() {
        
    }

	/**
	 * 初始化.
	 *
	 * @param message 异常消息.
	 */
	public PsCoreException(String message){
		super(String.format("[Core]%s", message));
	}

	/**
	 * 初始化.
	 *
	 * @param message 异常消息.
	 * @param inner   An Exception Class.
	 */
	public PsCoreException(String message,RuntimeException inner )
	{
		super(String.format("[Core]%s", message), inner);
	}
}
