/*
 * Runnable that carries one string; its run method does nothing.
 */
package com.calvetix.override;

public class OverrideRunnable implements Runnable {

	public String text = null;
	
	public OverrideRunnable(String text){
		this.text = text;
	}

	@Override
	public void run() {
		
	}

}
