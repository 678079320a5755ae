/*
 * Base for log exporters: a subclass constructor sets fileName and filePath inside the temp
 * directory, and its export builds a Table, passes it to convert, then hands the result to write.
 * Table carries either several headers with per-row arrays or one header with one array of lines.
 */
package com.alroza.ppbe.center.core.export;

import com.alroza.ppbe.core.team.i18nMessages;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class LogExporter {
    
    /**
     * A relative path, so it resolves against the process working directory.
     */
    static final String TEMP_DIR = "web" + File.separator + "work" + File.separator + 
	                            "center" + File.separator + "webapp" + File.separator + 
	                            "temp" + File.separator;
    
    String fileName;
    String filePath;
    
    i18nMessages messages = null;
    String language = null;
    
    public LogExporter(i18nMessages messages, String language) {
        this.messages = messages;
        this.language = language;
    }
    
    public File ensureTempDir() {
        File rc = new File(TEMP_DIR);
        if (rc.exists() == false) {
            // The mkdirs result is not checked; a directory that cannot be created shows up later
            // as a failure to open the output file.
            rc.mkdirs();
        }
        return rc;
    }
    
    protected abstract Object convert(Table table);
    protected abstract void write(String filePath, Object object) throws Exception;
    
    public abstract boolean export(Object object);
    
    public String getFileName() {
        return fileName;
    }
    
    /**
     * An inner, non-static class, so a Table can only be created through an exporter instance.
     */
    public class Table {
        private String[] headers = null;
        private List<String[]> rows = null;
        
        public Table(String[] headers, List<String[]> rows) {
            this.headers = headers;
            this.rows = rows;
        }
        
        /**
         * Wraps one header and one array of lines as a single header and a single list entry, the
         * shape the CSV writer unpacks.
         */
        public Table(String header, String[] rows) {
            this.headers = new String[1];
            this.rows = new ArrayList<String[]>();
            this.headers[0] = header;
            this.rows.add(rows);
        }
            
        public String[] getHeaders() {
            return this.headers;
        }
        
        public List<String[]> getRows() {
            return this.rows;
        }
    }
}
