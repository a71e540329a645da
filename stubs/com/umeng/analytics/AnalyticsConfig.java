// Stand-in for the Umeng analytics SDK's AnalyticsConfig: keeps the channel name.
package com.umeng.analytics;

public class AnalyticsConfig {
	private static String channel;

	public static void setChannel(String name) {
		channel = name;
	}
}
