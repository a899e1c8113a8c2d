/*
 * Fills an options menu with up to four navigation items for the given activity. Home and number
 * lookup are always added; search and add-phone are added when their flags are set. Each item gets
 * an anonymous listener that starts the matching activity or opens the lookup dialog, then returns
 * the base listener's false.
 */
package com.calvetix.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.calvetix.AddTelActivity;
import com.calvetix.R;
import com.calvetix.SearchActivity;
import com.calvetix.StartActivity;
import com.calvetix.override.OverrideOnMenuItemClickListener;

import java.lang.ref.WeakReference;

public class BottomMenuUtils {
	
	
	/**
	 * Overwritten on every call with the most recent activity, held weakly so that a destroyed
	 * activity is not kept.
	 */
	static WeakReference<Activity> qjActivity = null;	
	
	public static void setMenu(final Activity activity,Menu menu,boolean showSearch,boolean showAddtel){
		
		qjActivity = new WeakReference<Activity>(activity);
		
		// index serves as group, id, order and position, so getItem(index) finds the item just
		// added only if the menu starts empty. With showSearch false and showAddtel true, the
		// items take ids 0, 1 and 2.
		int index=0;
		
		menu.add(index, index, index,R.string.menu_homepage_menu_value);
		menu.getItem(index).setIcon(R.drawable.ls_homepage);
		menu.getItem(index).setOnMenuItemClickListener(new OverrideOnMenuItemClickListener(activity){
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				Intent intent=new Intent();
				intent.setClass(activity, StartActivity.class);
				activity.startActivity(intent);
				// Returning false leaves the click unconsumed, so the system's usual menu-item
				// handling still runs.
				return super.onMenuItemClick(item);
			}
		});
		
		index++;
		
		if (showSearch) {
			menu.add(index, index, index,R.string.menu_search_menu_value);
			menu.getItem(index).setIcon(R.drawable.ls_search);
			menu.getItem(index).setOnMenuItemClickListener(new OverrideOnMenuItemClickListener(activity){
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					Intent intent=new Intent();
					intent.setClass(activity, SearchActivity.class);
					activity.startActivity(intent);
					return super.onMenuItemClick(item);
				}
			});
			
			index++;
		}
		
		
		if (showAddtel) {
			menu.add(index, index, index,R.string.welcome_menu_addtel);
			menu.getItem(index).setIcon(R.drawable.ls_add_btn_1);
			menu.getItem(index).setOnMenuItemClickListener(new OverrideOnMenuItemClickListener(activity){
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					Intent intent=new Intent();
					intent.setClass(activity, AddTelActivity.class);
					activity.startActivity(intent);
					return super.onMenuItemClick(item);
				}
			});
			
			index++;
		}
		
		
		menu.add(index, index, index,R.string.welcome_menu_gsdcx);
		menu.getItem(index).setIcon(R.drawable.ls_gsd_kk);
		menu.getItem(index).setOnMenuItemClickListener(new OverrideOnMenuItemClickListener(activity){
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Opens the lookup dialog on this activity; number entry and the network call
				// happen there.
				NumberAttributionUtils.gsdSearch(activity);
				return super.onMenuItemClick(item);
			}
		});
	}
	
}
