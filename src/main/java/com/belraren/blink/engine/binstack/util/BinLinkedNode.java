/*
 * Node of a doubly linked list that holds one value, package-private links to its neighbours, and
 * the list it belongs to.
 */
package com.belraren.blink.engine.binstack.util;

public class BinLinkedNode<K> {

	private K _object;
	
	BinLinkedList<K> list;

	BinLinkedNode<K> next;
	BinLinkedNode<K> previous;

	public BinLinkedNode(K obj) {
		_object = obj;
	}

	public K object() {
		return _object;
	}
}
