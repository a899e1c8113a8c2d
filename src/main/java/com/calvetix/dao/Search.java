/*
 * Three remote calls that take only strings and return a string; SearchImpl sends each over HTTP
 * and returns the reply text.
 */
package com.calvetix.dao;

public interface Search {

	public String searchCompanyList(String keyword, String currPage,
			String maxNumber, String length, String isStyle, String isCalveTix);

	public String searchCompanyInfo(String id, String issearchtel);

	public String addtelCompanyInfo(String name, String address, String bmname,
			String telnum, String note);
}
