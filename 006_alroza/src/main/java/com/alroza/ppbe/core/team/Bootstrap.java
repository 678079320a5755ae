/*
 * Exposes a single static hook that runs core initialization.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.CoreInitializer;

public class Bootstrap {

    public static void init() {
	    CoreInitializer.initialize();
	}

}
