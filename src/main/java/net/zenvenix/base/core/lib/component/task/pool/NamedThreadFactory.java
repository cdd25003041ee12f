/*
 * Creates pool threads that share one ThreadGroup and a fixed priority, named prefix-pool-thread-N
 * with N counting from 1 in each factory. A static counter numbers the factories, so an empty
 * prefix becomes default followed by that number.
 */
package net.zenvenix.base.core.lib.component.task.pool;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import net.zenvenix.base.core.lib.utils.TextUtil;

public class NamedThreadFactory implements ThreadFactory {
	protected static AtomicInteger poolNumber = new AtomicInteger(0);
	protected AtomicInteger threadNumber = new AtomicInteger(0);
	protected ThreadGroup group;
	protected String prefix;
	protected int priority;
	
	public NamedThreadFactory(int priority, String prefix) {
		if (TextUtil.isEmpty(prefix))
			this.prefix = "default" + poolNumber.get();
		else
			this.prefix = prefix;
		this.priority = priority;
		this.group = new ThreadGroup(this.prefix);
		poolNumber.getAndIncrement();
	}

	@Override
	public Thread newThread(Runnable r) {
		String name = String.format("%s-pool-thread-%d", prefix, threadNumber.incrementAndGet());
		Thread thread = new Thread(group, r, name, 0);

		// A new Thread inherits daemon status from the thread that creates it, so this forces
		// every pool thread to be non-daemon.
		if (thread.isDaemon())
			thread.setDaemon(false);
		thread.setPriority(priority);

		return thread;
	}
}
