/*
 * Builds and checks an encrypted manifest of the entries in a folder. exportExtCmd records each
 * entry's name, length and SHA-512 hash, serializes the list to JSON, encrypts it with
 * CryptoUtil.desEncrypt using the RandomIdPool.getId2/getId3 values, and writes the ciphertext to
 * the target file. loadExtCmdData reverses this and accepts text encrypted with either the
 * getId0/getId1 or the getId2/getId3 values. verifyExtCmd loads that manifest and passes only when
 * the folder holds exactly as many entries as listed and every recomputed entry appears in the
 * list.
 */
package com.alroza.ppbe.core.export;

import com.alroza.ppbe.core.RandomIdPool;
import com.alroza.ppbe.core.export.model.ExtCmdInfo;
import com.alroza.ppbe.core.export.model.ExtCmdVaildData;
import com.alroza.ppbe.core.util.CryptoUtil;
import com.alroza.ppbe.core.util.FileUtil;
import com.alroza.ppbe.core.util.JsonUtil;
import com.alroza.utility.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;

public class ExtCmdFileManager {

  /**
   * 匯出 extcmd 資料夾檔案的驗證檔
   *
   * @param sourceDir      來源路徑
   * @param targetFilePath 目的檔案路徑
   * @return true: 成功;false: 失敗
   */

  public static boolean exportExtCmd(String sourceDir, String targetFilePath) {
    // Cleared by any exception below, so an unreadable entry, a failed hash or a failed write all
    // yield false.
    boolean bFlag = true;
    try {
      Logger.println(1, sourceDir);
      Logger.println(1, targetFilePath);

      ExtCmdVaildData extCmdVaildData = new ExtCmdVaildData();

      extCmdVaildData.setExtCmdInfos(new ArrayList<>());

      //取得檔名與檔案大小
      File file = new File(sourceDir);
      // When sourceDir is missing or is not a directory, the list stays empty and a manifest with
      // no entries is still encrypted and written.
      if (file.isDirectory()) {
        File[] files = file.listFiles();
        if (files != null && files.length > 0) {
          // Every entry listFiles returns is recorded in the order it returns them; verifyExtCmd
          // later checks membership, not order.
          for (File one : files) {
            String fileName = one.getName();
            long fileSize = one.length();
            String ssh512 = FileUtil.hashSha512(one);
            ExtCmdInfo extCmdInfo = new ExtCmdInfo();
            extCmdInfo.setFileName(fileName);
            extCmdInfo.setFileSize(fileSize);
            extCmdInfo.setVaildString(ssh512);
            extCmdVaildData.getExtCmdInfos().add(extCmdInfo);
            Logger.println(1, extCmdInfo.toString());
          }
        }
      }

      String extCmdVaildDataJson = JsonUtil.toJson(extCmdVaildData);
      Logger.println(1, extCmdVaildDataJson);

      // Encrypted with the getId2/getId3 values, which loadExtCmdData tries as its second choice.
      String encrypt3Check = CryptoUtil.desEncrypt(RandomIdPool.getId2(), RandomIdPool.getId3(), extCmdVaildDataJson);

      File targetFile = new File(targetFilePath);
      // Any existing file is removed first, then FileWriter creates the file afresh with the
      // single-line ciphertext; no newline is added, which suits the single readLine in
      // loadExtCmdData.
      if (targetFile.exists()) {
        targetFile.delete();
      }

      try (FileWriter fileWriter = new FileWriter(targetFilePath)) {
        fileWriter.write(encrypt3Check);
      }

    } catch (Exception e2) {
      Logger.println(e2);
      bFlag = false;
    }
    return bFlag;
  }

  /**
   * 載入 extcmd 驗證資料
   *
   * @param des3File 驗證檔路徑
   * @return 驗證資料；失敗時為 null
   */
  public static ExtCmdVaildData loadExtCmdData(String des3File) {
    // Stays null if reading, decrypting or parsing throws, and verifyExtCmd treats null as a
    // missing validation file.
    ExtCmdVaildData extCmdVaildData = null;
    try {
      String away = "";
      String encrypt2Check;
      try (FileReader fileReader = new FileReader(des3File);
           BufferedReader bufferedReader = new BufferedReader(fileReader)) {
        // Only the first line is read, so the ciphertext must be written without line breaks, as
        // exportExtCmd does.
        encrypt2Check = bufferedReader.readLine();
      }

      // canDecrypt probes each value pair before decrypting, so a file made with either pair is
      // accepted; getId0/getId1 is tried first.
      if (CryptoUtil.canDecrypt(RandomIdPool.getId0(), RandomIdPool.getId1(), encrypt2Check)) {
        away = CryptoUtil.desDecrypt(RandomIdPool.getId0(), RandomIdPool.getId1(), encrypt2Check);
      } else if (CryptoUtil.canDecrypt(RandomIdPool.getId2(), RandomIdPool.getId3(), encrypt2Check)) {
        away = CryptoUtil.desDecrypt(RandomIdPool.getId2(), RandomIdPool.getId3(), encrypt2Check);
      }
      extCmdVaildData = (ExtCmdVaildData) JsonUtil.fromJson(away, ExtCmdVaildData.class);
    } catch (Exception e) {
      Logger.println(e);
    }
    return extCmdVaildData;
  }

  /**
   * 檢查 extcmd folder 內的檔案與驗證檔內的檔案資訊是否一致
   *
   * @param sourceDir      extcmd 資料夾路徑
   * @param targetFilePath 驗證檔路徑
   * @return true: 成功;false: 失敗
   */
  public static boolean verifyExtCmd(String sourceDir, String targetFilePath) {
    boolean bFlag = true;
    try {
      ExtCmdVaildData extCmdVaildData = loadExtCmdData(targetFilePath);
      if (extCmdVaildData != null) {
        File sourceFile = new File(sourceDir);
        if (sourceFile.exists()) {
          File[] files = sourceFile.listFiles();
          int filesCount = 0;

          // listFiles returns null when sourceDir is not a directory, and that case is counted as
          // zero entries.
          if (files != null) {
            filesCount = files.length;
          }

          // The count is checked first, so an added or deleted file fails before any hashing; for
          // example, 3 recorded entries and 4 present files return false at once.
          if (filesCount != extCmdVaildData.getExtCmdInfos().size()) return false;

          if (files != null && files.length > 0) {
            // Each entry is rebuilt as an ExtCmdInfo and looked up with List.contains, so a match
            // depends on how ExtCmdInfo defines equals over name, size and hash.
            for (File one : files) {
              ExtCmdInfo extCmdInfo = new ExtCmdInfo();
              String fileName = one.getName();
              long fileSize = one.length();
              String ssh512 = FileUtil.hashSha512(one);

              extCmdInfo.setFileName(fileName);
              extCmdInfo.setFileSize(fileSize);
              extCmdInfo.setVaildString(ssh512);
              if (!extCmdVaildData.getExtCmdInfos().contains(extCmdInfo)) {
                Logger.println(2, "file mismatch:" + fileName);
                return false;
              }
            }
          } else {
            // Reached when the folder is empty and the manifest also lists zero entries: the count
            // check passes, yet verification still fails.
            Logger.println(2, "no file in extcmd folder.");
            bFlag = false;
          }
        } else {
          Logger.println(2, "extcmd folder not exist.");
          bFlag = false;
        }
      } else {
        Logger.println(2, "Profile validation file not exist.");
        bFlag = false;
      }
    } catch (Exception e) {
      Logger.println(e);
      bFlag = false;
    }
    return bFlag;
  }
}
