/*
 * Shows the loading screen: it drives asset loading through GameAssets' asset manager and draws a
 * progress bar from its progress, then swaps the bar for start and about buttons. The constructor
 * builds every actor, adds the listeners and calls preLoad. render polls the manager each frame,
 * and finishflag makes the completion branch run once. The start button fades out a LoadingGroup
 * created in that branch, whose "outcomplete" message switches to the second-stage screen and
 * disposes this one. AboutBoard scales in and out with its own TweenManager, and a stage-wide
 * listener hides it on any touch.
 */
package com.ralrino.projectl9.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.utils.Align;
import com.ralrino.projectl9.RalriNoSystem;
import com.ralrino.projectl9.accessor.ActorAccessor;
import com.ralrino.projectl9.group.LoadingGroup;
import com.ralrino.projectl9.tools.GameAssets;
import com.ralrino.projectl9.tools.RalriNoScreen;
import com.ralrino.projectl9.tools.WidgetFactory;

public class LoadingScreen extends RalriNoScreen {

	/**
	 * Stays null until loading completes; the start button is hidden until the same moment, so its
	 * touchUp handler only reaches ldgroup after it exists.
	 */
	private LoadingGroup ldgroup=null;
	private Image bg=null;
	private ImageButton stbutton=null;
	private Image loadingboard=null;
	private Image loadingstep=null;
	private Image loadinglight=null;
	private Image logo=null;
	/**
	 * Starts as the whole progress-bar texture and is cut down in render each frame to the loaded
	 * fraction of its width.
	 */
	private TextureRegion region=new TextureRegion();
	private Texture tbg=new Texture(Gdx.files.internal("cj/beijing1.png"));
	private Texture tboard=new Texture(Gdx.files.internal("cj/dikuang.png"));
	private Texture tlight=new Texture(Gdx.files.internal("cj/guang.png"));
	private Texture tstep=new Texture(Gdx.files.internal("cj/jindutiao.png"));
	private Texture cjlogo=new Texture(Gdx.files.internal("cj/cjlogo.png"));
	private Texture button=new Texture(Gdx.files.internal("cj/anniu.png"));
	/**
	 * False while loading; set once in render when loading completes, which stops the completion
	 * branch repeating and enables the exit handling in notify.
	 */
	private boolean finishflag;
	
	private Texture more;
	private ImageButton moreButton;
	
	private Texture about;
	private ImageButton aboutButton;
	
	private Texture aboutboard;
	private AboutBoard aboutgroup;
	
	
	
	public LoadingScreen(){
		tbg.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		tboard.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		tlight.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		tstep.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		cjlogo.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		button.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		//初始化资源
		stage.clear();
		region.setRegion(tstep);
		
		bg=new Image(tbg);
		logo=new Image(cjlogo);
		stbutton=WidgetFactory.getImageButton(button);
		// Centred on the same point as the loading board and bar, so the button takes the bar's
		// place once they are hidden.
		stbutton.setPosition(320.0f,96.0f,Align.center);
		stbutton.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				
				GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag,RalriNoSystem.game.MainData.bPCMFlag, "popbutton",1.0f);
				stbutton.getImage().setOrigin(Align.center);
				stbutton.getImage().setScale(0.9f);
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				stbutton.getImage().setOrigin(Align.center);
				stbutton.getImage().setScale(1.0f);
				// touchUp fires even if the finger slid off, so only a release inside the button's
				// local bounds counts as a click; with a width of 200, a release at x=250 is
				// ignored.
				if (x>0&&x<event.getListenerActor().getWidth()&&y>0&&y<event.getListenerActor().getHeight()) {
					ldgroup.FadeOut();
					// Raised to the front so the fading group draws over every other actor.
					ldgroup.toFront();
				}
			}
		});
		loadingboard=new Image(tboard);
		loadinglight=new Image(tlight);
		loadingstep=new Image(region);
		
		bg.setSize(RalriNoSystem.originalWidth, RalriNoSystem.originalHeight);
		bg.setPosition(0, 0);
		loadingboard.setPosition(320.0f,96.0f, Align.center);
		loadingstep.setPosition(320.0f,96.0f, Align.center);
		logo.setPosition(320.0f,800.0f, Align.center);

		stage.addActor(bg);
		stage.addActor(logo);
		stage.addActor(loadingboard);
		stage.addActor(loadingstep);
		stage.addActor(loadinglight);
		stage.addActor(stbutton);
		
		// The light marker stays hidden until the first progress frame has placed it at the end of
		// the bar.
		loadinglight.setVisible(false);
		stbutton.setVisible(false);
		
		//preload all assets
		GameAssets.getInstance().preLoad();
		finishflag=false;
		
		//more games button
		more=new Texture(Gdx.files.internal("icon/ui/anniu3.png"));
		more.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		moreButton=WidgetFactory.getImageButton(more);
		moreButton.setOrigin(moreButton.getWidth(), 0);
		stage.addActor(moreButton);
		moreButton.setVisible(false);
		// Sits in the bottom-right corner of the virtual screen size.
		moreButton.setPosition(RalriNoSystem.originalWidth-moreButton.getWidth(), 0);
		
		//about Button
		about=new Texture(Gdx.files.internal("icon/ui/anniu2.png"));
		about.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		aboutButton=WidgetFactory.getImageButton(about);
		aboutButton.setOrigin(aboutButton.getWidth(), 0);
		// Added to the stage only when TestFlag is false; it is still built, and render later sets
		// it visible either way.
		if(!RalriNoSystem.TestFlag) stage.addActor(aboutButton);
		aboutButton.setVisible(false);
		aboutButton.setPosition(0, 0);
		
		
		aboutboard=new Texture(Gdx.files.internal("icon/ui/guanyu.png"));
		aboutboard.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		// Must follow the aboutboard texture load, because the AboutBoard constructor builds its
		// image from that field.
		aboutgroup=new AboutBoard();
		stage.addActor(aboutgroup);
		aboutgroup.setPosition(320.0f, 480.0f,Align.center);
		
		moreButton.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// While the board is open the touch is refused, so no touchUp follows and the
				// stage listener closes the board instead.
				if (aboutgroup.isVisible()) return false;
				
				GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag,RalriNoSystem.game.MainData.bPCMFlag, "popbutton",1.0f);
				moreButton.getImage().setOrigin(Align.center);
				moreButton.getImage().setScale(0.9f);
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				moreButton.getImage().setOrigin(Align.center);
				moreButton.getImage().setScale(1.0f);
				if (x>0&&x<event.getListenerActor().getWidth()&&y>0&&y<event.getListenerActor().getHeight()) {
					RalriNoSystem.game.notify(null, "moregames");
				}
			}
			
		});
		
		aboutButton.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if (aboutgroup.isVisible()) return false;
				
				GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag,RalriNoSystem.game.MainData.bPCMFlag, "popbutton",1.0f);
				aboutButton.getImage().setOrigin(Align.center);
				aboutButton.getImage().setScale(0.9f);
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				aboutButton.getImage().setOrigin(Align.center);
				aboutButton.getImage().setScale(1.0f);
				if (x>0&&x<event.getListenerActor().getWidth()&&y>0&&y<event.getListenerActor().getHeight()) {
					aboutgroup.Show();
					
				}
			}
			
		});
		// Any touch anywhere while the board is visible starts its Hide animation; returning the
		// base result claims no touch focus.
		stage.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if (aboutgroup.isVisible()) {
					aboutgroup.Hide();
				}
				return super.touchDown(event, x, y, pointer, button);
			}
		});
	}
	
	@Override
	public void render(float delta) {
		super.render(delta);
		if(!finishflag){
			// update() loads a step of the queue per call and returns true once everything is
			// loaded; until then the else branch redraws the progress.
			if(GameAssets.getInstance().assetManager.update()){
				finishflag=true;
				
				GameAssets.getInstance().loadAssets();
				stbutton.setVisible(true);
				moreButton.setVisible(false);
				aboutButton.setVisible(true);
				loadingboard.setVisible(false);
				loadingstep.setVisible(false);
				loadinglight.setVisible(false);
				
				// Built only if absent, so an existing second-stage screen or main screen is
				// reused.
				if(RalriNoSystem.game.secScreen==null){
					RalriNoSystem.game.secScreen=new StageSecScreen();
				}
				
				if(RalriNoSystem.game.mainScr==null) RalriNoSystem.game.mainScr=new MainScreen();
				
				// The back-key listener is added only after loading, so BACK does nothing while
				// the bar is running.
				stage.addListener(new InputListener(){
					@Override
					public boolean keyDown(InputEvent event, int keycode) {
						if (keycode==Keys.BACK) {
							LoadingScreen.this.setInterrupt(true);
							LoadingScreen.this.notify(null, "SYSTEM_EXIT");
						}
						return super.keyDown(event, keycode);
					}
				});
				
				// Keeps the platform from handling BACK itself, so the stage listener above
				// receives it.
				Gdx.input.setCatchBackKey(true);
				
				GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag,RalriNoSystem.game.MainData.bPCMFlag, "cjbgm",1.0f);
				
				ldgroup=new LoadingGroup(){
					@Override
					public void notify(Object obj, String msg) {
						super.notify(obj, msg);
						// On "outcomplete" the game is told of the change, the second-stage screen
						// is shown and this screen's textures are released.
						if (msg.equals("outcomplete")) {
							//切换到第二站场景
							RalriNoSystem.game.notify(null, "stagesec");
							if(RalriNoSystem.game.secScreen==null){
								RalriNoSystem.game.secScreen=new StageSecScreen();
							}
							RalriNoSystem.game.setScreen(RalriNoSystem.game.secScreen);
							stbutton.setVisible(false);
							LoadingScreen.this.dispose();
							
						}
					}
				};
				stage.addActor(ldgroup);
				
			}
			else{
				// Bar width follows progress: at 0.5 with a 400-pixel texture, dis is 200, the
				// region is 200 wide, the bar image is resized to 200, and the light is centred at
				// the bar's left x plus 200, its right end.
				float dis=GameAssets.getInstance().assetManager.getProgress()*tstep.getWidth();
				region.setRegion(0, 0, (int)dis, tstep.getHeight());
				loadingstep.setSize(region.getRegionWidth(), region.getRegionHeight());
				loadinglight.setPosition(loadingstep.getX()+dis, 96.0f, Align.center);
				loadinglight.setVisible(true);
			}
		}
	}

	@Override
	public void show() {
		super.show();
		// Routes input to this screen's stage, which the button and back-key listeners rely on.
		Gdx.input.setInputProcessor(stage);
	}
	
	
	@Override
	public void dispose() {
		super.dispose();
		tbg.dispose();
		tboard.dispose();
		tlight.dispose();
		tstep.dispose();
		button.dispose();
		cjlogo.dispose();
		more.dispose();
		about.dispose();
		aboutboard.dispose();
	}

	@Override
	public void notify(Object obj, String msg) {
		super.notify(obj, msg);
		// Before loading finishes the exit message goes only to the base class and is not
		// forwarded to the game.
		if (msg.equals("SYSTEM_EXIT")&&finishflag) {
				setInterrupt(true);//中断主线程事件
				RalriNoSystem.game.notify(null, "SYSTEM_EXIT");
		}
	}
	
	
	public class AboutBoard extends Group{
		private TweenManager manager=new TweenManager();
		private Image board;
		public AboutBoard() {
			// Registers the actor accessor for this class so Tween.to can drive its SCALE value.
			Tween.registerAccessor(getClass(), new ActorAccessor());
			board=new Image(aboutboard);
			setSize(board.getWidth(), board.getHeight());
			setOrigin(Align.center);
			addActor(board);
			setVisible(false);
			
		}
		
		public void Show(){
			setVisible(true);
			// Starts from zero scale about the centre origin so Show grows the board out from its
			// middle.
			setScale(0);
			toFront();
			
			Timeline.createSequence().push(Tween.to(this, ActorAccessor.SCALE, 0.3f).target(1)).start(manager);
		}
		
		public void Hide(){
			// The callback runs after the shrink tween, so the board stays visible, and keeps
			// blocking the buttons, until it has fully shrunk.
			Timeline.createSequence().push(Tween.to(this, ActorAccessor.SCALE,0.3f).target(0)).push(Tween.call(new TweenCallback(){
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					setVisible(false);
				}
				
			})).start(manager);
		}
		
		@Override
		public void act(float delta) {
			super.act(delta);
			// Tweens advance only here, so the board animates only while the stage acts this
			// group.
			manager.update(delta);
		}
	}
	
}
