import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Passes the same array references to ManageMap, so edits to mapData arrays reach the layers.
 */
public class Map {
	public ManageMap map;
	private Image img;
	public int[][] mapData1;
	public int[][] mapData2;
	public int[][] mapData3;
	private int[][] subImage;
	private int row;
	private int col;
	public Map(){}
	
	public Map(Image i,int[][] b1,int[][] b2,int[][] b3,int[][] s,int r,int c) {
		img=i;
		mapData1=b1;
		mapData2=b2;
		mapData3=b3;
		subImage=s;
		row=r;
		col=c;
		
		map=new ManageMap(img,mapData1,mapData2,mapData3,subImage,row,col);
	}
	
	public void paint(Graphics g){
		map.paint(g);
	}	
}
