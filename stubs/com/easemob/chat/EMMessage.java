// Stand-in for the EaseMob chat SDK's EMMessage: a message with its sender, receiver and body.
package com.easemob.chat;

public class EMMessage {

	public enum Type {
		TXT
	}

	final Type type;
	String from;
	String to;
	MessageBody body;

	EMMessage(Type type) {
		this.type = type;
	}

	public static EMMessage createSendMessage(Type type) {
		return new EMMessage(type);
	}

	public void setReceipt(String to) {
		this.to = to;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}
}
