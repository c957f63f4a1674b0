/*
 * Settings screen that edits the shared SettingsMangler through the options layout's checkboxes
 * and radio buttons. onResume reloads the stored preferences and copies them into the widgets.
 * onPause copies the widgets back and saves, which also makes the bound MainActivity apply them
 * through onSettingsChanged.
 */
package obdaro.com;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.RadioButton;

public class OptionsActivity extends Activity {
	
	private  SettingsMangler _settingsMangler;
	
	public OptionsActivity() {
		// Returns null until MainActivity has created the instance, which onCreate checks.
		_settingsMangler = SettingsMangler.getInstance();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);			// Set a no Title bar Activity.
		setContentView(R.layout.options);
		// Restored after the process was killed: there are no settings until MainActivity, below
		// this screen, makes them.
		if( _settingsMangler == null ) {
			finish();
		}
	}
	
	@Override
	protected void onPause() {

		// Get the components.
		CheckBox chkUseCompass = (CheckBox)findViewById(R.id.UseCompass);		    
		boolean useCompass = chkUseCompass.isChecked();
		_settingsMangler.setUseCompass(useCompass);
		
		CheckBox chkUseGPS = (CheckBox)findViewById(R.id.UseGPS);		    
		boolean useGPS = chkUseGPS.isChecked();
		_settingsMangler.setUseGPS(useGPS);

		CheckBox chkDisableSleep = (CheckBox)findViewById(R.id.DisableSleep);		    
		boolean disableSleep = chkDisableSleep.isChecked();
		_settingsMangler.setDisableSleep(disableSleep);
		
		CheckBox chkEnableSpeaking = (CheckBox)findViewById(R.id.UseSpeak);		    
		boolean enableSpeaking = chkEnableSpeaking.isChecked();
		_settingsMangler.setEnableSpeaking(enableSpeaking);
		
		RadioButton btnRadials = (RadioButton) findViewById(R.id.UseRadials);
		// Any state other than the radial button being checked, including the inbound heading
		// button being checked, is stored as heading.
		String s = btnRadials.isChecked() ? "radial" : "heading";
		_settingsMangler.setRadialOrHeading(s);
		
		// Save the settings.
		_settingsMangler.SaveSettings();
		super.onPause();
	}

	
	@Override
    protected void onResume() {
		// Loading replaces the in-memory values with the stored ones before the widgets are set
		// from them.
		_settingsMangler.LoadSettings();
		
		// Set the use compass checkbox from the state of the setting.
		boolean useCompass = _settingsMangler.getUseCompass();
		CheckBox chkUseCompass = (CheckBox)findViewById(R.id.UseCompass);		    
		chkUseCompass.setChecked(useCompass);
		
		
		boolean useGPS = _settingsMangler.getUseGPS();
		CheckBox chkUseGPS = (CheckBox)findViewById(R.id.UseGPS);		    
		chkUseGPS.setChecked(useGPS);
		
		// The DisableSleep checkbox is backed by the keep-screen-on value; both use the same
		// field.
		boolean disableSleep = _settingsMangler.getKeepScreenOn();
		CheckBox chkdisableSleep = (CheckBox)findViewById(R.id.DisableSleep);		    
		chkdisableSleep.setChecked(disableSleep);
		
		boolean enableSpeaking = _settingsMangler.getEnableSpeaking();
		CheckBox chkEnableSpeaking = (CheckBox)findViewById(R.id.UseSpeak);		    
		chkEnableSpeaking.setChecked(enableSpeaking);
		
		String radialOrHeading = _settingsMangler.getRadialOrHeading();
		RadioButton btnRadial = (RadioButton) findViewById(R.id.UseRadials);
		RadioButton btnHeading = (RadioButton) findViewById(R.id.UseInboundHeading);
		
		// Any stored value other than radial, null included, selects the inbound heading button.
		if( "radial".equals(radialOrHeading) ) {
			btnRadial.setChecked(true);
			btnHeading.setChecked(false);
		} else {
			btnRadial.setChecked(false);
			btnHeading.setChecked(true);
		}
		
		super.onResume();
	}
}
