package us.gartetec.pojo;

/**
 * A data set described by a metadata document: a DDI fileDscr or an EML dataTable.
 */
public class DataSet {

	private String name;
	private String scriptName;

	/** @return the data set's name in the document */
	public String getName() {
		return name;
	}

	/** @param name the data set's name in the document */
	public void setName(String name) {
		this.name = name;
	}

	/** @return what to call the resulting script */
	public String getScriptName() {
		return scriptName;
	}

	/** @param scriptName what to call the resulting script */
	public void setScriptName(String scriptName) {
		this.scriptName = scriptName;
	}
}
