/*
 * Pairs an identifier string with a value string.
 */
package it.alvabex.ioc.interfaces;

public interface Identifiable {
	public String getIdentifier();
	public String getValue();
}
