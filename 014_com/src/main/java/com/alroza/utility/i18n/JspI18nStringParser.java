/*
 * Replaces literal strings typed on stdin throughout one fixed JSP, held in memory, with numbered
 * bean:message tags. It appends each replaced string as a property and stops at the line "00000",
 * then overwrites the JSP.
 */
package com.alroza.utility.i18n;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Scanner;

public class JspI18nStringParser {
	public static void writeF(String s, String readFN) {
		try {
			String filePath = "C:\\project\\ppbe-2.0-i18n\\center\\webui\\resources\\ApplicationMessages_en.properties";
			FileOutputStream fO = new FileOutputStream(filePath, true);
			OutputStreamWriter oW = new OutputStreamWriter(fO);
			// readFN is already the full key here, for example "help_analysis.jsp_s3=Some text".
			oW.write(readFN + "=" + s + "\n");
			oW.close();

		} catch (Exception e) {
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
			while (br2.ready()) {
				wholeFileString += br2.readLine() + "\r\n";
			}
			// Numbering starts at 1 and advances only for non-empty input lines, so keys run _s1,
			// _s2, … without gaps.
			int count = 1;
			c = scanner.nextLine();
			while (c.compareTo("00000") != 0) {
				if (!c.isEmpty()) {
					// String.replace is literal and replaces every occurrence; for example, "Help"
					// also changes inside longer text such as "Helpful".
					wholeFileString = wholeFileString.replace(c, "<bean:message key=\"" + rfn + "_s" + count + "\"/>");
					writeF(c, rfn + "_s" + count);
					count++;
				}
				c = scanner.nextLine();
				// Tabs are stripped from every line except the first one read, and the "00000"
				// check runs after stripping.
				c = c.replaceAll("\t", "");
			}

			FileOutputStream fO2 = new FileOutputStream(filePath2);
			OutputStreamWriter oW2 = new OutputStreamWriter(fO2);
			oW2.write(wholeFileString);
			oW2.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
