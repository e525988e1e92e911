/*
 * Hands out process-wide ids from one lazily created AtomicInteger. The first id is 1, and after
 * Integer.MAX_VALUE the counter wraps around to negative values.
 */
package com.brarirex.remote.client;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 计数器
 */
public class IdGenerator {
	
	/**
	 * holder模式实现单例
	 */
	private static class CounterHolder {
		private static final AtomicInteger counter = new AtomicInteger();
	}
	/**获取计数器*/
	public static final AtomicInteger getCounter() {
		return CounterHolder.counter;
	}
	/**生成下一序号*/
	public static int nextId() {
		return getCounter().incrementAndGet();
	}
	/**生成下一序号*/
	public static String nextIdString() {
		return String.valueOf(getCounter().incrementAndGet());
	}
	
}
