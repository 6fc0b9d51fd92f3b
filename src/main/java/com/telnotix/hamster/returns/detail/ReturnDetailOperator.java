package com.telnotix.hamster.returns.detail;

/**
 * Adds two id-keyed operations on top of ReturnDetailSource.
 */
public interface ReturnDetailOperator extends ReturnDetailSource
{
	void agreeReturn(String id);
	void receiveReturn(String id);
}
