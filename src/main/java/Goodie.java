/*
 * Draws a collectible item as one of six frames from a static sheet shared by all goodies.
 * loadSheet must run before any Goodie is constructed, because the constructor reads the sheet
 * size.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Goodie {

    public static Image sheet;
    public int x = 0;
    public int y = 0;
    public int frameWidth,  frameHeight;
    public int frame = 0;

    /**
     * x and y are tile coordinates, scaled by 16 to pixels; frameNo picks the sheet frame.
     */
    public Goodie(int frameNo, int x, int y) {
        this.x = x * 16;
        this.y = y * 16;
        this.frameWidth = sheet.getWidth() / 6;
        this.frameHeight = sheet.getHeight();
        this.frame = frameNo;

    }

    public static void loadSheet() {
        try {
            sheet = Image.createImage("/goodies.png");
        } catch (Exception e) {
            System.out.println("Error loading goodies " + e);
        }


    }

    /**
     * Draw goodie
     * 
     */
    public void draw(Graphics g) {

        // Clipping to one sixth of the sheet lets only the chosen frame show.
        g.setClip(x, y, sheet.getWidth() / 6, sheet.getHeight());

        // Frame k shifts the sheet left by k sixths of its width; a frame outside 0 to 5 draws
        // nothing.
        if (frame == 0) {
            g.drawImage(sheet, x, y, Graphics.TOP | Graphics.LEFT);
        } else if (frame == 1) {
            g.drawImage(sheet, x - (sheet.getWidth() / 6), y, Graphics.TOP | Graphics.LEFT);
        } else if (frame == 2) {
            g.drawImage(sheet, x - ((2 * sheet.getWidth()) / 6), y, Graphics.TOP | Graphics.LEFT);
        } else if (frame == 3) {
            g.drawImage(sheet, x - ((3 * sheet.getWidth()) / 6), y, Graphics.TOP | Graphics.LEFT);
        } else if (frame == 4) {
            g.drawImage(sheet, x - ((4 * sheet.getWidth()) / 6), y, Graphics.TOP | Graphics.LEFT);
        } else if (frame == 5) {
            g.drawImage(sheet, x - ((5 * sheet.getWidth()) / 6), y, Graphics.TOP | Graphics.LEFT);
        }

    }
}
