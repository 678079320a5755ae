package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.core.xml.agent.request.DeviceOrder;

/**
 * Commands for devices addressed by IP; polling is started and stopped per device type.
 */
public interface DeviceCommander
{
  /**
   * @param ip
   * @param name
   * @param password
   * @param outletId
   * @param order
   */
  boolean sendOrder(String ip, String name, String password, Integer outletId, DeviceOrder order,
      int type, int timeout);

  /**
   * @param ip
   * @param message
   * @param type
   */
  void sendMessage(String ip, String message, int type);

  void startPolling(int deviceType);

  void stopPolling(int deviceType);

  /**
   * @param ip
   * @param reason
   * @param type
   * @param username
   * @param password
   * @param outletId
   * @param commandType
   */
  void sendAlert(String ip, String reason, String type, String username, String password,
      Integer outletId, int commandType);

  boolean isOutletOn(String ip, int outletIndex);

  public void reconnect();
}
