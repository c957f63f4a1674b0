/*
 * Holds the app's settings in one static instance and persists them in the private preferences of
 * the bound MainActivity. MainActivity binds itself through getInstance(activity), while
 * OptionsActivity only fetches the existing instance. LoadSettings reads each key with the same
 * default as the field initializers and also restores the last hold radial into the view.
 * SaveSettings writes the values back with commit.
 */
package obdaro.com;

import android.app.Activity;
import android.content.SharedPreferences;

/**
 * Single in-memory copy of the settings, persisted in the preferences of the MainActivity last
 * bound to it. Load and save both call back onSettingsChanged.
 */
public class SettingsMangler {

	/**
	 * Defaults used before the first load; they match the defaults LoadSettings passes for missing
	 * keys.
	 */
	private boolean _useCompass = true;
	private boolean _useGPS = true;
	private boolean _disableSleep = true;
	/**
	 * Persisted and reloaded, but not set by the options screen.
	 */
	private int _headingResolution = 5;
	private boolean _enableSpeaking = true;
	private String _radialOrHeading = "radial";
	
	/**
	 * Stays null until the first getInstance(activity); the no-argument getInstance returns it as
	 * it is.
	 */
	private static SettingsMangler _instance = null;
	private MainActivity _activity;

	private SettingsMangler() {}
	
	public static SettingsMangler  getInstance() {
		return _instance;
	}
	
	/**
	 * Binds the given activity, so a recreated MainActivity replaces the destroyed one.
	 */
	public static SettingsMangler getInstance(MainActivity activity) {
		if( _instance == null ) {
			_instance = new SettingsMangler();
		}
		_instance._activity = activity;
		return _instance;
	}
	
	public void LoadSettings() {

		// Without a bound activity there are no preferences to read, so nothing happens.
		if( _instance == null || _activity == null )
			return;
		
        SharedPreferences preferences = _activity.getPreferences(Activity.MODE_PRIVATE);
        
        // Set the default state so consistent I hope.
        setDisableSleep( preferences.getBoolean("DisableSleep", true) );
        setUseCompass( preferences.getBoolean("UseCompass", true) );
        setUseGPS( preferences.getBoolean("UseGPS", true) );
        setHeadingResolution( preferences.getInt("HeadingResolution", 5) );
        setEnableSpeaking( preferences.getBoolean("EnableSpeaking", true) );
        setRadialOrHeading( preferences.getString("RadialOrHeading","radial") );
        // Pushed straight to the view rather than kept here; SaveSettings reads it back from
        // MainActivity.view.
        _activity.setAngleDegreesRadial( preferences.getFloat( "LastHoldRadial", 0) );
        _activity.onSettingsChanged();
	} 
	
	
	public void SaveSettings() {
		
		if( _instance == null || _activity == null )
			return;
		
	    // Open the preferences
        SharedPreferences preferences = _activity.getPreferences(Activity.MODE_PRIVATE);

        // Start the edit
        SharedPreferences.Editor editor = preferences.edit();
        // The keep-screen-on value is stored under the DisableSleep key, matching LoadSettings.
        editor.putBoolean("DisableSleep", getKeepScreenOn() );
        editor.putBoolean("UseCompass", getUseCompass() );
        editor.putBoolean("UseGPS", getUseGPS() ); 
        editor.putInt("HeadingResolution", getHeadingResolution() );
        editor.putBoolean("EnableSpeaking", getEnableSpeaking() );
        editor.putString("RadialOrHeading",getRadialOrHeading());
        // MainActivity.view must already exist; it is set in MainActivity.onCreate.
        editor.putFloat("LastHoldRadial", (float)MainActivity.view._angleHoldRadial);
        // commit writes synchronously, so the values are stored before the activity is told the
        // settings changed.
        editor.commit();
        _activity.onSettingsChanged();
	}
	
	public boolean getUseCompass() {
		return _useCompass;
	}
	public void setUseCompass(boolean useCompass) {
		this._useCompass = useCompass;
	}
	public boolean getUseGPS() {
		return _useGPS;
	}
	public void setUseGPS(boolean useGPS) {
		this._useGPS = useGPS;
	}
	public boolean getKeepScreenOn(){
		return _disableSleep;
	}
	public void setEnableSpeaking(boolean enableSpeaking) {
		_enableSpeaking = enableSpeaking;
	}

	public void setRadialOrHeading(String radialOrHeading) {
		_radialOrHeading = radialOrHeading;
	}
	public boolean getEnableSpeaking() {
		return _enableSpeaking;
	}

	public String getRadialOrHeading() {
		return _radialOrHeading;
	}

	public void setDisableSleep(boolean disableSleep) {
		this._disableSleep = disableSleep;
	}

	public int getHeadingResolution() {
		return _headingResolution ;
	}
	
	public void setHeadingResolution(int headingResolution) {
		_headingResolution = headingResolution;
	}
	
}
