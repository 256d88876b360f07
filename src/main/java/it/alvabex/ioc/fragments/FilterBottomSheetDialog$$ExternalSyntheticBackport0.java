/*
 * Declares an empty final class with no members or behaviour.
 */
package it.alvabex.ioc.fragments;

public final class FilterBottomSheetDialog$$ExternalSyntheticBackport0 {}
