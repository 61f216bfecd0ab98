/*
 * Holds every texture, bitmap font, texture atlas, music track and sound effect the game uses, as
 * public fields on one shared object backed by a single libGDX AssetManager. The calls must come
 * in order: getInstance creates the object, preLoad queues each path with its asset type, the
 * caller lets the manager finish loading, and loadAssets copies each asset into its field and
 * switches most textures to linear filtering. SoundPlay plays music and effects by string keys.
 * dispose unloads paths, disposes fields, releases both music tracks, then clears the manager.
 */
package com.ralrino.projectl9.tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Disposable;

/**
 * Implements Disposable so the game can release every asset through one dispose call. Every public
 * asset field stays null until loadAssets has run, so code that reads a field before then gets
 * null.
 */
public class GameAssets implements Disposable {
	/**
	 * Created by the first getInstance call. dispose does not reset it, so a later getInstance
	 * returns the same object with its cleared manager.
	 */
	private static GameAssets instance = null;
	/**
	 * The one manager that loads and reference-counts every asset here. It is public, so other
	 * code can queue or fetch through it as well, and whatever it still holds is released by the
	 * final clear in dispose.
	 */
	public AssetManager assetManager;

	/**
	 * Textures filled by loadAssets from the paths queued in preLoad. A field is tied to its file
	 * only by the matching get call in loadAssets: ui_taskboard comes from gameui/mainboard.png,
	 * and i_starac and i_staruc come from gameui/xing1.png and gameui/xing2.png.
	 */
	public Texture bg_main,
			ui_elementboard,
			ui_hpboard,
			ui_hpring,
			ui_hpstep,
			ui_pause,
			stage_lock,
			stage_unlock,
			stage_clear,
			icon_btnSetting,        //主界面
			icon_iconBigGold,       //主界面
			icon_iconBigMoney,      //主界面
			icon_iconLife,          //主界面
			icon_iconStar,          //主界面
			board_btnPop,           //主界面
			btn_pause,              //单机和离线暂停按钮
			ui_ctask_board,         //挑战任务文本板
			ui_ctask_distance,      //距离任务文本板
			ui_ctask_score,     //分数任务文本板
			nbd_blue,   //获得物品数量板
			nbd_golden, //获得物品数量板
			nbd_normal, //获得物品数量板
			nbd_plus,    //获得物品数量板
			i_blend,
			ui_taskboard,   //任务板
			i_starac, i_staruc,//任务完成星星
			guide_carHead,  //引导：车头数据
			guide_textPop;  //引导：文本悬浮板


	/**
	 * Second texture group, filled the same way. ui_hpboard1 to 3 and ui_hpstep1 to 3 come from
	 * gameui/enemy, the i_i* selector parts from icon/gameitem/use, and blackback from
	 * bg/blackBg.png.
	 */
	public Texture
			i_bossunlock,     //boss战图标
			i_bosslock,
			i_bossclear,
			map_rankstep,       //地图等级显示板
			blackback,
			bd_itemnumboard,        //道具个数
			i_chgcolor,       //道具
			i_hammer, i_resort,     //道具
			i_iboard, i_iarrup, i_iarrdown, i_iplus, i_ibutton, //游戏中使用道具选择框
			btn_tujian, //单机主界面图鉴按钮
			minudiamond,
			ui_hpboard1, ui_hpboard2, ui_hpboard3,
			ui_hpstep1, ui_hpstep2, ui_hpstep3,
			ui_addhp;


	/**
	 * icon_item and icon_task are loaded from .txt pack files, so callers look regions up in them
	 * by name. enemy has one slot per entry of name, and once loadAssets has run, slot i holds
	 * spine/<name[i]>.atlas.
	 */
	public TextureAtlas icon_item, //游戏道具图集
			icon_task,//任务图标图集
			enemy[] = new TextureAtlas[14];//敌人图集

	/**
	 * Runs parallel to enemy: slot i is an internal file handle for spine/<name[i]>.json. These
	 * files do not go through the manager, so building the handles reads nothing.
	 */
	public FileHandle fd[] = new FileHandle[14];

	/**
	 * bgm_Main comes from sound/battleBGM.ogg and bgm_CJ from sound/BGM.ogg. SoundPlay starts them
	 * with the keys "mainbgm" and "cjbgm" and keeps at most one of them playing.
	 */
	public Music bgm_Main, bgm_CJ;

	/**
	 * Short effects held in memory. Each one is played in SoundPlay by a lowercase key; the
	 * pcm_se_* fields come from sound/extend and the rest come from sound.
	 */
	public Sound pcm_atk, pcm_bossatk,
				pcm_button,
				pcm_clear,
				pcm_clearall,
				pcm_combo1, pcm_combo2, pcm_combo3,
				pcm_failed,
				pcm_getbonus,
				pcm_pass,
				pcm_popbutton,
				pcm_rankbonus,
				pcm_ringmove,
				pcm_secelement,
				pcm_secstage,
				pcm_vitcost,
				pcm_window,
				pcm_se_armorApear, pcm_se_bossAttack,
				pcm_se_callDown3, pcm_se_carSelect,
				pcm_se_criticle, pcm_se_doubleStar,
				pcm_se_enemyApear, pcm_se_enemyAttack1, pcm_se_enemyAttack2,
				pcm_se_enemyAttack3, pcm_se_enemyAttack4, pcm_se_enemyAttack5,
				pcm_se_enemyDie, pcm_se_fourDown,
				pcm_se_hitPlate1, pcm_se_hitPlate2, pcm_se_hitPlate3,
				pcm_se_hitPlate4, pcm_se_hitPlate5, pcm_se_killDown,
				pcm_se_MissionComplete, pcm_se_multiAttack, pcm_se_recovery,
				pcm_se_shadowEye, pcm_se_singleStar, pcm_se_smallFire,
				pcm_se_starBright, pcm_se_trippleStar;


	/**
	 * Fonts fetched in loadAssets. For most of them, the texture behind getRegion() is switched to
	 * linear filtering, and that change reaches every user of the shared texture.
	 */
	public BitmapFont fnt_elementnum,
			fnt_hptext,
			fnt_ingameitemnum,
			fnt_bagpage,
			fnt_bagitemnum,  //背包数目
			fnt_buyitemnum,  //道具数目
			fnt_timerecoverynum,  //定时回复
			fnt_buyrescuelefttime,
			fnt_lifestatustext,
			fnt_missionstatussmall,
			fnt_stagenum,
			fnt_worldstagenum,fnt_worldmapnum,
			fnt_targettext,
			fnt_buyrescuecontent,
			fnt_currentstamina,
			fnt_faildreason,
			fnt_itemname,
			fnt_itemprice,fnt_itemprice2,
			fnt_rescueprice,
			fnt_stagenum2,
			fnt_myjewelnum,
			fnt_texiaoshuzi,
			fnt_mubiaozi,
			fnt_lishijilu,
			fnt_julijifen,
			fnt_guide,      //教程字体
			fnt_newadd,  //增加文字
			fnt_guaiwujieshao, fnt_guaiwumingcheng, //怪物界面文字
			fnt_detailDiscription, //详细说明文
			fnt_mainTargetText, //主线任务名文
			fnt_newMonName, //怪物名
			fnt_newMonDetail, //怪物详细文
			fnt_needstartext, //需要多少星星才能解锁
			fnt_starnumtext, //现有星星数目
			fnt_unlockprice,//解锁价格
			fnt_finishitemnum,
			fnt_itemtips;


	/**
	 * dispose releases it only when it is not null.
	 */
	private Pixmap pixmap;

	/**
	 * Fourteen paths relative to spine/. The same index i names both the atlas
	 * spine/<name[i]>.atlas and the skeleton spine/<name[i]>.json, so i = 10 gives
	 * spine/boss/Boss1.atlas and spine/boss/Boss1.json. Indices 0 to 9 point under enemy/ and 10
	 * to 13 under boss/. The loops in preLoad, loadAssets and dispose run to a fixed 14, which
	 * must equal the length of this array, enemy and fd.
	 */
	String name[] = {"enemy/role1", "enemy/role2", "enemy/role3", "enemy/role4", "enemy/role5", "enemy/role6", "enemy/role7"
			, "enemy/role8", "enemy/role9", "enemy/role10", "boss/Boss1", "boss/Boss2", "boss/Boss3", "boss/Boss4"};

	/**
	 * Runs parallel to name: entry i is a SoundPlay key. Each key enemyattack1 to enemyattack5 is
	 * shared by two enemies, and the four boss entries share bossattack. For example, data[3] is
	 * "enemyattack2", which SoundPlay maps to pcm_se_enemyAttack2.
	 */
	private String data[] = {"enemyattack1", "enemyattack1", "enemyattack2", "enemyattack2", "enemyattack3",
			"enemyattack3", "enemyattack4", "enemyattack4", "enemyattack5", "enemyattack5",
			"bossattack", "bossattack", "bossattack", "bossattack"};

	/**
	 * Private, so the only way to get an instance is getInstance. The manager is built here,
	 * before any load call can reach it.
	 */
	private GameAssets() {
		if (assetManager == null)
			assetManager = new AssetManager();
	}

	/**
	 * The first call builds the object and its manager; every later call returns that same object.
	 */
	public static GameAssets getInstance() {
		if (instance == null) {
			instance = new GameAssets();
		}
		return instance;
	}

	/**
	 * Only queues work. AssetManager.load returns at once, and the files are read while the caller
	 * keeps calling assetManager.update() or blocks on finishLoading(). Every path queued here
	 * must be fetched in loadAssets with the same string and type, so a new asset needs matching
	 * lines there and a release in dispose.
	 */
	public void preLoad() {

		assetManager.load("bg/mainbg.png", Texture.class);         //主菜单背景图

		assetManager.load("gameui/board.png", Texture.class);          //元素点数板
		assetManager.load("gameui/mainboard.png", Texture.class);
		assetManager.load("gameui/hpboard.png", Texture.class);     //HP板
		assetManager.load("gameui/hpring.png", Texture.class);      //每步消耗
		assetManager.load("gameui/hpstep.png", Texture.class);      //HP流逝
		assetManager.load("gameui/pause.png", Texture.class);       //游戏暂停

		// Loading a .fnt through the manager also loads the font's page image as a dependency.
		// loadAssets later reaches that image through getRegion().getTexture().
		assetManager.load("font/gameui/shuziok.fnt", BitmapFont.class);       //元素数目对应字体

		assetManager.load("stageicon/lock.png", Texture.class);
		assetManager.load("stageicon/unlock.png", Texture.class);
		assetManager.load("stageicon/clear.png", Texture.class);

		assetManager.load("mapmenu/buttonicon/btnSetting.png", Texture.class);    //一键回满
		assetManager.load("mapmenu/buttonicon/iconBigGold.png", Texture.class);   // 金币
		assetManager.load("mapmenu/buttonicon/iconBigMoney.png", Texture.class);  //钻石
		assetManager.load("mapmenu/buttonicon/iconLife.png", Texture.class);      //体力
		assetManager.load("mapmenu/buttonicon/iconStar.png", Texture.class);      //星星
		assetManager.load("mapmenu/btnPop.png", Texture.class);                   //按钮爆点
		assetManager.load("mapmenu/numboard/blue.png", Texture.class);  //获得物品数量板
		assetManager.load("mapmenu/numboard/golden.png", Texture.class);  //获得物品数量板
		assetManager.load("mapmenu/numboard/normal.png", Texture.class);  //获得物品数量板
		assetManager.load("mapmenu/numboard/plus.png", Texture.class);    //获得物品数量板


		// Becomes btn_pause in loadAssets, a separate texture from gameui/pause.png, which becomes
		// ui_pause.
		assetManager.load("gameui/btnPause.png", Texture.class);

		assetManager.load("challenge/board.png", Texture.class); //挑战任务文本板
		assetManager.load("challenge/distance.png", Texture.class); //距离任务文本板
		assetManager.load("challenge/score.png", Texture.class); //分数任务文本板


		assetManager.load("font/overlap/fnt_HPText.fnt", BitmapFont.class);
		assetManager.load("font/overlap/fnt_ingameItemNum.fnt", BitmapFont.class);
		assetManager.load("font/overlap/fnt_bagPage.fnt", BitmapFont.class);
		assetManager.load("font/overlap/fnt_buyRescueLeftTime.fnt", BitmapFont.class);
		assetManager.load("font/overlap/fnt_lifeStatusText.fnt", BitmapFont.class);
		assetManager.load("font/overlap/fnt_missionStatusSmall.fnt", BitmapFont.class);
		assetManager.load("font/overlap/fnt_stageNum.fnt", BitmapFont.class);
		assetManager.load("font/overlap/fnt_targetText.fnt", BitmapFont.class);
		assetManager.load("font/overlap/fnt_buyRescueContent.fnt", BitmapFont.class);
		assetManager.load("font/overlap/fnt_currentStamina.fnt", BitmapFont.class);
		assetManager.load("font/overlap/fnt_faildReason.fnt", BitmapFont.class);
		assetManager.load("font/overlap/fnt_itemName.fnt", BitmapFont.class);
		assetManager.load("font/overlap/fnt_itemPrice.fnt", BitmapFont.class);
		assetManager.load("font/overlap/fnt_rescuePrice.fnt", BitmapFont.class);
		assetManager.load("font/overlap/fnt_stageNum2.fnt", BitmapFont.class);
		assetManager.load("font/overlap/fnt_worldMapNum.fnt", BitmapFont.class);
		assetManager.load("font/overlap/fnt_myJewelNum.fnt", BitmapFont.class);
		assetManager.load("font/overlap/fnt_itemPrice2.fnt", BitmapFont.class);
		assetManager.load("font/overlap/fnt_worldStageNum.fnt", BitmapFont.class);

		assetManager.load("font/overlap/guaiwujieshao.fnt", BitmapFont.class);
		assetManager.load("font/overlap/guaiwumingcheng.fnt", BitmapFont.class);


		// A .txt pack file loaded as a TextureAtlas. The atlas loader also pulls in the page
		// images the file lists.
		assetManager.load("icon/gameitem/items.txt", TextureAtlas.class);

		assetManager.load("icon/task/missionIcons.txt", TextureAtlas.class);

		// Fonts under font/new are fetched in loadAssets by these exact strings, so a renamed file
		// has to change in all three methods.
		assetManager.load("font/new/julijifen.fnt", BitmapFont.class);
		assetManager.load("font/new/lishijilu.fnt", BitmapFont.class);
		assetManager.load("font/new/mubiaozi.fnt", BitmapFont.class);
		assetManager.load("font/new/texiaoshuzi.fnt", BitmapFont.class);

		assetManager.load("font/new/fnt_detailDiscription.fnt", BitmapFont.class);
		assetManager.load("font/new/fnt_mainTargetText.fnt", BitmapFont.class);
		assetManager.load("font/new/fnt_newMonDetail.fnt", BitmapFont.class);
		assetManager.load("font/new/fnt_newMonName.fnt", BitmapFont.class);
		assetManager.load("font/new/fnt_buyItemNum.fnt", BitmapFont.class);
		assetManager.load("font/new/fnt_timeRecoveryNum.fnt", BitmapFont.class);


		// The three HP board and HP step images here become ui_hpboard1 to 3 and ui_hpstep1 to 3.
		assetManager.load("gameui/enemy/hpboard1.png", Texture.class);
		assetManager.load("gameui/enemy/hpboard2.png", Texture.class);
		assetManager.load("gameui/enemy/hpboard3.png", Texture.class);
		assetManager.load("gameui/enemy/hpstep1.png", Texture.class);
		assetManager.load("gameui/enemy/hpstep2.png", Texture.class);
		assetManager.load("gameui/enemy/hpstep3.png", Texture.class);

		assetManager.load("gameui/add.png", Texture.class);                    //增加回复值

		assetManager.load("icon/state/zhimang.png", Texture.class);

		//道具
		assetManager.load("icon/gameitem/use/chgcolor.png", Texture.class);
		assetManager.load("icon/gameitem/use/hammer.png", Texture.class);
		assetManager.load("icon/gameitem/use/resort.png", Texture.class);

		assetManager.load("icon/gameitem/use/heidi.png", Texture.class);
		assetManager.load("icon/gameitem/use/jiantou1.png", Texture.class);
		assetManager.load("icon/gameitem/use/jiantou2.png", Texture.class);
		assetManager.load("icon/gameitem/use/plus.png", Texture.class);
		assetManager.load("icon/gameitem/use/daojutubiao.png", Texture.class);

		// xing1.png becomes i_starac, the completed-task star, and xing2.png becomes i_staruc, the
		// not-completed one.
		assetManager.load("gameui/xing1.png", Texture.class);                 //任务完成
		assetManager.load("gameui/xing2.png", Texture.class);                 //任务完成


		assetManager.load("mapmenu/buttonicon/tujian.png", Texture.class);    //单机主页图鉴

		assetManager.load("guide/jiaochengziti.fnt", BitmapFont.class);

		assetManager.load("font/ranklock/fnt_needStarText.fnt", BitmapFont.class); //需要多少星星
		assetManager.load("font/ranklock/fnt_starNumText.fnt", BitmapFont.class); //星星数量
		assetManager.load("font/ranklock/fnt_unlockPrice.fnt", BitmapFont.class); //解锁价格

		assetManager.load("font/new/fnt_bagItemNum.fnt", BitmapFont.class);
		assetManager.load("font/new/fnt_finishItemNum.fnt", BitmapFont.class);

		assetManager.load("font/overlap/fnt_itemTips.fnt", BitmapFont.class);

		assetManager.load("font/new/fnt_added20150909.fnt", BitmapFont.class);

		assetManager.load("guide/carHead.png", Texture.class);
		assetManager.load("guide/textPop.png", Texture.class);

		assetManager.load("stageicon/bossunlock.png", Texture.class);
		assetManager.load("stageicon/bosslock.png", Texture.class);
		assetManager.load("stageicon/bossclear.png", Texture.class);

		assetManager.load("bg/blackBg.png", Texture.class);
		assetManager.load("icon/gameitem/use/board.png", Texture.class);        //道具数目

		assetManager.load("mapmenu/rankstep.png", Texture.class);                 //地图难度界面

		assetManager.load("icon/diamondminus.png", Texture.class);


		// 音频相关
		assetManager.load("sound/battleBGM.ogg", Music.class);
		// Music is streamed from the file rather than decoded into memory, which suits long
		// background tracks. BGM.ogg later becomes bgm_CJ.
		assetManager.load("sound/BGM.ogg", Music.class);
		// A Sound is decoded fully into memory, so it can start quickly and many copies can play
		// at once.
		assetManager.load("sound/Atk.ogg", Sound.class);
		assetManager.load("sound/bossAtk.ogg", Sound.class);
		assetManager.load("sound/button.ogg", Sound.class);
		assetManager.load("sound/clear.ogg", Sound.class);
		assetManager.load("sound/clearAll.ogg", Sound.class);
		assetManager.load("sound/combo1.ogg", Sound.class);
		assetManager.load("sound/combo2.ogg", Sound.class);
		assetManager.load("sound/combo3.ogg", Sound.class);
		assetManager.load("sound/failed.ogg", Sound.class);
		assetManager.load("sound/getBonus.ogg", Sound.class);
		assetManager.load("sound/pass.ogg", Sound.class);
		assetManager.load("sound/popButton.ogg", Sound.class);
		assetManager.load("sound/rankBonus.ogg", Sound.class);
		assetManager.load("sound/ringMove.ogg", Sound.class);
		assetManager.load("sound/secElement.ogg", Sound.class);
		assetManager.load("sound/secStage.ogg", Sound.class);
		assetManager.load("sound/vitCost.ogg", Sound.class);
		assetManager.load("sound/Window.ogg", Sound.class);
		//音效

		assetManager.load("sound/extend/se_armorApear.ogg", Sound.class);
		assetManager.load("sound/extend/se_bossAttack.ogg", Sound.class);
		assetManager.load("sound/extend/se_callDown3.ogg", Sound.class);
		assetManager.load("sound/extend/se_carSelect.ogg", Sound.class);
		assetManager.load("sound/extend/se_criticle.ogg", Sound.class);
		assetManager.load("sound/extend/se_doubleStar.ogg", Sound.class);
		assetManager.load("sound/extend/se_enemyApear.ogg", Sound.class);
		assetManager.load("sound/extend/se_enemyAttack1.ogg", Sound.class);
		assetManager.load("sound/extend/se_enemyAttack2.ogg", Sound.class);
		assetManager.load("sound/extend/se_enemyAttack3.ogg", Sound.class);
		assetManager.load("sound/extend/se_enemyAttack4.ogg", Sound.class);
		assetManager.load("sound/extend/se_enemyAttack5.ogg", Sound.class);
		assetManager.load("sound/extend/se_enemyDie.ogg", Sound.class);
		assetManager.load("sound/extend/se_fourDown.ogg", Sound.class);
		assetManager.load("sound/extend/se_hitPlate1.ogg", Sound.class);
		assetManager.load("sound/extend/se_hitPlate2.ogg", Sound.class);
		assetManager.load("sound/extend/se_hitPlate3.ogg", Sound.class);
		assetManager.load("sound/extend/se_hitPlate4.ogg", Sound.class);
		assetManager.load("sound/extend/se_hitPlate5.ogg", Sound.class);
		assetManager.load("sound/extend/se_killDown.ogg", Sound.class);
		assetManager.load("sound/extend/se_MissionComplete.ogg", Sound.class);
		assetManager.load("sound/extend/se_multiAttack.ogg", Sound.class);
		assetManager.load("sound/extend/se_recovery.ogg", Sound.class);
		assetManager.load("sound/extend/se_shadowEye.ogg", Sound.class);
		assetManager.load("sound/extend/se_singleStar.ogg", Sound.class);
		assetManager.load("sound/extend/se_smallFire.ogg", Sound.class);
		assetManager.load("sound/extend/se_starBright.ogg", Sound.class);
		assetManager.load("sound/extend/se_trippleStar.ogg", Sound.class);


		// Queues only the Spine atlases. The matching .json files are never queued; loadAssets
		// gives them plain file handles instead.
		for (int i = 0; i < 14; i++) {
			assetManager.load("spine/" + name[i] + ".atlas", TextureAtlas.class);   //spine动画资源文件
		}

	}

	/**
	 * Precondition: every path queued in preLoad must have finished loading, because
	 * AssetManager.get throws when asked for an asset that is not loaded. Each get returns the
	 * manager's own instance, so a field and the manager share one object, and a second call just
	 * reassigns the same references. Linear filtering for both minification and magnification
	 * blends neighbouring texels, so textures drawn at another size look smooth rather than
	 * blocky.
	 */
	public void loadAssets() {


		//游戏主界面元素主要素材加载
		bg_main = assetManager.get("bg/mainbg.png", Texture.class);
		// The first argument is the minification filter and the second is the magnification
		// filter.
		bg_main.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		ui_elementboard = assetManager.get("gameui/board.png", Texture.class);
		ui_hpboard = assetManager.get("gameui/hpboard.png", Texture.class);
		ui_hpring = assetManager.get("gameui/hpring.png", Texture.class);
		ui_hpstep = assetManager.get("gameui/hpstep.png", Texture.class);
		ui_pause = assetManager.get("gameui/pause.png", Texture.class);


		ui_elementboard.setFilter(TextureFilter.Linear, TextureFilter.Linear);//元素点数板
		ui_hpboard.setFilter(TextureFilter.Linear, TextureFilter.Linear);   //HP板
		ui_hpring.setFilter(TextureFilter.Linear, TextureFilter.Linear);    //每步消耗
		ui_hpstep.setFilter(TextureFilter.Linear, TextureFilter.Linear);    //HP流逝
		ui_pause.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		fnt_elementnum = assetManager.get("font/gameui/shuziok.fnt", BitmapFont.class);       //元素数目对应字体
		// A BitmapFont draws from regions of its page texture, so the filter is set on that
		// texture. getRegion() returns only the first page, so for a font with several pages only
		// that page changes.
		fnt_elementnum.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);

		stage_lock = assetManager.get("stageicon/lock.png", Texture.class);
		stage_unlock = assetManager.get("stageicon/unlock.png", Texture.class);
		stage_clear = assetManager.get("stageicon/clear.png", Texture.class);
		stage_lock.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		stage_unlock.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		stage_clear.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		icon_btnSetting = assetManager.get("mapmenu/buttonicon/btnSetting.png", Texture.class);    //一键回满
		icon_iconBigGold = assetManager.get("mapmenu/buttonicon/iconBigGold.png", Texture.class);   // 金币
		icon_iconBigMoney = assetManager.get("mapmenu/buttonicon/iconBigMoney.png", Texture.class);  //钻石
		icon_iconLife = assetManager.get("mapmenu/buttonicon/iconLife.png", Texture.class);      //体力
		icon_iconStar = assetManager.get("mapmenu/buttonicon/iconStar.png", Texture.class);      //星星
		board_btnPop = assetManager.get("mapmenu/btnPop.png", Texture.class);                   //按钮爆点
		nbd_blue = assetManager.get("mapmenu/numboard/blue.png", Texture.class);  //获得物品数量板
		nbd_golden = assetManager.get("mapmenu/numboard/golden.png", Texture.class);  //获得物品数量板
		nbd_normal = assetManager.get("mapmenu/numboard/normal.png", Texture.class);  //获得物品数量板
		nbd_plus = assetManager.get("mapmenu/numboard/plus.png", Texture.class);    //获得物品数量板

		icon_btnSetting.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		icon_iconBigGold.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		icon_iconBigMoney.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		icon_iconLife.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		icon_iconStar.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		board_btnPop.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		nbd_blue.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		nbd_golden.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		nbd_normal.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		nbd_plus.setFilter(TextureFilter.Linear, TextureFilter.Linear);


		ui_ctask_board = assetManager.get("challenge/board.png", Texture.class);
		ui_ctask_distance = assetManager.get("challenge/distance.png", Texture.class);
		ui_ctask_score = assetManager.get("challenge/score.png", Texture.class);

		ui_ctask_board.setFilter(TextureFilter.Linear, TextureFilter.Linear);     //挑战任务文本板
		ui_ctask_distance.setFilter(TextureFilter.Linear, TextureFilter.Linear);  //距离任务文本板
		ui_ctask_score.setFilter(TextureFilter.Linear, TextureFilter.Linear);     //分数任务文本板


		// The task board field is read from gameui/mainboard.png, which was queued next to the HP
		// images in preLoad.
		ui_taskboard = assetManager.get("gameui/mainboard.png", Texture.class);
		ui_taskboard.setFilter(TextureFilter.Linear, TextureFilter.Linear);   //任务背景面板

		// i_blend is read from icon/state/zhimang.png.
		i_blend = assetManager.get("icon/state/zhimang.png", Texture.class);
		i_blend.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		i_starac = assetManager.get("gameui/xing1.png", Texture.class);
		i_staruc = assetManager.get("gameui/xing2.png", Texture.class);
		i_starac.setFilter(TextureFilter.Linear, TextureFilter.Linear);  // 任务完成
		i_staruc.setFilter(TextureFilter.Linear, TextureFilter.Linear);  //任务未完成


		guide_carHead = assetManager.get("guide/carHead.png", Texture.class);
		guide_textPop = assetManager.get("guide/textPop.png", Texture.class);
		guide_carHead.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		guide_textPop.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		i_bossunlock = assetManager.get("stageicon/bossunlock.png", Texture.class);
		i_bosslock = assetManager.get("stageicon/bosslock.png", Texture.class);
		i_bossclear = assetManager.get("stageicon/bossclear.png", Texture.class);

		i_bossunlock.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		i_bosslock.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		i_bossclear.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		map_rankstep = assetManager.get("mapmenu/rankstep.png", Texture.class);   //地图难度背景板

		map_rankstep.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		minudiamond = assetManager.get("icon/diamondminus.png", Texture.class);
		minudiamond.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		// Unlike most fonts here, this one keeps the filter the font loader gave its texture.
		fnt_guide = assetManager.get("guide/jiaochengziti.fnt", BitmapFont.class);


		btn_pause = assetManager.get("gameui/btnPause.png", Texture.class);
		btn_pause.setFilter(TextureFilter.Linear, TextureFilter.Linear);


		// The fonts from font/overlap are fetched in groups, and each group has its filter set
		// right after it.
		fnt_hptext = assetManager.get("font/overlap/fnt_HPText.fnt", BitmapFont.class);
		fnt_ingameitemnum = assetManager.get("font/overlap/fnt_ingameItemNum.fnt", BitmapFont.class);
		fnt_bagpage = assetManager.get("font/overlap/fnt_bagPage.fnt", BitmapFont.class);
		fnt_buyrescuelefttime = assetManager.get("font/overlap/fnt_buyRescueLeftTime.fnt", BitmapFont.class);
		fnt_lifestatustext = assetManager.get("font/overlap/fnt_lifeStatusText.fnt", BitmapFont.class);
		fnt_missionstatussmall = assetManager.get("font/overlap/fnt_missionStatusSmall.fnt", BitmapFont.class);
		fnt_stagenum = assetManager.get("font/overlap/fnt_stageNum.fnt", BitmapFont.class);
		fnt_targettext = assetManager.get("font/overlap/fnt_targetText.fnt", BitmapFont.class);

		fnt_hptext.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		fnt_ingameitemnum.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		fnt_bagpage.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		fnt_buyrescuelefttime.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		fnt_lifestatustext.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		fnt_missionstatussmall.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		fnt_stagenum.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		fnt_targettext.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);



		fnt_buyrescuecontent = assetManager.get("font/overlap/fnt_buyRescueContent.fnt", BitmapFont.class);
		fnt_currentstamina = assetManager.get("font/overlap/fnt_currentStamina.fnt", BitmapFont.class);
		fnt_faildreason = assetManager.get("font/overlap/fnt_faildReason.fnt", BitmapFont.class);
		fnt_itemname = assetManager.get("font/overlap/fnt_itemName.fnt", BitmapFont.class);
		fnt_itemprice = assetManager.get("font/overlap/fnt_itemPrice.fnt", BitmapFont.class);
		fnt_rescueprice = assetManager.get("font/overlap/fnt_rescuePrice.fnt", BitmapFont.class);
		fnt_stagenum2 = assetManager.get("font/overlap/fnt_stageNum2.fnt", BitmapFont.class);
		fnt_worldmapnum = assetManager.get("font/overlap/fnt_worldMapNum.fnt", BitmapFont.class);


		fnt_buyrescuecontent.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		fnt_currentstamina.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		fnt_faildreason.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		fnt_itemname.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		fnt_itemprice.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		fnt_rescueprice.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		fnt_stagenum2.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		fnt_worldmapnum.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		fnt_faildreason.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);


		fnt_myjewelnum = assetManager.get("font/overlap/fnt_myJewelNum.fnt", BitmapFont.class);
		fnt_itemprice2 = assetManager.get("font/overlap/fnt_itemPrice2.fnt", BitmapFont.class);
		fnt_worldstagenum = assetManager.get("font/overlap/fnt_worldStageNum.fnt", BitmapFont.class);

		fnt_myjewelnum.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		fnt_itemprice2.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		fnt_worldstagenum.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);


		fnt_newadd = assetManager.get("font/new/fnt_added20150909.fnt", BitmapFont.class);

		fnt_newadd.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);


		// Both atlases are used as loaded; their page filters come from the settings inside the
		// pack files.
		icon_item = assetManager.get("icon/gameitem/items.txt", TextureAtlas.class);

		icon_task = assetManager.get("icon/task/missionIcons.txt", TextureAtlas.class);

		fnt_julijifen = assetManager.get("font/new/julijifen.fnt", BitmapFont.class);
		fnt_lishijilu = assetManager.get("font/new/lishijilu.fnt", BitmapFont.class);
		fnt_mubiaozi = assetManager.get("font/new/mubiaozi.fnt", BitmapFont.class);
		fnt_texiaoshuzi = assetManager.get("font/new/texiaoshuzi.fnt", BitmapFont.class);

		fnt_julijifen.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		fnt_lishijilu.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		fnt_mubiaozi.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		fnt_texiaoshuzi.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);


		fnt_guaiwujieshao = assetManager.get("font/overlap/guaiwujieshao.fnt", BitmapFont.class);
		fnt_guaiwumingcheng = assetManager.get("font/overlap/guaiwumingcheng.fnt", BitmapFont.class);

		fnt_guaiwujieshao.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		fnt_guaiwumingcheng.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);


		fnt_detailDiscription = assetManager.get("font/new/fnt_detailDiscription.fnt", BitmapFont.class);
		fnt_mainTargetText = assetManager.get("font/new/fnt_mainTargetText.fnt", BitmapFont.class);
		fnt_newMonDetail = assetManager.get("font/new/fnt_newMonDetail.fnt", BitmapFont.class);
		fnt_newMonName = assetManager.get("font/new/fnt_newMonName.fnt", BitmapFont.class);

		fnt_detailDiscription.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		fnt_mainTargetText.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		fnt_newMonDetail.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		fnt_newMonName.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);


		fnt_buyitemnum = assetManager.get("font/new/fnt_buyItemNum.fnt", BitmapFont.class);
		fnt_timerecoverynum = assetManager.get("font/new/fnt_timeRecoveryNum.fnt", BitmapFont.class);
		fnt_buyitemnum.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		fnt_timerecoverynum.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);

		fnt_needstartext = assetManager.get("font/ranklock/fnt_needStarText.fnt", BitmapFont.class); //需要多少星星
		fnt_starnumtext = assetManager.get("font/ranklock/fnt_starNumText.fnt", BitmapFont.class); //星星数量
		fnt_unlockprice = assetManager.get("font/ranklock/fnt_unlockPrice.fnt", BitmapFont.class); //解锁价格

		fnt_needstartext.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		fnt_starnumtext.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		fnt_unlockprice.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);


		fnt_bagitemnum = assetManager.get("font/new/fnt_bagItemNum.fnt", BitmapFont.class);
		fnt_bagitemnum.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);

		fnt_finishitemnum = assetManager.get("font/new/fnt_finishItemNum.fnt", BitmapFont.class);
		fnt_finishitemnum.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);

		fnt_itemtips = assetManager.get("font/overlap/fnt_itemTips.fnt", BitmapFont.class);
		fnt_itemtips.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);


		// Fetches the enemy HP images queued from gameui/enemy; the board and step with the same
		// number form a pair.
		ui_hpboard1 = assetManager.get("gameui/enemy/hpboard1.png", Texture.class);
		ui_hpboard2 = assetManager.get("gameui/enemy/hpboard2.png", Texture.class);
		ui_hpboard3 = assetManager.get("gameui/enemy/hpboard3.png", Texture.class);
		ui_hpstep1 = assetManager.get("gameui/enemy/hpstep1.png", Texture.class);
		ui_hpstep2 = assetManager.get("gameui/enemy/hpstep2.png", Texture.class);
		ui_hpstep3 = assetManager.get("gameui/enemy/hpstep3.png", Texture.class);

		ui_hpboard1.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		ui_hpboard2.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		ui_hpboard3.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		ui_hpstep1.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		ui_hpstep2.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		ui_hpstep3.setFilter(TextureFilter.Linear, TextureFilter.Linear);


		btn_tujian = assetManager.get("mapmenu/buttonicon/tujian.png", Texture.class);    //单机主页图鉴
		btn_tujian.setFilter(TextureFilter.Linear, TextureFilter.Linear);


		//游戏内道具图片
		i_chgcolor = assetManager.get("icon/gameitem/use/chgcolor.png", Texture.class);
		i_hammer = assetManager.get("icon/gameitem/use/hammer.png", Texture.class);
		i_resort = assetManager.get("icon/gameitem/use/resort.png", Texture.class);
		i_chgcolor.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		i_hammer.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		i_resort.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		// heidi.png becomes i_iboard, jiantou1.png becomes i_iarrup, jiantou2.png becomes
		// i_iarrdown, and daojutubiao.png becomes i_ibutton.
		i_iboard = assetManager.get("icon/gameitem/use/heidi.png", Texture.class);
		i_iarrup = assetManager.get("icon/gameitem/use/jiantou1.png", Texture.class);
		i_iarrdown = assetManager.get("icon/gameitem/use/jiantou2.png", Texture.class);
		i_iplus = assetManager.get("icon/gameitem/use/plus.png", Texture.class);
		i_ibutton = assetManager.get("icon/gameitem/use/daojutubiao.png", Texture.class);

		i_iplus.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		i_iarrup.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		i_iarrdown.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		i_iboard.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		i_ibutton.setFilter(TextureFilter.Linear, TextureFilter.Linear);


		ui_addhp = assetManager.get("gameui/add.png", Texture.class);
		ui_addhp.setFilter(TextureFilter.Linear, TextureFilter.Linear);



		// For each of the 14 entries, fetches the loaded Spine atlas and builds an internal handle
		// to the skeleton JSON with the same base path. Creating a handle reads nothing, so a
		// missing .json first shows up when something reads fd[i].
		for (int i = 0; i < 14; i++) {
			enemy[i] = assetManager.get("spine/" + name[i] + ".atlas", TextureAtlas.class);  //spine动画资源文件
			fd[i] = Gdx.files.internal("spine/" + name[i] + ".json");                        //spine动画json文件
		}


		// blackback and bd_itemnumboard were the last textures queued before the audio files in
		// preLoad.
		blackback = assetManager.get("bg/blackBg.png", Texture.class);
		bd_itemnumboard = assetManager.get("icon/gameitem/use/board.png", Texture.class);
		bd_itemnumboard.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		blackback.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		// The battle track is stored as bgm_Main and the other track as bgm_CJ, the reverse of
		// what the file names might suggest.
		bgm_Main = assetManager.get("sound/battleBGM.ogg", Music.class);
		bgm_CJ = assetManager.get("sound/BGM.ogg", Music.class);
		// One get per sound path. The key that SoundPlay uses for each one is checked next to its
		// play call.
		pcm_atk = assetManager.get("sound/Atk.ogg", Sound.class);
		pcm_bossatk = assetManager.get("sound/bossAtk.ogg", Sound.class);
		pcm_button = assetManager.get("sound/button.ogg", Sound.class);
		pcm_clear = assetManager.get("sound/clear.ogg", Sound.class);
		pcm_clearall = assetManager.get("sound/clearAll.ogg", Sound.class);
		pcm_combo1 = assetManager.get("sound/combo1.ogg", Sound.class);
		pcm_combo2 = assetManager.get("sound/combo2.ogg", Sound.class);
		pcm_combo3 = assetManager.get("sound/combo3.ogg", Sound.class);
		pcm_failed = assetManager.get("sound/failed.ogg", Sound.class);
		pcm_getbonus = assetManager.get("sound/getBonus.ogg", Sound.class);
		pcm_pass = assetManager.get("sound/pass.ogg", Sound.class);
		pcm_popbutton = assetManager.get("sound/popButton.ogg", Sound.class);
		pcm_rankbonus = assetManager.get("sound/rankBonus.ogg", Sound.class);
		pcm_ringmove = assetManager.get("sound/ringMove.ogg", Sound.class);
		pcm_secelement = assetManager.get("sound/secElement.ogg", Sound.class);
		pcm_secstage = assetManager.get("sound/secStage.ogg", Sound.class);
		pcm_vitcost = assetManager.get("sound/vitCost.ogg", Sound.class);
		pcm_window = assetManager.get("sound/Window.ogg", Sound.class);
		//音效
		pcm_se_armorApear = assetManager.get("sound/extend/se_armorApear.ogg", Sound.class);
		pcm_se_bossAttack = assetManager.get("sound/extend/se_bossAttack.ogg", Sound.class);
		pcm_se_callDown3 = assetManager.get("sound/extend/se_callDown3.ogg", Sound.class);
		pcm_se_carSelect = assetManager.get("sound/extend/se_carSelect.ogg", Sound.class);
		pcm_se_criticle = assetManager.get("sound/extend/se_criticle.ogg", Sound.class);
		pcm_se_doubleStar = assetManager.get("sound/extend/se_doubleStar.ogg", Sound.class);
		pcm_se_enemyApear = assetManager.get("sound/extend/se_enemyApear.ogg", Sound.class);
		pcm_se_enemyAttack1 = assetManager.get("sound/extend/se_enemyAttack1.ogg", Sound.class);
		pcm_se_enemyAttack2 = assetManager.get("sound/extend/se_enemyAttack2.ogg", Sound.class);
		pcm_se_enemyAttack3 = assetManager.get("sound/extend/se_enemyAttack3.ogg", Sound.class);
		pcm_se_enemyAttack4 = assetManager.get("sound/extend/se_enemyAttack4.ogg", Sound.class);
		pcm_se_enemyAttack5 = assetManager.get("sound/extend/se_enemyAttack5.ogg", Sound.class);
		pcm_se_enemyDie = assetManager.get("sound/extend/se_enemyDie.ogg", Sound.class);
		pcm_se_fourDown = assetManager.get("sound/extend/se_fourDown.ogg", Sound.class);
		pcm_se_hitPlate1 = assetManager.get("sound/extend/se_hitPlate1.ogg", Sound.class);
		pcm_se_hitPlate2 = assetManager.get("sound/extend/se_hitPlate2.ogg", Sound.class);
		pcm_se_hitPlate3 = assetManager.get("sound/extend/se_hitPlate3.ogg", Sound.class);
		pcm_se_hitPlate4 = assetManager.get("sound/extend/se_hitPlate4.ogg", Sound.class);
		pcm_se_hitPlate5 = assetManager.get("sound/extend/se_hitPlate5.ogg", Sound.class);
		pcm_se_killDown = assetManager.get("sound/extend/se_killDown.ogg", Sound.class);
		pcm_se_MissionComplete = assetManager.get("sound/extend/se_MissionComplete.ogg", Sound.class);
		pcm_se_multiAttack = assetManager.get("sound/extend/se_multiAttack.ogg", Sound.class);
		pcm_se_recovery = assetManager.get("sound/extend/se_recovery.ogg", Sound.class);
		pcm_se_shadowEye = assetManager.get("sound/extend/se_shadowEye.ogg", Sound.class);
		pcm_se_singleStar = assetManager.get("sound/extend/se_singleStar.ogg", Sound.class);
		pcm_se_smallFire = assetManager.get("sound/extend/se_smallFire.ogg", Sound.class);
		pcm_se_starBright = assetManager.get("sound/extend/se_starBright.ogg", Sound.class);
		pcm_se_trippleStar = assetManager.get("sound/extend/se_trippleStar.ogg", Sound.class);


	}


	/**
	 * Works in three stages. It first unloads each listed path from the manager, then calls
	 * dispose on the objects the fields reference, and finally stops and releases the two music
	 * tracks through AllSoundStop before clearing the manager. It reads every field, so loadAssets
	 * must have run first, or the dispose calls meet null. unload also expects each path to be
	 * known to the manager.
	 */
	@Override
	public void dispose() {

		assetManager.unload("bg/mainbg.png");
		assetManager.unload("gameui/board.png");
		assetManager.unload("gameui/hpboard.png");
		assetManager.unload("gameui/hpring.png");
		assetManager.unload("gameui/hpstep.png");
		assetManager.unload("gameui/pause.png");
		assetManager.unload("font/gameui/shuziok.fnt");

		assetManager.unload("stageicon/lock.png");
		assetManager.unload("stageicon/unlock.png");
		assetManager.unload("stageicon/clear.png");


		assetManager.unload("mapmenu/buttonicon/btnSetting.png");
		assetManager.unload("mapmenu/buttonicon/iconBigGold.png");
		assetManager.unload("mapmenu/buttonicon/iconBigMoney.png");
		assetManager.unload("mapmenu/buttonicon/iconLife.png");
		assetManager.unload("mapmenu/buttonicon/iconStar.png");
		assetManager.unload("mapmenu/btnPop.png");
		assetManager.unload("mapmenu/numboard/blue.png");
		assetManager.unload("mapmenu/numboard/golden.png");
		assetManager.unload("mapmenu/numboard/normal.png");
		assetManager.unload("mapmenu/numboard/plus.png");
		assetManager.unload("gameui/btnPause.png");

		// Unloading is by path string alone, so each string must match the one used in preLoad
		// exactly.
		assetManager.unload("font/overlap/fnt_ingameItemNum.fnt");
		assetManager.unload("font/overlap/fnt_bagPage.fnt");
		assetManager.unload("font/overlap/fnt_buyRescueLeftTime.fnt");
		assetManager.unload("font/overlap/fnt_lifeStatusText.fnt");
		assetManager.unload("font/overlap/fnt_missionStatusSmall.fnt");
		assetManager.unload("font/overlap/fnt_stageNum.fnt");
		assetManager.unload("font/overlap/fnt_targetText.fnt");

		assetManager.unload("icon/gameitem/items.txt");

		assetManager.unload("icon/task/missionIcons.txt");

		assetManager.unload("font/overlap/fnt_buyRescueContent.fnt");
		assetManager.unload("font/overlap/fnt_currentStamina.fnt");
		assetManager.unload("font/overlap/fnt_faildReason.fnt");
		assetManager.unload("font/overlap/fnt_itemName.fnt");
		assetManager.unload("font/overlap/fnt_itemPrice.fnt");
		assetManager.unload("font/overlap/fnt_rescuePrice.fnt");
		assetManager.unload("font/overlap/fnt_stageNum2.fnt");
		assetManager.unload("font/overlap/fnt_worldMapNum.fnt");
		assetManager.unload("font/overlap/fnt_myJewelNum.fnt");
		assetManager.unload("font/overlap/fnt_itemPrice2.fnt");
		assetManager.unload("font/overlap/fnt_worldStageNum.fnt");

		// The music paths are unloaded here, while the Music objects themselves are stopped and
		// released later in AllSoundStop.
		assetManager.unload("sound/battleBGM.ogg");
		assetManager.unload("sound/BGM.ogg");
		assetManager.unload("sound/Atk.ogg");
		assetManager.unload("sound/bossAtk.ogg");
		assetManager.unload("sound/button.ogg");
		assetManager.unload("sound/clear.ogg");
		assetManager.unload("sound/clearAll.ogg");
		assetManager.unload("sound/combo1.ogg");
		assetManager.unload("sound/combo2.ogg");
		assetManager.unload("sound/combo3.ogg");
		assetManager.unload("sound/failed.ogg");
		assetManager.unload("sound/getBonus.ogg");
		assetManager.unload("sound/pass.ogg");
		assetManager.unload("sound/popButton.ogg");
		assetManager.unload("sound/rankBonus.ogg");
		assetManager.unload("sound/ringMove.ogg");
		assetManager.unload("sound/secElement.ogg");
		assetManager.unload("sound/secStage.ogg");
		assetManager.unload("sound/vitCost.ogg");
		assetManager.unload("sound/Window.ogg");

		assetManager.unload("challenge/board.png");
		assetManager.unload("challenge/distance.png");
		assetManager.unload("challenge/score.png");

		assetManager.unload("font/new/julijifen.fnt");
		assetManager.unload("font/new/lishijilu.fnt");
		assetManager.unload("font/new/mubiaozi.fnt");
		assetManager.unload("font/new/texiaoshuzi.fnt");

		assetManager.unload("gameui/mainboard.png");

		assetManager.unload("gameui/enemy/hpboard1.png");
		assetManager.unload("gameui/enemy/hpboard2.png");
		assetManager.unload("gameui/enemy/hpboard3.png");
		assetManager.unload("gameui/enemy/hpstep1.png");
		assetManager.unload("gameui/enemy/hpstep2.png");
		assetManager.unload("gameui/enemy/hpstep3.png");

		assetManager.unload("font/overlap/guaiwujieshao.fnt");
		assetManager.unload("font/overlap/guaiwumingcheng.fnt");

		assetManager.unload("mapmenu/buttonicon/tujian.png");

		assetManager.unload("icon/state/zhimang.png");

		assetManager.unload("gameui/xing1.png");   // 任务完成
		assetManager.unload("gameui/xing2.png");   // 任务未完成

		assetManager.unload("icon/gameitem/use/chgcolor.png");
		assetManager.unload("icon/gameitem/use/hammer.png");
		assetManager.unload("icon/gameitem/use/resort.png");
		assetManager.unload("icon/gameitem/use/heidi.png");
		assetManager.unload("icon/gameitem/use/jiantou1.png");
		assetManager.unload("icon/gameitem/use/jiantou2.png");
		assetManager.unload("icon/gameitem/use/plus.png");
		assetManager.unload("icon/gameitem/use/daojutubiao.png");

		assetManager.unload("sound/extend/se_armorApear.ogg");
		assetManager.unload("sound/extend/se_bossAttack.ogg");
		assetManager.unload("sound/extend/se_callDown3.ogg");
		assetManager.unload("sound/extend/se_carSelect.ogg");
		assetManager.unload("sound/extend/se_criticle.ogg");
		assetManager.unload("sound/extend/se_doubleStar.ogg");
		assetManager.unload("sound/extend/se_enemyApear.ogg");
		assetManager.unload("sound/extend/se_enemyAttack1.ogg");
		assetManager.unload("sound/extend/se_enemyAttack2.ogg");
		assetManager.unload("sound/extend/se_enemyAttack3.ogg");
		assetManager.unload("sound/extend/se_enemyAttack4.ogg");
		assetManager.unload("sound/extend/se_enemyAttack5.ogg");
		assetManager.unload("sound/extend/se_enemyDie.ogg");
		assetManager.unload("sound/extend/se_fourDown.ogg");
		assetManager.unload("sound/extend/se_hitPlate1.ogg");
		assetManager.unload("sound/extend/se_hitPlate2.ogg");
		assetManager.unload("sound/extend/se_hitPlate3.ogg");
		assetManager.unload("sound/extend/se_hitPlate4.ogg");
		assetManager.unload("sound/extend/se_hitPlate5.ogg");
		assetManager.unload("sound/extend/se_killDown.ogg");
		assetManager.unload("sound/extend/se_MissionComplete.ogg");
		assetManager.unload("sound/extend/se_multiAttack.ogg");
		assetManager.unload("sound/extend/se_recovery.ogg");
		assetManager.unload("sound/extend/se_shadowEye.ogg");
		assetManager.unload("sound/extend/se_singleStar.ogg");
		assetManager.unload("sound/extend/se_smallFire.ogg");
		assetManager.unload("sound/extend/se_starBright.ogg");
		assetManager.unload("sound/extend/se_trippleStar.ogg");


		assetManager.unload("font/new/fnt_detailDiscription.fnt");
		assetManager.unload("font/new/fnt_mainTargetText.fnt");
		assetManager.unload("font/new/fnt_newMonDetail.fnt");
		assetManager.unload("font/new/fnt_newMonName.fnt");

		assetManager.unload("guide/carHead.png");
		assetManager.unload("guide/textPop.png");

		assetManager.unload("guide/jiaochengziti.fnt");

		assetManager.unload("stageicon/bossunlock.png");
		assetManager.unload("stageicon/bosslock.png");
		assetManager.unload("stageicon/bossclear.png");

		assetManager.unload("font/new/fnt_buyItemNum.fnt");
		assetManager.unload("font/new/fnt_timeRecoveryNum.fnt");

		assetManager.unload("mapmenu/rankstep.png");

		assetManager.unload("font/ranklock/fnt_needStarText.fnt");
		assetManager.unload("font/ranklock/fnt_starNumText.fnt");
		assetManager.unload("font/ranklock/fnt_unlockPrice.fnt");

		assetManager.unload("font/new/fnt_bagItemNum.fnt");
		assetManager.unload("font/new/fnt_finishItemNum.fnt");

		assetManager.unload("font/overlap/fnt_itemTips.fnt");

		// Unloads each Spine atlas by the same path preLoad built from name[i], then disposes the
		// array slot.
		for (int i = 0; i < 14; i++) {
			assetManager.unload("spine/" + name[i] + ".atlas");
			enemy[i].dispose();
		}


		assetManager.unload("bg/blackBg.png");
		assetManager.unload("icon/gameitem/use/board.png");

		assetManager.unload("font/new/fnt_added20150909.fnt");
		assetManager.unload("gameui/add.png");
		assetManager.unload("icon/diamondminus.png");


		// Second stage: calls dispose on the objects the fields still reference.
		minudiamond.dispose();
		ui_addhp.dispose();
		fnt_newadd.dispose();
		bd_itemnumboard.dispose();
		blackback.dispose();
		fnt_itemtips.dispose();
		fnt_finishitemnum.dispose();
		fnt_bagitemnum.dispose();
		fnt_needstartext.dispose();
		fnt_starnumtext.dispose();
		fnt_unlockprice.dispose();
		map_rankstep.dispose();
		fnt_buyitemnum.dispose();
		fnt_timerecoverynum.dispose();

		i_bossunlock.dispose();
		i_bosslock.dispose();
		i_bossclear.dispose();

		fnt_guide.dispose();
		guide_carHead.dispose();
		guide_textPop.dispose();

		fnt_detailDiscription.dispose();
		fnt_mainTargetText.dispose();
		fnt_newMonDetail.dispose();
		fnt_newMonName.dispose();
		pcm_se_armorApear.dispose();
		pcm_se_bossAttack.dispose();
		pcm_se_callDown3.dispose();
		pcm_se_carSelect.dispose();
		pcm_se_criticle.dispose();
		pcm_se_doubleStar.dispose();
		pcm_se_enemyApear.dispose();
		pcm_se_enemyAttack1.dispose();
		pcm_se_enemyAttack2.dispose();
		pcm_se_enemyAttack3.dispose();
		pcm_se_enemyAttack4.dispose();
		pcm_se_enemyAttack5.dispose();
		pcm_se_enemyDie.dispose();
		pcm_se_fourDown.dispose();
		pcm_se_hitPlate1.dispose();
		pcm_se_hitPlate2.dispose();
		pcm_se_hitPlate3.dispose();
		pcm_se_hitPlate4.dispose();
		pcm_se_hitPlate5.dispose();
		pcm_se_killDown.dispose();
		pcm_se_MissionComplete.dispose();
		pcm_se_multiAttack.dispose();
		pcm_se_recovery.dispose();
		pcm_se_shadowEye.dispose();
		pcm_se_singleStar.dispose();
		pcm_se_smallFire.dispose();
		pcm_se_starBright.dispose();
		pcm_se_trippleStar.dispose();

		i_iboard.dispose();
		i_iarrup.dispose();
		i_iarrdown.dispose();
		i_iplus.dispose();
		i_ibutton.dispose();

		i_chgcolor.dispose();
		i_hammer.dispose();  //游戏中道具
		i_resort.dispose();

		i_starac.dispose();
		i_staruc.dispose();

		i_blend.dispose();
		btn_tujian.dispose();
		fnt_guaiwujieshao.dispose();
		fnt_guaiwumingcheng.dispose();

		ui_hpboard1.dispose();
		ui_hpboard2.dispose();
		ui_hpboard3.dispose();
		ui_hpstep1.dispose();
		ui_hpstep2.dispose();
		ui_hpstep3.dispose();
		ui_taskboard.dispose();

		fnt_julijifen.dispose();
		fnt_lishijilu.dispose();
		fnt_mubiaozi.dispose();
		fnt_texiaoshuzi.dispose();

		ui_ctask_board.dispose();
		ui_ctask_distance.dispose();
		ui_ctask_score.dispose();


		fnt_buyrescuecontent.dispose();
		fnt_currentstamina.dispose();
		fnt_faildreason.dispose();
		fnt_itemname.dispose();
		fnt_itemprice.dispose();
		fnt_rescueprice.dispose();
		fnt_stagenum2.dispose();
		fnt_worldmapnum.dispose();

		fnt_myjewelnum.dispose();
		fnt_itemprice2.dispose();

		fnt_worldstagenum.dispose();

		// The null check lets dispose run when this field was never set.
		if (pixmap != null)
			pixmap.dispose();

		icon_item.dispose();

		icon_task.dispose();

		fnt_hptext.dispose();
		fnt_ingameitemnum.dispose();
		fnt_bagpage.dispose();
		fnt_buyrescuelefttime.dispose();
		fnt_lifestatustext.dispose();
		fnt_missionstatussmall.dispose();
		fnt_stagenum.dispose();
		fnt_targettext.dispose();

		btn_pause.dispose();

		icon_btnSetting.dispose();
		icon_iconBigGold.dispose();
		icon_iconBigMoney.dispose();
		icon_iconLife.dispose();
		icon_iconStar.dispose();
		board_btnPop.dispose();
		nbd_blue.dispose();
		nbd_golden.dispose();
		nbd_normal.dispose();
		nbd_plus.dispose();

		stage_lock.dispose();
		stage_unlock.dispose();
		stage_clear.dispose();
		fnt_elementnum.dispose();
		ui_elementboard.dispose();
		ui_hpboard.dispose();
		ui_hpring.dispose();
		ui_hpstep.dispose();
		ui_pause.dispose();
		bg_main.dispose();

		pcm_atk.dispose();
		pcm_bossatk.dispose();
		pcm_button.dispose();
		pcm_clear.dispose();
		pcm_clearall.dispose();
		pcm_combo1.dispose();
		pcm_combo2.dispose();
		pcm_combo3.dispose();
		pcm_failed.dispose();
		pcm_getbonus.dispose();
		pcm_pass.dispose();
		pcm_popbutton.dispose();
		pcm_rankbonus.dispose();
		pcm_ringmove.dispose();
		pcm_secelement.dispose();
		pcm_secstage.dispose();
		pcm_vitcost.dispose();
		pcm_window.dispose();

		// Stops both tracks and releases them. This runs after their paths were already unloaded
		// above.
		AllSoundStop();

		// Removes everything the manager still holds or has queued, including any path not
		// unloaded above. This leaves the manager empty for the same singleton.
		assetManager.clear();
	}

	/**
	 * Stops both background tracks and then disposes them, so afterwards the music fields can no
	 * longer be played. Use it only as part of shutdown, not to pause music.
	 */
	public void AllSoundStop() {
		bgm_CJ.stop();
		bgm_Main.stop();

		bgm_CJ.dispose();
		bgm_Main.dispose();
	}

	/**
	 * Applies two audio switches and starts one sound or track by key. bgmKey enables music and
	 * soundKey enables effects. A disabled side gets volume 0, and an enabled side gets volume,
	 * which libGDX expects in the range 0 to 1. Any music already playing is set to the music
	 * volume on every call; a null or unknown key then starts nothing. Example: SoundPlay(true,
	 * false, "button", 0.8f) sets a playing track to 0.8 and plays the button effect at 0, which
	 * is silent.
	 */
	public void SoundPlay(boolean bgmKey, boolean soundKey, String sound, float volume) {


		// Both start at 0 so that a side whose switch is off stays silent.
		float bgmVolume, soundVolume;
		bgmVolume = 0;
		soundVolume = 0;

		// With the switch on, volume passes through unchanged: 0.5 gives 0.5 and 0 gives 0.
		if (bgmKey) {
			if (volume == 0) {
				bgmVolume = 0f;
			} else {
				bgmVolume = volume;
			}
		}
		// Effects follow the same rule, using soundKey and the same volume.
		if (soundKey) {
			if (volume == 0) {
				soundVolume = 0f;
			} else {
				soundVolume = volume;
			}
		}


		// Setting the volume on tracks already playing lets a settings change reach the running
		// music; a call with sound == null does only this.
		if (bgm_CJ.isPlaying()) {
			bgm_CJ.setVolume(bgmVolume);
		}

		if (bgm_Main.isPlaying()) {
			bgm_Main.setVolume(bgmVolume);
		}


		// Keys are compared with equals, so they are case-sensitive: "Button" matches no branch
		// and nothing plays.
		if (sound != null) {
			if (sound.equals("cjbgm")) {

				// The track starts only when it is not already playing, so repeating the request
				// does not restart it. Looping is then turned on so the track repeats until
				// stopped.
				if (!bgm_CJ.isPlaying()) {
					bgm_CJ.play();
					bgm_CJ.setVolume(bgmVolume);
					bgm_CJ.setLooping(true);
				}
				// Stopping the other track keeps at most one background track playing. Music.stop
				// rewinds, so that track restarts from its beginning the next time it plays.
				bgm_Main.stop();
			} else if (sound.equals("mainbgm")) {
				// Example: with bgm_CJ playing, "mainbgm" starts bgm_Main at the music volume with
				// looping on, then stops bgm_CJ.
				if (!bgm_Main.isPlaying()) {
					bgm_Main.play();
					bgm_Main.setVolume(bgmVolume);
					bgm_Main.setLooping(true);
				}
				bgm_CJ.stop();

			} else if (sound.equals("atk")) {
				// Sound.play starts a new instance on every call and returns its id, which is
				// discarded here. Rapid calls therefore layer copies instead of cutting each other
				// off, and no single copy can be stopped later.
				pcm_atk.play(soundVolume);
			} else if (sound.equals("bossatk")) {
				// "bossatk" plays sound/bossAtk.ogg, while "bossattack" further down plays the
				// separate sound/extend/se_bossAttack.ogg.
				pcm_bossatk.play(soundVolume);
			} else if (sound.equals("button")) {
				pcm_button.play(soundVolume);
			} else if (sound.equals("clear")) {
				pcm_clear.play(soundVolume);
			} else if (sound.equals("clearall")) {
				pcm_clearall.play(soundVolume);
			} else if (sound.equals("combo1")) {
				pcm_combo1.play(soundVolume);
			} else if (sound.equals("combo2")) {
				pcm_combo2.play(soundVolume);
			} else if (sound.equals("combo3")) {
				pcm_combo3.play(soundVolume);
			} else if (sound.equals("failed")) {
				pcm_failed.play(soundVolume);
			} else if (sound.equals("getbonus")) {
				pcm_getbonus.play(soundVolume);
			} else if (sound.equals("pass")) {
				pcm_pass.play(soundVolume);
			} else if (sound.equals("popbutton")) {
				pcm_popbutton.play(soundVolume);
			} else if (sound.equals("rankbonus")) {
				pcm_rankbonus.play(soundVolume);
			} else if (sound.equals("ringmove")) {
				pcm_ringmove.play(soundVolume);
			} else if (sound.equals("secelement")) {
				pcm_secelement.play(soundVolume);
			} else if (sound.equals("secstage")) {
				pcm_secstage.play(soundVolume);
			} else if (sound.equals("vitcost")) {
				pcm_vitcost.play(soundVolume);
			} else if (sound.equals("window")) {
				pcm_window.play(soundVolume);
			} else if (sound.equals("armorappear")) {
				pcm_se_armorApear.play(soundVolume);
			} else if (sound.equals("bossattack")) {
				pcm_se_bossAttack.play(soundVolume);
			} else if (sound.equals("calldown3")) {
				pcm_se_callDown3.play(soundVolume);
			} else if (sound.equals("carselect")) {
				pcm_se_carSelect.play(soundVolume);
			} else if (sound.equals("critical")) {
				pcm_se_criticle.play(soundVolume);
			} else if (sound.equals("doublestar")) {
				pcm_se_doubleStar.play(soundVolume);
			} else if (sound.equals("enemyappear")) {
				pcm_se_enemyApear.play(soundVolume);
			} else if (sound.equals("enemyattack1")) {
				pcm_se_enemyAttack1.play(soundVolume);
			} else if (sound.equals("enemyattack2")) {
				pcm_se_enemyAttack2.play(soundVolume);
			} else if (sound.equals("enemyattack3")) {
				pcm_se_enemyAttack3.play(soundVolume);
			} else if (sound.equals("enemyattack4")) {
				pcm_se_enemyAttack4.play(soundVolume);
			} else if (sound.equals("enemyattack5")) {
				pcm_se_enemyAttack5.play(soundVolume);
			} else if (sound.equals("enemydie")) {
				pcm_se_enemyDie.play(soundVolume);
			} else if (sound.equals("fourdown")) {
				pcm_se_fourDown.play(soundVolume);
			} else if (sound.equals("hitplate1")) {
				pcm_se_hitPlate1.play(soundVolume);
			} else if (sound.equals("hitplate2")) {
				pcm_se_hitPlate2.play(soundVolume);
			} else if (sound.equals("hitplate3")) {
				pcm_se_hitPlate3.play(soundVolume);
			} else if (sound.equals("hitplate4")) {
				pcm_se_hitPlate4.play(soundVolume);
			} else if (sound.equals("hitplate5")) {
				pcm_se_hitPlate5.play(soundVolume);
			} else if (sound.equals("killdown")) {
				pcm_se_killDown.play(soundVolume);
			} else if (sound.equals("missioncomplete")) {
				pcm_se_MissionComplete.play(soundVolume);
			} else if (sound.equals("multiattack")) {
				pcm_se_multiAttack.play(soundVolume);
			} else if (sound.equals("recovery")) {
				pcm_se_recovery.play(soundVolume);
			} else if (sound.equals("shadoweye")) {
				pcm_se_shadowEye.play(soundVolume);
			} else if (sound.equals("singlestar")) {
				pcm_se_singleStar.play(soundVolume);
			} else if (sound.equals("smallfire")) {
				pcm_se_smallFire.play(soundVolume);
			} else if (sound.equals("starbright")) {
				pcm_se_starBright.play(soundVolume);
			} else if (sound.equals("tripplestar")) {
				pcm_se_trippleStar.play(soundVolume);
			}
		}
	}


}
