/*
 * Runs the game as a screen state machine kept in static ints that Skater and SequenceGame also
 * use. paint both draws and advances the current screen, so loading chains such as 0-1-2,
 * 15-16-12, 17-9 and 10-8 each take one repaint from the RepaintTimer thread, and screen 5 moves
 * the skater one tick per repaint. keyPressed moves between screens and through the menu. A
 * transition sets nextScreen and transitioning; paint then draws border frames for animFrame 0 to
 * 6 and switches screen after the seventh.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class SkateCanvas extends Canvas {
	private static int highScore = 0;
	private static int lastScore = 0;
	public static int screen = 0;
	public static int nextScreen = 0;
	public static int returnScreen = 0;
	public static int animFrame = 0;

	ScoreStore scores = new ScoreStore();

	RepaintTimer repaintTimer;
	MIDlet midlet;
	Random random;
	Thread thread;
	static SoundPlayer sound = new SoundPlayer();

	GameRenderer renderer;
	Skater skater;

	public static boolean transitioning = false;
	public static boolean retry = false;
	public static int menuIndex = 0;
	public static int level = 0;

	/**
	 * Raw soft-key codes, compared with key_code directly rather than through getGameAction.
	 */
	public static int leftSoftKey = -21;
	public static int rightSoftKey = -22;
	public static final int TITLE_MUSIC = 0;
	public static final int MENU_MUSIC = 1;
	public static final int CHEER_SFX = 2;
	public static final int FAIL_SFX = 3;
	public static final int GAME_OVER_MUSIC = 4;
	public static final int ROUND_START = 4;
	public static final int GAME_OVER = 7;
	public static final int MENU = 12;

	public SkateCanvas(Display display, MIDlet midlet) {
		this.repaintTimer = new RepaintTimer(this);
		this.thread = new Thread(repaintTimer);
		this.thread.start();
		this.midlet = midlet;
		random = new Random();
		renderer = new GameRenderer();
		skater = new Skater(renderer);
		screen = 0;
		setFullScreenMode(true);
	}

	public void onHide() {
	}

	void saveScore() {
		// Writes to record 1, the one ScoreStore seeds on first run, then closes the store, so it
		// is reached only on the quit path of screen 8.
		scores.updateRecord("" + highScore, 1);
		scores.closeStore();
	}

	public void updateHighScore() {
		if (SequenceGame.score > highScore)
			highScore = SequenceGame.score;
	}

	public void playMusic() {
		SoundPlayer.enabled = true;
		// Picks the track from the screen the menu will resume to; any other value enables sound
		// without playing anything.
		if (returnScreen == 2)
			sound.playTrack(TITLE_MUSIC);
		else if (returnScreen == 5)
			sound.playTrack(MENU_MUSIC);
		else if (returnScreen == 7)
			sound.playTrack(CHEER_SFX);
	}

	public void stopMusic() {
		SoundPlayer.enabled = false;
		sound.closePlayer();
	}

	public void paint(Graphics g) {
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE));
		switch (screen) {
		case 0:
			screen = 1;
			break;
		case 1:
			// The seeded record of ten zeros parses to 0.
			highScore = Integer.parseInt(scores.readLatest());
			renderer.loadFpImages();
			sound.playTrack(TITLE_MUSIC);
			screen = 2;
			GameRenderer.frameCounter = 0;
			animFrame = 0;
			break;
		case 2:
			renderer.drawTitleScreen(g);
			break;
		// Round start: resets the skater and clears transitioning so no border is drawn, then
		// hands over to play on screen 5.
		case 4:
			skater.reset();
			transitioning = false;
			renderer.loadBackground(skater.variant);
			screen = 5;
			break;
		case 5:
			skater.draw(g);
			SequenceGame.checkTimeUp();
			break;
		case 6:
			// GameRenderer.frameCounter is not advanced in this branch; at exactly 10 it is bumped
			// to 11, so the level start and the transition run once.
			if (GameRenderer.frameCounter < 10) {
				skater.draw(g);
				renderer.drawLevelUp(g);
			} else if (GameRenderer.frameCounter == 10) {
				GameRenderer.frameCounter++;
				SequenceGame.startLevel(level);
				transitioning = true;
				animFrame = 0;
				nextScreen = SkateCanvas.ROUND_START;
			}
			break;
		case 7:
			retry = false;
			skater.draw(g);
			renderer.drawGameOver(g);
			updateHighScore();
			// As on screen 6, bumping the counter past 11 makes the move to the menu happen once;
			// menuIndex 1 skips Resume.
			if (GameRenderer.frameCounter == 11) {
				retry = false;
				GameRenderer.frameCounter++;
				transitioning = true;
				animFrame = 0;
				menuIndex = 1;
				nextScreen = MENU;
			}
			break;
		case 8:
			saveScore();
			((Skateboard) midlet).quit();
			break;
		case 9:
			renderer.drawHighScore(g, highScore);
			break;
		case 10:
			// Paints a wait message in the midlet's language, then screen 8 saves and quits on the
			// next repaint.
			if (((Skateboard) midlet).languageIndex == 0)
				renderer.drawMessage(g, "\u8acb\u7a0d\u5019...");
			else if (((Skateboard) midlet).languageIndex == 1)
				renderer.drawMessage(g, "\u8bf7\u7a0d\u5019...");
			else
				renderer.drawMessage(g, "Please wait...");
			screen = 8;
			break;
		case 12:
			renderer.drawMenu(g, animFrame, menuIndex, retry,
					SoundPlayer.enabled);
			animFrame++;
			break;
		case 15:
			renderer.drawLoading(g);
			screen = 16;
			break;
		case 16:
			animFrame = 0;
			if (retry)
				menuIndex = 0;
			else
				menuIndex = 1;
			renderer.loadImages();
			screen = MENU;
			break;
		case 17:
			renderer.loadHighScoreImages();
			screen = 9;
			break;
		}
		// Runs after the switch, so a screen that has just set transitioning draws its first
		// border frame in the same paint.
		if (transitioning) {
			renderer.drawFrameBorder(g, animFrame, skater.x, skater.jumpY,
					skater.scrollX, skater.bounce);
			if (animFrame < 6) {
				animFrame++;
			} else {
				animFrame = 0;
				transitioning = false;
				screen = nextScreen;
			}
		}
	}

	public void keyPressed(int key_code) {
		int key = getGameAction(key_code);
		switch (screen) {
		case 5:
			// Only this case stores returnScreen, so Resume from the menu comes back to play.
			if (key_code == leftSoftKey) {
				returnScreen = screen;
				screen = MENU;
				animFrame = 0;
				if (retry)
					menuIndex = 0;
				else
					menuIndex = 1;
			} else if (key == Canvas.FIRE || key_code == KEY_NUM5) {
				// Fire sets off from IDLE; later presses go to addMeter, which counts them only
				// while riding down.
				if (skater.state == Skater.IDLE) {
					skater.state = Skater.SETTING_OFF;
				} else {
					skater.addMeter();
				}
			} else if (key == Canvas.LEFT || key_code == KEY_NUM4) {
				// During an arrow sequence each direction is matched against it; otherwise left
				// and right go to SequenceGame's move methods, and up and down are ignored.
				if (skater.state == Skater.ARROW_SEQUENCE) {
					SequenceGame.matchSequence(SequenceGame.arrowLeft);
				} else {
					SequenceGame.moveBackward();
				}
			} else if (key == Canvas.RIGHT || key_code == KEY_NUM6) {
				if (skater.state == Skater.ARROW_SEQUENCE) {
					SequenceGame.matchSequence(SequenceGame.arrowRight);
				} else {
					SequenceGame.moveForward();
				}
			} else if (key == Canvas.UP || key_code == KEY_NUM2) {
				if (skater.state == Skater.ARROW_SEQUENCE) {
					SequenceGame.matchSequence(SequenceGame.arrowUp);
				}
			} else if (key == Canvas.DOWN || key_code == KEY_NUM8) {
				if (skater.state == Skater.ARROW_SEQUENCE) {
					SequenceGame.matchSequence(SequenceGame.arrowDown);
				}
			}
			break;
		case 9:
			if (key_code == leftSoftKey) {
				screen = 15;
				if (retry)
					menuIndex = 0;
				else
					menuIndex = 1;
			}
			break;
		case 12:
			if (key_code == rightSoftKey || key == Canvas.FIRE) {
				// Selection is ignored until the menu has painted 10 frames.
				if (animFrame < 10)
					return;
				// Indexes: 0 resume, 1 new game from level 0 (also setting retry, which makes
				// Resume selectable), 2 sound toggle, 3 instructions, 4 high scores through the
				// image loading of screen 17, 5 about.
				switch (menuIndex) {
				case 0:
					screen = returnScreen;
					break;
				case 1:
					retry = true;
					SequenceGame.startLevel(0);
					screen = ROUND_START;
					break;
				case 2:
					if (SoundPlayer.enabled)
						stopMusic();
					else
						playMusic();
					break;
				case 3:
					((Skateboard) midlet).showInstructions();
					break;
				case 4:
					screen = 17;
					break;
				case 5:
					((Skateboard) midlet).showAbout();
					break;
				}
			} else if (key_code == leftSoftKey) {
				screen = 10;
			} else if (key == Canvas.UP || key_code == KEY_NUM2) {
				// Up and down wrap: with retry the cycle is 0 to 5, without it 1 to 5, so up from
				// 1 gives 5 and down from 5 gives 1.
				if (retry) {
					if (menuIndex > 0)
						menuIndex--;
					else
						menuIndex = 5;
				} else {
					if (menuIndex > 1)
						menuIndex--;
					else
						menuIndex = 5;
				}
			} else if (key == Canvas.DOWN || key_code == KEY_NUM8) {
				if (retry) {
					if (menuIndex < 5)
						menuIndex++;
					else
						menuIndex = 0;
				} else {
					if (menuIndex < 5)
						menuIndex++;
					else
						menuIndex = 1;
				}
			}
			break;
		}
	}

	public void keyReleased(int key_code) {
	}

}
