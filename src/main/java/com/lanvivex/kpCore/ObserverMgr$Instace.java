package com.lanvivex.kpCore;

/**
 * Holder class: INSTANCE is created when this class is first loaded.
 */
class ObserverMgr$Instace {
	public static final ObserverMgr INSTANCE = new ObserverMgr();

	private ObserverMgr$Instace() {
	}
}
