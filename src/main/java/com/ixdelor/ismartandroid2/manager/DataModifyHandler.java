package com.ixdelor.ismartandroid2.manager;

/** Told when a data operation is done: the result, or the exception that stopped it. */
public interface DataModifyHandler<T> {
	void onResult(T result, Exception e);
}
