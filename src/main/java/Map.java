import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Passes the same array references to ManageMap, so edits to mapDate arrays reach the layers.
 */
public class Map {
	public ManageMap map;
	private Image img;
	public int[][] mapDate1;
	public int[][] mapDate2;
	public int[][] mapDate3;
	private int[][] subImage;
	private int row;
	private int col;
	public Map(){}
	
	public Map(Image i,int[][] b1,int[][] b2,int[][] b3,int[][] s,int r,int c) {
		img=i;
		mapDate1=b1;
		mapDate2=b2;
		mapDate3=b3;
		subImage=s;
		row=r;
		col=c;
		
		map=new ManageMap(img,mapDate1,mapDate2,mapDate3,subImage,row,col);
	}
	
	public void paint(Graphics g){
		map.paint(g);
	}	
}
