/*
 * Integer message codes, declared in an interface so implementing classes can use them
 * unqualified. Each name carries its own value, and the values must stay distinct wherever they
 * are matched in a switch.
 */
package com.dorvimex.zz.dispatch;

/**
 * A list of constants used for Notify messaging.
 * 
 */
public interface MessageCodes {
	
	public final static int ERROR_20000 = 20000;
	
	public final static int ERROR_20001 = 20001;
	
	public final static int ERROR_10000 = 10000;
	
	public final static int ERROR_10001 = 10001;
	
	public final static int ERROR_10002 = 10002;
	
	/**
	 * Six digits, unlike the five-digit ERROR_10000 to ERROR_10002 above; the two ranges differ by
	 * one zero.
	 */
	public final static int ERROR_100000 = 100000;
	
	public final static int ERROR_100001 = 100001;
	
	public final static int ERROR_100002 = 100002;
	
	public final static int ERROR_100003 = 100003;
	
	public final static int ERROR_100004 = 100004;
	
	public final static int ERROR_100005 = 100005;
	
	public final static int ERROR_100006 = 100006;
	
	public final static int ERROR_100007 = 100007;
	
	public final static int ERROR_100008 = 100008;
	
	public final static int ERROR_100009 = 100009;
	
	public final static int ERROR_100010 = 100010;
	
	public final static int ERROR_100011 = 100011;
	
	public final static int ERROR_100012 = 100012;
	
	public final static int ERROR_100014 = 100014;
	
	public final static int ERROR_100015 = 100015;
	
}
