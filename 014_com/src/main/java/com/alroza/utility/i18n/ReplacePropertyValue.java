/*
 * Translates the values of a reference properties file through a lookup table and writes the
 * result to a new file. The lookup table comes from a translations file whose keys are source
 * texts and whose values are translated texts. Entries with no translation are printed, and those
 * outside a list of help-page key prefixes are appended to the reference file itself under a
 * header. The reference and loss paths are the same file, opened once for reading and once in
 * append mode.
 */
package com.alroza.utility.i18n;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import org.apache.commons.io.IOUtils;
import java.util.HashMap;
import java.util.Map;

public class ReplacePropertyValue {

	public static void main(String[] args) {
		String from = "D:\\translations.properties";
		String to = "D:\\messagesF.properties";
		String loss = "D:\\messagesLoss.properties";
		String ref = "D:\\messagesLoss.properties";
		BufferedReader br = null;
		OutputStreamWriter osw = null;
		BufferedReader refBr = null;
		OutputStreamWriter lossOsw = null;
		try {
			InputStreamReader isr = new InputStreamReader(new FileInputStream("D:\\translations.properties"));
			br = new BufferedReader(isr);

			FileOutputStream fos = new FileOutputStream("D:\\messagesF.properties", false); 
	      osw = new OutputStreamWriter(fos);
	      
	      // Load translations file.
	      
	      Map<String, String> translations = new HashMap<String, String>();
	      
	      while(br.ready()) {
	    	  String line = br.readLine();
	    	  // Blank lines, lines starting with '#', and lines without '=' are skipped. Lines are
	    	  // split at the first '=' with no trimming, so "a=b=c" gives key "a" and value "b=c",
	    	  // and a repeated key keeps its last value.
	    	  if(line.isEmpty() || !line.contains("=") || line.startsWith("#")){
	    		  continue;
	    	  }
	    	  int beginIndex = 0 ;
	    	  int endIndex = line.indexOf('=');
	    	  String k = line.substring(beginIndex, endIndex);
	    	  beginIndex = line.indexOf('=') + 1;
	    	  String v = line.substring(beginIndex);
	    	  translations.put(k, v);
	      }
	      
	      // Loading original file which is the reference.
	      
	      InputStreamReader refIsr = new InputStreamReader(new FileInputStream("D:\\messagesLoss.properties"));
	      refBr = new BufferedReader(refIsr);

	      // Append mode does not truncate the file being read, and nothing is written until
	      // reading finishes, so refBr never sees the appended lines.
	      FileOutputStream lossFos = new FileOutputStream("D:\\messagesLoss.properties", true); 
	      lossOsw = new OutputStreamWriter(lossFos);
	      
	    
	      StringBuffer bs	= new StringBuffer();
	      StringBuffer lossBs = new StringBuffer();
	      
	      // The header is appended even when no entry is missing.
	      lossBs.append("\n").append("# Append from 'D:\\messagesLoss.properties'").append("\n\n");
	      while(refBr.ready()) {
	    	  String line = refBr.readLine();
	    	  
	    	  // Blank lines, comments, and lines without '=' are copied to the output unchanged.
	    	  if(line.isEmpty()){
	    		  bs.append(line).append("\n");
	    		  continue;
	    	  }
	    	  
	    	  if(!line.contains("=") || line.startsWith("#")){
	    		  bs.append(line).append("\n");
	    		  continue;
	    	  }
	    	  
	    	  int beginIndex = 0 ;
	    	  int endIndex = line.indexOf('=');
	    	  String k = line.substring(0, endIndex);
	    	  beginIndex = line.indexOf('=') + 1;
	    	  String v = line.substring(beginIndex);
	    	  
	    	  // The lookup key is the reference line's value, not its key: translations
	    	  // "Save=Enregistrer" turns "btn_save=Save" into "btn_save=Enregistrer".
	    	  if(translations.containsKey(v)){
	    		  v = translations.get(v);
	    	  }
	    	  else {
	    		  System.out.println(k);
	    		  // Every untranslated key is printed, but those starting with one of these help
	    		  // page prefixes are kept out of the appended list.
	    		  if(!(k.startsWith("help_system.jsp_") || k.startsWith("help_security.jsp_") ||
	    				  k.startsWith("help_schedule.jsp_") || k.startsWith("help_preferences.jsp_") ||
	    				  k.startsWith("help_others.jsp_") || k.startsWith("help_logs.jsp_") ||
	    				  k.startsWith("help_login.jsp_") || k.startsWith("help_event_action.jsp_") ||
	    				  k.startsWith("help_battery_backup.jsp_") || k.startsWith("help_management.jsp_") ||
	    				  k.startsWith("help_protected_system.jsp_") || k.startsWith("help_power_device.jsp_") ||
	    				  k.startsWith("help_overview.jsp_") || k.startsWith("help_about.jsp_") ||
	    				  k.startsWith("help_preview.jsp_")))
	    			  lossBs.append(k).append('=').append(v).append("\n");
	    	  }
	    	  
	    	  // Untranslated entries keep their original value in the output.
	    	  bs.append(k).append('=').append(v).append("\n");
	     }
	      
	     
	      osw.write(bs.toString());
	      osw.close();
	      
	      lossOsw.write(lossBs.toString());
	      lossOsw.close();
	      
	      
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			// Streams already closed above are closed again here; any IOException from closing is
			// only printed.
			IOUtils.closeQuietly(br, IOException::printStackTrace);
			IOUtils.closeQuietly(refBr, IOException::printStackTrace);
			IOUtils.closeQuietly(osw, IOException::printStackTrace);
			IOUtils.closeQuietly(lossOsw, IOException::printStackTrace);
		}
		
		System.out.println("-- Done.--");
	}
}
