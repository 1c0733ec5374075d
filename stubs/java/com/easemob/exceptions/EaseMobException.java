// Stand-in for the easemob chat SDK's EaseMobException (the SDK is not available here).
package com.easemob.exceptions;

/**
 * Thrown by blocking chat calls that the chat server refused or could not be reached for.
 */
public class EaseMobException extends Exception {

	public EaseMobException(String message) {
		super(message);
	}

	public EaseMobException(String message, Throwable cause) {
		super(message, cause);
	}
}
