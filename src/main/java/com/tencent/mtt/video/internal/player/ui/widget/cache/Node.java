/*
 * A doubly linked list node holding a value. unlink needs both prev and next to be set, as they
 * always are inside a circular NodeList.
 */
package com.tencent.mtt.video.internal.player.ui.widget.cache;

public class Node<V>
{
	public V value;
	public Node next;
	public Node prev;
	
	public Node(V value, Node prev, Node next)
	{
		this.value = value;
		this.prev = prev;
		this.next = next;
	}

	public void unlink() {
		// The node keeps its own links after unlinking, and appendNode overwrites them when the
		// node is inserted again.
		this.next.prev = this.prev;
		this.prev.next = this.next;
	}
	
	@Override
	public String toString()
	{
		if (this.value == null)
			return "null";
		else
			return this.value.toString();
	}
	
}
