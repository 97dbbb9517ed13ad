package us.gartetec.reader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

import org.apache.xmlbeans.XmlError;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.ddialliance.ddi_2_5.xml.xmlbeans.CodeBookDocument;
import org.ecoinformatics.eml_2_1_1.xml.xmlbeans.EmlDocument;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import us.gartetec.data.transform.command.object.FileDetails;
import us.gartetec.pojo.DataSet;
import us.gartetec.reader.exceptions.ReaderException;
import us.gartetec.reader.exceptions.RequestException;
import us.gartetec.reader.exceptions.XmlValidationException;

/**
 * Parent reader class that directs the calling file path based on the version of the xml.
 * Based on the XML root node creates the correct reader implementation.
 */
public abstract class Reader {
	
	/**
	 * Static, so calling setValidate on any instance changes validation for every Reader and for
	 * the static getDataSets overloads.
	 */
	protected static boolean validate = false;
	protected FileDetails details = new FileDetails();
	private final static String FAILED_AT_STARTUP = "failed at startup";
	protected static Logger log = LoggerFactory.getLogger(ReaderImplEML211.class);

	/**
	 * Gets a List {@link DataSet}s from the File that is passed in. Based on the schema will create the
	 * correct {@link ReaderImpl}.
	 * 
	 * @param file contains the data that needs to be parsed
	 * @return returns list of {@link DataSet}s
	 */
	public List<DataSet> getDataSets(File file) {

		// Details are recorded before parsing, so they stay set on this instance even if parsing
		// then throws.
		fillOutFileDetails(file);
		return getDataSets(getXmlObjectFromFile(file));
	}

	/**
	 * Fills out the {@link FileDetails} with details about the uploaded file.
	 * @param file the full path and file name to the XML DDI or EML file.
	 */
	private void fillOutFileDetails(File file) {

		// The regex splits only at the last dot, so "survey.v2.xml" gives name "survey.v2" and
		// extension "xml". A file name with no dot is the name whole, with an empty extension.
		String[] tokens = file.getName().split("\\.(?=[^\\.]+$)");
		details.setExtension(tokens.length > 1 ? tokens[1] : "");
		details.setFileName(tokens[0]);
		details.setFilePath(file.getPath());
		details.setUploadTime(ZonedDateTime.now());
	}
	
	/**
	 * Gets a list {@link DataSet}s from the InputStream that is passed in. Based on the schema will create the
	 * correct {@link ReaderImpl}.
	 * 
	 * @param inputStream contains the data that needs to be parsed
	 * @return returns list of {@link DataSet}s
	 */
	public List<DataSet> getDataSets(InputStream inputStream) {

		return getDataSets(getXmlObjectFromInputStream(inputStream));
	}

	/**
	 * Based on the schema will create the correct {@link ReaderImpl}.
	 * 
	 * @param xml that needs to be converted into {@link DataSet}s
	 * @return returns list of {@link DataSet}s
	 */
	public static List<DataSet> getDataSets(XmlObject xml) {
		
		return getDataSets(xml, isValidate());
	}

	/**
	 * Based on the schema will create the correct {@link ReaderImpl}.
	 * 
	 * @param xml that needs to be converted into {@link DataSet}s
	 * @param validate true if the xml should be validated first
	 * @return returns list of {@link DataSet}s
	 */
	public static List<DataSet> getDataSets(XmlObject xml, boolean validate) {
		
		if (validate) {
			validateXml(xml);
		}
		// XmlBeans returns the generated document type only when the root element matches a loaded
		// schema. Any other root falls through to the errors below.
		if(xml instanceof CodeBookDocument) {
			return new ReaderImplDDI25().parseDataSets((CodeBookDocument) xml);
		} else if (xml instanceof EmlDocument) {
			return new ReaderImplEML211().parseDataSets((EmlDocument) xml);
		} else if (xml.schemaType().getName() != null) {
			log.error("Unsupported input document [" + xml.schemaType().getName().toString() + "]");
			throw new RequestException("Unsupported input document [" + xml.schemaType().getName().toString() + "]");
		}
		throw new RequestException("XML type not recognized");
	}

	/**
	 * Allows the caller to specify a {@link DataSet} by name expecting the XML to have more
	 * than one.
	 * 
	 * @param xml of interest
	 * @param scriptName what to call the resulting script
	 * @param xmlName name of the data set to be parsed - this is the fileDscr name
	 * @param position 1-based position of the data set, used before xmlName
	 * @return the selected {@link DataSet}
	 */
	public DataSet getDataSets(InputStream xml, String scriptName, String xmlName, Integer position) {
		
		XmlObject xmlObject = getXmlObjectFromInputStream(xml);
		if (validate) {
			validateXml(xmlObject);
		}
		
		List<DataSet> datasets = getDataSets(xmlObject);
		// The first data set is the default. An empty list throws here.
		DataSet dataset = datasets.get(0);
		
		// Position is 1-based and takes precedence over xmlName. A position larger than the list
		// size falls back to matching by name.
		if (position != null && datasets.size() >= position) {
			dataset = datasets.get(position-1);
		} else if (xmlName != null) {
			for (DataSet set : datasets) {
				// When several data sets share the name, the last match wins.
				if (xmlName.equals(set.getName())) {
					dataset = set;
				}
			}
		}
		
		dataset.setScriptName(scriptName);
		return dataset;
	}
	
	/**
	 * Converts a {@link InputStream} into a {@link XmlObject}.
	 * 
	 * @param xml to be parsed into DDI or EML objects
	 * @return for the {@link ReaderImpl} implementations
	 */
	public static XmlObject getXmlObjectFromInputStream(InputStream xml) {

		try {
			// Whitespace-only text between elements is dropped while loading.
			return XmlObject.Factory.parse(xml, new XmlOptions().setLoadStripWhitespace());
		} catch (XmlException e) {
			log.error("xml exception", e);
			throw new ReaderException("Error reading XML", e);
		} catch (IOException e) {
			log.error(FAILED_AT_STARTUP, e);
			throw new ReaderException("IO error reading XML", e);
		}
	}
	/**
	 * Converts a {@link File} into a {@link XmlObject}.
	 * 
	 * @param file to be parsed into DDI or EML objects
	 * @return for the {@link ReaderImpl} implementations
	 */
	public XmlObject getXmlObjectFromFile(File file) {

		try {
			return XmlObject.Factory.parse(file, new XmlOptions().setLoadStripWhitespace());
		} catch (XmlException e) {
			log.error("xml exception", e);
			throw new ReaderException("Error reading XML", e);
		} catch (FileNotFoundException e) {
			log.error(FAILED_AT_STARTUP, e);
			throw new ReaderException("File not found", e);
		} catch (IOException e) {
			log.error(FAILED_AT_STARTUP, e);
			throw new ReaderException("IO error reading XML", e);
		}
	}

	/**
	 * Sets this to true if the xml should be validated against the schema before processing.
	 * @param validate true if the xml is to be validated against the schema
	 */
	public void setValidate(boolean validate) {
		Reader.validate = validate;
	}

	/**
	 * Gives the details of the last file read by {@link #getDataSets(File)}.
	 * @return the recorded {@link FileDetails}
	 */
	public FileDetails getDetails() {
		return details;
	}

	/**
	 * Whether the xml is validated against the schema before processing.
	 * @return true if validation is enabled
	 */
	public static boolean isValidate() {
		return validate;
	}
	
	/**
	 * Validates the xml against its schema; callers decide whether to call it.
	 * 
	 * @param xml the document to validate
	 */
	public static void validateXml(XmlObject xml) {

		ArrayList<XmlError> error = new ArrayList<XmlError>();
		// The listener collects every error found, so the exception reports all of them at
		// once.
		xml.validate(new XmlOptions().setErrorListener(error));
		
		if (!error.isEmpty()) {
			throw new XmlValidationException(error);
		}
	}
	
}
