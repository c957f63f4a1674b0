/*
 * Draws a holding-pattern entry picture and lets the user set the aircraft heading and the hold
 * radial by touch, while sensor headings also arrive through SetNewAircraftHeading. Touch and
 * sensor input land in compass-degree fields. CalculateAngleToRotateHoldImage turns them into the
 * rotation of the pattern bitmap, and ComputeObdaRoType classifies the entry as Direct, Parallel
 * or Teardrop from the angle between them. onDraw picks the matching right- or left-hand bitmap,
 * shows the compass while a hold drag is in progress, and draws the heading and hold labels and
 * the turn-direction buttons. Spoken feedback goes through the context cast to MainActivity, so
 * the view must be created with one.
 */
package obdaro.com;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class HoldingPatternEntryView extends View
{
	boolean _isRightHandedHold = true;
	int _screenXcenter;
	int _holdingPatternYcenter;
	int _planeYcenter;
	/**
	 * Screen angles in degrees as atan2 gives them, counterclockwise from the positive x axis;
	 * onDraw uses them to aim the red finger lines.
	 */
	int _angleDegreesRadial = 220;
	int _angleDegreesPlane = 0;
	
	/**
	 * Compass bearings in degrees; touch input keeps them at multiples of 5, and a touch straight
	 * up gives a heading of 360.
	 */
	double _angleHoldRadial = 0;
	double _angleHeadingPlane = 0;
	/**
	 * Starts at 180, the value CalculateAngleToRotateHoldImage gives when radial and heading are
	 * both 0.
	 */
	double _angleToRotateHoldImage = 180;
	boolean _isTouching = false;
	/**
	 * Chosen on each ACTION_DOWN and kept through the drag, deciding whether the touch moves the
	 * hold radial or the plane heading.
	 */
	boolean _isSpinningHoldingPattern = false;
	/**
	 * -1 is no valid heading, so the first sensor heading never matches it.
	 */
	int _lastHeading = -1;
	long _lastSensorLocUpdate;
	
	/**
	 * Zero-pads to three digits, e.g. 90 prints as 090.
	 */
	NumberFormat _headingFmt = new DecimalFormat( "000" ); 
	
	/**
	 * Drawable id of a sensor status icon, or -1 for none.
	 */
	int _idActiveSensorIcon = -1;
	int _lineWidthNarrow = 3;
	int _lineWidthWide = 7;

	Context _context;

	// paints and images
	private Paint _paintText;
	private Paint _paintBlackLine;
	private Paint _paintRedLine;
	private Paint _paintCourseLine;
	
	Bitmap _holdingPatternImage_Right_Direct;
	Bitmap _holdingPatternImage_Right_Parallel;
	Bitmap _holdingPatternImage_Right_Teardrop;

	Bitmap _holdingPatternImage_Left_Direct;
	Bitmap _holdingPatternImage_Left_Parallel;
	Bitmap _holdingPatternImage_Left_Teardrop;

	Bitmap _compassImage;
	Bitmap _planeImage;

	Bitmap _leftHandButtonON;
	Bitmap _leftHandButtonOFF;
	Bitmap _rightHandButtonON;
	Bitmap _rightHandButtonOFF;
	
	Bitmap backgroundImage;
	BitmapShader backgroundShader;
	Paint backgroundPaint;
	
	/// set a new hold radial
	public void setAngleDegreesRadial( float angle )
	{
		_angleHoldRadial = angle;
		CalculateAngleToRotateHoldImage();
		invalidate();
	}

	
	//remember context and save references to bitmaps, etc
	public HoldingPatternEntryView( Context context )
	{
		super( context );
	
		_context = context;

		try
		{
			_paintCourseLine = new Paint();
			_paintCourseLine.setColor( Color.rgb( 0x66, 0x66, 0x66 ) );
			_paintCourseLine.setStrokeCap( Paint.Cap.ROUND );
			_paintCourseLine.setStrokeWidth( 5 );
			_paintCourseLine.setAntiAlias( true );
			_paintCourseLine.setPathEffect( new DashPathEffect( new float[] { 10, 10 }, 0 ) );
			
			_paintText = new Paint();
			_paintText.setColor( Color.BLACK );
			_paintText.setTextSize( 33 );
			_paintText.setAntiAlias( true );
			
			 _paintBlackLine = new Paint();
			 _paintBlackLine.setColor( Color.BLACK );
			 _paintBlackLine.setStrokeCap( Paint.Cap.ROUND );
			 _paintBlackLine.setStrokeWidth( _lineWidthNarrow );
			 _paintBlackLine.setStyle( Paint.Style.STROKE );
			 _paintBlackLine.setAntiAlias( true );
	
			 _paintRedLine = new Paint();
			 _paintRedLine.setColor( Color.RED );
			 _paintRedLine.setStrokeCap( Paint.Cap.ROUND );
			 _paintRedLine.setStrokeWidth( _lineWidthNarrow );
			 _paintRedLine.setStyle( Paint.Style.STROKE );
			 _paintRedLine.setAntiAlias( true );
		}
		catch( Exception ex )
		{
			Toast.makeText( _context, ex.getMessage(), Toast.LENGTH_LONG ).show();
		}


		try
		{
			_holdingPatternImage_Right_Direct = BitmapFactory.decodeResource( getResources(), R.drawable.pattern_right_direct );
		}
		catch( Exception ex )
		{
			Toast.makeText( _context, ex.getMessage(), Toast.LENGTH_LONG ).show();
		}

		try
		{
			_holdingPatternImage_Right_Parallel = BitmapFactory.decodeResource( getResources(), R.drawable.pattern_right_parallel );
		}
		catch( Exception ex )
		{
			Toast.makeText( _context, ex.getMessage(), Toast.LENGTH_LONG ).show();
		}

		try
		{
			_holdingPatternImage_Right_Teardrop = BitmapFactory.decodeResource( getResources(), R.drawable.pattern_right_teardrop );
		}
		catch( Exception ex )
		{
			Toast.makeText( _context, ex.getMessage(), Toast.LENGTH_LONG ).show();
		}

		try
		{
			_holdingPatternImage_Left_Direct = BitmapFactory.decodeResource( getResources(), R.drawable.pattern_left_direct );
		}
		catch( Exception ex )
		{
			Toast.makeText( _context, ex.getMessage(), Toast.LENGTH_LONG ).show();
		}

		try
		{
			_holdingPatternImage_Left_Parallel = BitmapFactory.decodeResource( getResources(), R.drawable.pattern_left_parallel );
		}
		catch( Exception ex )
		{
			Toast.makeText( _context, ex.getMessage(), Toast.LENGTH_LONG ).show();
		}

		try
		{
			_holdingPatternImage_Left_Teardrop = BitmapFactory.decodeResource( getResources(), R.drawable.pattern_left_teardrop );
		}
		catch( Exception ex )
		{
			Toast.makeText( _context, ex.getMessage(), Toast.LENGTH_LONG ).show();
		}

		try
		{
			_compassImage = BitmapFactory.decodeResource( getResources(), R.drawable.compass );
		}
		catch( Exception ex )
		{
			Toast.makeText( _context, ex.getMessage(), Toast.LENGTH_LONG ).show();
		}

		try
		{
			_planeImage = BitmapFactory.decodeResource( getResources(), R.drawable.plane );
		}
		catch( Exception ex )
		{
			Toast.makeText( _context, ex.getMessage(), Toast.LENGTH_LONG ).show();
		}

		try
		{
			_leftHandButtonON = BitmapFactory.decodeResource( getResources(), R.drawable.btn_l_hand_on );
		}
		catch( Exception ex )
		{
			Toast.makeText( _context, ex.getMessage(), Toast.LENGTH_LONG ).show();
		}

		try
		{
			_leftHandButtonOFF = BitmapFactory.decodeResource( getResources(), R.drawable.btn_l_hand_off );
		}
		catch( Exception ex )
		{
			Toast.makeText( _context, ex.getMessage(), Toast.LENGTH_LONG ).show();
		}

		try
		{
			_rightHandButtonON = BitmapFactory.decodeResource( getResources(), R.drawable.btn_r_hand_on );
		}
		catch( Exception ex )
		{
			Toast.makeText( _context, ex.getMessage(), Toast.LENGTH_LONG ).show();
		}

		try
		{
			_rightHandButtonOFF = BitmapFactory.decodeResource( getResources(), R.drawable.btn_r_hand_off );
		}
		catch( Exception ex )
		{
			Toast.makeText( _context, ex.getMessage(), Toast.LENGTH_LONG ).show();
		}
		
		try
		{
			backgroundImage = BitmapFactory.decodeResource( getResources(), R.drawable.t13 );
			// REPEAT in both directions tiles the bitmap, so drawPaint in onDraw fills the whole
			// canvas with it.
			backgroundShader = new BitmapShader( backgroundImage, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT );
			backgroundPaint = new Paint();
			backgroundPaint.setShader( backgroundShader );
			
		}
		catch( Exception ex )
		{
			Toast.makeText( _context, ex.getMessage(), Toast.LENGTH_LONG ).show();
		}
	}
	

	@Override
	public boolean onTouchEvent( MotionEvent e )
	{
		// Centres are recomputed on every event from the current size; the pattern centre sits at
		// y = width / 2, the middle of the square drawn at the top of the view when width is the
		// smaller side.
		_screenXcenter = getWidth() / 2;
		_holdingPatternYcenter = _screenXcenter ;
		_planeYcenter =  getHeight() - _planeImage.getHeight() / 2;
		 
		float x = e.getX();
		float y = e.getY();
		
		_touchX = x;
		_touchY = y;
		
		// Buttons are checked only when no drag is active, and a hit returns before ACTION_DOWN is
		// handled, so pressing a button never starts a drag or moves an angle; pressing the hand
		// already active returns with no change.
		if( false == _isTouching )
		{
			// left hand button
			if( ( y >= ( getHeight() - _leftHandButtonON.getHeight() - 5 ) ) && ( x <= ( _leftHandButtonON.getWidth() + 5 ) ) )
			{
				if(_isRightHandedHold == false)
					return true;
				else
				{
					_isRightHandedHold = false;
					Toast.makeText( _context, "Left-hand Turns", Toast.LENGTH_SHORT ).show();
					((MainActivity)_context).Speak( "Lefthand Turns", true );
					// The entry is recomputed because the same angles classify differently for
					// left-hand turns.
					String holdDescription = ComputeObdaRoType( );
					((MainActivity)_context).Speak( holdDescription, false );
					invalidate();
					return true;
				}
			}
			// right hand button
			else if( ( y >= ( getHeight() - _rightHandButtonON.getHeight() - 5 ) ) && ( x >= ( getWidth() - _rightHandButtonON.getWidth() - 5 ) ) )
			{
				if(_isRightHandedHold == true)
					return true;
				else
				{
					_isRightHandedHold = true;
					Toast.makeText( _context, "Right-hand Turns", Toast.LENGTH_SHORT ).show();
					((MainActivity)_context).Speak( "Righthand Turns", true );
					String holdDescription = ComputeObdaRoType( );
					((MainActivity)_context).Speak( holdDescription, false );
					invalidate();
					return true;
				}
			}
		}

		int action = e.getAction();

		if( action == MotionEvent.ACTION_DOWN )
		{
			_isTouching = true;

			// Example: with a view 1000 px high and a plane bitmap 200 px high, touches above y =
			// 780 spin the hold and lower ones steer the plane.
			if( y < getHeight() - ( 1.1 * _planeImage.getHeight() ) ) // touches above the plane area (plus 10 %) spin the holding pattern
			{
				_isSpinningHoldingPattern = true;
			}
			else
			{
				_isSpinningHoldingPattern = false;
			}

		}

		if( action == MotionEvent.ACTION_UP )
		{
			_isTouching = false;

			// The announcement uses the angles from before this release's own position is applied
			// below.
			if( _isSpinningHoldingPattern )
			{
				((MainActivity)_context).Speak( "Hold " + Integer.toString( (int)_angleHoldRadial ) + "°", true );
				
				String holdDescription = ComputeObdaRoType( );
				((MainActivity)_context).Speak( holdDescription, false );
			}
		}

		if( !_isSpinningHoldingPattern )
		{
			// The y difference is reversed because screen y grows downward, so a positive angle
			// means above the centre; the tiny offset keeps the x argument from being exactly
			// zero.
			double angleR = Math.atan2( ( _planeYcenter - y ), ( x - _screenXcenter) + 1.0e-6 );
			_angleDegreesPlane = (int)( 360 * angleR / ( 2.0 * Math.PI ) );

			// Converts the screen angle to a compass heading: up (90) gives 360, right (0) gives
			// 90, left (180) gives 270, down (-90) gives 180; the +270 keeps the sum non-negative
			// before Java's sign-keeping %.
			_angleHeadingPlane = 360 - ( ( _angleDegreesPlane + 270) % 360 );

			// Truncates down to a multiple of 5, e.g. 93 becomes 90.
			_angleHeadingPlane = ( (int)_angleHeadingPlane / 5 ) * 5;
		}
		else
		{
			double angleR = Math.atan2( ( _holdingPatternYcenter - y ), ( x - _screenXcenter ) + 1.0e-6 );
			_angleDegreesRadial = (int)( 360 * angleR / ( 2.0 * Math.PI ) );
	
			_angleHoldRadial = 360 -( ( _angleDegreesRadial + 270) % 360 );

			_angleHoldRadial = ( (int) _angleHoldRadial / 5 ) * 5;
	
			// adjust for radial/heading
			if( !"radial".equals( SettingsMangler.getInstance().getRadialOrHeading() ) )
			{
				_angleHoldRadial = ( _angleHoldRadial + 180.0 ) % 360;
			}
		}

		// Runs after either branch so the pattern rotation follows both heading and radial
		// changes.
		CalculateAngleToRotateHoldImage();
		
		invalidate();

		return true;
	}
	
	/**
	 * Rotation is (180 + (radial - heading)) mod 360, with +360 keeping the difference
	 * non-negative; radial 220 with heading 0 gives 40, and radial 0 with heading 90 gives 90.
	 */
	private void CalculateAngleToRotateHoldImage() 
	{
		float deltaHeadingToRadial = (float) ( _angleHoldRadial - _angleHeadingPlane + 360 ) % 360;
		_angleToRotateHoldImage = ( 180.0f + deltaHeadingToRadial ) % 360;
	}

	
	private float _touchX;
	private float _touchY;
	
	/**
	 * Classifies by the intercept (heading - radial) mod 360. Right-hand: strictly between 0 and
	 * 110 is Parallel, 0 or above 290 Teardrop, 110 to 290 Direct. Left-hand mirrors it: 250 and
	 * up Parallel, below 70 Teardrop, 70 to under 250 Direct. Heading 300 with radial 220 gives
	 * 80: Parallel for right-hand turns, Direct for left.
	 */
	private String ComputeObdaRoType()
	{
		String retval;
		double _anglePlaneRadialIntercept = ( _angleHeadingPlane - _angleHoldRadial + 360 ) % 360;

		if( _isRightHandedHold )
		{
			if( _anglePlaneRadialIntercept > 0 && _anglePlaneRadialIntercept < 110 )
			{
				retval = "Parallel";
			}
			else if( _anglePlaneRadialIntercept == 0 || _anglePlaneRadialIntercept > 290 )
			{
				retval = "Teardrop";
			}
			else
			{
				retval = "Direct";
			}
		}
		else // left hand turns
		{
			if( _anglePlaneRadialIntercept >= 250 )
			{
				retval = "Parallel";
			}
			else if( _anglePlaneRadialIntercept == 0 || _anglePlaneRadialIntercept < 70 )
			{
				retval = "Teardrop";
			}
			else
			{
				retval = "Direct";
			}
		}
		
		return retval;
	}
	
	@Override
	protected void onDraw( Canvas canvas )
	{
		// The tiled background goes down first so everything after draws on top of it.
		canvas.drawPaint( backgroundPaint );
		
		Rect rectView = new Rect( 0, 0, 0, 0 );

		int widthCanvas = canvas.getClipBounds().width();
		int heightCanvas = canvas.getClipBounds().height();
		int minDimension = Math.min( widthCanvas, heightCanvas );

		// Line spacing is 1.2 times the text size, 39 px for size 33.
		int widthFont = (int)( _paintText.getTextSize() * 1.20 );
		int textAnchorX = widthCanvas / 2;
		float[] rgptsWidthChar0 = new float[3];
		// One digit's width, measured with the course-line paint, offsets the heading text right
		// of the course line.
		_paintCourseLine.getTextWidths( "0", rgptsWidthChar0 );

		Bitmap computedHoldingEntry = null;
		
		// The entry chosen here picks the bitmap and also becomes the third hold label below.
		String holdDescription = ComputeObdaRoType( );
		if( holdDescription == "Direct" )
		{
			if( _isRightHandedHold )
			{
				computedHoldingEntry = _holdingPatternImage_Right_Direct;
			}
			else	
			{
				computedHoldingEntry = _holdingPatternImage_Left_Direct;
			}
		}
		else if( holdDescription == "Parallel" )
		{
			if( _isRightHandedHold )
			{
				computedHoldingEntry = _holdingPatternImage_Right_Parallel;
			}
			else	
			{
				computedHoldingEntry = _holdingPatternImage_Left_Parallel;
			}
		}
		else
		{
			if( _isRightHandedHold )
			{
				computedHoldingEntry = _holdingPatternImage_Right_Teardrop;
			}
			else	
			{
				computedHoldingEntry = _holdingPatternImage_Left_Teardrop;
			}
		}

		// While a hold drag is active the compass replaces the pattern, plane and heading, scaled
		// into the top-left square of side minDimension.
		if( _isTouching && _isSpinningHoldingPattern )
		{
			rectView.set( 0, 0, _compassImage.getWidth(), _compassImage.getHeight() );

			RectF rectPosition = new RectF( 0, 0, minDimension, minDimension );

			canvas.drawBitmap( _compassImage, rectView, rectPosition, null );
		}
		else
		{
			// draw holding pattern
			rectView.set( 0, 0, computedHoldingEntry.getWidth(), computedHoldingEntry.getHeight() );
		
			RectF rectPosition = new RectF( 0, 0, minDimension, minDimension );
		
			// save and restore limit the rotation to the pattern bitmap so the plane and text are
			// drawn unrotated; the pivot (width / 2, width / 2) is the square's centre when width
			// is the smaller side.
			canvas.save();
		
			canvas.rotate( (float)_angleToRotateHoldImage, widthCanvas / 2, widthCanvas / 2 );
		
			canvas.drawBitmap( computedHoldingEntry, rectView, rectPosition, null );
		
			canvas.restore();

			// draw the plane
			
			canvas.drawBitmap( _planeImage, (float)( ( widthCanvas / 2 ) - ( _planeImage.getWidth() / 2.0 ) ), heightCanvas - _planeImage.getHeight(), null );
			
			// draw course line ahead of the plane
			canvas.drawLine( textAnchorX, heightCanvas - _planeImage.getHeight(), textAnchorX, ( _holdingPatternImage_Right_Direct.getHeight() / 2 ), _paintCourseLine );

			// draw current heading

			String strHeading = _headingFmt.format( _angleHeadingPlane ) + (char) 176;

			// The label sits one line above the value; both start one digit width right of the
			// course line, with the value's baseline at the plane's top edge.
			canvas.drawText( "Heading", textAnchorX + rgptsWidthChar0[0], heightCanvas - _planeImage.getHeight() - widthFont, _paintText );
			canvas.drawText( strHeading, textAnchorX + rgptsWidthChar0[0], heightCanvas -_planeImage.getHeight(), _paintText );

		}
		
		if( _isTouching )
		{
			if( _isSpinningHoldingPattern == false )
			{
		
				// The finger vector starts at the plane centre: a circle of 0.38 half-widths, then
				// a wide red line of 0.15 and a narrow one of 0.33, with the sine term subtracted
				// because screen y grows downward.
				int planeYCenter = getHeight() - _planeImage.getHeight() / 2;
				// draw short wide line
				double angleR = _angleDegreesPlane / 360.0 * 2.0 * Math.PI;

				double distance = widthCanvas / 2 * 0.15;

				double deltaX = distance * Math.cos( angleR ); // multi by sin/cos of angle to adjust for "N"
				double deltaY = distance * Math.sin( angleR ); // multi by sin/cos of angle to adjust for "N"

				// finger location
				canvas.drawCircle( _screenXcenter, planeYCenter, (float)( widthCanvas / 2 * 0.38 ), _paintBlackLine );

				_paintRedLine.setStrokeWidth( _lineWidthWide );

				canvas.drawLine( _screenXcenter, planeYCenter, (float)deltaX + _screenXcenter, (float)planeYCenter - (float)deltaY, _paintRedLine );

				// draw longer narrow line
				angleR = _angleDegreesPlane / 360.0 * 2.0 * Math.PI;

				distance = widthCanvas / 2 * 0.33;

				deltaX = distance * Math.cos( angleR ); // multi by sin/cos of angle to adjust for "N"
				deltaY = distance * Math.sin( angleR ); // multi by sin/cos of angle to adjust for "N"

				// finger location
				canvas.drawCircle( _screenXcenter, planeYCenter, (float)( widthCanvas / 2 * 0.38 ), _paintBlackLine );

				_paintRedLine.setStrokeWidth( _lineWidthNarrow );

				canvas.drawLine( _screenXcenter, planeYCenter, (float)deltaX + _screenXcenter, (float)planeYCenter - (float)deltaY, _paintRedLine );

			}
			else
			{
				// fraction of long hand showing finger vector compared to compass image
				double fractionalHandLength = 124.0 / ( _compassImage.getWidth() / 2 );

				// When the clip width equals the view width the factors cancel, so the long hand
				// is about 124 px on any screen; the wide line uses 0.69 of that.
				double distance = widthCanvas / 2 * fractionalHandLength * ( (double)_compassImage.getWidth() / getWidth() );

				double angleR = _angleDegreesRadial / 360.0 * 2.0 * Math.PI;

				double deltaX = distance * 0.69 * Math.cos( angleR ); // multi by sin/cos of angle to adjust for "N"
				double deltaY = distance * 0.69 * Math.sin( angleR ); // multi by sin/cos of angle to adjust for "N"

				// finger location

				_paintRedLine.setStrokeWidth( _lineWidthWide );

				canvas.drawLine( _screenXcenter, _holdingPatternYcenter, (float)deltaX + _screenXcenter, (float)_holdingPatternYcenter - (float)deltaY, _paintRedLine );

				angleR = _angleDegreesRadial / 360.0 * 2.0 * Math.PI;

				deltaX = distance * Math.cos( angleR ); // multi by sin/cos of angle to adjust for "N"
				deltaY = distance * Math.sin( angleR ); // multi by sin/cos of angle to adjust for "N"

				_paintRedLine.setStrokeWidth( _lineWidthNarrow );

				// finger location
				canvas.drawLine( _screenXcenter, _holdingPatternYcenter, (float)deltaX + _screenXcenter, (float)_holdingPatternYcenter - (float)deltaY, _paintRedLine );

			}
		}

		String strText;
		float fontXoffset = 25;
		// The hold labels start one line above y = width, just under the square holding area, and
		// stack three lines widthFont apart: label, angle, entry type.
		float fontYdegreesFromBottom = widthCanvas - widthFont;

		// Track mode shows the reciprocal of the stored radial, e.g. 270 shows as 090.
		if( "radial".equals( SettingsMangler.getInstance().getRadialOrHeading() ) )
		{
			strText = _headingFmt.format( _angleHoldRadial ) + (char) 176;

			canvas.drawText( "Hold Radial", fontXoffset, fontYdegreesFromBottom, _paintText );
		}
		else
		{
			double angleHoldTrack = ( _angleHoldRadial + 180.0 ) % 360.0;

			strText = _headingFmt.format( angleHoldTrack ) + (char) 176;

			canvas.drawText( "Hold Track", fontXoffset, fontYdegreesFromBottom, _paintText );
		}

		canvas.drawText( strText, fontXoffset, fontYdegreesFromBottom + widthFont, _paintText );
		canvas.drawText( holdDescription, fontXoffset, fontYdegreesFromBottom + 2 * widthFont, _paintText );

		// draw helper icon
		if( _idActiveSensorIcon >= 0 )
		{
			// The icon is decoded from its resource id on every draw while one is set.
			Bitmap bmpSensorStatus = BitmapFactory.decodeResource( getResources(), _idActiveSensorIcon );
			canvas.drawBitmap( bmpSensorStatus, 15, 15, null );
		}
		
		// draw left and right hand turn indicators
		if( _isRightHandedHold )
		{
			canvas.drawBitmap( _leftHandButtonOFF, 5, heightCanvas - 5 - _leftHandButtonOFF.getHeight(), null );
			canvas.drawBitmap( _rightHandButtonON, widthCanvas - 5 - _rightHandButtonON.getWidth(), heightCanvas - 5 - _leftHandButtonON.getHeight(), null );
		}
		else
		{
			canvas.drawBitmap( _leftHandButtonON, 5, heightCanvas - 5 - _leftHandButtonON.getHeight(), null );
			canvas.drawBitmap( _rightHandButtonOFF, widthCanvas - 5 - _rightHandButtonOFF.getWidth(), heightCanvas - 5 - _leftHandButtonON.getHeight(), null );
		}

	}

	/**
	 * Only clearing the GPS antenna icon forces an immediate redraw; any other icon stays on
	 * screen until something else invalidates the view.
	 */
	public void ClearSensorIcon()
	{
		int temp = _idActiveSensorIcon;
		_idActiveSensorIcon = -1;
		if( temp == R.drawable.icon_gpantenna )
		{
			invalidate();
		}
	}

	/**
	 * The icon id is stored even during a touch, but the heading is applied only when no finger is
	 * down, so a drag keeps control of it.
	 */
	public void SetNewAircraftHeading( float _heading, int iconAttention )
	{
		_idActiveSensorIcon = iconAttention;

		if( _isTouching == false )
		{
			int integerClosestHeading;

			// The resolution must be positive; zero throws ArithmeticException in the integer
			// division.
			int headingBucket = SettingsMangler.getInstance().getHeadingResolution(); // get the desired heading resolution 
			
			// Example: resolution 5 and heading 93.7 give 93 / 5 = 18, then 90.
			integerClosestHeading = (int)_heading / headingBucket; // truncate to integer...
			integerClosestHeading = integerClosestHeading * headingBucket; // expand to resolution
			
			int delta = Math.abs( integerClosestHeading - _lastHeading );

			// A heading is accepted when it moves by at least one step or more than 3000 ms have
			// passed since the last accepted one, so jitter within a step is dropped but the
			// display still refreshes; wrapping from 355 to 0 counts as a 355 change.
			if( delta >= headingBucket || SystemClock.elapsedRealtime() - _lastSensorLocUpdate > 3000 )
			{
				_lastHeading = integerClosestHeading;
				_lastSensorLocUpdate = SystemClock.elapsedRealtime();
				_angleHeadingPlane = integerClosestHeading;
				
				CalculateAngleToRotateHoldImage();

				_isSpinningHoldingPattern = false;
			
				invalidate();
				
			}
		}
	}
}
