package com.ralrino.projectl9.tools;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.nio.IntBuffer;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.ralrino.projectl9.RalriNoMain;

/** Tests: the headless backend with a mocked GL, its own save file, and taps on actors. */
public class TestGdx {

	public static final String PREFS = ".savedatal9";

	/** Starts the backend once and empties the save data. */
	public static void start() {
		if (Gdx.app == null) {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			// the save data of a test run stays in its own target/, apart from the player's and other runs'
			config.preferencesDirectory = Paths.get(System.getProperty("user.home"))
					.relativize(Paths.get("target", "prefs").toAbsolutePath()) + "/";
			config.updatesPerSecond = 1;
			new HeadlessApplication(new ApplicationAdapter() {
			}, config);
			GL20 gl = mock(GL20.class);
			// Shaders compile and link; programs report no active uniforms or attributes.
			when(gl.glCreateShader(anyInt())).thenReturn(1);
			when(gl.glCreateProgram()).thenReturn(1);
			doAnswer(inv -> {
				int pname = inv.getArgument(1);
				IntBuffer out = inv.getArgument(2);
				out.put(0, pname == GL20.GL_ACTIVE_UNIFORMS || pname == GL20.GL_ACTIVE_ATTRIBUTES ? 0 : 1);
				return null;
			}).when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
			doAnswer(inv -> {
				int pname = inv.getArgument(1);
				IntBuffer out = inv.getArgument(2);
				out.put(0, pname == GL20.GL_ACTIVE_UNIFORMS || pname == GL20.GL_ACTIVE_ATTRIBUTES ? 0 : 1);
				return null;
			}).when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
			Gdx.gl = gl;
			Gdx.gl20 = gl;
		}
		Gdx.app.getPreferences(PREFS).clear();
		Gdx.app.getPreferences(PREFS).flush();
	}

	/** The game, keeping the events it is sent. */
	public static class EventGame extends RalriNoMain {
		public final List<String> events = new CopyOnWriteArrayList<String>();

		@Override
		public void notify(Object source, String event) {
			events.add(event);
		}
	}

	/** A created game with every asset loaded, as the loading screen leaves it. */
	public static EventGame loadedGame() throws InterruptedException {
		start();
		while (Gdx.graphics.getDeltaTime() == 0)
			Thread.sleep(20);
		// the same deal of the board on every run
		MathUtils.random.setSeed(1);
		EventGame game = new EventGame();
		game.create();
		GameAssets assets = GameAssets.getInstance();
		if (!assets.assetManager.isLoaded("bg/blackBg.png")) {
			assets.preLoad();
			assets.assetManager.finishLoading();
			assets.loadAssets();
		}
		return game;
	}

	/** Renders the game's current screen in steps of 0.05 s until done, at most the given steps. */
	public static boolean renderUntil(Game game, BooleanSupplier done, int steps) {
		for (int i = 0; i < steps && !done.getAsBoolean(); i++)
			game.getScreen().render(0.05f);
		return done.getAsBoolean();
	}

	public static Stage stageOf(RalriNoScreen screen) {
		return screen.stage;
	}

	/** Touches the actor's centre down and up, as a finger would. */
	public static void tap(Actor actor) {
		Vector2 pos = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		fire(actor, InputEvent.Type.touchDown, pos);
		fire(actor, InputEvent.Type.touchUp, pos);
	}

	/** Like tap, but the touchUp follows only a touchDown some listener took, as a stage sends it. */
	public static void press(Actor actor) {
		Vector2 pos = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		InputEvent down = new InputEvent();
		down.setType(InputEvent.Type.touchDown);
		down.setStage(actor.getStage());
		down.setStageX(pos.x);
		down.setStageY(pos.y);
		actor.fire(down);
		if (down.isHandled())
			fire(actor, InputEvent.Type.touchUp, pos);
	}

	/** Touches down at (x1, y1), drags to (x2, y2) and lifts there, in the actor's coordinates. */
	public static void drag(Actor actor, float x1, float y1, float x2, float y2) {
		fire(actor, InputEvent.Type.touchDown, actor.localToStageCoordinates(new Vector2(x1, y1)));
		fire(actor, InputEvent.Type.touchDragged, actor.localToStageCoordinates(new Vector2(x2, y2)));
		fire(actor, InputEvent.Type.touchUp, actor.localToStageCoordinates(new Vector2(x2, y2)));
	}

	private static void fire(Actor actor, InputEvent.Type type, Vector2 pos) {
		InputEvent event = new InputEvent();
		event.setType(type);
		event.setStage(actor.getStage());
		event.setStageX(pos.x);
		event.setStageY(pos.y);
		event.setPointer(0);
		event.setButton(0);
		actor.fire(event);
	}
}
