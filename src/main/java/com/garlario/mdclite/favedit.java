/*
 * Shows a read-only summary of one saved favourite, chosen by the integer favID in the launching
 * intent, and opens a separate editor activity for each section. refreshScreen pulls every value
 * from favDBAdapter and formats it into text views. It runs in onCreate and again in onResume, so
 * edits saved in an editor show up once that editor closes. Temperatures are read as Celsius and
 * volumes as millilitres, then converted to the scales set in the user's preferences. Times are
 * stored as whole seconds and shown as mm:ss through two helper methods.
 */
package com.garlario.mdclite;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class favedit extends Activity {

	/**
	 * Created in onCreate; every read in refreshScreen and calcDiluStringFav goes through it with
	 * favID as the key.
	 */
	favDBAdapter favDB;
	int favID;
	
	/**
	 * Both are overwritten on each calcDiluStringFav call. When the dilution is numeric,
	 * devDilutionString ends up with every '+' replaced by ','.
	 */
	String devDilutionString = "";
	double devVolume = 0;

	/**
	 * Read once in onCreate. "f" switches the temperature to Fahrenheit and "o" switches the
	 * volume to ounces; any other value keeps Celsius or millilitres.
	 */
	String tempScale = "";
	String volScale = "";

	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.favedit);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		favDB = new favDBAdapter(this);
		
       	SharedPreferences defPrefs 	= PreferenceManager.getDefaultSharedPreferences(this);
        tempScale = defPrefs.getString("setTemperatureScale", "c");
        volScale = defPrefs.getString("setVolumeScale", "m");
		
		
		
		//receive favID
		Bundle b = getIntent().getExtras();
		// A missing favID extra becomes 0, but getExtras itself must not return null, so the
		// launching intent has to carry a bundle.
		favID = b.getInt("favID", 0);
		
		//show content
		refreshScreen();
		
	}
	
	/**
	 * onResume also runs right after onCreate, so the screen is filled twice at start. This call
	 * is the one that picks up changes saved by an editor activity on return.
	 */
	@Override
	public void onResume() {
		super.onResume();
		refreshScreen();
	}

	//-----------------[OnClick handler for buttons]----------------------------------------
	public void myClickHandler(View source) {

		// Every row except the Done button opens its own editor and hands it the same favID. This
		// screen writes nothing to the database itself.
		switch (source.getId()) {
		case R.id.butFavDone:			
			finish();
			break;


		case R.id.rlFavName:
			Bundle bFavName = new Bundle();
			bFavName.putInt("favID", favID);
			Intent intFav = new Intent (getApplicationContext(),faveditname.class);
			intFav.putExtras(bFavName);
			intFav.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intFav);
			break;

		case R.id.rlFavFilm:
			Bundle bFilmName = new Bundle();
			bFilmName.putInt("favID", favID);
			Intent intFavFilm = new Intent (getApplicationContext(),faveditfilm.class);
			intFavFilm.putExtras(bFilmName);
			intFavFilm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intFavFilm);
			break;

		case R.id.rlFavDev:
			Bundle bDev = new Bundle();
			bDev.putInt("favID", favID);
			Intent intFavDev= new Intent (getApplicationContext(),faveditdev.class);
			intFavDev.putExtras(bDev);
			intFavDev.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intFavDev);
			break;

		case R.id.rlFavDevProc:
			Bundle bDevProc = new Bundle();
			bDevProc.putInt("favID", favID);
			Intent intFavDevProc = new Intent (getApplicationContext(),faveditdevtimes.class);
			intFavDevProc.putExtras(bDevProc);
			intFavDevProc.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intFavDevProc);
			break;

		case R.id.rlFavStopBath:
			Bundle bStopBath = new Bundle();
			bStopBath.putInt("favID", favID);
			Intent intFavDStopBath = new Intent (getApplicationContext(),faveditstopbath.class);
			intFavDStopBath.putExtras(bStopBath);
			intFavDStopBath.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intFavDStopBath);
			break;

		case R.id.rlFavHypoClear:
			Bundle bHypo = new Bundle();
			bHypo.putInt("favID", favID);
			Intent intFavHypo = new Intent (getApplicationContext(),favedithypoclear.class);
			intFavHypo.putExtras(bHypo);
			intFavHypo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intFavHypo);
			break;

		case R.id.rlFavAgitation:
			Bundle bAgi = new Bundle();
			bAgi.putInt("favID", favID);
			Intent intFavAgi = new Intent (getApplicationContext(),faveditagitation.class);
			intFavAgi.putExtras(bAgi);
			intFavAgi.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intFavAgi);
			break;

		case R.id.rlFavNotes:
			Bundle bNotes = new Bundle();
			bNotes.putInt("favID", favID);
			Intent intFavNotes = new Intent (getApplicationContext(),faveditnotes.class);
			intFavNotes.putExtras(bNotes);
			intFavNotes.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intFavNotes);
			break;

		}
	}
	
	/**
	 * Rebuilds every line from the database on each call and caches nothing, so it can run any
	 * number of times.
	 */
	public void refreshScreen(){
		//define TextViews
		TextView tvFavName		= (TextView) findViewById(R.id.tvFavName);
		TextView tvFavFilmName	= (TextView) findViewById(R.id.tvFavFilmName);
		TextView tvFavFilmInfo	= (TextView) findViewById(R.id.tvFavFilmInfo);
		TextView tvFavDevName	= (TextView) findViewById(R.id.tvFavDevName);
		TextView tvFavTimeTemp	= (TextView) findViewById(R.id.tvFavTimeTemp);
		TextView tvFavStopBathValue = (TextView) findViewById(R.id.tvFavStopBathValue);
		TextView tvFavHypoClearValue	= (TextView) findViewById(R.id.tvFavHypoClearValue);
		TextView tvFavAgitationValue = (TextView) findViewById(R.id.tvFavAgitationValue);
		TextView tvFavNotesTitle	= (TextView) findViewById(R.id.tvFavNotesTitle);
		
		
		tvFavName.setText(favDB.getFavName(favID));

		//currently loaded film
		tvFavFilmName.setText(favDB.getFilmName(favID));
		// Type 0 shows "35mm", 1 shows "120", and any other value falls through to "Sheet".
		if (favDB.getFilmType(favID)==0){	//35mm
			tvFavFilmInfo.setText("35mm,");
		}
		else if (favDB.getFilmType(favID)==1){ //120
			tvFavFilmInfo.setText("120,");
		}
		else{				//sheet
			tvFavFilmInfo.setText("Sheet,");
		}
		// Appends to the label just set: type 1 with ISO 400 gives "120, ISO 400".
		tvFavFilmInfo.setText(tvFavFilmInfo.getText()+" "+"ISO "+favDB.getFilmISO(favID));

		//currently loaded developer /w dilution
		tvFavDevName.setText(favDB.getDevName(favID) + " (" + favDB.getDevDilu(favID) + ")");
		// Fills the separate volume line, which reads the dilution from the database again.
		calcDiluStringFav();
		
		//developer time | developer temperature
		double devTemp = favDB.getDevTempInC(favID);
		int devTimeA=favDB.getDevTimeA(favID);
		int devTimeB=favDB.getDevTimeB(favID);
		// Converts only for display, so the stored Celsius value is unchanged. Example: 21.3 °C
		// gives 38.34 + 32 = 70.34 °F.
		if (tempScale.equals("f")){
			devTemp = (devTemp*9/5)+32;
			DecimalFormat twoDForm = new DecimalFormat("#.##");
			// DecimalFormat follows the default locale and may write a comma as the decimal
			// separator, which parseDouble would reject, so the comma is swapped for a dot. The
			// "#.##" pattern trims the value to at most two decimals.
			devTemp=Double.parseDouble(	twoDForm.format(devTemp).replace(',', '.'));			
		}
		// Shown as one total: 240 s plus 90 s gives 330 s, displayed as "05:30".
		int totalDevTime = devTimeA+devTimeB;
		// Appends the degree sign U+00B0 and the upper-cased scale letter, so a Celsius value
		// shows as, for example, "20.0°C".
		tvFavTimeTemp.setText(getStringFullMinutesFromTime(totalDevTime) + ":" + getStringRemSecFromTime(totalDevTime) + " " + 
				getString(R.string.text_min) + " " + getString(R.string.text_at) +
				" " + devTemp+ (char) 0x00B0 +tempScale.toUpperCase());
		
		
		//Stop Bath
		tvFavStopBathValue.setText(
				getStringFullMinutesFromTime (favDB.getStopBathTime(favID))+ ":" + getStringRemSecFromTime (favDB.getStopBathTime(favID)) +
				", " +
				getStringFullMinutesFromTime (favDB.getFixingTimeA(favID))+ ":" + getStringRemSecFromTime (favDB.getFixingTimeA(favID))
				);
		
		//add Fixer B if set
		if (favDB.getFixingTimeB(favID) != 0){
			// Fixing time B is added with " + " only when it is nonzero. Stop bath 60 s, fixer A
			// 300 s and fixer B 120 s give "01:00, 05:00 + 02:00" before the unit.
			tvFavStopBathValue.setText(tvFavStopBathValue.getText()+" + " +
					getStringFullMinutesFromTime (favDB.getFixingTimeB(favID))+ ":" + getStringRemSecFromTime (favDB.getFixingTimeB(favID)));
		}
		
		// The minute label is added once, after all the stop bath and fixer times.
		tvFavStopBathValue.setText(tvFavStopBathValue.getText()+" " + getString(R.string.text_min));
		
		//Hypo Clear Agent, Rinsing, Photo-Flo
		
		int hypoClear=favDB.getHypoClearTime(favID);
		// Unlike the stop bath line, each of these three times gets its own minute label.
		int rinsing=favDB.getRinsingTime(favID);
		int photoFlo=favDB.getPhotoFloTime(favID);
		
		tvFavHypoClearValue.setText(
					getStringFullMinutesFromTime(hypoClear)+":"+getStringRemSecFromTime(hypoClear)+ " " + getString(R.string.text_min) +
				   	", " +
					getStringFullMinutesFromTime(rinsing)+":"+getStringRemSecFromTime(rinsing)+ " " + getString(R.string.text_min) +
					", " +
					getStringFullMinutesFromTime(photoFlo)+":"+getStringRemSecFromTime(photoFlo)+ " " + getString(R.string.text_min)
					);
		
		//agitation: start + after every repeat
		
		int agiStart = favDB.getAgitationStart(favID);
		// All three agitation values are in seconds.
		int agiAfter = favDB.getAgitationAfter(favID);
		int agiRepeat = favDB.getAgitationRepeat(favID);

		
		//if minutes are included display in different format
		String agiStartString;
		
		// Under a minute, the seconds label replaces the minutes label: 30 s gives "00:30" with
		// text_sec, and 90 s gives "01:30" with text_min. The after and repeat strings follow the
		// same rule.
		if (!(getStringFullMinutesFromTime(agiStart)).equals("00")){
			agiStartString = getStringFullMinutesFromTime(agiStart)+
			":"+
			getStringRemSecFromTime(agiStart)+ " " + getString(R.string.text_min);
		}
		else {
			agiStartString = "00" + ":" + getStringRemSecFromTime(agiStart)+ " " + getString(R.string.text_sec);
		}
		
		//agitation after string
		String agiAfterString;
		if (!(getStringFullMinutesFromTime(agiAfter)).equals("00")){
			agiAfterString = getStringFullMinutesFromTime(agiAfter)+
			":"+
			getStringRemSecFromTime(agiAfter)+ " " + getString(R.string.text_min);
		}
		else {
			agiAfterString = "00" + ":" + getStringRemSecFromTime(agiAfter)+ " " + getString(R.string.text_sec);
		}

		//agitation repeat string
		String agiRepeatString;
		if (!(getStringFullMinutesFromTime(agiRepeat)).equals("00")){
			agiRepeatString = getStringFullMinutesFromTime(agiRepeat)+
			":"+
			getStringRemSecFromTime(agiRepeat)+ " " + getString(R.string.text_min);
		}
		else {
			agiRepeatString = "00" + ":" + getStringRemSecFromTime(agiRepeat)+ " " + getString(R.string.text_sec);
		}

		// Joins start, " + ", after, the text_every string and repeat into one line.
		tvFavAgitationValue.setText(agiStartString+
									" + "+
									agiAfterString+
									" "+
									getString(R.string.text_every)+
									" "+
									agiRepeatString);
		
		//notes title
		tvFavNotesTitle.setText(favDB.getNotesTitle(favID));
		
	}
	
	/**
	 * Shows the working volume and, when every part of the dilution is a number, the share of each
	 * part. For example, 500 ml at "1+9" is 10 parts, giving "500.0 ml = 50 + 450 ml".
	 */
	protected void calcDiluStringFav(){
		
		TextView tvFavDevVol = (TextView) findViewById(R.id.tvFavDevVol);

		// Read fresh on every call.
		devVolume = favDB.getDevVolume(favID);

		if(volScale.equals("o")){	//ounces

			// Multiplies millilitres by 0.0338 ounces per millilitre, so 500 ml becomes about 16.9
			// oz.
			double volInOz = devVolume*0.0338;
			devDilutionString = favDB.getDevDilu(favID);

			//does string start with a number?
			boolean isNumeric = false;
			try	{
				// The first character and then every part after splitting are checked. An empty
				// string throws from substring and shows only the plain volume.
				String testChar = devDilutionString.substring(0,1);
				@SuppressWarnings("unused")
				Double n = Double.parseDouble(testChar);
				for (String part : devDilutionString.split("[+,]")) Double.parseDouble(part);
				isNumeric=true;

			}
			catch (Exception e){
			}

			if (isNumeric){
				String diluText = Double.toString(volInOz) + " oz = ";
				Double totalDiluParts = 0.0;
				BigDecimal tempVal;
				// Turning '+' into ',' lets a single split on ',' handle both separators: "1+9"
				// becomes the parts "1" and "9".
				devDilutionString=devDilutionString.replace('+', ',');
				String[] splitDilu = devDilutionString.split(",");

				for (int i=0; i < splitDilu.length; i++){

					// The sum of all parts is the divisor for each share.
					totalDiluParts = totalDiluParts + Double.parseDouble(splitDilu[i]);
				}

				for (int i=0; i < splitDilu.length; i++){
					// Ounce shares keep one decimal, rounded half-up. 16.9 oz at 1+9 gives 1.69 →
					// 1.7 and 15.21 → 15.2.
					tempVal = (new BigDecimal ((Double.parseDouble(splitDilu[i]) * volInOz / totalDiluParts)).setScale(1, RoundingMode.HALF_UP));
					diluText=diluText+tempVal;
					// Puts " + " between shares and the unit after the last one.
					if( i != splitDilu.length-1){
						diluText = diluText +" + ";
					}
					else{
						diluText = diluText + " oz";
					}
				}
				tvFavDevVol.setText(diluText);
			}
			else{
				tvFavDevVol.setText(Double.toString(volInOz) + " oz");
			}
		}
		else{ //volScale is Milliliter

			// Same logic as the ounce branch, but it uses the stored volume directly.
			devDilutionString = favDB.getDevDilu(favID);

			
			//does string start with a number?
			boolean isNumeric = false;
			try	{
				String testChar = devDilutionString.substring(0,1);
				@SuppressWarnings("unused")
				Double n = Double.parseDouble(testChar);
				for (String part : devDilutionString.split("[+,]")) Double.parseDouble(part);
				isNumeric=true;

			}
			catch (Exception e){
			}

			// Any dilution that fails the check, such as text or an empty string, shows only the
			// volume.
			if (isNumeric){ //should start always with a number

				String diluText = Double.toString(devVolume) + " ml = ";
				Double totalDiluParts = 0.0;
				BigDecimal tempVal;
				devDilutionString=devDilutionString.replace('+', ',');
				String[] splitDilu = devDilutionString.split(",");


				for (int i=0; i < splitDilu.length; i++){

					totalDiluParts = totalDiluParts + Double.parseDouble(splitDilu[i]);
				}

				for (int i=0; i < splitDilu.length; i++){
					// Millilitre shares round half-up to whole numbers: 250 ml at 1+2 gives 83.33
					// → 83 and 166.67 → 167.
					tempVal = (new BigDecimal ((devVolume*Double.parseDouble(splitDilu[i]) / totalDiluParts)).setScale(0, RoundingMode.HALF_UP));

					diluText=diluText+tempVal;
					if( i != splitDilu.length-1){
						diluText = diluText +" + ";
					}
					else{
						diluText = diluText + " ml";
					}
				}

				tvFavDevVol.setText(diluText);
			}
			else{
				tvFavDevVol.setText(Double.toString(devVolume) + " ml");
			}
		}
	}

	
	/**
	 * Whole minutes of a time in seconds, padded to at least two digits: 125 gives "02", and 30
	 * and 0 give "00".
	 */
	protected String getStringFullMinutesFromTime(int time){
		int temp;
        String minutes= "00";
        
		DecimalFormat formatter = new DecimalFormat ("#00");

		if (time != 0){
			temp = time/60;
			minutes = formatter.format(temp);
		}

		return minutes;
	}
	
	/**
	 * Seconds within the minute as time%60, padded to two digits: 125 gives "05", and 60 gives
	 * "00".
	 */
	protected String getStringRemSecFromTime(int time){
		int temp;
        String seconds= "00";
        
		DecimalFormat formatter = new DecimalFormat ("#00");

		if (time != 0){
			temp = time%60;
			seconds = formatter.format(temp);
		}
		if (seconds.equals("0")){
			seconds ="00";
		}
		return seconds;
	}
	
}
