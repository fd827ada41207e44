/*
 * Holds three DrawMap layers that share one tile image, sub-image table and row and column size
 * but each take their own map array. The constructor stores the inputs and then calls setMap,
 * which has to run before paint because paint uses the layers it creates.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class ManageMap {
	public Image img;
	public int[][] mapData1;
	public int[][] mapData2;
	public int[][] mapData3;
	public int[][] subImage;
	private int row;
	private int col;
	private DrawMap bg1;
	private DrawMap bg2;
	private DrawMap bg3;
	
	public ManageMap(){}
	public ManageMap(Image i,int[][] b1,int[][] b2,int[][] b3,int[][] s,int r,int c) {
		img=i;
		mapData1=b1;
		mapData2=b2;
		mapData3=b3;
		subImage=s;
		row=r;
		col=c;
		setMap();
	}
	//builds the three stacked layers from the shared tile image
	public void setMap(){
		bg1=new DrawMap();
		bg1.setSize(row,col);
		bg1.setImage(img);
		bg1.setMapData(mapData1);
		bg1.setSubImage(subImage);
		bg1.initLayer();		
		
		bg2=new DrawMap();
		bg2.setSize(row,col);
		bg2.setImage(img);
		bg2.setMapData(mapData2);
		bg2.setSubImage(subImage);
		bg2.initLayer();		
		
		bg3=new DrawMap();
		bg3.setSize(row,col);
		bg3.setImage(img);
		bg3.setMapData(mapData3);
		bg3.setSubImage(subImage);
		bg3.initLayer();		
	}
	
	public void paint(Graphics g){
		// Order matters: bg1 is drawn first and bg3 last, so whatever bg3 draws ends up on top.
		bg1.paint(g);
		bg2.paint(g);
		bg3.paint(g);
	}
}
