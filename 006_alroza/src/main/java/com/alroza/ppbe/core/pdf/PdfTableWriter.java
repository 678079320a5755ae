/*
 * Builds a PDF file that holds one table: a header row of labels, then the data rows, with every
 * cell's text passed through a FontSelector chosen by language code. writeTable registers three
 * TrueType fonts from a fonts folder under the working directory before selectFonts asks
 * FontFactory for them by alias, so that order matters. getPdfDirectory separately supplies a
 * temp/pdf folder under the working directory and creates it when absent. Write and layout
 * failures are logged, not thrown.
 */
package com.alroza.ppbe.core.pdf;

import com.alroza.utility.IdleResourceUtil;
import com.alroza.utility.Logger;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.FontSelector;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PdfTableWriter {

    /**
     * Codes are compared case-insensitively in selectFonts; the Spanish and Croatian codes carry a
     * region suffix, so a bare "es" or "hr" matches no branch.
     */
    private final String LANG_CZECH = "cs";
    private final String LANG_SPANISH = "es_es";
    private final String LANG_CROATIAN = "hr_hr";
    private final String LANG_POLISH = "pl";
    private final String LANG_RUSSIAN = "ru";
    private final String LANG_UKRAINIAN = "ua";
    private final String LANG_PORTUGUESE = "pt";

    /**
     * Cells flow left to right and wrap after labels.length cells, so widths and each data array
     * should have exactly labels.length entries. A DocumentException from setWidths is only
     * logged, and the table is still built.
     */
    public void writeTable(String path, String[] labels, List<String[]> data, int[] widths, Rectangle pageSize, String currentLang) {
        PdfPTable table;
        FileOutputStream fos = null;

        table = new PdfPTable(labels.length);
        // Relative to the working directory, for example "./fonts/" where the separator is '/'.
        String FONT_FOLDER = "." + File.separatorChar + "fonts" + File.separatorChar;

        table.setWidthPercentage(100f);
        try {
            table.setWidths(widths);
        } catch (DocumentException e) {
            Logger.println(e);
        }

        // Register the fonts directory
        FontFactory.registerDirectories();
        // The aliases IPAEXG, BKAI00MP and GKAI00MP are the names that selectFonts later looks up,
        // so registration has to happen before selectFonts runs.
        FontFactory.register(FONT_FOLDER + "ipaexg.ttf", "IPAEXG");
        FontFactory.register(FONT_FOLDER + "bkai00mp.ttf", "BKAI00MP");
        FontFactory.register(FONT_FOLDER + "gkai00mp.ttf", "GKAI00MP");

        FontSelector selector = selectFonts(currentLang);

        //Add the header column titles
        for (String label : labels) {
            // process splits the string into chunks, each set in the first selector font that has
            // its glyphs.
            table.addCell(new PdfPCell(new Paragraph(selector.process(label))));
        }
        // Loop each event, or data, and build each row
        for (int j = 0; j < data.size(); j++) {
            for (String event : data.get(j)) {
                table.addCell(new PdfPCell(new Paragraph(selector.process(event))));
            }
        }

        // Write out the table to the provided path, or file.
        Document doc = new Document(pageSize);
        // cleanUp runs in the finally block so the stream is released whether writing succeeds or
        // fails; fos is still null if the FileOutputStream constructor threw.
        IdleResourceUtil util = new IdleResourceUtil();
        try {
            fos = new FileOutputStream(path);
            // The writer must be attached to the document before open, or nothing reaches fos.
            PdfWriter.getInstance(doc, fos);
            String appName = "PowerMaster Plus";
            doc.open();
            doc.add(table);
            doc.addCreator(appName);
            doc.addAuthor(appName);
            // Closing the document finishes the PDF output to the stream.
            doc.close();
        } catch (FileNotFoundException e) {
            Logger.println(e);
        } catch (DocumentException e) {
            Logger.println(e);
        } finally {
            util.cleanUp(fos);
        }
    }

    public File getPdfDirectory() {
        // Get the app directory from runtime and add a small custom path for PDF exports
        String absoluteDirectory = new File("").getAbsolutePath() + File.separatorChar + "temp" + File.separatorChar + "pdf";

        // Ensure that the folder exists
        File file = new File(absoluteDirectory);
        if (!file.exists()) {
            // mkdirs also creates the temp folder when it does not exist yet; the
            // File is returned either way.
            boolean mkDir = file.mkdirs();
            // The File is returned even when mkdirs fails, so a caller writing there may still hit
            // FileNotFoundException.
            if (!mkDir) {
                // Report that the directory could not be created
                Logger.println(3, "Failed to create directory :" + file.getAbsolutePath());
            }
        }
        return file;
    }

    /**
     * For the App's application exports (ex: PDF) provide Language support for
     * our list of common languages. This logic is important for analyzing what characters
     * should be displayed with what font.
     *
     * @param currentLang
     */
    private FontSelector selectFonts(String currentLang) {
        FontSelector selector = new FontSelector();
        ArrayList<String[]> fonts = new ArrayList<String[]>();

        // Only this English branch adds a font straight to the selector, embedded; every other
        // known code fills the fonts list, and its entries are checked in the loop below. A code
        // that matches no branch leaves the selector with no fonts.
        if (currentLang.equalsIgnoreCase(Locale.ENGLISH.getLanguage())) {

            selector.addFont(FontFactory.getFont("Arial", BaseFont.IDENTITY_H, BaseFont.EMBEDDED));
        } else if (currentLang.equalsIgnoreCase(Locale.JAPAN.getLanguage())) {
            // Each spec is name or registered alias, encoding, and the embedded flag as text; list
            // order sets fallback priority, so Arial is tried first for each character.
            String[] arialSpecs = new String[]{"Arial", BaseFont.IDENTITY_H, "true"};
            String[] japaneseSpecs = new String[]{"MS UI Gothic", BaseFont.IDENTITY_H, "true"};
            // Helvetica with WINANSI covers only Western single-byte characters; the alias fonts
            // after it cover the CJK range.
            String[] helveticaSpecs = new String[]{"Helvetica", BaseFont.WINANSI, "true"};
            String[] japaneseSpecs2 = new String[]{"IPAEXG", BaseFont.IDENTITY_H, "true"};
            fonts.add(arialSpecs);
            fonts.add(japaneseSpecs);
            fonts.add(helveticaSpecs);
            fonts.add(japaneseSpecs2);

        } else if (currentLang.equalsIgnoreCase(Locale.FRANCE.getLanguage())) {
            String[] arialSpecs = new String[]{"Arial", BaseFont.IDENTITY_H, "true"};
            String[] helveticaSpecs = new String[]{"Helvetica", BaseFont.WINANSI, "true"};

            fonts.add(arialSpecs);
            fonts.add(helveticaSpecs);

        } else if (currentLang.equalsIgnoreCase(Locale.TAIWAN.getLanguage())) {
            String[] arialSpecs = new String[]{"Arial", BaseFont.IDENTITY_H, "true"};
            String[] arialUnicodeSpecs = new String[]{"Arial Unicode MS", BaseFont.IDENTITY_H, "true"};
            String[] helveticaSpecs = new String[]{"Helvetica", BaseFont.WINANSI, "true"};
            String[] japaneseSpecs = new String[]{"BKAI00MP", BaseFont.IDENTITY_H, "true"};

            fonts.add(arialSpecs);
            fonts.add(arialUnicodeSpecs);
            fonts.add(helveticaSpecs);
            fonts.add(japaneseSpecs);

        } else if (currentLang.equalsIgnoreCase(Locale.GERMANY.getLanguage())) {
            String[] arialSpecs = new String[]{"Arial", BaseFont.IDENTITY_H, "true"};
            String[] helveticaSpecs = new String[]{"Helvetica", BaseFont.WINANSI, "true"};
            fonts.add(arialSpecs);
            fonts.add(helveticaSpecs);

        } else if (currentLang.equalsIgnoreCase(Locale.SIMPLIFIED_CHINESE.getLanguage() + "_cn")) {
            String[] japaneseSpecs = new String[]{"Arial Unicode MS", BaseFont.IDENTITY_H, "true"};
            String[] helveticaSpecs = new String[]{"Helvetica", BaseFont.WINANSI, "true"};
            String[] chineseSpecs = new String[]{"GKAI00MP", BaseFont.IDENTITY_H, "true"}; // Chinese Simplified
            fonts.add(japaneseSpecs);
            fonts.add(helveticaSpecs);
            fonts.add(chineseSpecs);
        } else if (currentLang.equalsIgnoreCase(LANG_CZECH)) {
            String[] arialSpecs = new String[]{"Arial", BaseFont.IDENTITY_H, "true"};
            String[] helveticaSpecs = new String[]{"Helvetica", BaseFont.WINANSI, "true"};

            fonts.add(arialSpecs);
            fonts.add(helveticaSpecs);

        } else if (currentLang.equalsIgnoreCase(LANG_SPANISH)) {
            String[] arialSpecs = new String[]{"Arial", BaseFont.IDENTITY_H, "true"};
            String[] helveticaSpecs = new String[]{"Helvetica", BaseFont.WINANSI, "true"};

            fonts.add(arialSpecs);
            fonts.add(helveticaSpecs);

        } else if (currentLang.equalsIgnoreCase(LANG_CROATIAN)) {
            String[] arialSpecs = new String[]{"Arial", BaseFont.IDENTITY_H, "true"};
            String[] helveticaSpecs = new String[]{"Helvetica", BaseFont.WINANSI, "true"};

            fonts.add(arialSpecs);
            fonts.add(helveticaSpecs);

        } else if (currentLang.equalsIgnoreCase(LANG_POLISH)) {
            String[] arialSpecs = new String[]{"Arial", BaseFont.IDENTITY_H, "true"};
            String[] helveticaSpecs = new String[]{"Helvetica", BaseFont.WINANSI, "true"};

            fonts.add(arialSpecs);
            fonts.add(helveticaSpecs);

        } else if (currentLang.equalsIgnoreCase(LANG_RUSSIAN)) {
            String[] arialSpecs = new String[]{"Arial", BaseFont.IDENTITY_H, "true"};
            String[] helveticaSpecs = new String[]{"Helvetica", BaseFont.WINANSI, "true"};

            fonts.add(arialSpecs);
            fonts.add(helveticaSpecs);

        } else if (currentLang.equalsIgnoreCase(LANG_UKRAINIAN)) {
            String[] arialSpecs = new String[]{"Arial", BaseFont.IDENTITY_H, "true"};
            String[] helveticaSpecs = new String[]{"Helvetica", BaseFont.WINANSI, "true"};

            fonts.add(arialSpecs);
            fonts.add(helveticaSpecs);

        } else if (currentLang.equalsIgnoreCase(LANG_PORTUGUESE)) {
            String[] arialSpecs = new String[]{"Arial", BaseFont.IDENTITY_H, "true"};
            String[] helveticaSpecs = new String[]{"Helvetica", BaseFont.WINANSI, "true"};

            fonts.add(arialSpecs);
            fonts.add(helveticaSpecs);
        }

        // Load in all the listed fonts and determine if they're valid
        for (String[] fontSpecs : fonts) {
            // Boolean.valueOf turns "true" into true; any other text would mean not embedded.
            Font font = FontFactory.getFont(fontSpecs[0], fontSpecs[1], Boolean.valueOf(fontSpecs[2]));
            // A font name FontFactory cannot resolve yields a Font without a BaseFont; skipping it
            // lets a missing system font such as "MS UI Gothic" drop out while later entries still
            // serve.
            if (hasBaseFont(font)) {
                selector.addFont(font);
            }
        }
        return selector;
    }

    // Determine if we should add this font to the selector. Once added, it'll be set to check for usage when iterating the
    // strings themselves.

    private boolean hasBaseFont(Font font) {
        if (font.getBaseFont() == null) {
            return false;
        }
        return true;
    }
}
