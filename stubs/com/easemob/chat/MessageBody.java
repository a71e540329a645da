// Stand-in for the EaseMob chat SDK's MessageBody: the base of message bodies.
package com.easemob.chat;

public abstract class MessageBody {
}
