/*
 * Return-detail data source that also sends the agree and receive operations for a return id.
 */
package com.telnotix.hamster.returns.detail;

public interface ReturnDetailModel extends ReturnDetailSource
{
	void receiveReturn(String id);
	void agreeReturn(String id);
}
