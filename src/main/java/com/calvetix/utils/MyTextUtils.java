/*
 * String helpers: blank checks that also reject the literal text null, HTML stripping by regular
 * expressions, and a length-and-prefix test for phone numbers.
 */
package com.calvetix.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyTextUtils {
	
	public static boolean isNotNull(String text){
		return (text!=null&&text.trim().length()!=0);
	}
	
	public static boolean isTextNotNull(String text){
		return (isNotNull(text)&&!"null".equals(text));
	}
	
	/**
	 * A null Integer becomes the text null through String.valueOf, so it is rejected.
	 */
	public static boolean isTextNotNull(Integer text){
		return isTextNotNull(String.valueOf(text));
	}
	
	public static String textIsNotNull(String text){
		return (isTextNotNull(text)?text:"");
	}
	
	public static String textIsNotNull(Integer text){
		return textIsNotNull(String.valueOf(text));
	}
	
	/**
	 * 进行正则匹配去除 html
	 */
	public static String filterHTML(String inputString) {
		String htmlStr = inputString;
		String textStr = "";

		Pattern p_script;
		Matcher m_script;

		Pattern p_style;
		Matcher m_style;

		Pattern p_html;
		Matcher m_html;

		try {
			String regEx_script = "<[\\s]*?script[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?script[\\s]*?>"; // 定义script的正则表达式
			String regEx_style = "<[\\s]*?style[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?style[\\s]*?>"; // 定义style的正则表达式
			String regEx_html = "<[^>]+>"; // 定义HTML标签的正则表达式

			// Script and style blocks go first, contents included. The general tag pattern alone
			// would strip only their tags and leave the code text behind.
			p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
			m_script = p_script.matcher(htmlStr);
			htmlStr = m_script.replaceAll(""); // 过滤script标签

			p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
			m_style = p_style.matcher(htmlStr);
			htmlStr = m_style.replaceAll(""); // 过滤style标签

			p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
			m_html = p_html.matcher(htmlStr);
			htmlStr = m_html.replaceAll(""); // 过滤html标签

			// Only &nbsp; is removed; other entities stay as they are.
			textStr = htmlStr.replace("&nbsp;", "");

		} catch (Exception e) {			
			e.printStackTrace();
		}
		return textStr;// 返回文本字符串
	}
	
	/**
	 * 判断文本是否是联系方式
	 * */
	public static boolean isLxfs(String lx, boolean isGsd) {
		// The passed flag is returned only for null or blank input; otherwise it is reset and
		// recomputed.
		if (isTextNotNull(lx)) {
			isGsd = false;
			if (lx.startsWith("0")) { // 固定电话
				// A dash at index 3 or 4 needs length 12, as in 010-12345678. Any other number
				// starting with 0 needs length 11, so 01-234567890 fails.
				if (lx.indexOf("-") != -1
						&& (lx.indexOf("-") == 3 || lx.indexOf("-") == 4)) {
					if(lx.length()==12){
						isGsd = true;
					}
				} else {
					if(lx.length()==11){
						isGsd=true;
					}
				}

			} else if (lx.startsWith("1")) {
				// Numbers starting with 1 need 11 characters and no dash; any other first
				// character returns false.
				if (lx.length() == 11 && lx.indexOf("-") == -1) {
					isGsd = true;
				}
			}
		}

		return isGsd;

	}
	

}
