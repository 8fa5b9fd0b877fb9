/*
 * Holds the TCP server host, read from ShareConstants.tcpHost, and its port.
 */
package com.lanvivex.kpCore.util;

import org.bridalor.cityfun.constants.ShareConstants;

public class URLStaticValue {
	/**
	 * TCP服务器地址
	 */
	public static final String TCP_IP_STRING = ShareConstants.tcpHost;
	/***
	 * 端口号
	 */
	public static final int TCP_PORT_STRING = 6600;

}
