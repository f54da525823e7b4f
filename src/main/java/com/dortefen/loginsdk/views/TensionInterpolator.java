/*
 * Animation curve that rises along a sine to 1 + tension at the halfway point, then falls along a
 * parabola back to exactly 1 at the end.
 */
package com.dortefen.loginsdk.views;

import android.view.animation.OvershootInterpolator;

/**
 * 动画插值器
 *
 */
public class TensionInterpolator extends OvershootInterpolator {
	/**
	 *  插值器的参数，表示动画上升/下降的比率
	 */
	private final float tension;

	/**
	 * 当使用该构造函数时，将动画的参数默认设定为0.03
	 */
	public TensionInterpolator(){
		tension = 0.03f;
	}

	/**
	 * 使用该构造函数，在构造时传入所需的参数
	 * @param value 参数，调整动画的动效
	 */
	public TensionInterpolator(float value){
		tension = value;
	}

	@Override
	public float getInterpolation(float t) {
		if(t < 0.5F) {
			return (float) ((tension + 1) * Math.sin(t * Math.PI));
		} else {
		// At t = 0.5 both branches give 1 + tension (1.03 by default), and at t = 1 this gives 1.
		return 4 * tension * t * (t - 2) + 1 + 4 * tension;
		}
	}
}
