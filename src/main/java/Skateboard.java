/*
 * Runs a MIDlet that, on first start, builds the display, the game canvas and a Back command, then
 * shows the canvas on every start. showAbout and showInstructions each build a new text form,
 * attach the shared Back command and this listener, and display it. commandAction handles Back on
 * either form by dropping the form and returning the canvas to its menu screen. Quitting saves the
 * score through the canvas before the MIDlet reports itself destroyed.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public class Skateboard extends MIDlet implements CommandListener {
	Display display;
	Command backCommand;
	SkateCanvas gameCanvas;
	Form instructionsForm;
	Form aboutForm;
	/**
	 * Keeps a resume after pause from recreating the canvas, which would lose its game state.
	 */
	boolean initialized = false;
	String locale = "";
	/**
	 * 0 selects traditional Chinese text, 1 simplified Chinese and 2 English, for both the Back
	 * label and the form contents.
	 */
	int languageIndex = 2;

	public void startApp() {
		if (!initialized) {
			display = Display.getDisplay(this);
			gameCanvas = new SkateCanvas(display, this);

			locale = System.getProperty("microedition.locale");
			// the locale property may be missing on some devices
			if (locale == null) {
				locale = "";
			}
			if (locale.equals("zh-HK") || locale.equals("zh-TW")) {
				languageIndex = 0;
			} else if (locale.equals("zh-CN")) {
				languageIndex = 1;
			} else {
				languageIndex = 2;
			}
			// language is forced to English regardless of the detected locale
			languageIndex = 2;
			// backCommand has to exist before either form is shown, because both forms add it.
			if (languageIndex == 0) {
				backCommand = new Command("返回", Command.BACK, 1);
			} else if (languageIndex == 1) {
				backCommand = new Command("返回", Command.BACK, 1);
			} else {
				backCommand = new Command("Back", Command.BACK, 1);
			}
			initialized = true;

		}
		display.setCurrent(gameCanvas);
	}

	/**
	 * Any command other than Back, or from any other displayable, is ignored.
	 */
	public void commandAction(Command c, Displayable d) {
		if (d == aboutForm) {
			if (c == backCommand) {
				aboutForm.removeCommand(backCommand);
				// Clearing the field lets the next showAbout build a fresh form, so only the form
				// currently shown matches this branch.
				aboutForm = null;
				gameCanvas.animFrame = 10;
				gameCanvas.screen = SkateCanvas.MENU;
				// The menu entry highlighted on return depends on the canvas's retry flag: index 0
				// when it is set, otherwise 1.
				if (gameCanvas.retry)
					gameCanvas.menuIndex = 0;
				else
					gameCanvas.menuIndex = 1;
				display.setCurrent(gameCanvas);
			}
		} else if (d == instructionsForm) {
			if (c == backCommand) {
				instructionsForm.removeCommand(backCommand);
				instructionsForm = null;
				gameCanvas.animFrame = 10;
				gameCanvas.screen = SkateCanvas.MENU;
				if (gameCanvas.retry)
					gameCanvas.menuIndex = 0;
				else
					gameCanvas.menuIndex = 1;
				display.setCurrent(gameCanvas);
			}
		}
	}

	public void showAbout() {
		if (languageIndex == 0) {
			aboutForm = new Form("關於");
			aboutForm.append("名稱:\n雙截棍\n\n發展商:\n樣本遊戲\n\n版本:\n1.0.0\n\n");
		} else if (languageIndex == 1) {
			aboutForm = new Form("关于");
			aboutForm.append("名称:\n双截棍\n\n发展商:\n样本游戏\n\n版本:\n1.0.0\n\n");
		} else {
			aboutForm = new Form("About");
			aboutForm.append("Name:\nSkateboard Fever\n\nDeveloper:\nExample Games\n\nVersion:\n1.0.0\n\n");
		}
		aboutForm.addCommand(backCommand);
		aboutForm.setCommandListener(this);
		display.setCurrent(aboutForm);
	}

	/**
	 * The unconditional flag is not consulted, and the score is saved before the canvas is hidden
	 * and the display cleared.
	 */
	protected void destroyApp(boolean unconditional) {
		gameCanvas.saveScore();
		gameCanvas.onHide();
		display.setCurrent(null);
		notifyDestroyed();
	}

	/**
	 * Nothing is released on pause, and startApp simply shows the existing canvas again on resume.
	 */
	protected void pauseApp() {
	}

	public void showInstructions() {
		if (languageIndex == 0) {
			instructionsForm = new Form("說明");
			instructionsForm
					.append("請按新遊戲開始。當敵人的影子轉變成紅色時，你便可對他作出攻擊。相反若你不攻擊他，他便會攻擊你這樣你的能量便會下降。按１攻擊左方的敵人。按２攻擊正中的敵人。按３攻擊右方的敵人。每兩關之後就有一個額外的關，在這關你只要把木頭擊中便可增加你的能量。程式發展商為Example Games.(www.examplegames.example)");
		} else if (languageIndex == 1) {
			instructionsForm = new Form("说明");
			instructionsForm
					.append("请按新游戏开始。当敌人的影子转变成红色时，你便可对他作出攻击。相反若你不攻击他，他便会攻击你。这样你的能量便会下降。按１攻击左方的敌人。按２攻击正中的敌人。按３攻击右方的敌人。每两关之后就有一个额外的关，在这关你只要把木头击中便可增加你的能量。程式发展商为Example Games.(www.examplegames.example)");
		} else {
			instructionsForm = new Form("Instructions");
			instructionsForm
					.append("Select New Game to start and press 5 to start the game. When going down the ramp, press 5 to accumulate power. If the power is about half of the power bar, press left or right to keep balance. A list of arrow will be shown when power is high enough. Press and follow these arrows to finish action or you will fall down. There is a target score in each level. Level up when you obtain higher than the target score. This game is designed and created by Example Games.(www.examplegames.example)");
		}

		instructionsForm.addCommand(backCommand);
		instructionsForm.setCommandListener(this);

		display.setCurrent(instructionsForm);
	}

	public void quit() {
		destroyApp(true);
	}
}
