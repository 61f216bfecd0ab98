/*
 * Scrolls a view over one texture by tiling four copies of it in a 2x2 grid inside a Group and
 * shifting them by a world offset (worldx, worldy). Scroll moves the offset and then either clamps
 * it so the view stays inside the texture or wraps it when looping is on; ImageFresh then places
 * the four images. ScrollBy and the auto mode both go through Scroll: AutoScroll sets
 * per-direction flags and steps, and each act applies them once per frame, not scaled by delta.
 */
package com.ralrino.projectl9.func;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ImageScroll extends Group {
	
	//Image Frames
	private Image img1 = null;
	private Image img2 = null;
	private Image img3 = null;
	private Image img4 = null;
	//screen location
	private float worldx; 
	private float worldy;
	//Image Size
	private float textureWidth;
	private float textureHeight;
	//view size
	private float viewWidth;
	private float viewHeight;
	//status~~
	private boolean bLoop;
	private boolean bAutoFlag;
	private boolean bAutoFlagR;
	private boolean bAutoFlagL;
	private boolean bAutoFlagU;
	private boolean bAutoFlagD;
	private float fAutoStepR;
	private float fAutoStepL;
	private float fAutoStepU;
	private float fAutoStepD;
	//往右
	public static final int RIGHT = 0; //x++
	//往左
	public static final int LEFT =  1; //x--
	//往上
	public static final int UP = 2; //y++
	//往下
	public static final int DOWN = 3; //y--
	
	/**
	 * The copies start at (0,0), (w,0), (0,h) and (w,h); the size check below only prints a
	 * message and does not stop construction.
	 */
	public ImageScroll(Texture texture, boolean bloopflag, float ViewWidth,float ViewHeight)
	{
		super();
		img1 = new Image(texture);
		img2 = new Image(texture);
		img3 = new Image(texture);
		img4 = new Image(texture);
		
		textureWidth = texture.getWidth();
		textureHeight = texture.getHeight();
		worldx = 0;
		worldy = 0;
		viewWidth = ViewWidth;
		viewHeight = ViewHeight;
		bLoop = bloopflag;
		bAutoFlag = false;
		bAutoFlagR = false;
		bAutoFlagL = false;
		bAutoFlagU = false;
		bAutoFlagD = false;
		fAutoStepR = 0;
		fAutoStepL = 0;
		fAutoStepU = 0;
		fAutoStepD = 0;
		img1.setPosition(0.0f,0.0f);
		img2.setPosition(textureWidth,0.0f);
		img3.setPosition(0,textureHeight);
		img4.setPosition(textureWidth,textureHeight);
		
		if (viewHeight<0 || viewWidth <0 || texture==null 
				|| viewWidth > textureWidth || viewHeight> textureHeight)
		{
			System.out.println("Data Error============================");
		}
		addActor(img1);
		addActor(img2);
		addActor(img3);
		addActor(img4);
		
	}
	public void AutoStart()
	{
		bAutoFlag = true;
	}
	/**
	 * Only the master flag is cleared, so the direction flags and steps survive and AutoStart
	 * resumes the same motion; Stop clears them all.
	 */
	public void AutoPause()
	{
		bAutoFlag = false;
	}
	public void ScrollReset()
	{
		worldx = 0;
		worldy = 0;
		ImageFresh();
	}
	/**
	 * The offset is set directly, without the clamp or wrap that Scroll applies.
	 */
	public void ScrollTo(float x,float y){
		worldx = x;
		worldy = y;
		ImageFresh();
		
	}
	/**
	 * A negative x or y still goes through RIGHT or UP and moves left or down, because the step is
	 * added.
	 */
	public void ScrollBy(float x,float y){
		// x : RIGHT,Left
		// y : UP, DOWN
		Scroll(RIGHT,x);
		Scroll(UP,y);
	}
	
	//bFlag==>true,loop
	public void ScrollLooping(boolean bFlag)
	{
		bLoop = bFlag;
	}
	
	/**
	 * Directions add up: RIGHT and then UP scrolls diagonally, since no other flag is cleared.
	 */
	public void AutoScroll(int iDirect,float step)
	{
		AutoStart();
		switch(iDirect)
		{
		case RIGHT:
			bAutoFlagR = true;
			fAutoStepR = step;
			break;
		case LEFT:
			bAutoFlagL = true;
			fAutoStepL = step;
			break;
		case UP:
			bAutoFlagU = true;
			fAutoStepU = step;
			break;
		case DOWN:
			bAutoFlagD = true;
			fAutoStepD = step;
			break;
		default:
			break;
		}
	}
	
	public void Stop(){
		bAutoFlag = false;
		bAutoFlagD = false;
		bAutoFlagU = false;
		bAutoFlagL = false;
		bAutoFlagR = false;
	}
	
	/**
	 * For 135 degrees and step 10 the x step is about -7.07, so LEFT gets 7.07, and UP gets about
	 * 7.07; Stop runs first so old directions do not add in.
	 */
	public void AutoScroll(float degree,float step)
	{
		 
		float xstep = MathUtils.cosDeg(degree) * step;
		float ystep = MathUtils.sinDeg(degree) * step;
		Stop();
		int xdirect,ydirect;
		xdirect = (xstep>=0?RIGHT:LEFT);
		ydirect = (ystep>=0?UP:DOWN);
		AutoScroll(xdirect, Math.abs(xstep));
		AutoScroll(ydirect, Math.abs(ystep));
	}
	public void Scroll(int iDirect,float fStep)
	{
		switch(iDirect)
		{
			case RIGHT:
				worldx = worldx + fStep;
				break;
			case LEFT:
				worldx = worldx - fStep;
				break;
			case UP:
				worldy = worldy + fStep;
				break;
			case DOWN:
				worldy = worldy - fStep;
				break;
			default:
				break;
		}
		if (!bLoop)//非loop
		{
			// With texture width 100 and view width 60 the offset is kept in [0, 40].
			if (worldx > textureWidth - viewWidth )
			{
				worldx = textureWidth - viewWidth;
			}
			
			if (worldx < 0)
				worldx = 0;
			if (worldy > textureHeight - viewHeight )
			{
				worldy = textureHeight - viewHeight;
			}
			if (worldy < 0)
				worldy = 0;
		}
		else
		{
			// Wraps into (0, textureWidth]. With width 100, 250 gives 250-200+100=150 and then 50,
			// and -30 gives 70. Texture sizes must be at least 1 because of the int division.
			worldx = (worldx-((int)worldx/(int)textureWidth)*textureWidth+textureWidth);
			if (worldx > textureWidth)
				worldx = worldx - textureWidth;
			worldy = (worldy-((int)worldy/(int)textureHeight)*textureHeight+textureHeight);
			if (worldy > textureHeight)
				worldy = worldy - textureHeight;
		}
		ImageFresh();
	}
	
	/**
	 * Each neighbour copy sits one texture size right of or above img1, but when the offset is
	 * negative that spot lies past the texture size and the copy jumps to the other side. For
	 * worldy -20 and height 100, img3 would be at 120 and moves to -80, just below img1 at 20.
	 */
	public void ImageFresh()
	{
		float x,y;
		x = 0 - worldx;
		y = 0 - worldy;
		img1.setPosition(x,y);
		x = 0 - worldx ;
		y = 0 - worldy + textureHeight;
		if (y > textureHeight)	y = y - textureHeight * 2;
		img3.setPosition(x,y);
		x = 0 - worldx + textureWidth;
		y = 0 - worldy;
		if (x > textureWidth) x = x - textureWidth * 2;
		img2.setPosition(x,y);
		x = 0 - worldx + textureWidth;
		y = 0 - worldy + textureHeight;
		if (x > textureWidth) x = x - textureWidth * 2;
		if (y > textureHeight) y = y - textureHeight * 2;
		img4.setPosition(x,y);
	}
	public void Pause()
	{
		
	}
	public void Update(){
		if (bAutoFlagR)
			Scroll(RIGHT,fAutoStepR);
		if (bAutoFlagL)
			Scroll(LEFT,fAutoStepL);
		if (bAutoFlagU)
			Scroll(UP,fAutoStepU);
		if (bAutoFlagD)
			Scroll(DOWN,fAutoStepD);
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		if (bAutoFlag)
		{
			Update();
		}

	}
	

}
