/*
 * Static lookup tables for enemies, candy damage, enemy placement, items, shop stock, tasks and
 * rank locks, read through accessors that index straight into the arrays. An out-of-range index
 * therefore throws, with no fallback value. Parallel tables share an index: ENEMYNAME, ENEMYDATA
 * and ENEMYDISCRIPTION by enemy type, and the ITEM tables by item type. A few methods build
 * display text from these tables. getNewMonster and getRankLockIdx search stage lists with a
 * linear scan that returns -1 when nothing matches.
 */
package com.ralrino.projectl9.func;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.ralrino.projectl9.data.StageData;

/**
 * 游戏规则数据表：敌人、伤害、道具价格、任务、图鉴说明与星级锁。
 */
public class FuncTools {

	//糖果颜色，顺序与Element.carSkin相同
	private static final String[] COLORNAME = {"红色","黄色","蓝色","绿色","橙色","白色","紫色","黑色"};

	/**
	 * 敌人0-9为普通怪物（两两一个系别），10-13为首领，与GameAssets.enemy的顺序相同。
	 */
	private static final String[] ENEMYNAME = {
			"果冻小怪","果冻战士","软糖小兵","软糖卫士","饼干小鬼",
			"饼干骑士","巧克力蝠","巧克力法师","冰淇淋精灵","冰淇淋魔女",
			"果冻大王","软糖巨人","饼干魔王","巧克力巨龙"};

	/**
	 * 敌人数据 {生命, 攻击力, 攻击间隔(秒)}。玩家生命为100。
	 */
	private static final float[][] ENEMYDATA = {
			{60,4,6},{90,5,6},{120,5,5},{150,6,5},{180,7,6},
			{220,8,6},{260,8,5},{300,9,5},{350,10,4},{400,12,4},
			{1500,15,6},{2000,18,6},{2500,20,5},{3000,25,5}};

	/**
	 * Each row is {brief, detail} in ENEMYNAME order. getEnemyDiscription maps modes 1 and 2 to
	 * columns 0 and 1.
	 */
	private static final String[][] ENEMYDISCRIPTION = {
			{"普通怪物","最弱小的果冻怪，行动缓慢，攻击力很低。"},
			{"普通怪物","比果冻小怪更结实，攻击也更疼一些。"},
			{"普通怪物","软糖做成的小兵，攻击比较频繁。"},
			{"普通怪物","身体很有弹性的卫士，生命值较高。"},
			{"普通怪物","调皮的饼干小鬼，会突然发起攻击。"},
			{"普通怪物","披着饼干铠甲的骑士，攻防兼备。"},
			{"普通怪物","在空中飞行的巧克力蝙蝠，攻击很快。"},
			{"普通怪物","会使用魔法的巧克力法师，攻击力较高。"},
			{"普通怪物","冰冷的冰淇淋精灵，出手非常迅速。"},
			{"普通怪物","最强的普通怪物，生命和攻击都很高。"},
			{"首领","果冻怪的首领，会狂暴加快攻击。锤子只能击晕它。"},
			{"首领","软糖巨人，生命值很高，狂暴时攻击加快。"},
			{"首领","饼干魔王，攻击力强大，要尽快击败它。"},
			{"首领","最终首领巧克力巨龙，生命和攻击都是最高的。"}};

	/**
	 * Rows follow COLORNAME order with the same {brief, detail} layout, read through
	 * getCandyDiscription.
	 */
	private static final String[][] CANDYDISCRIPTION = {
			{"四连消除：暴击","三个相同的糖果连成一列即可消除并发射火球。四个红色糖果连消会造成暴击。"},
			{"四连消除：火焰","四个黄色糖果连消时，棋盘上会出现火焰糖果。"},
			{"四连消除：冰冻","四个蓝色糖果连消时，被击中的敌人会被冰冻，攻击变慢。"},
			{"四连消除：回复","四个绿色糖果连消时，可以恢复生命值。"},
			{"四连消除：群攻","四个橙色糖果连消时，火球会攻击全部敌人。"},
			{"四连消除：护盾","四个白色糖果连消时，会出现护盾挡住敌人的攻击。"},
			{"四连消除：致盲","四个紫色糖果连消时，被击中的敌人会被致盲，攻击经常落空。"},
			{"四连消除：重击","四个黑色糖果连消时，火球造成大量伤害。"}};

	/**
	 * 子弹伤害 [糖果类型][numType]。类型0-7为糖果颜色，8为杂色；numType 1三连、2四连、3杂色。
	 */
	private static final int[][] DAMAGE = {
			{0,30,100,20},
			{0,30,60,20},
			{0,30,60,20},
			{0,30,60,20},
			{0,30,50,20},
			{0,30,60,20},
			{0,30,60,20},
			{0,30,150,20},
			{0,20,20,20}};

	/**
	 * 敌人站位，每组按 {x0,y0,x1,y1,...} 排列，坐标为中心点。敌人组0-5的数量为2,3,3,4,5,1。
	 */
	private static final int[][] ENEMYPOS = {
			{192,160, 448,160},
			{128,160, 320,160, 512,160},
			{128,192, 320,96, 512,192},
			{96,192, 240,96, 400,192, 544,96},
			{80,192, 200,96, 320,192, 440,96, 560,192},
			{320,160}};

	/**
	 * 道具名称与说明，下标为道具类型（DataCtrl.ITEM_*）。
	 */
	private static final String[][] ITEMDETAIL = {
			{"小体力药剂","恢复1点体力。"},
			{"中体力药剂","恢复5点体力。"},
			{"大体力药剂","恢复15点体力。"},
			{"小金币堆","使用后获得500金币。"},
			{"中金币堆","使用后获得30000金币。"},
			{"大金币堆","使用后获得200000金币。"},
			{"双倍HP","开局道具，本局生命值翻倍。"},
			{"出来带燃烧","开局道具，本局出现的糖果带有火焰。"},
			{"三色开局","开局道具，本局只出现三种颜色的糖果。"},
			{"敌方攻击力削弱","开局道具，本局敌人的攻击力减半。"},
			{"小钻石包","使用后获得20钻石。"},
			{"中钻石包","使用后获得120钻石。"},
			{"大钻石包","使用后获得30钻石。"},
			{"重新排列","战斗中使用，重新打乱棋盘上的糖果。"},
			{"锤子","战斗中使用，砸死一个普通怪物，首领会被击晕。"},
			{"魔法刷","战斗中使用，改变一个糖果的颜色。"}};

	//道具钻石价格，钻石包只能用人民币购买
	private static final int[] ITEMPRICE = {1,5,20, 5,60,300, 10,10,15,10, 0,0,0, 5,8,6};
	//道具金币价格
	private static final int[] ITEMCOINCOST = {100,500,1500, 0,0,0, 500,300,400,300, 0,0,0, 300,500,400};
	//使用方式：0不能在背包中使用，1可以在背包中直接使用
	private static final int[] ITEMUSEMODE = {1,1,1, 1,1,1, 0,0,0,0, 1,1,1, 0,0,0};
	//商店道具页出售的道具
	private static final int[] SHOPITEM = {3,4,5,6,7,8,9,13,14,15};

	/**
	 * 任务图标名，下标为任务类型（StageData.TASKTYPE_*）。
	 */
	private static final String[] TASKNAME = {
			"clear","clear_red","clear_yellow","clear_blue","clear_green","clear_orange","clear_white","clear_purple","clear_black",
			"triple","triple_red","triple_yellow","triple_blue","triple_green","triple_orange","triple_white","triple_purple","triple_black",
			"four","four_red","four_yellow","four_blue","four_green","four_orange","four_white","four_purple","four_black",
			"allclear","auto",
			"num","num_red","num_yellow","num_blue","num_green","num_orange","num_white","num_purple","num_black",
			"fire",
			"enemy_all","enemy",
			"role1","role2","role3","role4","role5","role6","role7","role8","role9","role10",
			"boss1","boss2","boss3","boss4",
			"time","distance"};

	/**
	 * 新怪物首次出现的关卡（从0开始），下标为敌人类型。首领在第10、20、30、40关出现。
	 */
	private static final int[] NEWMONSTERSTAGE = {2,6,12,16,22,26,32,36,42,46, 9,19,29,39};

	/**
	 * 星级锁，共DataCtrl.MAXRANKLOCKNUM个，锁住每个首领关之后的关卡。
	 */
	private static final int[] RANKLOCKSTAGE = {10,20,30,40,50,60,70,80,90};
	/**
	 * Read by getRankLockNum with the same lock index as RANKLOCKSTAGE, so both arrays must keep
	 * nine entries in step.
	 */
	private static final int[] RANKLOCKNUM = {20,40,60,80,100,120,140,160,180};

	public static TextureRegion getTextureRegion(TextureAtlas atlas,String name)
	{
		// findRegion returns null when the atlas has no region of that name.
		return atlas.findRegion(name);
	}

	public static float[] getEnemyData(int itype)
	{
		// Returns the shared table row itself, so a caller writing into it changes the data for
		// every later reader.
		return ENEMYDATA[itype];
	}

	/**
	 * mode 0名称，1攻击力，2攻击速度，3生命值
	 */
	public static String getEnemyAtt(int idx,int mode)
	{
		// A mode outside 0 to 3 returns this empty string.
		String st = "";
		switch(mode)
		{
			case 0:
				st = ENEMYNAME[idx];
				break;
			case 1:
				// The cast drops the fraction, and the table holds only whole numbers.
				st = ""+(int)ENEMYDATA[idx][1];
				break;
			case 2:
				// Buckets the attack interval: 4 s or less is 快, up to 5 s is 中, longer is 慢. For
				// example, 果冻小怪 at 6 s shows 慢 and 冰淇淋精灵 at 4 s shows 快.
				if(ENEMYDATA[idx][2]<=4)
					st = "快";
				else if(ENEMYDATA[idx][2]<=5)
					st = "中";
				else
					st = "慢";
				break;
			case 3:
				st = ""+(int)ENEMYDATA[idx][0];
				break;
		}
		return st;
	}

	/**
	 * mode 0名称，1简介，2详细说明
	 */
	public static String getEnemyDiscription(int idx,int mode)
	{
		// Mode 0 comes from ENEMYNAME and modes 1 and 2 shift down one column. Any other mode
		// throws.
		if(mode==0)
			return ENEMYNAME[idx];
		return ENEMYDISCRIPTION[idx][mode-1];
	}

	/**
	 * mode 0名称，1简介，2详细说明
	 */
	public static String getCandyDiscription(int idx,int mode)
	{
		// The name is the colour plus 糖果, so idx 2 gives 蓝色糖果.
		if(mode==0)
			return COLORNAME[idx]+"糖果";
		return CANDYDISCRIPTION[idx][mode-1];
	}

	public static int getDamage(int type,int numtype)
	{
		// Row is the candy type (0 to 8) and column the numType (0 to 3), where column 0 is always
		// 0. Four red in a row (0, 2) deals 100 and four black (7, 2) deals 150.
		return DAMAGE[type][numtype];
	}

	public static int[] getEnemyPos(int grouptype)
	{
		// Returns the shared row. Its enemy count is half its length, so group 3's eight numbers
		// place four enemies.
		return ENEMYPOS[grouptype];
	}

	public static String[] getItemDetail(int itemType)
	{
		// Copies both strings into a new array, so changes to the result do not reach ITEMDETAIL.
		String[] detail = {ITEMDETAIL[itemType][0],ITEMDETAIL[itemType][1]};
		return detail;
	}

	public static int getItemPrice(int itemType)
	{
		// Diamond packs (types 10 to 12) are priced 0 here, since they are sold only through
		// billing.
		return ITEMPRICE[itemType];
	}

	public static int getItemCoinCost(int itemType)
	{
		return ITEMCOINCOST[itemType];
	}

	public static int getItemUseMode(int itemType)
	{
		return ITEMUSEMODE[itemType];
	}

	public static int getShopItemType(int idx)
	{
		// Maps a shop slot to an item type: slot 7 gives 13, the reshuffle item.
		return SHOPITEM[idx];
	}

	public static String getTaskName(int itype)
	{
		return TASKNAME[itype];
	}

	public static String getTaskDetail(int itype,int inum)
	{
		// The checks run in ascending type order, so each <= test covers the types between the
		// previous check and its bound. The colour or enemy is the offset from the matching *_0
		// constant: TASKTYPE_CLEARNUM_0 + 2 with inum 30 gives 消除30个蓝色糖果.
		if(itype==StageData.TASKTYPE_CLEARTIMES)
			return "完成"+inum+"次消除";
		else if(itype<=StageData.TASKTYPE_CLEARTIMES_7)
			return "消除"+COLORNAME[itype-StageData.TASKTYPE_CLEARTIMES_0]+"糖果"+inum+"次";
		else if(itype==StageData.TASKTYPE_CLEARTIMES_TRIPLE)
			return "完成"+inum+"次三连消除";
		else if(itype<=StageData.TASKTYPE_CLEARTIMES_TRIPLE_7)
			return COLORNAME[itype-StageData.TASKTYPE_CLEARTIMES_TRIPLE_0]+"糖果三连消除"+inum+"次";
		else if(itype==StageData.TASKTYPE_CLEARTIMES_FOURFOLD)
			return "完成"+inum+"次四连消除";
		else if(itype<=StageData.TASKTYPE_CLEARTIMES_FOURFOLD_7)
			return COLORNAME[itype-StageData.TASKTYPE_CLEARTIMES_FOURFOLD_0]+"糖果四连消除"+inum+"次";
		else if(itype==StageData.TASKTYPE_CLEARTIMES_ALLCLEAR)
			return "完成"+inum+"次全盘消除";
		else if(itype==StageData.TASKTYPE_CLEARTIMES_AUTO)
			return "完成"+inum+"次连锁消除";
		else if(itype==StageData.TASKTYPE_CLEARNUM)
			return "消除"+inum+"个糖果";
		else if(itype<=StageData.TASKTYPE_CLEARNUM_7)
			return "消除"+inum+"个"+COLORNAME[itype-StageData.TASKTYPE_CLEARNUM_0]+"糖果";
		else if(itype==StageData.TASKTYPE_FIREGETTIMES)
			return "引爆"+inum+"个火焰糖果";
		else if(itype==StageData.TASKTYPE_ENEMY_ALL||itype==StageData.TASKTYPE_ENEMY_NUMS)
			return "击败"+inum+"个怪物";
		else if(itype<=StageData.TASKTYPE_ENEMY_BOSS_3)
			return "击败"+inum+"个"+ENEMYNAME[itype-StageData.TASKTYPE_ENEMY_NUMS_0];
		else if(itype==StageData.TASKTYPE_TIME_ALIVE)
			return "坚持"+inum+"秒";
		else if(itype==StageData.TASKTYPE_DISTANCE_ALIVE)
			return "前进"+inum+"米";
		// Reached only by types past every check.
		return "";
	}

	/**
	 * 返回该关首次出现的怪物，没有新怪物时返回-1
	 */
	public static int getNewMonster(int stagenum)
	{
		// The position of the match is the enemy type: stage 2 gives 0, stage 9 gives 10 (the
		// first boss), and a stage not listed gives -1.
		return indexOf(NEWMONSTERSTAGE, stagenum);
	}

	public static boolean isHaveRankLock(int stagenum)
	{
		return getRankLockIdx(stagenum)!=-1;
	}

	/**
	 * 返回锁住该关的星级锁编号，没有时返回-1
	 */
	public static int getRankLockIdx(int stagenum)
	{
		// Stage 30 gives lock 2, and stage 31 gives -1.
		return indexOf(RANKLOCKSTAGE, stagenum);
	}

	private static int indexOf(int[] stages, int stagenum)
	{
		// Returns the first match. The listed stages are all distinct, so it is also the only
		// match.
		for(int i=0;i<stages.length;i++)
		{
			if(stages[i]==stagenum)
				return i;
		}
		return -1;
	}

	public static int getRankLockStage(int idx)
	{
		// idx must be below 9, the number of locks.
		return RANKLOCKSTAGE[idx];
	}

	public static int getRankLockNum(int idx)
	{
		return RANKLOCKNUM[idx];
	}
}
