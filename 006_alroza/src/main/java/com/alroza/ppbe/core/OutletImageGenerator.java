package com.alroza.ppbe.core;

import com.alroza.ppbe.core.json.outlet.Layout;
import com.alroza.ppbe.core.json.outlet.Outlet;
import com.alroza.utility.Logger;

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
 * Generates outlet images with numbered badges drawn on top.
 *
 * Badge appearance:
 *   - A filled circle of 16×16 pixels is drawn in the given colour.
 *   - Anti-aliasing is enabled for the circle fill so that edges are smooth.
 *   - The number is rendered in white using DroidSansMono-num.ttf from
 *     the webapp/fonts directory; falls back to Arial 13pt if the font file
 *     cannot be loaded.
 *   - Anti-aliasing is disabled for the text.
 *
 * Images are read from:
 *   ./web/work/{appName}/webapp/img/outlets/{outletImage}   (outlet template)
 *   ./web/work/{appName}/webapp/{folder}...                  (badge sources)
 * and written to:
 *   ./web/work/{appName}/webapp/{name}
 *
 * clear() removes all files and the folder ./web/work/{appName}/webapp/{folder}
 * when the generator is constructed.
 */

public class OutletImageGenerator {
	final String workRoot = "./web/work/";
	final String webappDir = "webapp/";
	String folder;
	String outletImagePath = "";
	String path = ""; 
	String outletImage;
	String appName;
	
    /**
     * {folder} subdirectory name below the webapp directory; it is removed
     *          on construction
     */
	public OutletImageGenerator(String appName, String folder, String outletImage){
		this.appName = appName;
		this.outletImage = outletImage;
		this.path = workRoot +appName + "/" +webappDir;
		this.outletImagePath = workRoot +appName + "/" +webappDir+ "img/outlets/";
		this.folder = folder;
		// remove all files from the {folder}
		clear();
	}
	
	/**
	 * Loads an image file from disk.
	 * If the file cannot be read, a 16×16 transparent ARGB BufferedImage is
	 * returned in its place (the file is NOT created on disk at this point).
	 */
	private BufferedImage loadImage(String fileName) throws IOException {
		return readImage(fileName, false);
	}
	
	/**
	 * Returns a BufferedImage for the given file path.
	 *
	 * If the file does NOT exist and create is true, a 16×16 transparent ARGB
	 * image is returned. Otherwise the file is read; if reading fails the same
	 * blank 16×16 image is returned.
	 */
	private BufferedImage readImage(String fileName, boolean create) throws IOException {
		// A missing file with create false still ends in the catch, since ImageIO.read throws for
		// an unreadable file. Both paths yield a blank 16x16 image.
		File image = new File(fileName);
		BufferedImage bufferedImage;
		if(!image.exists() && create){
			bufferedImage = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
			return bufferedImage;
		}
		
		try{
			bufferedImage = ImageIO.read(image);
		}catch(Exception e){
			// the image could not be read, use an empty image instead
			bufferedImage = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
		} 
		return bufferedImage;
	}
	
    /**
     * Draws outlet number badges onto the outlet template image and saves the result.
     *
     * Algorithm:
     *   1. Load the outlet image from the webapp/img/outlets/ directory.
     *   2. For each outlet in layout, call drawCircleNumber() at the outlet’s (x, y) coordinates
     *      with a grey background and the outlet id as number.
     *   3. Save the modified image under the outlet image name in the webapp directory.
     */
	public void drawOutlets(Layout layout) throws IOException{
		// Output goes to path + outletImage, the webapp root rather than img/outlets, so the
		// template itself is never overwritten.
		BufferedImage bufferedImage = loadImage(this.outletImagePath +this.outletImage);
		List<Outlet> outlets =  layout.getOutlet();
		// A null outlet list still saves an unmodified copy of the template.
		if(outlets!=null){
			for(Outlet outlet:outlets){
				Color color = new Color(131,131,131);
				drawCircleNumber(bufferedImage, String.valueOf(outlet.getId()),outlet.getX(),outlet.getY(),color);
			}
		}		
		saveImage(bufferedImage, this.outletImage);
	}
	
    /**
     * Creates a standalone numbered badge PNG file on the disk.
     *
     * Reads path/{folder}{name}.png (or starts from a blank image), draws a red
     * circle with the number in white and saves it as path/{name}.png.
     */
	public void createNumberedImage(int number, String name) throws IOException {
		// Reads from path/folder but writes to the path root, e.g. "tmp/3.png" is read and "3.png"
		// written.
		BufferedImage bufferedImage = readImage(this.path + folder + name + ".png", true);
		Color pink = new Color(204, 0, 0);
		drawBadge(bufferedImage, String.valueOf(number), pink);
		saveImage(bufferedImage, name + ".png");
	}
	
    /**
     * Loads path/{folder}{outletImage}, draws a numbered red badge at (x, y), and saves
     * the result as path/{name}.png.
     */
	public void drawNumberOnImage(int number, String name, int x, int y) throws IOException{
		BufferedImage bufferedImage = loadImage(this.path + folder + this.outletImage);
		Color pink = new Color(204, 0, 0);
		drawCircleNumber(bufferedImage, String.valueOf(number),x,y,pink);
		saveImage(bufferedImage, name + ".png");
	}
	
    /**
     * Draws a filled circle with a white number near position (x, y).
     *
     * Layout:
     *   - A 16×16 circle is filled with its top-left corner at (x-5, y-5).
     *   - Anti-aliasing is enabled for the circle fill for smooth edges.
     *   - Anti-aliasing is disabled for the text rendering.
     *   - For single-digit numbers, text is drawn at (x-1, y+7); for larger
     *     numbers at (x-5, y+7) to account for the wider rendered width.
     */
    private void drawCircleNumber(BufferedImage bufferedImage, String number, int x, int y, Color background) {
        // The circle spans x-5 to x+10, so its centre is (x+2.5, y+2.5). number must parse as an
        // int or NumberFormatException is thrown. Negative values take the single-digit branch.
        Graphics2D g = bufferedImage.createGraphics();
        File fontFile = new File(workRoot + appName + "/" +webappDir + "fonts/DroidSansMono-num.ttf");
        Font font;
        try {
            font = Font.createFont(Font.TRUETYPE_FONT, fontFile);
        } catch (FontFormatException | IOException e) {
            font = new Font("Arial", Font.PLAIN, 13);
        }
        // Font.createFont returns a 1pt font, so the size has to be derived. The Arial fallback is
        // resized to the same 13pt.
        font = font.deriveFont(13f);
        g.setFont(font);
        g.setStroke(new BasicStroke(2.0f));
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setPaint(background);
        g.fillOval(x-5, y-5, 16, 16);

        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

        g.setPaint(new Color(255, 255, 255));
        if (Integer.parseInt(number) <= 9) {
            g.drawString(number, x-1, y+7);
        } else {
            g.drawString(number, x-5, y+7);
        }
        g.dispose();
    }

    /**
     * Draws a filled circle with a white number at the top-left corner (0, 0)
     * of the provided image.  Used by {@link #createNumberedImage} when producing
     * standalone badge files.
     *
     * Layout:
     *   - Same anti-aliasing approach as {@link #drawCircleNumber} but drawn at origin
     *     instead of an (x, y) coordinate.
     *   - Text is drawn at (4, 13) for single-digit and (0, 13) for larger numbers.
     */
    private void drawBadge(BufferedImage bufferedImage, String number, Color background) {
        // Drawn at the origin with the same 16 pixel size as the blank fallback image, so a new
        // badge fills it exactly.
        Graphics2D g = bufferedImage.createGraphics();
        File fontFile = new File(workRoot + appName + "/" +webappDir + "fonts/DroidSansMono-num.ttf");
        Font font;
        try {
            font = Font.createFont(Font.TRUETYPE_FONT, fontFile);
        } catch (FontFormatException | IOException e) {
            font = new Font("Arial", Font.PLAIN, 13);
        }
        font = font.deriveFont(13f);
        g.setFont(font);
        g.setStroke(new BasicStroke(2.0f));
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setPaint(background);
        g.fillOval(0, 0, 16, 16);

        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        g.setPaint(new Color(255, 255, 255));
        if (Integer.parseInt(number) <= 9) {
            g.drawString(number, 4, 13);
        } else {
            g.drawString(number, 0, 13);
        }
        g.dispose();
    }

	private void saveImage(BufferedImage image, String name) throws IOException {
		// Only the webapp directory is created. A name with subdirectories needs them to exist
		// already. Write failures are thrown, so callers see them.
		File dir = new File(this.path);
		if (!dir.exists()) {
			boolean done = dir.mkdirs();
			if (!done) {
				Logger.println(3,"Failed to create directory :" + dir.getAbsoluteFile());
			}
		}
		
		File image_out = new File(this.path + name);
		
		if(!image_out.exists()){
			image_out.createNewFile();
		}
		
		ImageIO.write(image,"PNG", image_out);
	}

    // Remove the files in {folder} and the folder itself
	private void clear() {
		File dir = new File(this.path + folder);
		// listFiles returns null when the folder is missing or is not a directory, so nothing is
		// deleted.
		File[] files = dir.listFiles();

		if (files == null)
			return;

		for (File file : files) {
			// Only direct entries are removed. A non-empty subdirectory fails to delete, and then
			// the folder delete below fails too.
			boolean done = file.delete(); // delete file
			if (!done) {
				Logger.println(3,"Failed to delete file :" + file.getAbsolutePath());
			}
		}

		if (dir.exists()) {
			boolean done = dir.delete(); // delete folder
			if (!done) {
				Logger.println(3,"Failed to delete folder :" + dir.getAbsolutePath());
			}
		}
	}
}
