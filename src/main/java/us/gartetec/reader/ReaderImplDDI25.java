package us.gartetec.reader;

import java.util.ArrayList;
import java.util.List;

import org.ddialliance.ddi_2_5.xml.xmlbeans.CodeBookDocument;
import org.ddialliance.ddi_2_5.xml.xmlbeans.FileDscrType;
import org.ddialliance.ddi_2_5.xml.xmlbeans.FileTxtType;

import us.gartetec.pojo.DataSet;

/**
 * Reads DDI Codebook 2.5 documents: one {@link DataSet} per fileDscr, named by its fileName.
 */
public class ReaderImplDDI25 extends Reader {

	/** Reads each fileDscr of the codebook into a {@link DataSet}. */
	List<DataSet> parseDataSets(CodeBookDocument xml) {

		List<DataSet> dataSets = new ArrayList<>();
		for (FileDscrType fileDscr : xml.getCodeBook().getFileDscrArray()) {
			DataSet dataSet = new DataSet();
			for (FileTxtType fileTxt : fileDscr.getFileTxtArray()) {
				if (dataSet.getName() == null) {
					dataSet.setName(fileTxt.getFileName());
				}
			}
			dataSets.add(dataSet);
		}
		return dataSets;
	}
}
