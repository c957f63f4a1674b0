/*
 * Shows the help layout full-screen without a title bar; requestWindowFeature runs before
 * setContentView because window features must be requested before any content is added.
 */
package obdaro.com;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * Shows the help text; started from MainActivity's Help menu item.
 */
public class HelpActivity extends Activity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);			// Set a no Title bar Activity.
		setContentView(R.layout.help);
	}
}
