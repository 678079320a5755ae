/*
 * Interactively moves literal text out of one fixed JSP into a fixed properties file. main reads
 * the JSP twice: once into a whole-file string, and once character by character to find text
 * sitting between '>' and '<'. Each candidate is printed and an integer is read from stdin;
 * entering 1 calls writeF to append a property and swaps the text in the string for a bean:message
 * tag. The rewritten string overwrites the JSP only after the scan completes.
 */
package com.alroza.utility.i18n;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Scanner;

public class JspI18nParser {
   
   /**
    * Appends one line in the form key=original text, where the key is readFN, then "_", then the
    * text lowercased with spaces turned to underscores; "Save Settings" from "help_analysis.jsp"
    * gives "help_analysis.jsp_save_settings=Save Settings".
    */
   public static void writeF(String s, String readFN)
   {    
      try
      {
         String filePath = "C:\\project\\ppbe-2.0-i18n\\center\\webui\\resources\\ApplicationMessages_en.properties"; 
         FileOutputStream fO = new FileOutputStream(filePath,true);
         OutputStreamWriter oW = new OutputStreamWriter(fO);
         oW.write(readFN+"_"+s.replaceAll(" ", "_").toLowerCase()+"="+s+"\n");
         oW.close();
      
      }catch (Exception e)
      {
         e.printStackTrace();
         // Rethrowing means a failed append reaches main's catch, so the JSP is not rewritten.
         throw new RuntimeException(e);
      }
   }
   
  
   
   public static void main(String[] args) {
    

      
      try {

        Scanner scanner = new Scanner(System.in);
        
         String wholeFileString;

         String c;

         String filePath2 = "C:\\project\\ppbe-2.0-i18n\\center\\webui\\WebContent\\pages\\help_analysis.jsp";
         String rfn = "help_analysis.jsp";
   
         
         InputStreamReader isr = new InputStreamReader(new FileInputStream(filePath2));

         BufferedReader br = new BufferedReader(isr);
         
         InputStreamReader isr2 = new InputStreamReader(new FileInputStream(filePath2));
         
         BufferedReader br2 = new BufferedReader(isr2);

         
         wholeFileString = "";
         
         // readLine strips line terminators and "\r\n" is appended after every line, so the
         // rewritten JSP uses CRLF throughout, including after the last line.
         while(br2.ready()) {

            wholeFileString += br2.readLine()+"\r\n";
            
         }

         
         
         c = "";

         while (br.ready()) {

            int tempc = br.read();

            
            // CR, LF and tab are dropped, not turned into spaces, so "Hello" and "World" on
            // separate lines become "HelloWorld".
            if ((char)tempc == '\r' || (char)tempc == '\n'|| (char)tempc == '\t') {

               continue;
               
            }
            else if ((char) tempc == '>') {

               // A '>' ends a tag, so anything collected since the last '<' (tag contents) is
               // discarded and collection of a fresh candidate begins.
               c = "";
               
               continue;

            }
            else if ((char) tempc == '<') {

               if (c.compareTo("") != 0) {

                  
                   System.out.print(c+"\n");
                   // Any integer other than 1 skips the candidate; non-integer input throws, and
                   // the JSP is then left unrewritten.
                   if(  scanner.nextInt() == 1)
                  {
                	  
                     writeF(c,rfn);
                      
                     // This only matches when the text sits directly between '>' and '<' in the
                     // file exactly as collected, so text with skipped leading spaces or removed
                     // line breaks is not replaced.
                     wholeFileString = wholeFileString.replace(">" + c + "<",
                           "><bean:message key=\"" + rfn+"_"+c.replaceAll(" ", "_").toLowerCase() + "\"/><");
                  }

               }

               c = "";
               
            } 
            else{

               // Leading spaces are skipped, so a candidate always starts with a non-space
               // character; trailing spaces are kept.
               if (c.compareTo("") == 0) {

                  if ((char) tempc != ' '&&(char)tempc != '\n') {
                     
                        c += String.valueOf((char) tempc);
                     
                  }

                  continue;
               }else{
                 if ((char) tempc == ' ') {
                    c+=" ";
                 }
                 else if((char)tempc != '\n')
                 {
                    c+=String.valueOf((char) tempc);
                 }
              
               
               }
             

            }

         }

         br.close();
         br2.close();
         // Properties lines appended before a later failure stay in the properties file even
         // though the JSP is not rewritten.
         FileOutputStream fO2 = new FileOutputStream(filePath2);
         OutputStreamWriter oW2 = new OutputStreamWriter(fO2);
         oW2.write(wholeFileString);
         oW2.close();

      }
      catch(Exception e){

         e.printStackTrace();

      }
   
   }
}
