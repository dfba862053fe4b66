package com.beldatra.iview.framework.subsystemmanagement;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * the <CODE>SubsystemUtilities</CODE> class is a utility class.
 */
public class SubsystemUtilities {

    /**
     * Get the subsystem's list from system properties.
     * @param loadSubsystem String of subsystem
     * @return List of subsystem's list
     */
    public static List<String> getSubsystemList(String loadSubsystem) {
        List<String> subSystemList = null;
        // A null input gives null, not an empty list; an empty string gives an empty list.
        if (null != loadSubsystem) {
            subSystemList = new ArrayList<String>(10);
            // Splits on ";" and skips empty entries, e.g. "a;;b" gives [a, b].
            StringTokenizer token = new StringTokenizer(loadSubsystem, ";",
                    false);
            while (token.hasMoreTokens()) {
                subSystemList.add(token.nextToken());
            }
        }
        return subSystemList;
    }
}
