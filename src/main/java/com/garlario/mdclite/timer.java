package com.garlario.mdclite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class timer extends Activity
{
	/**
	 * Wall-clock time in milliseconds at which the current stage or auto-run pause began. It is
	 * persisted under startTime in TEMP_PREFERENCES, where 0 means there is no run for onResume to
	 * resume.
	 */
	long startTime = 0;
	DBAdapter db;
	favDBAdapter favDB;
	/**
	 * 0 is labeled 35mm, 1 is labeled 120 and any other value is labeled sheet film; it is also
	 * passed to the chart store's development-time lookups.
	 */
	int filmType = 0;
	int filmID = 0;
	/**
	 * Chooses the data source in refreshScreen: true reads favorite favID, false reads chart entry
	 * filmID plus preference defaults. createFav switches it to true.
	 */
	boolean isFav = false;
	int favID = 0;
	/**
	 * Temperature scale from preferences, "c" by default; only "f" triggers a conversion, and the
	 * upper-cased value is printed after the degree sign.
	 */
	String tempScale = "";
	/**
	 * Volume scale from preferences; "o" shows ounces, anything else shows millilitres.
	 */
	String volScale = "";
	String filmName;
	String filmInfo;
	String devName;
	/**
	 * Developer volume in millilitres; the ounce display multiplies it by 0.0338.
	 */
	int devVolume = 0;
	/**
	 * Stage lengths in seconds. The task multiplies each by 1000 to get countTo, prepProgBars uses
	 * each as a bar maximum, and 0 means the stage is skipped and its bar hidden.
	 */
	int devStopBath = 0;
	int devFixA = 0;
	int devFixB = 0;
	int devClear = 0;
	int devRinsing = 0;
	int devPhotoFlo = 0;
	/**
	 * Agitation settings read by onProgressUpdate: a tock every second until devAgBefore seconds,
	 * then every devAgRepeat seconds a run of devAgAfter tocks.
	 */
	int devAgBefore = 0;
	int devAgAfter = 0;
	int devAgRepeat = 0;
	
	//Auto Run
	boolean autoRun;
	/**
	 * Pause in seconds between auto-run stages, parsed from a string preference that defaults to
	 * "10".
	 */
	int autoRunInterval = 0;
	/**
	 * True while the task is counting an auto-run pause rather than a stage. It stops stage
	 * selection, switches the clock to pause time and pins the current bar at full.
	 */
	boolean autoRunningFlag = false;

	/**
	 * Development time in seconds, split into two parts that are timed as stages 1 and 2, each
	 * with its own bar.
	 */
	int devTimeA = 0;
	int devTimeB = 0;
	/**
	 * Developer temperature, stored in Celsius and converted in place by refreshScreen when the
	 * scale is "f".
	 */
	double devTemp = 0;
	String devNotes = "";
	String devNotesLong = "";
	/**
	 * Dilution text as read from the store. The dilution methods rewrite it with commas in place
	 * of plus signs, and that rewritten form is what the mixer receives.
	 */
	String devDilutionString = "";
	/**
	 * Loop condition of mdcTimerTask. It is set true just before the task starts and false by the
	 * task when a stage ends, and while it is true the navigation controls are kept hidden.
	 */
	boolean runTimer = false;
    /**
     * Full wake lock created in onCreate and acquired when onResume resumes a run, so the screen
     * does not dim or lock.
     */
    PowerManager.WakeLock theWakeLock;
    boolean brightnessWarning;
    boolean animateTimer;
    boolean countdownTimer;
	/**
	 * Stage index: 0 before start, 1 and 2 development, 3 stop bath, 4 and 5 fixing, 6 clearing, 7
	 * rinsing, 8 the stage timed by devPhotoFlo, and 9 when every remaining time is 0. It is
	 * persisted under curStage in TEMP_PREFERENCES.
	 */
	int curStage = 0;
	/**
	 * Milliseconds shown on the clock: the elapsed time, or countTo minus the elapsed time when
	 * countdownTimer is set.
	 */
	long stageCount = 0L;
	
	/**
	 * Set by the task when a stage's time runs out. onResume uses it to move to the next stage,
	 * and onProgressUpdate uses it to ring the bell and relabel the start button.
	 */
	Boolean stageFinished = false;
	/**
	 * Gates the reset button. It becomes true only after a stage finishes and is cleared by a
	 * reset and by onResume.
	 */
	Boolean resetEnabled = false;
	/**
	 * Milliseconds since startTime plus addTo, recomputed on each pass of the loop.
	 */
	long elapsedTime = 0L;
	/**
	 * Offset added to elapsed time; every assignment to it in this class sets it to 0.
	 */
	long addTo = 0L;
	/**
	 * Color mode set by showHideExtras, one of "NOT", "GREEN" or "RED"; it is read to pick
	 * matching button images and text colors.
	 */
	String hidden = "NOT";
    SoundManager mSoundManager;
    /**
     * True when the notes title is non-empty; the notes row opens the note viewer only then.
     */
    boolean hasNotes;
    
    /**
     * Number of tocks played in the current agitation run, paired with whether such a run is in
     * progress. Both are cleared after the run's closing tink and by reset.
     */
    int devAgAfterCounter = 0;
    boolean repeating = false;
    
    /**
     * Volume returned by the dilution mixer; when non-zero, it replaces the default volume in
     * chart mode on later refreshes.
     */
    int newDevVolume = 0;
    
    Animation animAgitateShrink = null;  
    Animation animAgitateGrow = null; 

    @Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView; the platform rejects it
		// afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.timer);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		//Keep screen from being dimmed/locked
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE); 
		// The lock is created here but acquired only in onResume, when a stored run is resumed.
		theWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNotDimScreen");  
		
		// The launching intent must carry extras; each key that is absent falls back to 0 or
		// false.
		Bundle b = getIntent().getExtras();
		filmID = b.getInt("filmID", 0);
		filmType = b.getInt("filmType", 0);
		isFav = b.getBoolean("isFav", false);
		favID = b.getInt("favID", 0);

		TextView tvReset = (TextView) findViewById(R.id.tvReset);
		// Reset starts disabled and grayed until a stage finishes.
		resetEnabled = false;
		tvReset.setTextColor(Color.DKGRAY);
		
		mSoundManager = new SoundManager();   // Create my SoundPool

   		// The sounds are played by id: 0 is the end-of-stage bell, 1 the agitation tock and 2 the
   		// warning tink.
   		mSoundManager.initSounds(getBaseContext());

		mSoundManager.addSound(0, R.raw.bell);
		mSoundManager.addSound(1, R.raw.tock);
		mSoundManager.addSound(2, R.raw.tink);
		
        animAgitateShrink = AnimationUtils.loadAnimation(this, R.anim.shrink);  
        animAgitateGrow = AnimationUtils.loadAnimation(this, R.anim.grow);  

        
		//If the timer is opened with the fromFav flag set,
		//store the current setup as a new favorite
		SharedPreferences defPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		boolean fromFav = defPrefs.getBoolean("fromFav", false);
		brightnessWarning = defPrefs.getBoolean("setBrightnessWarning", true);
		animateTimer = defPrefs.getBoolean("setAnimateTimer", true);
		autoRun = defPrefs.getBoolean("setAutoRun", false);
		// The interval preference is stored as a string and must hold a whole number of seconds
		// for parseInt.
		autoRunInterval = Integer.parseInt(defPrefs.getString("setAutoRunInterval", "10"));
		Log.w("autoRunInterval", "" + autoRunInterval);
		
		
		// Loads the recipe into fields before createFav runs, because createFav copies the volume,
		// stage times and agitation times from those fields.
		refreshScreen();
		
		
		if (fromFav)
		{
			// Saves the setup just loaded as a new favorite and switches this screen to favorite
			// mode.
			createFav();
			
			SharedPreferences settings = PreferenceManager
									.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = settings.edit();
			// Records favJustAdded and removes fromFav, so the next launch does not store the same
			// setup again.
			editor.putBoolean("favJustAdded", true);
			editor.remove("fromFav");
			editor.commit();
		}
	}

	public void onPause()
	{
		super.onPause();
		// Only the stage is saved here; onResume reads it back together with the stored startTime.
		getSharedPreferences("TEMP_PREFERENCES", MODE_PRIVATE).edit().putInt("curStage", curStage).commit();
	}	

	@Override
	public void onResume()
	{
		super.onResume();
		// Reloads the recipe so that edits made in the favorite editor or in settings appear on
		// return. This also puts back the normal color look through prepProgBars.
		refreshScreen();
		
		startTime = getSharedPreferences("TEMP_PREFERENCES", MODE_PRIVATE).getLong("startTime", 0);
		curStage = getSharedPreferences("TEMP_PREFERENCES", MODE_PRIVATE).getInt("curStage", 0);
		
		Log.d("TIMER", "on resume, start time is "+ startTime);
		
		// Resumes only when a start time was stored and no task is already looping, so returning
		// to the screen never starts a second task.
		if ((startTime > 0) && (!runTimer))
		{
			// Restart the timer
	    	ImageView ivStartButton = (ImageView) findViewById(R.id.ivStartButton);
	    	ImageView ivEditBut = (ImageView) findViewById(R.id.ivEditButton);
	    	ImageView ivTimerBackBut = (ImageView) findViewById(R.id.ivTimerBack);
	    	ImageView ivAddFav = (ImageView) findViewById(R.id.ivAddFav);
	    	
	    	TextView tvStartButton = (TextView) findViewById(R.id.tvStart);
	    	TextView tvReset = (TextView) findViewById(R.id.tvReset);
	    	TextView tvEditBut = (TextView) findViewById(R.id.tvEdit);
	    	
			if (hidden.equals("GREEN"))
			{
				ivStartButton.setImageResource(R.drawable.greenbuttonstyle);
				tvReset.setTextColor(getResources().getColor(R.color.dkgreentrans));
			} else if (hidden.equals("RED"))
			{
				ivStartButton.setImageResource(R.drawable.redbuttonstyle);
				tvReset.setTextColor(getResources().getColor(R.color.dkredtrans));
			} else 
			{
				ivStartButton.setImageResource(R.drawable.stopbuttonstyle);
				tvReset.setTextColor(Color.DKGRAY);
			}           

            
            tvStartButton.setText(getString(R.string.timer_button_stop));
            
            // Disable way to leave the screen 
            //but only if the timer is currently in progress
            ivEditBut.setVisibility(View.GONE);
            tvEditBut.setVisibility(View.GONE);
            ivAddFav.setVisibility(View.GONE);
            ivTimerBackBut.setVisibility(View.GONE);
            resetEnabled = false;
            
        	// Advances the stage when nothing has run yet (0 becomes 1) or when the previous stage
        	// finished (a finished 3 becomes 4). A stage still in progress keeps its number, and
        	// the new value is saved at once.
        	if ((curStage == 0) || ((stageFinished) && (curStage <= 8)))
         	{
    			stageFinished = false;
    			curStage = curStage + 1;
    			getSharedPreferences("TEMP_PREFERENCES", MODE_PRIVATE).edit().putInt("curStage", curStage).commit();
    		}
            
			// The wake lock is held for the run, and runTimer must be true before execute, because
			// doInBackground exits at once when it is false.
			theWakeLock.acquire(); // wakelock for no dimming/locking of screen
			runTimer = true;
			new mdcTimerTask().execute();
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
	  // Request code 1 is the dilution mixer started from rlTimerDev. Its OK result carries
	  // NewVolume as a whole-number string; a mixer left without one changes nothing.
	  if (requestCode == 1 && resultCode == RESULT_OK)
	  {
		  String response=data.getStringExtra("NewVolume");
		  // NewVolume must be a whole-number string in millilitres, or parseInt throws.
		  newDevVolume = Integer.parseInt(response);
		  devVolume = newDevVolume;
		  
		  // A favorite stores the new volume in its record. Chart mode keeps it only in
		  // newDevVolume, which refreshScreen prefers over the default volume.
		  if (isFav)
		  {
			  favDB.setDevVolume(favID, newDevVolume);
			  // Redraws the volume label and dilution split using the new volume.
			  calcDiluStringFav();
		  } else
		  {
			  calcDiluString();
		  }
	  }
	}

	/**
	 * Single click handler for the screen, dispatching on the id of the clicked view.
	 */
	public void myClickHandler(View view)
	{
		ImageView ivAddFav = (ImageView) findViewById(R.id.ivAddFav);
		ImageView ivEditButton = (ImageView) findViewById(R.id.ivEditButton);
		ImageView ivTimerBack = (ImageView) findViewById(R.id.ivTimerBack);
		
		ImageView ivBrightnessLeft = (ImageView) findViewById(R.id.ivBrightnessLeft);
		ImageView ivBrightnessMiddle = (ImageView) findViewById(R.id.ivBrightnessMiddle);
		ImageView ivBrightnessRight = (ImageView) findViewById(R.id.ivBrightnessRight);

		switch (view.getId())
		{
		case R.id.ivTimerBack:
			finish();
			break;
		
		// The left brightness button restores the normal look and the navigation controls.
		case R.id.ivBrightnessLeft:
			ivBrightnessLeft.setImageResource(R.drawable.normleft);
			ivBrightnessMiddle.setImageResource(R.drawable.normmiddle);
			ivBrightnessRight.setImageResource(R.drawable.normright);
			showHideExtras(true, "Normal");
			break;
		// The middle button switches to the dark mode with green text, buttons, bars and tank
		// tint.
		case R.id.ivBrightnessMiddle:
			ivBrightnessLeft.setImageResource(R.drawable.greenleft);
			ivBrightnessMiddle.setImageResource(R.drawable.greenmiddle);
			ivBrightnessRight.setImageResource(R.drawable.greenright);
			showHideExtras(false, "Green");

			// The warning's negative button turns the warning off for good through
			// dialogClickListener; the positive button only closes it.
			if (brightnessWarning == true)
			{
				// On Middle Click check to see if we should display
				// the brightness warning dialog
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getString(R.string.brightness_warning_title));
				builder.setMessage(
						getString(R.string.brightness_warning_message))
						.setPositiveButton(
								getString(R.string.brightness_warning_ok),
								dialogClickListener)
						.setNegativeButton(
								getString(R.string.brightness_warning_no),
								dialogClickListener).show();
			}
			break;
		// The right button switches to the same dark mode in red.
		case R.id.ivBrightnessRight:
			ivBrightnessLeft.setImageResource(R.drawable.redleft);
			ivBrightnessMiddle.setImageResource(R.drawable.redmiddle);
			ivBrightnessRight.setImageResource(R.drawable.redright);
			showHideExtras(false, "Red");

			if (brightnessWarning == true)
			{
				// On Right Click check to see if we should display
				// the brightness warning dialog
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getString(R.string.brightness_warning_title));
				builder.setMessage(
						getString(R.string.brightness_warning_message))
						.setPositiveButton(
								getString(R.string.brightness_warning_ok),
								dialogClickListener)
						.setNegativeButton(
								getString(R.string.brightness_warning_no),
								dialogClickListener).show();
			}
			break;

		case R.id.ivAddFav:
			createFav();
			break;

		// Opens the favorite editor for favID; its changes appear when onResume refreshes the
		// screen.
		case R.id.ivEditButton:
			Bundle bFav = new Bundle();
			bFav.putInt("favID", favID);
			Intent intFav = new Intent(getApplicationContext(), favedit.class);
			intFav.putExtras(bFav); // pass the bundle to the Intent
			intFav.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intFav);
			break;

		// Opens the dilution mixer with request code 1, which is the code onActivityResult checks
		// before reading the new volume.
		case R.id.rlTimerDev:
			Bundle b = new Bundle();
			b.putString("volScale", volScale);
			b.putInt("devVolume", devVolume);
			b.putString("devDilutionString", devDilutionString);
			Intent intent = new Intent(getApplicationContext(), dilutionmixer.class);
			intent.putExtras(b); // pass the bundle to the Intent
			startActivityForResult(intent, 1);
			break;

		case R.id.rlTimerNotes:
			if (hasNotes)
			{
				Bundle bNotes = new Bundle();
				bNotes.putString("noteTitle", devNotes);
				bNotes.putString("noteBody", devNotesLong);
				Intent intNotes = new Intent(getApplicationContext(), noteviewer.class);
				intNotes.putExtras(bNotes); // pass the bundle to the Intent
				intNotes.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intNotes);
			}
			break;

		// The start button only shows the dialog from showAppUnlockDialog; a run begins through
		// onResume when a start time is stored.
		case R.id.ivStartButton:
			//Start/Stop Timer
			showAppUnlockDialog(); //No timer in this version of the app
			break;

		case R.id.ivResetButton:
			//Reset timer
			TextView tvReset = (TextView) findViewById(R.id.tvReset);
			TextView tvStartButton = (TextView) findViewById(R.id.tvStart);
			ImageView ivStartButton = (ImageView) findViewById(R.id.ivStartButton);
			TextView tvTimerText = (TextView) findViewById(R.id.tvTimerText);
			
        	TextView tvEdit = (TextView) findViewById(R.id.tvEdit);

			// Reset acts only after a stage has finished; otherwise the tap is ignored.
			if (resetEnabled)
			{
				curStage = 0;
				
				// Clearing both stored values makes onResume see a startTime of 0, so it does not
				// resume the run.
				getSharedPreferences("TEMP_PREFERENCES", MODE_PRIVATE).edit().putInt("curStage", curStage).commit();
				getSharedPreferences("TEMP_PREFERENCES", MODE_PRIVATE).edit().putLong("startTime", 0).commit();

				addTo = 0;
				stageCount = 0;
				stageFinished = false;
				elapsedTime = 0;
				
				// The agitation run state is cleared so the next run starts with no run in
				// progress.
				devAgAfterCounter = 0;
				repeating = false;
				
				ProgressBar pbDevelopmentA = (ProgressBar) findViewById(R.id.pbDevelopmentA);
				ProgressBar pbDevelopmentB = (ProgressBar) findViewById(R.id.pbDevelopmentB);
				ProgressBar pbStopBath = (ProgressBar) findViewById(R.id.pbStopBath);
				ProgressBar pbFixingA = (ProgressBar) findViewById(R.id.pbFixingA);
				ProgressBar pbFixingB = (ProgressBar) findViewById(R.id.pbFixingB);
				ProgressBar pbHypoClear = (ProgressBar) findViewById(R.id.pbHypoClear);
				ProgressBar pbRinsing = (ProgressBar) findViewById(R.id.pbRinsing);
				ProgressBar pbPhotoFlo = (ProgressBar) findViewById(R.id.pbPhotoFlo);

				// Bars go back to empty; their maximums stay as prepProgBars set them.
				pbDevelopmentA.setProgress(0);
				pbDevelopmentB.setProgress(0);
				pbStopBath.setProgress(0);
				pbFixingA.setProgress(0);
				pbFixingB.setProgress(0);
				pbHypoClear.setProgress(0);
				pbRinsing.setProgress(0);
				pbPhotoFlo.setProgress(0);

				tvStartButton.setText(getString(R.string.timer_button_start));
				tvStartButton.setEnabled(true);
				ivStartButton.setEnabled(true);
				
				// Navigation comes back only in the normal look and only when no task is running;
				// in dark mode it stays hidden.
				if(hidden.equals("NOT"))
				{
					if (!runTimer)
					{
						ivTimerBack.setVisibility(View.VISIBLE);
						if (!isFav)
						{
							ivAddFav.setVisibility(View.VISIBLE);
						} else
						{
							ivEditButton.setVisibility(View.VISIBLE);
							tvEdit.setVisibility(View.VISIBLE);
						}
					}
					tvReset.setTextColor(Color.DKGRAY);
					tvStartButton.setTextColor(Color.WHITE);
				} else if (hidden.equals("GREEN"))
				{
					tvReset.setTextColor(getResources().getColor(R.color.dkgreentrans));
					tvStartButton.setTextColor(getResources().getColor(R.color.dkgreen));
					
				} else 
				{
					tvReset.setTextColor(getResources().getColor(R.color.dkredtrans));
					tvStartButton.setTextColor(getResources().getColor(R.color.dkred));
				}
				
				// Countdown mode shows the full length of the first development part. For example,
				// devTimeA 390 gives 390000 ms, which is 30 seconds and 6 minutes, shown as
				// "06:30".
				if (countdownTimer)
				{
					long displayStarTime = devTimeA*1000;
					long displaySec = (displayStarTime / 1000) % 60 ;
					long displayMin = displayStarTime / (60 * 1000);

					DecimalFormat formatter = new DecimalFormat("#00");
					String oFormat = formatter.format(displayMin) + ":"
							+ formatter.format(displaySec);

					tvTimerText.setText(oFormat);
				} else
				{
					tvTimerText.setText("00:00");
				}

				resetEnabled = false;

			}
			break;
		}
	}

	/**
	 * Starts an endless back-and-forth half turn of the tank image around its own center, 1500 ms
	 * each way. A new animation is built only when none is attached, so calls made every second
	 * keep the running one. The image is made visible only when animateTimer is set; otherwise its
	 * visibility is left as it is.
	 */
	protected void startTankShake()
	{
		ImageView ivTank = (ImageView) findViewById(R.id.ivTank);
		if(ivTank.getAnimation() == null)
		{
            RotateAnimation anim = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.setRepeatCount(Animation.INFINITE);
            anim.setRepeatMode(Animation.REVERSE);
            anim.setDuration(1500);
            anim.reset();
            ivTank.clearAnimation();
            if (animateTimer == true)
            {
            	ivTank.setVisibility(View.VISIBLE);
            }
            ivTank.startAnimation(anim);
		}
	}

	/**
	 * Detaches the animation and hides the tank, so the next startTankShake finds no animation and
	 * builds a fresh one.
	 */
	protected void stopTankShake()
	{
        ImageView ivTank = (ImageView) findViewById(R.id.ivTank);
        ivTank.setAnimation(null);
        ivTank.setVisibility(View.INVISIBLE);
	}

	/**
	 * Saves the current setup as a new favorite under the id returned by getNextFavID. ISO,
	 * developer, dilution, temperature and notes are read from the chart store by filmID, while
	 * volume, stage times and agitation times come from the fields filled by refreshScreen, so
	 * preference defaults are stored as well. Afterwards isFav and favID refer to the new record,
	 * and the add control gives way to the edit control.
	 */
	protected void createFav()
	{
		ImageView ivAddFav = (ImageView) findViewById(R.id.ivAddFav);
		ImageView ivEdit = (ImageView) findViewById(R.id.ivEditButton);
		TextView tvEdit = (TextView) findViewById(R.id.tvEdit);

		favDB = new favDBAdapter(this);
		db = new DBAdapter(this);

		// The favorite's name is the film name, the text_in string and the developer name with
		// dilution.
		int newFavID = favDB.getNextFavID();
		String tempDevName = db.getDeveloperNameDilu(filmID);

		favDB.addFav(newFavID,
				filmName + " " + getString(R.string.text_in) + " " + tempDevName,
				filmName,
				db.getISOValue(filmID),
				filmType,
				db.getDeveloperName(filmID),
				db.getDeveloperDilution(filmID),
				devVolume,
				db.getDeveloperTemp(filmID),
				devTimeA,
				devTimeB,
				devStopBath,
				devFixA,
				devFixB,
				devClear,
				devRinsing,
				devPhotoFlo,
				devAgBefore,
				devAgAfter,
				devAgRepeat,
				db.getDevNotes(filmID),
				db.getDevNotesLong(filmID),
				0);
		isFav = true;

		favID = newFavID;

		ivAddFav.setVisibility(View.GONE);
		ivEdit.setVisibility(View.VISIBLE);
		tvEdit.setVisibility(View.VISIBLE);

	}

	/**
	 * Loads every recipe value into fields and redraws the screen: favorite favID when isFav is
	 * set, chart entry filmID otherwise. The scale, countdown, warning and animation preferences
	 * are read again on each call, and prepProgBars runs last to lay out the bars.
	 */
	protected void refreshScreen()
	{
		ImageView ivAddFav = (ImageView) findViewById(R.id.ivAddFav);
		ImageView ivEdit = (ImageView) findViewById(R.id.ivEditButton);
		TextView tvEdit = (TextView) findViewById(R.id.tvEdit);

		if (isFav == true)
		{
			// While a run is active, the edit control is left hidden.
			if (!runTimer)
			{
				ivAddFav.setVisibility(View.GONE);
				ivEdit.setVisibility(View.VISIBLE);
				tvEdit.setVisibility(View.VISIBLE);
			}
			SharedPreferences defPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			tempScale = defPrefs.getString("setTemperatureScale", "c");
			volScale = defPrefs.getString("setVolumeScale", "m");
			countdownTimer = defPrefs.getBoolean("setCountdownTimer",false);
			brightnessWarning = defPrefs.getBoolean("setBrightnessWarning", true);
			animateTimer = defPrefs.getBoolean("setAnimateTimer", true);
			
			favDB = new favDBAdapter(this);

			filmName = favDB.getFilmName(favID);
			filmType = favDB.getFilmType(favID);
			devName = favDB.getDevName(favID);
			// Favorites keep their temperature in Celsius.
			devTemp = favDB.getDevTempInC(favID);
			devTimeA = favDB.getDevTimeA(favID);
			devTimeB = favDB.getDevTimeB(favID);

			devNotes = favDB.getNotesTitle(favID);
			devNotesLong = favDB.getNotesBody(favID);

			devVolume  = favDB.getDevVolume(favID);
			devStopBath = favDB.getStopBathTime(favID);
			devFixA = favDB.getFixingTimeA(favID);
			devFixB = favDB.getFixingTimeB(favID);
			devClear = favDB.getHypoClearTime(favID);
			devRinsing = favDB.getRinsingTime(favID);
			devPhotoFlo=favDB.getPhotoFloTime(favID);
			devAgBefore = favDB.getAgitationStart(favID);
			devAgAfter = favDB.getAgitationAfter(favID);
			devAgRepeat = favDB.getAgitationRepeat(favID);

			if (filmType == 0)
			{
				filmInfo = "35mm, ISO " + favDB.getFilmISO(favID);
			} else if (filmType == 1)
			{
				filmInfo = "120, ISO " + favDB.getFilmISO(favID);
			} else
			{
				filmInfo = "Sheet, ISO " + favDB.getFilmISO(favID);
			}

			TextView tvTimerFilmName = (TextView) findViewById(R.id.tvTimerFilmName);
			TextView tvTimerFilmInfo = (TextView) findViewById(R.id.tvTimerFilmInfo);
			TextView tvTimerDevName = (TextView) findViewById(R.id.tvTimerDevName);
			TextView tvTimerTimeTemp = (TextView) findViewById(R.id.tvTimerTimeTemp);
			TextView tvTimerNotesTitle = (TextView) findViewById(R.id.tvTimerNotesTitle);

			TextView tvDevelopmentTime = (TextView) findViewById(R.id.tvDevelopmentTime);
			TextView tvBathTime = (TextView) findViewById(R.id.tvBathTime);
			TextView tvFixingTime = (TextView) findViewById(R.id.tvFixingTime);
			TextView tvClearTime = (TextView) findViewById(R.id.tvClearTime);
			TextView tvRinsingTime = (TextView) findViewById(R.id.tvRinsingTime);

			tvTimerFilmName.setText(filmName);
			tvTimerFilmInfo.setText(filmInfo);
			tvTimerDevName.setText(devName);
			// Needs favDB, which is created just above.
			calcDiluStringFav();

			// Converts Celsius to Fahrenheit, rounded to at most two decimals; 20.0 becomes 68.0.
			// The comma replacement lets Double.parseDouble read the text when the locale writes
			// decimals with a comma.
			if (tempScale.equals("f"))
			{
				devTemp = devTemp * 9;
				devTemp = devTemp / 5.0;
				devTemp = devTemp + 32.0;
				DecimalFormat twoDForm = new DecimalFormat("#.##");
				devTemp = Double.parseDouble(twoDForm.format(devTemp)
						.replace(',', '.'));
			}

			// The two development parts are shown as one time; for example, 300 + 90 = 390 seconds
			// is shown as "06:30".
			int totalDevTime = devTimeA + devTimeB;
						
			tvTimerTimeTemp.setText(getStringFullMinutesFromTime(totalDevTime)
					+ ":" + getStringRemSecFromTime(totalDevTime) + " "
					+ getString(R.string.text_min) + " " + getString(R.string.text_at) + " " + devTemp + "°"
					+ tempScale.toUpperCase());
			tvTimerNotesTitle.setText(devNotes);


	    	TextView tvTimerNotesArrow = (TextView) findViewById(R.id.tvTimerNotesArrow);

			// A non-empty notes title shows the arrow and allows the notes row to open the note
			// viewer.
			if (!devNotes.equals(""))
	    	{
	    		hasNotes = true;
	    		tvTimerNotesArrow.setVisibility(View.VISIBLE);
	    	} else
	    	{
	    		hasNotes = false;
	    		tvTimerNotesArrow.setVisibility(View.GONE);
	    	}

			tvDevelopmentTime.setText(getStringFullMinutesFromTime(totalDevTime)
					+ ":" + getStringRemSecFromTime(totalDevTime));

			tvBathTime.setText(
					getStringFullMinutesFromTime(devStopBath) + ":"
							+ getStringRemSecFromTime(devStopBath));

			int totalFixTime = devFixA + devFixB;
			tvFixingTime.setText(getStringFullMinutesFromTime(totalFixTime)
					+ ":" + getStringRemSecFromTime(totalFixTime));

			tvClearTime.setText(getStringFullMinutesFromTime(devClear) + ":"
					+ getStringRemSecFromTime(devClear));
			
			int totalRinseFlo = devRinsing + devPhotoFlo;
			tvRinsingTime.setText(getStringFullMinutesFromTime(totalRinseFlo)
					+ ":" + getStringRemSecFromTime(totalRinseFlo));


			// Change time readout to countdown timer format
			if (countdownTimer)
			{
				// Countdown mode starts the clock at the length of the first development part, in
				// "mm:ss" form.
				TextView tvTimerText = (TextView) findViewById(R.id.tvTimerText);
				long displayStarTime = devTimeA*1000;
				long displaySec = (displayStarTime / 1000) % 60 ;
				long displayMin = displayStarTime / (60 * 1000);

				DecimalFormat formatter = new DecimalFormat("#00");
				String oFormat = formatter.format(displayMin) + ":"
						+ formatter.format(displaySec);
						
				tvTimerText.setText(oFormat);
			}
		} else
		{
			ivAddFav.setVisibility(View.VISIBLE);
			ivEdit.setVisibility(View.GONE);
			tvEdit.setVisibility(View.GONE);

			SharedPreferences defPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			tempScale = defPrefs.getString("setTemperatureScale", "c");
			volScale = defPrefs.getString("setVolumeScale", "m");

			// A volume picked earlier in the mixer survives refreshes; otherwise the default
			// volume preference is used.
			if (newDevVolume != 0)
			{
				devVolume = newDevVolume;
			} else
			{
				devVolume  = Integer.parseInt(defPrefs.getString("setDefVolume", ""));
			}
			
			// These defaults are string preferences, and Integer.parseInt throws
			// NumberFormatException for any value that is not a whole number, the empty fallback
			// included.
			devStopBath = Integer.parseInt(defPrefs.getString("setDefStopBath", ""));
			devFixA = Integer.parseInt(defPrefs.getString("setDefFixingA", ""));
			devFixB = Integer.parseInt(defPrefs.getString("setDefFixingB", ""));
			devClear = Integer.parseInt(defPrefs.getString("setDefHypoClear", ""));
			devRinsing = Integer.parseInt(defPrefs.getString("setDefRinsing", ""));
			devPhotoFlo = Integer.parseInt(defPrefs.getString("setDefPhotoFlo", ""));
			devAgBefore = Integer.parseInt(defPrefs.getString("setAgitationBefore", ""));
			devAgAfter = Integer.parseInt(defPrefs.getString("setAgitationAfter", ""));
			devAgRepeat = Integer.parseInt(defPrefs.getString("setAgitationRepeatEvery", ""));
			countdownTimer = defPrefs.getBoolean("setCountdownTimer",false);
			brightnessWarning = defPrefs.getBoolean("setBrightnessWarning", true);
			animateTimer = defPrefs.getBoolean("setAnimateTimer", true);

			db = new DBAdapter(this);

			filmName = db.getFilmName(filmID);
			if (filmType == 0)
			{
				filmInfo = "35mm, ISO " + db.getISOValue(filmID);
			} else if (filmType == 1)
			{
				filmInfo = "120, ISO " + db.getISOValue(filmID);
			} else
			{
				filmInfo = "Sheet, ISO " + db.getISOValue(filmID);
			}
			devName = db.getDeveloperNameDilu(filmID);
			devTemp = db.getDeveloperTemp(filmID);
			// Chart development times depend on the film type as well as on filmID.
			devTimeA = db.getDeveloperTimeA(filmID, filmType);
			devTimeB = db.getDeveloperTimeB(filmID, filmType);
			devNotes = db.getDevNotes(filmID);
			devNotesLong = db.getDevNotesLong(filmID);

			TextView tvTimerFilmName = (TextView) findViewById(R.id.tvTimerFilmName);
			TextView tvTimerFilmInfo = (TextView) findViewById(R.id.tvTimerFilmInfo);
			TextView tvTimerDevName = (TextView) findViewById(R.id.tvTimerDevName);
			TextView tvTimerTimeTemp = (TextView) findViewById(R.id.tvTimerTimeTemp);
			TextView tvTimerNotesTitle = (TextView) findViewById(R.id.tvTimerNotesTitle);

			TextView tvDevelopmentTime = (TextView) findViewById(R.id.tvDevelopmentTime);
			TextView tvBathTime = (TextView) findViewById(R.id.tvBathTime);
			TextView tvFixingTime = (TextView) findViewById(R.id.tvFixingTime);
			TextView tvClearTime = (TextView) findViewById(R.id.tvClearTime);
			TextView tvRinsingTime = (TextView) findViewById(R.id.tvRinsingTime);

			tvTimerFilmName.setText(filmName);
			tvTimerFilmInfo.setText(filmInfo);
			tvTimerDevName.setText(devName);
			calcDiluString();

			if (tempScale.equals("f"))
			{
				// Same Celsius-to-Fahrenheit formula as in favorite mode, but without the rounding
				// step.
				devTemp = (devTemp * 1.8) + 32.0;
			}

			int totalDevTime = devTimeA + devTimeB;
			
			tvTimerTimeTemp.setText(getStringFullMinutesFromTime(totalDevTime)
					+ ":" + getStringRemSecFromTime(totalDevTime) + " "
					+ getString(R.string.text_min) + " " + getString(R.string.text_at) + " "
					+ devTemp + "°" + tempScale.toUpperCase());
			tvTimerNotesTitle.setText(devNotes);

	    	TextView tvTimerNotesArrow = (TextView) findViewById(R.id.tvTimerNotesArrow);
			
	    	if (!devNotes.equals(""))
	    	{
	    		hasNotes = true;
	    		tvTimerNotesArrow.setVisibility(View.VISIBLE);
	    	} else
	    	{
	    		hasNotes = false;
	    		tvTimerNotesArrow.setVisibility(View.GONE);
	    	}

			tvDevelopmentTime.setText(getStringFullMinutesFromTime(totalDevTime)
					+ ":" + getStringRemSecFromTime(totalDevTime));

			tvBathTime.setText(
					getStringFullMinutesFromTime(devStopBath) + ":"
							+ getStringRemSecFromTime(devStopBath));

			int totalFixTime = devFixA + devFixB;
			tvFixingTime.setText(getStringFullMinutesFromTime(totalFixTime)
					+ ":" + getStringRemSecFromTime(totalFixTime));

			tvClearTime.setText(getStringFullMinutesFromTime(devClear) + ":"
					+ getStringRemSecFromTime(devClear));
			
			int totalRinseFlo = devRinsing + devPhotoFlo;
			tvRinsingTime.setText(getStringFullMinutesFromTime(totalRinseFlo)
					+ ":" + getStringRemSecFromTime(totalRinseFlo));

			// Change time readout to countdown timer format
			if (countdownTimer)
			{
				// In chart mode the countdown readout adds a tenths digit. For devTimeA 390 the
				// value is 390000 ms, the tenths are (390000 / 100) % 10 = 0, and the clock shows
				// "06:30.0".
				long displayStarTime = devTimeA*1000;

				TextView tvTimerText = (TextView) findViewById(R.id.tvTimerText);

				long displayMS = (displayStarTime / 100) % 10 ;
				long displaySec = (displayStarTime / 1000) % 60 ;
				long displayMin = displayStarTime / (60 * 1000);

				DecimalFormat formatter = new DecimalFormat("#00");
				String oFormat = formatter.format(displayMin) + ":"
						+ formatter.format(displaySec) + "."
						+ displayMS;

				tvTimerText.setText(oFormat);
			}
		}
		
		// Runs for both sources after the times are loaded, because bar maximums and widths come
		// from them; it also puts the normal look back.
		prepProgBars();
	
		
	}

	/**
	 * show=false is the dark mode: black backgrounds and invisible navigation, with space kept by
	 * INVISIBLE. color sets hidden to "GREEN", "RED" or "NOT", which the timer task and the
	 * reset case read to pick matching colors.
	 */
	protected void showHideExtras(boolean show, String color)
	{
		ImageView ivTimerBack = (ImageView) findViewById(R.id.ivTimerBack);
		ImageView ivAddFav = (ImageView) findViewById(R.id.ivAddFav);
		ImageView ivEditButton = (ImageView) findViewById(R.id.ivEditButton);
    	TextView tvEdit = (TextView) findViewById(R.id.tvEdit);

    	
    	ProgressBar pbDevelopmentA = (ProgressBar) findViewById(R.id.pbDevelopmentA);
		ProgressBar pbDevelopmentB = (ProgressBar) findViewById(R.id.pbDevelopmentB);
		ProgressBar pbStopBath = (ProgressBar) findViewById(R.id.pbStopBath);
		ProgressBar pbFixingA = (ProgressBar) findViewById(R.id.pbFixingA);
		ProgressBar pbFixingB = (ProgressBar) findViewById(R.id.pbFixingB);
		ProgressBar pbHypoClear = (ProgressBar) findViewById(R.id.pbHypoClear);
		ProgressBar pbRinsing = (ProgressBar) findViewById(R.id.pbRinsing);
		ProgressBar pbPhotoFlo = (ProgressBar) findViewById(R.id.pbPhotoFlo);

		TextView tvTimerText = (TextView) findViewById(R.id.tvTimerText);
		TextView tvTimerDevText = (TextView) findViewById(R.id.tvTimerDevText);
		TextView tvTimerBathText = (TextView) findViewById(R.id.tvTimerBathText);
		TextView tvTimerFixingText = (TextView) findViewById(R.id.tvTimerFixingText);
		TextView tvTimerClearText = (TextView) findViewById(R.id.tvTimerClearText);
		TextView tvTimerRinsingText = (TextView) findViewById(R.id.tvTimerRinsingText);

		TextView tvDevelopmentTime = (TextView) findViewById(R.id.tvDevelopmentTime);
		TextView tvBathTime = (TextView) findViewById(R.id.tvBathTime);
		TextView tvFixingTime = (TextView) findViewById(R.id.tvFixingTime);
		TextView tvClearTime = (TextView) findViewById(R.id.tvClearTime);
		TextView tvRinsingTime = (TextView) findViewById(R.id.tvRinsingTime);

		TextView tvStart = (TextView) findViewById(R.id.tvStart);
		TextView tvReset = (TextView) findViewById(R.id.tvReset);

		ImageView ivStartButton = (ImageView) findViewById(R.id.ivStartButton);
		ImageView ivResetButton = (ImageView) findViewById(R.id.ivResetButton);

		RelativeLayout rlTimerHeader = (RelativeLayout) findViewById(R.id.rlTimerHeader);
		RelativeLayout rlTimerFilm = (RelativeLayout) findViewById(R.id.rlTimerFilm);
		RelativeLayout rlTimerDev = (RelativeLayout) findViewById(R.id.rlTimerDev);
		RelativeLayout rlTimerDevProc = (RelativeLayout) findViewById(R.id.rlTimerDevProc);
		RelativeLayout rlTimerNotes = (RelativeLayout) findViewById(R.id.rlTimerNotes);
		RelativeLayout rlTimerAction = (RelativeLayout) findViewById(R.id.rlTimerAction);

		if (show == false)
		{
			rlTimerHeader.setBackgroundColor(Color.BLACK);
			rlTimerFilm.setBackgroundColor(Color.BLACK);
			rlTimerDev.setBackgroundColor(Color.BLACK);
			rlTimerDevProc.setBackgroundColor(Color.BLACK);
			rlTimerNotes.setBackgroundColor(Color.BLACK);
			rlTimerAction.setBackgroundColor(Color.BLACK);
			ivTimerBack.setVisibility(View.INVISIBLE);
			ivAddFav.setVisibility(View.INVISIBLE);
			ivEditButton.setVisibility(View.INVISIBLE);
	    	tvEdit.setVisibility(View.INVISIBLE);
		} else
		{
			rlTimerHeader.setBackgroundResource(R.drawable.black_translucent);
			rlTimerFilm.setBackgroundResource(R.drawable.table_entry_gray);
			rlTimerDev.setBackgroundResource(R.drawable.table_entry_gray);
			rlTimerDevProc.setBackgroundResource(R.drawable.table_entry_gray);
			rlTimerNotes.setBackgroundResource(R.drawable.table_entry_gray);
			rlTimerAction.setBackgroundResource(R.drawable.timer_background);
			// Navigation reappears only while no task is running: the add control for chart
			// entries, or the edit control for favorites.
			if (!runTimer)
			{
				ivTimerBack.setVisibility(View.VISIBLE);
				if (!isFav)
				{
					ivAddFav.setVisibility(View.VISIBLE);
				} else
				{
					ivEditButton.setVisibility(View.VISIBLE);
					tvEdit.setVisibility(View.VISIBLE);
				}
			}
		}
		
		

		if (color.equals("Green"))
		{
			hidden = "GREEN";
			tvTimerDevText.setTextColor(getResources().getColor(R.color.dkgreen));
			tvTimerBathText.setTextColor(getResources().getColor(R.color.dkgreen));
			tvTimerFixingText.setTextColor(getResources().getColor(R.color.dkgreen));
			tvTimerClearText.setTextColor(getResources().getColor(R.color.dkgreen));
			tvTimerRinsingText.setTextColor(getResources().getColor(R.color.dkgreen));
			tvDevelopmentTime.setTextColor(getResources().getColor(R.color.dkgreen));
			tvBathTime.setTextColor(getResources().getColor(R.color.dkgreen));
			tvFixingTime.setTextColor(getResources().getColor(R.color.dkgreen));
			tvClearTime.setTextColor(getResources().getColor(R.color.dkgreen));
			tvRinsingTime.setTextColor(getResources().getColor(R.color.dkgreen));
			tvStart.setTextColor(getResources().getColor(R.color.dkgreen));
			tvReset.setTextColor(getResources().getColor(R.color.dkgreen));
			tvTimerText.setTextColor(getResources().getColor(R.color.dkgreen));

			ivStartButton.setImageResource(R.drawable.greenbuttonstyle);
			ivResetButton.setImageResource(R.drawable.greenbuttonstyle);

	        ImageView ivTank = (ImageView) findViewById(R.id.ivTank);
	        // A multiply filter tints the tank image green; the red branch does the same in red,
	        // and the normal branch removes the filter.
	        ivTank.setColorFilter(Color.argb(255, 0, 200, 0), PorterDuff.Mode.MULTIPLY);
	        
			// Swap progress drawables while keeping their current bounds
			Rect bounds = pbDevelopmentA.getProgressDrawable().getBounds();
			pbDevelopmentA.setProgressDrawable(getResources().getDrawable(R.drawable.progress_horizontal_green));
			// A freshly loaded drawable has empty bounds until the next layout pass, so the old
			// bounds are copied to keep the bar drawn at its current size.
			pbDevelopmentA.getProgressDrawable().setBounds(bounds);

			bounds = pbDevelopmentB.getProgressDrawable().getBounds();
			pbDevelopmentB.setProgressDrawable(getResources().getDrawable(R.drawable.progress_horizontal_green));
			pbDevelopmentB.getProgressDrawable().setBounds(bounds);

			bounds = pbStopBath.getProgressDrawable().getBounds();
			pbStopBath.setProgressDrawable(getResources().getDrawable(R.drawable.progress_horizontal_green));
			pbStopBath.getProgressDrawable().setBounds(bounds);

			bounds = pbFixingA.getProgressDrawable().getBounds();
			pbFixingA.setProgressDrawable(getResources().getDrawable(R.drawable.progress_horizontal_green));
			pbFixingA.getProgressDrawable().setBounds(bounds);

			bounds = pbFixingB.getProgressDrawable().getBounds();
			pbFixingB.setProgressDrawable(getResources().getDrawable(R.drawable.progress_horizontal_green));
			pbFixingB.getProgressDrawable().setBounds(bounds);

			bounds = pbHypoClear.getProgressDrawable().getBounds();
			pbHypoClear.setProgressDrawable(getResources().getDrawable(R.drawable.progress_horizontal_green));
			pbHypoClear.getProgressDrawable().setBounds(bounds);

			bounds = pbRinsing.getProgressDrawable().getBounds();
			pbRinsing.setProgressDrawable(getResources().getDrawable(R.drawable.progress_horizontal_green));
			pbRinsing.getProgressDrawable().setBounds(bounds);

			bounds = pbPhotoFlo.getProgressDrawable().getBounds();
			pbPhotoFlo.setProgressDrawable(getResources().getDrawable(R.drawable.progress_horizontal_green));
			pbPhotoFlo.getProgressDrawable().setBounds(bounds);
			
			
		} else if (color.equals("Red"))
		{
			hidden = "RED";
			tvTimerDevText.setTextColor(getResources().getColor(R.color.dkred));
			tvTimerBathText.setTextColor(getResources().getColor(R.color.dkred));
			tvTimerFixingText.setTextColor(getResources().getColor(R.color.dkred));
			tvTimerClearText.setTextColor(getResources().getColor(R.color.dkred));
			tvTimerRinsingText.setTextColor(getResources().getColor(R.color.dkred));
			tvDevelopmentTime.setTextColor(getResources().getColor(R.color.dkred));
			tvBathTime.setTextColor(getResources().getColor(R.color.dkred));
			tvFixingTime.setTextColor(getResources().getColor(R.color.dkred));
			tvClearTime.setTextColor(getResources().getColor(R.color.dkred));
			tvRinsingTime.setTextColor(getResources().getColor(R.color.dkred));
			tvStart.setTextColor(getResources().getColor(R.color.dkred));
			tvReset.setTextColor(getResources().getColor(R.color.dkred));
			tvTimerText.setTextColor(getResources().getColor(R.color.dkred));

			ivStartButton.setImageResource(R.drawable.redbuttonstyle);
			ivResetButton.setImageResource(R.drawable.redbuttonstyle);

	        ImageView ivTank = (ImageView) findViewById(R.id.ivTank);
	        ivTank.setColorFilter(Color.argb(255, 200, 0, 0), PorterDuff.Mode.MULTIPLY);

	        // Swap progress drawables while keeping their current bounds
	        Rect bounds = pbDevelopmentA.getProgressDrawable().getBounds();
			pbDevelopmentA.setProgressDrawable(getResources().getDrawable(R.drawable.progress_horizontal_red));
			pbDevelopmentA.getProgressDrawable().setBounds(bounds);

			bounds = pbDevelopmentB.getProgressDrawable().getBounds();
			pbDevelopmentB.setProgressDrawable(getResources().getDrawable(R.drawable.progress_horizontal_red));
			pbDevelopmentB.getProgressDrawable().setBounds(bounds);

			bounds = pbStopBath.getProgressDrawable().getBounds();
			pbStopBath.setProgressDrawable(getResources().getDrawable(R.drawable.progress_horizontal_red));
			pbStopBath.getProgressDrawable().setBounds(bounds);

			bounds = pbFixingA.getProgressDrawable().getBounds();
			pbFixingA.setProgressDrawable(getResources().getDrawable(R.drawable.progress_horizontal_red));
			pbFixingA.getProgressDrawable().setBounds(bounds);

			bounds = pbFixingB.getProgressDrawable().getBounds();
			pbFixingB.setProgressDrawable(getResources().getDrawable(R.drawable.progress_horizontal_red));
			pbFixingB.getProgressDrawable().setBounds(bounds);

			bounds = pbHypoClear.getProgressDrawable().getBounds();
			pbHypoClear.setProgressDrawable(getResources().getDrawable(R.drawable.progress_horizontal_red));
			pbHypoClear.getProgressDrawable().setBounds(bounds);

			bounds = pbRinsing.getProgressDrawable().getBounds();
			pbRinsing.setProgressDrawable(getResources().getDrawable(R.drawable.progress_horizontal_red));
			pbRinsing.getProgressDrawable().setBounds(bounds);

			bounds = pbPhotoFlo.getProgressDrawable().getBounds();
			pbPhotoFlo.setProgressDrawable(getResources().getDrawable(R.drawable.progress_horizontal_red));
			pbPhotoFlo.getProgressDrawable().setBounds(bounds);
			
		} else
		{
			hidden = "NOT";
			tvTimerDevText.setTextColor(Color.BLACK);
			tvTimerBathText.setTextColor(Color.BLACK);
			tvTimerFixingText.setTextColor(Color.BLACK);
			tvTimerClearText.setTextColor(Color.BLACK);
			tvTimerRinsingText.setTextColor(Color.BLACK);
			tvDevelopmentTime.setTextColor(Color.BLACK);
			tvBathTime.setTextColor(Color.BLACK);
			tvFixingTime.setTextColor(Color.BLACK);
			tvClearTime.setTextColor(Color.BLACK);
			tvRinsingTime.setTextColor(Color.BLACK);
			tvStart.setTextColor(Color.WHITE);
			tvReset.setTextColor(Color.WHITE);
			tvTimerText.setTextColor(Color.BLACK);

			ivStartButton.setImageResource(R.drawable.startbuttonstyle);
			ivResetButton.setImageResource(R.drawable.resetbuttonstyle);
			
	        ImageView ivTank = (ImageView) findViewById(R.id.ivTank);
	        ivTank.setColorFilter(null);
			
			
			// Swap progress drawables while keeping their current bounds
	        Rect bounds = pbDevelopmentA.getProgressDrawable().getBounds();
			pbDevelopmentA.setProgressDrawable(getResources().getDrawable(R.drawable.progress_horizontal));
			pbDevelopmentA.getProgressDrawable().setBounds(bounds);

			bounds = pbDevelopmentB.getProgressDrawable().getBounds();
			pbDevelopmentB.setProgressDrawable(getResources().getDrawable(R.drawable.progress_horizontal));
			pbDevelopmentB.getProgressDrawable().setBounds(bounds);

			bounds = pbStopBath.getProgressDrawable().getBounds();
			pbStopBath.setProgressDrawable(getResources().getDrawable(R.drawable.progress_horizontal));
			pbStopBath.getProgressDrawable().setBounds(bounds);

			bounds = pbFixingA.getProgressDrawable().getBounds();
			pbFixingA.setProgressDrawable(getResources().getDrawable(R.drawable.progress_horizontal));
			pbFixingA.getProgressDrawable().setBounds(bounds);

			bounds = pbFixingB.getProgressDrawable().getBounds();
			pbFixingB.setProgressDrawable(getResources().getDrawable(R.drawable.progress_horizontal));
			pbFixingB.getProgressDrawable().setBounds(bounds);

			bounds = pbHypoClear.getProgressDrawable().getBounds();
			pbHypoClear.setProgressDrawable(getResources().getDrawable(R.drawable.progress_horizontal));
			pbHypoClear.getProgressDrawable().setBounds(bounds);

			bounds = pbRinsing.getProgressDrawable().getBounds();
			pbRinsing.setProgressDrawable(getResources().getDrawable(R.drawable.progress_horizontal));
			pbRinsing.getProgressDrawable().setBounds(bounds);

			bounds = pbPhotoFlo.getProgressDrawable().getBounds();
			pbPhotoFlo.setProgressDrawable(getResources().getDrawable(R.drawable.progress_horizontal));
			pbPhotoFlo.getProgressDrawable().setBounds(bounds);

		}
	}

	/**
	 * Shows only the stage rows that have time and sizes the bars in each row. A row whose times
	 * are both 0 is removed, a row with one time gives that bar the whole row, and a row with two
	 * times splits 145 dp in proportion. Bar maximums are set in seconds, matching the progress
	 * onProgressUpdate writes, and the normal look is restored first through showHideExtras.
	 */
	protected void prepProgBars()
	{
		RelativeLayout rlTimerDevTime = (RelativeLayout) findViewById(R.id.rlTimerDevTime);
		RelativeLayout rlTimerBathTime = (RelativeLayout) findViewById(R.id.rlTimerBathTime);
		RelativeLayout rlTimerFixingTime = (RelativeLayout) findViewById(R.id.rlTimerFixingTime);
		RelativeLayout rlTimerClearTime = (RelativeLayout) findViewById(R.id.rlTimerClearTime);
		RelativeLayout rlTimerRinsingTime = (RelativeLayout) findViewById(R.id.rlTimerRinsingTime);

		ProgressBar pbDevelopmentA = (ProgressBar) findViewById(R.id.pbDevelopmentA);
		ProgressBar pbDevelopmentB = (ProgressBar) findViewById(R.id.pbDevelopmentB);
		ProgressBar pbStopBath = (ProgressBar) findViewById(R.id.pbStopBath);
		ProgressBar pbFixingA = (ProgressBar) findViewById(R.id.pbFixingA);
		ProgressBar pbFixingB = (ProgressBar) findViewById(R.id.pbFixingB);
		ProgressBar pbHypoClear = (ProgressBar) findViewById(R.id.pbHypoClear);
		ProgressBar pbRinsing = (ProgressBar) findViewById(R.id.pbRinsing);
		ProgressBar pbPhotoFlo = (ProgressBar) findViewById(R.id.pbPhotoFlo);

		// Disable elements of the timer if no time has been assigned

		showHideExtras(true, "Normal");

		// Development

		if ((devTimeA == 0) && (devTimeB == 0))
		{
			// Neither timers have time assigned
			rlTimerDevTime.setVisibility(View.GONE);

		} else
		{
			rlTimerDevTime.setVisibility(View.VISIBLE);

			if (devTimeA == 0)
			{
				// first dev timer is 0, use second timer only
				pbDevelopmentA.setVisibility(View.GONE);
				pbDevelopmentB.setVisibility(View.VISIBLE);

				pbDevelopmentB.setMax(devTimeB);

				// A single development part fills the row with no margin, which undoes any split
				// layout left by an earlier refresh.
				RelativeLayout.LayoutParams lpFill = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				lpFill.setMargins(0, 0, 0, 0);
				pbDevelopmentB.setLayoutParams(lpFill);

			} else if (devTimeB == 0)
			{
				// second dev timer is 0, use first timer only
				pbDevelopmentA.setVisibility(View.VISIBLE);
				pbDevelopmentB.setVisibility(View.GONE);

				pbDevelopmentA.setMax(devTimeA);

				RelativeLayout.LayoutParams lpFill = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				lpFill.setMargins(0, 0, 0, 0);
				pbDevelopmentA.setLayoutParams(lpFill);
			} else
			{
				// Both progress bars have assigned information
				pbDevelopmentA.setVisibility(View.VISIBLE);
				pbDevelopmentB.setVisibility(View.VISIBLE);

				int totalDevTime = devTimeA + devTimeB;
				// Width of the first bar in dp. For example, devTimeA 300 and devTimeB 60 give 300
				// / 360 × 145 = 120.8, rounded to 121 dp; the second bar then takes what is left
				// of the row to its right.
				int devTimeASize = Math.round(((float) devTimeA / (float) totalDevTime) * 145f);
				int devTimeBSize = Math.round(((float) devTimeB / (float) totalDevTime) * 145f);

				// display size in dp multiplied by density factor then plus
				// 0.5f to round, then turned to an int
				int tempDPtoPix = dpToPixels(this, devTimeASize);

				// first bar gets its share of the width, second bar fills
				// the rest to the right of it
				RelativeLayout.LayoutParams lpDevA = new RelativeLayout.LayoutParams(
						tempDPtoPix,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				lpDevA.setMargins(0, 0, 0, 0);

				pbDevelopmentA.setLayoutParams(lpDevA);

				RelativeLayout.LayoutParams lpDevB = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				// A 5-pixel gap separates the two bars; setMargins takes pixels, not dp.
				lpDevB.setMargins(5, 0, 0, 0);
				lpDevB.addRule(RelativeLayout.RIGHT_OF, pbDevelopmentA.getId());

				pbDevelopmentB.setLayoutParams(lpDevB);

				pbDevelopmentA.setMax(devTimeA);
				pbDevelopmentB.setMax(devTimeB);
			}
		}

		// Bath

		if (devStopBath != 0)
		{
			// Single-part rows need only visibility, a maximum and a full-row layout.
			rlTimerBathTime.setVisibility(View.VISIBLE);

			pbStopBath.setMax(devStopBath);

			RelativeLayout.LayoutParams lpFill = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			lpFill.setMargins(0, 0, 0, 0);
			pbStopBath.setLayoutParams(lpFill);

		} else
		{
			rlTimerBathTime.setVisibility(View.GONE);
		}

		// Fixing

		if ((devFixA == 0) && (devFixB == 0))
		{
			rlTimerFixingTime.setVisibility(View.GONE);

		} else
		{
			// At least one of the fixing timers has time
			rlTimerFixingTime.setVisibility(View.VISIBLE);

			if (devFixA == 0)
			{
				// first fix timer 0, use second timer only
				pbFixingA.setVisibility(View.GONE);
				pbFixingB.setVisibility(View.VISIBLE);

				pbFixingB.setMax(devFixB);

				RelativeLayout.LayoutParams lpFill = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				lpFill.setMargins(0, 0, 0, 0);
				pbFixingB.setLayoutParams(lpFill);

			} else if (devFixB == 0)
			{
				// second fix timer 0, use first timer only
				pbFixingA.setVisibility(View.VISIBLE);
				pbFixingB.setVisibility(View.GONE);

				pbFixingA.setMax(devFixA);

				RelativeLayout.LayoutParams lpFill = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				lpFill.setMargins(0, 0, 0, 0);
				pbFixingA.setLayoutParams(lpFill);
			} else
			{
				// Both progress bars have assigned information
				pbFixingA.setVisibility(View.VISIBLE);
				pbFixingB.setVisibility(View.VISIBLE);

				int totalFixTime = devFixA + devFixB;
				// Same proportional split as for development; for example, 180 and 120 seconds
				// give the first bar 180 / 300 × 145 = 87 dp.
				int fixTimeASize = Math.round(((float) devFixA / (float) totalFixTime) * 145f);
				int fixTimeBSize = Math.round(((float) devFixB / (float) totalFixTime) * 145f);

				// display size in dp multiplied by density factor then plus
				// 0.5f to round, then turned to an int
				int tempDPtoPix = dpToPixels(this, fixTimeASize);

				// first bar gets its share of the width, second bar fills
				// the rest to the right of it
				RelativeLayout.LayoutParams lpFixA = new RelativeLayout.LayoutParams(
						tempDPtoPix,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				lpFixA.setMargins(0, 0, 0, 0);

				pbFixingA.setLayoutParams(lpFixA);

				RelativeLayout.LayoutParams lpFixB = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				lpFixB.setMargins(5, 0, 0, 0);
				lpFixB.addRule(RelativeLayout.RIGHT_OF, pbFixingA.getId());

				pbFixingB.setLayoutParams(lpFixB);

				pbFixingA.setMax(devFixA);
				pbFixingB.setMax(devFixB);
			}
		}

		// Clearing

		if (devClear != 0)
		{
			rlTimerClearTime.setVisibility(View.VISIBLE);

			pbHypoClear.setMax(devClear);

			RelativeLayout.LayoutParams lpFill = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			lpFill.setMargins(0, 0, 0, 0);
			pbHypoClear.setLayoutParams(lpFill);

		} else
		{
			rlTimerClearTime.setVisibility(View.GONE);
		}

		// Rinsing

		if ((devRinsing == 0) && (devPhotoFlo == 0))
		{
			rlTimerRinsingTime.setVisibility(View.GONE);

		} else
		{
			rlTimerRinsingTime.setVisibility(View.VISIBLE);

			if (devRinsing == 0)
			{
				// Rinsing timer is 0, use Photo Flo timer only
				pbRinsing.setVisibility(View.GONE);
				pbPhotoFlo.setVisibility(View.VISIBLE);

				pbPhotoFlo.setMax(devPhotoFlo);

				RelativeLayout.LayoutParams lpFill = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				lpFill.setMargins(0, 0, 0, 0);
				pbPhotoFlo.setLayoutParams(lpFill);

			} else if (devPhotoFlo == 0)
			{
				// PhotoFlo timer is 0, use Rinsing only
				pbRinsing.setVisibility(View.VISIBLE);
				pbPhotoFlo.setVisibility(View.GONE);

				pbRinsing.setMax(devRinsing);

				RelativeLayout.LayoutParams lpFill = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				lpFill.setMargins(0, 0, 0, 0);
				pbRinsing.setLayoutParams(lpFill);
			} else
			{
				// Both progress bars have assigned information
				pbRinsing.setVisibility(View.VISIBLE);
				pbPhotoFlo.setVisibility(View.VISIBLE);

				int totalRinseTime = devRinsing + devPhotoFlo;
				// Same proportional split for the rinsing part and the devPhotoFlo part.
				int rinseTimeASize = Math.round(((float) devRinsing / (float) totalRinseTime) * 145f);
				int rinseTimeBSize = Math.round(((float) devPhotoFlo / (float) totalRinseTime) * 145f);

				// display size in dp multiplied by density factor then plus
				// 0.5f to round, then turned to an int
				int tempDPtoPix = dpToPixels(this, rinseTimeASize);

				// first bar gets its share of the width, second bar fills
				// the rest to the right of it
				RelativeLayout.LayoutParams lpRinseA = new RelativeLayout.LayoutParams(
						tempDPtoPix,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				lpRinseA.setMargins(0, 0, 0, 0);

				pbRinsing.setLayoutParams(lpRinseA);

				RelativeLayout.LayoutParams lpPhotoFlo = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				lpPhotoFlo.setMargins(5, 0, 0, 0);
				lpPhotoFlo.addRule(RelativeLayout.RIGHT_OF, pbRinsing.getId());

				pbPhotoFlo.setLayoutParams(lpPhotoFlo);

				pbRinsing.setMax(devRinsing);
				pbPhotoFlo.setMax(devPhotoFlo);

			}
		}
	}

	/**
	 * Fills the volume label from devVolume and the chart store's dilution for filmID. When the
	 * dilution is a list of numbers joined by "+" or ",", the volume is split in proportion: "1+9"
	 * with 500 ml gives "500 ml = 50 + 450 ml". Ounces are devVolume × 0.0338 with one decimal, so
	 * the same case reads "16.9 oz = 1.7 + 15.2 oz". Other text, such as "1:1" or a word, shows
	 * only the volume.
	 */
	protected void calcDiluString()
	{
		Log.w("devVolume", "" + devVolume);
		TextView tvTimerDevVol = (TextView) findViewById(R.id.tvTimerDevVol);

		if (volScale.equals("o"))
		{
			double volInOz = devVolume * 0.0338; // conversion ml to oz
			
			// Needs db, which refreshScreen or createFav sets before this runs.
			devDilutionString = db.getDeveloperDilution(filmID);

			boolean isNumeric = false;

			try
			{
				// The first character and then every part are tested. An empty string throws from
				// substring and is caught the same way, so only the plain volume is shown.
				String testChar = devDilutionString.substring(0, 1);
				Double.parseDouble(testChar);
				for (String part : devDilutionString.split("[+,]")) Double.parseDouble(part);
				isNumeric = true;
			} catch (Exception e)
			{
			}

			// One decimal place with grouping, for example 16.9, or 1,234.5 in an English locale.
			DecimalFormat oneDigit = new DecimalFormat("#,##0.0");

			if (isNumeric)
			{
				String diluText = oneDigit.format(volInOz) + " oz = ";
				BigDecimal tempVal;

				Double totalDiluParts = 0.0;
				// Parts may be separated by "+" or ",". Every part parses as a number, as tested
				// above.
				devDilutionString = devDilutionString.replace('+', ',');
				String[] splitDilu = devDilutionString.split(",");
				int i;

				for (i = 0; i < splitDilu.length; i++)
				{
					// The sum of the parts is the divisor, so each share is part / sum of the
					// volume; for "1+9" the parts are 1 and 9 and the sum is 10.
					totalDiluParts = totalDiluParts
							+ Double.parseDouble(splitDilu[i]);
				}
				for (i = 0; i < splitDilu.length; i++)
				{
					// Each ounce share is rounded half up to one decimal; for example, 16.9 × 9 /
					// 10 = 15.21 becomes 15.2.
					tempVal = new BigDecimal(
							((Double.parseDouble(splitDilu[i]) * volInOz) / totalDiluParts))
							.setScale(1, BigDecimal.ROUND_HALF_UP);
					diluText = diluText + tempVal;
					// Parts are joined with " + ", and the unit follows only the last part.
					if (i != (splitDilu.length - 1))
					{
						diluText = diluText + " + ";
					} else
					{
						diluText = diluText + " oz";
					}

				}
				tvTimerDevVol.setText(diluText);
			} else
			{
				// Text that is not a plain list of numbers shows only the volume, such as "16.9
				// oz".
				tvTimerDevVol.setText(oneDigit.format(volInOz) + " oz");
			}

		} else
		{
			// Scale is ml

			BigDecimal tempVal;

			devDilutionString = db.getDeveloperDilution(filmID);
			boolean isNumeric = false;

			try
			{
				String testChar = devDilutionString.substring(0, 1);
				Double.parseDouble(testChar);
				for (String part : devDilutionString.split("[+,]")) Double.parseDouble(part);
				isNumeric = true;
			} catch (Exception e)
			{
			}

			if (isNumeric)
			{
				String diluText = devVolume + " ml = ";

				Double totalDiluParts = 0.0;
				devDilutionString = devDilutionString.replace('+', ',');
				String[] splitDilu = devDilutionString.split(",");
				int i;
				
				for (i = 0; i < splitDilu.length; i++)
				{
					totalDiluParts = totalDiluParts
							+ Double.parseDouble(splitDilu[i]);
				}
				for (i = 0; i < splitDilu.length; i++)
				{
					// Millilitre shares are rounded half up to whole numbers; "1+2" with 500 ml
					// gives 166.7 → 167 and 333.3 → 333.
					tempVal = new BigDecimal(
							((devVolume * Double.parseDouble(splitDilu[i])) / totalDiluParts))
							.setScale(0, BigDecimal.ROUND_HALF_UP);
					diluText = diluText + tempVal;
					if (i != (splitDilu.length - 1))
					{
						diluText = diluText + " + ";
					} else
					{
						diluText = diluText + " ml";
					}

				}
				tvTimerDevVol.setText(diluText);
			} else
			{
				tvTimerDevVol.setText(devVolume + " ml");
			}

		}
	}

	/**
	 * Same volume and dilution display as calcDiluString, but the dilution comes from favorite
	 * favID through favDB, which must already exist. It also rewrites devDilutionString with
	 * commas in place of plus signs.
	 */
	protected void calcDiluStringFav()
	{
		TextView tvTimerDevVol = (TextView) findViewById(R.id.tvTimerDevVol);

		if (volScale.equals("o"))
		{
			// Same 0.0338 factor; for example, 1000 ml shows as 33.8 oz.
			double volInOz = devVolume * 0.0338; // conversion ml to oz

			devDilutionString = favDB.getDevDilu(favID);
			boolean isNumeric = false;

			try
			{
				String testChar = devDilutionString.substring(0, 1);
				Double.parseDouble(testChar);
				for (String part : devDilutionString.split("[+,]")) Double.parseDouble(part);
				isNumeric = true;
			} catch (Exception nfe)
			{
			}

			DecimalFormat oneDigit = new DecimalFormat("#,##0.0");

			if (isNumeric)
			{

				String diluText = oneDigit.format(volInOz) + " oz = ";

				BigDecimal tempVal;

				Double totalDiluParts = 0.0;
				
				devDilutionString = devDilutionString.replace('+', ',');
				String[] splitDilu = devDilutionString.split(",");
				int i;

				for (i = 0; i < splitDilu.length; i++)
				{
					totalDiluParts = totalDiluParts
							+ Double.parseDouble(splitDilu[i]);
				}
				for (i = 0; i < splitDilu.length; i++)
				{
					tempVal = new BigDecimal(
							((Double.parseDouble(splitDilu[i]) * volInOz) / totalDiluParts))
							.setScale(1, BigDecimal.ROUND_HALF_UP);
					diluText = diluText + tempVal;
					if (i != (splitDilu.length - 1))
					{
						diluText = diluText + " + ";
					} else
					{
						diluText = diluText + " oz";
					}

				}
				tvTimerDevVol.setText(diluText);
			} else
			{
				tvTimerDevVol.setText(oneDigit.format(volInOz) + " oz");
			}

		} else
		{
			// Scale is ml

			BigDecimal tempVal;

			devDilutionString = favDB.getDevDilu(favID);
			boolean isNumeric = false;

			try
			{
				String testChar = devDilutionString.substring(0, 1);
				Double.parseDouble(testChar);
				for (String part : devDilutionString.split("[+,]")) Double.parseDouble(part);
				isNumeric = true;
			} catch (Exception nfe)
			{
			}

			if (isNumeric)
			{

				String diluText = devVolume + " ml = ";

				Double totalDiluParts = 0.0;
				devDilutionString = devDilutionString.replace('+', ',');
				String[] splitDilu = devDilutionString.split(",");
				int i;

				for (i = 0; i < splitDilu.length; i++)
				{
					totalDiluParts = totalDiluParts
							+ Double.parseDouble(splitDilu[i]);
				}
				for (i = 0; i < splitDilu.length; i++)
				{
					// For example, 300 ml with "1+1+1" gives "300 ml = 100 + 100 + 100 ml".
					tempVal = new BigDecimal(
							((devVolume * Double.parseDouble(splitDilu[i])) / totalDiluParts))
							.setScale(0, BigDecimal.ROUND_HALF_UP);
					diluText = diluText + tempVal;
					if (i != (splitDilu.length - 1))
					{
						diluText = diluText + " + ";
					} else
					{
						diluText = diluText + " ml";
					}

				}
				tvTimerDevVol.setText(diluText);
			} else
			{
				tvTimerDevVol.setText(devVolume + " ml");
			}

		}
	}

	/**
	 * Returns the whole minutes of a seconds count as at least two digits: 390 gives "06" and 3600
	 * gives "60". A time of 0 gives the single "0" from the first branch, so a zero time reads
	 * "0:00".
	 */
	protected String getStringFullMinutesFromTime(int time)
	{
		String minutes = "0";
		DecimalFormat formatter = new DecimalFormat("#00");
		if (time == 0)
		{
			minutes = "0";
		} else
		{
			int temp = time / 60;
			minutes = formatter.format(temp);
		}
		return minutes;
	}

	/**
	 * Returns the seconds left after the whole minutes, always as two digits: 390 gives "30", 65
	 * gives "05", and 0 or 120 give "00".
	 */
	protected String getStringRemSecFromTime(int time)
	{
		String seconds = "00";
		DecimalFormat formatter = new DecimalFormat("#00");
		if (time == 0)
		{
			seconds = "00";
		} else
		{
			int temp = time % 60;
			seconds = formatter.format(temp);

		}

		if (seconds.equals("0"))
		{
			seconds = "00";
		}
		return seconds;

	}

	/**
	 * Back leaves only while the back image is VISIBLE. During a run it is GONE and in dark mode
	 * it is INVISIBLE, so back is ignored in both cases.
	 */
	@Override
	public void onBackPressed()
	{
		// ignore back button during timer if on primary timer screen
		View ivTimerBack = findViewById(R.id.ivTimerBack);
		if (ivTimerBack.getVisibility() == View.VISIBLE)
		{
			finish();
		}
	}

	// Convert dp to pixels
	protected static int dpToPixels(Context c, float size)
	{
		// Multiplies the dp value by the display density and adds 0.5 so that the int cast rounds
		// to the nearest pixel; for example, 121 dp at density 1.5 gives 181.5 + 0.5 = 182 px.
		float scaledDensity = c.getResources().getDisplayMetrics().density;
		return (int) ((size * scaledDensity) + 0.5f);
	}

	/**
	 * Background loop that times the stages. doInBackground runs off the UI thread and changes
	 * only fields and shared preferences, then requests onProgressUpdate, which runs on the UI
	 * thread and makes every view and sound change. The loop ends when runTimer turns false, which
	 * the task does itself when a stage, not an auto-run pause, runs out.
	 */
	protected class mdcTimerTask extends AsyncTask<Void, Void, Void>
	{
		ProgressBar curPB;
		/**
		 * Length of the current stage or pause in milliseconds; for example, devTimeA 300 gives
		 * 300000.
		 */
		long countTo = 0L;
		DecimalFormat formatter = new DecimalFormat("#00");
		/**
		 * Seconds digit seen at the last sound check, so sounds and the tank animation change once
		 * per displayed second rather than on every 100 ms pass.
		 */
		long lastSecRec = 0;

		/**
		 * These view lookups run when the task is constructed, which onResume does on the UI
		 * thread.
		 */
		TextView tvStart = (TextView) findViewById(R.id.tvStart);
		ImageView ivStartButton = (ImageView) findViewById(R.id.ivStartButton);
		TextView tvReset = (TextView) findViewById(R.id.tvReset);
		ImageView ivResetButton = (ImageView) findViewById(R.id.ivResetButton);
		TextView tvTimerText = (TextView) findViewById(R.id.tvTimerText);

		protected Void doInBackground(Void... unused)
		{
			while (runTimer)
			{
				
			// Outside a pause, each pass picks the current stage's length, falling through to the
			// next stage while a time is 0. For example, curStage 2 with devTimeB 0 and
			// devStopBath 45 becomes stage 3 with countTo 45000. If every remaining time is 0,
			// curStage ends at 9 and countTo keeps its previous value.
			if (autoRunningFlag == false)
			{
				if (curStage == 1)
				{
					if (devTimeA != 0)
					{
						countTo = devTimeA * 1000;
					} else
					{
						curStage = 2;
					}
				}

				if (curStage == 2)
				{
					if (devTimeB != 0)
					{
						countTo = devTimeB * 1000;
					} else
					{
						curStage = 3;
					}
				}

				if (curStage == 3)
				{
					if (devStopBath != 0)
					{
						countTo = devStopBath * 1000;
					} else
					{
						curStage = 4;
					}
				}

				if (curStage == 4)
				{
					if (devFixA != 0)
					{
						countTo = devFixA * 1000;
					} else
					{
						curStage = 5;
					}
				}

				if (curStage == 5)
				{
					if (devFixB != 0)
					{
						countTo = devFixB * 1000;
					} else
					{
						curStage = 6;

					}
				}

				if (curStage == 6)
				{
					if (devClear != 0)
					{
						countTo = devClear * 1000;
					} else
					{
						curStage = 7;
					}
				}

				if (curStage == 7)
				{
					if (devRinsing != 0)
					{
						countTo = devRinsing * 1000;
					} else
					{
						curStage = 8;
					}
				}

				if (curStage == 8)
				{
					if (devPhotoFlo != 0)
					{
						countTo = devPhotoFlo * 1000;
					} else
					{
						curStage = 9;
					}
				}
				
				// The stage is written back on each pass, so a restart resumes at the stage
				// actually being timed.
				getSharedPreferences("TEMP_PREFERENCES", MODE_PRIVATE).edit().putInt("curStage", curStage).commit();
			}
			
			// Measured from startTime, which onResume loaded from the stored value, so time spent
			// away from the screen still counts.
			elapsedTime = (System.currentTimeMillis() - startTime) + addTo;
			
			// When time runs out, one of three things happens: an auto-run stage starts a pause, a
			// finished pause starts the next stage, or the run stops.
			if (elapsedTime > countTo)
			{
				// Auto-run applies only before stage 8. A stage that ends rings the bell and
				// starts a pause of autoRunInterval seconds (10 gives countTo 10000), measured
				// from a new start time.
				if ((autoRun) && (curStage < 8) && (autoRunningFlag == false))
				{
					mSoundManager.playSound(0); // Bell Rings at end of timer
					Log.w("Interval Timer", "Running");
					
					// Okay so we reached the end of a regular stage and we are
					// about to set up the interval timer
					countTo = autoRunInterval * 1000; // Pause between steps
					stageCount = 0L;
					addTo = 0L;
					startTime = System.currentTimeMillis();
					// The new start time is stored at once, so onResume measures the pause from
					// the same moment.
					getSharedPreferences("TEMP_PREFERENCES", MODE_PRIVATE).edit().putLong("startTime", startTime).commit();
					Log.d("TIMER", "set start time as " + startTime);
					autoRunningFlag = true;

				} else if ((autoRun) && (curStage < 8))
				{
					// Okay so we reached the end of an interval timer and we are
					// still running a regular stage. In this step just ensure
					// we run the next step and set up the sound counter
					autoRunningFlag = false;
					addTo = 0L;
					stageCount = 0L;
					startTime = System.currentTimeMillis();
					getSharedPreferences("TEMP_PREFERENCES", MODE_PRIVATE).edit().putLong("startTime", startTime).commit();
					Log.d("TIMER", "set start time as " + startTime);


					// With countTo 0 and autoRunningFlag false, the top of the next pass selects
					// the new stage's length, and lastSecRec 0 resets the once-per-second sound
					// check.
					countTo=0;
					lastSecRec = 0;
					curStage = curStage + 1;
					getSharedPreferences("TEMP_PREFERENCES", MODE_PRIVATE).edit().putInt("curStage", curStage).commit();
					

				} else
				{
					// Any other ending stops the loop after this pass and marks the stage finished
					// for onResume and onProgressUpdate. The clock is pinned at the full length,
					// or at 0 in countdown mode.
					stageFinished = true;
					runTimer = false;
					
					if (!countdownTimer)
					{
				        //for regular timer
						//Setting last mil second count in case it's off by a few
						stageCount = countTo; 
					} else
					{
						//for countdown timer
						stageCount = 0;
					}

				}
			} else
			{
				// While a stage runs, the clock shows elapsed milliseconds or, in countdown mode,
				// the time left: countTo 300000 with 120000 elapsed shows 180000.
				if (!countdownTimer)
				{
			        //for regular timer
					stageCount = elapsedTime;
				} else
				{
					//for countdown timer
					stageCount = countTo - elapsedTime;
				}
			}

			publishProgress();

			// Gives about ten passes per second.
			SystemClock.sleep(100);
			}

			return null;
		}

		/**
		 * Runs on the UI thread after each pass. It updates the clock text, plays at most one
		 * agitation cue per second, drives the tank animation and fills the current stage's bar;
		 * once a stage finishes, it rings the bell and relabels the start button.
		 */
		protected void onProgressUpdate(Void... unused)
		{

			long displaySec;
			long displayMin;
			
			String oFormat = "";

			// Regular timer countdown timer is decided above in countTo
	        displaySec = (stageCount / 1000) % 60 ;
	        // Milliseconds become mm:ss; for example, stageCount 125000 gives 2 minutes and 5
	        // seconds, shown as "02:05".
	        displayMin = stageCount / (60 * 1000);
			
	        // During a pause the clock shows countTo minus stageCount; with countTo 10000 and 3400
	        // ms elapsed that is 6600 ms, shown as "00:06".
	        if (autoRunningFlag == true)
	        {
	        	//Auto Run interval is shown as remaining time
    	        displaySec = ((countTo-stageCount) / 1000) % 60 ;
    	        displayMin = (countTo-stageCount) / (60 * 1000);

	        }
	        
			oFormat = formatter.format(displayMin) + ":"
					+ formatter.format(displaySec);

			tvTimerText.setText(oFormat);
			// Cues fire only when the seconds digit changes, so at most once per second.
			if (lastSecRec != displaySec)
			{
				Log.w("Elapsed Time:", "" + elapsedTime);
			     
				// Branches are tried in order and the first match sets the cue. In a pause there
				// is a tink each second once fewer than 10 seconds remain, otherwise silence.
				// Before devAgBefore there is a tock each second, and at devAgBefore a tink. After
				// that, each devAgRepeat cycle has tinks in its last 3 seconds and a run of
				// devAgAfter tocks from its start. With 30, 60 and 10: tocks at 0–29 s, a tink at
				// 30, tinks at 57–59, tocks at 60–69 and a tink at 70.
				boolean playTock = false;
				
				//COUNT DOWN SOUND
				if ((autoRunningFlag == true) && ((int)(countTo/1000 - stageCount/1000) < 10))
				{
					playTock = false;
					mSoundManager.playSound(2); //URGENT Tink while counting down
				}
				
				//FOR AUTO RUN
				else if (autoRunningFlag == true)
				{
					playTock = false;
					
					
				//FOR AGITATION BEFOREs
				} else if ((devAgBefore != 0) && ((int)(elapsedTime/1000) < devAgBefore))
				{
					playTock = true;
				} else if ((devAgBefore !=0) && ((int)(elapsedTime/1000) == devAgBefore))
				{
					playTock = false;
					mSoundManager.playSound(2); //URGENT Tink
				//FOR REPEAT
				} else if ((devAgRepeat != 0) && (devAgAfter != 0) && ((int)(elapsedTime/1000) > devAgBefore) 
						&& (((int)(elapsedTime/1000) % devAgRepeat) >= (devAgRepeat-3)))
				{
					playTock = false;
					mSoundManager.playSound(2); //URGENT Tink
				} else if ((devAgRepeat != 0) && (devAgAfter != 0) && ((int)(elapsedTime/1000) > devAgBefore) 
						&& (((int)(elapsedTime/1000) % devAgRepeat) ==  0))
				{
					// A new cycle starts a run, with this first tock counted as 1.
					playTock = true;
					repeating = true;
					devAgAfterCounter = 1;
				} else if ((repeating == true) && (devAgAfterCounter < devAgAfter))
				{
					// Further tocks are played until devAgAfterCounter reaches devAgAfter.
					playTock = true;
					devAgAfterCounter = devAgAfterCounter + 1;
				} else if ((repeating==true) && (devAgAfterCounter == devAgAfter))
				{
					// The run is complete: a closing tink plays, then the counters reset so the
					// next multiple of devAgRepeat can start a new run.
					playTock = false;
					mSoundManager.playSound(2);
					devAgAfterCounter = 0;
					repeating = false;
				}
				
				// Tocks go together with the tank shake when animateTimer is set; any other second
				// stops the shake.
				if (playTock)
				{
					mSoundManager.playSound(1);
					if (animateTimer == true)
					{
						startTankShake();
					}
				} else
				{
					stopTankShake();
				}
				
				
				// Remembers this seconds digit for the next change check.
				lastSecRec = displaySec;
			}

			// update the correct progress bar for current stage
			if (curStage == 1)
			{
				// Stages 1 to 7 map to their own bars; stage 8 and anything higher use the
				// devPhotoFlo bar.
				curPB = (ProgressBar) findViewById(R.id.pbDevelopmentA);
			} else if (curStage == 2)
			{
				curPB = (ProgressBar) findViewById(R.id.pbDevelopmentB);
			} else if (curStage == 3)
			{
				curPB = (ProgressBar) findViewById(R.id.pbStopBath);
			} else if (curStage == 4)
			{
				curPB = (ProgressBar) findViewById(R.id.pbFixingA);
			} else if (curStage == 5)
			{
				curPB = (ProgressBar) findViewById(R.id.pbFixingB);
			} else if (curStage == 6)
			{
				curPB = (ProgressBar) findViewById(R.id.pbHypoClear);
			} else if (curStage == 7)
			{
				curPB = (ProgressBar) findViewById(R.id.pbRinsing);
			} else
			{
				curPB = (ProgressBar) findViewById(R.id.pbPhotoFlo);
			}
			if (autoRunningFlag == false)
			{
			// Progress is counted in whole seconds, matching the maximums prepProgBars set in
			// seconds; for example, 120500 ms gives 120.
			int elapsedTimeInSec = (int) (elapsedTime / 1000);
			curPB.setProgress(elapsedTimeInSec);
			
			} else
			{
				//keep pbar at 100% while auto running
				curPB.setProgress(curPB.getMax());
			}

			if (stageFinished)
			{
				// Runs after a stage has ended; addTo is cleared for the next stage.
				addTo = 0L;
				// Before stage 8 the start button stays enabled. From stage 8 on the run is
				// complete, so the start button is disabled and its label tinted.
				if (curStage < 8)
				{
					mSoundManager.playSound(0);
					tvStart.setText(getString(R.string.timer_button_continue));
					if(hidden.equals("NOT"))
					{
						ivStartButton.setImageResource(R.drawable.startbuttonstyle);
					} else if (hidden.equals("GREEN"))
					{
						ivStartButton.setImageResource(R.drawable.greenbuttonstyle);
					} else 
					{
						ivStartButton.setImageResource(R.drawable.redbuttonstyle);
					}
					
				} else
				{
					mSoundManager.playSound(0);

					stopTankShake();
					tvStart.setText(getString(R.string.timer_button_continue));
					if(hidden.equals("NOT"))
					{
						tvStart.setTextColor(Color.GRAY);
						ivStartButton.setImageResource(R.drawable.startbuttonstyle);
					} else if (hidden.equals("GREEN"))
					{
						tvStart.setTextColor(getResources().getColor(R.color.dkgreen));
						ivStartButton.setImageResource(R.drawable.greenbuttonstyle);
					} else 
					{
						tvStart.setTextColor(getResources().getColor(R.color.dkred));
						ivStartButton.setImageResource(R.drawable.redbuttonstyle);
					}
						
					
					//disable the start button 
					//after all stages complete
					ivStartButton.setEnabled(false);
				}
				// A finished stage allows the reset button.
				resetEnabled = true;
	
			}

		}
	}
	
	/**
	 * Listener for both buttons of the brightness warning. Only the negative button acts: it turns
	 * the warning off both in preferences and in the field, so neither the middle nor the right
	 * button shows it again.
	 */
	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
	{
		public void onClick(DialogInterface dialog, int which)
		{
			switch (which)
			{
			case DialogInterface.BUTTON_NEGATIVE:
				SharedPreferences settings = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("setBrightnessWarning", false);
				editor.commit();
				brightnessWarning = false;
				break;
			}
		}
	};
	
	/**
	 * Dialog shown by the start button. Its positive button starts an ACTION_VIEW intent for the
	 * URI built in its listener; its negative button only logs and closes the dialog.
	 */
	private void showAppUnlockDialog()
	{

		getResources();
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Massive Dev Chart Lite");
		builder.setMessage(
				"The timer is not enabled in this free version of the app. To use the timer, please purchase the full version.")
				.setPositiveButton(
						"Purchase",
						new DialogInterface.OnClickListener()
						{

							@Override
							public void onClick(DialogInterface arg0, int arg1)
							{
								
								Log.w("", "Bring to store!");
								String marketLink = "market://details?id=com.garlario.mdc"; 
								
								Intent intent = new Intent(Intent.ACTION_VIEW); 
								intent.setData(Uri.parse(marketLink)); 
								startActivity(intent); 
							}
						}).setNegativeButton("No Thanks",
						
						new DialogInterface.OnClickListener()
						{

							@Override
							public void onClick(DialogInterface arg0, int arg1)
							{
								Log.w("Dia Button Clicked:", "No Thanks");
							}
						}).show();
	}
	
}
