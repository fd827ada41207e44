/*
 * Runs one battle of a turn-based fight on a 176x208 canvas, where the player's timing in an arrow
 * minigame sets how much damage each turn deals. The caller drives it each frame with paint and
 * action, both given the current key bits, and the public fightAppearance field picks the phase: 0
 * plays a reveal animation, 1 scrolls arrows and scores presses, 2 resolves a player attack and 3
 * resolves a monster attack. Turns alternate through changeAttack. fightStart resets HP, score and
 * monster stats before each battle, and fightOver and gameOver report when either side's HP has
 * reached zero.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Fight {
	// 各精灵
	public RoleFight role;

	/**
	 * monster2 through monster8 are not read or written by this class's own methods; battles
	 * reskin monster1 instead.
	 */
	public Monster monster1;

	public Monster monster2;

	public Monster monster3;

	public Monster monster4;

	public Monster monster5;

	public Monster monster6;

	public Monster monster7;

	public Monster monster8;

	/**
	 * Starts at 100 in fightStart and drops by attack at the end of each roleFight round;
	 * fightOver turns true at zero or below.
	 */
	private int monsterHp;// 怪物体力

	private int roleHp;// 主角体力

	// 主角各坐标
	private int[][][] subImageRole = { { { 0, 0, 30, 60 }, { 0, 0, 30, 60 },
			{ 0, 0, 30, 60 } }, { { 0, 0, 30, 60 }, { 0, 180, 30, 60 },
			{ 30, 180, 60, 60 } }, { { 0, 120, 30, 60 }, { 30, 120, 60, 60 },
			{ 60, 0, 60, 60 } }, { { 0, 0, 30, 60 }, { 60, 60, 60, 60 },
			{ 60, 60, 60, 60 } }, { { 0, 0, 30, 60 }, { 30, 0, 30, 60 },
			{ 30, 0, 30, 60 } }, { { 0, 0, 30, 60 }, { 60, 60, 60, 60 },
			{ 30, 120, 60, 60 } } };

	// 怪物1各坐标
	private int[][][] subImageMonster1 = { { { 0, 240, 30, 50 },
			{ 0, 240, 30, 50 }, { 0, 240, 30, 50 } },
			{ { 60, 240, 60, 50 }, { 60, 240, 60, 50 }, { 60, 240, 60, 50 } },
			{ { 0, 300, 60, 50 }, { 60, 300, 60, 50 }, { 60, 300, 60, 50 } },
			{ { 120, 240, 30, 50 }, { 120, 240, 30, 50 }, { 120, 240, 30, 50 } },
			{ { 30, 240, 30, 50 }, { 30, 240, 30, 50 }, { 30, 240, 30, 50 } } };

	// 怪物2各坐标
	private int[][][] subImageMonster2 = { { { 0, 360, 30, 50 },
			{ 0, 360, 30, 50 }, { 0, 360, 30, 50 } },
			{ { 60, 360, 30, 60 }, { 60, 360, 30, 60 }, { 60, 360, 30, 60 } },
			{ { 150, 360, 60, 50 }, { 210, 360, 60, 50 }, { 210, 360, 60, 50 } },
			{ { 120, 360, 30, 50 }, { 120, 360, 30, 50 }, { 120, 360, 30, 50 } },
			{ { 30, 360, 30, 50 }, { 30, 360, 30, 50 }, { 30, 360, 30, 50 } } };

	// 怪物3各坐标
	private int[][][] subImageMonster3 = { { { 0, 480, 30, 50 },
			{ 0, 480, 30, 50 }, { 0, 480, 30, 50 } },
			{ { 60, 480, 60, 50 }, { 60, 480, 60, 50 }, { 60, 480, 60, 50 } },
			{ { 150, 480, 60, 50 }, { 210, 480, 60, 50 }, { 210, 480, 60, 50 } },
			{ { 120, 480, 30, 50 }, { 120, 480, 30, 50 }, { 120, 480, 30, 50 } },
			{ { 30, 480, 30, 50 }, { 30, 480, 30, 50 }, { 30, 480, 30, 50 } } };

	// 怪物4各坐标
	private int[][][] subImageMonster4 = { { { 0, 420, 30, 50 },
			{ 0, 420, 30, 50 }, { 0, 420, 30, 50 } },
			{ { 60, 420, 30, 50 }, { 60, 420, 30, 50 }, { 60, 420, 30, 50 } },
			{ { 150, 420, 60, 50 }, { 210, 420, 60, 50 }, { 210, 420, 60, 50 } },
			{ { 90, 420, 30, 50 }, { 90, 420, 30, 50 }, { 90, 420, 30, 50 } },
			{ { 30, 420, 30, 50 }, { 30, 420, 30, 50 }, { 30, 420, 30, 50 } } };

	// 怪物5各坐标
	private int[][][] subImageMonster5 = { { { 0, 0, 30, 50 }, { 0, 0, 30, 50 },
			{ 0, 0, 30, 50 } },
			{ { 60, 0, 60, 50 }, { 60, 0, 60, 50 }, { 60, 0, 60, 50 } },
			{ { 0, 60, 60, 50 }, { 60, 60, 60, 50 }, { 120, 60, 60, 50 } },
			{ { 120, 0, 40, 50 }, { 120, 0, 40, 50 }, { 120, 0, 40, 50 } },
			{ { 30, 0, 30, 50 }, { 30, 0, 30, 50 }, { 30, 0, 30, 50 } } };

	// 怪物6各坐标
	private int[][][] subImageMonster6 = { { { 0, 120, 30, 50 },
			{ 0, 120, 30, 50 }, { 0, 120, 30, 50 } },
			{ { 60, 120, 60, 50 }, { 60, 120, 60, 50 }, { 60, 120, 60, 50 } },
			{ { 0, 180, 60, 50 }, { 60, 180, 60, 50 }, { 120, 180, 60, 50 } },
			{ { 120, 120, 60, 50 }, { 120, 120, 60, 50 }, { 120, 120, 60, 50 } },
			{ { 30, 120, 30, 50 }, { 30, 120, 30, 50 }, { 30, 120, 30, 50 } } };

	// 怪物7各坐标
	private int[][][] subImageMonster7 = { { { 0, 540, 30, 50 },
			{ 0, 540, 30, 50 }, { 0, 540, 30, 50 } },
			{ { 120, 540, 30, 50 }, { 120, 540, 30, 50 }, { 120, 540, 30, 50 } },
			{ { 30, 540, 30, 50 }, { 60, 540, 30, 50 }, { 90, 540, 30, 50 } },
			{ { 180, 540, 30, 50 }, { 180, 540, 30, 50 }, { 180, 540, 30, 50 } },
			{ { 150, 540, 30, 50 }, { 150, 540, 30, 50 }, { 150, 540, 30, 50 } } };

	// 怪物8各坐标
	private int[][][] subImageMonster8 = { { { 0, 600, 30, 50 },
			{ 0, 600, 30, 50 }, { 0, 600, 30, 50 } },
			{ { 30, 600, 30, 50 }, { 30, 600, 30, 50 }, { 30, 600, 30, 50 } },
			{ { 90, 600, 30, 50 }, { 120, 600, 30, 50 }, { 150, 600, 30, 50 } },
			{ { 60, 600, 30, 50 }, { 60, 600, 30, 50 }, { 60, 600, 30, 50 } },
			{ { 0, 600, 30, 50 }, { 0, 600, 30, 50 }, { 0, 600, 30, 50 } } };

	// 箭头各坐标
	private int[][] subImageArrowHead = { { 0, 240, 20, 20 },
			{ 20, 240, 20, 20 }, { 40, 240, 20, 20 }, { 60, 240, 20, 20 } };

	/**
	 * setArrowHead sets this to one {x, y, w, h} row of subImageArrowHead, and drawArrowImage uses
	 * only its x and y, so it must be set before each arrow is drawn.
	 */
	private int[] curImage;// 装入矩形坐标等四个值的数组

	/**
	 * Also the sheet the arrow frames are cut from, at y 240.
	 */
	private Image imgRole; // 主角图片

	/**
	 * Besides the monster frames, the part of this image from x 180 onward is drawn into the top
	 * 80 pixels as a banner in every phase.
	 */
	private Image imgMonster;// 怪物图片

	// 地图上怪物的x坐标
	private int monsterX = 126;

	// 地图上主角与怪物的y坐标
	private int bothY = 100;
	
	//地图上各角色的x坐标
	private int roleX = 10;
	
	private Random rand = new Random();

	/**
	 * Frame counter for one resolution round in roleFight and roleDefend. The tier choice runs at
	 * 0, and at 3 the damage is applied and the phase returns to 0, so a round spans three action
	 * calls.
	 */
	private int id = 0;

	// 箭头数
	private int arrowHeadNumber;

	// 箭头速度
	private int arrowHeadSpeed;

	// 二维数组,存放箭头状态及坐标
	private int[][] arrowHead;
	
	//各战斗动画的标记
	public int fightAppearance=0;
	
	//战斗地图上的怪物是哪只怪物
	private int monsterId ;

	// 当前得分
	private int grade ;

	// 怪物的随机判定值
	private int mGrade ;
	
	//战斗中的总分数
	public int totalGrade ;
	
	//开场动画的显示宽度
	private int cartoonW=0;
	
	//当前怪物设置的按键数
	private int numberNow ;
	
	//设置在保留原按键数的情况下相减
	private int numberLeft ;
	
	//同上
	private String numberLeftText ;
	
	//当获取到箭头数组中的未处理项时,保存其在数组中的坐标
	private int arrowHeadIndex ;
	
	//当前箭头对应的按键位
	private int keyMask=0;
	
	//本回合造成的伤害
	private int attack ;
	
	//用于在进入战斗的第一次战斗时需另辟单独的判略,否则新一轮战斗会被覆盖
	private boolean firstFightStart = true;
	
	//true为主角出招,false为主角防御
	private boolean changeAttack=true;
	
	//提示文字
	private String text;
	
	//构造函数,载入图片并创建主角与怪物
	public Fight() {

		/*
		 * 主角与怪物录入载入
		 */
		try {
			// 读入图像用,创建精灵类实例
			imgRole = Image.createImage("/rolefight.png");

			imgMonster = Image.createImage("/npc.png");
			
		} catch (IOException e) {
			e.printStackTrace();
		}

		// new两个精灵
		role = new RoleFight(imgRole, roleX, bothY, 30, 30, subImageRole);
		// Role actions passed to setAction in this class run 0 to 5, matching the six rows of
		// subImageRole; monster actions run 0 to 4, matching the five rows of each monster table.
		role.setAction(0);
		monster1 = new Monster(imgMonster, "fba", monsterX, bothY, 24, 29,
				subImageMonster1, 0, 0, 2,5);
		monster1.setAction(0);
		
		// 箭头数组初始化
		arrowHead = new int[30][3] ;
		
		// Id 1 matches no branch in fightStart, so monster1 keeps the subImageMonster1 frames and
		// its constructor values.
		fightStart(1);// 开始战斗前的数据起始录入

	}
	//录入各怪物的Hp及当前的标记与是否与主角有交战过
	public void fightStart(int monsterId) {// 每次战斗开始前重新录入新数据

		// 清除多余资源片段
		System.gc();

		// 起始主角及各怪物的总分设为100分
		roleHp = 100;
		monsterHp = 100;

		grade = 0;
		mGrade = 0;
		
		//起始各精灵的坐标
		roleX=10;
		monsterX=126;

		// 得到当前怪物的ID
		this.monsterId = monsterId;
		
		// Each battle opens with the player attacking.
		changeAttack=true;
		// Restarts the reveal in cartoonStart from zero width.
		cartoonW=0;
		
		//根据monsterId的不同录入各种新怪物数据
		
		if (this.monsterId == 2) {
			// Each id from 2 to 8 swaps in a frame table and stats. numberAdd adds arrows per
			// turn, speedAdd adds pixels per arrow step, defendAdd raises the monster's roll in
			// roleFight and attackAdd its roll in roleDefend. Any other id leaves monster1 as it
			// was.
			monster1.subImage = subImageMonster5;
			monster1.numberAdd = 5;
			monster1.speedAdd = 1;
			monster1.attackAdd = 5;
			monster1.defendAdd = 0;
			monster1.setAction(0);
		}
		if (this.monsterId == 3) {
			monster1.subImage = subImageMonster2;
			monster1.numberAdd = 5;
			monster1.speedAdd = 2;
			monster1.attackAdd = 5;
			monster1.defendAdd = 0;
			monster1.setAction(0);
		}
		if (this.monsterId == 4) {
			monster1.subImage = subImageMonster6;
			monster1.numberAdd = 10;
			monster1.speedAdd = 2;
			monster1.attackAdd = 2;
			monster1.defendAdd = 10;
			monster1.setAction(0);
		}
		if (this.monsterId == 5) {
			monster1.subImage = subImageMonster3;
			monster1.numberAdd = 10;
			monster1.speedAdd = 2;
			monster1.attackAdd = 0;
			monster1.defendAdd = 10;
			monster1.setAction(0);
		}
		if (this.monsterId == 6) {
			monster1.subImage = subImageMonster7;
			monster1.numberAdd = 15;
			monster1.speedAdd = 3;
			monster1.attackAdd = 5;
			monster1.defendAdd = 5;
			monster1.setAction(0);
		}
		if (this.monsterId == 7) {
			monster1.subImage = subImageMonster4;
			monster1.numberAdd = 15;
			monster1.speedAdd = 3;
			monster1.attackAdd = 5;
			monster1.defendAdd = 0;
			monster1.setAction(0);
		}
		if (this.monsterId == 8) {
			monster1.subImage = subImageMonster8;
			monster1.numberAdd = 20;
			monster1.speedAdd = 4;
			monster1.attackAdd = 10;
			monster1.defendAdd = 10;
			monster1.setAction(0);
		}
		//初始化数字
		numberNow=10+monster1.numberAdd;
		// numberNow tops out at 30 for id 8 (10 + 20), which matches the 30 rows of arrowHead.
		numberLeft=numberNow;
		numberLeftText=""+numberLeft;
	}

	// 开始前的动画
	public void cartoonStart(Graphics g, int keyPressed) {

		if(changeAttack){
			text="主角出招";
		}
		else {
			text="主角防御";
		}
		// 绘制画面
		// 背景画面数据
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, 176, 208);

		// 裁剪
		g.setClip(0, 0, cartoonW, 208);

		// 绘制背景图片
		g.setColor(0, 255, 255);
		// Because of the clip just set, the ground, sky strip and both sprites appear only inside
		// the revealed width cartoonW.
		g.fillRect(0, 120, 176, 40);

		g.setColor(10, 9, 80);
		g.fillRect(0, 90, 176, 30);

		role.setAction(0);// 设置动作为静止
		role.action();// 过程
		role.paint(g);// 画

		monster1.setAction(0);
		monster1.action();
		monster1.paint(g);

		// 在主角的位置写上得分及Hp值贴在旁边

		g.setColor(255, 255, 255);
		g.drawString("grade=" + grade, 118, 65, Graphics.TOP | Graphics.LEFT);
		// Resetting the clip means the banner, labels and HP bars are drawn at full width; only
		// the cover fill below hides them.
		g.setClip(0, 0, 176, 80);
		g.drawImage(imgMonster, -180, 0, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, 176, 208);
		g.drawString(text, 10, 55, Graphics.TOP | Graphics.LEFT);
		
		// 画箭头数
	
		g.drawString(numberLeftText, 70, 54, Graphics.TOP | Graphics.LEFT);
	
		g.setColor(255, 0, 0);
	
		// Bars are HP/4 pixels wide, so 100 HP gives 25 pixels.
		g.fillRect(14, 90, roleHp / 4, 5);
		g.fillRect(126, 90, monsterHp / 4, 5);

		g.setColor(50, 50, 0);
		// Covers everything right of the reveal edge. Once cartoonW passes 176, the rectangle
		// starts off screen.
		g.fillRect(cartoonW, 0, 176, 208);

		//控制窗口速度
		if(cartoonW<=176){
			// Grows 10 pixels per frame, so it takes 18 frames to go from 0 past 176, to 180.
			cartoonW+=10;
		}
		
		//开始该场战斗
		if ((keyPressed & 0x10) != 0) {
			// Key bit 0x10 starts the arrow phase at any point, and 177 ends the reveal at once.
			fightAppearance=1;
			cartoonW=177;
		} 

	}

	// 怪物死 return true
	public boolean fightOver() {
		if (monsterHp <= 0) {
			return true;
		}
		return false;
	}
    //角色Over,Game Over
	public boolean gameOver() {
		if (roleHp <= 0) {
			return true;
		}
		return false;
	}

	// 主角与怪物交战中的伤害判定
	public void roleFight() {

		if (id == 0) {// 除了主角的经过与等待,其它的都在此举完成
			role.x = monster1.x - 20;// 主角跑到怪物面前

			// Score as a percentage of the best possible, numberNow arrows times 3 points each.
			// For numberNow 15 and all hits worth 2, grade 30 gives 3000/45 = 66 by integer
			// division, so action 5 and attack 6.
			if(grade*100/(numberNow*3)>=100){
				role.setAction(2); // 主角击打怪物的动画
				attack=20;
			}			
			if (grade*100/(numberNow*3)<100&&grade*100/(numberNow*3)>=90) {
				role.setAction(2);
				attack=15;
			} 
			if (grade*100/(numberNow*3)<90&&grade*100/(numberNow*3)>=80) {
				role.setAction(5);
				attack=12;
			} 
			if (grade*100/(numberNow*3)<80&&grade*100/(numberNow*3)>=70) {
				role.setAction(5);
				attack=8;
			} 
			if (grade*100/(numberNow*3)<70&&grade*100/(numberNow*3)>=60) {
				role.setAction(5);
				attack=6;
			} 
			if (grade*100/(numberNow*3)<60&&grade*100/(numberNow*3)>=50) {
				role.setAction(1);
				attack=4;
			} 
			if (grade*100/(numberNow*3)<50) {
				role.setAction(1);
				attack=0;
			}
			
			// A 0-100 roll raised by defendAdd. With defendAdd 10 the roll spans 10-110, so
			// the top tiers that cut the most damage come up more often.
			mGrade = (Math.abs(rand.nextInt()) % 101) + monster1.defendAdd;
			
			
			// Each tier cuts the player's damage. Continuing the example, mGrade 85 gives 6 - 5 =
			// 1.
			if (mGrade >= 100) {
				monster1.setAction(3);// 等待动画加上防御动画组成一个完整的动画
				attack=attack-10;
			} 
			if (mGrade < 100&&mGrade >= 80) {
				monster1.setAction(3);
				attack=attack-5;
			} 
			if (mGrade < 80&&mGrade >= 60) {
				monster1.setAction(4);
				attack=attack-2;
			} 
			if (mGrade < 60) {
				monster1.setAction(4);
				attack=attack-0;
				
			} 
		}
		// Counts every call, not just the first, so the round length stays fixed at three calls.
		id++;
		
		// The clamp keeps a strong defence from raising monsterHp.
		if(attack<=0){
			attack=0;
		}

		if (id == 3) { // 一个回合结束
			id = 0; // 允许主角再次出击或防御决定
			monsterHp = monsterHp - attack; // 怪物减少HP所剩分数为0或负数时为死

			// Back to the reveal; action then flips changeAttack so the next turn is defence.
			fightAppearance = 0; // 让主角与怪归位
			role.x = 20;
			grade = 0;
		}
		// 让主角第一次进入战斗下的第一次攻击与防御与第二次区分开来
		if(!firstFightStart){
			// Lets the next phase-1 paint seed a fresh set of arrows.
			firstFightStart=true;
		}
	}

	// 主角防御时的伤害判定
	public void roleDefend() {
		if (id == 0) {// 除了主角的经过与等待,其它的都在此举完成
			monster1.x = role.x + 10;// 怪物跑到主角面前
			

			// Defence tiers start attack negative, so a good score absorbs part of the monster's
			// hit.
			if(grade*100/(numberNow*3)>=100) {
				attack=-10;
			role.setAction(3); // 最强防御
			}
			if (grade*100/(numberNow*3)<100&&grade*100/(numberNow*3)>=80) {
				attack=-5;
				role.setAction(3);
			} 
			if (grade*100/(numberNow*3)<80&&grade*100/(numberNow*3)>=60) {
				attack=-2;
				role.setAction(4);
			} 
			if (grade*100/(numberNow*3)<60) {
				role.setAction(4);
				attack=0;
			} 
			// attackAdd raises the monster's roll the same way defendAdd does in roleFight.
			mGrade = (Math.abs(rand.nextInt()) % 101) + monster1.attackAdd;
			// For example, a percentage of 85 gives -5 and mGrade 92 adds 15, so roleHp loses 10.
			// A perfect score cancels up to 10.
			if (mGrade >= 100) {
				monster1.setAction(2);
				attack=attack+20;
			} 
			if (mGrade < 100&&mGrade >= 90) {
				monster1.setAction(2);
				attack=attack+15;
			} 
			if (mGrade < 90&&mGrade >= 80) {
				monster1.setAction(1);
				attack=attack+12;
			} 
			if (mGrade < 80&&mGrade >= 70) {
				monster1.setAction(1);
				attack=attack+8;
			} 
			if (mGrade < 70&&mGrade >= 60) {
				monster1.setAction(1);
				attack=attack+6;
			} 
			if (mGrade < 60&&mGrade >= 50) {
				monster1.setAction(1);
				attack=attack+4;
			} 
			if (mGrade < 50) {
				monster1.setAction(1);
				attack=attack+0;
			}
		}
		id++;
		
		// The clamp keeps a strong defence from raising roleHp.
		if(attack<=0){
			attack=0;
		}

		if (id == 3) { // 一个回合结束
			id = 0; // 允许怪物再次出击或防御决定
			roleHp = roleHp - attack; // 角色减少HP,所剩分数为0或负数时为死
		
			fightAppearance = 0; // 让主角与怪归位
			monster1.x = 126;
			grade = 0;
			}
		
		if(!firstFightStart){
			firstFightStart=true;
		}
		
	}

	// 箭头出动从一个为随机坐标的数组出发在对应的随机位子上画出相应的箭头
	public void arrowHeadStart() {

		// Only the first numberNow rows are filled, and every loop over arrowHead stops at
		// numberNow, so leftover rows past it are never read.
		for(int i=0;i<numberNow;i++){
			arrowHead[i][0]=1;// 箭头显示
			// The direction 0 to 3 also indexes subImageArrowHead and chooses the key in
			// arrowHeadExam.
			arrowHead[i][1] = Math.abs(rand.nextInt()) % 4;
			if(i==0){
				arrowHead[i][2] = 0; // 第一个箭头的x坐标为0
			}
			else {
				// Each arrow starts 20 to 80 pixels left of the previous one, so the queue enters
				// from off the left edge. For example, a previous x of -40 and a roll of 30 give
				// -90.
				arrowHead[i][2]=-(Math.abs(rand.nextInt())%61)+arrowHead[i-1][2]-20;
			}
		}
		System.gc();
	}

	// 从arrowHead[][]中依次取出应当画出的箭头并画出
	public void arrowHeadAction(Graphics g) {

		// Row layout: [0] is 1 while the arrow is pending, [1] its direction, [2] its x.
		for(int i=0;i<numberNow;i++){
			if (arrowHead[i][0] == 1) {
				setArrowHead(arrowHead[i][1]);
				drawArrowImage(g, arrowHead[i][2], 10);
				
			}
		}
		System.gc();
		
	}

	// 判定按键是否与箭头对应并计分
	public void arrowHeadExam(int keyPressed) {
		
		// Clearing this stops paint from re-seeding mid-round. So paint must run phase 1 before
		// the first arrowHeadExam of a round, or the seeding in paint is skipped.
		firstFightStart=false;
		
		//找出第一个未处理的箭头
		for(int j=0;j<numberNow;j++){
			// If no arrow is pending, arrowHeadIndex keeps its previous value.
			if(arrowHead[j][0]==1){
				arrowHeadIndex=j;

			break;
				}
		}
		// 箭头方向与对应的按键
		if (arrowHead[arrowHeadIndex][1] == 0) {
			// Direction-to-key bits: 0 to 2, 1 to 8, 2 to 1, 3 to 4.
			keyMask = 2;
		}
		if (arrowHead[arrowHeadIndex][1] == 1) {
			keyMask = 8;
		}
		if (arrowHead[arrowHeadIndex][1] == 2) {
			keyMask = 1;
		}
		if (arrowHead[arrowHeadIndex][1] == 3) {
			keyMask = 4;
		}

		// Timing windows by x: a matching key at 110 or more scores 2, and at 90 to 109 scores 3.
		if ((keyPressed & keyMask) != 0 && arrowHead[arrowHeadIndex][2] >= 110) {
			text="good!";
			
			arrowHead[arrowHeadIndex][0]=0;

			grade+=2;

			numberLeft--;
		} else if ((keyPressed & keyMask) != 0 && arrowHead[arrowHeadIndex][2] >= 90
				&& arrowHead[arrowHeadIndex][2] < 110){
			text="Great!";
			
			arrowHead[arrowHeadIndex][0]=0;

			grade+=3;

			numberLeft--;
		} else if (((keyPressed & 1) != 0 || (keyPressed & 2) != 0
				|| (keyPressed & 4) != 0
				|| (keyPressed & 8) != 0)
				&& arrowHead[arrowHeadIndex][2] < 100) {
			
			//方向键按错或按得过早,不得分
			text="bad!";
			
			// Reached by any direction key below x 100 that was not a matching press at 90 to 99,
			// so a wrong key or an early press uses up the arrow for no points. A wrong key at 100
			// to 119 matches no branch, and the arrow keeps moving.
			arrowHead[arrowHeadIndex][0]=0;

			grade+=0;

			numberLeft--;
		}
		else if (arrowHead[arrowHeadIndex][2] >= 120) {
			// An arrow that reaches x 120 without a matching press counts as a miss.
			text="bad!";

			arrowHead[arrowHeadIndex][0]=0;

			grade+=0;

			numberLeft--;
		}
		 
		numberLeftText = "" + numberLeft;
		// After the last arrow, the turn's grade is added to totalGrade and play moves to the
		// attack or defence resolution.
		if (numberLeft <= 0) {
			
			totalGrade+=grade;
			
			if(changeAttack){
				fightAppearance = 2;
			}
			else {
				fightAppearance = 3;
			}
		}

		for(int j=0;j<numberNow;j++){
			if (arrowHead[j][0] == 1) {
				// Arrows step 2 + speedAdd pixels per call, for example 6 for id 8; the first
				// arrow, starting at 0, enters the 90 window after 15 calls.
				arrowHead[j][2] = arrowHead[j][2] + 2+monster1.speedAdd;// 箭头向右移动

			}
		}
	}

	public void paint(Graphics g, int keyPressed) {

		// 开场动画
		if (fightAppearance == 0) {
			cartoonStart(g, keyPressed);
		}

		// 画面显示(画动画)flag=1
		if (fightAppearance == 1) {

			// 第一次进入战斗时调用箭头的启动方法数值
			if (firstFightStart) {
				// Seeds the round's arrows and resets the per-round damage and remaining count
				// before anything is drawn.
				arrowHeadStart();
				attack=0;
				numberLeft=numberNow;
			}

			// 绘制背景画面数据
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, 176, 208);

			// 绘制背景图片
			g.setColor(0, 255, 255);
			g.fillRect(0, 120, 176, 40);

			g.setColor(10, 9, 80);
			g.fillRect(0, 90, 176, 30);

			// Arrows are drawn first, so the sprites overlap them.
			arrowHeadAction(g);
			role.paint(g);
			// Phase 1 advances the sprite animation here in paint; phases 2 and 3 advance it in
			// action instead.
			role.action();
			monster1.paint(g);
			monster1.action();


			// 画HP值
			g.setColor(255, 0, 0);
			g.fillRect(14, 90, roleHp / 4, 5);
			g.fillRect(126, 90, monsterHp / 4, 5);

			g.setColor(255, 255, 255);

			// 当前得分数字或图片提示
			g.drawString("grade=" + grade, 118, 65, Graphics.TOP
					| Graphics.LEFT);
			g.setClip(0, 0, 176, 80);
			g.drawImage(imgMonster, -180, 0, Graphics.TOP | Graphics.LEFT);
			g.setClip(0, 0, 176, 208);
			g.drawString(text, 10, 55, Graphics.TOP | Graphics.LEFT);
			// 画箭头数
			g.drawString(numberLeftText, 70, 54, Graphics.TOP | Graphics.LEFT);
		}
		// 主角出击震动动画flag=2
		if (fightAppearance == 2) {

			// 绘制背景画面数据
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, 176, 208);

			// 绘制背景图片
			g.setColor(0, 255, 255);
			g.fillRect(0, 120, 176, 40);

			g.setColor(10, 9, 80);
			g.fillRect(0, 90, 176, 30);

			monster1.paint(g);
			role.paint(g);

			// 画HP值
			g.setColor(255, 0, 0);
			g.fillRect(14, 90, roleHp / 4, 5);
			g.fillRect(126, 90, monsterHp / 4, 5);

			// 提示字,得分字,图片

			g.setClip(0, 0, 176, 80);
			g.drawImage(imgMonster, -180, 0, Graphics.TOP | Graphics.LEFT);
			g.setClip(0, 0, 176, 208);
			g.drawString(text, 10, 55, Graphics.TOP | Graphics.LEFT);
			// 画箭头数
			g.drawString(numberLeftText, 70, 54, Graphics.TOP | Graphics.LEFT);
			// Shows the damage computed at the round's first action call.
			g.drawString("-" + attack, 60, 80, Graphics.TOP
					| Graphics.LEFT);
		}
		// 主角防御震动动画
		if (fightAppearance == 3) {

			// 绘制背景画面数据
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, 176, 208);

			// 绘制背景图片
			g.setColor(0, 255, 255);
			g.fillRect(0, 120, 176, 40);

			g.setColor(10, 9, 80);
			g.fillRect(0, 90, 176, 30);

			role.paint(g);
			monster1.paint(g);

			// 画HP值
			g.setColor(255, 0, 0);
			g.fillRect(14, 90, roleHp / 4, 5);
			g.fillRect(126, 90, monsterHp / 4, 5);

			g.setClip(0, 0, 176, 80);
			g.drawImage(imgMonster, -180, 0, Graphics.TOP | Graphics.LEFT);
			g.setClip(0, 0, 176, 208);
			g.drawString(text, 10, 55, Graphics.TOP | Graphics.LEFT);
			// 画箭头数
			g.drawString(numberLeftText, 70, 54, Graphics.TOP | Graphics.LEFT);
			g.drawString("-" + attack, 60, 80, Graphics.TOP
					| Graphics.LEFT);
		}

	}

	// 根据当前战斗阶段更新状态
	public void action(int keyPressed) {

		// 箭头是否点的中的比较计分
		if (fightAppearance == 1) {
			// Scoring also moves the arrows, so arrow speed is tied to the action call rate.
			arrowHeadExam(keyPressed);
		}

		// 主角怪物交战中
		if (fightAppearance == 2) {
			roleFight();
			role.action();
			monster1.action();
			// Set on every call of the round, so when the round returns to phase 0 the next turn
			// is defence.
			changeAttack=false;
		}
		
		//主角怪物交战中
				if (fightAppearance == 3) {
					roleDefend();
					monster1.action();
					role.action();
					// Likewise makes the turn after a defence round an attack.
					changeAttack=true;
				}

	}

	// 设置箭头图片显示
	public void setArrowHead(int dir) {
		// 给object的状态赋值
		this.curImage = subImageArrowHead[dir];
	}

	// 画箭头图片
	public void drawArrowImage(Graphics g, int x, int y) {
		// Clipping to 20x20 and shifting the sheet by the frame's x and y puts only that frame at
		// (x, y).
		g.setClip(x, y, 20, 20);
		g.drawImage(imgRole, x - curImage[0], y - curImage[1],
				Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, 176, 208);
	}
}
