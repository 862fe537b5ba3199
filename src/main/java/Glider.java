/*
 * Shows a glider sprite that slides right 6 pixels per animate call from its start tile, then
 * jumps back and repeats; draw paints it without moving it.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Glider {

    public int x;
    public int y;
    public int width,  height;
    public int travel = 0;
    public int startX;
    public byte phase = 0;
    public Image image;

    /**
     * Tile coordinates times 16 give pixels.
     */
    public Glider(int xq, int yq) {
        this.startX = xq * 16;
        this.x = xq * 16;
        this.y = yq * 16;
        // image is an instance field, so each Glider loads its own copy of the picture.
        if (this.image == null) {
            try {
                this.image = Image.createImage("/clouds/glider.png");
            } catch (Exception e) {
                System.out.println(" Error loading glider image " + e);
            }
        }//end if

        this.width = this.image.getWidth();
        this.height = this.image.getHeight();
    }

    /**
     * Animates the glider
     */
    public void animate(Graphics g) {

        // travel runs 0, 6, ..., 138, 144, and the call after it reaches 144 snaps back, so the
        // glider spans startX to startX + 144.
        if (travel >= 140) {
            travel = 0;
            x = this.startX;
        } else {
            x += 6;
            travel += 6;
        }
        g.setClip(x, y, width, height);
        g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);

    }

    public void draw(Graphics g) {
        g.setClip(x, y, width, height);
        g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
