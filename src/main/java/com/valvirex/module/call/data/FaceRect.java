/*
 * Stores one detected face in immutable form: a box given by position and size as doubles, plus an
 * integer age and a double male score, all set once in the constructor.
 */
package com.valvirex.module.call.data;

public class FaceRect {

    public final double faceX;
    public final double faceY;
    public final double faceWidth;
    public final double faceHeight;
    public final int faceAge;
    public final double faceMale;

    public FaceRect(double faceX, double faceY, double faceWidth, double faceHeight, int faceAge, double faceMale) {
        this.faceX = faceX;
        this.faceY = faceY;
        this.faceWidth = faceWidth;
        this.faceHeight = faceHeight;
        this.faceAge = faceAge;
        this.faceMale = faceMale;
    }

    @Override
    public String toString() {
        // Starts from Object's default class-name-and-hash text and then prints only the four box
        // values. Age and the male score are left out.
        final StringBuilder sb = new StringBuilder(super.toString());
        sb.append("{");
        sb.append("faceX: ").append(faceX).append(",");
        sb.append(" faceY: ").append(faceY).append(",");
        sb.append(" faceWidth: ").append(faceWidth).append(",");
        sb.append(" faceHeight: ").append(faceHeight).append("}");
        return sb.toString();
    }
}
