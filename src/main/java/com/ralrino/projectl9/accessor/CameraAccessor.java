/*
 * Lets the tween engine move a Camera's x and y, as used for screen shake. Both methods ignore
 * tweenType, so any type id behaves like POS_XY.
 */
package com.ralrino.projectl9.accessor;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.Camera;

/** 镜头补间：2 位置(x,y)，用于震屏 */
public class CameraAccessor implements TweenAccessor<Camera> {
	public static final int POS_XY = 2;

	@Override
	public int getValues(Camera target, int tweenType, float[] returnValues) {
		returnValues[0] = target.position.x;
		returnValues[1] = target.position.y;
		return 2;
	}

	@Override
	public void setValues(Camera target, int tweenType, float[] newValues) {
		// z is kept, and update() recomputes the camera matrices so the next frame renders from
		// the new position.
		target.position.set(newValues[0], newValues[1], target.position.z);
		target.update();
	}
}
