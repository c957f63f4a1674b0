/*
 * Covers the menu screens and the lifecycle around them. Menu item 1 opens the settings screen,
 * which shows the stored preferences and saves changes that MainActivity applies on resume; item 2
 * opens the help text. Other tests check that settings, the last hold radial and the compass
 * listener survive pause, resume and recreation. Activities are driven through their controllers
 * in the order Android would run them.
 */
package obdaro.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MenuScreensTest extends AppTestSupport {

	Intent chooseMenuItem(int id) {
		// Clicks the options-menu item with this id and returns the intent that the activity
		// started, or null if it started none.
		shadowOf(main.get()).clickMenuItem(id);
		return shadowOf(main.get()).getNextStartedActivity();
	}

	SharedPreferences preferences() {
		// MainActivity's own private preferences, where the settings and LastHoldRadial are
		// written.
		return main.get().getPreferences(Activity.MODE_PRIVATE);
	}

	@Test
	public void settingsScreenShowsStoredSettingsAndSavesAndAppliesThemOnLeaving() {
		start();
		// With default settings the compass and GPS listeners are registered from the start, so
		// the later checks show that they were removed.
		assertTrue(shadowOf(sensorManager()).hasListener(main.get()));
		assertFalse(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());

		Intent intent = chooseMenuItem(1);
		assertEquals(OptionsActivity.class.getName(), intent.getComponent().getClassName());
		// Main is paused before the settings screen is created, matching Android's order when one
		// activity covers another.
		main.pause();
		ActivityController<OptionsActivity> options = Robolectric.buildActivity(OptionsActivity.class, intent).setup();
		CheckBox compass = options.get().findViewById(R.id.UseCompass);
		CheckBox gps = options.get().findViewById(R.id.UseGPS);
		CheckBox keepScreenOn = options.get().findViewById(R.id.DisableSleep);
		CheckBox speak = options.get().findViewById(R.id.UseSpeak);
		// With nothing stored yet, every option starts checked and radial mode is selected.
		assertTrue(compass.isChecked() && gps.isChecked() && keepScreenOn.isChecked() && speak.isChecked());
		assertTrue(((RadioButton) options.get().findViewById(R.id.UseRadials)).isChecked());

		compass.setChecked(false);
		gps.setChecked(false);
		keepScreenOn.setChecked(false);
		((RadioButton) options.get().findViewById(R.id.UseInboundHeading)).setChecked(true);
		// Pausing the settings screen writes the choices and resuming main afterwards applies
		// them, so the checks below depend on this order.
		options.pause();
		main.resume();

		// The defaults are true, so each false reading proves that a value was stored.
		assertFalse(preferences().getBoolean("UseCompass", true));
		assertFalse(preferences().getBoolean("UseGPS", true));
		assertFalse(preferences().getBoolean("DisableSleep", true));
		assertEquals("heading", preferences().getString("RadialOrHeading", null));
		// Applied on resume: the compass and GPS listeners are unregistered and keep-screen-on is
		// cleared.
		assertFalse(shadowOf(sensorManager()).hasListener(main.get()));
		assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
		assertFalse(view.getKeepScreenOn());
	}

	@Test
	public void settingsScreenRestoredWithoutTheMainScreenClosesInsteadOfCrashing() {
		// Android runs neither onStart nor onResume for an activity that finishes in onCreate.
		OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class).create().get();
		assertTrue(options.isFinishing());
	}

	@Test
	public void recreatedMainScreenTakesOverTheSettingsAndTheCompass() {
		start();
		MainActivity first = main.get();
		// After recreation only the new instance listens to the sensor; the first instance's
		// listener is gone.
		main.recreate();
		assertTrue(shadowOf(sensorManager()).hasListener(main.get()));
		assertFalse(shadowOf(sensorManager()).hasListener(first));
	}

	@Test
	public void helpScreenShowsTheHelpText() {
		start();
		Intent intent = chooseMenuItem(2);
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
		ScrollView scroll = (ScrollView) shadowOf(help).getContentView();
		// The content is a ScrollView whose first child layout holds the description as its first
		// view.
		TextView description = (TextView) ((LinearLayout) scroll.getChildAt(0)).getChildAt(0);
		assertTrue(description.getText().toString().contains("Direct, Parallel or Teardrop"));
	}

	@Test
	public void settingsAndLastHoldRadialAreSavedOnPauseAndRestoredOnResume() {
		start();
		spinHoldEast();
		SettingsMangler.getInstance().setUseGPS(false);
		main.pause();
		// Pausing saves the current radial, 90 after the east spin.
		assertEquals(90f, preferences().getFloat("LastHoldRadial", 0), 0);

		// The view and the setting are changed after the save, so resume must bring back the
		// stored radial 90 and GPS off.
		view.setAngleDegreesRadial(0);
		SettingsMangler.getInstance().setUseGPS(true);
		main.resume();
		assertEquals(90.0, view._angleHoldRadial, 0);
		assertFalse(SettingsMangler.getInstance().getUseGPS());
	}
}
