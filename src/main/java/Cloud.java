/*
 * Draws a cloud sprite cut from a shared nine-frame sheet, optionally sways it back and forth, and
 * can overlay a countdown clock. loadImage must fill the static image before any Cloud is built,
 * because the constructor divides the sheet width by 9 to get one frame's width. Each paint call
 * advances movement and animation by one step, so their speed follows the paint rate. To show
 * frame k it clips to the cloud's box and draws the whole sheet shifted left by k frame widths.
 * The type picks the frames, whether the clock can appear, and the value getWeatherState reports.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Cloud {

    public int x;
    public int y;
    public static Image image = null;
    /**
     * Animation counter whose range depends on type: 0 to 6 for type 1, 0 to 3 for type 2.
     */
    public int frame = 0;
    public int type = 1;
    public int layer = 0;
    public int width = 0;
    public int height = 0;
    public int panDirection;
    /**
     * When 1, types 1 to 4 draw the clock after the cloud frame.
     */
    public byte clockShown = 0;
    public Image clockImage;
    /**
     * Seconds counted by drawClock and by type 5; starts at 20.
     */
    public int seconds = 20;
    private long myTimer;
    public int mode = 0;     // movement mode (0 = none, 1 = sideways, 2 = vertical)
    /**
     * Pixels moved in the current direction; reaching 90 flips moveDirection.
     */
    public byte moveStep = 0;
    /**
     * 1 moves left or up, 0 moves right or down.
     */
    public byte moveDirection = 0;
    /**
     * Non-zero stops drawClock from drawing anything.
     */
    public byte clockHidden = 0;

    /**
     * Creates a cloud at the given tile position.
     */
    public Cloud(int type, int layer, int cols, int rows, int panDirection, int mode) {
        this.type = type;
        this.layer = layer;
        // Tile coordinates become pixels at 16 per tile.
        this.x = cols * 16;
        this.y = rows * 16;
        this.mode = mode;
        this.panDirection = panDirection;
        this.myTimer = System.currentTimeMillis();
        // Frame width is a ninth of the sheet: a 360-pixel sheet gives 40-pixel frames.
        this.width = image.getWidth() / 9;
        this.height = image.getHeight();
    }

    /**
     * Loads cloud images
     */
    public static void loadImage() {
        try {
            image = Image.createImage("/clouds/clouds.png");
        } catch (Exception eg) {
            System.out.println(" Error loading cloud image " + eg);
        }
    }

    public void paint(Graphics g) {

        // At 5 pixels per paint, 18 paints cover 90 pixels before the cloud turns, so it sways
        // between its start and 90 pixels right (mode 1) or below (mode 2).
        if (this.mode == 1) {//if horizontal clouds
            if (this.moveDirection == 1) {
                this.x -= 5;
                this.moveStep += 5;
                if (this.moveStep >= 90) {
                    this.moveDirection = 0;
                    this.moveStep = 0;
                }//end if
            } else {
                this.x += 5;
                this.moveStep += 5;

                if (this.moveStep >= 90) {
                    this.moveDirection = 1;
                    this.moveStep = 0;
                }//end if
            }//end else
        } else if (this.mode == 2) {//vertical
            if (this.moveDirection == 1) {
                this.y -= 5;
                this.moveStep += 5;
                if (this.moveStep >= 90) {
                    this.moveDirection = 0;
                    this.moveStep = 0;
                }//end if
            } else {
                this.y += 5;
                this.moveStep += 5;

                if (this.moveStep >= 90) {
                    this.moveDirection = 1;
                    this.moveStep = 0;
                }//end if
            }//end else
        }//end elseif
        // Clipping to one frame makes the shifted sheet show only the chosen frame.
        g.setClip(this.x, this.y, this.width, this.height);
        switch (this.type) {

            case 0:

                g.drawImage(this.image, this.x, this.y, Graphics.TOP | Graphics.LEFT);
                break;

            case 1:


                // frame counts 0 to 6: three paints of sheet frame 1, then four of frame 2, a cycle
                // of 7.
                if (this.frame >= 0 && this.frame < 3) {
                    g.drawImage(this.image, this.x - (this.width), this.y, Graphics.TOP | Graphics.LEFT);
                    this.frame++;
                } else if (this.frame >= 3 && this.frame <= 5) {
                    g.drawImage(this.image, this.x - (2 * this.width), this.y, Graphics.TOP | Graphics.LEFT);
                    this.frame++;
                } else if (this.frame == 6) {
                    g.drawImage(this.image, this.x - (2 * this.width), this.y, Graphics.TOP | Graphics.LEFT);
                    this.frame = 0;
                }
                if (this.clockShown == 1) {
                    this.myTimer = 0;
                    drawClock(g);
                }//end if
                break;

            // Type 2 cycles sheet frames 5, 6, 7 and 8, one per paint.
            case 2:
                g.setClip(this.x, this.y, this.width, this.height);
                if (this.frame == 0) {
                    g.drawImage(this.image, this.x - (5 * this.width), this.y, Graphics.TOP | Graphics.LEFT);
                    this.frame++;
                } else if (this.frame == 1) {
                    g.drawImage(this.image, this.x - (6 * this.width), this.y, Graphics.TOP | Graphics.LEFT);
                    this.frame++;
                } else if (this.frame == 2) {
                    g.drawImage(this.image, this.x - (7 * this.width), this.y, Graphics.TOP | Graphics.LEFT);
                    this.frame++;
                } else if (this.frame == 3) {
                    g.drawImage(this.image, this.x - (8 * this.width), this.y, Graphics.TOP | Graphics.LEFT);
                    this.frame = 0;
                }
                if (this.clockShown == 1) {
                    this.myTimer = 0;
                    drawClock(g);
                }//end if
                break;

            case 3:
                // Type 3 shows frame 3 still, and type 4 frame 4.
                g.drawImage(this.image, this.x - (3 * this.width), this.y, Graphics.TOP | Graphics.LEFT);
                if (this.clockShown == 1) {
                    this.myTimer = 0;
                    drawClock(g);
                }//end if
                break;

            case 4:
                g.drawImage(this.image, this.x - (4 * this.width), this.y, Graphics.TOP | Graphics.LEFT);
                if (this.clockShown == 1) {
                    this.myTimer = 0;
                    drawClock(g);
                }//end if
                break;

            case 5:
                this.myTimer = 0;
                if (((System.currentTimeMillis() - this.myTimer) / 1000) >= 1) {
                    this.seconds++;
                    this.myTimer = System.currentTimeMillis();
                }
                // Type 5 uses frame 0 and blinks: drawn while seconds is 20 or less, hidden from
                // 21 to 39, and at 40 seconds restarts at 0.
                if (this.seconds <= 20) {
                    g.drawImage(this.image, this.x, this.y, Graphics.TOP | Graphics.LEFT);
                } else if (this.seconds >= 40) {
                    this.seconds = 0;
                }//end if
                break;
        }//end switch

    }

    /**
     * Draws the countdown clock above the cloud.
     */
    private void drawClock(Graphics g) {

        // Pauses the painting thread 20 milliseconds each time a clock is drawn.
        try {
            Thread.sleep(20);
        } catch (Exception e) {
        }
        if (this.clockHidden == 0) {
            // The clock image is loaded on first draw and kept for this cloud.
            if (this.clockImage == null) {
                try {
                    this.clockImage = Image.createImage("/clock.png");
                } catch (Exception e) {
                    System.out.println(" error loading clock image " + e);
                }
            }//end if

            // seconds grows by one once at least a second has passed since myTimer.
            if (((System.currentTimeMillis() - this.myTimer) / 1000) >= 1) {
                this.seconds++;
                this.myTimer = System.currentTimeMillis();
            }//end if
            // The clock sheet holds three frames; the clip is one frame wide, centred on the cloud
            // and 8 pixels below its top. Example: cloud width 40 and clock sheet 72 wide give a
            // 24-pixel frame and clip x = x + 20 - 12 = x + 8.
            g.setClip(this.x + (this.width / 2) - ((this.clockImage.getWidth() / 3) / 2), this.y + 8, this.clockImage.getWidth() / 3, this.clockImage.getHeight());
            g.setColor(0xFFFFFF);
            // A white 10-pixel disc comes first, then a black sector from 12 o'clock; the negative
            // arc angle sweeps clockwise at 4 degrees per second, so 45 seconds fill half the disc
            // and 90 the whole.
            g.fillArc(x + (this.width / 2) - ((this.clockImage.getWidth() / 3) / 2) + 7, this.y + 11 + 3, 10, 10, 0, 360);
            g.setColor(0x000000);
            g.fillArc(x + (this.width / 2) - ((this.clockImage.getWidth() / 3) / 2) + 7, this.y + 11 + 3, 10, 10, 90, -(4 * this.seconds));
            // Up to 45 seconds the middle clock frame is shown; after that frames 0 and 2
            // alternate on even and odd seconds, making the clock flash.
            if (this.seconds <= 45) {
                g.drawImage(this.clockImage, x + (this.width / 2) - ((this.clockImage.getWidth() / 3) / 2) - (this.clockImage.getWidth() / 3), this.y + 8, Graphics.TOP | Graphics.LEFT);

            } else {
                if (this.seconds % 2 == 0) {
                    g.drawImage(this.clockImage, x + (this.width / 2) - ((this.clockImage.getWidth() / 3) / 2), this.y + 8, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawImage(this.clockImage, x + (this.width / 2) - ((this.clockImage.getWidth() / 3) / 2) - 2 * (this.clockImage.getWidth() / 3), this.y + 8, Graphics.TOP | Graphics.LEFT);
                }
            }//end if

        }//end if
    }

    /**
     * @return the player's animation state when this cloud's clock runs out, 0 if none
     */
    public int getWeatherState() {
        // Type 0 and any unlisted type have no weather.
        int weatherState = 0;
        if (this.type == 1) {
            weatherState = 7;
        } else if (this.type == 3) {
            weatherState = 5;
        } else if (this.type == 4) {
            weatherState = 8;
        } else if (this.type == 2) {
            weatherState = 6;
        } else if (this.type == 5) {
            weatherState = 4;
        }
        return weatherState;
    }
}
