// Stand-in for the easemob chat SDK's MessageBody (the SDK is not available here).
package com.easemob.chat;

/**
 * The content of an EMMessage.
 */
public abstract class MessageBody {
}
