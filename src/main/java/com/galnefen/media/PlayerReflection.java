/*
 * Forwards action codes and byte payloads to one process-wide listener; calls that arrive while
 * none is set are dropped.
 */
package com.galnefen.media;

public class PlayerReflection {

	public static interface ActionReflectionListener {
		public void onActionInvoke(int action, int data);
		public void onExtraDataInvoke(byte[] data);
	}
	
	/**
	 * Replaced outright by setActionInvokeListener; setting null stops forwarding.
	 */
	private static ActionReflectionListener mListener = null;
	
	public static void onActionReflection(int action, int data) {
		if (mListener != null)
			mListener.onActionInvoke(action, data);
	}
	
	public static void onExtraDataReflection(byte[] data) {
		if (mListener != null)
			mListener.onExtraDataInvoke(data);
	}
	
	public static void setActionInvokeListener(ActionReflectionListener listener) {
		mListener = listener;
	}
}
