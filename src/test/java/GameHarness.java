import java.io.File;
import java.lang.reflect.Field;

import org.junit.Before;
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

    protected GameMIDlet midlet;
    protected GameScreen screen;

    @Before
    public void freshStart() throws Exception {
        delete(HOME);
        start();
    }

    /** Starts the MIDlet as a new phone session would: class statics back to their first values, RMS kept. */
    protected void start() throws Exception {
        Defaults.class.getMethod("resetDefaults").invoke(new Defaults());
        Field sound = GameScreen.class.getDeclaredField("soundOn");
        sound.setAccessible(true);
        sound.setByte(null, (byte) 1);
        Headless.main(new String[] {"--rms", "file", "--resizableDevice", "128", "128", "--appclassloader", "system",
                "GameMIDlet", "--propertiesjad", "target/cloudhopper.jad"});
        midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
        screen = midlet.gameCanvas;
        waitState(1);
    }

    protected void press(int... keys) throws InterruptedException {
        for (int key : keys) {
            MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
            Thread.sleep(30);
            MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(key);
            Thread.sleep(30);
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
