package us.gartetec.reader.exceptions;

import java.util.List;

import org.apache.xmlbeans.XmlError;

/**
 * Thrown when a document breaks its schema; the message lists every error found.
 */
public class XmlValidationException extends RuntimeException {

	/** @param errors every error the validation found */
	public XmlValidationException(List<XmlError> errors) {
		super("XML validation failed: " + errors);
	}
}
