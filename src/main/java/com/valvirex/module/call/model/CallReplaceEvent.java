package com.valvirex.module.call.model;

/**
 * Opaque: the code only passes it on.
 */
public class CallReplaceEvent {
}
