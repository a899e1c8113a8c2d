/*
 * Sends three HTTP calls to DEFAULT_HOST and turns each reply into a string. searchCompanyList
 * puts its six arguments in a map and passes them to request, which posts them as a form and turns
 * the status code into either the body or a "{code:N}" string from OperatingCode.
 * searchCompanyInfo sends a GET and takes one element's text from an XML reply, and
 * addtelCompanyInfo posts five form fields. Each call builds its own DefaultHttpClient, so the
 * calls share no connection state.
 */
package com.calvetix.daoImp;

import android.util.Log;
import android.util.Xml;

import com.calvetix.dao.Search;
import com.calvetix.internetInterface.InternetInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;

public class SearchImpl extends SearchBaseImpl implements Search {
	public SearchImpl() {
		super();

	}

	/**
	 * 搜索公司列表
	 */

	@Override
	public String searchCompanyList(String keyword, String currPage,
			String maxNumber, String length, String isStyle, String isCalveTix) {
		// A HashMap keeps no insertion order, so the form fields reach the server in hash order,
		// not the order written here.
		Map<String, String> map = new HashMap<String, String>();
		map.put("keyword", keyword);
		map.put("currPage", currPage);
		map.put("maxNumber", maxNumber);
		map.put("length", length);
		map.put("isStyle", isStyle);
		map.put("isCalveTix", isCalveTix);
		try {
			// Gives the body on status 200, "{code:1}" on 400 and "{code:2}" on 500, and null for
			// any other status or for an error that request catches itself.
			String result = request(DEFAULT_HOST
					+ InternetInterface.CALVETIX_LIST, METHOD_POST, map,
					DEFAULT_CHARSET);
			return result;
		} catch (ClientProtocolException e) {
			Log.e("ClientProtocolSumbitSearchError", e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("sumbitSearchError", e.getMessage());
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 发送请求，只有POST请求会被执行
	 * 
	 * @return 服务端返回字符串或错误码，失败时为null
	 * @throws ClientProtocolException
	 * @throws IOException
	 */

	public String request(String URL, String method,
			Map<String, String> params, String charset)
			throws ClientProtocolException, IOException {
		HttpPost httppost = null;
		HttpGet httpget = null;
		HttpResponse reponse = null;
		HttpClient httpclient = new DefaultHttpClient();
		List<BasicNameValuePair> data = new ArrayList<BasicNameValuePair>();
		String result = null;
		// This loop runs before the try, so a null params map throws out of request instead of
		// giving null.
		for (Map.Entry<String, String> m : params.entrySet()) {
			data.add(new BasicNameValuePair(m.getKey(), m.getValue()));
		}
		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(data, charset);
			if ("POST".equals(method)) {
				httppost = new HttpPost(URL);
				// 连接超时间设置
				httppost.getParams().setParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, 90000);
				httppost.setEntity(entity);

				reponse = httpclient.execute(httppost);

				// Only 200, 400 and 500 set a result; any other status, such as 404, leaves result
				// null, and that null is returned after the finally block.
				int statuscode = reponse.getStatusLine().getStatusCode();
				// 判断请求数据是否成功
				
				if (statuscode == 200) {// 请求成功 获取服务端返回字符串
					result = EntityUtils.toString(reponse.getEntity());
					return result;
				} else if (statuscode == 400) {// 访问成功但判断异常
					result = "{code:" + OperatingCode.CONNECTIONERROR + "}";
					return result;
				} else if (statuscode == 500) {
					result = "{code:" + OperatingCode.INNERERROR + "}";
					return result;
				}
			} else if ("GET".equals(method)) {
				httpget = new HttpGet(URL);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("searchconnerror", "连接错误" + e.getMessage());
		} finally {
			if (httppost != null) {
				// Runs on every path, including the early returns; by then a 200 body is already a
				// string, so abort only releases the connection.
				httppost.abort();
			}
			if (httpget != null) {
				httpget.abort();
			}
		}
		return result;

	}

	/**
	 * 获取公司详细描述
	 */

	@Override
	public String searchCompanyInfo(String id, String issearchtel) {
		HttpClient httpclient = new DefaultHttpClient();
		HttpGet httpget = null;
		String result = "";
		try {
			// String.valueOf turns a null id or issearchtel into the text "null", which is then
			// sent as the parameter value.
			String URL = DEFAULT_HOST + InternetInterface.CALVETIX_COMPANYINFO
					+ "?id=" + URLEncoder.encode(String.valueOf(id), DEFAULT_CHARSET)
					+ "&issearchtel=" + URLEncoder.encode(String.valueOf(issearchtel), DEFAULT_CHARSET);
			httpget = new HttpGet(URL);
			// 连接超时间设置
			httpget.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);

			HttpResponse reponse = httpclient.execute(httpget);

			int statuscode = reponse.getStatusLine().getStatusCode();
			// 判断请求数据是否成功

			if (statuscode == 200) {// 请求成功 获取服务端返回字符串
				result = EntityUtils.toString(reponse.getEntity());
			}
			// On a non-200 status, result is still the empty string set above, and that empty
			// string is what gets parsed.
			InputStream inputStream = new ByteArrayInputStream(
					result.getBytes(DEFAULT_CHARSET));
			// 流解析封装实体对象
			XmlPullParser xp = Xml.newPullParser();
			xp.setInput(inputStream, DEFAULT_CHARSET);
			int eventType = xp.getEventType();
			String desc = null;
			// Each gsinfodesc start tag overwrites desc, so if two such elements appear, the
			// second one's text is returned.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (xp.getName().equals("gsinfodesc")) {
						// Steps from the start tag to its content so that getText reads the
						// element's text; the outer next then moves past it.
						xp.next();
						desc = xp.getText();
					}
					break;
				}
				eventType = xp.next();
			}
			// If no gsinfodesc element appears, desc stays null and so does the return value,
			// unlike the empty string returned on an exception.
			result = desc;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("searchconnerror", "连接错误" + e.getMessage());
			// A reply that fails to parse is no description either.
			result = "";
		} finally {
			if (httpget != null) {
				httpget.abort();
			}
		}
		return result;
	}

	/**
	 * 提交错号数据
	 */

	@Override
	public String addtelCompanyInfo(String name, String address,
			String bmname, String telnum, String note) {
		String URL = DEFAULT_HOST + InternetInterface.CALVETIX_ADDTEL;
		HttpClient httpclient = new DefaultHttpClient();
		// No timeout is set on this request, unlike the 90-second and 30-second connection
		// timeouts in the other two calls.
		HttpPost httppost = new HttpPost(URL);
		List<BasicNameValuePair> data = new ArrayList<BasicNameValuePair>();
		data.add(new BasicNameValuePair("name", name));
		data.add(new BasicNameValuePair("address", address));
		data.add(new BasicNameValuePair("bmname", bmname));
		data.add(new BasicNameValuePair("telnum", telnum));
		data.add(new BasicNameValuePair("note", note));
		String result = null;
		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(data,
					DEFAULT_CHARSET);
			httppost.setEntity(entity);
			HttpResponse reponse = httpclient.execute(httppost);

			int statuscode = reponse.getStatusLine().getStatusCode();
			// 判断请求数据是否成功

			if (statuscode == 200) {// 请求成功 获取服务端返回字符串
				result = EntityUtils.toString(reponse.getEntity());
			}

		} catch (Exception e) {
			e.printStackTrace();
			// FAILURE is -2, so any exception gives the text "{code:-2}".
			result = "{code:" + OperatingCode.FAILURE + "}";
		} finally {
			// Releases the connection, also when a non-200 reply was left unread.
			httpclient.getConnectionManager().shutdown();
		}
		return result;

	}

}
