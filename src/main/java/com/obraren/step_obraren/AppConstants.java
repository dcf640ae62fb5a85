package com.obraren.step_obraren;

public final class AppConstants {
	
	/**
	 * Held as a boxed Integer.
	 */
	public static final Integer code = 94;
	
}
