package com.welvitor.app.ui.base.icon;

import com.commonsware.cwac.bus.AbstractBus;

/**
 * Bus for fetched menu icons; a message goes to the receivers registered under its key.
 */
public class AppIconBus extends AbstractBus<AppIconMessage, String, AppIconBus.MatchStrategy> {

	public AppIconBus() {
		super(new MatchStrategy());
	}

	@Override
	public AppIconMessage createMessage(String key) {
		return new AppIconMessage(key);
	}

	/** A message matches a receiver registered under the same key. */
	public static class MatchStrategy implements AbstractBus.Strategy<AppIconMessage, String> {
		public boolean isMatch(AppIconMessage message, String filter) {
			return filter != null && filter.equals(message.getKey());
		}
	}
}
