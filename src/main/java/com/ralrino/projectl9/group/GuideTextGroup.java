/*
 * Shows a guide speech bubble with a character image, whose text types out one character at a
 * time. Show makes it visible and empties the label; if the bubble is not already shown, it also
 * plays a 0.9 s bounce in scale. The showflag set at the end of that bounce gates the typing. Both
 * act, once per frame, and the timer task from startTask, every 0.05 s, add one character, so the
 * text fills at their combined rate. Hide shrinks the bubble away and clears showflag.
 */
package com.ralrino.projectl9.group;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Timer;
import com.ralrino.projectl9.accessor.ActorAccessor;
import com.ralrino.projectl9.tools.GameAssets;
import com.ralrino.projectl9.tools.IBsuEventListener;
import com.ralrino.projectl9.tools.WidgetFactory;

public class GuideTextGroup extends Group implements Disposable , IBsuEventListener{

	private Image textbg = null;
	private Image ch = null;
	private Label text = null;
	private String textstring = null;
	private Timer timer = new Timer();
	private TweenManager manager = new TweenManager();
	/**
	 * How many characters of textstring are on screen; the label shows substring(0,size).
	 */
	private int size;
	private boolean showflag;
	
	
	public GuideTextGroup(){
		Tween.registerAccessor(getClass(), new ActorAccessor());
		textbg = new Image(GameAssets.getInstance().guide_textPop);
		ch = new Image(GameAssets.getInstance().guide_carHead);
		text = WidgetFactory.getLabel(GameAssets.getInstance().fnt_guide, "");
		text.setSize(368, 224);
		addActor(ch);
		addActor(textbg);
		setSize(640, 256);
		Table tbl = new Table();
		tbl.setSize(480,224);
		addActor(text);
		textbg.setPosition(32,48);
		text.setPosition(40,-22);
		tbl.setPosition(textbg.getX()-32, textbg.getY()-32);
		ch.setPosition(getWidth()-ch.getWidth()-32, 32);
		text.setWrap(true);
		text.setAlignment(Align.topLeft);
		showflag = false;
	}
	
	public void startTask(){
		// Clearing first keeps repeated calls from stacking tasks; the task starts now and repeats
		// every 0.05 s until dispose stops it.
		timer.clear();
		timer.scheduleTask(new Timer.Task() {
			
			@Override
			public void run() {
				if (textstring != null && showflag == true) {
					// Stops once every character is shown; for example "Hi" is complete after two
					// steps.
					if (size < textstring.length()) {
						size++;
						text.setText(textstring.substring(0,size));
					}
				}
				
			}
		}, 0, 0.05f);
		timer.start();
		
	}
	
	/**
	 * Swaps the text and restarts the reveal without clearing the label or replaying the pop-in;
	 * the old text stays until the next step shows one character.
	 */
	public void Fresh(String str){
		textstring = str;
		size = 0;
	}
	
	/**
	 * Shrinks the scale to 0 over 0.2 s, then hides the bubble. Clearing showflag makes the next Show
	 * replay the pop-in.
	 */
	public void Hide(){
		Timeline.createSequence()
				.push(Tween.to(this, ActorAccessor.SCALE, 0.2f).target(0))
				.push(Tween.call(new TweenCallback() {
					
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						setVisible(false);
						showflag = false;
					}
				}))
				.start(manager);
	}
	
	public void Show(String string){
		setVisible(true);
		text.setText("");
		textstring = string;
		size = 0;
		// The bounce plays only when the bubble was hidden; calling Show again while shown just
		// restarts the typing. Each of the nine steps lasts 0.1 s and overshoots less each time
		// (0.75, 0.90, 0.95, 0.99).
		if (showflag == false) {
			setScale(0);
			Timeline.createSequence()
					.push(Tween.to(this, ActorAccessor.SCALE, 0.1f).target(1))
					.push(Tween.to(this, ActorAccessor.SCALE, 0.1f).target(0.75f))
					.push(Tween.to(this, ActorAccessor.SCALE, 0.1f).target(1))
					.push(Tween.to(this, ActorAccessor.SCALE, 0.1f).target(0.90f))
					.push(Tween.to(this, ActorAccessor.SCALE, 0.1f).target(1))
					.push(Tween.to(this, ActorAccessor.SCALE, 0.1f).target(0.95f))
					.push(Tween.to(this, ActorAccessor.SCALE, 0.1f).target(1))
					.push(Tween.to(this, ActorAccessor.SCALE, 0.1f).target(0.99f))
					.push(Tween.to(this, ActorAccessor.SCALE, 0.1f).target(1))
					.push(Tween.call(new TweenCallback() {
						
						@Override
						public void onEvent(int type, BaseTween<?> source) {
							showflag = true;
						}
					}))
					.start(manager);
		}
	}
	

	@Override
	public void act(float delta) {
		super.act(delta);
		if (textstring != null && showflag) {
			if (size < textstring.length()) {
				size++;
				text.setText(textstring.substring(0,size));
			}
		}
		manager.update(delta); 
	}
	

	@Override
	public void notify(Object object, String s) {
		
	}

	@Override
	public void dispose() {
		// Stops the typing timer and drops its task.
		timer.stop();
		timer.clear();
	}

}
