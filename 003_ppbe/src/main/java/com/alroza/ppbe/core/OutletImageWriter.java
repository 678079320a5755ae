/*
 * Draws numbered circular markers onto PNG images inside a per-session work folder and saves the
 * results. The constructor builds baseDir from the token and then empties the image folder beneath
 * it, so each writer starts with no earlier output. drawOutlets marks every outlet of a layout on
 * the base image taken from img/outlets/, while writeNumberedImage and writeMarkerAt each draw a
 * single red marker. All three write through saveImage into baseDir plus imageFolder. The marker
 * routines load the session's font file on every call and fall back to a system font.
 */
package com.alroza.ppbe.core;

import com.alroza.ppbe.jaxb.outlets.Outlets;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * OutletImageWriter writes outlet images and numbers the outlets on them
 * with filled circles and strings.
 */
public class OutletImageWriter {
  /**
   * This path is relative to the process working directory, and every path built below starts from
   * it.
   */
  final String WORK_ROOT = "./web/work/";
  final String WEBAPP_DIR = "webapp/";
  
  /**
   * This value is appended directly to baseDir and file names, so it needs a trailing slash for
   * the files to land inside the folder.
   */
  String imageFolder;
  String outletImageDir = "";
  String baseDir = "";
  String imageName;
  String sessionId;

  /**
   * For example, token "abc" gives baseDir ./web/work/abc/webapp/ and outletImageDir
   * ./web/work/abc/webapp/img/outlets/. The third argument becomes imageName, the base image used
   * by drawOutlets and writeMarkerAt.
   */
  public OutletImageWriter(String token, String imgFolder, String foo) {
    sessionId = token;
    imageName = foo;
    baseDir = WORK_ROOT + token + "/" + WEBAPP_DIR;
    outletImageDir = baseDir + "img/outlets/";
    imageFolder = imgFolder;

    // This runs before any drawing, so files left by an earlier writer with the same token and
    // folder are removed.
    clearImageFolder();
  }

  private BufferedImage readImage(String fileName) throws IOException {
    return readImage(fileName, false);
  }
  
  private BufferedImage readImage(String fileName, boolean isNumbered) 
      throws IOException {
    File sourceFile = new File(fileName);
    // Only numbered reads tolerate a missing file; they start from a blank transparent 16 by 16
    // image, the size of one marker. Other reads go to ImageIO.read, which throws an IOException
    // when the file cannot be read.
    if (!sourceFile.exists() && isNumbered) {
      return new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
    }

    return ImageIO.read(sourceFile);
  }

  public void drawOutlets(Outlets.Layout layout) throws IOException {
    BufferedImage baseImage = readImage(outletImageDir + imageName);

    // Draw oval for every outlet
    List<Outlets.Layout.Outlet> outlets = layout.getOutlet();
    if (outlets != null) {
      for (Outlets.Layout.Outlet outlet : outlets) {
        Color fillColor = new Color(131, 131, 131);
        drawMarker(baseImage, String.valueOf(outlet.getId()), outlet.getX(),
            outlet.getY(), fillColor);
      }
    }

    // The image is saved under the same imageName but into the image folder, so the source file in
    // img/outlets/ is not overwritten.
    saveImage(baseImage, imageName);
  }

  public void writeNumberedImage(int outletId, String imageName) 
      throws IOException {
    // This reads from the output folder itself, so a second call for the same name draws over the
    // image the first call saved.
    BufferedImage baseImage = 
        readImage(baseDir + imageFolder + imageName + ".png", true);

    Color fillColor = new Color(204, 0, 0);
    drawMarkerAtOrigin(baseImage, String.valueOf(outletId), fillColor);

    saveImage(baseImage, imageName + ".png");
  }

  public void writeMarkerAt(int outletId, String imageName, int x, int y) 
      throws IOException {
    // The source is the field imageName; the parameter only names the output file.
    BufferedImage baseImage = readImage(baseDir + imageFolder + this.imageName);

    Color fillColor = new Color(204, 0, 0);
    drawMarker(baseImage, String.valueOf(outletId), x, y, fillColor);

    saveImage(baseImage, imageName + ".png");
  }

  private void drawMarker(BufferedImage baseImage, String outletId, int x, 
                                               int y, Color fillColor) {
    Graphics2D g2d = baseImage.createGraphics();

    File fontFile = new File(WORK_ROOT + sessionId 
                           + "/webapp/fonts/DroidSansMono-num.ttf");
    Font font;

    try {
      font = Font.createFont(Font.TRUETYPE_FONT, fontFile);
    } catch (FontFormatException | IOException e) {
      font = new Font("Arial", Font.PLAIN, 13);
    }

    g2d.setFont(font.deriveFont(13.0F));

    // line thickness
    g2d.setStroke(new BasicStroke(2.0F));
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_ON);

    g2d.setPaint(fillColor);
    // The circle's box starts 5 pixels up and left of (x, y). For x=100 and y=50 it covers 95 to
    // 110 and 45 to 60, which puts the centre at (103, 53).
    g2d.fillOval(x - 5, y - 5, 16, 16);

    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_OFF);
    g2d.setPaint(new Color(255, 255, 255));

    // x is adjusted by the number of digits
    // so numbers will be centered horizontally
    if(Integer.parseInt(outletId) <= 9) {
       g2d.drawString(outletId, x - 1, y + 7);
    }
    else {
       g2d.drawString(outletId, x - 5, y + 7);
    }
    g2d.dispose();
  }

  private void drawMarkerAtOrigin(BufferedImage img, String text, Color color) {
    Graphics2D g2d = img.createGraphics();

    File fontFile = new File(WORK_ROOT + sessionId 
                           + "/webapp/fonts/DroidSansMono-num.ttf");
    Font font;

    try {
      font = Font.createFont(Font.TRUETYPE_FONT, fontFile);
    } catch (FontFormatException | IOException e) {
      font = new Font("Arial", Font.PLAIN, 13);
    }

    g2d.setFont(font.deriveFont(13.0F));

    // line thickness
    g2d.setStroke(new BasicStroke(2.0F));
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_ON);

    g2d.setPaint(color);
    // The circle is fixed at the top-left corner, matching the 16 by 16 blank image that readImage
    // supplies for a missing numbered file.
    g2d.fillOval(0, 0, 16, 16);

    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_OFF);
    g2d.setPaint(new Color(255, 255, 255));
    
    // One digit starts at x=4, and two or more start at 0; the baseline is 13 either way.
    if(Integer.parseInt(text) <= 9) {
       g2d.drawString(text, 4, 13);
    }
    else {
       g2d.drawString(text, 0, 13);
    }
    g2d.dispose();
  }

  /**
   * Creates the folder if needed, then writes a PNG. IO errors are rethrown, so callers learn
   * that a save failed.
   */
  private void saveImage(BufferedImage baseImage, String localImageName) throws IOException {
    File dir = new File(baseDir + this.imageFolder);
    if (!dir.exists()) {
      dir.mkdirs();
    }

    File boundOutletImage = new File(baseDir + this.imageFolder
        + localImageName);

    if (!boundOutletImage.exists()) {
      boundOutletImage.createNewFile();
    }

    ImageIO.write(baseImage, "PNG", boundOutletImage);
  }

  private void clearImageFolder() {
    File folder = new File(baseDir + this.imageFolder);
    File[] listOfFiles = folder.listFiles();

    // if folder does not exist, listFiles() will return null
    if (listOfFiles == null) {
      return;
    }

    for (File iFile : listOfFiles) {
      // The files go first because File.delete removes a directory only when it is empty.
      iFile.delete();
    }

    if (folder.exists()) {
      folder.delete();
    }
  }
}
