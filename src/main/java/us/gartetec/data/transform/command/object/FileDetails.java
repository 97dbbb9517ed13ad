package us.gartetec.data.transform.command.object;

import java.time.ZonedDateTime;

/**
 * Details of an uploaded metadata file.
 */
public class FileDetails {

	private String fileName;
	private String extension;
	private String filePath;
	private ZonedDateTime uploadTime;

	/** @return the file name without its extension */
	public String getFileName() {
		return fileName;
	}

	/** @param fileName the file name without its extension */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/** @return the file's extension */
	public String getExtension() {
		return extension;
	}

	/** @param extension the file's extension */
	public void setExtension(String extension) {
		this.extension = extension;
	}

	/** @return the path the file was read from */
	public String getFilePath() {
		return filePath;
	}

	/** @param filePath the path the file was read from */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/** @return when the file was read */
	public ZonedDateTime getUploadTime() {
		return uploadTime;
	}

	/** @param uploadTime when the file was read */
	public void setUploadTime(ZonedDateTime uploadTime) {
		this.uploadTime = uploadTime;
	}
}
