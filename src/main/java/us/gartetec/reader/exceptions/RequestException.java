package us.gartetec.reader.exceptions;

/**
 * Thrown when a document is of a kind that no reader handles.
 */
public class RequestException extends RuntimeException {

	/** @param message what was asked for */
	public RequestException(String message) {
		super(message);
	}
}
