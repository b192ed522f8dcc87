/*
 * Turns accelerometer and magnetometer readings into device angles and, when motion control is on,
 * into thrust commands for the game thread. onSensorChanged keeps the latest array from each
 * sensor and, once both have arrived, passes them to controlThrottle. controlThrottle converts
 * them through a rotation matrix, limits updates to one per 100 ms, copies pitch, roll and azimuth
 * into mLunarThread, and chooses main or rotation thrust. initSensorControls registers the
 * listener and onStop removes it. mLunarThread must be set before the first accepted reading.
 */
package com.valridex.droidapollolander.interfaces;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class SensorControl extends GestureControl implements SensorEventListener 
{

	//  ------------------------------------------------------------------------------------------------	
	
	private float [] mGravity;
	private float [] mMagnetic;
private long lastUpdate = -1;
		
	//  ------------------------------------------------------------------------------------------------	
	
	public void onSensorChanged(SensorEvent event)
	{
		// Gyroscope events also arrive after registration, but they match neither type and are
		// ignored.
		if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
    		mGravity = event.values;
    if(event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
    		mMagnetic = event.values;
        
    if(mGravity != null && mMagnetic != null)
    	controlThrottle(mGravity, mMagnetic);
		}  
	
	//  ------------------------------------------------------------------------------------------------	
	
     void controlThrottle(float [] mGravity, float [] mMagnetic)
     {  
    		// If getRotationMatrix fails, all three angles stay 0. With motion control on, that
    		// switches off both main and rotation thrust.
    		float azimuth = 0;
    		float pitchAngle = 0;
    		float rollAngle = 0;
    	
    	  float R[] = new float[9];
    	  float I[] = new float[9];
    	  if (SensorManager.getRotationMatrix(R, I, mGravity, mMagnetic)) 
    	  {
    		  float[] orientation = new float[3];
    		  // getOrientation fills azimuth, pitch and roll in radians, in that order.
    		  SensorManager.getOrientation(R, orientation);
    		  
    		  azimuth = orientation[0];
    		  pitchAngle = orientation[1];
    		  rollAngle = orientation[2];
    	  }
    		  
    		  long curTime = System.currentTimeMillis();
    		    
    	        // lastUpdate starts at -1, so the first reading always passes. Later readings
    	        // within 100 ms of the last accepted one are skipped entirely.
    	        if ((curTime - lastUpdate) > 100) 
    	        {
    	            lastUpdate = curTime;

    	            mLunarThread.fPitch = pitchAngle;
    	            mLunarThread.fRoll = rollAngle;
    	            mLunarThread.fYaw = azimuth;
    	            
    	            // The else belongs to the inner roll test, so with motion control off the
    	            // angles are stored but no thrust method runs. A roll of 0.2 rad or more fires
    	            // main thrust with rotation off. Below that, main thrust stops and pitch
    	            // steers: roll 0.1 with pitch 0.3 gives left thrust, and with pitch -0.3 gives
    	            // right thrust.
    	            if(bMotionControl)
    	            if(rollAngle >= 0.2)
    	            {
    	            	mLunarThread.deactivateRotationThrust();
    	            	mLunarThread.applyThrust();
    	            }
    	            else
    	            {
	    	            
    	            mLunarThread.deactivateThrust();
    	            	
	    	            // Dead band: pitch from -0.2 to 0.2 turns rotation thrust off.
	    	            if(pitchAngle > 0.2)
	    				{
	    					mLunarThread.applyLeftThrust();
	    	            }
	    				else if(pitchAngle < -0.2)
	    				{
	    					mLunarThread.applyRightThrust();
	    	            }
	    	            else
	    	            {
	    					mLunarThread.deactivateRotationThrust();
	    	            }
    	            }
    	           }
    	  
     }
  
	// ------------------------------------------------------------------------------------------------			

 protected void initSensorControls()
    {
    SensorManager mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE); 	   
    Sensor mAccelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	Sensor mGyroscopeSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
	Sensor mMagnetometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
	// registerListener returns false when getDefaultSensor found no such sensor and returned null.
	boolean accelSupported = mSensorManager.registerListener(this, mAccelerometerSensor, SensorManager.SENSOR_DELAY_GAME);
	boolean gyroSupported = mSensorManager.registerListener(this, mGyroscopeSensor, SensorManager.SENSOR_DELAY_GAME);
	boolean magnetSupported = mSensorManager.registerListener(this, mMagnetometerSensor, SensorManager.SENSOR_DELAY_GAME);
    // Here the listener is removed only when none of the three registrations succeeded; onStop
    // always removes it.
    if (!accelSupported && !gyroSupported && !magnetSupported) {
        // no usable motion sensors on this device
    	mSensorManager.unregisterListener(this);
    	}
    }

	// ------------------------------------------------------------------------------------------------			

    @Override
    protected void onStop() {
    	super.onStop();
    	// initSensorControls registers the listener again at the next start.
    	((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(this);
    	}

	// ------------------------------------------------------------------------------------------------			

    @Override  
    public void onAccuracyChanged(Sensor sensor, int accuracy) {  
    	}

	// ------------------------------------------------------------------------------------------------			

}
