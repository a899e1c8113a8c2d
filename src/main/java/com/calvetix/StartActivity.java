/*
 * Builds a start screen with a two-paragraph welcome text and rows that each start one action when
 * tapped. Two rows open other activities, SearchActivity and AddTelActivity, and another hands
 * this activity to NumberAttributionUtils.gsdSearch. The about row shows an informational dialog,
 * and the exit row asks for confirmation before finishing this activity. No state is kept between
 * taps; every dialog and intent is built fresh on each click.
 */
package com.calvetix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvetix.utils.NumberAttributionUtils;

public class StartActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView, since Android rejects window features
        // requested after content has been added.
        getWindow().requestFeature(Window.FEATURE_LEFT_ICON);
        setContentView(R.layout.layout_startpage);
        
        // Each paragraph is prefixed with eight spaces as a first-line indent, and a newline
        // separates the two.
        String str_desc = "        " + getResources().getString(R.string.welcome_page_desc) + "\n" +
        		"        "+getResources().getString(R.string.welcome_page_qwzc);
        TextView textview_welcome_page_desc = (TextView)findViewById(R.id.welcome_page_desc);
        textview_welcome_page_desc.setText(str_desc);
        
        LinearLayout linearLayout_in = (LinearLayout)findViewById(R.id.linearLayout_in);
        linearLayout_in.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// This screen is not finished here, so it stays on the back stack and Back from
				// the search screen returns to it.
				intent.setClass(StartActivity.this, SearchActivity.class);
				startActivity(intent);
			}
        });
        
        LinearLayout linearLayout_about = (LinearLayout)findViewById(R.id.linearLayout_about);
        linearLayout_about.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(StartActivity.this);
				LayoutInflater inflater = LayoutInflater.from(StartActivity.this);
				View view1 = inflater.inflate(R.layout.layout_startpage_about, null);
				builder.setView(view1);
				// The neutral button only closes the dialog; nothing else is triggered.
				builder.setNeutralButton(R.string.btn_ok_value , new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog , int which) {
						dialog.dismiss();
					}
				});
				AlertDialog resultAlertDialog = builder.create();
				resultAlertDialog.setView(view1);
				resultAlertDialog.setTitle(R.string.welcome_about_title);
				resultAlertDialog.show();
			}
        });
        LinearLayout linearLayout_exit = (LinearLayout)findViewById(R.id.linearLayout_exit);
        linearLayout_exit.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				AlertDialog.Builder resultbuilder = new AlertDialog.Builder(StartActivity.this);
				LayoutInflater inflater = LayoutInflater.from(StartActivity.this);
		        View view = inflater.inflate(R.layout.layout_startpage_exis_window, null);
		        resultbuilder.setView(view);
		        resultbuilder.setPositiveButton(R.string.gsdcx_btn_ok_value, new DialogInterface.OnClickListener(){
		        	public void onClick(DialogInterface dialog, int which) {
		        		// Dismissing first keeps the dialog from outliving the window of the
		        		// finishing activity; finish() ends only this activity.
		        		dialog.dismiss();
		        		finish();
		        	}
		        });  
		        resultbuilder.setNegativeButton(R.string.gsdcx_btn_cancel_value, new DialogInterface.OnClickListener(){
		        	public void onClick(DialogInterface dialog, int which) {
		        		dialog.dismiss();
		        	}
		        });
		        AlertDialog resultAlertDialog = resultbuilder.create();
		        // The dialog carries both a prompt message and the inflated exit layout, titled
		        // with the app name.
		        resultAlertDialog.setMessage(getResources().getText(R.string.exit_window_ts_title));
		        resultAlertDialog.setView(view);
		        resultAlertDialog.setTitle(R.string.app_name);
		        resultAlertDialog.show();
			}
        });
        
        LinearLayout linearLayout_gsdcx = (LinearLayout)findViewById(R.id.linearLayout_gsdcx);
        linearLayout_gsdcx.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				NumberAttributionUtils.gsdSearch(StartActivity.this);
			}
        });
        
        LinearLayout linearLayout_addtel = (LinearLayout)findViewById(R.id.linearLayout_addtel);
        linearLayout_addtel.setOnClickListener(new View.OnClickListener(){
        	public void onClick(View arg0) {
        		Intent intent = new Intent();
        		intent.setClass(StartActivity.this,AddTelActivity.class);
        		startActivity(intent);
        	}
        });
    }
}
