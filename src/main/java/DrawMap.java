/*
 * Draws one tile layer by clipping to each 24-pixel cell and drawing the whole sheet shifted so
 * only that cell's tile lands inside the clip. The setters only keep references, and initLayer
 * must come after setSize: until then width and height stay zero and paint draws nothing.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One map layer of row x col cells of 24 pixels. Paint reads the map data array it was handed at
 * paint time, so edits to that array show on the next paint.
 */
class DrawMap {
	private Image img;
	private int[][] mapData;
	private int[][] subImage;
	private int row;
	private int col;
	private int width;
	private int height;

	public void setSize(int r, int c) {
		row = r;
		col = c;
	}

	public void setImage(Image i) {
		img = i;
	}

	public void setMapData(int[][] m) {
		mapData = m;
	}

	public void setSubImage(int[][] s) {
		subImage = s;
	}

	/**
	 * Call once after the setters: works out the layer's size in pixels from its cells.
	 */
	public void initLayer() {
		width = col * 24;
		height = row * 24;
	}

	/**
	 * Cell value 0 draws nothing, so the layers below show through; value v draws tile table
	 * entry v-1, each entry {sheet x, sheet y, width, height} drawn as Monster draws a frame.
	 */
	public void paint(Graphics g) {
		for (int y = 0; y < height; y += 24) {
			for (int x = 0; x < width; x += 24) {
				// Pixel to cell: x 48, y 24 reads mapData[1][2].
				int v = mapData[y / 24][x / 24];
				if (v != 0) {
					int[] tile = subImage[v - 1];
					g.setClip(x, y, tile[2], tile[3]);
					g.drawImage(img, x - tile[0], y - tile[1], Graphics.TOP | Graphics.LEFT);
				}
			}
		}
		// Restores the full 176 by 208 clip so what is drawn next is not cut to the last tile.
		g.setClip(0, 0, 176, 208);
	}
}
