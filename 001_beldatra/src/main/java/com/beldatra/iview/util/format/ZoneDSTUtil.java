package com.beldatra.iview.util.format;

/**
 * show zone is or not.
 *
 */
public class ZoneDSTUtil
{
    /** showZone. */
    private static boolean showZone = false;

    /** showDST. */
    private static boolean showDST = true;

    /** showZoneWithDST. */
    private static boolean showZoneWithDST = true;


    /** get Show Zone Value.
     *
     * @return showZone.
     */
    public static boolean isShowZone()
    {
       // Controls whether the " Z" zone offset is added to the patterns in TimeFormatService.
       return showZone;
    }

    /** get Show DST Value.
     *
     * @return showDST
     */
    public static boolean isShowDST()
    {
       return showDST;
    }

    /** InitShowZone Value.
     *
     * @param showZoneValue showZone
    */
    public static void initShowZone(boolean showZoneValue)
    {
       showZone = showZoneValue;
    }

    /** init ShowDST Value.
     *
     * @param showDstValue showDST
     */
    public static void initShowDST(boolean showDstValue)
    {
       showDST = showDstValue;
    }

    /** set DST is changing with zone.
     *
     * @param zoneDst whether the zone changes with DST.
    */
    public static void setZoneChangeWithDST(boolean zoneDst)
    {
        // Stored and returned only; no pattern builder shown here reads it.
        showZoneWithDST = zoneDst;
    }

    /** get DST is changing with zone.
     *
     * @return true/false.
    */
    public static boolean isZoneChangeWithDST()
    {
        return showZoneWithDST;
    }

}
