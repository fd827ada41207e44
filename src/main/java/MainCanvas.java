/*
 * Builds the game from two sheet images and three hard-coded 7 by 7 layers, then each tick
 * branches on state: MAP walks and draws map and role, FIGHT hands the keys to Fight until it
 * reports a win or a loss, and OVER shows the score. keyBits turns GameCanvas key states into
 * Fight's bit layout, which walk also reads. The monster cell that walk records is the one a won
 * fight clears.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Runs the game on its own thread while the canvas is shown: each tick reads the keys, walks the
 * role on the map or plays the fight, draws and flushes.
 */
public class MainCanvas extends GameCanvas implements Runnable {
	// what the tick runs
	public static final int MAP = 0;
	public static final int FIGHT = 1;
	/**
	 * Nothing in tick leaves OVER, so once here keys have no effect.
	 */
	public static final int OVER = 2;

	public Map map;

	public Role role;

	public Fight fight;

	public int state = MAP;

	private zhengjiuta midlet;

	/**
	 * Volatile so the loop thread sees the null from hideNotify and stops; a second showNotify
	 * also ends the older loop, whose identity check then fails.
	 */
	private volatile Thread thread;

	// the monster's cell while its fight runs
	private int monsterRow;

	private int monsterCol;

	// in Role's direction order UP, RIGHT, DOWN, LEFT: the key state and the key bit Fight reads
	private int[] dirPressed = { UP_PRESSED, RIGHT_PRESSED, DOWN_PRESSED, LEFT_PRESSED };

	private int[] dirKey = { 2, 8, 1, 4 };

	// layer 1: floor
	private int[][] mapData1 = { { 9, 9, 9, 9, 9, 9, 9 }, { 9, 9, 9, 9, 9, 9, 9 },
			{ 9, 9, 9, 9, 9, 9, 9 }, { 9, 9, 9, 9, 9, 9, 9 }, { 9, 9, 9, 9, 9, 9, 9 },
			{ 9, 9, 9, 9, 9, 9, 9 }, { 9, 9, 9, 9, 9, 9, 9 } };

	// layer 2: walls, one winding path from the role's start at row 1, col 1
	private int[][] mapData2 = { { 10, 10, 10, 10, 10, 10, 10 }, { 10, 0, 0, 0, 0, 0, 10 },
			{ 10, 10, 10, 10, 10, 0, 10 }, { 10, 0, 0, 0, 0, 0, 10 },
			{ 10, 0, 10, 10, 10, 10, 10 }, { 10, 0, 0, 0, 0, 0, 10 },
			{ 10, 10, 10, 10, 10, 10, 10 } };

	// layer 3: the monsters 1-8 across the path in the order they are met
	private int[][] mapData3 = { { 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 1, 0, 2, 0 },
			{ 0, 0, 0, 0, 0, 0, 0 }, { 0, 5, 0, 4, 0, 3, 0 }, { 0, 0, 0, 0, 0, 0, 0 },
			{ 0, 6, 0, 7, 0, 8, 0 }, { 0, 0, 0, 0, 0, 0, 0 } };

	// tile table: entries 0-7 the monsters 1-8, 8 the floor, 9 the wall
	private int[][] subImageMap = { { 0, 0, 24, 24 }, { 24, 0, 24, 24 }, { 48, 0, 24, 24 },
			{ 72, 0, 24, 24 }, { 96, 0, 24, 24 }, { 120, 0, 24, 24 }, { 144, 0, 24, 24 },
			{ 168, 0, 24, 24 }, { 192, 0, 24, 24 }, { 216, 0, 24, 24 } };

	// walking frames of the role for each direction
	private int[][][] subImageRole = { { { 0, 0 }, { 24, 0 }, { 48, 0 } },
			{ { 0, 24 }, { 24, 24 }, { 48, 24 } }, { { 0, 48 }, { 24, 48 }, { 48, 48 } },
			{ { 0, 72 }, { 24, 72 }, { 48, 72 } } };

	public MainCanvas(zhengjiuta m) {
		// Passing true suppresses key events, so keys reach the game only by polling getKeyStates.
		super(true);
		midlet = m;
		Image imgMap = null;
		Image imgRole = null;
		try {
			imgMap = Image.createImage("/map.png");
			imgRole = Image.createImage("/role.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		map = new Map(imgMap, mapData1, mapData2, mapData3, subImageMap, 7, 7);
		role = new Role("role", 24, 24, 24, 24, imgRole, subImageRole);
		fight = new Fight();
	}

	protected void showNotify() {
		thread = new Thread(this);
		thread.start();
	}

	protected void hideNotify() {
		thread = null;
	}

	public void run() {
		while (thread == Thread.currentThread()) {
			tick();
			try {
				// 80 ms between ticks, about 12 ticks a second.
				Thread.sleep(80);
			} catch (InterruptedException e) {
			}
		}
	}

	public void tick() {
		int keys = keyBits();
		Graphics g = getGraphics();
		if (state == MAP) {
			walk(keys);
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, 176, 208);
			map.paint(g);
			role.paint(g);
		} else if (state == FIGHT) {
			// Fight paints before it acts, so each frame shows the fight as it was before this
			// tick's keys.
			fight.paint(g, keys);
			fight.action(keys);
			if (fight.fightOver()) {
				// Emptying the monster's cell in layer 3 lets walk pass it and shows the floor
				// there; a win is checked before gameOver.
				map.mapData3[monsterRow][monsterCol] = 0;
				state = MAP;
			} else if (fight.gameOver()) {
				state = OVER;
			}
		} else {
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, 176, 208);
			g.setColor(255, 255, 255);
			g.drawString("Game Over", 88, 60, Graphics.TOP | Graphics.HCENTER);
			g.drawString("totalGrade=" + fight.totalGrade, 88, 90, Graphics.TOP | Graphics.HCENTER);
		}
		flushGraphics();
	}

	// Fight's key bits: 2 up, 8 right, 1 down, 4 left, 0x10 fire
	private int keyBits() {
		// getKeyStates also reports a key pressed and released since the previous call, so a quick
		// tap still counts once.
		int pressed = getKeyStates();
		int keys = 0;
		for (int d = 0; d < 4; d++) {
			if ((pressed & dirPressed[d]) != 0) {
				keys |= dirKey[d];
			}
		}
		if ((pressed & FIRE_PRESSED) != 0) {
			keys |= 0x10;
		}
		return keys;
	}

	/**
	 * Steps the role the way of the first held direction key. A step whose probe cell is a wall or
	 * a monster is taken back; a monster's cell starts its fight.
	 */
	private void walk(int keys) {
		// Checks in the order UP, RIGHT, DOWN, LEFT, so with up and right held only the up step is
		// tried.
		for (int d = 0; d < 4; d++) {
			if ((keys & dirKey[d]) != 0) {
				role.setDir(d);
				// Cleared first so the take-back below subtracts only what this move sets.
				role.moveX = 0;
				role.moveY = 0;
				role.move();
				int id = map.mapData3[role.cellY][role.cellX];
				role.canMove = map.mapData2[role.cellY][role.cellX] == 0 && id == 0;
				if (!role.canMove) {
					// Undoes the step: a role at x 24 pressing left into the wall stays at 24.
					role.x -= role.moveX;
					role.y -= role.moveY;
				}
				// The role keeps its place beside the monster, so after a won fight it still faces
				// the now empty cell.
				if (id != 0) {
					monsterRow = role.cellY;
					monsterCol = role.cellX;
					fight.fightStart(id);
					state = FIGHT;
				}
				return;
			}
		}
	}
}
