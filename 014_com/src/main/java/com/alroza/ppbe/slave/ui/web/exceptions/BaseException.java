package com.alroza.ppbe.slave.ui.web.exceptions;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * A base class for all web UI exceptions.
 */
public class BaseException extends Exception {
	
	/** serial version UID */
	private static final long serialVersionUID = 5136361807724452810L;
	
	/** throwable that this exception wraps */
	protected Throwable wrapped = null;
	
	private List<BaseException> exceptions = new ArrayList<BaseException>();
	
	/**
	 * default constructor.
	 */
	public BaseException() {
	}
	
	
	/**
	 * constructor from a wrapped exception.
	 * @param exception wrapped throwable.
	 */
	public BaseException(Throwable exception) {
		wrapped = exception;
	}
	
	/**
	 * a method to get the child exceptions.
	 * @return a list of child exceptions.
	 */
	public List getExceptions() {
		return this.exceptions;
	}
	
	/**
	 * a method to add a child exception.
	 * @param e child exception.
	 */
	public void addException(BaseException e) {
		exceptions.add(e);
	}
	
	/**
	 * print exception to System.err.
	 * @see Throwable#printStackTrace()
	 */
	public void printStackTrace() {
		printStackTrace(System.err);
	}

	/**
	 * a method to get wrapped exception.
	 * @return wrapped exception.
	 */
	public Throwable getWrappedThrowable() {
		return wrapped;
	}

	/**
	 * a method to set wrapped exception.
	 * @param wrapped exception.
	 */
	public void setWrapped(Throwable wrapped) {
		this.wrapped = wrapped;
	}

	/**
	 * Prints this <code>BaseException </code> and its backtrace to the 
	 * specified print stream.
	 * @param s <code>PrintStream</code> to use for output
	 * @see Throwable#printStackTrace(PrintStream)
	 */
	public void printStackTrace(PrintStream s) {
		printStackTrace(new PrintWriter(s));
	}

	/**
	 * Prints this <code>Throwable</code> and its backtrace to the specified 
	 * print writer.
	 * @param s <code>PrintWriter</code> to use for output
	 * 
	 * @see Throwable#printStackTrace(PrintWriter)
	 */
	public void printStackTrace(PrintWriter s) {
		super.printStackTrace(s);
		if (getWrappedThrowable() != null) {
			(getWrappedThrowable()).printStackTrace(s);
		}
		s.flush();
	}
}
