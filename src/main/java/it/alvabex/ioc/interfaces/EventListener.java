/*
 * Receives each dispatched Event through a single callback method.
 */
package it.alvabex.ioc.interfaces;

import it.alvabex.ioc.events.Event;

public interface EventListener {
	public void onEventDispatch(Event event);
}
