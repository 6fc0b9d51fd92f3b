/*
 * Both paging calls take only the return type and return nothing, just as loadDetail does on the
 * inherited interface.
 */
package com.telnotix.hamster.returns.detail;

/**
 * Loads the returns of one type on top of ReturnDetailSource: the first page, or the next page.
 */
public interface ReturnListSource extends ReturnDetailSource
{
	void loadReturnList(String returnType);
	void loadMoreReturns(String returnType);
}
