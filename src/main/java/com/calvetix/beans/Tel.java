/*
 * Serializable pair of two strings, a name and a number, both null until set; ShowDataExample
 * holds a list of these.
 */
package com.calvetix.beans;

import java.io.Serializable;

public class Tel implements Serializable {
	
	private static final long serialVersionUID = -1191422184754034041L;
	private String telname;
	private String telnumber;
	public String getTelname() {
		return telname;
	}
	public void setTelname(String telname) {
		this.telname = telname;
	}
	public String getTelnumber() {
		return telnumber;
	}
	public void setTelnumber(String telnumber) {
		this.telnumber = telnumber;
	}

	
	
	
}
