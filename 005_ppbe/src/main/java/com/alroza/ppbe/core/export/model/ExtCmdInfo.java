/*
 * Value object for one recorded file: its name, its byte size and a checksum string, which the
 * validator stores as JSON. equals and hashCode cover all three fields, and that is what lets a
 * list lookup match a freshly hashed file against a stored entry.
 */
package com.alroza.ppbe.core.export.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class ExtCmdInfo {
  private String fileName;
  private long fileSize;
  private String vaildString;

  public String getFileName() {
    return fileName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public long getFileSize() {
    return fileSize;
  }

  public void setFileSize(long fileSize) {
    this.fileSize = fileSize;
  }

  public String getVaildString() {
    return vaildString;
  }

  public void setVaildString(String vaildString) {
    this.vaildString = vaildString;
  }

  @JsonIgnore
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((fileName == null) ? 0 : fileName.hashCode());
    // The long size is folded into an int by XOR of its high and low 32 bits, which gives the same
    // result as Long.hashCode.
    result = prime * result + (int) (fileSize ^ (fileSize >>> 32));
    result = prime * result
        + ((vaildString == null) ? 0 : vaildString.hashCode());
    return result;
  }

  @JsonIgnore
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    // Classes must match exactly, so a subclass instance never equals an ExtCmdInfo.
    if (getClass() != obj.getClass()) {
      return false;
    }
    ExtCmdInfo other = (ExtCmdInfo) obj;
    // A null field equals only another null field, just as a null field adds 0 to the hash.
    if (fileName == null) {
      if (other.fileName != null) {
        return false;
      }
    } else if (!fileName.equals(other.fileName)) {
      return false;
    }
    if (fileSize != other.fileSize) {
      return false;
    }
    if (vaildString == null) {
      if (other.vaildString != null) {
        return false;
      }
    } else if (!vaildString.equals(other.vaildString)) {
      return false;
    }
    return true;
  }

  @Override
  public String toString() {
    return "ExtCmdInfo [fileName=" + fileName + ", fileSize=" + fileSize
        + ", vaildString=" + vaildString + "]";
  }
}
