/*
 * Shows queued popup messages one at a time in alert dialogs. setMessages must run first to fill
 * the queue. showNextMessage displays the head without removing it. The Close listener then calls
 * sendNextMessage, which removes that head and reports it read through the sender, and then shows
 * the next message.
 */
package com.a.a.a.message;

import android.app.AlertDialog;
import android.content.Context;

import com.renbetix.widget.PopiconWidget;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class MessageManager {
	private Queue messages = null;
	private PopiconWidget sender = null;
	
	public MessageManager(PopiconWidget sender) {
		this.sender = sender;
	}
	
	private void showDialog(String title, String message, Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setCancelable(true);
		builder.setNegativeButton("Close", new MessageCloseListener(this, context));
		builder.show();
	}
	
	public void sendNextMessage() {
		// Removes the head that the closed dialog showed; sendMessageRead failures are only
		// printed, so the message leaves the queue either way.
		PopupMessage next = (PopupMessage)messages.poll();
		try {
			sender.sendMessageRead(next);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void showNextMessage(Context context) {
		if (messages != null) {
			PopupMessage message = (PopupMessage)messages.peek();
			if (message != null) {
				showDialog(message.getTitle(), message.getMessage(), context);
			}
		}
	}
	
	public void setMessages(List messages) {
		// Copies the list, so later changes to the caller's list do not reach the queue.
		this.messages = new LinkedList(messages);
	}
}
