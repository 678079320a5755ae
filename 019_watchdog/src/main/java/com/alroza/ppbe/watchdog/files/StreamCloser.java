/*
 * Closes streams, readers and writers without throwing: each overload ignores null, logs any
 * IOException through Log and returns. Java picks the overload from the argument's declared type
 * at compile time, so a BufferedInputStream variable reaches its own overload while an
 * InputStream-typed variable uses the general one, with the same effect. The FileWriter and
 * PrintWriter overloads flush before closing. An instance keeps no fields, so one closer serves
 * any number of calls.
 */
package com.alroza.ppbe.watchdog.files;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.zip.ZipInputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;

public class StreamCloser {
	// Null-safe close helpers that log failures instead of throwing.
	
	public void close(BufferedInputStream stream){
		if(stream != null){
			try {
				stream.close();
			} catch (IOException e) {
				Log.logException(e);
			} finally {
				stream = null;
			}
		}
	}
	
	public void close(BufferedOutputStream stream){
		if(stream != null){
			try {
				stream.close();
			} catch (IOException e) {
				Log.logException(e);
			} finally {
				stream = null;
			}
		}
	}
	
	public void close(FileInputStream stream){
		if(stream != null){
			try {
				stream.close();
			} catch (IOException e) {
				Log.logException(e);
			} finally {
				stream = null;
			}
		}
	}
	
	public void close(FileOutputStream stream){
		if(stream != null){
			try {
				stream.close();
			} catch (IOException e) {
				Log.logException(e);
			} finally {
				stream = null;
			}
		}
	}
	
	public void close(FileReader reader){
		if(reader != null){
			try {
				reader.close();
			} catch (IOException e) {
				Log.logException(e);
			} finally {
				reader = null;
			}
		}
	}
	
	public void close(FileWriter writer){
		if(writer != null){
			try {
				writer.flush();
				writer.close();
			} catch (IOException e) {
				Log.logException(e);
			} finally {
				writer = null;
			}
		}
	}
	
	public void close(BufferedReader reader){
		if(reader != null){
			try {
				reader.close();
			} catch (IOException e) {
				Log.logException(e);
			} finally {
				reader = null;
			}
		}
	}
	
	/**
	 * Also serves any InputStream subtype held in an InputStream variable, such as the file stream
	 * in decompressTarGzip.
	 */
	public void close(InputStream stream){
		if(stream != null){
			try {
				stream.close();
			} catch (IOException e) {
				Log.logException(e);
			} finally {
				stream = null;
			}
		}
	}
	
	/**
	 * Used by copyDirectory, whose target stream is declared as OutputStream even though it is a
	 * FileOutputStream.
	 */
	public void close(OutputStream stream){
		if(stream != null){
			try {
				stream.close();
			} catch (IOException e) {
				Log.logException(e);
			} finally {
				stream = null;
			}
		}
	}
	
	public void close(InputStreamReader reader){
		if(reader != null){
			try {
				reader.close();
			} catch (IOException e) {
				Log.logException(e);
			} finally {
				reader = null;
			}
		}
	}
	
	public void close(OutputStreamWriter writer){
		if(writer != null){
			try {
				writer.close();
			} catch (IOException e) {
				Log.logException(e);
			} finally {
				writer = null;
			}
		}
	}
	
	public void close(ZipArchiveOutputStream outputStream) {
		if(outputStream != null){
			try {
				// finish writes the archive's trailing records before close releases the
				// underlying stream.
				outputStream.finish();
				outputStream.close();
			} catch (IOException e) {
				Log.logException(e);
			} finally {
				outputStream = null;
			}
		}
	}
	
	public void close(ZipInputStream zipInputStream) {
		if(zipInputStream != null){
			try {
				zipInputStream.close();
			} catch (IOException e) {
				Log.logException(e);
			} finally {
				zipInputStream = null;
			}
		}
	}
	
	public void close(TarArchiveInputStream tarArchiveInputStream){
		if(tarArchiveInputStream != null){
			try {
				tarArchiveInputStream.close();
			} catch (IOException e) {
				Log.logException(e);
			} finally {
				tarArchiveInputStream = null;
			}
		}
	}
	
	public void close(GzipCompressorInputStream gzipCompressorInputStream){
		if(gzipCompressorInputStream != null){
			try {
				gzipCompressorInputStream.close();
			} catch (IOException e) {
				Log.logException(e);
			} finally {
				gzipCompressorInputStream = null;
			}
		}
	}
	
	public void close(PrintWriter printWriter){
		if(printWriter != null){
			try {
				printWriter.flush();
				printWriter.close();
			} catch (Exception e){
				Log.logException(e);
			} finally {
				printWriter = null;
			}
		}
	}
}
