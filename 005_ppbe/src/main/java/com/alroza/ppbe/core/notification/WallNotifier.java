/*
 * Notifier that does work only in send, which hands the content to the system wall command. add,
 * remove and sendWithTitle do nothing, and isAvailable always returns false. The Notification,
 * subject and showing arguments are not used.
 */
package com.alroza.ppbe.core.notification;

import com.alroza.utility.Logger;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class WallNotifier implements Notifier {

  @Override
  public void add(Notification notification) {
  }

  @Override
  public void send(Notification note, String subject, String content,
      String showing) {
    postToWall(note, content);
  }

  // Broadcasts the text to logged-in users through the "wall" command.
  private void postToWall(Notification note, String content) {
    try {
      Logger.println("post message to linux user by wall");
      Runtime runtime = Runtime.getRuntime();
      // wall is started with no arguments and reads its message from standard input; closing the
      // writer ends that input. An IOException is logged and not rethrown, and the method returns
      // without waiting for the process.
      Process process = runtime.exec("wall");
      BufferedWriter out = new BufferedWriter(
          new OutputStreamWriter(process.getOutputStream()));
      out.write(content);
      out.flush();
      out.close();
    } catch (IOException e) {
      Logger.println(e);
    }
  }

  @Override
  public void remove(Notification notification) {
  }

  @Override
  public void sendWithTitle(Notification note, String subject, String body,
      String showing) {
    skipMessage(note, body);
  }

  /**
   * Its body is empty, so sendWithTitle never delivers anything.
   */
  private void skipMessage(Notification note, String body) {

  }

  @Override
  public boolean isAvailable() {
    return false;
  }
}
