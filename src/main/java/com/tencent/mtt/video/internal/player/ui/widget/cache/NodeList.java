/*
 * A circular doubly linked list with a sentinel head, used as the recency order of the memory
 * caches. The node after head is the oldest, and new or reused nodes go just before head.
 */
package com.tencent.mtt.video.internal.player.ui.widget.cache;

@SuppressWarnings("rawtypes")
public class NodeList {
	Node head;

	@SuppressWarnings("unchecked")
	public NodeList() {
		head = new Node("head", null, null);
		// Pointing the sentinel at itself makes the list empty without null links, and getFirst
		// then sees head.next == head.
		head.prev = head.next = head;
	}

	public Node getFirst() {
		if (head.next == head)
			return null;
		return head.next;
	}

	public Node appendNode(Node n) {
		n.prev = head.prev;
		n.next = head;
		n.next.prev = n;
		n.prev.next = n;
		return n;
	}

	@SuppressWarnings("unchecked")
	public Node add(Object value) {
		Node n = new Node(value, head.prev, head);
		n.next.prev = n;
		n.prev.next = n;
		return n;
	}

	@Override
	public String toString() {
		// Walks backwards from the tail, so the output lists the newest values first.
		Node n = head.prev;
		StringBuilder s = new StringBuilder();
		while (n != head) {
			s.append(n.toString()).append(", ");
			n = n.prev;
		}
		return s.toString();
	}
}
