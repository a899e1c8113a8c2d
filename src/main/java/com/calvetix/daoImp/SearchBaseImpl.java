package com.calvetix.daoImp;

/**
 * 连接参数配置
 */
public class SearchBaseImpl {

	/** 连接默认服务器Web IP 地址 */
	public static String DEFAULT_HOST = "http://www.telsearch.example/";
	/** 服务器编码 **/
	public static String DEFAULT_CHARSET = "UTF-8";
	/** 连接请求方式，POST请求 */
	public static String METHOD_POST = "POST";
	/** 连接请求方式，GET请求 */
	public static String METHOD_GET = "GETT";
}
