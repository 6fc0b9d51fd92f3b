package com.telnotix.hamster.returns.detail;

/**
 * Adds two id-keyed operations on top of ReturnDetailView2.
 */
public interface ReturnDetailOperator extends ReturnDetailView2
{
	void agreeReturn(String id);
	void receiveReturn(String id);
}
