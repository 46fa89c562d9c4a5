import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {
	@Test
	public void introAndLoadingReachTheMenuWithTheStoredHighScore() throws Exception {
		Phone.start();
		// The menu is reached only once the stored record has been read as a number.
		assertEquals(SkateCanvas.MENU, SkateCanvas.screen);
		// A fresh store is seeded with ten zeros.
		assertEquals("0000000000", new ScoreStore().readLatest());
	}

	@Test
	public void scoreStoreSeedsOnlyAnEmptyStoreAndReadsAnUpdateBack() throws Exception {
		Phone.start();
		ScoreStore store = new ScoreStore();
		try {
			store.updateRecord("4321", 1);
			assertEquals("4321", new ScoreStore().readLatest());
		} finally {
			// The seed goes back so that other tests read the same record.
			store.updateRecord("0000000000", 1);
		}
	}
}
