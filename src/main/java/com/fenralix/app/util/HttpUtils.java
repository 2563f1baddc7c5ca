package com.fenralix.app.util;

import android.content.Context;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

/**
 * Singleton holding the app's HTTP client.
 */
public class HttpUtils 
{
	private static HttpUtils instance;
	
	/**
	 * The pool lets tasks on several threads share this one client. Only http is registered, so an
	 * https URL throws an IOException.
	 */
	private HttpClient client;
	
	/**
	 * The context is ignored; every caller gets the same instance.
	 */
	public static HttpUtils getInstance(Context context)
	{
		if(instance == null)
		{
			instance = new HttpUtils();
		}
		
		return instance;
	}
	
	private HttpUtils()
	{
		// Android's own old org.apache.http.conn.ssl classes keep the library's SSL factory from
		// loading: plain HTTP only.
		client = HttpClients.custom().setConnectionManager(new PoolingHttpClientConnectionManager(
				RegistryBuilder.<ConnectionSocketFactory>create().register("http", PlainConnectionSocketFactory.getSocketFactory()).build())).build();
	}
	
	/**
	 * GET of the url; a null httpContext gives the request a context of its own.
	 */
	public HttpResponse getRequest(String url, HttpContext httpContext) throws IOException
	{
		// With a pooling manager, the response entity must be consumed or closed to return its
		// connection to the pool.
		return client.execute(new HttpGet(url), httpContext);
	}
}
