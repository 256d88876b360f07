/*
 * Adapter that takes entries one at a time and then refreshes.
 */
package it.alvabex.ioc.interfaces;

public interface ILazyAdapter<T> {
	public void add(T entry);
	public void notifyDataSetChanged();
}
