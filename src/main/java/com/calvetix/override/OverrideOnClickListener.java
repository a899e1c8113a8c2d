/*
 * Base click listener that only holds a dialog for subclasses; its own onClick does nothing.
 */
package com.calvetix.override;

import android.app.AlertDialog;
import android.view.View;

public class OverrideOnClickListener implements View.OnClickListener {
	public AlertDialog alert = null;
	
	public OverrideOnClickListener(AlertDialog alert){
		this.alert = alert;
	}

	@Override
	public void onClick(View v) {
		
	}

}
