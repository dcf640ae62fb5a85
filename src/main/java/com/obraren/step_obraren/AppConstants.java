package com.obraren.step_obraren;

public final class AppConstants {
	
	/**
	 * Held as a boxed Integer, so reads at use sites unbox it.
	 */
	public static final Integer code = 94;
	
}
