/*
 * Lets the tween engine animate a scene2d Actor through three type ids: centre position (two
 * values), uniform scale (one) and alpha (one). getValues reports how many floats a type uses and
 * fills them; setValues writes the interpolated floats back.
 */
package com.ralrino.projectl9.accessor;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

/** 控件补间：1 中心位置(x,y)，2 缩放，4 透明度 */
public class ActorAccessor implements TweenAccessor<Actor> {
	public static final int POS_XY = 1;
	public static final int SCALE = 2;
	public static final int ALPHA = 4;

	@Override
	public int getValues(Actor target, int tweenType, float[] returnValues) {
		switch (tweenType) {
		case POS_XY:
			// Both reading and writing use Align.center, so a position tween's start and end
			// values both refer to the actor's centre, not its corner.
			returnValues[0] = target.getX(Align.center);
			returnValues[1] = target.getY(Align.center);
			return 2;
		case SCALE:
			// Only scaleX is read, and setValues applies the one value to both axes, so tweening
			// makes a non-uniform scale uniform.
			returnValues[0] = target.getScaleX();
			return 1;
		case ALPHA:
			returnValues[0] = target.getColor().a;
			return 1;
		default:
			return -1;
		}
	}

	@Override
	public void setValues(Actor target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case POS_XY:
			target.setPosition(newValues[0], newValues[1], Align.center);
			break;
		case SCALE:
			target.setScale(newValues[0]);
			break;
		case ALPHA:
			// Alpha is written straight into the actor's own Color object. An unknown type id
			// falls through and changes nothing.
			target.getColor().a = newValues[0];
			break;
		}
	}
}
