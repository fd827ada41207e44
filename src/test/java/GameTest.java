/*
 * Checks walking, fighting and game over against the real game, comparing screen pixels with
 * pixels of the sheet images and reading Fight's private fields by reflection. Apart from the
 * first test, each test builds a canvas that is never shown and advances it by calling tick
 * directly, so every tap lands on a known tick. fightMonster1 and playRound build on tap and hold.
 * All tests share the one MIDlet started in startMidlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.GameCanvasKeyAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet in MicroEmulator's headless runner. The shown canvas runs on its own
 * thread; the other tests build their own canvas, which is never shown, and step its tick.
 */
public class GameTest {
	// the game action for each arrow direction of Fight: up, right, down, left
	static final int[] ARROW_KEY = { Canvas.UP, Canvas.RIGHT, Canvas.DOWN, Canvas.LEFT };

	static zhengjiuta midlet;

	@BeforeClass
	public static void startMidlet() {
		// Started without --quit, so the MIDlet ending does not end the test JVM.
		Headless.main(new String[] { "--appclassloader", "system", "zhengjiuta" });
		midlet = (zhengjiuta) MIDletBridge.getCurrentMIDlet();
	}

	// pressed and released before the tick, so the tick reads the key once
	static void tap(MainCanvas c, int gameAction) {
		GameCanvasKeyAccess keys = MIDletBridge.getGameCanvasKeyAccess(c);
		keys.recordKeyPressed(c, gameAction);
		keys.recordKeyReleased(c, gameAction);
		c.tick();
	}

	static void hold(MainCanvas c, int gameAction, int ticks) {
		for (int i = 0; i < ticks; i++) {
			tap(c, gameAction);
		}
	}

	static int pixel(Image img, int x, int y) {
		int[] rgb = new int[1];
		img.getRGB(rgb, 0, 1, x, y, 1, 1);
		// Drops the alpha byte so only the colour is compared.
		return rgb[0] & 0xFFFFFF;
	}

	static int screen(MainCanvas c, int x, int y) {
		Image shot = Image.createImage(176, 176);
		// GameCanvas paint copies its off-screen buffer, so this reads the last flushed frame; the
		// 176-pixel-tall shot covers rows 0 to 175.
		c.paint(shot.getGraphics());
		return pixel(shot, x, y);
	}

	static int sheet(String name, int x, int y) throws Exception {
		return pixel(Image.createImage(name), x, y);
	}

	static Object field(Object o, String name) throws Exception {
		// Looks only in the object's own class, so a field declared in a superclass is not found.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static int phase(MainCanvas c) {
		return c.fight.fightAppearance;
	}

	// the first arrow not yet hit or missed
	static int[] nextArrow(MainCanvas c) throws Exception {
		int[][] arrows = (int[][]) field(c.fight, "arrowHead");
		// Each arrow is {live flag, direction index into ARROW_KEY, x}; the unbounded index throws
		// once no live arrow is left.
		for (int i = 0;; i++) {
			if (arrows[i][0] == 1) {
				return arrows[i];
			}
		}
	}

	static void tickUntilArrowAt(MainCanvas c, int x) throws Exception {
		int[] arrow = nextArrow(c);
		while (arrow[2] < x) {
			c.tick();
		}
	}

	// a fresh canvas whose role has walked into monster 1 from its start
	static MainCanvas fightMonster1() {
		MainCanvas c = new MainCanvas(midlet);
		// At 2 pixels a tick, 12 taps bring x from 24 to 48, and the 13th step reaches monster 1
		// at row 1, col 3, which starts the fight and leaves x at 48.
		hold(c, Canvas.RIGHT, 13);
		assertEquals(MainCanvas.FIGHT, c.state);
		return c;
	}

	/**
	 * Fire starts the round; every arrow is hit Great (all 3s) or let pass; then the attack or
	 * defend round runs to its end. Returns the round's grade.
	 */
	static int playRound(MainCanvas c, boolean great) throws Exception {
		int before = c.fight.totalGrade;
		tap(c, Canvas.FIRE);
		while (phase(c) == 1) {
			int[] arrow = nextArrow(c);
			// Strikes on the first tick the arrow is at 90 or past it, where the tests see a match
			// score 3.
			if (great && arrow[2] >= 90) {
				tap(c, ARROW_KEY[arrow[1]]);
			} else {
				c.tick();
			}
		}
		// Waits out the attack or defend phase until Fight is back at 0, ready for the next fire.
		while (phase(c) != 0) {
			c.tick();
		}
		return c.fight.totalGrade - before;
	}

	@Test
	public void startShowsTheMapLayersAndTheRoleAndTakesKeys() throws Exception {
		for (int i = 0; i < 100 && !(Display.getDisplay(midlet).getCurrent() instanceof MainCanvas); i++) {
			Thread.sleep(50);
		}
		MainCanvas c = (MainCanvas) Display.getDisplay(midlet).getCurrent();
		// Polls until the loop thread has flushed a frame with the role drawn.
		for (int i = 0; i < 100 && screen(c, 36, 36) != sheet("/role.png", 0, 0); i++) {
			Thread.sleep(50);
		}
		// Cell row 0, col 0 is wall, tile entry 9 at sheet x 216.
		assertEquals(sheet("/map.png", 216, 0), screen(c, 12, 12)); // wall
		assertEquals(sheet("/map.png", 192, 0), screen(c, 60, 36)); // floor
		assertEquals(sheet("/map.png", 0, 0), screen(c, 84, 36)); // monster 1
		assertEquals(sheet("/role.png", 0, 0), screen(c, 36, 36)); // role
		DisplayAccess display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
		display.keyPressed(c.getKeyCode(Canvas.RIGHT));
		// The shown canvas runs its own loop, so the key goes in through the display and the test
		// waits for x to change.
		for (int i = 0; i < 100 && c.role.x == 24; i++) {
			Thread.sleep(50);
		}
		display.keyReleased(c.getKeyCode(Canvas.RIGHT));
		assertTrue(c.role.x > 24);
		assertEquals(Role.RIGHT, c.role.dir);
	}

	@Test
	public void walkTurnsStepsAndStopsAtWalls() {
		MainCanvas c = new MainCanvas(midlet);
		hold(c, Canvas.RIGHT, 5);
		assertEquals(Role.RIGHT, c.role.dir);
		// 5 taps at 2 pixels: 24 + 10 = 34.
		assertEquals(34, c.role.x);
		hold(c, Canvas.LEFT, 10);
		assertEquals(Role.LEFT, c.role.dir);
		assertEquals(24, c.role.x);
		hold(c, Canvas.UP, 10);
		assertEquals(Role.UP, c.role.dir);
		assertEquals(16, c.role.y);
		assertEquals(24, c.role.x);
		// the down probe is the row just below the body
		hold(c, Canvas.DOWN, 10);
		assertEquals(Role.DOWN, c.role.dir);
		assertEquals(22, c.role.y);
		// With no key held, walk does nothing and the role stays put.
		c.tick();
		assertEquals(24, c.role.x);
		assertEquals(22, c.role.y);
		assertEquals(MainCanvas.MAP, c.state);
	}

	@Test
	public void walkingIntoAMonsterStartsItsFight() throws Exception {
		MainCanvas c = new MainCanvas(midlet);
		// x 96, y 120 is row 5, col 4; one step right reaches monster 8 in col 5 and is taken
		// back.
		c.role.setPos(96, 120);
		tap(c, Canvas.RIGHT);
		assertEquals(MainCanvas.FIGHT, c.state);
		assertEquals(96, c.role.x);
		assertEquals(4, c.fight.monster1.speedAdd);
		c.tick();
		assertEquals(0, phase(c));
		assertEquals("30", field(c.fight, "numberLeftText"));
	}

	@Test
	public void arrowRoundScoresTheMatchingKeyInTheZone() throws Exception {
		MainCanvas c = fightMonster1();
		c.tick();
		assertEquals(0, phase(c));
		tap(c, Canvas.FIRE);
		assertEquals(1, phase(c));
		int[] first = nextArrow(c);
		int x = first[2];
		c.tick();
		assertEquals(x + 2, first[2]);

		tickUntilArrowAt(c, 90);
		tap(c, ARROW_KEY[first[1]]);
		assertEquals(0, first[0]);
		assertEquals(3, field(c.fight, "grade"));
		assertEquals(9, field(c.fight, "numberLeft"));

		int[] early = nextArrow(c);
		// Struck before the zone, the arrow is used up but adds nothing.
		tap(c, ARROW_KEY[early[1]]);
		assertEquals(0, early[0]);
		assertEquals(3, field(c.fight, "grade"));

		int[] late = nextArrow(c);
		tickUntilArrowAt(c, 110);
		tap(c, ARROW_KEY[late[1]]);
		assertEquals(5, field(c.fight, "grade"));

		int[] wrong = nextArrow(c);
		tickUntilArrowAt(c, 90);
		tap(c, ARROW_KEY[(wrong[1] + 1) % 4]);
		assertEquals(0, wrong[0]);

		int[] missed = nextArrow(c);
		while (missed[0] == 1) {
			c.tick();
		}
		assertEquals(5, field(c.fight, "grade"));
		// Every arrow counts down numberLeft, hit or not: 10 less five arrows leaves 5.
		assertEquals(5, field(c.fight, "numberLeft"));

		// a matching key as the arrow reaches 120 scores good, once
		int[] last = nextArrow(c);
		tickUntilArrowAt(c, 120);
		tap(c, ARROW_KEY[last[1]]);
		assertEquals(7, field(c.fight, "grade"));
		assertEquals(4, field(c.fight, "numberLeft"));

		while (phase(c) == 1) {
			c.tick();
		}
		// With no arrows left, the round moves on to phase 2.
		assertEquals(2, phase(c));
		assertEquals(7, c.fight.totalGrade);
		assertEquals("0", field(c.fight, "numberLeftText"));
	}

	@Test
	public void attackAndDefendRoundsTakeTheTierDamageLessTheBlock() throws Exception {
		MainCanvas c = fightMonster1();
		c.fight.monster1.defendAdd = 200;
		// Ten Great arrows at 3 each grade 30, and the expected hp reads as a tier damage of 20
		// less a block of 10.
		assertEquals(30, playRound(c, true));
		assertEquals(100 - (20 - 10), field(c.fight, "monsterHp"));
		c.fight.monster1.attackAdd = 200;
		assertEquals(30, playRound(c, true));
		assertEquals(100 - (20 - 10), field(c.fight, "roleHp"));
		c.fight.monster1.defendAdd = -200;
		// A round with no hits grades 0 and leaves monster hp at 90.
		assertEquals(0, playRound(c, false));
		assertEquals(90, field(c.fight, "monsterHp"));
		assertEquals(0, playRound(c, false));
		// The zero-grade defend round takes 20 off the role's hp.
		assertEquals(90 - 20, field(c.fight, "roleHp"));
	}

	@Test
	public void wonFightEmptiesTheMonstersCellAndReturnsToTheMap() throws Exception {
		MainCanvas c = fightMonster1();
		c.fight.monster1.defendAdd = -200;
		c.fight.monster1.attackAdd = -200;
		int grade = 0;
		for (int round = 0; round < 30 && c.state == MainCanvas.FIGHT; round++) {
			grade += playRound(c, true);
		}
		assertEquals(MainCanvas.MAP, c.state);
		assertEquals(30 * 9, grade);
		assertEquals(grade, c.fight.totalGrade);
		assertEquals(0, c.map.mapData3[1][3]);
		assertEquals(48, c.role.x);
		c.tick();
		// The emptied cell now draws the floor tile.
		assertEquals(sheet("/map.png", 192, 0), screen(c, 84, 36));
		hold(c, Canvas.RIGHT, 30);
		assertEquals(MainCanvas.FIGHT, c.state);
		// Thirty right taps walk on to monster 2, whose fight shows a different count.
		assertEquals("15", field(c.fight, "numberLeftText"));
	}

	@Test
	public void lostFightShowsGameOverAndTakesNoMoreMoves() throws Exception {
		MainCanvas c = fightMonster1();
		c.fight.monster1.attackAdd = 200;
		c.fight.monster1.defendAdd = 200;
		playRound(c, true);
		for (int round = 0; round < 30 && c.state == MainCanvas.FIGHT; round++) {
			playRound(c, false);
		}
		assertEquals(MainCanvas.OVER, c.state);
		// Only the first, perfect round scored; the rest let every arrow pass.
		assertEquals(30, c.fight.totalGrade);
		c.tick();
		int before = screen(c, 88, 100);
		tap(c, Canvas.FIRE);
		hold(c, Canvas.LEFT, 5);
		assertEquals(MainCanvas.OVER, c.state);
		assertEquals(48, c.role.x);
		// Fire and arrows change neither the role nor the screen.
		assertEquals(before, screen(c, 88, 100));
	}
}
