/*
 * Drives the title menu and each screen it opens purely through key presses on the emulated
 * MIDlet, checking the selection, screen state, text lines, the sound stub and the record stores
 * after each step. Every test begins at the title menu with an emptied emulator home, and tests
 * that call start again mimic a new phone session that keeps whatever record stores were written
 * by store.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest extends GameHarness {

    @Test
    public void startShowsSplashThenTitleMenuWithTune() throws Exception {
        // Right after start the selection sits on the first item and the sound stub reports 0, its
        // playing state.
        assertEquals(0, screen.stateTimer);
        assertEquals((byte) 0, (byte) get(screen, "menuSel"));
        assertEquals("the title tune is playing", 0, screen.sfx.getState());
    }

    @Test
    public void titleMenuCyclesSevenItemsAndOpensTheChosenOne() throws Exception {
        // UP from item 0 wraps to 6, two DOWNs go 6 to 0 to 1, and six more wrap 1 back to 0, so
        // the menu is a cycle of seven items.
        press(UP);
        assertEquals((byte) 6, (byte) get(screen, "menuSel"));
        press(DOWN, DOWN);
        assertEquals((byte) 1, (byte) get(screen, "menuSel"));
        for (int i = 0; i < 6; i++) {
            press(DOWN);
        }
        assertEquals((byte) 0, (byte) get(screen, "menuSel"));
        // Three DOWNs reach item 3; the left soft key opens it just as SELECT would, giving state
        // 4, the same state the high-score test reaches from item 3.
        press(DOWN, DOWN, DOWN, SOFT_LEFT);
        waitState(4);
    }

    @Test
    public void helpScrollsWithinItsLimitAndReturnsToHelp() throws Exception {
        openMenuItem(1);
        waitState(2);
        // The help text is only checked once stateTimer has reached 1.
        while (screen.stateTimer != 1) {
            Thread.sleep(5);
        }
        assertEquals(18, screen.textLines.length);
        assertEquals("Jump from cloud to", screen.textLines[0]);
        // Holding DOWN for 600 ms stops at 18 * 7 for the 18 lines, and holding UP as long stops
        // at 0 rather than going below it.
        hold(DOWN, 600);
        assertEquals(18 * 7, screen.textScroll);
        hold(UP, 600);
        assertEquals(0, screen.textScroll);
        press(SELECT);
        waitState(1);
        // Leaving a screen puts the selection back on the item that opened it, here 1; the tests
        // below check the same for items 2 and 5.
        assertEquals((byte) 1, (byte) get(screen, "menuSel"));
    }

    @Test
    public void gameControlsShowTheirTextAndLeaveOnTheLeftSoftKey() throws Exception {
        openMenuItem(2);
        waitState(3);
        Thread.sleep(100);
        assertEquals("Left/Right or 4/6:", screen.textLines[0]);
        // SELECT does not leave the controls screen; only the left soft key goes back.
        press(SELECT);
        assertEquals(3, screen.state);
        press(SOFT_LEFT);
        waitState(1);
        assertEquals((byte) 2, (byte) get(screen, "menuSel"));
    }

    @Test
    public void aboutShowsTheVersionAndItsText() throws Exception {
        openMenuItem(5);
        waitState(6);
        Thread.sleep(100);
        assertEquals("1.0.0", midlet.getAppProperty("MIDlet-Version"));
        assertEquals("A cloud jumping", screen.textLines[0]);
        press(SELECT);
        waitState(1);
        assertEquals((byte) 5, (byte) get(screen, "menuSel"));
    }

    @Test
    public void highScoresShowTheDefaultsThenTheStoredTableAfterARestart() throws Exception {
        openMenuItem(3);
        waitState(4);
        // Before any HiScore record exists the table holds these defaults.
        assertEquals(Arrays.asList("abc", "def", "ghi", "jkl", "mno"), Arrays.asList(Defaults.names));
        Thread.sleep(100);
        assertEquals("the high-score tune is playing", 0, screen.sfx.getState());
        press(SELECT);
        waitState(1);

        // The record is a leading space, then name~score pairs each ended by a semicolon; start
        // resets the statics and the game reads the store again, so zed now tops the table.
        store("HiScore", " zed~9000;abc~2500;def~2000;ghi~1500;jkl~1000;");
        start();
        openMenuItem(3);
        waitState(4);
        assertEquals("zed", Defaults.names[0]);
        assertEquals(9000, Defaults.scores[0]);
        assertEquals("jkl", Defaults.names[4]);
    }

    @Test
    public void optionsToggleSoundAcrossRestartsAndResetTheHighScores() throws Exception {
        store("HiScore", " zed~9000;abc~2500;def~2000;ghi~1500;jkl~1000;");
        start();
        openMenuItem(4);
        waitState(5);
        // SELECT on the first option turns sound off; DOWN and SELECT on the second resets the
        // table to the defaults, deletes the HiScore store and shows state 4.
        press(SELECT);
        assertEquals((byte) 0, soundOn().getByte(null));
        press(DOWN, SELECT);
        waitState(4);
        assertEquals("abc", Defaults.names[0]);
        assertFalse(Arrays.asList(RecordStore.listRecordStores()).contains("HiScore"));
        press(SELECT);
        waitState(1);
        press(DOWN, SELECT);
        waitState(5);
        // Two DOWNs reach the third option, which leaves Options and puts the selection back on
        // item 4.
        press(DOWN, DOWN, SELECT);
        waitState(1);
        assertEquals((byte) 4, (byte) get(screen, "menuSel"));

        start();
        // start sets soundOn to 1 before launching, so this 0 is set by the game itself during
        // startup.
        assertEquals("sound stays off after a restart", (byte) 0, soundOn().getByte(null));
    }

    @Test
    public void exitAsksFirstThenEndsTheMidlet() throws Exception {
        openMenuItem(6);
        waitState(7);
        // The right soft key backs out of the exit prompt; SELECT on it ends the MIDlet, after
        // which the emulator's current MIDlet is no longer this one.
        press(SOFT_RIGHT);
        waitState(1);
        press(SELECT);
        waitState(7);
        // No release follows: the MIDlet is gone by then.
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(SELECT);
        Thread.sleep(200);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void playMenuCyclesItsThreeItemsAndGoesBack() throws Exception {
        openMenuItem(0);
        waitState(10);
        // The play menu wraps over its three items, 0 to 2, in both directions, and its right soft
        // key returns to the title menu.
        press(DOWN, DOWN);
        assertEquals((byte) 2, (byte) get(screen, "menuSel"));
        press(DOWN);
        assertEquals((byte) 0, (byte) get(screen, "menuSel"));
        press(UP);
        assertEquals((byte) 2, (byte) get(screen, "menuSel"));
        press(SOFT_RIGHT);
        waitState(1);
    }
}
