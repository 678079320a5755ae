package com.alroza.ppbe.core.pdf;

import com.alroza.utility.Logger;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.FontSelector;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Writes a log list as one PDF table: a header row of titles, then one row per log. The agent's
 * event and data log pages export through it into the web app's temp directory.
 */
public class EventLogPdfExporter {

	/**
	 * Relative to the working directory, like the web app's file-storage.temp-dir.
	 */
	static final String OUTPUT_DIR = "temp";

	/**
	 * Creates the directory when it is missing.
	 */
	public File getOutputDirectory() {
		File dir = new File(OUTPUT_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * Every row must hold as many cells as there are titles, and columnWeights gives one relative
	 * width per title. A failure is logged; the file may then be missing or incomplete.
	 */
	public void writePdf(String filePath, String[] titles, List<String[]> rows, int[] columnWeights,
			Rectangle pageSize, String language) {
		Document doc = new Document(pageSize);
		try {
			PdfPTable table = new PdfPTable(titles.length);
			table.setWidthPercentage(100);
			table.setWidths(columnWeights);
			table.setHeaderRows(1);

			FontSelector fs = createFontSelector(language);
			for (String title : titles) {
				table.addCell(new PdfPCell(fs.process(title)));
			}
			for (String[] row : rows) {
				for (String cell : row) {
					table.addCell(new PdfPCell(fs.process(cell == null ? "" : cell)));
				}
			}

			PdfWriter.getInstance(doc, new FileOutputStream(filePath));
			doc.open();
			doc.add(table);
		} catch (Exception e) {
			Logger.println(e);
		} finally {
			if (doc.isOpen()) {
				doc.close();
			}
		}
	}

	/**
	 * Helvetica covers the Latin languages. For the others, the fonts of the system's font
	 * directories are registered and one of them that has the glyphs is tried after Helvetica.
	 */
	private FontSelector createFontSelector(String language) {
		FontSelector fs = new FontSelector();
		fs.addFont(FontFactory.getFont(FontFactory.HELVETICA, 9));
		if (language != null && (language.startsWith("zh") || language.startsWith("ja") || language.startsWith("ko"))) {
			FontFactory.registerDirectories();
			for (Object name : FontFactory.getRegisteredFonts()) {
				Font font = FontFactory.getFont((String) name, "Identity-H", true, 9);
				if (font.getBaseFont() != null && font.getBaseFont().charExists(0x4E00)) {
					fs.addFont(font);
					break;
				}
			}
		}
		return fs;
	}
}
