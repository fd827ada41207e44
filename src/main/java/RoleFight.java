/*
 * A battle sprite: setAction selects an animation row from subImage and must come before action
 * and paint. action loops through that row's frames, and drawing clips to the width and height
 * held in entries 2 and 3 of the current frame.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RoleFight {
	public int x;
	public int y;
	public int w;
	public int h;	
	public int action = 0;
	
	private Image img;	
	private int[][][] subImage;
	private int[][] actionImage;
	private int[] curImage;	
	private int id = 0;

	public RoleFight() {  }
	
	public RoleFight(Image i, int x, int y, int w, int h, int[][][] s) {
		
		img = i;		
		this.x = x;
		this.y = y;	
		this.w = w;
		this.h = h;			
		
		subImage = s;
	}

	public void setAction(int dir) {
		this.action = dir;
		actionImage = subImage[action];
		curImage = actionImage[id];
	}

	public void action() {
		id++;
		id %= actionImage.length;
		curImage = actionImage[id];
	}

	public void drawSubImage(Graphics g) {		
		g.setClip(x, y, curImage[2], curImage[3]);
		g.drawImage(img, x - curImage[0], y - curImage[1], Graphics.TOP | Graphics.LEFT);
		
		g.setClip(0, 0, 176, 208);
	}

	public void paint(Graphics g) {
		drawSubImage(g);
	}

}
