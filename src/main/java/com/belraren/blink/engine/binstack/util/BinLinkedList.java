package com.belraren.blink.engine.binstack.util;

/**
 * Doubly linked list of BinLinkedNode, kept in insertion order.
 */
public class BinLinkedList<K> {

    BinLinkedNode<K> head;
    BinLinkedNode<K> tail;
    private int size;

    void add(BinLinkedNode<K> node) {
        node.list = this;
        node.next = null;
        node.previous = tail;
        if (tail == null) {
            head = node;
        } else {
            tail.next = node;
        }
        tail = node;
        size++;
    }

    void remove(BinLinkedNode<K> node) {
        if (node.list != this) {
            return;
        }
        if (node.previous == null) {
            head = node.next;
        } else {
            node.previous.next = node.next;
        }
        if (node.next == null) {
            tail = node.previous;
        } else {
            node.next.previous = node.previous;
        }
        node.list = null;
        size--;
    }

    int size() {
        return size;
    }
}
