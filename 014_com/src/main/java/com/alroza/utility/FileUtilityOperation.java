/*
 * Recursive file-system helpers that delete or copy a directory tree. Both can skip entries whose
 * names match an ignore list, and the match ignores case.
 */
package com.alroza.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtilityOperation
{
	public static void deleteFolder(File file)
	{
		deleteFolder(file, null);
	}
	
	public static void deleteFolder(File file, String ignores[])
	{
        // listFiles is null for a plain file, so the file itself is simply deleted.
        File files[] = file.listFiles();
        
        if(files != null)
        {
            for(File o_file: files)
            {
        		// An ignored directory is not descended into; File.delete removes it only if it is
        		// already empty, and otherwise its contents stay and the parent's delete fails as
        		// well.
        		if(o_file.isDirectory() == true && isIgnored(o_file, ignores) == false)
        			deleteFolder(o_file, ignores);
            	else
            		o_file.delete();
            }
        }
        
        file.delete();
	}
	
	public static void copyDirectory(File srcPath, File dstPath, String[] ignores) throws IOException
	{
		// The ignore list is checked only for directories, so files with an ignored name are still
		// copied. mkdir creates a single level, so the destination's parent must exist.
		if(srcPath.isDirectory() == true)
		{
			if(isIgnored(srcPath, ignores) == true)
				return;
			
			if(dstPath.exists() == false)
			{
				dstPath.mkdir();
			}
			
			String files[] = srcPath.list();
			
			for(int x = 0;x < files.length;x++)
			{
				copyDirectory(new File(srcPath, files[x]), new File(dstPath, files[x]), ignores);
			}
		}
		else
		{
			InputStream in = new FileInputStream(srcPath);
			try
			{
				OutputStream out = new FileOutputStream(dstPath);
				try
				{
					byte[] buf = new byte[1024];
					int len;
					// Copies in 1 KB chunks and overwrites any existing destination file; both
					// streams are closed even when a write fails.
					while((len = in.read(buf)) > 0)
					{
						out.write(buf, 0, len);
					}
				}
				finally
				{
					out.close();
				}
			}
			finally
			{
				in.close();
			}
		}
	}
	
	public static void copyDirectory(File srcPath, File dstPath) throws IOException
	{
		copyDirectory(srcPath, dstPath, null);
	}
	
	private static boolean isIgnored(File file, String ignore_names[])
	{
		boolean state = false;
		
		if(ignore_names == null)
			return false;
		
		for(String name: ignore_names)
		{
			if(file.getName().equalsIgnoreCase(name) == true)
				state = true;
		}
		
		return state;
	}
}
