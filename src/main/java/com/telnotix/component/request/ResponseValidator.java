/*
 * Contract for objects that can report whether they hold valid data.
 */
package com.telnotix.component.request;

public interface ResponseValidator {
	boolean isValid();
}
