package com.valvirex.module.call.data;

/**
 * Opaque: the code only passes it on.
 */
public class LayoutInfo {
}
