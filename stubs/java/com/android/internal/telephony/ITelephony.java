/* Compile-time stand-in for the platform's hidden ITelephony of old Android versions, which had endCall(). At run time the platform's own interface is used. */
package com.android.internal.telephony;

public interface ITelephony {
	boolean endCall();
}
