/*
 * String store keyed by group, with set, get, remove and clear.
 */
package it.alvabex.ioc.interfaces;

public interface Cache {
	public void set(String group, String content);
	public String get(String group);
	public void remove(String group);
	public void clear();
}
