/*
 * Callback invoked with no arguments when an asynchronous task completes.
 */
package it.alvabex.ioc.interfaces;

public interface AsyncTaskListener {
	void onCompleteTask();
}
