/*
 * Exposes an object's FontAwesome preference helper through fa().
 */
package it.alvabex.ioc.interfaces;

public interface IHasFAPreferenceHelper {
    IFAPreferenceHelper fa();
}
