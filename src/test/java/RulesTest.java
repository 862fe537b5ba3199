/*
 * Builds clouds and a trajectory directly and calls the live player's collision check, stepping
 * each by hand outside normal play to pin exact numbers. Cloud movement is driven only by repeated
 * paint calls on a scratch 128 by 128 image, one movement step a call.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The rules that play rests on: cloud movement and weather, the landing window, the aim maths. */
public class RulesTest extends GameHarness {

    @Test
    public void cloudsMoveNinetyPixelsEachWayAndMapTheirTypeToAWeather() throws Exception {
        Graphics g = Image.createImage(128, 128).getGraphics();
        Cloud lift = new Cloud(0, 0, 2, 4, 2, 2);
        // Eighteen paints move the cloud 90 pixels down from y 64, 5 a paint, and flip
        // moveDirection to 1; eighteen more bring it back with direction and step both reset to 0.
        for (int i = 0; i < 18; i++) {
            lift.paint(g);
        }
        assertEquals(64 + 90, lift.y);
        assertEquals(1, lift.moveDirection);
        for (int i = 0; i < 18; i++) {
            lift.paint(g);
        }
        assertEquals(64, lift.y);
        assertEquals(0, lift.moveDirection);
        assertEquals(0, lift.moveStep);

        // Types 0 to 5 map to the weather state at the same index.
        int[] weather = {0, 7, 6, 5, 8, 4};
        for (int type = 0; type < weather.length; type++) {
            assertEquals(weather[type], new Cloud(type, 0, 0, 5, 2, 0).getWeatherState());
        }
    }

    @Test
    public void landingNeedsTheFeetInTheCloudsTopStripAndAVisibleCloud() throws Exception {
        GarfieldPlayer p = player();
        Cloud cloud = new Cloud(0, 0, 5, 5, 2, 0);
        // Feet 6 px into the top of a cloud at y 80 land: posY snaps to 8 px inside and posX to
        // 80, while at 16 px deep a descending player switches to falling; a type 5 cloud refuses
        // the landing until its seconds are 0.
        p.posX = 90;
        p.posY = 80 - p.frameHeight + 6;
        assertEquals(1, p.collideWithPlatform(cloud, null));
        assertEquals("placed on the cloud", 80 - p.frameHeight + 8, p.posY);
        assertEquals(80, p.posX);

        p.posY = 80 - p.frameHeight + 16;
        p.animState = p.PLAYER_DESCEND;
        p.pathIndex = 0;
        assertEquals(0, p.collideWithPlatform(cloud, null));
        assertEquals("below the strip the fall goes on", p.PLAYER_FALL, p.animState);

        Cloud vanishing = new Cloud(5, 0, 5, 5, 2, 0);
        p.posY = 80 - p.frameHeight + 8;
        assertEquals("hidden", 0, p.collideWithPlatform(vanishing, null));
        vanishing.seconds = 0;
        assertEquals(1, p.collideWithPlatform(vanishing, null));
    }

    @Test
    public void aimFoldsIntoATableQuadrantAndAJumpHasOnePointPerTwoPower() {
        Trajectory t = new Trajectory();
        // Each case is angle, then expected quadrant, dirX and dirY: 120 folds to 60 with dirX 1
        // and dirY -1, and -150 folds to 30 with both signs positive.
        int[][] cases = {{120, 60, 1, -1}, {60, 60, -1, -1}, {-30, 30, -1, 1}, {-150, 30, 1, 1}, {180, 0, 1, 0}, {90, 90, 0, -1}};
        for (int[] c : cases) {
            t.angle = c[0];
            t.updateDirection();
            assertArrayEquals("angle " + c[0], new int[] {c[1], c[2], c[3]}, new int[] {t.quadrant, t.dirX, t.dirY});
        }
        // Angles wrap across 180: one increase from 180 gives -175, one decrease from -180 gives
        // 180.
        t.angle = 180;
        t.increaseAngle();
        assertEquals(-175, t.angle);
        t.angle = -180;
        t.decreaseAngle();
        assertEquals(180, t.angle);

        // A flat jump from y 50 with power 10 plots 5 points, one per two power, each 2 px higher,
        // so point 5 sits at y 40 and to the right of point 0.
        t.angle = 180;
        t.updateDirection();
        t.oldX = 0;
        t.oldY = 50;
        t.plot(10);
        assertEquals(5, t.count);
        assertEquals("flat jumps rise 2 px a point", 50 - 2 * 5, t.points[5][1]);
        assertTrue(t.points[5][0] > t.points[0][0]);
    }
}
