package com.valvirex.module.call.video.layout;

/**
 * Opaque: the code only passes it on.
 */
public class CellData {
}
