/*
 * Rebuilds a web.xml-style file by merging two inputs: it copies the file args[0] line by line
 * into temp.xml in the working directory, ending every line with CRLF. It then writes args[2] from
 * that copy, placing every line of the file args[1] just before the line that equals MERGE_TAG.
 * The tag line itself is kept. Any file or I/O error prints a stack trace and exits with -1.
 */
package com.alroza.develop.utility.jsp;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

public class JspPrecompiler {

	/**
	 * Matched against whole lines with equals, so indentation or trailing spaces on the tag line
	 * stop the merge.
	 */
	static final String MERGE_TAG = "<!-- TAG to be insert precompiled servlet mapping - DO not remove -->";

	public static void main(String[] args) {
		if (args.length != 3) {
			System.err.println("args are not enough");
			System.exit(-1);
		}

		File source = new File(args[0]);
		File tempFile = new File("temp.xml");
		String line;
		BufferedReader is = null;
		FileOutputStream fileos = null;
		try {
			is = new BufferedReader(new FileReader(source));
			fileos = new FileOutputStream(tempFile);
			while ( (line = is.readLine()) != null) {
				// readLine strips line terminators, so CRLF is appended again; getBytes uses the
				// platform default charset.
				line += "\r\n";
				fileos.write(line.getBytes());
			}
			is.close();
			fileos.close();
		}
		catch(FileNotFoundException e) {
			e.printStackTrace();
			System.exit(-1);
		}
		catch(IOException e) {
			e.printStackTrace();
			System.exit(-1);
		}
		finally {
			closeQuietly(is);
			closeQuietly(fileos);
		}

		File dest = new File(args[2]);
		String lineJsp;
		BufferedReader isJsp = null;
		BufferedReader isr = null;
		FileOutputStream fileosr = null;
		try {
			isJsp = new BufferedReader(new FileReader(args[1]));
			isr = new BufferedReader(new FileReader(tempFile));
			fileosr = new FileOutputStream(dest);
			while ( (line = isr.readLine()) != null) {
				// If the tag appears twice, isJsp is already exhausted the second time, so lines
				// are inserted only once.
				if (line.equals(JspPrecompiler.MERGE_TAG)) {
					System.out.println("Start to combine source web.xml and generated jsp xml...");
					while ( (lineJsp = isJsp.readLine()) != null) {
						lineJsp += "\r\n";
						fileosr.write(lineJsp.getBytes());
					}
				}
				line += "\r\n";
				fileosr.write(line.getBytes());
			}
			isJsp.close();
			isr.close();
			fileosr.close();
			// The exit code reports only whether temp.xml was removed: 0 when deleted, otherwise
			// -1.
			if (tempFile.delete())
				System.exit(0);
			else
				System.exit(-1);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			System.exit(-1);
		}
		catch(IOException e) {
			e.printStackTrace();
			System.exit(-1);
		}
		finally {
			closeQuietly(isJsp);
			closeQuietly(isr);
			closeQuietly(fileosr);
		}
	}

	/**
	 * Skipping null lets the finally blocks run even when a stream was never opened.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
