/*
 * Holds the single shared ChannelUtil that getInstance returns.
 */
package org.bridalor.cityfun.sqlite.util;

class ChannelUtil$Instance{
		public static final ChannelUtil INSTANCE=new ChannelUtil();

		private ChannelUtil$Instance(){}
	}
