/*
 * Repaints a fixed 176 by 183 region of one canvas every delayMs milliseconds, stopping when a
 * sleep throws.
 */
import javax.microedition.lcdui.Canvas;

public class RepaintTimer implements Runnable {
	int delayMs = 200;
	Canvas canvas;
	int paused = 0;

	public RepaintTimer(Canvas canvas) {
		this.canvas = canvas;
	}

	public void run() {
		while (true) {
			if (paused == 0) {
				try {
					Thread.sleep(delayMs);
				} catch (Exception ex) {
					break;
				}
				canvas.repaint(0, 0, 176, 183);
			}
		}
	}

}
