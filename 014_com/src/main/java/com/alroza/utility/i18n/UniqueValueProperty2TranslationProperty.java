/*
 * Turns the deduplicated properties file into a translation template: comments and blank lines are
 * kept, "@@" lines are dropped, and each remaining line becomes its value followed by "=". The
 * output is shaped like the translations file that ReplacePropertyValue reads, with source text as
 * the key.
 */
package com.alroza.utility.i18n;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class UniqueValueProperty2TranslationProperty {
  public static void main(String[] args) {
    
    String from = "D:\\messagesU.properties";
    String to = "D:\\messagesT.properties";

      System.out.println("Start to merge key-value pairs...");
      System.out.println("Reduce key-value pairs...");

      try {
        InputStreamReader isr = new InputStreamReader(new FileInputStream("D:\\messagesU.properties"));
        BufferedReader br = new BufferedReader(isr);

        FileOutputStream fos = new FileOutputStream("D:\\messagesT.properties", false); 
        OutputStreamWriter osw = new OutputStreamWriter(fos);
     
        StringBuffer sb = new StringBuffer();
        while(br.ready()) {
          
          String tmp = br.readLine();
          
          // Comments are kept before any other check, so a line starting with "#" is never
          // reduced.
          if(tmp.startsWith("#")) {
            sb.append(tmp).append("\n");
            continue;
          }
          
          if(tmp.isEmpty()) {
            sb.append("\n");
            continue;
          }
          
          if(tmp.startsWith("@@")) {
            continue;
          }
          
          // "btn_save=Save" becomes "Save="; a line without '=' gives index -1 + 1 = 0, so "abc"
          // becomes "abc=".
          int beginIndex = tmp.indexOf('=') + 1;
          tmp = tmp.substring(beginIndex);
          
          sb.append(tmp).append("=").append("\n");
          
        }

        br.close();
        osw.write(sb.toString());
        osw.close();
    
        
      System.out.println("Done.");

    } catch(Exception e) {
      e.printStackTrace();
    }
     
  }
}
