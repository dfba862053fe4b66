/*
 * Gives device state counts as Integers keyed by String for a set of mode names, and returns the
 * registered device type ids.
 */
package com.beldatra.external.topo.adapter.message;

import java.util.Map;
import java.util.Set;

public interface EmfDevStatInfoIf {
    
    Map<String,Integer> getDevStaNum(Set<String> modeNames);
    
    Set<Integer> getRegisterDevType();
}
