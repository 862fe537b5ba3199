/**
 * Computes a turret's aiming path in integer fixed-point. increaseAngle and decreaseAngle step
 * angle by 10 degrees; updateDirection, also called by updateVelocity, folds the angle into
 * quadrant, a 0 to 90 table angle, and into the signs dirX and dirY, and must run before plot
 * because animate reads them. plot then calls animate repeatedly from oldX and oldY, each step
 * moving about 7 pixels along the angle, and stores each point in points. Sine and cosine come
 * from 10-degree tables scaled by 10000, and the fraction lost to integer division is carried
 * between steps in sx and sy.
 */
public class Trajectory {

    /**
     * Cosine and sine of 0, 10, ..., 90 degrees times 10000, indexed by quadrant / 10.
     */
    public int[] cosTable = new int[10];
    public int[] sinTable = new int[10];
    public int velX;
    public int dirX;
    public int dirY;
    public int angle = 90;
    public int velY;
    public int quadrant;
    public int dx;
    public int dy;
    public int x = 60;
    public int y = 60;
    public int sx,  sy;
    public int tick,  counter;
    public int oldX = 0;
    public int oldY = 50;
    public int count = 0;
    /**
     * animate uses its own local unit of 7, not this field.
     */
    public int unit = 18;
    public int index = 0;
    public int len1 = 0;
    public int len2 = 0;

    public Trajectory() {
        this.cosTable[0] = 10000;
        this.sinTable[0] = 0;
        this.cosTable[1] = 9848;
        this.sinTable[1] = 1736;
        this.cosTable[2] = 9397;
        this.sinTable[2] = 3420;
        this.cosTable[3] = 8660;
        this.sinTable[3] = 5000;
        this.cosTable[4] = 7660;
        this.sinTable[4] = 6428;
        this.cosTable[5] = 6428;
        this.sinTable[5] = 7660;
        this.cosTable[6] = 5000;
        this.sinTable[6] = 8660;
        this.cosTable[7] = 3420;
        this.sinTable[7] = 9397;
        this.cosTable[8] = 1736;
        this.sinTable[8] = 9848;
        this.cosTable[9] = 0;
        this.sinTable[9] = 10000;

    }

    /**
     * Plots trajectory points
     */
    public void plot(int interval) {

        // count restarts here; the path starts from oldX and oldY, which GarfieldPlayer.paint sets
        // to the player's position.
        this.count = 0;
        // One point per step from interval down to 0 by 2, giving interval / 2 + 1 points;
        // interval 52 fills all 27 rows of points.
        for (int j = interval; j >= 0; j -= 2) {
            this.animate();
            points[this.count][0] = this.x;
            points[this.count][1] = this.y;
            this.oldX = points[this.count][0];
            this.oldY = points[this.count][1];
            this.count++;
        }//end for
        // count becomes the last filled index; with 27 points len1 is 13 and len2 is 9.
        this.count--;
        this.len1 = (this.count + 1) / 2;
        this.len2 = (this.count + 1) / 3;

        // For horizontal shots point i rises by 2i pixels, so the flat line bends upward on
        // screen.
        if (this.angle == 180 || this.angle == 0) {
            for (int i = 0; i <= this.count; i++) {
                this.points[i][1] -= (i * 2);
            }
        }

    }

    /**
     * Animates the turret trajectory
     */
    public void animate() {
        int unit = 7;


        // Example at angle 30 (index 3): cos 8660 x 7 = 60620 moves 6 pixels and leaves sx at 620;
        // the next step has 60620 + 620 = 61240, moving 6 again with sx 1240. For y, sin 5000 x 7
        // = 35000 moves 3 with sy 5000, then 40000 moves 4 with sy 0.
        this.x = this.oldX + ((this.cosTable[this.quadrant / 10] * unit + this.sx) / 10000) * this.dirX;
        this.y = this.oldY + ((this.sinTable[this.quadrant / 10] * unit + this.sy) / 10000) * this.dirY;

        // sx and sy carry the fraction: at most the last four digits of the sum, which keeps them
        // between 0 and 9999.
        String dxs = "" + (this.cosTable[this.quadrant / 10] * unit + this.sx);
        String dys = "" + (this.sinTable[this.quadrant / 10] * unit + this.sy);

        if (dxs.length() >= 4) {
            this.sx = Integer.parseInt(dxs.substring(dxs.length() - 4));
        } else {
            this.sx = Integer.parseInt(dxs.substring(0));
        }
        if (dys.length() >= 4) {
            this.sy = Integer.parseInt(dys.substring(dys.length() - 4));
        } else {
            this.sy = Integer.parseInt(dys.substring(0));
        }
        // tick counts calls; once it reaches dy, counter drops by dx and tick restarts at 0.
        if (this.tick >= this.dy) {
            this.counter -= this.dx;
            this.tick = 0;
        } else {
            this.tick++;
        }

        this.oldX = this.x;
        this.oldY = this.y;
    }

    /**
     * Updates the velocity components from the current angle
     */
    public void updateVelocity() {
        // get the direction from the turret angle
        updateDirection();
        int velocity = 20;
        // Example at angle 30: velX = 8660 x 20 / 10000 = 17 and velY = 5000 x 20 / 10000 = 10.
        this.velX = this.cosTable[this.quadrant / 10] * velocity / 10000;
        this.velY = this.sinTable[this.quadrant / 10] * velocity / 10000;

    }

    /**
     * Updates the direction
     */
    public void updateDirection() {

        // Folds angle into 0 to 90 for the tables: 120 gives 60, -30 gives 30, -150 gives 30.
        if (this.angle > 90) {
            this.quadrant = 180 - this.angle;
        } else if (this.angle > 0) {
            this.quadrant = this.angle;
        } else if (this.angle > -90) {
            this.quadrant = Math.abs(this.angle);
        } else {
            this.quadrant = 180 + this.angle;
        }

        // Angle 0 points left, 90 up, 180 right and -90 down, with y shrinking upward on screen;
        // for example 120 gives dirX 1 and dirY -1.
        if (this.angle == 0) {
            this.dirY = 0;
            this.dirX = -1;
        } else if (this.angle == 90) {
            this.dirY = -1;
            this.dirX = 0;
        } else if (this.angle == 180) {
            this.dirY = 0;
            this.dirX = 1;
        } else if (this.angle == -90) {
            this.dirY = 1;
            this.dirX = 0;
        } else if (this.angle > 90) {
            this.dirX = 1;
            this.dirY = -1;
        } else if (this.angle > 0) {
            this.dirY = -1;
            this.dirX = -1;
        } else if (this.angle > -90) {
            this.dirY = 1;
            this.dirX = -1;
        } else {
            this.dirY = 1;
            this.dirX = 1;
        }

    }

    public void decreaseAngle() {
        // Steps down by 10; from -170 it reaches -180, and the next call jumps to 180.
        if (angle > -175) {
            angle -= 10;
        } else {
            angle = 180;
        }
    }

    public void increaseAngle() {
        // Steps up by 10; 180 wraps to -175, after which steps land on -165, -155 and so on.
        if (angle < 180) {
            angle += 10;
        } else {
            angle = -175;
        }
    }
    public int points[][] = new int[27][2];

    /**
     * Sets only x and y; plot starts from oldX and oldY, so this does not move the start of the
     * path.
     */
    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;


    }
}
