import javax.microedition.media.Manager;
import javax.microedition.media.Player;

class SoundPlayer {
	static boolean enabled = true;
	int currentId = -1;
	private Player player;

	public SoundPlayer() {
	}

	public void load(String filename, String type, int id) {
		try {
			player = Manager.createPlayer(this.getClass().getResourceAsStream(
					filename), type);
			player.realize();
			player.prefetch();
		} catch (Exception ex) {
			System.out.println(ex);
		}
	}

	/**
	 * Replaying the same id while the player is not closed restarts it instead of
	 * reloading. Any other id closes the old player and loads a new one. Errors are ignored, so
	 * sound failures never reach the game.
	 */
	public void play(String filename, String type, int id) {
		try {
			if (enabled) {
				if (!(id == currentId && player.getState() != Player.CLOSED)) {
					closePlayer();
					load(filename, type, id);
					player.start();
					currentId = id;
				} else {
					player.stop();
					player.setMediaTime(0);
					player.start();
				}
			}
		} catch (Exception ex) {
		}
	}

	public void closePlayer() {
		try {
			player.close();
		} catch (Exception ex) {
		}
	}

	/**
	 * Ids 0..4 match the SkateCanvas sound constants. Unknown values play nothing.
	 */
	public void playTrack(int track) {
		switch (track) {
		case SkateCanvas.TITLE_MUSIC:
			play("/sound/fp.mid", "audio/midi", 0);
			break;
		case SkateCanvas.MENU_MUSIC:
			play("/sound/select.mid", "audio/midi", 1);
			break;
		case SkateCanvas.CHEER_SFX:
			play("/sound/cheer.wav", "audio/x-wav", 2);
			break;
		case SkateCanvas.FAIL_SFX:
			play("/sound/boo.wav", "audio/x-wav", 3);
			break;
		case SkateCanvas.GAME_OVER_MUSIC:
			play("/sound/gameover.mid", "audio/midi", 4);
			break;
		}
	}

}
