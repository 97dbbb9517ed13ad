package us.gartetec.reader.exceptions;

/**
 * Thrown when a document can not be read.
 */
public class ReaderException extends RuntimeException {

	/**
	 * @param message what went wrong
	 * @param cause the underlying error
	 */
	public ReaderException(String message, Throwable cause) {
		super(message, cause);
	}
}
