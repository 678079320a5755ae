/*
 * Packs the contents of a directory into a zip archive with Commons Compress and unpacks an
 * archive into a directory. Zipping walks the tree recursively, names each entry by its path
 * relative to the source directory, skips names listed as exclusions and sets an optional comment
 * on every entry. Unzipping reads entries through ZipFile, creates parent directories first and
 * refuses any entry or directory whose canonical path falls outside the destination. It also
 * counts written files in fileCount, which unzip resets and getFileCount reads afterwards.
 * isCommentOnly reads the entry comments back, so an archive made with a given comment can be
 * recognized later.
 */
package com.alroza.ppbe.watchdog.files;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.zip.ZipInputStream;

import com.alroza.ppbe.watchdog.files.platform.OsDetector;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.apache.commons.compress.archivers.zip.ZipFile;
import org.apache.commons.compress.utils.IOUtils;

public class ZipUtil {

    /**
     * Extraction copy buffer in bytes; each read moves at most this many bytes.
     */
    private final int BUFFER_SIZE = 4096;

    /**
     * Number of files written by the latest unzip on this instance; only unzip resets it and only
     * extractEntry raises it.
     */
    private int fileCount = 0;

    /**
     * Archives the whole tree under source, with nothing excluded.
     */
    public void zip(File source, File target, String comment) throws Exception {

        zipFiles(source, target, comment, -1, null);
    }

    /**
     * Exclusions are bare file or directory names, matched case-insensitively at any depth.
     */
    public void zipWithExclusions(File source, File target, String comment, String[] exclusions) throws Exception {

        zipFiles(source, target, comment, -1, exclusions);
    }

    /**
     * Entries are named relative to source, and source itself gets no entry. Errors are logged
     * and thrown to the caller.
     */
    public void zipFiles(File source, File target, String comment, int maxLevel, String[] exclusions) throws IOException {

        FileOutputStream fileOut = null;
        BufferedOutputStream bufferedOut = null;
        ZipArchiveOutputStream zipOut = null;

        StreamCloser sc = new StreamCloser();

        try {

            fileOut = new FileOutputStream(target);
            bufferedOut = new BufferedOutputStream(fileOut);
            zipOut = new ZipArchiveOutputStream(bufferedOut);

            // encoding as UTF-8 for storing filename
            zipOut.setEncoding("UTF-8");

            // listFiles returns null when source is not a directory; the loop then throws and the
            // catch logs and rethrows it.
            File[] sourceFiles = source.listFiles();

            for (File sourceFile : sourceFiles) {

                addToArchive(zipOut, source.getPath(), sourceFile, comment, exclusions);
            }
        } catch (Exception e) {

            Log.logException(e);
            // An IOException passes through unchanged and any other exception is wrapped, so
            // callers only ever see the declared checked type.
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        } finally {

            // The outermost stream closes first, so the archive writes its trailing central
            // directory through the buffer while the file stream is still open.
            sc.close(zipOut);
            sc.close(bufferedOut);
            sc.close(fileOut);
        }
    }

    /**
     * Recurses over the tree and passes the top-level sourceDir down unchanged, so every entry
     * name stays relative to the archive root. An excluded directory drops its whole subtree,
     * because the exclusion check returns before any recursion.
     */
    private void addToArchive(ZipArchiveOutputStream zipOut, String sourceDir, File sourceFile, String comment, String[] exclusions) throws IOException {

        // exclude specific files from the archive
        if (isExcluded(sourceFile, exclusions))
            return;

        StreamCloser sc = new StreamCloser();

        // get file name (relative path)
        final String fileName = sourceFile.toString().substring(sourceDir.length() + 1);

        // Example: sourceDir "/data/in" and file "/data/in/sub/a.txt" give the name "sub/a.txt";
        // the +1 in the substring drops the separator after sourceDir.
        ZipArchiveEntry zipEntry = new ZipArchiveEntry(sourceFile, fileName);

        zipOut.putArchiveEntry(zipEntry);

        zipEntry.getGeneralPurposeBit().useUTF8ForNames(true);

        if (comment != null) {

            zipEntry.setComment(comment);
        }

        // A file has its bytes copied before its entry is closed; a directory gets an empty entry
        // that is closed at once, then its children follow.
        if (sourceFile.isFile()) {

            FileInputStream fileInputStream = null;

            try {

                fileInputStream = new FileInputStream(sourceFile);

                // copy the file to the (zip) output stream
                IOUtils.copy(fileInputStream, zipOut);

                zipOut.closeArchiveEntry();
            } catch (Exception e) {

                // Logged here and, after the rethrow, logged again by the catch in zipFiles, so
                // one failure shows two stack traces.
                Log.logException(e);
                throw e instanceof IOException ? (IOException) e : new IOException(e);
            } finally {

                sc.close(fileInputStream);
            }

        }
        else {

            zipOut.closeArchiveEntry();

            // add folder
            File[] children = sourceFile.listFiles();
            // listFiles gives null for an unreadable directory; its own entry stays in the
            // archive, but nothing beneath it.
            if (children != null) {

                for (File child : children) {

                    addToArchive(zipOut, sourceDir, child, comment, exclusions);
                }
            }
        }
    }

    /**
     * Compares only the file's own name, not its path, with each exclusion, ignoring case; null
     * exclusions exclude nothing.
     */
    private boolean isExcluded(File sourceFile, String[] exclusions) {

        if (exclusions == null)
            return false;

        for (String exclusion : exclusions) {

            if (sourceFile.getName().equalsIgnoreCase(exclusion))
                return true;
        }

        return false;
    }

    /**
     * fileInside checks the path before anything is opened, so an entry that escapes the directory
     * throws without creating a file.
     */
    private void extractEntry(InputStream is, File directory, String fileName) throws IOException {

        File file = fileInside(directory, fileName);

        BufferedOutputStream bos = null;

        StreamCloser sc = new StreamCloser();

        try {

            byte buffer[] = new byte[BUFFER_SIZE];

            bos = new BufferedOutputStream(new FileOutputStream(file));

            int size = -1;

            // Copies chunks of up to BUFFER_SIZE bytes until read signals end of stream with -1.
            while ((size = is.read(buffer)) != -1) {

                bos.write(buffer, 0, size);
            }

            // A file is counted only after all its bytes are written. A write error is logged,
            // the file is not counted and the error is thrown.
            fileCount++;

            bos.close();
        } catch (Exception e) {

            Log.logException(e);
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        } finally {

            sc.close(bos);
        }

    }

    /**
     * Resolves name under directory and compares the canonical paths element by element with
     * Path.startsWith; getCanonicalPath also resolves "..". Example: directory "/out" with
     * "../etc/x" gives "/etc/x" and is refused, and "../out2/x" is refused too, since "out2" is
     * not the element "out".
     */
    private File fileInside(File directory, String name) throws IOException {

        File file = new File(directory, name);

        // ensure that invalid zip files cannot write outside target directory
        if (!Paths.get(file.getCanonicalPath()).startsWith(Paths.get(directory.getCanonicalPath()))) {

            throw new IOException("entry is outside of target dir:" + name);
        }
        return file;
    }

    private void createDirectory(File directory, String name) throws IOException {

        // like extractEntry, a directory outside the target directory ends the whole unzip
        File dir = fileInside(directory, name);

        // A failed mkdirs is only logged; a file written into that directory later then fails with
        // an IOException, which ends unzip.
        if (!dir.exists() && !dir.mkdirs()) {

            Log.log(Log.LEVEL_WARNING, "Failed to create directory :" + dir.getAbsolutePath());
        }
    }

    /**
     * Returns the text before the last separator, or null when there is none. Example: "a/b/c.txt"
     * gives "a/b" and "c.txt" gives null. On Windows, "/" is tried only when the name holds no
     * backslash at all.
     */
    private String getParentPath(String path) {

        int pos = path.lastIndexOf(File.separatorChar);

        // on Windows "/" separator char maybe used
        if (pos == -1 && OsDetector.isWindows()) {

            pos = path.lastIndexOf("/");
        }

        if (pos == -1) {

            return null;
        }
        else {

            String parentPath = path.substring(0, pos);
            return parentPath;
        }
    }

    /**
     * Returns true once every entry has been extracted. An IOException, including a write error
     * or an entry or directory outside destination, gives false.
     */
    public boolean unzip(File source, File destination) {

        // Reset so getFileCount reflects this call alone, including a partial count when the call
        // returns false.
        fileCount = 0;

        ZipInputStream ais = null;
        ZipFile zipFile = null;

        StreamCloser sc = new StreamCloser();

        try {

            // A failure to create the destination is only logged; the first file written there
            // then fails and the call returns false.
            if (!destination.exists()) {

                if (!destination.mkdirs()) {

                    Log.log(Log.LEVEL_WARNING, "Failed to create directory :" + destination.getAbsolutePath());
                }
            }

            InputStream fis = new FileInputStream(source);
            ais = new ZipInputStream(fis);

            // honor UTF-8 for retrieving filename
            zipFile = new ZipFile(source, "UTF-8");

            // Entry names are decoded as UTF-8, matching the encoding zipFiles writes them with.
            Enumeration<ZipArchiveEntry> zipEntries = zipFile.getEntries();

            while (zipEntries.hasMoreElements()) {

                ZipArchiveEntry zipEntry = zipEntries.nextElement();
                String fileName = zipEntry.getName();

                // create directory if this is a directory entry
                if (zipEntry.isDirectory()) {

                    createDirectory(destination, fileName);
                }
                else {

                    // get parent directory of this file
                    String parentPath = getParentPath(fileName);

                    // Parents are created before each file because an archive may list a file
                    // before its folder's directory entry, or without one at all.
                    if (parentPath != null) {

                        createDirectory(destination, parentPath);
                    }

                    // creating a file
                    InputStream is = zipFile.getInputStream(zipEntry);
                    extractEntry(is, destination, fileName);
                    is.close();
                }
            }

            zipFile.close();
            ais.close();

            return true;
        } catch (IOException e) {

            // The first IOException stops the loop: later entries are not extracted, and files
            // already written stay on disk.
            Log.logException(e);

            try {
                if (zipFile != null) {

                    zipFile.close();
                }

                if (ais != null) {

                    ais.close();
                }
            } catch (IOException e1) {

                Log.logException(e1);
            }

            // Only an IOException turns into false; an unchecked exception leaves the method once
            // finally has run.
            return false;
        } finally {

            sc.close(ais);
        }
    }

    /**
     * Returns false at the first entry whose comment is non-empty and differs from ignoreString,
     * ignoring case. An empty archive, or one whose comments are all empty or equal to
     * ignoreString, gives true. Example: an archive made by zip(src, t, "X") gives true for
     * ignoreString "x".
     */
    public boolean isCommentOnly(File source, String ignoreString) {

        try {

            // honor UTF-8 for retrieving filename
            ZipFile zipFile = new ZipFile(source, "UTF-8");

            Enumeration<ZipArchiveEntry> zipEntries = zipFile.getEntries();

            while (zipEntries.hasMoreElements()) {

                ZipArchiveEntry zipEntry = zipEntries.nextElement();

                String comment = zipEntry.getComment();

                if (comment.isEmpty() == false && comment.equalsIgnoreCase(ignoreString) == false) {

                    zipFile.close();

                    return false;
                }

            }

            zipFile.close();

            return true;
        } catch (IOException e) {

            // An archive that cannot be opened or read is logged and then also reported as true.
            Log.logException(e);
        }

        return true;
    }

    /**
     * Count from the most recent unzip on this instance, valid once that call has returned.
     */
    public int getFileCount() {

        return fileCount;
    }

}
