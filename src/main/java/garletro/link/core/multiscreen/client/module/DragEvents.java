package garletro.link.core.multiscreen.client.module;

/**
 * One touch drag on the mirrored screen, sent to the box as JSON: the motion action and the
 * point in the box's screen coordinates.
 */
public class DragEvents {

	public int mAction;

	public int mX;
	public int mY;

}
