/*
 * Runs the Reader API the way a caller would, on DDI 2.5 and EML 2.1.1 documents read from files,
 * from streams or from XmlObjects parsed ahead of time, and checks which data set names come back.
 * Every document comes from two inline constants, and altered copies made with String.replace
 * supply the invalid, nameless and unknown cases. Validation is switched on through an instance
 * setter but read back through static isValidate, so one setting covers all readers. The @After
 * hook turns it off again so it cannot leak into later tests.
 */
package us.gartetec.reader;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import org.apache.xmlbeans.XmlObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import us.gartetec.pojo.DataSet;
import us.gartetec.reader.exceptions.ReaderException;
import us.gartetec.reader.exceptions.RequestException;
import us.gartetec.reader.exceptions.XmlValidationException;

/**
 * Tests each job of the readers as a caller runs it.
 */
public class ReaderTest {

	static final String DDI = "<codeBook xmlns='ddi:codebook:2_5'><stdyDscr/>"
			+ "<fileDscr><fileTxt><fileName>people</fileName></fileTxt></fileDscr>"
			+ "<fileDscr><fileTxt><fileName>places</fileName></fileTxt></fileDscr></codeBook>";
	/**
	 * The packageId and system attributes are what validatesAgainstSchema strips to break the
	 * schema.
	 */
	static final String EML = "<e:eml xmlns:e='eml://ecoinformatics.org/eml-2.1.1' packageId='p' system='s'>"
			+ "<dataset><title>t</title><dataTable><entityName>a</entityName></dataTable>"
			+ "<dataTable><entityName>b</entityName></dataTable></dataset></e:eml>";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void resetValidate() {
		// A fresh instance is enough here because the validation flag is shared by every reader.
		new ReaderImplDDI25().setValidate(false);
	}

	static InputStream in(String xml) {
		return new ByteArrayInputStream(xml.getBytes());
	}

	static String names(List<DataSet> dataSets) {
		// Joining the names keeps their order and count in one string to compare.
		return String.join(",", dataSets.stream().map(DataSet::getName).toList());
	}

	File write(String name, String xml) throws Exception {
		File file = folder.newFile(name);
		Files.writeString(file.toPath(), xml);
		return file;
	}

	@Test
	public void readsDdiFileAndRecordsDetails() throws Exception {
		// The two dots check that the split happens at the last dot, giving "survey.v2" and "xml".
		File file = write("survey.v2.xml", DDI);
		Reader reader = new ReaderImplDDI25();
		assertEquals("people,places", names(reader.getDataSets(file)));
		assertEquals("survey.v2", reader.getDetails().getFileName());
		assertEquals("xml", reader.getDetails().getExtension());
		assertEquals(file.getPath(), reader.getDetails().getFilePath());
	}

	@Test
	public void readsFileNamedWithoutDot() throws Exception {
		Reader reader = new ReaderImplDDI25();
		assertEquals("people,places", names(reader.getDataSets(write("survey", DDI))));
		assertEquals("survey", reader.getDetails().getFileName());
		assertEquals("", reader.getDetails().getExtension());
	}

	@Test
	public void readsEmlStream() {
		assertEquals("a,b", names(new ReaderImplEML211().getDataSets(in(EML))));
	}

	@Test
	public void parsesOnceAndReadsLater() throws Exception {
		// The EML reader parses a DDI file, and static getDataSets still returns DDI names, so the
		// document's kind picks the reader, not the instance.
		XmlObject xml = new ReaderImplEML211().getXmlObjectFromFile(write("c.xml", DDI));
		assertEquals("people,places", names(Reader.getDataSets(xml)));
		assertEquals("a,b", names(Reader.getDataSets(Reader.getXmlObjectFromInputStream(in(EML)), false)));
	}

	@Test
	public void picksOneDataSet() {
		Reader reader = new ReaderImplEML211();
		// Name "a" with index 2 returns "b", so an in-range index wins over the name; below, index
		// 3 of two tables falls back to name "b", and neither gives the first.
		DataSet picked = reader.getDataSets(in(EML), "script", "a", 2);
		assertEquals("b", picked.getName());
		assertEquals("script", picked.getScriptName());
		assertEquals("b", reader.getDataSets(in(EML), null, "b", 3).getName());
		assertEquals("a", reader.getDataSets(in(EML), null, null, null).getName());
		// The first data set is left without a name, yet lookup by "places" still finds the
		// second.
		String unnamed = DDI.replace("<fileName>people</fileName>", "");
		assertEquals("places", reader.getDataSets(in(unnamed), null, "places", null).getName());
	}

	@Test
	public void validatesAgainstSchema() {
		String invalid = EML.replace("packageId='p' system='s'", "");
		Reader reader = new ReaderImplEML211();
		XmlValidationException e = assertThrows(XmlValidationException.class,
				() -> Reader.getDataSets(Reader.getXmlObjectFromInputStream(in(invalid)), true));
		// The message has to name both missing attributes.
		assertTrue(e.getMessage().contains("packageId") && e.getMessage().contains("system"));
		reader.setValidate(true);
		assertTrue(Reader.isValidate());
		// A DDI reader, created after validation was switched on, still rejects the invalid EML.
		assertThrows(XmlValidationException.class, () -> new ReaderImplDDI25().getDataSets(in(invalid)));
		assertEquals("a,b", names(reader.getDataSets(in(EML))));
	}

	@Test
	public void reportsErrorsCallerCanHandle() {
		Reader reader = new ReaderImplDDI25();
		assertEquals("Error reading XML", assertThrows(ReaderException.class,
				() -> reader.getDataSets(in("<codeBook>"))).getMessage());
		assertEquals("File not found", assertThrows(ReaderException.class,
				() -> reader.getDataSets(new File(folder.getRoot(), "none.xml"))).getMessage());
		// A root element neither schema knows gives a RequestException rather than a
		// ReaderException.
		assertThrows(RequestException.class, () -> reader.getDataSets(in("<other/>")));
	}
}
