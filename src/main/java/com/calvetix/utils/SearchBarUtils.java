/*
 * Sizes the search bar's center area to the screen width and returns its search button for the
 * caller to wire up. The activity's current layout must already hold the three views looked up by
 * id.
 */
package com.calvetix.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvetix.R;

public class SearchBarUtils {

	
	public static ImageView setSearchBar(Activity activity,boolean isshowimg){
		
		ImageView searchbar_hb_ss_btn = (ImageView)activity.findViewById(R.id.searchbar_hb_ss_btn);
		LinearLayout linearLayout_left = (LinearLayout)activity.findViewById(R.id.linearLayout_left);
		LinearLayout linearLayout_center_layout = (LinearLayout)activity.findViewById(R.id.linearLayout_center_layout);
		
		int w = activity.getWindowManager().getDefaultDisplay().getWidth();
		
		int tw;
		
		// On a 480-pixel display the center gets 398 pixels when the image shows, otherwise 443
		// with the left area hidden.
		if(isshowimg){
			tw= w-87+5;
		}else{
			tw= w-47+10;
			linearLayout_left.setVisibility(View.GONE);
		}
		
		LayoutParams layoutParams = linearLayout_center_layout.getLayoutParams();
		
		layoutParams.width = tw;			

		return searchbar_hb_ss_btn;
	}
	
	
	
}
