/*
 * Copies one properties file to another line by line, prefixing "@@" to each key=value line whose
 * value part repeats one seen on an earlier line. The first key for each value stays unmarked.
 * Blank lines and lines starting with '#' are copied as they are.
 */
package com.alroza.utility.i18n;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Vector;

public class UnifyPropertyValue {

  public static void main(String[] args) {
      
    String from = "D:\\messagesLoss.properties";
    String to = "D:\\messagesU.properties";
    try (InputStreamReader isr = new InputStreamReader(new FileInputStream("D:\\messagesLoss.properties"));
        BufferedReader br = new BufferedReader(isr);
        FileOutputStream fos = new FileOutputStream("D:\\messagesU.properties", false); 
        OutputStreamWriter osw = new OutputStreamWriter(fos)) {
        
        // This holds the value part of every unmarked line so far, compared by exact,
        // case-sensitive equality.
        Vector<String> legacies = new Vector<String>();
        System.out.println("Start to merge key-value pairs....");
        System.out.println("Append \'@@\' annotiation in front of key if duplication... ");
        
        StringBuffer sb = new StringBuffer();
        while(br.ready()) {
            String line = br.readLine();
            System.out.println("Read line is \'"+line+"\'");

            if(line.isEmpty()){
              sb.append(line).append("\n");
              continue;
            }
            
            if(line.indexOf('#') == 0){
              sb.append(line).append("\n");
              continue;
            }
            
            
            // The substring starts at the '=', so "btn_ok=OK" gives "=OK", and two lines compare
            // equal when their values match whatever their keys. A line without '=' makes indexOf
            // return -1 and throws, which ends the run before anything is written.
            String tmp = line.substring(line.indexOf('='));
            if(tmp.isEmpty()){
              sb.append(line).append("\n");
              continue;
            }
            
            // Check duplication
            
            System.out.println("check duplication...");
            
            boolean hit = false;
            // This is a linear scan over all earlier values, so each line costs time proportional
            // to the number of distinct values seen so far.
            for(String l : legacies) {
              if(l.compareTo(tmp) == 0) {
                hit = true;
                break;
              }
            }
            
           
            if(hit) {
              System.out.println("duplicate! Append \'@@\' to the head of the line.");
              // The next step in the chain, UniqueValueProperty2TranslationProperty, drops lines
              // that start with "@@".
              sb.append("@@").append(line).append("\n");              
            }
            else {
              legacies.add(tmp);
              sb.append(line).append("\n");              
            }
            
          }

          osw.write(sb.toString());
          osw.close();
          isr.close();
          br.close();
          fos.close();
        
      System.out.println("Done.");
     
    } catch(Exception e) {
      e.printStackTrace();
    }
    
  }
}
