package org.garrivan.util;

import java.util.Timer;
import java.util.Vector;

public class MethodeInvokationManager
{
	/**
	 * Taken from the system property nbThread; missing or non-numeric values give 1.
	 */
	public static int MAX_RUNNING_METHODS;
	static {
	    String lc_nbThread = System.getProperty("nbThread");
	    try { MAX_RUNNING_METHODS = Integer.valueOf(lc_nbThread).intValue(); }
	    catch (Throwable lc_exception) {
	        MAX_RUNNING_METHODS = 1;
	    }
	}
    public static Vector runningMethods = new Vector();
    public static Vector waitingMethods = new Vector();
    public Thread thread;
    public MethodInvokation methodInvokation;
    public Object objectToInvoke;
    public String methodeName;

    
	public Thread thread()
	{
		// A new thread is made only when none is alive; each one runs a fresh MethodInvokation.
		if (thread != null && thread.isAlive())	return thread;
		else {
			thread = new Thread(newMethodInvokation());
			return thread;
		}
	} // thread

	public MethodInvokation newMethodInvokation()
	{
		return new MethodInvokation(objectToInvoke,methodeName);
	} // newMethodInvokation

	public void invoke()
	{
		// A thread that still runs is not started again.
		Thread lc_thread = thread();
		if (!lc_thread.isAlive()) lc_thread.start();
	} // invoke

	public MethodeInvokationManager(Object in_objectToInvoke, String in_methodName)
	{
		objectToInvoke = in_objectToInvoke;
		methodeName = in_methodName;
	} // MethodeInvokationManager
	
	public void invokeAfterMinutes(int in_minutes)
	{
		Timer lc_timer = new Timer();
		// The argument counts minutes: 2 gives 120000 ms. Each call creates its own Timer.
		lc_timer.schedule(newMethodInvokation(), in_minutes*60*1000);
	} // invokeAfterMinutes

	public void invokeAfterMinutesAndPeriod(int in_minutes, int in_period)
	{
		Timer lc_timer = new Timer();
		// Delay and period are both minutes: 1 and 5 run first after 60000 ms, then every 300000
		// ms.
		lc_timer.schedule(newMethodInvokation(), in_minutes*60*1000, in_period*60*1000);
	} // invokeAfterMinutesAndPeriod

	public synchronized static boolean methodCanRun(MethodInvokation in_methodInvokation)
	{
		// Claims a slot only if one is free and never waits.
		if (runningMethods.size() >= MAX_RUNNING_METHODS) return false;
		else {
		    runningMethods.add(in_methodInvokation);
		    return true;
		}
	} // methodCanRun

	public synchronized static void methodWillRun(MethodInvokation in_methodInvokation)
	{
		// With every slot taken, the caller queues and blocks until methodWasRunned hands it a
		// turn, then takes its slot. The check and the queueing hold the queue, as methodWasRunned
		// does, so a method that finishes in between still hands its turn over.
		boolean lc_mustWait;
		synchronized (waitingMethods) {
			lc_mustWait = runningMethods.size() >= MAX_RUNNING_METHODS;
			if (lc_mustWait) waitingMethods.add(in_methodInvokation);
		}
		if (lc_mustWait) in_methodInvokation.dontGoNown();
		runningMethods.add(in_methodInvokation);
	} // methodWillRun
	
	public static void methodWasRunned(MethodInvokation in_methodInvokation)
	{
		// Waiters resume in arrival order, one for each finished method. Two methods that finish
		// together take the waiters one at a time.
		synchronized (waitingMethods) {
			runningMethods.remove(in_methodInvokation);
			if (waitingMethods.size() > 0) {
				MethodInvokation lc_waitingMethod = (MethodInvokation)waitingMethods.get(0);
				waitingMethods.remove(lc_waitingMethod);
				lc_waitingMethod.goOn();
			}
		}
	} // methodWasRunned
} // MethodeInvokationManager
