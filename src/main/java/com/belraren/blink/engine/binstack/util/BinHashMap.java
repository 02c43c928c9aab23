package com.belraren.blink.engine.binstack.util;

import java.util.HashMap;

/**
 * A map that also keeps its values in a linked list, so they can be walked in insertion order
 * with linkedListMoveToHead and linkedListGet. The walk cursor is moved before a value is handed
 * out, so the value just returned may be removed during the walk.
 */
public class BinHashMap<K, V> {

    private HashMap<K, BinLinkedNode<V>> map = new HashMap<K, BinLinkedNode<V>>();
    private BinLinkedList<V> list = new BinLinkedList<V>();
    private BinLinkedNode<V> cursor;

    /**
     * A value added under an existing key replaces the old one.
     */
    public synchronized void add(K key, V value) {
        BinLinkedNode<V> old = map.remove(key);
        if (old != null) {
            unlink(old);
        }
        BinLinkedNode<V> node = new BinLinkedNode<V>(value);
        list.add(node);
        map.put(key, node);
    }

    public synchronized V get(K key) {
        BinLinkedNode<V> node = map.get(key);
        return node == null ? null : node.object();
    }

    public synchronized BinLinkedNode<V> remove(K key) {
        BinLinkedNode<V> node = map.remove(key);
        if (node != null) {
            unlink(node);
        }
        return node;
    }

    public synchronized int length() {
        return map.size();
    }

    public synchronized void linkedListMoveToHead() {
        cursor = list.head;
    }

    /**
     * Returns the value at the cursor and moves on, or null at the end of the list.
     */
    public synchronized V linkedListGet() {
        if (cursor == null) {
            return null;
        }
        BinLinkedNode<V> node = cursor;
        cursor = node.next;
        return node.object();
    }

    private void unlink(BinLinkedNode<V> node) {
        if (cursor == node) {
            cursor = node.next;
        }
        list.remove(node);
    }
}
