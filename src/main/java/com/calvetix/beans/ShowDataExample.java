/*
 * Serializable holder for one company record: a search keyword and page number, the company's id,
 * name, description, address, added date and state as strings, and a list of Tel entries. It only
 * stores values through its getters and setters.
 */
package com.calvetix.beans;

import java.io.Serializable;
import java.util.List;

public class ShowDataExample implements Serializable {

	private static final long serialVersionUID = 8502255018709949373L;
	private String keyword;
	/**
	 * A primitive int, so it is 0 until set, while the string fields and the list start as null.
	 */
	private int currpage;
	private String gsid;
	private String gsname;
	private String gsinfodesc;
	private String gsaddress;
	private String gsadddate;
	private String gsstate;
	private List<Tel> tellist;
	

	
	
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public int getCurrpage() {
		return currpage;
	}
	public void setCurrpage(int currpage) {
		this.currpage = currpage;
	}
	public String getGsid() {
		return gsid;
	}
	public void setGsid(String gsid) {
		this.gsid = gsid;
	}
	public String getGsname() {
		return gsname;
	}
	public void setGsname(String gsname) {
		this.gsname = gsname;
	}
	public String getGsinfodesc() {
		return gsinfodesc;
	}
	public void setGsinfodesc(String gsinfodesc) {
		this.gsinfodesc = gsinfodesc;
	}
	public String getGsaddress() {
		return gsaddress;
	}
	public void setGsaddress(String gsaddress) {
		this.gsaddress = gsaddress;
	}
	public String getGsadddate() {
		return gsadddate;
	}
	public void setGsadddate(String gsadddate) {
		this.gsadddate = gsadddate;
	}
	public String getGsstate() {
		return gsstate;
	}
	public void setGsstate(String gsstate) {
		this.gsstate = gsstate;
	}
	public List<Tel> getTellist() {
		return tellist;
	}
	/**
	 * Keeps the caller's list object itself, so later changes to that list show through
	 * getTellist.
	 */
	public void setTellist(List<Tel> tellist) {
		this.tellist = tellist;
	}
		
	
}
