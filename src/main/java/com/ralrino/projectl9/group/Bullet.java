/*
 * A homing projectile that is reused: Init arms it at (320, 560) with a start heading and a target
 * point, and act then calls reCorrestDegree each frame to move it, turn it toward the target and
 * detect the hit. getEnd reports when it has stopped. The trail particle is moved and drawn by the
 * bullet itself, while the explosion particles are child actors whose completion hides the bullet,
 * readying it for the next Init.
 */
package com.ralrino.projectl9.group;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.ralrino.projectl9.RalriNoSystem;
import com.ralrino.projectl9.accessor.ActorAccessor;
import com.ralrino.projectl9.spine.CriticalSpine;
import com.ralrino.projectl9.tools.GameAssets;
import com.ralrino.projectl9.tools.IBsuEventListener;
import com.ralrino.projectl9.tools.ParticlePoolHelper;

public class Bullet extends Group implements Disposable,IBsuEventListener {
	private float ax = 0;
	private float ay = 0;
	private float degree;
	private float degreerate;
	private float rate;
	private float power;
	private float x,y;
	private float adis;
	private float distance;
	
	private int numtype,itype,stdegreetype,aimIdx;
	private boolean actflag;
	private boolean correctdegree;
	private TweenManager manager = new TweenManager();
	private ParticlePoolHelper smokep[] = new ParticlePoolHelper[2];
	private ParticlePoolHelper particle[] = new ParticlePoolHelper[2];
	private CriticalSpine ctrspine = null;
	private String bulletname[] = {"particle/bullet/fireBallRed.p","particle/bullet/fireBallYellow.p",
			"particle/bullet/fireBallBlue.p","particle/bullet/fireBallGreen.p","particle/bullet/fireBallOrange.p",
			"particle/bullet/fireBallWhite.p","particle/bullet/fireBallPurple.p","particle/bullet/fireBallBlack.p",
			"particle/bullet/fireBallSpecial.p"};
	private String explodename[] = {"particle/explode/explodeRed.p","particle/explode/explodeYellow.p",
			"particle/explode/explodeBlue.p","particle/explode/explodeGreen.p","particle/explode/explodeOrange.p",
			"particle/explode/explodeWhite.p","particle/explode/explodePurple.p","particle/explode/explodeBlack.p",
			"particle/explode/explodeSpecial.p","particle/explode/armorExplode.p"};
	
	/**
	 * The bullet starts hidden because Init only arms a bullet that is not visible.
	 */
	public Bullet() {
		Tween.registerAccessor(getClass(), new ActorAccessor());
		setBounds(0, 0, 64, 64);
		setOrigin(getWidth()/2, getHeight()/2);
		actflag = false;
		this.setVisible(false);
		distance = 0;
		aimIdx = 255;
	}
	
	/**
	 * A visible bullet ignores this, so one in flight cannot be re-armed. The start heading is
	 * degreetype times 45: 2 gives 450, reduced to 90, straight up.
	 */
	public void Init(int degreetype,float rate,float fax,float fay,int type,int iIdx,int fpower,int inumtype) {
		if (!this.isVisible())
		{
			aimIdx = iIdx;
			power = fpower;
			correctdegree = false;
			distance = 0;
			degree = degreetype * 45 + 360;
			stdegreetype = degreetype;
			this.rate = rate;
			ax = fax;
			ay = fay;
			x = 320;
			y = 560;
			this.setPosition(x, y,Align.center);
			actflag = true;
			numtype = inumtype;

			if (degree >=360)
				degree -= 360;
			// The bearing to the target is brought into [0, 360) and then raised by 360 if needed
			// so it is never below degree, and the gap picks the shorter turn. For heading 90 and
			// bearing 30 the gap is 300, so the bullet turns by -6 per frame; a gap of exactly 180
			// picks -6 or 6 at random.
			float ndegree = MathUtils.atan2( ay-getY(Align.center), ax-getX(Align.center) ) * 180 / MathUtils.PI + 360;
			if (ndegree >= 360)
				ndegree -= 360;
			if (ndegree < degree)
				ndegree += 360;
			// 3600 is the squared hit radius, so a hit is within 60 units of the target.
			adis = 3600;
			itype = type;
			if (ndegree - degree > 180)
				degreerate = -6;
			else if (ndegree - degree == 0)
				degreerate = 0;
			else if (ndegree - degree < 180)
				degreerate = 6;
			else
				degreerate = 6 * (MathUtils.random(64)%2 * 2 - 1);
			if (particle[0] == null)
				particle[0] = new ParticlePoolHelper(bulletname[8],"particle/bullet");
			if (smokep[0] == null)
			{
				smokep[0] = new ParticlePoolHelper(explodename[0],"particle/explode");
				smokep[0].setOnParticleListener(new ParticlePoolHelper.OnParticleListener() {
					
					@Override
					public void completed() {
						Bullet.this.notify(null, "fireover");
						System.out.println("fireover---------------"+Bullet.this);
						Bullet.this.setVisible(false);
					}
				});
				this.addActor(smokep[0]);
			}
			if (smokep[1] == null)
			{
				
				// The armor explosion is made only for type 4 with number type 2, the same case in
				// which a hit plays it.
				if (itype == 4 && getNumType() == 2)
				{
					smokep[1] = new ParticlePoolHelper(explodename[9],"particle/explode");
					smokep[1].setOnParticleListener(new ParticlePoolHelper.OnParticleListener() {
						
						@Override
						public void completed() {
							Bullet.this.notify(null, "fireover");
							System.out.println("fireover---------------"+Bullet.this);
							Bullet.this.setVisible(false);
						}
					});
					this.addActor(smokep[1]);
				}
			}
			
			particle[0].playAllEffect(getX(Align.center), getY(Align.center));
		}
	}
	
	public float getDistance()
	{
		return distance;
	}
	
	/**
	 * 取得型態 
	 * @return
	 */
	public int getNumType()
	{
		return numtype;
	}
	
	/**
	 * 调整角度 距离
	 */
	public void reCorrestDegree()
	{
		// Speed is per frame. The bullet stays hidden for its first 100 units and is drawn at 1.5
		// scale until 300 units for start types below 5, or 150 for the others, and only then
		// starts turning.
		x += rate * MathUtils.cosDeg(degree);
		y += rate * MathUtils.sinDeg(degree);
		this.setPosition(x, y,Align.center);
		distance += rate;
		if (distance<100)
			this.setVisible(false);
		else
			this.setVisible(true);
		if ((distance<300 && stdegreetype<5) || distance<150)
		{
			this.setScale(1.5f);
		}
		else
		{
			this.setScale(1f);
			if (!correctdegree)
			{
				degree += degreerate;
				if (degree <0)
					degree +=360;
				float ndegree = MathUtils.atan2( ay-getY(Align.center), ax-getX(Align.center) ) * 180 / MathUtils.PI + 360;
				if (ndegree >=360)
					ndegree -=360;
				if (ndegree < degree)
					ndegree += 360;
				// Because ndegree is kept at or above degree, a +6 turn shrinks the gap to 10 or
				// less, and under a -6 turn the gap jumps from near 360 to near 0 once the heading
				// passes the bearing. The heading then snaps onto the bearing and stays fixed, and
				// speed rises by half.
				if (ndegree-degree <=10)
				{
					degree = ndegree;
					correctdegree = true;
					rate *= 1.5;
					GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag,RalriNoSystem.game.MainData.bPCMFlag, "atk", 1.0f);
				}
			}
			else
			{
				float dx,dy;
				dx = x - ax;dy = y - ay;
				float rx = rate * MathUtils.cosDeg(degree);
				if (rx <0)
					rx = -rx;
				float ry = rate * MathUtils.sinDeg(degree);
				if (ry <0)
					ry = -ry;
				//判定距離
				if (dx*dx + dy*dy <= adis)
				{//hit
					// With actflag false, act no longer calls this method and getEnd returns true.
					actflag = false;
					particle[0].stopEffect();
					// Below 100 damage an explosion plays and its completion hides the bullet. At
					// 100 or more none plays, so the bullet hides at once.
					if (getDamage()<100)
					{
						// The explosions are children, so they play at the origin, the center of
						// the 64x64 bullet in local coordinates.
						if (itype == 4 && getNumType() == 2)
							smokep[1].playAllEffect(getOriginX(), getOriginY());
						else
							smokep[0].playAllEffect(getOriginX(), getOriginY());
					}
					else
					{
						GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag,RalriNoSystem.game.MainData.bPCMFlag, "killdown", 1.0f);
						setVisible(false);
					}
					if (itype ==0)
					{
						GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag,RalriNoSystem.game.MainData.bPCMFlag, "critical", 1.0f);
					}
					GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag,RalriNoSystem.game.MainData.bPCMFlag, "atk", 1.0f);
					rate = 0;
					notify(null, "hit");
					System.out.println("hit---------------"+this);
				}
			}
		}
	}
	
	public int getAIdx()
	{
		
		return aimIdx;
	}

	public float getDamage() {
		return power;
	}
	public boolean getEnd()
	{
		return !actflag;
	}
	public int getType() {
		return itype;
	}
	
	public void ClearData()
	{
		this.setVisible(false);
		if (particle[0] != null)
			particle[0].stopDraw();
		if (particle[1] != null)
			particle[1].stopDraw();
		if (smokep[0] != null)
			smokep[0].stopDraw();
		if (smokep[1] != null)
			smokep[1].stopDraw();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (actflag)
			reCorrestDegree();
		this.setRotation(degree+90);
		// The trail is not a child, so it is advanced and moved to the bullet's center here;
		// toFront keeps the bullet above its siblings.
		if (particle[0] != null)
		{
			particle[0].act(delta);
			particle[0].moveEffect(getX(Align.center), getY(Align.center));
			this.toFront();
		}
		manager.update(delta);
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// The trail is tinted with the group's color, and the batch is reset to white afterward so
		// later draws are not tinted.
		batch.setColor(getColor());
		if (particle[0] != null)
		{
			particle[0].draw(batch, parentAlpha);
		}
		batch.setColor(Color.WHITE);
		
		
	}

	@Override
	public void dispose() {
		// clear only detaches the children, so the particle helpers and spine are disposed here
		// and running tweens are killed.
		this.clear();
		if (particle[0] != null)
			particle[0].dispose();
		if (particle[1] != null)
			particle[1].dispose();
		if (smokep[0] != null)
			smokep[0].dispose();
		if (smokep[1] != null)
			smokep[1].dispose();
		if (ctrspine != null)
			ctrspine.dispose();
		manager.killAll();
	}

	@Override
	public void notify(Object obj, String msg) {
		
	}
}
