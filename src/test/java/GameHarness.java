import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.Timeout;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts GameMIDlet in MicroEmulator (headless, file RMS under target/) and drives it by its keys.
 */
public abstract class GameHarness {

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
    static final File HOME = new File("target/emulator-home");

    static {
        System.setProperty("java.awt.headless", "true");
        System.setProperty("user.home", HOME.getAbsolutePath());
    }

    @Rule
    public Timeout timeout = Timeout.seconds(120);

    protected GameMIDlet midlet;
    protected GameScreen screen;

    @Before
    public void freshStart() throws Exception {
        delete(HOME);
        start();
    }

    /** Starts the MIDlet as a new phone session would: class statics back to their first values, RMS kept. */
    protected void start() throws Exception {
        new Defaults().resetDefaults();
        soundOn().setByte(null, (byte) 1);
        Headless.main(new String[] {"--rms", "file", "--resizableDevice", "128", "128", "--appclassloader", "system",
                "GameMIDlet", "--propertiesjad", "target/cloudhopper.jad"});
        midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
        screen = midlet.gameCanvas;
        waitState(1);
    }

    protected void press(int... keys) throws InterruptedException {
        for (int key : keys) {
            hold(key, 30);
        }
    }

    /** Holds a key down for the given time, as a user keeping it pressed. */
    protected void hold(int key, long millis) throws InterruptedException {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
        Thread.sleep(millis);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(key);
        Thread.sleep(30);
    }

    /** Moves the title menu down from its first item to the given one and selects it. */
    protected void openMenuItem(int item) throws InterruptedException {
        for (int i = 0; i < item; i++) {
            press(DOWN);
        }
        press(SELECT);
    }

    protected void waitState(int state) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (screen.state != state) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("state " + screen.state + ", expected " + state);
            }
            Thread.sleep(5);
        }
    }

    /** From the title menu: Load game, New Game, then Start on the instructions; waits for play. */
    protected void newGame() throws Exception {
        openMenuItem(0);
        waitState(10);
        press(SELECT);
        waitState(11);
        press(SELECT);
        waitState(99);
        waitReady();
    }

    protected GarfieldPlayer player() throws Exception {
        return get(screen, "player");
    }

    protected Cloud cloud(int slot) throws Exception {
        return ((Cloud[]) get(screen, "clouds"))[slot];
    }

    protected Cloud nextCloud() throws Exception {
        return cloud((screen.activeIndex + 1) % 3);
    }

    /** Waits until the player stands on a cloud with the view at rest, ready to aim. */
    protected void waitReady() throws Exception {
        while (!ready()) {
            Thread.sleep(5);
        }
        Thread.sleep(150);
    }

    private boolean ready() throws Exception {
        return screen.state == 99 && screen.pendingAction == -1 && screen.turnOver == 0 && screen.pauseScroll == 0
                && player().animState == player().PLAYER_STAND;
    }

    /** Turns the aim to the given angle and sets the power, by the arrow keys. */
    protected void aim(int angle, int power) throws Exception {
        GarfieldPlayer p = player();
        for (int i = 0; i < 40 && (p.track.angle != angle || p.renderMode != (angle < 90 ? p.ALIGN_RIGHT : p.ALIGN_LEFT)); i++) {
            press(angle > p.track.angle || (angle >= 90 && p.renderMode == p.ALIGN_RIGHT) ? RIGHT : LEFT);
        }
        for (int i = 0; i < 10 && p.step != power; i++) {
            press(power > p.step ? UP : DOWN);
        }
        assertEquals("aim", angle, p.track.angle);
        assertEquals("power", power, p.step);
    }

    /** Jumps to the next cloud with the aim the levels are laid out for, timed for moving and vanishing clouds. */
    protected void hop() throws Exception {
        aim(140, 10);
        Cloud target = nextCloud();
        if (target.mode == 1) {
            while (target.moveDirection != 1) {
                Thread.sleep(2);
            }
        } else if (target.type == 5) {
            while (target.seconds != 0) {
                Thread.sleep(2);
            }
        }
        press(SELECT);
    }

    /** Hops to the next cloud and waits until the player is ready again, or the play has left state 99. */
    protected void hopAndLand() throws Exception {
        hop();
        while (screen.state == 99 && screen.stateTimer != 1) {
            Thread.sleep(2);
        }
        while (screen.state == 99 && !ready()) {
            Thread.sleep(2);
        }
        Thread.sleep(150);
    }

    /** Jumps left out of view from where the player stands; the play leaves state 99. */
    protected void loseLife() throws Exception {
        aim(0, 10);
        press(SELECT);
        while (screen.state == 99) {
            Thread.sleep(2);
        }
    }

    /** Writes one record into the named record store, as the game keeps it. */
    protected static void store(String name, String record) throws Exception {
        RecordStore rs = RecordStore.openRecordStore(name, true);
        byte[] bytes = record.getBytes();
        rs.addRecord(bytes, 0, bytes.length);
        rs.closeRecordStore();
    }

    /** GameScreen's static sound setting. */
    protected static Field soundOn() throws Exception {
        Field f = GameScreen.class.getDeclaredField("soundOn");
        f.setAccessible(true);
        return f;
    }

    @SuppressWarnings("unchecked")
    protected <T> T get(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }
}
