/*
 * Listener base giving anonymous subclasses an activity and an optional text view; onMenuItemClick
 * returns false, so subclasses that call super leave clicks unconsumed.
 */
package com.calvetix.override;

import android.app.Activity;
import android.os.HandlerThread;
import android.view.MenuItem;
import android.widget.TextView;

public class OverrideOnMenuItemClickListener implements
		MenuItem.OnMenuItemClickListener {
	public Activity activity;
	public HandlerThread handlerThread;
	public TextView textview=null;
	
	public OverrideOnMenuItemClickListener(Activity activity){
		this.activity=activity;
	}
	
	public OverrideOnMenuItemClickListener(Activity activity,TextView textview){
		this.activity=activity;
		this.textview=textview;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return false;
	}
	
	/**
	 * This overload is outside the interface, so menus never call it; it stores the thread and
	 * returns false.
	 */
	public boolean onMenuItemClick(MenuItem item,HandlerThread handlerThread) {
		this.handlerThread = handlerThread;
		return false;
	}

}
