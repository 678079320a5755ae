/*
 * Builds and checks a fingerprint of a folder. createValidationFile records each entry's name,
 * size and SHA-512 checksum as ExtCmdInfo objects, turns them into JSON, passes that through
 * StringUtils.encryptAdv and writes the result to a file. verifyExtCmdFolder reads that file back
 * through readValidationFile and compares it with what the folder holds now. The three static
 * methods share no state, but a record must be written before a folder can verify. Each one logs
 * any exception and reports failure through its return value: false, or null from
 * readValidationFile.
 */
package com.alroza.ppbe.core.export;

import com.alroza.ppbe.core.export.model.ExtCmdInfo;
import com.alroza.ppbe.core.export.model.ExtCmdVaildData;
import com.alroza.ppbe.core.json.JsonHelper;
import com.alroza.utility.Logger;
import com.alroza.utility.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;

public class ExtCmdValidator {
  // Writes name, size and SHA-512 of every file in the folder, as encrypted
  // JSON, to the given validation file.
  public static boolean createValidationFile(String ExtCmdFolder,
      String extCmdFileName) {
    boolean ret = true;
    try {
      Logger.println(1, ExtCmdFolder);
      Logger.println(1, extCmdFileName);
      ExtCmdVaildData vaildData = new ExtCmdVaildData();
      vaildData.setExtCmdInfos(new ArrayList<ExtCmdInfo>());
      File vaildFile = new File(ExtCmdFolder);
      // If the path is not a directory, or has no entries, the loop is skipped and a record with
      // an empty list is still written.
      if (vaildFile.isDirectory()) {
        File[] files = vaildFile.listFiles();
        if (files != null && files.length > 0) {
          for (File extCmdFile: files) {
            String fileName = extCmdFile.getName();
            long fileSize = extCmdFile.length();
            String checksum = StringUtils.checksumSHA512(extCmdFile);
            ExtCmdInfo info = new ExtCmdInfo();
            info.setFileName(fileName);
            info.setFileSize(fileSize);
            info.setVaildString(checksum);
            vaildData.getExtCmdInfos().add(info);
            Logger.println(1, info.toString());
          }
        }
      }
      String details = JsonHelper.toJson(vaildData);
      Logger.println(1, details);
      String encryptDetails = StringUtils.encryptAdv(details);

      // The old record is removed only after listing, hashing and encrypting have succeeded, so an
      // exception before this point leaves the previous file untouched.
      File firstVaildFile = new File(extCmdFileName);
      if (firstVaildFile.exists()) {
        firstVaildFile.delete();
      }

      try (FileWriter fw = new FileWriter(extCmdFileName)) {
        fw.write(encryptDetails);
      }
    } catch (Exception e) {
      Logger.println(e);
      ret = false;
    }
    return ret;
  }

  public static ExtCmdVaildData readValidationFile(String extCmdFolder) {
    ExtCmdVaildData result = null;
    try {
      String encryptDetails = "";
      // Only the first line is read, so the whole encrypted record must sit on one line; the path
      // passed as extCmdFolder is opened here as a file.
      try (BufferedReader reader = new BufferedReader(new FileReader(extCmdFolder))) {
        String line = reader.readLine();
        encryptDetails = line;
      }

      String details = StringUtils.decryptAdv(encryptDetails);
      result = (ExtCmdVaildData) JsonHelper.fromJson(details,
          ExtCmdVaildData.class);
    } catch (Exception e) {
      Logger.println(e);
    }

    return result;
  }

  // Checks that the folder holds exactly the files recorded in the
  // validation file, with matching size and checksum.
  public static boolean verifyExtCmdFolder(String ExtCmdFolder,
      String extCmdFileName) {
    boolean ret = true;
    try {
      ExtCmdVaildData vaildData = readValidationFile(extCmdFileName);
      if (vaildData != null) {
        File vaildFile = new File(ExtCmdFolder);
        if (vaildFile.exists()) {
          File[] files = vaildFile.listFiles();
          // A path that is not a directory makes listFiles return null, which is counted here as
          // zero files.
          int fileLength = 0;
          if (files != null) {
            fileLength = files.length;
          }
          // The count is checked before any hashing: a record of 3 entries against a folder of 4
          // files fails here at once.
          if (fileLength != vaildData.getExtCmdInfos().size()) {
            ret = false;
            return ret;
          }
          if (files != null && files.length > 0) {
            for (File extCmdFile: files) {
              String fileName = extCmdFile.getName();
              long fileSize = extCmdFile.length();
              String checksum = StringUtils.checksumSHA512(extCmdFile);
              ExtCmdInfo info = new ExtCmdInfo();
              info.setFileName(fileName);
              info.setFileSize(fileSize);
              info.setVaildString(checksum);
              // contains relies on ExtCmdInfo.equals, so name, size and checksum must all match
              // one recorded entry; the first file that has no match ends the loop.
              if (!vaildData.getExtCmdInfos().contains(info)) {
                Logger.println(2, "file mismatch:" + fileName);
                ret = false;
                break;
              }
            }
          } else {
            // This branch is reached only when both counts are zero, so an empty folder never
            // verifies, even against an empty record.
            Logger.println(2, "no file in extcmd folder.");
            ret = false;
          }
        } else {
          Logger.println(2, "extcmd folder not exist.");
          ret = false;
        }
      } else {
        Logger.println(2, "Profile validation file not exist.");
        ret = false;
      }
    } catch (Exception e) {
      Logger.println(e);
      ret = false;
    }
    return ret;
  }
}
