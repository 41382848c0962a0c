package org.garrivan.util;

/**
 * Calls a no-argument method by name on objectToInvoke, limited by MethodeInvokationManager to its
 * slot count.
 */
public class MethodInvokation extends java.util.TimerTask implements java.lang.Runnable {

	public Object objectToInvoke;
	public String methodeName;
	/**
	 * Set by goOn, so that a turn handed over before dontGoNown waits is not lost.
	 */
	private boolean canGoOn;
	

	public MethodInvokation(Object in_objectToInvoke, String in_methodName) {
		super();
		objectToInvoke = in_objectToInvoke;
		methodeName = in_methodName;
	} //MethodInvokation

	/**
	 * Blocks the calling thread on this object's monitor until goOn is called, or returns at once
	 * when it already was.
	 */
	public synchronized void dontGoNown() {
		try { while (!canGoOn) wait(); }
		catch (Throwable lc_exception) { lc_exception.printStackTrace(); }
		canGoOn = false;
	}
	public synchronized void goOn() {
		canGoOn = true;
		notify();
	}
	
	public void invoke()
	{
		MethodeInvokationManager.methodWillRun(this);
		try {
			// Only methods declared in the object's own class are found, not inherited ones.
			java.lang.reflect.Method lc_method = objectToInvoke.getClass().getDeclaredMethod(methodeName,null);
			lc_method.invoke(objectToInvoke,null);
		} catch (Throwable lc_exception) { lc_exception.printStackTrace(); }
		// Reached even when the lookup or call fails, so the slot is always released.
		MethodeInvokationManager.methodWasRunned(this);
	} //invoke

	public void run() { invoke(); }

	
} // MethodInvokation
