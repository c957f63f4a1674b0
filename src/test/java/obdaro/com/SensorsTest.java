/*
 * Feeds fake orientation readings and GPS fixes to the launched activity, then checks the plane
 * heading, the active-sensor icon and the speech switch. Compass headings are a circular mean of
 * the last six readings, and a recent GPS fix takes priority over them. A slow fix or a disabled
 * provider counts as lost GPS. The last test checks that speaking with no US English engine
 * returns without throwing.
 */
package obdaro.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

public class SensorsTest extends AppTestSupport {

	void compass(float... headings) {
		for (float heading : headings) {
			// The first value is the azimuth used as the compass heading; each reading goes to
			// every registered listener.
			shadowOf(sensorManager()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(orientationSensor).setValues(new float[] { heading, 0, 0 }).setTimestamp(1).build());
		}
	}

	ShadowLocationManager gps() {
		return shadowOf(locationManager());
	}

	void fix(float bearing, float speed) {
		// The app asks for updates at most every 500 ms.
		ShadowSystemClock.advanceBy(Duration.ofMillis(600));
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setBearing(bearing);
		location.setSpeed(speed);
		location.setTime(System.currentTimeMillis());
		// Stamps the fix with the current time on the advanced clock.
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		gps().simulateLocation(location);
		// Location callbacks are posted to the main looper, so it is idled to deliver them before
		// returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void compassSetsTheHeadingFromTheMeanOfTheLastSixReadings() {
		start();
		// The six later readings push out the 90, so the mean is 182, floored to 180.
		compass(90, 182, 182, 182, 182, 182, 182);
		assertEquals(180.0, view._angleHeadingPlane, 0);
		assertEquals(R.drawable.icon_compassactive, view._idActiveSensorIcon);
	}

	@Test
	public void compassMeanIsCircularAcrossNorth() {
		start();
		// The mean of the unit vectors for 352 and 20 points to 6, which is floored to 5.
		compass(352, 20); // a plain mean would give 186
		assertEquals(5.0, view._angleHeadingPlane, 0);
	}

	@Test
	public void gpsFixSetsTheHeadingAndHoldsOffTheCompassWhileRecent() {
		gps().setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		start();
		fix(123, 10);
		assertEquals(120.0, view._angleHeadingPlane, 0);
		assertEquals(R.drawable.icon_gpantenna, view._idActiveSensorIcon);
		// Soon after a fix the compass reading is ignored; after another 2100 ms the next reading
		// is applied.
		compass(200);
		assertEquals(120.0, view._angleHeadingPlane, 0);
		ShadowSystemClock.advanceBy(Duration.ofMillis(2100));
		compass(200);
		assertEquals(200.0, view._angleHeadingPlane, 0);
	}

	@Test
	public void slowFixOrDisabledProviderIsALossOfGps() {
		gps().setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		start();
		// A speed of 1.0 is treated as no GPS (icon -1), while 1.5 is accepted.
		fix(123, 1.0f);
		assertEquals(-1, view._idActiveSensorIcon);
		fix(123, 1.5f);
		assertEquals(R.drawable.icon_gpantenna, view._idActiveSensorIcon);
		// Once the looper delivers the change, disabling the provider also drops the GPS icon, and
		// the compass sets the heading again.
		gps().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(-1, view._idActiveSensorIcon);
		compass(200);
		assertEquals(200.0, view._angleHeadingPlane, 0);
	}

	@Test
	public void nothingIsSpokenWhenSpeechIsOff() {
		start();
		SettingsMangler.getInstance().setEnableSpeaking(false);
		spinHoldEast();
		assertTrue(spoken().isEmpty());
	}

	@Test
	public void engineIsDroppedWithoutUsEnglish() {
		// start() is skipped, so US English is never made available and the engine is set to null
		// on init.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(activity._textToSpeechEngine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertNull(activity._textToSpeechEngine);
		// Speaking with no engine must return without throwing.
		activity.Speak("Hold 90°", true);
	}
}
