/*
 * Plays the game end to end through the harness's key helpers, checking score, lives, level,
 * player position and cloud slots after each move. Play, marked by state 99, is entered in three
 * ways: newGame, startPractice, or Load game after a savedGame record has been written with store.
 * Cloud slots are read by reflection; nextCloud takes the slot after activeIndex modulo 3, and a
 * passed slot is refilled with a later cloud row, so expected slot numbers wrap.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class PlayTest extends GameHarness {

    @Test
    public void newGameShowsInstructionsThenLoadsLevelOne() throws Exception {
        openMenuItem(0);
        waitState(10);
        press(SELECT);
        waitState(11);
        Thread.sleep(100);
        // The instructions have 24 lines and a long hold of DOWN stops the scroll at 24 * 8; a new
        // game then starts at level 1 with no score, 9 lives and the player at x 16.
        assertEquals(24, screen.textLines.length);
        hold(DOWN, 1500);
        assertEquals(24 * 8, screen.textScroll);
        press(SELECT);
        waitState(99);
        assertEquals(1, screen.levelNo);
        assertEquals(0, screen.score);
        assertEquals(9, screen.lives);
        assertEquals(16, player().posX);
    }

    @Test
    public void aimPowerAndJumpLandOnTheNextCloud() throws Exception {
        newGame();
        GarfieldPlayer p = player();
        assertEquals(p.ALIGN_RIGHT, p.renderMode);
        // Facing right at 90 degrees, the first RIGHT only turns the player round; the second
        // raises the angle by 10 to 100.
        press(RIGHT);
        assertEquals("at 90 the first press turns the player round", 90, p.track.angle);
        assertEquals(p.ALIGN_LEFT, p.renderMode);
        press(RIGHT);
        assertEquals(100, p.track.angle);
        // DOWN lowers the power to 0, and SELECT at power 0 leaves the player standing.
        press(DOWN, SELECT);
        assertEquals("power 0 jumps nothing", p.PLAYER_STAND, p.animState);
        for (int i = 0; i < 9; i++) {
            press(UP);
        }
        // Power reads 35 after nine UPs; hopAndLand then re-aims at 140 with power 10 before
        // jumping.
        assertEquals(35, p.step);
        hopAndLand();
        assertEquals(1, screen.activeIndex);
        // The first landing scores 200, landing plus goodie as the level test shows; the view pans
        // to x 80 and the passed slot 0 is refilled with row 4 at x 176.
        assertEquals(200, screen.score);
        assertEquals("the view panned to the cloud landed on", 80, (int) (Integer) get(screen, "scrollX"));
        assertEquals("the passed slot holds the next cloud row", 4, cloud(0).layer);
        assertEquals(176, cloud(0).x);
    }

    @Test
    public void missingACloudCostsALifeAndPutsThePlayerBack() throws Exception {
        newGame();
        // Jumping straight up at 90 misses every cloud: lives drop from 9 to 8 and state 100 shows
        // a message, after which SELECT puts the player back on slot 0 at x 16 with power 10.
        aim(90, 10);
        press(SELECT);
        waitState(100);
        assertEquals(8, screen.lives);
        Thread.sleep(100);
        assertNotNull(screen.textLines[0]);
        press(SELECT);
        waitState(99);
        assertEquals(0, screen.activeIndex);
        assertEquals(16, player().posX);
        assertEquals(10, player().step);
    }

    @Test
    public void cloudClockRunsOutIntoWeatherAndARestart() throws Exception {
        newGame();
        hopAndLand();
        Cloud rain = cloud(1);
        Cloud vanishing = cloud(0);
        assertEquals(5, vanishing.type);
        boolean hidden = false;
        while (screen.state == 99) {
            // Slot 0 is the type 5 cloud; seconds above 20 is taken as hidden, and the loop runs
            // until play leaves state 99 for 102 when the clock of the cloud stood on runs out.
            hidden |= vanishing.seconds > 20;
            Thread.sleep(2);
        }
        assertTrue("the type 5 cloud hid and came back", hidden && vanishing.seconds <= 40);
        assertEquals(102, screen.state);
        // The player's image is four frames wide, the rain sheet, and the clock of slot 1 is
        // hidden; the restart costs a life and resets slot 0 to x 16 with its clock shown.
        assertEquals("the rain sheet is shown", 4 * player().frameWidth, player().currentImage.getWidth());
        assertEquals(1, rain.clockHidden);
        assertEquals(8, screen.lives);
        press(SELECT);
        waitState(99);
        assertEquals(0, screen.activeIndex);
        assertEquals(16, cloud(0).x);
        assertEquals(0, cloud(0).clockHidden);
    }

    @Test
    public void movingCloudCarriesThePlayerUntilItStops() throws Exception {
        newGame();
        hopAndLand();
        Cloud moving = nextCloud();
        // The third cloud moves; hop waits for moveDirection 1 before jumping, and the farthest x
        // seen while still in the jump state must pass 112, the x where the cloud stops with mode
        // 0, so the player was carried along.
        assertEquals(1, moving.mode);
        hop();
        int farthest = 0;
        while (screen.stateTimer != 1) {
            if (player().animState == player().PLAYER_JUMP) {
                farthest = Math.max(farthest, player().posX);
            }
            Thread.sleep(2);
        }
        assertTrue("carried along to " + farthest, farthest > 112);
        waitReady();
        assertEquals(0, moving.mode);
        assertEquals(112, moving.x);
        assertEquals(2, screen.activeIndex);
        // The score reaches 300 after the first landing's 200, so this landing adds 100.
        assertEquals(300, screen.score);
    }

    @Test
    public void levelOnePlaysToLevelOverAndIntoLevelTwo() throws Exception {
        newGame();
        hopAndLand();
        // Four hops finish level 1: 200, then 500 after three, then 1100 at state 101 with the
        // level bonus.
        assertEquals("landing and goodie", 200, screen.score);
        hopAndLand();
        hopAndLand();
        assertEquals(500, screen.score);
        hopAndLand();
        waitState(101);
        assertEquals("landing, goodie and level bonus", 1100, screen.score);
        // SELECT does not leave the level-over screen; the left soft key loads level 2 with the
        // player back at x 16.
        press(SELECT);
        assertEquals(101, screen.state);
        press(SOFT_LEFT);
        waitState(99);
        assertEquals(2, screen.levelNo);
        assertEquals(16, player().posX);
    }

    @Test
    public void gliderCarriesThePlayerToTheNextCloud() throws Exception {
        startPractice();
        Glider glider = get(screen, "glider");
        aim(90, 10);
        // Jumping straight up when the glider reaches x 0 boards it; phase leaving 0 marks the
        // ride, which brings the score to 400, and afterwards the glider field is null and the
        // player stands on slot 1 at x 80.
        while (glider.x != 0) {
            Thread.sleep(1);
        }
        press(SELECT);
        while (glider.phase == 0) {
            Thread.sleep(2);
        }
        assertEquals(400, screen.score);
        waitReady();
        assertNull(get(screen, "glider"));
        assertEquals(1, screen.activeIndex);
        assertEquals(80, cloud(1).x);
    }

    @Test
    public void levelThreeEndsAfterAGliderRide() throws Exception {
        // The record starts play at level 3 with 9 lives through Load game, the second play menu
        // item.
        store("savedGame", "0~0~3~9~0~0~");
        openMenuItem(0);
        waitState(10);
        press(DOWN, SELECT);
        waitState(99);
        waitReady();
        Glider glider = get(screen, "glider");
        hopAndLand();
        // The second and third hops wait for the glider at x 168 and then 126 so each jump meets
        // it, bringing the score to 700 before two more hops end the level.
        for (int x : new int[] {168, 126}) {
            aim(140, 10);
            while (glider.x != x) {
                Thread.sleep(1);
            }
            hopAndLand();
        }
        assertEquals("ridden", 700, screen.score);
        hopAndLand();
        hopAndLand();
        waitState(101);
    }

    @Test
    public void gameOverWithAHighScoreTakesANameAndKeepsIt() throws Exception {
        // The stored table has 200 in third place; loseLife repeats, confirming each state 100
        // message with SELECT, until state 103 with no lives left.
        store("HiScore", " aaa~400;bbb~300;ccc~200;ddd~100;eee~50;");
        start();
        newGame();
        hopAndLand();
        while (screen.state != 103) {
            loseLife();
            if (screen.state == 100) {
                press(SELECT);
                waitReady();
            }
        }
        assertEquals(0, screen.lives);
        press(SELECT);
        waitState(105);
        press(SELECT);
        Thread.sleep(200);
        // The name entry is a Form the MIDlet shows; its save command is fired through the display
        // access as a soft key would fire it.
        Form form = (Form) midlet.display.getCurrent();
        midlet.nameField.setString("ZED");
        MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(get(midlet, "save"), form);
        waitState(4);
        // The final score of 200 ties third place, so ZED goes in at index 3 below ccc and ddd
        // moves down to index 4.
        assertEquals("a tie does not place", "ccc", Defaults.names[2]);
        assertEquals("ZED", Defaults.names[3]);
        assertEquals(200, Defaults.scores[3]);
        assertEquals("ddd", Defaults.names[4]);

        start();
        assertEquals("ZED", Defaults.names[3]);
    }

    @Test
    public void endingLevelEightWinsTheGame() throws Exception {
        newGame();
        for (int level = 3; level <= 7; level += 2) {
            // Key code 42 is pressed before each hop; the asserts show levelNo going 1, 3, 5, 7
            // over the rounds, and the last round ends level 8 in state 14 instead of the
            // level-over state 101.
            press(42);
            hopAndLand();
            waitState(101);
            press(SOFT_LEFT);
            waitState(99);
            assertEquals(level, screen.levelNo);
            waitReady();
        }
        press(42);
        hopAndLand();
        waitState(14);
        assertEquals(8, screen.levelNo);
        press(SELECT);
        waitState(105);
    }

    @Test
    public void saveGameStoresThePlayAndReturnsToIt() throws Exception {
        newGame();
        hopAndLand();
        press(SOFT_RIGHT);
        waitState(107);
        // A second right soft key backs out of the save prompt without writing savedGame; SELECT
        // writes it and shows state 104.
        press(SOFT_RIGHT);
        waitState(99);
        assertFalse(java.util.Arrays.asList(RecordStore.listRecordStores()).contains("savedGame"));
        press(SOFT_RIGHT);
        waitState(107);
        press(SELECT);
        waitState(104);
        RecordStore rs = RecordStore.openRecordStore("savedGame", false);
        // The fields hold what the play shows after one hop: slot 1, score 200, level 1, 9 lives
        // and player x 80.
        assertEquals("1~200~1~9~80~0~", new String(rs.getRecord(1)));
        rs.closeRecordStore();
        press(SELECT);
        waitState(99);
    }

    @Test
    public void loadGameRestoresTheSavedPlayOrSaysThereIsNone() throws Exception {
        openMenuItem(0);
        waitState(10);
        press(DOWN, SELECT);
        // With no savedGame, Load game shows state 13 and SELECT returns to the play menu with
        // item 1 selected.
        waitState(13);
        press(SELECT);
        waitState(10);
        assertEquals((byte) 1, (byte) get(screen, "menuSel"));

        // Score, lives, level and player x come back from the second, fourth, third and fifth
        // fields; the clouds are rebuilt for that position, with slot 0 a type 5 cloud and the
        // goodie row skipped so slot 2 holds row 7.
        store("savedGame", "4~700~1~6~176~0~");
        press(SELECT);
        waitState(99);
        waitReady();
        assertEquals(700, screen.score);
        assertEquals(6, screen.lives);
        assertEquals(1, screen.levelNo);
        assertEquals(176, player().posX);
        assertEquals(5, cloud(0).type);
        assertEquals("the goodie row is skipped", 7, cloud(2).layer);
    }

    @Test
    public void pauseAndInterruptionOfferContinueToTheSamePlay() throws Exception {
        newGame();
        hopAndLand();
        // The left soft key pauses into the title menu with Continue as item 7 in the DOWN/UP
        // cycle; choosing it resumes the same slot and score.
        press(SOFT_LEFT);
        waitState(1);
        assertEquals((byte) 7, (byte) get(screen, "menuSel"));
        press(DOWN);
        assertEquals("Continue is part of the cycle", (byte) 0, (byte) get(screen, "menuSel"));
        press(UP, SELECT);
        waitState(99);
        assertEquals(1, screen.activeIndex);
        assertEquals(200, screen.score);

        // Showing another Displayable, as an incoming call would, also drops to the title menu;
        // once the canvas is current again, SELECT resumes the same play.
        midlet.display.setCurrent(new Form("call"));
        waitState(1);
        midlet.display.setCurrent(screen);
        Thread.sleep(100);
        press(SELECT);
        waitState(99);
        assertEquals(1, screen.activeIndex);
    }

    @Test
    public void practiceHasNoGameOverAndEndsInThePlayMenu() throws Exception {
        // Practice runs at level 0; each of nine lost lives, 8 down to 0, shows the state 100
        // message and never game over, then four hops end practice in the play menu, whose right
        // soft key leaves for the title menu with menuDir 0.
        startPractice();
        assertEquals(0, screen.levelNo);
        for (int lives = 8; lives >= 0; lives--) {
            loseLife();
            assertEquals(100, screen.state);
            assertEquals(lives, screen.lives);
            press(SELECT);
            waitReady();
        }
        for (int hop = 0; hop < 4; hop++) {
            hopAndLand();
        }
        waitState(10);
        press(SOFT_RIGHT);
        waitState(1);
        assertEquals((byte) 0, screen.menuDir);
    }

    /**
     * The third play menu item, then SELECT past the instructions, starts play with practiceMode
     * 1.
     */
    private void startPractice() throws Exception {
        openMenuItem(0);
        waitState(10);
        press(DOWN, DOWN, SELECT);
        waitState(11);
        press(SELECT);
        waitState(99);
        waitReady();
        assertEquals(1, screen.practiceMode);
    }
}
