// Stand-in for the EaseMob chat SDK's EMServiceNotReadyException: the chat service is not ready
// (nobody logged in).
package com.easemob.exceptions;

public class EMServiceNotReadyException extends Exception {
	public EMServiceNotReadyException(String message) {
		super(message);
	}
}
