/*
 * Callback that takes a float fraction. PercentView's inner classes implement it.
 */
package com.mycompany.myapp3;

public interface Percentage {
	void getPercent(float percent);
}
