package com.beldatra.external.eam.client;

/**
 * Interface of the "eam" module, which text fields ask whether special codes may be typed.
 * The module registered under "eam" implements it.
 */
public interface EamClientInterface
{
    /**
     * @return true when special codes are allowed in names
     */
    boolean isSupportSpecialCodeFlag();
}
