/*
 * A walking role on a 24-pixel cell grid. setDir chooses one direction's frame row from subImage.
 * Each move shifts x or y by speed pixels, advances the frame in a loop and recomputes the cell
 * under a probe point on the leading side. paint draws the current frame clipped to w by h.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Role {
	/**
	 * These values index the rows of subImage, so row 0 is up, 1 is right, 2 is down and 3 is
	 * left.
	 */
	public static final int UP=       0;
	public static final int DOWN=    2;
	public static final int LEFT=     3;
	public static final int RIGHT=    1;
	
	public int moveX;
	public int moveY;
	protected String name;
	private int w;
	private int h;
	public int x = 0;
	public int y = 0;
	public int cellX;
	public int cellY;
	public Image img;	
	public int[][][] subImage;
	public int[] curImage;
	private int[][] dirSubImage;
	private int speed=2;

	public int dir = 0;
	private int id = 0;
	public boolean canMove=false;

	public Role() {	}
	
	public Role(String name, int w, int h, int x, int y, Image i,
			int[][][] s) {
		
		this.name=name;
		this.w = w;
		this.h = h;
		this.x = x;
		this.y = y;
		img = i;			
		subImage = s;
		
		dirSubImage = subImage[dir];
		curImage = dirSubImage[id];
	}
	
	public void setImage(Image i){
		img=i;
	}
	
	public void setSubImage(int[][][] s){
		subImage=s;
	}
	
	public void setCell(int w,int h){
		this.w = w;
		this.h = h;
	}

	public void setDir(int dir) {
		this.dir = dir;
		dirSubImage = subImage[dir];
		curImage = dirSubImage[id];
	}
	
	public void setPos(int x,int y){
		this.x=x;
		this.y=y;
		// The cell of the top-left corner, so x=50 gives cellX 2.
		cellX=x/24;
		cellY=y/24;
	}
	
	public void move() {
		switch (dir) {
		case UP:
			y-=speed;
			moveY=-speed;
			id++;
			id %= dirSubImage.length;
			curImage = dirSubImage[id];	
			// The probe sits at the sprite's horizontal middle, a little below its top: x=30, y=40
			// gives cellX (30+12)/24=1 and cellY (40+8)/24=2.
			cellX=(x+(24>>1))/24;
			cellY=(y+(16>>1))/24;
			break;
		case RIGHT:
			x+=speed;
			moveX=speed;
			id++;
			id %= dirSubImage.length;
			curImage = dirSubImage[id];
			// The probe sits at the right edge, 4 pixels above the bottom of a 24-pixel box.
			cellX=(x+24-1)/24;
			cellY=(y+24-4)/24;
			break;
		case DOWN:
			y+=speed;
			moveY=speed;
			id++;
			id %= dirSubImage.length;
			curImage = dirSubImage[id];
			cellX=(x+(24>>1))/24;
			cellY=(y+24)/24;
			break;
		case LEFT:
			x-=speed;
			moveX=-speed;
			id++;
			id %= dirSubImage.length;
			curImage = dirSubImage[id];
			cellX=(x+1)/24;
			cellY=(y+24-4)/24;

			break;
		}
	}

	public void drawSubImage(Graphics g, int x, int y) {
		g.setClip(x, y, w, h);
		g.drawImage(img, x - curImage[0], y - curImage[1], Graphics.TOP | Graphics.LEFT);
		
		g.setClip(0, 0, 176, 208);
	}

	public void paint(Graphics g) {
		drawSubImage(g, x, y);
	}

}
