/*
 * Writes a LogList to a PDF file in the shared temp directory as a four-column table of device
 * name, time, localized severity and event. export casts the input, buildTable collects one string
 * array per log, convert builds the PDF table with fonts chosen from the language, and write
 * renders it and schedules deletion of the file. Any exception in that chain is printed and export
 * returns false.
 */
package com.alroza.ppbe.center.core.export;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.xml.loglist.event.Log;
import com.alroza.ppbe.center.core.xml.loglist.event.LogList;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.utility.TimerTask;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Paragraph;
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

public class PdfExporter extends LogExporter {
    
    static final String FONT_DIR = "." + File.separator + "web" + File.separator + "work" + 
							       File.separator + "center" + File.separator + "webapp" + 
			                       File.separator + "fonts" + File.separator;
    
    public PdfExporter(i18nMessages messages, String language) {
        super(messages, language);
        
        File tempDir = this.ensureTempDir();
        
        // One timestamp feeds both the path and the name so the two always agree.
        long now = System.currentTimeMillis();
        this.filePath = tempDir.getAbsolutePath() + File.separatorChar + "eventlog_" + now + ".pdf";
        this.fileName = "eventlog_" + now + ".pdf";
    }
    
    @Override
    public boolean export(Object object) {
        boolean rc = true;
        try {
            Table table = buildTable((LogList) object);
            Object pdf = this.convert(table);
            this.write(this.filePath, pdf);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            rc = false;
        }
        
        return rc;
    }
    
    private String[] buildHeader() {
        return new String[]{
            this.messages.getString("device_name__logs"),
            this.messages.getString("time__logs"),
            this.messages.getString("severity__logs"),
            this.messages.getString("event__logs")
        };
    }
    
    /**
     * Unlike the CSV exporter, rows stay as separate cell values here, and no quoting is needed.
     */
    private Table buildTable(LogList logList) {
        List<String[]> rows = new ArrayList<String[]>();
        
        List<Log> logs = logList.getLogs();
        for (Log log : logs) {
            String severity = null;
            // Only SEVERE and WARNING get their own labels; every other level is shown with the
            // information label.
            switch (log.getLevel()) {
                case SEVERE:
                    severity = messages.getString("severe__logs");
                    break;
                case WARNING:
                    severity = messages.getString("warning__logs");
                    break;
                default:
                    severity = messages.getString("information__logs");
                    break;
            }
            
            rows.add(new String[]{
                log.getName(), log.getTime(), severity, log.getEvent()
            });
        }
        
        return new Table(this.buildHeader(), rows);
    }

    @Override
    protected Object convert(Table table) {
        String[] headers = table.getHeaders();
        // One column per header, so the table has four columns.
        PdfPTable pdf = new PdfPTable(headers.length);
        pdf.setWidthPercentage(100);
        try {
            // Relative widths: the event column gets 10 of 25 parts, 40 percent of the page width,
            // and severity gets 12 percent. If the array length does not match the column count,
            // the exception is only printed and the table is still built.
            pdf.setWidths(new int[]{6, 6, 3, 10});
        }
        catch (DocumentException ex) {
            ex.printStackTrace();
        }
        
        //Register own fonts to FontFactory. 
        FontFactory.registerDirectories();
        String path = FONT_DIR + "/ipaexg.ttf";
        FontFactory.register(path, "IPAEXG");
        path = FONT_DIR + "/bkai00mp.ttf";
        FontFactory.register(path, "BKAI00MP");
        path = FONT_DIR + "/gkai00mp.ttf";
        FontFactory.register(path, "GKAI00MP");
        
        //Get proper fonts for document.
        FontSelector fs = createFontSelector();
        
        for (String header : headers) {
            // FontSelector.process splits the text into chunks, each set in the first added font
            // that has the needed glyphs, so mixed scripts in one cell can use different fonts.
            pdf.addCell(new PdfPCell(new Paragraph(fs.process(header))));
        }
        
        // Cells are added row-major and the table wraps after each four cells, so the header cells
        // form the first row and each log's four values form one row below.
        for (String[] rows : table.getRows()) {
            for (String row : rows) {
                pdf.addCell(new PdfPCell(new Paragraph(fs.process(row))));
            }
        }
        
        
        return pdf;
    }

    @Override
    protected void write(String filePath, Object object) throws Exception {
        Document doc = new Document();
        PdfPTable pdf = (PdfPTable) object;
        
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filePath);
            // Binds the document to the stream; the document must be opened before content is
            // added and closed to finish the file.
            PdfWriter.getInstance(doc, out);
            
            doc.open();
            doc.add(pdf);
            doc.addCreator("PowerMaster");
            doc.addAuthor("PowerMaster");
            doc.close();
        }
        catch (FileNotFoundException ex) {
            throw ex;
        }
        catch (Exception ex) {
            throw ex;
        }
        finally {
            if (out != null) {
                out.close();
            }
        }
        // Remove the generated file after two minutes
        try {
            // Deletes the path held in this.filePath, which is the same path export passes in.
            final File file = new File(this.filePath);
            CenterContext.getInstance().scheduleTask(new TimerTask() {
            	public void run() {
            		file.delete();
            	}
            }, 1000 * 60 * 2);
		} catch (Exception ex2) {
			ex2.printStackTrace();
		}
    }
    
    /**
     * Picks an ordered font list by comparing language case-insensitively with locale language
     * codes; earlier fonts take priority in FontSelector. A null language makes equalsIgnoreCase
     * throw, which export turns into false. For a language matching no branch, the selector is
     * returned with no fonts.
     */
    private FontSelector createFontSelector(){
    	FontSelector selector = new FontSelector();
    	
    	ArrayList<String[]> fontList = new ArrayList<String[]>();
    	if(this.language.equalsIgnoreCase(Locale.ENGLISH.getLanguage())){
    		// The English font is added directly, without the isUsable check applied to the other
    		// lists.
    		selector.addFont (FontFactory.getFont("Arial", BaseFont.IDENTITY_H, true));
    	}
    	else if(this.language.equalsIgnoreCase(Locale.JAPAN.getLanguage())){
    		// Each entry is font name, encoding and an embed flag kept as text, which
    		// Boolean.valueOf parses later.
    		String [] f0 = {"Arial", BaseFont.IDENTITY_H, "true"};
    	    String [] f1 = {"MS UI Gothic", BaseFont.IDENTITY_H, "true"};
    	    String [] f2 = {FontFactory.HELVETICA, BaseFont.CP1252, "true"};
    	    String [] f3 = {"IPAEXG",BaseFont.IDENTITY_H,"true"};
    	    fontList.add(f0);
    	    fontList.add(f1);
    	    fontList.add(f2);
    	    fontList.add(f3);
    	}
    	else if(this.language.equalsIgnoreCase(Locale.FRANCE.getLanguage())){
    		String [] f0 = {"Arial", BaseFont.IDENTITY_H, "true"};
    	    String [] f1 = {FontFactory.HELVETICA, BaseFont.CP1252, "true"};
    	    fontList.add(f0);
    	    fontList.add(f1);
    	}
    	else if(this.language.equalsIgnoreCase(Locale.TAIWAN.getLanguage())){
    		String [] f0 = {"Arial", BaseFont.IDENTITY_H, "true"};
    		String [] f1 = {"Arial Unicode MS", BaseFont.IDENTITY_H, "true"};
    	    String [] f2 = {FontFactory.HELVETICA, BaseFont.CP1252, "true"};
    	    String [] f3 = {"BKAI00MP",BaseFont.IDENTITY_H,"true"};
    	    fontList.add(f0);
    	    fontList.add(f1);
    	    fontList.add(f2);
    	    fontList.add(f3);
    	}
    	else if(this.language.equalsIgnoreCase(Locale.GERMANY.getLanguage())){
    		String [] f0 = {"Arial", BaseFont.IDENTITY_H, "true"};
    		String [] f1 = {FontFactory.HELVETICA, BaseFont.CP1252, "true"};
    		fontList.add(f0);
    		fontList.add(f1);
    	}else if(this.language.equalsIgnoreCase(Locale.SIMPLIFIED_CHINESE.getLanguage() + "_cn")){
    		String [] f0 = {"Arial Unicode MS", BaseFont.IDENTITY_H, "true"};
    		String [] f1 = {FontFactory.HELVETICA, BaseFont.CP1252, "true"};
    		String [] f2 = {"GKAI00MP",BaseFont.IDENTITY_H,"true"};
    		fontList.add(f0);
    		fontList.add(f1);
    		fontList.add(f2);
    	}
    	
		for(String[] f:fontList){
	    	Font fon = FontFactory.getFont(f[0],f[1],Boolean.valueOf(f[2]));
	    	// Fonts whose base font could not be loaded are skipped, so a missing font file or
	    	// unregistered name just drops that fallback.
	    	if(isUsable(fon)){
	    		selector.addFont(fon);
	    	}
	    }
		
    	
    	return selector;
    }
    
    private boolean isUsable(Font fon){
    	boolean usable = true; 
    	if(fon.getBaseFont() == null){
    		usable = false;
    	}
    	return usable;
    }
}
