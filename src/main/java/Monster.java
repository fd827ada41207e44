/*
 * An animated fight sprite with a name and four bonus values, all stored from the constructor.
 * setAction picks one animation row from subImage and must be called before action or paint, since
 * both read the row and frame it sets; action steps through that row's frames in a loop.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Monster {
	public String name;
	public int x;
	public int y;
	public int w;
	public int h;	
	public int action = 0;

	private Image img;	
	public int[][][] subImage;
	public int[][] actionImage;
	private int[] curImage;	
	private int id = 0;
	public int numberAdd;
	public int speedAdd;
	public int attackAdd;
	public int defendAdd;

	public Monster() {	}
	
	public Monster(Image i, String n, int x, int y, 
			int w, int h, int[][][] s, int n_add,int s_add,int a_add,int d_add) {
		
		img = i;
		name=n;
		this.x = x;
		this.y = y;	
		this.w = w;
		this.h = h;			
		
		this.subImage = s;
		this.numberAdd = n_add;
		this.speedAdd = s_add;
		this.attackAdd = a_add;
		this.defendAdd = d_add;
	}

	public void setAction(int dir) {
		this.action = dir;
		actionImage = subImage[action];
		curImage = actionImage[id];
	}

	public void action() {
		id++;
		// Wraps back to frame 0 after the last one, so a row of 3 frames plays 0, 1, 2, 0.
		id %= actionImage.length;
		curImage = actionImage[id];
	}

	/**
	 * Each frame is {sheet x, sheet y, width, height}. The clip shows only that frame while the
	 * whole sheet is shifted under it.
	 */
	public void drawSubImage(Graphics g) {		
		g.setClip(x, y, curImage[2], curImage[3]);
		g.drawImage(img, x - curImage[0], y - curImage[1], Graphics.TOP | Graphics.LEFT);
		
		// Resets the clip to the 176 by 208 area at the origin so later drawing is not cut to this
		// frame.
		g.setClip(0, 0, 176, 208);
	}

	public void paint(Graphics g) {
		drawSubImage(g);
	}

}
