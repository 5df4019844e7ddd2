/*
 * Shows a one-page game introduction picked by the "type" extra and closes on any tap of the page.
 */
package com.veldanor.justtime;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DirectPage extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.direct_layout);
		RelativeLayout direct=(RelativeLayout)findViewById(R.id.direct);
		direct.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			
			}
		});
		TextView directText=(TextView)findViewById(R.id.direct_text);
		
		// ClassicActivity sends type 1 on first play and type 2 selects the blind text; any other
		// value leaves the layout's text and logs an error.
		int type=getIntent().getIntExtra("type", 0);
		if (type==1){//classic
			directText.setText(R.string.classic_direct);
		}
		else if (type==2){//blind
			directText.setText(R.string.blind_direct);
		}
		else Log.e("type", "error");
		
	}
}
