/*
 * Wrapper around the list of ExtCmdInfo records that is serialized to JSON as one validation file.
 */
package com.alroza.ppbe.core.export.model;

import java.util.List;

public class ExtCmdVaildData {

  private List<ExtCmdInfo> extCmdInfos;

  public List<ExtCmdInfo> getExtCmdInfos() {
    return extCmdInfos;
  }

  public void setExtCmdInfos(List<ExtCmdInfo> extCmdInfos) {
    this.extCmdInfos = extCmdInfos;
  }
}
