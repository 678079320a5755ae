/*
 * Merges a generated servlet-mapping fragment (args[1]) into a copy of a web.xml (args[0]) and
 * writes the result to args[2]. The source is first copied into temp.xml in the working directory.
 * temp.xml is then replayed line by line, and the whole fragment is written just before the line
 * equal to MERGE_TAG, with the tag kept. Every line is rewritten with CRLF endings, and the exit
 * status is 0 only if temp.xml is deleted at the end.
 */
package com.alroza.develop.utility.jsp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

public class JspPrecompiler {
	final static String MERGE_TAG = "<!-- TAG to be insert precompiled servlet mapping - DO not remove -->";

	public static void main(String[] args) {
		File webxml;
		File tempfile;
		String txtline = null;
		String mergeLine = null;

		if (args.length != 3) {
			System.err.println("args are not enough");
			System.exit(-1);
		}
		webxml = new File(args[0]);

		tempfile = new File("temp.xml");

		try {
			BufferedReader br = new BufferedReader(new FileReader(webxml));
			FileOutputStream fos = new FileOutputStream(tempfile);
			while ((txtline = br.readLine()) != null) {
				fos.write((txtline + "\r\n").getBytes());
			}
			br.close();
			fos.close();

			File out = new File(args[2]);
			BufferedReader br1 = new BufferedReader(new FileReader(args[1]));
			BufferedReader br2 = new BufferedReader(new FileReader(tempfile));
			fos = new FileOutputStream(out);
			while ((txtline = br2.readLine()) != null) {
				// Compared with equals against whole lines, so an indented tag line is copied
				// without a merge. A second tag line gets nothing, because br1 is already
				// exhausted.
				if (txtline.equals(MERGE_TAG)) {
					System.out.println("Start to combine source web.xml and generated jsp xml...");
					while ((mergeLine = br1.readLine()) != null) {
						fos.write((mergeLine + "\r\n").getBytes());
					}
				}
				fos.write((txtline + "\r\n").getBytes());
			}
			br1.close();
			br2.close();
			fos.close();
			if (tempfile.delete())
				System.exit(0);
			System.exit(-1);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		System.exit(-1);
	}

}
