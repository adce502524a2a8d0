// Stand-in for the LGame engine: how the engine fits its canvas into the window. Only the mode the
// game passes is listed.
package org.loon.framework.android.game;

public enum LMode {
	FitFill
}
