/*
 * Hosts the holding-pattern display, feeds it aircraft headings from either the orientation sensor
 * or GPS, and speaks text through the text-to-speech engine. onCreate builds the sensor, GPS and
 * speech objects, binds itself to the shared SettingsMangler and installs HoldingPatternEntryView
 * as the static view that other classes reach. Listeners are not started in onCreate: each
 * LoadSettings or SaveSettings calls back onSettingsChanged, which registers or removes compass
 * and GPS updates per the current settings. onPause saves while _isPausing is set, so that
 * callback turns everything off, and onResume loads, turning them back on.
 */
package obdaro.com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainActivity extends Activity implements SensorEventListener, TextToSpeech.OnInitListener  {
	
	// Preferences Stuff
	private  SettingsMangler _settingsMgr;
	
	// Class to handled drawing the display.
	public static HoldingPatternEntryView view;
	
	// Orientation Sensor
	private  Sensor _orientationSensor;
	private  SensorManager _orientationSensorMangler;
	/**
	 * Last compass readings in degrees, oldest first; onSensorChanged keeps at most six.
	 */
	List< Float > _recentCompassHeadings = new ArrayList<Float>();
	
	// GPS
	private LocationManager _gpsLocationManager;
	private GPSLocationListener _gpsLocationListener;
	
	// Text to speech stuff
	public  TextToSpeech _textToSpeechEngine;
	/**
	 * True only during onPause's save, so that onSettingsChanged, run from SaveSettings, switches
	 * off the compass, GPS and keep-screen-on instead of applying the settings. Being static, it
	 * is shared by every instance.
	 */
	private static boolean _isPausing = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);			// Set a no Title bar Activity.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// A failure here only shows a toast; the view is still created below, and any field
		// assigned after the failing call stays null.
		try {
			_orientationSensorMangler = (SensorManager) getSystemService(SENSOR_SERVICE);
	        _orientationSensor = _orientationSensorMangler.getDefaultSensor(Sensor.TYPE_ORIENTATION);   		
	        _gpsLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	        
	        // define a listener that responds to location updates
	        _gpsLocationListener = new GPSLocationListener(this);
	        _textToSpeechEngine = new TextToSpeech(this, this);
			
	        // Init the singleton preference stuff.
	        _settingsMgr = SettingsMangler.getInstance(this);
    
		} catch(Exception ex) {
			Toast.makeText(this,ex.getMessage(),Toast.LENGTH_LONG).show();
		}
		view = new HoldingPatternEntryView(this);
		setContentView(view);   
	}
	
	public void setAngleDegreesRadial(float hold) {
		view.setAngleDegreesRadial(hold);
	}
	
	/**
	 * Item ids 1 and 2 are the ones given to Settings and Help in onCreateOptionsMenu; any other
	 * id is ignored, and true is returned for every item.
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		
        switch (item.getItemId()) {
        	case 1:
        		// Setting Has been selected, lets spawn the options activity window.
        		Intent intentSettings = new Intent(this, OptionsActivity.class);
        		this.startActivity(intentSettings);
        		break;
        	case 2:	
        		// Help
        		Intent intentHelp = new Intent(this, HelpActivity.class);
        		try {
        			this.startActivity(intentHelp);
        		} catch(Exception e) {
        			e.printStackTrace();
        		}
        		break;
        	default:
       		    break;
        }
 		return true;
	}
	
	@Override
	protected void onPause() {
		// Set before saving because SaveSettings calls onSettingsChanged, which then releases the
		// compass listener, GPS updates and keep-screen-on. It is cleared afterwards so later
		// callbacks apply the settings again.
		_isPausing = true;
		_settingsMgr.SaveSettings();
	    super.onPause();
	    _isPausing = false;
	}
	
	@Override
    protected void onResume() {
		// Loading ends in onSettingsChanged, which re-registers the listeners that onPause
		// removed.
		_settingsMgr.LoadSettings();
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// The engine can be null here, since onInit discards it on one of its outcomes.
		if( _textToSpeechEngine != null ) {
			_textToSpeechEngine.shutdown();
		}
		super.onDestroy();
	}
	
    // Called when any of the settings change.
	public void onSettingsChanged() {
		// Clear away any gps icons.
		view.ClearSensorIcon();
		 		
		// Set the no sleep parameter.
		view.setKeepScreenOn( !_isPausing && _settingsMgr.getKeepScreenOn() );

		if( !_isPausing && _settingsMgr.getUseCompass() == true ) {
		    _orientationSensorMangler.registerListener(this, _orientationSensor, SensorManager.SENSOR_DELAY_UI);
		} else {
		    _orientationSensorMangler.unregisterListener(this);
		}
		if( !_isPausing && _settingsMgr.getUseGPS() == true ) {
			// Requests updates at most every 500 ms, with no minimum distance.
			if( _gpsLocationManager != null && _gpsLocationListener != null ) { // minTime 0.5 seconds, minDistance = 0m
				_gpsLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 500, 0, _gpsLocationListener);
			}
		} else {
			_gpsLocationManager.removeUpdates(_gpsLocationListener);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem mi = menu.add(0, 1, 1, "Settings");
		mi.setIcon(R.drawable.icon_settings);
		mi = menu.add(0, 2, 2, "Help");
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	
	public void LossOfGPS() {
		view.ClearSensorIcon();
	}

	/* Called by the sensor Mangler */
	@Override
	public void onSensorChanged(SensorEvent event) {
	    // Make sure to mangle the angle to obtain a average and smoothing.
		if( _settingsMgr.getUseCompass() == true && _gpsLocationListener.hasGPSFix() == false ) {
		    // Compass readings are used only while the GPS listener reports no fix, so a GPS
		    // heading, when present, is not overwritten by the compass. values[0] is the azimuth
		    // in degrees.
		    float currentCompassHeading = event.values[0];
		    _recentCompassHeadings.add(currentCompassHeading);
		    if( _recentCompassHeadings.size() > 6 ) {
		    	_recentCompassHeadings.remove(0);
		    }

		    // Headings are averaged as unit vectors rather than as plain numbers, so the wrap at
		    // 0/360 does not skew them. For readings 350 and 10, the sines are about -0.17 and
		    // 0.17 (sum 0) and the cosines sum to about 1.97, so atan2 gives 0 degrees, where a
		    // plain mean would give 180.
		    float averageSin = 0.0f;
		    float averageCos = 0.0f;
		    // Getting the mean of all
		    for(Float heading:_recentCompassHeadings){
		        averageSin += Math.sin(heading*Math.PI/180);
		        averageCos += Math.cos(heading*Math.PI/180);
		    }

		    float angleDegrees = (float) (Math.atan2(averageSin, averageCos)*180/Math.PI);
		    // atan2 returns -180..180; adding 360 and taking the remainder maps it into 0..360, so
		    // -10 becomes 350.
		    float angleAverage = (angleDegrees+360) % 360;
		    view.SetNewAircraftHeading(angleAverage, R.drawable.icon_compassactive);
		}
	}
	
	/**
	 * Overload outside SensorEventListener; it shows a heading marked with the GPS antenna icon
	 * instead of the compass one.
	 */
	public void onSensorChanged(float fPlanesCurrentHeading) {
		view.SetNewAircraftHeading(fPlanesCurrentHeading, R.drawable.icon_gpantenna);
	}
	
	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
            int result = _textToSpeechEngine.setLanguage(Locale.US);
            if (result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(this, "Language Locale Data may not be installed.  See System Settings / Voice Input / Text-to-Speech / Install", Toast.LENGTH_SHORT);
            } else {
                this._textToSpeechEngine = null;
                Toast.makeText(this, "Language Data may not be installed.  See System Settings / Voice Input / Text-to-Speech / Install", Toast.LENGTH_SHORT).show();
            }
		} else {
            Toast.makeText(this, "Speech Engine may not be installed.  See System Settings / Voice Input / Text-to-Speech / Install", Toast.LENGTH_SHORT).show();

		}
	}
	
	public void Speak(String text, Boolean startNew) {
		if( _textToSpeechEngine != null && _settingsMgr.getEnableSpeaking() == true ) { 
			// stop() drops the utterance in progress and any queued ones, so the new text is heard
			// at once; otherwise the text is queued behind them.
			if(startNew) {
				_textToSpeechEngine.stop();
			}
			_textToSpeechEngine.speak(text, TextToSpeech.QUEUE_ADD, null);
		}
	}
}
