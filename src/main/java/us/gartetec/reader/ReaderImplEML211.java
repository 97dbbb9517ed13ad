package us.gartetec.reader;

import java.util.ArrayList;
import java.util.List;

import org.ecoinformatics.eml_2_1_1.xml.xmlbeans.DataTableType;
import org.ecoinformatics.eml_2_1_1.xml.xmlbeans.EmlDocument;

import us.gartetec.pojo.DataSet;

/**
 * Reads EML 2.1.1 documents: one {@link DataSet} per dataset/dataTable, named by its entityName.
 */
public class ReaderImplEML211 extends Reader {

	/** Reads each dataTable of the document into a {@link DataSet}. */
	List<DataSet> parseDataSets(EmlDocument xml) {

		List<DataSet> dataSets = new ArrayList<>();
		for (DataTableType dataTable : xml.getEml().getDataset().getDataTableArray()) {
			DataSet dataSet = new DataSet();
			dataSet.setName(dataTable.getEntityName());
			dataSets.add(dataSet);
		}
		return dataSets;
	}
}
