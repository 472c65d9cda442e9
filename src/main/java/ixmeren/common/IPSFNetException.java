/*
 * Checked exception that carries an integer error code alongside its message. Constructors that
 * take no code set it to AutherCheckResult.OP_FAULT. The two constructors that take only a code,
 * or a code and an inner exception, build their message from AutherCheckResult.GetErrorMessage for
 * that code. setCode can change the code after construction.
 */
package ixmeren.common;

import ixmeren.utils.AutherCheckResult;

/**
 * 表示框架执行异常时引发的异常.
 *
 */
public class IPSFNetException extends Exception {

    private static final long serialVersionUID = 1L;
    /**
     * Error code reported by getCode; every constructor assigns it, so it is never left at the int
     * default unless a caller passes 0.
     */
    private int _Code;

    public final int getCode() {
        return _Code;
    }

    public final void setCode(int value) {
        _Code = value;
    }

    /**
     * 初始化.
     */
    public IPSFNetException() {
        super("框架异常.");
        _Code = AutherCheckResult.OP_FAULT;
    }

    public IPSFNetException(Throwable e) {
        // The cause's own message becomes this exception's message, so e must not be null or
        // e.getMessage() throws NullPointerException.
        super(e.getMessage(), e);
        _Code = AutherCheckResult.OP_FAULT;
    }

    /**
     * 初始化.
     *
     * @param message 异常消息.
     */
    public IPSFNetException(String message) {
        super(message);
        _Code = AutherCheckResult.OP_FAULT;
    }

    /**
     * 初始化.
     *
     * @param message         异常消息.
     * @param exceptionNumber 异常编号
     */
    public IPSFNetException(String message, int exceptionNumber) {
        super(message);
        _Code = exceptionNumber;
    }

    /**
     * 初始化.
     *
     * @param message 异常消息.
     * @param inner   An Exception Class.
     */
    public IPSFNetException(String message, RuntimeException inner) {
        super(message, inner);
        _Code = AutherCheckResult.OP_FAULT;
    }

    /**
     * 异常对象
     *
     * @param exceptionNumber 枚举编号
     * @param inner           抛出异常的异常对象
     */
    public IPSFNetException(int exceptionNumber, RuntimeException inner) {
        // Same code-to-message lookup as the single-argument code constructor below, but with a
        // different fixed prefix and the inner exception kept as the cause.
        super(String.format("框架异常.%1$s", AutherCheckResult.GetErrorMessage(exceptionNumber)), inner);
        _Code = exceptionNumber;
    }

    /**
     * 异常对象
     *
     * @param exceptionNumber 枚举编号
     */
    public IPSFNetException(int exceptionNumber) {
        super(String.format("PSF.NET 框架异常.%1$s", AutherCheckResult.GetErrorMessage(exceptionNumber)));
        _Code = exceptionNumber;
    }

}
