package com.calvetix.internetInterface;

/**
 * 列表集合网络访问接口
 **/
public class InternetInterface {
	/** 获取搜索电话列表接口 **/
	public static String CALVETIX_LIST = "calvetixJson.json";
	/** 获取搜索电话公司对应信息接口 **/
	public static String CALVETIX_COMPANYINFO = "singcompanyJson.xml";
	/** 电话提交接口 **/
	public static String CALVETIX_ADDTEL = "addtelJson.json";
}
