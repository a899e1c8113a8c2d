/*
 * Focus listener base that carries a text view for anonymous subclasses to use; its own callback
 * ignores every focus change.
 */
package com.calvetix.override;

import android.view.View;
import android.widget.TextView;

public class OverrideOnFocusChangeListener implements View.OnFocusChangeListener {
	public TextView textView = null;
	
	public OverrideOnFocusChangeListener(TextView textView){
		this.textView = textView;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

}
