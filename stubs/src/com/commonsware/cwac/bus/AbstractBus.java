/*
 * Stand-in for the CWAC Bus library (com.commonsware.cwac.bus), which is not served by any
 * registry: receivers register under a filter and each sent message goes to the receivers whose
 * filter the strategy matches, on the sender's thread.
 */
package com.commonsware.cwac.bus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Message bus: M is the message, F the filter a receiver registers under, S the match rule.
 */
public abstract class AbstractBus<M, F, S extends AbstractBus.Strategy<M, F>> {

	/** Gets the messages whose filter matched. */
	public interface Receiver<M> {
		void onReceive(M message);
	}

	/** Decides whether a message is for a receiver registered under the given filter. */
	public interface Strategy<M, F> {
		boolean isMatch(M message, F filter);
	}

	private final S strategy;
	private final Map<Receiver<M>, F> receivers = new LinkedHashMap<Receiver<M>, F>();

	protected AbstractBus(S strategy) {
		this.strategy = strategy;
	}

	/** A receiver registered again keeps only its latest filter. */
	public synchronized void register(F filter, Receiver<M> receiver) {
		receivers.put(receiver, filter);
	}

	public synchronized void unregister(Receiver<M> receiver) {
		receivers.remove(receiver);
	}

	public abstract M createMessage(F key);

	/** Receivers are called outside the lock, so they may register or unregister. */
	public void send(M message) {
		List<Receiver<M>> targets = new ArrayList<Receiver<M>>();
		synchronized (this) {
			for (Map.Entry<Receiver<M>, F> entry : receivers.entrySet()) {
				if (strategy.isMatch(message, entry.getValue())) {
					targets.add(entry.getKey());
				}
			}
		}
		for (Receiver<M> receiver : targets) {
			receiver.onReceive(message);
		}
	}
}
