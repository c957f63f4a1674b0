/*
 * Checks the main screen through touches and draw passes: what start-up shows, heading drags,
 * spinning the hold, the turn-side buttons, and the entry for each radial and heading. It also
 * covers inbound-heading mode and a radial restored from saved preferences. Every test calls
 * start() first; the last one writes the preference file before launching.
 */
package obdaro.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public class MainScreenTest extends AppTestSupport {

	@Test
	public void startShowsHoldPlaneHeadingRadialEntryAndTurnButtons() {
		start();
		List<Object> drawn = drawn();
		// The default is a right-hand hold: the right button is drawn ON, the left OFF, and the
		// entry shown is Teardrop.
		assertTrue(drawn.contains(view._holdingPatternImage_Right_Teardrop));
		assertTrue(drawn.contains(view._planeImage));
		assertTrue(drawn.containsAll(Arrays.asList("Heading", "000°", "Hold Radial", "Teardrop")));
		assertTrue(drawn.contains(view._leftHandButtonOFF));
		assertTrue(drawn.contains(view._rightHandButtonON));
	}

	@Test
	public void draggingNearThePlaneSetsTheHeadingRoundedDownToFive() {
		start();
		// The compass heading is 90 minus the drag angle, about 33 here, and the view floors it to
		// a multiple of five, 30.
		dragHeading(57.5); // compass heading 33
		assertEquals(30.0, view._angleHeadingPlane, 0);
		assertTrue(drawn().contains("030°"));
	}

	@Test
	public void spinningTheHoldSetsTheRadialAndSpeaksItWithTheEntryOnRelease() {
		start();
		spinHoldEast();
		assertEquals(90.0, view._angleHoldRadial, 0);
		// Releasing the spin speaks the radial first, then the entry for it.
		assertEquals(Arrays.asList("Hold 90°", "Direct"), spoken());
	}

	@Test
	public void entryFollowsRadialTurnSideAndHeading() throws Exception {
		start();
		spinHoldEast();
		// Radial 90, heading 000 and right turns give Direct; switching to left turns makes the
		// same geometry Parallel, which is the last phrase spoken.
		assertEquals("Direct", entry());
		tapLeftButton();
		assertEquals("Parallel", spoken().get(spoken().size() - 1));
		// Dragging east sets heading 090, equal to the radial, which with left turns falls in the
		// teardrop sector and switches to the left teardrop picture.
		dragHeading(0); // heading 090, on the radial
		List<Object> drawn = drawn();
		assertTrue(drawn.contains("Teardrop"));
		assertTrue(drawn.contains(view._holdingPatternImage_Left_Teardrop));
	}

	@Test
	public void entrySectorsForBothTurnSides() throws Exception {
		start();
		// Fields are set directly instead of by touch, so the sector edges can be probed exactly;
		// each entry is a heading offset from radial 40 and the entry expected there.
		view._angleHoldRadial = 40;
		String[] right = { "0 Teardrop", "5 Parallel", "105 Parallel", "110 Direct", "290 Direct", "295 Teardrop" };
		String[] left = { "0 Teardrop", "65 Teardrop", "70 Direct", "245 Direct", "250 Parallel", "355 Parallel" };
		for (String[] sectors : new String[][] { right, left }) {
			// Reference comparison selects right-hand turns for the first table only.
			view._isRightHandedHold = sectors == right;
			for (String sector : sectors) {
				String[] angleAndEntry = sector.split(" ");
				// The offset is added to the radial and wrapped: 295 gives 335 and 355 gives (40 +
				// 355) % 360 = 35, so headings across north are covered.
				view._angleHeadingPlane = (40 + Integer.parseInt(angleAndEntry[0])) % 360;
				assertEquals(sector + (view._isRightHandedHold ? " right" : " left"), angleAndEntry[1], entry());
			}
		}
	}

	@Test
	public void turnButtonsSwitchSideAndTheChosenSideDoesNothing() {
		start();
		// Tapping the side already chosen changes nothing and speaks nothing; only a real switch
		// speaks the new side followed by the resulting entry.
		tapRightButton();
		assertTrue(view._isRightHandedHold);
		assertTrue(spoken().isEmpty());
		tapLeftButton();
		assertFalse(view._isRightHandedHold);
		assertEquals(Arrays.asList("Lefthand Turns", "Teardrop"), spoken());
		tapLeftButton();
		assertEquals(2, spoken().size());
		tapRightButton();
		assertTrue(view._isRightHandedHold);
		assertEquals("Righthand Turns", spoken().get(2));
	}

	@Test
	@Config(qualifiers = "w600dp-h900dp")
	public void spinningTheHoldDrawsTheHandOverACompassNarrowerThanTheScreen() {
		start();
		assertTrue(view._compassImage.getWidth() < view.getWidth());
		// Only ACTION_DOWN is sent, so the spin is still in progress during the draw; the compass
		// image and a line longer than 100 pixels, the hand, are expected.
		touch(MotionEvent.ACTION_DOWN, view.getWidth() / 2 + 140, view.getWidth() / 2);
		List<Object> drawn = drawn();
		assertTrue(drawn.contains(view._compassImage));
		assertTrue(drawn.stream().anyMatch(length -> length instanceof Double && (Double) length > 100));
	}

	@Test
	public void inboundHeadingModeShowsHoldTrackWithTheReciprocal() {
		start();
		// In inbound-heading mode the east tap stores the reciprocal, 270, as the radial, while
		// the screen labels it Hold Track and shows 090.
		SettingsMangler.getInstance().setRadialOrHeading("heading");
		spinHoldEast();
		assertEquals(270.0, view._angleHoldRadial, 0);
		List<Object> drawn = drawn();
		assertTrue(drawn.contains("Hold Track"));
		assertTrue(drawn.contains("090°"));
	}

	@Test
	public void radialSettingSavedByAnEarlierRunStaysRadialMode() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// getPreferences stores under the activity's class name, so this is the file MainActivity
		// reads; it is written before start() as an earlier run would have left it.
		File prefs = new File(app.getDataDir(), "shared_prefs/MainActivity.xml");
		prefs.getParentFile().mkdirs();
		Files.writeString(prefs.toPath(), "<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n"
				+ "    <string name=\"RadialOrHeading\">radial</string>\n"
				+ "    <float name=\"LastHoldRadial\" value=\"90.0\" />\n</map>\n");
		start();
		assertEquals("radial", SettingsMangler.getInstance().getRadialOrHeading());
		List<Object> drawn = drawn();
		assertTrue(drawn.contains("Hold Radial"));
		assertTrue(drawn.contains("090°"));
		// Spinning east still stores 90, not the 270 reciprocal used in heading mode, which
		// confirms radial mode.
		spinHoldEast();
		assertEquals(90.0, view._angleHoldRadial, 0);
	}
}
