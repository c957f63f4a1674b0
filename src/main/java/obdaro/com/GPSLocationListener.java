/*
 * Feeds GPS course over ground to the MainActivity as a heading. Each location with a bearing and
 * a speed above 1 m/s sets the fix flag, stamps the time and passes the bearing to
 * onSensorChanged. A null or slow location, a disabled provider or an unavailable status clears
 * the flag and calls LossOfGPS.
 */
package obdaro.com;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.SystemClock;

public class GPSLocationListener implements LocationListener
{
	private MainActivity _activity;
	boolean _haveGPSFix;
	long _lastLocationMillis;
	
	/**
	 * Also false when the flag is still set but the last good fix is 2000 ms old or more, since
	 * only a loss event clears the flag itself.
	 */
	public boolean hasGPSFix() 
	{
		if( _haveGPSFix )
		{
			// a fix only counts while it is recent
			if( SystemClock.elapsedRealtime() - _lastLocationMillis < 2000 )
			{
				return true;
			}
		}
		return false;
	}
	
	public GPSLocationListener(MainActivity activity)
	{
		_activity = activity;
	}


	@Override
	public void onLocationChanged( Location loc )
	{
		if( loc == null ) 
		{
			_haveGPSFix = false;
			_activity.LossOfGPS();
		}
		else if( loc.hasBearing() && loc.hasSpeed() && loc.getSpeed() > 1.0f )
		{
			_haveGPSFix = true;
			_lastLocationMillis = SystemClock.elapsedRealtime();
			_activity.onSensorChanged( loc.getBearing() );
		}
		else
		{
			// Reached when a location lacks bearing or speed, or moves at 1 m/s or less, so a
			// stopped device reports loss of GPS on every update.
			_haveGPSFix = false;
			_activity.LossOfGPS();
		}
		
	}

	@Override
	public void onProviderDisabled( String provider )
	{
		_haveGPSFix = false;
		_activity.LossOfGPS();
	}

	@Override
	public void onProviderEnabled( String provider )
	{
	}

	@Override
	public void onStatusChanged( String provider, int status, Bundle extras )
	{
		switch( status )
		{
			case LocationProvider.TEMPORARILY_UNAVAILABLE:
			case LocationProvider.OUT_OF_SERVICE:
				_haveGPSFix = false;

				_activity.LossOfGPS();
				break;

			case LocationProvider.AVAILABLE:
			default:
				break;
		}
	}
}
