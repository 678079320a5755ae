/*
 * Writes a LogList to a UTF-8 CSV file in the shared temp directory, one quoted line per log under
 * a localized header line. export casts the input, buildTable turns each log into a finished CSV
 * line, convert passes the Table through, and write emits a byte order mark, the header and the
 * lines. It then schedules deletion of the file, so callers must fetch it within that window.
 */
package com.alroza.ppbe.center.core.export;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.xml.loglist.event.Log;
import com.alroza.ppbe.center.core.xml.loglist.event.LogList;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.utility.TimerTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class CsvExporter extends LogExporter {
    
    static final String SEPARATOR = ",";
    
    public CsvExporter(i18nMessages messages, String language) {
        super(messages, language);
        
        File tempDir = ensureTempDir();
        
        // The name is kept separately from the full path because getFileName returns only the
        // name.
        this.fileName = "eventlog_" + System.currentTimeMillis() + ".csv";
        this.filePath = tempDir.getAbsolutePath() + File.separatorChar + this.fileName;
    }
    
    @Override
    public boolean export(Object object) {
        // Any failure, including a ClassCastException when the argument is not a LogList, is
        // printed and reported as false rather than thrown.
        boolean rc = true;
        try {
            Table table = buildTable((LogList) object);
            Object csv = this.convert(table);
            this.write(this.filePath, csv); 
        }
        catch (Exception ex) {
            ex.printStackTrace();
            rc = false;
        }
        
        return rc;
    }

    @Override
    protected Object convert(Table table) {
        // buildTable has already produced finished CSV text, so no conversion is needed here.
        return table;
    }
    
    @Override
    protected void write(String filePath, Object object) throws Exception {
        Table table = (Table) object;
        
        // Reads the single-header, single-row-array shape that the Table(String, String[])
        // constructor builds, so headers[0] is the whole header line and rows.get(0) holds every
        // data line.
        String header = table.getHeaders()[0];
        String[] rows = table.getRows().get(0);
        
        OutputStream output = null;
        try {
            output = new FileOutputStream(filePath);
            
            // UTF-8 byte order mark
            output.write(0xEF);
            output.write(0xBB);
            output.write(0xBF);
            
            // The bytes written above go straight to the stream; everything after goes through
            // this UTF-8 writer.
            PrintWriter csvWriter = new PrintWriter(new OutputStreamWriter(output, StandardCharsets.UTF_8));
            
            csvWriter.write(header);
            csvWriter.write("\n");
            
            for (String row : rows) {
            	System.out.println(row);
                csvWriter.write(row);
                csvWriter.write("\n");
            }
            
            csvWriter.flush();
            csvWriter.close();
            // PrintWriter swallows IOExceptions, so checkError is the only way a failed write
            // reaches the caller.
            if (csvWriter.checkError()) {
                throw new IOException("Failed to write " + filePath);
            }
        }
        catch (FileNotFoundException ex) {
            throw ex;
        }
        catch (IOException ex) {
            throw ex;
        }
        catch (Exception ex) {
            throw ex;
        }
        finally {
            if (output != null) {
                output.close();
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
     * Builds the header as one pre-joined line, each localized column title followed by the
     * separator.
     */
    private String buildHeader() {
        StringBuffer buff = new StringBuffer();
        
        buff.append(this.messages.getString("device_name__logs"))
            .append(SEPARATOR);
        buff.append(this.messages.getString("time__logs"))
            .append(SEPARATOR);
        buff.append(this.messages.getString("severity__logs"))
            .append(SEPARATOR);
        buff.append(this.messages.getString("event__logs"))
            .append(SEPARATOR);
        
        return buff.toString();
    }
    
    private Table buildTable(LogList logList) {
        List<Log> logs = logList.getLogs();
        // One slot per log; index starts at -1 and is pre-incremented, so the first log lands in
        // slot 0 and the last in logs.size() - 1.
        String[] rows = new String[logs.size()];
        int index = -1;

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
            
            StringBuffer buff = new StringBuffer();
            buff.append("\"").append(escapeQuotes(log.getName())).append("\"").append(SEPARATOR);
            // Time is written as a formula so spreadsheets keep it as text
            buff.append("\"=\"").append("\"").append(log.getTime()).append("\"").append("\"\"").append(SEPARATOR);
            buff.append("\"").append(severity).append("\"").append(SEPARATOR);
            buff.append("\"").append(escapeQuotes(log.getEvent())).append("\"");
            rows[++index] = buff.toString();
        }
        
        return new Table(this.buildHeader(), rows);
    }

    /**
     * Doubles each quote so the value can sit inside a quoted CSV field: a"b becomes a""b.
     * String.valueOf turns a null into the text null.
     */
    private static String escapeQuotes(Object value) {
        return String.valueOf(value).replace("\"", "\"\"");
    }
}
