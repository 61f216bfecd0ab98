/*
 * Runs one play screen of a rotating ring puzzle: a board of element rings around a centre at
 * (320,560), a pool of bullets fired in eight 45° directions, up to five enemies spawned in waves,
 * and the guide, item and revival effects. A touch picks a ring by its distance from the origin,
 * and dragging turns the held rings by the change in angle. On release that angle is added to
 * flsdegree, and act() then snaps each ring back to a 45° multiple in 5° steps before asking
 * ElementManager to recheck the board. ElementManager, MainGameUI, Bullet, Enemy, GuardSpine and
 * CoreGroup are built as anonymous subclasses whose notify overrides route events back here.
 * Events meant for the screen owner go out through this group's own empty notify, and one shared
 * TweenManager, advanced in act(), drives every timeline started here.
 */
package com.ralrino.projectl9.group;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.ralrino.projectl9.RalriNoSystem;
import com.ralrino.projectl9.accessor.ActorAccessor;
import com.ralrino.projectl9.data.DataCtrl;
import com.ralrino.projectl9.data.StageData;
import com.ralrino.projectl9.func.FuncTools;
import com.ralrino.projectl9.func.ImageScroll;
import com.ralrino.projectl9.spine.FourSpine;
import com.ralrino.projectl9.spine.GuardSpine;
import com.ralrino.projectl9.spine.GuideArrow;
import com.ralrino.projectl9.spine.GuideHandSpine;
import com.ralrino.projectl9.spine.HammerSpine;
import com.ralrino.projectl9.spine.PltSpine;
import com.ralrino.projectl9.spine.RankStarSpine;
import com.ralrino.projectl9.spine.StunSpine;
import com.ralrino.projectl9.tools.GameAssets;
import com.ralrino.projectl9.tools.IBsuEventListener;
import com.ralrino.projectl9.tools.ParticlePoolHelper;

public class RingBoardGroup extends Group implements Disposable,IBsuEventListener
{
	/**
	 * Core states passed to CoreGroup: setFire applies the core's function only while its state is
	 * CTRL_STATE_END, which AwakeCore sets; WaitCore returns it to CTRL_STATE_NORMAL and Reinit
	 * sets CTRL_STATE_WATE.
	 */
	public static final int CTRL_STATE_NORMAL = 0;
	public static final int CTRL_STATE_WATE = 1;
	public static final int CTRL_STATE_END = 2;
	
	/**
	 * Ring index of the current touch, 0 the centre through 4 the outermost; 255 means no ring is
	 * held, and every release restores it.
	 */
	private int secIdx = 255;//起始位置
	private int secElementIdx;//起始位置对应元素
	/**
	 * Angle in degrees of the touch-down point around the origin, taken from atan2 so it lies in
	 * -180..180; drag angles are measured against it.
	 */
	private float fstdegree = 0.f;
	/**
	 * Accumulated turn of each ring in degrees, wrapped into 0..360 on release and snapped to 45°
	 * multiples by DegreeCorrection; index 0, the centre, is never turned.
	 */
	private float[] flsdegree = new float[5];
	/**
	 * Angle dragged since touch-down, added to every held ring on release.
	 */
	private float fmvdegree = 0.f;
	/**
	 * Rings that move with the current drag; after a touch on a selectable element this field is
	 * replaced by the array that ElementManager.setSecFlag returns.
	 */
	private boolean[] bsecFlag = new boolean[5];
	private ElementManager elementmanager = null;
	/**
	 * Set on release; while true, each act() nudges the rings toward alignment.
	 */
	private boolean bcorrection = false;
	/**
	 * Per ring, true while DegreeCorrection still has another 5° step to take.
	 */
	private boolean[] brecorrect = new boolean[5];
	/**
	 * Two bullets per firing direction: direction i uses slot i or slot i + 8.
	 */
	private Bullet[] bullet = new Bullet[16];
	private PltSpine pltspine = null;
	private ImageScroll mainBG = null;
	private MainGameUI gameui = null;
	private GuardSpine guardspine = null;
	/**
	 * Drives every timeline started in this group; act() advances it before the pause check, so
	 * queued sequences keep running while paused.
	 */
	private TweenManager manager = new TweenManager();
	private Enemy[] enemy = new Enemy[5];
	/**
	 * Particle pools built on first use: hitparticle is indexed by enemy attack type, newptl by
	 * the matching ptlname entry.
	 */
	private ParticlePoolHelper[] hitparticle = new ParticlePoolHelper[6];
	private ParticlePoolHelper[] newptl = new ParticlePoolHelper[6];
	private RankStarSpine starspine = null;
	private StunSpine stunspine = null;
	private ParticlePoolHelper chgptl = null;
	private FourSpine[] fourspine = new FourSpine[8];
	private GuideHandSpine hand = null;
	private ParticlePoolHelper point = null;
	private HammerSpine hammer = null;
	private ParticlePoolHelper chgcolorptl = null;
	private SecTextGroup sectext = null;
	private GuideArrow guidearrow = null;
	private Image minusdiamond = null;
	
	/**
	 * Number of enemy waves spawned since Reinit; EnemyReInit takes it modulo 40 to pick wave
	 * data.
	 */
	private int enemyBoTimes;
	/**
	 * Seconds of guard left; while above zero, enemy attacks hit the guard instead of the HP bar.
	 */
	private float guardtime;
	private ParticlePoolHelper criticalptl;
	
	private boolean colormode;
	private boolean firemode;
	private boolean lifemode;
	private boolean pauseflag;
	private boolean clearflag;
	/**
	 * Last drag point, or 0xFFFF when no drag is in progress; the dead handler uses it to release
	 * a drag the player is still holding.
	 */
	private int dragx;
	private int dragy;
	private ParticlePoolHelper particle;
	private ParticlePoolHelper hpget;
	/**
	 * Multiplier on enemy damage: 0.5 when itemflag[9] is set, otherwise 1.
	 */
	private float atkrate;
	
	private CoreGroup coregroup;
	
	/**
	 * Indexed by effect: setFire uses 0 for the guard, bullet hits use 1 to 4, and heals use 5.
	 */
	private String[] ptlname = {"particle/newptl/armor.p",
								"particle/newptl/blind.p",
								"particle/newptl/criticle.p",
								"particle/newptl/deathAttack.p",
								"particle/newptl/ice.p",
								"particle/newptl/recovery.p"
								};
	
	///////////////////////////////////////////////
	private boolean brushflag;
	/**
	 * Armed by setHammer; the next touched enemy that isAlivePlus accepts uses it up.
	 */
	private boolean hammerflag;
	/**
	 * True while a brush sequence runs, so setDegree leaves secElementIdx alone and no second
	 * brush can start.
	 */
	private boolean secelementflag;
	private boolean touchflag;
	///////////////////////////////////////////
	
	/**
	 * RingBoardGroup构造函数 
	 * @param itemflag
	 */
	public RingBoardGroup(boolean[] itemflag)
	{
		// Lets the Tween calls below animate Image actors such as minusdiamond.
		Tween.registerAccessor(Image.class, new ActorAccessor());
		// Item flags by index: 6 life mode, 7 fire mode, 8 colour mode, 9 halved enemy damage.
		this.colormode = itemflag[8];
		this.firemode = itemflag[7];
		this.lifemode = itemflag[6];
		this.pauseflag = false;
		this.clearflag = false;
		this.setBounds(0, 0, RalriNoSystem.originalWidth, RalriNoSystem.originalHeight);
		// The origin is the ring centre; every touch angle and distance below is measured from it.
		this.setOrigin(320.f, 560.f);
		this.dragx = 0xFFFF;
		this.dragy = 0xFFFF;
		//////////////////////////////////////////////
		
		mainBG = new ImageScroll(GameAssets.getInstance().bg_main, true, RalriNoSystem.originalWidth, RalriNoSystem.originalHeight);
		mainBG.AutoScroll(2, 3);
		addActor(mainBG);
		
		pltspine = new PltSpine();
		pltspine.setMoveRate(1.f);
		this.addActor(pltspine);//玩家相关
		
		particle = new ParticlePoolHelper("particle/hurt/hitted.p", "particle/hurt/");
		hpget = new ParticlePoolHelper("particle/hpget/lifeRecovery.p", "particle/hpget/");
		this.addActor(hpget);
		//////////////////////////////////////////////////////
		
		for (int i = 0; i < 5; i++)
		{
			flsdegree[i] = 0.f;//周围元素角度
			bsecFlag[i] = false;//判断左右是否拖动的标志
			brecorrect[i] = false;
		}
		
		// Enemies are added before the board and the UI, so they draw beneath them.
		InitEnemy();
		
		fmvdegree = 0.f;//中心旋转角度
		fstdegree = 0.f;//开始拖动的角度
		secIdx = 255;//开始拖动所在的方块
		
		if (itemflag[9])
			atkrate = 0.5f;
		else
			atkrate = 1.f;
		
		//RingBoard adds children
		elementmanager = new ElementManager(colormode, firemode)
		{
			public void notify(Object obj, String msg)
			{
				super.notify(obj, msg);
				if (msg.equals("fire"))
					RingBoardGroup.this.setFire();
				else if (msg.equals("clearover"))
					RingBoardGroup.this.notify(null, msg);
				else if (msg.equals("taskclear"))
				{
					// Plays the pass sound only; clearing the task is handled through the UI's own
					// 'taskclear'.
					GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag,
							"pass", 1.f);
				}
				else if (msg.equals("getscore"))
					gameui.setScore(getScore());
				else if (msg.equals("step1"))
				{
					RingBoardGroup.this.notify(null, msg);
					hand.setPointToMove();
					guidearrow.setPointStart();
					point.playAllEffect(116.f, 560.f);
					point.toFront();
				}
				else if (msg.equals("step2"))
				{
					hand.setVisible(true);
					RingBoardGroup.this.notify(null, msg);
					guidearrow.setPointStartPlus();
					point.playAllEffect(176.f, 704.f);
					point.playAllEffect(219.f, 661.f);
					point.toFront();
				}
				else if (msg.equals("step4"))
					hand.setVisible(true);
				else if (msg.equals("step3"))
					RingBoardGroup.this.notify(null, msg);
				else if (msg.equals("step5"))
					RingBoardGroup.this.notify(null, msg);
				else if (msg.equals("step6"))
					RingBoardGroup.this.notify(null, msg);
				else if (msg.equals("step7"))
					RingBoardGroup.this.notify(null, msg);
				else if (msg.equals("step8"))
					RingBoardGroup.this.notify(null, msg);
				else if (msg.equals("startclear"))
				{
					RingBoardGroup.this.notify(null, msg);
					hand.setVisible(false);
					point.stopEffect();
				}
			}
		};
		// Centres the board within this group's bounds.
		elementmanager.setPosition(getX(Align.center), getY(Align.center), Align.center);
		this.addActor(elementmanager);
		
		// UI events: task completion freezes the board once, running out of HP stops the run, and
		// 'recovery' buys a revival for two diamonds.
		gameui = new MainGameUI()
		{
			public void notify(Object obj, String msg)
			{
				super.notify(obj, msg);
				if (msg.equals("taskclear"))
				{
					// clearflag makes completion run only once, and the dead handler also checks
					// it, so a cleared run cannot then fail.
					if (!RingBoardGroup.this.clearflag)
					{
						RingBoardGroup.this.clearflag = true;
						elementmanager.SetClearFlag(true);
						RingBoardGroup.this.EnemyPause();
						RingBoardGroup.this.notify(null, msg);
					}
				}
				else if (msg.equals("pause"))
				{
					RingBoardGroup.this.setPause(true);
					RingBoardGroup.this.notify(null, msg);
				}
				else if (msg.equals("showtask"))
				{
					RingBoardGroup.this.setPause(true);
					RingBoardGroup.this.notify(null, "showtask");
				}
				else if (msg.equals("hplow"))
				{
					// The warning is started only if it is not already on.
					if (!coregroup.getWarnning())
						coregroup.setWarnning();
				}
				else if (msg.equals("dead"))
				{
					if (!RingBoardGroup.this.clearflag)
					{
						// If the player is still dragging, the drag is released first so the rings
						// snap into place instead of stopping mid-turn.
						if (dragx != 65535)
							RingBoardGroup.this.setDegree(dragx, dragy, 1);
						GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, 
								RalriNoSystem.game.MainData.bPCMFlag, "failed", 1.f);
						RingBoardGroup.this.notify(null, msg);
						mainBG.AutoPause();
						pltspine.setMove("die");
						RingBoardGroup.this.EnemyPause();
						coregroup.setPause(true);
					}
				}
				else if (msg.equals("getrank"))
				{
					// The rank star is created on first use and reused afterward.
					if (starspine == null)
					{
						starspine = new RankStarSpine()
						{
							public void notify(Object obj, String msg)
							{
								super.notify(obj, msg);
								if (msg.equals("playover"))
								{
									gameui.setGetRankStar();
									
									GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, 
											RalriNoSystem.game.MainData.bPCMFlag, "starbright", 1.f);
								}
							}
						};
						RingBoardGroup.this.addActor(starspine);
					}
					
					GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, 
							RalriNoSystem.game.MainData.bPCMFlag, "missioncomplete", 1.f);
					starspine.setEffect();
				}
				else if (msg.equals("recovery"))//恢复
				{
					// A revival needs at least two diamonds; with fewer, the owner is asked
					// through 'diamondpresent'.
					if (RalriNoSystem.game.MainData.getDiamondNum() >= 2)
					{
						RingBoardGroup.this.setRescue();
						RalriNoSystem.game.MainData.setDiamondNum(-2);
						RingBoardGroup.this.setDiamondMinusFresh();
					}
					else
					{
						RingBoardGroup.this.notify(null, "diamondpresent");
					}
				}
			}
		};
		gameui.setPosition(0, getHeight() - gameui.getHeight());
		gameui.setHpRate(lifemode);
		this.addActor(gameui);
		//////////////////////////////////////////////////////
		
		for (int i = 0; i < 16; i++)
		{
			// Each bullet's hit applies its damage to the enemy it was aimed at, then plays an
			// effect chosen by damage and type.
			bullet[i] = new Bullet()
			{
				public void notify(Object obj, String msg)
				{
					super.notify(obj, msg);
					if (msg.equals("hit"))
					{
						
						// Hits that land after the player's HP reached zero do nothing.
						if (!(gameui.getHP() <= 0.f))
						{
							// 255 means the bullet was fired with no target enemy, so no one is
							// hurt.
							if (this.getAIdx() != 255)			
							{
								// Type 4 with number type 2 hurts every enemy and plays no
								// particle.
								if (this.getType() == 4 && this.getNumType() == 2)
								{
									for (int i = 0; i < 5; i++)
									{
										if (enemy[i] != null)
										{
											enemy[i].Hurt(this.getDamage(), this.getType(), this.getNumType());
										}
									}
									return;
								}
								else
								{
									enemy[this.getAIdx()].Hurt(this.getDamage(), this.getType(), this.getNumType());
								}
								
								// Damage above 100 plays the heavy-hit and critical bursts;
								// otherwise only number-type-2 bullets of types 6, 0 and 2 play an
								// effect, 96 units above the bullet.
								if (this.getDamage() > 100)
								{
									if (newptl[3] == null)//造成大量伤害粒子
									{
										newptl[3] = new ParticlePoolHelper(ptlname[3], "particle/newptl/");
										RingBoardGroup.this.addActor(newptl[3]);
									}
									newptl[3].playAllEffect(this.getX(Align.center), this.getY(Align.center) + 32);
									newptl[3].toFront();
									
									if (criticalptl == null)
									{
										criticalptl = new ParticlePoolHelper("particle/explode/criticle.p", "particle/explode/");
										RingBoardGroup.this.addActor(criticalptl);
									}
									criticalptl.playAllEffect(this.getX(Align.center), this.getY(Align.center));
									criticalptl.toFront();
								}
								else if (this.getNumType() == 2)
								{
									switch (this.getType())
									{
										case 6:
											if (newptl[1] == null)//致盲粒子
											{
												newptl[1] = new ParticlePoolHelper(ptlname[1], "particle/newptl/");
												RingBoardGroup.this.addActor(newptl[1]);
											}
											newptl[1].playAllEffect(this.getX(Align.center), this.getY(Align.center) + 96);
											newptl[1].toFront();
											break;
										case 0:
											if (newptl[2] == null)//暴击粒子
											{
												newptl[2] = new ParticlePoolHelper(ptlname[2], "particle/newptl/");
												RingBoardGroup.this.addActor(newptl[2]);
											}
											newptl[2].playAllEffect(this.getX(Align.center), this.getY(Align.center) + 96);
											newptl[2].toFront();
											break;
										case 2:
											if (newptl[4] == null)//冰冻粒子
											{
												newptl[4] = new ParticlePoolHelper(ptlname[4], "particle/newptl/");
												RingBoardGroup.this.addActor(newptl[4]);
											}
											newptl[4].playAllEffect(this.getX(Align.center), this.getY(Align.center) + 96);
											newptl[4].toFront();
											break;
										default:
											break;
									}
								}
							}
						}
					}
				}
			};
			addActor(bullet[i]);
		}
		// Bullets were added after the UI, so the UI is raised back over them.
		gameui.toFront();//GameUI最前面显示
		
		// This runs during construction, so a subclass override of notify runs before that
		// subclass's own field initialisers.
		this.notify(null, "tasktext");
		
		this.addListener(new InputListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer,
					int button)
			{
				// Touches are ignored until the board is ready.
				if (elementmanager == null || !elementmanager.isReady())
				        return false;
				
				// Guide gate: at steps 0, 3, 8 and 9 a touch advances the guide and then goes on,
				// steps 6 and 7 swallow the touch, and all other steps go straight through.
				if (elementmanager.getStep() == 0 || elementmanager.getStep() == 3 || (elementmanager.getStep() >= 6 &&
						elementmanager.getStep() <= 9))
				{
					if (elementmanager.getStep() == 3 || elementmanager.getStep() == 9)
					{
						RingBoardGroup.this.notify(null, "step4");
						elementmanager.setNextStep();
					}
					else if (elementmanager.getStep() == 8)
					{
						RingBoardGroup.this.notify(null, "step8");
						elementmanager.setNextStep();
					}
					else if (elementmanager.getStep() == 0)
					{
						elementmanager.setNextStep();
					}
					else
						return false;
				}
				 
				// Picks the ring and the start angle; when no brush sequence is running, it also
				// records the touched element in secElementIdx.
				setDegree(x, y, 0);
				
				// Only this brush branch returns false, and scene2d sends touchDragged and touchUp
				// only after touchDown returns true, so those arrive for ordinary drags.
				if (brushflag && elementmanager.isNormal())
				{
					// A second brush is blocked while one runs, and 255 means no element was
					// touched.
					if (!secelementflag && secElementIdx != 255)
					{
						secelementflag = true;
						RalriNoSystem.game.notify(null, "usechgcolor");
						if (chgptl == null)
						{
							chgptl = new ParticlePoolHelper("particle/chgcolor/colorChangeSmoke.p", "particle/chgcolor/");
							addActor(chgptl);
						}
						// Clears brushflag at once; secelementflag keeps secElementIdx fixed until
						// the sequence ends.
						resetItemState();
						int[] pos = elementmanager.SetLineElementType(secElementIdx, 1, 0);
						chgcolorptl.playAllEffect(pos[0], pos[1]);
						chgcolorptl.toFront();
						// The brush recolours the chosen line in five calls, 0.2 s apart, then
						// after 0.3 s more (1.1 s in all) releases the rings for correction and
						// clears the item flags.
						Timeline.createSequence().pushPause(0.2f)
						.push(Tween.call(new TweenCallback()
						{
							@Override
							public void onEvent(int eventType, BaseTween<?> source)
							{
								int[] pos = elementmanager.SetLineElementType(secElementIdx, 0, 1);
								chgptl.playAllEffect(pos[0], pos[1]);
							}
						}))
						.pushPause(0.2f)
						.push(Tween.call(new TweenCallback()
						{
							@Override
							public void onEvent(int eventType, BaseTween<?> source)
							{
								int[] pos = elementmanager.SetLineElementType(secElementIdx, 1, 1);
								chgptl.playAllEffect(pos[0], pos[1]);
							}
						}))
						.pushPause(0.2f)
						.push(Tween.call(new TweenCallback()
						{
							@Override
							public void onEvent(int eventType, BaseTween<?> source)
							{
								int[] pos = elementmanager.SetLineElementType(secElementIdx, 2, 1);
								chgptl.playAllEffect(pos[0], pos[1]);
							}
						}))
						.pushPause(0.2f)
						.push(Tween.call(new TweenCallback()
						{
							@Override
							public void onEvent(int eventType, BaseTween<?> source)
							{
								int[] pos = elementmanager.SetLineElementType(secElementIdx, 3, 1);
								chgptl.playAllEffect(pos[0], pos[1]);
							}
						}))
						.pushPause(0.3f)
						.push(Tween.call(new TweenCallback()
						{
							@Override
							public void onEvent(int eventType, BaseTween<?> source)
							{
								// Same cleanup as a ring release, so DegreeCorrection realigns and
								// rechecks the board.
								bcorrection = true;
								fmvdegree = 0;
								elementmanager.clearSecMode();
								brushflag = false;
								secelementflag = false;
							}
						}))
						.start(manager);
						
						// The item is spent when the sequence starts, not when it ends.
						RalriNoSystem.game.MainData.setItemNum(DataCtrl.ITEM_CHGCOLOR, -1);
					}
				}
				else
					return true;
				
				return false;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button)
			{
				
				super.touchUp(event, x, y, pointer, button);
				// Release adds the dragged angle to each held ring, then marks that no drag is in
				// progress.
				if (!brushflag)
				{
					setDegree(x, y, 1);
					dragx = 0xFFFF;
					dragy = dragx;
				}
			}
			@Override//检测选中的SecIdx
			public void touchDragged(InputEvent event, float x, float y, int pointer)
			{
				super.touchDragged(event, x, y, pointer);
				if (!brushflag)
				{
					// Turns the held rings live to follow the finger.
					checkSecIdx(x, y);
					dragx = (int)x;
					dragy = (int)y;
				}
			}
		});
		
		// Guard events: 'guardappear' sets guardtime, which act() counts down before hiding the
		// guard.
		guardspine = new GuardSpine()
		{
			public void notify(Object obj, String msg)
			{
				super.notify(obj, msg);
				if (msg.equals("guardappear"))
				{
					// The plus is unary, so this sets guardtime to 3 rather than adding to it.
					guardtime = +3;
				}
				else if (msg.equals("guardhurt"))
				{
					this.setHit();
				}
				else if (msg.equals("disappear"))
				{
					this.setVisible(false);
				}
			}
		};
		
		guidearrow = new GuideArrow();//引导箭头
		guidearrow.setVisible(false);
		
		hand = new GuideHandSpine();//引导手
		hand.setVisible(false);
		
		hammer = new HammerSpine()
		{
			public void notify(Object obj, String msg)
			{
				super.notify(obj, msg);
				if (msg.equals("playover"))
				{
				}
			}
		};//锤子动画
		
		// Core events: 'recovery' refills HP with the same effects as a heal shot, and 'choose'
		// and 'wait' go to the owner.
		coregroup = new CoreGroup()
		{
			public void notify(Object obj, String msg)
			{
				super.notify(obj, msg);
				if (msg.equals("recovery"))
				{
					gameui.setHp(100);
					hpget.playAllEffect(320.f, 560.f);
					hpget.toFront();
					// newptl[5] is not added as a child; act() and draw() drive it directly.
					if (newptl[5] == null)
					{
						newptl[5] = new ParticlePoolHelper(ptlname[5], "particle/newptl/");
					}
					newptl[5].playAllEffect(320.f, 640.f);
					newptl[5].toFront();
					GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag,
							"recovery", 1.f);
				}
				else if (msg.equals("choose"))
				{
					RingBoardGroup.this.notify(null, msg);
				}
				else if (msg.equals("wait"))
				{
					RingBoardGroup.this.notify(null, msg);
				}
			}
		};
		
		
		point = new ParticlePoolHelper("particle/guide/elementPosition.p", "particle/guide/");
		chgcolorptl = new ParticlePoolHelper("spine/item/magicStuff.p", "spine/item/");
		
		sectext = new SecTextGroup();
		addActor(sectext);
		sectext.setPosition(320.f, 416.f, Align.center);
		sectext.setVisible(false);
		
		// Actors added from here on draw over the board and the bullets; coregroup is raised last
		// so it sits on top.
		this.addActor(guardspine);
		guardspine.setVisible(false);
		this.addActor(particle);
		this.addActor(hand);
		this.addActor(guidearrow);
		this.addActor(hammer);
		this.addActor(point);
		this.addActor(chgcolorptl);
		brushflag = false;
		hammerflag = false;
		secelementflag = false;
		touchflag = false;
		
		this.addActor(coregroup);
		coregroup.toFront();
		// Centres the core on the ring origin.
		coregroup.setPosition(this.getOriginX(), this.getOriginY(), Align.center);
		
		minusdiamond = new Image(GameAssets.getInstance().minudiamond);
		this.addActor(minusdiamond);
		minusdiamond.setVisible(false);
	}
	
	public void setDiamondMinusFresh()
	{
		// Restarts the -diamond marker at (128,832) with alpha 0; it fades in while moving to
		// (128,900) over 0.5 s, holds for 0.5 s, then fades out over 1 s.
		minusdiamond.setPosition(128, 832, Align.center);
		minusdiamond.setColor(1, 1, 1, 0.f);
		minusdiamond.setVisible(true);
		minusdiamond.toFront();
		
		Timeline.createSequence()
		.beginParallel()
		.push(Tween.to(minusdiamond, ActorAccessor.POS_XY, 0.5f).target(128, 900))
		.push(Tween.to(minusdiamond, ActorAccessor.ALPHA, 0.5f).target(1.f))
		.end()
		.pushPause(0.5f)
		.push(Tween.to(minusdiamond, ActorAccessor.ALPHA, 1.f).target(0.f))
		.start(manager);
	}
	
	public void AwakeCore(int type)
	{
		// Turns on a core function; setFire reads the type while the state is CTRL_STATE_END.
		coregroup.setState(CTRL_STATE_END);
		coregroup.setFuncType(type);
	}
	
	public void WaitCore()
	{
		coregroup.setState(CTRL_STATE_NORMAL);
		coregroup.setFuncType(CoreGroup.FUNC_NULL);
	}
	
	public void setGuide(boolean flag)
	{
		// During guide steps 6 to 8 a true flag advances one step, e.g. 7 becomes 8; a false flag
		// before step 9 rewinds to 6.
		if (elementmanager.getStep() >= 6 && elementmanager.getStep() < 9 && flag)
			elementmanager.setNextStep();
		else if (!flag && elementmanager.getStep() < 9)
			elementmanager.setStep(6);
	}
	
	public void resetItemState()
	{
		// Disarms both items, tells the owner through 'resetitemstate', and hides the prompt.
		brushflag = false;
		hammerflag = false;
		this.notify(null, "resetitemstate");
		System.out.println("hammer use**********************");
		sectext.setVisible(false);
	}
	
	
	
	///////////////////////////////////
	public boolean setBrush()
	{
		// Refused, with false returned, while either item is armed or play is paused.
		if (!brushflag && !hammerflag && !pauseflag)
		{
			brushflag = true;
			sectext.Fresh("请选择目标糖果");
			sectext.setVisible(true);
			sectext.toFront();
			
			return true;
		}
		else
			return false;
	}
	
	public boolean setHammer()
	{
		if (!brushflag && !hammerflag && !pauseflag)
		{
			hammerflag = true;
			sectext.Fresh("请选择目标敌人");
			sectext.setVisible(true);
			sectext.toFront();
			return true;
		}
		else
			return false;
	}
	
	
	public void setResort()
	{
		// Clears the whole board and spends one resort item only when no item is armed, play is
		// not paused and the board is in its normal state; otherwise nothing happens.
		if (!brushflag && !hammerflag && !pauseflag && elementmanager.isNormal())
		{
			elementClear();
			RalriNoSystem.game.MainData.setItemNum(DataCtrl.ITEM_RESORT, -1);
			RalriNoSystem.game.notify(null, "useresort");
		}
	}
	
	public void setRescue()
	{
		// Undoes the dead handler: restores HP through the UI, restarts scrolling, enemies and
		// core, and resumes the player animation.
		gameui.setRescue(lifemode);
		mainBG.AutoStart();
		EnemyResume();
		coregroup.setPause(false);
		pltspine.setMove("animation");
	}
	
	public void setPause(boolean flag)
	{
		// Pause is passed to the UI, the core and every enemy that isAlivePlus accepts.
		pauseflag = flag;
		gameui.setPause(flag);
		coregroup.setPause(flag);
		if (pauseflag)
			EnemyPause();
		else
			EnemyResume();
	}
	
	public float getScore()
	{
		return gameui.getScore();
	}
	
	public float getDistance()
	{
		return gameui.getDistance();
	}
	
	public void RemoveTask()
	{
		gameui.taskRemove();
	}
	
	public void getRankFresh()
	{
	}


	/**
	 * 重新初始化
	 * @param itemflag 道具是否生效
	 */
	public void Reinit(boolean[] itemflag)
	{
		// Resets everything for a new run with new item flags; the flags are read first so
		// ElementManager.ReInit receives the new modes.
		this.colormode = itemflag[8];
		this.firemode = itemflag[7];
		this.lifemode = itemflag[6];
		setPause(false);
		this.clearflag = false;
		
		gameui.setHpRate(lifemode);
		gameui.taskRefresh();
		
		for (int i = 0; i < 5; i++)
		{
			flsdegree[i] = 0.f;//周围元素角度
			bsecFlag[i] = false;//判断左右是否拖动的标志
			brecorrect[i] = false;
		}
		for (int i = 0; i < 16; i++)
		{
			bullet[i].ClearData();
		}
		
		fmvdegree = 0.f;//中心旋转角度
		fstdegree = 0.f;//开始拖动的角度
		
		mainBG.AutoStart();//背景滚动重新启动
		secIdx = 255;//开始拖动所在的方块
		
		pltspine.setMove("animation");
		
		elementmanager.ReInit(colormode, firemode);
		
		enemyBoTimes = 0;
		guardspine.ResetState();
		guardtime = 0;
		
		if (itemflag[9])
			atkrate = 0.5f;
		else
			atkrate = 1.f;
		
		// On a first play at guide step 0 the hand points at the task panel; at guide step 1 it
		// points at the ring to move.
		if (RalriNoSystem.game.MainData.isFirstplay() && RalriNoSystem.game.MainData.getGuideStep() == 0)
		{
			hand.setVisible(true);
			hand.setPointToTask();
			hand.setSpinePosition(320.f, gameui.getY() + 64);
			hand.toFront();
			this.notify(null, "showstarttext");
		}
		else if (RalriNoSystem.game.MainData.getGuideStep() == 1)
		{
			hand.setVisible(true);
			hand.setPointToMove();
			hand.toFront();
			this.notify(null, "showstarttext1");
		}
		
		// EnemyReInit spawns a wave only when every enemy reports clear, counting waves from
		// enemyBoTimes, which was reset to 0 above.
		EnemyDataClear();
		EnemyReInit();
		
		coregroup.setState(CTRL_STATE_WATE);
	}

	
	public void elementClear()
	{
		elementmanager.ClearAll();
	}
	
	public void CleareData()
	{
		// Clears board, task, core and bullets, but leaves the enemies alone.
		elementmanager.DataClear();
		
		gameui.setHpRate(lifemode);
		gameui.taskRemove();
		coregroup.Reset();
		for (int i = 0; i < 16; i++)
		{
			bullet[i].ClearData();
		}
	}
	/////////////////////////////////
	
	/**
	 * 通过事件的位置判断要旋转哪些行
	 * @param x
	 * @param y
	 * @param imode
	 */
	public void setDegree(float x, float y, int imode)
	{
		// imode 0 handles touch-down by picking a ring and start angle; any other value handles
		// release.
		if (elementmanager == null || !elementmanager.isReady())
		        return;
		float dlength[] = {0, 0, 0, 0, 0};
		if (imode == 0)
		{
			// Squared ring radii avoid a square root: 60², 120², 180², 240², 300². A touch 130
			// units out gives 16900, first below 32400, so ring 2; a touch 300 or more out leaves
			// secIdx unchanged, normally 255.
			for (int i = 0; i < 5; i++)
				dlength[i] = (i + 1) * 60 * 60 * (i + 1);
			
			float nx = (x - getOriginX()) * (x - getOriginX());
			float ny = (y - getOriginY()) * (y - getOriginY());
			float dis = nx + ny;
			for (int i = 0; i < 5; i++)
			{
				if (dis < dlength[i])
				{
					secIdx = i;
					break;
				}
			}
			
			// On a first play only the element the guide points at can be grabbed, and only once
			// ElementManager reports it ready.
			if (RalriNoSystem.game.MainData.isFirstplay())
			{
				float dfstdegree = (MathUtils.atan2(y - getOriginY(), x
						- getOriginX())) * 180 / MathUtils.PI;
				if (elementmanager.isSecElement(secIdx - 1,getTouchDegreeType(dfstdegree), x, y))
				{
					if (!elementmanager.secIdxIsReady())
						secIdx = 255;
				}
				else
					secIdx = 255;
			}
			
			if (secIdx != 255)
			{
				// ElementManager counts rings without the centre, hence secIdx - 1.
				bsecFlag[secIdx] = true;
				if (!brushflag)
					elementmanager.setSecMode(secIdx - 1);
			}
			
			fstdegree = (MathUtils.atan2(y - getOriginY(), x
					- getOriginX())) * 180 / MathUtils.PI;
			
			// On a selectable element, ElementManager decides which rings move, replacing
			// bsecFlag.
			if (elementmanager.isSecElement(secIdx - 1,
					getTouchDegreeType(fstdegree), x, y))
				bsecFlag = elementmanager.setSecFlag(secIdx,
						getTouchDegreeType(fstdegree));
			
			if (!secelementflag)
				secElementIdx = elementmanager.getSecIdx();
			
			fmvdegree = 0.f;
		}
		else
		{
			// Release folds the drag angle into each held outer ring, wrapping with one add or
			// subtract of 360, e.g. 350 + 20 = 370 becomes 10.
			secIdx = 255;
			for(int i = 1; i < 5; i++)
			{
				if (bsecFlag[i])
				{
					flsdegree[i] += fmvdegree;
					if (flsdegree[i] < 0)
						flsdegree[i] = flsdegree[i] + 360;
					else if (flsdegree[i] > 360)
						flsdegree[i] = flsdegree[i] - 360;
					bsecFlag[i] = false;
					// Mode 1 commits the turn in ElementManager, while checkSecIdx uses mode 0 for
					// the live preview.
					elementmanager.setDegreePos(i - 1, fmvdegree, 1);
				}
			}
			bcorrection = true;
			fmvdegree = 0;
			elementmanager.clearSecMode();
		}
	}
	
	public void checkSecIdx(float x, float y)
	{
		if (elementmanager == null || !elementmanager.isReady())
		        return;
		// The angle is measured afresh against fstdegree on each call, so fmvdegree is the total
		// turn since touch-down, not a step.
		float degree = (MathUtils.atan2(y - getOriginY(), x
				- getOriginX())) * 180 / MathUtils.PI;
		fmvdegree = degree - fstdegree;
		for(int i = 1; i < 5; i++)
		{
			if (bsecFlag[i])
				elementmanager.setDegreePos(i - 1, fmvdegree, 0);
		}
	}
	
	public void setMvDegree(float degree)
	{
		// Ignored until the board is ready.
		if (elementmanager.isReady())
			fmvdegree = degree;
	}
	
	
	public void setFire()
	{
		// Entries 0 to 7 hold the element code per direction, 0 meaning empty; entries 8 to 15
		// hold its number type.
		int[] bulletData = elementmanager.getBulletData();//全部
		float delaytime = 0.f;
		for (int i = 0; i < 8; i++)
		{
			int reuseslot = 0xFF;
			if (bulletData[i] != 0)//该方向有方块
			{
				
				int type;
				// Code 9 maps straight to type 8; other codes look up StageData.elementType at
				// code - 1.
				if (bulletData[i] == 9)
					type = 8;
				else
					type = StageData.getInstance().elementType[bulletData[i] - 1];
				
		        // Slot i is tried first, then i + 8; if both are busy, one that is over 2000 units
		        // out or has ended is reused; if neither qualifies nothing is fired in this
		        // direction, though the effects below still happen.
		        int freeslot;
		        if (!bullet[i].isVisible())
		        	freeslot = i;
		        else
		        {
		            if (!bullet[i + 8].isVisible())
		                    freeslot = i + 8;
		            else
		            {
		            	freeslot = 0xFF;
		        		if (bullet[i].getDistance() > 2000 || bullet[i].getEnd())
		        			reuseslot = i;
		        		else
		        		{
		        			if (bullet[i + 8].getDistance() > 2000 || bullet[i + 8].getEnd())
		        				reuseslot = i + 8;
		        		}
		            }
		        }
		        
		        int damage = FuncTools.getDamage(type, bulletData[i + 8]);//与type, numTYPE有关

		        ////////////////////////////////////////////
		        boolean fourflag = false;
		        // An active attack core raises damage by 30%, truncated back to int, e.g. 45
		        // becomes 58; an active skill core treats number type 1 as 2.
		        if (coregroup.getState() == CTRL_STATE_END)
		        {
		        	if (coregroup.getType() == CoreGroup.FUNC_ATK)
		        	{
		        		damage *= 1.3f;
		        	}
		        	else if (coregroup.getType() == CoreGroup.FUNC_SKILL && bulletData[i + 8] == 1)
		        	{
		        		fourflag = true;
		        	}
		        	
		        }
		        
		        /////////////////////////////////////////////
		        if (bulletData[i + 8] == 2 || fourflag)//四个东西
		        {
		        	// Each such direction adds 0.5 s, so the FourSpine effects play in turn: two
		        	// in one volley start at 0.5 s and 1.0 s.
		        	delaytime += 0.5f;
		        	if (bulletData[i + 8] == 2)
		        	{
		                if (fourspine[i] == null)
		                {
		                	fourspine[i] = new FourSpine();
		                	this.addActor(fourspine[i]);
		                }
		                fourspine[i].Fresh(delaytime);
		                fourspine[i].toFront();
		        	}
		        	else
		        	{
		        		// The skill core promotes numType 1 to 2 in bulletData itself, so the area
		        		// hit and the bullet's Init below see 2. Only a real numType 2 shows the
		        		// FourSpine.
		        		bulletData[i + 8] = 2;
		        	}
		        	
		        	// Type 3 heals, type 5 raises or extends the guard, and type 1 calls
		        	// ElementManager.getFireSet.
		        	if (type == 3)
		        	{
						gameui.setHp(100);
						hpget.playAllEffect(320.f, 560.f);
						hpget.toFront();
						if (newptl[5] == null)
						{
							newptl[5] = new ParticlePoolHelper(ptlname[5], "particle/newptl/");
						}
						newptl[5].playAllEffect(320.f, 640.f);
						newptl[5].toFront();
						GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag,
								"recovery", 1.f);
		        	}
		        	else if (type == 5)
		        	{
		                // An active guard is topped back up to 3 s; otherwise it is shown, and its
		                // 'guardappear' event starts the timer.
		                if (guardtime > 0)
		                        guardtime = 3;
		                else
		                	guardspine.setAppear();
		                
		                if (newptl[0] == null)
		                {
		                	newptl[0] = new ParticlePoolHelper(ptlname[0], "particle/newptl/");
		                	this.addActor(newptl[0]);
		                }
		                newptl[0].playAllEffect(320.f, 640.f);
		                newptl[0].toFront();
		                GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag,
		                		"armorappear", 1.f);
		        	}
		            else if (type == 1)
		            {
		                elementmanager.getFireSet();
		            }
		        }
		        
		        if (freeslot != 0xFF || reuseslot != 0xFF)
				{
					// Damage reaches the target here through BuffHurt as the bullet is fired; the
					// bullet's hit handler later calls Hurt with its own damage.
					int idx = getAimEnemy();
					float x, y;
					
					if (idx != 0xFF)
					{
						// Type 4 with number type 2 hits every living enemy and aims at (320,64).
						if (type == 4 && bulletData[i + 8] == 2)
						{
							for (int j = 0; j < 5; j++)
							{
								if (enemy[j] != null && enemy[j].isAlive())
									enemy[j].BuffHurt(damage);
							}
							x = 320.f;
							y = 64;
						}
						else
						{
							enemy[idx].BuffHurt(damage);
							x = enemy[idx].getX(Align.center);
							y = enemy[idx].getY(Align.center);
						}
					}
					else
					{
						// With no target the bullet flies 1000 units along direction i at i × 45°,
						// e.g. direction 2 aims at (320,1560).
						x = getOriginX() + 1000 * MathUtils.cosDeg(i * 45);
						y = getOriginY() + 1000 * MathUtils.sinDeg(i * 45);
					}
					
					// 255 in freeslot means no free slot, so the reusable slot in reuseslot is fired.
					if (freeslot != 255)
						bullet[freeslot].Init(i, 12, x, y, type, idx, damage, bulletData[i + 8]);
					else
						bullet[reuseslot].Init(i, 12, x, y, type, idx, damage, bulletData[i + 8]);
					// Prints 255 when a busy slot was reused.
					System.out.println("bullet new----------" + freeslot);
				}
			}
		}
	}
	
	public void DegreeCorrection()
	{
		if (elementmanager == null || !elementmanager.isReady())
		        return;
		if (bcorrection)
		{
			for (int i = 1; i < 5; i++)
			{
				// Each frame moves a ring at most 5° toward the nearest 45° multiple. E.g. 100 is
				// 10 over 90, so it becomes 95 with brecorrect set, then 90, and the next frame
				// finds 0 and clears the flag; 130 is 40 over 90, so it gains 5 to land on 135.
				int idegree = ((int)flsdegree[i]) / 45 * 45;
				float fdegree = flsdegree[i] - idegree;
				if (fdegree > 22.5f)
				{
					if (fdegree + 5.0 >= 45.0)
					{
						flsdegree[i] += 45 - fdegree;
						elementmanager.setDegreePos(i - 1, 45 - fdegree, 1);
						brecorrect[i] = false;
						// Rounding removes float drift so the next division by 45 is exact.
						flsdegree[i] = MathUtils.round(flsdegree[i]);
					}
					else
					{
						flsdegree[i] += 5;
						elementmanager.setDegreePos(i - 1, 5, 1);
						brecorrect[i] = true;
					}
				}
				else
				{
					if (fdegree - 5 < 0)
					{
						flsdegree[i] -= fdegree;
						elementmanager.setDegreePos(i - 1, -fdegree, 1);
						brecorrect[i] = false;
						flsdegree[i] = MathUtils.round(flsdegree[i]);
					}
					else
					{
						flsdegree[i] -= 5;
						elementmanager.setDegreePos(i - 1, -5, 1);
						brecorrect[i] = true;
					}
				}
			}
			// Only when no ring needs another step is the board rechecked; with no HP left, no
			// further clearing is started.
			if (RecorrectCmp())
			{
				bcorrection = false;
				elementmanager.reCheckID();
				if (gameui.getHP() <= 0.f)
					return;
				elementmanager.ClearDegreeTypeCmp();
			}
		}
	}
	
	public void ElementStateCmp()//调用ElementManager的相应函数
	{
		elementmanager.ClearDegreeTypeCmp();
	}
	
	/**
	 * 判断各个与外圈的方块与中心的方块纵横排列各自旋转是否完成
	 * @return
	 */
	public boolean RecorrectCmp()
	{
		// True when no ring needs another correction step; brecorrect[0] is only ever set to
		// false, so rings 1 to 4 decide.
		boolean bflag = true;
		for(int i = 0; i < 5; i++)
		{
			if (brecorrect[i])
			{
				bflag = false;
				break;
			}
		}
		return bflag;
	}
	
	/**
	 * 得到现在触碰到的角度
	 * @param degree
	 * @return
	 */
	public int getTouchDegreeType(float degree)
	{
		int itype;
		// Rounds an angle to the nearest of eight 45° sectors: -30 becomes 330, which is 7 × 45 +
		// 15, so 7; 170 is 3 × 45 + 35, so 4; 350 rounds up to 8 and wraps to 0.
		float mid = degree + 360;
		if (mid >= 360)
			mid = mid - 360;
		itype = (int)mid / 45;
		float dmid = mid - (int)mid / 45 * 45;
		if (dmid > 22.5)
			itype++;
		itype = itype % 8;
		return itype;
	}
	
	public int getRank()
	{
		return gameui.getRankNum();
	}
	
	public float getHPRate()
	{
		return gameui.getHPRate();
	}
	
	public void InitEnemy()
	{
		// Only empty slots are filled, so a second call keeps the existing enemies.
		for(int i = 0; i < 5; i++)
		{
			if( enemy[i] == null )
			{
				enemy[i] = new Enemy()
				{
					public void notify(Object obj, String msg)
					{
						super.notify(obj, msg);
						if (msg.equals("atkover"))
						{
							// An active guard takes the blow; otherwise HP drops by damage ×
							// atkrate, e.g. 20 × 0.5 removes 10.
							if (guardtime > 0)
								guardspine.setHit();
							else
								gameui.setHp(-this.getDamage() * atkrate);

							int atktype = this.getAtkType();
        					float x = this.getX(Align.center);
        					float y = RingBoardGroup.this.getOriginY() - 128 + MathUtils.random(256);
        					// Attack types above 4 strike the screen centre and ask the owner to
        					// shake; others land at a random height within 128 units of the
        					// origin.
        					if (atktype > 4)
        					{
        						x = 320.f;
        						y = 480.f;
        						
        						RingBoardGroup.this.notify(null, "shake");
        					}
        					
        					if (this.getDamage() > 0)
        					{
        						// One particle pool per attack type, built on first use: types 0
        						// to 4 use attack1 to attack5, type 5 the plain hit.
        						if (hitparticle[atktype] == null)
        						{
        							if (atktype < 5)
        								hitparticle[atktype] = new ParticlePoolHelper("particle/hurt/attack" + (atktype + 1) + ".p", "particle/hurt/");//各系别攻击暗效
        							else
        								hitparticle[atktype] = new ParticlePoolHelper("particle/hurt/hitted.p", "particle/hurt/");
        							RingBoardGroup.this.addActor(hitparticle[atktype]);
        						}
        						hitparticle[atktype].toFront();
        						hitparticle[atktype].playAllEffect(x, y);
        					}
						}
						else if (msg.equals("die"))
						{
							if (stunspine != null)
								stunspine.setVisible(false);
							
							// Each death tries to spawn the next wave; EnemyReInit spawns only
							// once the whole wave is clear.
							EnemyReInit();
						}
						else if (msg.equals("touched"))
						{
							// A hammer kills ordinary enemies, those whose type modulo 14 is below
							// 10, outright, and stuns the rest with setStay.
							if (hammerflag)
							{
								if (this.isAlivePlus())
								{
									hammer.setMoveMode();
									RingBoardGroup.this.resetItemState();
									hammer.setSpinePosition(this.getX(Align.center), this.getY() + this.getHeight());
									
									RalriNoSystem.game.MainData.setItemNum(DataCtrl.ITEM_HAMMER, -1);
									RalriNoSystem.game.notify(null, "usehammer");
									
									
									hammerflag = false;
									if (this.getType() % 14 < 10)//普通敌人
									{
										this.Hurt(9999, 0, 0);
									}
									else
									{
										if (stunspine == null)
										{
											stunspine = new StunSpine();
											RingBoardGroup.this.addActor(stunspine);
										}
										stunspine.setVisible(true);
										
										this.setStay();
									}
									
								}
							}
						}
						else if (msg.equals("normal"))
						{
							if (stunspine != null)
								stunspine.setVisible(false);
						}
					}
				};
				this.addActor(enemy[i]);
			}
		}
	}
	
	public void EnemyPause()
	{
		for(int i = 0; i < 5; i++)
		{
			// Only enemies that isAlivePlus accepts are paused; EnemyResume below uses the same
			// test.
			if (enemy[i] != null && enemy[i].isAlivePlus())
				enemy[i].Pause();
		}
	}
	
	public void EnemyResume()
	{
		for(int i = 0; i < 5; i++)
		{
			if (enemy[i] != null && enemy[i].isAlivePlus())
				enemy[i].Resume();
		}
	}
	
	public boolean isEnemyClear()
	{
		// Empty slots count as clear, so a field with no enemies is clear.
		boolean flag = true;
		for(int i = 0; i < 5; i++)
		{
			if (enemy[i] != null)
			{
				if (!enemy[i].isEnemyClear())
				{
					flag = false;
					break;
				}
			}
		}
		return flag;
	}
	
	public boolean isEnemyClearAll()
	{
		// Enemies alone end the run only in the normal mode, once atkBoTimes waves have spawned.
		return (isEnemyClear() && (enemyBoTimes >= StageData.getInstance().atkBoTimes && StageData.getInstance().gameType == StageData.GAMEMODE_NORMAL));
	}
	
	public void EnemyDataClear()
	{
		for(int i = 0; i < 5; i++)
		{
			if (enemy[i] != null)
			{
				enemy[i].ClearData();
			}
		}
        guardtime = 0;
		guardspine.setVisible(false);
	}
	
	public void EnemyReInit()
	{
		// Spawns the next wave when the current one is clear and the run has not already ended on
		// enemies. Wave data repeats every 40 waves; each enemy code packs a type as code % 14 and
		// a second value as code / 14, so 31 gives Init(3, 2, i).
		if (!isEnemyClearAll())
		{
			if (isEnemyClear())
			{
				int botimes = enemyBoTimes % 40;
				int grouptype = StageData.getInstance().getEnemyGroupData(botimes);
				// enemy count of each group type
				int[] enemyNumData = {2, 3, 3, 4, 5, 1};
				// The group type indexes this table and must be 0 to 5; the first num slots are
				// filled and the rest keep their state.
				int num = enemyNumData[grouptype];
				int[] pos = FuncTools.getEnemyPos(grouptype);
				int[] enemytype = StageData.getInstance().getEnemyTypeData(botimes);
				for(int i = 0; i < num; i++)
				{
					enemy[i].setPosition(pos[i * 2 + 0], pos[i * 2 + 1], Align.center);
					enemy[i].Init(enemytype[i] % 14, enemytype[i] / 14, i);
				}
				enemyBoTimes++;
			}
		}
	}
	
	public int getAimEnemy()
	{
		// Picks a random target among living enemies, falling back to those isAlivePlus accepts;
		// returns 0xFF when there are none.
		int[] aliveIdx = new int[5];
		int idx = 0;
		for(int i = 0; i < 5; i++)
		{
			if (enemy[i] != null && enemy[i].isAlive())
			{
				aliveIdx[idx] = i;
				idx++;
			}
		}
		
		if (idx == 0)
		{
			for(int i = 0; i < 5; i++)
			{
				if (enemy[i] != null && enemy[i].isAlivePlus())
				{
					aliveIdx[idx] = i;
					idx++;
				}
			}
		}
		
		int iIdx;
		if (idx == 0)
			iIdx = 0xFF;
		else
			iIdx = aliveIdx[MathUtils.random(64) % idx];
		return iIdx;
	}
	
	public void act(float delta)
	{
		super.act(delta);
		// Tweens and ring correction advance even while paused.
		manager.update(delta);
		DegreeCorrection();
		if (!pauseflag)
		{
			if (guardtime > 0)
			{
				guardtime -= delta;
				if (guardtime <= 0)
				{
					guardtime = 0;
					guardspine.setDisappear();
				}
			}

			// Outside normal mode, distance grows by delta twice each frame while HP remains.
			if (!pauseflag && gameui.getHP() > 0 && StageData.getInstance().gameType != StageData.GAMEMODE_NORMAL)
			{
				gameui.setDistance(delta);
				gameui.setDistance(delta);
			}
			
			// Guide steps 1 to 5 and from 8 on keep the hand over the target element, with the
			// arrow shown for steps 1 to 3; steps 6 and 7 hide the hand; any other step parks it
			// over the UI.
			if ((elementmanager.getStep() > 0 && elementmanager.getStep() < 6)
					|| elementmanager.getStep() >= 8)
			{
				int[] pos = elementmanager.secIdxPos();
				hand.setSpinePosition(pos[0], pos[1] + 32);
				if (elementmanager.getStep() > 0 && elementmanager.getStep() < 4)
					guidearrow.setVisible(true);
				else
					guidearrow.setVisible(false);
			}
			else if (elementmanager.getStep() == 6)
			{
				hand.setVisible(false);
			}
			else if (elementmanager.getStep() == 7)
			{
				hand.setVisible(false);
			}
			else
				hand.setSpinePosition(320.f, gameui.getY() + 64);
			
			// newptl[5] is not a child, so it is advanced here.
			if (newptl[5] != null)
			{
				newptl[5].act(delta);
			}
		}
	}
	
	public void draw(Batch batch, float parentAlpha) 
	{
		super.draw(batch, parentAlpha);
		// Drawn after the children, so the heal effect sits on top of them.
		if (newptl[5] != null)
		{
			newptl[5].draw(batch, parentAlpha);
		}
	}
	
	/**
	 * Empty here; events passed to it go nowhere unless a subclass overrides it.
	 */
	public void notify(Object obj, String msg)
	{
		
	}
	
	public void dispose()
	{
		System.out.println("*****************ringgroup dispose!");
		// Detaches all children first, then disposes the particle pools, bullets, UI and player
		// spine, drops the listeners and kills the pending tweens.
		this.clear();
		hpget.dispose();
		elementmanager.dispose();
		particle.dispose();
		for(int i = 0; i < 16; i++)
		{
			if( bullet[i] != null )
			{
				bullet[i].dispose();
			}
		}
		for(int i = 0; i < 6; i++)
		{
			if( hitparticle[i] != null )
				hitparticle[i].dispose();
			if( newptl[i] != null )
				newptl[i].dispose();
		}
		point.dispose();
		chgcolorptl.dispose();
		if( chgptl != null )
			chgptl.dispose();
		if( criticalptl != null )
			criticalptl.dispose();
		gameui.dispose();
		pltspine.dispose();
		this.clearListeners();
		manager.killAll();
	}
}
