/*
 * Integer result codes; SearchImpl puts FAILURE, CONNECTIONERROR or INNERERROR into a "{code:N}"
 * string that it returns in place of a server reply.
 */
package com.calvetix.daoImp;

public class OperatingCode {
	/**
	 * 操作错误码
	 */
	/**
	 * 处理失败
	 */
	public static final Integer FAILURE = -2;
	/**
	 * 处理成功
	 */
	public static final Integer SUCCESS = -1;
	/**
	 * 搜索关键字为空
	 */
	public static final Integer KEYWORDISNULL = 0;
	/**
	 * 连接错误
	 */
	public static final Integer CONNECTIONERROR = 1;
	/**
	 * 服务器内部错误
	 */
	public static final Integer INNERERROR = 2;
	/**
	 * 没有匹配的选项
	 */
	public static final Integer NOTMATCHOPTIONS = 3;
}
