/*
 * Shows the pause menu and returns to the caller with RESULT_OK and a back_code: 0 to continue, 1
 * to restart, 2 to go back to the main page. ClassicActivity.onActivityResult acts on this code.
 */
package com.veldanor.justtime;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class PauseActivity extends Activity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pause_layout);
		Button keep_on=(Button)findViewById(R.id.keep_on);
		Button restart=(Button)findViewById(R.id.restart);
		Button backTop=(Button)findViewById(R.id.back_top);
		keep_on.setOnClickListener(this);
		restart.setOnClickListener(this);
		backTop.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch (v.getId()) {
			case R.id.keep_on:
			{
				//继续
				intent.putExtra("back_code", 0);
				break;
			}	
			case R.id.restart:
			{
				//重新开始
				intent.putExtra("back_code", 1);
				break;
				
			}
			case R.id.back_top:
			{
				//返回首页
				intent.putExtra("back_code", 2);
				break;
			}
			default:
				break;
		}
		// Finishing right after setResult hands the intent back. A click on any other view sends
		// no code, which the caller reads as 0.
		setResult(RESULT_OK, intent);
		finish();
		
	}
}
