/*
 * Base for the Robolectric tests. Before each test it clears static state left over from earlier
 * tests, and start() launches MainActivity with a fake orientation sensor and a ready speech
 * engine, then keeps the activity's static view. Helpers turn screen positions into touch events
 * on that view, call the private entry computation by reflection, and record what one draw pass
 * paints, so tests can check spoken phrases, fields and drawn items. Call start() before any
 * helper, since they all read main or view.
 */
package obdaro.com;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Starts MainActivity as Android would and drives its view by touch; shared by the tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

	ActivityController<MainActivity> main;
	HoldingPatternEntryView view;
	Sensor orientationSensor;

	/**
	 * Runs before each test so no SettingsMangler instance or view built by an earlier test is
	 * seen; the string must match the singleton's field name or getDeclaredField throws.
	 */
	@Before
	public void resetStatics() throws Exception {
		// SettingsMangler's singleton and MainActivity.view outlive a test in the sandbox.
		Field instance = SettingsMangler.class.getDeclaredField("_instance");
		instance.setAccessible(true);
		instance.set(null, null);
		MainActivity.view = null;
	}

	/** Launches MainActivity with an orientation sensor and a speech engine that speaks US English. */
	MainActivity start() {
		// The sensor is added before the activity is built, so MainActivity finds an orientation
		// sensor when it registers its listener.
		orientationSensor = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		shadowOf(sensorManager()).addSensor(orientationSensor);
		// Without US English available the engine is dropped on init, as
		// SensorsTest.engineIsDroppedWithoutUsEnglish checks, and nothing could be spoken.
		ShadowTextToSpeech.addLanguageAvailability(Locale.US);
		main = Robolectric.buildActivity(MainActivity.class).setup();
		// The init callback is fired by hand with SUCCESS so the activity treats the engine as
		// ready before any test speaks.
		shadowOf(main.get()._textToSpeechEngine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		// Read after setup, so this is the view the launched activity built.
		view = MainActivity.view;
		return main.get();
	}

	static SensorManager sensorManager() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	static LocationManager locationManager() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	List<String> spoken() {
		return shadowOf(main.get()._textToSpeechEngine).getSpokenTextList();
	}

	void touch(int action, float x, float y) {
		// Down time, event time and meta state are all 0; the events carry only action and
		// position.
		view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** A tap this far east of the hold's centre spins the hold to the east. */
	void spinHoldEast() {
		// The hold's centre is taken as (width / 2, width / 2), so this tap lands 140 pixels due
		// east of it.
		tap(view.getWidth() / 2 + 140, view.getWidth() / 2);
	}

	float planeY() {
		// Y of the plane's centre, half the plane image's height above the view's bottom edge.
		return view.getHeight() - view._planeImage.getHeight() / 2;
	}

	/** Drags from the plane to the point at mathAngle degrees (counter-clockwise from east). */
	void dragHeading(double mathAngle) {
		// Point 40 pixels from the plane at mathAngle; y is subtracted because screen y grows
		// downward, so 90 points straight up (compass 000) and 0 points right (compass 090).
		float x = (float) (view.getWidth() / 2 + 40 * Math.cos(Math.toRadians(mathAngle)));
		float y = (float) (planeY() - 40 * Math.sin(Math.toRadians(mathAngle)));
		touch(MotionEvent.ACTION_DOWN, view.getWidth() / 2, planeY());
		touch(MotionEvent.ACTION_MOVE, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void tapLeftButton() {
		tap(40, view.getHeight() - 30);
	}

	void tapRightButton() {
		tap(view.getWidth() - 40, view.getHeight() - 30);
	}

	String entry() throws Exception {
		// ComputeObdaRoType is private, so it is looked up and called by reflection; it returns
		// the entry name, such as Direct.
		Method compute = HoldingPatternEntryView.class.getDeclaredMethod("ComputeObdaRoType");
		compute.setAccessible(true);
		return (String) compute.invoke(view);
	}

	/** Draws the view and returns what it drew: the texts, the bitmaps and the lines' lengths, in order. */
	List<Object> drawn() {
		List<Object> drawn = new ArrayList<>();
		// Records the calls instead of painting them; the backing bitmap only gives the canvas the
		// view's size.
		Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				drawn.add(text);
			}

			@Override
			public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
				drawn.add(bitmap);
			}

			@Override
			public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
				drawn.add(bitmap);
			}

			@Override
			public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
				// Each line is stored as its length, e.g. (0, 0) to (3, 4) gives 5.0, boxed as a
				// Double so tests can tell lines apart from texts and bitmaps.
				drawn.add(Math.hypot(stopX - startX, stopY - startY));
			}
		};
		view.draw(canvas);
		return drawn;
	}
}
