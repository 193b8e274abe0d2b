/*
 * Runs the extractor on sample fixtures and checks the returned text, the UTF-8 output file, two
 * expected items and that the input is released afterwards. Further cases drive main, a null
 * output path, an upper-case extension and a missing input file.
 */
package com.melbelix.extractor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Office_Alphabat_Data_ExtractorTest {
	/**
	 * A relative path, so the tests rely on running from the project root.
	 */
	private static final String FIXTURES = "src/test/resources/";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static void assertItems(String text){
		// The umlauts in this item show whether the non-ASCII text survived extraction and UTF-8
		// writing.
		assertTrue(text, text.contains("Grüße eins"));
		assertTrue(text, text.contains("zwei"));
	}

	private String readOut(File out) throws Exception {
		return new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
	}

	// Whether this process still holds a descriptor on the file (Linux).
	private static boolean isOpen(String path) throws Exception {
		File file = new File(path).getCanonicalFile();
		// Each entry under /proc/self/fd links to a file this process holds open; resolving it
		// canonically allows comparison with the input.
		try(DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))){
			for(Path fd : fds)
				if(fd.toFile().getCanonicalFile().equals(file)) return true;
		}
		return false;
	}

	@Test
	public void everyFormatIsWrittenAsUtf8() throws Exception {
		for(String ext : new String[]{"doc","docx","xls","xlsx","ppt","pptx","pdf"}){
			File out = new File(tmp.getRoot(), ext + ".txt");
			String text = Office_Alphabat_Data_Extractor.extract_data(FIXTURES + "sample." + ext, out.getPath());
			String written = readOut(out);
			// The returned text must equal the written file byte for byte once decoded as UTF-8.
			assertEquals(ext, text, written);
			assertItems(written);
			assertTrue(ext + " input left open", !isOpen(FIXTURES + "sample." + ext));
		}
	}

	@Test
	public void mainWritesTheOutfile() throws Exception {
		File out = new File(tmp.getRoot(), "main.txt");
		Office_Alphabat_Data_Extractor.main(new String[]{FIXTURES + "sample.docx", out.getPath()});
		assertItems(readOut(out));
	}

	@Test
	public void nullOutfileOnlyReturnsTheText() throws Exception {
		assertItems(Office_Alphabat_Data_Extractor.extract_data(FIXTURES + "sample.xlsx", null));
		// An empty temporary folder shows no output file was created.
		assertEquals(0, tmp.getRoot().list().length);
	}

	@Test
	public void upperCaseExtensionPicksItsFormat() throws Exception {
		Path upper = tmp.getRoot().toPath().resolve("SAMPLE.PPTX");
		// Copying gives the same content under an upper-case name, so only the extension's case
		// differs.
		Files.copy(Paths.get(FIXTURES + "sample.pptx"), upper);
		assertItems(Office_Alphabat_Data_Extractor.extract_data(upper.toString(), null));
	}

	@Test
	public void missingInputReturnsNull() {
		File out = new File(tmp.getRoot(), "missing.txt");
		assertNull(Office_Alphabat_Data_Extractor.extract_data(FIXTURES + "missing.pdf", out.getPath()));
		// A failed extraction must not leave an output file behind.
		assertTrue(!out.exists());
	}
}
