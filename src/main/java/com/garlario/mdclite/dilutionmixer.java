package com.garlario.mdclite;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.math.BigDecimal;

public class dilutionmixer extends Activity {
	String volScale = "";
	int devVolume = 0;
	String devDilutionString = "";
	double dilu1 = 1;
	double dilu2 = 0;
	double dilu3 = 0;
	double dilu4 = 0;
	double totalDiluParts = 0;
	boolean okToRun = false;
	String volScaleString = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dilutionmixer);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// get saved vars
		Bundle extras = getIntent().getExtras();
		volScale = extras.getString("volScale");
		devVolume = extras.getInt("devVolume");
		devDilutionString = extras.getString("devDilutionString");

		TextView tvDiluVolScale = (TextView) findViewById(R.id.tvDiluVolScale);
		if (volScale.equals("m")) {
			volScaleString = "ml";
			tvDiluVolScale.setText("ml");
		} else {
			volScaleString = "oz";
			tvDiluVolScale.setText("oz");
		}
		Spinner spDiluVol = (Spinner) findViewById(R.id.spDiluVol);
		ArrayAdapter<CharSequence> tempAdapter = new ArrayAdapter<CharSequence>(
				this, android.R.layout.simple_spinner_item);
		spDiluVol.setAdapter(tempAdapter);
		if (volScale.equals("m")) {
			for (int i = 0; i <= 2000; i += 5) {
				tempAdapter.add(Integer.toString(i));
			}
		} else {
			for (int i = 0; i <= 680; i++) {
				tempAdapter.add(Double.toString(i / 10.0));
			}
		}
		// The ml list steps by 5 from 0 and the oz list by 0.1, so the saved volume sits at its
		// nearest step: the volume in fives of a millilitre or in tenths of an ounce.
		int curPos = volScale.equals("m") ? (int) Math.round(devVolume / 5.0)
				: (int) Math.round(devVolume * 0.0338 * 10);
		spDiluVol.setSelection(curPos);

		// add values to dilutions spinners
		Spinner spDilu2 = (Spinner) findViewById(R.id.spDilu2);
		Spinner spDilu3 = (Spinner) findViewById(R.id.spDilu3);
		Spinner spDilu4 = (Spinner) findViewById(R.id.spDilu4);

		ArrayAdapter<CharSequence> tempDiluAdapter = new ArrayAdapter<CharSequence>(
				this, android.R.layout.simple_spinner_item);
		// All three part spinners share this one adapter, so they list the same 0–200 values.
		spDilu2.setAdapter(tempDiluAdapter);
		spDilu3.setAdapter(tempDiluAdapter);
		spDilu4.setAdapter(tempDiluAdapter);

		for (int i = 0; i <= 200; i++) {
			tempDiluAdapter.add(Integer.toString(i));
		}
		// parse what is already in devDilutionString var
		devDilutionString = devDilutionString.replace('+', ',');
		String[] splitDilu = devDilutionString.split(",");
		// test for numeric characters on dev dil
		boolean isNumeric = false;
		try {
			// Every field is checked here. A non-numeric field leaves dilu1 at 1 and the other
			// parts at zero.
			for (String part : splitDilu)
				Double.parseDouble(part);
			isNumeric = true;

		} catch (NumberFormatException e) {
		}

		// reset all dilutions
		if (isNumeric == false) {
			dilu2 = 0;
			dilu3 = 0;
			dilu4 = 0;

		} else {
			for (int i = 0; i < splitDilu.length; i++) {
				if (i == 0)
					dilu1 = Double.parseDouble(splitDilu[i]);
				else if (i == 1)
					dilu2 = Double.parseDouble(splitDilu[i]);
				else if (i == 2)
					dilu3 = Double.parseDouble(splitDilu[i]);
				else if (i == 3)
					dilu4 = Double.parseDouble(splitDilu[i]);
				// This total is recomputed from scratch in dilutionStringCreate before it is used.
				totalDiluParts += Double.parseDouble(splitDilu[i]);
			}
		}
		TextView tvDilu1 = (TextView) findViewById(R.id.tvDilu1);
		// The cast drops any fraction, because the part spinners list only whole numbers from 0 to
		// 200.
		int temp2 = (int) dilu2;
		spDilu2.setSelection(tempDiluAdapter.getPosition(Integer.toString(temp2)));
		// Parts three and four fall back to "0" when the string has fewer fields.
		if (splitDilu.length > 2) {
			int temp3 = (int) dilu3;
			spDilu3.setSelection(tempDiluAdapter.getPosition(Integer.toString(temp3)));
		} else
			spDilu3.setSelection(tempDiluAdapter.getPosition("0"));
		if (splitDilu.length > 3) {
			int temp4 = (int) dilu4;
			spDilu4.setSelection(tempDiluAdapter.getPosition(Integer.toString(temp4)));
		} else
			spDilu4.setSelection(tempDiluAdapter.getPosition("0"));

		spDiluVol.setOnItemSelectedListener(new myOnItemSelectedListenerVol());
		spDilu2.setOnItemSelectedListener(new myOnItemSelectedListener2());
		spDilu3.setOnItemSelectedListener(new myOnItemSelectedListener3());
		spDilu4.setOnItemSelectedListener(new myOnItemSelectedListener4());
		// set ok to run on spinner selctions
		okToRun = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Before Eclair the framework does not call onBackPressed, so the back key is forwarded to
		// it here.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR
				&& keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	// return selected volume to main on back Pressed.
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		// The volume goes back to the caller as text under "NewVolume".
		intent.putExtra("NewVolume", Integer.toString(devVolume));
		setResult(RESULT_OK, intent);
		finish();
	}

	public void myClickHandler(View myView) {
		switch (myView.getId()) {
		case R.id.ivDiluBack:
			Intent intent = new Intent();
			intent.putExtra("NewVolume", Integer.toString(devVolume));
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	public class myOnItemSelectedListenerVol implements OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
			// Selection events are ignored until onCreate has set okToRun after the initial
			// spinner selections.
			if (okToRun == true) {
				if (volScale.equals("m")) {
					devVolume = Integer.parseInt(parent.getItemAtPosition(pos).toString());
				} else {
					double tempVolOz = Double.parseDouble(parent.getItemAtPosition(pos).toString());
					// In the oz scale the selected oz value is converted with a factor of 0.0338
					// and stored as a whole number. For example, 10.0 / 0.0338 = 295.86, which
					// rounds to 296.
					devVolume = (int) Math.round(tempVolOz / 0.0338);
				}
				// recalc dilution and write to textview
				dilutionStringCreate();
			}
		}

		@Override
		public void onNothingSelected(AdapterView parent) {
		}
	}

	public class myOnItemSelectedListener2 implements OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
			if (okToRun == true) {
				dilu2 = Integer
						.parseInt(parent.getItemAtPosition(pos).toString());
				dilutionStringCreate();
			}
		}

		@Override
		public void onNothingSelected(AdapterView parent) {
		}
	}

	public class myOnItemSelectedListener3 implements OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
			if (okToRun == true) {
				dilu3 = Integer
						.parseInt(parent.getItemAtPosition(pos).toString());
				dilutionStringCreate();
			}
		}

		@Override
		public void onNothingSelected(AdapterView parent) {
		}
	}

	public class myOnItemSelectedListener4 implements OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
			if (okToRun == true) {
				dilu4 = Integer
						.parseInt(parent.getItemAtPosition(pos).toString());
				dilutionStringCreate();
			}
		}

		@Override
		public void onNothingSelected(AdapterView parent) {
		}
	}

	public void dilutionStringCreate() {
		String output = "";
		// devVolume holds millilitres; in the oz scale the volume and its parts are shown in
		// ounces, to 0.1 oz.
		double shownVolume = volScale.equals("m") ? devVolume : devVolume * 0.0338;
		int shownScale = volScale.equals("m") ? 0 : 1;

		// check if any nonzero dilutions exist
		if (dilu2 != 0 || dilu3 != 0 || dilu4 != 0) {
			double[] diluArray = { dilu1, dilu2, dilu3, dilu4 };

			// calculate # of total dilution parts
			totalDiluParts = 0;
			for (int i = 0; i < diluArray.length; i++) {
				totalDiluParts += diluArray[i];
			}
			// create output dilution string
			for (int i = 0; i < diluArray.length; i++) {
				if (diluArray[i] != 0) {
					// Each part gets its share of the volume: part × volume / totalDiluParts.
					// For 1+9 at 500 ml this gives 1 × 500 / 10 = 50 and 9 × 500 / 10 = 450.
					double tempCalc = diluArray[i] * (shownVolume / totalDiluParts);
					// Each share is rounded half-up to a whole ml (0.1 oz), so the shown parts may
					// not add up to the volume. For 1+1+1 at 100 ml, each share is 33.33, which
					// shows as 33 + 33 + 33 = 99.
					BigDecimal tempVal = new BigDecimal(tempCalc).setScale(shownScale,
							BigDecimal.ROUND_HALF_UP);

					if (i == 0)
						output = tempVal + "";
					else
						output += " + " + tempVal;
				}
			}
			output += " " + volScaleString;

		} else {
			output = new BigDecimal(shownVolume).setScale(shownScale, BigDecimal.ROUND_HALF_UP) + " " + volScaleString;
		}

		// set textview with final dilution string
		TextView tvDiluFinalMix = (TextView) findViewById(R.id.tvDiluFinalMix);
		tvDiluFinalMix.setText(output);
	}

}
