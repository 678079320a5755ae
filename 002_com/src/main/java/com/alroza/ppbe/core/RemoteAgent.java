/*
 * Contract for a link to a remote agent: connect, log in, poll and disconnect. Request progress is
 * reported as RequestState values, either overall or per request id.
 */
package com.alroza.ppbe.core;

public interface RemoteAgent{
  public void connect(String host, int port);
  public void login(String username, String password);
  public void disconnect();
  public void reset();
  public RequestState getState();
  public RequestState getStateFor(int requestId);
  public void cancel();
  public boolean isRunning();
  public boolean isAvailable(int requestId);
  public void poll();
  public boolean isBusy();
  public int getQueueSize();
}
