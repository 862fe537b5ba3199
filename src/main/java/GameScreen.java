/*
 * Runs a whole canvas game. A background thread repaints without end, paint draws whichever screen
 * the byte field state names, and keyPressed moves between screens and, during play, hands keys to
 * handleKey. In play, rows of a level file parsed by loadLevel feed three cloud slots used as a
 * ring, two bonus slots and one glider, all through updateClouds. handleKey aims and launches the
 * player at the next cloud, drawGame resolves landings, scoring, bonuses and lost lives, and
 * followCloud pans the view before updateClouds recycles the cloud just left. The key thread, the
 * loop thread and paint share most fields with no locking beyond updateClouds, and three record
 * stores keep the saved game, the high scores and the sound switch.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Implements Runnable so the constructor can start run on its own thread, while paint and the key
 * events arrive from the platform's event thread.
 */
public class GameScreen extends FullCanvas implements Runnable {
	/**
	 *	State/MODE information
	 */
    public final byte ACT_NONE      = 0x00;
	public final byte ACT_LEFT      = 0x01;
	public final byte ACT_RIGHT     = 0x02;
	public final byte ACT_DOWN      = 0x03;
	public final byte ACT_UP        = 0x04;
	public final byte ACT_FIRE      = 0x05;
	public final byte ACT_SAVE      = 0x06;
	public final byte ACT_MENU      = 0x07;
	public final byte ACT_BACK      = 0x08;

	/**
	 * variables
	 */
    public GameMIDlet midlet;
	/**
	 * Read once in the constructor; drawGame, drawHud and drawTextPanel also use the literal 128
	 * as the view size.
	 */
	public int screenWidth, screenHeight;
	/**
	 * Created by the constructor only when isDoubleBuffered() reports true. While it exists, paint
	 * draws into it and copies it to the screen at the end.
	 */
	public Image backBuffer;
	private Image titleImage, lifeIcon;
	private Image arrowImage, pop1Image, pop2Image, handsImage;
	private Image cloudImage;
	/**
	 * Offset of the two scenery rows. drawCloudRow counts it up and negates it on reaching half
	 * the image width, so Math.abs(cloudDrift) runs like a triangle wave. With a 40-px image it
	 * goes 0..19, then becomes -20 and climbs back, giving 20, 19 .. 0, 1 .. 20.
	 */
	private int cloudDrift;
	/**
	 * Top-left corner of the view in level coordinates. drawGame and state 106 translate the
	 * graphics by their negatives, and followCloud moves them in 5-px steps.
	 */
	private int scrollX, scrollY;
	private GarfieldPlayer player;
	/**
	 * Three slots used as a ring: activeIndex marks the cloud being aimed from or flown to, and
	 * the next one is at activeIndex + 1, wrapping from 2 to 0. updateClouds refills any slot left
	 * null.
	 */
	private Cloud clouds[];
	/**
	 * Filled from type 7 rows at index bonusCount; both slots are cleared at each turn change and
	 * by clearAll.
	 */
	private Goodie bonuses[];
	private Glider glider;
	private Font font;
	public long score;
	/**
	 * Last key seen in play; keyReleased resets it to 0.
	 */
	private int lastKey;
	/**
	 * Key held on the text screens. paint passes it to handleScroll every frame, so holding a key
	 * scrolls 3 px per frame until keyReleased sets it to 0.
	 */
	public int lastKeyCode;
	/**
	 * pendingAction -1 means no pan; drawGame sets it to 0 on a scored landing and followCloud
	 * sets it back to -1 when the pan ends. lives starts at 10 here and resetGame sets it to 9.
	 */
	public int lives = 10, levelNo = 1, activeIndex, pendingAction = -1;
	/**
	 * Next unread row of levelData. updateClouds and spawnClouds advance it, loadGame restores it
	 * from the save record, and the level restart in keyPressed sets it back to 0.
	 */
	private int levelIndex;
	/**
	 * animFrame has several uses: the frame counter of the win animation (0 to 2), the slot index
	 * inside spawnClouds, and a launch flag in play. menuDir 1 gives the main menu eight entries,
	 * the last being "Continue"; 0 gives seven.
	 */
	public byte animFrame, menuDir;
	private byte menuSel;
	/**
	 * state picks the screen: 0 splash, 1 main menu, 2 help, 3 controls, 4 high scores, 5 options,
	 * 6 about, 7 quit prompt, 10 game menu, 11 instructions, 12 loading, 13 no save, 14 game won,
	 * 99 play, 100 and 102 life lost, 101 level over, 103 game over, 104 saved, 105 new high
	 * score, 106 the PLAYER_DIE sequence that ends a level, 107 save prompt. loadMode is handed to
	 * LoadTask: 0 for a new or practice game, 1 after a level, 2 for a saved game.
	 */
	public byte state, loadMode;
	/**
	 * Reused per screen. It is the splash progress count, a 0/1 "text loaded" flag on text
	 * screens, 2 on result screens to mean "first frame, play the sound and load the text" (then
	 * 3), and in play 0 until the current landing has been scored.
	 */
	public int stateTimer;
	/**
	 * Set to 1 by a press and back to 0 by keyReleased, so a held key acts once; only the star key
	 * check runs before it.
	 */
	public int keyLock;
	/**
	 * practiceMode 1 marks practice play, which hides the HUD, offers no save and never reaches
	 * game over. lastPower keeps the launch power for a retry and across a turn-around.
	 */
	public byte practiceMode,lastPower;
	/**
	 * loadProgress drives the loading bar at 20 px per unit, and at 5 or more paint switches to
	 * play. pauseScroll 1 makes keyPressed ignore keys in play while a shot, a weather effect or a
	 * moving cloud is under way.
	 */
	public int loadProgress, bonusCount, pauseScroll;
	/**
	 * 99 means no cloud. Otherwise it holds the index of the cloud being flown to when the special
	 * bonus was taken, and landing on that cloud ends the level.
	 */
	public byte bonusCloud = 99;
	/**
	 * hitFlag 1 turns the next scored landing or pan frame into state 106, after which the level
	 * ends; drawGame also tests for the value 2. gliderInit stays 0 until the first glider contact
	 * of a shot.
	 */
	public byte hitFlag, gliderInit;
	/**
	 * turnOver is set to 1 by followCloud when the pan is done, and updateClouds clears it once it
	 * has recycled the old cloud and re-aimed.
	 */
	public int tick, turnOver;
	/**
	 * True from collecting a frame-4 bonus until landing on bonusCloud.
	 */
	public boolean bonusPending;
	/**
	 * Sound data for the menu tune, passed to the Sound constructor with format 1 when the splash
	 * ends.
	 */
	public byte[] musicData = { (byte) 2, (byte) 74, (byte) 58, (byte) 120,
			(byte) -64, (byte) -59, (byte) 81, (byte) -91, (byte) -47,
			(byte) -47, (byte) -79, (byte) -108, (byte) -127, (byte) 77,
			(byte) -115, (byte) -55, (byte) -107, (byte) -108, (byte) 4,
			(byte) 0, (byte) 75, (byte) 28, (byte) -53, (byte) -91,
			(byte) -102, (byte) 90, (byte) 6, (byte) 90, (byte) 102, (byte) 7,
			(byte) 40, (byte) -94, (byte) 47, (byte) 73, (byte) -104,
			(byte) 26, (byte) -95, (byte) -73, (byte) -100, (byte) -94,
			(byte) -120, (byte) -47, (byte) 37, (byte) -102, (byte) -94,
			(byte) -48, (byte) 73, (byte) -70, (byte) 28, (byte) 121,
			(byte) -104, (byte) 27, (byte) 105, (byte) -104, (byte) 22,
			(byte) -119, (byte) 74, (byte) 17, (byte) -95, (byte) 72,
			(byte) 22, (byte) 66, (byte) -118, (byte) 80, (byte) -77,
			(byte) -54, (byte) 80, (byte) -77, (byte) 64, (byte) 0 };
	
	/**
	 * Fill colour of the play view, chosen by startLevel from levelNo.
	 */
	public int bgColor;
	/**
	 * levelBuf receives parsed rows of five ints, a type followed by four parameters. loadLevel
	 * moves it into levelData at the end marker and sets levelBuf to null, and prepareLevel
	 * allocates a fresh 60-row buffer before each load.
	 */
	public int[][] levelBuf = new int[100][5], levelData;
	/**
	 * Column and row cursor of the parser in loadLevel. prepareLevel resets both to 0, and as
	 * bytes they hold at most 127.
	 */
	public byte cellX, cellY;
	/**
	 * Shared five-entry table of names and scores. loadHiScores fills it from the store, and
	 * checkHiScore, addHiScore and deleteHiScores change it.
	 */
	public static Defaults hiScores;
	/**
	 * Scratch buffer for loadSound; one read fills at most its 100 bytes.
	 */
	public byte[] soundBuf = new byte[100];
	/**
	 * 1 plays sounds and 0 mutes them. loadSoundSetting and saveSoundSetting persist it as one
	 * byte.
	 */
	private static byte soundOn = 1;
	/**
	 * sfx holds the current screen's sound and bonusSfx the bonus chime, so a bonus pick-up does
	 * not replace the screen's sound. Screens load their sound only while sfx is null, so
	 * stopSounds must run before switching to a screen with a different sound.
	 */
	public Sound sfx, bonusSfx;
	/**
	 * Entries 0 to 6 are the main menu. Entry 7, "Continue", appears only when menuDir is 1 and is
	 * also the softkey text on the result screens. States 2 to 6 use labels[state - 1] as their
	 * title, so state 4 shows "High scores". textLines holds the pieces read by loadText.
	 */
	public  String[] labels = { "Load game", "Help", "Game controls",
			"High scores", "Options", "About", "Exit", "Continue" }, textLines;
	/**
	 * Scratch string that every draw routine reuses for the text it is about to draw.
	 */
	public String label;
	/**
	 * Table slot reserved by checkHiScore and filled by addHiScore.
	 */
	public int hiIndex;
	/**
	 * Created by the loading screen on its first frame and dropped when loadProgress reaches 5, so
	 * each visit to state 12 gets one LoadTask.
	 */
	public LoadTask loader;
	/**
	 * Vertical offset of the text screens in pixels. paint translates by its negative, and
	 * drawTextPanel draws its bars and titles at textScroll so they stay on screen.
	 */
	public int textScroll;
	/**
	 * constructor.
	 */
	public GameScreen(GameMIDlet m) {

		// Sets up the fields, loads the persistent settings and the images, and starts the game
		// loop thread last.
		this.midlet = m;
		screenWidth = getWidth();
		screenHeight = getHeight();
		clouds = new Cloud[3]; 
		player = new GarfieldPlayer();
		bonuses = new Goodie[2];
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		// The table must exist before loadHiScores writes into it.
		hiScores = new Defaults();
		loadSoundSetting();
		loadHiScores();
		state = 0;
		
		// Each group of images sits in its own try, so a failure is logged and the rest still
		// load; a missing image leaves its field null.
		try {
			arrowImage = Image.createImage("/arrows.png");
			titleImage = Image.createImage("/iglogo.png");
			cloudImage = Image.createImage("/bg_cloud.png");
		} catch (Exception e) {
			System.out.println("" + e);
		}
		
		try {
			lifeIcon = Image.createImage("/icon.png");
		} catch (Exception e) {
			System.out.println("Error loading life image " + e);
		}
		
		try {
			Cloud.loadImage();
			Goodie.loadSheet(); 

			// The back buffer is made only inside this condition.
			if (isDoubleBuffered()) {
				backBuffer = Image.createImage(screenWidth, screenHeight);
			}
		} catch (Exception ex) {
			System.out.println("x -- " + ex);
		}
		
		// Started last so run sees the fields set above.
		Thread t = new Thread(this);
		t.start();
	}
	

	/** ************************************************** */
	/** * Main RUN method handles Game Loop ********* */
	/** ************************************************** */
	public void run() {
		// Loops forever. In play it advances the level rows and repaints about every 80 ms; on
		// every other screen it sleeps 1 ms between repaint requests.
		while (true) {
			if (state == 99) {
				// drawGame also calls updateClouds during paint; the synchronized modifier keeps
				// the two calls from reading the same row.
				updateClouds();
				repaint();
				try {
					Thread.sleep(80);
				} catch (InterruptedException e) {
				}
			} else {
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
				}

				repaint();
			}
		}
	}

	/**
	 * Consumes level rows at levelIndex. A type 7 row becomes a bonus in slot bonusCount, but only
	 * while that slot is empty; until then levelIndex does not advance. A type 9 row becomes the
	 * glider. Any other row fills the empty cloud slots in order 0..2, one row each. Any exception,
	 * including reading past the last row, is logged and the frame goes on. The game loop and
	 * paint both call it, one at a time, so no row is read twice.
	 */
	public synchronized void updateClouds() {
		try {

			// **************** Animation Stuff ************************

			if (levelData[levelIndex][0] == 7) {

				if (bonuses[bonusCount] == null) {
					bonuses[bonusCount] = new Goodie(levelData[levelIndex][3],levelData[levelIndex][1], levelData[levelIndex][2]);
					levelIndex++;
					bonusCount++;
				}
			} else if (levelData[levelIndex][0] == 9) {
				glider = new Glider(levelData[levelIndex][1],levelData[levelIndex][2]);
				gliderInit = 0;
				levelIndex++;
			} else {
				for (int i = 0; i < 3; i++) {
					if (clouds[i] == null) {
						try {
							clouds[i] = new Cloud(levelData[levelIndex][0],
									levelIndex, levelData[levelIndex][1],
									levelData[levelIndex][2],
									levelData[levelIndex][3],
									levelData[levelIndex][4]);
						} catch (Exception ex) {
							System.out.println("cloud no. " + levelIndex
									+ " type " + levelData[levelIndex][0]
									+ " exception " + ex);
						}
						levelIndex++;
					}
				}
			}

			// turnOver comes from followCloud once the view has panned, so this block runs once
			// per turn.
			if (turnOver == 1) {

				// Clears the slot just behind activeIndex in the ring, which holds the cloud the
				// player left; for activeIndex 0 that is slot 2. The next call fills it with the
				// next level row.
				if (activeIndex == 0) {
					clouds[2] = null;
				} else {
					clouds[activeIndex - 1] = null;
				}

				// The next cloud is at activeIndex + 1, or at slot 0 when activeIndex is 2. The
				// player faces ALIGN_RIGHT when that cloud lies left of the current one and
				// ALIGN_LEFT otherwise.
				if (activeIndex == 2) {

					if (clouds[activeIndex].x > clouds[0].x) {
						player.renderMode = player.ALIGN_RIGHT;
					} else {
						player.renderMode = player.ALIGN_LEFT;
					}
				} else {
					if (clouds[activeIndex].x > clouds[activeIndex + 1].x) {
						player.renderMode = player.ALIGN_RIGHT;
					} else {
						player.renderMode = player.ALIGN_LEFT;
					}
				}

				bonuses[0] = null;
				bonuses[1] = null;

				// A new turn starts with power 0 and angle 90 before the trajectories are rebuilt.
				player.step = 0;
				player.track.angle = 90;

				player.buildTrajectories();

				if (player.renderMode == player.ALIGN_LEFT) {
					// Aim origin relative to the player sprite. The ALIGN_LEFT offset is +13 (−27
					// + 40) and the other is −14, both 29 px below posY. With posX 50 and
					// frameWidth 20 this gives 72 or 45. handleKey and startLevel use the same
					// formulas, and all three must match.
					player.originX = player.posX + (player.frameWidth / 2) - 1 - 27 + 40;
					player.originY = (player.posY - 6) + 35;
				} else {
					player.originX = player.posX + (player.frameWidth / 2) - 1 - 14;
					player.originY = (player.posY - 6) + 35;
				}

				// Shows the clock on the cloud now stood on.
				clouds[activeIndex].clockShown = 1;
				turnOver = 0;
				pauseScroll = 0;
			}
		} catch (Exception ex) {
			System.out.println("Yo update exception " + ex);
		}
	}

	/** ************************************************** */
	/** * Main PAINT method handles the overall screen rendering. *** */
	/** ************************************************** */
	public void paint(Graphics g) {
		// Kept so that, when the back buffer is used, it can be copied to the real screen at the
		// end.
		Graphics original = g;

		if (backBuffer != null) {
			g = backBuffer.getGraphics();
		}
		// Splash screen. The red bar grows 4 px per frame, so at stateTimer 26 it fills the 104-px
		// box, and the next increment to 27 moves to the main menu and starts the tune.
		if (state == 0) {			
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, screenWidth, screenHeight);
			g.drawImage(titleImage, screenWidth / 2, screenHeight / 2,Graphics.VCENTER | Graphics.HCENTER);
			g.setColor(255, 255, 255);
			g.fillRect(12, 100, 104, 6);
			g.setColor(255, 0, 0);
			g.fillRect(12, 100, 4 * (stateTimer), 6);
			g.setColor(255, 255, 0);
			g.drawRect(12, 100, 104, 6);
			stateTimer++;
			if (stateTimer == 27) {
				// Set to null so that state 1 loads its own image on its first frame.
				titleImage = null;
				state = 1;
				menuSel = 0;
				menuDir = 0;
				stateTimer = 0;
				stopSounds();
				
				if (soundOn == 1) {
					try {
						if (sfx == null) {
							sfx = new Sound(musicData, 1);
						}
					} catch (Exception ex) {
					}
					sfx.play(0);
				}
			}		
		}else if (state == 1) {
			// A null titleImage is the cue to load the menu image once.
			if (titleImage == null) {
				try {
					titleImage =Image.createImage("/title.png");
				} catch (Exception ex) {
					System.out.println("" + ex);
				}
			}
			
			int sel0, sel1;
			g.setColor(255);
			g.fillRect(0,0,screenWidth,screenHeight);
			g.drawImage(titleImage,screenWidth/2 - titleImage.getWidth()/2,screenHeight/2 - titleImage.getHeight()/2,Graphics.TOP|Graphics.LEFT);
			int xPos,yPos;
			xPos = 23;
			yPos = 5;
			
			// sel0 and sel1 are the entries above and below the selection. They wrap over eight
			// entries when menuDir is 1 and over seven otherwise; with menuSel 0 and menuDir 0
			// they are 6 ("Exit") and 1 ("Help").
			if (menuDir == 1) {
				sel0 = menuSel == 0 ? 7 : menuSel - 1;
				sel1 = menuSel == 7 ? 0 : menuSel + 1;
			} else {
				sel0 = menuSel == 0 ? 6 : menuSel - 1;
				sel1 = menuSel == 6 ? 0 : menuSel + 1;
			}

			g.setColor(255, 255, 255);
			g.setFont(font);
			g.setColor(0);
			// Four copies offset by 1 px in black, then one in white on top, give outlined text;
			// the softkeys and the win screen use the same pattern.
			g.drawString(labels[sel0], xPos + screenWidth / 2 - 1, yPos+ screenHeight / 2 - 12, Graphics.TOP | Graphics.HCENTER);
			g.drawString(labels[sel0], xPos + screenWidth / 2 + 1, yPos+ screenHeight / 2 - 12, Graphics.TOP | Graphics.HCENTER);
			g.drawString(labels[sel0], xPos + screenWidth / 2, yPos - 1+ screenHeight / 2 - 12, Graphics.TOP | Graphics.HCENTER);
			g.drawString(labels[sel0], xPos + screenWidth / 2, yPos + 1+ screenHeight / 2 - 12, Graphics.TOP | Graphics.HCENTER);
			g.setColor(255, 255, 255);
			g.drawString(labels[sel0], xPos + screenWidth / 2, yPos+ screenHeight / 2 - 12, Graphics.TOP | Graphics.HCENTER);
			
			
			g.setColor(0);
			g.drawString(labels[sel1], xPos + screenWidth / 2 - 1, yPos+ screenHeight / 2 + 12, Graphics.TOP | Graphics.HCENTER);
			g.drawString(labels[sel1], xPos + screenWidth / 2 + 1, yPos+ screenHeight / 2 + 12, Graphics.TOP | Graphics.HCENTER);
			g.drawString(labels[sel1], xPos + screenWidth / 2, yPos + 1+ screenHeight / 2 + 12, Graphics.TOP | Graphics.HCENTER);
			g.drawString(labels[sel1], xPos + screenWidth / 2, yPos - 1+ screenHeight / 2 + 12, Graphics.TOP | Graphics.HCENTER);
			g.setColor(255, 255, 255);
			g.drawString(labels[sel1], xPos + screenWidth / 2, yPos+ screenHeight / 2 + 12, Graphics.TOP | Graphics.HCENTER);
			
			g.setColor(255, 255, 255);
			// Rounded box behind the selected entry, drawn between its two neighbours.
			g.fillRoundRect(xPos + screenWidth / 2 - 40, yPos+ screenHeight / 2 - 2, 79, 12, 6, 6);
			g.setColor(0, 0, 0);
			g.drawRoundRect(xPos + screenWidth / 2 - 40, yPos+ screenHeight / 2 - 2, 79, 12, 6, 6);

			g.drawString(labels[menuSel], xPos + screenWidth / 2, yPos+ screenHeight / 2,Graphics.TOP | Graphics.HCENTER);

			// Render Softkeys.
			g.setColor(0xffffff);
			label = "Select";
			g.drawString(label, 1, screenHeight - 12, Graphics.TOP | Graphics.LEFT);
			g.drawString(label, 3, screenHeight - 12, Graphics.TOP | Graphics.LEFT);
			g.drawString(label, 2, screenHeight - 12 - 1, Graphics.TOP | Graphics.LEFT);
			g.drawString(label, 2, screenHeight - 12 + 1, Graphics.TOP | Graphics.LEFT);
			g.setColor(0);
			g.drawString(label, 2, screenHeight - 12, Graphics.TOP | Graphics.LEFT);
		}else if (state == 2) {
			// Scrolling runs every frame from the held key, before the translation that uses
			// textScroll.
			handleScroll(lastKeyCode);
			// Subtracting getTranslateY() first makes the final translation exactly -textScroll,
			// whatever translation the buffer still carries.
			g.translate(0,-textScroll - g.getTranslateY());
			// keyPressed sets stateTimer to 0 on entry, so the text loads only on the first frame.
			if (stateTimer == 0) {
				loadText(0);
				stateTimer = 1;
			}
			drawTextPanel(g);
		}else if (state == 3) {
			handleScroll(lastKeyCode);
			g.translate(0,-textScroll - g.getTranslateY());
			if (stateTimer == 0) {
				loadText(4);
				stateTimer = 1;
			}
			drawTextPanel(g);
		}else if (state == 4) {	
			drawBackground(g);
			drawHiScores(g);
			// labels[3] is "High scores".
			g.drawString(labels[state - 1], screenWidth / 2, 19,
					Graphics.TOP | Graphics.HCENTER);

			// Render Softkeys.
			// Left
			label = "Menu";
			g.drawString(label, 5, screenHeight - 10, Graphics.TOP
					| Graphics.LEFT);
		}else if (state == 5) {
			drawBackground(g);
			g.setColor(0, 0, 0);
			// labels[4] is "Options".
			g.drawString(labels[state - 1], screenWidth / 2, 19,Graphics.TOP | Graphics.HCENTER);
			drawOptions(g);
		}else if (state == 6) {			
			handleScroll(lastKeyCode);
			g.translate(0,-textScroll - g.getTranslateY());
			if (stateTimer == 0) {
				loadText(1);
				stateTimer = 1;
			}
			drawTextPanel(g);
		}else if (state == 7) {
			drawBackground(g);
			g.setFont(font);
			label = "Sure you wanna quit?";
			g.drawString(label, screenWidth / 2, screenHeight / 2,
					Graphics.TOP | Graphics.HCENTER);

			// render softkeys
			// left
			label = "Yes";
			g.drawString(label, 5, screenHeight - 10, Graphics.TOP
					| Graphics.LEFT);
			// right
			label = "No";
			g
					.drawString(label, screenWidth - 5, screenHeight - 10,
							Graphics.TOP | Graphics.RIGHT);

		}else if (state == 10) {
			// drawMainMenu overdraws the full screen with drawBackground.
			drawFrame(g);
			drawMainMenu(g);
		}else if (state == 11) {	
			handleScroll(lastKeyCode);
			g.translate(0,-textScroll - g.getTranslateY());
			if (stateTimer == 0) {
				loadText(3);
				stateTimer = 1;
			}
			drawTextPanel(g);
			g.setColor(0xFFFFFF);
			// The clip moves down with textScroll so the title and softkey stay in the visible
			// band.
			g.setClip(0,textScroll,screenWidth,screenHeight);
			label = "Instructions";
			g.drawString(label, screenWidth / 2,textScroll + 3,Graphics.TOP | Graphics.HCENTER);

			// Render Softkey Text
			label = "Start";
			g.drawString(label, 5, textScroll + screenHeight - 10,Graphics.TOP | Graphics.LEFT);
		}else if (state == 12) {

			g.setColor(0x000000);
			g.fillRect(0, 0, screenWidth, screenHeight);
			g.setColor(0xffffff);
			// The bar outline spans screenWidth − 28 px, which is 100 px on a 128-px screen, so
			// loadProgress 5 × 20 px fills it.
			g.fillRect(14, 65, screenWidth - (14 * 2), 5);
			label = "Loading...";
			g.drawString(label, 35, 35, Graphics.TOP
					| Graphics.LEFT);
			// The task is created once per visit; loader is reset to null when loading ends.
			if (loader == null) {
				loader = new LoadTask(this, loadMode);
			}
			g.setColor(255, 0, 0);
			g.fillRect(14, 65, (loadProgress * 20), 5);
			g.setColor(255, 255, 0);
			g.drawRect(14, 65, screenWidth - (14 * 2), 5);
			// LoadTask raises loadProgress, and paint only watches it.
			if (loadProgress >= 5) {
				loadProgress = 0;
				state = 99;
				loader = null;
			}
		}else if (state == 13) {
			g.setColor(0x000000);
			g.fillRect(0, 0, screenWidth, screenHeight);
			g.setColor(0xffffff);
			g.setFont(font);
			label = "No Saved Game";
			g.drawString(label, screenWidth / 2, 35, Graphics.TOP | Graphics.HCENTER);
			// Render Softkeys.
			// Left
			label = "Back";
			g.drawString(label, 5, screenHeight - 12,Graphics.TOP | Graphics.LEFT);

		}else if (state == 14) {
			// A null titleImage marks the first frame. keyPressed nulls all four images on
			// leaving, so the next win reloads them.
			if (titleImage == null) {
				if (soundOn == 1) {
					try {
						if (sfx == null) {
							sfx = loadSound(midlet, "/sounds/gameWon.ott",soundBuf);
						}
					} catch (Exception ex) {
					}
					sfx.play(1);
				}
				try {
					titleImage = Image.createImage("/gameWon.png");
					
					pop1Image = Image.createImage("/pop_01.png");
					pop2Image = Image.createImage("/pop_02.png");
					handsImage = Image.createImage("/hands.png");
				} catch (Exception ex) {
				}
			}

			g.drawImage(titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);

			// The hands image holds three frames side by side, each a third of its width. A clip
			// window one frame wide plus a shifted draw shows a single frame, and animFrame cycles
			// 0, 1, 2 once per paint.
			g.setClip(61, 87, handsImage.getWidth()/3,handsImage.getHeight());
			if (animFrame == 0) {
				g.setClip(61, 87, handsImage
						.getWidth() / 3, handsImage.getHeight());
				g.drawImage(handsImage, 61, 87,Graphics.TOP | Graphics.LEFT);

				g.setClip(0, 0, screenWidth, screenHeight);
				animFrame++;
			}else if (animFrame == 1) {
				g.setClip(63, 81, handsImage.getWidth()/ 3, handsImage.getHeight());
				// Drawing one frame width to the left slides the second frame into the clip
				// window; the third frame is shifted by two widths the same way.
				g.drawImage(handsImage, 63 - handsImage.getWidth() / 3, 81,Graphics.TOP | Graphics.LEFT);

				g.setClip(0, 0, screenWidth, screenHeight);
				g.drawImage(pop1Image, 58, 60,Graphics.TOP | Graphics.LEFT);
				animFrame++;
			}else if (animFrame == 2) {
				g.setClip(65, 81, handsImage.getWidth()/ 3, handsImage.getHeight());
				g.drawImage(handsImage, 63 - (2 * handsImage.getWidth()) / 3, 81,Graphics.TOP | Graphics.LEFT);

				g.setClip(0, 0, screenWidth, screenHeight);
				g.drawImage(pop2Image, 32, 62,Graphics.TOP | Graphics.LEFT);
				animFrame = 0;
			}

			g.setColor(0, 0, 0);
			g.setFont(font);
			label = "Dreamland";
			g.drawString(label, (screenWidth/2)-1, 3,Graphics.TOP | Graphics.HCENTER);
			g.drawString(label, (screenWidth/2)+1, 3,Graphics.TOP | Graphics.HCENTER);
			g.drawString(label, (screenWidth/2), 2,Graphics.TOP | Graphics.HCENTER);
			g.drawString(label, (screenWidth/2), 4,Graphics.TOP | Graphics.HCENTER);
			g.setColor(255, 255, 255);
			g.drawString(labels[7], 3, screenHeight - 12,Graphics.TOP | Graphics.LEFT);
			g.drawString(labels[7], 1, screenHeight - 12,Graphics.TOP | Graphics.LEFT);
			g.drawString(labels[7], 2, screenHeight - 12 + 1,Graphics.TOP | Graphics.LEFT);
			g.drawString(labels[7], 2, screenHeight - 12 - 1,Graphics.TOP | Graphics.LEFT);
			g.setColor(0, 255, 255);
			// The title gets a cyan fill over its black outline, and the softkey text is drawn
			// last in black over a white outline.
			g.drawString(label, (screenWidth/2), 3,Graphics.TOP | Graphics.HCENTER);
			g.setColor(0, 0, 0);
			g.drawString(labels[7], 2, screenHeight - 12,Graphics.TOP | Graphics.LEFT);
		}else if (state == 99) {			
			drawGame(g);
		}else if (state == 100) {
			drawBackground(g);
			// Whoever enters this state sets stateTimer to 2. On that first frame the sound plays
			// and a random comment loads, and the value 3 stops both from repeating.
			if (stateTimer == 2) {
				if (soundOn == 1) {
					try {
						if (sfx == null) {
							sfx = loadSound(midlet, "/sounds/lifeGone.ott",soundBuf);
						}
					} catch (Exception ex) {
					}

					sfx.play(1);
				}

				loadText(2);
				stateTimer = 3;
			}
			// textLines has four slots and unused ones stay null, hence the check.
			for (int i = 0; i < textLines.length; i++) {
				if (textLines[i] != null) {
					g.drawString(textLines[i], screenWidth / 2, 45 + (i * 15),Graphics.TOP | Graphics.HCENTER);
				}
			}
			g.drawString(labels[7], 2, screenHeight - 12, Graphics.TOP | Graphics.LEFT);
		}else if (state == 101) {
			drawBackground(g);
			// Same first-frame pattern as state 100, with the level-over sound and text.
			if (stateTimer == 2) {
				if (soundOn == 1) {
					try {
						if (sfx == null) {
							sfx = loadSound(midlet, "/sounds/levelOver.ott",soundBuf);
						}
					} catch (Exception ex) {
					}
					sfx.play(1);
				}
				loadText(5);
				stateTimer = 3;
			}
			for (byte i = 0; i < textLines.length; i++) {
				if (textLines[i] != null) {
					g.drawString(textLines[i], screenWidth / 2, 35 + (i * 15),Graphics.TOP | Graphics.HCENTER);
				}
			}
			g.drawString(labels[7], 2, screenHeight - 12,Graphics.TOP | Graphics.LEFT);
		}else if(state==102) {
			drawBackground(g);
			// Same as state 100. keyPressed lets this screen go only once the cloud's clock is
			// hidden.
			if (stateTimer == 2) {
				if (soundOn == 1) {
					try {
						if (sfx == null) {
							sfx = loadSound(midlet, "/sounds/lifeGone.ott",soundBuf);
						}
					} catch (Exception ex) {
					}
					sfx.play(1);
				}
				loadText(2);
				stateTimer = 3;
			}
			for (int i = 0; i < textLines.length; i++) {
				if (textLines[i] != null) {
					g.drawString(textLines[i], screenWidth / 2, 45 + (i * 15),Graphics.TOP | Graphics.HCENTER);
				}
			}
			g.drawString(labels[7], 2, screenHeight - 12,Graphics.TOP | Graphics.LEFT);
		}else if (state == 103) {
			drawBackground(g);
			// Same pattern, with the game-over sound and text.
			if (stateTimer == 2) {
				if (soundOn == 1) {
					try {
						if (sfx == null) {
							sfx = loadSound(midlet, "/sounds/gameOver.ott",soundBuf);
						}
					} catch (Exception ex) {

					}
					sfx.play(1);
				}
				loadText(6);
				stateTimer = 3;
			}
			for (int i = 0; i < textLines.length; i++) {
				if (textLines[i] != null) {
					g.drawString(textLines[i], screenWidth / 2, 45 + (i * 15),Graphics.TOP | Graphics.HCENTER);
				}
			}
			g.drawString(labels[7], 2, screenHeight - 12,Graphics.TOP | Graphics.LEFT);
		}else if (state == 104) {

			g.setColor(0x000000);
			g.setClip(0, 0, screenWidth, screenHeight);
			g.fillRect(0, 0, screenWidth, 15);
			g.fillRect(0, screenHeight - 15, screenWidth, 15);
			g.setColor(0xffffff);
			g.setFont(font);
			label = "Game saved";
			g.drawString(label, screenWidth / 2, 3, Graphics.TOP | Graphics.HCENTER);
			g.drawString(labels[7], 2, screenHeight - 12,Graphics.TOP | Graphics.LEFT);
		}else if(state == 105) {
			drawBackground(g);
			// Same pattern for a new high score; keyPressed then hands over to
			// midlet.showHighScore.
			if (stateTimer == 2) {
				if (soundOn == 1) {
					try {
						if (sfx == null) {
							sfx = loadSound(midlet, "/sounds/hiscore.ott",soundBuf);
						}
					} catch (Exception ex) {
					}
					sfx.play(1);
				}
				loadText(7);
				stateTimer = 3;
			}
			for (int i = 0; i < textLines.length; i++) {
				if (textLines[i] != null) {
					g.drawString(textLines[i], screenWidth / 2, 45 + (i * 15),Graphics.TOP | Graphics.HCENTER);
				}
			}
			g.drawString(labels[7], 2, screenHeight - 12,Graphics.TOP | Graphics.LEFT);
		}else if(state == 106) {
			// Uses the same translation, background and scenery as drawGame, but it has no key
			// branch and no cloud updates.
			g.translate(-scrollX - g.getTranslateX(), -scrollY - g.getTranslateY());
			g.setColor(bgColor);
			g.fillRect(scrollX, scrollY, screenWidth, screenHeight);
			g.setClip(scrollX, scrollY, screenWidth, screenHeight);

			drawCloudRow(g);
			
			// When the PLAYER_DIE sequence reaches frame 6 the level ends. Practice goes back to
			// the game menu; otherwise level 8 leads to the win screen and any other level to
			// level over, both adding 400.
			if (player.frameCounter == 6) {
				if (practiceMode == 0) {
					if (levelNo == 8) {
						stateTimer = 2;
						animFrame = 0;
						levelData = null;
						state = 14;
						score += 400;						
					} else {
						stateTimer = 2;
						state = 101;
						score += 400;
					}
				} else if (practiceMode == 1) {
					state = 10;
				}
				hitFlag = 0;
			}
			if (practiceMode == 0) {
				drawHud(g);
			}
	
			clouds[0].paint(g);
			clouds[1].paint(g);
			clouds[2].paint(g);
			player.paint(g);

			g.setColor(0, 0, 0);
			g.setClip(scrollX, scrollY, screenWidth, screenHeight);
			g.drawRect(scrollX, scrollY, screenWidth - 1, screenHeight - 1);
		}else if ( state == 107) {
			g.setColor(0x000000);
			g.setClip(0, 0, screenWidth, screenHeight);
			g.fillRect(0, 0, screenWidth, 15);
			g.fillRect(0, screenHeight - 15, screenWidth, 15);
			g.setColor(0xffffff);
			g.setFont(font);
			label = "Do you wish to save?";
			g.drawString(label, screenWidth / 2, 3, Graphics.TOP | Graphics.HCENTER);
			label = "Yes";
			g.drawString(label, 5, screenWidth - 12, Graphics.TOP | Graphics.LEFT);
			label = "No";
			g.drawString(label, screenWidth - 5, screenWidth - 12,Graphics.TOP | Graphics.RIGHT);
		}

		// g differs from original only when the back buffer was used.
		if (g !=original ) {
			original.drawImage(backBuffer, 0, 0, Graphics.LEFT | Graphics.TOP);
		}
	}

	public void hideNotify() {
		// Leaving play for the background puts up the main menu with "Continue" selected, and its
		// case 7 resumes state 99.
		if (state == 99) {
			menuDir = 1;
			state = 1;
			menuSel = 7;
			repaint();
		}
		// Sounds stop on every hide, not only during play.
		stopSounds();
	}

	public void keyPressed(int keyCode) {

		// Checked before keyLock, so it acts on every press and in every state. It raises levelNo
		// and sets hitFlag 1, so the next scored landing or pan frame in play ends the level
		// through state 106.
		if (keyCode == Canvas.KEY_STAR) {
			levelNo++;
			hitFlag = 1;
			bonusPending = false;
			bonusCloud = 99;
		}
		
		// keyLock stays 1 until keyReleased, so each press enters this block once.
		if (keyLock == 0) {
			keyLock = 1;
			if (state != 0) {
				if (state == 1) {
					// Both -6 and -5 select, and the switch maps the menu entry to the state that
					// shows it.
					if (keyCode == -6 || keyCode == -5) {
						titleImage = null;
						stateTimer = 0;
						stopSounds();
						switch (menuSel) {
						case 0:
							state = 10;
							menuSel = 0;
							break;
						case 1:
							stateTimer = 0;
							lastKeyCode = 0;
							textScroll = 0;
							menuSel = 0;
							state = 2;
							break;
						case 2:
							stateTimer = 0;
							lastKeyCode = 0;
							textScroll = 0;
							state = 3;
							break;
						case 3:
							state = 4;
							break;
						case 4:
							state = 5;
							menuSel = 0;
							break;
						case 5:
							lastKeyCode = 0;
							textScroll = 0;
							menuSel = 0;
							state = 6;
							break;
						case 6:
							state = 7;
							menuSel = 6;
							break;
						// Resumes play with stateTimer 1, which drawGame reads as a landing
						// already scored.
						case 7:
							menuDir = 0;
							menuSel = 0;
							stateTimer = 1;
							state = 99;
							break;
						}
					} else if (keyCode == -2) {
						// -2 moves down and wraps past the last entry, of which there are eight or
						// seven depending on menuDir; -1 below moves up the same way.
						if (menuDir == 1) {
							if (++menuSel > 7) {
								menuSel = 0;
							}
						} else {
							if (++menuSel > 6) {
								menuSel = 0;
							}
						}
					} else if (keyCode == -1) {
						if (menuDir == 1) {
							if (--menuSel < 0) {
								menuSel = 7;
							}
						} else {
							if (--menuSel < 0) {
								menuSel = 6;
							}
						}
					}
				} else if (state == 10) {
					if (keyCode == -2) {
						if (menuSel == 2) {
							menuSel = 0;
						} else {
							menuSel++;
						}
					} else if (keyCode == -1) {
						if (menuSel == 0) {
							menuSel = 2;
						} else {
							menuSel--;
						}
					} else if (keyCode == -6 || keyCode == -5) {
						// A new game keeps score with loadMode 0 and shows the instructions screen
						// first; the practice branch below differs only in practiceMode.
						if (menuSel == 0) {
							practiceMode = 0;
							loadMode = 0;
							stateTimer = 0;
							lastKeyCode = 0;
							textScroll = 0;
							state = 11;
						} else if (menuSel == 1) {
							// With no record the "No Saved Game" screen shows; otherwise loading
							// runs with loadMode 2. An exception from the store leaves the state
							// unchanged.
							try {
								RecordStore rs = RecordStore.openRecordStore("savedGame",true);
								if (rs.getNumRecords() == 0) {
									state = 13;
								} else {
									loadMode = 2;
									state = 12;
								}
								rs.closeRecordStore();
							} catch (Exception ex) {
							}
						} else if (menuSel == 2) {
							practiceMode = 1;
							loadMode = 0;
							stateTimer = 0;
							lastKeyCode = 0;
							textScroll = 0;						
							state = 11;
						}
					} else if (keyCode == -7) {
						state = 1;
						menuSel = 0;
					}
				} else if (state == 11) {
					// Stored for handleScroll; either select key starts loading a fresh game.
					lastKeyCode = keyCode;
					if (keyCode == -6 || keyCode == -5) {
						loadMode = 0;
						state = 12;
					}
				} else if (state == 13) {
					if (keyCode == -6 || keyCode == -5) {
						menuSel = 1;
						state = 10;
					}
				} else if (state == 14) {
					if (keyCode == -6 || keyCode == -5) {
						stopSounds();
						titleImage = null;
						pop1Image = null;
						pop2Image = null;
						handsImage = null;
						menuDir = 0;
						menuSel = 0;
						// checkHiScore already shifts the table when it returns 1, so each exit
						// makes only one call.
						if (checkHiScore() == 1) {
							stateTimer = 2;
							state = 105;
							return;
						} else {
							state = 1;
						}
					}
				} else if (state == 2) {
					lastKeyCode = keyCode;
					if (keyCode == -6 || keyCode == -5) {
						textScroll = 0;
						textLines = null;
						menuSel = 1;
						state = 1;
					}
				} else if (state == 3) {
					lastKeyCode = keyCode;
					// Only -6 leaves this screen, while the other text screens also accept -5.
					if (keyCode == -6) {
						textScroll = 0;
						textLines = null;
						menuSel = 2;
						state = 1;
					}
				} else if (state == 4) {
					if (keyCode == -6 || keyCode == -5) {
						stopSounds();
						state = 1;
					}
				} else if (state == 5) {
					if (keyCode == -2) {
						if (menuSel == 2) {
							menuSel = 0;
						} else {
							menuSel++;
						}
					} else if (keyCode == -1) {
						if (menuSel == 0) {
							menuSel = 2;
						} else {
							menuSel--;
						}
					} else if (keyCode == -6 || keyCode == -5) {
						// Toggles the sound and stores the choice at once.
						if (menuSel == 0) {
							if (soundOn == 1) {
								soundOn = 0;
							} else {
								soundOn = 1;
							}
							saveSoundSetting();
						} else if (menuSel == 1) {
							// Shows the emptied table at once. menuSel 3 puts the cursor on "High
							// scores" when returning to the main menu.
							deleteHiScores();
							state = 4;
							menuSel = 3;
						} else if (menuSel == 2) {
							state = 1;
							menuSel = 4;
						}
					}
				} else if (state == 6) {
					lastKeyCode = keyCode;
					if (keyCode == -6 || keyCode == -5) {
						textLines = null;
						state = 1;
						menuSel = 5;
						textScroll = 0;
					}
				} else if (state == 7) {
					if (keyCode == -6 || keyCode == -5) {
						midlet.quit();
					} else if (keyCode == -7) {
						state = 1;
					}
				} else if (state == 99) {
					// While pauseScroll is 1, every key except the star key, softkeys included, is
					// ignored here.
					lastKey = keyCode;
					if (pauseScroll == 1) {
						return;
					}
					
					// The key goes to aiming and firing first, and the softkey checks follow on
					// the same press.
					handleKey(lastKey);
					// Leaving a normal game offers "Continue" in the menu; leaving practice
					// returns to the plain menu.
					if(keyCode == -6 && practiceMode!=1){
						for( int i = 0;  i < 3;   i++)
							clouds[i].clockImage = null ; 
						state = 1;
						menuDir = 1;
						menuSel = 7; 
					} 
					if(keyCode == -6 && practiceMode==1){
						state = 1;
						menuDir = 0;
						menuSel = 0;	
					}else if( keyCode == -7 && practiceMode!= 1 && turnOver==0){
						state = 107; 
						return;
					}
				} else if (state == 100) {
					if (keyCode == -6 || keyCode == -5) {
						stopSounds();
						// handleKey advanced activeIndex at launch, so stepping it back (0 wraps
						// to 2) returns to the cloud the shot left from. The player is put back on
						// that cloud with its clock restarted and the earlier power restored.
						if (activeIndex == 0) {
							activeIndex = 2;
						} else {
							activeIndex--;
						}
						animFrame = 0;
						stateTimer = 0;
						textLines = null;
						pauseScroll = 0;

						player.animState = player.PLAYER_STAND;
						player.posX = (clouds[activeIndex].x);
						player.posY = (clouds[activeIndex].y - player.frameHeight + 8);
						clouds[activeIndex].seconds = 0;
						clouds[activeIndex].clockShown = 1;
						player.step = lastPower;
						state = 99;
					}
				} else if (state == 101) {
					// Only -6 loads the next level, with loadMode 1.
					if (keyCode == -6) {
						stopSounds();
						loadMode = 1;
						state = 12;
					}
				} else if(state==102) {
					if(keyCode==-6 || keyCode==-5){
						stopSounds();
						// Restarts the level from its first row. clearAll empties the slots, one
						// updateClouds call fills all three empty cloud slots when the first row
						// is a cloud row, and startLevel places the player on slot 0. lives and
						// score are kept.
						if(clouds[activeIndex].clockHidden == 1){
							clearAll();
							levelIndex = 0;
							activeIndex = 0;
							scrollX = 0;
							scrollY = 0;
							player.animState =player.PLAYER_STAND;
							animFrame = 0;
							updateClouds();
							startLevel();
							state = 99;
						}
					}
				}
			}
			
			// These checks run after the chain above on the same press, so a state set above is
			// also acted on by this key; state 14 returns first so that 105 waits for its own press.
			if (state == 103) {
				if(keyCode == -6 || keyCode == -5){
					stopSounds();
					// Returns 1 after making room for the score, and 0 when the score does not
					// qualify.
					byte value = checkHiScore();
					if(value == 1){
						stateTimer = 2;
						state = 105;
					}else if(value == 0){
						state = 1;
						menuDir = 0;
						menuSel = 0;
					}
					// The slots are emptied whether or not a high score follows.
					clearAll();
				}
			}else if(state == 104){
				if (keyCode == -6 || keyCode == -5) {
					 state = 99;
				}
			}else if( state == 105){
				if (keyCode == -6|| keyCode == -5){
					stopSounds();
					// Hands control to the MIDlet.
					midlet.showHighScore();
				}
			}else if( state== 107) {
				if(keyCode == -6|| keyCode== -5){
					// The saved screen is shown first, and the record is then written.
					state = 104;
					// The record is "layer~score~levelNo~lives~scrollX~scrollY~", for example
					// "12~1500~3~7~40~25~". loadGame reads the fields back in this order, with the
					// first one going into levelIndex, so the two must change together.
					saveGame(""+clouds[activeIndex].layer + "~" + score + "~" + levelNo + "~" +lives + "~" +scrollX + "~" +scrollY+"~"); 
				}else if(keyCode == -7){
					state = 99; 
				}
			}
		}
	}

	public void keyReleased(int keyCode) {
		// Releasing any key unlocks keyPressed and stops text scrolling.
		if (keyLock == 1) {
			keyLock = 0;
		}

		lastKey = 0;
		lastKeyCode = 0;
	}

	/**
	 * arrowImage holds two frames side by side, and the clip shows a one-frame window at xpos,
	 * ypos. Mode 0 shows the left frame and mode 1 the left frame flipped vertically. Mode 2
	 * shifts the right frame into the window, and mode 3 mirrors the whole strip, which puts the
	 * mirrored right frame in the window. Other modes draw nothing.
	 */
	public void drawArrow(Graphics graphics, int xpos, int ypos, int arrowMode) {

		graphics.setClip(xpos, ypos, arrowImage.getWidth() / 2,arrowImage.getHeight());

		if (arrowMode == 0) {
			graphics.drawImage(arrowImage, xpos, ypos, Graphics.TOP| Graphics.LEFT);
		} else if (arrowMode == 1) {
			DirectUtils.getDirectGraphics(graphics).drawImage(arrowImage, xpos,ypos, Graphics.TOP | Graphics.LEFT,DirectGraphics.FLIP_VERTICAL);
		} else if (arrowMode == 2) {
			graphics.drawImage(arrowImage, xpos - (arrowImage.getWidth() / 2),ypos, Graphics.TOP | Graphics.LEFT);
		} else if (arrowMode == 3) {
			DirectUtils.getDirectGraphics(graphics).drawImage(arrowImage, xpos,ypos, Graphics.TOP | Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
		}
	}


	/**
	 * Fills the screen blue and draws a white panel ringed by overlapping 30-px discs; an arc
	 * angle of 360 draws a full disc. It leaves the small font and black colour set for the
	 * caller's text.
	 */
	public void drawBackground(Graphics graphicsContext)
	{
		int offsetX = 5;
		int offsetY = 15;
		graphicsContext.setColor(0x0092ff);
		graphicsContext.fillRect(0,0,screenWidth,screenHeight);
		
		graphicsContext.setColor(0xffffff);
		graphicsContext.fillRect(25, 28, 127 - 45, 88 - 16);

		graphicsContext.fillArc(20 - offsetX, 30 - offsetY, 30, 30, 360, 360);  
		graphicsContext.fillArc(45 - offsetX, 20 - offsetY, 30, 30, 360, 360);  
		graphicsContext.fillArc(70 - offsetX, 20 - offsetY, 30, 30, 360, 360);  
		graphicsContext.fillArc(90 - offsetX, 30 - offsetY, 30, 30, 360, 360);   

		graphicsContext.fillArc(5 - 0, 85, 30, 30, 360, 360);              
		graphicsContext.fillArc(30 - 0, 90, 30, 30, 360, 360);           
		graphicsContext.fillArc(45 - 0, 90, 30, 30, 360, 360);           
		graphicsContext.fillArc(70 - 0, 90, 30, 30, 360, 360);            
		graphicsContext.fillArc(90 - 0, 85, 30, 30, 360, 360);   

		graphicsContext.fillArc(5 - 0, 60 - 25, 30, 30, 360, 360);            
		graphicsContext.fillArc(5 - 0, 80 - 25, 30, 30, 360, 360);         
		graphicsContext.fillArc(5 - 0, 100 - 25, 30, 30, 360, 360); 


		graphicsContext.fillArc(106 - 10, 60 - 25, 30, 30, 360, 360);            
		graphicsContext.fillArc(106 - 10, 80 - 25, 30, 30, 360, 360);         
		graphicsContext.fillArc(106 - 10, 100 - 25, 30, 30, 360, 360); 
		
		graphicsContext.setFont(font);
		graphicsContext.setColor(0x000000);
	}

	private void drawFrame(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, screenWidth, screenHeight);

		g.setColor(255, 255, 255);
		g.drawRect(1, 1, screenWidth - 2, screenHeight - 2);

		g.setFont(font);
	}

	/**
	 * Three rows sit 15 px apart from y 35. The black highlight is drawn at row menuSel and that
	 * row's label is redrawn in white on it; for menuSel 2 the box top is 35 − 2 + 30 = 63.
	 */
	private void drawMainMenu(Graphics g) {
		drawBackground(g);

		int xPos = screenWidth / 2;
		int yPos = 35;
		int vSpacing = 15;

		g.setColor(0x000000);
		label = "New Game";
		g.drawString(label, xPos, yPos + vSpacing * 0, Graphics.TOP| Graphics.HCENTER);
		label = "Saved Game";
		g.drawString(label, xPos, yPos + vSpacing * 1, Graphics.TOP| Graphics.HCENTER);

		
		label = "Practice";
		g.drawString(label, xPos, yPos + vSpacing * 2, Graphics.TOP| Graphics.HCENTER);

		g.fillRoundRect(xPos - 40, yPos - 2 + vSpacing * menuSel, 68 + 9, 13,5, 5);
		g.setColor(0xffffff);
		switch (menuSel) {
		case 0:
			label = "New Game";
			g.drawString(label, xPos, yPos + vSpacing * 0, Graphics.TOP| Graphics.HCENTER);
			break;
		case 1:
			label = "Saved Game";
			g.drawString(label, xPos, yPos + vSpacing * 1, Graphics.TOP| Graphics.HCENTER);
			break;
		case 2:
			label = "Practice";
			g.drawString(label, xPos, yPos + vSpacing * 2, Graphics.TOP| Graphics.HCENTER);
			break;
		}

		// Render Softkeys.
		g.setColor(0xffffcc);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,Font.SIZE_SMALL));
		// left
		label = "Select";
		g.drawString(label, 4, screenHeight - 11, Graphics.TOP| Graphics.LEFT);
		// right
		label = "Menu";
		g.drawString(label, screenWidth - 4, screenHeight - 11, Graphics.TOP| Graphics.RIGHT);
	}

	/**
	 * Same layout as the game menu but starting at y 45; the first row reflects the current
	 * soundOn.
	 */
	public void drawOptions(Graphics g) {
		int xPos = screenWidth / 2;
		int yPos = 45;
		int vSpacing = 15;

		g.setColor(0x000000);

		if (soundOn == 1) {
			label = "Sound on";
			g.drawString(label, xPos, yPos + vSpacing * 0, Graphics.TOP| Graphics.HCENTER);
		} else {
			label = "Sound off";
			g.drawString(label, xPos, yPos + vSpacing * 0, Graphics.TOP| Graphics.HCENTER);
		}
		label = "Reset High scores";
		g.drawString(label, xPos, yPos + vSpacing * 1, Graphics.TOP| Graphics.HCENTER);
		label = "Menu";
		g.drawString(label, xPos, yPos + vSpacing * 2, Graphics.TOP| Graphics.HCENTER);

		g.fillRoundRect(10, yPos - 2 + vSpacing * menuSel, 100 + 8, 13, 5, 5);
		g.setColor(0xffffff);
		switch (menuSel) {
		case 0:
			if (soundOn == 1) {
				label = "Sound on";
				g.drawString(label, xPos, yPos + vSpacing * 0, Graphics.TOP| Graphics.HCENTER);
			} else {
				label = "Sound off";
				g.drawString(label, xPos, yPos + vSpacing * 0, Graphics.TOP| Graphics.HCENTER);
			}
			break;
		case 1:
			label = "Reset High scores";
			g.drawString(label, xPos, yPos + vSpacing * 1, Graphics.TOP| Graphics.HCENTER);
			break;
		case 2:
			label = "Menu";
			g.drawString(label, xPos, yPos + vSpacing * 2, Graphics.TOP| Graphics.HCENTER);
			break;
		}

		// Render Softkeys.
		g.setColor(0xffffff);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,Font.SIZE_SMALL));
		// left
		label = "Select";
		g.drawString(label, 4, screenHeight - 11, Graphics.TOP| Graphics.LEFT);
	}
	
	/**
	 * Moves 3 px per call. The bottom limit is textLines.length × 8 on the instructions and × 7
	 * elsewhere, so 24 instruction lines give 192 and 18 help lines give 126. textLines must be
	 * loaded before a down key reaches here.
	 */
	public void handleScroll(int keyCode) {
		int scrollAmount = 3;
		if (state == 11) {
			if (keyCode == -1 || keyCode == KEY_NUM2) {
				if (textScroll <= 0) {
					textScroll = 0;
				} else {
					textScroll -= scrollAmount;
				}
			} else if (keyCode == -2 || keyCode == KEY_NUM8) {
				if (textScroll >= textLines.length * 8) {
					textScroll = (textLines.length * 8);
				} else {
					textScroll += scrollAmount;
				}
			}
		} else {
			if (keyCode == -1 || keyCode == KEY_NUM2) {
				if (textScroll <= 0) {
					textScroll = 0;
				} else {
					textScroll -= scrollAmount;
				}
			} else if (keyCode == -2 || keyCode == KEY_NUM8) {
				if (textScroll >= textLines.length * 7) {
					textScroll = (textLines.length * 7);
				} else {
					textScroll += scrollAmount;
				}
			}
		}
	}

	/**
	 * Text rows are 12 px apart from y 17; on the about page two header lines come first and each
	 * text line is drawn 24 px lower. Black bars at the top and bottom of the visible band hold
	 * the title and softkey. Arrows at the right show which ways can still scroll: only down at 0,
	 * only up at the limit, and both in between.
	 */
	private void drawTextPanel(Graphics g) {
		int startPos = 17;
		int vOffset = 12;
		g.setClip(0, textScroll, screenWidth, screenHeight);
		g.setColor(0x0092ff);
		g.fillRect(0, textScroll, screenWidth, screenHeight);
		g.setFont(font);
		g.setColor(0xffffff);
		g.setClip(0, textScroll, screenWidth, screenHeight);
		if (state == 6) {
			label = "Garfield in ";
			g.drawString(label, screenWidth / 2, startPos, Graphics.TOP|Graphics.HCENTER);
			label = "Dreamland V";
			g.drawString(label + midlet.getAppProperty("MIDlet-Version"),screenWidth / 2, startPos + (vOffset), Graphics.TOP| Graphics.HCENTER);
			for (byte i = 0; i < textLines.length; i++) {
				try {
					if (textLines[i] != null) {
						g.drawString(textLines[i], screenWidth / 2,startPos + (vOffset*2), Graphics.TOP| Graphics.HCENTER);
					}
				} catch (Exception ex) {
					System.out.println(" yo textArray " + ex);
				}
				startPos += vOffset;
			}
		} else {
			for (byte i = 0; i < textLines.length; i++) {
				try {
					if (textLines[i] != null) {
						g.drawString(textLines[i], screenWidth / 2, startPos,Graphics.TOP| Graphics.HCENTER);
					}
				} catch (Exception ex) {
					System.out.println(" yo textArray " + ex);
				}
				startPos += vOffset;
			}
		}
		g.setColor(0x000000);
		// The bars use 128 and 128 − 13 directly and sit at textScroll so they stay in view.
		g.fillRect(0, textScroll, 128, 15);
		g.fillRect(0, textScroll + 128 - 13, 128, 13);

		if (state == 11) {
			if (textScroll == 0) {
				drawArrow(g, (screenWidth - (arrowImage.getWidth() / 2) - 2),
						(textScroll + screenHeight - arrowImage.getHeight() - 4),
						1);
			} else if (textScroll >= textLines.length * 8) {
				drawArrow(g, (screenWidth - (arrowImage.getWidth() / 2) - 2),
						(textScroll + 5), 0);
			} else {
				drawArrow(g, (screenWidth - (arrowImage.getWidth() / 2) - 2),
						(textScroll + 5), 0);
				drawArrow(g,
						(screenWidth - (arrowImage.getWidth() / 2) - 2),
						(textScroll + screenHeight - arrowImage.getHeight() - 4),
						1);
			}
		} else {
			if (state == 6) {
				g.setColor(0xffffff);
				g.drawString(labels[state - 1], screenWidth / 2, textScroll + 3,Graphics.TOP | Graphics.HCENTER);

				// Render Softkeys.
				// Left
				label = "Menu";
				g.drawString(label, 5, textScroll + screenHeight - 10, Graphics.TOP| Graphics.LEFT);
				if (textScroll == 0) {
					drawArrow(g, (screenWidth - (arrowImage.getWidth() / 2) - 2),
							(textScroll + screenHeight - arrowImage.getHeight()- 4), 1);
				} else if (textScroll >= textLines.length * 7) {
					drawArrow(g, (screenWidth - (arrowImage.getWidth() / 2) - 2),
							(textScroll + 5), 0);
				} else {
					drawArrow(g, (screenWidth - (arrowImage.getWidth() / 2) - 2),
							(textScroll + 5), 0);
					drawArrow(g, (screenWidth - (arrowImage.getWidth() / 2) - 2),
							(textScroll + screenHeight - arrowImage.getHeight()- 4), 1);
				}
			} else {
				g.setColor(0xffffff);
				g.drawString(labels[state - 1], screenWidth / 2, textScroll + 3,Graphics.TOP | Graphics.HCENTER);

				// Render Softkeys.
				// Left
				label = "Menu";
				g.drawString(label, 5, textScroll + screenHeight - 10, Graphics.TOP| Graphics.LEFT);
				if (textScroll == 0) {
					drawArrow(g, (screenWidth - (arrowImage.getWidth() / 2) - 2),
							(textScroll + screenHeight - arrowImage.getHeight()- 4), 1);
				} else if (textScroll >= textLines.length * 7) {
					drawArrow(g, (screenWidth - (arrowImage.getWidth() / 2) - 2),
							(textScroll + 5), 0);
				} else {
					drawArrow(g, (screenWidth - (arrowImage.getWidth() / 2) - 2),
							(textScroll + 5), 0);
					drawArrow(g, (screenWidth - (arrowImage.getWidth() / 2) - 2),
							(textScroll + screenHeight - arrowImage.getHeight()- 4), 1);
				}
			}
		}
	}

	/**
	 * Reads the resource one byte at a time and stores each piece ended by '~' in the next slot,
	 * dropping any text after the last '~'. The array size caps the pieces, and an extra piece
	 * throws into the empty catch, keeping what was already read. Actions are 0 help, 1 about, 2
	 * random comment, 3 instructions, 4 controls, 5 level over, 6 game over, and any other value
	 * the high-score text.
	 */
	public void loadText(int action) {
		textLines = null;
		if (textLines == null) {
			byte count = 0;
			try {
				InputStream gin = null;
				Class cls = this.getClass();
				if (action == 0) {
					textLines = new String[18];
					gin = cls.getResourceAsStream("/interfaceText/help.abi");
				} else if (action == 1) {
					textLines = new String[10];
					gin = cls.getResourceAsStream("/interfaceText/about.abi");
				} else if (action == 2) {
					Random generator = new Random();
					// >>> 1 clears the sign bit, so the remainder is 0 to 11 and picks comment1 to
					// comment12.
					int i = (generator.nextInt() >>> 1) % 12;
					textLines = new String[4];
					gin = cls.getResourceAsStream("/Comments/comment"+ (i + 1) + ".abi");
				} else if (action == 3) {
					textLines = new String[24];
					gin = cls.getResourceAsStream("/interfaceText/inst.abi");
				} else if (action == 4) {
					textLines = new String[18];
					gin = cls.getResourceAsStream("/interfaceText/controls.abi");
				}else if(action ==5){
					textLines = new String[4];
					gin = cls.getResourceAsStream("/Comments/levelOver.abi");

				}else if(action ==6){
					textLines = new String[4];
					gin = cls.getResourceAsStream("/Comments/gameOver.abi");

				}else {
					textLines = new String[4];
					gin = cls.getResourceAsStream("/Comments/hiScore.abi");
				}
				
				String bufferString = "";
				byte[] byteArray = new byte[1];

				while (gin.read(byteArray) != -1) {
					String character = new String(byteArray);
					if (character.equals("~")) {
						textLines[count] = bufferString;
						bufferString = "";
						count++;
					} else {
						bufferString += new String(byteArray);
					}
				}
				gin.close();
				gin = null;
				bufferString = "";
				byteArray = null;
				cls = null;

			} catch (Exception ex) {

			}
		}
	}

	/**
	 * Plays the high-score sound when it is loaded and getState() returns 1. It then draws a
	 * header at y 29 and five rows 14 px apart from y 43.
	 */
	public void drawHiScores(Graphics g) {
		int startX = 20;
		int startY = 1;
		int length = 50;
		int vOffset = 14;

		if (soundOn == 1) {
			try {
				if (sfx == null) {
					sfx = loadSound(midlet, "/sounds/hiscore.ott" ,soundBuf);
				}
				if (sfx.getState() == 1) {
					sfx.play(1);
				}
			} catch (Exception ex) {
			}
		}

		label = "Name        Score";
		g.drawString(label, screenWidth / 2, startY + vOffset * 2,Graphics.TOP | Graphics.HCENTER);
		// Hi scores..

		for (byte i = 0; i < 5; i++) {
			g.drawString(hiScores.names[i], startX + 10, startY + vOffset* (i + 3), Graphics.TOP | Graphics.LEFT);
			g.drawString(hiScores.scores[i] + "", startX + length + 8, startY+ vOffset * (i + 3), Graphics.TOP | Graphics.LEFT);
		}

		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,Font.SIZE_SMALL));
	}

	
	/**
	 * Reads levels/level(levelNo + 1).abi, so levelNo 1 reads level2.abi and levelNo 0 reads
	 * level1.abi. A ',' ends a cell and moves right, a '~' ends a row's last cell and moves to the
	 * next row, and a '!' ends the level and hands levelBuf over. Only IOException is caught, so a
	 * bad number or an overlong row escapes to the caller, and without a '!' levelData stays null.
	 */
	private void loadLevel() {
		try {
			InputStream gin = this.getClass().getResourceAsStream("/levels/level"+ (levelNo + 1) + ".abi");
			String bufferString = "";
			byte[] byteArray = new byte[1];
			String character;

			while (gin.read(byteArray) != -1) {
				character = new String(byteArray);
				if (character.equals("!")) {
					levelData = levelBuf;
					levelBuf = null;
					break;
				}
				if (character.equals("~")) {
					levelBuf[cellY][cellX] = Integer.parseInt(bufferString);
					bufferString = "";
					cellY++;
					cellX = 0;
				} else if (character.equals(",")) {
					levelBuf[cellY][cellX] = Integer.parseInt(bufferString);
					cellX++;
					bufferString = "";

				} else {
					bufferString += new String(byteArray);
				}
			}
			gin.close();
			gin = null;
			bufferString = "";
			byteArray = null;
		} catch (IOException ex) {
		}
	}

	/**
	 * After a landing, pendingAction 0 makes drawGame call this every frame. It pans the view 5 px
	 * per frame in the direction chosen by the cloud's panDirection, and sets turnOver = 1 once the
	 * target edge is reached. updateClouds then drops the old cloud and re-aims. A panDirection not
	 * listed here never sets turnOver. The thresholds use 118, 10 px inside the 128-px view.
	 */
	private void followCloud(int panDirection) {
		// A hitFlag set while panning turns this frame into the PLAYER_DIE sequence of state 106.
		if (hitFlag == 1) {
			player.frameCounter = 0;
			player.animState = player.PLAYER_DIE;
			state = 106;
			hitFlag = 0;
			return;
		}

		if(glider == null) {
			player.animState = player.PLAYER_JUMP;
		} else {
			player.animState = player.PLAYER_JUMP_LIGHT;
		}
		
		// Each case pans toward the edge named by panDirection and ends the turn once that edge is
		// in place. Subtracting 5 and then the remainder mod 5 keeps a non-negative coordinate on
		// the 5-px grid; for example, 12 becomes 7 and then 5.
		switch (panDirection) {
		case 0:
			// Case 0 pans up until the cloud's bottom edge is 10 px above the view's bottom.
			if (clouds[activeIndex].y + clouds[activeIndex].height >= (scrollY + 118)) {
				bonusCount = 0;
				pendingAction = -1;
				turnOver = 1;
				player.buildTrajectories();
			} else {
				scrollY -= 5;
				scrollY -= (scrollY % 5);
			}
			break;

		case 1:
			// Case 1 lowers the view while the cloud's bottom is below the 118 line, and pans left
			// until the cloud's right edge passes that line.
			if (clouds[activeIndex].y + clouds[activeIndex].height > (scrollY + 118)) {
				scrollY += 5;
				scrollY += (scrollY % 5);
			}

			if ((clouds[activeIndex].x + clouds[activeIndex].width) > (scrollX + 118)) {
				bonusCount = 0;
				pendingAction = -1;
				turnOver = 1;
				player.buildTrajectories();
			} else {
				scrollX -= 5;
				scrollX -= (scrollX % 5);
			}

			break;

		case 2:
			if (clouds[activeIndex].y + clouds[activeIndex].height > (scrollY + 118)) {
				scrollY += 5;
				scrollY += (scrollY % 5);
			}

			if ((clouds[activeIndex].x - 5) < scrollX) {
				bonusCount = 0;
				pendingAction = -1;
				turnOver = 1;

				// With a glider present, the trajectories are not rebuilt here.
				if(glider == null)
					player.buildTrajectories();

			} else {
				scrollX += 5;
				scrollX += (scrollX % 5);

			}

			break;

		case 3:
			// Case 3 lowers the view until the player's top is within 10 px of the view's top.
			if ( (player.posY - 10) <= scrollY) {
				bonusCount = 0;
				pendingAction = -1;
				turnOver = 1;
				player.buildTrajectories();
			} else {
				scrollY += 5;
				scrollY += (scrollY % 5);

			}
			break;

		case 4:
			if ((clouds[activeIndex].x + clouds[activeIndex].width) < (scrollX + 118)) {
				scrollX -= 5;
				scrollX -= (scrollX % 5);
			}

			if ((clouds[activeIndex].y + clouds[activeIndex].height) < (scrollY + 118)) {
				scrollY -= 5;
				scrollY -= (scrollY % 5);

			}

			// The diagonal cases 4 to 8 move each axis on its own, and the turn ends only on a
			// frame where both conditions hold.
			if ((clouds[activeIndex].x + clouds[activeIndex].width) >= (scrollX + 118)
					&& (clouds[activeIndex].y + clouds[activeIndex].height) >= (scrollY + 118)) {
				bonusCount = 0;
				pendingAction = -1;
				turnOver = 1;
				player.buildTrajectories();
			}
			break;

		case 8:
			if ((clouds[activeIndex].x + clouds[activeIndex].width) < (scrollX + 118)) {
				scrollX -= 5;
				scrollX -= (scrollX % 5);
			}

			if ((player.posY - 10) > scrollY) {
				scrollY += 5;
				scrollY += (scrollY % 5);
			}

			if ((clouds[activeIndex].x + clouds[activeIndex].width) >= (scrollX + 118)
					&& (player.posY - 10) <= scrollY) {
				bonusCount = 0;
				pendingAction = -1;
				turnOver = 1;
				player.buildTrajectories();
			}
			break;

		case 5:
			if ((clouds[activeIndex].x + clouds[activeIndex].width) < (scrollX + 118)) {
				scrollX -= 5;
				scrollX -= (scrollX % 5);
			}

			if ((player.posY - 10) < scrollY) {
				scrollY -= 5;
				scrollY -= (scrollY % 5);
			}

			if ((clouds[activeIndex].x + clouds[activeIndex].width) >= (scrollX + 118)
					&& (player.posY - 10) >= scrollY) {
				bonusCount = 0;
				pendingAction = -1;
				turnOver = 1;
				player.buildTrajectories();
			}

			break;

		case 7:
			if ((clouds[activeIndex].x - 5) > scrollX) {
				scrollX += 5;
				scrollX += (scrollX % 5);
			}

			if ((clouds[activeIndex].y + clouds[activeIndex].height) < (scrollY + 118)) {
				scrollY -= 5;
				scrollY -= (scrollY % 5);
			}

			if ((clouds[activeIndex].x - 5) <= scrollX
					&& (clouds[activeIndex].y + clouds[activeIndex].height) >= (scrollY + 118)) {
				bonusCount = 0;
				pendingAction = -1;
				turnOver = 1;
				player.buildTrajectories();
			}

			break;

		case 6:
			if ((player.posY - 10) > scrollY) {
				scrollY += 5;
				scrollY += (scrollY % 5);
			}

			if ((clouds[activeIndex].x - 5) > scrollX) {

				scrollX += 5;
				scrollX += (scrollX % 5);
			}

			if ((clouds[activeIndex].x - 5) <= scrollX && (player.posY - 10) <= scrollY) {
				bonusCount = 0;
				pendingAction = -1;
				turnOver = 1;
				player.buildTrajectories();
			}

			break;

		}

	}

	private void handleKey(int keyCode) {
		switch (keyCode) {
		// The right key at angle 90 while facing ALIGN_RIGHT turns the player to ALIGN_LEFT
		// instead of changing the angle. step is saved and restored around buildTrajectories so
		// the chosen power survives, and the origin is recomputed as in updateClouds. Otherwise
		// the angle rises while it is at most 175.
		case KEY_NUM6:
		case -4:
			if (player.track.angle == 90 && player.renderMode == player.ALIGN_RIGHT) {
				player.renderMode = player.ALIGN_LEFT;
				lastPower = player.step;
				player.buildTrajectories();
				player.step = lastPower;
				player.originX = (player.posX) + (player.frameWidth / 2) - 1 - 27 + 40;
				player.originY = (player.posY - 6) + 35;
			} else {
				if (player.track.angle <= 180 - 5)
					player.track.increaseAngle();
			}
			break;

		// Mirror of the case above for the left key; here the angle falls while it is above 0.
		case KEY_NUM4:
		case -3:
			if (player.track.angle == 90 && player.renderMode == player.ALIGN_LEFT) {
				player.renderMode = player.ALIGN_RIGHT;
				lastPower = player.step;
				player.buildTrajectories();
				player.step = lastPower;
				player.originX = (player.posX) + (player.frameWidth / 2) - 1 - 14;
				player.originY = (player.posY - 6) + 35;
			} else {
				if (player.track.angle > 0) 
					player.track.decreaseAngle();
			}
			break;

		// Power moves in steps of 5 between 0 and 35.
		case KEY_NUM8:
		case -2:
			if (player.step == 0) {
				player.step = 0;
			} else {
				player.step -= 5;
			}
			break;

		case KEY_NUM2:
		case -1:
			if (player.step == 35) {
				player.step = 35;
			} else {
				player.step += 5;
			}
			break;
		case -5:
		case KEY_NUM5:

			// A launch needs power above 0.
			if (player.step == 0) {
				return;
			}
			pauseScroll = 1;
			// animFrame 1 and stateTimer 0 arm the one-time landing score in drawGame. lastPower
			// keeps the power for a retry after a lost life.
			animFrame = 1;
			gliderInit = 0;
			
			// The flight path starts at the current position with the chosen power, and the aim
			// origin moves to pieX, pieY.
			player.track.setPosition(player.posX, player.posY);
			player.track.plot(player.step);
			
			player.pathIndex = 0;
			player.animState = player.PLAYER_ASCEND;
			player.frameCounter = 0;
			player.originX = player.pieX;
			player.originY = player.pieY;
			lastPower = player.step;
			clouds[activeIndex].clockShown = 0;

			// activeIndex moves to the target cloud at launch, so drawGame tests landings and the
			// clock against that cloud; state 100 steps it back after a miss.
			if (activeIndex == 2) {
				activeIndex = 0;
			} else {
				activeIndex++;
			}
			stateTimer = 0;
		
			break;
		}
	}

	/**
	 * Expects the cloud slots to be filled, slot 0 first. Puts the player on cloud 0 with its
	 * bottom 8 px into the cloud, shows and restarts that cloud's clock, picks the facing by
	 * level, colours the sky and builds the first trajectories.
	 */
	void startLevel() {

		pendingAction = -1;
		activeIndex = 0;
		player.animState = player.PLAYER_STAND;
		player.loadStateImage();
		try {
			player.posX = (clouds[activeIndex].x);
		} catch (Exception ex) {
			System.out.println("ex " + ex);
		}
		player.posY = (clouds[activeIndex].y - player.frameHeight + 8);
		clouds[activeIndex].clockShown = 1;
		clouds[activeIndex].mode = 0;
		clouds[activeIndex].seconds= 0;
		if (levelNo == 1 || levelNo == 5) {
			player.renderMode = player.ALIGN_RIGHT;
		} else {
			player.renderMode = player.ALIGN_LEFT;
		}

		// Levels 0 to 4, 5 and 6, and 7 and 8 each get one colour; any other level keeps the
		// previous colour.
		if ((levelNo >= 0 && levelNo < 5)) {
			bgColor = 0x73DEE7;
		} else if (levelNo >= 5 && levelNo < 7) {
			bgColor = 0xF8C563;
		} else if (levelNo >= 7 && levelNo <= 8) {
			bgColor = 0x000033;
		}

		player.buildTrajectories();

		if (player.renderMode == player.ALIGN_LEFT) {
			player.originX = (player.posX) + (player.frameWidth / 2) - 1 - 27+ 40;
			player.originY = (player.posY - 6) + 35;
		} else {
			player.originX = (player.posX) + (player.frameWidth / 2) - 1 - 14;
			player.originY = (player.posY - 6) + 35;
		}
	}
	/**
	 * Resets progress for a new game, with practice on level 0; the cloud slots are left as they
	 * are.
	 */
	void resetGame() {
		if (practiceMode == 1) {
			levelNo = 0;
		} else {
			levelNo = 1;
		}
		score = 0;
		lives = 9;
		levelIndex = 0;
		activeIndex = 0;
		scrollX = 0;
		scrollY = 0;
		animFrame = 0;
	}
	public void setLevelIndex(int levelIndex) {
		this.levelIndex = levelIndex;
	}

	public void setScrollX(int scrollX) {
		this.scrollX = scrollX;
	}

	public void setScrollY(int scrollY) {
		this.scrollY = scrollY;
	}

	public void setMenuSel(byte menuSel) {
		this.menuSel = menuSel;
	}

	/**
	 * Empties clouds, bonuses and the glider and resets the turn flags. levelIndex and activeIndex
	 * are not touched, so callers reset them.
	 */
	public void clearAll() {
		for (int i = 0; i < 3; i++) {
			clouds[i] = null;
		}
		for (int i = 0; i < 2; i++) {
			bonuses[i] = null;
		}
		glider = null;
		pauseScroll = 0;
		bonusCount = 0;
		turnOver = 0;
	}

	/**
	 * Fills slots 0, 1 and 2 in order with the next rows whose type is below 6, skipping bonus and
	 * glider rows. animFrame serves as the slot index and goes back to 0 afterwards because play
	 * uses it as the launch flag. The slots should be empty on entry.
	 */
	void spawnClouds() {

		while (animFrame <= 2) {
			if (levelData[levelIndex][0] < 6) {
				if (clouds[animFrame] == null) {
					try {
						clouds[animFrame] = new Cloud(levelData[levelIndex][0],
								levelIndex, levelData[levelIndex][1],
								levelData[levelIndex][2],
								levelData[levelIndex][3],
								levelData[levelIndex][4]);
					} catch (Exception ex) {
						System.out.println("cloud no. " + levelIndex
								+ " type " + levelData[levelIndex][0]
								+ " exception " + ex);
					}
					levelIndex++;
					animFrame++;
				}
			} else {
				levelIndex++;
			}
		}
		animFrame = 0;
	}

	/**
	 * Drops the old level, allocates a 60-row buffer and parses the file for the current levelNo.
	 */
	void prepareLevel() {		
		levelData = null;
		levelBuf = new int[60][5];
		cellX = 0;
		cellY = 0;
		loadLevel();
	}

	/**
	 * Draws one play frame in this order: view translation, sky, scenery, HUD, level row intake,
	 * clouds, target arrow, clock expiry, player, landing, off-screen test, bonuses, glider and
	 * pan. updateClouds must run before the clouds are painted, and the landing test runs before
	 * the off-screen and bonus checks.
	 */
	private void drawGame(Graphics g) {
		g.translate(-scrollX - g.getTranslateX(), -scrollY- g.getTranslateY());

		g.setClip(scrollX, scrollY, screenWidth, screenHeight);

		// ************ Paint Background here *********************

		g.setColor(bgColor);
		g.fillRect(scrollX, scrollY, 128, 128);

		g.setClip(scrollX, scrollY, screenWidth, screenHeight);

		drawCloudRow(g);

		g.setClip(scrollX, scrollY, screenWidth, screenHeight);


		if (practiceMode == 1) {
			g.setColor(0x000000);
			g.fillRect(scrollX, scrollY, scrollX + screenWidth, 15);
			g.setColor(0xffffff);
			g.setFont(font);
			label = "Practice Level";
			g.drawString(label, scrollX + screenWidth / 2, scrollY + 3, Graphics.TOP| Graphics.HCENTER);

			g.setColor(0x000000);
			label = "Menu";
			g.drawString(label, scrollX + 5, scrollY + screenWidth - 12,Graphics.TOP | Graphics.LEFT);
		}
		if (practiceMode != 1) {
			drawHud(g);
		}

		// Runs every frame in addition to the game loop's call, so a refilled slot exists before
		// painting.
		updateClouds();

		clouds[0].paint(g);
		clouds[1].paint(g);
		clouds[2].paint(g);

		// Points at the next cloud. When its right edge is beyond the view a mode 2 arrow is drawn
		// on its left, when it is near the left edge a mode 3 arrow on its right, and otherwise
		// the arrow goes on the side facing the current cloud.
		if (clouds[activeIndex].clockShown == 1) {

			if (activeIndex == 2) {

				if ((clouds[0].x + clouds[0].width) > (scrollX + screenWidth)) {
					drawArrow(g, clouds[0].x - (arrowImage.getWidth() / 2),clouds[0].y, 2);
				} else if (clouds[0].x - arrowImage.getWidth() < scrollX) {
					drawArrow(g, clouds[0].x + clouds[0].width, clouds[0].y, 3);
				} else if (clouds[activeIndex].x > clouds[0].x) {
					drawArrow(g, clouds[0].x + clouds[0].width, clouds[0].y, 3);
				} else {
					drawArrow(g, clouds[0].x - (arrowImage.getWidth() / 2),clouds[0].y, 2);
				}

			} else {

				if ((clouds[activeIndex + 1].x + clouds[activeIndex + 1].width) > (scrollX + screenWidth)) {
					drawArrow(g, clouds[activeIndex + 1].x - (arrowImage.getWidth() / 2),clouds[activeIndex + 1].y, 2);
				} else if (clouds[activeIndex + 1].x - arrowImage.getWidth() < (scrollX)) {
					drawArrow(g, clouds[activeIndex + 1].x + clouds[activeIndex + 1].width,clouds[activeIndex + 1].y, 3);
				} else if (clouds[activeIndex].x > clouds[activeIndex + 1].x) {
					drawArrow(g, clouds[activeIndex + 1].x + clouds[activeIndex + 1].width,clouds[activeIndex + 1].y, 3);
				} else {
					drawArrow(g, clouds[activeIndex + 1].x - (arrowImage.getWidth() / 2),clouds[activeIndex + 1].y, 2);
				}
			}
		}

		// A cloud clock at 90 ends the wait, and the cloud's weather state replaces the player's
		// animation. The first such frame hides the clock, restarts the frame counter and blocks
		// keys. The effect's last frame, 9 for shock and 12 otherwise, costs a life.
		if (clouds[activeIndex].seconds == 90) {
			player.animState = clouds[activeIndex].getWeatherState();
			
			if (clouds[activeIndex].clockHidden != 1) {
				clouds[activeIndex].clockHidden = 1;
				player.frameCounter = 0;
				pauseScroll = 1;
				player.loadStateImage();
			}

			if (player.animState == player.PLAYER_SHOCK
					&& player.frameCounter == 9) {
				stateTimer = 2;
				state = 102;
				pauseScroll = 0;
				lives--;
				// Outside practice, running out of lives leads to game over instead of the retry
				// screen.
				if (practiceMode != 1 && lives <= 0) {
					stateTimer = 2;
					state = 103;
					bonusPending = false;
					return;
				}

			} else if (player.frameCounter == 12) {
				stateTimer = 2;
				state = 102;
				pauseScroll = 0;
				lives--;
				if (practiceMode != 1 && lives <= 0) {
					stateTimer = 2;
					state = 103;
					bonusPending = false;
					return;
				}
			}
		}

		player.paint(g);

		// A player above the view is marked by an arrow at the view's top edge.
		if ((player.posY + player.frameHeight) < scrollY) {
			drawArrow(g, (player.posX + (player.frameWidth / 2))- (arrowImage.getWidth() / 4), scrollY, 0);
		}

		g.setClip(scrollX, scrollY, screenWidth, screenHeight);

		// While hitFlag is 2 the rest of the frame is skipped, and the level ends when
		// frameCounter reaches 2.
		if (hitFlag == 2) {
			if (player.frameCounter == 2) {
				if (practiceMode == 0) {
					stateTimer = 2;
					state = 101;
					score += 400;
				} else if (practiceMode == 1) {
					state = 10;
				}
				hitFlag = 0;
			}
			return;
		}

		// On a static cloud (mode 0) the landing is scored once, guarded by stateTimer 0 and
		// animFrame 1 from the shot, and pendingAction 0 starts the view pan. A moving cloud
		// carries the player 5 px per frame until its moveStep and moveDirection are both 0,
		// when it is made static.
		if (player.collideWithPlatform(clouds[activeIndex], g) == 1) {
			player.animState = player.PLAYER_STAND;
			// A type 5 cloud has its clock reset on every frame of contact.
			if (clouds[activeIndex].type == 5) {
				clouds[activeIndex].seconds = 0;
			}
			
			// Landing after riding the glider re-aims from pieX, pieY and removes the glider.
			if(glider != null && glider.phase == 1) {
				player.buildTrajectories();
				player.originX = player.pieX;
				player.originY = player.pieY;
				glider = null;
			}
			
			if (clouds[activeIndex].mode == 0) {
				if (stateTimer == 0 && animFrame == 1) {
					if (hitFlag == 1) {
						player.frameCounter = 0;
						player.animState = player.PLAYER_DIE;
						state = 106;
						hitFlag = 0;
						return;
					}
					pendingAction = 0;
					clouds[activeIndex].seconds = 0;
					stateTimer = 1;
					score += 100;					
				}
			} else {
				player.animState = player.PLAYER_JUMP;
				
				if(clouds[activeIndex].moveStep == 0 && clouds[activeIndex].moveDirection == 0) {
					clouds[activeIndex].moveDirection = 2;
					clouds[activeIndex].mode = 0;
				} else if(clouds[activeIndex].mode == 1) {
					pauseScroll = 1;
					
					if (clouds[activeIndex].moveDirection == 0)
						player.posX += 5;
					else
						player.posX -= 5;
				} else {
					pauseScroll = 1;
					
					if (clouds[activeIndex].moveDirection == 0)
						player.posY += 5;
					else
						player.posY -= 5;
				}
			}
		}

		// player has left the visible area
		
		if (player.posX - 5 > (scrollX + 128)
				|| player.posX + player.frameWidth + 5 < scrollX
				|| player.posY - 5 > (scrollY + 128)) {
			// Reached when the player is more than 5 px past the right, left or bottom edge of the
			// 128-px view; the top is open. With scrollX 0, posX 134 gives 129 > 128. The lost
			// life leads to state 100 or, outside practice with no lives left, to 103.
			lives--;
			if (practiceMode != 1 && lives <= 0) {
				stateTimer = 2;
				state = 103;
				bonusPending = false;
				System.out.println("3gamestate 103");
				return;
			}
			stateTimer = 2;
			state = 100;
		}
		
		// Only the first bonusCount slots are checked. Each pick-up scores 100 and frees its slot,
		// and a bonus on frame 4 also arms bonusPending for the cloud being flown to.
		for (int i = 0; i < bonusCount; i++) {
			if (bonuses[i] != null) {
				bonuses[i].draw(g);
				if (player.collideWithTarget(bonuses[i], g) == 1) {
					if (bonuses[i].frame == 4) {
						bonusPending = true;
						bonusCloud = (byte) activeIndex;
					}
					if (soundOn == 1) {
						try {
							if (bonusSfx == null) {
								bonusSfx = loadSound(midlet, "/sounds/bonus.ott",soundBuf);
							}
						} catch (Exception ex) {
						}
						bonusSfx.play(1);
					}
					bonuses[i] = null;
					score += 100;
				}
			}
		}

		// Standing on the armed cloud sets hitFlag 1, which followCloud turns into the
		// level-ending sequence.
		if (activeIndex == bonusCloud && player.collideWithPlatform(clouds[activeIndex], g) == 1 && bonusPending == true) {
			hitFlag = 1;
			bonusPending = false;
			bonusCloud = 99;
			System.out.println("over activeCloud = " +activeIndex);
		}
		
		// Each frame of contact runs updateGlider. Once phase is 1 the glider is drawn plainly;
		// before that it animates.
		if(glider != null) {
			if(player.collideWithBlock(glider, g) == 1) {
				glider.phase = 1;
				updateGlider();
			}
			
			if(glider.phase == 1)
				glider.draw(g);
			else
				glider.animate(g);
		}
		
		// pendingAction 0 keeps the pan running every frame until followCloud resets it.
		if (pendingAction >= 0)
			followCloud(clouds[activeIndex].panDirection);

		// Resets the translation in case the paint calls moved it, then draws the view border.
		g.translate(-scrollX - g.getTranslateX(), -scrollY - g.getTranslateY());
		g.setClip(scrollX, scrollY, screenWidth, screenHeight);
		g.setColor(0, 0, 0);
		g.drawRect(scrollX, scrollY, 127, 127);
	}

	/**
	 * Runs only on frames where the player touches the glider. The first contact snaps the player
	 * onto it and scores 200. The pair then drop 2 px per frame until the player is inside the top
	 * of the view, then move right. The first such frame starts the view pan and scores another
	 * 200.
	 */
	private void updateGlider() {
		player.animState = player.PLAYER_JUMP_LIGHT;	
		
		if(gliderInit == 0) {
			player.renderMode = player.ALIGN_LEFT;
			
			player.posX = (glider.x + glider.width/2) - 10;
			player.posY = (glider.y - (player.frameHeight/2)) + 3;
			
			score += 200;
			gliderInit = 1;
		}

		// Lowers both by 2 px per frame while the player is above the view.
		if(player.posY < scrollY) {
			glider.y += 2;
			player.posY += 2;
		}
		
		if(player.posY >= scrollY) {
			// Once the glider is within 12 px of the target cloud's x, it creeps 2 px per frame
			// and the player switches to PLAYER_DESCEND; before that both move 5 px.
			if(glider.x + 12 >= clouds[activeIndex].x) {
				glider.x += 2;
				player.animState = player.PLAYER_DESCEND;
				player.pathIndex = 0;
				animFrame = 0;
			} else {
				player.posX += 5;
				glider.x += 5;
			}
			
			// stateTimer 0 makes the pan start and the score happen only once.
			if(stateTimer == 0) {
				pendingAction = 0;
				clouds[activeIndex].seconds = 0;
				stateTimer = 1;
				score += 200;
			}
		}
	}

	/**
	 * Text turns white on levels 7 and 8. The score is centred at the bottom, the life icon and
	 * count sit at the top right, and the level number at the top left.
	 */
	private void drawHud(Graphics g) {

		if (levelNo == 7 || levelNo == 8) {
			g.setColor(0xffffff);
		} else {
			g.setColor(0x000000);
		}

		g.setFont(Font.getFont(0, 0, Font.SIZE_SMALL));
		if (levelNo == 7 || levelNo == 8) {
			g.setColor(0xffffff);
		} else {
			g.setColor(0x000000);
		}

		label = "";
		g.drawString(label + score, scrollX + 64, scrollY + 128 - 12,
				Graphics.TOP | Graphics.HCENTER);
		g.drawImage(lifeIcon, scrollX + screenWidth - (lifeIcon.getWidth())
				- 20, scrollY, Graphics.TOP | Graphics.HCENTER);

		label = "  X ";
		g.drawString(label + lives, scrollX + screenWidth - 5, scrollY + 3,
				Graphics.TOP | Graphics.RIGHT);

		label = "Level ";		
		g.drawString(label + levelNo, scrollX + 5, scrollY + 3,Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Draws two rows of six scenery copies half an image apart. The back row, 7 px higher, is
	 * anchored by its right edge and shifted right by the drift; the front row is anchored by its
	 * left edge and shifted left. Each call advances the drift one step.
	 */
	private void drawCloudRow(Graphics g) {
		g.drawImage(cloudImage, scrollX + 128 + Math.abs(cloudDrift), scrollY + 128
				- (cloudImage.getHeight()) - 7, Graphics.TOP | Graphics.RIGHT);

		g.drawImage(cloudImage, scrollX + 128 + Math.abs(cloudDrift)
				- (cloudImage.getWidth() / 2), scrollY + 128
				- (cloudImage.getHeight()) - 7, Graphics.TOP | Graphics.RIGHT);

		g.drawImage(cloudImage, scrollX + 128 + Math.abs(cloudDrift)
				- (2 * cloudImage.getWidth() / 2), scrollY + 128
				- (cloudImage.getHeight()) - 7, Graphics.TOP | Graphics.RIGHT);

		g.drawImage(cloudImage, scrollX + 128 + Math.abs(cloudDrift)
				- (3 * cloudImage.getWidth() / 2), scrollY + 128
				- (cloudImage.getHeight()) - 7, Graphics.TOP | Graphics.RIGHT);

		g.drawImage(cloudImage, scrollX + 128 + Math.abs(cloudDrift)
				- (4 * cloudImage.getWidth() / 2), scrollY + 128
				- (cloudImage.getHeight()) - 7, Graphics.TOP | Graphics.RIGHT);

		g.drawImage(cloudImage, scrollX + 128 + Math.abs(cloudDrift)
				- (5 * cloudImage.getWidth() / 2), scrollY + 128
				- (cloudImage.getHeight()) - 7, Graphics.TOP | Graphics.RIGHT);

		g.drawImage(cloudImage, scrollX - Math.abs(cloudDrift), scrollY + 128
				- (cloudImage.getHeight()), Graphics.TOP | Graphics.LEFT);

		g.drawImage(cloudImage, scrollX - Math.abs(cloudDrift)
				+ (cloudImage.getWidth() / 2), scrollY + 128
				- (cloudImage.getHeight()), Graphics.TOP | Graphics.LEFT);

		g.drawImage(cloudImage, scrollX - Math.abs(cloudDrift) + (2 * cloudImage.getWidth() / 2), scrollY + 128
				- (cloudImage.getHeight()), Graphics.TOP | Graphics.LEFT);

		g.drawImage(cloudImage, scrollX - Math.abs(cloudDrift) + (3 * cloudImage.getWidth() / 2), scrollY + 128
				- (cloudImage.getHeight()), Graphics.TOP | Graphics.LEFT);

		g.drawImage(cloudImage, scrollX - Math.abs(cloudDrift) + (4 * cloudImage.getWidth() / 2), scrollY + 128
				- (cloudImage.getHeight()), Graphics.TOP | Graphics.LEFT);

		g.drawImage(cloudImage, scrollX - Math.abs(cloudDrift) + (5 * cloudImage.getWidth() / 2), scrollY + 128
				- (cloudImage.getHeight()), Graphics.TOP | Graphics.LEFT);

		cloudDrift++;
		if (cloudDrift == cloudImage.getWidth() / 2) {
			cloudDrift = -cloudDrift;
		}
	}

	/** ************************************************** */
	/** * functions that manage sounds, RMS, and text *** */
	/** ************************************************** */

	public static Sound loadSound(GameMIDlet midlet, String fname,
			byte[] buffer) throws Exception {
		// One read copies at most buffer.length bytes, and exactly the bytes read go into the
		// Sound, in the same format 1 as the menu tune. Callers pass soundBuf and catch the
		// exceptions.
		DataInputStream is = new DataInputStream(midlet.getClass()
				.getResourceAsStream(fname));
		int numBytes = is.read(buffer);
		byte[] data = new byte[numBytes];
		System.arraycopy(buffer, 0, data, 0, data.length);
		Sound sound = new Sound(data, 1);
		is.close();
		return sound;
	}

	/**
	 * Stops and drops both sounds; setting sfx to null is what lets the next screen load its own
	 * sound.
	 */
	private void stopSounds() {
		if (sfx != null) {
			sfx.stop();
			sfx = null;
		}
		if (bonusSfx != null) {
			bonusSfx.stop();
			bonusSfx = null;
		}
	}

	/**
	 * The save lives in record 1 of "savedGame", added when the store is empty and overwritten
	 * otherwise. Errors are ignored.
	 */
	private void saveGame(String data) {
		try {
			RecordStore rs = RecordStore.openRecordStore("savedGame", true);
			byte[] temp = data.getBytes();
			if (rs.getNumRecords() == 0) {
				rs.addRecord(temp, 0, temp.length);
			} else {
				rs.setRecord(1, temp, 0, temp.length);
			}
			rs.closeRecordStore();
		} catch (Exception ex) {
		}
	}

	/**
	 * Splits record 1 on '~': the first field starts at index 0, and each later one starts one
	 * past the previous '~'. "5~200~2~9~0~15~" gives levelIndex 5, score 200, levelNo 2, lives 9,
	 * scrollX 0, scrollY 15. A missing record or a bad number throws into the empty catch, leaving
	 * the remaining fields as they were. The byte index keeps the record under 128 characters.
	 */
	void loadGame() {
		byte[] temp;
		byte location = 0;
		byte lastLocation = 0;
		String line = "";
		try {
			RecordStore rs = RecordStore.openRecordStore("savedGame", true);
			temp = rs.getRecord(location + 1);
			line = "";
			line = new String(temp);
			for (byte i = 0; i < line.length(); i++) {
				if (line.charAt(i) == '~') {
					location++;
					if (location == 1) {
						levelIndex = Integer.parseInt(line.substring(lastLocation, i));
					} else if (location == 2) {
						score = Integer.parseInt(line.substring(lastLocation + 1, i));
					} else if (location == 3) {
						levelNo = Integer.parseInt(line.substring(lastLocation + 1, i));
					} else if (location == 4) {
						lives = Integer.parseInt(line.substring( lastLocation + 1, i));
					} else if (location == 5) {
						scrollX = Integer.parseInt(line.substring(lastLocation + 1, i));
					} else if (location == 6) {
						scrollY = Integer.parseInt(line.substring(lastLocation + 1, i));
					}
					lastLocation = i;
				}
			}
			rs.closeRecordStore();
		} catch (Exception e) {
		}
	}

	
	/**
	 * Empties the table, then deletes the store; saveHiScores creates it again later.
	 */
	public void deleteHiScores() {
		try {
			hiScores.resetDefaults();
			RecordStore.deleteRecordStore("HiScore");
		} catch (Exception e) {

		}
	}

	/**
	 * Finds the first entry below score and shifts it and the entries after it down one place,
	 * dropping the last. It stores the slot in hiIndex and returns 1, and the slot keeps its old
	 * values until addHiScore. A zero score never qualifies, and a tie places the new score below
	 * the existing one. With 500, 400, 300, 200, 100 and score 350, the slot is 2 and the table
	 * becomes 500, 400, 300, 300, 200.
	 */
	public byte checkHiScore() {
		for (byte i = 0; i < 5; i++) {
			if (hiScores.scores[i] < score && score != 0) {
				for (byte j = 4; j > i; j--) {
					hiScores.scores[j] = hiScores.scores[j - 1];
					hiScores.names[j] = hiScores.names[j - 1];
				}
				hiIndex = i;
				return 1;
			}
		}
		return 0;
	}

	/**
	 * Fills the reserved slot and saves the whole table.
	 */
	public void addHiScore(String label) {
		hiScores.names[hiIndex] = label;
		hiScores.scores[hiIndex] = score;
		saveHiScores(hiScores);
	}

	/**
	 * The record is " name~score;name~score;..." with a leading space. Each name starts one
	 * character after the previous separator, so the first name starts at index 1, just past that
	 * space. For " abc~500;def~400;" this gives names "abc", "def" and scores 500, 400. The loop
	 * index is a byte, so the record must stay under 128 characters.
	 */
	public void loadHiScores() {
		byte inCount = 0;
		byte pos = 0;
		byte lastLocation = 0;
		byte[] temp;
		String line = "";
		try {
			RecordStore rs = RecordStore.openRecordStore("HiScore", true);
			if (rs.getNumRecords() > 0) {

				temp = rs.getRecord(inCount + 1);
				rs.closeRecordStore();
				line = "";
				line = new String(temp);
				for (byte i = 0; i < line.length(); i++) {
					if (line.charAt(i) == ';') {
						hiScores.scores[pos] = Integer.parseInt(line .substring(lastLocation + 1, i));
						lastLocation = i;
						pos++;
					} else if (line.charAt(i) == '~') {
						hiScores.names[pos] = line.substring(lastLocation + 1, i);
						lastLocation = i;
					}
				}
			} else {
				rs.closeRecordStore();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Writes " name~score;" for each of the five entries into record 1 of "HiScore", with the
	 * leading space that loadHiScores skips. Names must not contain '~' or ';', which loadHiScores
	 * treats as separators.
	 */
	public void saveHiScores(Defaults hiScores) {
		String data = " ";
		data = data + hiScores.names[0] + "~" + hiScores.scores[0] + ";"
				+ hiScores.names[1] + "~" + hiScores.scores[1] + ";"
				+ hiScores.names[2] + "~" + hiScores.scores[2] + ";"
				+ hiScores.names[3] + "~" + hiScores.scores[3] + ";"
				+ hiScores.names[4] + "~" + hiScores.scores[4] + ";";

		try {
			// the store may have been deleted by a high score reset
			RecordStore rs = RecordStore.openRecordStore("HiScore", true);

			byte[] temp = data.getBytes();
			if (rs.getNumRecords() == 0) {
				rs.addRecord(temp, 0, temp.length);
			} else {
				rs.setRecord(1, temp, 0, temp.length);
			}
			rs.closeRecordStore();

		} catch (Exception e) {
		}
	}

	/**
	 * Reads one byte into soundOn; errors leave the default.
	 */
	public static void loadSoundSetting() {
		byte[] data;

		try {
			RecordStore rs = RecordStore.openRecordStore("Sound", true);
			// On a first run there is no record 1, and soundOn keeps its default of 1.
			if (rs.getNumRecords() > 0) {
				data = rs.getRecord(1);
				soundOn = data[0];
			}
			rs.closeRecordStore();
		} catch (Exception e) {
		}
	}

	/**
	 * Opens "Sound" without creating it, relying on loadSoundSetting having created it in the
	 * constructor. If the open fails, the choice is kept in memory only.
	 */
	public static void saveSoundSetting() {
		RecordStore rs = null;
		byte[] temp;
		try {

			rs = RecordStore.openRecordStore("Sound", false);
			temp = new byte[1];
			temp[0] = soundOn;

			if (rs.getNumRecords() == 0) {
				rs.addRecord(temp, 0, temp.length);
			} else {
				rs.setRecord(1, temp, 0, temp.length);
			}
			rs.closeRecordStore();

		} catch (Exception e) {
		}
	}

}
